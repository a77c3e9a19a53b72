/*
 * Holds the app's shared constants: server base addresses, request and response field names,
 * storage key names, local folder paths and a few numeric codes. There are no methods; everything
 * is set up by static initializers, which run top to bottom when the class is first used. Most
 * URLs are built by joining a base address with a path suffix, so a derived URL always reflects
 * its base's value at class initialization. The two local folder paths are also fixed at that
 * moment.
 */
package com.norvirio.parentskeeper.http;

import android.os.Environment;

public class Config {

	// 接口返回的错误码
	public static String RETURN_CODE = "returnCode";
	public static String DATA = "data";
	public static String DESC = "desc";
	public static String DOWNLOAD = "download";

	/**
	 * This field is not final, but HTTP_URL and every URL built from it are computed once from
	 * this value at class initialization, so assigning a new address later leaves those URLs
	 * unchanged.
	 */
	public static String WIFI_IP = "192.168.1.1";

	// 公共路径
	public static String HTTP_URL = "http://" + WIFI_IP + "/";

	public static String HTTP_URL_TRANSIT = "https://transit-server.example/";

	/**
	 * This must stay below HTTP_URL because static initializers run in text order, and a forward
	 * reference to HTTP_URL would not compile. HTTP_LOADING and HTTP_DEVICE repeat this same
	 * prefix through HTTP_URL instead of reusing HTTP_ROOT.
	 */
	public static String HTTP_ROOT = HTTP_URL
			+ "cgi-bin/luci/api/0/";

	public static String HTTP_ROOT_DISK = HTTP_URL
			+ "cgi-bin/luci/syncboxlite/0/metadata/syncbox";

	public static String HTTP_ROOT_DISK_FILE = HTTP_URL
			+ "cgi-bin/luci/syncboxlite/0/files/syncbox";

	public static String HTTP_DELETE_URL = HTTP_URL
			+ "cgi-bin/luci/syncboxlite/0/fileops/delete";

	public static String NORVIRIO_KEY_STR= "syncboxlite";
	
	public static String HTTP_SERVER_INFO = HTTP_URL_TRANSIT
			+ "server_info";

	// 公共路径

	public static String HTTP_LOADING = HTTP_URL
			+ "cgi-bin/luci/api/0/account/login";

	public static String HTTP_DEVICE = HTTP_URL
			+ "cgi-bin/luci/api/0/common/deviceinfo";

	public static String HTTP_DEVICE_LIST = HTTP_URL
			+ "cgi-bin/luci/api/0/module/wifi_client_list";

	/**
	 * Five values derive from this base: the four platports URLs below and HTTP_PIC_PATH, so
	 * changing it moves all of them together.
	 */
	public static String HTTP_HEAD = "http://203.0.113.10:8080/";

	public static String HTTP_HEAD_URL = HTTP_HEAD
			+ "platports/norvirio/plat/system";

	public static String HTTP_HEAD_CLOUD_URL = HTTP_HEAD
			+ "platports/norvirio/plat/cloud";

	public static String HTTP_HEAD_TIME_URL = HTTP_HEAD
			+ "platports/norvirio/plat/timeRouter";

	public static String HTTP_HEAD_CAM_URL = HTTP_HEAD
			+ "platports/norvirio/plat/plug";


	// 公共属性

	public static int TRADE_CODE = 1107;
	/**
	 * 200 is the standard HTTP success status, so a response can be checked against it directly.
	 */
	public static int CONNECT_SUCC_CODE = 200;
	public static String TRADE_STR = "tradeCode";
	public static String METHOD_STR = "method";
	public static String HTTP_PIC_PATH = HTTP_HEAD + "ttopyd/";
	public static String WEB_ERR_LOCAL_DATA = "网络不流畅，当前为缓存数据..";
	// 公共值
	public static String API_ARRAY = "apiarray";

	// 相册下载的默认地址
	public static String DOWNLOAD_PATH_OF_CLOUD_PHOTOS = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/pifihome/download";
	/**
	 * Environment.getExternalStorageDirectory() is called during class initialization, so this
	 * path and the one above are resolved once and share one parent folder, differing only in the
	 * last segment.
	 */
	public static String COPY_DOWNLOAD_PATH_OF_CLOUD_PHOTOS = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/pifihome/pic";

	public static String TOKEN = "token";
	public static String ISLOGIN = "isLogin";
	public static String IS_CONNECT_BIND_WIFI = "isConnectBindWifi";
	public static String POINT_NORVIRIO = ".norvirio";

	// 读取本地路径下的图片时的宽高
	public static int cachePhotoWidth = 200;
	/**
	 * Together with cachePhotoWidth, this gives a 200 by 160 size, a 5:4 ratio, when reading local
	 * pictures.
	 */
	public static int cachePhotoheigh = 160;

	// 目前版本用到的连接地址
	public static String HTTP_ROOT_JUDGE = "https://api-server.example/";//地址

	/**
	 * This holds the same literal as HTTP_ROOT_JUDGE but is a separate field; only HTTP_ROOTS
	 * feeds the derived URLs on the following lines.
	 */
	public static String HTTP_ROOTS = "https://api-server.example/";//地址

