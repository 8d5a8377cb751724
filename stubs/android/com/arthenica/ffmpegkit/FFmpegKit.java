// Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, not served): runs the machine's `ffmpeg`.
package com.arthenica.ffmpegkit;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs one ffmpeg command at a time in this process's thread; cancel stops the running ones. */
public class FFmpegKit {

    private static final Pattern TIME = Pattern.compile("time=(-?)(\\d+):(\\d+):(\\d+)\\.(\\d+)");
    private static final List<FFmpegSession> running = new ArrayList<>();

    /** Runs `ffmpeg` with the arguments and waits for it; the session keeps its exit status and output. */
    public static FFmpegSession executeWithArguments(String[] arguments) {
        FFmpegSession session = new FFmpegSession();
        FFmpegKitConfig.lastSession = session;
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-nostdin");
        command.add("-loglevel");
        command.add(FFmpegKitConfig.logLevel.name);
        for (String argument : arguments) command.add(argument);
        // Unlike ffmpeg-kit, which runs FFmpeg inside the app through its native library, this
        // stub starts the machine's ffmpeg executable as a separate process, so it needs ffmpeg on
        // the PATH.
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        String fonts = FFmpegKitConfig.fontconfigPath;
        if (fonts != null && new File(fonts).isFile()) builder.environment().put("FONTCONFIG_FILE", fonts);
        StringBuilder output = new StringBuilder();
        try {
            synchronized (running) {
                session.process = builder.start();
                running.add(session);
            }
            Reader reader = new InputStreamReader(session.process.getInputStream());
            StringBuilder line = new StringBuilder();
            for (int c; (c = reader.read()) != -1; ) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                output.append(line).append('\n');
                Matcher time = TIME.matcher(line);
                StatisticsCallback callback = FFmpegKitConfig.statisticsCallback;
                if (time.find() && time.group(1).isEmpty() && callback != null) {
                    long ms = ((Long.parseLong(time.group(2)) * 60 + Long.parseLong(time.group(3))) * 60
                            + Long.parseLong(time.group(4))) * 1000 + Long.parseLong((time.group(5) + "00").substring(0, 3));
                    // This stub's Statistics carries only the encoded time, while ffmpeg-kit's
                    // also reports frame number, size, bitrate and speed.
                    callback.apply(new Statistics(ms));
                }
                line.setLength(0);
            }
            output.append(line);
            int status = session.process.waitFor();
            session.returnCode = new ReturnCode(session.cancelled ? ReturnCode.CANCEL : status);
        } catch (Exception e) {
            output.append(e);
            session.returnCode = new ReturnCode(session.cancelled ? ReturnCode.CANCEL : 1);
        } finally {
            synchronized (running) {
                running.remove(session);
            }
        }
        session.output = output.toString();
        return session;
    }

    /** Stops every command still running; their sessions end with the cancel code. */
    public static void cancel() {
        synchronized (running) {
            for (FFmpegSession session : running) {
                session.cancelled = true;
                session.process.destroy();
            }
        }
    }
}
