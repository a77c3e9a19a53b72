/*
 * Holds the app's shared constants: storage paths under the external storage root, server base
 * addresses, request and storage key names, and the page and event names recorded for analytics.
 * Most values are static strings computed once when the class is first loaded, so every path built
 * from the storage directory or from FILENAME is fixed at that moment. Several fields are derived
 * from fields declared above them, which relies on Java running static initializers in textual
 * order. Some fields are not final and can be reassigned at run time, but values already derived
 * from them are not recomputed.
 */
package com.norvirio.parentskeeper.util;

import android.os.Environment;

import com.norvirio.parentskeeper.http.Configs;

import java.io.File;

/**
 * All members are static, so values are read as Consts.NAME without creating an instance.
 */
public class Consts {
	/**
	 * Copied from Configs when this class initializes; each storage path below that includes
	 * FILENAME uses the value seen at that moment.
	 */
	public final static String FILENAME = Configs.Config_FILENAME;
	/**
	 * Adding the File from getExternalStorageDirectory to a string uses its path text, so for a
	 * storage root R this is R followed by "/"; the path fields below rely on that trailing slash
	 * before appending names.
	 */
	public final static String SDCARK_PATH = Environment
			.getExternalStorageDirectory() + "/";
	/**
	 * Same root with nothing appended, that is R without a trailing separator; callers must add
	 * their own separator before a child name.
	 */
	public final static String SDCARK_PATH_2 = Environment
			.getExternalStorageDirectory() + "";
	/**
	 * Private base for DIR_TEMP, R + separator + FILENAME. It must stay declared above DIR_TEMP:
	 * static fields initialize in source order, and if DIR_TEMP were computed first, root would
	 * still be null and DIR_TEMP would become "null/Temp/".
	 */
	private static String root = Environment.getExternalStorageDirectory()
			+ File.separator + Consts.FILENAME;
	/**
	 * Bare file name with no directory; ICONFILEPATH ends in "/", so the two can be concatenated
	 * into a full path.
	 */
	public static final String ICONFILEPATHNAME = "keep_icon.png";

	/**
	 * 外网服务器地址
	 */
	public static String HTTP_HEAD = "http://203.0.113.10:8080/";
	/**
	 * Built once from HTTP_HEAD at class load. HTTP_HEAD is not final, so assigning it later
	 * changes only HTTP_HEAD; this URL keeps the old base unless it is reassigned as well.
	 */
	public static String HTTP_HEAD_TIME_URL = HTTP_HEAD
			+ "platports/norvirio/plat/timeRouter";
	/**
	 * 内网服务器地址
	 */
	public static String HTTP_HEAD_TEXT = "http://192.168.1.6:8080/";
	/**
	 * Same derivation as HTTP_HEAD_TIME_URL but from HTTP_HEAD_TEXT with the same path suffix, so
	 * the two URLs differ only in their base; reassigning HTTP_HEAD_TEXT does not update this one
	 * either.
	 */
	public static String HTTP_HEAD_TIME_URL_TEXT = HTTP_HEAD_TEXT
			+ "platports/norvirio/plat/timeRouter";
	public static final String NETWORK_ICON_PATH = "https://vendor.example/guide/images/logo.png";
	/**
	 * 测速的外网地址
	 */
	public static final String TEXT_WW_URL = "http://203.0.113.10:8083/ttopyd/homeVersionFiles/SpeedTestFile.zip";
	/**
	 * 测速的内网地址
	 */
	public static final String TEXT_NW_URL = "http://192.168.10.1/cgi-bin/luci/syncboxlite/0/files/syncbox/data/testSpeed.zip?token=YOUR_TOKEN";
	public static final int TEXT_TIME = 15;
	/**
	 * Non-final temp folder R/FILENAME/Temp/; it ends with a separator so a file name can be
	 * appended directly, e.g. DIR_TEMP + "a.tmp".
	 */
	public static String DIR_TEMP = root + File.separator + "Temp"
			+ File.separator;

