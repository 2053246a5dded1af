/*
 * Holds layout resource identifiers as public static final int constants, one per layout name,
 * with an explicit empty public constructor and no methods or state. Unlike the attribute and
 * color constants, these values rise by one in the same order as the names. The 212 fields run
 * from 2130903040 for about_tiantuan to 2130903251 for week_recommend_activity without gaps. Each
 * value is a compile-time constant that reading classes copy in when they are compiled.
 */
package android.support.v7.gridlayout;

public final class R$layout
{
    /**
     * Any field's value here equals 2130903040 plus its zero-based position in the list.
     * account_register is at position 3 and so holds 2130903043, and menu is at position 129 and
     * holds 2130903169. This works only because name order and numeric order coincide in this
     * class.
     */
    public static final int about_tiantuan = 2130903040;
    public static final int account_login = 2130903041;
    public static final int account_recharge = 2130903042;
    public static final int account_register = 2130903043;
    public static final int actionbar_button = 2130903044;
    public static final int activity_albums = 2130903045;
    public static final int activity_comment_albums = 2130903046;
    public static final int activity_edit_address = 2130903047;
    public static final int alpha_overlay = 2130903048;
    public static final int area_subway_two_stage_dialog = 2130903049;
    public static final int base_topbar = 2130903050;
    public static final int bind_mobile_phone_activity = 2130903051;
    public static final int bing_order_phone_activity = 2130903052;
    public static final int bottom_tab = 2130903053;
    public static final int bought_number = 2130903054;
    public static final int branch_list_header = 2130903055;
    public static final int buy = 2130903056;
    public static final int buy_button_layout = 2130903057;
    public static final int buy_check_user_login_dialog = 2130903058;
    public static final int buy_count = 2130903059;
    public static final int cart_bottom_tab = 2130903060;
    public static final int cart_list = 2130903061;
    public static final int cart_settle = 2130903062;
    public static final int cart_settle_item = 2130903063;
    public static final int category_child_image_layout = 2130903064;
    public static final int category_child_index_layout = 2130903065;
    public static final int category_child_item = 2130903066;
    public static final int category_filter_layout = 2130903067;
    public static final int category_index_layout = 2130903068;
    public static final int category_item = 2130903069;
    public static final int category_layout = 2130903070;
    public static final int choice_discount = 2130903071;
    public static final int citylist = 2130903072;
    public static final int citylist_header_gps = 2130903073;
    public static final int citylist_header_title = 2130903074;
    public static final int citylist_item = 2130903075;
    public static final int clear_search_history_list_footer = 2130903076;
    public static final int code_detail_item = 2130903077;
    public static final int code_detail_item_header = 2130903078;
    public static final int collection_list_item = 2130903079;
    public static final int comment_list_header = 2130903080;
    public static final int confirm_cart_order = 2130903081;
    public static final int coupon_brief_list_item = 2130903082;
    public static final int coupon_code_detail_item = 2130903083;
    public static final int coupon_qr_scanning = 2130903084;
    /**
     * coupon_wallet (2130903085) is followed by coupon_wallet_activity (2130903086) and
     * coupon_wallet_box (2130903087). In this list, a name that is a prefix of others always comes
     * first and holds the lowest value of the group.
     */
    public static final int coupon_wallet = 2130903085;
    public static final int coupon_wallet_activity = 2130903086;
    public static final int coupon_wallet_box = 2130903087;
    public static final int customer_suggestions = 2130903088;
    public static final int deal_about = 2130903089;
    public static final int deal_cata_result = 2130903090;
    public static final int deal_detail = 2130903091;
    public static final int deal_detail_discount_item = 2130903092;
    /**
     * Names are compared character by character, and the underscore sorts below every lowercase
     * letter. So deal_list (2130903093) comes before deal_list_item (2130903094), and deal_toolbar
     * (2130903100) comes before dealinfo_pakage_item (2130903101), because the underscore sorts
     * ahead of i.
     */
    public static final int deal_list = 2130903093;
    public static final int deal_list_item = 2130903094;
    public static final int deal_main = 2130903095;
    public static final int deal_minute = 2130903096;
    public static final int deal_near = 2130903097;
    public static final int deal_near_grid_item = 2130903098;
    public static final int deal_tags_item = 2130903099;
    public static final int deal_toolbar = 2130903100;
    public static final int dealinfo_pakage_item = 2130903101;
    /**
     * Position follows the spelling exactly as written, so defalut_list_activity falls between
     * dealinfo_pakage_item and delivery_order_detail and holds 2130903102. Code must reference it
     * by this exact identifier.
     */
    public static final int defalut_list_activity = 2130903102;
    public static final int delivery_order_detail = 2130903103;
    public static final int dialog_alert = 2130903104;
    public static final int dialog_default = 2130903105;
    public static final int email_account_register = 2130903106;
    public static final int empty_error = 2130903107;
    public static final int evaluation_list = 2130903108;
    public static final int fragment_album = 2130903109;
    /**
     * fragment_deal_info_merchant (2130903110) and fragment_deal_viewv4_recommend (2130903111)
     * come before fragment_dealcomment (2130903112) and fragment_dealdetail (2130903113). The
     * underscore after deal sorts below both c and d.
     */
    public static final int fragment_deal_info_merchant = 2130903110;
    public static final int fragment_deal_viewv4_recommend = 2130903111;
    public static final int fragment_dealcomment = 2130903112;
    public static final int fragment_dealdetail = 2130903113;
    public static final int fragment_dealinfo_packages = 2130903114;
    public static final int fragment_dealinfo_purchasenotes = 2130903115;
    public static final int fragment_dealinfo_rating = 2130903116;
    public static final int fragment_edit_review = 2130903117;
    public static final int fragment_image_grid = 2130903118;
    public static final int fragment_image_preview = 2130903119;
    public static final int fragment_order_review_success = 2130903120;
    public static final int fragment_poi_detail_new = 2130903121;
    public static final int fragment_send_coupon = 2130903122;
    public static final int fragment_shake_red = 2130903123;
    /**
     * fragment_user_main (2130903124) and user_main_fragment (2130903242) use the same words in a
     * different order. They are distinct constants far apart in value, so code must use exactly
     * the one it means.
     */
    public static final int fragment_user_main = 2130903124;
    public static final int goods_num_count = 2130903125;
    public static final int griditem_base_share = 2130903126;
    public static final int griditem_share_invita = 2130903127;
    public static final int homepage_category = 2130903128;
    public static final int homepage_topic = 2130903129;
    public static final int hot_search_layout = 2130903130;
    public static final int imagelist_griditem = 2130903131;
    public static final int index_more_deal = 2130903132;
    public static final int index_search_layout = 2130903133;
    public static final int invite_friend_head = 2130903134;
    public static final int invite_friend_item = 2130903135;
    public static final int invite_friends = 2130903136;
    public static final int invite_friends_share = 2130903137;
    public static final int invite_rule = 2130903138;
    public static final int layout_address_operation = 2130903139;
    public static final int layout_code_header = 2130903140;
    public static final int layout_common_poi_detail_header = 2130903141;
    public static final int layout_coupon_empty = 2130903142;
    public static final int layout_express_operat = 2130903143;
    public static final int layout_poi_detail_header_right = 2130903144;
    public static final int layout_signup_terms = 2130903145;
    /**
     * list_empty (2130903146), list_empty_search, list_footer_more and list_loading_with_text
     * (2130903149) all precede listitem_address (2130903150). Their fifth character is an
     * underscore, which sorts before i.
     */
    public static final int list_empty = 2130903146;
    public static final int list_empty_search = 2130903147;
    public static final int list_footer_more = 2130903148;
    public static final int list_loading_with_text = 2130903149;
    public static final int listitem_address = 2130903150;
    public static final int listitem_branch = 2130903151;
    public static final int listitem_cart = 2130903152;
    public static final int listitem_comment = 2130903153;
    public static final int listitem_coupon_brief = 2130903154;
    public static final int listitem_coupon_code = 2130903155;
    public static final int listitem_deal = 2130903156;
    public static final int listitem_deal_white = 2130903157;
    public static final int listitem_discout = 2130903158;
    public static final int listitem_express = 2130903159;
    public static final int listitem_order = 2130903160;
    public static final int listitem_poi = 2130903161;
    public static final int listitem_poi_branch = 2130903162;
    public static final int listitem_poirecommend = 2130903163;
    public static final int listitem_select_dir = 2130903164;
    public static final int listitem_yungou = 2130903165;
    public static final int login_phone_quick = 2130903166;
    public static final int lottery = 2130903167;
    public static final int lottery_list_item = 2130903168;
    public static final int menu = 2130903169;
    public static final int merchant_view = 2130903170;
    public static final int more_layout = 2130903171;
    public static final int my_map = 2130903172;
    public static final int need_know_item_normal = 2130903173;
    public static final int notif_version_update = 2130903174;
    /**
     * notif_version_update (2130903174) comes before notify_progress (2130903175) because the
     * underscore after notif sorts below y.
     */
    public static final int notify_progress = 2130903175;
    public static final int order_detail_buy = 2130903176;
    public static final int order_detail_delivery = 2130903177;
    public static final int order_detail_header = 2130903178;
    public static final int order_detail_info = 2130903179;
    public static final int order_detail_menu = 2130903180;
    public static final int order_list = 2130903181;
    public static final int order_list_item = 2130903182;
    public static final int order_list_item_review = 2130903183;
    public static final int order_status_simple = 2130903184;
    public static final int orderlist_tab_activity = 2130903185;
    public static final int pay_help = 2130903186;
    public static final int pay_order = 2130903187;
    public static final int pay_recharge = 2130903188;
    public static final int pay_result_activity = 2130903189;
    public static final int payment_list_item = 2130903190;
    public static final int payorder_consignee = 2130903191;
    public static final int payorder_num_hasgoods = 2130903192;
    public static final int payorder_num_nogoods = 2130903193;
    public static final int poi_address_map_layout = 2130903194;
    /**
     * poi_address_map_layout_nopading (2130903195) is a separate constant from
     * poi_address_map_layout (2130903194), so each must be referenced by its own name.
     */
    public static final int poi_address_map_layout_nopading = 2130903195;
    public static final int poi_branch_map = 2130903196;
    public static final int poi_map_activity = 2130903197;
    public static final int popup_category = 2130903198;
    public static final int popup_sort = 2130903199;
    public static final int prize_result_layout = 2130903200;
    public static final int progress_container = 2130903201;
    public static final int progress_custome = 2130903202;
    /**
     * The horizontal and vertical pull_to_refresh headers are two separate constants, 2130903203
     * and 2130903204. Choosing between them means choosing which constant to pass.
     */
    public static final int pull_to_refresh_header_horizontal = 2130903203;
    public static final int pull_to_refresh_header_vertical = 2130903204;
    public static final int rebate_detail_activity = 2130903205;
    public static final int rebate_detail_head = 2130903206;
    public static final int rebate_detail_item = 2130903207;
    public static final int recharge_result_activity = 2130903208;
    public static final int recommend_fragment = 2130903209;
    public static final int recommend_image_view = 2130903210;
    public static final int refund_order = 2130903211;
    public static final int review_list_item = 2130903212;
    public static final int route_activity = 2130903213;
    public static final int route_list = 2130903214;
    public static final int route_list_item = 2130903215;
    public static final int search_fragment = 2130903216;
    public static final int search_history_list_item = 2130903217;
    public static final int search_list = 2130903218;
    public static final int select_checkbox_item = 2130903219;
    public static final int select_dir_dialog = 2130903220;
    public static final int seller_list = 2130903221;
    public static final int share_deal_dialog = 2130903222;
    public static final int share_deal_editn = 2130903223;
    public static final int share_dialog = 2130903224;
    public static final int share_settings_item = 2130903225;
    public static final int share_settings_layout = 2130903226;
    public static final int sherlock_spinner_item = 2130903227;
    public static final int skyblue_editpage = 2130903228;
    public static final int skyblue_editpage_at_layout = 2130903229;
    public static final int skyblue_editpage_inc_image_layout = 2130903230;
    public static final int slider_item = 2130903231;
    public static final int slidingdrawer = 2130903232;
    public static final int sort_item = 2130903233;
    public static final int standard_image = 2130903234;
    public static final int stuff_type_item = 2130903235;
    public static final int stuff_type_show_item = 2130903236;
    public static final int take_picture_layout = 2130903237;
    public static final int user_admin_layout = 2130903238;
    /**
     * user_admin_layout_new (2130903239) does not replace user_admin_layout (2130903238); both
     * remain distinct constants with adjacent values.
     */
    public static final int user_admin_layout_new = 2130903239;
    public static final int user_header_layout = 2130903240;
    public static final int user_main_coupon_and_favorite = 2130903241;
    public static final int user_main_fragment = 2130903242;
    public static final int user_main_login = 2130903243;
    public static final int user_modify_password = 2130903244;
    public static final int verify_coupon = 2130903245;
    public static final int verify_super_confirm = 2130903246;
    public static final int verify_super_result = 2130903247;
    public static final int view_route = 2130903248;
    public static final int wait_tips = 2130903249;
    public static final int web_popwin = 2130903250;
    public static final int week_recommend_activity = 2130903251;

    /**
     * The explicit public no-argument constructor does nothing and matches the default Java would
     * supply. Instances hold no state, since every field is static, so the constants are read
     * through the class name.
     */
    public R$layout()
    {
    }
}
