/*
 * Holds the integer ids of string resources as public static final int fields, so other classes
 * can refer to a string by name through this class. Most fields get their value in the declaration
 * and are compile-time constants, which javac copies into each class that reads them. Twenty-two
 * are blank finals assigned in the static initializer, so they are read from this class at run
 * time instead. Together the 213 fields cover the consecutive range 2131623936 to 2131624148, each
 * value used once, listed mostly from highest to lowest.
 */
package app.config;

/**
 * string资源id整形值映射类
 */
public final class StringIds {

    /**
     * Ids rise with the alphabetical order of the names, so reading down the list walks the names
     * from z back to a. zxing_msg_default_status holds the top value, 2131624148, and
     * abc_action_bar_home_description at the bottom holds 2131623936.
     */
    public static final int zxing_msg_default_status = 2131624148;
    public static final int zxing_msg_camera_framework_bug = 2131624147;
    public static final int zxing_button_ok = 2131624146;
    public static final int zxing_app_name = 2131624145;
    /**
     * This is a blank final whose value, 2131624144, one below zxing_app_name, is set in the
     * static block. It is therefore not a constant expression and cannot serve as a switch case
     * label or an annotation value, unlike the initialized fields around it.
     */
    public static final int upgrade;
    public static final int unsupported_function;
    public static final int titlebar_search_hint = 2131624142;
    public static final int title_notifications = 2131624141;
    public static final int title_home = 2131624140;
    public static final int title_dashboard = 2131624139;
    public static final int title_activity_tabbar = 2131624138;
    public static final int title_activity_singlepage = 2131624137;
    public static final int title_activity_debug = 2131624136;
    public static final int tips_not_wifi_confirm = 2131624135;
    public static final int tips_not_wifi_cancel = 2131624134;
    public static final int tips_not_wifi = 2131624133;
    /**
     * The five tab_bar fields are blank finals that take the consecutive values 2131624128
     * (tab_bar_cart) to 2131624132 (tab_bar_user) from the static block. Because they are not
     * constant expressions, code that branches on them needs if-else rather than a switch.
     */
    public static final int tab_bar_user;
    public static final int tab_bar_productall;
    public static final int tab_bar_home;
    public static final int tab_bar_category;
    public static final int tab_bar_cart;
    public static final int storage;
    public static final int status_bar_notification_info_overflow = 2131624126;
    public static final int share_wechat = 2131624125;
    public static final int share_save = 2131624124;
    public static final int share_link = 2131624123;
    public static final int share = 2131624122;
    public static final int select_browser;
    public static final int search_menu_title = 2131624120;
    public static final int save_suc;
    public static final int save_fail;
    /**
     * The ps_ run spans 2131624042 (ps_all_audio) to 2131624117 (ps_webp_tag), which is 2131624117
     * - 2131624042 + 1 = 76 ids, one per field, with no gaps.
     */
    public static final int ps_webp_tag = 2131624117;
    public static final int ps_warning = 2131624116;
    public static final int ps_video_toast = 2131624115;
    public static final int ps_video_error = 2131624114;
    public static final int ps_use_sound = 2131624113;
    public static final int ps_use_camera = 2131624112;
    public static final int ps_tape = 2131624111;
    public static final int ps_take_picture = 2131624110;
    public static final int ps_stop_audio = 2131624109;
    public static final int ps_send_num = 2131624108;
    public static final int ps_send = 2131624107;
    public static final int ps_select_video_min_second = 2131624106;
    public static final int ps_select_video_max_second = 2131624105;
    public static final int ps_select_no_support = 2131624104;
    public static final int ps_select_min_size = 2131624103;
    public static final int ps_select_max_size = 2131624102;
    public static final int ps_select_audio_min_second = 2131624101;
    public static final int ps_select_audio_max_second = 2131624100;
    public static final int ps_select = 2131624099;
    public static final int ps_save_video_error = 2131624098;
    public static final int ps_save_success = 2131624097;
    public static final int ps_save_image_error = 2131624096;
    public static final int ps_save_audio_error = 2131624095;
    public static final int ps_rule = 2131624094;
    public static final int ps_record_video = 2131624093;
    public static final int ps_quit_audio = 2131624092;
    public static final int ps_prompt_video_content = 2131624091;
    public static final int ps_prompt_image_content = 2131624090;
    public static final int ps_prompt_audio_content = 2131624089;
    public static final int ps_prompt = 2131624088;
    public static final int ps_preview_num = 2131624087;
    public static final int ps_preview_image_num = 2131624086;
    public static final int ps_preview = 2131624085;
    public static final int ps_please_select = 2131624084;
    public static final int ps_please = 2131624083;
    public static final int ps_play_audio = 2131624082;
    public static final int ps_photograph = 2131624081;
    public static final int ps_pause_audio = 2131624080;
    public static final int ps_original_image = 2131624079;
    public static final int ps_not_crop_data = 2131624078;
    public static final int ps_min_video_num = 2131624077;
    public static final int ps_min_img_num = 2131624076;
    public static final int ps_min_audio_num = 2131624075;
    public static final int ps_message_video_max_num = 2131624074;
    public static final int ps_message_max_num = 2131624073;
    public static final int ps_message_audio_max_num = 2131624072;
    public static final int ps_long_chart = 2131624071;
    public static final int ps_know = 2131624070;
    public static final int ps_jurisdiction = 2131624069;
    public static final int ps_go_setting = 2131624068;
    public static final int ps_gif_tag = 2131624067;
    public static final int ps_error = 2131624066;
    public static final int ps_empty_title = 2131624065;
    public static final int ps_empty_audio_title = 2131624064;
    public static final int ps_empty = 2131624063;
    public static final int ps_editor = 2131624062;
    public static final int ps_done_front_num = 2131624061;
    public static final int ps_done = 2131624060;
    public static final int ps_default_original_image = 2131624059;
    public static final int ps_data_null = 2131624058;
    public static final int ps_data_exception = 2131624057;
    public static final int ps_current_week = 2131624056;
    public static final int ps_current_month = 2131624055;
    public static final int ps_confirm = 2131624054;
    public static final int ps_completed = 2131624053;
    public static final int ps_choose_min_seconds = 2131624052;
    public static final int ps_choose_max_seconds = 2131624051;
    public static final int ps_choose_limit_seconds = 2131624050;
    public static final int ps_cancel = 2131624049;
    public static final int ps_camera_roll_num = 2131624048;
    public static final int ps_camera_roll = 2131624047;
    public static final int ps_camera = 2131624046;
    public static final int ps_audio_error = 2131624045;
    public static final int ps_audio_empty = 2131624044;
    public static final int ps_audio = 2131624043;
    public static final int ps_all_audio = 2131624042;
    /**
     * press_again_exit fills the single slot 2131624041 between path_password_strike_through
     * (2131624040) and ps_all_audio (2131624042). Its value comes from the static block.
     */
    public static final int press_again_exit;
    public static final int path_password_strike_through = 2131624040;
    public static final int path_password_eye_mask_visible = 2131624039;
    public static final int path_password_eye_mask_strike_through = 2131624038;
    public static final int path_password_eye = 2131624037;
    public static final int password_toggle_content_description = 2131624036;
    public static final int open_setting;
    public static final int no_url = 2131624034;
    public static final int no_net = 2131624033;
    public static final int need_this_permission;
    public static final int mtrl_chip_close_icon_content_description = 2131624031;
    public static final int location;
    /**
     * The library_zxingandroidembedded_ fields occupy 2131624021 to 2131624029, nine ids for nine
     * fields. The listing leaves descending order here: licenseId is 2131624028 yet sits below
     * libraryDescription (2131624024).
     */
    public static final int library_zxingandroidembedded_repositoryLink = 2131624029;
    public static final int library_zxingandroidembedded_libraryWebsite = 2131624027;
    public static final int library_zxingandroidembedded_libraryVersion = 2131624026;
    public static final int library_zxingandroidembedded_libraryName = 2131624025;
    public static final int library_zxingandroidembedded_libraryDescription = 2131624024;
    /**
     * licenseId's value still fits the alphabetical rule, since licenseId sorts after
     * libraryWebsite (2131624027) and before repositoryLink (2131624029). Only its place in the
     * listing differs.
     */
    public static final int library_zxingandroidembedded_licenseId = 2131624028;
    public static final int library_zxingandroidembedded_isOpenSource = 2131624023;
    public static final int library_zxingandroidembedded_authorWebsite = 2131624022;
    public static final int library_zxingandroidembedded_author = 2131624021;
    public static final int jump_ad = 2131624020;
    public static final int ijkplayer_dummy = 2131624019;
    public static final int hide_bottom_view_on_scroll_behavior = 2131624018;
    public static final int has_new_version;
    public static final int fab_transformation_sheet_behavior = 2131624016;
    public static final int fab_transformation_scrim_behavior = 2131624015;
    /**
     * The exo_track_ fields take 2131623998 through 2131624014, seventeen ids, with exo_item_list
     * at 2131623997 just below them.
     */
    public static final int exo_track_unknown = 2131624014;
    public static final int exo_track_surround_7_point_1 = 2131624013;
    public static final int exo_track_surround_5_point_1 = 2131624012;
    public static final int exo_track_surround = 2131624011;
    public static final int exo_track_stereo = 2131624010;
    public static final int exo_track_selection_title_video = 2131624009;
    public static final int exo_track_selection_title_text = 2131624008;
    public static final int exo_track_selection_title_audio = 2131624007;
    public static final int exo_track_selection_none = 2131624006;
    public static final int exo_track_selection_auto = 2131624005;
    public static final int exo_track_role_supplementary = 2131624004;
    public static final int exo_track_role_commentary = 2131624003;
    public static final int exo_track_role_closed_captions = 2131624002;
    public static final int exo_track_role_alternate = 2131624001;
    public static final int exo_track_resolution = 2131624000;
    public static final int exo_track_mono = 2131623999;
    public static final int exo_track_bitrate = 2131623998;
    public static final int exo_item_list = 2131623997;
    /**
     * The exo_download_ fields run from 2131623991 (completed) to 2131623996 (removing), six
     * consecutive ids.
     */
    public static final int exo_download_removing = 2131623996;
    public static final int exo_download_notification_channel_name = 2131623995;
    public static final int exo_download_failed = 2131623994;
    public static final int exo_download_downloading = 2131623993;
    public static final int exo_download_description = 2131623992;
    public static final int exo_download_completed = 2131623991;
    /**
     * The exo_controls_ fields run from 2131623975 to 2131623990, sixteen ids. download_browser,
     * just below them, takes 2131623974 from the static block.
     */
    public static final int exo_controls_vr_description = 2131623990;
    public static final int exo_controls_stop_description = 2131623989;
    public static final int exo_controls_shuffle_on_description = 2131623988;
    public static final int exo_controls_shuffle_off_description = 2131623987;
    public static final int exo_controls_show = 2131623986;
    public static final int exo_controls_rewind_description = 2131623985;
    public static final int exo_controls_repeat_one_description = 2131623984;
    public static final int exo_controls_repeat_off_description = 2131623983;
    public static final int exo_controls_repeat_all_description = 2131623982;
    public static final int exo_controls_previous_description = 2131623981;
    public static final int exo_controls_play_description = 2131623980;
    public static final int exo_controls_pause_description = 2131623979;
    public static final int exo_controls_next_description = 2131623978;
    public static final int exo_controls_hide = 2131623977;
    public static final int exo_controls_fullscreen_description = 2131623976;
    public static final int exo_controls_fastforward_description = 2131623975;
    /**
     * download_browser, copy_suc, confirm, cancel and camera are blank finals. Together with the
     * initialized fields between them they fill 2131623967 to 2131623974 without a gap, so a new
     * id placed here has to avoid these numbers to keep each value used once.
     */
    public static final int download_browser;
    public static final int define_zxingandroidembedded = 2131623973;
    public static final int copy_suc;
    public static final int confirm;
    public static final int character_counter_pattern = 2131623970;
    public static final int character_counter_content_description = 2131623969;
    public static final int cancel;
    public static final int camera;
    public static final int bottom_sheet_behavior = 2131623966;
    public static final int appbar_scrolling_view_behavior = 2131623965;
    public static final int app_version = 2131623964;
    /**
     * app_name, 2131623963, is assigned in the static block and sits directly above the abc_ run.
     * app_version is the next value up, at 2131623964.
     */
    public static final int app_name;
    /**
     * The abc_ run is the bottom of the range: 27 fields from 2131623936 to 2131623962.
     */
    public static final int abc_toolbar_collapse_description = 2131623962;
    public static final int abc_shareactionprovider_share_with_application = 2131623961;
    public static final int abc_shareactionprovider_share_with = 2131623960;
    public static final int abc_searchview_description_voice = 2131623959;
    public static final int abc_searchview_description_submit = 2131623958;
    public static final int abc_searchview_description_search = 2131623957;
    public static final int abc_searchview_description_query = 2131623956;
    public static final int abc_searchview_description_clear = 2131623955;
    public static final int abc_search_hint = 2131623954;
    public static final int abc_prepend_shortcut_label = 2131623953;
    public static final int abc_menu_sym_shortcut_label = 2131623952;
    public static final int abc_menu_space_shortcut_label = 2131623951;
    public static final int abc_menu_shift_shortcut_label = 2131623950;
    public static final int abc_menu_meta_shortcut_label = 2131623949;
    public static final int abc_menu_function_shortcut_label = 2131623948;
    public static final int abc_menu_enter_shortcut_label = 2131623947;
    public static final int abc_menu_delete_shortcut_label = 2131623946;
    public static final int abc_menu_ctrl_shortcut_label = 2131623945;
    public static final int abc_menu_alt_shortcut_label = 2131623944;
    public static final int abc_capital_on = 2131623943;
    public static final int abc_capital_off = 2131623942;
    public static final int abc_activitychooserview_choose_application = 2131623941;
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    public static final int abc_action_mode_done = 2131623939;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_action_bar_up_description = 2131623937;
    /**
     * This is the lowest id in the class. Counting fields upward from here, the n-th field above
     * mostly holds 2131623936 + n (abc_action_bar_up_description, one up, is 2131623937). The
     * exceptions are the five library_zxingandroidembedded_ fields from licenseId up to
     * libraryWebsite, which are shifted by licenseId's placement.
     */
    public static final int abc_action_bar_home_description = 2131623936;


    static {
        {
            // Assigns the 22 blank finals. Java's definite-assignment rules require each to be set
            // exactly once here, so deleting or duplicating a line is a compile error. The inner
            // pair of braces only opens a nested block and changes nothing. The assignments run
            // when the class is first initialized, before any of these fields can be read.
            upgrade = 2131624144;
            unsupported_function = 2131624143;
            tab_bar_user = 2131624132;
            tab_bar_productall = 2131624131;
            tab_bar_home = 2131624130;
            tab_bar_category = 2131624129;
            tab_bar_cart = 2131624128;
            storage = 2131624127;
            select_browser = 2131624121;
            save_suc = 2131624119;
            save_fail = 2131624118;
            press_again_exit = 2131624041;
            open_setting = 2131624035;
            need_this_permission = 2131624032;
            location = 2131624030;
            has_new_version = 2131624017;
            download_browser = 2131623974;
            copy_suc = 2131623972;
            confirm = 2131623971;
            cancel = 2131623968;
            camera = 2131623967;
            // This is the last assignment. The order of lines in this block has no effect, since
            // each sets a separate field and none reads another.
            app_name = 2131623963;
        }
    }
}
