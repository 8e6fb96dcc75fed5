package com.garlavo.iap.google;

public final class R
{
    public static final class string
    {
        public static final int nl_message_iap_google_accountnotlogin = 0x7f0a00b7;
        public static final int nl_message_iap_google_inprogress = 0x7f0a00b8;
        public static final int nl_message_iap_google_notsupport = 0x7f0a00b9;
        public static final int nl_message_iap_noavailablepayments = 0x7f0a00ba;
        public static final int nl_ui_alert = 0x7f0a00bb;
        public static final int nl_ui_cancel = 0x7f0a00bc;
        public static final int nl_ui_error = 0x7f0a00bd;
        public static final int nl_ui_ok = 0x7f0a00be;
        public static final int nl_ui_payments = 0x7f0a00bf;
        public static final int common_google_play_services_enable_button = 0x7f0a0038;
        public static final int common_google_play_services_enable_text = 0x7f0a0039;
        public static final int common_google_play_services_enable_title = 0x7f0a003a;
        public static final int common_google_play_services_install_button = 0x7f0a003b;
        public static final int common_google_play_services_install_text = 0x7f0a003c;
        public static final int common_google_play_services_install_title = 0x7f0a003d;
        public static final int common_google_play_services_notification_ticker = 0x7f0a003e;
        public static final int common_google_play_services_unknown_issue = 0x7f0a003f;
        public static final int common_google_play_services_unsupported_text = 0x7f0a0040;
        public static final int common_google_play_services_update_button = 0x7f0a0041;
        public static final int common_google_play_services_update_text = 0x7f0a0042;
        public static final int common_google_play_services_update_title = 0x7f0a0043;
        public static final int common_google_play_services_updating_text = 0x7f0a0044;
        public static final int common_google_play_services_wear_update_text = 0x7f0a0045;
        public static final int common_open_on_phone = 0x7f0a0046;
        public static final int common_signin_button_text = 0x7f0a0047;
        public static final int common_signin_button_text_long = 0x7f0a0048;
    }

    public static final class drawable
    {
        public static final int common_google_signin_btn_icon_dark = 0x7f0200f7;
        public static final int common_google_signin_btn_icon_light = 0x7f0200fc;
        public static final int common_google_signin_btn_text_dark = 0x7f020100;
        public static final int common_google_signin_btn_text_light = 0x7f020105;
        public static final int common_full_open_on_phone = 0x7f0200f6;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f0200f9;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f0200fe;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020102;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020107;
        public static final int common_google_signin_btn_icon_disabled = 0x7f0200fb;
        public static final int common_google_signin_btn_text_disabled = 0x7f020104;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f0200f8;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f0200fd;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020101;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020106;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0200fa;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0200ff;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f020103;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f020108;
        public static final int googleg_disabled_color_18 = 0x7f020150;
        public static final int googleg_standard_color_18 = 0x7f020151;
    }

    public static final class integer
    {
        public static final int google_play_services_version = 0x7f0e0008;
    }

    public static final class id
    {
        public static final int adjust_height = 0x7f110054;
        public static final int adjust_width = 0x7f110055;
        public static final int none = 0x7f110027;
        public static final int auto = 0x7f110038;
        public static final int dark = 0x7f110076;
        public static final int icon_only = 0x7f110073;
        public static final int light = 0x7f110077;
        public static final int standard = 0x7f110074;
        public static final int wide = 0x7f110075;
    }

    public static final class color
    {
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0f006a;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0f006e;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0f0069;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0f006d;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0f006b;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0f006f;
        public static final int common_google_signin_btn_tint = 0x7f0f00c8;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0f0068;
        public static final int common_google_signin_btn_text_light_default = 0x7f0f006c;
        public static final int common_google_signin_btn_text_dark = 0x7f0f00c6;
        public static final int common_google_signin_btn_text_light = 0x7f0f00c7;
    }

    public static final class styleable
    {
        public static final int[] LoadingImageView = { 0x7f010138, 0x7f010139, 0x7f01013a };
        public static final int[] SignInButton = { 0x7f0101c9, 0x7f0101ca, 0x7f0101cb };
        public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000000;
        public static final int LoadingImageView_imageAspectRatio = 0x00000001;
        public static final int LoadingImageView_circleCrop = 0x00000002;
        public static final int SignInButton_buttonSize = 0x00000000;
        public static final int SignInButton_colorScheme = 0x00000001;
        public static final int SignInButton_scopeUris = 0x00000002;
    }

    public static final class attr
    {
        public static final int imageAspectRatioAdjust = 0x7f010138;
        public static final int imageAspectRatio = 0x7f010139;
        public static final int circleCrop = 0x7f01013a;
        public static final int scopeUris = 0x7f0101cb;
        public static final int buttonSize = 0x7f0101c9;
        public static final int colorScheme = 0x7f0101ca;
    }
}
