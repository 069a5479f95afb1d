/*
 * Dialog button handler that closes the dialog and opens the system's app details settings screen,
 * so the user can grant a permission there by hand. The settings dialog uses it for its confirm
 * button.
 */
package app.common.media;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final PermissionRequester requester;

    public OpenSettingsListener(PermissionRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI carrying the activity's own package name selects which app's details
        // page opens.
        intent.setData(Uri.fromParts("package", requester.activity.getPackageName(), null));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        requester.activity.startActivity(intent);
    }
}
