/*
 * Copies a local file or content URI into a newly created file under the given directory. It then
 * reports the copy's path, or null, to the callback under the source string.
 */
package app.common.media;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.basic.PictureContentResolver;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.PictureFileUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * file copying implementations
 */
public final class FileCopier implements UriToFileTransformEngine {
  @Override
  public void onUriToFileAsyncTransform(Context context, String sourceFile, String destinationDirectory, OnKeyValueResultCallbackListener callback) {
    // With no callback, nothing is copied.
    if (callback != null) {
      String userFileUri = null;

      try {
        // HTTP sources are never copied, so they are reported with a null path.
        if (!PictureMimeType.isHasHttp(sourceFile)) {
          String destinationFile = PictureFileUtils.createFilePath(context, destinationDirectory, "");
          // content uris are opened through the resolver, plain paths as files
          // the source is closed here too when the destination cannot be opened
          try (InputStream source = PictureMimeType.isContent(sourceFile) ? PictureContentResolver.openInputStream(context, Uri.parse(sourceFile)) : new FileInputStream(sourceFile)) {
            // Only a successful write sets the result; a failed write or any caught exception
            // leaves it null.
            if (PictureFileUtils.writeFileFromIS(source, new FileOutputStream(destinationFile))) {
              userFileUri = destinationFile;
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      // Reached on every path once a callback exists, so each request gets exactly one answer.
      callback.onCallback(sourceFile, userFileUri);
    }
  }
}
