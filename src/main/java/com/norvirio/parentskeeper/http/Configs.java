/*
 * Holds app-wide constants in static fields: key strings, server and router URLs, storage paths
 * and a few numeric codes. URL and path fields are built by concatenation when the class first
 * initializes, top to bottom, so each derived value copies its base at that moment. Many fields
 * are not final, and reassigning a base such as HTTP_ROOTS, WIFI_IP or HTTP_HEAD later leaves
 * every field already built from it unchanged.
 */
package com.norvirio.parentskeeper.http;

import android.os.Environment;

import com.norvirio.parentskeeper.R;

/**
 * Every member is static, so the class serves only as a namespace and nothing here creates an
 * instance.
 */
public class Configs {
    // 家长APP查看当天的打卡数据
    public static final String PARENTS_TODAY = "parents_today";
    // 更改头像
    public static final String CHILD_CONTEXT_CHANGE_HEADIMAGE = "child_context_change_headimage";
    /**
     * Holds a generated drawable resource id, not a string key; as a mutable static, whatever
     * value was assigned last is what every reader sees.
     */
    public static int picType = R.drawable.logos_bg;
    /**
     * Lookups match the quoted value, not the constant name, and here the value is spelled
     * contetx; editing the spelling changes the key itself, not just a label.
     */
    public static final String PARENTS_PAY_CONTEXT = "parent_pay_contetx";
    public static final String PARENTS_PAY_TYPE = "parents_pay_type";

    public static final String PARM_JUSH_PARENT_TEST = "parents";
    public static final String GRADLE_BUILD_NCSZ = "";

    /**
     * Read from the JVM system property parentskeeper.root when it is set, otherwise from the
     * literal default. The value needs a trailing slash because the fields below append relative
     * paths directly; for example, the root plus nanny/ gives HTTP_ROOT_KEEPER.
     */
    public static String HTTP_ROOTS = System.getProperty("parentskeeper.root", "https://service.example/");    //判断地址の根地址
    /**
     * Must stay below HTTP_ROOTS: static initializers run in order, and Java rejects reading that
     * field by its simple name before its declaration.
     */
    public static String HTTP_ROOT_KEEPER = HTTP_ROOTS + "nanny/";
    public static String Config_FILENAME = "pifihome_norvirio";
    /**
     * Kept as the text 1 rather than an int, so it is compared and sent as a string.
     */
    public static String REGISTER_TYPE = "1";
    /**
     * RETURN_CODE, DATA and DESC hold key names as text; any lookup by them must match exactly,
     * including the camel case of returnCode.
     */
    public static String RETURN_CODE = "returnCode";
    public static String DATA = "data";
    public static String DESC = "desc";

