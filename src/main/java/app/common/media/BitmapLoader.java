/*
 * Loads an image from a URL as a bitmap with Glide, or reports failure straight away when there is
 * no URL. The caller's BitmapLoadCallback goes along with the request so it can receive the
 * outcome.
 */
package app.common.media;

import android.content.Context;

import com.bumptech.glide.Glide;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapLoader {

    /**
     * 由Glide加载图片并通过回调返回结果
     * @param context 需要上下文环境
     * @param url 图片地址
     * @param callback 加载结果的回调
     */
    public static void loadBitmap(final Context context, final String url, final BitmapLoadCallback callback) {
        // A null context throws here, before the URL is checked.
        Intrinsics.checkNotNullParameter(context, "context");
        // A null or empty URL never reaches Glide; a non-null callback is told false
        // synchronously.
        if (url == null || url.isEmpty()) {
            if (callback != null) {
                callback.onResult(false);
            }
        } else {
            // Loading is asynchronous; the GalleryImageTarget built from the context and callback
            // receives the bitmap.
            Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new GalleryImageTarget(context, callback));
        }
    }

    public interface BitmapLoadCallback{
        void onResult(boolean success);
    }
}
