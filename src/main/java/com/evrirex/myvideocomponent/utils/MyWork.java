package com.evrirex.myvideocomponent.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWork extends Worker {

    public MyWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void onStopped() {
        super.onStopped();

    }

    @NonNull
    @Override
    public Result doWork() {

        Log.e("dddddd","Working in BackGround");
        // Result.success() is the only outcome this worker returns; nothing in doWork can produce a
        // failure or retry result.
        return Result.success();
    }
}
