package sk.fentaro.android.app;

public final class R {

	public static final class attr {
		public static final int cameraBearing = 0x7f01000c;
		/**
		 * <p>
		 * May be a floating point value, such as "<code>1.2</code>".
		 */
		public static final int cameraTargetLat = 0x7f01000d;
		/**
		 * <p>
		 * May be a floating point value, such as "<code>1.2</code>".
		 */
		public static final int cameraTargetLng = 0x7f01000e;
		/**
		 * <p>
		 * May be a floating point value, such as "<code>1.2</code>".
		 */
		public static final int cameraTilt = 0x7f01000f;
		/**
		 * <p>
		 * May be a floating point value, such as "<code>1.2</code>".
		 */
		public static final int cameraZoom = 0x7f010010;
		/**
		 * <p>
		 * May be an enumerated value.
		 * 
		 * <p>
		 * Must be one of the following constant values.
		 * 
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <thead>
		 * <tr>
		 * <th>Constant</th>
		 * <th>Value</th>
		 * <th>Description</th>
		 * </tr>
		 * </thead> <tbody>
		 * <tr>
		 * <td><code>none</code></td>
		 * <td>0</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>normal</code></td>
		 * <td>1</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>satellite</code></td>
		 * <td>2</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>terrain</code></td>
		 * <td>3</td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>hybrid</code></td>
		 * <td>4</td>
		 * <td></td>
		 * </tr>
		 * </tbody>
		 * </table>
		 */
		public static final int mapType = 0x7f01000b;
		/**
		 * <p>
		 * May be a boolean value, such as "<code>true</code>" or "<code>false</code>".
		 */
		public static final int uiCompass = 0x7f010011;
		/**
		 * <p>
		 * May be a boolean value, such as "<code>true</code>" or "<code>false</code>".
		 */
		public static final int uiRotateGestures = 0x7f010012;
		/**
		 * <p>
		 * May be a boolean value, such as "<code>true</code>" or "<code>false</code>".
		 */
		public static final int uiScrollGestures = 0x7f010013;
		/**
		 * <p>
		 * May be a boolean value, such as "<code>true</code>" or "<code>false</code>".
		 */
		public static final int uiTiltGestures = 0x7f010014;
		/**
		 * <p>
		 * May be a boolean value, such as "<code>true</code>" or "<code>false</code>".
		 */
		public static final int uiZoomControls = 0x7f010015;
		/**
		 * <p>
		 * May be a boolean value, such as "<code>true</code>" or "<code>false</code>".
		 */
		public static final int uiZoomGestures = 0x7f010016;
		/**
		 * <p>
		 * May be a boolean value, such as "<code>true</code>" or "<code>false</code>".
		 */
		public static final int useViewLifecycle = 0x7f010017;
		/**
		 * <p>
		 * May be a boolean value, such as "<code>true</code>" or "<code>false</code>".
		 */
		public static final int zOrderOnTop = 0x7f010018;
		/**
		 * The minimum width for the switch component
		 */
		public static final int switchMinWidth = 0x7f010000;
		/**
		 * The padding between the switch and the text
		 */
		public static final int switchPadding = 0x7f010001;
		public static final int switchStyle = 0x7f010002;
		public static final int switchStyleOld = 0x7f010003;
		/**
		 * A style resource that specifies text size, color, etc. for the switch text
		 */
		public static final int switchTextAppearance = 0x7f010004;
		public static final int textOff = 0x7f010005;
		public static final int textOn = 0x7f010006;
		/**
		 * A drawable to use as the thumb that switches back and forth
		 */
		public static final int thumb = 0x7f010007;
		/**
		 * Amount of padding on either side of text within the switch thumb.
		 */
		public static final int thumbTextPadding = 0x7f010008;
		/**
		 * Applies toggle animation on click
		 */
		public static final int toggleWhenClick = 0x7f010009;
		/**
		 * A drawable to use as the background / "track" that the thumb moves within
		 */
		public static final int track = 0x7f01000a;
	}

