package com.zennolor;

public final class R {

    private R() {} 

    public static final class color {
        public static int black2_alertmedia;
        public static int black_alertmedia;
        public static int black_alpha_alertmedia;
        public static int blue_alertmedia;
        public static int chart_blue;
        public static int chart_dark_grey;
        public static int chart_dark_red;
        public static int chart_green;
        public static int chart_light_gray;
        public static int chart_red;
        public static int chart_yellow;
        public static int colorAccent;
        public static int colorPrimary;
        public static int colorPrimaryDark;
        public static int dark_blue_alertmedia;
        public static int event_high_color;
        public static int event_low_color;
        public static int event_medium_color;
        public static int gray2_alertmedia;
        public static int gray3_alertmedia;
        public static int gray4_alertmedia;
        public static int gray5_alertmedia;
        public static int gray_alertmedia;
        public static int green_alertmedia;
        public static int light_blue_alertmedia;
        public static int orange_alertmedia;
        public static int primary_dark;
        public static int red_alertmedia;
        public static int splashscreen_background;
        public static int white;
        public static int white_alertmedia;

        private color() {} 

        static {
            color.black2_alertmedia = 2131099682;
            color.black_alertmedia = 2131099683;
            color.black_alpha_alertmedia = 2131099684;
            color.blue_alertmedia = 2131099685;
            color.chart_blue = 2131099706;
            color.chart_dark_grey = 2131099707;
            color.chart_dark_red = 2131099708;
            color.chart_green = 2131099709;
            color.chart_light_gray = 2131099710;
            color.chart_red = 2131099711;
            color.chart_yellow = 2131099712;
            color.colorAccent = 2131099714;
            color.colorPrimary = 2131099715;
            color.colorPrimaryDark = 2131099716;
            color.dark_blue_alertmedia = 2131099728;
            color.event_high_color = 2131099773;
            color.event_low_color = 2131099774;
            color.event_medium_color = 2131099775;
            color.gray2_alertmedia = 2131099786;
            color.gray3_alertmedia = 2131099787;
            color.gray4_alertmedia = 2131099788;
            color.gray5_alertmedia = 2131099789;
            color.gray_alertmedia = 2131099790;
            color.green_alertmedia = 2131099791;
            color.light_blue_alertmedia = 2131099795;
            color.orange_alertmedia = 2131100272;
            color.primary_dark = 2131100291;
            color.red_alertmedia = 2131100644;
            color.splashscreen_background = 2131100651;
            color.white = 2131100665;
            color.white_alertmedia = 2131100666;
        }
    }

