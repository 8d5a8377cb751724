package com.welratro.splash_screen;

// Forwards the task result to the activity.
public final class ConfigCallback implements b.b.a.c.a.e.c_2 {
    public final SplashScreenActivity activity;

    public ConfigCallback(SplashScreenActivity activity) {
        this.activity = activity;
    }

    /**
     * Any result that is not the client type throws ClassCastException.
     */
    @Override
    public final void a(Object obj) {
        this.activity.onConfigFetched((b.b.a.c.a.a.a_2) obj);
        throw null;
    }
}
