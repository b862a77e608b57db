package com.example.testspinner2;

public final class R {
    public static final class array {
        public static final int test = 2131492864;
    }
    public static final class color {
        public static final int blue = 2131230731;
        public static final int default_color = 2131230730;
        public static final int gray = 2131230733;
        public static final int home_line = 2131230729;
        public static final int text_color = 2131230728;
        public static final int top_bar_bg = 2131230727;
        public static final int white = 2131230732;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034117;
        public static final int activity_vertical_margin = 2131034118;
    }
    public static final class drawable {
        public static final int back_but_defaults = 2130837601;
        public static final int deo_date_select = 2130837648;
        public static final int dialog_text_border0 = 2130837660;
        public static final int dialog_text_border2 = 2130837661;
        public static final int dialog_text_border3 = 2130837662;
        public static final int exhibition_arrow = 2130837675;
        public static final int exhibition_normal = 2130837676;
        public static final int exhibition_selected = 2130837677;
        public static final int exhibition_seperate_line = 2130837678;
        public static final int exhibition_title_bg = 2130837679;
        public static final int ic_launcher = 2130837699;
        public static final int ic_preference_first_normal = 2130837700;
        public static final int ic_preference_first_pressed = 2130837701;
        public static final int ic_preference_last_normal = 2130837702;
        public static final int ic_preference_last_pressed = 2130837703;
        public static final int ic_preference_normal = 2130837704;
        public static final int ic_preference_pressed = 2130837705;
        public static final int ic_preference_single_normal = 2130837706;
        public static final int ic_preference_single_pressed = 2130837707;
        public static final int mm_submenu_dropdown = 2130837788;
        public static final int preference_first_item = 2130837870;
        public static final int preference_item = 2130837871;
        public static final int preference_last_item = 2130837872;
        public static final int preference_single_item = 2130837873;
        public static final int search_button = 2130837884;
        public static final int dialog_text_border = 2130837659;
    }
    public static final class id {
        public static final int action_settings = 2131100434;
        public static final int imageView1 = 2131099723;
        public static final int listView = 2131100263;
        public static final int ll_item_select_day = 2131099979;
        public static final int main = 2131099720;
        public static final int myspinner_dropdown_layout = 2131100331;
        public static final int myspinner_dropdown_txt = 2131100332;
        public static final int spinnerid = 2131099721;
        public static final int textView2 = 2131099722;
        public static final int tv_day = 2131099980;
    }
    public static final class layout {
        public static final int activity_main = 2130903063;
        public static final int item_select_day = 2130903097;
        public static final int mypinner_dropdown = 2130903195;
        public static final int myspinner_dropdown_items = 2130903196;
        public static final int myspinner_dropdown_items_2 = 2130903197;
    }
    public static final class menu {
        public static final int main = 2131558400;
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
