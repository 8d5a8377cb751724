/*
 * Drives the step flow: onCreate parses a JSON CameraConfig from the intent, builds the text
 * filter, and sets up a pager that the user cannot swipe, with one RecordFragment per step. Each
 * fragment reports through onRecordStateChanged, which stores the clip path under its step index
 * and shows Next. On the last step Next writes a concat list and starts a chain in which each job
 * starts the next from its success callback: mergeClips, then concatenateAndTranscode, then
 * transcodeVideo. The jobs pass intermediate files through CacheFileUtils.
 */
package com.evrirex.myvideocomponent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.ffmpeg.command.ConcatBuilder;
import app.ffmpeg.command.ConfiguredConcatBuilder;
import app.ffmpeg.command.FFmpegProcessor;

import at.grabner.circleprogress.CircleProgressView;

import media.video.capture.DialogLayout;
import media.video.capture.IdRes;
import media.video.capture.constants.IntentExtras;
import media.video.capture.databinding.DynamicCameraBinding;
import app.video.component.record.RecordFragment;
import media.video.capture.model.config.CameraConfig;
import media.video.capture.model.config.CameraStep;

import com.google.gson.Gson;
import com.evrirex.myvideocomponent.utils.CacheFileUtils;
import com.evrirex.myvideocomponent.utils.CameraHelper;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records one clip per configured step in a pager. The clips are then concatenated, re-encoded
 * with the configured text filter, transcoded, and shown in DemoActivity. The static fields are
 * shared with the adapter.
 */
public class DynamicCameraActivity extends AppCompatActivity implements RecordFragment.RecordListener {

    /**
     * Set in onCreate from the number of steps; StepsAdapter and the last-page checks read it.
     */
    public static int pageCount;
    public static CameraConfig cameraConfig;
    /**
     * Built in onCreate by CameraHelper from the config and passed to the re-encoding step.
     */
    public static String textFilter;
    private DynamicCameraBinding binding;
    private FragmentStateAdapter pagerAdapter;
    private CircleProgressView circleProgress;
    private ProgressDialog progressDialog;
    /**
     * Clip paths keyed by step index; recording a step again replaces its earlier path, and a null
     * path leaves the earlier one in place.
     */
    private Map<Integer, String> capturedPaths = new HashMap<>();


