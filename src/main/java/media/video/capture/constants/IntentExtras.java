package media.video.capture.constants;

/**
 * The extras the camera screens take and return: CameraActivity (mode, photo or video config,
 * the caller's EXTRA_DATA given back as passed), DynamicCameraActivity (CAMERA_CONFIG JSON).
 */
public final class IntentExtras {

    /** int: MODE_IMAGE (0) takes a photo, any other value records a video. */
    public static final String CAPTURE_MODE = "capture_mode";
    /**
     * Only this value means a photo; MODE_VIDEO is one of the values that mean video, not the only
     * one.
     */
    public static final int MODE_IMAGE = 0;
    public static final int MODE_VIDEO = 1;
    /** Serializable VideoConfig: the picture's source and stamped destination paths and stamp texts. */
    public static final String PHOTO_CONFIG = "photo_config";
    /** Serializable CompressionBuilder: the video path, destination and maximum duration. */
    public static final String VIDEO_CONFIG = "video_config";
    /**
     * The file the capture started from: the unstamped photo, or the recorded video.
     */
    public static final String SOURCE_PATH = "source_path";
    /** The full path of the finished file. */
    public static final String DESTINATION_PATH = "destination_path";
    /**
     * The destination file's name alone, without its folder.
     */
    public static final String FILE_NAME = "file_name";
    public static final String DATE_TIME = "date_time";
    /** String handed back unchanged, such as the claim number. */
    public static final String EXTRA_DATA = "extra_data";
    /** JSON of media.video.capture.model.config.CameraConfig. */
    public static final String CAMERA_CONFIG = "camera_config";

    private IntentExtras() {
    }
}