    public static String DOWNLOAD = "download";
    /**
     * Host for the router URLs below; reassigning it at runtime does not move HTTP_URL or anything
     * built from it, because those were fixed at class initialization.
     */
    public static String WIFI_IP = "192.168.1.1";
    public static String HTTP_URL = "http://" + WIFI_IP + "/";
    /**
     * Within this class, only HTTP_SERVER_INFO is built from this base.
     */
    public static String HTTP_URL_TRANSIT = "https://transit.example/";
    /**
     * Base of the router's api/0 paths. HTTP_LOADING, HTTP_DEVICE and HTTP_DEVICE_LIST write the
     * same prefix out again instead of appending to HTTP_ROOT, so a change here does not reach
     * them.
     */
    public static String HTTP_ROOT = HTTP_URL + "cgi-bin/luci/api/0/";
    /**
     * HTTP_ROOT_DISK, HTTP_ROOT_DISK_FILE and HTTP_DELETE_URL share the syncboxlite/0 segment,
     * whose name equals NORVIRIO_KEY_STR. The two disk URLs end without a trailing slash, so any
     * path appended to them must start with one.
     */
    public static String HTTP_ROOT_DISK = HTTP_URL + "cgi-bin/luci/syncboxlite/0/metadata/syncbox";
    public static String HTTP_ROOT_DISK_FILE = HTTP_URL + "cgi-bin/luci/syncboxlite/0/files/syncbox";
    public static String HTTP_DELETE_URL = HTTP_URL + "cgi-bin/luci/syncboxlite/0/fileops/delete";
    public static String NORVIRIO_KEY_STR = "syncboxlite";
    public static String HTTP_SERVER_INFO = HTTP_URL_TRANSIT + "server_info";
    public static String HTTP_LOADING = HTTP_URL + "cgi-bin/luci/api/0/account/login";
    public static String HTTP_DEVICE = HTTP_URL + "cgi-bin/luci/api/0/common/deviceinfo";
    public static String HTTP_DEVICE_LIST = HTTP_URL + "cgi-bin/luci/api/0/module/wifi_client_list";
    /**
     * Second base, with an explicit port; the four platports URLs and HTTP_PIC_PATH are all
     * appended to it.
     */
    public static String HTTP_HEAD = "http://203.0.113.10:8080/";
    /**
     * The four platports URLs share the prefix platports/norvirio/plat/ and differ only in their
     * last segment.
     */
    public static String HTTP_HEAD_URL = HTTP_HEAD + "platports/norvirio/plat/system";
    public static String HTTP_HEAD_CLOUD_URL = HTTP_HEAD + "platports/norvirio/plat/cloud";
    public static String HTTP_HEAD_TIME_URL = HTTP_HEAD + "platports/norvirio/plat/timeRouter";
    public static String HTTP_HEAD_CAM_URL = HTTP_HEAD + "platports/norvirio/plat/plug";
    public static int TRADE_CODE = 1107;
    /**
     * Equals the standard HTTP 200 OK status code.
     */
    public static int CONNECT_SUCC_CODE = 200;
    public static String TRADE_STR = "tradeCode";
    public static String METHOD_STR = "method";
    public static final String CHILE_ACTIVITY_CODE = "chile_activity_code";
    public static final String CHILE_OPEN_CHANNEL = "chile_open_channel";
    public static final String CHILE_OPEN_PASSWORD = "chile_open_password";
    public static final String CHILE_OPEN_SCREENLOCK = "chile_open_screenlock";
    /**
     * Ends with a slash, so a relative picture path can be appended directly.
     */
    public static String HTTP_PIC_PATH = HTTP_HEAD + "ttopyd/";
    /**
     * Unlike the key strings around it, this holds a full Chinese sentence; editing it changes the
     * wording, not any key.
     */
    public static String WEB_ERR_LOCAL_DATA = "网络不流畅，当前为缓存数据..";
    public static String API_ARRAY = "apiarray";
    /**
     * Resolved once, when Configs first initializes, so a later change to the storage directory is
     * not picked up. Both photo paths sit in the same pifihome folder of external storage and have
     * no trailing slash.
     */
    public static String DOWNLOAD_PATH_OF_CLOUD_PHOTOS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pifihome/download";
    public static String COPY_DOWNLOAD_PATH_OF_CLOUD_PHOTOS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pifihome/pic";
    public static String TOKEN = "token";
    /**
     * ISLOGIN and IS_CONNECT_BIND_WIFI hold camel-cased values, unlike the snake_case keys further
     * down, so lookups must use that exact case.
     */
    public static String ISLOGIN = "isLogin";
    public static String IS_CONNECT_BIND_WIFI = "isConnectBindWifi";

    /**
     * CHILD_TOKEN, TOKEN and TOKENS hold three different values, so they name three separate
     * entries.
     */
    public static final String CHILD_TOKEN = "child_token";
    public static final String CHILD_CHILDID = "child_childid";
    public static final String CHILD_TASKID = "child_taskId";

    // 聊天发送广播
    public static final String DEALMESSAGE_ACTION = "com.parentskeeper.dealmessage";

    public static String POINT_NORVIRIO = ".norvirio";
    /**
     * Together with cachePhotoheigh this gives 200 by 160, a 5:4 ratio; both are mutable ints, so
     * one assignment changes the size for every later reader.
     */
    public static int cachePhotoWidth = 200;    //图片库缓存的宽度
    public static int cachePhotoheigh = 160; //图片库缓存的高度
    /**
     * Holds the same default text as HTTP_ROOTS but is a separate literal, so setting the
     * parentskeeper.root property does not change it.
     */
    public static String HTTP_ROOT_JUDGE = "https://service.example/";    //判断地址

