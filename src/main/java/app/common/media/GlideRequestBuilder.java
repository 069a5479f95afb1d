/*
 * Subclasses Glide's RequestBuilder so that chained option, model and listener calls hand back an
 * instance of this class rather than the base type. Each override calls the parent and casts the
 * result. The parent returns the same builder or a copy made by clone, and clone here keeps the
 * runtime class, so every cast holds. Two constructors mirror the parent's: one starts a fresh
 * request from a manager, and one copies another builder's state under a new transcode class.
 * applyOptions and clone add return types that keep the generic parameter.
 */
package app.common.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * Request builder whose chained calls keep returning this subclass.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {
  /**
   * Adds a listener alongside any already set, unlike listener, which replaces them.
   */
  @Override public RequestBuilder addListener(RequestListener requestListener) {
    return (GlideRequestBuilder) super.addListener(requestListener);
  }

  /**
   * Merges the given options into this builder's own.
   */
  @Override public RequestBuilder apply(BaseRequestOptions options) {
    return (GlideRequestBuilder) super.apply(options);
  }

  /**
   * Option setters return BaseRequestOptions in the parent; the cast holds because the parent
   * returns this same builder.
   */
  @Override public BaseRequestOptions centerCrop() {
    return (GlideRequestBuilder) super.centerCrop();
  }

  @Override public BaseRequestOptions centerInside() {
    return (GlideRequestBuilder) super.centerInside();
  }

  @Override public BaseRequestOptions circleCrop() {
    return (GlideRequestBuilder) super.circleCrop();
  }

  @Override public BaseRequestOptions decode(Class aClass) {
    return (GlideRequestBuilder) super.decode(aClass);
  }

  @Override public BaseRequestOptions disallowHardwareConfig() {
    return (GlideRequestBuilder) super.disallowHardwareConfig();
  }

  /**
   * Chooses which of source and decoded data is kept in the disk cache.
   */
  @Override public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return (GlideRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
  }

  /**
   * Turns off the transition animation when the resource is shown.
   */
  @Override public BaseRequestOptions dontAnimate() {
    return (GlideRequestBuilder) super.dontAnimate();
  }

  @Override public BaseRequestOptions dontTransform() {
    return (GlideRequestBuilder) super.dontTransform();
  }

  @Override public BaseRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
    return (GlideRequestBuilder) super.downsample(downsampleStrategy);
  }

  @Override public BaseRequestOptions encodeFormat(Bitmap.CompressFormat compressFormat) {
    return (GlideRequestBuilder) super.encodeFormat(compressFormat);
  }

  @Override public BaseRequestOptions encodeQuality(int quality) {
    return (GlideRequestBuilder) super.encodeQuality(quality);
  }

  /**
   * error(RequestBuilder) runs the given request when this one fails; error(Object) builds that
   * request from a model.
   */
  @Override public RequestBuilder error(RequestBuilder requestBuilder) {
    return (GlideRequestBuilder) super.error(requestBuilder);
  }

  @Override public RequestBuilder error(Object o) {
    return (GlideRequestBuilder) super.error(o);
  }

  /**
   * A fallback is shown when the model is null, while a placeholder shows during loading.
   */
  @Override public BaseRequestOptions fallback(int resourceId) {
    return (GlideRequestBuilder) super.fallback(resourceId);
  }

  @Override public BaseRequestOptions fallback(Drawable drawable) {
    return (GlideRequestBuilder) super.fallback(drawable);
  }

  @Override public BaseRequestOptions fitCenter() {
    return (GlideRequestBuilder) super.fitCenter();
  }

  /**
   * Preferred bitmap config for decoding, such as RGB_565 to use half the memory per pixel of
   * ARGB_8888.
   */
  @Override public BaseRequestOptions format(DecodeFormat decodeFormat) {
    return (GlideRequestBuilder) super.format(decodeFormat);
  }

  /**
   * Time is in microseconds: 2000000 selects the frame two seconds into a video.
   */
  @Override public BaseRequestOptions frame(long frameTimeMicros) {
    return (GlideRequestBuilder) super.frame(frameTimeMicros);
  }

  /**
   * Builds a File-typed request that shares this builder's state and only fetches the source data
   * into the cache.
   */
  @Override public RequestBuilder getDownloadOnlyRequest() {
    return new GlideRequestBuilder<>(File.class, this).applyOptions(DOWNLOAD_ONLY_OPTIONS);
  }

  /**
   * Replaces any listeners set earlier with this one.
   */
  @Override public RequestBuilder listener(RequestListener requestListener) {
    return (GlideRequestBuilder) super.listener(requestListener);
  }

  /**
   * Each load overload sets the model to fetch and returns the builder for further chaining; a
   * later load replaces the earlier model.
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

  /**
   * Accepts any model type that Glide has a loader registered for.
   */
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

  /**
   * When true, the request fails instead of fetching a resource missing from the caches.
   */
  @Override public BaseRequestOptions onlyRetrieveFromCache(boolean flag) {
    return (GlideRequestBuilder) super.onlyRetrieveFromCache(flag);
  }

  /**
   * The optional variants skip resource types the transformation cannot handle instead of failing
   * on them.
   */
  @Override public BaseRequestOptions optionalCenterCrop() {
    return (GlideRequestBuilder) super.optionalCenterCrop();
  }

  @Override public BaseRequestOptions optionalCenterInside() {
    return (GlideRequestBuilder) super.optionalCenterInside();
  }

  @Override public BaseRequestOptions optionalCircleCrop() {
    return (GlideRequestBuilder) super.optionalCircleCrop();
  }

  @Override public BaseRequestOptions optionalFitCenter() {
    return (GlideRequestBuilder) super.optionalFitCenter();
  }

  @Override public BaseRequestOptions optionalTransform(Transformation transformation) {
    return (GlideRequestBuilder) super.optionalTransform(transformation);
  }

  @Override public BaseRequestOptions optionalTransform(Class aClass, Transformation transformation) {
    return (GlideRequestBuilder) super.optionalTransform(aClass, transformation);
  }

  /**
   * A single size is used for both sides, so override(200) asks for 200x200 pixels.
   */
  @Override public BaseRequestOptions override(int size) {
    return (GlideRequestBuilder) super.override(size);
  }

  @Override public BaseRequestOptions override(int width, int height) {
    return (GlideRequestBuilder) super.override(width, height);
  }

  @Override public BaseRequestOptions placeholder(int resourceId) {
    return (GlideRequestBuilder) super.placeholder(resourceId);
  }

  @Override public BaseRequestOptions placeholder(Drawable drawable) {
    return (GlideRequestBuilder) super.placeholder(drawable);
  }

  @Override public BaseRequestOptions priority(Priority priority) {
    return (GlideRequestBuilder) super.priority(priority);
  }

  @Override public BaseRequestOptions set(Option option, Object o) {
    return (GlideRequestBuilder) super.set(option, o);
  }

  /**
   * Changes the cache key so the same model can be reloaded when its content changes.
   */
  @Override public BaseRequestOptions signature(Key key) {
    return (GlideRequestBuilder) super.signature(key);
  }

  /**
   * The parent rejects values outside 0 to 1; 0.5 on a 200x200 target loads 100x100.
   */
  @Override public BaseRequestOptions sizeMultiplier(float multiplier) {
    return (GlideRequestBuilder) super.sizeMultiplier(multiplier);
  }

  @Override public BaseRequestOptions skipMemoryCache(boolean skip) {
    return (GlideRequestBuilder) super.skipMemoryCache(skip);
  }

  @Override public BaseRequestOptions theme(Resources.Theme theme) {
    return (GlideRequestBuilder) super.theme(theme);
  }

  /**
   * The thumbnail overloads start a smaller request in parallel, shown until the full request
   * finishes.
   */
  @Override public RequestBuilder thumbnail(float sizeMultiplier) {
    return (GlideRequestBuilder) super.thumbnail(sizeMultiplier);
  }

  @Override public RequestBuilder thumbnail(RequestBuilder requestBuilder) {
    return (GlideRequestBuilder) super.thumbnail(requestBuilder);
  }

  @Override public RequestBuilder thumbnail(List list) {
    return (GlideRequestBuilder) super.thumbnail(list);
  }

  @SafeVarargs @Override public final RequestBuilder thumbnail(RequestBuilder... requestBuilders) {
    return (GlideRequestBuilder) super.thumbnail(requestBuilders);
  }

  /**
   * Timeout is in milliseconds.
   */
  @Override public BaseRequestOptions timeout(int timeoutMs) {
    return (GlideRequestBuilder) super.timeout(timeoutMs);
  }

  @Override public BaseRequestOptions transform(Transformation transformation) {
    return (GlideRequestBuilder) super.transform(transformation);
  }

  /**
   * Several transformations passed at once are applied in order as one combined transformation; a
   * later call replaces them.
   */
  @Override public BaseRequestOptions transform(Transformation[] transformations) {
    return (GlideRequestBuilder) super.transform(transformations);
  }

  @Override public BaseRequestOptions transform(Class aClass, Transformation transformation) {
    return (GlideRequestBuilder) super.transform(aClass, transformation);
  }

  @Deprecated @Override public BaseRequestOptions transforms(Transformation[] transformations) {
    return (GlideRequestBuilder) super.transforms(transformations);
  }

  @Override public RequestBuilder transition(TransitionOptions transitionOptions) {
    return (GlideRequestBuilder) super.transition(transitionOptions);
  }

  @Override public BaseRequestOptions useAnimationPool(boolean flag) {
    return (GlideRequestBuilder) super.useAnimationPool(flag);
  }

  @Override public BaseRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideRequestBuilder) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  /**
   * Used by the manager's as(Class) to start a new request of the given type.
   */
  public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Copies the state of another builder under a new transcode class, as getDownloadOnlyRequest
   * does.
   */
  public GlideRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * Same merge as apply, but the return type keeps the generic parameter so callers need no cast.
   */
  public GlideRequestBuilder<TranscodeType> applyOptions(BaseRequestOptions<?> options) {
    return (GlideRequestBuilder<TranscodeType>) super.apply(options);
  }

  /**
   * Copies the builder's options and state; the copy has this same runtime class.
   */
  @Override public GlideRequestBuilder<TranscodeType> clone() {
    return (GlideRequestBuilder<TranscodeType>) super.clone();
  }
}
