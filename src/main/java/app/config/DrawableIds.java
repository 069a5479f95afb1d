/*
 * Gathers the drawable resource ids the rest of the code uses, so callers name a constant here
 * instead of reading the resource class themselves.
 */
package app.config;

import com.jalrevo.shopcambodia.R;

/** Drawable ids the code reads, from the generated R. */
public final class DrawableIds {
    /**
     * FileUtils.loadImage shows this drawable while an image loads, but only when its placeholder
     * flag is true.
     */
    public static final int bg_holder_common = R.drawable.bg_holder_common;
    public static final int bg_top_corners = R.drawable.bg_top_corners;
    public static final int ic_check = R.drawable.ic_check;
    public static final int ic_copy = R.drawable.ic_copy;
    public static final int prod_detail_video_view_thumb = R.drawable.prod_detail_video_view_thumb;
    public static final int prod_home = R.drawable.prod_home;
    public static final int prod_home_luxury = R.drawable.prod_home_luxury;
    public static final int prod_video_pause_normal = R.drawable.prod_video_pause_normal;
    public static final int prod_video_play_normal = R.drawable.prod_video_play_normal;
    /**
     * Field names match the resource names exactly, spelling included, so a renamed drawable
     * breaks the build here instead of at run time.
     */
    public static final int short_video_seekbar_porgress_style = R.drawable.short_video_seekbar_porgress_style;
    /**
     * The tab icons sit together here only because the fields are kept in alphabetical order.
     */
    public static final int tab_cart = R.drawable.tab_cart;
    public static final int tab_category = R.drawable.tab_category;
    public static final int tab_home = R.drawable.tab_home;
    public static final int tab_productall = R.drawable.tab_productall;
    public static final int tab_user = R.drawable.tab_user;
}
