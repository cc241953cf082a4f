package pt.cytafen.core.ggstyles;

public final class R {

    public static final class attr {
        public static int gg_current_theme_backgroud = 2130903554;
        public static int ggicon = 2130903555;
        public static int ggtitle = 2130903556;
        public static int menu_icon = 2130903809;
        public static int menu_text = 2130903810;
        public static int menu_textSize = 2130903811;

        private attr() {
        }
    }

    public static final class color {
        public static int gg_actionbar_text_color = 2131034227;
        public static int gg_actionbar_text_color_disable = 2131034228;
        public static int gg_back_semi_transparent = 2131034229;
        public static int gg_btn_text_color = 2131034230;
        public static int gg_cardview_options_backgroud = 2131034231;
        public static int gg_list_divider_color = 2131034232;
        public static int gg_primary_color = 2131034233;
        public static int gg_primary_color_disable = 2131034234;
        public static int gg_primary_color_press = 2131034235;
        public static int gg_primary_color_press_transparent = 2131034236;
        public static int gg_selector_btn_dialog_text_color = 2131034237;
        public static int gg_tv_values_stroke = 2131034238;

        private color() {
        }
    }

    public static final class dimen {
        public static int gg_dialog_backgroud_margin = 2131099801;
        public static int gg_dialog_buttons_heigth = 2131099802;
        public static int gg_dialog_buttons_margin = 2131099803;
        public static int gg_dialog_content_padding = 2131099804;
        public static int gg_dialog_width = 2131099805;
        public static int gg_generic_padding = 2131099806;
        public static int gg_layout_value_and_field_padding_bottom = 2131099807;
        public static int gg_layout_value_and_field_padding_left = 2131099808;
        public static int gg_layout_value_and_field_padding_right = 2131099809;
        public static int gg_layout_value_and_field_padding_top = 2131099810;
        public static int gg_value_padding_bottom = 2131099811;
        public static int gg_value_padding_left = 2131099812;
        public static int gg_value_padding_right = 2131099813;
        public static int gg_value_padding_top = 2131099814;
        public static int left_menu_wifth = 2131099825;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int gg_selector_btn_blank = 2131165516;
        public static int gg_selector_btn_bottom = 2131165517;
        public static int gg_selector_btn_dialog = 2131165518;
        public static int gg_selector_btn_main = 2131165519;
        public static int gg_selector_item_select = 2131165520;
        public static int gg_shape_btn_bottom_back = 2131165521;
        public static int gg_shape_btn_bottom_back_disable = 2131165522;
        public static int gg_shape_btn_bottom_back_press = 2131165523;
        public static int gg_shape_dialog_back = 2131165524;
        public static int gg_shape_dialog_back_dark = 2131165525;
        public static int gg_shape_menu_badget = 2131165526;
        public static int gg_shape_text_back = 2131165527;
        public static int gg_shape_values_back = 2131165528;

        private drawable() {
        }
    }

    public static final class id {
        public static int iv_icon = 2131296536;
        public static int iv_menupic = 2131296542;
        public static int ll_menucontent = 2131296582;
        public static int tv_badget = 2131296837;
        public static int tv_menubadget = 2131296890;
        public static int tv_menudesc = 2131296891;
        public static int tv_text = 2131296910;

        private id() {
        }
    }

    public static final class layout {
        public static int ggstyle_navdrawer_item = 2131492944;
        public static int ggstyles_gridmenu_item = 2131492945;

        private layout() {
        }
    }

    public static final class string {
        public static int null_string = 2131886315;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme_ToolbarStyle = 2131951629;
        public static int GGActionBar = 2131951910;
        public static int GGBaseTheme = 2131951911;
        public static int GGBaseThemeDark = 2131951912;
        public static int GGButtonBottom = 2131951913;
        public static int GGButtonDialog = 2131951914;
        public static int GGButtonMain = 2131951915;
        public static int GGButtonMainBlank = 2131951916;
        public static int GGButtonSmall = 2131951917;
        public static int GGCardViewOptionButton = 2131951918;
        public static int GGDialogMsg = 2131951919;
        public static int GGDialogTheme = 2131951920;
        public static int GGDialogThemeDark = 2131951921;
        public static int GGDialogTitle = 2131951922;
        public static int GGEditTextValue = 2131951923;
        public static int GGEditTextValueDate = 2131951924;
        public static int GGEditTextValueMultiLine = 2131951925;
        public static int GGLayoutLableAndField = 2131951926;
        public static int GGNavDrawerItem = 2131951927;
        public static int GGNoActionBarInverse = 2131951928;
        public static int GGNoActionBarTheme = 2131951929;
        public static int GGNoActionBarThemeDark = 2131951930;
        public static int GGTextViewLabel = 2131951931;
        public static int GGTextViewLabelGroup = 2131951932;
        public static int GGTextViewLabelSubtitle = 2131951933;
        public static int GGTextViewLabelTitle = 2131951934;
        public static int GGTextViewValueInList = 2131951935;
        public static int GGTextViewValueMainTheme = 2131951936;
        public static int GGTextViewValueMultiLine = 2131951937;
        public static int GGTextViewValueMultiLineInList = 2131951938;
        public static int GGTextViewValueSingleLine = 2131951939;
        public static int GGTrasnlucidStatusTheme = 2131951940;
        public static int GGTrasnlucidStatusThemeDark = 2131951941;

        private style() {
        }
    }

    public static final class styleable {
        public static int GGMenuItemView_menu_icon = 0;
        public static int GGMenuItemView_menu_text = 1;
        public static int GGMenuItemView_menu_textSize = 2;
        public static int GGNavDrawerButtun_ggicon = 0;
        public static int GGNavDrawerButtun_ggtitle = 1;
        public static int[] GGMenuItemView = {R.attr.menu_icon, R.attr.menu_text, R.attr.menu_textSize};
        public static int[] GGNavDrawerButtun = {R.attr.ggicon, R.attr.ggtitle};

        private styleable() {
        }
    }

    private R() {
    }
}