	public static final class color {
		public static final int common_action_bar_splitter = 0x7f050000;
		public static final int common_signin_btn_dark_text_default = 0x7f050001;
		public static final int common_signin_btn_dark_text_disabled = 0x7f050002;
		public static final int common_signin_btn_dark_text_focused = 0x7f050003;
		public static final int common_signin_btn_dark_text_pressed = 0x7f050004;
		public static final int common_signin_btn_default_background = 0x7f050005;
		public static final int common_signin_btn_light_text_default = 0x7f050006;
		public static final int common_signin_btn_light_text_disabled = 0x7f050007;
		public static final int common_signin_btn_light_text_focused = 0x7f050008;
		public static final int common_signin_btn_light_text_pressed = 0x7f050009;
		public static final int common_signin_btn_text_dark = 0x7f05000a;
		public static final int common_signin_btn_text_light = 0x7f05000b;
	}

	public static final class drawable {
		public static final int add_button = 0x7f020000;
		public static final int app_icon = 0x7f020001;
		public static final int azet_logo = 0x7f020002;
		public static final int big_refresh_button = 0x7f020003;
		public static final int check_bar_button = 0x7f020004;
		public static final int check_box_selection = 0x7f020005;
		public static final int common_signin_btn_icon_dark = 0x7f020006;
		public static final int common_signin_btn_icon_disabled_dark = 0x7f020007;
		public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020008;
		public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020009;
		public static final int common_signin_btn_icon_disabled_light = 0x7f02000a;
		public static final int common_signin_btn_icon_focus_dark = 0x7f02000b;
		public static final int common_signin_btn_icon_focus_light = 0x7f02000c;
		public static final int common_signin_btn_icon_light = 0x7f02000d;
		public static final int common_signin_btn_icon_normal_dark = 0x7f02000e;
		public static final int common_signin_btn_icon_normal_light = 0x7f02000f;
		public static final int common_signin_btn_icon_pressed_dark = 0x7f020010;
		public static final int common_signin_btn_icon_pressed_light = 0x7f020011;
		public static final int common_signin_btn_text_dark = 0x7f020012;
		public static final int common_signin_btn_text_disabled_dark = 0x7f020013;
		public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020014;
		public static final int common_signin_btn_text_disabled_focus_light = 0x7f020015;
		public static final int common_signin_btn_text_disabled_light = 0x7f020016;
		public static final int common_signin_btn_text_focus_dark = 0x7f020017;
		public static final int common_signin_btn_text_focus_light = 0x7f020018;
		public static final int common_signin_btn_text_light = 0x7f020019;
		public static final int common_signin_btn_text_normal_dark = 0x7f02001a;
		public static final int common_signin_btn_text_normal_light = 0x7f02001b;
		public static final int common_signin_btn_text_pressed_dark = 0x7f02001c;
		public static final int common_signin_btn_text_pressed_light = 0x7f02001d;
		public static final int discussion_button = 0x7f02001e;
		public static final int diss_reaction_arrow = 0x7f02001f;
		public static final int favourites_button = 0x7f020020;
		public static final int favourites_highlighted_button = 0x7f020021;
		public static final int help_articles_menu_click = 0x7f020022;
		public static final int help_articles_pull_menu = 0x7f020023;
		public static final int help_articles_swipe = 0x7f020024;
		public static final int help_detail_back_icon = 0x7f020025;
		public static final int help_detail_discussion = 0x7f020026;
		public static final int help_detail_icon_descriptions_android = 0x7f020027;
		public static final int help_detail_icon_descriptions_ios = 0x7f020028;
		public static final int help_detail_pull_right = 0x7f020029;
		public static final int help_detail_swipe_articles = 0x7f02002a;
		public static final int help_detail_swipe_gallery = 0x7f02002b;
		public static final int help_detail_view_gallery = 0x7f02002c;
		public static final int help_discussion_expand_post = 0x7f02002d;
		public static final int help_discussion_expanded_post = 0x7f02002e;
		public static final int help_favorites_slide_delete = 0x7f02002f;
		public static final int help_menu_preferences = 0x7f020030;
		public static final int help_menu_slide_close = 0x7f020031;
		public static final int icon_speech = 0x7f020032;
		public static final int icon_speech_nosound = 0x7f020033;
		public static final int left_bar_button = 0x7f020034;
		public static final int menu_favourites_button = 0x7f020035;
		public static final int menu_help_button = 0x7f020036;
		public static final int menu_log_in_button = 0x7f020037;
		public static final int menu_log_out_button = 0x7f020038;
		public static final int menu_send_button = 0x7f020039;
		public static final int menu_share_button = 0x7f02003a;
		public static final int menu_share_ios_button = 0x7f02003b;
		public static final int mwl_searchbar_frame = 0x7f02003c;
		public static final int placeholder_user_discussion = 0x7f02003d;
		public static final int placeholder_user_profile = 0x7f02003e;
		public static final int play_button = 0x7f02003f;
		public static final int play_navbar = 0x7f020040;
		public static final int pocasie1 = 0x7f020041;
		public static final int pocasie10 = 0x7f020042;
		public static final int pocasie11 = 0x7f020043;
		public static final int pocasie12 = 0x7f020044;
		public static final int pocasie13 = 0x7f020045;
		public static final int pocasie14 = 0x7f020046;
		public static final int pocasie15 = 0x7f020047;
		public static final int pocasie16 = 0x7f020048;
		public static final int pocasie17 = 0x7f020049;
		public static final int pocasie18 = 0x7f02004a;
		public static final int pocasie19 = 0x7f02004b;
		public static final int pocasie2 = 0x7f02004c;
		public static final int pocasie20 = 0x7f02004d;
		public static final int pocasie21 = 0x7f02004e;
		public static final int pocasie22 = 0x7f02004f;
		public static final int pocasie23 = 0x7f020050;
		public static final int pocasie24 = 0x7f020051;
		public static final int pocasie25 = 0x7f020052;
		public static final int pocasie26 = 0x7f020053;
		public static final int pocasie29 = 0x7f020054;
		public static final int pocasie3 = 0x7f020055;
		public static final int pocasie30 = 0x7f020056;
		public static final int pocasie31 = 0x7f020057;
		public static final int pocasie32 = 0x7f020058;
		public static final int pocasie33 = 0x7f020059;
		public static final int pocasie34 = 0x7f02005a;
		public static final int pocasie35 = 0x7f02005b;
		public static final int pocasie36 = 0x7f02005c;
		public static final int pocasie37 = 0x7f02005d;
		public static final int pocasie38 = 0x7f02005e;
		public static final int pocasie39 = 0x7f02005f;
		public static final int pocasie4 = 0x7f020060;
		public static final int pocasie40 = 0x7f020061;
		public static final int pocasie41 = 0x7f020062;
		public static final int pocasie42 = 0x7f020063;
		public static final int pocasie43 = 0x7f020064;
		public static final int pocasie44 = 0x7f020065;
		public static final int pocasie5 = 0x7f020066;
		public static final int pocasie6 = 0x7f020067;
		public static final int pocasie7 = 0x7f020068;
		public static final int pocasie8 = 0x7f020069;
		public static final int pocasie9 = 0x7f02006a;
		public static final int poslat_tip_button = 0x7f02006b;
		public static final int poslat_tip_button_red = 0x7f02006c;
		public static final int preferences_button = 0x7f02006d;
		public static final int pull_to_refresh = 0x7f02006e;
		public static final int reload = 0x7f02006f;
		public static final int reply_button = 0x7f020070;
		public static final int report_button = 0x7f020071;
		public static final int right_bar_button = 0x7f020072;
		public static final int send_button = 0x7f020073;
		public static final int share_button = 0x7f020074;
		public static final int share_ios_button = 0x7f020075;
		public static final int show_menu_bar_button = 0x7f020076;
		public static final int splash_cas_logo = 0x7f020077;
		public static final int stop_navbar = 0x7f020078;
		public static final int switch_bg_focused_holo_dark = 0x7f020079;
		public static final int switch_bg_holo_dark = 0x7f02007a;
		public static final int switch_inner_holo_dark = 0x7f02007b;
		public static final int switch_thumb_activated_holo_dark = 0x7f02007c;
		public static final int switch_thumb_disabled_holo_dark = 0x7f02007d;
		public static final int switch_thumb_holo_dark = 0x7f02007e;
		public static final int switch_thumb_pressed_holo_dark = 0x7f02007f;
		public static final int switch_track_holo_dark = 0x7f020080;
		public static final int text_size_button = 0x7f020081;
		public static final int thumb_down = 0x7f020082;
		public static final int thumb_up = 0x7f020083;
		public static final int video_icon = 0x7f020084;
		public static final int x_bar_button = 0x7f020085;
		public static final int x_button_grey = 0x7f020086;
	}

