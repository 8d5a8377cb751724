/*
 * Records one video clip for a numbered step, taking the step's title, subtitle and time limit
 * from the fragment arguments. Setup follows lifecycle order: onCreateView inflates the layout,
 * reads the arguments and wires the buttons, then onViewCreated picks up the hosting activity as
 * RecordListener and configures the camera. Opening the camera creates a fresh progress timer.
 * Pressing record writes to a cache file named after the step, and the camera callbacks start and
 * stop the timer, toggle the controls and report the clip's path to the listener. The flash and
 * audio buttons each flip between two states and swap their icons.
 */
package app.video.component.record;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import media.video.capture.DrawableRes;
import media.video.capture.IdRes;
import app.video.component.util.ArgumentKeys;
import app.video.component.databinding.RecordLayoutBinding;
import media.video.capture.model.config.CameraStep;

import com.evrirex.myvideocomponent.utils.CacheFileUtils;
import com.evrirex.myvideocomponent.utils.CameraHelper;
import com.evrirex.myvideocomponent.utils.IntervalTimer;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;

import java.io.File;

public class RecordFragment extends Fragment implements View.OnClickListener {
    /**
     * Step index from the arguments. It names the output file and is sent back with every state
     * change.
     */
    private int recordNumber;

    /**
     * Limit passed to takeVideo and used as both the progress bar maximum and the timer length,
     * all in milliseconds.
     */
    private int maxDurationMs;

    private Context context;

    /**
     * Set only to 0 in this class, so the bar shows only the elapsed time of the current
     * recording.
     */
    private int timerOffset = 0;
    private int timerTotalMs;
    private boolean flashOn = false;
    private boolean audioMuted = false;

    private RecordLayoutBinding binding;
    private IntervalTimer timer;

    private RecordListener recordListener;
    private String title;
    private String subtitle;
    private String fileName;
    private File outputFile;

    /**
     * Runs from onCreateView after binding is inflated, since it writes the title into the layout. The
     * number defaults to 0 and the duration to 10000 ms when missing.
     */
    private void readArguments() {
        recordNumber = requireArguments().getInt(ArgumentKeys.numberKey, 0);
        maxDurationMs = requireArguments().getInt(ArgumentKeys.durationKey, 10000);
        title = requireArguments().getString(ArgumentKeys.titleKey);
        subtitle = requireArguments().getString(ArgumentKeys.subtitleKey);
        // Step 2 records to a file named from "number2", so recording the same step again reuses
        // that name.
        fileName = "number" + recordNumber;
        binding.titleText.setText(title + "\n" + subtitle);

    }

    /**
     * The values go into the arguments Bundle, which the framework keeps when it recreates the
     * fragment. readArguments reads them back with the same keys.
     */
    public static Fragment createInstance(int number, CameraStep step) {
        Fragment recordFragment = new RecordFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ArgumentKeys.numberKey, number);
        arguments.putString(ArgumentKeys.titleKey, step.getTitle());
        arguments.putInt(ArgumentKeys.durationKey, step.getDuration());
        arguments.putString(ArgumentKeys.subtitleKey, step.getSubtitle());

