/*
 * Returns the app-specific external files directory path when external storage is mounted, else
 * the internal cache directory; BaseApplication.instance must be set before any call.
 */
package app.common.media;

import android.os.Environment;

import java.io.File;

import app.cordova.BaseApplication;

/**
 * 提供存储路径信息
 */
public class StorageUtils {

    public static String getCacheDirPath() {
        File cacheDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = BaseApplication.instance.getExternalFilesDir(null);
        } else {
            cacheDir = BaseApplication.instance.getCacheDir();
        }
        return cacheDir.getAbsolutePath();
    }
}
