/*
 * Builds whatever activity the manifest marks as the launcher, using the launch intent, then walks
 * its view tree depth first from the decor view.
 */
package com.wz.yieryiersan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app's launcher activity and prints the texts the main screen shows:
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Asks the app's own package manager for its launch intent, whose component names the
        // activity class.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName loads that class, and asSubclass checks that it is an Activity before
        // Robolectric builds it with the same intent.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Started " + activity.getClass().getName() + ", showing:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not shown, or that is clipped entirely out of the window, is skipped
        // together with its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Any TextView subclass counts, buttons and edit fields included; views with empty text
        // are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
