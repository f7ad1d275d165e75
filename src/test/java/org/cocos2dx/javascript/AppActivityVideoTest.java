/*
 * Tests the video player that AppActivity drives through static calls, under Robolectric. Each
 * test starts the activity, creates a 200 by 100 player and plays a stream. It then checks two
 * things: the VideoView found in the activity's window, and the answers the game reads back
 * through Game.told. Every check first idles the main looper, through video(), so that work the
 * static calls posted to it has run. The ShadowVideoView listeners stand in for the media itself:
 * the test fires prepared and completion by hand.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;
import com.solderio.learn.english.alphabet.R;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class AppActivityVideoTest {
    private static final String STREAM = "http://127.0.0.1:8080/live.m3u8";
    private AppActivity game;

    /**
     * Walks the view tree depth first and returns the first VideoView in child order, or null when
     * there is none. A view that is not a ViewGroup ends the loop at once through the condition on
     * the next line.
     */
    private static VideoView find(View v) {
        if (v instanceof VideoView) return (VideoView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            VideoView f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Idles the main looper before searching the window. Without this, changes that the player
     * calls posted would not be visible yet, and a released player could still be found.
     */
    private VideoView video() {
        shadowOf(Looper.getMainLooper()).idle();
        return find(game.getWindow().getDecorView());
    }

    /**
     * Gives the VideoView showing STREAM. The player is sized 200 by 100, so the layout test
     * starts from the box {0, 0, 200, 100}.
     */
    private VideoView startStream() {
        game = Game.start();
        AppActivity.initExoPlayerWithSize(200, 100);
        AppActivity.playHLS(STREAM);
        return video();
    }

    /** The game's five state queries, and what it was told: state, playing, ended, ready, buffering. */
    private String statesTold() {
        // The queries answer only through the bridge log. So all five are asked first, the looper
        // is idled once, and then the last answer to each callback is read.
        AppActivity.getPlayerState();
        AppActivity.isPlaying();
        AppActivity.isEnded();
        AppActivity.isReady();
        AppActivity.isBuffering();
        video();
        return String.join(",", Game.told("getPlayerStateCallback"), Game.told("isPlayingCallback"),
                Game.told("isEndedCallback"), Game.told("isReadyCallback"), Game.told("isBufferingCallback"));
    }

    @Test
    public void streamStartedPausedPlayedSoughtAndStopped() {
        VideoView v = startStream();
        ShadowVideoView sv = shadowOf(v);
        assertEquals(STREAM, sv.getVideoURIString());
        assertTrue(v.isPlaying());
        // Before prepared the answer is state 2, playing and buffering. Once prepared it is 3 and
        // ready. Pause keeps 3 but stops playing. Completion gives 4 and ended. Playing again
        // gives 3, and stop gives 1 with every flag false.
        assertEquals("2,true,false,false,true", statesTold());
        // Fires the prepared listener that the activity registered on the VideoView, as if the
        // stream had loaded.
        sv.getOnPreparedListener().onPrepared(null);
        assertEquals("3,true,false,true,false", statesTold());
        AppActivity.pauseExoPlayer();
        assertEquals(ShadowVideoView.PAUSE, sv.getCurrentVideoState());
        assertEquals("3,false,false,true,false", statesTold());
        sv.getOnCompletionListener().onCompletion(null);
        assertEquals("4,false,true,false,false", statesTold());
        AppActivity.playExoPlayer();
        assertTrue(v.isPlaying());
        assertEquals("3,true,false,true,false", statesTold());
        AppActivity.seekToPosition(1500);
        assertEquals(1500, v.getCurrentPosition());
        AppActivity.stopExoPlayer();
        assertEquals(ShadowVideoView.STOP, sv.getCurrentVideoState());
        assertEquals("1,false,false,false,false", statesTold());
        AppActivity.releaseExoPlayer();
        // After release the VideoView is no longer in the window at all.
        assertNull(video());
    }

    /** Left, top, width and height of the player on screen. */
    private int[] box() {
        // The VideoView's parent is the frame that the layout calls size and place. Its laid-out
        // edges are what box reports.
        View f = (View) video().getParent();
        return new int[] {f.getLeft(), f.getTop(), f.getWidth(), f.getHeight()};
    }

    @Test
    public void viewSizedAndPlacedByEachCall() {
        startStream();
        assertArrayEquals(new int[] {0, 0, 200, 100}, box());
        AppActivity.resizeExoPlayer(120, 80);
        assertArrayEquals(new int[] {0, 0, 120, 80}, box());
        AppActivity.setExoPlayerGeometry(30, 40, 100, 50);
        // The arguments 30, 40 give left 40 and top 30, so this call takes the top before the
        // left.
        assertArrayEquals(new int[] {40, 30, 100, 50}, box());
        AppActivity.setExoPlayerPosition(10, 20);
        // Only the position moves here. The 100 by 50 size from the geometry call stays.
        assertArrayEquals(new int[] {10, 20, 100, 50}, box());
        AppActivity.setPositionFromCocosWorld(5, 60, 90, 40);
        // Height of the container holding the frame, against which the game's coordinates are
        // flipped.
        int gameHeight = ((View) video().getParent().getParent()).getHeight();
        // The y value counts up from the bottom and marks the frame's lower edge. So top = height
        // - (60 + 40). With a container 800 high, the box is {5, 700, 90, 40}.
        assertArrayEquals(new int[] {5, gameHeight - 100, 90, 40}, box());
    }

    /**
     * Returns the first view whose text contains the given string resource. If no view matches,
     * found.get(0) throws.
     */
    private View control(int word) {
        ArrayList<View> found = new ArrayList<>();
        game.getWindow().getDecorView().findViewsWithText(found, game.getString(word), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void playAndStopControlsShownHiddenAndWorking() {
        VideoView v = startStream();
        View play = control(R.string.video_play), stop = control(R.string.video_stop);
        // With "1","0" the play control is gone and stop is shown. "0","1" reverses both. Clicking
        // each then stops or restarts the video.
        AppActivity.setVisible("1", "0");
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.VISIBLE, stop.getVisibility());
        AppActivity.setVisible("0", "1");
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, stop.getVisibility());
        stop.performClick();
        assertFalse(v.isPlaying());
        play.performClick();
        assertTrue(v.isPlaying());
    }

    /**
     * A duration set on the shadow is still not reported before prepared: both queries give no
     * answer at all.
     */
    @Test
    public void durationAndPositionToldOnlyOncePrepared() {
        ShadowVideoView sv = shadowOf(startStream());
        sv.setDuration(90000);
        AppActivity.getVideoDuration();
        AppActivity.getCurrentPosition();
        video();
        assertNull(Game.told("getVideoDurationCallback"));
        assertNull(Game.told("getCurrentTimeCallback"));
        sv.getOnPreparedListener().onPrepared(null);
        AppActivity.seekToPosition(3000);
        AppActivity.getVideoDuration();
        AppActivity.getCurrentPosition();
        video();
        // Once prepared, the answers arrive as decimal strings: the shadow's 90000 and the 3000
        // just sought to.
        assertEquals("90000", Game.told("getVideoDurationCallback"));
        assertEquals("3000", Game.told("getCurrentTimeCallback"));
    }
}
