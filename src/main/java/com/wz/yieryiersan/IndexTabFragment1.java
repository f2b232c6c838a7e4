/*
 * Displays an add-car tile whose tap opens the AddWeizhang screen.
 */
package com.wz.yieryiersan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wz.yieryiersan.activity.AddWeizhang;

public class IndexTabFragment1 extends Fragment{
    Intent intent;
    TextView textView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_car_item, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The whole inflated tile takes the tap. A new intent is created each time, so repeated
        // taps can open AddWeizhang more than once.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), AddWeizhang.class);
                startActivity(intent);
            }
        });
    }
}
