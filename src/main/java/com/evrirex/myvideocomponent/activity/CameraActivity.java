/*
 * Captures either a single picture or a single video clip with a camera view, depending on the
 * capture mode in the starting intent, and returns the file paths to the caller as an OK result.
 * onCreate asks for camera and storage permissions, and initCapture, which reads the mode and
 * config and wires the buttons, runs only when they are granted. A picture is previewed in
 * handlePicture, and once confirmed savePicture hands the image to CacheFileUtils on a worker
 * thread and then runs a VideoConfig job built from the photo config. A video is recorded to the
 * configured path while an IntervalTimer fills the progress bar, and a dialog then either returns
 * or deletes it. The recording flag is shared by the listener, onClick and onBackPressed, and
 * decides whether a tap or back press starts, stops or leaves.
 */
package com.evrirex.myvideocomponent.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import media.video.capture.DrawableRes;
import media.video.capture.IdRes;
import media.video.capture.constants.IntentExtras;
import media.video.capture.databinding.CameraActivityBinding;
import app.preview.dialog.PreviewDialog;
import app.ffmpeg.command.CompressionBuilder;
import app.ffmpeg.command.FFmpegProcessor;
import app.ffmpeg.command.VideoConfig;

import com.evrirex.myvideocomponent.Service.GPSTracker;
import com.evrirex.myvideocomponent.utils.CacheFileUtils;
import com.evrirex.myvideocomponent.utils.CameraHelper;
import com.evrirex.myvideocomponent.utils.IntervalTimer;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CameraActivity extends AppCompatActivity
implements View.OnClickListener{

    /**
     * View binding inflated in onCreate; every view access in this class goes through it, so it
     * must be set before initCapture runs.
     */
    private CameraActivityBinding binding;
    /**
     * True from onVideoRecordingStart until onVideoRecordingEnd; onClick and onBackPressed use it
     * to decide between starting, stopping and leaving.
     */
    private boolean recording;
    /**
     * Set only in video mode by initCapture; picture mode leaves it null, so only video paths may
     * read it.
     */
    private CompressionBuilder videoConfig;
    /**
     * Set only in picture mode by initCapture; savePicture and the capture tap read its source and
     * destination paths.
     */
    private VideoConfig photoConfig;
    /**
     * Created only by createTimer in video mode; the listener starts it when recording begins and
     * pauses it when recording ends.
     */
    private IntervalTimer timer;
    /**
     * Copy of getMaxDuration kept for onTick, which subtracts the time left from it to get the
     * elapsed time.
     */
    private int maxDuration;
    /**
     * Reset to 0 by createTimer and added to the elapsed time on each tick before it is shown on
     * the progress bar.
     */
    private int timeOffset = 0;
    /**
     * True means the flash is on torch and false means auto; each flash tap flips it and swaps the
     * icon to match.
     */
    private boolean flashOn = false;
    /**
     * Shared by savePicture's callbacks and onDestroy, which cancels it if it is still showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Starts as MODE_IMAGE and is replaced by the intent's capture mode in initCapture.
     */
    private int captureMode = IntentExtras.MODE_IMAGE;
    /**
     * Copied from the intent and passed back unchanged in the result; it becomes null if the
     * intent has no such extra.
     */
    private String extraData = "";
    RotateAnimation flipAnimation;

    /**
     * A stored maximum of 0 means no limit was set, so the default of 10 * 1000 is used; any
     * other value is returned unchanged and is used as the duration for both the progress bar and
     * the timer.
     */
    private int getMaxDuration() {
        if (videoConfig.getMaxDuration() == 0) {
            return 10 * 1000;
        } else {
            return (videoConfig.getMaxDuration());
        }
    }

    /**
     * Runs after the preview is confirmed. It proceeds only if a file already exists at the source
     * path; otherwise it creates an empty file there and asks the user to try again, so the next
     * confirmed picture passes this check.
     */
    final void savePicture(final PictureResult picture) {
        File sourceFile = new File(photoConfig.getSourcePath());
        if (sourceFile.exists()) {
            // The dialog cannot be cancelled, so it stays up until the job's onSuccess or onError
            // dismisses it, or onDestroy cancels it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Saving Your Picture.Please Wait......");
            progressDialog.setCancelable(false);
            progressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The picture bytes are decoded again on the worker thread and handed, with
                    // the source file, to CacheFileUtils, so the job below has its input file
                    // before it starts.
                    CacheFileUtils.saveCompressedBitmap(BitmapFactory.decodeByteArray(picture.getData(), 0, picture.getData().length), new File(photoConfig.getSourcePath()));
                    // Building and starting the job is posted back to the main thread once the
                    // bitmap step has returned.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A GPSTracker is created only when the photo config's isAudioEnabled
                            // is true; its coordinates then replace the configured secondary text.
                            GPSTracker gpsTracker = photoConfig.isAudioEnabled() ? new GPSTracker(CameraActivity.this) : null;
                            // With a tracker the text is " Lat: <lat>\nLong: <long>". Without one
                            // the escaped secondary text is used if it is non-blank after
                            // trimming; null, "" or "   " all become a single space.
                            String secondaryText = (gpsTracker == null) ? ((photoConfig.getEscapedSecondaryText() != null && !photoConfig.getEscapedSecondaryText().trim().equals("")) ? photoConfig.getEscapedSecondaryText() : " ") : " Lat: " + gpsTracker.getLatitude() + "\nLong: " + gpsTracker.getLongitude();
                            // The job's source is the file just written and its destination is the
                            // caller's output path; text, font colour, quality and positions are
                            // copied from the photo config.
                            VideoConfig config = new VideoConfig().init(CameraActivity.this)
                                    .setSourcePath(photoConfig.getSourcePath())
                                    .setDestinationPath(photoConfig.getDestinationPath())
                                    .setText(photoConfig.getEscapedText())
                                    .setSecondaryText(secondaryText)
                                    .setFontColor(photoConfig.getFontColor())
                                    .setQuality(photoConfig.getQuality())
                                    .setWatermarkPosition(photoConfig.getWatermarkPosition())
                                    .setTextPosition(photoConfig.getTextPosition());
                            // Only onSuccess and onError act; the progress and message callbacks
                            // are left empty.
                            config.execute(new FFmpegProcessor.ProgressListener() {
                                @Override
                                public void onProgress(long progress, String progressInSeconds) {

                                }

                                @Override
                                public void onProgressTick(long progress) {

                                }

                                @Override
                                public void onMessage(String message) {

                                }

                                @Override
                                public void onSuccess(String output, String message) {
                                    // The result holds the destination path, the source path, the
                                    // destination's file name, the current date-time text and the
                                    // caller's extra data.
                                    Log.d("message", output + "   " + message);
                                    Intent intent = new Intent();
                                    intent.putExtra(IntentExtras.DESTINATION_PATH, photoConfig.getDestinationPath());
                                    intent.putExtra(IntentExtras.SOURCE_PATH, photoConfig.getSourcePath());
                                    intent.putExtra(IntentExtras.FILE_NAME, new File(photoConfig.getDestinationPath()).getName());
                                    intent.putExtra(IntentExtras.DATE_TIME, CameraHelper.getDateTimeText());
                                    intent.putExtra(IntentExtras.EXTRA_DATA, extraData);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    progressDialog.dismiss();
                                }

                                // On error the progress dialog is closed, so the user can take the
                                // picture again.
                                @Override
                                public void onError(Exception e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getBaseContext(), "Somethign Went Wrong.", Toast.LENGTH_SHORT).show();
                                            progressDialog.dismiss();
                                        }
                                    });
                                }
                            });
                        }
                    });


                }
            }).start();


        } else {
            // Creating an empty file here makes the next attempt pass the exists check; an
            // IOException is only printed.
            try {
                new File(photoConfig.getSourcePath()).createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Toast.makeText(getBaseContext(), "File NOT EXIST...Please Try Again.", Toast.LENGTH_SHORT).show();

        }


    }

    /**
     * Forwards camera events to the activity. onVideoRecordingStart and onVideoRecordingEnd bracket
     * a recording: the start hides flip and runs the timer, and the end re-enables capture and
     * pauses the timer.
     */
    private class CameraEventListener extends CameraListener {

        @Override
        public void onPictureTaken(final PictureResult result) {
            super.onPictureTaken(result);

            // Hands the result to the preview step; nothing is saved until the user confirms
            // there.
            handlePicture(result);

        }

        @Override
        public void onVideoRecordingEnd() {
            super.onVideoRecordingEnd();
            // Capture is enabled again and flip shown again, so the user can record another clip
            // or switch cameras.
            binding.captureButton.setEnabled(true);
            binding.flipButton.setVisibility(View.VISIBLE);
            // Recording is over, so the next capture tap starts a new one.
            recording = false;
            // Pausing leaves the progress bar at the point where recording stopped.
            timer.pause();
        }

        @Override
        public void onVideoRecordingStart() {
            super.onVideoRecordingStart();
            binding.flipButton.setVisibility(View.INVISIBLE);
            // The timer exists only in video mode, which is also the only mode that produces this
            // callback.
            timer.start();
            recording = true;
        }

        @Override
        public void onVideoTaken(VideoResult result) {
            super.onVideoTaken(result);
            // Called after the video file has been written; the dialog then chooses between
            // returning it and deleting it.
            showSaveDialog();


        }

        @Override
        public void onCameraError(CameraException event) {
            super.onCameraError(event);
        }

        @Override
        public void onCameraOpened(CameraOptions event) {

        }

        @Override
        public void onZoomChanged(float newValue, float[] values, PointF[] bounds) {
            super.onZoomChanged(newValue, values, bounds);
        }

        @Override
        public void onExposureCorrectionChanged(float newValue, float[] bounds, PointF[] fingers) {
            super.onExposureCorrectionChanged(newValue, bounds, fingers);
        }
    }

    /**
     * Runs only after permissions are granted. It binds the camera view to this activity's
     * lifecycle, reads the capture mode, config and extra data, and then sets up picture or video
     * mode.
     */
    private void initCapture() {
        Intent intent = getIntent();

        if (intent != null) {

            captureMode = intent.getIntExtra(IntentExtras.CAPTURE_MODE, IntentExtras.MODE_IMAGE);
            extraData = intent.getStringExtra(IntentExtras.EXTRA_DATA);

            binding.cameraView.setLifecycleOwner(this);
            binding.cameraView.setUseDeviceOrientation(true);
            // A capture mode of MODE_IMAGE means picture; any other value means video, and only video mode
            // creates the timer.
            binding.cameraView.addCameraListener(new CameraEventListener());


                if (captureMode == IntentExtras.MODE_IMAGE) {
                    // Picture mode hides the progress bar, since only video has a time limit to
                    // show.
                    photoConfig = (VideoConfig) intent.getSerializableExtra(IntentExtras.PHOTO_CONFIG);
                    binding.cameraView.setMode(Mode.PICTURE);
                    binding.progressBar.setVisibility(View.INVISIBLE);
                } else {
                    videoConfig = (CompressionBuilder) intent.getSerializableExtra(IntentExtras.VIDEO_CONFIG);
                    binding.cameraView.setMode(Mode.VIDEO);
                    binding.progressBar.setVisibility(View.VISIBLE);
                    // videoConfig must be set before this call, because createTimer reads the
                    // maximum duration from it.
                    createTimer();
                }

        } else {
            Toast.makeText(getBaseContext(), "Something Went Wrong!", Toast.LENGTH_SHORT).show();
        }

        // The button listeners are attached even when the intent is null.
        binding.captureButton.setOnClickListener(this);
        binding.flipButton.setOnClickListener(this);
        binding.flashButton.setOnClickListener(this);


    }

    /**
     * Gives the progress bar and the timer the same maximum, so elapsed milliseconds map directly
     * onto progress. A timer from an earlier call is dropped and replaced.
     */
    private void createTimer() {
        binding.progressBar.setMax(getMaxDuration());
        maxDuration = getMaxDuration();
        timeOffset = 0;
        if (timer != null) {
            timer = null;
        }

        timer = new IntervalTimer(getMaxDuration(), 100) {
            @Override
            public void onTick(long timeLeft) {
                super.onTick(timeLeft);
                // Elapsed time is the maximum minus the time left; with a maximum of 10000 and
                // 7500 left, fWidth is 2500 and the bar shows a quarter.
                int fWidth = maxDuration - (int) timeLeft;
                binding.progressBar.setProgress(timeOffset + fWidth);
            }

            @Override
            public synchronized void pause() {
                super.pause();
                Log.d("Timer", "TIMER PAUSED");

            }
        };


    }

    /**
     * SAVE returns the recorded file, with its path as both source and destination. CANCEL deletes
     * it and finishes without setting a result, so the caller receives RESULT_CANCELED.
     */
    private void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm!");
        builder.setMessage("Do you want to save this video?");
        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The camera is closed before the activity finishes in both branches.
                binding.cameraView.close();

                Intent intent = new Intent();
                intent.putExtra(IntentExtras.SOURCE_PATH, videoConfig.getVideoPath()); //RETURNING SAME FILE AS PREVIEW DESTINATION
                intent.putExtra(IntentExtras.DESTINATION_PATH, videoConfig.getVideoPath());
                intent.putExtra(IntentExtras.FILE_NAME, new File(videoConfig.getVideoPath()).getName());
                intent.putExtra(IntentExtras.DATE_TIME, CameraHelper.getDateTimeText());
                intent.putExtra(IntentExtras.EXTRA_DATA, extraData);
                setResult(RESULT_OK, intent);
                finish();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                binding.cameraView.close();
                File file = new File(videoConfig.getVideoPath());
                if (file.exists()) {
                    // Whether the deletion worked is only logged; the activity finishes either
                    // way.
                    boolean isDeleted = file.delete();
                    String msg = "Unable to delete the file.";
                    if (isDeleted) {
                        msg = "Filed deleted successfully.";
                    }
                    Log.d("File Deletion", msg);
                }
                finish();
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Posts to the main thread, decodes the picture bytes into a bitmap for the preview dialog,
     * and calls savePicture only from the dialog's onConfirm.
     */
    private void handlePicture(final PictureResult picture) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeByteArray(picture.getData(), 0, picture.getData().length);
                PreviewDialog previewDialog = new PreviewDialog();
                previewDialog.show(CameraActivity.this, bitmap, new PreviewDialog.DialogCallback() {
                    @Override
                    public void onConfirm() {
                            savePicture(picture);

                    }
                });

            }
        });


    }

    @Override
    public void onBackPressed() {
        // While recording, back stops the video instead of leaving; the stop then leads to
        // onVideoTaken and the save dialog.
        if (recording) {
            binding.cameraView.stopVideo();
            Toast.makeText(this, "Video stopped!", Toast.LENGTH_SHORT).show();

        } else {
            super.onBackPressed();
        }


    }

    @Override
    public void onClick(View v) {



        // In picture mode a picture is taken only when both the source and destination paths are
        // non-null.
        if (v.getId() == IdRes.captureButton) {
            if (captureMode == IntentExtras.MODE_IMAGE) {
                if (photoConfig.getSourcePath() != null && photoConfig.getDestinationPath() != null) {
                    binding.cameraView.takePicture();
                } else {
                    Toast.makeText(getBaseContext(), "Check you source and destination path url", Toast.LENGTH_SHORT).show();
                }


            } else {
                // In video mode recording needs a file to already exist at the video path; if it
                // is missing, empty video and destination files are created and the user is asked
                // to try again.
                File file = new File(videoConfig.getVideoPath());
                if (file.exists()) {
                    if (!recording) {
                        Toast.makeText(this, "Video started...", Toast.LENGTH_SHORT).show();
                        // Passing the maximum duration makes the camera stop by itself at the
                        // limit, which fires the same end callbacks as a manual stop.
                        binding.cameraView.takeVideo(new File(videoConfig.getVideoPath()), getMaxDuration());

                    } else {
                        binding.cameraView.stopVideo();
                        Toast.makeText(this, "Video stopped!", Toast.LENGTH_SHORT).show();
                    }


                } else {

                    try {
                        new File(videoConfig.getVideoPath()).createNewFile();
                        new File(videoConfig.getDestinationPath()).createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(getBaseContext(), "Source file not exist! Please try again.", Toast.LENGTH_SHORT).show();
                }

            }

        } else if (v.getId() == IdRes.flipButton) {
            // Each flip swaps between the front and back cameras and turns the icon by 180
            // degrees, forward when switching to the back camera and back when switching to the
            // front.
            if (binding.cameraView.getFacing() == Facing.FRONT) {
                binding.cameraView.setFacing(Facing.BACK);

                // Both rotations pivot around the button's centre, relative to itself with 0.5 on
                // each axis.
                flipAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);


            } else {
                binding.cameraView.setFacing(Facing.FRONT);

                flipAnimation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }

            // One run of 1000 ms with no repeats.
            flipAnimation.setDuration(1000);
            flipAnimation.setRepeatCount(0);
            binding.flipButton.startAnimation(flipAnimation);


        } else if (v.getId() == IdRes.flashButton) {
            // The flash cycles only between AUTO and TORCH, and the icon is changed to match the
            // new mode.
            if (flashOn) {
                flashOn = false;
                binding.cameraView.setFlash(Flash.AUTO);
                binding.flashButton.setImageResource(DrawableRes.flashAutoIcon);


            } else {
                flashOn = true;
                binding.cameraView.setFlash(Flash.TORCH);
                binding.flashButton.setImageResource(DrawableRes.flashTorchIcon);

            }

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CameraActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Camera, read-storage and write-storage permissions are requested together; a grant runs
        // initCapture, and a denial shows a toast and finishes.
        Permissions.check(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                null,
                null,
                new PermissionHandler() {

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        super.onDenied(context, deniedPermissions);
                        Toast.makeText(getBaseContext(), "Enable camera and file permission", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onGranted() {
                        initCapture();

                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A save still in progress leaves its dialog showing, so it is cancelled here before the
        // activity goes away.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

    }


}
