package com.evdavia.ga;

public final class R {
    public static final class attr {
        public static final int cameraBearing = 2130771980;
        public static final int cameraTargetLat = 2130771981;
        public static final int cameraTargetLng = 2130771982;
        public static final int cameraTilt = 2130771983;
        public static final int cameraZoom = 2130771984;
        public static final int mapType = 2130771979;
        public static final int switchMinWidth = 2130771968;
        public static final int switchPadding = 2130771969;
        public static final int switchStyle = 2130771970;
        public static final int switchStyleOld = 2130771971;
        public static final int switchTextAppearance = 2130771972;
        public static final int textOff = 2130771973;
        public static final int textOn = 2130771974;
        public static final int thumb = 2130771975;
        public static final int thumbTextPadding = 2130771976;
        public static final int toggleWhenClick = 2130771977;
        public static final int track = 2130771978;
        public static final int uiCompass = 2130771985;
        public static final int uiRotateGestures = 2130771986;
        public static final int uiScrollGestures = 2130771987;
        public static final int uiTiltGestures = 2130771988;
        public static final int uiZoomControls = 2130771989;
        public static final int uiZoomGestures = 2130771990;
        public static final int useViewLifecycle = 2130771991;
        public static final int zOrderOnTop = 2130771992;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131034112;
        public static final int common_signin_btn_dark_text_default = 2131034113;
        public static final int common_signin_btn_dark_text_disabled = 2131034114;
        public static final int common_signin_btn_dark_text_focused = 2131034115;
        public static final int common_signin_btn_dark_text_pressed = 2131034116;
        public static final int common_signin_btn_default_background = 2131034117;
        public static final int common_signin_btn_light_text_default = 2131034118;
        public static final int common_signin_btn_light_text_disabled = 2131034119;
        public static final int common_signin_btn_light_text_focused = 2131034120;
        public static final int common_signin_btn_light_text_pressed = 2131034121;
        public static final int common_signin_btn_text_dark = 2131034122;
        public static final int common_signin_btn_text_light = 2131034123;
    }

    public static final class drawable {
        public static final int common_signin_btn_icon_dark = 2130837510;
        public static final int common_signin_btn_icon_disabled_dark = 2130837511;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837512;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837513;
        public static final int common_signin_btn_icon_disabled_light = 2130837514;
        public static final int common_signin_btn_icon_focus_dark = 2130837515;
        public static final int common_signin_btn_icon_focus_light = 2130837516;
        public static final int common_signin_btn_icon_light = 2130837517;
        public static final int common_signin_btn_icon_normal_dark = 2130837518;
        public static final int common_signin_btn_icon_normal_light = 2130837519;
        public static final int common_signin_btn_icon_pressed_dark = 2130837520;
        public static final int common_signin_btn_icon_pressed_light = 2130837521;
        public static final int common_signin_btn_text_dark = 2130837522;
        public static final int common_signin_btn_text_disabled_dark = 2130837523;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837524;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837525;
        public static final int common_signin_btn_text_disabled_light = 2130837526;
        public static final int common_signin_btn_text_focus_dark = 2130837527;
        public static final int common_signin_btn_text_focus_light = 2130837528;
        public static final int common_signin_btn_text_light = 2130837529;
        public static final int common_signin_btn_text_normal_dark = 2130837530;
        public static final int common_signin_btn_text_normal_light = 2130837531;
        public static final int common_signin_btn_text_pressed_dark = 2130837532;
        public static final int common_signin_btn_text_pressed_light = 2130837533;
        public static final int mwl_searchbar_frame = 2130837564;
        public static final int switch_bg_focused_holo_dark = 2130837625;
        public static final int switch_bg_holo_dark = 2130837626;
        public static final int switch_inner_holo_dark = 2130837627;
        public static final int switch_thumb_activated_holo_dark = 2130837628;
        public static final int switch_thumb_disabled_holo_dark = 2130837629;
        public static final int switch_thumb_holo_dark = 2130837630;
        public static final int switch_thumb_pressed_holo_dark = 2130837631;
        public static final int switch_track_holo_dark = 2130837632;
    }

    public static final class id {
        public static final int hybrid = 2131099648;
        public static final int none = 2131099649;
        public static final int normal = 2131099650;
        public static final int satellite = 2131099651;
        public static final int terrain = 2131099652;
    }

    public static final class string {
        public static final int auth_client_availability_notification_title = 2130903056;
        public static final int auth_client_play_services_err_notification_msg = 2130903057;
        public static final int auth_client_requested_by_msg = 2130903058;
        public static final int capital_off = 2130903059;
        public static final int capital_on = 2130903060;
        public static final int common_google_play_services_enable_button = 2130903040;
        public static final int common_google_play_services_enable_text = 2130903041;
        public static final int common_google_play_services_enable_title = 2130903042;
        public static final int common_google_play_services_install_button = 2130903043;
        public static final int common_google_play_services_install_text_phone = 2130903044;
        public static final int common_google_play_services_install_text_tablet = 2130903045;
        public static final int common_google_play_services_install_title = 2130903046;
        public static final int common_google_play_services_unknown_issue = 2130903047;
        public static final int common_google_play_services_unsupported_text = 2130903048;
        public static final int common_google_play_services_unsupported_title = 2130903049;
        public static final int common_google_play_services_update_button = 2130903050;
        public static final int common_google_play_services_update_text = 2130903051;
        public static final int common_google_play_services_update_title = 2130903052;
        public static final int common_signin_button_text = 2130903053;
        public static final int common_signin_button_text_long = 2130903054;
        public static final int location_client_ulr_inactive_age_under_13 = 2130903062;
        public static final int location_client_ulr_inactive_age_unknown = 2130903063;
        public static final int location_client_ulr_inactive_unknown_restriction = 2130903064;
    }

