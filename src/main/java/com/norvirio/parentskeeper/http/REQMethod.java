/*
 * Collects the server request paths the parents' app calls, as string constants grouped by server
 * module: parent account and login, payments, child settings, safe areas, messages, versions and
 * feedback, clocks, family contacts, app lists, router module calls and online classroom lessons.
 * Every field in an interface is implicitly public, static and final, so the repeated modifiers
 * change nothing and each value is a compile-time constant that callers inline. Most values are
 * relative paths with no leading slash; a few router module paths begin with one.
 */
package com.norvirio.parentskeeper.http;

/**
 * 
 * 请求服务器的路径
 * 
 */
public interface REQMethod {
	/**
	 * Unlike the business/ module paths that follow, this one names a servlet directly rather than
	 * a module and action pair.
	 */
	public static final String HTTP_HEAD_SJ = "ttopzq/phoneServlet";
	public static final String HTTP_HEAD_URL_SELERECORD = "business/child/selerecord";

	/**
	 * Parent account paths under business/parents come first: registration, SMS code check,
	 * password login, third-party login, binding a phone to a third-party account and unbinding
	 * it.
	 */
	public static final String HTTP_HEAD_URL_REGISTER = "business/parents/save";//家长注册
	
	public static final String HTTP_HEAD_URL_VALIDATE = "business/msg/msgvalidate";//短信验证码
	
	public static final String HTTP_HEAD_URL_LOGIN = "business/parents/login";//登录
	
	public static final String HTTP_HEAD_URL_OAUTHLOGIN = "business/parents/oauthLogin";//第三方登录
	
	public static final String HTTP_HEAD_URL_OAUTHPHONE = "business/parents/oauthPhone";//第三方登录绑定手机
	
	public static final String HTTP_HEAD_URL_UNBINWX = "business/parents/unbinwx";//第三方登录解除绑定
	
	/**
	 * The two recharge paths share the action name androidindexPay and differ only in their module
	 * prefix, antpay for Alipay and wxpay for WeChat Pay, as their comments say.
	 */
	public static final String HTTP_HEAD_URL_ANDROIDINDEXPAY = "antpay/androidindexPay";//支付宝手机支付充值
	
	public static final String HTTP_HEAD_URL_ANDROIDWEIXINPAY = "wxpay/androidindexPay";//微信手机支付充值
	
	/**
	 * Payment record query and order closing both sit under business/pays, apart from the child
	 * list just above.
	 */
	public static final String HTTP_HEAD_URL_CHILD_LIST = "business/child/childlist";//查询孩子列表
	
	public static final String HTTP_HEAD_URL_SELEBILL = "business/pays/selebill";//充值流水查询
	
	public static final String HTTP_HEAD_URL_CLOSEORDERS = "business/pays/closeorders";//关闭订单
	
	
	/**
	 * The app list data path is under business/childapplis, while the education list below uses
	 * the api/ prefix instead of business/.
	 */
	public static final String HTTP_HEAD_URL_APPLISTDATA = "business/childapplis/applistdata";//获取应用包名列表数据信息
	
	public static final String HTTP_HEAD_URL_EDUCATION_LIST = "api/app/getList";//应用推荐应用列表
	
	public static final String HTTP_HEAD_URL_EYE_PRTECT = "business/child/eyeprotect";//设置护眼模式
	public static final String HTTP_HEAD_URL_SETREWARDTIME = "business/child/setRewardTime";//信息奖励接口
	
	public static final String HTTP_HEAD_URL_TIMECONTROL = "business/child/timecontrol";//是否开启时间管理
	
	/**
	 * Safe area paths are split: save-or-update is here, and query and delete appear further down
	 * under the same business/safearea module.
	 */
	public static final String HTTP_HEAD_URL_SAVEANDUPDATE = "business/safearea/saveandupdate";//设置安全区
	
	
	public static final String HTTP_HEAD_URL_CHILDORBITE = "business/child/childOrbits";//设置安全区定位模式

