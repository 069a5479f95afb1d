/*
 * Saves a decoded bitmap to the shared image collection and reports true or false to the optional
 * callback. Before Android Q it inserts through insertImage, reads back the stored file path and
 * asks the media scanner to index it. From Q on it creates a DCIM row through the content resolver
 * and writes PNG bytes into it. A failed load reports false with no save. Each call reports at
 * most once, and not at all if a non-I/O exception escapes.
 */
package app.common.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.common.media.BitmapLoader.BitmapLoadCallback;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Gallery download and save image callback target
 */
public final class GalleryImageTarget extends CustomTarget<Bitmap> {
  /**
   * Must be non-null when a bitmap arrives; onResourceReady checks it before use.
   */
  public final Context context;
  /**
   * Optional; every result report is skipped when it is null.
   */
  public final BitmapLoadCallback callback;

  @Override
  public void onLoadCleared(Drawable placeholder) {
  }

  @Override
  public void onLoadFailed(Drawable errorDrawable) {
    if (callback != null) {
      callback.onResult(false);
    }
  }

  @Override public void onResourceReady(Bitmap resource, Transition transition) {
    Bitmap image = resource;
    Intrinsics.checkNotNullParameter(resource, "resource");
    Intrinsics.checkNotNullParameter(context, "context");
    long imageTime = System.currentTimeMillis();
    // Local time in yyyyMMdd-HHmmss form, so two saves in the same second ask for the same display
    // name.
    String timeText = (new SimpleDateFormat("yyyyMMdd-HHmmss")).format(new Date(imageTime));
    String displayName = String.format("pic_%s.png", timeText);
    // Set on every failure branch and checked once at the end, so false is reported in one place.
    boolean isNeedSendCallback = false;
    Uri saveUri;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      // insertImage returns null when the insert fails, which is reported as a failed save.
      String inserted = MediaStore.Images.Media.insertImage(context.getContentResolver(), image, displayName, "desc");
      if (inserted == null) {
        isNeedSendCallback = true;
      } else {
        saveUri = Uri.parse(inserted);
        Intrinsics.checkNotNullExpressionValue(saveUri, "Uri.parse(insertImage)");
        ContentResolver contentResolver = context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "context.contentResolver");
        // The _data column holds the file-system path of the inserted row.
        final String[] columns = {"_data"};
        String realPath;
        Cursor cursor = contentResolver.query(saveUri, columns, null, null, null);
        if (cursor != null) {
          int columnIndex = cursor.getColumnIndex(columns[0]);
          cursor.moveToFirst();
          // Reads the first row; a null path makes the following check throw.
          realPath = cursor.getString(columnIndex);
          Intrinsics.checkNotNullExpressionValue(realPath, "cursor?.getString(columnIndex)");
          cursor.close();
        } else {
          realPath = "";
        }
        // An empty path, as when the query returns no cursor, counts as a failed save.
        if (realPath.length() != 0) {
          File file = new File(realPath);
          context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
          if (callback != null) {
            callback.onResult(true);
          }
        } else {
          isNeedSendCallback = true;
        }
      }
    } else {
      ContentValues contentValues = new ContentValues();
      contentValues.put("relative_path", Environment.DIRECTORY_DCIM);
      contentValues.put("_display_name", displayName);
      contentValues.put("mime_type", "image/png");
      // MediaStore keeps date_added in seconds, so 12345 ms becomes 12.
      contentValues.put("date_added", imageTime / 1000);
      contentValues.put("is_pending", 0);
      ContentResolver contentResolver = context.getContentResolver();
      Intrinsics.checkNotNullExpressionValue(contentResolver, "context.contentResolver");
      saveUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
      if (saveUri != null) {
        // Preset so that an I/O failure below, once caught, ends in a false result.
        isNeedSendCallback = true;
        try {
          OutputStream out = contentResolver.openOutputStream(saveUri);
          try {
            if (!image.compress(Bitmap.CompressFormat.PNG, 100, out)) {
              throw new IOException("Failed to compress");
            }
          } catch (Throwable cause) {
            // close the stream, keeping the original failure, then rethrow it
            CloseableKt.closeFinally(out, cause);
            throw cause;
          }
          CloseableKt.closeFinally(out, null);
          // Reuses the values object holding only the fields to change, so the earlier ones are
          // not written again.
          contentValues.clear();
          contentValues.put("is_pending", 0);
          contentValues.putNull("date_expires");
          contentResolver.update(saveUri, contentValues, null, null);
          if (callback != null) {
            callback.onResult(true);
          }
          // Returning here skips the failure report at the end.
          return;
        } catch (IOException e) {
          // Removes the half-written row so a failed save leaves no empty entry, then falls
          // through to report false.
          contentResolver.delete(saveUri, null, null);
          Log.d("Exception", e.toString());
        }
      } else {
        isNeedSendCallback = true;
      }
    }

    if (isNeedSendCallback && callback != null) {
      callback.onResult(false);
    }

  }

  public GalleryImageTarget(Context context, BitmapLoadCallback callback) {
    this.context = context;
    this.callback = callback;
  }
}
