/*
 * Maps each layout name to the int resource ID that Android calls such as Activity.setContentView
 * and LayoutInflater.inflate take to find a layout. The class holds nothing but public static
 * final int fields, so it has no state, needs no construction and has no call order. The IDs run
 * without gaps from 0x7f030000 for about to 0x7f030102 for yin_pow, one per name in name order,
 * which makes 259 layouts. Because each field is a compile-time constant, Java copies its value
 * into every class that reads it.
 */
package cn.albevex.vaccine;

/**
 * The class is final and has only constant fields, so code reads them statically, as in
 * R$layout.main, and never creates an instance. Readers hold inlined copies of the numbers. Any
 * class that uses a field must be rebuilt whenever a value here changes, or it keeps the old
 * number and inflates another layout or fails to find one. The constants are constant expressions,
 * so they can also serve as case labels in a switch.
 */
public final class R$layout {
    /**
     * Each ID follows the Android package, type and entry layout. The top byte 0x7f is the
     * application package, which also keeps every value a positive int. The next byte, 0x03, is
     * the type shared by all layouts here, and the low 16 bits are the entry index. For about,
     * 0x7f030000 splits into 0x7f, 0x03 and entry 0, the first name in the list.
     */
    public static final int about = 0x7f030000;
    public static final int activities = 0x7f030001;
    public static final int activities_list_head = 0x7f030002;
    public static final int activities_list_item = 0x7f030003;
    public static final int activitiesdetail = 0x7f030004;
    public static final int activitiesdetail_head = 0x7f030005;
    public static final int ad_text_pop = 0x7f030006;
    public static final int addialog = 0x7f030007;
    /**
     * Names sort character by character. The underscore after "all" sorts before the letter h, so
     * all_same_age_circle_list (0x08) and its item (0x09) come before allhospital_list_item
     * (0x0a).
     */
    public static final int all_same_age_circle_list = 0x7f030008;
    public static final int all_same_age_circle_list_item = 0x7f030009;
    public static final int allhospital_list_item = 0x7f03000a;
    public static final int allhospitalcircle_list = 0x7f03000b;
    public static final int app_notification = 0x7f03000c;
    public static final int app_recommend = 0x7f03000d;
    public static final int app_recommend_list = 0x7f03000e;
    public static final int app_recommend_list_item = 0x7f03000f;
    public static final int app_recommend_umeng = 0x7f030010;
    public static final int applyactivities = 0x7f030011;
    public static final int atlas = 0x7f030012;
    public static final int attention_fans_list = 0x7f030013;
    public static final int attention_list_item = 0x7f030014;
    public static final int bigyimainfo = 0x7f030015;
    public static final int bind = 0x7f030016;
    public static final int blank = 0x7f030017;
    public static final int calendar = 0x7f030018;
    public static final int calendar_gridview = 0x7f030019;
    public static final int calender_gridview_item = 0x7f03001a;
    public static final int chat_face = 0x7f03001b;
    public static final int chat_face_icon_grid = 0x7f03001c;
    public static final int chat_face_icon_view = 0x7f03001d;
    /**
     * child and child2 are separate layouts with adjacent IDs 0x1e and 0x1f. The numeric suffix
     * does not make one an alias of the other.
     */
    public static final int child = 0x7f03001e;
    public static final int child2 = 0x7f03001f;
    public static final int choose_city = 0x7f030020;
    public static final int choose_city_list_item = 0x7f030021;
    public static final int circle_head_ad = 0x7f030022;
    public static final int circle_list = 0x7f030023;
    public static final int circle_list_footer = 0x7f030024;
    public static final int circle_list_item = 0x7f030025;
    public static final int cricle_postslist = 0x7f030026;
    public static final int dialog_error_content = 0x7f030027;
    public static final int dialoghead = 0x7f030028;
    public static final int dialogremind = 0x7f030029;
    public static final int drop_list = 0x7f03002a;
    public static final int drop_list_item = 0x7f03002b;
    public static final int dy_daysui = 0x7f03002c;
    public static final int error_content = 0x7f03002d;
    public static final int error_promote = 0x7f03002e;
    public static final int error_searcont = 0x7f03002f;
    public static final int essence_list = 0x7f030030;
    public static final int essence_list_content = 0x7f030031;
    /**
     * essence_list_item1 to essence_list_item3 take entries 0x32 to 0x34. Picking among them by
     * adding an offset to essence_list_item1 gives the right layout only while no other name sorts
     * between them.
     */
    public static final int essence_list_item1 = 0x7f030032;
    public static final int essence_list_item2 = 0x7f030033;
    public static final int essence_list_item3 = 0x7f030034;
    public static final int exitdialog = 0x7f030035;
    public static final int face_pop = 0x7f030036;
    public static final int fanslist = 0x7f030037;
    public static final int feedback = 0x7f030038;
    public static final int find = 0x7f030039;
    public static final int find_help = 0x7f03003a;
    public static final int foot_load_more_view = 0x7f03003b;
    public static final int fragment_tip_bar = 0x7f03003c;
    public static final int good_gravidity_gift = 0x7f03003d;
    public static final int group = 0x7f03003e;
    public static final int guide = 0x7f03003f;
    /**
     * guide_index1 to guide_index4 hold entries 0x40 to 0x43, which are 64 to 67. The same offset
     * rule holds for them as for the essence items.
     */
    public static final int guide_index1 = 0x7f030040;
    public static final int guide_index2 = 0x7f030041;
    public static final int guide_index3 = 0x7f030042;
    public static final int guide_index4 = 0x7f030043;
    public static final int happy_child = 0x7f030044;
    public static final int happy_child_head = 0x7f030045;
    public static final int happy_foot = 0x7f030046;
    public static final int happy_gallery_item = 0x7f030047;
    public static final int happy_pregnancy = 0x7f030048;
    public static final int happy_pregnancy_head = 0x7f030049;
    public static final int happy_pregnancy_item = 0x7f03004a;
    public static final int head_refresh_view = 0x7f03004b;
    public static final int headimage = 0x7f03004c;
    public static final int headimage_test = 0x7f03004d;
    public static final int headline = 0x7f03004e;
    public static final int headline_lv_header = 0x7f03004f;
    public static final int headline_lv_item = 0x7f030050;
    public static final int headlinelist = 0x7f030051;
    public static final int hot_essence_list = 0x7f030052;
    public static final int hot_essence_list_item = 0x7f030053;
    public static final int hot_list = 0x7f030054;
    public static final int hot_list_item = 0x7f030055;
    public static final int hot_lv_header = 0x7f030056;
    public static final int hotpoint = 0x7f030057;
    public static final int image_rotate = 0x7f030058;
    public static final int iphone_timeui = 0x7f030059;
    public static final int ishavebb = 0x7f03005a;
    public static final int keyword_fragment_lay = 0x7f03005b;
    public static final int launch = 0x7f03005c;
    public static final int layout_calendar_explain = 0x7f03005d;
    public static final int layout_calendar_new_header = 0x7f03005e;
    /**
     * list sits at entry 0x5f, which is 95, so it is the 96th name. A new layout whose name sorts
     * earlier would move it to 0x60 and shift every later ID by one. That is why cached numbers
     * from an older build cannot be mixed with this class.
     */
    public static final int list = 0x7f03005f;
    public static final int load = 0x7f030060;
    public static final int load_dialog = 0x7f030061;
    public static final int login = 0x7f030062;
    public static final int login2 = 0x7f030063;
    public static final int login_share = 0x7f030064;
    public static final int main = 0x7f030065;
    public static final int main2 = 0x7f030066;
    public static final int main_frame = 0x7f030067;
    public static final int menu = 0x7f030068;
    public static final int menu_frame = 0x7f030069;
    public static final int message_list_item = 0x7f03006a;
    public static final int messageinfo = 0x7f03006b;
    public static final int messageinfo_from_item = 0x7f03006c;
    public static final int messageinfo_to_item = 0x7f03006d;
    public static final int messagelist = 0x7f03006e;
    public static final int mine_action = 0x7f03006f;
    public static final int mine_do_list_item = 0x7f030070;
    public static final int mine_fragment = 0x7f030071;
    public static final int mine_hospital_list = 0x7f030072;
    public static final int mine_hospital_list_item = 0x7f030073;
    public static final int mine_no_load = 0x7f030074;
    public static final int mine_on_load = 0x7f030075;
    public static final int mmq_header = 0x7f030076;
    public static final int modify_info = 0x7f030077;
    public static final int more_circle_list = 0x7f030078;
    public static final int more_circle_list_footer = 0x7f030079;
    public static final int more_circle_list_item = 0x7f03007a;
    public static final int must_buy = 0x7f03007b;
    public static final int must_buy_detail = 0x7f03007c;
    public static final int must_buy_detail_head = 0x7f03007d;
    public static final int must_buy_detail_item = 0x7f03007e;
    public static final int must_buy_item = 0x7f03007f;
    public static final int must_buy_reply = 0x7f030080;
    public static final int must_buy_reply_item = 0x7f030081;
    public static final int myactivities = 0x7f030082;
    public static final int nearby_mama_item = 0x7f030083;
    public static final int nearly_mama = 0x7f030084;
    public static final int new_yes_load_header = 0x7f030085;
    public static final int news_no_load = 0x7f030086;
    public static final int notification = 0x7f030087;
    public static final int pager_item = 0x7f030088;
    /**
     * perfecteinfo (0x89) and perfectinfo (0x8a) are two distinct layouts whose names differ by
     * one letter. Using one in place of the other compiles without error but inflates the other
     * layout.
     */
    public static final int perfecteinfo = 0x7f030089;
    public static final int perfectinfo = 0x7f03008a;
    public static final int popup_window = 0x7f03008b;
    public static final int post_list_head_go = 0x7f03008c;
    public static final int postdetail_item = 0x7f03008d;
    public static final int posts_detail = 0x7f03008e;
    public static final int posts_detail_header = 0x7f03008f;
    public static final int posts_type1 = 0x7f030090;
    public static final int posts_type2 = 0x7f030091;
    public static final int postslist = 0x7f030092;
    public static final int postslist_lv_item = 0x7f030093;
    public static final int public_refresh_list = 0x7f030094;
    public static final int publish_lv_item = 0x7f030095;
    public static final int register = 0x7f030096;
    public static final int remindlist = 0x7f030097;
    public static final int remindlist_item = 0x7f030098;
    public static final int remindlist_item1 = 0x7f030099;
    public static final int reply_posts = 0x7f03009a;
    public static final int same_circle_posts_list = 0x7f03009b;
    public static final int same_city_list = 0x7f03009c;
    public static final int same_city_list_content = 0x7f03009d;
    public static final int same_city_list_head = 0x7f03009e;
    public static final int same_hospital_content = 0x7f03009f;
    public static final int same_hospital_detail_head = 0x7f0300a0;
    public static final int same_hospital_detail_list = 0x7f0300a1;
    public static final int same_hospital_list = 0x7f0300a2;
    public static final int same_hospital_list_head = 0x7f0300a3;
    /**
     * score_popupwindow at 0x7f0300a4 decodes to entry 0xa4, which is 164. That equals its
     * zero-based position counted from about at entry 0.
     */
    public static final int score_popupwindow = 0x7f0300a4;
    public static final int scrollview_content = 0x7f0300a5;
    public static final int search = 0x7f0300a6;
    public static final int search_city_item = 0x7f0300a7;
    public static final int sendmessage = 0x7f0300a8;
    public static final int setting = 0x7f0300a9;
    public static final int shadow = 0x7f0300aa;
    public static final int share_mmq_pw = 0x7f0300ab;
    public static final int share_pw = 0x7f0300ac;
    public static final int slidingmenumain = 0x7f0300ad;
    public static final int slidingmenumainlist = 0x7f0300ae;
    public static final int slidingmenurow = 0x7f0300af;
    public static final int tempe_list_item = 0x7f0300b0;
    public static final int tempera_list = 0x7f0300b1;
    public static final int test = 0x7f0300b2;
    public static final int toast = 0x7f0300b3;
    public static final int tools = 0x7f0300b4;
    public static final int tools_list = 0x7f0300b5;
    public static final int tools_list_item = 0x7f0300b6;
    /**
     * The umeng_ names fill one unbroken run from 0x7f0300b7 to 0x7f0300ea, 52 IDs, because names
     * that share a prefix sort together.
     */
    public static final int umeng_common_download_notification = 0x7f0300b7;
    public static final int umeng_fb_activity_contact = 0x7f0300b8;
    public static final int umeng_fb_activity_conversation = 0x7f0300b9;
    public static final int umeng_fb_atom = 0x7f0300ba;
    public static final int umeng_fb_conversation = 0x7f0300bb;
    public static final int umeng_fb_conversation_item = 0x7f0300bc;
    public static final int umeng_fb_conversations = 0x7f0300bd;
    public static final int umeng_fb_conversations_item = 0x7f0300be;
    public static final int umeng_fb_list_header = 0x7f0300bf;
    public static final int umeng_fb_list_item = 0x7f0300c0;
    public static final int umeng_fb_new_reply_alert_dialog = 0x7f0300c1;
    public static final int umeng_fb_send_feedback = 0x7f0300c2;
    public static final int umeng_share_shareto = 0x7f0300c3;
    public static final int umeng_share_topics = 0x7f0300c4;
    public static final int umeng_share_update = 0x7f0300c5;
    public static final int umeng_socialize_at_item = 0x7f0300c6;
    public static final int umeng_socialize_at_overlay = 0x7f0300c7;
    public static final int umeng_socialize_at_view = 0x7f0300c8;
    public static final int umeng_socialize_composer_header = 0x7f0300c9;
    public static final int umeng_socialize_oauth_dialog = 0x7f0300ca;
    public static final int umeng_socialize_post_share = 0x7f0300cb;
    public static final int umeng_socialize_titile_bar = 0x7f0300cc;
    /**
     * umeng_xp_banner starts the umeng_xp_ run of 30 IDs, from 0xcd to 0xea. userinfo takes the
     * next entry, 0xeb, once the prefix ends.
     */
    public static final int umeng_xp_banner = 0x7f0300cd;
    public static final int umeng_xp_clould_dialog = 0x7f0300ce;
    public static final int umeng_xp_component_back_bottom = 0x7f0300cf;
    public static final int umeng_xp_component_back_top = 0x7f0300d0;
    public static final int umeng_xp_component_flipper_content = 0x7f0300d1;
    public static final int umeng_xp_component_focus_banner = 0x7f0300d2;
    public static final int umeng_xp_component_foucused_app = 0x7f0300d3;
    public static final int umeng_xp_container_banner = 0x7f0300d4;
    public static final int umeng_xp_container_banner_more = 0x7f0300d5;
    public static final int umeng_xp_download_dialog = 0x7f0300d6;
    public static final int umeng_xp_download_dialog_landscape = 0x7f0300d7;
    public static final int umeng_xp_fimageview_landscape = 0x7f0300d8;
    public static final int umeng_xp_fimageview_portrait = 0x7f0300d9;
    public static final int umeng_xp_floatdialog_content = 0x7f0300da;
    public static final int umeng_xp_full_screen_focus = 0x7f0300db;
    public static final int umeng_xp_full_screen_list = 0x7f0300dc;
    public static final int umeng_xp_full_screen_list_layout = 0x7f0300dd;
    public static final int umeng_xp_handler_gallery = 0x7f0300de;
    public static final int umeng_xp_handler_grid_item = 0x7f0300df;
    public static final int umeng_xp_handler_template = 0x7f0300e0;
    public static final int umeng_xp_highlight_banner = 0x7f0300e1;
    public static final int umeng_xp_highlight_banner_more = 0x7f0300e2;
    public static final int umeng_xp_large_gallery = 0x7f0300e3;
    public static final int umeng_xp_large_gallery_item = 0x7f0300e4;
    public static final int umeng_xp_normal_banner = 0x7f0300e5;
    public static final int umeng_xp_partners_banner = 0x7f0300e6;
    public static final int umeng_xp_partners_banner_grid_item = 0x7f0300e7;
    public static final int umeng_xp_recom_header = 0x7f0300e8;
    public static final int umeng_xp_scroll_view_list = 0x7f0300e9;
    public static final int umeng_xp_webview_landing_page = 0x7f0300ea;
    public static final int userinfo = 0x7f0300eb;
    public static final int userinfo_list_header = 0x7f0300ec;
    public static final int userinfo_list_item = 0x7f0300ed;
    /**
     * The vichine_ names fill 0x7f0300ee to 0x7f0300fe. vichine_prevetion_head and its items sort
     * after vichine_prevention because "prevet" follows "preven" letter by letter.
     */
    public static final int vichine_common_illness = 0x7f0300ee;
    public static final int vichine_detail = 0x7f0300ef;
    public static final int vichine_detail_footview = 0x7f0300f0;
    public static final int vichine_detail_headview = 0x7f0300f1;
    public static final int vichine_detail_ill_item = 0x7f0300f2;
    public static final int vichine_detail_item = 0x7f0300f3;
    public static final int vichine_fragment = 0x7f0300f4;
    public static final int vichine_help = 0x7f0300f5;
    public static final int vichine_hosptial = 0x7f0300f6;
    public static final int vichine_hosptial_item = 0x7f0300f7;
    public static final int vichine_palce = 0x7f0300f8;
    public static final int vichine_palce_item = 0x7f0300f9;
    public static final int vichine_place_headview = 0x7f0300fa;
    public static final int vichine_prevention = 0x7f0300fb;
    public static final int vichine_prevetion_head = 0x7f0300fc;
    public static final int vichine_prevetion_item_childs = 0x7f0300fd;
    public static final int vichine_prevetion_item_group = 0x7f0300fe;
    public static final int view4 = 0x7f0300ff;
    public static final int webview_detail = 0x7f030100;
    public static final int writeposts = 0x7f030101;
    /**
     * yin_pow is last at 0x7f030102, entry 258. A layout whose name sorts after it would take
     * 0x7f030103 and leave every earlier ID unchanged.
     */
    public static final int yin_pow = 0x7f030102;
}