	public static final class id {
		public static final int hybrid = 0x7f060000;
		public static final int none = 0x7f060001;
		public static final int normal = 0x7f060002;
		public static final int satellite = 0x7f060003;
		public static final int terrain = 0x7f060004;
	}

	public static final class string {
		/** This localized string should be used as the application name within the application launcher and settings. */
		public static final int app_name = 0x7f03000f;
		/**
		 * Strings used by GMS client libraries.
		 */
		public static final int auth_client_availability_notification_title = 0x7f030010;
		public static final int auth_client_play_services_err_notification_msg = 0x7f030011;
		public static final int auth_client_requested_by_msg = 0x7f030012;
		/** This localized string should be used as "OFF" string of switch widget */
		public static final int capital_off = 0x7f030013;
		/** This localized string should be used as "ON" string of switch widget */
		public static final int capital_on = 0x7f030014;
		/**
		 * Crashlytics
		 */
		public static final int com_crashlytics_android_build_id = 0x7f030015;
		/**
		 * Buttons - Enable button is shown when the service needs to be enabled before your app can work. Use a verb in
		 * these strings.
		 */
		public static final int common_google_play_services_enable_button = 0x7f030000;
		/**
		 * Notification texts - This local notification is shown when the service needs to be enabled before your app can
		 * work. Lenght limit: The largest notification width is 256dp (320dp for notifications with a large icon),
		 * anything beyond that is clipped. To make sure the notification appears correctly, use maximum 40 character
		 * String (for English), regardless of the width of the characters used. Every string used in a notification
		 * must appear twice, once with the large icon (suffixed with _with_large_icon) and once without.
		 */
		public static final int common_google_play_services_enable_text = 0x7f030001;
		public static final int common_google_play_services_enable_title = 0x7f030002;
		public static final int common_google_play_services_install_button = 0x7f030003;
		/** This is the body text of the platform's install dialog that's shown when the platform is not present. */
		public static final int common_google_play_services_install_text_phone = 0x7f030004;
		public static final int common_google_play_services_install_text_tablet = 0x7f030005;
		/**
		 * Install/update platform installation dialog title - This is the dialog's title shown when the platform is not
		 * present on the device. "This app requires Google Play Service, which is not installed on your device."
		 */
		public static final int common_google_play_services_install_title = 0x7f030006;
		public static final int common_google_play_services_unknown_issue = 0x7f030007;
		public static final int common_google_play_services_unsupported_text = 0x7f030008;
		public static final int common_google_play_services_unsupported_title = 0x7f030009;
		public static final int common_google_play_services_update_button = 0x7f03000a;
		public static final int common_google_play_services_update_text = 0x7f03000b;
		public static final int common_google_play_services_update_title = 0x7f03000c;
		public static final int common_signin_button_text = 0x7f03000d;
		public static final int common_signin_button_text_long = 0x7f03000e;
		public static final int location_client_ulr_inactive_age_under_13 = 0x7f030016;
		public static final int location_client_ulr_inactive_age_unknown = 0x7f030017;
		public static final int location_client_ulr_inactive_unknown_restriction = 0x7f030018;
	}