	/**
	 * SDCARK_PATH already ends with "/", so FILENAME follows without another separator, giving
	 * R/FILENAME/images with no trailing slash; it shares the R/FILENAME folder with DIR_TEMP.
	 */
	public static final String IMAGES_PATH = SDCARK_PATH + FILENAME
			+ File.separator + "images";

	/**
	 * Sibling of IMAGES_PATH under R/FILENAME, also without a trailing separator.
	 */
	public static final String MOVIES_PATH = SDCARK_PATH + FILENAME
			+ File.separator + "movies";

	/**
	 * Third sibling, R/FILENAME/webview; add a separator before any child name.
	 */
	public static final String WEBVIEW_PATH = SDCARK_PATH + FILENAME
			+ File.separator + "webview";

	/**
	 * Local file at the storage root whose name matches the last path segment of TEXT_WW_URL.
	 */
	public static final String TEXT_WW_PATH = SDCARK_PATH + "SpeedTestFile.zip";
	/**
	 * Pairs with TEXT_NW_URL: the same file name as that URL's last path segment, without the
	 * query part.
	 */
	public static final String TEXT_NW_PATH = SDCARK_PATH + "testSpeed.zip";

	/**
	 * Unlike the paths above, this folder sits directly under R rather than under FILENAME, and it
	 * ends with "/".
	 */
	public static final String APK_SDCARK_PATH = Environment
			.getExternalStorageDirectory() + "/savefile/";

	/**
	 * Uses getAbsolutePath explicitly instead of the File's own string form; the trailing "/" lets
	 * ICONFILEPATHNAME or any other bare name follow.
	 */
	public static final String ICONFILEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/";

	public static final int MODE = 0;

	/**
	 * This and the following key constants hold names spelled exactly as the strings shown, so
	 * changing a value changes the key used wherever the constant appears.
	 */
	public static final String ERRCODE = "errcode";

	public static final String _XSRF = "_xsrf";
	public static final String TOKEN = "token";

	/**
	 * Both names share the int_esc_ prefix but are distinct strings, so each keeps its own entry
	 * when used as a key.
	 */
	public static final String INT_ESC_TIME_CONTROL = "int_esc_time_control";
	public static final String INT_ESC_BAN_NETWORK = "int_esc_ban_network";

	/**
	 * Unlike the lower-case keys above, this value is upper case and identical to the constant
	 * name; only the exact spelling matches.
	 */
	public static final String HAVE_CHANGE = "HAVE_CHANGE";
	// 分享
	public static final String IS_SHARE = "IS_SHARE";

	/**
	 * DATA_TIME_LIST below is not derived from this value, so the two keys must be changed
	 * separately.
	 */
	public final static String DATA_LIST = "data_list";

	public final static String DATA_TIME_LIST = "data_time_list";
	public static final int HEIGHT = 200;

