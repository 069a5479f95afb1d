package app.jsbridge;

import app.gallery.preview.ImagePreviewDialog;

/**
 * Position listener for previews opened from the page; the video position is not used.
 */
public final class NoOpPermissionListener implements ImagePreviewDialog.PositionListener {
    /**
     * One shared instance serves every preview, since it keeps no state.
     */
    public static final NoOpPermissionListener INSTANCE = new NoOpPermissionListener();

    @Override
    public void onPosition(int position) {
    }
}
