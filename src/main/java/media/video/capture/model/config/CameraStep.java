package media.video.capture.model.config;

/**
 * One recording step: the title and subtitle shown while recording, the text drawn on its part of
 * the video, and its duration in milliseconds.
 */
public class CameraStep {

    private String title;
    private String subtitle;
    private String text;
    /**
     * Milliseconds, 0 if absent. Text windows are cumulative, so 3000 then 2500 gives 0–3 s and
     * 3–5 s.
     */
    private int duration;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getText() {
        return text;
    }

    public int getDuration() {
        return duration;
    }
}