	/**
	 * Both message list paths carry the same comment and differ only in the findmessage and
	 * findmessagenew action names, so callers pick between them by constant, not by description.
	 */
	public static final String HTTP_HEAD_URL_FINDMESSAGE = "business/messagelog/findmessage";//获取所有的消息列表
	
	public static final String HTTP_HEAD_URL_FINDMESSAGENEW = "business/messagelog/findmessagenew";//获取所有的消息列表
	
	public static final String HTTP_HEAD_URL_DELEMESSAGE = "business/messagelog/deleMessage";//删除消息
	
	/**
	 * ACCOUNT_LOGIN drops the HTTP_HEAD_URL_ naming and uses an account/ prefix, so its string is
	 * distinct from HTTP_HEAD_URL_LOGIN above.
	 */
	public static final String ACCOUNT_LOGIN = "account/login";//登录请求
	
	public static final String HTTP_HEAD_URL_SELECSAFEAREA = "business/safearea/selecsafearea";//查询安全区
	
	public static final String HTTP_HEAD_URL_DELESAFEAREA = "business/safearea/delesafearea";//删除安全区
	
	
	public static final String HTTP_HEAD_URL_TEXT = "business/bind/zhongwen";//上传的实验的数据格式--后台解析
	
	public static final String HTTP_HEAD_URL_UNBIND = "business/bind/unbind";//解绑
	
	public static final String HTTP_HEAD_URL_SELEVERSION = "business/version/seleversion";//是否需要更新版本
	
	public static final String HTTP_HEAD_URL_SELEEDITION = "business/version/seleEdition";//获取版本更新
	
	/**
	 * The two feedback constants share one comment but name different actions, insertbeedback and
	 * getMyfeedback, under business/feedback.
	 */
	public static final String HTTP_HEAD_URL_INSERTBEEDBACK = "business/feedback/insertbeedback";//意见反馈
	
	public static final String HTTP_HEAD_URL_GETMYFEEDBACK = "business/feedback/getMyfeedback";//意见反馈
	
	public static final String HTTP_HEAD_URL_SETCLOCK = "business/clock/setClock";//设置孩子闹钟
	
	public static final String HTTP_HEAD_URL_CLOCK_LIST = "business/clock/childclock";//获取子闹钟列表
	
	public static final String HTTP_HEAD_URL_FORGETPASSWORD = "business/parents/forgetpassword";//忘记密码设置新密码
	
	public static final String HTTP_HEAD_URL_SETPASSWORD = "business/parents/savepassword";//设置密码
	
	public static final String HTTP_HEAD_URL_UPDATEPHONE = "business/parents/updatephone";//更新手机号码
	
	public static final String HTTP_HEAD_URL_UPDATEPWD = "business/parents/updatepwd";//修改密码
	
	public static final String HTTP_HEAD_URL_CONTROLL = "business/child/controll";//设置孩子是否可以自动更新电子课本
	
	public static final String HTTP_HEAD_URL_UPDATEVALIMSGNUMPWD = "business/child/updatevalimsgnumpwd";//修改孩子的限制短信
	
	public static final String HTTP_HEAD_URL_UPDATESCREENPWD = "business/child/updatescreenpwd";//锁屏密码设置修改
	
	public static final String HTTP_HEAD_URL_UPDATETYPE = "business/child/updatetype";//修改孩子的开启闹钟
	
	public static final String HTTP_HEAD_URL_UPDATEPHOTO = "business/child/updatephoto";//修改头像
	
	public static final String HTTP_HEAD_URL_UPDATEPROPERTY = "business/child/updateproperty";//设置是否可以接打电话和孩子默认性别
	
	public static final String HTTP_HEAD_URL_PROMOTE = "business/version/promote";//获取最对版本新信息
	
	public static final String HTTP_HEAD_URL_LISTINGFESS = "business/fess/listingfess";//加载本年度的月份和上个月份
	
