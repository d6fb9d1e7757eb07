package com.samsung.android.sdk.ppmt;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int slide_in_left = 0x7f01007d;
        public static final int slide_in_top = 0x7f01007e;
        public static final int slide_out_bottom = 0x7f01007f;
        public static final int slide_out_right = 0x7f010080;

        private anim() {
        }
    }

    public static final class color {
        public static final int noti_bg_color = 0x7f060188;

        private color() {
        }
    }

    public static final class dimen {
        public static final int noti_base_height = 0x7f070230;
        public static final int noti_big_base_text_layout_margin_top = 0x7f070231;
        public static final int noti_bigpicture2_margin_bottom = 0x7f070232;
        public static final int noti_bigpicture2_margin_left = 0x7f070233;
        public static final int noti_bigpicture2_margin_right = 0x7f070234;
        public static final int noti_bigpicture2_size = 0x7f070235;
        public static final int noti_content_text_textsize = 0x7f070236;
        public static final int noti_large_icon_margin_bottom = 0x7f070237;
        public static final int noti_large_icon_margin_left = 0x7f070238;
        public static final int noti_large_icon_margin_right = 0x7f070239;
        public static final int noti_large_icon_margin_top = 0x7f07023a;
        public static final int noti_large_icon_size = 0x7f07023b;
        public static final int noti_simple_base_text_layout_margin_top = 0x7f07023d;
        public static final int noti_small_icon_bg_margin = 0x7f07023e;
        public static final int noti_small_icon_bg_size = 0x7f07023f;
        public static final int noti_small_icon_margin = 0x7f070240;
        public static final int noti_small_icon_size = 0x7f070241;
        public static final int noti_text_layout_margin_bottom = 0x7f070242;
        public static final int noti_text_layout_margin_left = 0x7f070243;
        public static final int noti_text_layout_margin_right = 0x7f070244;
        public static final int noti_title_textsize = 0x7f070245;
        public static final int ppmt_pop_bottom_btn_height = 0x7f07028f;
        public static final int ppmt_pop_bottom_btn_horizontal_margin = 0x7f070290;
        public static final int ppmt_pop_bottom_btn_margin_bottom = 0x7f070291;
        public static final int ppmt_pop_bottom_btn_margin_top = 0x7f070292;
        public static final int ppmt_pop_bottom_btn_min_width = 0x7f070293;
        public static final int ppmt_pop_bottom_height = 0x7f070294;
        public static final int ppmt_pop_close_btn_height = 0x7f070295;
        public static final int ppmt_pop_close_btn_width = 0x7f070296;
        public static final int ppmt_pop_imageonly_mainimage_height = 0x7f070297;
        public static final int ppmt_pop_imagetext_mainimage_height = 0x7f070298;
        public static final int ppmt_pop_imagetext_text_horizontal_margin = 0x7f070299;
        public static final int ppmt_pop_imagetext_text_margin_bottom = 0x7f07029a;
        public static final int ppmt_pop_imagetext_text_margin_top = 0x7f07029b;
        public static final int ppmt_pop_layout_width = 0x7f07029c;
        public static final int ppmt_pop_textonly_text_horizontal_margin = 0x7f07029d;
        public static final int ppmt_pop_textonly_text_margin_bottom = 0x7f07029e;
        public static final int ppmt_pop_textonly_text_margin_top = 0x7f07029f;
        public static final int ppmt_pop_webview_height = 0x7f0702a0;
        public static final int tablet_noti_base_height = 0x7f070470;
        public static final int tablet_noti_big_base_text_layout_margin_top = 0x7f070471;
        public static final int tablet_noti_bigpicture2_margin_bottom = 0x7f070472;
        public static final int tablet_noti_bigpicture2_margin_end = 0x7f070473;
        public static final int tablet_noti_bigpicture2_margin_start = 0x7f070474;
        public static final int tablet_noti_bigpicture2_size = 0x7f070475;
        public static final int tablet_noti_content_text_textsize = 0x7f070476;
        public static final int tablet_noti_large_icon_margin_bottom = 0x7f070477;
        public static final int tablet_noti_large_icon_margin_end = 0x7f070478;
        public static final int tablet_noti_large_icon_margin_start = 0x7f070479;
        public static final int tablet_noti_large_icon_margin_top = 0x7f07047a;
        public static final int tablet_noti_large_icon_size = 0x7f07047b;
        public static final int tablet_noti_simple_base_text_layout_margin_top = 0x7f07047c;
        public static final int tablet_noti_small_icon_bg_margin = 0x7f07047d;
        public static final int tablet_noti_small_icon_bg_size = 0x7f07047e;
        public static final int tablet_noti_small_icon_margin = 0x7f07047f;
        public static final int tablet_noti_small_icon_size = 0x7f070480;
        public static final int tablet_noti_text_layout_margin_bottom = 0x7f070481;
        public static final int tablet_noti_text_layout_margin_end = 0x7f070482;
        public static final int tablet_noti_title_textsize = 0x7f070483;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int circle = 0x7f08004e;
        public static final int circle_tablet = 0x7f080050;
        public static final int ic_close = 0x7f080137;

        private drawable() {
        }
    }

    public static final class id {
        public static final int banner_icon = 0x7f0a00fb;
        public static final int flipper_expanded_icon = 0x7f0a02aa;
        public static final int flipper_folded_icon = 0x7f0a02ab;
        public static final int ppmt_pop_body_message = 0x7f0a0484;
        public static final int ppmt_pop_body_message_for_rtl = 0x7f0a0485;
        public static final int ppmt_pop_bottom1 = 0x7f0a0486;
        public static final int ppmt_pop_bottom2 = 0x7f0a0487;
        public static final int ppmt_pop_button1 = 0x7f0a0488;
        public static final int ppmt_pop_button1_text = 0x7f0a0489;
        public static final int ppmt_pop_button2 = 0x7f0a048a;
        public static final int ppmt_pop_button2_text = 0x7f0a048b;
        public static final int ppmt_pop_button_layout = 0x7f0a048c;
        public static final int ppmt_pop_button_margin1 = 0x7f0a048d;
        public static final int ppmt_pop_button_margin2 = 0x7f0a048e;
        public static final int ppmt_pop_button_margin3 = 0x7f0a048f;
        public static final int ppmt_pop_close_btn = 0x7f0a0490;
        public static final int ppmt_pop_layout = 0x7f0a0491;
        public static final int ppmt_pop_layout_margin_bottom = 0x7f0a0492;
        public static final int ppmt_pop_layout_margin_top = 0x7f0a0493;
        public static final int ppmt_pop_line = 0x7f0a0494;
        public static final int ppmt_pop_line_for_centeralign = 0x7f0a0495;
        public static final int ppmt_pop_main_image = 0x7f0a0496;
        public static final int ppmt_pop_webview = 0x7f0a0497;
        public static final int viewflipper = 0x7f0a06c0;
        public static final int viewflipper_anim1 = 0x7f0a06c1;
        public static final int viewflipper_anim2 = 0x7f0a06c2;
        public static final int viewflipper_anim3 = 0x7f0a06c3;

        private id() {
        }
    }

    public static final class layout {
        public static final int expanded_viewflipper = 0x7f0d00a9;
        public static final int folded_viewflipper = 0x7f0d00aa;
        public static final int folded_viewflipper_tablet = 0x7f0d00ab;
        public static final int noti_banner = 0x7f0d0111;
        public static final int noti_banner_tablet = 0x7f0d0112;
        public static final int noti_viewflipper = 0x7f0d0114;
        public static final int pop_bottom = 0x7f0d0137;
        public static final int pop_image_only = 0x7f0d0138;
        public static final int pop_image_text = 0x7f0d0139;
        public static final int pop_text_only = 0x7f0d013a;
        public static final int pop_web_view = 0x7f0d013b;

        private layout() {
        }
    }

    public static final class string {
        public static final int chan_mkt = 0x7f1101d4;
        public static final int chan_ntc = 0x7f1101d5;

        private string() {
        }
    }

    public static final class style {
        public static final int NotificationBigText = 0x7f120170;
        public static final int NotificationText = 0x7f120171;
        public static final int NotificationTitle = 0x7f120172;
        public static final int PpmtPopupTheme = 0x7f120187;

        private style() {
        }
    }
}
