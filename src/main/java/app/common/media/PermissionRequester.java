/*
 * Asks for one or more Android runtime permissions through the Dexter library as soon as it is
 * constructed, and builds the two dialogs the permission flow shows. The rationale dialog lets the
 * user continue or cancel a pending request through its token. The settings dialog sends the user
 * to the app's settings page. The callback interface carries the grant and deny outcomes and the
 * rationale text, and enabled gates only the settings dialog.
 */
package app.common.media;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;

import app.config.StringIds;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;

public class PermissionRequester {

    public Activity activity;

    public PermissionCallback callback;

    public String[] permissions;

    public boolean enabled = true;


    public interface PermissionCallback {
        void onGranted();

        void onDenied();

        /**
         * Returns a string resource id for the rationale message; 0 means the dialog shows no
         * message.
         */
        int getRationaleMessageId();
    }

    public PermissionRequester(Activity activity, PermissionCallback callback, String... permissions) {
        this.activity = activity;
        this.callback = callback;
        this.permissions = permissions;

        // If any of the three is missing, the fields are still set but no request is made.
        if (this.activity == null || this.callback == null || this.permissions == null) {
            return;
        }

        // Exactly one permission uses the single-permission listener. Any other count, including
        // none, goes to the multi-permission path.
        if (permissions.length == 1) {
            Dexter.withContext(activity).withPermission(this.permissions[0]).withListener(new SinglePermissionCallback(this)).check();
        } else {
            Dexter.withContext(activity).withPermissions(this.permissions).withListener(new MultiPermissionCallback(this)).check();
        }
    }


    public static void showRationaleDialog(PermissionRequester requester, PermissionToken token) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requester.activity);
        if (requester.callback.getRationaleMessageId() != 0) {
            builder.setMessage(requester.callback.getRationaleMessageId());
        }
        builder.setTitle(StringIds.need_this_permission);
        builder.setCancelable(true);
        builder.setPositiveButton(StringIds.confirm, new ContinueRequestListener(requester, token));
        builder.setNegativeButton(StringIds.cancel, new CancelRequestListener(requester, token));
        builder.create();
        builder.show();
    }

    public static void showSettingsDialog(PermissionRequester requester, String permissionName) {
        if (!requester.enabled) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requester.activity);
        String permissionStringName = "";
        // Only camera, storage and fine location have names. Any other permission leaves an empty
        // name in the title.
        switch (permissionName) {
            case Manifest.permission.CAMERA:
                permissionStringName = requester.activity.getString(StringIds.camera);
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionStringName = requester.activity.getString(StringIds.storage);
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                permissionStringName = requester.activity.getString(StringIds.location);
                break;
        }
        builder.setTitle(requester.activity.getString(StringIds.open_setting, permissionStringName));
        builder.setPositiveButton(StringIds.confirm, new OpenSettingsListener(requester));
        builder.setNegativeButton(StringIds.cancel, new DismissListener(requester));
        builder.create();
        builder.show();
    }
}
