// Stand-in for the GSYVideoPlayer library (com.shuyu.gsyvideoplayer), which no registry here serves.
// Only the members the app calls are present. A plain FrameLayout with the player's views (surface
// container, thumb, start button, title bar, bottom bar); the start button steps through the
// states, nothing is decoded.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.io.File;

public class NormalGSYVideoPlayer extends GSYVideoView implements View.OnClickListener {
    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected View mStartButton;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected ImageView mFullscreenButton;
    protected ViewGroup mBottomContainer;
    protected SeekBar mProgressBar;
    protected View mLockScreen;

    protected boolean mHideKey = true;
    protected boolean mShowVKey = false;
    protected boolean mIfCurrentIsFullscreen = false;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand = false;
    protected boolean mShowFullAnimation = true;
    protected boolean mNeedLockFull = false;

    public NormalGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    /**
     * The library inflates these views from its own layout resource; here they are built in code,
     * so only the views listed in the fields exist.
     */
    protected void init(Context context) {
        mTextureViewContainer = new FrameLayout(context);
        mTextureViewContainer.setId(R.id.surface_container);
        mTextureViewContainer.setOnClickListener(this);
        addView(mTextureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        mBackButton = new ImageView(context);
        top.addView(mBackButton);
        mTitleTextView = new TextView(context);
        top.addView(mTitleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        // The library's R.id.start is the app's merged id, so it is found by name
        mStartButton.setId(context.getResources().getIdentifier("start", "id", context.getPackageName()));
        mStartButton.setOnClickListener(this);
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(context);
        mProgressBar = new SeekBar(context);
        bottom.addView(mProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mFullscreenButton = new ImageView(context);
        bottom.addView(mFullscreenButton);
        mBottomContainer = bottom;
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mLockScreen = new ImageView(context);
        mLockScreen.setVisibility(GONE);
        addView(mLockScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v.getId() == R.id.surface_container) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickBlank(mUrl, mTitle);
            }
            onClickUiToggle();
        }
    }

    /**
     * In the library, starting from a normal state prepares and plays the video through the
     * manager; here the state jumps straight to PLAYING, the position is copied from mSeekOnStart
     * and no prepare callbacks fire.
     */
    public void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStop(mUrl, mTitle);
            }
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickResume(mUrl, mTitle);
            }
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mUrl, mTitle);
            }
            mCurrentPosition = (int) mSeekOnStart;
            mThumbImageViewLayout.setVisibility(GONE);
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (state == CURRENT_STATE_NORMAL) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        } else if (state == CURRENT_STATE_PAUSE) {
            showPauseCover();
        }
        updateStartImage();
    }

    /**
     * The library swaps the start button's icon to match the state; this empty body leaves the
     * icon unchanged.
     */
    protected void updateStartImage() {
    }

    // Shows the paused frame in the real player; there is no frame here
    protected void showPauseCover() {
    }

    protected void hideAllWidget() {
        setViewShowState(mBottomContainer, GONE);
        setViewShowState(mStartButton, GONE);
    }

    protected void onClickUiToggle() {
        int state = mBottomContainer.getVisibility() == VISIBLE ? GONE : VISIBLE;
        setViewShowState(mBottomContainer, state);
        setViewShowState(mStartButton, state);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mTitleTextView.setText(title);
        return super.setUp(url, cacheWithPlay, cachePath, title);
    }

    public void setBottomShowProgressBarDrawable(Drawable drawable, Drawable thumb) {
        mProgressBar.setProgressDrawable(drawable);
        mProgressBar.setThumb(thumb);
    }

    /**
     * The library's version builds a separate player in the window's content and returns it; this
     * one returns nothing and records this same view as the manager's fullWindowPlayer.
     */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        mIfCurrentIsFullscreen = true;
        if (statusBar && context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        GSYVideoManager.instance().fullWindowPlayer = this;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle);
        }
    }

    public void clearFullscreenLayout() {
        mIfCurrentIsFullscreen = false;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        GSYVideoManager.instance().fullWindowPlayer = null;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle);
        }
    }

    public View getStartButton() {
        return mStartButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /**
     * This setter and the three after it only store their flags; nothing in this stub reads them,
     * so rotation, landscape lock, animation and full-screen lock behave the same whatever is set.
     */
    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    @Override
    public void release() {
        if (mIfCurrentIsFullscreen) {
            clearFullscreenLayout();
        }
        super.release();
    }
}