    public static final class drawable {
        public static int am_logo;
        public static int ic_launcher_background;
        public static int ic_launcher_foreground;
        public static int node_modules_reactnavigation_elements_lib_commonjs_assets_backicon;
        public static int node_modules_reactnavigation_elements_lib_commonjs_assets_backiconmask;
        public static int node_modules_reactnavigation_elements_lib_commonjs_assets_clearicon;
        public static int node_modules_reactnavigation_elements_lib_commonjs_assets_closeicon;
        public static int node_modules_reactnavigation_elements_lib_commonjs_assets_searchicon;
        public static int rn_edit_text_material;
        public static int splashscreen;
        public static int splashscreen_image;
        public static int src_assets_amlogo_am_logo_dark;
        public static int src_assets_amlogo_am_logo_exclamation;
        public static int src_assets_amlogo_am_logo_icon;
        public static int src_assets_amlogo_am_logo_wave1;
        public static int src_assets_amlogo_am_logo_wave2;
        public static int src_assets_amlogo_am_logo_wave3;
        public static int src_assets_amlogo_am_logo_white;
        public static int src_assets_camera;
        public static int src_assets_gradient;
        public static int src_assets_gradient_reverse;
        public static int src_assets_home_analyst_access_home;
        public static int src_assets_home_events_home;
        public static int src_assets_home_gethelp_home;
        public static int src_assets_home_messages_home;
        public static int src_assets_home_notifications_home;
        public static int src_assets_home_situation_reports_home;
        public static int src_assets_ic_arrow_down;
        public static int src_assets_ic_arrow_left;
        public static int src_assets_ic_arrow_right;
        public static int src_assets_ic_arrow_up;
        public static int src_assets_ic_burger_notification;
        public static int src_assets_ic_call_icon;
        public static int src_assets_ic_car;
        public static int src_assets_ic_check;
        public static int src_assets_ic_check_in;
        public static int src_assets_ic_check_out;
        public static int src_assets_ic_checkbox_checked;
        public static int src_assets_ic_checkbox_unchecked;
        public static int src_assets_ic_clock;
        public static int src_assets_ic_devices;
        public static int src_assets_ic_drag_vertical;
        public static int src_assets_ic_edit;
        public static int src_assets_ic_exchange;
        public static int src_assets_ic_expand;
        public static int src_assets_ic_filter;
        public static int src_assets_ic_folder;
        public static int src_assets_ic_generic_file;
        public static int src_assets_ic_globe;
        public static int src_assets_ic_groups;
        public static int src_assets_ic_hide_password;
        public static int src_assets_ic_image_file;
        public static int src_assets_ic_inbox;
        public static int src_assets_ic_landing;
        public static int src_assets_ic_logout;
        public static int src_assets_ic_minus;
        public static int src_assets_ic_network_connected;
        public static int src_assets_ic_network_disconnected;
        public static int src_assets_ic_other;
        public static int src_assets_ic_pause_icon;
        public static int src_assets_ic_play_icon;
        public static int src_assets_ic_plus;
        public static int src_assets_ic_plus_notification;
        public static int src_assets_ic_profile;
        public static int src_assets_ic_refresh;
        public static int src_assets_ic_replies;
        public static int src_assets_ic_reply;
        public static int src_assets_ic_reply_thread;
        public static int src_assets_ic_search;
        public static int src_assets_ic_send;
        public static int src_assets_ic_show_password;
        public static int src_assets_ic_sliders;
        public static int src_assets_ic_sort;
        public static int src_assets_ic_spinner;
        public static int src_assets_ic_standard_check;
        public static int src_assets_ic_star_empty;
        public static int src_assets_ic_star_filled;
        public static int src_assets_ic_tab_replies;
        public static int src_assets_ic_takeoff;
        public static int src_assets_ic_thumbtack;
        public static int src_assets_ic_times;
        public static int src_assets_ic_train;
        public static int src_assets_ic_trash;
        public static int src_assets_ic_travel;
        public static int src_assets_ic_undo;
        public static int src_assets_ic_unread;
        public static int src_assets_ic_user;
        public static int src_assets_ic_users;
        public static int src_assets_ic_users_addresses;
        public static int src_assets_ic_work;
        public static int src_assets_icon_tether_session;
        public static int src_assets_icon_timer_session;
        public static int src_assets_imagenotavailable;
        public static int src_assets_impact_plane;
        public static int src_assets_maps_geosure;
        public static int src_assets_maps_group_people;
        public static int src_assets_maps_ic_address_marker_disabled;
        public static int src_assets_maps_ic_current_location;
        public static int src_assets_maps_ic_device_marker;
        public static int src_assets_maps_ic_device_marker_disabled;
        public static int src_assets_maps_ic_geo_shield;
        public static int src_assets_maps_ic_geo_shield_dark_green;
        public static int src_assets_maps_ic_geo_shield_green;
        public static int src_assets_maps_ic_geo_shield_orange;
        public static int src_assets_maps_ic_geo_shield_red;
        public static int src_assets_maps_ic_geo_shield_yellow;
        public static int src_assets_maps_ic_google_marker;
        public static int src_assets_maps_ic_group_marker;
        public static int src_assets_maps_ic_hide_icon;
        public static int src_assets_maps_ic_home_address_marker;
        public static int src_assets_maps_ic_map_marker;
        public static int src_assets_maps_ic_mobile_marker;
        public static int src_assets_maps_ic_other_address_marker;
        public static int src_assets_maps_ic_read_indicator;
        public static int src_assets_maps_ic_threat_marker;
        public static int src_assets_maps_ic_threat_marker_selected;
        public static int src_assets_maps_ic_travel_marker;
        public static int src_assets_maps_ic_travel_marker_disabled;
        public static int src_assets_maps_ic_user_marker;
        public static int src_assets_maps_ic_work_address_marker;
        public static int src_assets_maps_location_arrow;
        public static int src_assets_maps_map_default;
        public static int src_assets_maps_map_marker_cluster_base;
        public static int src_assets_maps_map_satellite;
        public static int src_assets_maps_map_terrain;
        public static int src_assets_maps_mapmarker;
        public static int src_assets_maps_safe_shield;
        public static int src_assets_notification_conference_call;
        public static int src_assets_notification_desktop;
        public static int src_assets_notification_email;
        public static int src_assets_notification_envelope;
        public static int src_assets_notification_escalation;
        public static int src_assets_notification_ic_social;
        public static int src_assets_notification_mobile;
        public static int src_assets_notification_read_confirmation;
        public static int src_assets_notification_sms;
        public static int src_assets_notification_survey;
        public static int src_assets_notification_teams;
        public static int src_assets_notification_voice;
        public static int src_assets_notification_whatsapp;
        public static int src_assets_onboarding_am_icon;
        public static int src_assets_onboarding_communications_icon;
        public static int src_assets_onboarding_location_icon;
        public static int src_assets_onboarding_notifications_icon;
        public static int src_assets_onboarding_panic_button_icon;
        public static int src_assets_onboarding_remember_code_icon;
        public static int src_assets_onboarding_safe_tracker_icon;
        public static int src_assets_onboarding_set_code_icon;
        public static int src_assets_onboarding_shadow;
        public static int src_assets_onboarding_threat_icon;
        public static int src_assets_onboarding_timer_icon;
        public static int src_assets_safety_am_panic_icon;
        public static int src_assets_safety_ic_volume_high;
        public static int src_assets_safety_ic_volume_low;
        public static int src_assets_safety_ic_volume_med;
        public static int src_assets_safety_safetybuttonactive;
        public static int src_assets_safety_safetybuttonalarm;
        public static int src_assets_safety_safetybuttondisabled;
        public static int src_assets_safety_safetybuttoninner;
        public static int src_assets_sort_arrows;
        public static int src_assets_tab_ic_communication;
        public static int src_assets_tab_ic_intel;
        public static int src_assets_tab_ic_safety;
        public static int src_assets_tab_ic_settings;
        public static int src_assets_tether_reminder;
        public static int src_assets_thumbtack;
        public static int src_assets_trophy;

