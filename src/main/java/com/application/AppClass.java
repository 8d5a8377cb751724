package com.application;

import android.app.Application;

public class AppClass extends Application {

    private static AppClass instance;

    public static AppClass getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
