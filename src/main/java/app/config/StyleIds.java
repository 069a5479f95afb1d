package app.config;

import com.jalrevo.shopcambodia.R;

/** Style ids the code reads, from the generated R. */
public final class StyleIds {
    /**
     * Style ids copied from R; each name must match the style resource exactly.
     */
    public static final int PRODUCT_PIC = R.style.PRODUCT_PIC;
    public static final int push_bottom_dialog_style = R.style.push_bottom_dialog_style;
}
