/*
 * Dexter listener for one permission that maps each outcome onto the held PermissionRequester. A
 * grant calls onGranted, a denial shows the settings dialog before onDenied, and a rationale
 * request shows the rationale dialog.
 */
package app.common.media;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class SinglePermissionCallback implements PermissionListener {
    public final PermissionRequester requester;

    /**
     * The requester must be non-null and carry a callback, because every handler below
     * dereferences them.
     */
    public SinglePermissionCallback(final PermissionRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        requester.callback.onGranted();
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        // The settings dialog for the denied permission is shown before onDenied runs.
        PermissionRequester.showSettingsDialog(requester, response.getPermissionName());
        requester.callback.onDenied();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Only the dialog is shown here; neither onGranted nor onDenied runs from this method.
        PermissionRequester.showRationaleDialog(requester, token);
    }
}
