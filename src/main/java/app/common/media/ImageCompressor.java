package app.common.media;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import top.zibin.luban.Luban;

/**
 * Compression engine that compresses every source image and reports each result to the callback.
 */
public final class ImageCompressor implements CompressFileEngine {
  @Override
  public void onStartCompress(Context context, ArrayList<Uri> images, OnKeyValueResultCallbackListener callback) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(images, "source");
    Intrinsics.checkNotNullParameter(callback, "call");

    // Each source is queued with its position in the list, so results can be matched back to their
    // inputs. Images under 100 KB are not compressed; the tasks run one at a time.
    Luban.with(context)
        .load(images)
        .ignoreBy(100)
        .setRenameListener(CompressFileNameGenerator.instance)
        .setCompressListener(new CompressCallbackAdapter(callback))
        .launch();
  }
}