	// 用户密码
	public static final String USER_PASSWORD_STRING = "YOUR_USER_PASSWORD_STRING";
	// 微信的APPID
	public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";
	// 应用程序下载连接
	public static final String APP_DOWNLOAD = "http://fir.im/aroutingtime";
	
	
	/*******************************************************************************友盟日志统计**********************************************M*/
	public final static String UMENG_INTERFACE_ = "INTERFACE";
	// 登录页	
	public final static String UMENG_INTERFACE_LoginActivity = "LoginActivity";
	/**
	 * From here on, constants named UMENG_INTERFACE_ hold page names equal to activity class
	 * names, and the others hold click or event ids; the stored string, not the Java name, is what
	 * gets recorded.
	 */
	public final static String UMENG_LOGIN_CLICK = "login_click";			//登录界面登录按钮
	public final static String UMENG_INTERFACE_LogoActivity = "LogoActivity";
	// 注册页 
	public final static String UMENG_INTERFACE_RegisterActivity_1 = "RegisterActivity";			
	/**
	 * Event ids keep the mixed case of their values, e.g. register_userAgree_click below, so
	 * lookups must match case exactly.
	 */
	public final static String UMENG_REGISTER_VERIFICATION_CLICK = "register_verification_click";			//获取注册验证码按钮
	public final static String UMENG_REGISTER_USERAGREE_CLICK = "register_userAgree_click";			//用户协议
	public static final String UMENG_REGISTER_CLICK = "register_click";				//注册
	public static final String UMENG_REGISTER_SUBMIT_CLICK = "register_submit_click";				//提交注册的信息
	// 忘记密码
	public final static String UMENG_INTERFACE_RegisterActivity = "RegisterActivity";	
	/**
	 * UMENG_INTERFACE_RegisterActivity above has the same value as
	 * UMENG_INTERFACE_RegisterActivity_1, so the register and forgotten-password pages are both
	 * recorded under "RegisterActivity"; only the event ids distinguish them.
	 */
	public static final String UMENG_FORGETPASSWORD_CLICK = "forgetPassword_click";			//忘记密码
	public static final String UMENG_FORGETPASSWORD_VERIFICATON_CLICK = "forgetPassword_verificaton_click";// 获取验证码
	public static final String UMENG_FORGETPASSWORD_SUBMIT_CLICK = "forgetPassword_submit_click";// 输入新密码后，提交
	// 修改密码
	public final static String UMENG_INTERFACE_ChangePasswordActivity = "ChangePasswordActivity";
	public static final String UMENG_MODIFY_PASSWORD_SUBMIT_CLICK = "modify_password_submit_click";
	// 创建ProperLife界面
	public final static String UMENG_INTERFACE_AddChildOneActivity = "AddChildOneActivity";	
	/**
	 * The recorded id is bindChild_submit_click, which differs in wording from the page name above
	 * it; the two values are independent.
	 */
	public static final String UMENG_BINDCHILD_SUBMIT_CLICK = "bindChild_submit_click";			//整个过程的第一个button click
	// 下载ProperLife界面
	public final static String UMENG_INTERFACE_AddChildDownloadActivity = "AddChildDownloadActivity";	
	public final static String UMENG_DOWNLOADCHILDAPP_CLICK = "downloadChildApp_click";//扫一扫下载按钮click
	// 下载ProperLife界面(本地创建二维码)
	public final static String UMENG_DOWNLOADCHILDAPP_CREATE_DIMENSION_CLICK = "downloadchildapp_create_dimension_click";
	
	// 连接ProperLife界面
	public final static String UMENG_INTERFACE_AddChildNewActivity = "AddChildNewActivity";	
	public static final String UMENG_CONNECTCHILDDEVICE_CLICK = "connectChildDevice_click"; //finish click
	// 连接过程界面
	public final static String UMENG_INTERFACE_ChildPhoneSetGuideActivity = "ChildPhoneSetGuideActivity";				
	
	// properlife管理界面
	public final static String UMENG_INTERFACE_ChildManageListActivity = "ChildManageListActivity";	
	/**
	 * The home_ ids here and the home_lock, home_forbidPlan and home_eyeCare ids further down
	 * share a prefix but are separate strings.
	 */
	public static final String UMENG_HOME_ICON_CLICK = "home_icon_click";
	public static final String UMENG_ADDCHILD_NAVIGATION_CLICK = "addChild_navigation_click";//跳转用户列表界面
	public static final String UMENG_ADDCHILD_ANIMATION_CLICK = "addChild_animation_click";// 跳转connect界面
	// "properlife信息"界面
	public final static String UMENG_INTERFACE_ChildManageListItemActivity = "ChildManageListItemActivity";	
	/**
	 * The eye-care open click and the EyeProSetTimeActivity page name below are recorded as
	 * unrelated values, one an event and one a page.
	 */
	public static final String UMENG_CHILDINFO_EYECARE_OPEN_CLICK = "childInfo_eyeCare_open_click";	//eyecare_button_click
	public final static String UMENG_INTERFACE_EyeProSetTimeActivity = "EyeProSetTimeActivity";
	public static final String UMENG_EYECARE_SUBMIT_CLICK = "eyeCare_submit_click";// 点击提交按钮
	//点击“青少年控制”	
	public static final String UMENG_CHILDINFO_UNLOCK_CONTROL_CLICK = "childInfo_unlock_control_click";
	//点击“解锁屏幕”	
	public static final String UMENG_CHILDINFO_UNLOCK_SCREEN_CLICK = "childInfo_unlock_screen_click";
	
