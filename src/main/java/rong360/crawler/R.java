package rong360.crawler;

public final class R {

    public static final class anim {
        public static final int dialog_enter_anim = 0x7f010019;
        public static final int dialog_exit_anim = 0x7f01001a;
    }
    public static final class attr {
        public static final int pAgreeItemContent = 0x7f04012f;
        public static final int pAgreeItemContentColor = 0x7f040130;
        public static final int pCheckBoxContent = 0x7f040131;
        public static final int pCheckBoxContentColor = 0x7f040132;
    }
    public static final class color {

        public static final int aar_shebao_button_blue_gray_selector = 0x7f060001;
        public static final int aar_blue_button_font_selector = 0x7f060000;
        public static final int aar_title_button_font_selector = 0x7f060002;

        public static final int white = 0x7f0600d0;
        public static final int black = 0x7f060023;

        public static final int color_9 = 0x7f060044;
        public static final int dialog_btn_color = 0x7f06005c;
        public static final int load_page_bg_color = 0x7f060079;
        public static final int load_form_txt_color = 0x7f060077;

        public static final int load_txt_color_3 = 0x7f06007a;
        public static final int load_txt_color_6 = 0x7f06007b;
        public static final int load_txt_color_9 = 0x7f06007c;
        public static final int load_txt_color_devide = 0x7f06007d;
        public static final int load_main_bule = 0x7f060078;
    }
    public static final class dimen {
        public static final int dialog_corner_radio = 0x7f07007f;
        public static final int theme_txt_size_12 = 0x7f070253;
        public static final int theme_txt_size_13 = 0x7f070254;
        public static final int theme_txt_size_14 = 0x7f070255;
        public static final int theme_txt_size_15 = 0x7f070256;
        public static final int theme_txt_size_16 = 0x7f070257;
        public static final int theme_txt_size_17 = 0x7f070258;
        public static final int theme_txt_size_18 = 0x7f070259;
    }
    public static final class drawable {
        public static final int aar_dialog_bg_color = 0x7f08001c;
        public static final int aar_dialog_btn_color = 0x7f08001d;
        public static final int aar_dialog_btn_color_press = 0x7f08001f;

        public static final int aar_dialog_btn_color_left_press = 0x7f08001e;
        public static final int aar_dialog_btn_color_right_press = 0x7f080020;
        public static final int aar_dialog_btn_left_color = 0x7f080021;
        public static final int aar_dialog_btn_right_color = 0x7f080022;
        public static final int aar_btn_dialog_left_color = 0x7f080016;
        public static final int aar_btn_dialog_right_color = 0x7f080018;
        public static final int aar_btn_dialog_cancel = 0x7f080015;
        public static final int aar_btn_dialog_match_color = 0x7f080017;
        public static final int aar_bg_dialog_bottom_normal = 0x7f080008;
        public static final int aar_bg_dialog_bottom_pressed = 0x7f080009;
        public static final int aar_bg_dialog_bottom_selector = 0x7f08000a;
        public static final int aar_bg_back_selector = 0x7f080007;
        public static final int aar_btn_bottom_blue = 0x7f080012;
        public static final int aar_btn_bottom_gray = 0x7f080014;
        public static final int aar_btn_bottom_blue_press = 0x7f080013;
        public static final int aar_button_blue_selector = 0x7f080019;

        public static final int aar_bg_eee_drawable = 0x7f08000b;
        public static final int aar_bg_white_drawable = 0x7f08000d;

        public static final int dialog = 0x7f0800cf;

        public static final int aar_dialog_right_button_normal = 0x7f08002b;
        public static final int aar_dialog_right_button_pressed = 0x7f08002c;
        public static final int aar_dialog_middle_button_normal = 0x7f080028;

        public static final int aar_dialog_middle_button_pressed = 0x7f080029;
        public static final int aar_dialog_left_button_normal = 0x7f080025;
        public static final int aar_dialog_left_button_pressed = 0x7f080026;

