package com.belvarex.flappydragon;

/**
 * The Class R.
 *
 */
public final class R {

    /**
     * The Class attr.
     */
    public static final class attr {
    }

    /**
     * The Class drawable.
     */
    public static final class drawable {

        /** The app_icon. */
        public static final int app_icon=0x7f020000;
        
        /** The balloon_overlay_close. */
        public static final int balloon_overlay_close=0x7f020001;
        
        /** The close. */
        public static final int close=0x7f020002;
        
        /** The close_tut. */
        public static final int close_tut=0x7f020003;
    }

    /**
     * The Class id.
     */
    public static final class id {

        /** The addparent. */
        public static final int addparent=0x7f080000;
        
        /** The adds. */
        public static final int adds=0x7f080001;
        
        /** The closeadd. */
        public static final int closeadd=0x7f080002;
        
        /** The appirater_message_area. */
        public static final int appirater_message_area=0x7f080003;
        
        /** The appirater_rate_button. */
        public static final int appirater_rate_button=0x7f080004;
        
        /** The appirater_rate_later_button. */
        public static final int appirater_rate_later_button=0x7f080005;
        
        /** The appirater_cancel_button. */
        public static final int appirater_cancel_button=0x7f080006;
    }

    /**
     * The Class layout.
     */
    public static final class layout {

        /** The addlayout. */
        public static final int addlayout=0x7f030000;
        
        /** The appirater. */
        public static final int appirater=0x7f030001;
    }

    /**
     * The Class string.
     */
    public static final class string {
        public static final int APPIRATER_MESSAGE = 0x7f050000;
        public static final int APPIRATER_MESSAGE_TITLE = 0x7f050001;
        public static final int APPIRATER_CANCEL_BUTTON = 0x7f050002;
        public static final int APPIRATER_RATE_BUTTON = 0x7f050003;
        public static final int APPIRATER_RATE_LATER = 0x7f050004;

        /** The gamehelper_sign_in_failed. */
        public static final int gamehelper_sign_in_failed=0x7f050005;
        
        /** The gamehelper_app_misconfigured. */
        public static final int gamehelper_app_misconfigured=0x7f050006;
        
        /** The gamehelper_license_failed. */
        public static final int gamehelper_license_failed=0x7f050007;
        
        /** The gamehelper_unknown_error. */
        public static final int gamehelper_unknown_error=0x7f050008;
        
        /** The google_id. */
        public static final int google_id=0x7f050009;

        /** The leaderboard. */
        public static final int leaderboard=0x7f05000a;
        
        /** The first. */
        public static final int first=0x7f05000b;
        
        /** The second. */
        public static final int second=0x7f05000c;
        
        /** The third. */
        public static final int third=0x7f05000d;
        
        /** The fourth. */
        public static final int fourth=0x7f05000e;
 
        /** The fifth. */
        public static final int fifth=0x7f05000f;
 
        /** The app_name. */
        public static final int app_name=0x7f050010;
    }

    /**
     * The Class style.
     */
    public static final class style {

        /** The App base theme. */
        public static final int AppBaseTheme=0x7f060000;

        /** The App theme. */
        public static final int AppTheme=0x7f060001;
        
        /** The Theme_D1NoTitleDim. */
        public static final int Theme_D1NoTitleDim=0x7f060002;
    }

    /**
     * The Class integer.
     */
    public static final class integer {
        
        /** The google play services_version. */
        public static final int google_play_services_version=0x7f070000;
    }

    /**
     * The Class anim.
     */
    public static final class anim {
        
        /** The images_add. */
        public static final int images_add=0x7f040000;
    }
}
