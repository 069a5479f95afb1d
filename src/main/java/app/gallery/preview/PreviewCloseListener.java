/*
 * Click handler that closes the preview dialog it was built with.
 */
package app.gallery.preview;

import android.view.View;

public class PreviewCloseListener implements View.OnClickListener {
    public final ImagePreviewDialog previewFragment;

    public PreviewCloseListener(final ImagePreviewDialog fragment) {
        this.previewFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Uses plain dismiss, not the state-loss variant that the dialog's own dismissListener
        // uses.
        previewFragment.dismiss();
    }
}
