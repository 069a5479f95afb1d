/*
 * Receives a bitmap from an image load, re-encodes it as JPEG until the encoded size fits
 * maxBytes, and passes a bitmap decoded from those bytes to the callback. When no bitmap can be
 * produced the callback's cancel() runs instead, as it does when the load is cleared. Only the
 * encoded JPEG size shrinks; the decoded bitmap keeps the source's width and height.
 */
package app.common.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;

/**
 * 用于压缩图片大小的工具
 */
public class BitmapCompressTarget extends CustomTarget {
    /**
     * Limit on the JPEG byte count, not on the decoded bitmap's memory; zero or less yields no
     * result.
     */
    public final int maxBytes;
    public final ResultCallback callback;

    public BitmapCompressTarget(int maxBytes, ResultCallback callback) {
        this.maxBytes = maxBytes;
        this.callback = callback;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        callback.cancel();
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // A null result (zero-sized source, non-positive limit or undecodable bytes) becomes
        // cancel().
        Bitmap result = compressBitmap((Bitmap) resource, maxBytes);
        //对该图片进行处理
        if (result != null) {
            callback.onResult(result);
        } else {
            callback.cancel();
        }
    }

    /**
     * 把当前Bitmap压缩到指定大小
     *
     * @param src      资源Bitmap
     * @param maxBytes 最大大小
     * @return 压缩后的Bitmap
     */
    private Bitmap compressBitmap(Bitmap src, int maxBytes) {
        Bitmap bitmapOut = null;
        int width = src.getWidth();
        int height = src.getHeight();
        if (width != 0 && height != 0 && maxBytes > 0) {
            Log.d("yc压缩图片", "压缩前大小" + src.getByteCount());
            byte[] bytesOut = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //质量压缩
            int quality = 100;
            // At quality 100 an image that already fits is kept without searching; JPEG drops any
            // alpha channel.
            src.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            if (baos.size() <= maxBytes) {
                bytesOut = baos.toByteArray();
            } else {
                baos.reset();
                src.compress(Bitmap.CompressFormat.JPEG, 0, baos);
                // 此处确定当质量为0时，图像大小是否小于maxBytes，确保二分有效
                if (baos.size() < maxBytes) {
                    //压缩率
                    int start = 0;
                    int end = 100;
                    int mid = 0;
                    // Binary search over quality; e.g. if qualities up to 40 fit, mid goes 50, 24,
                    // 37, 43, 40, 41 and end stops at 40.
                    while (start < end) {
                        mid = (start + end) / 2;
                        baos.reset();
                        src.compress(Bitmap.CompressFormat.JPEG, mid, baos);
                        int curSize = baos.size();
                        if (curSize == maxBytes) {
                            break;
                        } else if (curSize > maxBytes) {
                            end = mid - 1;
                        } else {
                            start = mid + 1;
                        }
                    }
                    // the last quality tried was too large: take the one below it, which the search found small enough
                    if (end == mid - 1) {
                        baos.reset();
                        src.compress(Bitmap.CompressFormat.JPEG, Math.max(start - 1, 0), baos);
                    }
                    bytesOut = baos.toByteArray();
                } else {
                    // Even quality 0 is not below maxBytes, so the quality-0 bytes are used and
                    // may exceed the limit.
                    bytesOut = baos.toByteArray();
                }
            }

            // src stays with the image loader, which may hand it out again from its cache

            bitmapOut = BitmapFactory.decodeByteArray(bytesOut, 0, bytesOut.length);
            Log.d("yc压缩图片", "压缩后大小" + bytesOut.length);
        }
        return bitmapOut;
    }
}
