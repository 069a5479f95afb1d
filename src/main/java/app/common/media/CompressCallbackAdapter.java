package app.common.media;

import java.io.File;

/**
 * Forwards compression results to the selector callback.
 */
public final class CompressCallbackAdapter implements p.a.a.l_2 {
  public final h.f.a.a.n1.l_2 callback;

  public CompressCallbackAdapter(h.f.a.a.n1.l_2 callback) {
    this.callback = callback;
  }

  @Override public void onStart() {
  }

  /**
   * On success the callback receives the absolute path of the compressed file.
   */
  @Override
  public void a(String source, File compressFile) {
    j.o.c.g_2.c(source, "source");
    j.o.c.g_2.c(compressFile, "compressFile");

    if (callback != null) {
      callback.a(source, compressFile.getAbsolutePath());
    }
  }

  /**
   * On failure the callback receives null in place of a path, and the exception is not passed on.
   */
  @Override
  public void a(String source, Throwable e) {
    j.o.c.g_2.c(source, "source");
    j.o.c.g_2.c(e, "e");

    if (callback != null) {
      callback.a(source, null);
    }
  }
}
