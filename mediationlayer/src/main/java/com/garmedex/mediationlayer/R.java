package com.garmedex.mediationlayer;

public final class R {

    public final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int circleCrop = 2130771973;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
    }

    public final class color {
        public static final int background_grey = 2131165184;
        public static final int background_orange = 2131165187;
        public static final int button_grey = 2131165188;
        public static final int color_no = 2131165185;
        public static final int color_yes = 2131165186;
        public static final int opaque_blue = 2131165189;
    }

    public final class dimen {
        public static final int default_margin = 2131230723;
        public static final int default_marginDouble = 2131230724;
        public static final int default_marginHalf = 2131230722;
        public static final int default_padding = 2131230721;
        public static final int default_paddingHalf = 2131230720;
        public static final int padding_close_button = 2131230727;
        public static final int padding_textview = 2131230726;
        public static final int progressbar_size = 2131230725;
    }

    public final class drawable {
        public static final int air_72px_mobile_eula = 2130837504;
        public static final int banner = 2130837505;
        public static final int common_full_open_on_phone = 2130837506;
        public static final int common_ic_googleplayservices = 2130837507;
        public static final int home = 2130837508;
        public static final int ic_ads_close = 2130837509;
        public static final int icon = 2130837510;
        public static final int mp_warning_32x32_n = 2130837511;
        public static final int ouya_icon = 2130837512;
        public static final int round_corners_green = 2130837513;
        public static final int round_corners_red = 2130837514;
    }

    public final class id {
        public static final int CertificateDetails = 2131492912;
        public static final int Footer = 2131492911;
        public static final int Header = 2131492905;
        public static final int Line1 = 2131492910;
        public static final int Line2 = 2131492913;
        public static final int NegativeButton = 2131492916;
        public static final int NeutralButton = 2131492915;
        public static final int PositiveButton = 2131492917;
        public static final int ROW1 = 2131492906;
        public static final int ROW2 = 2131492908;
        public static final int ServerName = 2131492909;
        public static final int TrustQuestion = 2131492914;
        public static final int WarningImage = 2131492907;
        public static final int adjust_height = 2131492864;
        public static final int adjust_width = 2131492865;
        public static final int adview = 2131492867;
        public static final int available = 2131492887;
        public static final int banner = 2131492890;
        public static final int button_cancel = 2131492904;
        public static final int button_clear = 2131492876;
        public static final int button_fetch = 2131492870;
        public static final int button_init = 2131492869;
        public static final int button_ok = 2131492903;
        public static final int button_up = 2131492875;
        public static final int close = 2131492894;
        public static final int dashboardInfo = 2131492888;
        public static final int empty = 2131492902;
        public static final int fetch = 2131492886;
        public static final int file_save_button = 2131492899;
        public static final int file_save_label = 2131492898;
        public static final int file_save_name = 2131492900;
        public static final int file_save_panel = 2131492897;
        public static final int filecheck = 2131492882;
        public static final int filename = 2131492880;
        public static final int filepath = 2131492881;
        public static final int interstitial = 2131492891;
        public static final int layout_root = 2131492877;
        public static final int layout_types = 2131492889;
        public static final int list = 2131492901;
        public static final int listView = 2131492872;
        public static final int name = 2131492883;
        public static final int none = 2131492866;
        public static final int passInput = 2131492879;
        public static final int premium = 2131492884;
        public static final int progressBar = 2131492896;
        public static final int progressbar_fetch = 2131492871;
        public static final int rewarded = 2131492892;
        public static final int root = 2131492893;
        public static final int scroll_console = 2131492873;
        public static final int text_console = 2131492874;
        public static final int text_title = 2131492868;
        public static final int userInput = 2131492878;
        public static final int version = 2131492885;
        public static final int webView = 2131492895;
    }

    public final class integer {
        public static final int console_maxLines = 2131296256;
        public static final int google_play_services_version = 2131296257;
    }

    public final class layout {
        public static final int activity_static_page = 2130968576;
        public static final int activity_test = 2130968577;
        public static final int credalert = 2130968578;
        public static final int expandable_chooser_row = 2130968579;
        public static final int expandable_multiple_chooser_row = 2130968580;
        public static final int inputalert = 2130968581;
        public static final int item_test = 2130968582;
        public static final int layout_ads_interstitial = 2130968583;
        public static final int layout_ads_video = 2130968584;
        public static final int layout_vastview = 2130968585;
        public static final int main = 2130968586;
        public static final int multiple_file_selection_panel = 2130968587;
        public static final int ssl_certificate_warning = 2130968588;
    }

    public final class mipmap {
        public static final int icon = 2130903040;
    }

    public final class raw {
        public static final int adobelogo = 2131099648;
        public static final int debugger = 2131099649;
        public static final int debuginfo = 2131099650;
        public static final int icon = 2131099651;
        public static final int mms_cfg = 2131099652;
        public static final int rgba8888 = 2131099653;
        public static final int ss_cfg = 2131099654;
        public static final int ss_sgn = 2131099655;
        public static final int startga = 2131099656;
    }

    public final class string {
        public static final int IDA_APP_DEBUGGER_TIMEOUT_INFO = 2131361857;
        public static final int IDA_APP_UNABLE_LISTEN_ERROR = 2131361855;
        public static final int IDA_APP_WAITING_DEBUGGER_TITLE = 2131361854;
        public static final int IDA_APP_WAITING_DEBUGGER_WARNING = 2131361856;
        public static final int IDA_CERTIFICATE_DETAILS = 2131361891;
        public static final int IDA_CURL_INTERFACE_ALLSESS = 2131361885;
        public static final int IDA_CURL_INTERFACE_CERTIFICATE_DETAILS_TITLE = 2131361890;
        public static final int IDA_CURL_INTERFACE_CNAME_MSG = 2131361888;
        public static final int IDA_CURL_INTERFACE_NOSESS = 2131361882;
        public static final int IDA_CURL_INTERFACE_OK = 2131361883;
        public static final int IDA_CURL_INTERFACE_SERVER = 2131361886;
        public static final int IDA_CURL_INTERFACE_THISSESS = 2131361881;
        public static final int IDA_CURL_INTERFACE_TRUSTSER = 2131361887;
        public static final int IDA_CURL_INTERFACE_UNVERSER_2 = 2131361884;
        public static final int IDA_CURL_INTERFACE_VIEW_CERT = 2131361889;
        public static final int IDA_CURL_SSL_SECURITY_WARNING = 2131361880;
        public static final int accept = 2131361811;
        public static final int app_name = 2131361853;
        public static final int app_version = 2131361858;
        public static final int application_name = 2131361847;
        public static final int audio_files = 2131361864;
        public static final int auth_google_play_services_client_facebook_display_name = 2131361816;
        public static final int auth_google_play_services_client_google_display_name = 2131361815;
        public static final int button_cancel = 2131361849;
        public static final int button_continue = 2131361850;
        public static final int button_exit = 2131361860;
        public static final int button_install = 2131361859;
        public static final int button_install_air_from_playstore = 2131361878;
        public static final int button_no = 2131361852;
        public static final int button_ok = 2131361867;
        public static final int button_yes = 2131361851;
        public static final int cancel = 2131361808;
        public static final int common_android_wear_notification_needs_update_text = 2131361819;
        public static final int common_android_wear_update_text = 2131361832;
        public static final int common_android_wear_update_title = 2131361830;
        public static final int common_google_play_services_api_unavailable_text = 2131361844;
        public static final int common_google_play_services_enable_button = 2131361828;
        public static final int common_google_play_services_enable_text = 2131361827;
        public static final int common_google_play_services_enable_title = 2131361826;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131361821;
        public static final int common_google_play_services_install_button = 2131361825;
        public static final int common_google_play_services_install_text_phone = 2131361823;
        public static final int common_google_play_services_install_text_tablet = 2131361824;
        public static final int common_google_play_services_install_title = 2131361822;
        public static final int common_google_play_services_invalid_account_text = 2131361838;
        public static final int common_google_play_services_invalid_account_title = 2131361837;
        public static final int common_google_play_services_needs_enabling_title = 2131361820;
        public static final int common_google_play_services_network_error_text = 2131361836;
        public static final int common_google_play_services_network_error_title = 2131361835;
        public static final int common_google_play_services_notification_needs_update_title = 2131361818;
        public static final int common_google_play_services_notification_ticker = 2131361817;
        public static final int common_google_play_services_sign_in_failed_text = 2131361846;
        public static final int common_google_play_services_sign_in_failed_title = 2131361845;
        public static final int common_google_play_services_unknown_issue = 2131361839;
        public static final int common_google_play_services_unsupported_text = 2131361841;
        public static final int common_google_play_services_unsupported_title = 2131361840;
        public static final int common_google_play_services_update_button = 2131361842;
        public static final int common_google_play_services_update_text = 2131361831;
        public static final int common_google_play_services_update_title = 2131361829;
        public static final int common_google_play_services_updating_text = 2131361834;
        public static final int common_google_play_services_updating_title = 2131361833;
        public static final int common_open_on_phone = 2131361843;
        public static final int console_clear = 2131361796;
        public static final int console_initText = 2131361797;
        public static final int console_up = 2131361795;
        public static final int create_calendar_message = 2131361814;
        public static final int create_calendar_title = 2131361813;
        public static final int decline = 2131361812;
        public static final int dialog_consent = 2131361806;
        public static final int empty_file_list = 2131361868;
        public static final int file_download = 2131361862;
        public static final int file_save_as = 2131361861;
        public static final int file_upload = 2131361863;
        public static final int flash_browser_plugin = 2131361848;
        public static final int image_files = 2131361865;
        public static final int ok = 2131361807;
        public static final int show_banner = 2131361798;
        public static final int show_inter = 2131361799;
        public static final int show_rewarded = 2131361801;
        public static final int show_video = 2131361800;
        public static final int store_picture_message = 2131361810;
        public static final int store_picture_title = 2131361809;
        public static final int text_air_missing_header = 2131361876;
        public static final int text_air_missing_text = 2131361877;
        public static final int text_available = 2131361793;
        public static final int text_dashboard = 2131361802;
        public static final int text_dont_show_again = 2131361879;
        public static final int text_fetch = 2131361804;
        public static final int text_fetchAll = 2131361794;
        public static final int text_gamepreview_loading = 2131361873;
        public static final int text_gamepreview_loading_error = 2131361874;
        public static final int text_init = 2131361792;
        public static final int text_install_gamepreview_app = 2131361875;
        public static final int text_install_runtime = 2131361871;
        public static final int text_log = 2131361803;
        public static final int text_premium = 2131361805;
        public static final int text_runtime_on_external_storage = 2131361872;
        public static final int text_runtime_required = 2131361870;
        public static final int title_adobe_air = 2131361869;
        public static final int video_files = 2131361866;
    }

    public final class style {
        public static final int Theme_IAPTheme = 2131427328;
        public static final int Theme_NoShadow = 2131427329;
    }

    public final class xml {
        public static final int provider_paths = 2131034112;
    }

    public final class styleable {
    }
}
