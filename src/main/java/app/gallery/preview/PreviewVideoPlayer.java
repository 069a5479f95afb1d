/*
 * GSY player subclass used as the gallery's video page. setUpVideo wires the thumbnail, source,
 * GalleryVideoCallback, OrientationUtils, fullscreen click handling and a half-volume start. The
 * overrides trim the default controls, redraw the start icon, and report control visibility
 * through an optional VisibilityListener. Start clicks reset the volume, and taps on the surface
 * while playing are forwarded to surfaceClickListener, each before the library's own handling.
 * stopPosition and resumePosition are written by GalleryVideoCallback.
 */
package app.gallery.preview;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dradator.shopcore.model.VideoEntity;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import app.config.ColorIds;
import app.config.DrawableIds;
import app.config.ViewIds;
import app.common.media.FileUtils;

public class PreviewVideoPlayer extends NormalGSYVideoPlayer {
    /**
     * Copied from stopPosition when the user resumes.
     */
    public long resumePosition;
    public long stopPosition;
    /**
     * Cast to Activity in setUpVideo, so it must be an Activity whenever a video is set up.
     */
    public Context context;
    /**
     * Null until setUpVideo runs with a non-null video.
     */
    public OrientationUtils orientationUtils;

    /**
     * Called only for surface taps while the video is playing.
     */
    public View.OnClickListener surfaceClickListener = null;

    public VisibilityListener visibilityListener;

    /**
     * Hides controls and the lock button; navigation keys are hidden only when the library's
     * hide-key, fullscreen and show-key flags are all true.
     */
    public void hideAllChrome() {
        hideAllWidget();
        setViewShowState(mLockScreen, GONE);
        if (mHideKey && mIfCurrentIsFullscreen && mShowVKey) {
            CommonUtil.hideNavKey(context);
        }
    }

    /**
     * After the library hides its widgets, the listener's onShow is notified.
     */
    @Override
    public void hideAllWidget() {
        super.hideAllWidget();
        if (visibilityListener != null) {
            visibilityListener.onShow();
        }
    }

    @Override
    public void showPauseCover() {
        super.showPauseCover();
        if (visibilityListener != null) {
            visibilityListener.onShow();
        }
    }

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    public PreviewVideoPlayer(Context context) {
        super(context);
        this.context = context;
    }

    // 设置封面、播放地址、回调和音量；首页时直接开始播放
    public void setUpVideo(VideoEntity video, int seekOnStart, int currentIndex) {
        // With a null video nothing is set up, leaving orientationUtils and the fullscreen handler
        // unset.
        if (video == null) {
            return;
        }
        ImageView thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FileUtils.loadImage(video.thumbUrl, thumbView, null, false, true);
        setThumbImageView(thumbView);
        String title = video.title;
        // A null title falls back to a fixed built-in default string.
        setUp(video.videoUrl, true, null, title == null ? "\u5c0f\u89c6\u9891" : title);
        setVideoAllCallBack(new GalleryVideoCallback(this));
        orientationUtils = new OrientationUtils((Activity) context, this);
        // Disabled so the screen only rotates through the fullscreen button.
        orientationUtils.setEnable(false);
        getFullscreenButton().setOnClickListener(new FullscreenClickListener(this));
        // Seek position and auto-start are applied only when an audio manager exists.
        if (mAudioManager != null) {
            int maxVol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Volume becomes half the maximum, truncated: a maximum of 15 gives 7.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVol * 0.5), 0);
            setSeekOnStart(seekOnStart);
            // Only the first page auto-starts, matching the dialog's page-0 video rule.
            if (currentIndex == 0) {
                clickStartIcon();
            }
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        Debuger.enable();
        // The fullscreen button starts hidden here, although setUpVideo still attaches its click
        // handler.
        getBackButton().setVisibility(GONE);
        getTitleTextView().setVisibility(GONE);
        getFullscreenButton().setVisibility(GONE);
        setBottomShowProgressBarDrawable(getResources().getDrawable(DrawableIds.short_video_seekbar_porgress_style),
            getResources().getDrawable(DrawableIds.prod_detail_video_view_thumb));
        mBottomContainer.setBackgroundColor(ContextCompat.getColor(getContext(), ColorIds.transparent));
        this.setRotateViewAuto(false);
        this.setLockLand(false);
        this.setShowFullAnimation(false);
        this.setNeedLockFull(true);
    }

    @Override
    public void onClick(View v) {
        // The volume reset runs before super.onClick starts playback, so every start click plays
        // at half volume.
        if (v.getId() == ViewIds.start) {
            if (mAudioManager != null) {
                int maxVol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVol * 0.5), 0);
            }
        }
        else if (v.getId() == R.id.surface_container && mCurrentState == GSYVideoView.CURRENT_STATE_PLAYING) {
            // Surface taps reach this listener only while playing, and super.onClick still runs
            // afterwards.
            if (surfaceClickListener != null) {
                surfaceClickListener.onClick(v);
            }
        }
        super.onClick(v);
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        // Reads visibility after super toggled it: a visible bottom bar calls onHide, a hidden one
        // calls onShow.
        if (mBottomContainer != null && visibilityListener != null) {
            if (mBottomContainer.getVisibility() == VISIBLE) {
                visibilityListener.onHide();
            }
            else {
                visibilityListener.onShow();
            }
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    public void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // Only the playing state shows the pause icon; error and every other state show the
            // play icon.
            if (mCurrentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                imageView.setImageResource(DrawableIds.prod_video_pause_normal);
            }
            else if (mCurrentState == GSYVideoView.CURRENT_STATE_ERROR) {
                imageView.setImageResource(DrawableIds.prod_video_play_normal);
            }
            else {
                imageView.setImageResource(DrawableIds.prod_video_play_normal);
            }
        }
    }

    /**
     * Told when the player's controls change visibility.
     */
    public interface VisibilityListener {
        void onHide();

        void onShow();
    }
}
