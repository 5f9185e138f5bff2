/*
 * Checks the launcher's guide video on the first run and its direct hand-off to MainActivity on
 * later runs, with the real App class as the application. Within one test the first build records
 * the first run, so the second build has to skip the video. The skip test starts from a first run
 * again and checks that the skip group opens MainActivity.
 */
package com.mellelor.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.mellelor.cn.App;
import com.mellelor.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** The real App starts, the first run plays the guide video, later runs go straight on. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void firstRunPlaysGuideThenLaterRunsOpenMainAtOnce() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);

        GuideActivity first = Robolectric.buildActivity(GuideActivity.class).setup().get();
        VideoView video = first.findViewById(R.id.activity_guide_videoView);
        ShadowVideoView shadowVideo = shadowOf(video);
        // Only the last part of the video URI is compared against a fixed number, and the video
        // must be in the START state.
        assertTrue(shadowVideo.getVideoURIString().endsWith("/2131230729"));
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
        // While the video plays, nothing may have been started yet.
        assertTrue(shadowOf(first).getNextStartedActivity() == null);

        // Calling the completion listener with a new MediaPlayer stands for the video's end, which
        // must start MainActivity and finish the guide.
        shadowVideo.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // A second guide in the same test no longer plays the video, because the first run has
        // already been recorded.
        GuideActivity later = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void skipOpensMainOnFirstRun() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.activity_guide_skip_group).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
