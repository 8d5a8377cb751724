/*
 * Runs the FFmpeg argument array from the "data" input synchronously through
 * FFmpegKit.executeWithArguments and branches on the return code of
 * FFmpegKitConfig.getLastSession(). On success it posts a JSON payload to the main thread and
 * passes it to FFmpegProcessor.listener.onSuccess; the payload names the output path, its file
 * name and the static GPSTracker coordinates. Cancel and failure are reported on the worker
 * thread. Result.success() is returned in every branch.
 */
package com.evrirex.myvideocomponent.ffmpegworker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ffmpeg.command.FFmpegProcessor;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;
import com.evrirex.myvideocomponent.Service.GPSTracker;

import java.io.File;

import org.json.JSONObject;

public class WaterMarkWorker extends Worker {
    private Context context;
    /**
     * Stored from the input before the command runs, so the success runnable, which executes later
     * on the main thread, can read it.
     */
    private String destinationPath;

    public WaterMarkWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public void onStopped() {
        super.onStopped();
    }

    @Override
    public Result doWork() {

        // Get the input
        String[] data = getInputData().getStringArray("data");

        destinationPath = getInputData().getString("destinationPath");
        // Session-1
        FFmpegKit.executeWithArguments(data);

        // GET THE SESSION INFORMATION AS SHOWN BELOW
        ReturnCode returnCode = FFmpegKitConfig.getLastSession().getReturnCode();
        String output = FFmpegKitConfig.getLastSession().getOutput();
        // Success is logged only inside the posted runnable, so a successful run with no listener
        // registered leaves no log entry.
        if (returnCode.isValueSuccess()) {
            // SUCCESS
            if (FFmpegProcessor.listener != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Any exception while building the JSON or thrown by onSuccess itself,
                        // including new File on a null path, is turned into a generic error for
                        // the listener.
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("message", "Success");
                            obj.put("desinationpathurl", destinationPath);
                            obj.put("filepathname", new File(destinationPath).getName());
                            obj.put("latitude", GPSTracker.latitude);
                            obj.put("longitude", GPSTracker.longitude);
                            FFmpegProcessor.listener.onSuccess(obj.toString(), "success");
                            Log.i(FFmpegKitConfig.TAG, "Command execution completed successfully.");
                        } catch (Exception e) {
                            FFmpegProcessor.listener.onError(new Exception("Something Went Wrong."));
                        }
                    }
                });
            }

        } else if (returnCode.isValueCancel()) {
            // CANCEL
            if (FFmpegProcessor.listener != null)
                FFmpegProcessor.listener.onMessage("Command execution cancelled by user");
            Log.i(FFmpegKitConfig.TAG, "Command execution cancelled by user.");
        } else {
            // FAILURE
            if (FFmpegProcessor.listener != null)
                FFmpegProcessor.listener.onError(new Exception(String.format("Command execution failed with rc=%s and output=%s.", returnCode, output)));
            // The log repeats the listener's message, so the failure is recorded even when no
            // listener is set.
            Log.i(FFmpegKitConfig.TAG, String.format("Command execution failed with rc=%s and output=%s.", returnCode, output));
        }

        // Indicate whether the task finished successfully with the Result
        return Result.success();
    }
}