	public static String HTTP_ROOT_KEEPER = HTTP_ROOTS + "nanny/";
	/**
	 * Although final, this is not a compile-time constant because it is built from the non-final
	 * HTTP_ROOTS, so it is computed at class initialization rather than inlined into callers.
	 */
	public static final String BINDING_URL = (HTTP_ROOTS + "nanny/business/bind/openPages");

	public static String APP_DOWNLOAD_URL = (HTTP_ROOTS + "apk/childskeeper.apk");
	public static String APP_CHILD_DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.norvirio.childscontrol";
	public static String APP_SHARE_DOWNLOAD_URL = (HTTP_ROOTS + "guide/index.html");
	public static String APP_ABOUT_US_URL = (HTTP_ROOTS + "nanny/business/app/aboutus");
	public static String APP_360_SAFE_URL = (HTTP_ROOTS + "guide/safeguide/360Guide.html");
	public static String APP_TENGXU_SAFE_URL = (HTTP_ROOTS + "guide/safeguide/QQGuide.html");
	public static String APP_AGRESSMENT_URL = (HTTP_ROOTS + "nanny/business/messagelog/agreement");
	/**
	 * Concatenating the File calls its toString, which gives its path; the trailing slash lets
	 * callers append a file name directly.
	 */
	public static final String APK_SDCARK_PATH = Environment.getExternalStorageDirectory() + "/savefile/"; // apk存放文件夹

	/**
	 * Final fields initialized with string literals are compile-time constants that get inlined
	 * into classes using them, so changing one requires recompiling those classes. This value
	 * differs from TOKEN's, so the two name separate keys.
	 */
	public static final String TOKENS = "parents_token";

	public static final String USER_ID = "user_id";
	public static final String USER_NAME = "user_name";
	public static final String USER_PASSWORD = "user_password";
	public static final String CHILD_TOKEN = "child_token";
	public static final String CHILD_CONTEXT = "child_contetx";
	public static final String CHILD_CONTEXT_DEL_ADD = "child_contetx_del_add";
	public static final String CHILD_CHILDID = "child_childid";
	public static final String CHILD_TASKID = "child_taskId";
	public static final String CHILE_OPEN_PASSWORD = "chile_open_password";
	public static final String MAINGPAGE_BINDING = "mainpage_binding";

	public static final String PARENTS_PHONE = "parents_phone";

	public static final String FUNCTION_OPEN_TIME = "function_open_time";
	public static final String FUNCTION_CLOSE_TIME = "function_close_time";
	public static final String FUNCTION_ISMAP = "isMap";

	public static final String ISWORK_PIN = "isWork";
	public static final String FUNCTION_COLOCK_ISOPEN = "function_colock_isopen";
	public static final String FUNCTION_FIRST_USE = "function_first_use";
	public static final String FUNCTION_OPENID = "function_openid";
	public static final String FUNCTION_ADD_ISOPEN = "function_add_isopen";
	public static final String FUNCTION_DOWNLOAD_APP = "download_app";

	public static final String FUNCTION_IS_SHARE_STUDY = "function_is_share_study";
	public static final String FUNCTION_IS_SHARE_BGKYY = "function_is_share_bgkyy";

	public static final String MAINPAGE_MES = "mainpage_mes";

	public static final String DEALMESSAGE_ACTION = "com.parentskeeper.dealmessage";

	public static final String PARM_JUSH_PARENT_TEST = "parents";

	public static final String FUNCTION_PARENTS_OPENAPP = "parents_openapp";

	public static final String FUNCTION_PUSH_ACTION_TITLE = "function_push_action_title";
	public static final String FUNCTION_PUSH_ACTION_CONTENT = "function_push_action_content";
	public static final String FUNCTION_PUSH_ACTION_SHARE_URL = "function_push_action_share_url";
	public static final String FUNCTION_PUSH_ACTION_IMG = "function_push_action_img";
	public static final String FUNCTION_PUSH_ACTION_MESSAGE = "function_push_action_message";
	public static final String FUNCTION_PUSH_ACTION_MESSAGE_TYPE = "function_push_action_message_type";
	public static final String FUNCTION_PUSH_ACTION_ID = "function_push_action_id";
	public static final String FUNCTION_PUSH_ACTION_MESSAGE_OPEN = "function_push_action_message_open";

	public static final String FUNCTION_INTRODUCE = "function_introduce";

	/**
	 * These four codes run from 0 to 3 and must stay distinct for comparisons between them to tell
	 * the cases apart.
	 */
	public static final int AFINAL_CODE_VALIDATE = 0;
	public static final int AFINAL_CODE_REGISTER = 1;
	public static final int AFINAL_CODE_LOGIN = 2;
	public static final int AFINAL_CODE_MAINPAGE = 3;
	public static final String VERSION_CONTEXT = "version_context";
	public static final String VERSION_URL = "version_url";
	public static final String VERSION_NUM = "version_num";
	public static final String VERSION_SIZE = "version_size";
}
