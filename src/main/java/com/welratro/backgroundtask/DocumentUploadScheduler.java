/*
 * Schedules one run of AsynchronousImageDocumentUpload through WorkManager that waits until the
 * device has a network connection.
 */
package com.welratro.backgroundtask;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class DocumentUploadScheduler
{
    Context context;

    public DocumentUploadScheduler(Context context)
    {
        this.context = context;
    }

    public void enqueue()
    {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(AsynchronousImageDocumentUpload.class)
                .setConstraints(constraints)
                .build();

        // Each call enqueues a separate request; calls are not merged.
        WorkManager.getInstance(context)
                .enqueue(workRequest);
    }
}
