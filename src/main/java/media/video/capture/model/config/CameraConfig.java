package media.video.capture.model.config;

import java.util.List;

/**
 * The multi-step recording setup, read from the CAMERA_CONFIG extra as JSON: the steps in order and
 * the path the final video is written to.
 */
public class CameraConfig {

    /**
     * Set by Gson; it is null when the JSON has no steps key, and an empty list makes the screen
     * finish.
     */
    private List<CameraStep> steps;
    private String outputPath;

    public List<CameraStep> getSteps() {
        return steps;
    }

    public String getOutputPath() {
        return outputPath;
    }
}
