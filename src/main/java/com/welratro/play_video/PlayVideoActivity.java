/*
 * Full-screen player for a file path passed in the "videoPath" extra. onCreate sets the path and
 * starts playback. onPrepared attaches and shows a MediaController once the player is ready, and
 * each tap then toggles it. A null path stops playback and finishes the screen. A new intent
 * reloads the path, and the back key seen by the controller finishes the activity.
 */
package com.welratro.play_video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.welratro.R;

public class PlayVideoActivity extends Activity implements OnCompletionListener,
        OnPreparedListener, OnTouchListener {
    VideoView videoView;

    MediaController mediaController;

    String videoPath;

    // toggle media controller
    private void toggleMediaController() {
        // Each call flips the controller's visibility, so alternate taps show and hide it.
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    // load video to video player
    private boolean loadVideo(String selectedVideoPath) {
        // A null path stops playback and finishes; callers ignore the returned false.
        if (selectedVideoPath == null) {
            stopVideo();
            return false;
        } else {
            videoView.setVideoPath(selectedVideoPath);
        }
        return true;
    }

    // stop video player
    public void stopVideo() {
        videoView.stopPlayback();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar, together with the no-title feature requested before
        // setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_video);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoPath = extras.getString("videoPath");
        }

        videoView = findViewById(R.id.video_view);

        // finish only schedules the close, so onCreate still builds the controller and calls start
        // after a null path.
        loadVideo(videoPath);

        mediaController = new MediaController(this) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Only the back key finishes the activity, through the controller's context, which
                // is this activity.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    ((Activity) getContext()).finish();
                }

                // Returning true for every key means the controller consumes all key events it
                // receives.
                return true;
            }

            @Override
            public void hide() {
                super.hide();
            }

            @Override
            public void show() {
                super.show();
            }
        };

        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnTouchListener(this);
        // VideoView keeps this start request until the player is prepared, so it may be called
        // right after setVideoPath.
        videoView.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the later getIntent() calls return the new intent instead of the
        // launching one.
        setIntent(intent);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If the new intent has no extras, the previous path is kept and reloaded. If extras
            // lack "videoPath", the path becomes null and the screen closes.
            videoPath = extras.getString("videoPath");
        }
        loadVideo(videoPath);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Looping is off, and onCompletion does nothing, so playback simply stops at the end.
        mp.setLooping(false);
        // The controller is attached only after preparation, so there is nothing to show before
        // the player is ready.
        videoView.setMediaController(mediaController);
        mediaController.setAnchorView(videoView);
        mediaController.show();
        videoView.requestFocus();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Toggling on ACTION_UP alone gives one toggle per tap, not one per event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            toggleMediaController();
        }
        // Returning true on ACTION_DOWN keeps the gesture coming to this listener, so ACTION_UP is
        // delivered.
        return true;
    }
}
