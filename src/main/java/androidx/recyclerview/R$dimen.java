/*
 * Holds a fixed table of named int constants, mostly for dimensions, and nothing else: there is no
 * logic, no instance state and no call order to respect. Most fields are constant variables whose
 * values are written in their declarations. Nine fields are blank finals, and the static block
 * assigns them once when the class is initialized. That split matters to callers. The inline
 * constants are copied into any class compiled against them. The nine blank finals are read from
 * this class at run time, which also triggers its static initialization.
 */
package androidx.recyclerview;

/**
 * The class is final and all of its members are static, so no subclass can add or shadow a value.
 * Code uses the fields by qualified name, and never through an instance.
 */
public final class R$dimen {
    /**
     * Each constant from here through the abc_text_size entries is a static final int with a
     * literal initializer, so it is a compile-time constant. The Java compiler copies the literal
     * into every referencing class. If a value here changes, a caller compiled earlier keeps the
     * old number until it is rebuilt too.
     */
    public static final int abc_cascading_menus_min_smallest_width = 2131165184;
    public static final int abc_config_prefDialogWidth = 2131165185;
    public static final int abc_dialog_corner_radius_material = 2131165186;
    public static final int abc_dialog_fixed_height_major = 2131165187;
    public static final int abc_dialog_fixed_height_minor = 2131165188;
    public static final int abc_dialog_fixed_width_major = 2131165189;
    public static final int abc_dialog_fixed_width_minor = 2131165190;
    public static final int abc_dialog_padding_top_material = 2131165191;
    public static final int abc_dialog_title_divider_material = 2131165192;
    public static final int abc_star_big = 2131165193;
    public static final int abc_star_medium = 2131165194;
    public static final int abc_star_small = 2131165195;
    public static final int abc_text_size_body_1_material = 2131165196;
    public static final int abc_text_size_body_2_material = 2131165197;
    public static final int abc_text_size_button_material = 2131165198;
    public static final int abc_text_size_caption_material = 2131165199;
    /**
     * The compat_ entries follow the same rule as the block above. Their literals sit well above
     * the last abc_ value, so the numbers are not contiguous across prefixes. Callers must not
     * compute one id from another by adding an offset.
     */
    public static final int compat_button_inset_horizontal_material = 2131165301;
    public static final int compat_button_inset_vertical_material = 2131165302;
    public static final int compat_button_padding_horizontal_material = 2131165303;
    public static final int compat_button_padding_vertical_material = 2131165304;
    public static final int compat_control_corner_material = 2131165305;
    public static final int compat_notification_large_icon_max_height = 2131165306;
    public static final int compat_notification_large_icon_max_width = 2131165307;
    /**
     * This is a single compile-time constant placed between the compat_ and fastscroll_ groups. A
     * reference to it needs no class initialization, because the compiler inlines the literal.
     */
    public static final int def_drawer_elevation = 2131165333;
    /**
     * This field and the next five have no initializer, so they are blank finals and not constant
     * variables. The static block must assign each one exactly once, or compilation fails. Because
     * they are not constant expressions, none of them may appear as a switch case label or an
     * annotation element value. Each read goes through the field at run time.
     */
    public static final int fastscroll_default_thickness;
    public static final int fastscroll_margin;
    public static final int fastscroll_minimum_range;
    /**
     * The three item_touch_helper fields share the blank-final treatment of the fastscroll_ fields
     * above. Reading any of them first runs the static block, so their values are never seen as
     * the default zero from outside the class.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame;
    public static final int item_touch_helper_swipe_escape_max_velocity;
    public static final int item_touch_helper_swipe_escape_velocity;
    /**
     * The notification_ constants return to literal initializers and are inlined at compile time.
     * The jumps between some neighbours, for example from the action text size to the big circle
     * margin, come from the literals alone. They imply nothing about missing entries that code
     * could rely on.
     */
    public static final int notification_action_icon_size = 2131165766;
    public static final int notification_action_text_size = 2131165767;
    public static final int notification_big_circle_margin = 2131165772;
    public static final int notification_content_margin_start = 2131165773;
    public static final int notification_large_icon_height = 2131165775;
    public static final int notification_large_icon_width = 2131165776;
    public static final int notification_main_column_padding_top = 2131165778;
    public static final int notification_media_narrow_margin = 2131165783;
    public static final int notification_right_icon_size = 2131165784;
    public static final int notification_right_side_padding_top = 2131165785;
    public static final int notification_small_icon_background_padding = 2131165786;
    public static final int notification_small_icon_size_as_large = 2131165787;
    public static final int notification_subtext_size = 2131165788;
    public static final int notification_top_pad = 2131165789;
    public static final int notification_top_pad_large_text = 2131165790;
    /**
     * From here the sesl_ constants make up most of the table, and all of them except the three
     * go_to_top fields are inline literals. Because callers copy these values at compile time,
     * editing one here is only safe when every user of the class is recompiled with it.
     */
    public static final int sesl_action_bar_background_divider_height = 2131165894;
    public static final int sesl_action_bar_content_inset = 2131165895;
    public static final int sesl_action_bar_content_inset_with_nav = 2131165896;
    public static final int sesl_action_bar_default_height = 2131165897;
    public static final int sesl_action_bar_elevation = 2131165898;
    public static final int sesl_action_bar_height_with_padding = 2131165899;
    public static final int sesl_action_bar_last_padding = 2131165900;
    public static final int sesl_action_bar_overflow_padding_end = 2131165901;
    public static final int sesl_action_bar_overflow_padding_start = 2131165902;
    public static final int sesl_action_bar_overflow_side_padding = 2131165903;
    public static final int sesl_action_bar_top_padding = 2131165904;
    public static final int sesl_action_button_icon_size = 2131165905;
    public static final int sesl_action_button_min_width = 2131165906;
    public static final int sesl_action_button_padding_horizontal = 2131165907;
    public static final int sesl_action_button_side_padding = 2131165908;
    public static final int sesl_action_item_icon_show_button_background_padding_horizontal = 2131165909;
    public static final int sesl_action_item_show_button_background_inset_horizontal = 2131165910;
    public static final int sesl_action_item_show_button_background_inset_vertical = 2131165911;
    public static final int sesl_action_item_show_button_background_padding_horizontal = 2131165912;
    public static final int sesl_alert_dialog_button_bar_height = 2131165913;
    /**
     * The shadow alpha, disabled alpha and background dim entries still hold int identifiers, not
     * the alpha or dim values themselves. Code must resolve them through whatever lookup consumes
     * these ids before using them as numbers.
     */
    public static final int sesl_ambient_shadow_alpha_dark = 2131165914;
    public static final int sesl_ambient_shadow_alpha_light = 2131165915;
    public static final int sesl_appbar_bottom_padding = 2131165916;
    public static final int sesl_background_dim = 2131165924;
    public static final int sesl_badge_additional_width = 2131165925;
    public static final int sesl_badge_default_width = 2131165926;
    public static final int sesl_button_corner_radius = 2131165954;
    public static final int sesl_button_inset_horizontal = 2131165955;
    public static final int sesl_button_inset_vertical = 2131165956;
    public static final int sesl_button_padding_horizontal = 2131165957;
    public static final int sesl_button_padding_vertical = 2131165958;
    public static final int sesl_button_text_size = 2131165959;
    public static final int sesl_checked_text_padding = 2131165960;
    public static final int sesl_config_prefDialogWidth = 2131165961;
    public static final int sesl_context_menu_title_bottom_padding = 2131165963;
    public static final int sesl_context_menu_title_end_padding = 2131165964;
    public static final int sesl_context_menu_title_start_padding = 2131165965;
    public static final int sesl_context_menu_title_text_size = 2131165966;
    public static final int sesl_context_menu_title_top_padding = 2131165967;
    public static final int sesl_control_corner = 2131165968;
    public static final int sesl_control_inset = 2131165969;
    public static final int sesl_control_padding = 2131165970;
    public static final int sesl_description_text_size = 2131165997;
    public static final int sesl_dialog_background_inset_horizontal = 2131166006;
    public static final int sesl_dialog_background_inset_vertical = 2131166007;
    public static final int sesl_dialog_body_text_line_spacing_extra = 2131166008;
    public static final int sesl_dialog_body_text_margin_end = 2131166009;
    public static final int sesl_dialog_body_text_margin_start = 2131166010;
    public static final int sesl_dialog_body_text_padding_bottom = 2131166011;
    public static final int sesl_dialog_body_text_padding_top = 2131166012;
    public static final int sesl_dialog_body_text_scroll_margin_bottom = 2131166013;
    public static final int sesl_dialog_body_text_scroll_margin_top = 2131166014;
    public static final int sesl_dialog_body_text_scroll_padding_end = 2131166015;
    public static final int sesl_dialog_body_text_scroll_padding_start = 2131166016;
    public static final int sesl_dialog_body_text_size = 2131166017;
    public static final int sesl_dialog_button_bar_padding_bottom = 2131166018;
    public static final int sesl_dialog_button_bar_padding_horizontal = 2131166019;
    public static final int sesl_dialog_button_min_height = 2131166020;
    public static final int sesl_dialog_button_min_width = 2131166021;
    public static final int sesl_dialog_button_padding_horizontal = 2131166022;
    public static final int sesl_dialog_button_padding_horizontal_with_three_button = 2131166023;
    public static final int sesl_dialog_button_padding_vertical = 2131166024;
    public static final int sesl_dialog_button_shape_corner = 2131166025;
    public static final int sesl_dialog_button_shape_inset_horizontal = 2131166026;
    public static final int sesl_dialog_button_shape_inset_vertical = 2131166027;
    public static final int sesl_dialog_button_shape_padding_horizontal = 2131166028;
    public static final int sesl_dialog_button_show_background_inset_horizontal = 2131166029;
    public static final int sesl_dialog_button_show_background_inset_vertical = 2131166030;
    public static final int sesl_dialog_button_text_size = 2131166031;
    public static final int sesl_dialog_button_text_size_with_three_button = 2131166032;
    public static final int sesl_dialog_fixed_height_major = 2131166033;
    public static final int sesl_dialog_fixed_height_minor = 2131166034;
    public static final int sesl_dialog_fixed_width_major = 2131166035;
    public static final int sesl_dialog_fixed_width_minor = 2131166036;
    public static final int sesl_dialog_list_padding_bottom_no_buttons = 2131166037;
    public static final int sesl_dialog_list_padding_top_no_title = 2131166038;
    public static final int sesl_dialog_min_width_major = 2131166039;
    public static final int sesl_dialog_min_width_minor = 2131166040;
    public static final int sesl_dialog_padding = 2131166041;
    public static final int sesl_dialog_padding_horizontal = 2131166042;
    public static final int sesl_dialog_padding_top = 2131166043;
    public static final int sesl_dialog_padding_vertical = 2131166044;
    public static final int sesl_dialog_title_padding_bottom = 2131166045;
    public static final int sesl_dialog_title_padding_top = 2131166046;
    public static final int sesl_dialog_title_text_size = 2131166047;
    public static final int sesl_dialog_window_elevation = 2131166048;
    public static final int sesl_disabled_color_alpha = 2131166049;
    public static final int sesl_dropdown_list_item_min_width = 2131166050;
    public static final int sesl_edit_text_size = 2131166051;
    public static final int sesl_edit_textfield_cursor_inset = 2131166052;
    public static final int sesl_edit_textfield_cursor_width = 2131166053;
    /**
     * The sesl fast scroll entries are ordinary inline constants. They are separate from the
     * blank-final fastscroll_ fields above, so a change to one group has no effect on the other.
     */
    public static final int sesl_fast_scroll_additional_touch_area = 2131166055;
    public static final int sesl_fast_scroll_preview_margin_end = 2131166056;
    public static final int sesl_fast_scroll_thumb_margin_end = 2131166057;
    public static final int sesl_fast_scroller_touch_target_min_size = 2131166058;
    public static final int sesl_fast_scroller_track_bottom_padding = 2131166059;
    public static final int sesl_fast_scroller_track_top_padding = 2131166060;
    /**
     * These three sesl_go_to_top fields are the only blank finals in the sesl_ range, and the
     * static block assigns them. As with the fastscroll_ and item_touch_helper fields, a read
     * loads them from this class at run time rather than from a copied literal. Their first use
     * therefore initializes R$dimen.
     */
    public static final int sesl_go_to_top_elevation;
    public static final int sesl_go_to_top_scrollable_view_gap;
    public static final int sesl_go_to_top_scrollable_view_size;
    /**
     * The hover popup and hover tooltip constants are inline literals. Each edge, top, bottom,
     * left and right, has its own id, so callers look each one up separately instead of deriving
     * one from another.
     */
    public static final int sesl_hover_popup_corner_radius = 2131166064;
    public static final int sesl_hover_popup_elevation = 2131166065;
    public static final int sesl_hover_popup_padding_bottom = 2131166066;
    public static final int sesl_hover_popup_padding_left = 2131166067;
    public static final int sesl_hover_popup_padding_right = 2131166068;
    public static final int sesl_hover_popup_padding_top = 2131166069;
    public static final int sesl_hover_popup_text_size = 2131166070;
    public static final int sesl_hover_tooltip_popup_area_margin = 2131166071;
    public static final int sesl_hover_tooltip_popup_bottom_margin = 2131166072;
    public static final int sesl_hover_tooltip_popup_left_margin = 2131166073;
    public static final int sesl_hover_tooltip_popup_right_margin = 2131166074;
    public static final int sesl_hover_tooltip_popup_top_margin = 2131166075;
    public static final int sesl_index_tip_height = 2131166077;
    public static final int sesl_index_tip_margin_top = 2131166078;
    public static final int sesl_index_tip_max_width = 2131166079;
    public static final int sesl_index_tip_min_width = 2131166080;
    public static final int sesl_index_tip_padding = 2131166081;
    public static final int sesl_index_tip_radius = 2131166082;
    public static final int sesl_index_tip_text_size = 2131166083;
    public static final int sesl_list_divider_height = 2131166084;
    public static final int sesl_list_divider_inset = 2131166085;
    public static final int sesl_list_dropdown_item_start_padding = 2131166086;
    public static final int sesl_list_image_end_padding = 2131166087;
    public static final int sesl_list_item_padding_horizontal = 2131166088;
    public static final int sesl_list_preferred_item_height = 2131166089;
    public static final int sesl_list_preferred_item_height_small = 2131166090;
    public static final int sesl_list_primary_text_size = 2131166091;
    public static final int sesl_list_secondary_text_size = 2131166092;
    public static final int sesl_list_subheader_min_height = 2131166093;
    public static final int sesl_list_subheader_padding_bottom = 2131166094;
    public static final int sesl_list_subheader_padding_top = 2131166095;
    public static final int sesl_list_subheader_text_size = 2131166096;
    public static final int sesl_list_widget_start_padding = 2131166097;
    public static final int sesl_menu_item_badge_end_margin = 2131166098;
    public static final int sesl_menu_item_badge_size = 2131166099;
    public static final int sesl_menu_item_badge_text_size = 2131166100;
    public static final int sesl_menu_item_badge_top_margin = 2131166101;
    public static final int sesl_menu_popup_bottom_margin = 2131166102;
    public static final int sesl_menu_popup_bottom_padding = 2131166103;
    public static final int sesl_menu_popup_corner_radius = 2131166104;
    public static final int sesl_menu_popup_elevation = 2131166105;
    public static final int sesl_menu_popup_max_height = 2131166106;
    public static final int sesl_menu_popup_max_height_mobile_keyboard = 2131166107;
    public static final int sesl_menu_popup_offset_horizontal = 2131166108;
    public static final int sesl_menu_popup_offset_vertical = 2131166109;
    /**
     * The pivot entries are id constants like the rest. The actual pivot coordinates come from
     * resolving these ids, not from the int values shown here.
     */
    public static final int sesl_menu_popup_scale_anim_pivot_x = 2131166110;
    public static final int sesl_menu_popup_scale_anim_pivot_y = 2131166111;
    public static final int sesl_menu_popup_stroke_width = 2131166112;
    public static final int sesl_menu_popup_top_margin = 2131166113;
    public static final int sesl_menu_popup_top_padding = 2131166114;
    public static final int sesl_more_show_button_background_inset_left = 2131166115;
    public static final int sesl_more_show_button_background_inset_right = 2131166116;
    public static final int sesl_navigation_bar_height = 2131166125;
    public static final int sesl_overflow_button_min_width = 2131166148;
    public static final int sesl_panel_menu_list_width = 2131166149;
    public static final int sesl_popup_menu_divider_bottom_margin = 2131166152;
    public static final int sesl_popup_menu_divider_end_margin = 2131166153;
    public static final int sesl_popup_menu_divider_start_margin = 2131166154;
    public static final int sesl_popup_menu_divider_top_margin = 2131166155;
    public static final int sesl_popup_menu_item_bottom_padding = 2131166156;
    public static final int sesl_popup_menu_item_end_padding = 2131166157;
    public static final int sesl_popup_menu_item_min_height = 2131166158;
    public static final int sesl_popup_menu_item_min_width = 2131166159;
    public static final int sesl_popup_menu_item_start_padding = 2131166160;
    public static final int sesl_popup_menu_item_text_size = 2131166161;
    public static final int sesl_popup_menu_item_top_padding = 2131166162;
    public static final int sesl_preference_item_padding_vertical = 2131166163;
    public static final int sesl_preference_seekbar_value_width = 2131166164;
    public static final int sesl_preference_switch_padding_vertical = 2131166165;
    public static final int sesl_progress_bar_height = 2131166166;
    public static final int sesl_progress_bar_indeterminate_large = 2131166167;
    public static final int sesl_progress_bar_indeterminate_medium = 2131166168;
    public static final int sesl_progress_bar_indeterminate_small = 2131166169;
    public static final int sesl_progress_bar_indeterminate_xsmall = 2131166170;
    public static final int sesl_progress_bar_min_height = 2131166171;
    public static final int sesl_progress_bar_size_large = 2131166172;
    public static final int sesl_progress_bar_size_small = 2131166173;
    public static final int sesl_progress_bar_size_small_title = 2131166174;
    public static final int sesl_progress_bar_size_xlarge = 2131166175;
    public static final int sesl_progress_circle_size = 2131166176;
    public static final int sesl_progress_circle_size_large_padding = 2131166177;
    public static final int sesl_progress_circle_size_large_width = 2131166178;
    public static final int sesl_progress_circle_size_small_padding = 2131166179;
    public static final int sesl_progress_circle_size_small_title_padding = 2131166180;
    public static final int sesl_progress_circle_size_small_title_width = 2131166181;
    public static final int sesl_progress_circle_size_small_width = 2131166182;
    public static final int sesl_progress_circle_size_xlarge_padding = 2131166183;
    public static final int sesl_progress_circle_size_xlarge_width = 2131166184;
    public static final int sesl_progress_circle_thickness = 2131166185;
    public static final int sesl_progress_dialog_circle_message_text_size = 2131166186;
    public static final int sesl_progress_dialog_circle_message_width = 2131166187;
    public static final int sesl_progress_dialog_circle_size = 2131166188;
    public static final int sesl_progress_dialog_padding_horizontal = 2131166189;
    public static final int sesl_progress_dialog_padding_vertical = 2131166190;
    public static final int sesl_progress_dialog_text_size = 2131166191;
    public static final int sesl_quick_controller_size = 2131166192;
    public static final int sesl_search_dropdown_item_icon_width = 2131166193;
    public static final int sesl_search_margin_end = 2131166194;
    public static final int sesl_search_margin_start = 2131166195;
    public static final int sesl_search_plate_height = 2131166196;
    public static final int sesl_search_plate_margin = 2131166197;
    public static final int sesl_search_plate_radius_size = 2131166198;
    public static final int sesl_search_result_subtitle_text_size = 2131166199;
    public static final int sesl_search_result_title_text_size = 2131166200;
    public static final int sesl_search_view_icon_height = 2131166201;
    public static final int sesl_search_view_icon_width = 2131166202;
    public static final int sesl_search_view_preferred_height = 2131166203;
    public static final int sesl_search_view_preferred_width = 2131166204;
    public static final int sesl_search_view_search_text_size = 2131166205;
    public static final int sesl_search_view_text_min_width = 2131166206;
    public static final int sesl_seekbar_padding_horizontal = 2131166207;
    public static final int sesl_seekbar_ripple_radius = 2131166208;
    public static final int sesl_seekbar_thumb_radius = 2131166209;
    public static final int sesl_seekbar_track_height = 2131166210;
    public static final int sesl_seekbar_track_height_expand = 2131166211;
    public static final int sesl_select_dialog_item_padding_horizontal = 2131166212;
    public static final int sesl_select_dialog_item_padding_vertical = 2131166213;
    /**
     * This entry holds an id, not an alpha fraction. Any arithmetic on it directly, such as
     * scaling a colour, would use the identifier number instead of the intended alpha.
     */
    public static final int sesl_select_dialog_list_item_text_disabled_alpha = 2131166214;
    public static final int sesl_select_dialog_list_item_text_size = 2131166215;
    public static final int sesl_select_dialog_list_item_text_size_secondary = 2131166216;
    public static final int sesl_select_dialog_padding_bottom = 2131166217;
    public static final int sesl_select_dialog_padding_end = 2131166218;
    public static final int sesl_select_dialog_padding_start = 2131166219;
    public static final int sesl_select_dialog_padding_top = 2131166220;
    public static final int sesl_show_button_background_radius = 2131166221;
    public static final int sesl_show_button_background_stroke_width = 2131166222;
    public static final int sesl_spinner_item_bottom_padding = 2131166223;
    public static final int sesl_spinner_item_end_padding = 2131166224;
    public static final int sesl_spinner_item_start_padding = 2131166225;
    public static final int sesl_spinner_item_text_size = 2131166226;
    public static final int sesl_spinner_item_top_padding = 2131166227;
    public static final int sesl_spot_shadow_alpha_dark = 2131166232;
    public static final int sesl_spot_shadow_alpha_light = 2131166233;
    public static final int sesl_switch_divider_height = 2131166234;
    public static final int sesl_switch_width = 2131166235;
    public static final int sesl_switchbar_height = 2131166236;
    public static final int sesl_switchbar_margin_end = 2131166237;
    public static final int sesl_switchbar_margin_start = 2131166238;
    public static final int sesl_switchbar_progress_margin_right = 2131166239;
    /**
     * The text size constants from body_1 to title are inline literals. Any code that picks one by
     * size level has to name the field explicitly, because nothing in the table maps a level
     * number to a field.
     */
    public static final int sesl_text_size_body_1 = 2131166259;
    public static final int sesl_text_size_display_1 = 2131166260;
    public static final int sesl_text_size_display_2 = 2131166261;
    public static final int sesl_text_size_display_3 = 2131166262;
    public static final int sesl_text_size_display_4 = 2131166263;
    public static final int sesl_text_size_headline = 2131166264;
    public static final int sesl_text_size_large = 2131166265;
    public static final int sesl_text_size_medium = 2131166266;
    public static final int sesl_text_size_menu = 2131166267;
    public static final int sesl_text_size_small = 2131166268;
    public static final int sesl_text_size_subhead = 2131166269;
    public static final int sesl_text_size_title = 2131166270;
    public static final int sesl_toast_padding_bottom = 2131166278;
    public static final int sesl_toast_padding_end = 2131166279;
    public static final int sesl_toast_padding_start = 2131166280;
    public static final int sesl_toast_padding_top = 2131166281;
    public static final int sesl_toast_text_size = 2131166282;
    public static final int sesl_toolbar_content_inset = 2131166283;
    public static final int sesl_toolbar_menu_text_size = 2131166284;
    public static final int sesl_toolbar_subtitle_margin_top = 2131166285;
    public static final int sesl_toolbar_subtitle_text_size = 2131166286;
    public static final int sesl_toolbar_title_text_size = 2131166287;
    public static final int sesl_toolbar_title_text_size_with_subtitle = 2131166288;
    public static final int sesl_tooltip_horizontal_padding = 2131166289;
    public static final int sesl_tooltip_margin = 2131166290;
    public static final int sesl_tooltip_precise_anchor_extra_offset = 2131166291;
    public static final int sesl_tooltip_precise_anchor_threshold = 2131166292;
    public static final int sesl_tooltip_vertical_padding = 2131166293;
    public static final int sesl_tooltip_y_offset_non_touch = 2131166294;
    public static final int sesl_tooltip_y_offset_touch = 2131166295;

    static {
        // The static block runs once, the first time the class is initialized. It assigns all nine
        // blank-final fields, each exactly once as Java requires for static final fields. Before
        // it finishes, code running inside the initializer could observe zero in these fields. No
        // such code exists here, so outside readers always see the assigned values.
        fastscroll_default_thickness = 2131165381;
        fastscroll_margin = 2131165382;
        fastscroll_minimum_range = 2131165383;
        item_touch_helper_max_drag_scroll_per_frame = 2131165417;
        item_touch_helper_swipe_escape_max_velocity = 2131165418;
        item_touch_helper_swipe_escape_velocity = 2131165419;
        // The go_to_top assignments come last in the block. Their values fit between the sesl fast
        // scroller constants and the hover popup constants, in the same rising order as the
        // neighbouring declarations.
        sesl_go_to_top_elevation = 2131166061;
        sesl_go_to_top_scrollable_view_gap = 2131166062;
        sesl_go_to_top_scrollable_view_size = 2131166063;
    }

    /**
     * The constructor is public but empty, and the class has no instance fields, so creating an
     * instance yields an object that carries no state. Every useful member is static and reached
     * through the class name.
     */
    public R$dimen() {
    }
}