        recordFragment.setArguments(arguments);
        return recordFragment;
    }

    private void bindClickListeners() {
        binding.recordButton.setOnClickListener(this);
        binding.flipButton.setOnClickListener(this);
        binding.flashButton.setOnClickListener(this);
        binding.audioButton.setOnClickListener(this);

    }

    /**
     * Called from onViewCreated, where recordListener is taken from getActivity(); if getActivity() is not a RecordListener the
     * listener stays null and this call throws.
     */
    private void setupCamera() {
        binding.cameraView.setMode(Mode.VIDEO);
        // Binding the camera to this fragment's lifecycle makes it open and close with the
        // fragment. Each open then triggers onCameraOpened, which builds the timer.
        binding.cameraView.setLifecycleOwner(this);
        binding.cameraView.addCameraListener(new CameraCallback());

        // Initial report with a null path, so the host knows this step has nothing recorded yet.
        recordListener.onRecordStateChanged(false, recordNumber, null);
    }

    private void startTimer() {
        binding.progressBar.setMax(maxDurationMs);

        timerTotalMs = maxDurationMs;
        timerOffset = 0;
        if (timer != null) {
            timer = null;
        }
        // Created here but started only in onVideoRecordingStart, so the bar moves only while a
        // clip records.
        timer = new IntervalTimer(maxDurationMs, 100L) {

            @Override
            public void onTick(long milliSecondsRemaining) {
                super.onTick(milliSecondsRemaining);
                Log.d("Timer", milliSecondsRemaining + " ");
                // With a 10000 ms limit and 7500 ms remaining, progress is 0 + (10000 - 7500) =
                // 2500, a quarter of the bar.
                binding.progressBar.setProgress(timerOffset + (timerTotalMs - (int) milliSecondsRemaining));
            }

            @Override
            public synchronized void pause() {
                super.pause();
                Log.d("Timer", "TIMER PAUSED");
            }

        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof RecordListener) recordListener = (RecordListener) getActivity();
        setupCamera();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.recordButton) {
            // The file is chosen just before recording, so outputFile is already set when the
            // start and end callbacks read its path.
            outputFile = CacheFileUtils.getCameraVideoFile(getActivity(), fileName);
            // The same limit that sizes the progress bar caps the recording length here.
            binding.cameraView.takeVideo(outputFile, maxDurationMs);
        } else if (v.getId() == IdRes.flipButton) {
            CameraHelper.flipCamera(binding.cameraView, binding.flipButton);
        } else if (v.getId() == IdRes.flashButton) {
            ImageView icon;
            int resourceId;

            // flashOn true means the torch is lit. Pressing switches between torch and auto; no
            // branch here sets the flash off.
            if (flashOn == true) {
                flashOn = false;
                binding.cameraView.setFlash(Flash.AUTO);
                icon = binding.flashButton;
                resourceId = DrawableRes.flashAutoIcon;
            } else {
                flashOn = true;
                binding.cameraView.setFlash(Flash.TORCH);
                icon = binding.flashButton;
                resourceId = DrawableRes.flashTorchIcon;
            }
            icon.setImageResource(resourceId);
        } else if (v.getId() == IdRes.audioButton) {
            ImageView icon;
            int resourceId;

            // audioMuted mirrors the camera's audio setting: muting sets Audio.OFF, unmuting sets
            // Audio.ON, and the icon follows.
            if (audioMuted == true) {
                audioMuted = false;
                binding.cameraView.setAudio(Audio.ON);
                icon = binding.audioButton;
                resourceId = DrawableRes.audioOnIcon;
            } else {
                audioMuted = true;
                binding.cameraView.setAudio(Audio.OFF);
                icon = binding.audioButton;
                resourceId = DrawableRes.audioOffIcon;
            }
            icon.setImageResource(resourceId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RecordLayoutBinding.inflate(inflater, container, false);
        RelativeLayout root = binding.getRoot();
        readArguments();
        bindClickListeners();

        return root;
    }

    public interface RecordListener {
        /**
         * recorded is false both before any recording (with a null path) and when recording
         * starts; true comes only once the clip is finished.
         */
        void onRecordStateChanged(boolean recorded, int step, String filePath);
    }

    private class CameraCallback extends CameraListener {

        /**
         * timer is set only in startTimer, which runs from onCameraOpened(); an error before that finds no
         * timer to stop.
         */
        @Override
        public void onCameraError(CameraException exception) {
            super.onCameraError(exception);
            if (timer != null) timer.stop();
        }

        @Override
        public void onCameraOpened(CameraOptions options) {
            startTimer();
        }

        @Override
        public void onZoomChanged(float newZoom, float[] bounds, PointF[] fingers) {
            super.onZoomChanged(newZoom, bounds, fingers);
        }

        @Override
        public void onPictureTaken(PictureResult pictureResult) {
            super.onPictureTaken(pictureResult);
        }

        @Override
        public void onVideoRecordingEnd() {
            super.onVideoRecordingEnd();
            // The controls are restored before the listener is told, so by the time recorded=true
            // arrives the record button is enabled again.
            binding.cameraView.stopVideo();
            binding.recordingIndicator.setVisibility(View.VISIBLE);
            binding.recordButton.setEnabled(true);
            // timer was set in onCameraOpened, which runs before the camera can record.
            timer.stop();
            // The only place recorded=true is sent. It carries the path of the file chosen on the
            // record click.
            recordListener.onRecordStateChanged(true, recordNumber, outputFile.getAbsolutePath());

        }

        @Override
        public void onVideoRecordingStart() {
            super.onVideoRecordingStart();
            // The indicator is hidden and the record button disabled while recording, so a second
            // press cannot start another clip.
            binding.recordingIndicator.setVisibility(View.INVISIBLE);
            binding.recordButton.setEnabled(false);
            timer.start();
            recordListener.onRecordStateChanged(false, recordNumber, outputFile.getAbsolutePath());
        }

        @Override
        public void onVideoTaken(VideoResult videoResult) {
            super.onVideoTaken(videoResult);
        }

        @Override
        public void onExposureCorrectionChanged(float oldZoom, float[] bounds, PointF[] fingers) {
            super.onExposureCorrectionChanged(oldZoom, bounds, fingers);

        }
    }
}
