package app.common.media;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dradator.shopcore.model.ViewSize;

public final class GlideImageLoader implements h.f.a.a.k1.f_2 {

    public static final class Companion {
        public static final Companion HOLDER = null;
        public static final GlideImageLoader INSTANCE = new GlideImageLoader();
    }

    @Override
    public void a(Context context, String url, ImageView imageView) {
        FileUtils.loadImage(url, imageView, null, false, true);
    }

    @Override
    public void a(Context context) {
        if (context != null) {
            Glide.with(context).resumeRequests();
        }
    }

    @Override
    public void a(Context context, ImageView imageView, String url, int width, int height) {
        if (context != null && imageView != null) {
            Glide.with(context).load(url).override(width, height).into(imageView);
        }
    }

    @Override
    public void b(Context context) {
        if (context != null) {
            Glide.with(context).pauseRequests();
        }
    }

    @Override
    public void b(Context context, String url, ImageView imageView) {
    }

    @Override
    public void c(Context context, String url, ImageView imageView) {
        FileUtils.loadImage(url, imageView, new ViewSize(200, 200), true, true);

    }

}