	/**
	 * Two monthly report paths share a comment; one is under business/course and one under
	 * business/parents, and the COURSE_ part of the constant name marks which is which.
	 */
	public static final String HTTP_HEAD_URL_COURSE_SELEREPORTLIS = "business/course/seleReportlis";//按月显示报表
	
	public static final String HTTP_HEAD_URL_SELEREPORTLIS = "business/parents/seleReportlis";//按月显示报表
	
	public static final String HTTP_HEAD_URL_GETFRACTION = "business/child/getFraction";//获取孩子的得分
	
	public static final String HTTP_HEAD_URL_GETPHONELIST = "business/family/getphonelist";//通过父母加载亲人列表
	
	public static final String HTTP_HEAD_URL_AGREEMENT = "business/messagelog/agreement";//好友申请发送信息
	
	public static final String HTTP_HEAD_URL_GETCOURSELIS = "business/course/getCourselis";//查看课程信息
	
	public static final String HTTP_HEAD_URL_COURSE_SETCOUESRLIS = "business/course/setCourselis";//设置课程分数
	
	public static final String HTTP_HEAD_URL_COURSE_STUDYCOUNT = "business/course/studyCount";//家长app--孩子关于课程的按钮是否限制来访问
	
	public static final String HTTP_HEAD_URL_DELEPHONE = "business/family/delephone";//删除亲人
	
	public static final String HTTP_HEAD_URL_ADDFAMILYPHONE = "business/family/addfamilyphone";//发送添加亲人信息请求
	
	public static final String HTTP_HEAD_URL_OPENAPPLIST = "business/childapplis/openApplist";//家长app--是否允许应用商城是否打开
	
	public static final String HTTP_HEAD_URL_GETAPPLIST = "business/childapplis/getApplist";//获取应用列表
	
	public static final String HTTP_HEAD_URL_UPDATEOPENLIST = "business/childapplis/updateopenlist";//应用是否允许打开
	
	public static final String HTTP_HEAD_URL_GETCHILDGUIDE = "business/parents/getChildGuide";//孩子和其他都没有绑定根据二维码生成临时记录
	
	public static final String HTTP_HEAD_URL_GETPOSITIONCHILD = "business/parents/getPositionChild";//老自己手机就是孩子，要获取到值但是不执行登录成功之后的方法
	
	public static final String HTTP_HEAD_URL_PARENAPP_OPENAPP = "business/parents/openapp";//此接口是家长app加载百度语音
	
	public static final String HTTP_HEAD_URL_FINDACTIVITYID = "business/activity/findActivityId";//查询活动地址
	
	public static final String HTTP_HEAD_URL_SETSWITCHTYPE = "business/family/setswitchtype";//设置推送开关
	
	/**
	 * The constants from here to SERVER_INFO have no HTTP_HEAD_URL_ prefix and use service/,
	 * module/ and common/ paths, with /// comments above them instead of trailing ones.
	 */
	public static final String SERVICE_SIGNUP = "service/signup";
	/// 获取路由连接到wifi用户列表
	public static final String MODULE_WIFI_CLIENT_LIST = "module/wifi_client_list";
	/// 移除黑名单
	public static final String MODULE_LAN_KICK_SET = "/module/lan_kick_set";
	/// 设置WiFi信道
	public static final String MODULE_WIFI_CHANNEL_SET = "/module/wifi_channel_set";
	/// 获取WiFi信道
	public static final String MODULE_WIFI_CHANNEL_GET = "/module/wifi_channel_get";
	/**
	 * Like the lan kick, channel and batch paths around it, this router path begins with a slash,
	 * while the client list and device info paths have none, so these strings do not share one
	 * form.
	 */
	public static final String MODULE_WAN_IP_SET = "/module/wan_ip_set";
	/// 获取设备信息
	public static final String MODULE_WIFI_COMMON_DEVICEINFO = "common/deviceinfo";