    public static final class style {
        public static final int Mwl_EditText = 2130968576;
        public static final int Mwl_Theme = 2130968577;
        public static final int Switch = 2130968578;
        public static final int Switch_TextAppearance = 2130968579;
    }

    public static final class styleable {
        public static final int[] MapAttrs = {2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992};
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int[] Switch = {2130771968, 2130771969, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978};
        public static final int Switch_switchMinWidth = 0;
        public static final int Switch_switchPadding = 1;
        public static final int Switch_switchTextAppearance = 2;
        public static final int Switch_textOff = 3;
        public static final int Switch_textOn = 4;
        public static final int Switch_thumb = 5;
        public static final int Switch_thumbTextPadding = 6;
        public static final int Switch_toggleWhenClick = 7;
        public static final int Switch_track = 8;
        public static final int[] TextAppearance = {16842901, 16842902, 16842903, 16842904, 16842905, 16842906, 16842907};
        public static final int TextAppearance_android_textColor = 3;
        public static final int TextAppearance_android_textColorHighlight = 4;
        public static final int TextAppearance_android_textColorHint = 5;
        public static final int TextAppearance_android_textColorLink = 6;
        public static final int TextAppearance_android_textSize = 0;
        public static final int TextAppearance_android_textStyle = 2;
        public static final int TextAppearance_android_typeface = 1;
        public static final int[] View = {16842851, 16842852, 16842853, 16842854, 16842855, 16842856, 16842857, 16842879, 16842960, 16842961, 16842962, 16842963, 16842964, 16842965, 16842966, 16842967, 16842968, 16842969, 16842970, 16842971, 16842972, 16842973, 16842974, 16842975, 16842976, 16842977, 16842978, 16842979, 16842980, 16842981, 16842982, 16842983, 16842984, 16842985, 16843071, 16843072, 16843285, 16843286, 16843342, 16843358, 16843375, 16843379, 16843432, 16843433, 16843434};
        public static final int View_android_background = 12;
        public static final int View_android_clickable = 29;
        public static final int View_android_contentDescription = 41;
        public static final int View_android_drawingCacheQuality = 32;
        public static final int View_android_duplicateParentState = 33;
        public static final int View_android_fadeScrollbars = 44;
        public static final int View_android_fadingEdge = 23;
        public static final int View_android_fadingEdgeLength = 24;
        public static final int View_android_fitsSystemWindows = 21;
        public static final int View_android_focusable = 18;
        public static final int View_android_focusableInTouchMode = 19;
        public static final int View_android_hapticFeedbackEnabled = 39;
        public static final int View_android_id = 8;
        public static final int View_android_isScrollContainer = 38;
        public static final int View_android_keepScreenOn = 37;
        public static final int View_android_longClickable = 30;
        public static final int View_android_minHeight = 35;
        public static final int View_android_minWidth = 34;
        public static final int View_android_nextFocusDown = 28;
        public static final int View_android_nextFocusLeft = 25;
        public static final int View_android_nextFocusRight = 26;
        public static final int View_android_nextFocusUp = 27;
        public static final int View_android_onClick = 40;
        public static final int View_android_padding = 13;
        public static final int View_android_paddingBottom = 17;
        public static final int View_android_paddingLeft = 14;
        public static final int View_android_paddingRight = 16;
        public static final int View_android_paddingTop = 15;
        public static final int View_android_saveEnabled = 31;
        public static final int View_android_scrollX = 10;
        public static final int View_android_scrollY = 11;
        public static final int View_android_scrollbarAlwaysDrawHorizontalTrack = 5;
        public static final int View_android_scrollbarAlwaysDrawVerticalTrack = 6;
        public static final int View_android_scrollbarDefaultDelayBeforeFade = 43;
        public static final int View_android_scrollbarFadeDuration = 42;
        public static final int View_android_scrollbarSize = 0;
        public static final int View_android_scrollbarStyle = 7;
        public static final int View_android_scrollbarThumbHorizontal = 1;
        public static final int View_android_scrollbarThumbVertical = 2;
        public static final int View_android_scrollbarTrackHorizontal = 3;
        public static final int View_android_scrollbarTrackVertical = 4;
        public static final int View_android_scrollbars = 22;
        public static final int View_android_soundEffectsEnabled = 36;
        public static final int View_android_tag = 9;
        public static final int View_android_visibility = 20;
    }
}
