package info.qualetro.simplehud;

public final class R {
    public static final class anim {
        public static final int progressbar = 0x7f040012;
    }
    public static final class drawable {
        public static final int loading_00 = 0x7f0200e3;
        public static final int simplehud_bg = 0x7f020196;
        public static final int simplehud_error = 0x7f020197;
        public static final int simplehud_info = 0x7f020198;
        public static final int simplehud_spinner = 0x7f020199;
        public static final int simplehud_success = 0x7f02019a;
    }
    public static final class id {
        public static final int simplehud_image = 0x7f0602f1;
        public static final int simplehud_message = 0x7f0602f2;
    }
    public static final class layout {
        public static final int simplehud = 0x7f0300aa;
    }
    public static final class string {
        public static final int app_nam = 0x7f07001f;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
        public static final int SimpleHUD = 0x7f090086;
    }
}