    /**
     * Most FUNCTION_ constants carry function_ in their values, but FUNCTION_PARENTS_OPENAPP,
     * FUNCTION_DOWNLOAD_APP, FUNCTION_ISMAP and FUNCTION_PARENTS_SHOWORGANIZE do not; lookups go
     * by the value only.
     */
    public static final String FUNCTION_PARENTS_SAVEPASSWORD = "function_parents_savepassword";  // 保存密码
    public static final String FUNCTION_PARENTS_ISSHOWVIP = "function_parents_isshowvip";
    public static final String FUNCTION_PARENTS_OPENAPP = "parents_openapp";
    public static final String FUNCTION_ANQIANQIYU = "function_anqianqiyu";
    public static final String FUNCTION_ANQIANQIYU_CHANGE = "function_anqianqiyu_change";
    // 安亲契约亲情电话
    public static final String FUNCTION_ANQIANQIYU_FAMILYPHONE = "function_anqianqiyu_familyphone";
    public static final String FUNCTION_QINQINGDIANHUA = "function_qinqingdianhua";
    public static final String FUNCTION_YINGYONGJILU = "function_yingyongjilu";
    public static final String FUNCTION_CLOSE_TIME = "function_close_time";
    public static final String FUNCTION_OPEN_TIME = "function_open_time";
    public static final String FUNCTION_ISOPEN_ACTIVITYID = "function_isopen_activityid";
    public static final String FUNCTION_ACTIVITYID = "function_activityid";
    public static final String FUNCTION_NEW_ACTIVITYID = "function_new_activityid";
    public static final String FUNCTION_DOWNLOAD_APP = "download_app";

    // 引导页第一次打开
    public static final String FUNCTION_FIRST_USE = "function_first_use";
    // 请输入密码还是输入微信号或是qq号链接并判断点击
    public static final String FUNCTION_LOGIN_TYPE = "function_login_type";

    public static final String FUNCTION_COLOCK_ISOPEN = "function_colock_isopen";
    public static final String FUNCTION_ADD_ISOPEN = "function_add_isopen";
    public static final String FUNCTION_PHONETYPE = "function_phonetype";
    public static final String FUNCTION_ISMAP = "isMap";
    public static final String FUNCTION_MAP_ISSHOWDIALOG = "function_map_isshowdialog";
    // 活动详情
    public static final String FUNCTION_INTRODUCE = "function_introduce";

    // 支付协议地址
    public static final String FUNCTION_PAYPROTOCOLURL = "function_payprotocolurl";

    /**
     * The AFINAL_CODE_ constants are the consecutive ints 0 to 3, and being distinct lets one
     * comparison tell them apart, so a new code needs a value not already taken.
     */
    public static final int AFINAL_CODE_VALIDATE = 0;
    public static final int AFINAL_CODE_REGISTER = 1;
    public static final int AFINAL_CODE_LOGIN = 2;
    public static final int AFINAL_CODE_MAINPAGE = 3;

    /**
     * USER_ID, USER_NAME and USER_PASSWORD hold their own names in lowercase, while TOKENS holds
     * parents_token rather than tokens.
     */
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_PASSWORD = "user_password";
    public static final String TOKENS = "parents_token";
    public static final String FUNCTION_OPENID_WEIXIN = "function_openid_weixin";
    public static final String FUNCTION_OPENID_QQ = "function_openid_qq";
    public static final String FUNCTION_PARENR_MAINPAGE = "function_parenr_mainpage";

    public static final String MAINGPAGE_BINDING = "mainpage_binding";
    public static final String MAINPAGE_MES = "mainpage_mes";

    //更新
    public static final String VERSION_CONTEXT = "version_context";
    /**
     * The VERSION_ constants are key names only; VERSION_SIZE and VERSION_NUM are text keys, not a
     * size or number.
     */
    public static final String VERSION_URL = "version_url";
    public static final String VERSION_SIZE = "version_size";
    public static final String VERSION_NUM = "version_num";