        private drawable() {} 

        static {
            drawable.am_logo = 2131230805;
            drawable.ic_launcher_background = 2131230946;
            drawable.ic_launcher_foreground = 2131230947;
            drawable.node_modules_reactnavigation_elements_lib_commonjs_assets_backicon = 2131230987;
            drawable.node_modules_reactnavigation_elements_lib_commonjs_assets_backiconmask = 2131230988;
            drawable.node_modules_reactnavigation_elements_lib_commonjs_assets_clearicon = 2131230989;
            drawable.node_modules_reactnavigation_elements_lib_commonjs_assets_closeicon = 2131230990;
            drawable.node_modules_reactnavigation_elements_lib_commonjs_assets_searchicon = 2131230991;
            drawable.rn_edit_text_material = 2131231017;
            drawable.splashscreen = 2131231020;
            drawable.splashscreen_image = 2131231021;
            drawable.src_assets_amlogo_am_logo_dark = 2131231022;
            drawable.src_assets_amlogo_am_logo_exclamation = 2131231023;
            drawable.src_assets_amlogo_am_logo_icon = 2131231024;
            drawable.src_assets_amlogo_am_logo_wave1 = 2131231025;
            drawable.src_assets_amlogo_am_logo_wave2 = 2131231026;
            drawable.src_assets_amlogo_am_logo_wave3 = 2131231027;
            drawable.src_assets_amlogo_am_logo_white = 2131231028;
            drawable.src_assets_camera = 2131231029;
            drawable.src_assets_gradient = 2131231030;
            drawable.src_assets_gradient_reverse = 2131231031;
            drawable.src_assets_home_analyst_access_home = 2131231032;
            drawable.src_assets_home_events_home = 2131231033;
            drawable.src_assets_home_gethelp_home = 2131231034;
            drawable.src_assets_home_messages_home = 2131231035;
            drawable.src_assets_home_notifications_home = 2131231036;
            drawable.src_assets_home_situation_reports_home = 2131231037;
            drawable.src_assets_ic_arrow_down = 2131231038;
            drawable.src_assets_ic_arrow_left = 2131231039;
            drawable.src_assets_ic_arrow_right = 2131231040;
            drawable.src_assets_ic_arrow_up = 2131231041;
            drawable.src_assets_ic_burger_notification = 2131231042;
            drawable.src_assets_ic_call_icon = 2131231043;
            drawable.src_assets_ic_car = 2131231044;
            drawable.src_assets_ic_check = 2131231045;
            drawable.src_assets_ic_check_in = 2131231046;
            drawable.src_assets_ic_check_out = 2131231047;
            drawable.src_assets_ic_checkbox_checked = 2131231048;
            drawable.src_assets_ic_checkbox_unchecked = 2131231049;
            drawable.src_assets_ic_clock = 2131231050;
            drawable.src_assets_ic_devices = 2131231051;
            drawable.src_assets_ic_drag_vertical = 2131231052;
            drawable.src_assets_ic_edit = 2131231053;
            drawable.src_assets_ic_exchange = 2131231054;
            drawable.src_assets_ic_expand = 2131231055;
            drawable.src_assets_ic_filter = 2131231056;
            drawable.src_assets_ic_folder = 2131231057;
            drawable.src_assets_ic_generic_file = 2131231058;
            drawable.src_assets_ic_globe = 2131231059;
            drawable.src_assets_ic_groups = 2131231060;
            drawable.src_assets_ic_hide_password = 2131231061;
            drawable.src_assets_ic_image_file = 2131231062;
            drawable.src_assets_ic_inbox = 2131231063;
            drawable.src_assets_ic_landing = 2131231064;
            drawable.src_assets_ic_logout = 2131231065;
            drawable.src_assets_ic_minus = 2131231066;
            drawable.src_assets_ic_network_connected = 2131231067;
            drawable.src_assets_ic_network_disconnected = 2131231068;
            drawable.src_assets_ic_other = 2131231069;
            drawable.src_assets_ic_pause_icon = 2131231070;
            drawable.src_assets_ic_play_icon = 2131231071;
            drawable.src_assets_ic_plus = 2131231072;
            drawable.src_assets_ic_plus_notification = 2131231073;
            drawable.src_assets_ic_profile = 2131231074;
            drawable.src_assets_ic_refresh = 2131231075;
            drawable.src_assets_ic_replies = 2131231076;
            drawable.src_assets_ic_reply = 2131231077;
            drawable.src_assets_ic_reply_thread = 2131231078;
            drawable.src_assets_ic_search = 2131231079;
            drawable.src_assets_ic_send = 2131231080;
            drawable.src_assets_ic_show_password = 2131231081;
            drawable.src_assets_ic_sliders = 2131231082;
            drawable.src_assets_ic_sort = 2131231083;
            drawable.src_assets_ic_spinner = 2131231084;
            drawable.src_assets_ic_standard_check = 2131231085;
            drawable.src_assets_ic_star_empty = 2131231086;
            drawable.src_assets_ic_star_filled = 2131231087;
            drawable.src_assets_ic_tab_replies = 2131231088;
            drawable.src_assets_ic_takeoff = 2131231089;
            drawable.src_assets_ic_thumbtack = 2131231090;
            drawable.src_assets_ic_times = 2131231091;
            drawable.src_assets_ic_train = 2131231092;
            drawable.src_assets_ic_trash = 2131231093;
            drawable.src_assets_ic_travel = 2131231094;
            drawable.src_assets_ic_undo = 2131231095;
            drawable.src_assets_ic_unread = 2131231096;
            drawable.src_assets_ic_user = 2131231097;
            drawable.src_assets_ic_users = 2131231098;
            drawable.src_assets_ic_users_addresses = 2131231099;
            drawable.src_assets_ic_work = 2131231100;
            drawable.src_assets_icon_tether_session = 2131231101;
            drawable.src_assets_icon_timer_session = 2131231102;
            drawable.src_assets_imagenotavailable = 2131231103;
            drawable.src_assets_impact_plane = 2131231104;
            drawable.src_assets_maps_geosure = 2131231105;
            drawable.src_assets_maps_group_people = 2131231106;
            drawable.src_assets_maps_ic_address_marker_disabled = 2131231107;
            drawable.src_assets_maps_ic_current_location = 2131231108;
            drawable.src_assets_maps_ic_device_marker = 2131231109;
            drawable.src_assets_maps_ic_device_marker_disabled = 2131231110;
            drawable.src_assets_maps_ic_geo_shield = 2131231111;
            drawable.src_assets_maps_ic_geo_shield_dark_green = 2131231112;
            drawable.src_assets_maps_ic_geo_shield_green = 2131231113;
            drawable.src_assets_maps_ic_geo_shield_orange = 2131231114;
            drawable.src_assets_maps_ic_geo_shield_red = 2131231115;
            drawable.src_assets_maps_ic_geo_shield_yellow = 2131231116;
            drawable.src_assets_maps_ic_google_marker = 2131231117;
            drawable.src_assets_maps_ic_group_marker = 2131231118;
            drawable.src_assets_maps_ic_hide_icon = 2131231119;
            drawable.src_assets_maps_ic_home_address_marker = 2131231120;
            drawable.src_assets_maps_ic_map_marker = 2131231121;
            drawable.src_assets_maps_ic_mobile_marker = 2131231122;
            drawable.src_assets_maps_ic_other_address_marker = 2131231123;
            drawable.src_assets_maps_ic_read_indicator = 2131231124;
            drawable.src_assets_maps_ic_threat_marker = 2131231125;
            drawable.src_assets_maps_ic_threat_marker_selected = 2131231126;
            drawable.src_assets_maps_ic_travel_marker = 2131231127;
            drawable.src_assets_maps_ic_travel_marker_disabled = 2131231128;
            drawable.src_assets_maps_ic_user_marker = 2131231129;
            drawable.src_assets_maps_ic_work_address_marker = 2131231130;
            drawable.src_assets_maps_location_arrow = 2131231131;
            drawable.src_assets_maps_map_default = 2131231132;
            drawable.src_assets_maps_map_marker_cluster_base = 2131231133;
            drawable.src_assets_maps_map_satellite = 2131231134;
            drawable.src_assets_maps_map_terrain = 2131231135;
            drawable.src_assets_maps_mapmarker = 2131231136;
            drawable.src_assets_maps_safe_shield = 2131231137;
            drawable.src_assets_notification_conference_call = 2131231138;
            drawable.src_assets_notification_desktop = 2131231139;
            drawable.src_assets_notification_email = 2131231140;
            drawable.src_assets_notification_envelope = 2131231141;
            drawable.src_assets_notification_escalation = 2131231142;
            drawable.src_assets_notification_ic_social = 2131231143;
            drawable.src_assets_notification_mobile = 2131231144;
            drawable.src_assets_notification_read_confirmation = 2131231145;
            drawable.src_assets_notification_sms = 2131231146;
            drawable.src_assets_notification_survey = 2131231147;
            drawable.src_assets_notification_teams = 2131231148;
            drawable.src_assets_notification_voice = 2131231149;
            drawable.src_assets_notification_whatsapp = 2131231150;
            drawable.src_assets_onboarding_am_icon = 2131231151;
            drawable.src_assets_onboarding_communications_icon = 2131231152;
            drawable.src_assets_onboarding_location_icon = 2131231153;
            drawable.src_assets_onboarding_notifications_icon = 2131231154;
            drawable.src_assets_onboarding_panic_button_icon = 2131231155;
            drawable.src_assets_onboarding_remember_code_icon = 2131231156;
            drawable.src_assets_onboarding_safe_tracker_icon = 2131231157;
            drawable.src_assets_onboarding_set_code_icon = 2131231158;
            drawable.src_assets_onboarding_shadow = 2131231159;
            drawable.src_assets_onboarding_threat_icon = 2131231160;
            drawable.src_assets_onboarding_timer_icon = 2131231161;
            drawable.src_assets_safety_am_panic_icon = 2131231162;
            drawable.src_assets_safety_ic_volume_high = 2131231163;
            drawable.src_assets_safety_ic_volume_low = 2131231164;
            drawable.src_assets_safety_ic_volume_med = 2131231165;
            drawable.src_assets_safety_safetybuttonactive = 2131231166;
            drawable.src_assets_safety_safetybuttonalarm = 2131231167;
            drawable.src_assets_safety_safetybuttondisabled = 2131231168;
            drawable.src_assets_safety_safetybuttoninner = 2131231169;
            drawable.src_assets_sort_arrows = 2131231170;
            drawable.src_assets_tab_ic_communication = 2131231171;
            drawable.src_assets_tab_ic_intel = 2131231172;
            drawable.src_assets_tab_ic_safety = 2131231173;
            drawable.src_assets_tab_ic_settings = 2131231174;
            drawable.src_assets_tether_reminder = 2131231175;
            drawable.src_assets_thumbtack = 2131231176;
            drawable.src_assets_trophy = 2131231177;
        }
    }