        public static final int aar_bg = 0x7f080006;
        public static final int aar_bg_list_selector = 0x7f08000c;
        public static final int aar_bg_white_input_box = 0x7f08000e;
        public static final int aar_blank_page_loading_view = 0x7f08000f;
        public static final int aar_btn_back_normal = 0x7f080010;
        public static final int aar_btn_back_pressed = 0x7f080011;
        public static final int aar_button_selector = 0x7f08001a;
        public static final int aar_check_box_selector = 0x7f08001b;
        public static final int aar_dialog_cancel_icon = 0x7f080023;
        public static final int aar_dialog_cancel_icon_press = 0x7f080024;
        public static final int aar_dialog_left_button_selector = 0x7f080027;
        public static final int aar_dialog_middle_button_selector = 0x7f08002a;
        public static final int aar_dialog_right_button_selector = 0x7f08002d;
        public static final int aar_empty_view_img = 0x7f08002e;
        public static final int aar_error_view_img = 0x7f08002f;
        public static final int aar_ic_back_black = 0x7f080030;
        public static final int aar_ic_round_checked = 0x7f080031;
        public static final int aar_ic_round_uncheck = 0x7f080032;
        public static final int aar_ic_vcode = 0x7f080033;
        public static final int aar_ic_vcode_press = 0x7f080034;
        public static final int aar_icon_changgui = 0x7f080035;
        public static final int aar_icon_shuxie = 0x7f080036;
        public static final int aar_laba_white = 0x7f080037;
        public static final int aar_login_button_verification_bg = 0x7f080038;
        public static final int aar_pi_progress_dlg_bk_black = 0x7f080039;
        public static final int aar_process_reminder_bg = 0x7f08003a;
        public static final int aar_pwd_icon_closed = 0x7f08003b;
        public static final int aar_pwd_icon_open = 0x7f08003c;
        public static final int aar_qingchu_icon = 0x7f08003d;
        public static final int aar_rong360_error_view_img = 0x7f08003e;
        public static final int aar_title_blue = 0x7f08003f;
        public static final int aarattention = 0x7f080040;
        public static final int alipay = 0x7f080096;
        public static final int circle00000 = 0x7f0800b3;
        public static final int circle00001 = 0x7f0800b4;
        public static final int circle00002 = 0x7f0800b5;
        public static final int circle00003 = 0x7f0800b6;
        public static final int circle00004 = 0x7f0800b7;
        public static final int circle00005 = 0x7f0800b8;
        public static final int circle00006 = 0x7f0800b9;
        public static final int circle00007 = 0x7f0800ba;
        public static final int circle00008 = 0x7f0800bb;
        public static final int circle00009 = 0x7f0800bc;
        public static final int circle00010 = 0x7f0800bd;
        public static final int circle00011 = 0x7f0800be;
        public static final int know_button = 0x7f080194;
        public static final int know_button_press = 0x7f080195;
        public static final int transparent = 0x7f08020d;
    }
    public static final class id {
        public static final int aaractivity_title = 0x7f09000e;
        public static final int aarbtnRight = 0x7f09000f;
        public static final int aarll_back = 0x7f090010;
        public static final int aarpbLoad = 0x7f090011;
        public static final int aarweb_view = 0x7f090014;
        public static final int aarwbContent = 0x7f090013;
        public static final int btn_back = 0x7f0900f1;
        public static final int btn_right = 0x7f0900f6;
        public static final int barcode = 0x7f0900cf;
        public static final int barcodeGuide = 0x7f0900d0;
        public static final int bartext = 0x7f0900d1;
        public static final int base_path = 0x7f0900d2;
        public static final int begin_verify = 0x7f0900d4;
        public static final int cancelImage = 0x7f090100;
        public static final int titleImage = 0x7f09048e;
        public static final int btn_negative = 0x7f0900f3;
        public static final int btn_neutral = 0x7f0900f4;
        public static final int btn_positive = 0x7f0900f5;
        public static final int buttons = 0x7f0900fa;
        public static final int cbox = 0x7f090107;
        public static final int checkBox = 0x7f09014a;
        public static final int checkurl = 0x7f090150;
        public static final int code_img = 0x7f090161;
        public static final int content = 0x7f090189;
        public static final int control_pwd = 0x7f09018d;
        public static final int control_text = 0x7f09018e;
        public static final int creditTipSecurityGroup = 0x7f090191;
        public static final int creditTipSecurityTxt = 0x7f090192;
        public static final int etTest = 0x7f0901e1;
        public static final int find_account_name = 0x7f0901f2;
        public static final int find_pass = 0x7f0901f3;
        public static final int forgetPwd = 0x7f0901f7;
        public static final int get_sms_code = 0x7f090210;
        public static final int guide = 0x7f09024f;
        public static final int iAgreeItem = 0x7f09026a;
        public static final int ikonow = 0x7f090280;
        public static final int img_code_container = 0x7f090288;
        public static final int includeCreditTipSecurityGroup = 0x7f09028b;
        public static final int input_code = 0x7f0902a2;
        public static final int input_password = 0x7f0902a5;
        public static final int input_string = 0x7f0902a8;
        public static final int loadView = 0x7f09030e;
        public static final int load_failure_image_view = 0x7f09030f;
        public static final int load_failure_loading_view = 0x7f090310;
        public static final int load_failure_text_view = 0x7f090311;
        public static final int load_failure_view = 0x7f090312;
        public static final int loading_view = 0x7f090314;
        public static final int mobilePwd = 0x7f090341;
        public static final int mobilePwdLeft = 0x7f090342;
        public static final int mobileParent = 0x7f090340;
        public static final int mobilePwdParent = 0x7f090343;
        public static final int mobileTip = 0x7f090344;
        public static final int nextstep = 0x7f09036f;
        public static final int not_verify = 0x7f090378;
        public static final int popup_text = 0x7f0903b0;
        public static final int popup_layout = 0x7f0903af;
        public static final int nomal_dialog_devide = 0x7f090373;
        public static final int nomal_dialog_line = 0x7f090374;
        public static final int remind_text = 0x7f090408;
        public static final int right_icon = 0x7f090418;
        public static final int right_label = 0x7f09041a;
        public static final int root_content = 0x7f09041d;
        public static final int text = 0x7f09046e;
        public static final int tips = 0x7f09048b;

