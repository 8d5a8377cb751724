package com.welratro.splash_screen;

// Forwards the task result to the activity.
public final class ConfigCallback implements com.google.android.play.core.tasks.OnSuccessListener {
    public final SplashScreenActivity activity;

    public ConfigCallback(SplashScreenActivity activity) {
        this.activity = activity;
    }

    /**
     * Any result that is not the client type throws ClassCastException.
     */
    @Override
    public final void onSuccess(Object obj) {
        this.activity.onConfigFetched((com.google.android.play.core.appupdate.AppUpdateInfo) obj);
        throw null;
    }
}
