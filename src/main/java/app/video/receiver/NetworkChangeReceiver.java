/*
 * Answers every broadcast it receives by logging the action and enqueuing a one-time WorkManager
 * job that runs AsynchronousUploadToServer once a network connection is available.
 */
package app.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.welratro.backgroundtask.AsynchronousUploadToServer;

public class NetworkChangeReceiver extends BroadcastReceiver {


    private void scheduleUpload(Context context) {

        // The job is held back until some connected network exists.
        Constraints constraints = new Constraints.Builder()

                .setRequiredNetworkType(NetworkType.CONNECTED)

                .build();

        // Each broadcast enqueues a new, separate request; nothing here merges repeated
        // broadcasts.
        OneTimeWorkRequest uploadRequest = new OneTimeWorkRequest.Builder(AsynchronousUploadToServer.class)

                .setConstraints(constraints)

                .build();

        WorkManager

                .getInstance(context)

                .enqueue(uploadRequest);

    }

    @Override

    public void onReceive(Context context, Intent intent) {

        Log.d("MyBroadcastReceiver", "Change detected: " + intent.getAction());

        scheduleUpload(context);
    }
}
