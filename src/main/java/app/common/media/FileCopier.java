package app.common.media;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * file copying implementations
 */
public final class FileCopier implements h.f.a.a.k1.l_2 {
  @Override
  public void a(Context context, String sourceFile, String destinationDirectory, h.f.a.a.n1.l_2 callback) {
    if (callback != null) {
      String userFileUri = null;

      try {
        // When the check fails, or the copy throws, the callback still runs, with null as its
        // result.
        if (!g.r.u.m(sourceFile)) {
          // This is where the copy goes inside the destination directory.
          String destinationFile = g.r.u.a(context, "", destinationDirectory, "");
          // content uris are opened through the resolver, plain paths as files
          if (g.r.u.a(g.r.u.i(sourceFile) ? g.r.u.a(context, Uri.parse(sourceFile)) : new FileInputStream(sourceFile),
              new FileOutputStream(destinationFile))) {
            userFileUri = destinationFile;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      // The callback always runs, even when no copy was made.
      callback.a(sourceFile, userFileUri);
    }
  }
}