	/// 批量接口
	public static final String MODULE_COMMON_BATCHAPI = "/common/batchapi";
	/**
	 * SERVER_INFO is a bare name with no module prefix at all.
	 */
	public static final String SERVER_INFO = "server_info";
	
	/**
	 * 在线课堂
	 */
	public static final String HTTP_HEAD_URL_PROVIDER_HOME = "lesson/provider/home";//课堂首页
	/**
	 * Online classroom paths all begin with lesson/, and most go through lesson/provider, split
	 * into course, home, subscribe, sectionCollection and sectionLike sub-paths.
	 */
	public static final String HTTP_HEAD_URL_PROVIDER_HOME_CHAPTER="lesson/provider/course/chapter";//课程详情
	public static final String HTTP_HEAD_URL_PROVIDER_HOME_SECTION="lesson/provider/course/section";//章节详情
	public static final String HTTP_HEAD_URL_PROVIDER_HOME_SECTIONCOMMENT="lesson/provider/course/sectionComment";//获取章节评论
	public static final String HTTP_HEAD_URL_PROVIDER_HOME_DETAIL="lesson/provider/course/detail";//获取课堂详情
	public static final String HTTP_HEAD_URL_PROVIDER_HOME_CHANGE="lesson/provider/home/change";//右下角页面的刷新
	/**
	 * The two subscription payment paths mirror the recharge pair: weChatSub and antSub under
	 * lesson/provider/subscribe.
	 */
	public static final String HTTP_HEAD_URL_PROVIDER_SUBSCRIBE_WECHATSUB="lesson/provider/subscribe/weChatSub";//订阅微信支付
	public static final String HTTP_HEAD_URL_PROVIDER_SUBSCRIBE_ANTSUB="lesson/provider/subscribe/antSub";//订阅支付宝支付
	public static final String HTTP_HEAD_URL_PROVIDER_SUBSCRIBE_MYSUBSCRIBE="lesson/provider/subscribe/mySubscribe";//获取已订阅的课程
	public static final String HTTP_HEAD_URL_PROVIDER_SECTIONCOLLECTION = "lesson/provider/sectionCollection";//收藏章节
	public static final String HTTP_HEAD_URL_PROVIDER_SECTIONLIKE = "lesson/provider/sectionLike";//点赞章节
	public static final String HTTP_HEAD_URL_PROVIDER_FREESUBSCRIBE="lesson/provider/subscribe/freeSubscribe";//立即订阅
	public static final String HTTP_HEAD_URL_PROVIDER_SECTIONCOLLECTION_MYCOLLECTION = "lesson/provider/sectionCollection/myCollection";//我的收藏
	public static final String HTTP_HEAD_URL_PROVIDER_MYLIKE = "lesson/provider/sectionLike/myLike";//我的点赞
	public static final String HTTP_HEAD_URL_PROVIDER_HOME_SEARCH = "lesson/provider/course/search";//课程搜索
	public static final String HTTP_HEAD_URL_PROVIDER_HOME_GETCHILDSUBJECT="lesson/provider/home/getChildSubject";//查询孩子标签list
	/**
	 * The watch history path is the only classroom path outside lesson/provider; it sits directly
	 * under lesson/.
	 */
	public static final String HTTP_HEAD_URL_PROVIDER_WATCHHISTORY_PLAYER="lesson/watchHistory/player";//记录播放观看历史
	public static final String HTTP_HEAD_URL_PROVIDER_SUBSCRIBE_GETFEE="lesson/provider/subscribe/getFee";//获取课程价格
	public static final String HTTP_HEAD_URL_PROVIDER_COMMENT="lesson/provider/comment";//课程留言功能
	
	/**
	 * The news list, like the education list, uses the api/ prefix instead of business/ or
	 * lesson/.
	 */
	public static final String HTTP_HEAD_URL_NEWS_LIST = "api/news/getList";//获取头条新闻列表

}
