/*
 * Keeps one player per activity: getInstance makes a new one when asked from a different activity.
 * video() builds the VideoView, buttons and frame on first use, and every other method goes
 * through it or through params(), so the views exist before they are touched. initPlayer sizes the
 * frame and attaches it over the activity's content once; playHLS loads and starts a stream, and
 * the listeners set in video() move mState, which the query methods report back. stop releases the
 * stream and release also detaches the frame; the frame's layout params hold the position and
 * size.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.solderio.learn.english.alphabet.R;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's video player: Android's own VideoView (which plays HLS) in a frame laid over the
 * game view of the current activity, with a play and a stop button over the video.
 * Positions and sizes are pixels; the states answer as ExoPlayer's do, and each state query
 * also tells the game its answer (cc.AndroidCallBack.<query>Callback('answer')).
 */
public class ExoPlayerManager {
    /**
     * mState goes IDLE to BUFFERING on playHLS, to READY once prepared or when buffering ends, to
     * ENDED on completion, and back to IDLE on stop or error.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    /**
     * Replaced whenever a different activity asks; nothing here detaches the earlier player's
     * frame.
     */
    private static ExoPlayerManager sInstance;

    private final Activity mActivity;
    private FrameLayout mFrame;
    private VideoView mVideoView;
    private Button mPlayButton;
    private Button mStopButton;
    private Uri mUri;
    private boolean mStopped;
    /**
     * volatile, so a read from another thread sees the listener's latest write.
     */
    private volatile boolean mPrepared;
    private int mState = STATE_IDLE;

    private ExoPlayerManager(Activity activity) {
        mActivity = activity;
    }

    /** One player, bound to the activity given: a new activity gets a new player. */
    public static synchronized ExoPlayerManager getInstance(Context context) {
        // The comparison is by identity, and the cast requires the context to be an Activity.
        if (sInstance == null || sInstance.mActivity != context) {
            sInstance = new ExoPlayerManager((Activity) context);
        }
        return sInstance;
    }

    // The views are made on the UI thread, the first time one is needed.
    private VideoView video() {
        if (mVideoView == null) {
            mVideoView = new VideoView(mActivity);
            mVideoView.setOnPreparedListener(mp -> {
                mPrepared = true;
                mState = STATE_READY;
            });
            mVideoView.setOnInfoListener((mp, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) mState = STATE_BUFFERING;
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) mState = STATE_READY;
                // Returning false marks the info as not handled here.
                return false;
            });
            mVideoView.setOnCompletionListener(mp -> mState = STATE_ENDED);
            mVideoView.setOnErrorListener((mp, what, extra) -> {
                mPrepared = false;
                mState = STATE_IDLE;
                // Returning false leaves VideoView's own error handling to run as well.
                return false;
            });
            mPlayButton = new Button(mActivity);
            mPlayButton.setText(R.string.video_play);
            mPlayButton.setOnClickListener(v -> play());
            mStopButton = new Button(mActivity);
            mStopButton.setText(R.string.video_stop);
            mStopButton.setOnClickListener(v -> stop());
            LinearLayout controls = new LinearLayout(mActivity);
            controls.addView(mPlayButton);
            controls.addView(mStopButton);
            mFrame = new FrameLayout(mActivity);
            mFrame.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));
            mFrame.addView(mVideoView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mFrame.addView(controls, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        return mVideoView;
    }

    public void initPlayer(int width, int height) {
        resizePlayer(width, height);
        // Attached only once; a later call just resizes the attached frame.
        if (mFrame.getParent() == null) {
            mActivity.addContentView(mFrame, mFrame.getLayoutParams());
        }
    }

    public void playHLS(String uri) {
        mUri = Uri.parse(uri);
        // The flags are reset before loading, and the state reads BUFFERING until onPrepared sets
        // READY.
        mPrepared = false;
        mStopped = false;
        mState = STATE_BUFFERING;
        video().setVideoURI(mUri);
        mVideoView.start();
    }

    public void play() {
        // stopPlayback let the stream go: start it again from the beginning
        if (mStopped && mUri != null) {
            playHLS(mUri.toString());
            return;
        }
        // Leaves ENDED before restarting, so isEnded answers false once play is pressed again.
        if (mState == STATE_ENDED) mState = STATE_READY;
        video().start();
    }

    public void pause() {
        video().pause();
    }

    public void stop() {
        video().stopPlayback();
        // Marks the stream as let go, so the next play() reloads mUri from the start.
        mStopped = true;
        mPrepared = false;
        mState = STATE_IDLE;
    }

    public void release() {
        // Stops first, then detaches the frame; the object stays the activity's instance, so
        // initPlayer can attach the frame again.
        stop();
        if (mFrame.getParent() != null) {
            ((ViewGroup) mFrame.getParent()).removeView(mFrame);
        }
    }

    public void seekTo(long positionMs) {
        // Narrowed to the int VideoView takes; only positions up to 2^31 - 1 ms pass through
        // unchanged.
        video().seekTo((int) positionMs);
    }

    private FrameLayout.LayoutParams params() {
        // Called only for its side effect: it creates mFrame before its params are read.
        video();
        return (FrameLayout.LayoutParams) mFrame.getLayoutParams();
    }

    public void resizePlayer(int width, int height) {
        // Keeps the current margins and changes only the size.
        setPlayerGeometry(params().topMargin, params().leftMargin, width, height);
    }

    public void setPlayerGeometry(int top, int left, int width, int height) {
        FrameLayout.LayoutParams lp = params();
        lp.topMargin = top;
        lp.leftMargin = left;
        lp.width = width;
        lp.height = height;
        mFrame.setLayoutParams(lp);
    }

    public void setPosition(int x, int y) {
        // x becomes the left margin and y the top margin; the size stays as it is.
        setPlayerGeometry(y, x, params().width, params().height);
    }

    /** (x, y) is the video's bottom-left corner in the game view, origin bottom-left, y upward. */
    public void setPositionFromCocosWorld(int x, int y, int width, int height) {
        int gameHeight = mActivity.findViewById(android.R.id.content).getHeight();
        // Converts to the frame's top margin: with a 1920 px content view, y 100 and height 400,
        // the top is 1920 - 100 - 400 = 1420.
        setPlayerGeometry(gameHeight - y - height, x, width, height);
    }

    public void setVisible(boolean playShown, boolean stopShown) {
        video();
        // GONE rather than INVISIBLE, so a hidden button takes no room and the other one stays
        // centred.
        mPlayButton.setVisibility(playShown ? View.VISIBLE : View.GONE);
        mStopButton.setVisibility(stopShown ? View.VISIBLE : View.GONE);
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public long getDuration() {
        return video().getDuration();
    }

    public long getCurrentPosition() {
        return video().getCurrentPosition();
    }

    private static <T> T tell(String callback, T answer) {
        // The script is posted to the GL thread and not awaited, so the Java caller gets its
        // answer at once. The answer is concatenated inside single quotes: state 3 sends
        // getPlayerStateCallback('3'), a boolean sends 'true' or 'false'.
        Cocos2dxHelper.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(
                "cc.AndroidCallBack." + callback + "('" + answer + "')"));
        return answer;
    }

    public int getPlayerState() {
        return tell("getPlayerStateCallback", mState);
    }

    public boolean isPlaying() {
        return tell("isPlayingCallback", video().isPlaying());
    }

    public boolean isEnded() {
        return tell("isEndedCallback", mState == STATE_ENDED);
    }

    public boolean isReady() {
        return tell("isReadyCallback", mState == STATE_READY);
    }

    public boolean isBuffering() {
        return tell("isBufferingCallback", mState == STATE_BUFFERING);
    }
}
