/*
 * Hosts the two bottom tabs in the main_content container. Each tap swaps in a freshly made
 * fragment, and the back key is offered to that fragment first.
 */
package com.wz.yieryiersan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.wz.yieryiersan.fragment.IOnBackPressed;
import com.wz.yieryiersan.fragment.TabFragment1;
import com.wz.yieryiersan.fragment.TabFragment4;

/**
 * The launcher: the home tab (TabFragment1) and the more tab (TabFragment4).
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_more).setOnClickListener(this);
        // On recreation the fragment manager restores the fragment that was shown before, so the
        // home tab is added only on a first start.
        if (savedInstanceState == null) {
            show(new TabFragment1());
        }
    }

    @Override
    public void onClick(View v) {
        // Every id other than tab_home opens the more tab. Each tap builds a new fragment, so the
        // tab's state is not kept between taps.
        show(v.getId() == R.id.tab_home ? new TabFragment1() : new TabFragment4());
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment main_content held, so only one tab is ever attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }

    /**
     * The shown fragment may take the back key first; otherwise the exit dialog opens.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The call to the fragment's handler happens only for fragments that implement
        // IOnBackPressed. If it returns true, the back key has been consumed.
        if (fragment instanceof IOnBackPressed && ((IOnBackPressed) fragment).onBackPressed()) {
            return;
        }
        new AppExitDialog(this).show();
    }
}
