/*
 * Holds one int constant per drawable resource name, so other code can refer to an image,
 * background, shape or animation by a single number instead of a string. Nothing is computed at
 * run time: the class has no methods and no instance state, and each value is a literal. Every
 * field is a compile-time constant, so javac copies its value into any class that reads it, and a
 * changed value here only reaches callers that are recompiled. An ID only resolves to the right
 * drawable if it matches the resource table packaged with the app.
 */
package com.sec.android.fotaprovider;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one; an
 * instance would carry no data, so all use goes through the static fields. The values run from
 * 2131230726 to 2131231594, rise from each field to the next in the order listed, and never
 * repeat. A single int is therefore enough to pick out one drawable.
 */
public final class R$drawable {
    /**
     * Worked ID: 2131230726 is 0x7F080006 in hex. Under Android's 0xPPTTEEEE resource ID layout,
     * that is package byte 0x7F, type byte 0x08 and entry 0x0006. The largest value, 2131231594,
     * is 0x7F08036A, so every field here shares the 0x7F08 prefix and only the low 16 bits differ.
     */
    public static final int abc_btn_check_material_anim = 2131230726;
    public static final int abc_btn_radio_material_anim = 2131230727;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230728;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230729;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230730;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230731;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230732;
    /**
     * The abc_ fields step by exactly one from 2131230726 to 2131230739, which is fourteen IDs for
     * fourteen fields. Neighbouring fields differ by one only inside runs like this; the rest of
     * the list has jumps.
     */
    public static final int abc_ic_star_black_16dp = 2131230733;
    public static final int abc_star_black_48dp = 2131230734;
    public static final int abc_star_half_black_48dp = 2131230735;
    public static final int abc_text_select_handle_left_mtrl = 2131230736;
    public static final int abc_text_select_handle_middle_mtrl = 2131230737;
    public static final int abc_text_select_handle_right_mtrl = 2131230738;
    public static final int abc_vector_test = 2131230739;
    /**
     * abc_vector_test is 2131230739 but avd_hide_password is 2131230765, 26 higher, and no field
     * holds a value in between. Adding an offset to one constant to reach another therefore fails
     * across such jumps, and an entry number is not a position in this class.
     */
    public static final int avd_hide_password = 2131230765;
    public static final int avd_show_password = 2131230766;
    public static final int common_full_open_on_phone = 2131230810;
    /**
     * The sign-in button fields form an icon set and a text set of nine each. Each set has dark
     * and light variants with focused, normal and normal_background forms, plus one disabled form.
     * Together they fill 2131230811 to 2131230828 without a gap, 18 fields.
     */
    public static final int common_google_signin_btn_icon_dark = 2131230811;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230812;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230813;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230814;
    public static final int common_google_signin_btn_icon_disabled = 2131230815;
    public static final int common_google_signin_btn_icon_light = 2131230816;
    public static final int common_google_signin_btn_icon_light_focused = 2131230817;
    public static final int common_google_signin_btn_icon_light_normal = 2131230818;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230819;
    public static final int common_google_signin_btn_text_dark = 2131230820;
    public static final int common_google_signin_btn_text_dark_focused = 2131230821;
    public static final int common_google_signin_btn_text_dark_normal = 2131230822;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230823;
    public static final int common_google_signin_btn_text_disabled = 2131230824;
    public static final int common_google_signin_btn_text_light = 2131230825;
    public static final int common_google_signin_btn_text_light_focused = 2131230826;
    public static final int common_google_signin_btn_text_light_normal = 2131230827;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230828;
    /**
     * The four design_ fields fill 2131230840 to 2131230843. The two visibility icons and
     * design_password_eye are three distinct IDs, so swapping one name for another selects a
     * different drawable even where the names look related.
     */
    public static final int design_fab_background = 2131230840;
    public static final int design_ic_visibility = 2131230841;
    public static final int design_ic_visibility_off = 2131230842;
    public static final int design_password_eye = 2131230843;
    /**
     * The fotaprovider_ fields run without a gap from 2131230874 to 2131230885, twelve fields. The
     * four progressbar corner fields are separate IDs; for example top_left_round is 2131230881
     * and top_right_round is 2131230882. The sesl_ corner fields further down have their own
     * values, such as sesl_bottom_left_round at 2131231293 against 2131230879 here, so the two
     * sets cannot be swapped by value.
     */
    public static final int fotaprovider_bottombar_button_blue_background = 2131230874;
    public static final int fotaprovider_bottombar_button_blue_ripple = 2131230875;
    public static final int fotaprovider_bottombar_button_grey_background = 2131230876;
    public static final int fotaprovider_bottombar_button_grey_ripple = 2131230877;
    public static final int fotaprovider_bottombar_button_vertical_spacing = 2131230878;
    public static final int fotaprovider_horizontal_progressbar_bottom_left_round = 2131230879;
    public static final int fotaprovider_horizontal_progressbar_bottom_right_round = 2131230880;
    public static final int fotaprovider_horizontal_progressbar_top_left_round = 2131230881;
    public static final int fotaprovider_horizontal_progressbar_top_right_round = 2131230882;
    public static final int fotaprovider_vector_progressbar_horizontal_indeterminate = 2131230883;
    public static final int fotaprovider_widget_progressbar_horizontal = 2131230884;
    public static final int fotaprovider_widget_progressbar_horizontal_indeterminate = 2131230885;
    /**
     * The two googleg_ fields are 2131230976 and 2131230977. The next field, ic_clock_black_24dp,
     * is 2131231030, a jump of 53.
     */
    public static final int googleg_disabled_color_18 = 2131230976;
    public static final int googleg_standard_color_18 = 2131230977;
    public static final int ic_clock_black_24dp = 2131231030;
    /**
     * ic_keyboard_black_24dp is 2131231037, seven above ic_clock_black_24dp, even though the two
     * fields sit next to each other.
     */
    public static final int ic_keyboard_black_24dp = 2131231037;
    public static final int ic_mtrl_checked_circle = 2131231050;
    public static final int ic_mtrl_chip_checked_black = 2131231051;
    public static final int ic_mtrl_chip_checked_circle = 2131231052;
    public static final int ic_mtrl_chip_close_circle = 2131231053;
    /**
     * The ic_stat_notify_ fields run without a gap from 2131231058 to 2131231070, thirteen fields.
     * There are four families, band, bean, tws and watch, each with completion, session and a
     * middle entry, plus one plugin_appicon field. The band middle entry is declared as postopone
     * while the other three use postpone, so a name built from a pattern shared with the other
     * families would not match it.
     */
    public static final int ic_stat_notify_band_completion = 2131231058;
    public static final int ic_stat_notify_band_postopone = 2131231059;
    public static final int ic_stat_notify_band_session = 2131231060;
    public static final int ic_stat_notify_bean_completion = 2131231061;
    public static final int ic_stat_notify_bean_postpone = 2131231062;
    public static final int ic_stat_notify_bean_session = 2131231063;
    public static final int ic_stat_notify_plugin_appicon_14x14_3x = 2131231064;
    public static final int ic_stat_notify_tws_completion = 2131231065;
    public static final int ic_stat_notify_tws_postpone = 2131231066;
    public static final int ic_stat_notify_tws_session = 2131231067;
    public static final int ic_stat_notify_watch_completion = 2131231068;
    public static final int ic_stat_notify_watch_postpone = 2131231069;
    public static final int ic_stat_notify_watch_session = 2131231070;
    /**
     * The material_ fields run without a gap from 2131231134 to 2131231143, ten fields. The arrow
     * icons come as a left and right pair and as a separate previous and next pair, each with its
     * own ID, so one pair cannot stand in for the other by value.
     */
    public static final int material_cursor_drawable = 2131231134;
    public static final int material_ic_calendar_black_24dp = 2131231135;
    public static final int material_ic_clear_black_24dp = 2131231136;
    public static final int material_ic_edit_black_24dp = 2131231137;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231138;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231139;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231140;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231141;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231142;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231143;
    /**
     * The mtrl_ fields fill 2131231148 to 2131231156, nine fields, and navigation_empty_icon
     * follows directly at 2131231157. mtrl_popupmenu_background and its _dark form are adjacent
     * IDs, 2131231155 and 2131231156.
     */
    public static final int mtrl_dialog_background = 2131231148;
    public static final int mtrl_dropdown_arrow = 2131231149;
    public static final int mtrl_ic_arrow_drop_down = 2131231150;
    public static final int mtrl_ic_arrow_drop_up = 2131231151;
    public static final int mtrl_ic_cancel = 2131231152;
    public static final int mtrl_ic_error = 2131231153;
    public static final int mtrl_navigation_bar_item_background = 2131231154;
    public static final int mtrl_popupmenu_background = 2131231155;
    public static final int mtrl_popupmenu_background_dark = 2131231156;
    public static final int navigation_empty_icon = 2131231157;
    /**
     * The notification_ fields are not contiguous. action_background is 2131231161, the bg family
     * fills 2131231164 to 2131231169, icon_background is 2131231172, and the template and tile
     * fields are 2131231177 to 2131231179. Value ranges therefore do not separate one name group
     * from another.
     */
    public static final int notification_action_background = 2131231161;
    public static final int notification_bg = 2131231164;
    public static final int notification_bg_low = 2131231165;
    public static final int notification_bg_low_normal = 2131231166;
    public static final int notification_bg_low_pressed = 2131231167;
    public static final int notification_bg_normal = 2131231168;
    public static final int notification_bg_normal_pressed = 2131231169;
    public static final int notification_icon_background = 2131231172;
    public static final int notification_template_icon_bg = 2131231177;
    public static final int notification_template_icon_low_bg = 2131231178;
    public static final int notification_tile_bg = 2131231179;
    /**
     * notify_panel_notification_icon_bg is 2131231183, four above notification_tile_bg. The next
     * field, sem_snackbar_action_button_background, jumps 93 to 2131231276.
     */
    public static final int notify_panel_notification_icon_bg = 2131231183;
    /**
     * From here to sesl_vertical_bar_alpha, every step is exactly one: 2131231276 to 2131231510,
     * which is 235 fields in a single unbroken run. In hex that is entries 0x22C to 0x316 under
     * the shared 0x7F08 prefix.
     */
    public static final int sem_snackbar_action_button_background = 2131231276;
    public static final int sem_snackbar_action_frame_mtrl = 2131231277;
    public static final int sem_snackbar_frame_mtrl = 2131231278;
    /**
     * Most sesl_ dark and light pairs sit at adjacent IDs with dark first, such as 2131231279 and
     * 2131231280 here. Read each field by its name rather than deriving one from another:
     * sesl_menu_popup_background at 2131231399 has a _dark partner at 2131231400 but no _light
     * field.
     */
    public static final int sesl_action_bar_background_dark = 2131231279;
    public static final int sesl_action_bar_background_light = 2131231280;
    public static final int sesl_action_bar_background_stacked_dark = 2131231281;
    public static final int sesl_action_bar_background_stacked_light = 2131231282;
    public static final int sesl_action_bar_icon_current_location_mtrl = 2131231283;
    public static final int sesl_action_bar_item_background = 2131231284;
    public static final int sesl_action_bar_item_text_background_dark = 2131231285;
    public static final int sesl_action_bar_item_text_background_light = 2131231286;
    public static final int sesl_action_bar_stacked_divider = 2131231287;
    public static final int sesl_action_bar_stacked_divider_alpha = 2131231288;
    public static final int sesl_action_icon_button_show_button_shapes_background = 2131231289;
    public static final int sesl_action_icon_button_show_button_shapes_shape_mark = 2131231290;
    public static final int sesl_action_text_button_show_button_shapes_background = 2131231291;
    public static final int sesl_action_text_button_show_button_shapes_shape_mark = 2131231292;
    /**
     * sesl_bottom_left_round is 2131231293 and sesl_bottom_right_round is 2131231305, twelve
     * apart. The bottom_nav and bottom_navigation fields sort between them and take the IDs in
     * between.
     */
    public static final int sesl_bottom_left_round = 2131231293;
    public static final int sesl_bottom_nav_show_button_shapes_background = 2131231294;
    public static final int sesl_bottom_nav_show_button_shapes_shape = 2131231295;
    public static final int sesl_bottom_navigation_background_dark = 2131231296;
    public static final int sesl_bottom_navigation_background_light = 2131231297;
    public static final int sesl_bottom_navigation_background_text_dark = 2131231298;
    public static final int sesl_bottom_navigation_background_text_light = 2131231299;
    public static final int sesl_bottom_navigation_item_background = 2131231300;
    public static final int sesl_bottom_navigation_ripple_mask_dark = 2131231301;
    public static final int sesl_bottom_navigation_ripple_mask_light = 2131231302;
    public static final int sesl_bottom_navigation_ripple_mask_text_dark = 2131231303;
    public static final int sesl_bottom_navigation_ripple_mask_text_light = 2131231304;
    public static final int sesl_bottom_right_round = 2131231305;
    public static final int sesl_btn_check = 2131231306;
    /**
     * The frame suffixes are not ID offsets. _000, _001, _002, _024, _025 and _026 map to
     * 2131231307 through 2131231312. For example, 2131231307 plus 24 gives 2131231331, which is
     * sesl_dialog_btn_default_borderless and not the _024 frame at 2131231310.
     */
    public static final int sesl_btn_check_to_on_000 = 2131231307;
    public static final int sesl_btn_check_to_on_001 = 2131231308;
    public static final int sesl_btn_check_to_on_002 = 2131231309;
    public static final int sesl_btn_check_to_on_024 = 2131231310;
    public static final int sesl_btn_check_to_on_025 = 2131231311;
    public static final int sesl_btn_check_to_on_026 = 2131231312;
    public static final int sesl_btn_colored = 2131231313;
    public static final int sesl_btn_default = 2131231314;
    public static final int sesl_btn_default_background = 2131231315;
    public static final int sesl_btn_default_mask = 2131231316;
    public static final int sesl_btn_radio = 2131231317;
    /**
     * The radio frames repeat the check frames' six suffixes at 2131231318 to 2131231323, each
     * exactly eleven above its check counterpart. The gap of eleven comes from the colored,
     * default and radio fields that sort between the two sets.
     */
    public static final int sesl_btn_radio_to_on_000 = 2131231318;
    public static final int sesl_btn_radio_to_on_001 = 2131231319;
    public static final int sesl_btn_radio_to_on_002 = 2131231320;
    public static final int sesl_btn_radio_to_on_024 = 2131231321;
    public static final int sesl_btn_radio_to_on_025 = 2131231322;
    public static final int sesl_btn_radio_to_on_026 = 2131231323;
    public static final int sesl_control_background = 2131231324;
    public static final int sesl_custom_toast_background = 2131231325;
    public static final int sesl_date_picker_background = 2131231326;
    public static final int sesl_date_picker_header_background = 2131231327;
    public static final int sesl_date_picker_next = 2131231328;
    public static final int sesl_date_picker_prev = 2131231329;
    public static final int sesl_dialog_background = 2131231330;
    public static final int sesl_dialog_btn_default_borderless = 2131231331;
    public static final int sesl_dialog_btn_default_ripple_shape_mask = 2131231332;
    public static final int sesl_dialog_btn_show_button_shapes_background = 2131231333;
    public static final int sesl_dialog_btn_show_button_shapes_borderless = 2131231334;
    public static final int sesl_dialog_btn_show_button_shapes_ripple_shape_mask = 2131231335;
    public static final int sesl_dialog_btn_show_button_shapes_shape_mask = 2131231336;
    public static final int sesl_dialog_button_disabled_anim = 2131231337;
    public static final int sesl_dialog_scrollbar_handle_dark = 2131231338;
    public static final int sesl_dialog_scrollbar_handle_light = 2131231339;
    /**
     * sesl_dot_badge at 2131231340, sesl_noti_badge at 2131231414 and the sesl_tab_n_badge pair at
     * 2131231481 and 2131231482 are unrelated IDs despite the shared word in their names.
     */
    public static final int sesl_dot_badge = 2131231340;
    public static final int sesl_dropdown_scrollbar_handle_dark = 2131231341;
    public static final int sesl_dropdown_scrollbar_handle_light = 2131231342;
    public static final int sesl_edit_text_background_dark = 2131231343;
    public static final int sesl_edit_text_background_light = 2131231344;
    /**
     * Each fastscroll thumb and track field is followed by its _alpha form one ID higher: thumb is
     * 2131231347 and its alpha is 2131231348, track is 2131231349 and its alpha is 2131231350.
     */
    public static final int sesl_fastscroll_label_left = 2131231345;
    public static final int sesl_fastscroll_label_right = 2131231346;
    public static final int sesl_fastscroll_thumb = 2131231347;
    public static final int sesl_fastscroll_thumb_alpha = 2131231348;
    public static final int sesl_fastscroll_track = 2131231349;
    public static final int sesl_fastscroll_track_alpha = 2131231350;
    public static final int sesl_go_to_top_background_dark = 2131231351;
    public static final int sesl_go_to_top_background_light = 2131231352;
    public static final int sesl_go_to_top_dark = 2131231353;
    public static final int sesl_go_to_top_light = 2131231354;
    /**
     * The sesl_ic_ fields fill 2131231355 to 2131231377, 23 fields. The menu icons copy, cut,
     * overflow, paste, selectall and share each come as a dark and light pair, dark first.
     */
    public static final int sesl_ic_ab_add_mtrl = 2131231355;
    public static final int sesl_ic_ab_app_info_mtrl = 2131231356;
    public static final int sesl_ic_ab_back_dark = 2131231357;
    public static final int sesl_ic_ab_back_light = 2131231358;
    public static final int sesl_ic_cab_done = 2131231359;
    public static final int sesl_ic_clear = 2131231360;
    public static final int sesl_ic_go_search_api = 2131231361;
    public static final int sesl_ic_menu_copy_dark = 2131231362;
    public static final int sesl_ic_menu_copy_light = 2131231363;
    public static final int sesl_ic_menu_cut_dark = 2131231364;
    public static final int sesl_ic_menu_cut_light = 2131231365;
    public static final int sesl_ic_menu_overflow_dark = 2131231366;
    public static final int sesl_ic_menu_overflow_light = 2131231367;
    public static final int sesl_ic_menu_paste_dark = 2131231368;
    public static final int sesl_ic_menu_paste_light = 2131231369;
    public static final int sesl_ic_menu_selectall_dark = 2131231370;
    public static final int sesl_ic_menu_selectall_light = 2131231371;
    public static final int sesl_ic_menu_share_dark = 2131231372;
    public static final int sesl_ic_menu_share_light = 2131231373;
    public static final int sesl_ic_search_api = 2131231374;
    public static final int sesl_ic_search_back = 2131231375;
    public static final int sesl_ic_search_more = 2131231376;
    public static final int sesl_ic_voice_search_api = 2131231377;
    public static final int sesl_list_choice_btn_check = 2131231378;
    public static final int sesl_list_choice_btn_radio = 2131231379;
    /**
     * The list_choice frames repeat the 000 to 026 suffix scheme. The check set fills 2131231380
     * to 2131231385 and the radio set fills 2131231386 to 2131231391.
     */
    public static final int sesl_list_choice_check_to_on_000 = 2131231380;
    public static final int sesl_list_choice_check_to_on_001 = 2131231381;
    public static final int sesl_list_choice_check_to_on_002 = 2131231382;
    public static final int sesl_list_choice_check_to_on_024 = 2131231383;
    public static final int sesl_list_choice_check_to_on_025 = 2131231384;
    public static final int sesl_list_choice_check_to_on_026 = 2131231385;
    public static final int sesl_list_choice_radio_to_on_000 = 2131231386;
    public static final int sesl_list_choice_radio_to_on_001 = 2131231387;
    public static final int sesl_list_choice_radio_to_on_002 = 2131231388;
    public static final int sesl_list_choice_radio_to_on_024 = 2131231389;
    public static final int sesl_list_choice_radio_to_on_025 = 2131231390;
    public static final int sesl_list_choice_radio_to_on_026 = 2131231391;
    public static final int sesl_list_divider_dark = 2131231392;
    public static final int sesl_list_divider_light = 2131231393;
    public static final int sesl_list_go_to_top_dark = 2131231394;
    public static final int sesl_list_go_to_top_light = 2131231395;
    public static final int sesl_list_selector_dark = 2131231396;
    public static final int sesl_list_selector_light = 2131231397;
    public static final int sesl_menu_list_divider = 2131231398;
    public static final int sesl_menu_popup_background = 2131231399;
    public static final int sesl_menu_popup_background_dark = 2131231400;
    public static final int sesl_more_button_show_button_shapes_background = 2131231401;
    public static final int sesl_more_button_show_button_shapes_shape_mask = 2131231402;
    public static final int sesl_navbar_background_dark = 2131231403;
    public static final int sesl_navbar_background_light = 2131231404;
    public static final int sesl_navbar_background_text_dark = 2131231405;
    public static final int sesl_navbar_background_text_light = 2131231406;
    public static final int sesl_navbar_item_background = 2131231407;
    public static final int sesl_navbar_ripple_mask_dark = 2131231408;
    public static final int sesl_navbar_ripple_mask_light = 2131231409;
    public static final int sesl_navbar_ripple_mask_text_dark = 2131231410;
    public static final int sesl_navbar_ripple_mask_text_light = 2131231411;
    public static final int sesl_navbar_show_button_shapes_background = 2131231412;
    public static final int sesl_navbar_show_button_shapes_shape = 2131231413;
    public static final int sesl_noti_badge = 2131231414;
    public static final int sesl_pen_block_selection = 2131231415;
    public static final int sesl_progress = 2131231416;
    public static final int sesl_progress_bar = 2131231417;
    /**
     * The indeterminate sizes sort by name, not by size: large 2131231418, medium 2131231420,
     * small 2131231422, xlarge 2131231424, xsmall 2131231426. Each is followed by its _transition
     * form at the next ID, so the ID order does not follow the size order.
     */
    public static final int sesl_progress_bar_indeterminate_large = 2131231418;
    public static final int sesl_progress_bar_indeterminate_large_transition = 2131231419;
    public static final int sesl_progress_bar_indeterminate_medium = 2131231420;
    public static final int sesl_progress_bar_indeterminate_medium_transition = 2131231421;
    public static final int sesl_progress_bar_indeterminate_small = 2131231422;
    public static final int sesl_progress_bar_indeterminate_small_transition = 2131231423;
    public static final int sesl_progress_bar_indeterminate_xlarge = 2131231424;
    public static final int sesl_progress_bar_indeterminate_xlarge_transition = 2131231425;
    public static final int sesl_progress_bar_indeterminate_xsmall = 2131231426;
    public static final int sesl_progress_bar_indeterminate_xsmall_transition = 2131231427;
    public static final int sesl_progress_circle = 2131231428;
    public static final int sesl_progress_dialog_circle_background_shape_dark = 2131231429;
    public static final int sesl_progress_dialog_circle_background_shape_light = 2131231430;
    public static final int sesl_progress_horizontal = 2131231431;
    public static final int sesl_screen_background_dark = 2131231432;
    public static final int sesl_screen_background_light = 2131231433;
    public static final int sesl_scrollbar_handle_alpha = 2131231434;
    public static final int sesl_scrollbar_handle_dark = 2131231435;
    public static final int sesl_scrollbar_handle_light = 2131231436;
    public static final int sesl_scrollbar_handle_mtrl_alpha = 2131231437;
    public static final int sesl_scrubber_control_anim_dark = 2131231438;
    public static final int sesl_scrubber_control_anim_light = 2131231439;
    public static final int sesl_scrubber_control_off_disabled_alpha_dark = 2131231440;
    public static final int sesl_scrubber_control_off_disabled_alpha_light = 2131231441;
    public static final int sesl_scrubber_progress_horizontal = 2131231442;
    public static final int sesl_scrubber_progress_vertical = 2131231443;
    public static final int sesl_search_icon_background_borderless = 2131231444;
    public static final int sesl_seek_bar_background_borderless = 2131231445;
    public static final int sesl_seekbar_background_borderless_expand = 2131231446;
    /**
     * The seekbar thumb pairs alternate. pressed_to_unpressed is 2131231447 with its _anim form at
     * 2131231448, and unpressed_to_pressed is 2131231449 with its _anim form at 2131231450.
     */
    public static final int sesl_seekbar_thumb_pressed_to_unpressed = 2131231447;
    public static final int sesl_seekbar_thumb_pressed_to_unpressed_anim = 2131231448;
    public static final int sesl_seekbar_thumb_unpressed_to_pressed = 2131231449;
    public static final int sesl_seekbar_thumb_unpressed_to_pressed_anim = 2131231450;
    public static final int sesl_spinner_background_am_alpha_dark = 2131231451;
    public static final int sesl_spinner_background_am_alpha_light = 2131231452;
    public static final int sesl_spinner_background_dark = 2131231453;
    public static final int sesl_spinner_background_light = 2131231454;
    public static final int sesl_spinner_background_mask = 2131231455;
    public static final int sesl_spinner_checked_ic_selector = 2131231456;
    public static final int sesl_spinner_icon_check = 2131231457;
    public static final int sesl_spinner_mtrl_am_alpha_dark = 2131231458;
    public static final int sesl_spinner_mtrl_am_alpha_light = 2131231459;
    public static final int sesl_split_seekbar_background_progress = 2131231460;
    public static final int sesl_split_seekbar_primary_progress = 2131231461;
    public static final int sesl_split_seekbar_vertical_bar = 2131231462;
    public static final int sesl_switch_background = 2131231463;
    /**
     * The eight thumb fields fill 2131231464 to 2131231471 and the eight track fields fill
     * 2131231472 to 2131231479, but the two sets differ. Thumbs have dark_disabled_off and
     * dark_disabled_on, while tracks have dark_disabled_off and dark_off, so a name formed by
     * swapping thumb for track does not always exist.
     */
    public static final int sesl_switch_thumb_dark_disabled_off = 2131231464;
    public static final int sesl_switch_thumb_dark_disabled_on = 2131231465;
    public static final int sesl_switch_thumb_disabled_off = 2131231466;
    public static final int sesl_switch_thumb_disabled_on = 2131231467;
    public static final int sesl_switch_thumb_off = 2131231468;
    public static final int sesl_switch_thumb_on = 2131231469;
    public static final int sesl_switch_thumb_selector_dark = 2131231470;
    public static final int sesl_switch_thumb_selector_light = 2131231471;
    public static final int sesl_switch_track_dark_disabled_off = 2131231472;
    public static final int sesl_switch_track_dark_off = 2131231473;
    public static final int sesl_switch_track_disabled_off = 2131231474;
    public static final int sesl_switch_track_disabled_on = 2131231475;
    public static final int sesl_switch_track_off = 2131231476;
    public static final int sesl_switch_track_on = 2131231477;
    public static final int sesl_switch_track_selector = 2131231478;
    public static final int sesl_switch_track_selector_dark = 2131231479;
    public static final int sesl_switchbar_background = 2131231480;
    public static final int sesl_tab_n_badge = 2131231481;
    public static final int sesl_tab_n_badge_mtrl = 2131231482;
    /**
     * The tablayout fields fill 2131231483 to 2131231491. There is one maintab indicator, maintab
     * touch backgrounds in dark and light, and subtab background, ripple and shape fields in dark
     * and light pairs.
     */
    public static final int sesl_tablayout_maintab_indicator_opentheme_background = 2131231483;
    public static final int sesl_tablayout_maintab_touch_background_dark = 2131231484;
    public static final int sesl_tablayout_maintab_touch_background_light = 2131231485;
    public static final int sesl_tablayout_subtab_indicator_background_dark = 2131231486;
    public static final int sesl_tablayout_subtab_indicator_background_light = 2131231487;
    public static final int sesl_tablayout_subtab_indicator_ripple_dark = 2131231488;
    public static final int sesl_tablayout_subtab_indicator_ripple_light = 2131231489;
    public static final int sesl_tablayout_subtab_indicator_shape_dark = 2131231490;
    public static final int sesl_tablayout_subtab_indicator_shape_light = 2131231491;
    public static final int sesl_tabs_default_indicator = 2131231492;
    public static final int sesl_text_cursor = 2131231493;
    /**
     * Each text select handle is followed by its _alpha form one ID higher: left 2131231494 and
     * 2131231495, middle 2131231496 and 2131231497, right 2131231498 and 2131231499.
     */
    public static final int sesl_text_select_handle_left = 2131231494;
    public static final int sesl_text_select_handle_left_alpha = 2131231495;
    public static final int sesl_text_select_handle_middle = 2131231496;
    public static final int sesl_text_select_handle_middle_alpha = 2131231497;
    public static final int sesl_text_select_handle_right = 2131231498;
    public static final int sesl_text_select_handle_right_alpha = 2131231499;
    public static final int sesl_textfield_activated_alpha = 2131231500;
    public static final int sesl_textfield_default_alpha = 2131231501;
    public static final int sesl_textfield_search_dark = 2131231502;
    public static final int sesl_textfield_search_light = 2131231503;
    public static final int sesl_toast_frame = 2131231504;
    public static final int sesl_toast_frame_alpha = 2131231505;
    public static final int sesl_tooltip_background = 2131231506;
    /**
     * sesl_top_left_round and sesl_top_right_round are adjacent at 2131231507 and 2131231508,
     * unlike the bottom corner pair, which sits twelve apart.
     */
    public static final int sesl_top_left_round = 2131231507;
    public static final int sesl_top_right_round = 2131231508;
    public static final int sesl_vector_drawable_progress = 2131231509;
    public static final int sesl_vertical_bar_alpha = 2131231510;
    /**
     * This is the last and largest value, 2131231594, which is 0x7F08036A. It is 84 above
     * sesl_vertical_bar_alpha, so it ends the contiguous sesl_ run only as the next field in the
     * list, not as the next ID.
     */
    public static final int test_custom_background = 2131231594;
}
