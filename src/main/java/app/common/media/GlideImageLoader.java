/*
 * Adapts the picture selector's image engine interface to Glide: plain and grid loads go through
 * FileUtils.loadImage, sized loads call Glide directly, and pause and resume forward to Glide for
 * the given context.
 */
package app.common.media;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.dradator.shopcore.model.ViewSize;

public final class GlideImageLoader implements ImageEngine {

    public static final class Companion {
        public static final Companion HOLDER = null;
        /**
         * One shared loader for callers that do not create their own; HOLDER is always null.
         */
        public static final GlideImageLoader INSTANCE = new GlideImageLoader();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        FileUtils.loadImage(url, imageView, null, false, true);
    }

    @Override
    public void resumeRequests(Context context) {
        if (context != null) {
            Glide.with(context).resumeRequests();
        }
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int width, int height) {
        // A null context or view makes the call a no-op instead of failing inside Glide.
        if (context != null && imageView != null) {
            Glide.with(context).load(url).override(width, height).into(imageView);
        }
    }

    @Override
    public void pauseRequests(Context context) {
        if (context != null) {
            Glide.with(context).pauseRequests();
        }
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells request a fixed 200x200 size.
        FileUtils.loadImage(url, imageView, new ViewSize(200, 200), true, true);

    }

}