	public static final String UMENG_HOME_LOCK_CLICK = "home_lock_click";
	public static final String UMENG_HOME_FORBIDPLAN_CLICK = "home_forbidPlan_click";
	public static final String UMENG_HOME_EYECARE_CLICK = "home_eyeCare_click";
	
	/**
	 * Two page names, one for the list screen and one for the add screen; the forbidPlan ids that
	 * follow separate open, modify, submit, delete and add actions.
	 */
	public final static String UMENG_INTERFACE_InternetClockActivity = "InternetClockActivity";
	public final static String UMENG_INTERFACE_InternetClockAddActivity = "InternetClockAddActivity";
	public static final String UMENG_OPEN_FORBIDPLAN_CLICK = "open_forbidPlan_click";	//禁止计划界面
	public static final String UMENG_MODIFY_FORBIDPLAN_CLICK = "modify_forbidPlan_click";	//设置界面点击进入修改界面
	public static final String UMENG_MODIFY_FORBIDPLAN_SUBMIT_CLICK = "modify_forbidPlan_submit_click";	//修改界面保存
	public static final String UMENG_DELETE_FORBIDPLAN_CLICK = "delete_forbidPlan_click";	//设置界面删除
	public static final String UMENG_ADD_FORBIDPLAN_CLICK = "add_forbidPlan_click";	//设置界面添加计划	
	public static final String UMENG_ADD_FORBIDPLAN_SUBMIT_CLICK = "add_forbidPlan_submit_click";	//添加界面保存	
	
	//"properlife title"界面-点击“锁状态”
	public static final String UMENG_CHILDINFO_LOCK_CLICK = "childInfo_lock_click";	
	//"properlife title"界面-点击"eye Care"实现护眼
	public static final String UMENG_CHILDINFO_EYECARE_JUMP_CLICK = "childInfo_eyeCare_jump_click";	
	//"properlife title"界面-保存
	public static final String UMENG_CHILDINFO_SAVE_CLICK = "childInfo_save_click";	

