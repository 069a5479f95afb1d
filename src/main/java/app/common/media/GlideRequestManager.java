/*
 * Makes Glide hand out GlideRequestBuilder requests. as(Class) builds every request directly,
 * while the asX, load and download overrides call the parent, which routes through as, and then
 * cast the result. Default options that are not already AppRequestOptions are converted before the
 * parent stores them, so each later request starts from that class.
 */
package app.common.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Request manager that hands out GlideRequestBuilder requests.
 */
public class GlideRequestManager extends RequestManager {
  /**
   * The listener is added to every request this manager starts.
   */
  @Override public RequestManager addDefaultRequestListener(RequestListener<Object> requestListener) {
    return (GlideRequestManager) super.addDefaultRequestListener(requestListener);
  }

  @Override public RequestBuilder as(Class resourceClass) {
    // The single construction point: asBitmap, asDrawable, asFile, asGif and downloadOnly in the
    // parent all reach this, which is why their casts hold.
    return new GlideRequestBuilder<>(glide, this, resourceClass, context);
  }

  @Override public RequestBuilder asBitmap() {
    return (GlideRequestBuilder) super.asBitmap();
  }

  @Override public RequestBuilder asDrawable() {
    return (GlideRequestBuilder) super.asDrawable();
  }

  @Override public RequestBuilder asFile() {
    return (GlideRequestBuilder) super.asFile();
  }

  @Override public RequestBuilder asGif() {
    return (GlideRequestBuilder) super.asGif();
  }

  /**
   * Shortcut for downloadOnly followed by load of the model.
   */
  @Override public RequestBuilder download(Object model) {
    return (GlideRequestBuilder) super.download(model);
  }

  @Override public RequestBuilder downloadOnly() {
    return (GlideRequestBuilder) super.downloadOnly();
  }

  /**
   * Each load starts a Drawable request with the given model.
   */
  @Override public RequestBuilder load(Bitmap bitmap) {
    return (GlideRequestBuilder) super.load(bitmap);
  }

  @Override public RequestBuilder load(Drawable drawable) {
    return (GlideRequestBuilder) super.load(drawable);
  }

  @Override public RequestBuilder load(Uri uri) {
    return (GlideRequestBuilder) super.load(uri);
  }

  @Override public RequestBuilder load(File file) {
    return (GlideRequestBuilder) super.load(file);
  }

  @Override public RequestBuilder load(Integer integer) {
    return (GlideRequestBuilder) super.load(integer);
  }

  @Override public RequestBuilder load(Object o) {
    return (GlideRequestBuilder) super.load(o);
  }

  @Override public RequestBuilder load(String s) {
    return (GlideRequestBuilder) super.load(s);
  }

  @Deprecated @Override public RequestBuilder load(URL url) {
    return (GlideRequestBuilder) super.load(url);
  }

  @Override public RequestBuilder load(byte[] bytes) {
    return (GlideRequestBuilder) super.load(bytes);
  }

  public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
      Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * Merges into the current defaults; synchronized like the parent so concurrent updates do not
   * interleave.
   */
  @Override public synchronized GlideRequestManager applyDefaultRequestOptions(RequestOptions requestOptions) {
    return (GlideRequestManager) super.applyDefaultRequestOptions(requestOptions);
  }

  /**
   * Replaces the defaults outright rather than merging.
   */
  @Override public synchronized GlideRequestManager setDefaultRequestOptions(RequestOptions requestOptions) {
    return (GlideRequestManager) super.setDefaultRequestOptions(requestOptions);
  }

  @Override public void setRequestOptions(RequestOptions toSet) {
    // Make sure that our options are always of the correct type.
    if (toSet instanceof AppRequestOptions) {
      super.setRequestOptions(toSet);
    } else {
      // Copies the given options into a new AppRequestOptions, so requests keep the same settings
      // in that type.
      super.setRequestOptions(new AppRequestOptions().apply(toSet));
    }
  }

}
