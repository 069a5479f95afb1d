/*
 * Dialog button handler that closes the dialog and resumes the pending Dexter permission request
 * held in its token. The rationale dialog uses it for its confirm button.
 */
package app.common.media;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

public class ContinueRequestListener implements DialogInterface.OnClickListener {
    public final PermissionToken token;

    public ContinueRequestListener(PermissionRequester requester, PermissionToken token) {
        this.token = token;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        token.continuePermissionRequest();
    }
}