    public static final class id {
        public static int imageView;
        public static int progressBar;

        private id() {} 

        static {
            id.imageView = 2131362097;
            id.progressBar = 2131362235;
        }
    }

    public static final class integer {
        public static int react_native_dev_server_port;

        private integer() {} 

        static {
            integer.react_native_dev_server_port = 2131427386;
        }
    }

    public static final class layout {
        public static int launch_screen;

        private layout() {} 

        static {
            layout.launch_screen = 2131558472;
        }
    }

    public static final class mipmap {
        public static int ic_launcher;
        public static int ic_launcher_round;
        public static int ic_notification;

        private mipmap() {} 

        static {
            mipmap.ic_launcher = 2131623936;
            mipmap.ic_launcher_round = 2131623937;
            mipmap.ic_notification = 2131623938;
        }
    }

    public static final class raw {
        public static int alarm_is_activated;
        public static int authorities_have_been_notified;
        public static int beep;
        public static int crescendo;
        public static int critical_alert;
        public static int law_enforcement_is_on_the_way;
        public static int normal_alert;
        public static int police_are_on_the_way;
        public static int safe_signal_alarm;
        public static int silent;
        public static int silent30;
        public static int src_assets_skyonly_reverse;
        public static int stop;
        public static int threat_alert;
        public static int we_will_press_charges;
        public static int we_will_prosecute;
        public static int you_are_breaking_the_law;
        public static int your_actions_are_being_recorded;

