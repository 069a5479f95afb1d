package app.common.media;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Compression engine that compresses every source image and reports each result to the callback.
 */
public final class ImageCompressor implements h.f.a.a.k1.b {
  @Override
  public void a(Context context, ArrayList<Uri> images, h.f.a.a.n1.l_2 callback) {
    j.o.c.g_2.c(context, "context");
    j.o.c.g_2.c(images, "source");
    j.o.c.g_2.c(callback, "call");

    // Each source is queued with its position in the list, so results can be matched back to their
    // inputs.
    p.a.a.j_2.a builder = new p.a.a.j_2.a(context);
    Iterator source = images.iterator();
    int iIndex = -1;

    while(source.hasNext()) {
      Object item = source.next();
      iIndex++;
      if (item instanceof String) {
        builder.j.add(new p.a.a.h_2(builder, (String)item, iIndex));
      } else if (item instanceof File) {
        builder.j.add(new p.a.a.g_2(builder, (File)item, iIndex));
      } else {
        if (!(item instanceof Uri)) {
          // Any other type stops the whole batch before anything is queued.
          throw new IllegalArgumentException("Incoming data type exception, it must be String, File, Uri or Bitmap");
        }
        builder.j.add(new p.a.a.i_2(builder, (Uri)item, iIndex));
      }
    }

    // This value is set before the compressor is built, because the constructor reads the builder.
    builder.e = 100;
    builder.f = CompressFileNameGenerator.instance;
    builder.h = new CompressCallbackAdapter(callback);
    p.a.a.j_2 compress = new p.a.a.j_2(builder, null);
    Context context_ = builder.a;
    List<p.a.a.e_2> taskList = compress.l;
    // The tasks run one at a time on the serial executor, and each one is removed once it is
    // queued.
    if (taskList != null && taskList.size() != 0) {
      Iterator it = compress.l.iterator();

      while(it.hasNext()) {
        p.a.a.e_2 taskList_ = (p.a.a.e_2)it.next();
        AsyncTask.SERIAL_EXECUTOR.execute(new p.a.a.f_2(compress, context_, taskList_));
        it.remove();
      }
    } else {
      // An empty list reports a NullPointerException to both listeners, and no task is started.
      p.a.a.k_2 exceptionListener = compress.i;
      if (exceptionListener != null) {
        exceptionListener.a(-1, new NullPointerException("image file cannot be null"));
      }

      p.a.a.l_2 completeListener = compress.j;
      if (completeListener != null) {
        completeListener.a("", new NullPointerException("image file cannot be null"));
      }
    }

  }
}
