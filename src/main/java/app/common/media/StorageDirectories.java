/*
 * Returns the directory <package>/<rootPath> under the external storage root and creates it when
 * absent. It returns null when external storage is not mounted.
 */
package app.common.media;

import android.os.Environment;
import android.util.Log;

import app.cordova.BaseApplication;

import java.io.File;

public final class StorageDirectories {

    public static File getStorageDirectory(String rootPath) {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Log.e("StorageDirectories", "getStorageDirectory , SD Card nonexistence or mount fail !");
            return null;
        }

        String directoryPath = BaseApplication.instance.getPackageName() + "/" + rootPath;

        File file = new File(Environment.getExternalStorageDirectory(), directoryPath);
        if (!file.exists()) {
            // A failed mkdirs is only logged. The File is still returned, so callers may get a
            // path that does not exist.
            boolean success = file.mkdirs();
            if (!success) {
                Log.e("StorageDirectories", "getStorageDirectory , make directory fail !");
            }
        }

        return file;
    }
}