        private raw() {} 

        static {
            raw.alarm_is_activated = 2131755008;
            raw.authorities_have_been_notified = 2131755009;
            raw.beep = 2131755010;
            raw.crescendo = 2131755011;
            raw.critical_alert = 2131755012;
            raw.law_enforcement_is_on_the_way = 2131755014;
            raw.normal_alert = 2131755015;
            raw.police_are_on_the_way = 2131755017;
            raw.safe_signal_alarm = 2131755018;
            raw.silent = 2131755019;
            raw.silent30 = 2131755020;
            raw.src_assets_skyonly_reverse = 2131755021;
            raw.stop = 2131755022;
            raw.threat_alert = 2131755023;
            raw.we_will_press_charges = 2131755024;
            raw.we_will_prosecute = 2131755025;
            raw.you_are_breaking_the_law = 2131755026;
            raw.your_actions_are_being_recorded = 2131755027;
        }
    }

    public static final class string {
        public static int alertMediaLogo;
        public static int appCenterAnalytics_whenToEnableAnalytics;
        public static int appCenterCrashes_whenToSendCrashes;
        public static int app_name;
        public static int build_config_package;
        public static int default_web_client_id;
        public static int firebase_database_url;
        public static int gcm_defaultSenderId;
        public static int google_api_key;
        public static int google_app_id;
        public static int google_crash_reporting_api_key;
        public static int google_storage_bucket;
        public static int loading;
        public static int project_id;
        public static int sso_login_activity_domain_config_description;
        public static int sso_login_activity_domain_config_title;

