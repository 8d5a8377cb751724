package app.video.component.util;

/** Argument keys of a RecordFragment: its step number, duration in ms, title and subtitle. */
public final class ArgumentKeys {
    public static final String numberKey = "number";
    public static final String durationKey = "duration";
    public static final String titleKey = "title";
    public static final String subtitleKey = "subtitle";

    private ArgumentKeys() {
    }
}
