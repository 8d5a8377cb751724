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
import com.evrirex.myvideocomponent.Service.GPSTracker;

import java.io.File;

import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;

import org.json.JSONObject;

/**
 * WorkManager worker that starts a Transcoder job from "data" into "destinationPath" and
 * reports through FFmpegProcessor.listener from the transcoder callbacks.
 */
public class CompressionUsingTranscoder extends Worker {
    public CompressionUsingTranscoder(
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
        String data = getInputData().getString("data");

        // transcode() returns before transcoding ends, so the callbacks below can run after doWork has
        // already returned success.
        Transcoder.into(getInputData().getString("destinationPath")).addDataSource(data).setListener(new TranscoderListener() {
            @Override
            public void onTranscodeFailed(Throwable throwable) {
                // CALLED WHEN SESSION FAILS
                if (FFmpegProcessor.listener != null)
                    FFmpegProcessor.listener.onError(new Exception(throwable));
            }

            @Override
            public void onTranscodeCanceled() {
                // CALLED WHEN SESSION IS CANCELLED
                if (FFmpegProcessor.listener != null)
                    FFmpegProcessor.listener.onMessage("Command execution cancelled by user");
                // Only the cancel path logs; the failure path only notifies the listener.
                Log.i(FFmpegKitConfig.TAG, "Command execution cancelled by user.");
            }

            @Override
            public void onTranscodeCompleted(int i) {
                // CALLED WHEN SESSION IS EXECUTED
                if (FFmpegProcessor.listener != null) {
                    // The success payload is built and delivered on the main thread, so the
                    // listener is always called there.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("message", "Success");
                                // The key is spelled "desinationpathurl"; every worker here uses
                                // that spelling, so changing it changes what listeners read.
                                obj.put("desinationpathurl", getInputData().getString("destinationPath"));
                                obj.put("filepathname", new File(getInputData().getString("destinationPath")).getName());
                                obj.put("latitude", GPSTracker.latitude);
                                obj.put("longitude", GPSTracker.longitude);
                                FFmpegProcessor.listener.onSuccess(obj.toString(), "success");
                            } catch (Exception e) {
                                e.printStackTrace();
                                FFmpegProcessor.listener.onError(new Exception("Something Went Wrong."));
                            }
                        }
                    });
                }
            }

            // Progress arrives as a fraction; 0.42 becomes 42.
            @Override
            public void onTranscodeProgress(double v) {
                // CALLED WHEN SESSION PROGRESS CHANGES
                if (FFmpegProcessor.listener != null)
                    FFmpegProcessor.listener.onProgressTick((int) (v * 100));
            }
        }).transcode();

        // Indicate whether the task finished successfully with the Result
        return Result.success();
    }
}
