/*
 * Stand-in for the video player library (com.shuyu.gsyvideoplayer), which no registry serves and
 * which renders video natively. This player decodes and draws no video, so its cover stays in
 * view: it inflates the subclass's layout over a thumbnail container and keeps the play state (-1 initial, 0 normal,
 * 1 preparing, 2 playing, 5 paused, 6 completed, 7 error), reporting each change to setStateAndUi.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Player base that stacks a thumbnail container under the subclass layout and keeps its play state
 * through setStateAndUi; startPlayLogic registers it with GSYVideoManager, which then pauses,
 * resumes or resets it.
 */
public abstract class StandardGSYVideoPlayer extends FrameLayout {
    protected ViewGroup mThumbImageViewLayout;
    protected int mCurrentState = -1;
    protected AudioManager mAudioManager;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    private String url;
    private String playTag = "";
    private int playPosition = -22;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mThumbImageViewLayout = new RelativeLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View.inflate(context, getLayoutId(), this);
    }

    public abstract int getLayoutId();

    public void setUp(String url, String playTag, int playPosition) {
        this.url = url;
        this.playTag = playTag;
        this.playPosition = playPosition;
        setStateAndUi(0);
    }

    public void setThumbImageView(View thumb) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(thumb, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
    }

    /** Playing needs a URL; without one the player reports an error. */
    public void startPlayLogic() {
        if (url == null || url.length() == 0) {
            setStateAndUi(7);
            return;
        }
        GSYVideoManager.instance().setPlaying(this, playTag, playPosition);
        setStateAndUi(1);
        // Passes through preparing to playing at once, with no media loaded.
        setStateAndUi(2);
    }

    public void onVideoPause() {
        if (mCurrentState == 1 || mCurrentState == 2) {
            setStateAndUi(5);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == 1 || mCurrentState == 5) {
            setStateAndUi(2);
        }
    }

    public void onVideoReset() {
        setStateAndUi(0);
    }

    public int getCurrentVideoHeight() {
        return 0;
    }

    /**
     * Returns this player, unlike the library, which opens a separate full-screen player.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        return this;
    }

    protected void touchDoubleUp() {
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        mChangePosition = absDeltaX > absDeltaY;
        mChangeVolume = !mChangePosition;
        mBrightness = false;
    }
}