    /**
     * This value and CHILD_CONTEXT's use the spelling contetx, while the change keys use context,
     * so the CHILD_CONTEXT family does not share one prefix in its values.
     */
    public static final String CHILD_CONTEXT_DEL_ADD = "child_contetx_del_add";
    public static final String CHILD_CONTEXT_CHANGE = "child_context_change";
    public static final String CHILD_CONTEXT = "child_contetx";
    public static final String PARENTS_PHONE = "parents_phone";
    public static final String PARENTS_ISVIP_SURPLUSNUMBER = "parents_isvip_surplusnumber";
    public static final String PARENTS_ISVIP_INDEX_TITLE = "parents_isvip_index_title";
    public static final String PARENTS_ISVIP_EXPIREDTYPE = "parents_isvip_expiredtype";
    public static final String PARENTS_ISVIP_TIPS_TILE = "parents_isvip_tips_tile";
    /**
     * PARENTS_VIP_PAY, the two SHOP keys, PARENTS_VIP and PARENTS_VIP_TIME all hold values
     * containing parents_isvip, although their names lack ISVIP; PARENTS_CLASS_VIP_PAY follows the
     * same pattern with class inserted.
     */
    public static final String PARENTS_VIP_PAY = "parents_isvip_pay";
    public static final String PARENTS_CLASS_VIP_PAY = "parents_class_isvip_pay";
    public static final String PARENTS_VIP_PAY_SHOPNAME = "parents_isvip_pay_shopname";
    public static final String PARENTS_VIP_PAY_SHOPMES = "parents_isvip_pay_shopmes";
    public static final String PARENTS_VIP = "parents_isvip";
    public static final String PARENTS_LIVEACTIVITY = "parents_liveactivity";
    public static final String PARENTS_VIP_TIME = "parents_isvip_time";

    public static final String FUNCTION_ZB_ACTIVITY_SHOW = "function_zb_activity_show";
    // 是否定阅活动（显示或隐藏）
    public static final String FUNCTION_IS_DINGYUE = "function_is_dingyue";
    // 周边活动的集合（仅仅获取标题和图片）
    public static final String FUNCTION_ZB_ACTIVITY_IMAGE = "function_zb_activity_image";
    public static final String FUNCTION_ZB_ACTIVITY_INSTERACE = "function_zb_activity_insterace";
    // 保存下报名数据（标题图片）
    public static final String FUNCTION_ZB_ACTIVITY_BM_ID = "function_zb_activity_bm_id";
    //当前页面是否为家长账号
    public static final String FUNCTION_ISPARENTS = "function_isparents";
    // 当前是否打开该活动
    public static final String FUNCTION_IS_OPEN_ZB_ACTIVITY = "function_is_open_zb_activity";
    /**
     * The FUNCTION_IS_SHARE_ keys each add a short suffix to function_is_share_, and those
     * suffixes are matched exactly as written.
     */
    public static final String FUNCTION_IS_OPEN_MESSAGE = "function_is_open_message";
    public static final String FUNCTION_IS_SHARE_STUDY = "function_is_share_study";
    public static final String FUNCTION_IS_SHARE_YYBMD = "function_is_share_yybmd";
    public static final String FUNCTION_IS_SHARE_ADGJ = "function_is_share_adgj";
    public static final String FUNCTION_IS_SHARE_SLBH = "function_is_share_slbh";
    //GPS定位
    public static final String FUNCTION_IS_SHARE_GPSDW = "function_is_share_gpsdw";
    public static final String FUNCTION_IS_SHARE_JZSWJH = "function_is_share_jzswjh";
    public static final String FUNCTION_IS_SHARE_YJGK = "function_is_share_yjgk";
    //存放最后一次返回的推送标题
    public static final String FUNCTION_PUSH_ACTION_TITLE = "function_push_action_title";
    //推送图片
    public static final String FUNCTION_PUSH_ACTION_IMG = "function_push_action_img";
    //推送的消息类型
    public static final String FUNCTION_PUSH_ACTION_MESSAGE_TYPE = "function_push_action_message_type";
    public static final String FUNCTION_PUSH_ACTION_MESSAGE_OPEN = "function_push_action_message_open";
    //推送第二类穿透ID
    public static final String FUNCTION_PUSH_ACTION_MESSAGE = "function_push_action_message";
    //推送的动作类型
    public static final String FUNCTION_PUSH_ACTION_TYPE = "function_push_action_type";
    //获取双方都是的内容ID
    public static final String FUNCTION_PUSH_ACTION_ID = "function_push_action_id";
    //获取双方都是的内容
    public static final String FUNCTION_PUSH_ACTION_CONTENT = "function_push_action_content";
    public static final String FUNCTION_PUSH_SHARE_TITLE = "function_push_share_title";
    //推送第二类的分享文案
    public static final String FUNCTION_PUSH_SHARE_CONTEXT = "function_push_share_context";
    //分享的URL
    public static final String FUNCTION_PUSH_SHARE_URL = "function_push_share_url";
    //分享的标准
    public static final String FUNCTION_PUSH_SHARE_MARKACTIVITY = "function_push_share_markactivity";
    //推送第二类的分享URL
    public static final String FUNCTION_PUSH_ACTION_SHARE_URL = "function_push_action_share_url";

