/*
 * Holds server endpoints and web pages as public static final String constants, grouped by
 * feature. Each is a compile-time constant, aliases included, so javac copies the value into every
 * class that reads it. A changed value reaches callers only after they are recompiled. Callers add
 * the query parameters and the signature, as the feed code does through SignUtil.signUrl.
 */
package cn.albevex.util;

/**
 * 接口地址
 */
public class ApiUrls {

	// 启动配置
	public static final String APP_CONFIG = "http://mapi.circle.example/circle_cdc/v1_0_0/api/circle/cdc_init_config.php";
	/**
	 * INIT_CONFIG_URL and configUrl are aliases of APP_CONFIG. All three names always hold the
	 * same string, and editing APP_CONFIG changes all three.
	 */
	public static final String INIT_CONFIG_URL = APP_CONFIG;
	public static final String configUrl = APP_CONFIG;

	// 帐号
	public static final String loginUrl = "http://mapi.portal.example/app_cdc/v1_0_0/api/app/login.php";
	public static final String perfectInfo = "http://mapi.portal.example/app_cdc/v1_0_0/api/app/perfect_info.php";
	/**
	 * The action log shares its host and path prefix with the vaccine group below. The feed
	 * request in LatestNewsTask and NewsYesLoadFragment uses that prefix too, but builds its URL
	 * inline rather than reading it from here.
	 */
	public static final String ACTION_LOG_URL = "http://api.example/v1_0_0/api/action_log.php";

	// 圈子
	public static final String threadList = "http://mapi.app.example/quan_cdc/v1_0_0/api/quan/mmq_user_thread_list.php";
	/**
	 * These five circle endpoints share one host and the circle_cdc path, while threadList above
	 * uses the quan_cdc path on another host.
	 */
	public static final String CIRCLE_TYPES = "http://api.example/circle_cdc/v1_0_0/api/circle/mmq_group_type.php";
	public static final String MORE_CIRCLE_LIST = "http://api.example/circle_cdc/v1_0_0/api/circle/mmq_group_more.php";
	public static final String CIRCLE_ADD = "http://api.example/circle_cdc/v1_0_0/api/circle/mmq_group_add.php";
	public static final String CIRCLE_CLASSIFY = "http://api.example/circle_cdc/v1_0_0/api/circle/mmq_thread_type.php";
	public static final String CIRCLE_POSTS = "http://api.example/circle_cdc/v1_0_0/api/circle/mmq_group_thread_list.php";
	/**
	 * SAME_AGE_CIRCLES and POSTS_LIST share a host and the group path that no other constant uses.
	 */
	public static final String SAME_AGE_CIRCLES = "http://api.circle.example/v1_0_0/api/group/group_same_age_list.php";
	/**
	 * The two hospital constants sit on the same host as the activity constants, not the host of
	 * the reply and collect lists.
	 */
	public static final String HOSPITAL_LIST = "http://mapi.example/quan_cdc/v1_0_0/api/quan/tlq_hospital_list.php";
	public static final String HOSPITAL_MEMBERS = "http://mapi.example/quan_cdc/v1_0_0/api/quan/tlq_hospital_user_list.php";
	public static final String MY_REPLY_LIST = "http://mapi.app.example/quan_cdc/v1_0_0/api/quan/mmq_my_reply_list.php";
	public static final String MY_COLLECT_LIST = "http://mapi.app.example/quan_cdc/v1_0_0/api/quan/mmq_my_favthread_list.php";

	// 私信
	public static final String MESSAGE_LIST = "http://mapi.app.example/quan_cdc/v1_0_0/api/quan/mmq_pm_list.php";
	/**
	 * The three message constants share one host and path prefix with the thread group and the
	 * reply and collect lists.
	 */
	public static final String MESSAGE_INFO = "http://mapi.app.example/quan_cdc/v1_0_0/api/quan/mmq_pm_view.php";
	public static final String SEND_MESSAGE = "http://mapi.app.example/quan_cdc/v1_0_0/api/quan/mmq_pm_send.php";
	public static final String POSTS_LIST = "http://api.circle.example/v1_0_0/api/group/group_thread_list.php";
	public static final String ACTIVITIES_STATUS = "http://mapi.example/quan_cdc/v1_0_0/api/quan/activity_status.php";
	/**
	 * Each SPECIAL_ constant has the same path as its plain twin and differs only in host, so the
	 * choice picks the server, not the operation.
	 */
	public static final String SPECIAL_ACTIVITIES_STATUS = "http://mapi2.example/quan_cdc/v1_0_0/api/quan/activity_status.php";
	public static final String ACTIVITIES_LIST = "http://mapi.example/quan_cdc/v1_0_0/api/quan/activity_list.php";
	public static final String SPECIAL_ACTIVITIES_LIST = "http://mapi2.example/quan_cdc/v1_0_0/api/quan/activity_list.php";
	public static final String ACTIVITIES_DETAIL = "http://mapi.example/quan_cdc/v1_0_0/api/quan/activity_detail.php";
	public static final String ACTIVITIES_APPLY = "http://mapi.example/quan_cdc/v1_0_0/api/quan/activity_apply.php";
	public static final String MY_ACTIVITIES_LIST = "http://mapi.example/quan_cdc/v1_0_0/api/quan/activity_my_list.php";

