package com.example.swiperefreshlayoutdemo;

public final class R {
    public static final class color {
        public static final int color_bule = 2131230720;
        public static final int color_bule2 = 2131230721;
        public static final int color_bule3 = 2131230722;
        public static final int transparent = 2131230723;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034117;
        public static final int activity_vertical_margin = 2131034118;
    }
    public static final class drawable {
        public static final int ic_launcher = 2130837699;
    }
    public static final class id {
        public static final int pull_to_refresh_load_progress = 2131100328;
        public static final int pull_to_refresh_loadmore_text = 2131100329;
        public static final int swipe_container = 2131099782;
        public static final int textView1 = 2131099902;
    }
    public static final class layout {
        public static final int activity_main = 2130903063;
        public static final int header = 2130903075;
        public static final int item = 2130903079;
        public static final int listview_footer = 2130903193;
    }
    public static final class string {
        public static final int action_settings = 2131165191;
        public static final int app_name = 2131165190;
        public static final int hello_world = 2131165192;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
    }
}