    /**
     * Reads the uncompressed file written by concatenateAndTranscode and writes to the config's
     * output path. On completion it opens DemoActivity with that path, and this activity stays
     * open.
     */
    private void transcodeVideo() {

        Transcoder.into(cameraConfig.getOutputPath()).
                addDataSource(CacheFileUtils.getUncompressedFile(getBaseContext(), "", 0).getAbsolutePath()).
                setListener(new TranscoderListener() {
                    @Override
                    public void onTranscodeCanceled() {
                        Log.d("transcoder", "   onTranscodeCanceled");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onTranscodeCompleted(int success) {
                        Log.d("transcoder", success + "   onTranscodeCompleted");
                        progressDialog.dismiss();
                        Intent intent = new Intent(DynamicCameraActivity.this,DemoActivity.class);
                        intent.putExtra(IntentExtras.DESTINATION_PATH, cameraConfig.getOutputPath());
                        startActivity(intent);
                    }

                    @Override
                    public void onTranscodeFailed(Throwable exception) {
                        Log.d("transcoder", "   onTranscodeFailed");
                        progressDialog.dismiss();
                        showToast("Opps!! Something Went Wrong");
                    }

                    @Override
                    public void onTranscodeProgress(double progress) {
                        // Progress arrives as a fraction, so 0.62 becomes 62; values below 50
                        // leave the circle where the previous step left it.
                        long progressInPercents = (long) (progress * 100);
                        Log.d("transcoder", progressInPercents + "   progress");
                        if (progressInPercents >= 50) {
                            circleProgress.setValue(progressInPercents);
                        }
                    }
                })
                .transcode();

    }

    private int nextPageNumber() {
        return binding.viewPager.getCurrentItem() + 1;
    }

    /**
     * Next stays hidden until a step is recorded. Swiping is disabled, so pages change only
     * through Next, and the steps indicator is shown only when there is more than one step.
     */
    private void setupPager(CameraConfig cameraConfig) {

        binding.nextButton.setVisibility(View.INVISIBLE);

        pagerAdapter = new StepsAdapter(this, cameraConfig.getSteps());

        binding.viewPager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        binding.viewPager.setUserInputEnabled(false);
        binding.viewPager.setAdapter(pagerAdapter);

        if (pageCount != 1) {
            binding.stepsView.setVisibility(View.VISIBLE);
        } else {
            binding.stepsView.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Builds the dialog on the UI thread and looks up circleProgress only after show and
     * setContentView, because the view exists only once the custom layout is set. Exceptions are
     * only printed.
     */
    private void showProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    progressDialog = new ProgressDialog(DynamicCameraActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMax(100);
                    progressDialog.show();
                    progressDialog.setContentView(DialogLayout.circleProgressDialog);
                    circleProgress = progressDialog.findViewById(IdRes.circleProgress);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DynamicCameraActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Concatenates the clips named in the input list file into the original file, and on success
     * hands over to concatenateAndTranscode.
     */
    private void mergeClips() {
        ConcatBuilder builder = new ConcatBuilder().init(this)
                .setSourceListPath(CacheFileUtils.getInputTextFile(getBaseContext()).getAbsolutePath())
                .setDestinationPath(CacheFileUtils.getOriginalFile(getBaseContext()).getAbsolutePath()
                );
        builder.execute(new FFmpegProcessor.ProgressListener() {
            @Override
            public void onProgress(long progress, String progressInSeconds) {

            }

            @Override
            public void onProgressTick(long progress) {

            }

            @Override
            public void onMessage(String message) {

                // Any message from this job is treated as a failure: a toast is shown and the
                // activity finishes.
                showToast("Opps!! Something Went Wrong");
                finish();

            }

            @Override
            public void onSuccess(String output, String message) {

                concatenateAndTranscode();

            }

            @Override
            public void onError(Exception e) {
                showToast("Opps!! Something Went Wrong");
                finish();

            }
        });
    }

    /**
     * Shows the circular progress dialog, then re-encodes the original file into the uncompressed
     * file with the text filter; each tick updates the circle, and success starts transcodeVideo.
     */
    private void concatenateAndTranscode() {
        showProgressDialog();
        new ConfiguredConcatBuilder().init(this)
                .setSourceListPath(CacheFileUtils.getOriginalFile(getBaseContext()).getAbsolutePath())
                .setDestinationPath(CacheFileUtils.getUncompressedFile(getBaseContext(), "", 0).getAbsolutePath())
                .setTextFilter(textFilter).execute(new FFmpegProcessor.ProgressListener() {
            @Override
            public void onProgress(long progress, String progressInSeconds) {

            }

            @Override
            public void onProgressTick(long progress) {
                Log.d("progressjordan", progress + "   %");
                circleProgress.setValue(progress);

            }

            @Override
            public void onMessage(String message) {
                // A message or an error dismisses the dialog without starting the next step.
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(String output, String message) {

                transcodeVideo();
            }

            @Override
            public void onError(Exception e) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * One RecordFragment per step. The item count comes from the static pageCount, which onCreate
     * sets from the size of this same list.
     */
    private class StepsAdapter extends FragmentStateAdapter {
        private List<CameraStep> steps;

        public StepsAdapter(androidx.fragment.app.FragmentActivity fragmentActivity, List<CameraStep> steps) {
            super(fragmentActivity);
            this.steps = steps;
        }

        @Override
        public Fragment createFragment(int position) {
            // The position is passed as the step index, which the fragment reports back in
            // onRecordStateChanged.
            return RecordFragment.createInstance(position, steps.get(position));
        }

        @Override
        public int getItemCount() {
            return pageCount;
        }
    }

    /**
     * A recorded step stores its path, shows Next and moves the indicator to step + 1, so step 0
     * moves it to 1; on the last page the indicator is also marked done. A step that is no longer
     * recorded hides Next again.
     */
    @Override
    public void onRecordStateChanged(boolean recorded, int step, String outPath) {
        if (recorded) {
            if (outPath != null) {
                capturedPaths.put(step, outPath);
            }

            binding.nextButton.setVisibility(View.VISIBLE);
            binding.stepsView.go(step + 1, true);
            if (binding.viewPager.getCurrentItem() == pageCount - 1) {
                binding.stepsView.done(true);
            }
        } else {
            binding.nextButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DynamicCameraBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The temp folders are cleared before any step records into them.
        CacheFileUtils.clearTempFolders(getBaseContext());

        Intent intent = getIntent();
        if (intent != null) {
            String stages = intent.getStringExtra(IntentExtras.CAMERA_CONFIG);
            Gson gson = new Gson();
            // The config is parsed with Gson, and the step count becomes pageCount; zero steps
            // shows a toast and finishes.
            cameraConfig = gson.fromJson(stages, CameraConfig.class);
            pageCount = cameraConfig.getSteps().size();
            if (pageCount != 0) {
                binding.stepsView.setStepsNumber(pageCount);
                textFilter = CameraHelper.buildTextFilter(cameraConfig);
                setupPager(cameraConfig);

            } else {
                showToast("No camera config found");
                finish();
            }

        } else {
            Toast.makeText(getBaseContext(), "Required to pass video config", Toast.LENGTH_SHORT).show();
            showToast("Required to pass video config");
            finish();
        }

        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page Next marks the steps done and writes the concat list from
                // capturedPaths; if that fails only a toast is shown and the user stays on the
                // page.
                if (binding.viewPager.getCurrentItem() == pageCount - 1) {
                    binding.stepsView.done(true);
                    boolean constructed = CameraHelper.writeConcatList(getBaseContext(), capturedPaths);
                    if (constructed) {
                        mergeClips();
                    } else {
                        showToast("Opps!! Something Went Wrong");
                    }
                } else {
                    // On other pages Next moves one page forward, without animation, after a 100
                    // ms delay.
                    binding.viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.viewPager.setCurrentItem(nextPageNumber(), false);
                        }
                    }, 100);
                }
            }
        });

        // Each callback here only calls super.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The permission request runs through CameraHelper on every start and every resume.
        CameraHelper.requestCameraPermissions(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CameraHelper.requestCameraPermissions(this);
    }
}
