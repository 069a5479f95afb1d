/*
 * Dialog button handler that only closes the dialog. The settings dialog uses it as its cancel
 * button.
 */
package app.common.media;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    public DismissListener(PermissionRequester requester) {
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
