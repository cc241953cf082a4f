package pt.cytafen.core.ggutils;

public final class R {

    public static final class id {
        public static int bt_cancel = 2131296348;
        public static int bt_close = 2131296349;
        public static int bt_homepage = 2131296351;
        public static int bt_ok = 2131296367;
        public static int dp_date = 2131296425;
        public static int iv_menupic = 2131296542;
        public static int ll_menucontent = 2131296582;
        public static int lv_oslicenses = 2131296587;
        public static int menu_homepage = 2131296616;
        public static int my_toolbar = 2131296652;
        public static int relativeLayout = 2131296705;
        public static int rl_buttunsdialog = 2131296712;
        public static int rl_content = 2131296713;
        public static int text_item = 2131296807;
        public static int tp_time = 2131296823;
        public static int tv_menubadget = 2131296890;
        public static int tv_menudesc = 2131296891;
        public static int tv_msg = 2131296892;
        public static int tv_name = 2131296893;
        public static int tv_title = 2131296912;
        public static int web_view = 2131296932;
        public static int wv_text = 2131296942;

        private id() {
        }
    }

    public static final class layout {
        public static int ggutils_activity_oslicensedetail = 2131492946;
        public static int ggutils_activity_oslicenses = 2131492947;
        public static int ggutils_activity_oslicenses_item = 2131492948;
        public static int ggutils_activity_settings = 2131492949;
        public static int ggutils_adaptar_spinner_item = 2131492950;
        public static int ggutils_adapter_oslicenses_item = 2131492951;
        public static int ggutils_fragment_alert = 2131492952;
        public static int ggutils_fragment_cancelok_buttons = 2131492953;
        public static int ggutils_fragment_close_button = 2131492954;
        public static int ggutils_fragment_confirm = 2131492955;
        public static int ggutils_fragment_date_time = 2131492956;
        public static int ggutils_fragment_webview = 2131492957;
        public static int ggutils_fragment_yesno_buttons = 2131492958;
        public static int ggutils_gridmenu_item = 2131492959;

        private layout() {
        }
    }

    public static final class string {
        public static int fragment_date_time_d = 2131886171;
        public static int fragment_date_time_dh = 2131886172;
        public static int fragment_date_time_h = 2131886173;
        public static int gg_cancel = 2131886175;
        public static int gg_close = 2131886176;
        public static int gg_no = 2131886177;
        public static int gg_ok = 2131886178;
        public static int gg_yes = 2131886179;
        public static int module_name = 2131886252;
        public static int title_dialog_open_source_licences = 2131886335;
        public static int wainting = 2131886338;

        private string() {
        }
    }

    private R() {
    }

    public static final class raw {
        public static int ggutils_oslicenses = 2131820547;
        private raw() {
        }
    }
    public static final class menu {
        public static int activity_ggutils_oslicensedetail = 2131623936;

        private menu() {
        }
    }

    public static final class style {
        public static int AppBaseTheme = 2131951627;
        public static int AppBaseThemeDark = 2131951628;

        private style() {
        }
    }
}
