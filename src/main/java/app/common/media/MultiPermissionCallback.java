/*
 * Dexter listener for a request covering several permissions that reports back through the
 * PermissionRequester it holds. The requester's callback gets onGranted or onDenied, and the
 * requester's static helpers show the settings and rationale dialogs.
 */
package app.common.media;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class MultiPermissionCallback implements MultiplePermissionsListener {
    public final PermissionRequester requester;

    public MultiPermissionCallback(final PermissionRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // Grants are counted, not matched by name: with 3 permissions requested and 2 granted, 2
        // differs from 3, so the denied branch runs.
        if (report.getGrantedPermissionResponses().size() == requester.permissions.length) {
            requester.callback.onGranted();
        } else {
            // A settings dialog is shown for every denied permission, then onDenied is called once.
            for (PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
                PermissionRequester.showSettingsDialog(requester, response.getPermissionName());
            }
            requester.callback.onDenied();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // The token goes to the requester's rationale dialog helper; no result callback runs from
        // this method.
        PermissionRequester.showRationaleDialog(requester, token);
    }
}