    //是否展示写作等家长后台组织
    public static final String FUNCTION_PARENTS_SHOWORGANIZE = "parents_showOrganize";

    public static final String PARENTS_CHILD_CHILDCLOCK = "parents_child_childclock";

    //订阅我的孩子信息
    public static final String PARENTS_CHILD_LISTS = "parents_child_lists";

    // 是否已经查看
    public static final String PARENTS_CLASS_IS_SEE = "parents_class_is_see";

    /**
     * The value isWork is camel-cased and does not include the PIN from the constant name.
     */
    public static final String ISWORK_PIN = "isWork";
    /** 孩子轨迹消息 */
    public static final String PARENTS_CHILD_ORBITLOVE = "parents_child_orbitlove";
    /** 孩子应用消息 */
    public static final String PARENTS_CHILD_APPLICATIONRECORD = "parents_child_applicationrecord";
    public static final String PARENTS_CHILD_ISPAY = "parents_child_ispay";
    /** 地点管理 */
    public static final String PARENTS_CHILD_PLACES = "parents_child_places";
    /** 亲情电话 */
    public static final String PARENTS_CHILD_FAMILYPHONE = "parents_child_familyphone";
    /** 孩子控制消息 */
    public static final String PARENTS_CHILD_CONTROLL = "parents_child_controll";

    /** 学习熊缓存 */
    public static final String PARENTS_CHILD_STUDIEDBEAR = "parents_child_studiedbear";
    /** 安全区域缓存 */
    public static final String PARENTS_CHILD_SAFEAREA = "parents_child_safearea";
    /** 护眼提醒缓存 */
    public static final String PARENTS_CHILD_EYEPROTECT = "parents_child_eyeProtect";
    /** 白名单缓存 */
    public static final String PARENTS_CHILD_WHITELIST = "parents_child_Whitelist";

    /**
     * Final, but still built from HTTP_ROOTS at class initialization, so it follows the
     * parentskeeper.root property; unlike the non-final URLs below, it cannot be reassigned later.
     */
    public static final String BINDING_URL = HTTP_ROOTS + "nanny/business/bind/openPages";
    /**
     * Each APP_ URL except APP_CHILD_DOWNLOAD_URL is a path appended to HTTP_ROOTS; that one is a
     * full literal and ignores the root property.
     */
    public static String APP_DOWNLOAD_URL = HTTP_ROOTS + "apk/childskeeper.apk";
    public static String APP_CHILD_DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.norvirio.childscontrol";
    public static String APP_SHARE_DOWNLOAD_URL = HTTP_ROOTS + "guide/index.html";
    public static String APP_ABOUT_US_URL = HTTP_ROOTS + "nanny/business/app/aboutus";
    public static String APP_360_SAFE_URL = HTTP_ROOTS + "guide/safeguide/360Guide.html";
    public static String APP_TENGXU_SAFE_URL = HTTP_ROOTS + "guide/safeguide/QQGuide.html";
    public static String APP_AGRESSMENT_URL = HTTP_ROOTS + "nanny/business/messagelog/agreement";
    public static String APP_HELPWORLD_URL = HTTP_ROOTS + "guide/weixin_parent/instructions.html";
    public static String APP_IOSHELP_URL = HTTP_ROOTS + "guide/weixin_parent/step.html";
    /**
     * Concatenating the File returned by getExternalStorageDirectory uses its toString path, so
     * this ends in /savefile/ with a trailing slash, unlike the two photo paths above.
     */
    public static final String APK_SDCARK_PATH = Environment.getExternalStorageDirectory() + "/savefile/";

}
