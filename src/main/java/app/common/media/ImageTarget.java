/*
 * Shows a Glide drawable in an ImageView and reports each lifecycle event to an optional
 * PlaceholderStub. Each override lets the parent update the view first, then forwards start,
 * failure, stop or the loaded drawable.
 */
package app.common.media;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageTarget extends DrawableImageViewTarget {
    /**
     * May be null; every forward checks it, so the target then works as a plain image view target.
     */
    public final PlaceholderStub callback;

    public ImageTarget(ImageView view, PlaceholderStub callback) {
        super(view);
        this.callback = callback;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (callback != null) {
            callback.onLoadFailed(errorDrawable);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (callback != null) {
            callback.onStop();
        }
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        super.onResourceReady(resource, transition);
        if (callback != null) {
            callback.onResourceReady(resource);
        }
    }
}
