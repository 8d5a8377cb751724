/*
 * Plays the video file whose path arrives as the DESTINATION_PATH extra, with standard media
 * controls, and once the clip is prepared resizes the view to the clip's aspect ratio before
 * starting playback.
 */
package com.evrirex.myvideocomponent.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.MediaController;

import androidx.appcompat.app.AppCompatActivity;

import media.video.capture.constants.IntentExtras;
import media.video.capture.databinding.DemoActivityBinding;

import java.io.File;

public class DemoActivity extends AppCompatActivity {
    private DemoActivityBinding binding;

    /**
     * Starts playback only if it is not already running, so a repeated call does nothing.
     */
    void playVideo() {
        if (!binding.videoView.isPlaying()) {
            binding.videoView.start();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DemoActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        MediaController mc = new MediaController(this);
        mc.setAnchorView(binding.videoView);
        mc.setMediaPlayer(binding.videoView);
        binding.videoView.setMediaController(mc);
        // The output path comes in the intent, so a screen restored in a new process still has it.
        binding.videoView.setVideoURI(Uri.fromFile(new File(getIntent().getStringExtra(IntentExtras.DESTINATION_PATH))));
        binding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ViewGroup.LayoutParams layoutParams =
                        binding.videoView.getLayoutParams();

                int videoWidth = mp.getVideoWidth();
                int videoHeight = mp.getVideoHeight();

                // Scale the view height to keep the video's aspect ratio
                int screenWidth = binding.videoView.getWidth();
                // Height is the view's width times the clip's height-to-width ratio; a 1920x1080
                // clip in a 1080-pixel-wide view gives 1080 * 0.5625 = 607.
                int screenHeight = (int) (screenWidth * ((float) videoHeight / (float) videoWidth));

                layoutParams.height = screenHeight;
                binding.videoView.setLayoutParams(layoutParams);

                playVideo();
            }
        });
    }
}
