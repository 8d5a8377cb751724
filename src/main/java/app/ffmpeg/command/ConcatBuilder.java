/*
 * Validates a concatenation request and queues it: execute turns the list file and destination
 * into an argument array through CommandBuilder and passes it to FFmpegProcessor.enqueueConcat.
 * init must be called before execute, since it supplies the context and the processor.
 */
package app.ffmpeg.command;

import android.content.Context;

import app.video.component.util.CommandBuilder;

public class ConcatBuilder {

    private Context context;
    /**
     * Path of a text file listing the inputs, as the error message below asks for.
     */
    private String sourceListPath;
    private String destinationPath;
    private FFmpegProcessor processor;

    /**
     * A missing context, list path or destination stops execution here, checked in that order,
     * with one onError call and no work request.
     */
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

        String[] args = CommandBuilder.buildConcatArgs(sourceListPath, destinationPath);
        processor.enqueueConcat(args, listener, destinationPath);
    }

    public ConcatBuilder setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
        return this;
    }

    public ConcatBuilder setSourceListPath(String sourcePath) {
        this.sourceListPath = sourcePath;
        return this;
    }

    public ConcatBuilder init(Context context) {
        processor = new FFmpegProcessor(context);
        this.context = context;

        return this;
    }

}
