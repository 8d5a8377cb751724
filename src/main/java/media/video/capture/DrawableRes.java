/*
 * Gathers the app's R drawable ids for the flash (auto, torch) and audio (on, off) toggle icons
 * into int constants.
 */
package media.video.capture;

import com.welratro.R;

/** Icons of the camera screens' toggle buttons. */
public final class DrawableRes {
    public static final int flashAutoIcon = R.drawable.ic_flash_auto;
    public static final int flashTorchIcon = R.drawable.ic_flash_torch;
    public static final int audioOnIcon = R.drawable.ic_audio_on;
    public static final int audioOffIcon = R.drawable.ic_audio_off;

    private DrawableRes() {
    }
}
