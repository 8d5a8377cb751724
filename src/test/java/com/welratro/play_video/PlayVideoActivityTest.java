/*
 * Robolectric test of PlayVideoActivity: the videoPath extra is put on the screen's VideoView and
 * playback started, a later intent through onNewIntent switches the same view to its path, and a
 * start without the extra finishes at once.
 */
package com.welratro.play_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.welratro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    @Test
    public void playsTheGivenPathAndClosesWithoutOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class).putExtra("videoPath", "/data/clip.mp4");
        PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.video_view);
        assertEquals("/data/clip.mp4", shadowOf(video).getVideoPath());
        // START means start() was called on the view after its path was set.
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertFalse(activity.isFinishing());

        // a new intent to the open screen plays its path, under the same extra
        activity.onNewIntent(new Intent().putExtra("videoPath", "/data/next.mp4"));
        assertEquals("/data/next.mp4", shadowOf(video).getVideoPath());

        // No intent is given, so there is no videoPath extra and the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(PlayVideoActivity.class).setup().get().isFinishing());
    }
}
