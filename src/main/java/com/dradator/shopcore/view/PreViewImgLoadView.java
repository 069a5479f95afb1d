/*
 * Stacks two children in a FrameLayout: a centred spinner, then a full-size error image above it
 * that stays hidden until a caller makes errorView visible.
 */
package com.dradator.shopcore.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Overlay over a preview image: a spinner while it loads, and errorView when it fails.
 */
public class PreViewImgLoadView extends FrameLayout {
    public View errorView;

    /**
     * Delegates with null attributes, so both ways of building the view add the same two children.
     */
    public PreViewImgLoadView(Context context) {
        this(context, null);
    }

    public PreViewImgLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added first, so it sits underneath; it is never hidden itself, only covered once the
        // error view is shown.
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageView error = new ImageView(context);
        error.setImageResource(android.R.drawable.ic_menu_report_image);
        error.setScaleType(ImageView.ScaleType.CENTER);
        // opaque, so it covers the spinner
        error.setBackgroundColor(Color.BLACK);
        error.setVisibility(View.GONE);
        errorView = error;
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
