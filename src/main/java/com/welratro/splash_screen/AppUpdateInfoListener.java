package com.welratro.splash_screen;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

// Forwards the app update info task result to the activity.
public final class AppUpdateInfoListener implements OnSuccessListener {
    /**
     * The screen that receives the update info; set once in the constructor.
     */
    public final SplashScreenActivity activity;

    public AppUpdateInfoListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    /**
     * Any result that is not an AppUpdateInfo throws ClassCastException.
     */
    @Override
    public final void onSuccess(Object obj) {
        // A null result passes the cast and reaches onAppUpdateInfo as null.
        this.activity.onAppUpdateInfo((AppUpdateInfo) obj);
        throw null;
    }
}
