/*
 * Full-screen dialog fragment that pages through preview images and an optional video. onCreate
 * takes a PreviewBuilder out of the arguments. onViewCreated builds the optional
 * PreviewVideoPlayer, the pager adapter and a PageChangeListener that keeps the "n/total"
 * indicator and currentIndex current. Page 0 is the video page: onResume and onPause toggle its
 * playback by clicking the player's start button. onDestroyView reports the final position through
 * the static positionListener and releases the player.
 */
package app.gallery.preview;

import android.animation.Animator;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dradator.shopcore.model.VideoEntity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import app.config.LayoutIds;
import app.config.StyleIds;
import app.config.ViewIds;
import app.imageviewer.PreviewPagerAdapter;
import app.common.media.PageIndexListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewDialog extends DialogFragment {
    public ViewPager pager;
    public TextView indicatorText;
    public PreviewBuilder builder;
    public ImageView closeButton;
    public PreviewVideoPlayer videoPlayer;
    public int currentIndex;

    /**
     * Stays null when no builder arrived, so PageChangeListener can only run once onViewCreated
     * has set it.
     */
    public PreviewPagerAdapter adapter = null;
    /**
     * Static and shared by every instance; it must be set before a dialog holding a video destroys
     * its view.
     */
    public static PositionListener positionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the two-argument inflate, so the inflated layout is attached to the container.
        View view = inflater.inflate(LayoutIds.fragment_image_video_preview, container);
        pager = view.findViewById(ViewIds.vp_image_preview);
        indicatorText = view.findViewById(ViewIds.tv_image_preview_indicator);
        closeButton = view.findViewById(ViewIds.iv_prod_detail_close);
        closeButton.setOnClickListener(new PreviewCloseListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only page 0 holds the video, so another visible page leaves playback untouched.
        if (pager.getCurrentItem() == 0 && videoPlayer != null) {
            int curState = videoPlayer.getCurrentState();
            if (curState == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE
                || curState == GSYVideoView.CURRENT_STATE_PAUSE
                || curState == GSYVideoView.CURRENT_STATE_NORMAL) {
                // The start button toggles playback, so clicking it in a completed, paused or idle
                // state starts playing; it also passes through the player's onClick, which resets
                // the volume to half.
                videoPlayer.getStartButton().performClick();  //开始播放
                videoPlayer.hideAllChrome();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: only a playing video on page 0 gets paused, so a paused one is not
        // restarted by the toggle.
        if (pager.getCurrentItem() == 0 && videoPlayer != null) {
            int curState = videoPlayer.getCurrentState();
            if (curState == GSYVideoView.CURRENT_STATE_PLAYING) {
                videoPlayer.getStartButton().performClick();  //暂停播放
                videoPlayer.hideAllChrome();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (builder != null) {
            indicatorText.getPaint().setFakeBoldText(true);

            //设置当前页
            currentIndex = builder.startIndex;

            //如果有视频
            if (builder.video != null) {
                videoPlayer = new PreviewVideoPlayer(getActivity());
                // Passing currentIndex lets the player start playing at once only when the dialog
                // opens on page 0.
                videoPlayer.setUpVideo(builder.video, builder.seekOnStart, currentIndex);
            }
            // dismissListener and the possibly null videoPlayer are handed to the adapter along
            // with the image URLs.
            adapter = new PreviewPagerAdapter(getActivity(), builder.images, dismissListener, videoPlayer);
            pager.setAdapter(adapter);
            pager.setCurrentItem(builder.startIndex);
            // The video takes one page more than the image list, so all pages stay alive: 4 images
            // with a video give a limit of 5.
            pager.setOffscreenPageLimit(videoPlayer != null ? builder.images.size() + 1 : builder.images.size());
            pager.addOnPageChangeListener(new PageChangeListener(this));
            // Shows a 1-based position over the adapter's count, e.g. startIndex 2 with 5 pages
            // shows "3/5".
            indicatorText.setText(String.format("%d/%d", currentIndex + 1, adapter.getCount()));
        }
        // Runs even without a builder, turning the shared player manager's mute off.
        GSYVideoManager.instance().setNeedMute(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Both dimensions are set to MATCH_PARENT so the dialog window fills the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.CENTER);

        //使用这个属性必须位于setContentView（）之前，否则会报错
        win.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);        //点击空白处消失
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, StyleIds.PRODUCT_PIC);
        // getArguments must be non-null here; a missing key simply yields a null builder.
        builder = (PreviewBuilder) getArguments().getSerializable("extra_gallery_pic_builder");
        if (builder != null) {
            // With the key removed, a recreated fragment reads a null builder and onViewCreated
            // skips all page setup.
            getArguments().remove("extra_gallery_pic_builder");
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoPlayer != null) {
            // Reads the position before release, since the player is torn down afterwards.
            positionListener.onPosition(videoPlayer.getCurrentPositionWhenPlaying());
            videoPlayer.release();
        }
    }

    public View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Unlike the close button's dismiss, this variant does not fail when state has already
            // been saved.
            dismissAllowingStateLoss();
        }
    };

    /**
     * Carries the launch settings into the arguments Bundle, so every field it holds must be
     * serializable.
     */
    public static class PreviewBuilder implements Serializable {
        public List<String> images = new ArrayList<>();
        public PageIndexListener pageListener;
        public VideoEntity video;
        public int startIndex;
        public int seekOnStart;
    }

    /**
     * Receives the video position when the dialog's view is destroyed.
     */
    public interface PositionListener {
        void onPosition(int position);
    }
}
