package com.dralarix.fusionsdk;

public final class R {
    private R(){}


    public static final class xml {
        private xml(){}
        public static final int adx_file_paths = 2131886080;
    }
    public static final class string {
        private string(){}
        public static final int ad_skip = 2131689502;
        public static final int ad_time = 2131689503;
        public static final int ad_tip = 2131689504;
    }
    public static final class layout {
        private layout(){}
        public static final int adx_banner_ad_layout = 2131427360;
        public static final int adx_interstitial_ad_dialog_layout = 2131427361;
        public static final int adx_splash_ad_layout = 2131427362;
    }

    public static final class id {
        private id(){}

        public static final int adx_time_container = 2131230795;
        public static final int bottom_layout = 2131230837;
        public static final int desc = 2131230882;
        public static final int ic_close = 2131230961;
        public static final int icon = 2131230962;
        public static final int image = 2131230965;
        public static final int iv_image = 2131230995;
        public static final int iv_splash_image = 2131231002;
        public static final int text_layout = 2131231739;
        public static final int title = 2131231748;
        public static final int tv_skip = 2131231990;
        public static final int tv_time = 2131231996;

    }
    public static final class drawable {
        private drawable(){}
        public static final int adx_bg_ad_time = 2131165276;
        public static final int adx_image_loading_shape = 2131165277;

    }
}