	// properlife状态fragment
	public final static String UMENG_INTERFACE_FindActivity = "FindActivity";	
	public static final String UMENG_QUIT_CURRENTACOUNT_CLICK = "quit_currentAcount_click";// 退出当前账号
	public static final String UMENG_FAMILYPHONE_CLICK = "familyPhone_click";// 添加电话号码
	public static final String UMENG_SAFEAREA_CLICK = "safeArea_click";// 安全区域
	public static final String UMENG_LOVETRACK_CLICK = "loveTrack_click";
	public static final String UMENG_EYE_LOOK_CLICK = "eye_look_click";// 护眼
	public static final String UMENG_FAMILYPHONE_ADD_CLICK = "familyPhone_add_click";
	public static final String UMENG_SAFEAREA_ADD_CLICK = "safeArea_add_click";
	//点击位置
	public static final String UMENG_LOCATION_CLICK = "location_click";
	public static final String UMENG_STUDYER_CLICK = "studyer_click";
	public static final String UMENG_STUDYER_STUDYSTATISTIS_CLICK = "studyer_studyStatistis_click";//点击“学习统计”
	public static final String UMENG_STUDYER_SUBSCRIBEWORK_SUBMIT_CLICK = "studyer_subscribeWork_submit_click";//点击订阅作业的保存按钮
	public static final String UMENG_STUDYER_SETAWARDTIMELEN_CLICK = "studyer_setAwardTimeLen_click";//点击设置回答正确奖励时长
	public static final String UMENG_STUDYER_SETAWARDTIMELEN_SUBMIT_CLICK = "studyer_setAwardTimeLen_submit_click";//点击奖励时长设置的保存按钮
	public static final String UMENG_STUDYER_SETWORK_SUBMIT_CLICK = "studyer_setWork_submit_click";//点击作业设置的保存按钮
	public static final String UMENG_STUDYER_SETWORK_CLICK = "studyer_setWork_click";//点击“作业设置”
	public static final String UMENG_STUDYER_CHECKWORK_CLICK = "studyer_checkWork_click";//点击“作业查看”
	/**
	 * The value has a capital C after the prefix, unlike its studyer_ neighbours, and is recorded
	 * exactly as written.
	 */
	public static final String UMENG_STUDYER_CHECKWORKDETAIL_CLICK = "studyer_CheckWorkDetail_click";//点击“作业详情”
	/**
	 * Three page names for the study screens, each equal to its activity's class name.
	 */
	public final static String UMENG_INTERFACE_StudySubjectActivity = "StudySubjectActivity";
	public final static String UMENG_INTERFACE_StudySubjectCountActivity = "StudySubjectCountActivity";
	public final static String UMENG_INTERFACE_StudySubjectSetsActivity = "StudySubjectSetsActivity";
	
	// MINE
	public final static String UMENG_INTERFACE_MineActivity = "MineActivity";
	public static final String UMENG_CHANGICON_CLICK = "changIcon_click";//修改图片
	public final static String UMENG_INTERFACE_AccountManagerActivity = "AccountManagerActivity";
	public final static String UMENG_INTERFACE_FeedBackActivity = "FeedBackActivity";
	
	//友盟：更新事件
	public final static String UMENG_VERSIONACTIVITY = "VERSIONACTIVITY";
	
	//友盟微信分享
	public final static String UMENG_SHARE_APP_CLICK = "share_app_click";//分享应用
	/**
	 * Page name for the share screen; UMENG_SHARE_APP_CLICK above is a separate click id.
	 */
	public final static String UMENG_INTERFACE_SharedAppActivity = "SharedAppActivity";
	// 友盟FIND FRAGMENT 中的点击分享事件
	public final static String UMENG_ACTIVITY_SHARE_CLICK = "activity_share_click";
	/**
	 * A click and a scroll on the switch are recorded under two different ids.
	 */
	public static final String UMENG_SWITCH_CLICK = "switch_click";
	public static final String UMENG_SWITCH_SCROLL = "switch_scroll";

	//MineActivity：
	public final static String UMENG_CONTACTUS_WEIXIN_CLICK = "contactus_weixin_click";
	public final static String UMENG_CONTACTUS_QQ_CLICK = "contactus_QQ_click";
	public final static String UMENG_USERADVICE_SUBMIT_CLICK = "userAdvice_submit_click";
	public final static String UMENG_APPLICATIONRECORD_CLICK = "applicationrecord_click";
	public final static String UMENG_MYMESSAGE_ACTIVITY_CLICK = "myMessage_activity_click";
	public final static String UMENG_CONFIG_HELP_CLICK = "config_help_click";
	
	//FamiliPhone
	public final static String UMENG_REMOVE_MYMESSAGE_CLICK = "remove_myMessage_click";
	
	//消息
	public final static String UMENG_INTERFACE_MyPushMessageNewActivity = "MyPushMessageNewActivity";
	public final static String UMENG_INTERFACE_MESPUSHWEBACTIVITY = "MesPushWebActivity";
	
