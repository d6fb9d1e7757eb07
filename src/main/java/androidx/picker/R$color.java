/*
 * Holds a flat table of named int constants and nothing else: there are no methods, no instance
 * fields and no state that changes, so other code simply reads a value by its field name. Every
 * value shares the upper half 0x7F06, and the values rise strictly from top to bottom, so no two
 * names share a value and each value maps back to exactly one name here. The names appear in text
 * sort order, the values follow that same order, and some neighbours have gaps between them.
 */
package androidx.picker;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would carry nothing because every member is static.
 */
public final class R$color
{
    /**
     * Each field is a static final int set from a literal, which makes it a compile-time constant.
     * Java copies the value into any class that reads it, so changing a number here only reaches
     * those callers once they are recompiled. Because they are constants, these fields can also
     * serve as case labels in a switch.
     */
    public static final int abc_decor_view_status_guard = 0x7F060001;
    public static final int abc_decor_view_status_guard_light = 0x7F060002;
    public static final int abc_tint_btn_checkable = 0x7F060003;
    /**
     * The values are not contiguous: this entry jumps from 0x7F060003 on the line above to
     * 0x7F060022. Code must therefore never derive one constant from another by adding an offset.
     */
    public static final int accent_material_dark = 0x7F060022;
    public static final int accent_material_light = 0x7F060023;
    public static final int androidx_core_ripple_material_light = 0x7F060047;
    public static final int androidx_core_secondary_text_default_material_light = 0x7F060048;
    public static final int background_floating_material_dark = 0x7F06004D;
    public static final int background_floating_material_light = 0x7F06004E;
    public static final int background_material_dark = 0x7F06004F;
    public static final int background_material_light = 0x7F060050;
    public static final int foreground_material_dark = 0x7F0600EB;
    public static final int foreground_material_light = 0x7F0600EC;
    /**
     * Related names need not sit on consecutive values either. The three material_blue_grey
     * entries take 0x131 to 0x133 in their low bits, but the material_deep_teal entries resume at
     * 0x135, skipping 0x134.
     */
    public static final int material_blue_grey_800 = 0x7F060131;
    public static final int material_blue_grey_900 = 0x7F060132;
    public static final int material_blue_grey_950 = 0x7F060133;
    public static final int material_deep_teal_200 = 0x7F060135;
    public static final int material_deep_teal_500 = 0x7F060136;
    public static final int material_grey_100 = 0x7F060137;
    public static final int material_grey_300 = 0x7F060138;
    /**
     * Order follows the text of the name, not the number inside it. material_grey_50 comes after
     * material_grey_300 because the character 5 sorts after 3, and its value 0x7F060139 is one
     * above the 0x7F060138 of material_grey_300. Comparing these values therefore does not compare
     * the numbers in their names.
     */
    public static final int material_grey_50 = 0x7F060139;
    public static final int material_grey_600 = 0x7F06013A;
    public static final int material_grey_800 = 0x7F06013B;
    public static final int material_grey_850 = 0x7F06013C;
    public static final int material_grey_900 = 0x7F06013D;
    public static final int notification_action_color_filter = 0x7F060189;
    public static final int notification_icon_bg_color = 0x7F06018F;
    public static final int primary_dark_material_dark = 0x7F0601BC;
    public static final int primary_dark_material_light = 0x7F0601BD;
    public static final int primary_material_dark = 0x7F0601BE;
    public static final int primary_material_light = 0x7F0601BF;
    public static final int primary_text_default_material_dark = 0x7F0601C0;
    public static final int primary_text_default_material_light = 0x7F0601C1;
    public static final int secondary_text_default_material_dark = 0x7F0601F3;
    public static final int secondary_text_default_material_light = 0x7F0601F4;
    /**
     * Many entries come as _dark and _light pairs with values one apart, and the _dark one is
     * always lower because it sorts first. Here the pair is 0x7F0601FC and 0x7F0601FD.
     */
    public static final int sesl_action_bar_background_color_dark = 0x7F0601FC;
    public static final int sesl_action_bar_background_color_light = 0x7F0601FD;
    public static final int sesl_action_bar_ripple_color = 0x7F0601FE;
    public static final int sesl_action_bar_text_color_menu_dark = 0x7F0601FF;
    public static final int sesl_action_bar_text_color_menu_light = 0x7F060200;
    public static final int sesl_action_bar_text_color_subtitle_dark = 0x7F060201;
    public static final int sesl_action_bar_text_color_subtitle_light = 0x7F060202;
    public static final int sesl_action_bar_text_color_title_dark = 0x7F060203;
    public static final int sesl_action_bar_text_color_title_light = 0x7F060204;
    /**
     * Not every name has a partner: this _light entry has no _dark counterpart in the table. Any
     * code that pairs dark and light entries must allow for one side being absent.
     */
    public static final int sesl_action_bar_toast_text_color_light = 0x7F060205;
    public static final int sesl_action_menu_text_dark = 0x7F060206;
    public static final int sesl_action_menu_text_light = 0x7F060207;
    public static final int sesl_background_cache_hint_selector = 0x7F060208;
    public static final int sesl_background_color_dark = 0x7F060209;
    public static final int sesl_background_color_light = 0x7F06020A;
    public static final int sesl_background_floating_dark = 0x7F06020B;
    public static final int sesl_background_floating_light = 0x7F06020C;
    /**
     * Another gap: sesl_black is 0x7F06020F while the entry above is 0x7F06020C. The values
     * 0x7F06020D and 0x7F06020E belong to no name in this table.
     */
    public static final int sesl_black = 0x7F06020F;
    public static final int sesl_btn_background_color_dark = 0x7F060226;
    public static final int sesl_btn_background_color_light = 0x7F060227;
    public static final int sesl_btn_colored_borderless_text = 0x7F060228;
    public static final int sesl_btn_default_color_dark = 0x7F060229;
    public static final int sesl_btn_default_color_light = 0x7F06022A;
    public static final int sesl_btn_default_text_color_dark = 0x7F06022B;
    public static final int sesl_btn_default_text_color_light = 0x7F06022C;
    public static final int sesl_btn_text_color_dark = 0x7F06022D;
    public static final int sesl_btn_text_color_light = 0x7F06022E;
    public static final int sesl_check_off = 0x7F06022F;
    public static final int sesl_check_on = 0x7F060230;
    /**
     * Some entries pair a suffix-free name with a _dark one instead of a _light one. Here
     * sesl_context_menu_title_text_color is 0x7F060231 and its _dark form is 0x7F060232; the
     * suffix-free name sorts first, so it gets the lower value.
     */
    public static final int sesl_context_menu_title_text_color = 0x7F060231;
    public static final int sesl_context_menu_title_text_color_dark = 0x7F060232;
    public static final int sesl_control_activated_color = 0x7F060233;
    public static final int sesl_control_normal_color_light = 0x7F060234;
    public static final int sesl_date_picker_button_tint_color_dark = 0x7F060235;
    public static final int sesl_date_picker_button_tint_color_light = 0x7F060236;
    public static final int sesl_date_picker_header_text_color_dark = 0x7F060237;
    public static final int sesl_date_picker_header_text_color_light = 0x7F060238;
    public static final int sesl_date_picker_normal_day_number_text_color_dark = 0x7F060239;
    public static final int sesl_date_picker_normal_day_number_text_color_light = 0x7F06023A;
    public static final int sesl_date_picker_normal_text_color_dark = 0x7F06023B;
    public static final int sesl_date_picker_normal_text_color_light = 0x7F06023C;
    public static final int sesl_date_picker_saturday_text_color_light = 0x7F06023D;
    public static final int sesl_date_picker_saturday_week_text_color_light = 0x7F06023E;
    public static final int sesl_date_picker_selected_day_number_text_color_dark = 0x7F06023F;
    public static final int sesl_date_picker_selected_day_number_text_color_light = 0x7F060240;
    public static final int sesl_date_picker_sunday_number_text_color_light = 0x7F060241;
    public static final int sesl_date_picker_sunday_text_color_dark = 0x7F060242;
    public static final int sesl_date_picker_sunday_text_color_light = 0x7F060243;
    public static final int sesl_date_picker_weekday_number_text_color = 0x7F060244;
    public static final int sesl_description_text_color_dark = 0x7F060245;
    public static final int sesl_description_text_color_light = 0x7F060246;
    public static final int sesl_dialog_body_text_color_dark = 0x7F060249;
    public static final int sesl_dialog_body_text_color_light = 0x7F06024A;
    public static final int sesl_dialog_button_red_text_dark = 0x7F06024B;
    public static final int sesl_dialog_button_red_text_light = 0x7F06024C;
    public static final int sesl_dialog_button_text_color_dark = 0x7F06024D;
    public static final int sesl_dialog_button_text_color_light = 0x7F06024E;
    public static final int sesl_dialog_divider_color_material_dark = 0x7F06024F;
    public static final int sesl_dialog_divider_color_material_light = 0x7F060250;
    public static final int sesl_dialog_list_text_color_dark = 0x7F060251;
    public static final int sesl_dialog_list_text_color_light = 0x7F060252;
    public static final int sesl_dialog_scrollbar_handle_tint_color_mtrl_dark = 0x7F060253;
    public static final int sesl_dialog_scrollbar_handle_tint_color_mtrl_light = 0x7F060254;
    public static final int sesl_dialog_show_button_background_color = 0x7F060255;
    public static final int sesl_dialog_sub_text_color_material_dark = 0x7F060256;
    public static final int sesl_dialog_sub_text_color_material_light = 0x7F060257;
    public static final int sesl_dialog_text_body_color = 0x7F060258;
    public static final int sesl_dialog_title_text_color_dark = 0x7F060259;
    public static final int sesl_dialog_title_text_color_light = 0x7F06025A;
    public static final int sesl_dialog_window_background_color_material_dark = 0x7F06025B;
    public static final int sesl_dialog_window_background_color_material_light = 0x7F06025C;
    public static final int sesl_dropdown_scrollbar_handle_color_dark = 0x7F06025D;
    public static final int sesl_dropdown_scrollbar_handle_color_light = 0x7F06025E;
    public static final int sesl_edge_effect_device_default_dark = 0x7F06025F;
    public static final int sesl_edge_effect_device_default_light = 0x7F060260;
    public static final int sesl_edit_text_color_dark = 0x7F060261;
    public static final int sesl_edit_text_color_disabled_dark = 0x7F060262;
    public static final int sesl_edit_text_color_disabled_light = 0x7F060263;
    public static final int sesl_edit_text_color_light = 0x7F060264;
    public static final int sesl_edit_text_dark = 0x7F060265;
    public static final int sesl_edit_text_hint_color_dark = 0x7F060266;
    public static final int sesl_edit_text_hint_color_light = 0x7F060267;
    public static final int sesl_edit_text_light = 0x7F060268;
    public static final int sesl_edit_text_tint_color_dark = 0x7F060269;
    public static final int sesl_edit_text_tint_color_disabled_dark = 0x7F06026A;
    public static final int sesl_edit_text_tint_color_disabled_light = 0x7F06026B;
    public static final int sesl_edit_text_tint_color_light = 0x7F06026C;
    public static final int sesl_edit_text_tint_color_unfocused_dark = 0x7F06026D;
    public static final int sesl_edit_text_tint_color_unfocused_light = 0x7F06026E;
    public static final int sesl_error_color = 0x7F06026F;
    public static final int sesl_extended_appbar_subtitle_dark = 0x7F060270;
    public static final int sesl_extended_appbar_subtitle_light = 0x7F060271;
    public static final int sesl_fast_scrollbar_bg_color = 0x7F060272;
    public static final int sesl_fragment_bgcolor = 0x7F060273;
    public static final int sesl_fragment_fgcolor = 0x7F060274;
    public static final int sesl_functional_green_dark = 0x7F060275;
    public static final int sesl_functional_green_light = 0x7F060276;
    public static final int sesl_functional_orange_dark = 0x7F060277;
    public static final int sesl_functional_orange_light = 0x7F060278;
    public static final int sesl_functional_red_dark = 0x7F060279;
    public static final int sesl_functional_red_light = 0x7F06027A;
    public static final int sesl_highlighted_text_color_dark = 0x7F06027B;
    public static final int sesl_highlighted_text_color_light = 0x7F06027C;
    public static final int sesl_input_method_navigation_guard = 0x7F06027D;
    public static final int sesl_list_divider_color_dark = 0x7F06027E;
    public static final int sesl_list_divider_color_light = 0x7F06027F;
    public static final int sesl_list_go_to_top_arrow_bottom_dark = 0x7F060280;
    public static final int sesl_list_go_to_top_arrow_bottom_light = 0x7F060281;
    public static final int sesl_list_go_to_top_arrow_top_dark = 0x7F060282;
    public static final int sesl_list_go_to_top_arrow_top_light = 0x7F060283;
    public static final int sesl_list_go_to_top_inner_round_dark = 0x7F060284;
    public static final int sesl_list_go_to_top_inner_round_light = 0x7F060285;
    public static final int sesl_list_go_to_top_outer_round_dark = 0x7F060286;
    public static final int sesl_list_go_to_top_outer_round_light = 0x7F060287;
    public static final int sesl_list_go_to_top_ripple_dark = 0x7F060288;
    public static final int sesl_list_go_to_top_ripple_light = 0x7F060289;
    public static final int sesl_list_ripple_color_dark = 0x7F06028A;
    public static final int sesl_list_ripple_color_light = 0x7F06028B;
    public static final int sesl_list_subheader_text_color = 0x7F06028C;
    public static final int sesl_list_subheader_text_color_dark = 0x7F06028D;
    public static final int sesl_loading_progress_color1 = 0x7F06028E;
    public static final int sesl_loading_progress_color2 = 0x7F06028F;
    public static final int sesl_menu_badge_background_color = 0x7F060290;
    public static final int sesl_menu_badge_text_color = 0x7F060291;
    public static final int sesl_menu_popup_background_color = 0x7F060292;
    public static final int sesl_menu_popup_background_color_dark = 0x7F060293;
    public static final int sesl_menu_popup_background_stroke_color = 0x7F060294;
    public static final int sesl_menu_popup_background_stroke_color_dark = 0x7F060295;
    /**
     * The values jump from 0x7F060295 on the line above to 0x7F0602AA here, leaving twenty values,
     * 0x296 through 0x2A9 in the low bits, with no name.
     */
    public static final int sesl_number_picker_text_color = 0x7F0602AA;
    public static final int sesl_number_picker_text_color_scroll = 0x7F0602AB;
    public static final int sesl_number_picker_text_highlight_color = 0x7F0602AC;
    public static final int sesl_popup_menu_blur_background = 0x7F0602AD;
    public static final int sesl_popup_menu_blur_background_dark = 0x7F0602AE;
    public static final int sesl_popup_menu_divider_color_dark = 0x7F0602AF;
    public static final int sesl_popup_menu_divider_color_light = 0x7F0602B0;
    public static final int sesl_popup_menu_item_text_color_checked_dark = 0x7F0602B1;
    public static final int sesl_popup_menu_item_text_color_checked_light = 0x7F0602B2;
    public static final int sesl_popup_menu_item_text_color_disabled_dark = 0x7F0602B3;
    public static final int sesl_popup_menu_item_text_color_disabled_light = 0x7F0602B4;
    public static final int sesl_popup_menu_item_text_color_normal = 0x7F0602B5;
    public static final int sesl_popup_menu_item_text_color_normal_dark = 0x7F0602B6;
    public static final int sesl_popup_menu_item_text_dark = 0x7F0602B7;
    public static final int sesl_popup_menu_item_text_light = 0x7F0602B8;
    public static final int sesl_primary_color_dark = 0x7F0602B9;
    public static final int sesl_primary_color_light = 0x7F0602BA;
    public static final int sesl_primary_dark_color_dark = 0x7F0602BB;
    public static final int sesl_primary_dark_color_light = 0x7F0602BC;
    public static final int sesl_primary_text_color_dark = 0x7F0602BD;
    public static final int sesl_primary_text_color_light = 0x7F0602BE;
    public static final int sesl_primary_text_dark = 0x7F0602BF;
    public static final int sesl_primary_text_light = 0x7F0602C0;
    public static final int sesl_progress_control_color_activated_dark = 0x7F0602C1;
    public static final int sesl_progress_control_color_activated_light = 0x7F0602C2;
    public static final int sesl_progress_control_color_background = 0x7F0602C3;
    public static final int sesl_progress_control_color_normal_dark = 0x7F0602C4;
    public static final int sesl_progress_control_color_normal_light = 0x7F0602C5;
    public static final int sesl_progress_dialog_background_color_light = 0x7F0602C6;
    public static final int sesl_progress_dialog_circle_text_color_light = 0x7F0602C7;
    public static final int sesl_progress_dialog_horizontal_text_color = 0x7F0602C8;
    public static final int sesl_ripple_color_dark = 0x7F0602C9;
    public static final int sesl_ripple_color_light = 0x7F0602CA;
    public static final int sesl_round_and_bgcolor_dark = 0x7F0602CB;
    public static final int sesl_round_and_bgcolor_light = 0x7F0602CC;
    public static final int sesl_scrollbar_handle_tint_color_dark = 0x7F0602CD;
    public static final int sesl_scrollbar_handle_tint_color_light = 0x7F0602CE;
    public static final int sesl_scrollbar_index_tip_color = 0x7F0602CF;
    public static final int sesl_search_result_subtitle_text_color = 0x7F0602D0;
    public static final int sesl_search_result_title_text_color = 0x7F0602D1;
    public static final int sesl_search_textfield_color = 0x7F0602D2;
    public static final int sesl_search_textfield_color_dark = 0x7F0602D3;
    public static final int sesl_search_url_text = 0x7F0602D4;
    public static final int sesl_search_url_text_default = 0x7F0602D5;
    public static final int sesl_search_url_text_pressed = 0x7F0602D6;
    public static final int sesl_search_url_text_selected = 0x7F0602D7;
    public static final int sesl_search_view_background_hint_text_color_dark = 0x7F0602D8;
    public static final int sesl_search_view_background_hint_text_color_light = 0x7F0602D9;
    public static final int sesl_search_view_background_icon_color_dark = 0x7F0602DA;
    public static final int sesl_search_view_background_icon_color_light = 0x7F0602DB;
    public static final int sesl_search_view_background_text_color_dark = 0x7F0602DC;
    public static final int sesl_search_view_background_text_color_light = 0x7F0602DD;
    public static final int sesl_search_view_hint_text_color = 0x7F0602DE;
    public static final int sesl_search_view_hint_text_color_dark = 0x7F0602DF;
    public static final int sesl_search_view_icon_color = 0x7F0602E0;
    public static final int sesl_search_view_icon_color_dark = 0x7F0602E1;
    public static final int sesl_search_view_text_color = 0x7F0602E2;
    public static final int sesl_search_view_text_color_dark = 0x7F0602E3;
    public static final int sesl_secondary_text_color_dark = 0x7F0602E4;
    public static final int sesl_secondary_text_color_light = 0x7F0602E5;
    public static final int sesl_secondary_text_dark = 0x7F0602E6;
    public static final int sesl_secondary_text_light = 0x7F0602E7;
    public static final int sesl_seekbar_control_color_activated = 0x7F0602E8;
    public static final int sesl_seekbar_control_color_default = 0x7F0602E9;
    public static final int sesl_seekbar_control_color_secondary = 0x7F0602EA;
    public static final int sesl_seekbar_disable_color_activated_dark = 0x7F0602EB;
    public static final int sesl_seekbar_disable_color_activated_light = 0x7F0602EC;
    public static final int sesl_seekbar_overlap_color_activated_dark = 0x7F0602ED;
    public static final int sesl_seekbar_overlap_color_activated_light = 0x7F0602EE;
    public static final int sesl_seekbar_overlap_color_default_dark = 0x7F0602EF;
    public static final int sesl_seekbar_overlap_color_default_light = 0x7F0602F0;
    public static final int sesl_seekbar_ripple_color = 0x7F0602F1;
    public static final int sesl_select_dialog_list_item_text_dark = 0x7F0602F2;
    public static final int sesl_select_dialog_list_item_text_light = 0x7F0602F3;
    public static final int sesl_show_button_background_color = 0x7F0602F4;
    public static final int sesl_show_button_background_stroke_color = 0x7F0602F5;
    public static final int sesl_show_button_shapes_color_default = 0x7F0602F6;
    public static final int sesl_show_button_shapes_color_disabled = 0x7F0602F7;
    public static final int sesl_show_button_shapes_stroke_color_default = 0x7F0602F8;
    public static final int sesl_show_button_shapes_stroke_color_disabled = 0x7F0602F9;
    public static final int sesl_spinner_background_tint_dark = 0x7F0602FB;
    public static final int sesl_spinner_background_tint_light = 0x7F0602FC;
    public static final int sesl_spinner_dropdown_item_checkmark = 0x7F0602FD;
    public static final int sesl_spinner_dropdown_item_text_color_disabled_dark = 0x7F0602FE;
    public static final int sesl_spinner_dropdown_item_text_color_disabled_light = 0x7F0602FF;
    public static final int sesl_spinner_dropdown_item_text_color_normal_dark = 0x7F060300;
    public static final int sesl_spinner_dropdown_item_text_color_normal_light = 0x7F060301;
    public static final int sesl_spinner_dropdown_text_color_dark = 0x7F060302;
    public static final int sesl_spinner_dropdown_text_color_light = 0x7F060303;
    public static final int sesl_spinner_icon_color_default_dark = 0x7F060304;
    public static final int sesl_spinner_icon_color_default_light = 0x7F060305;
    public static final int sesl_spinner_icon_color_disabled_dark = 0x7F060306;
    public static final int sesl_spinner_icon_color_disabled_light = 0x7F060307;
    public static final int sesl_spinner_item_text_color_disabled_dark = 0x7F060308;
    public static final int sesl_spinner_item_text_color_disabled_light = 0x7F060309;
    public static final int sesl_spinner_item_text_color_normal_dark = 0x7F06030A;
    public static final int sesl_spinner_item_text_color_normal_light = 0x7F06030B;
    public static final int sesl_spinner_item_text_dark = 0x7F06030C;
    public static final int sesl_spinner_item_text_light = 0x7F06030D;
    public static final int sesl_status_bar_color_dark = 0x7F06030E;
    public static final int sesl_status_bar_color_light = 0x7F06030F;
    public static final int sesl_switch_divider_color_dark = 0x7F060310;
    public static final int sesl_switch_divider_color_light = 0x7F060311;
    public static final int sesl_switch_thumb_off_color = 0x7F060312;
    public static final int sesl_switch_thumb_off_disabled_color = 0x7F060313;
    public static final int sesl_switch_thumb_off_disabled_color_dark = 0x7F060314;
    public static final int sesl_switch_thumb_off_disabled_stroke_color = 0x7F060315;
    public static final int sesl_switch_thumb_off_disabled_stroke_color_dark = 0x7F060316;
    /**
     * Within one family the suffix patterns differ. The off stroke colour uses a suffix-free name
     * plus _dark, while the on stroke colour a few lines below has only a _light name. Code that
     * forms one name from another by swapping suffixes would not find a match here.
     */
    public static final int sesl_switch_thumb_off_stroke_color = 0x7F060317;
    public static final int sesl_switch_thumb_off_stroke_color_dark = 0x7F060318;
    public static final int sesl_switch_thumb_on_color = 0x7F060319;
    public static final int sesl_switch_thumb_on_disabled_color = 0x7F06031A;
    public static final int sesl_switch_thumb_on_disabled_color_dark = 0x7F06031B;
    public static final int sesl_switch_thumb_on_disabled_stroke_color = 0x7F06031C;
    public static final int sesl_switch_thumb_on_disabled_stroke_color_dark = 0x7F06031D;
    public static final int sesl_switch_thumb_on_stroke_color_light = 0x7F06031E;
    public static final int sesl_switch_track_off_color = 0x7F06031F;
    public static final int sesl_switch_track_off_color_dark = 0x7F060320;
    public static final int sesl_switch_track_off_disabled_color = 0x7F060321;
    public static final int sesl_switch_track_off_disabled_color_dark = 0x7F060322;
    public static final int sesl_switch_track_on_color_light = 0x7F060323;
    public static final int sesl_switch_track_on_disabled_color = 0x7F060324;
    public static final int sesl_switchbar_off_background_color_dark = 0x7F060325;
    public static final int sesl_switchbar_off_background_color_light = 0x7F060326;
    public static final int sesl_switchbar_off_text_color_dark = 0x7F060327;
    public static final int sesl_switchbar_off_text_color_light = 0x7F060328;
    public static final int sesl_switchbar_on_background_color_dark = 0x7F060329;
    public static final int sesl_switchbar_on_background_color_light = 0x7F06032A;
    /**
     * This _light entry also has no _dark partner, although the switchbar off text colour above
     * has both.
     */
    public static final int sesl_switchbar_on_text_color_light = 0x7F06032B;
    /**
     * A wide gap: from 0x7F06032B on the line above to 0x7F060352 here, thirty-eight values have
     * no name in this table.
     */
    public static final int sesl_thumb_control_color_activated = 0x7F060352;
    public static final int sesl_thumb_tint_color_disabled = 0x7F060353;
    public static final int sesl_tooltip_background_dark = 0x7F060354;
    public static final int sesl_tooltip_background_light = 0x7F060355;
    public static final int sesl_tooltip_foreground_dark = 0x7F060356;
    public static final int sesl_tooltip_foreground_light = 0x7F060357;
    public static final int sesl_white = 0x7F060358;
    /**
     * The table ends outside the sesl names with a dark and light pair at 0x7F06037B and
     * 0x7F06037C. As elsewhere, the dark entry comes first and the two are one apart.
     */
    public static final int switch_thumb_normal_material_dark = 0x7F06037B;
    /**
     * This is the highest value in the table, 0x7F06037C. The 301 constants are spread across the
     * 892 values from 0x7F060001 up to it, so most values in that span have no name here.
     */
    public static final int switch_thumb_normal_material_light = 0x7F06037C;
}
