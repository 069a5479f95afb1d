/*
 * Playback callback that records where the preview player stopped, copies that into its resume
 * position, and restores portrait when fullscreen ends.
 */
package app.gallery.preview;

import app.common.media.VideoCallbackAdapter;

public class GalleryVideoCallback extends VideoCallbackAdapter {
    public final PreviewVideoPlayer player;

    public GalleryVideoCallback(final PreviewVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClickStop(String url, Object... objects) {
        // Captures the position at the moment of stopping; onClickResume later copies it across.
        player.stopPosition = player.getCurrentPositionWhenPlaying();
    }

    @Override
    public void onClickResume(String url, Object... objects) {
        player.resumePosition = player.stopPosition;
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        // orientationUtils exists only after setUpVideo ran with a non-null video.
        if (player.orientationUtils != null) {
            player.orientationUtils.backToProtVideo();
        }
    }
}