	//AppWhiteList
	public final static String UMENG_INTERFACE_AppWhiteListActivity = "AppWhiteListActivity";
	public final static String UMENG_INTERFACE_AppWhiteListAddActivity = "AppWhiteListAddActivity";
	public final static String UMENG_WHITELIST_CLICK = "whiteList_click";
	public final static String UMENG_WHITELIST_REMOVEAPP_CLICK = "whiteList_removeApp_click";
	public final static String UMENG_WHITELIST_ADD_CLICK = "whiteList_add_click";
	public final static String UMENG_WHITELIST_JUMPTOADD_CLICK = "whiteList_jumpToAdd_click";
	
	//AppWhiteListUnlock
	public final static String UMENG_WHITELISTUNLOCK_SHARE_CLICK = "whiteListUnlock_share_click";
	public final static String UMENG_WHITELISTUNLOCK_CLOSE_CLICK = "whiteListUnlock_close_click";
	
	//ChildManageListActivity
	public final static String UMENG_CHILDINFO_FORBIDPLAN_CLICK = "childInfo_forbidPlan_click";
	
	//ChildManageListItemActivity
	public final static String UMENG_CHILDINFO_DELETECHILD_CLICK = "childInfo_deleteChild_click";
	
	//AboutUsWebViewActivity跳转网页来源
		public final static String UMENG_INTERFACE_AboutUsWebViewActivity = "AboutUsWebViewActivity";
	//AboutUsWebViewActivity跳转网页来源
		public final static String UMENG_INTERFACE_AboutUsWebViewActivity_2 = "AboutUsWebViewActivity_2";
		//AboutUsWebViewActivity跳转网页来源
		public final static String UMENG_INTERFACE_AboutUsWebViewActivity_3 = "AboutUsWebViewActivity_3";
	
	//网页
	public final static String UMENG_INTERFACE_WebViewActivity = "WebViewActivity";
	public final static String UMENG_INTERFACE_AgressmentWebViewActivity = "AgressmentWebViewActivity";
	/**
	 * The value is an activity name even though the constant lacks the INTERFACE_ part, so it
	 * works as a page name.
	 */
	public final static String UMENG_WEBVIEWZHIBOACTIVITY = "WebViewZhiBoActivity";
	
	/**************************************************************友盟统计界面事件命名end**********************************************/
	
	/*  ParentClass界面(正面管教第一个界面)*/
	/*点击观看全部(正面管教第一个界面)*/
	public static final String UMENG_PARENTSCLASS_LOOK_ALL_CLICK = "umeng_parentsclass_look_all_click";	
	/*点击分类切换(正面管教第一个界面)*/
	public static final String UMENG_PARENTSCLASS_CHANGE_CLICK = "umeng_parentsclass_change_click";		
	/*课程进入(正面管教第一个界面)*/
	public static final String UMENG_PARENTSCLASS_COURSE_KNOB = "ParentsClassVideoItemActivity";	
	/*观看全部课程(正面管教第一个界面)*/
	public static final String UMENG_PARENTSCLASS_LOOK_ALL_COURSE = "PareantsClassChCulActivity";	
	/*观看订阅课程(正面管教第一个界面)*/
	public static final String UMENG_PARENTSCLASS_COURSE_SUBSCRIPTION = "PareantsClassChCulItemActivity";	
	/****************************************************************************************************/
		