	// 帖子
	public static final String THREAD_DETAIL = "http://mapi.app.example/quan_cdc/v1_0_0/api/quan/thread_detail.php";
	public static final String THREAD_REPLY = "http://mapi.app.example/quan_cdc/v1_0_0/api/quan/thread_reply.php";
	public static final String THREAD_PUBLISH = "http://mapi.app.example/quan_cdc/v1_0_0/api/quan/thread_publish.php";
	public static final String THREAD_FAVORITE = "http://mapi.app.example/quan_cdc/v1_0_0/api/quan/thread_favorite.php";

	// 必买
	public static final String MUSTBUY_LIST = "http://mapi.example/app_cdc/v1_0_0/api/app/mustbuy_list.php";
	/**
	 * All six must-buy constants share one host and the app_cdc path.
	 */
	public static final String MUSTBUY_DETAIL = "http://mapi.example/app_cdc/v1_0_0/api/app/mustbuy_detail.php";
	public static final String MUSTBUY_LOVE = "http://mapi.example/app_cdc/v1_0_0/api/app/mustbuy_love.php";
	public static final String MUSTBUY_LOVE_LIST = "http://mapi.example/app_cdc/v1_0_0/api/app/mustbuy_love_list.php";
	public static final String MUSTBUY_REPLY_LIST = "http://mapi.example/app_cdc/v1_0_0/api/app/mustbuy_reply_list.php";
	public static final String MUSTBUY_ADD_REPLY = "http://mapi.example/app_cdc/v1_0_0/api/app/mustbuy_add_reply.php";

	// 应用推荐
	public static final String APP_RECOMMEND_LIST = "http://mapi.example/app_cdc/v1_0_0/api/app/app_recommend_list.php";

	// 疫苗
	public static final String VICHINE_LIST = "http://api.example/v1_0_0/api/vaccine_list.php";
	/**
	 * VACCINE_LIST is an alias of VICHINE_LIST, so both spellings name one endpoint.
	 */
	public static final String VACCINE_LIST = VICHINE_LIST;
	public static final String VICHINE_PLACE = "http://api.example/v1_0_0/api/vaccine_place.php";
	public static final String VICHINE_TIME = "http://api.example/v1_0_0/api/vaccine_next_time.php";
	public static final String VICHINE_STATE_UPDATE = "http://api.example/v1_0_0/api/vaccine_status.php";
	/**
	 * VACCINE_STATUS is an alias of VICHINE_STATE_UPDATE.
	 */
	public static final String VACCINE_STATUS = VICHINE_STATE_UPDATE;
	public static final String VACCINE_DETAIL = "http://api.example/v1_0_0/api/vaccine_detail.php";
	public static final String VACCINE_DAY_BOOK = "http://api.example/v1_0_0/api/vaccine_day_book.php";
	public static final String illnessList = "http://api.example/v1_0_0/api/illness_list.php";
	public static final String illnessDetailUrl = "http://api.example/v1_0_0/api/illness_detail.php";
	public static final String AREA_HOSPITAL_URL = "http://api.example/v1_0_0/api/place_area_list.php";
	public static final String LOCATION_HOSPITAL_URL = "http://api.example/v1_0_0/api/place_near_list.php";
	public static final String SET_HOSPITAL_URL = "http://api.example/v1_0_0/api/place_set.php";
	/**
	 * setPlace is an alias of SET_HOSPITAL_URL.
	 */
	public static final String setPlace = SET_HOSPITAL_URL;
	public static final String REMIND_URL = "http://api.example/v1_0_0/api/remind.php";

	// 快乐孕期、快乐育儿
	public static final String HAPPY_INFO = "http://api.example/cdc/v1_0_0/api/tools/happy_info.php";

	// 网页
	public static final String EARLY_EDUCATION_URL = "http://app.example/early_education.html";
	/**
	 * These are static .html pages on their own host, unlike the .php endpoints above.
	 */
	public static final String TAOBAO_URL = "http://app.example/taobao.html";
	public static final String GOOD_GIFT_URL = "http://app.example/good_gift.html";
}
