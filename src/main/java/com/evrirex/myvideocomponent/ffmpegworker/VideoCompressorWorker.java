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

/**
 * Runs the command in "data" synchronously through FFmpegKit.executeWithArguments, then branches on the last session's
 * return code.
 */
public class VideoCompressorWorker extends Worker {
    public VideoCompressorWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void onStopped() {
        super.onStopped();
    }

    @Override
    public Result doWork() {

        // Get the input
        String[] data = getInputData().getStringArray("data");

        // Session-1
        FFmpegKit.executeWithArguments(data);

        // GET THE SESSION INFORMATION AS SHOWN BELOW
        ReturnCode returnCode = FFmpegKitConfig.getLastSession().getReturnCode();
        // Code and output are both read from the same session returned by FFmpegKitConfig.getLastSession(), so
        // they describe the command just run.
        String output = FFmpegKitConfig.getLastSession().getOutput();
        if (returnCode.isValueSuccess()) {
            // SUCCESS
            if (FFmpegProcessor.listener != null) {
                // The listener gets the success JSON on the main thread; the worker thread logs
                // success without waiting for it.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("message", "Success");
                            obj.put("desinationpathurl", getInputData().getString("destinationPath"));
                            obj.put("filepathname", new File(getInputData().getString("destinationPath")).getName());
                            obj.put("latitude", GPSTracker.latitude);
                            obj.put("longitude", GPSTracker.longitude);
                            FFmpegProcessor.listener.onSuccess(obj.toString(), "success");
                            Log.i(FFmpegKitConfig.TAG, "Command execution completed successfully.");
                            // FFmpegKit.cancel() runs on both the success and the exception path, so it
                            // happens whichever way the payload step ends.
                            FFmpegKit.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                            FFmpegKit.cancel();
                            FFmpegProcessor.listener.onError(new Exception("Something Went Wrong."));
                        }
                    }
                });
            }
            Log.i(FFmpegKitConfig.TAG, "Command execution completed successfully.");

        } else if (returnCode.isValueCancel()) {
            // CANCEL
            if (FFmpegProcessor.listener != null)
                FFmpegProcessor.listener.onMessage("Command execution cancelled by user");
            Log.i(FFmpegKitConfig.TAG, "Command execution cancelled by user.");
        } else {
            // FAILURE
            if (FFmpegProcessor.listener != null)
                FFmpegProcessor.listener.onError(new Exception(String.format("Command execution failed with rc=%s and output=%s.", returnCode, output)));
            // Every branch falls through to Result.success(), so WorkManager never sees a failure
            // or retries.
            Log.i(FFmpegKitConfig.TAG, String.format("Command execution failed with rc=%s and output=%s.", returnCode, output));
        }

        // Indicate whether the task finished successfully with the Result
        return Result.success();
    }
}