	/*查看某一课程详情进入评论列表(正面管教课程详情界面)*/
	public final static String UMENG_PARENTSCLASS_COURSE_DISCUSSION_DETAILS = "ParentsClassExperienceListActivity";	
	/*广告进入某一广告栏*/
	public final static String UMENG_PARENTSCLASS_ADVERTISING_DETAILS = "WebViewParentZhiBoActivity";	
	/*课程视频进入全屏*/
	public final static String UMENG_PARENTSCLASS_COURSE_VIDEO_FULL_SCREEN = "ParentsClassVideoFullScreenActivity";			
	/*搜索进入课程搜索*/
	public final static String UMENG_PARENTSCLASS_LOOK_ALL_COURSE_SEARCH = "ParentsClassChCulSearchActivity";		
	/*正面管教(第一个点击分享 点赞 收藏)*/
	public static final String UMENG_PARENTSCLASS_COLLECTION_CLICK = "umeng_parentsclass_collection_click";	//收藏按钮
	/**
	 * Like and cancel-like, as well as collection and cancel-collection, are separate ids, so each
	 * direction of a toggle is recorded as its own event.
	 */
	public static final String UMENG_PARENTSCLASS_LIKE_CLICK = "umeng_parentsclass_like_click";//点赞按钮
	public static final String UMENG_PARENTSCLASS_CANCE_LIKE_CLICK = "umeng_parentsclass_cance_like_click";//取消点赞
	public static final String UMENG_PARENTSCLASS_CANCEL_COLLECTION_CLICK = "umeng_parentsclass_cancel_collection_click";//取消收藏
	/*正面管教(点击播放暂停)*/
	public final static String UMENG_PARENTSCLASS_PLSY_PAUSE_CLICK = "umeng_parentsclass_plsy_pause_click";	
	/*课程视频点击全屏*/
	public final static String UMENG_PARENTSCLASS_FULL_SCREEN_CLICK = "umeng_parentsclass_full_screen_click";	
	/*正面管教(点击购买 分享 收藏 点赞)*/
	public static final String UMENG_PARENTSCLASS_SUBSCRIPTION_CLICK = "umeng_parentsclass_subscription_click";	//缴费界面
	public static final String UMENG_PARENTSCLASS_COURSE_INTRODUCTION_CLICK = "umeng_parentsclass_course_introduction_click";	//课程介绍点击事件
	public static final String UMENG_PARENTSCLASS_COURSE_EVALUATION_CLICK = "umeng_parentsclass_course_evaluation_click";	//课程评论点击事件
	public static final String UMENG_PARENTSCLASS_UNDERSTAND_DETAILS_CLICK = "umeng_parentsclass_understand_details_click";	//了解详情点击事件
	public static final String UMENG_PARENTSCLASS_VIDEO_PLAY_CLICK = "umeng_parentsclass_video_play_click";	//视频播放点击事件
	public static final String UMENG_PARENTSCLASS_PUBLISHED_EVALUATION_CLICK  = "umeng_parentsclass_published_evaluation_click";	//已发表的评论点击事件
	public static final String UMENG_PARENTSCLASS_POSITIVE_DISCIPLINE_CLICK = "umeng_parentsclass_positive_discipline_click";	//正面管教点击事件
	public static final String UMENG_PARENTSCLASS_WECHAT_PAY_CLICK = "umeng_parentsclass_wechat_pay_click";	//微信支付点击事件
	public static final String UMENG_PARENTSCLASS_ZFB_PAY_CLICK = "umeng_parentsclass_zfb_pay_click";	//支付宝支付点击事件  
	public static final String UMENG_PARENTSCLASS_SURE_PAY_CLICK = "umeng_parentsclass_sure_pay_click";	//确定支付
	public static final String UMENG_PARENTSCLASS_CANCEL_PAY_CLICK = "umeng_parentsclass_cancel_pay_click";	//取消支付
	public static final String UMENG_PARENTSCLASS_WANT_SUBSCRIPTION_CLICK = "umeng_parentsclass_want_subscription_click";	//想订阅点击事件
	public static final String UMENG_PARENTSCLASS_TRADITIONAL_CHINESE_CLICK = "umeng_parentsclass_traditional_chinese_click";	
	
	
	/*正面管教（点击详情 搜索）*/
	public final static String UMENG_PARENTSCLASS_ENTER_SEARCH_CLICK = "umeng_parentsclass_enter_search_click";//点击进入搜索界面
	public final static String UMENG_PARENTSCLASS_SEARCH_DATA_CLICK = "umeng_parentsclass_search_data_click";//点击搜索某一条数据
	public final static String UMENG_PARENTSCLASS_ADVERTISING_CLICK = "umeng_parentsclass_advertising_click";
	

