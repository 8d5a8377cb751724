/*
 * Runs the FFmpeg command builders, two workers and the video helpers under Robolectric with
 * native graphics. It shells out to the host's ffmpeg to make test pictures and clips. Jobs report
 * to Recorder, a ProgressListener whose await idles the main looper until onSuccess, onError or
 * onMessage sets done. Workers that no builder enqueues are run by calling doWork directly with
 * parameters from params, after setting the static FFmpegProcessor.listener, because that is where
 * the worker sends its result. Work.start runs before each test, and other tests check the
 * builders' missing-value errors, filter escaping, the step text filter, IntervalTimer and
 * VideoInfo's scaling.
 */
package app.ffmpeg.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.evrirex.myvideocomponent.ffmpegworker.VideoRotatorWorker;
import com.evrirex.myvideocomponent.ffmpegworker.WaterMarkBelowNougatWorker;
import com.evrirex.myvideocomponent.utils.CacheFileUtils;
import com.evrirex.myvideocomponent.utils.CameraHelper;
import com.evrirex.myvideocomponent.utils.IntervalTimer;
import com.evrirex.myvideocomponent.utils.VideoInfo;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import media.video.capture.model.config.CameraConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import testsupport.Work;

@RunWith(RobolectricTestRunner.class)
// Native graphics, so that the stamp is really drawn (its own sandbox: it uses no shared test services).
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoProcessingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startWorkManager() {
        Work.start(context);
    }

    /** Records what a job reports; await drains the main looper until the job has answered. */
    static class Recorder implements FFmpegProcessor.ProgressListener {
        /**
         * Callbacks can arrive off the test thread while the test thread reads, so errors is a
         * synchronized list and the other fields are volatile.
         */
        final List<String> errors = Collections.synchronizedList(new ArrayList<>());
        volatile String output;
        volatile String message;
        volatile boolean done;

        /**
         * Each terminal callback sets done. onError stores only the exception's message, so an
         * exception with no message adds null to errors.
         */
        public void onSuccess(String output, String message) { this.output = output; this.message = message; done = true; }
        public void onError(Exception e) { errors.add(e.getMessage()); done = true; }
        public void onMessage(String message) { this.message = message; done = true; }
        /**
         * Progress callbacks are ignored here; one test subclasses Recorder to collect onProgress
         * values.
         */
        public void onProgress(long progress, String eta) {}
        public void onProgressTick(long period) {}

        /**
         * Polls up to 1200 times, idling the main looper and then sleeping 50 ms each time, which
         * is about a minute in all. It fails with "job did not answer" if no terminal callback
         * arrives.
         */
        Recorder await() throws InterruptedException {
            for (int i = 0; i < 1200 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue("job did not answer", done);
            return this;
        }
    }

    static String run(String... command) throws Exception {
        // stderr is merged into stdout, and the whole output is read before waitFor, so a filled
        // pipe cannot stall the process.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes()).trim();
        // The command's output becomes the failure message when the exit code is not 0.
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /** A worker's parameters with this input, for running its doWork where the test can see it return. */
    static WorkerParameters params(Data input) {
        // The worker gets a run attempt count of 1 and Runnable::run as its background executor,
        // so anything it hands that executor runs inline on the calling thread. The task executor,
        // worker factory and updaters are null.
        return new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(), new WorkerParameters.RuntimeExtras(),
                1, Runnable::run, null, null, null, null);
    }

    @Test
    public void failedCommandReportsItsReturnCode() throws Exception {
        Recorder concat = new Recorder();
        // The list file does not exist, so ffmpeg exits with code 1 and the builder reports
        // exactly one error that carries the return code.
        new ConcatBuilder().init(context).setSourceListPath(new File(context.getCacheDir(), "none.txt").getPath())
                .setDestinationPath(new File(context.getCacheDir(), "none.mp4").getPath()).execute(concat);
        assertEquals(1, concat.await().errors.size());
        assertTrue(concat.errors.get(0), concat.errors.get(0).startsWith("Command execution failed with rc=1 and output="));

        // The rotate worker (no builder enqueues it) reports its failure the same way.
        Recorder rotate = new Recorder();
        // The worker reads the raw ffmpeg arguments from the string array under the key data and
        // reports to this static listener, so the listener is set before doWork.
        FFmpegProcessor.listener = rotate;
        String[] command = {"-y", "-i", new File(context.getCacheDir(), "none.mp4").getPath(), "-vf", "transpose=1",
                new File(context.getCacheDir(), "rotated.mp4").getPath()};
        new VideoRotatorWorker(context, params(new Data.Builder().putStringArray("data", command).build())).doWork();
        // There is no await before this assert, so the error has already been recorded by the time
        // doWork returns.
        assertTrue(rotate.errors.toString(), rotate.errors.get(0).startsWith("Command execution failed with rc=1 and output="));
    }

    @Test
    public void compressionOfAnUnreadableVideoReportsAnError() throws Exception {
        Recorder r = new Recorder();
        // A missing input file yields exactly one error, and message stays null because neither
        // onSuccess nor onMessage was called.
        new CompressionBuilder().init(context).setVideoPath(new File(context.getCacheDir(), "none.mp4").getPath())
                .setDestinationPath(new File(context.getCacheDir(), "small.mp4").getPath()).setDuration(1000).execute(r);
        assertEquals(1, r.await().errors.size());
        assertEquals(null, r.message);
    }

    /** The stamp is green text on a blue picture; counts the pixels where green outweighs blue. */
    static int greenPixels(File picture) {
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
        int green = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                if (((pixel >> 8) & 0xff) > (pixel & 0xff)) green++;
            }
        }
        return green;
    }

    @Test
    public void pictureIsStampedByTheWorkerThatMatchesTheProgressSetting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted and a last-known GPS location of 12.5, 77.25 is set, so the
        // stamp result can report that latitude.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        File source = new File(context.getCacheDir(), "photo.png");
        // One solid blue 320x240 frame, so any green pixel found later comes from the stamp.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=blue:s=320x240", "-frames:v", "1", source.getPath());

        File stamped = CacheFileUtils.getWaterMarkFile(context, "CLM-4", 1, "photo");
        Recorder shown = new Recorder();
        // Uses the default progress setting. The JSON output gives the destination under the key
        // desinationpathurl together with the location's latitude.
        new VideoConfig().init(context).setSourcePath(source.getPath()).setDestinationPath(stamped.getPath()).execute(shown);
        JSONObject result = new JSONObject(shown.await().output);
        assertEquals(stamped.getPath(), result.getString("desinationpathurl"));
        assertEquals(12.5, result.getDouble("latitude"), 0);
        // More than 100 green pixels shows that text was drawn, not just that the file was copied.
        assertTrue(greenPixels(stamped) > 100);

        File ffmpegStamped = new File(context.getCacheDir(), "photo_wm.png");
        Recorder quiet = new Recorder();
        // The same stamp with setShowProgress(false) must give the same kind of result: a
        // destination path and a green stamp.
        new VideoConfig().init(context).setShowProgress(false).setSourcePath(source.getPath())
                .setDestinationPath(ffmpegStamped.getPath()).execute(quiet);
        assertEquals(ffmpegStamped.getPath(), new JSONObject(quiet.await().output).getString("desinationpathurl"));
        assertTrue(greenPixels(ffmpegStamped) > 100);

        // The picture worker has stamped the picture when its doWork returns; then it reports.
        File direct = new File(context.getCacheDir(), "photo_direct.png");
        Recorder worker = new Recorder();
        FFmpegProcessor.listener = worker;
        // This worker takes its source and destination from the keys sourcePath and
        // destinationPath.
        new WaterMarkBelowNougatWorker(context, params(new Data.Builder().putString("sourcePath", source.getPath())
                .putString("destinationPath", direct.getPath()).build())).doWork();
        assertTrue(greenPixels(direct) > 100);
        assertEquals(direct.getPath(), new JSONObject(worker.await().output).getString("desinationpathurl"));

        // A picture that cannot be decoded is reported as an error.
        File broken = new File(context.getCacheDir(), "broken.png");
        // Text bytes saved under a .png name cannot be decoded as a picture, and the stamp reports
        // exactly one error.
        Files.write(broken.toPath(), "not a picture".getBytes());
        Recorder failed = new Recorder();
        new VideoConfig().init(context).setSourcePath(broken.getPath()).setDestinationPath(stamped.getPath()).execute(failed);
        assertEquals(1, failed.await().errors.size());
    }

    @Test
    public void buildersReportTheFirstMissingValue() {
        // One recorder collects the errors from every call in order, with no await, so each
        // missing-value check reports before execute returns and reports only the first value that
        // is missing.
        Recorder r = new Recorder();
        ConcatBuilder concat = new ConcatBuilder();
        concat.execute(r);
        concat.init(context).execute(r);
        // Trace of the calls: no context, then a context with no list, then a list with no
        // destination. These give the first three messages.
        concat.setSourceListPath("list.txt").execute(r);
        // With list and destination set but no text filter, ConfiguredConcatBuilder reports
        // "videoconfig is required".
        new ConfiguredConcatBuilder().init(context).setSourceListPath("a.mp4").setDestinationPath("b.mp4").execute(r);
        VideoConfig photo = new VideoConfig().init(context);
        photo.execute(r);
        // VideoConfig's missing source uses the same ".txt format" message as the concat builder;
        // once a source is set, the missing destination is reported.
        photo.setSourcePath("a.png").execute(r);
        CompressionBuilder compression = new CompressionBuilder().init(context);
        compression.execute(r);
        // With both paths set, the compression builder still needs a duration: "video duration is
        // required".
        compression.setVideoPath("a.mp4").setDestinationPath("b.mp4").execute(r);
        assertEquals(Arrays.asList("Context is required", "source is required in .txt format", "destinationPath is required",
                "videoconfig is required", "source is required in .txt format", "destinationPath is required",
                "videoPath is required", "video duration is required"), r.errors);
    }

    @Test
    public void secondaryTextIsEscapedOnceAsTheTextIs() {
        // The text mixes a colon, a comma, quotes and a percent sign. setText and setSecondaryText
        // must escape it the same way, exactly once.
        String text = "Lat: 12,5 '50%'";
        assertEquals(new VideoConfig().setText(text).getEscapedText(), new VideoConfig().setSecondaryText(text).getEscapedSecondaryText());
    }

    @Test
    public void progressAndEtaFollowTheCompressionDurationAfterAnotherBuilderIsMade() throws Exception {
        // A 3-second 160x120 test clip, compressed with a duration of 3000 ms.
        File clip = new File(context.getCacheDir(), "three.mp4");
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=d=3:s=160x120", clip.getPath());
        FFmpegProcessor processor = new FFmpegProcessor(context);
        Recorder compression = new Recorder();
        processor.enqueueCompression(compression, clip.getPath(), 3000, new File(context.getCacheDir(), "three_c.mp4").getPath());
        // A second builder is initialised while the compression is still queued. The test expects
        // the overlay's progress and ETA to keep following the compression's duration anyway.
        new ConcatBuilder().init(context);
        compression.await();
        List<Long> progress = Collections.synchronizedList(new ArrayList<>());
        List<String> etas = Collections.synchronizedList(new ArrayList<>());
        Recorder overlay = new Recorder() {
            @Override
            public void onProgress(long percent, String eta) { progress.add(percent); etas.add(eta); }
        };
        String out = new File(context.getCacheDir(), "three_o.mp4").getPath();
        // -re makes ffmpeg read the clip at its own frame rate, so the encode takes about 3
        // seconds and reports several progress points along the way.
        processor.applyOverlay(new String[]{"-y", "-re", "-i", clip.getPath(), "-c:v", "mpeg4", out}, overlay, out, clip.getPath());
        overlay.await();
        // At least one percent must fall strictly between 0 and 100. The ETAs must include 00:01,
        // and the last one must be the literal ETA.
        assertTrue(progress.toString(), progress.stream().anyMatch(p -> p > 0 && p < 100));
        assertTrue(etas.toString(), etas.contains("00:01") && etas.get(etas.size() - 1).equals("ETA"));
    }

    @Test
    public void textFilterShowsEachStepUntilItsEndInWholeSeconds() {
        // Durations of 3000, 2500 and 4000 ms give the windows 0-3, 3-5 and 5-9. Each step starts
        // where the previous one ended, in whole seconds, so B's end of 5500 ms shows as 5 and C's
        // end of 9500 ms shows as 9.
        CameraConfig config = new Gson().fromJson("{'steps':[{'text':'A','duration':3000},{'text':'B','duration':2500},"
                + "{'text':'C','duration':4000}]}", CameraConfig.class);
        String filter = CameraHelper.buildTextFilter(config);
        // The drawtext filters are joined by commas, start with [in] and end with [out].
        assertTrue(filter, filter.startsWith("[in]drawtext=text=A:enable='between(t,0,3)'") && filter.endsWith("[out]"));
        assertTrue(filter, filter.contains(",drawtext=text=B:enable='between(t,3,5)'"));
        assertTrue(filter, filter.contains(",drawtext=text=C:enable='between(t,5,9)'"));
    }

    @Test
    public void stepTextWithFilterCharactersIsDrawn() throws Exception {
        File clip = new File(context.getCacheDir(), "clip.mp4");
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=blue:s=320x240:r=10:d=1", "-pix_fmt", "yuv420p", clip.getPath());
        // A colon, a comma, quotes, brackets, a semicolon and a percent sign are all special in
        // ffmpeg filter syntax. The labelled encode must still finish with no errors and name
        // labelled.mp4 in its output.
        CameraConfig config = new Gson().fromJson("{'steps':[{'text':\"Front: left, 'A' [1]; 50%\",'duration':1000}]}", CameraConfig.class);
        Recorder r = new Recorder();
        new ConfiguredConcatBuilder().init(context).setSourceListPath(clip.getPath()).setTextFilter(CameraHelper.buildTextFilter(config))
                .setDestinationPath(new File(context.getCacheDir(), "labelled.mp4").getPath()).execute(r);
        assertEquals(Collections.emptyList(), r.await().errors);
        assertTrue(r.output, r.output.contains("labelled.mp4"));
    }

    @Test
    public void intervalTimerTicksDownAndStopsWhenPaused() {
        List<Long> ticks = new ArrayList<>();
        // IntervalTimer(1000, 300) ticks right away with 1000, then every 300 ms. Two seconds of
        // looper time give 1000, 700, 400 and 100, and nothing after 100.
        IntervalTimer timer = new IntervalTimer(1000, 300) {
            @Override
            public void onTick(long value) {
                ticks.add(value);
            }
        };
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList(1000L, 700L, 400L, 100L), ticks);

        ticks.clear();
        IntervalTimer paused = new IntervalTimer(1000, 300) {
            @Override
            public void onTick(long value) {
                ticks.add(value);
            }
        };
        paused.start();
        // idle runs only the tick that is due now, 1000. After pause, two more seconds produce no
        // further ticks.
        shadowOf(Looper.getMainLooper()).idle();
        paused.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList(1000L), ticks);
        // Started again, it ticks down from the start.
        paused.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Starting again counts down from 1000 rather than resuming, so 1000 appears twice in the
        // list.
        assertEquals(Arrays.asList(1000L, 1000L, 700L, 400L, 100L), ticks);
    }

    @Test
    public void videoInfoScalesDownLargeVideosOnly() {
        // Each row holds a name, width, height, rotation and bitrate. A null bitrate leaves that
        // metadata unset.
        String[][] videos = {{"portrait", "1080", "1920", "0", "4000000"}, {"rotated", "1920", "1080", "90", "4000000"},
                {"landscape", "1280", "720", "0", "4000000"}, {"small", "540", "360", "0", "4000000"},
                {"tall, no bitrate", "1080", "1920", "0", null}, {"wide, no bitrate", "1280", "720", "0", null}};
        List<String> results = new ArrayList<>();
        for (String[] video : videos) {
            // Robolectric keys the metadata by data source, here the row's name, which is also
            // what VideoInfo is built with.
            ShadowMediaMetadataRetriever.addMetadata(video[0], MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, video[1]);
            ShadowMediaMetadataRetriever.addMetadata(video[0], MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, video[2]);
            ShadowMediaMetadataRetriever.addMetadata(video[0], MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, video[3]);
            if (video[4] != null) ShadowMediaMetadataRetriever.addMetadata(video[0], MediaMetadataRetriever.METADATA_KEY_BITRATE, video[4]);
            VideoInfo info = new VideoInfo(video[0]);
            // The int cast drops any fractional part of the bitrate.
            results.add(info.isCompressionRequired() + " " + info.getWidth() + "x" + info.getHeight() + " " + (int) info.getBitrate());
        }
        // Worked cases: 1280x720 at 4,000,000 scales by 540/1280 = 0.421875, so the height is
        // 303.75, shown as 304, and the bitrate is 1,687,500. 1080x1920 halves to 540x960 at
        // 2,000,000, and rotation 90 on 1920x1080 gives the same portrait result. 540x360 needs no
        // compression, and it and both rows without bitrate metadata report 2,500,000.
        assertEquals(Arrays.asList("true 540x960 2000000", "true 540x960 2000000", "true 540x304 1687500",
                "false 540x360 2500000", "true 540x960 2500000", "true 540x304 2500000"), results);
    }
}