        public static final int Content = 0x7f090002;
        public static final int aartitle_bar = 0x7f090012;
        public static final int btnBack = 0x7f0900ee;
        public static final int btncode = 0x7f0900f7;
        public static final int common_title_bar = 0x7f090165;
        public static final int imgRight = 0x7f090286;
        public static final int line = 0x7f0902f2;

        public static final int title_devide = 0x7f09048f;
        public static final int title_text = 0x7f090493;
        public static final int tv_find_pwd = 0x7f0904c0;
        public static final int tv_promt = 0x7f0904c8;
        public static final int tv_title = 0x7f0904ce;
        public static final int tv_toast = 0x7f0904cf;
        public static final int sms_code_container = 0x7f09044d;
        public static final int vcodeParent = 0x7f0904ed;
        public static final int vcodeImage = 0x7f0904ec;
        public static final int view_divider = 0x7f0904f3;
        public static final int title = 0x7f09048c;
        public static final int view_content = 0x7f0904f2;
        public static final int test = 0x7f09046d;
    }
    public static final class layout {
        public static final int aar_activity_tencent_webview = 0x7f0b0000;
        public static final int aar_activity_webview = 0x7f0b0001;
        public static final int aar_check_box = 0x7f0b0002;
        public static final int aar_dialog_normal_item = 0x7f0b0003;
        public static final int aar_dialog_path = 0x7f0b0004;
        public static final int aar_dialog_piece_common = 0x7f0b0005;
        public static final int aar_dialog_piece_input_vcode = 0x7f0b0006;

        public static final int aar_gc_activity_operator_find_pwd = 0x7f0b0008;
        public static final int aar_image_code_label = 0x7f0b0009;
        public static final int aar_item_edit_pwd = 0x7f0b000a;
        public static final int aar_item_edit_text = 0x7f0b000b;

        public static final int aar_item_shebao_input_imgcode = 0x7f0b000c;
        public static final int aar_item_shebao_input_messagecode = 0x7f0b000d;
        public static final int aar_item_shebao_input_password = 0x7f0b000e;
        public static final int aar_item_shebao_input_string = 0x7f0b000f;
        public static final int aar_item_shebao_send_sms_get_code = 0x7f0b0010;

        public static final int aar_loan_load_failure_view = 0x7f0b0011;
        public static final int aar_pi_activity_base = 0x7f0b0012;
        public static final int aar_tip_security = 0x7f0b0013;

        public static final int aar_gc_activity_operator_auto = 0x7f0b0007;
        public static final int test = 0x7f0b0117;
    }
    public static final class string {

        public static final int app_name = 0x7f0f0034;

    }
    public static final class style {
        public static final int pi_title_text = 0x7f1001b9;
        public static final int title_text_black = 0x7f1001c8;
        public static final int processDialog = 0x7f1001bd;
        public static final int pi_dialogWindowAnim = 0x7f1001b8;
        public static final int pieceincome_dialog_center = 0x7f1001bb;
    }
    public static final class styleable {
        public static final int CheckBoxWithUrl_pAgreeItemContent = 0;
        public static final int CheckBoxWithUrl_pAgreeItemContentColor = 1;
        public static final int CheckBoxWithUrl_pCheckBoxContent = 2;
        public static final int CheckBoxWithUrl_pCheckBoxContentColor = 3;
        public static final int[] CheckBoxWithUrl = {
            0x7f04012f, 0x7f040130, 0x7f040131, 0x7f040132
        };
    }
}