	/*正面管教(我订阅的课程　我的收藏　我的点赞)*/
	public final static String UMENG_PARENTSCLASS_MY_SUBSCRIPTION = "MySubscriptionClassListActivity";	//我订阅的课程
	/**
	 * This and UMENG_PARENTSCLASS_MY_LIKE both start with MyCollectGridViewsActivity; the _sc and
	 * _dz suffixes keep the two uses of that screen distinct as page names.
	 */
	public final static String UMENG_PARENTSCLASS_MY_FAVORITE = "MyCollectGridViewsActivity_sc";	//我的收藏
	public final static String UMENG_PARENTSCLASS_MY_LIKE = "MyCollectGridViewsActivity_dz";	//我的点赞
	
	/*MP3和视频区分埋点*/	
	public final static String UMENG_MINE_PARENTSCLASS_MY_SUBSCRIPTION_CLICK = "umeng_mine_parentsclass_my_subscription_click";	//我订阅的课程
	/**
	 * Click ids for the same three lists whose page names appear just above; the click ids and
	 * page names are recorded separately.
	 */
	public final static String UMENG_MINE_PARENTSCLASS_MY_COLLECTION_CLICK = "umeng_mine_parentsclass_my_collection_click";	//我的收藏
	public final static String UMENG_MINE_PARENTSCLASS_MY_LIKE_CLICK = "umeng_mine_parentsclass_my_like_click";	//我的点赞

	/*正面管教主界面*/
	public final static String UMENG_PARENTSCLASS_MAINPAGE = "ParentsClassActivity";			
	
		
	
	/*主界面不同模块埋点*/
	/*主界面停留打开时间*/
	public static final String UMENG_MAINPAGE_ACTIVITY_CLOCK = "umeng_mainpage_activity_clock";	
	/*　概览(graph)*/
	public static final String UMENG_MAINPAGE_ACTIVITY_OPEN = "umeng_mainpage_activity_open";	//概览停留
	/*首页开通会员顶部文案*/
	public static final String UMENG_MAINPAGE_OPEN_VIP = "umeng_mainpage_open_vip";
	/*首页开通白名单会员顶部文案弹窗*/
	public static final String UMENG_MAINPAGE_OPEN_VIP_DIALOG = "umeng_mainpage_open_vip_dialog";
	
	//AboutUsActivity
	public final static String UMENG_INTERFACE_AboutUsActivity = "AboutUsActivity";
	public final static String UMENG_INTERFACE_AboutUsCallUsActivity = "AboutUsCallUsActivity";
	//AppUseConditionActivity
	public final static String UMENG_INTERFACE_APPUSECONDITIONACTIVITY = "AppUseConditionActivity";
	//购买会员
	public final static String UMENG_INTERFACE_PAYVIPUSERACTIVITY = "PayVipUserActivity";
	//会员支付历史
	public final static String UMENG_INTERFACE_PAYVIPHISTORYACTIVITY = "PayVipHistoryActivity";	
	//超级模式
	public final static String UMENG_INTERFACE_ChildHelpActivity = "ChildHelpActivity";
	public final static String UMENG_INTERFACE_LoveTrailActivity = "LoveTrailActivity";
	public final static String UMENG_INTERFACE_MainpageMapActivity = "MainpageMapActivity";
	/**
	 * The value, MainpagesInternetActivity, differs from the constant's name, so search recorded
	 * data by the value.
	 */
	public final static String UMENG_INTERFACE_MainInternetActivity3 = "MainpagesInternetActivity";//主界面prepare进入概览页面开启统计
}