        private string() {} 

        static {
            string.alertMediaLogo = 2131820601;
            string.appCenterAnalytics_whenToEnableAnalytics = 2131820604;
            string.appCenterCrashes_whenToSendCrashes = 2131820605;
            string.app_name = 2131820606;
            string.build_config_package = 2131820612;
            string.default_web_client_id = 2131820683;
            string.firebase_database_url = 2131820778;
            string.gcm_defaultSenderId = 2131820782;
            string.google_api_key = 2131820786;
            string.google_app_id = 2131820787;
            string.google_crash_reporting_api_key = 2131820788;
            string.google_storage_bucket = 2131820790;
            string.loading = 2131820805;
            string.project_id = 2131820943;
            string.sso_login_activity_domain_config_description = 2131821058;
            string.sso_login_activity_domain_config_title = 2131821059;
        }
    }

    public static final class style {
        public static int AppTheme;
        public static int AppTheme_NoActionBar;
        public static int SpinnerStyle;

        private style() {} 

        static {
            style.AppTheme = 2131886090;
            style.AppTheme_NoActionBar = 2131886091;
            style.SpinnerStyle = 2131886544;
        }
    }

    public static final class xml {
        public static int app_restrictions;
        public static int filepaths;
        public static int network_security_config;

        private xml() {} 

        static {
            xml.app_restrictions = 2132017152;
            xml.filepaths = 2132017155;
            xml.network_security_config = 2132017159;
        }
    }
}
