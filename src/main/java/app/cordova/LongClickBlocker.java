package app.cordova;

import android.view.View;

import com.dradator.shopcore.ui.CordovaFragment;

/**
 * Consumes long clicks on the fragment's web view, so no text selection or context menu starts.
 */
public class LongClickBlocker implements View.OnLongClickListener {

    public final CordovaFragment fragment;

    public LongClickBlocker(CordovaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks the long click as handled, which stops the default action.
        return true;
    }
}
