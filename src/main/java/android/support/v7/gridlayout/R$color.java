/*
 * Holds color resource identifiers as public static final int constants, one per color name, plus
 * an explicit empty public constructor; there are no methods and no mutable state. The fields
 * appear in name order, which differs from numeric order. The values run from 2131165184
 * (vpi__background_holo_dark) to 2131165303 (vpi__light_theme). As compile-time constants, they
 * are copied into each class that reads them when that class is compiled, so a changed value
 * reaches such a class only on recompilation.
 */
package android.support.v7.gridlayout;

public final class R$color
{
    /**
     * The six abs__ background and foreground constants take 2131165207 to 2131165212. The name
     * order puts the disabled pair (2131165211, 2131165212) ahead of the plain bright_foreground
     * pair (2131165209, 2131165210). Within each of these three pairs, the dark variant holds the
     * lower value.
     */
    public static final int abs__background_holo_dark = 2131165207;
    public static final int abs__background_holo_light = 2131165208;
    public static final int abs__bright_foreground_disabled_holo_dark = 2131165211;
    public static final int abs__bright_foreground_disabled_holo_light = 2131165212;
    public static final int abs__bright_foreground_holo_dark = 2131165209;
    public static final int abs__bright_foreground_holo_light = 2131165210;
    /**
     * The four abs__primary_text constants sit at 2131165287 to 2131165290, apart from the other
     * abs__ values. They begin the top block of the class, which continues through the _selector
     * names, login_color and the two vpi__ theme names up to 2131165303.
     */
    public static final int abs__primary_text_disable_only_holo_dark = 2131165287;
    public static final int abs__primary_text_disable_only_holo_light = 2131165288;
    public static final int abs__primary_text_holo_dark = 2131165289;
    public static final int abs__primary_text_holo_light = 2131165290;
    public static final int actionbar_tab_text_selector = 2131165291;
    public static final int attitude_selector = 2131165292;
    public static final int back_blue = 2131165268;
    public static final int background_color = 2131165235;
    public static final int bgColor = 2131165231;
    public static final int bg_gray = 2131165230;
    /**
     * The numbered blacks do not follow their suffixes: black2 is 2131165237, black4 is
     * 2131165238, black3 is 2131165240, black6 is 2131165243 and black1 is 2131165269, so a suffix
     * cannot be turned into a value by arithmetic. Plain black is 2131165282 and black_another is
     * 2131165201.
     */
    public static final int black = 2131165282;
    public static final int black1 = 2131165269;
    public static final int black2 = 2131165237;
    public static final int black3 = 2131165240;
    public static final int black4 = 2131165238;
    public static final int black6 = 2131165243;
    public static final int black_another = 2131165201;
    public static final int border_gray = 2131165263;
    public static final int bottom_tab_text_color_selector = 2131165293;
    public static final int bt_disable = 2131165202;
    public static final int btn_green = 2131165204;
    public static final int buy_blue = 2131165273;
    public static final int buy_red = 2131165272;
    public static final int child_category_color_selector = 2131165294;
    public static final int citylist_divider = 2131165227;
    public static final int code_gray = 2131165267;
    public static final int code_red = 2131165266;
    /**
     * code_unused, code_used and code_refunding hold 2131165253, 2131165254 and 2131165255. The
     * order_status group follows at 2131165256 (unused), 2131165257 (expired), 2131165258
     * (refunding) and 2131165260 (shipped), with order_state_disabled at 2131165259 between them.
     */
    public static final int code_refunding = 2131165255;
    public static final int code_unused = 2131165253;
    public static final int code_used = 2131165254;
    public static final int deal_map_result_list_pressed = 2131165274;
    public static final int default_alphabet_view_path_color = 2131165217;
    public static final int default_alphabet_view_text_color = 2131165216;
    /**
     * The eight vpi__ holo constants occupy 2131165184 to 2131165191. The nine default_ indicator
     * colors, for circle, line, title and underline, follow straight on at 2131165192 to
     * 2131165200.
     */
    public static final int default_circle_indicator_fill_color = 2131165192;
    public static final int default_circle_indicator_page_color = 2131165193;
    public static final int default_circle_indicator_stroke_color = 2131165194;
    public static final int default_line_indicator_selected_color = 2131165195;
    public static final int default_line_indicator_unselected_color = 2131165196;
    public static final int default_menu_view_content_color = 2131165215;
    public static final int default_menu_view_title_color = 2131165214;
    public static final int default_nor = 2131165278;
    public static final int default_title_indicator_footer_color = 2131165197;
    public static final int default_title_indicator_selected_color = 2131165198;
    public static final int default_title_indicator_text_color = 2131165199;
    public static final int default_underline_indicator_selected_color = 2131165200;
    public static final int default_user_growth_view_text_color = 2131165213;
    public static final int dialog_tiltle_blue = 2131165226;
    public static final int filter_bottom_bg = 2131165220;
    public static final int gray_light = 2131165218;
    public static final int green = 2131165239;
    public static final int grenn_press = 2131165203;
    public static final int hint_green = 2131165224;
    public static final int image_edit_button_text_color_selector = 2131165295;
    public static final int light_green = 2131165225;
    public static final int link_text_disabled = 2131165271;
    public static final int link_text_enabled = 2131165270;
    /**
     * login_color (2131165296) and login_color_selector (2131165297) are separate constants with
     * adjacent values. Using one in place of the other still compiles but passes a different
     * identifier.
     */
    public static final int login_color = 2131165296;
    public static final int login_color_selector = 2131165297;
    public static final int new_background_color = 2131165232;
    public static final int notice_bg = 2131165244;
    public static final int order_state_disabled = 2131165259;
    public static final int order_status_expired = 2131165257;
    public static final int order_status_refunding = 2131165258;
    public static final int order_status_shipped = 2131165260;
    public static final int order_status_unused = 2131165256;
    public static final int order_subtitle_color = 2131165262;
    public static final int order_title_color = 2131165261;
    public static final int pick_pic_selector = 2131165298;
    public static final int popwin_default = 2131165281;
    public static final int popwin_selected = 2131165280;
    public static final int possible_result_points = 2131165285;
    public static final int red = 2131165241;
    public static final int red2 = 2131165242;
    public static final int result_view = 2131165286;
    public static final int selector_black = 2131165222;
    public static final int text_black = 2131165250;
    public static final int text_blue = 2131165247;
    public static final int text_color_secondary_selector = 2131165299;
    public static final int text_color_selector = 2131165300;
    public static final int text_color_tertiary_selector = 2131165301;
    public static final int text_gray = 2131165251;
    public static final int topbar_row_color = 2131165205;
    public static final int trans_light = 2131165219;
    public static final int translucent = 2131165279;
    public static final int transparent = 2131165221;
    public static final int verify_code_bg = 2131165245;
    public static final int verify_keyboard_bg = 2131165234;
    public static final int verify_poiselect_bg_normal = 2131165248;
    public static final int verify_poiselect_bg_selected = 2131165249;
    public static final int verify_text_black = 2131165223;
    public static final int verify_text_gray = 2131165228;
    public static final int verify_text_red = 2131165246;
    public static final int verify_text_tips = 2131165206;
    public static final int viewfinder_frame = 2131165283;
    public static final int viewfinder_mask = 2131165284;
    public static final int voucher_disable = 2131165265;
    public static final int voucher_enable = 2131165264;
    public static final int vpi__background_holo_dark = 2131165184;
    public static final int vpi__background_holo_light = 2131165185;
    public static final int vpi__bright_foreground_disabled_holo_dark = 2131165188;
    public static final int vpi__bright_foreground_disabled_holo_light = 2131165189;
    public static final int vpi__bright_foreground_holo_dark = 2131165186;
    public static final int vpi__bright_foreground_holo_light = 2131165187;
    public static final int vpi__bright_foreground_inverse_holo_dark = 2131165190;
    public static final int vpi__bright_foreground_inverse_holo_light = 2131165191;
    public static final int vpi__dark_theme = 2131165302;
    public static final int vpi__light_theme = 2131165303;
    public static final int vpi_background_selected = 2131165275;
    public static final int vpi_background_unselected = 2131165276;
    public static final int vpi_tab_sep = 2131165277;
    public static final int white = 2131165236;
    public static final int widget_button_selected = 2131165252;
    public static final int window_background = 2131165229;
    public static final int yellow = 2131165233;

    /**
     * The explicit public no-argument constructor does nothing. It lets the class be instantiated,
     * although every field is static and an instance adds nothing to reading them; R$attr gets the
     * same effect from the implicit default constructor.
     */
    public R$color()
    {
    }
}
