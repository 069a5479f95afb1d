/*
 * Gathers the view ids that the code looks up inside its inflated layouts, so callers name a
 * constant here instead of reading the resource class themselves.
 */
package app.config;

import com.jalrevo.shopcambodia.R;

/** View ids the code reads, from the generated R. */
public final class ViewIds {
    /**
     * Fields are kept in alphabetical order of the resource name, so a new id goes in its sorted
     * place.
     */
    public static final int ad_btn_submit = R.id.ad_btn_submit;
    public static final int ad_et_domain = R.id.ad_et_domain;
    public static final int ad_et_mch_id = R.id.ad_et_mch_id;
    public static final int ad_rb_cdf = R.id.ad_rb_cdf;
    public static final int ad_rb_cdf_hk = R.id.ad_rb_cdf_hk;
    public static final int ad_rb_shop = R.id.ad_rb_shop;
    public static final int ad_rg = R.id.ad_rg;
    public static final int ad_switch = R.id.ad_switch;
    public static final int ad_tv_scan = R.id.ad_tv_scan;
    public static final int ad_tv_setting = R.id.ad_tv_setting;
    /**
     * An id only finds a view inside a layout that declares it; findViewById with an id that the
     * inflated layout lacks returns null, so a moved view must keep its id in the new layout.
     */
    public static final int am_tl = R.id.am_tl;
    public static final int am_vp = R.id.am_vp;
    public static final int asp_drag = R.id.asp_drag;
    public static final int asp_fragment = R.id.asp_fragment;
    public static final int at_drag = R.id.at_drag;
    public static final int dd_clear = R.id.dd_clear;
    public static final int dd_hide = R.id.dd_hide;
    public static final int dd_tl = R.id.dd_tl;
    public static final int dd_vp = R.id.dd_vp;
    public static final int ds_iv_close = R.id.ds_iv_close;
    public static final int ds_tv_copy_link = R.id.ds_tv_copy_link;
    public static final int ds_tv_save_pic = R.id.ds_tv_save_pic;
    public static final int ds_tv_wechat = R.id.ds_tv_wechat;
    public static final int dsp_iv_pic = R.id.dsp_iv_pic;
    public static final int dsp_tv_save = R.id.dsp_tv_save;
    public static final int fl_recycler = R.id.fl_recycler;
    public static final int fl_tl = R.id.fl_tl;
    public static final int il_iv = R.id.il_iv;
    public static final int il_line = R.id.il_line;
    public static final int il_tv = R.id.il_tv;
    public static final int iv_prod_detail_close = R.id.iv_prod_detail_close;
    public static final int previewImgLoadView = R.id.previewImgLoadView;
    /**
     * Names are copied from the resources exactly as they stand, so renaming a view id in a layout
     * means renaming its field here too.
     */
    public static final int start = R.id.start;
    public static final int touch_view = R.id.touch_view;
    public static final int tv_image_preview_indicator = R.id.tv_image_preview_indicator;
    public static final int vp_image_preview = R.id.vp_image_preview;
    public static final int vt_iv_icon = R.id.vt_iv_icon;
    public static final int vt_tv_count = R.id.vt_tv_count;
    public static final int vt_tv_title = R.id.vt_tv_title;
}
