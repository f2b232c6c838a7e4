/*
 * Help and settings tab: onViewCreated finds six buttons and registers this fragment as their
 * shared click listener. onClick compares the clicked view by identity with the stored fields to
 * choose the action: four buttons open NewActivity with a fixed url and title, feedback opens
 * Feedback, and the update button shows only a toast.
 */
package com.wz.yieryiersan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.wz.yieryiersan.Feedback;
import com.wz.yieryiersan.NewActivity;
import com.wz.yieryiersan.R;

public class TabFragment4 extends Fragment implements View.OnClickListener {
    Button btn_common_problem;
	Button btn_user_agreement;
	Button btn_guide;
	Button btn_feedback;
	Button btn_about;
    Button btn_apk_update;

	@Override
	public void onClick(View v) {
		Intent intent = null;

		// A view that matches no field leaves intent null.
		if (v == btn_common_problem) {
			intent = new Intent(getActivity(), NewActivity.class);
            intent.putExtra("url","http://portal.example/problem.html");
            intent.putExtra("title","常见问题");
		} else if (v == btn_user_agreement) {
			intent = new Intent(getActivity(), NewActivity.class);
            intent.putExtra("url","http://portal.example/useragreement.html");
            intent.putExtra("title","用户协议");
		} else if (v == btn_guide) {
			intent = new Intent(getActivity(), NewActivity.class);
            intent.putExtra("url","http://portal.example/guide.html");
            intent.putExtra("title","新手指南");
		} else if (v == btn_feedback) {
			intent = new Intent(getActivity(), Feedback.class);
		} else if (v == btn_about) {
			intent = new Intent(getActivity(), NewActivity.class);
			intent.putExtra("url", "http://portal.example/about.html");
			intent.putExtra("title", "关于12123");
		} else if (v == btn_apk_update) {
            // Builds no intent and shows a fixed message.
            Toast.makeText(getActivity(), "当前已经为最新版本", Toast.LENGTH_SHORT).show();
        }

		// Starts an activity only when a branch built an intent, so the update button and unknown
		// views start nothing.
		if (intent != null) startActivity(intent);
	}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the parent here; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_tab_fragment4, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btn_common_problem = view.findViewById(R.id.btn_common_problem);
        btn_common_problem.setOnClickListener(this);
        btn_user_agreement = view.findViewById(R.id.btn_user_agreement);
        btn_user_agreement.setOnClickListener(this);
        btn_guide = view.findViewById(R.id.btn_guide);
        btn_guide.setOnClickListener(this);
        btn_feedback = view.findViewById(R.id.btn_feedback);
        btn_feedback.setOnClickListener(this);
        btn_about = view.findViewById(R.id.btn_about);
        btn_about.setOnClickListener(this);
        btn_apk_update = view.findViewById(R.id.btn_apk_update);
        btn_apk_update.setOnClickListener(this);

    }
}
