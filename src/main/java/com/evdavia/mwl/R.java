package com.evdavia.mwl;

public final class R {
    public static final class attr {
        public static final int cameraBearing=0x7f01000c;
        public static final int cameraTargetLat=0x7f01000d;
        public static final int cameraTargetLng=0x7f01000e;
        public static final int cameraTilt=0x7f01000f;
        public static final int cameraZoom=0x7f010010;
        public static final int mapType=0x7f01000b;
        public static final int switchMinWidth=0x7f010000;
        public static final int switchPadding=0x7f010001;
        public static final int switchStyle=0x7f010002;
        public static final int switchStyleOld=0x7f010003;
        public static final int switchTextAppearance=0x7f010004;
        public static final int textOff=0x7f010005;
        public static final int textOn=0x7f010006;
        public static final int thumb=0x7f010007;
        public static final int thumbTextPadding=0x7f010008;
        public static final int toggleWhenClick=0x7f010009;
        public static final int track=0x7f01000a;
        public static final int uiCompass=0x7f010011;
        public static final int uiRotateGestures=0x7f010012;
        public static final int uiScrollGestures=0x7f010013;
        public static final int uiTiltGestures=0x7f010014;
        public static final int uiZoomControls=0x7f010015;
        public static final int uiZoomGestures=0x7f010016;
        public static final int useViewLifecycle=0x7f010017;
        public static final int zOrderOnTop=0x7f010018;
        public attr() {}
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f050000;
        public static final int common_signin_btn_dark_text_default=0x7f050001;
        public static final int common_signin_btn_dark_text_disabled=0x7f050002;
        public static final int common_signin_btn_dark_text_focused=0x7f050003;
        public static final int common_signin_btn_dark_text_pressed=0x7f050004;
        public static final int common_signin_btn_default_background=0x7f050005;
        public static final int common_signin_btn_light_text_default=0x7f050006;
        public static final int common_signin_btn_light_text_disabled=0x7f050007;
        public static final int common_signin_btn_light_text_focused=0x7f050008;
        public static final int common_signin_btn_light_text_pressed=0x7f050009;
        public static final int common_signin_btn_text_dark=0x7f05000a;
        public static final int common_signin_btn_text_light=0x7f05000b;
        public color() {}
    }
    public static final class drawable {
        public static final int common_signin_btn_icon_dark=0x7f020006;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020007;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020008;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020009;
        public static final int common_signin_btn_icon_disabled_light=0x7f02000a;
        public static final int common_signin_btn_icon_focus_dark=0x7f02000b;
        public static final int common_signin_btn_icon_focus_light=0x7f02000c;
        public static final int common_signin_btn_icon_light=0x7f02000d;
        public static final int common_signin_btn_icon_normal_dark=0x7f02000e;
        public static final int common_signin_btn_icon_normal_light=0x7f02000f;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020010;
        public static final int common_signin_btn_icon_pressed_light=0x7f020011;
        public static final int common_signin_btn_text_dark=0x7f020012;
        public static final int common_signin_btn_text_disabled_dark=0x7f020013;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020014;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020015;
        public static final int common_signin_btn_text_disabled_light=0x7f020016;
        public static final int common_signin_btn_text_focus_dark=0x7f020017;
        public static final int common_signin_btn_text_focus_light=0x7f020018;
        public static final int common_signin_btn_text_light=0x7f020019;
        public static final int common_signin_btn_text_normal_dark=0x7f02001a;
        public static final int common_signin_btn_text_normal_light=0x7f02001b;
        public static final int common_signin_btn_text_pressed_dark=0x7f02001c;
        public static final int common_signin_btn_text_pressed_light=0x7f02001d;
        public static final int mwl_searchbar_frame=0x7f02003c;
        public static final int switch_bg_focused_holo_dark=0x7f020079;
        public static final int switch_bg_holo_dark=0x7f02007a;
        public static final int switch_inner_holo_dark=0x7f02007b;
        public static final int switch_thumb_activated_holo_dark=0x7f02007c;
        public static final int switch_thumb_disabled_holo_dark=0x7f02007d;
        public static final int switch_thumb_holo_dark=0x7f02007e;
        public static final int switch_thumb_pressed_holo_dark=0x7f02007f;
        public static final int switch_track_holo_dark=0x7f020080;
        public drawable() {}
    }
    public static final class id {
        public static final int hybrid=0x7f060000;
        public static final int none=0x7f060001;
        public static final int normal=0x7f060002;
        public static final int satellite=0x7f060003;
        public static final int terrain=0x7f060004;
        public id() {}
    }
    public static final class string {
        public static final int auth_client_availability_notification_title=0x7f030010;
        public static final int auth_client_play_services_err_notification_msg=0x7f030011;
        public static final int auth_client_requested_by_msg=0x7f030012;
        public static final int capital_off=0x7f030013;
        public static final int capital_on=0x7f030014;
        public static final int common_google_play_services_enable_button=0x7f030000;
        public static final int common_google_play_services_enable_text=0x7f030001;
        public static final int common_google_play_services_enable_title=0x7f030002;
        public static final int common_google_play_services_install_button=0x7f030003;
        public static final int common_google_play_services_install_text_phone=0x7f030004;
        public static final int common_google_play_services_install_text_tablet=0x7f030005;
        public static final int common_google_play_services_install_title=0x7f030006;
        public static final int common_google_play_services_unknown_issue=0x7f030007;
        public static final int common_google_play_services_unsupported_text=0x7f030008;
        public static final int common_google_play_services_unsupported_title=0x7f030009;
        public static final int common_google_play_services_update_button=0x7f03000a;
        public static final int common_google_play_services_update_text=0x7f03000b;
        public static final int common_google_play_services_update_title=0x7f03000c;
        public static final int common_signin_button_text=0x7f03000d;
        public static final int common_signin_button_text_long=0x7f03000e;
        public static final int location_client_ulr_inactive_age_under_13=0x7f030016;
        public static final int location_client_ulr_inactive_age_unknown=0x7f030017;
        public static final int location_client_ulr_inactive_unknown_restriction=0x7f030018;
        public string() {}
    }
    public static final class style {
        public static final int Mwl_EditText=0x7f040000;
        public static final int Mwl_Theme=0x7f040001;
        public static final int Switch=0x7f040002;
        public static final int Switch_TextAppearance=0x7f040003;
        public style() {}
    }
    public static final class styleable {
        public static final int[] MapAttrs=new int[]{
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018
        };
        public static final int MapAttrs_cameraBearing=1;
        public static final int MapAttrs_cameraTargetLat=2;
        public static final int MapAttrs_cameraTargetLng=3;
        public static final int MapAttrs_cameraTilt=4;
        public static final int MapAttrs_cameraZoom=5;
        public static final int MapAttrs_mapType=0;
        public static final int MapAttrs_uiCompass=6;
        public static final int MapAttrs_uiRotateGestures=7;
        public static final int MapAttrs_uiScrollGestures=8;
        public static final int MapAttrs_uiTiltGestures=9;
        public static final int MapAttrs_uiZoomControls=10;
        public static final int MapAttrs_uiZoomGestures=11;
        public static final int MapAttrs_useViewLifecycle=12;
        public static final int MapAttrs_zOrderOnTop=13;
        public static final int[] Switch=new int[]{
            0x7f010000, 0x7f010001, 0x7f010004, 0x7f010005, 0x7f010006, 
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a
        };
        public static final int Switch_switchMinWidth=0;
        public static final int Switch_switchPadding=1;
        public static final int Switch_switchTextAppearance=2;
        public static final int Switch_textOff=3;
        public static final int Switch_textOn=4;
        public static final int Switch_thumb=5;
        public static final int Switch_thumbTextPadding=6;
        public static final int Switch_toggleWhenClick=7;
        public static final int Switch_track=8;
        public static final int[] TextAppearance=new int[]{
            0x1010095, 0x1010096, 0x1010097, 0x1010098, 0x1010099, 
            0x101009a, 0x101009b
        };
        public static final int TextAppearance_android_textColor=3;
        public static final int TextAppearance_android_textColorHighlight=4;
        public static final int TextAppearance_android_textColorHint=5;
        public static final int TextAppearance_android_textColorLink=6;
        public static final int TextAppearance_android_textSize=0;
        public static final int TextAppearance_android_textStyle=2;
        public static final int TextAppearance_android_typeface=1;
        public static final int[] View=new int[]{
            0x1010063, 0x1010064, 0x1010065, 0x1010066, 0x1010067, 
            0x1010068, 0x1010069, 0x101007f, 0x10100d0, 0x10100d1, 
            0x10100d2, 0x10100d3, 0x10100d4, 0x10100d5, 0x10100d6, 
            0x10100d7, 0x10100d8, 0x10100d9, 0x10100da, 0x10100db, 
            0x10100dc, 0x10100dd, 0x10100de, 0x10100df, 0x10100e0, 
            0x10100e1, 0x10100e2, 0x10100e3, 0x10100e4, 0x10100e5, 
            0x10100e6, 0x10100e7, 0x10100e8, 0x10100e9, 0x101013f, 
            0x1010140, 0x1010215, 0x1010216, 0x101024e, 0x101025e, 
            0x101026f, 0x1010273, 0x10102a8, 0x10102a9, 0x10102aa
        };
        public static final int View_android_background=12;
        public static final int View_android_clickable=29;
        public static final int View_android_contentDescription=41;
        public static final int View_android_drawingCacheQuality=32;
        public static final int View_android_duplicateParentState=33;
        public static final int View_android_fadeScrollbars=44;
        public static final int View_android_fadingEdge=23;
        public static final int View_android_fadingEdgeLength=24;
        public static final int View_android_fitsSystemWindows=21;
        public static final int View_android_focusable=18;
        public static final int View_android_focusableInTouchMode=19;
        public static final int View_android_hapticFeedbackEnabled=39;
        public static final int View_android_id=8;
        public static final int View_android_isScrollContainer=38;
        public static final int View_android_keepScreenOn=37;
        public static final int View_android_longClickable=30;
        public static final int View_android_minHeight=35;
        public static final int View_android_minWidth=34;
        public static final int View_android_nextFocusDown=28;
        public static final int View_android_nextFocusLeft=25;
        public static final int View_android_nextFocusRight=26;
        public static final int View_android_nextFocusUp=27;
        public static final int View_android_onClick=40;
        public static final int View_android_padding=13;
        public static final int View_android_paddingBottom=17;
        public static final int View_android_paddingLeft=14;
        public static final int View_android_paddingRight=16;
        public static final int View_android_paddingTop=15;
        public static final int View_android_saveEnabled=31;
        public static final int View_android_scrollX=10;
        public static final int View_android_scrollY=11;
        public static final int View_android_scrollbarAlwaysDrawHorizontalTrack=5;
        public static final int View_android_scrollbarAlwaysDrawVerticalTrack=6;
        public static final int View_android_scrollbarDefaultDelayBeforeFade=43;
        public static final int View_android_scrollbarFadeDuration=42;
        public static final int View_android_scrollbarSize=0;
        public static final int View_android_scrollbarStyle=7;
        public static final int View_android_scrollbarThumbHorizontal=1;
        public static final int View_android_scrollbarThumbVertical=2;
        public static final int View_android_scrollbarTrackHorizontal=3;
        public static final int View_android_scrollbarTrackVertical=4;
        public static final int View_android_scrollbars=22;
        public static final int View_android_soundEffectsEnabled=36;
        public static final int View_android_tag=9;
        public static final int View_android_visibility=20;
        public styleable() {}
    }
}
