/*
 * Maps each string resource name to the int ID that Context.getString or Resources.getString take
 * to fetch the text, which lives in the app's resources and not in this class. All entries share
 * the type byte 0x0a and span 0x7f0a0000 (app_name) to 0x7f0a0093. The fields are listed in name
 * order, but their IDs are not, so neighbours in this file need not have neighbouring values. As
 * compile-time constants the values are copied into each reader, and there is no state or call
 * order.
 */
package cn.albevex.vaccine;

/**
 * The class is final and has only static constants, so it is never instantiated. Because the
 * fields are constant expressions, they can serve as case labels in a switch over a string ID.
 */
public final class R$string {
    /**
     * Uppercase names sort before lowercase ones, so the UM entries come first. UMAppUpdate has
     * entry 0x7f, which is 127, while about_content further down has entry 0x0d, which is 13.
     */
    public static final int UMAppUpdate = 0x7f0a007f;
    public static final int UMBreak_Network = 0x7f0a0078;
    /**
     * UMContentTooLong decodes as package 0x7f, type 0x0a and entry 0x28, which is 40. The UM
     * names with Fb, Feedback, Reply, Delete, View or Resend take entries 0x27 to 0x42.
     * UMAppUpdate, UMBreak_Network, UMDialog_InstallAPK, UMGprsCondition, UMNewVersion, UMNotNow,
     * UMTargetSize, UMToast_IsUpdating and the UMUpdate ones take 0x78 to 0x82.
     */
    public static final int UMContentTooLong = 0x7f0a0028;
    public static final int UMDeleteFeedback = 0x7f0a003d;
    public static final int UMDeleteMsg = 0x7f0a003f;
    public static final int UMDeleteThread = 0x7f0a003b;
    public static final int UMDialog_InstallAPK = 0x7f0a0082;
    public static final int UMEmptyFbNotAllowed = 0x7f0a0027;
    /**
     * The four UMFbList_ListItem_State_ IDs are Fail 0x2c, ReSend 0x29, Resending 0x2b and Sending
     * 0x2a. Their numeric order differs from their listed order, so code must not assume ascending
     * IDs follow the names.
     */
    public static final int UMFbList_ListItem_State_Fail = 0x7f0a002c;
    public static final int UMFbList_ListItem_State_ReSend = 0x7f0a0029;
    public static final int UMFbList_ListItem_State_Resending = 0x7f0a002b;
    public static final int UMFbList_ListItem_State_Sending = 0x7f0a002a;
    /**
     * The UMFb_Atom_State_ IDs likewise run Fail 0x2d, Sending 0x2e, Resending 0x2f, not the order
     * in which they are listed.
     */
    public static final int UMFb_Atom_State_Fail = 0x7f0a002d;
    public static final int UMFb_Atom_State_Resending = 0x7f0a002f;
    public static final int UMFb_Atom_State_Sending = 0x7f0a002e;
    public static final int UMFeedbackContent = 0x7f0a0034;
    public static final int UMFeedbackConversationTitle = 0x7f0a0032;
    public static final int UMFeedbackGoBack = 0x7f0a0036;
    public static final int UMFeedbackGotIt = 0x7f0a0037;
    public static final int UMFeedbackListTitle = 0x7f0a0031;
    public static final int UMFeedbackSeeDetail = 0x7f0a0038;
    public static final int UMFeedbackSummit = 0x7f0a0035;
    public static final int UMFeedbackTitle = 0x7f0a0033;
    public static final int UMFeedbackUmengTitle = 0x7f0a0030;
    public static final int UMGprsCondition = 0x7f0a007d;
    public static final int UMNewReplyAlertTitle = 0x7f0a003a;
    public static final int UMNewReplyFlick = 0x7f0a0040;
    public static final int UMNewReplyHint = 0x7f0a0042;
    public static final int UMNewReplyTitle = 0x7f0a0041;
    public static final int UMNewVersion = 0x7f0a007a;
    public static final int UMNotNow = 0x7f0a0080;
    public static final int UMResendFeedback = 0x7f0a003e;
    public static final int UMTargetSize = 0x7f0a007c;
    public static final int UMToast_IsUpdating = 0x7f0a0081;
    public static final int UMUpdateNow = 0x7f0a007e;
    public static final int UMUpdateSize = 0x7f0a007b;
    public static final int UMUpdateTitle = 0x7f0a0079;
    public static final int UMViewFeedback = 0x7f0a003c;
    public static final int UMViewThread = 0x7f0a0039;
    public static final int about_content = 0x7f0a000d;
    /**
     * app_id, platform_id and weixin_id hold entries 0x09, 0x07 and 0x08. This class keeps only
     * their IDs, so their text must be read through getString.
     */
    public static final int app_id = 0x7f0a0009;
    /**
     * app_name has the lowest ID in this class, 0x7f0a0000, entry 0.
     */
    public static final int app_name = 0x7f0a0000;
    public static final int at = 0x7f0a005a;
    public static final int emoticon = 0x7f0a005c;
    public static final int loading_fail = 0x7f0a000c;
    public static final int locating = 0x7f0a005e;
    public static final int platform_id = 0x7f0a0007;
    /**
     * The pull_to_refresh_ IDs ascend as pull 0x67, release 0x68, refreshing 0x69, tap 0x6a. Their
     * alphabetical order is pull, refreshing, release, tap.
     */
    public static final int pull_to_refresh_pull_label = 0x7f0a0067;
    public static final int pull_to_refresh_refreshing_label = 0x7f0a0069;
    public static final int pull_to_refresh_release_label = 0x7f0a0068;
    public static final int pull_to_refresh_tap_label = 0x7f0a006a;
    public static final int share_to = 0x7f0a005d;
    public static final int topic = 0x7f0a005b;
    /**
     * The umeng_common_ IDs span 0x0e to 0x19. umeng_common_action_cancel is listed first but has
     * 0x12, while umeng_common_action_info_exist has the lowest, 0x0e.
     */
    public static final int umeng_common_action_cancel = 0x7f0a0012;
    public static final int umeng_common_action_continue = 0x7f0a0011;
    public static final int umeng_common_action_info_exist = 0x7f0a000e;
    public static final int umeng_common_action_pause = 0x7f0a0010;
    public static final int umeng_common_download_failed = 0x7f0a0017;
    public static final int umeng_common_download_finish = 0x7f0a0018;
    public static final int umeng_common_download_notification_prefix = 0x7f0a0013;
    public static final int umeng_common_info_interrupt = 0x7f0a000f;
    public static final int umeng_common_network_break_alert = 0x7f0a0016;
    public static final int umeng_common_patch_finish = 0x7f0a0019;
    public static final int umeng_common_start_download_notification = 0x7f0a0014;
    public static final int umeng_common_start_patch_notification = 0x7f0a0015;
    /**
     * The umeng_fb_ IDs span 0x1a (umeng_fb_contact_info_hint) to 0x26
     * (umeng_fb_notification_content_formatter_multiple_msg).
     */
    public static final int umeng_fb_back = 0x7f0a001c;
    public static final int umeng_fb_contact_info = 0x7f0a001f;
    public static final int umeng_fb_contact_info_hint = 0x7f0a001a;
    public static final int umeng_fb_contact_title = 0x7f0a001e;
    public static final int umeng_fb_contact_update_at = 0x7f0a001b;
    public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f0a0026;
    public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f0a0025;
    public static final int umeng_fb_notification_ticker_text = 0x7f0a0024;
    public static final int umeng_fb_reply_content_default = 0x7f0a0022;
    public static final int umeng_fb_reply_content_hint = 0x7f0a0020;
    public static final int umeng_fb_reply_date_default = 0x7f0a0023;
    public static final int umeng_fb_send = 0x7f0a0021;
    public static final int umeng_fb_title = 0x7f0a001d;
    /**
     * The umeng_share_ IDs range from 0x43 to 0x66 but do not form a closed block. at, topic,
     * emoticon, share_to and locating, listed elsewhere, take 0x5a to 0x5e inside that range.
     */
    public static final int umeng_share_locating_error = 0x7f0a0060;
    public static final int umeng_share_nickname_uninit = 0x7f0a005f;
    public static final int umeng_share_oauth_linkserver = 0x7f0a0055;
    public static final int umeng_share_others = 0x7f0a0066;
    public static final int umeng_share_renr = 0x7f0a0063;
    public static final int umeng_share_send_failure_alert = 0x7f0a0061;
    public static final int umeng_share_shareto_others = 0x7f0a0062;
    public static final int umeng_share_shareto_renr = 0x7f0a0044;
    public static final int umeng_share_shareto_sina = 0x7f0a0045;
    public static final int umeng_share_shareto_tenc = 0x7f0a0046;
    public static final int umeng_share_shareto_top = 0x7f0a0043;
    public static final int umeng_share_sina = 0x7f0a0064;
    public static final int umeng_share_snsservice_linkServer = 0x7f0a0056;
    public static final int umeng_share_snsservice_noNetwork = 0x7f0a0059;
    public static final int umeng_share_snsservice_oauthFailed = 0x7f0a0058;
    public static final int umeng_share_snsservice_oauthSuccessed = 0x7f0a0057;
    public static final int umeng_share_tenc = 0x7f0a0065;
    public static final int umeng_share_update_appBlocked = 0x7f0a0054;
    public static final int umeng_share_update_contentEmpty = 0x7f0a004a;
    public static final int umeng_share_update_edittext_hint = 0x7f0a0047;
    public static final int umeng_share_update_extendsSendLimit = 0x7f0a0052;
    public static final int umeng_share_update_fileNotExist = 0x7f0a004f;
    public static final int umeng_share_update_fileToLarge = 0x7f0a004e;
    public static final int umeng_share_update_imgLoadFailed = 0x7f0a0049;
    public static final int umeng_share_update_msgLengthExtendsLimit = 0x7f0a0050;
    public static final int umeng_share_update_networkUnavailable = 0x7f0a0051;
    public static final int umeng_share_update_repeated = 0x7f0a004d;
    public static final int umeng_share_update_send = 0x7f0a0048;
    public static final int umeng_share_update_uidNotExist = 0x7f0a0053;
    public static final int umeng_share_update_uneditTopic = 0x7f0a004b;
    public static final int umeng_share_update_updated = 0x7f0a004c;
    /**
     * The umeng_socialize_ IDs span 0x6b (umeng_socialize_network_break_alert) to 0x77
     * (umeng_socialize_ucenter_login_title_platform).
     */
    public static final int umeng_socialize_back = 0x7f0a006d;
    public static final int umeng_socialize_comment = 0x7f0a006c;
    public static final int umeng_socialize_friends = 0x7f0a006f;
    /**
     * The three msg constants run in reverse of their names: umeng_socialize_msg_sec 0x73,
     * umeng_socialize_msg_min 0x74, umeng_socialize_msg_hor 0x75.
     */
    public static final int umeng_socialize_msg_hor = 0x7f0a0075;
    public static final int umeng_socialize_msg_min = 0x7f0a0074;
    public static final int umeng_socialize_msg_sec = 0x7f0a0073;
    public static final int umeng_socialize_near_At = 0x7f0a006e;
    public static final int umeng_socialize_network_break_alert = 0x7f0a006b;
    public static final int umeng_socialize_send = 0x7f0a0070;
    public static final int umeng_socialize_tip_blacklist = 0x7f0a0071;
    public static final int umeng_socialize_tip_loginfailed = 0x7f0a0072;
    public static final int umeng_socialize_ucenter_login_title_guide = 0x7f0a0076;
    public static final int umeng_socialize_ucenter_login_title_platform = 0x7f0a0077;
    /**
     * The umeng_xp_ IDs span 0x83 (umeng_xp_size) to 0x93 (umeng_xp_info_banner_deprecated), the
     * highest entry in this class.
     */
    public static final int umeng_xp_action_browse = 0x7f0a0085;
    public static final int umeng_xp_action_callphone = 0x7f0a0087;
    public static final int umeng_xp_action_download = 0x7f0a0086;
    public static final int umeng_xp_action_open = 0x7f0a0084;
    public static final int umeng_xp_back = 0x7f0a008a;
    public static final int umeng_xp_back_to_top = 0x7f0a0089;
    public static final int umeng_xp_dowloadOrNot = 0x7f0a008b;
    public static final int umeng_xp_dowload_dialog_cinfo = 0x7f0a008e;
    public static final int umeng_xp_dowload_dialog_dinfo = 0x7f0a008d;
    public static final int umeng_xp_failed_loading = 0x7f0a008f;
    public static final int umeng_xp_info_banner_deprecated = 0x7f0a0093;
    public static final int umeng_xp_more = 0x7f0a0088;
    public static final int umeng_xp_network_break_alert = 0x7f0a0092;
    public static final int umeng_xp_no_browser_tips = 0x7f0a0090;
    public static final int umeng_xp_size = 0x7f0a0083;
    public static final int umeng_xp_tip_download_pre = 0x7f0a0091;
    public static final int umeng_xp_title_info = 0x7f0a008c;
    /**
     * vichine_my (0x0a) and vichine_near (0x0b) follow app_id at 0x09 and come just before
     * loading_fail at 0x0c.
     */
    public static final int vichine_my = 0x7f0a000a;
    public static final int vichine_near = 0x7f0a000b;
    public static final int weixin_id = 0x7f0a0008;
    /**
     * The xlistview_ IDs fill 0x01 to 0x06 right after app_name. The header ones take 0x01 to 0x04
     * and the footer ones 0x05 and 0x06, though the footer names are listed first.
     */
    public static final int xlistview_footer_hint_normal = 0x7f0a0005;
    public static final int xlistview_footer_hint_ready = 0x7f0a0006;
    public static final int xlistview_header_hint_loading = 0x7f0a0003;
    public static final int xlistview_header_hint_normal = 0x7f0a0001;
    public static final int xlistview_header_hint_ready = 0x7f0a0002;
    public static final int xlistview_header_last_time = 0x7f0a0004;
}
