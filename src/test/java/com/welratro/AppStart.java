package com.welratro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import testsupport.Services;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README): with the backend stand-in running and the permissions
 * granted as a user would, it launches the manifest's launcher activity, follows the screens it opens,
 * and prints the screen it reaches and the texts it shows. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Services.backend();
        Application app = RuntimeEnvironment.getApplication();
        // Flag 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions so every
        // permission in the manifest is granted up front.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), 4096).requestedPermissions);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Each pass launches the activity the previous one started; the loop ends at the first
        // screen that starts nothing.
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // One simulated second lets posted and delayed work run, so a screen that moves on
            // after a pause is followed too.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            intent = shadowOf(activity).getNextStartedActivity();
            System.out.println("Screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        }
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first walk; visibility is tested on each TextView alone, so a visible child inside a
     * hidden group is still printed.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets, or "[null]" when it has none.
            System.out.println("  " + text.getClass().getSimpleName() + ": " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
