/*
 * Holds integer ids for animation resources as public static final ints, one per animation name,
 * for use wherever an animation resource id is expected. Most are compile-time constants, so their
 * values are copied into every class that reads them. Three are blank finals set in the static
 * block and read from this class at run time. The values rise by one in declaration order, except
 * for one skipped pair after the tooltip exit id.
 */
package app.config;

/**
 * The class is final and has no instance state, so it only groups the ids below.
 */
public final class AnimResources {
  public static final int abc_fade_in = 2130771968;

  public static final int abc_fade_out = 2130771969;

  public static final int abc_grow_fade_in_from_bottom = 2130771970;

  public static final int abc_popup_enter = 2130771971;

  public static final int abc_popup_exit = 2130771972;

  public static final int abc_shrink_fade_out_from_bottom = 2130771973;

  public static final int abc_slide_in_bottom = 2130771974;

  public static final int abc_slide_in_top = 2130771975;

  public static final int abc_slide_out_bottom = 2130771976;

  public static final int abc_slide_out_top = 2130771977;

  public static final int abc_tooltip_enter = 2130771978;

  public static final int abc_tooltip_exit = 2130771979;

  /**
   * The numbering jumps by two here: abc_tooltip_exit is 2130771979 and this id is 2130771982, so
   * 2130771980 and 2130771981 are not assigned in this class.
   */
  public static final int anim_bottom_in = 2130771982;

  public static final int anim_bottom_out = 2130771983;

  public static final int anim_left_in = 2130771984;

  public static final int anim_left_out = 2130771985;

  /**
   * This is a blank final with no initializer, so Java requires it to be assigned exactly once in
   * the static block. That block sets it to 2130771986, between anim_left_out and the checkbox
   * ids.
   */
  public static final int anim_right_in;

  public static final int anim_right_out;

  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771988;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771989;

  public static final int btn_checkbox_to_checked_icon_null_animation = 2130771990;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771991;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771992;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771993;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771994;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771995;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771996;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771997;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771998;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771999;

  public static final int design_bottom_sheet_slide_in = 2130772000;

  public static final int design_bottom_sheet_slide_out = 2130772001;

  public static final int design_snackbar_in = 2130772002;

  public static final int design_snackbar_out = 2130772003;

  public static final int fragment_fast_out_extra_slow_in = 2130772004;

  /**
   * This is also a blank final. The static block gives it 2130772005, the slot between
   * fragment_fast_out_extra_slow_in and photo_gallery_dialog_enter_anim.
   */
  public static final int net_load_anim;

  public static final int photo_gallery_dialog_enter_anim = 2130772006;

  public static final int photo_gallery_dialog_exit_anim = 2130772007;

  public static final int ps_anim_album_dismiss = 2130772008;

  public static final int ps_anim_album_show = 2130772009;

  public static final int ps_anim_alpha_enter = 2130772010;

  public static final int ps_anim_alpha_exit = 2130772011;

  public static final int ps_anim_anticipate_interpolator = 2130772012;

  public static final int ps_anim_down_out = 2130772013;

  public static final int ps_anim_enter = 2130772014;

  public static final int ps_anim_exit = 2130772015;

  public static final int ps_anim_fade_in = 2130772016;

  public static final int ps_anim_fade_out = 2130772017;

  public static final int ps_anim_fall_enter = 2130772018;

  public static final int ps_anim_layout_fall_enter = 2130772019;

  public static final int ps_anim_modal_in = 2130772020;

  public static final int ps_anim_modal_out = 2130772021;

  public static final int ps_anim_overshoot_interpolator = 2130772022;

  public static final int ps_anim_up_in = 2130772023;

  public static final int slide_in_right = 2130772024;

  public static final int slide_left_in = 2130772025;

  public static final int slide_left_out = 2130772026;

  public static final int slide_out_right = 2130772027;

  public static final int slide_right_in = 2130772028;

  public static final int slide_right_out = 2130772029;

  static {
    // Because these three are assigned here and not at declaration, they are not constant
    // expressions. They cannot serve as switch case labels, and a changed value reaches callers
    // without recompiling them.
    anim_right_in = 2130771986;
    anim_right_out = 2130771987;
    net_load_anim = 2130772005;
  }
}
