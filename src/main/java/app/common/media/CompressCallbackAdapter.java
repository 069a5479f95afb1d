/*
 * Relays each compression outcome to a key/value callback keyed by the source string. On success
 * the value is the absolute path of the compressed file, and on error it is null.
 */
package app.common.media;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import top.zibin.luban.OnNewCompressListener;

/**
 * Forwards compression results to the selector callback.
 */
public final class CompressCallbackAdapter implements OnNewCompressListener {
  /**
   * May be null, in which case results are dropped.
   */
  public final OnKeyValueResultCallbackListener callback;

  public CompressCallbackAdapter(OnKeyValueResultCallbackListener callback) {
    this.callback = callback;
  }

  @Override public void onStart() {
  }

  @Override
  public void onSuccess(String source, File compressFile) {
    // Both checks throw on a null argument before the callback runs.
    Intrinsics.checkNotNullParameter(source, "source");
    Intrinsics.checkNotNullParameter(compressFile, "compressFile");

    if (callback != null) {
      callback.onCallback(source, compressFile.getAbsolutePath());
    }
  }

  @Override
  public void onError(String source, Throwable e) {
    Intrinsics.checkNotNullParameter(source, "source");
    Intrinsics.checkNotNullParameter(e, "e");

    if (callback != null) {
      // A null value tells the receiver that this source has no compressed file.
      callback.onCallback(source, null);
    }
  }
}
