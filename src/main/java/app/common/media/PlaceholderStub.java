package app.common.media;

import android.graphics.drawable.Drawable;

/**
 * Base whose methods are not meant to be called; each one throws a NullPointerException.
 */
public class PlaceholderStub {
  public void onStart() {
    // "throw null" raises a NullPointerException, so subclasses must override any of these that
    // get called.
    throw null;
  }

  public void onResourceReady(Drawable drawable) {
    throw null;
  }

  public void onStop() {
    throw null;
  }

  public void onLoadFailed(Drawable drawable) {
    throw null;
  }
}
