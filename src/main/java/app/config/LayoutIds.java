/*
 * Gathers the layout resource ids the rest of the code inflates, so callers name a constant here
 * instead of reading the resource class themselves.
 */
package app.config;

import com.jalrevo.shopcambodia.R;

/** Layout ids the code reads, from the generated R. */
public final class LayoutIds {
    /**
     * Each field mirrors one layout file under the same name; adding a layout that the code
     * inflates means adding a field here with that name.
     */
    public static final int activity_debug = R.layout.activity_debug;
    public static final int activity_single_page = R.layout.activity_single_page;
    public static final int activity_tab = R.layout.activity_tab;
    public static final int dialog_debug = R.layout.dialog_debug;
    public static final int dialog_save_pic = R.layout.dialog_save_pic;
    public static final int dialog_share = R.layout.dialog_share;
    public static final int fragment_image_video_preview = R.layout.fragment_image_video_preview;
    public static final int fragment_log = R.layout.fragment_log;
    public static final int item_log = R.layout.item_log;
    public static final int layout_preview_img = R.layout.layout_preview_img;
    public static final int titlebar_default = R.layout.titlebar_default;
    public static final int v_tab_item = R.layout.v_tab_item;
}
