/*
 * Click handler for the preview player's fullscreen button that rotates through the player's
 * OrientationUtils and then opens the player's fullscreen window.
 */
package app.gallery.preview;

import android.view.View;

public class FullscreenClickListener implements View.OnClickListener {
    public final PreviewVideoPlayer player;

    public FullscreenClickListener(PreviewVideoPlayer player) {
        this.player = player;
    }

    /**
     * Relies on orientationUtils being set, which setUpVideo does before it attaches this
     * listener.
     */
    @Override
    public void onClick(View view) {
        //直接横屏
        player.orientationUtils.resolveByClick();

        //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
        player.startWindowFullscreen(player.context, true, true);
    }
}
