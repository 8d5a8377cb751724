/*
 * Queues a concatenation that also applies a text filter. execute builds the argument array from
 * the list file, destination and filter, then hands it to FFmpegProcessor.applyOverlay along with
 * the list path. The setters can be chained in any order, but init has to come first because it
 * creates the processor and sets the context that execute requires. Results and errors arrive on
 * the ProgressListener given to execute.
 */
package app.ffmpeg.command;

import android.content.Context;

import app.video.component.util.CommandBuilder;

/**
 * Builder for concatenation with a text filter; all four inputs are checked in order before
 * anything runs.
 */
public class ConfiguredConcatBuilder {

    private Context context;
    /**
     * Passed unchanged to CommandBuilder.buildConfiguredConcatArgs. A null value stops execute
     * with the "videoconfig is required" error.
     */
    private String textFilter;
    private String sourceListPath;
    private String destinationPath;
    private FFmpegProcessor processor;

    public void execute(FFmpegProcessor.ProgressListener listener) {
        if (context == null) {
            listener.onError(new Exception("Context is required"));
            return;
        }
        if (sourceListPath == null) {
            listener.onError(new Exception("source is required in .txt format"));
            return;
        }
        if (destinationPath == null) {
            listener.onError(new Exception("destinationPath is required"));
            return;
        }

        if (textFilter == null) {
            listener.onError(new Exception("videoconfig is required"));
            return;
        }

        // The arguments are built and then given to applyOverlay, which runs them on
        // VideoCompressorWorker.
        String[] args = CommandBuilder.buildConfiguredConcatArgs(sourceListPath, destinationPath, textFilter);
        // Both paths are passed, but applyOverlay puts only the argument array and the destination
        // into the work request's data.
        processor.applyOverlay(args, listener, destinationPath, sourceListPath);
    }

    public ConfiguredConcatBuilder setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
        return this;
    }

    public ConfiguredConcatBuilder setSourceListPath(String sourcePath) {
        this.sourceListPath = sourcePath;
        return this;
    }

    public ConfiguredConcatBuilder setTextFilter(String textFilter) {
        this.textFilter = textFilter;
        return this;
    }

    public ConfiguredConcatBuilder init(Context context) {
        processor = new FFmpegProcessor(context);
        this.context = context;

        return this;
    }
}
