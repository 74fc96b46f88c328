package com.google.android.gms.appindexing;

public final class R {
    public static final class attr {
        public static final int circleCrop = 2130968674;
        public static final int imageAspectRatio = 2130968777;
        public static final int imageAspectRatioAdjust = 2130968778;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131099717;
        public static final int common_signin_btn_dark_text_default = 2131099718;
        public static final int common_signin_btn_dark_text_disabled = 2131099719;
        public static final int common_signin_btn_dark_text_focused = 2131099720;
        public static final int common_signin_btn_dark_text_pressed = 2131099721;
        public static final int common_signin_btn_default_background = 2131099722;
        public static final int common_signin_btn_light_text_default = 2131099723;
        public static final int common_signin_btn_light_text_disabled = 2131099724;
        public static final int common_signin_btn_light_text_focused = 2131099725;
        public static final int common_signin_btn_light_text_pressed = 2131099726;
        public static final int common_signin_btn_text_dark = 2131099727;
        public static final int common_signin_btn_text_light = 2131099728;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230918;
        public static final int common_ic_googleplayservices = 2131230919;
    }

    public static final class id {
        public static final int adjust_height = 2131296386;
        public static final int adjust_width = 2131296387;
        public static final int none = 2131297141;
        public static final int normal = 2131297142;
        public static final int test = 2131297389;
        public static final int wrap_content = 2131297558;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361800;
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131689530;
        public static final int auth_google_play_services_client_google_display_name = 2131689531;
        public static final int common_android_wear_notification_needs_update_text = 2131689613;
        public static final int common_android_wear_update_text = 2131689614;
        public static final int common_android_wear_update_title = 2131689615;
        public static final int common_google_play_services_api_unavailable_text = 2131689616;
        public static final int common_google_play_services_enable_button = 2131689617;
        public static final int common_google_play_services_enable_text = 2131689618;
        public static final int common_google_play_services_enable_title = 2131689619;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131689620;
        public static final int common_google_play_services_install_button = 2131689621;
        public static final int common_google_play_services_install_text_phone = 2131689622;
        public static final int common_google_play_services_install_text_tablet = 2131689623;
        public static final int common_google_play_services_install_title = 2131689624;
        public static final int common_google_play_services_invalid_account_text = 2131689625;
        public static final int common_google_play_services_invalid_account_title = 2131689626;
        public static final int common_google_play_services_needs_enabling_title = 2131689627;
        public static final int common_google_play_services_network_error_text = 2131689628;
        public static final int common_google_play_services_network_error_title = 2131689629;
        public static final int common_google_play_services_notification_needs_update_title = 2131689630;
        public static final int common_google_play_services_notification_ticker = 2131689631;
        public static final int common_google_play_services_sign_in_failed_text = 2131689632;
        public static final int common_google_play_services_sign_in_failed_title = 2131689633;
        public static final int common_google_play_services_unknown_issue = 2131689634;
        public static final int common_google_play_services_unsupported_text = 2131689635;
        public static final int common_google_play_services_unsupported_title = 2131689636;
        public static final int common_google_play_services_update_button = 2131689637;
        public static final int common_google_play_services_update_text = 2131689638;
        public static final int common_google_play_services_update_title = 2131689639;
        public static final int common_google_play_services_updating_text = 2131689640;
        public static final int common_google_play_services_updating_title = 2131689641;
        public static final int common_open_on_phone = 2131689642;
    }

    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] LoadingImageView = new int[]{2130968674, 2130968777, 2130968778};
    }
}