	public static final class style {
		public static final int Mwl_EditText = 0x7f040000;
		public static final int Mwl_Theme = 0x7f040001;
		public static final int Switch = 0x7f040002;
		public static final int Switch_TextAppearance = 0x7f040003;
		public static final int Theme_CasSk = 0x7f040004;
	}

	public static final class styleable {
		public static final int[] MapAttrs = { 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
				0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018 };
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
		public static final int[] Switch = { 0x7f010000, 0x7f010001, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
				0x7f010008, 0x7f010009, 0x7f01000a };
		public static final int Switch_switchMinWidth = 0;
		public static final int Switch_switchPadding = 1;
		public static final int Switch_switchTextAppearance = 2;
		public static final int Switch_textOff = 3;
		public static final int Switch_textOn = 4;
		public static final int Switch_thumb = 5;
		public static final int Switch_thumbTextPadding = 6;
		public static final int Switch_toggleWhenClick = 7;
		public static final int Switch_track = 8;
		public static final int[] TextAppearance = { 0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x01010099,
				0x0101009a, 0x0101009b };
		public static final int TextAppearance_android_textColor = 3;
		public static final int TextAppearance_android_textColorHighlight = 4;
		public static final int TextAppearance_android_textColorHint = 5;
		public static final int TextAppearance_android_textColorLink = 6;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#textSize} attribute's value can be found in the {@link #TextAppearance} array.
		 * 
		 * 
		 * @attr name android:textSize
		 */
		public static final int TextAppearance_android_textSize = 0;
		public static final int TextAppearance_android_textStyle = 2;
		public static final int TextAppearance_android_typeface = 1;
		public static final int[] View = { 0x01010063, 0x01010064, 0x01010065, 0x01010066, 0x01010067, 0x01010068, 0x01010069,
				0x0101007f, 0x010100d0, 0x010100d1, 0x010100d2, 0x010100d3, 0x010100d4, 0x010100d5, 0x010100d6, 0x010100d7,
				0x010100d8, 0x010100d9, 0x010100da, 0x010100db, 0x010100dc, 0x010100dd, 0x010100de, 0x010100df, 0x010100e0,
				0x010100e1, 0x010100e2, 0x010100e3, 0x010100e4, 0x010100e5, 0x010100e6, 0x010100e7, 0x010100e8, 0x010100e9,
				0x0101013f, 0x01010140, 0x01010215, 0x01010216, 0x0101024e, 0x0101025e, 0x0101026f, 0x01010273, 0x010102a8,
				0x010102a9, 0x010102aa };
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#background}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:background
		 */
		public static final int View_android_background = 12;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#clickable}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:clickable
		 */
		public static final int View_android_clickable = 29;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#contentDescription}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:contentDescription
		 */
		public static final int View_android_contentDescription = 41;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#drawingCacheQuality}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:drawingCacheQuality
		 */
		public static final int View_android_drawingCacheQuality = 32;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#duplicateParentState}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:duplicateParentState
		 */
		public static final int View_android_duplicateParentState = 33;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#fadeScrollbars}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:fadeScrollbars
		 */
		public static final int View_android_fadeScrollbars = 44;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#fadingEdge}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:fadingEdge
		 */
		public static final int View_android_fadingEdge = 23;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#fadingEdgeLength}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:fadingEdgeLength
		 */
		public static final int View_android_fadingEdgeLength = 24;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#fitsSystemWindows}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:fitsSystemWindows
		 */
		public static final int View_android_fitsSystemWindows = 21;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#focusable}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:focusable
		 */
		public static final int View_android_focusable = 18;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#focusableInTouchMode}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:focusableInTouchMode
		 */
		public static final int View_android_focusableInTouchMode = 19;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#hapticFeedbackEnabled}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:hapticFeedbackEnabled
		 */
		public static final int View_android_hapticFeedbackEnabled = 39;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#id}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:id
		 */
		public static final int View_android_id = 8;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#isScrollContainer}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:isScrollContainer
		 */
		public static final int View_android_isScrollContainer = 38;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#keepScreenOn}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:keepScreenOn
		 */
		public static final int View_android_keepScreenOn = 37;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#longClickable}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:longClickable
		 */
		public static final int View_android_longClickable = 30;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#minHeight}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:minHeight
		 */
		public static final int View_android_minHeight = 35;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#minWidth}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:minWidth
		 */
		public static final int View_android_minWidth = 34;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#nextFocusDown}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:nextFocusDown
		 */
		public static final int View_android_nextFocusDown = 28;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#nextFocusLeft}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:nextFocusLeft
		 */
		public static final int View_android_nextFocusLeft = 25;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#nextFocusRight}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:nextFocusRight
		 */
		public static final int View_android_nextFocusRight = 26;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#nextFocusUp}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:nextFocusUp
		 */
		public static final int View_android_nextFocusUp = 27;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#onClick}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:onClick
		 */
		public static final int View_android_onClick = 40;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#padding}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:padding
		 */
		public static final int View_android_padding = 13;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#paddingBottom}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:paddingBottom
		 */
		public static final int View_android_paddingBottom = 17;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#paddingLeft}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:paddingLeft
		 */
		public static final int View_android_paddingLeft = 14;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#paddingRight}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:paddingRight
		 */
		public static final int View_android_paddingRight = 16;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#paddingTop}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:paddingTop
		 */
		public static final int View_android_paddingTop = 15;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#saveEnabled}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:saveEnabled
		 */
		public static final int View_android_saveEnabled = 31;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#scrollX}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:scrollX
		 */
		public static final int View_android_scrollX = 10;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#scrollY}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:scrollY
		 */
		public static final int View_android_scrollY = 11;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#scrollbarAlwaysDrawHorizontalTrack}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:scrollbarAlwaysDrawHorizontalTrack
		 */
		public static final int View_android_scrollbarAlwaysDrawHorizontalTrack = 5;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#scrollbarAlwaysDrawVerticalTrack}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:scrollbarAlwaysDrawVerticalTrack
		 */
		public static final int View_android_scrollbarAlwaysDrawVerticalTrack = 6;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#scrollbarDefaultDelayBeforeFade}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:scrollbarDefaultDelayBeforeFade
		 */
		public static final int View_android_scrollbarDefaultDelayBeforeFade = 43;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#scrollbarFadeDuration}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:scrollbarFadeDuration
		 */
		public static final int View_android_scrollbarFadeDuration = 42;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#scrollbarSize}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:scrollbarSize
		 */
		public static final int View_android_scrollbarSize = 0;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#scrollbarStyle}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:scrollbarStyle
		 */
		public static final int View_android_scrollbarStyle = 7;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#scrollbarThumbHorizontal}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:scrollbarThumbHorizontal
		 */
		public static final int View_android_scrollbarThumbHorizontal = 1;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#scrollbarThumbVertical}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:scrollbarThumbVertical
		 */
		public static final int View_android_scrollbarThumbVertical = 2;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#scrollbarTrackHorizontal}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:scrollbarTrackHorizontal
		 */
		public static final int View_android_scrollbarTrackHorizontal = 3;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#scrollbarTrackVertical}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:scrollbarTrackVertical
		 */
		public static final int View_android_scrollbarTrackVertical = 4;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#scrollbars}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:scrollbars
		 */
		public static final int View_android_scrollbars = 22;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#soundEffectsEnabled}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:soundEffectsEnabled
		 */
		public static final int View_android_soundEffectsEnabled = 36;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#tag}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:tag
		 */
		public static final int View_android_tag = 9;
		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#visibility}
		 * attribute's value can be found in the {@link #View} array.
		 * 
		 * 
		 * @attr name android:visibility
		 */
		public static final int View_android_visibility = 20;
	}

}
