/*
 * Drives a parent's home screen: it turns a login JSON response, first from the cached
 * "mainpage_mes" preference and later from fresh logins, into a list of child records and many
 * preference flags, then shows the selected child's control switches, avatar carousel and
 * membership banners. Feature taps pass a gate in setShare, then send HTTP requests, and the
 * responses are routed by method path into pareStrUpdatetype. That method either flips a local
 * switch and logs in again, or opens another screen with the raw result. list_child, the static
 * child_position, child_id and the "0"/"1" strings initban_network and init_eye_protect are the
 * state that all these paths share. Reloads go through setLogin with news set to false, so the
 * response comes back through handler message 1, which parses it again and rebuilds the carousel.
 */
package com.norvirio.parentskeeper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.infomanager.HttpJsonParseManager;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.lib.MainTopCycleViewPager;
import com.norvirio.parentskeeper.mode.ActivityItemMode;
import com.norvirio.parentskeeper.mode.ActivityItemZBMode;
import com.norvirio.parentskeeper.mode.ChildsData;
import com.norvirio.parentskeeper.mode.ClocksData;
import com.norvirio.parentskeeper.mode.MainTopADInfo;
import com.norvirio.parentskeeper.mode.ParentsData;
import com.norvirio.parentskeeper.mode.SharedList;
import com.norvirio.parentskeeper.refreshableview.RefreshableView;
import com.norvirio.parentskeeper.service.UpdateAPPService;
import com.norvirio.parentskeeper.spiner.AbstractSpinerAdapter;
import com.norvirio.parentskeeper.spiner.CustemObject;
import com.norvirio.parentskeeper.spiner.CustemSpinerAdapter;
import com.norvirio.parentskeeper.spiner.SpinerPopWindow;
import com.norvirio.parentskeeper.util.Consts;
import com.norvirio.parentskeeper.util.CustomDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MainTopViewFactory;
import com.norvirio.parentskeeper.util.MyDialog;
import com.norvirio.parentskeeper.util.ParentsSFDialog;
import com.norvirio.parentskeeper.util.RoundImageViewUtil;
import com.norvirio.parentskeeper.view.MarqueeTextView;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home activity that receives broadcast messages, pull-to-refresh events, spinner selections and
 * identity-dialog choices through the four interfaces it implements. It also overrides click and
 * HTTP callbacks declared by BaseActivity.
 */
public class MainpageInternetFirstActivity extends BaseActivity implements
		DealMessageReceiver.GetMesageITF,
		RefreshableView.RefreshListener, AbstractSpinerAdapter.IOnItemSelectListener,
		ParentsSFDialog.GetParentValueIterFace {

	private View mRootView;
	private MainTopCycleViewPager cycleViewPager;
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<MainTopADInfo> infos = new ArrayList<MainTopADInfo>();
	private RoundImageViewUtil rivu;
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private com.norvirio.parentskeeper.util.RoundImageView image_temp;
	private TextView text_child_point, text_baby_name, text_state, text_phone,
			text_top_vip_tx, text_one, text_point, text_eye_protect;
	private ImageView image_child_zhiying, image_ban_network, image_eye_protect;
	/**
	 * Holds the parent's user id taken from the last successful login parse. It is static so it
	 * can be read without an instance, and it stays "" until a parse succeeds.
	 */
	public static String parent_id = "";
	/**
	 * Static handle to the live instance, assigned in onCreate. It keeps pointing at the old
	 * instance after destruction until a new onCreate replaces it.
	 */
	public static MainpageInternetFirstActivity MainpagesIA = null;
	private ArrayList<SharedList> sharedList = new ArrayList<SharedList>();
	private RelativeLayout layout_ban_network, layout_eye_protect,
			text_ziliao, layout_eye_protection, layout_alarm_clock,
			layout_health, layout_point, layout_anim;
	private ImageLoader mImageLoader;
	private RefreshableView mRefreshableView;
	private ImageView internet_img_me;
	/**
	 * Index into list_child of the child on display. It is static, reset to 0 after every
	 * successful login parse, and also changed by the arrows and by the carousel callback.
	 */
	public static int child_position = 0;
	/**
	 * String switches for the shown child, where "1" means on. They are loaded from the child
	 * record in setDataView, and on success pareStrUpdatetype flips them to match the request that
	 * was sent.
	 */
	private String initban_network = "1", init_eye_protect = "1",
			init_family_phone = "1", eye_protect_type = "0";
	private GetMesageAdrITF gmAdrITF;
	private String resultData = "";
	private MarqueeTextView text_time_mar;
	private ArrayList<ChildsData> list_child = new ArrayList<ChildsData>();
	private ArrayList<ClocksData> list_clock = null;
	/**
	 * Id of the displayed child. changeList uses it to keep the same child first after a reload,
	 * and every per-child request sends it.
	 */
	private String child_id = "", is_contral_type = "1";
	private int child_position_temp = 0;
	private View layout_health_line;
	/**
	 * True only until the first reload. The first login response is parsed straight away; later
	 * ones go through handler message 1, which also runs initialize.
	 */
	private boolean news = true;
	/**
	 * Counter state for mHandler: progress climbs toward progress_all, one step per message.
	 */
	private int progress = 0, progress_all = 100;
	private static final int MSG_PROGRESS_UPDATE = 0x110;
	/**
	 * Lets the version-update prompt appear at most once per activity instance.
	 */
	private boolean is_fir = true;
	private TextView text_binding, text_slbh, text_jzswjh, text_yjsp;
	/**
	 * isNowActivity is true between onResume and onPause. isOnline is set to false when an offline
	 * notice arrives while the screen is paused, so onResume reloads.
	 */
	private boolean isNowActivity = true, isOnline = true;
	private ImageView image_vip_head;
	/**
	 * Both animations slide from 800 px to the right back to their resting x, with no vertical
	 * movement; their durations are set in initView.
	 */
	final TranslateAnimation animation_pic = new TranslateAnimation(800f, 0f,
			0f, 0f);
	final TranslateAnimation animation_layout = new TranslateAnimation(800f,
			0f, 0f, 0f);
	private List<CustemObject> nameList = new ArrayList<CustemObject>();
	private AbstractSpinerAdapter mAdapter;
	private SpinerPopWindow mSpinerPopWindow;
	private View layout_spiner_view;
	/**
	 * These four fields are filled by getParentValueAction and read by handler message 3 to redraw
	 * the identity dialog.
	 */
	private ImageView img_all = null, img_all_t = null;
	private boolean isChoose_fq = false;
	private ParentsSFDialog dialog = null;
	private ImageView image_activity_icon = null;

	/**
	 * The context is cast to GetMesageAdrITF, so passing a context that does not implement it
	 * throws ClassCastException here.
	 */
	public void setGetMesageAdrITF(Context context) {
		gmAdrITF = (GetMesageAdrITF) context;
	}

	/**
	 * Callback that receives a child location pushed in a type-7 message. It is only called while
	 * the "isMap" preference is "1".
	 */
	public interface GetMesageAdrITF {
		public void getMessageAdr(String lat, String lng, String address,
				String log_time, String address_poi);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps run in this order because initView must find every view before pareStrLog and
		// setNullDataView write to them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainpage_internet_first);
		// Marks the screen as able to open push messages; onDestroy sets the flag back to "0", and
		// setMessage and onResume only open push screens while it is "1".
		FunctionUtil.writeSPstr(this, "function_is_open_message", "1");
		FunctionUtil.writeSPstr(this, "isMap", "0");
		MainpagesIA = this;
		initView();

		// Starts from the last cached login response. If it is empty or lacks the expected keys,
		// pareStrLog only shows a no-data toast and the empty-child view stays.
		resultData = FunctionUtil.readSPstr(this, "mainpage_mes");

		pareStrLog(resultData);

		// Builds the carousel after parsing, so it reflects the cached children.
		initialize();

		// On the very first launch the guide opens once. Because "first" is written only after
		// pareStrLog has already run, setVipWarm skips its daily dialog for the cached parse on
		// that launch.
		if (!"1".equals(FunctionUtil.readSPstr(this, "first"))) {
			FunctionUtil.writeSPstr(this, "first", "1");
			startActivity(new Intent(this, MainpageGuide.class));
		}
		// Asks the server for the latest version; the reply lands in the seleEdition branch of
		// pareStrUpdatetype.
		getVisionData();

	}

	private void getParentsf() {
		String isShowDialog = FunctionUtil.readSPstr(this,
				"function_isparents");
		if (!"1".equals(isShowDialog)) {
			MyDialog.showParentSFDialog(this, "请选择您的身份");
		}
	}

	@Override
	public void onRefresh(RefreshableView view) {
		// The reload is delayed 2000 ms; handler_refase then logs in again and closes the
		// pull-down header.
		handler_refase.sendEmptyMessageDelayed(1, 2000);

	}

	/**
	 * Receives the delayed refresh message of any what value, forces the handler path for the
	 * login response, and ends the refresh animation.
	 */
	Handler handler_refase = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			news = false;
			setLogin();
			mRefreshableView.finishRefresh();
		}
	};

	private DealMessageReceiver dr;

	/**
	 * Listens for the "com.parentskeeper.dealmessage" action. The receiver calls back into
	 * setMessage, and onDestroy unregisters it, so this must run exactly once per instance.
	 */
	public void initReceiver() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.parentskeeper.dealmessage");

		dr = new DealMessageReceiver();
		registerReceiver(dr, intentFilter);

		dr.setGetMesageITFListener(this);
	}

	/**
	 * A repeat count of 0 makes the animation play once for the given duration in milliseconds.
	 */
	private void initAnim(TranslateAnimation animation, int time) {
		animation.setDuration(time);// 设置动画持续时间
		animation.setRepeatCount(0);// 设置重复次数
		animation.setRepeatMode(Animation.REVERSE);
	}

	/**
	 * setAnimation alone only schedules the animation; startNow starts it at once, so the same
	 * animation object restarts each time a child is shown.
	 */
	private void startAnim(View view, TranslateAnimation animation) {
		view.setAnimation(animation);
		animation.startNow();
	}

	/**
	 * Sets up the spinner, the animations, the image loader, the receiver and the view references,
	 * then shows the empty-child state until a parse fills it.
	 */
	private void initView() {

		mRootView = findViewById(R.id.rootView);

		// The spinner holds two fixed entries, in this order; onItemClick receives their
		// positions.
		String[] names = new String[] { "应用白名单", "学习宝" };

		for (int i = 0; i < names.length; i++) {
			CustemObject object = new CustemObject();
			object.data = names[i];
			nameList.add(object);
		}
		mAdapter = new CustemSpinerAdapter(this);
		mAdapter.refreshData(nameList, 0);

		// 初始化PopupWindow
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setAdatper(mAdapter);
		mSpinerPopWindow.setItemListener(this);

		initAnim(animation_pic, 1000);
		initAnim(animation_layout, 800);
		rivu = new RoundImageViewUtil();
		// The loader returned here is used both for the activity banner icon and for the child
		// avatar loads.
		mImageLoader = rivu.initImageLoader(this, mImageLoader, "test");

		image_child_zhiying = (ImageView) findViewById(R.id.image_child_zhiying);

		initReceiver();

		image_temp = ((com.norvirio.parentskeeper.util.RoundImageView) findViewById(R.id.image_temp));
		internet_img_me = ((ImageView) findViewById(R.id.internet_img_me));

		text_baby_name = ((TextView) findViewById(R.id.text_baby_name));
		text_state = ((TextView) findViewById(R.id.text_state));
		text_phone = ((TextView) findViewById(R.id.text_phone));
		text_time_mar = ((MarqueeTextView) findViewById(R.id.text_time));

		text_top_vip_tx = ((TextView) findViewById(R.id.text_top_vip_tx));

		text_one = ((TextView) findViewById(R.id.text_one));
		text_point = ((TextView) findViewById(R.id.text_point));
		text_child_point = ((TextView) findViewById(R.id.text_child_point));
		text_eye_protect = ((TextView) findViewById(R.id.text_eye_protect));

		image_ban_network = ((ImageView) findViewById(R.id.image_ban_network));
		image_eye_protect = ((ImageView) findViewById(R.id.image_eye_protect));

		layout_ban_network = ((RelativeLayout) findViewById(R.id.layout_ban_network));
		layout_eye_protect = ((RelativeLayout) findViewById(R.id.layout_eye_protect));
		layout_eye_protection = ((RelativeLayout) findViewById(R.id.layout_eye_protection));
		layout_alarm_clock = ((RelativeLayout) findViewById(R.id.layout_alarm_clock));

		text_binding = ((TextView) findViewById(R.id.text_binding));
		layout_health = ((RelativeLayout) findViewById(R.id.layout_health));

		layout_point = ((RelativeLayout) findViewById(R.id.layout_point));
		layout_anim = ((RelativeLayout) findViewById(R.id.layout_anim));

		text_ziliao = ((RelativeLayout) findViewById(R.id.text_ziliao));
		layout_health_line = findViewById(R.id.layout_health_line);
		image_vip_head = ((ImageView) findViewById(R.id.image_vip_head));
		text_yjsp = ((TextView) findViewById(R.id.text_yjsp));
		text_slbh = ((TextView) findViewById(R.id.text_slbh));
		text_jzswjh = ((TextView) findViewById(R.id.text_jzswjh));

		image_activity_icon = (ImageView) findViewById(R.id.image_activity_icon);

		// The pull-to-refresh container reports to onRefresh in this activity.
		mRefreshableView = (RefreshableView) findViewById(R.id.refresh_root);
		mRefreshableView.setRefreshListener(this);
		text_one.setVisibility(View.GONE);
		text_point.setText("请添加孩子");
		text_point.setTextSize(20f);

		setNullDataView();
	}

	private void starYunAnimation(AnimationDrawable anim) {
		anim.start();
	}

	private void stopYunAnimation(AnimationDrawable anim) {
		anim.stop();
	}

	/**
	 * Both branches hide the health block and the point block. With a child present, it also hides
	 * the health divider and sets the binding hint; without one, it resets the prompt text.
	 */
	private void setState(boolean isHave) {
		if (isHave) {
			layout_health.setVisibility(View.GONE);
			layout_health_line.setVisibility(View.GONE);

			text_binding.setText("您现在通过'熊宝路由'上网，点击绑定");
			layout_point.setVisibility(View.GONE);
			text_one.setVisibility(View.GONE);
		} else {
			layout_health.setVisibility(View.GONE);

			text_one.setVisibility(View.GONE);
			layout_point.setVisibility(View.GONE);

			text_point.setText("请添加孩子");
			text_point.setTextSize(20f);
		}
	}

	/**
	 * Handles every feature response that this activity or the shared listener receives. The
	 * result must contain "returnCode", "data" and "desc" as substrings, or a no-data toast is
	 * shown. A returnCode other than "200" shows desc, and any parse failure is only printed.
	 */
	private void pareStrUpdatetype(String method, String result) {
		System.out.println("==================pareStrUpdatetype()===============");
		if (result.contains("returnCode")
				&& result.contains("data")
				&& result.contains("desc")) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				String desc = json.getString("desc");
				String returnCode = json.getString("returnCode");
				JSONObject json_data;
				if ("200".equals(returnCode)) {

					// A success flips the local switch from its value before the request. The
					// request sent the opposite status, so for example initban_network "0" plus a
					// successful request with status "1" becomes "1", with the label set to "under
					// control".
					if (method.equals("business/child/updatetype")) {
						System.out.println("-----------家长控制管控----------------");
						System.out
								.println("----getChilds_today_ban_status---"
										+ list_child
												.get(child_position)
												.getChilds_today_ban_status());
						if ("0".equals(initban_network)) {
							initban_network = "1";
							text_state.setText("管控中");
							image_ban_network
									.setBackgroundResource(R.drawable.switsh_on);

							setBtnSta(text_yjsp, R.drawable.mainpage_yjsp_on,
									"一键管控 : 开",
									R.color.main_bottom_btn_text02);
							Toast.makeText(this, "管控成功", Toast.LENGTH_LONG)
									.show();
						} else {
							initban_network = "0";
							text_state.setText("未管控");
							image_ban_network
									.setBackgroundResource(R.drawable.switsh_off);

							setBtnSta(text_yjsp, R.drawable.mainpage_yjsp_off,
									"一键管控 : 关", R.color.mainpage_text);

							for (int i = 0; i < list_clock.size(); i++) {
								if ("1".equals(list_clock.get(i)
										.getClock_state())) {
									break;
								}
							}
							Toast.makeText(this, "解除管控成功", Toast.LENGTH_LONG)
									.show();
						}

						// Copies the new status into the child record, then logs in again so that
						// the whole screen comes back from the server.
						list_child.get(child_position).setChilds_status(
								initban_network);
						news = false;
						setLogin();

					} else if (method.equals("business/child/timecontrol")) {

					} else if (method.equals("business/child/eyeprotect")) {
						System.out.println("-----------视力保护----------------");
						if ("0".equals(init_eye_protect)) {
							init_eye_protect = "1";
							image_eye_protect
									.setBackgroundResource(R.drawable.switsh_on);

						} else {
							init_eye_protect = "0";
							image_eye_protect
									.setBackgroundResource(R.drawable.switsh_off);

						}

						list_child.get(child_position).setChilds_eye_enable(
								init_eye_protect);
						news = false;
						setLogin();

					} else if (method.equals("business/version/seleEdition")) {
						json_data = json.getJSONObject("data");

						String ver_num = FunctionUtil.pareJsonObj(result,
								json_data, "editionNo");
						String ver_url = FunctionUtil.pareJsonObj(result,
								json_data, "renew");
						String renewsize = FunctionUtil.pareJsonObj(result,
								json_data, "renewsize");
						String version_context = FunctionUtil.pareJsonObj(
								result, json_data, "version_context");
						FunctionUtil.writeSPstr(this, "version_num", ver_num);
						FunctionUtil.writeSPstr(this, "version_url", ver_url);
						FunctionUtil.writeSPstr(this, "version_size",
								renewsize);
						FunctionUtil.writeSPstr(this, "version_context",
								version_context);
						// Only the first version reply in this instance can prompt, and only when
						// FunctionUtil.changeVer reports that the stored version differs from the
						// installed one.
						if (is_fir) {
							if (FunctionUtil.changeVer(this))
								showAlertDialog();
							is_fir = false;
						}

					} else if (method.equals("business/parents/getPositionChild")) {

						// address starts as a "getting the child's location" placeholder. Values
						// are parsed only when all five keys appear in the raw text; otherwise the
						// map opens with empty coordinates.
						String lng = "", lat = "", address = "正在获取孩子位置...", log_time = "", address_poi = "";
						if (result.contains("address")
								&& result.contains("lng")
								&& result.contains("lat")
								&& result.contains("log_time")
								&& result.contains("poi")) {
							json_data = json.getJSONObject("data");
							if (!"".equals(address))
								address = FunctionUtil.pareJsonObj(result,
										json_data, "address");
							lng = FunctionUtil.pareJsonObj(result, json_data,
									"lng");
							lat = FunctionUtil.pareJsonObj(result, json_data,
									"lat");
							log_time = FunctionUtil.pareJsonObj(result,
									json_data, "log_time");
							address_poi = FunctionUtil.pareJsonObj(result,
									json_data, "address_poi");
						}
						System.out
								.println("=============跳转之前11====MainpageMapActivity================");
						// Opens the map with the fetched position plus the current child's photo,
						// id and nickname.
						startActivity(new Intent(this, MainpageMapActivity.class)
								.putExtra("lat", lat).putExtra("lng", lng)
								.putExtra("log_time", log_time)
								.putExtra("address", address)
								.putExtra("address_poi", address_poi)
								.putExtra(
										"pic_path",
										list_child.get(child_position)
												.getChilds_photo())
								.putExtra("child_id", child_id)
								.putExtra(
										"child_name",
										list_child.get(child_position)
												.getChilds_nick_name()));

					} else if (method.equals("business/fess/listingfess")) {

						// The fee list is handed over unparsed; the pay screen reads the raw JSON.
						startActivity(new Intent(this, PayVipUserActivity.class)
								.putExtra("result", result));

					} else if (method.equals("business/childapplis/applistdata")) {
						System.out.println("=============获取白名单信息=============");
						// The whitelist screen needs the child's token as well as the id, plus the
						// raw list.
						String child_token = list_child.get(child_position)
								.getChilds_token();
						startActivity(new Intent(this,
								AppWhiteListAddActivity.class).putExtra(
								"child_id", child_id).putExtra("child_token",
								child_token).putExtra("result", result));

					} else if (method.equals("business/child/selerecord")) {
						System.out.println("=============应用使用情况信息=============");
						String pic_path = list_child.get(child_position)
								.getChilds_photo();
						startActivity(new Intent(this,
								AppUseConditionActivity.class).putExtra(
								"child_id", child_id)
								.putExtra("result", result)
								.putExtra("pic_path", pic_path)
								.putExtra(
										"child_name",
										list_child.get(child_position)
												.getChilds_nick_name()));

					} else if (method.equals("business/safearea/selecsafearea")) {
						System.out.println("=============安全区域信息=============");
						// The safe-area list screen gets the raw result together with the child's
						// token and nickname.
						startActivity(new Intent(this,
								MapSafeEreaListActivity.class).putExtra(
								"child_id", child_id).putExtra("result", result)
								.putExtra(
										"token",
										list_child.get(child_position)
												.getChilds_token())
								.putExtra(
										"nick_name",
										list_child.get(child_position)
												.getChilds_nick_name()));

					} else if (method.equals("business/family/getphonelist")) {
						System.out.println("=============安全区域信息=============");
						// The family phone screen also receives the child's current family-number
						// switch, so it can show the on/off state.
						startActivity(new Intent(this,
								FamilyPhoneListActivity.class).putExtra(
								"child_id", child_id).putExtra(
								"familynumber_switch",
								list_child.get(child_position)
										.getChilds_familynumber_switch())
								.putExtra("result", result));
					} else if (method
							.equals("business/activity/findActivityId")) {
						// Activity detail is stored in the function_push_* preferences rather than
						// passed as extras. The function_push_action_message flag is set to "1"
						// and the web screen is opened with type "9".
						System.out.println("=====获取活动信息=======");
						if (result.contains("data")) {
							json_data = json.getJSONObject("data");
							String share_url = FunctionUtil.pareJsonObj(result,
									json_data, "share_url");
							String share_title = FunctionUtil.pareJsonObj(
									result, json_data, "share_title");
							String share_content = FunctionUtil.pareJsonObj(
									result, json_data, "share_content");
							String markactivity = FunctionUtil.pareJsonObj(
									result, json_data, "markactivity");
							String type = FunctionUtil.pareJsonObj(result,
									json_data, "type");
							String id = FunctionUtil.pareJsonObj(result,
									json_data, "id");
							String img = FunctionUtil.pareJsonObj(result,
									json_data, "img");
							String url = FunctionUtil.pareJsonObj(result,
									json_data, "activity_url");
							String title = FunctionUtil.pareJsonObj(result,
									json_data, "activity_magess");
							String content = FunctionUtil.pareJsonObj(result,
									json_data, "activity_content");
							FunctionUtil.writeSPstr(this,
									"function_push_share_url", share_url);
							FunctionUtil.writeSPstr(this,
									"function_push_share_title", share_title);
							FunctionUtil.writeSPstr(this,
									"function_push_share_context",
									share_content);
							FunctionUtil.writeSPstr(this,
									"function_push_share_markactivity",
									markactivity);
							FunctionUtil.writeSPstr(this,
									"function_push_action_type", type);
							FunctionUtil.writeSPstr(this,
									"function_push_action_id", id);
							FunctionUtil.writeSPstr(this,
									"function_push_action_title", title);
							FunctionUtil.writeSPstr(this,
									"function_push_action_content", content);
							FunctionUtil.writeSPstr(this,
									"function_push_action_img", img);
							FunctionUtil.writeSPstr(this,
									"function_push_action_share_url", url);
							FunctionUtil.writeSPstr(this,
									"function_push_action_message", "1");
							startActivity(new Intent(this,
									MesPushWebActivity.class).putExtra("type",
									"9"));
						} else {
							Toast.makeText(this, "获取数据失败，请重试",
									Toast.LENGTH_LONG).show();
						}

					}

				} else {
					Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Sets the icon above the label, then colors only the character at index 7. For "一键管控 : 开" the
	 * indices run 0–3 for the four characters, 4 space, 5 colon, 6 space, 7 the on/off character,
	 * so every label passed here must be at least 8 characters long.
	 */
	private void setBtnSta(TextView text, int drawable, String sta, int col) {
		text.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
		text.setText(sta);

		SpannableStringBuilder builder = new SpannableStringBuilder(text
				.getText().toString());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources()
				.getColor(col));
		builder.setSpan(redSpan, 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(builder);
	}

	/**
	 * Parses a full login response: it stores account, membership and feature flags in
	 * preferences, shows or hides the activity banners, rebuilds list_child, and then redraws the
	 * screen for the first child. The data object must contain a "child" array; if it is missing,
	 * getJSONArray throws and the rest of the parse is skipped.
	 */
	private void pareStrLog(String result) {
		if (result.contains("returnCode")
				&& result.contains("data")
				&& result.contains("desc")) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				String desc = FunctionUtil.pareJsonObj(result, json,
						"desc");

				String returnCode = json.getString("returnCode");
				JSONObject json_data;
				if ("200".equals(returnCode)) {
					list_child = new ArrayList<ChildsData>();
					list_clock = new ArrayList<ClocksData>();

					json_data = json.getJSONObject("data");
					String uesr_id = FunctionUtil.pareJsonObj(result,
							json_data, "id");
					String introduction = FunctionUtil.pareJsonObj(result,
							json_data, "introduction");
					String phone = FunctionUtil.pareJsonObj(result,
							json_data, "phone");
					String password = FunctionUtil.pareJsonObj(result,
							json_data, "password");
					String isVip = FunctionUtil.pareJsonObj(result,
							json_data, "isVip");
					String isVipTime = FunctionUtil.pareJsonObj(result,
							json_data, "vip_valid_time");
					String surplusnumber = FunctionUtil.pareJsonObj(result,
							json_data, "surplusnumber");

					String showOrganize = FunctionUtil.pareJsonObj(result,
							json_data, "showOrganize");
					FunctionUtil.writeSPstr(this, "parents_showOrganize",
							showOrganize);

					String showVip = FunctionUtil.pareJsonObj(result,
							json_data, "showVip");
					FunctionUtil.writeSPstr(this,
							"function_parents_isshowvip", showVip);

					String notPassword = FunctionUtil.pareJsonObj(result,
							json_data, "not_password");
					FunctionUtil.writeSPstr(this,
							"function_parents_savepassword", notPassword);

					String expiredtype = FunctionUtil.pareJsonObj(result,
							json_data, "expiredtype");
					String index_title = FunctionUtil.pareJsonObj(result,
							json_data, "index_title");
					String tips_tile = FunctionUtil.pareJsonObj(result,
							json_data, "tips_tile");

					String payprotocolurl = FunctionUtil.pareJsonObj(result,
							json_data, "payprotocolurl");
					FunctionUtil.writeSPstr(this, "function_payprotocolurl",
							payprotocolurl);

					String channel = FunctionUtil.pareJsonObj(result,
							json_data, "channel");
					String activity_code = FunctionUtil.pareJsonObj(result,
							json_data, "activity_code");
					FunctionUtil.writeSPstr(this, "chile_activity_code",
							activity_code);
					String activityid = FunctionUtil.pareJsonObj(result,
							json_data, "activityid");
					FunctionUtil.writeSPstr(this, "function_activityid",
							activityid);
					System.out.println("===============channel======="
							+ channel);
					FunctionUtil.writeSPstr(this, "chile_open_channel", channel);

					// When the channel is "1", both membership panels are hidden; setSurplusnumber
					// applies the same channel rule again later.
					if ("1".equals(channel)) {
						findViewById(R.id.layout_vip).setVisibility(View.GONE);
						findViewById(R.id.layout_mode_kthy).setVisibility(
								View.GONE);
					} else {
						findViewById(R.id.layout_vip).setVisibility(
								View.VISIBLE);
						findViewById(R.id.layout_mode_kthy).setVisibility(
								View.VISIBLE);
					}

					FunctionUtil.writeSPstr(this, "user_name", phone);
					mListItemstrAct = new ArrayList<ActivityItemMode>();
					mListItemstrAct = new HttpJsonParseManager()
							.getActivityItemList(result, json_data,
									"activity_arr");
					// The activity banner shows only when the newest activity's id differs from
					// the id the user dismissed (saved by the layout_cloce tap). For example, a
					// stored id "12" and a new first id "13" makes it visible again.
					if (mListItemstrAct.size() != 0) {
						String locationId = FunctionUtil.readSPstr(this,
								"function_new_activityid");
						if (!mListItemstrAct.get(0).getId()
								.equals(locationId)) {
							findViewById(R.id.layout_activity).setVisibility(
									View.VISIBLE);
							((TextView) findViewById(R.id.text_activity_context))
									.setText(mListItemstrAct.get(0)
											.getActivity_magess()
											+ "\n"
											+ mListItemstrAct.get(0)
													.getActivity_content());
							String pic_path = mListItemstrAct.get(0)
									.getActivity_img();

							// When the icon download fails or is cancelled, the bundled default
							// icon is used; on success the same URI is displayed into the icon
							// view.
							mImageLoader.loadImage(pic_path,
									new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(
												String imageUri, View view) {

										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {
											image_activity_icon
													.setImageResource(R.drawable.acactivity_icon);
										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											mImageLoader.displayImage(imageUri,
													image_activity_icon);
										}

										@Override
										public void onLoadingCancelled(
												String imageUri, View view) {
											image_activity_icon
													.setImageResource(R.drawable.acactivity_icon);
										}
									});
						} else {
							findViewById(R.id.layout_activity).setVisibility(
									View.GONE);
						}
					} else {
						findViewById(R.id.layout_activity).setVisibility(
								View.GONE);
					}

					// The first live-activity entry is stored in preferences. The tab host is then
					// told to refresh its bottom buttons through its static instance, which must
					// already exist.
					mListItemstrActZB = new ArrayList<ActivityItemZBMode>();
					mListItemstrActZB = new HttpJsonParseManager()
							.getActivityZBItemList(result, json_data,
									"activity_detailed");
					String id_live = FunctionUtil.pareJsonObj(result,
							json_data, "id_live");
					FunctionUtil.writeSPstr(this,
							"function_zb_activity_bm_id", id_live);
					if (mListItemstrActZB.size() != 0) {
						String activity_type = mListItemstrActZB.get(0)
								.getActivity_type();
						String activity_img = mListItemstrActZB.get(0)
								.getActivity_img();
						String activity_show_url = mListItemstrActZB.get(0)
								.getActivity_show_url();
						String activity_interact_url = mListItemstrActZB.get(0)
								.getActivity_interact_url();
						FunctionUtil.writeSPstr(this,
								"function_zb_activity_image", activity_img);
						FunctionUtil.writeSPstr(this,
								"function_zb_activity_show", activity_show_url);
						FunctionUtil.writeSPstr(this,
								"function_zb_activity_insterace",
								activity_interact_url);
						FunctionUtil.writeSPstr(this,
								"function_is_open_zb_activity", activity_type);
						MainTabhostActivity.MainTabhostActivityIA
								.bottomBTNSinger();
						System.out.println("=====直播活动=====activity_type========"
								+ activity_type);
						System.out
								.println("=====直播活动=====activity_img========"
										+ activity_img);
						System.out
								.println("=====直播活动=====activity_show_url========"
										+ activity_show_url);
						System.out
								.println("=====直播活动=====activity_interact_url========"
										+ activity_interact_url);

						if ("0".equals(activity_type)) {
						} else if ("1".equals(activity_type)) {
						}
					}
					ParentsData psd = new ParentsData();
					psd.setParents_id(uesr_id);
					psd.setParents_phone(phone);
					psd.setParents_password(password);
					psd.setParents_introduction(introduction);

					psd.setParents_isVip(isVip);
					psd.setParents_isVip_Time(isVipTime);
					psd.setParents_isVip_surplusnumber(surplusnumber);

					FunctionUtil.writeSPstr(this, "user_id", uesr_id);
					parent_id = uesr_id;
					FunctionUtil.writeSPstr(this, "function_introduce",
							introduction);

					FunctionUtil.writeSPstr(this, "parents_isvip", isVip);
					FunctionUtil.writeSPstr(this, "parents_isvip_time",
							isVipTime);
					FunctionUtil.writeSPstr(this,
							"parents_isvip_surplusnumber", surplusnumber);

					FunctionUtil.writeSPstr(this,
							"parents_isvip_expiredtype", expiredtype);
					FunctionUtil.writeSPstr(this,
							"parents_isvip_index_title", index_title);
					FunctionUtil.writeSPstr(this, "parents_isvip_tips_tile",
							tips_tile);

					// Each membership feature flag is stored under its own parents_child_* key;
					// setShare reads these keys to decide whether a non-member can use the
					// feature.
					if (result.contains("vipFunction")) {
						JSONObject jsonVip = json_data
								.getJSONObject("vipFunction");
						String controll = FunctionUtil.pareJsonObj(result,
								jsonVip, "controll");
						FunctionUtil.writeSPstr(this,
								"parents_child_controll", controll);
						String eyeProtect = FunctionUtil.pareJsonObj(result,
								jsonVip, "eyeProtect");
						FunctionUtil.writeSPstr(this,
								"parents_child_eyeProtect", eyeProtect);
						String childclock = FunctionUtil.pareJsonObj(result,
								jsonVip, "childclock");
						FunctionUtil.writeSPstr(this,
								"parents_child_childclock", childclock);
						String places = FunctionUtil.pareJsonObj(result,
								jsonVip, "places");
						FunctionUtil.writeSPstr(this, "parents_child_places",
								places);
						String orbitlove = FunctionUtil.pareJsonObj(result,
								jsonVip, "orbitlove");
						FunctionUtil.writeSPstr(this,
								"parents_child_orbitlove", orbitlove);
						String Whitelist = FunctionUtil.pareJsonObj(result,
								jsonVip, "Whitelist");
						FunctionUtil.writeSPstr(this,
								"parents_child_Whitelist", Whitelist);
						String studiedbear = FunctionUtil.pareJsonObj(result,
								jsonVip, "studiedbear");
						FunctionUtil.writeSPstr(this,
								"parents_child_studiedbear", studiedbear);
						String safearea = FunctionUtil.pareJsonObj(result,
								jsonVip, "safearea");
						FunctionUtil.writeSPstr(this,
								"parents_child_safearea", safearea);
						String applicationrecord = FunctionUtil.pareJsonObj(
								result, jsonVip, "applicationrecord");
						FunctionUtil.writeSPstr(this,
								"parents_child_applicationrecord",
								applicationrecord);
						String familyphone = FunctionUtil.pareJsonObj(result,
								jsonVip, "familyphone");
						FunctionUtil.writeSPstr(this,
								"parents_child_familyphone", familyphone);
					}

					JSONArray json_chlid_arr = json_data
							.getJSONArray("child");
					// The list is rebuilt from scratch, so children removed on the server
					// disappear locally too.
					list_child = new ArrayList<ChildsData>();
					for (int i = 0; i < json_chlid_arr.length(); i++) {
						ChildsData csd = new ChildsData();

						String nick_name = FunctionUtil.pareJsonObj(result,
								json_chlid_arr.getJSONObject(i), "nick_name");
						// Nicknames arriving percent-encoded are decoded, for example "Tom%20Lee"
						// becomes "Tom Lee"; names without '%' are kept as they are.
						if (nick_name.contains("%")) {
							nick_name = URLDecoder.decode(nick_name);
						}
						csd.setChilds_nick_name(nick_name);

						String photo = FunctionUtil.pareJsonObj(result,
								json_chlid_arr.getJSONObject(i), "photo");
						csd.setChilds_photo(photo);
						String age = FunctionUtil.pareJsonObj(result,
								json_chlid_arr.getJSONObject(i), "age");
						csd.setChilds_age(age);
						String sex = FunctionUtil.pareJsonObj(result,
								json_chlid_arr.getJSONObject(i), "sex");
						csd.setChilds_sex(sex);
						String status = FunctionUtil.pareJsonObj(result,
								json_chlid_arr.getJSONObject(i), "status");
						csd.setChilds_status(status);

						String today_ban_begin = FunctionUtil.pareJsonObj(
								result, json_chlid_arr.getJSONObject(i),
								"today_ban_begin");
						csd.setChilds_today_ban_begin(today_ban_begin);

						String today_ban_status = FunctionUtil.pareJsonObj(
								result, json_chlid_arr.getJSONObject(i),
								"today_ban_status");
						csd.setChilds_today_ban_status(today_ban_status);
						String today_ban_end = FunctionUtil.pareJsonObj(
								result, json_chlid_arr.getJSONObject(i),
								"today_ban_end");
						csd.setChilds_today_ban_end(today_ban_end);

						String eye_enable = FunctionUtil.pareJsonObj(result,
								json_chlid_arr.getJSONObject(i), "eye_enable");
						csd.setChilds_eye_enable(eye_enable);

						String eye_up_time = FunctionUtil.pareJsonObj(result,
								json_chlid_arr.getJSONObject(i), "eye_up_time");
						csd.setChilds_eye_up_time(eye_up_time);

						String eye_down_time = FunctionUtil.pareJsonObj(
								result, json_chlid_arr.getJSONObject(i),
								"eye_down_time");
						csd.setChilds_eye_down_time(eye_down_time);

						String id = FunctionUtil.pareJsonObj(result,
								json_chlid_arr.getJSONObject(i), "id");
						csd.setChilds_id(id);

						String token = FunctionUtil.pareJsonObj(result,
								json_chlid_arr.getJSONObject(i), "token");
						csd.setChilds_token(token);

						String gname = FunctionUtil.pareJsonObj(result,
								json_chlid_arr.getJSONObject(i), "gname");
						csd.setChilds_gname(gname);

						String phone_type = FunctionUtil.pareJsonObj(result,
								json_chlid_arr.getJSONObject(i), "phone_type");
						csd.setChilds_phone_type(phone_type);

						String percentage = FunctionUtil.pareJsonObj(result,
								json_chlid_arr.getJSONObject(i), "percentage");
						csd.setPercentage(percentage);

						String exponential = FunctionUtil.pareJsonObj(result,
								json_chlid_arr.getJSONObject(i), "exponential");
						csd.setExponential(exponential);

						String healthAnalyze = FunctionUtil.pareJsonObj(
								result, json_chlid_arr.getJSONObject(i),
								"healthAnalyze");
						csd.setChilds_healthAnalyze(healthAnalyze);

						String mainpage_time = FunctionUtil.pareJsonObj(
								result, json_chlid_arr.getJSONObject(i),
								"Offlinetype");
						// A literal "null" string from the server is shown as empty text in the
						// marquee.
						if ("null".equals(mainpage_time)) {
							mainpage_time = "";
						}
						csd.setMainpage_time(mainpage_time);

						String valimsg_num = FunctionUtil.pareJsonObj(result,
								json_chlid_arr.getJSONObject(i), "valimsg_num");
						csd.setValimsg_num(valimsg_num);

						String screenlock = FunctionUtil.pareJsonObj(result,
								json_chlid_arr.getJSONObject(i), "screenlock");
						csd.setScreenlock(screenlock);

						String times = FunctionUtil.pareJsonObj(result,
								json_chlid_arr.getJSONObject(i), "times");
						csd.setChilds_times(times);

						String score_num = FunctionUtil.pareJsonObj(result,
								json_chlid_arr.getJSONObject(i), "score_num");
						csd.setChilds_score_num(score_num);

						// Only the first child in server order has its unlock codes written here;
						// setDataView overwrites them later with the child actually shown.
						if (i == 0) {
							FunctionUtil.writeSPstr(this,
									"chile_open_password", valimsg_num);
							FunctionUtil.writeSPstr(this,
									"chile_open_screenlock", screenlock);
							System.out
									.println("===111====孩子名称====nick_name==="
											+ nick_name);
							System.out
									.println("===111====孩子解锁密码====valimsg_num===");
							System.out
									.println("===111====孩子解屏密码====screenlock===");
						}

						String familynumber_switch = FunctionUtil.pareJsonObj(
								result, json_chlid_arr.getJSONObject(i),
								"familynumber_switch");
						csd.setChilds_familynumber_switch(familynumber_switch);

						list_child.add(csd);
					}

					System.out.println("===========list_child.size()===========>>"
							+ list_child.size() + "===" + list_child);
					// Joins the child ids with commas and no trailing comma; for example ids 5, 9,
					// 12 give "5,9,12", and no children give "".
					String list_child_id = "";
					for (int i = 0; i < list_child.size(); i++) {
						if (i == (list_child.size() - 1)) {
							list_child_id += list_child.get(i).getChilds_id();
						} else {
							list_child_id += list_child.get(i).getChilds_id()
									+ ",";
						}

					}
					FunctionUtil.writeSPstr(this, "parents_child_lists",
							list_child_id);
					// "function_phonetype" becomes "1" if at least one child has phone_type "1",
					// and stays "0" otherwise.
					FunctionUtil.writeSPstr(this, "function_phonetype", "0");
					for (int i = 0; i < list_child.size(); i++) {
						if ("1".equals(list_child.get(i).getChilds_phone_type())) {
							FunctionUtil.writeSPstr(this,
									"function_phonetype", "1");
							break;
						}
					}

					setLockPic();
					setSurplusnumber(channel);

					// Without children, the empty view is shown. Otherwise the current child is
					// moved to the front, and position 0 is shown, so the same child stays on
					// screen after a reload.
					if (list_child.size() == 0) {
						System.out
								.println("===========没有绑定孩子===========>>");
						setNullDataView();
					} else {
						System.out
								.println("===========已有绑定孩子===========>>");
						changeList();
						child_position = 0;
						setDataView(list_child, 0);
					}
					System.out.println("==========121212========");

				}
				// These two run on every parse whose text contains the three keys, even when
				// returnCode is not "200".
				isOpenVip();
				isShowVipDialog();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * One-shot payment confirmation: the flag is cleared before the dialog opens, so the dialog
	 * appears only once per payment.
	 */
	private void isShowVipDialog() {
		String isShowVipDia = FunctionUtil.readSPstr(this,
				"parents_isvip_pay");
		if ("1".equals(isShowVipDia)) {
			FunctionUtil.writeSPstr(this, "parents_isvip_pay", "0");
			String isVipTime = FunctionUtil.readSPstr(this,
					"parents_isvip_time");
			MyDialog.showVIPDialog(this, "支付成功", "恭喜您，您目前是vip用户，\n有效期至"
					+ isVipTime);
		}
	}

	/**
	 * The VIP entry is visible only when the login response's showVip value was "1".
	 */
	private void isOpenVip() {
		String isShowVip = FunctionUtil.readSPstr(this,
				"function_parents_isshowvip");
		if ("1".equals(isShowVip)) {
			findViewById(R.id.text_vip).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.text_vip).setVisibility(View.GONE);
		}
	}

	/**
	 * Moves the child whose id equals child_id to index 0. For example, child_id "9" with ids [5,
	 * 9, 12] gives [9, 5, 12]. If no id matches, index 0 is removed and put back, so the order
	 * stays the same. When child_contetx_del_add is "1", the flag is cleared instead and the
	 * server order is kept. Callers guarantee the list is not empty.
	 */
	private void changeList() {

		if (FunctionUtil.readSPstr(this, "child_contetx_del_add").equals("1")) {
			FunctionUtil.writeSPstr(this, "child_contetx_del_add", "0");
		} else if (!child_id.equals(list_child.get(0).getChilds_id())) {
			int position_temp = 0;
			for (int i = 0; i < list_child.size(); i++) {
				if (child_id.equals(list_child.get(i).getChilds_id())) {
					position_temp = i;
					break;
				}
			}
			ChildsData cd_temp = new ChildsData();
			cd_temp = list_child.get(position_temp);
			list_child.remove(position_temp);
			ArrayList<ChildsData> list_child_temp = new ArrayList<ChildsData>();
			list_child_temp.add(cd_temp);
			list_child_temp.addAll(list_child);
			list_child = new ArrayList<ChildsData>();
			list_child = list_child_temp;
		}

	}

	/**
	 * The message is built from the version preferences that the seleEdition branch saved just
	 * before.
	 */
	public void showAlertDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("发现新版本");
		builder.setMessage("最新版本："
				+ FunctionUtil.readSPstr(this, "version_num") + "\n新版本大小："
				+ FunctionUtil.readSPstr(this, "version_size") + "\n\n更新内容\n"
				+ FunctionUtil.readSPstr(this, "version_context"));

		builder.setPositiveButton("立即更新", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downloadAPK();
			}
		});

		builder.setNegativeButton("以后再说", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * The download url reaches UpdateAPPService only through the Key_Down_Url preference written
	 * here, because the intent carries no extras. size and apkname are only printed.
	 */
	private void downloadAPK() {
		// 本地的Apk文件保存的路径
		FunctionUtil.createFile(Consts.APK_SDCARK_PATH);
		// 下载Apk的Url地址
		String url = FunctionUtil.readSPstr(this, "version_url");
		String size = FunctionUtil.readSPstr(this, "version_size");

		String apkname = FunctionUtil.getFileName(url);

		System.out.println("------------url----------" + url);
		System.out.println("------------size----------" + size);
		System.out.println("------------apkname----------" + apkname);
		FunctionUtil.writeSPstr(this, "Key_Down_Url", url);
		Intent intent = new Intent(MainpageInternetFirstActivity.this,
				UpdateAPPService.class);
		startService(intent);
		Toast.makeText(this, "亲，正在升级爱熊宝", Toast.LENGTH_LONG).show();

	}

	/**
	 * Sets the visibility of the view with the given id.
	 */
	private void setIsOpenView(int layoutId, int view) {
		findViewById(layoutId).setVisibility(view);
	}

	private void setIsOpenView(String type, String configIsOpen,
			String configIsShare, int layoutId) {
		String isOpen = FunctionUtil.readSPstr(this, configIsOpen);
		System.out.println("======setIsOpenView()=======configIsOpen="
				+ configIsOpen + "===:" + isOpen);
		if ("2".equals(type)) {
			String isShare = FunctionUtil.readSPstr(this, configIsShare);
			System.out
					.println("======setIsOpenView()=======configIsShare="
							+ configIsShare + "===:" + isShare);
			if ("1".equals(isShare)) {
				findViewById(layoutId).setVisibility(View.GONE);
			} else {
				if ("function_is_share_yybmd".equals(configIsShare)
						|| "function_is_share_study".equals(configIsShare)) {
					findViewById(layoutId).setVisibility(View.VISIBLE);
				} else {
					findViewById(layoutId).setVisibility(View.GONE);
				}

			}
		} else {
			if ("1".equals(isOpen)) {
				findViewById(layoutId).setVisibility(View.GONE);
			} else {
				findViewById(layoutId).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The VIP head badge is visible only when parents_isvip is "1"; "2" and every other value hide
	 * it.
	 */
	private void setLockPic() {
		String isVip = FunctionUtil.readSPstr(this, "parents_isvip");
		System.out.println("=====setLockPic()======isVip==========="+isVip);
		if ("1".equals(isVip)) {// 当前是vip用户
			setIsOpenView(R.id.image_vip_head, View.VISIBLE);
		} else if ("2".equals(isVip)) {
			setIsOpenView(R.id.image_vip_head, View.GONE);
		} else {
			setIsOpenView(R.id.image_vip_head, View.GONE);
		}
	}

	/**
	 * Shows one child: its id, unlock codes, switches, name, avatar and entrance animations. Every
	 * caller passes list_child itself, so the parameter and the field are the same list.
	 */
	private void setDataView(ArrayList<ChildsData> list_child_vaule,
			int child_position) {
		System.out.println("================setDataView============");

		child_id = list_child_vaule.get(child_position).getChilds_id();

		FunctionUtil.writeSPstr(this, "chile_open_password",
				list_child_vaule.get(child_position).getValimsg_num());
		FunctionUtil.writeSPstr(this, "chile_open_screenlock",
				list_child_vaule.get(child_position).getScreenlock());

		System.out.println("=====切换===孩子名称======"
				+ list_child_vaule.get(child_position).getChilds_nick_name());
		System.out.println("=====切换===解锁密码======");
		System.out.println("=====切换===解屏密码======");
		text_time_mar.setText(""
				+ list_child.get(child_position).getMainpage_time());

		layout_ban_network.setClickable(true);
		layout_alarm_clock.setClickable(true);
		layout_eye_protection.setClickable(true);
		layout_eye_protect.setClickable(true);

		initban_network = list_child_vaule.get(child_position)
				.getChilds_status();
		// The control switch counts only "0" as off; any other value, including an empty one, is
		// shown as "under control".
		if ("0".equals(initban_network)) {
			text_state.setText("未管控");
			image_ban_network.setBackgroundResource(R.drawable.switsh_off);

			setBtnSta(text_yjsp, R.drawable.mainpage_yjsp_off, "一键管控 : 关",
					R.color.mainpage_text);

			for (int i = 0; i < list_clock.size(); i++) {
				if ("1".equals(list_clock.get(i).getClock_state())) {
					break;
				}
			}
		} else {
			text_state.setText("管控中");
			image_ban_network.setBackgroundResource(R.drawable.switsh_on);
			setBtnSta(text_yjsp, R.drawable.mainpage_yjsp_on, "一键管控 : 开",
					R.color.main_bottom_btn_text02);

		}

		init_eye_protect = list_child_vaule.get(child_position)
				.getChilds_eye_enable();
		// Eye protection and the family phone use the opposite rule: only "1" counts as on.
		if ("1".equals(init_eye_protect)) {
			image_eye_protect.setBackgroundResource(R.drawable.switsh_on);
			setBtnSta(text_slbh, R.drawable.mainpage_slbh_on, "视力保护 : 开",
					R.color.main_bottom_btn_text02);
		} else {
			image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
			setBtnSta(text_slbh, R.drawable.mainpage_slbh_off, "视力保护 : 关",
					R.color.mainpage_text);
		}

		init_family_phone = list_child_vaule.get(child_position)
				.getChilds_familynumber_switch();
		if ("1".equals(init_family_phone)) {
			setBtnSta(text_phone, R.drawable.mainpage_phone, "亲情电话 : 开",
					R.color.main_bottom_btn_text02);
		} else {
			setBtnSta(text_phone, R.drawable.mainpage_phone, "亲情电话 : 关",
					R.color.mainpage_text);
		}

		text_baby_name.setText(list_child_vaule.get(child_position)
				.getChilds_nick_name());

		// The avatar is loaded on the handler, which reads list_child at the static
		// child_position.
		if (list_child.size() != 0) {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		}

		text_point.setText("          ");
		text_point.setTextSize(20f);

		// Both slide animations restart on every switch of child, so changing children replays the
		// slide-in.
		startAnim(image_vip_head, animation_pic);
		startAnim(text_ziliao, animation_pic);
		startAnim(layout_anim, animation_layout);
		setState(true);
	}

	/**
	 * When isVip is "0", the membership banner always shows. For any other isVip value, it is
	 * hidden when no free uses remain. For example, isVip "1" with surplusnumber "0" hides
	 * layout_vip, while surplusnumber "3" shows it with the index title.
	 */
	private void
			setSurplusnumber(String channel) {
		String isVip = FunctionUtil
				.readSPstr(this, "parents_isvip");
		String surplusnumber = FunctionUtil.readSPstr(this,
				"parents_isvip_surplusnumber");

		String TodayTime = FunctionUtil
				.readSPstr(this, "parents_today");
		String expiredtype = FunctionUtil.readSPstr(this,
				"parents_isvip_expiredtype");
		String index_title = FunctionUtil.readSPstr(this,
				"parents_isvip_index_title");
		String tips_tile = FunctionUtil.readSPstr(this,
				"parents_isvip_tips_tile");

		if ("0".equals(isVip)) {
			isShowVipView(channel);
			text_top_vip_tx.setText(index_title);
			setVipWarm(TodayTime, isVip, tips_tile, expiredtype, surplusnumber);

		} else if ("1".equals(isVip)) {

			if ("0".equals(surplusnumber)) {
				findViewById(R.id.layout_vip).setVisibility(View.GONE);

			} else {
				isShowVipView(channel);
				text_top_vip_tx.setText(index_title);
				setVipWarm(TodayTime, isVip, tips_tile, expiredtype,
						surplusnumber);
			}
		} else {
			if ("0".equals(surplusnumber)) {
				findViewById(R.id.layout_vip).setVisibility(View.GONE);

			} else {
				isShowVipView(channel);
				text_top_vip_tx.setText(index_title);
				setVipWarm(TodayTime, isVip, tips_tile, expiredtype,
						surplusnumber);
			}
		}
	}

	/**
	 * Channel "1" hides both membership panels even on paths that decided to show them.
	 */
	private void isShowVipView(String channel) {
		if ("1".equals(channel)) {
			findViewById(R.id.layout_vip).setVisibility(View.GONE);
			findViewById(R.id.layout_mode_kthy).setVisibility(View.GONE);
		} else {
			findViewById(R.id.layout_vip).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_mode_kthy).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the membership reminder at most once per day, and only after the first-launch guide.
	 * If parents_today holds yesterday's getSySTime string, today's string is saved and the dialog
	 * opens; a second parse on the same day finds them equal and skips it.
	 */
	private void setVipWarm(String TodayTime, String isVip,
			String tips_tile, String expiredtype, String surplusnumber) {
		if ("1".equals(FunctionUtil.readSPstr(this, "first"))) {

			String today = FunctionUtil.getSySTime();
			if (!today.equals(TodayTime)) {
				FunctionUtil.writeSPstr(this,
						"parents_today", today);
				startActivity(new Intent(this, VipWarmDialogActivity.class)
						.putExtra("parents_isvip", isVip).putExtra(
								"parents_isvip_tips_tile", tips_tile).putExtra(
								"parents_isvip_surplusnumber", surplusnumber)
						.putExtra("parents_isvip_expiredtype", expiredtype));
			}
		}
	}

	/**
	 * Resets the screen to the no-child state: both switches off, a placeholder name, 0%, the
	 * default head image and binding prompts.
	 */
	private void setNullDataView() {
		image_ban_network.setBackgroundResource(R.drawable.switsh_off);
		setBtnSta(text_yjsp, R.drawable.mainpage_yjsp_off, "一键管控 : 关",
				R.color.mainpage_text);

		image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
		setBtnSta(text_slbh, R.drawable.mainpage_slbh_off, "视力保护 : 关",
				R.color.mainpage_text);

		text_baby_name.setText("暂无孩子");
		text_child_point.setText("0%");

		image_temp.setImageResource(R.drawable.mainpage_top_head);

		text_time_mar.setText("请点击右上角按钮绑定孩子手机");
		text_point.setText("请绑定孩子手机");
		text_point.setTextSize(20f);

	}

	/**
	 * Runs screen work on the main thread. Message 1 parses a reload and rebuilds the carousel.
	 * Message 2 loads the current child's avatar, falling back to the default head image on
	 * failure or cancel. Message 3 redraws the identity dialog. Any exception is only printed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 1) {
					System.out.println("---------Handle动态显示数据---------");
					pareStrLog(String.valueOf(msg.obj));
					initialize();
				} else if (msg.what == 2) {
					String pic_path = list_child.get(child_position)
							.getChilds_photo();

					System.out.println("======头像=====pic_path===========" + pic_path);
					mImageLoader.loadImage(pic_path,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									image_temp
											.setImageResource(R.drawable.mainpage_top_head);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									mImageLoader.displayImage(imageUri,
											image_temp);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									image_temp
											.setImageResource(R.drawable.mainpage_top_head);
								}
							});
				} else if (msg.what == 3) {
					// Marks the first option when isChoose_fq is true and the second otherwise,
					// then dismisses the dialog 500 ms later; the sleep runs on the thread
					// handling this message.
					if (isChoose_fq) {
						img_all.setBackgroundResource(R.drawable.clock_choose_on);
						img_all_t
								.setBackgroundResource(R.drawable.clock_choose_off);
					} else {
						img_all.setBackgroundResource(R.drawable.clock_choose_off);
						img_all_t
								.setBackgroundResource(R.drawable.clock_choose_on);
					}
					SystemClock.sleep(500);
					dialog.dismiss();
				}

			} catch (Exception e) {
				System.out.println("----------异常------Exception------"
						+ e.getMessage());
			}

		}

	};

	/**
	 * Each message adds 1 to progress, shows it as a score, and posts the next message after 1 ms.
	 * Starting from 0, this takes 100 messages before reaching progress_all and stopping.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			System.out.println("==========progress=============:" + progress);
			progress++;
			text_point.setText(progress + "分");
			if (progress >= progress_all) {
				mHandler.removeMessages(MSG_PROGRESS_UPDATE);
			} else {
				mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 1);
			}
		}
	};

	/**
	 * Returns true when at least one child exists. With none, it opens the add-child screen and
	 * returns false, so callers can both gate on it and redirect.
	 */
	private boolean haveNoChild() {
		if (list_child.size() == 0) {
			startActivity(new Intent(this, AddChildActivity.class));
			return false;
		} else
			return true;
	}

	private void setChildHeadGone() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				image_child_zhiying.setVisibility(View.GONE);
			}
		}, 3000);
	}

	/**
	 * Allows a feature only when a child exists and the network is up, and the parent is a member
	 * ("1" or "2") or the feature's parents_child_* flag is "1". A non-member without the flag
	 * gets the membership dialog and false.
	 */
	private boolean setShare(String configIsOpen, String name) {
		if (haveNoChild()) {
			if (NetworkCheck.isConnect(this)) {
				String isVip = FunctionUtil.readSPstr(this,
						"parents_isvip");
				if ("1".equals(isVip) || "2".equals(isVip)) {
					return true;
				} else {
					if (setIsOpen(configIsOpen)) {
						return true;
					} else {
						showAlerDeltDialog();
						return false;
					}
				}
			} else {
				Toast.makeText(this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				return false;
			}
		} else {
			return false;
		}

	}

	private boolean setIsOpen(String configIsOpen) {
		String isOpen = FunctionUtil.readSPstr(this, configIsOpen);
		return "1".equals(isOpen);
	}

	/**
	 * Confirming leads to the fee list request, whose reply opens the payment screen through the
	 * listingfess branch.
	 */
	public void showAlerDeltDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("此功能需要开通会员才可使用");

		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getPayMesList();

			}
		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		// Analytics events are logged before each gate, so taps are counted even when setShare
		// refuses them.
		switch (v.getId()) {

		case R.id.text_white_list:
			FunctionUtil.UmengonEvent(this, "whiteList_click");
			if (setShare("parents_child_Whitelist", "应用管理")) {
				String phone_type = list_child.get(child_position)
						.getChilds_phone_type();
				if ("1".equals(phone_type)) {
					getAPPWhiteList();
				} else {
					MyDialog.showHelpDialog(this, "温馨提示", "孩子设备为IOS系统，暂时不支持应用管理功能");
				}
			}
			break;
		case R.id.internet_img_me:
			System.out.println("=========list_child.size()=========="
					+ list_child.size());
			FunctionUtil.UmengonEvent(this, "addChild_navigation_click");
			startActivity(new Intent(this, AddChildActivity.class));
			break;
		// Steps back and wraps around: with 3 children at position 0, it goes to 2. It needs at
		// least 2 children.
		case R.id.image_left:
			if (list_child.size() > 1) {
				if (child_position == 0) {
					child_position = list_child.size() - 1;
					child_id = list_child.get(child_position).getChilds_id();
					setDataView(list_child, child_position);
				} else if (list_child.size() - 1 >= child_position) {

					child_position--;
					child_id = list_child.get(child_position).getChilds_id();
					setDataView(list_child, child_position);
				}
			}

			break;
		// Steps forward and wraps: with 3 children at position 2, it goes to 0. With 1 child or
		// none, neither inner condition holds, so nothing changes.
		case R.id.image_right:
			if (list_child.size() != 1) {
				if ((list_child.size() - 1) > child_position) {

					child_position++;
					child_id = list_child.get(child_position).getChilds_id();
					setDataView(list_child, child_position);
				} else if ((list_child.size() - 1) == child_position) {

					child_position = 0;
					child_id = list_child.get(child_position).getChilds_id();
					setDataView(list_child, child_position);
				}
			}
			break;

		case R.id.text_ziliao:
			FunctionUtil.UmengonEvent(this, "home_icon_click");
			if (haveNoChild()) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The child record is passed serialized, together with its position, to the child
				// detail screen.
				bundle.putSerializable("child_item", list_child.get(child_position));
				bundle.putInt("child_position", child_position);
				intent.setClass(MainpageInternetFirstActivity.this, ChildManageListItemActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.image_child_zhiying:
			image_child_zhiying.setVisibility(View.GONE);
			startActivity(new Intent(this, AddChildActivity.class));
			break;
		case R.id.image_menu:
			if (haveNoChild()) {
				showSpinWindow();
			}
			break;
		case R.id.layout_vip:
			FunctionUtil.UmengonEvent(this, "umeng_mainpage_open_vip_dialog");
			getPayMesList();
			break;
		case R.id.text_yjsp:
			FunctionUtil.UmengonEvent(this, "home_lock_click");
			// If eye protection is on, the user must confirm first, because turning on control
			// turns eye protection off. Otherwise the opposite of the current status is sent at
			// once.
			if (setShare("parents_child_controll", "一键管控")) {
				if ("1".equals(init_eye_protect)) {
					showEnableDialog("开启一键管控，视力保护将关闭，确定开启吗？", 1);
				} else {
					if ("0".equals(initban_network)) {
						setUpdatetype("1");
					} else {
						setUpdatetype("0");
					}
				}
			}
			break;
		case R.id.text_slbh:
			FunctionUtil.UmengonEvent(this, "home_eyeCare_click");
			if (setShare("parents_child_eyeProtect", "视力保护")) {

				// Opens the eye-protection time settings for a result under request code 1, which
				// onActivityResult uses to update the stored times.
				Intent intent = new Intent(this, EyeProSetTimeActivity.class);
				intent.putExtra("child_position", child_position);
				intent.putExtra("child_id", child_id);
				intent.putExtra("eye_enable", list_child.get(child_position)
						.getChilds_eye_enable());
				intent.putExtra("eye_up_time", list_child.get(child_position)
						.getChilds_eye_up_time());
				intent.putExtra("eye_down_time", list_child
						.get(child_position).getChilds_eye_down_time());
				intent.putExtra("initban_network", initban_network);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.text_jzswjh:
			FunctionUtil.UmengonEvent(this, "home_forbidPlan_click");
			if (setShare("parents_child_childclock", "禁止上网计划"))
				startActivity(new Intent(this, InternetClockActivity.class).putExtra("child_id", child_id));
			break;

		case R.id.text_love_trail:
			FunctionUtil.UmengonEvent(this, "loveTrack_click");
			if (setShare("parents_child_orbitlove", "爱的轨迹")) {
				String avatar = list_child.get(child_position).getChilds_photo();
				String phone_type = list_child.get(child_position)
						.getChilds_phone_type();
				startActivity(new Intent(this, LoveTrailActivity.class)
						.putExtra("avatar", avatar).putExtra("child_id",
								child_id).putExtra("phone_type", phone_type));
			}
			break;
		case R.id.text_make_subject:
			FunctionUtil.UmengonEvent(this, "studyer_click");
				if (setShare("parents_child_studiedbear", "学习宝")) {

					// The study screen reads the ban window, times and score from preferences, so
					// they are written for the current child before it starts.
					FunctionUtil.writeSPstr(this, "today_ban_begin",
							list_child.get(child_position)
									.getChilds_today_ban_begin());
					FunctionUtil
							.writeSPstr(this, "today_ban_end", list_child
									.get(child_position).getChilds_today_ban_end());
					FunctionUtil.writeSPstr(this, "times",
							list_child.get(child_position).getChilds_times());
					FunctionUtil.writeSPstr(this, "score_num",
							list_child.get(child_position).getChilds_score_num());

					startActivity(new Intent(this, StudySubjectActivity.class)
							.putExtra("child_id", child_id).putExtra(
									"child_name",
									list_child.get(child_position)
											.getChilds_nick_name()));
				}

			break;
		case R.id.text_vip:
			FunctionUtil.UmengonEvent(this, "umeng_mainpage_open_vip");
			getPayMesList();
			break;
		case R.id.text_help:
			FunctionUtil.UmengonEvent(this, "config_help_click");
			// Without children, help opens with child_id "0"; otherwise it receives the child's
			// id, phone type and token.
			if (list_child.size() == 0)
				startActivity(new Intent(this, ChildHelpActivity.class).putExtra(
						"child_id", "0"));
			else {
				String phone_type = list_child.get(child_position)
						.getChilds_phone_type();
				startActivity(new Intent(this, ChildHelpActivity.class)
						.putExtra("child_id", child_id).putExtra("phone_type",
								phone_type).putExtra("child_token",
										list_child.get(child_position).getChilds_token()));
			}
			break;

		case R.id.text_address:
			FunctionUtil.UmengonEvent(this, "location_click");
			if (setShare("parents_child_places", "孩子位置")) {
				// "isMap" is reset to "0" before fetching; only while it is "1" are pushed type-7
				// locations forwarded to the map callback.
				FunctionUtil.writeSPstr(this, "isMap", "0");
				setAddress();
			}
			break;
		case R.id.text_safe_address:
			FunctionUtil.UmengonEvent(this, "safeArea_click");
			if (setShare("parents_child_safearea", "安全区域")) {
				getMapLocationList();
			}
			break;
		case R.id.text_menu_two_pic:
			FunctionUtil.UmengonEvent(this, "applicationrecord_click");
			if (setShare("parents_child_applicationrecord", "应用记录")) {
				String phone_type = list_child.get(child_position)
						.getChilds_phone_type();
				if ("1".equals(phone_type)) {
					getAPPUseList();
				} else {
					MyDialog.showHelpDialog(this, "温馨提示", "孩子设备为IOS系统，暂时不支持应用记录功能");
				}
			}
			break;

		case R.id.text_phone:
			FunctionUtil.UmengonEvent(this, "familyPhone_click");
			if (setShare("parents_child_familyphone", "亲情电话")) {
				String phone_type = list_child.get(child_position)
						.getChilds_phone_type();
				if ("1".equals(phone_type)) {
					getFamilyList();
				} else {
					MyDialog.showHelpDialog(this, "温馨提示", "孩子设备为IOS系统，暂时不支持亲情电话功能");
				}

			}
			break;
		case R.id.layout_item:
			FunctionUtil.UmengonEvent(this, "umeng_mainpage_activity_open");
			// Both banner actions use the first entry of mListItemstrAct, which a successful parse
			// has filled.
			getActivityMeg(mListItemstrAct.get(0).getId());
			break;
		case R.id.layout_cloce:
			FunctionUtil.UmengonEvent(this, "umeng_mainpage_activity_clock");
			// Saving the dismissed id hides this banner until the server lists an activity with a
			// different first id.
			FunctionUtil.writeSPstr(this, "function_new_activityid",
					mListItemstrAct.get(0).getId());
			findViewById(R.id.layout_activity).setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * The request goes out through IntentManager with the shared listener; its reply is handled by
	 * the findActivityId branch.
	 */
	private void getActivityMeg(String acid) {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {

			new IntentManager().getActivityMeg(this, acid, listener);
		}
	}

	/**
	 * layout_spiner_view is found in initialize, so the popup is sized to its anchor's current
	 * width and drops down beneath it.
	 */
	private void showSpinWindow() {
		mSpinerPopWindow.setWidth(layout_spiner_view.getWidth());
		mSpinerPopWindow.showAsDropDown(layout_spiner_view);
	}

	@Override
	public void onItemClick(int pos) {
	}

	/**
	 * Shows a loading dialog, then posts the child id; the requestDidSuccess override below routes
	 * this method path to pareStrUpdatetype, which opens the map.
	 */
	private void setAddress() {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);

		YFHttpRequest request = initRequestTransit(
				"business/parents/getPositionChild", false);
		request.addPostValue("childId", child_id);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	/**
	 * The confirm button with type 1 flips the control status the same way as the direct tap; any
	 * other type opens the eye-protection settings for result 1.
	 */
	public void showEnableDialog(String message, final int type) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定开启",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (type == 1) {
							if ("0".equals(initban_network)) {
								setUpdatetype("1");
							} else {
								setUpdatetype("0");
							}
						} else {
							Intent intent = new Intent(
									MainpageInternetFirstActivity.this,
									EyeProSetTimeActivity.class);
							intent.putExtra("child_position", child_position);
							intent.putExtra("child_id", child_id);
							intent.putExtra("eye_enable",
									list_child.get(child_position)
											.getChilds_eye_enable());
							intent.putExtra("eye_up_time",
									list_child.get(child_position)
											.getChilds_eye_up_time());
							intent.putExtra("eye_down_time",
									list_child.get(child_position)
											.getChilds_eye_down_time());
							startActivityForResult(intent, 1);
						}
					}
				});

		builder.setNegativeButton("暂不开启",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/**
	 * Banner lists filled by pareStrLog; they are null until a parse that contains returnCode 200
	 * has run.
	 */
	private ArrayList<ActivityItemMode> mListItemstrAct = null;
	private ArrayList<ActivityItemZBMode> mListItemstrActZB = null;

	/**
	 * Rebuilds the child avatar carousel from list_child and hides it when there are no children.
	 * It also finds the spinner anchor, so it must run before the menu popup is shown.
	 */
	private void initialize() {

		imageUrls.clear();
		infos.clear();

		layout_spiner_view = findViewById(R.id.layout_spiner_view);

		cycleViewPager = (MainTopCycleViewPager) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);

		if (list_child.size() == 0) {
			cycleViewPager.hide();
		} else {
			cycleViewPager.ishide();
			for (int i = 0; i < list_child.size(); i++) {
				imageUrls.add(list_child.get(i).getChilds_photo());
			}

			// 配置图片加载及显示选项（还有缓存有多种配置，可以看api或wiki）
			configImageLoader();

			for (int i = 0; i < imageUrls.size(); i++) {
				MainTopADInfo info = new MainTopADInfo();

				info.setUrl(imageUrls.get(i));
				info.setContent("图片-->" + i);
				infos.add(info);
			}
			// 先添加最后一个，再依次添加全部，最后添加第一个，用于循环滑动
			views.clear();
			if (infos.size() > 0) {
				views.add(MainTopViewFactory.getImageView(this,
						infos.get(infos.size() - 1).getUrl()));
				for (int i = 0; i < infos.size(); i++) {
					views.add(MainTopViewFactory.getImageView(this,
							infos.get(i).getUrl()));
				}
				views.add(MainTopViewFactory
						.getImageView(this, infos.get(0).getUrl()));
			}

			// 设置循环，在调用setData方法前调用
			cycleViewPager.setCycle(true);

			// Auto-scroll is turned off after setData, so pages change only when the user swipes;
			// the 2000 ms interval has no effect while wheel is off.
			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			// 设置轮播
			cycleViewPager.setWheel(false);

			// 设置轮播时间
			cycleViewPager.setTime(2000);

			// 设置圆点指示图标组居中显示
			cycleViewPager.setIndicatorCenter();
		}

	}

	/**
	 * Carousel callbacks: image taps are only logged, and page changes switch the displayed child.
	 */
	private MainTopCycleViewPager.ImageCycleViewListener mAdCycleViewListener = new MainTopCycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(MainTopADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				System.out.println("position-->" + info.getContent());
			}
		}

		// Acts only with 2 or more children and a page from 1 to the child count. Page 0 is the
		// padding copy and is ignored. The given child_position parameter is copied into the
		// static field of the same name before redrawing.
		@Override
		public void doworkActivity(int child_position, int page) {
			System.out.println("============孩子===child_position========="
					+ child_position);
			if (list_child.size() != 1) {
				if (page > list_child.size()) {

				} else {
					if (page == 0) {

					} else {
						System.out.println("============刷新界面=========");
						MainpageInternetFirstActivity.child_position = child_position;
						child_id = list_child
								.get(MainpageInternetFirstActivity.child_position)
								.getChilds_id();
						setDataView(list_child,
								MainpageInternetFirstActivity.child_position);
					}
				}
			}

		}

	};

	/**
	 * Every IntentManager call here checks the network first and otherwise only shows a toast;
	 * replies go to the shared listener.
	 */
	public void getPayMesList() {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getPayMesList(this, listener);
		}
	}

	private void getAPPWhiteList() {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getAPPWhiteList(this, child_id, listener);
		}
	}

	private void getMapLocationList() {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getMapLocationList(this, child_id, listener);
		}
	}

	/**
	 * Listener for IntentManager requests. Success closes the loading dialog and sends the reply
	 * to pareStrUpdatetype; failure closes it and shows a generic error toast.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {

		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========"
					+ method);
			System.out.println("====requestDidSuccess====result========"
					+ result);
			pareStrUpdatetype(method, result);
		}

		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();

			System.out.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);
			Toast.makeText(MainpageInternetFirstActivity.this, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		}

		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}
	};

	private void getAPPUseList() {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getAPPUseList(this, child_id, listener);
		}
	}

	private void getFamilyList() {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getFamilyList(this, child_id, listener);
		}
	}

	/**
	 * Sets the global ImageLoader defaults: stub, empty and failure images, memory and disk
	 * caching, MD5 file names and last-in-first-out loading, so the newest requested images load
	 * first.
	 */
	private void configImageLoader() {
		// 初始化ImageLoader
		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.internet_top_bg) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	private void setEyeProtect(String eye_enable_status) {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);

		YFHttpRequest request = initRequestTransit(
				"business/child/eyeprotect", false);
		request.addPostValue("childId", child_id);
		request.addPostValue("eye_enable", eye_enable_status);
		request.addPostValue("eye_up_time", list_child.get(child_position)
				.getChilds_eye_up_time());
		request.addPostValue("eye_down_time", list_child.get(child_position)
				.getChilds_eye_down_time());
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	/**
	 * Status "1" puts the child under control and "0" releases it. The reply is handled by the
	 * updatetype branch, which flips initban_network on success.
	 */
	private void setUpdatetype(String status) {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/child/updatetype",
				false);
		request.addPostValue("childid", child_id);
		request.addPostValue("status", status);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	/**
	 * 设置登陆接口
	 */
	private void setLogin() {

		// Logs in again with the stored credentials to reload all data. login_type "0" uses phone
		// and password, and "1" and "2" use the openid saved under their own keys. Any other value
		// sends nothing, and only the phone path checks the network.
		String phone = FunctionUtil.readSPstr(this, "user_name");
		String password = FunctionUtil.readSPstr(this, "user_password");

		String mac = FunctionUtil.readSPstr(this, "parents_token");
		String login_type = FunctionUtil.readSPstr(this, "function_login_type");

		System.out.println("============login_type============" + login_type);
		if ("0".equals(login_type)) {
			if (NetworkCheck.isConnect(this)) {
				setLoginPhone(phone, password, mac);
			} else {
				Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
			}

		} else if ("1".equals(login_type)) {
			String opneId = FunctionUtil
					.readSPstr(this, "function_openid_weixin");
			setLoginSDK(opneId, mac, login_type);
		} else if ("2".equals(login_type)) {
			String opneId = FunctionUtil.readSPstr(this, "function_openid_qq");
			setLoginSDK(opneId, mac, login_type);
		}

	}

	/**
	 * The password is not sent as stored: a fixed suffix is appended and the result is MD5 hashed.
	 * The same stored token is sent as both mac and token.
	 */
	private void setLoginPhone(String phone, String password, String mac) {
		YFHttpRequest request = initRequestTransit("business/parents/login",
				false);
		request.addPostValue("phone", phone);
		request.addPostValue("password",
				FunctionUtil.MD5(password
						+ "PASSWORD_SALT_PLACEHOLDER"));
		request.addPostValue("mac", mac);
		request.addPostValue("token", mac);
		request.addPostValue("phone_type", "1");
		request.addPostValue("islogin", "0");
		request.addPostValue("edition_number",
				FunctionUtil.getVersionName(this));
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();

	}

	/**
	 * Shows a loading dialog and sends the third-party openid along with the login type, so the
	 * server can tell the two identity providers apart.
	 */
	private void setLoginSDK(String openid, String mac, String login_type) {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit(
				"business/parents/oauthLogin", false);
		request.addPostValue("openid", openid);
		request.addPostValue("mac", mac);
		request.addPostValue("token", mac);
		request.addPostValue("phone_type", "1");
		request.addPostValue("login_type", login_type);
		request.addPostValue("edition_number",
				FunctionUtil.getVersionName(this));
		request.setRequestMethod("POST");
		request.asyncStart();
	}

	/**
	 * Asks for version info with type and device type "1"; no loading dialog is shown for this
	 * background check.
	 */
	private void getVisionData() {
		YFHttpRequest request = initRequestTransit("business/version/seleEdition", false);
		request.addPostValue("type", "1");
		request.addPostValue("device_type", "1");
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	/**
	 * Routes replies to requests made by this activity. Login replies are parsed directly while
	 * news is true, and after that go to handler message 1 so the carousel is rebuilt as well. The
	 * other listed feature paths go to pareStrUpdatetype.
	 */
	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out
				.println("====requestDidSuccess====method========" + method);
		System.out
				.println("====requestDidSuccess====result========" + result);
		if (method.equals("business/parents/login")
				|| method.equals("business/parents/oauthLogin")) {
			// 接收返回的结果,通知Handle去更新
			if (news) {
				pareStrLog(result);
			} else {
				Message msg = new Message();
				msg.obj = result;// 获得网络信息
				msg.what = 1;
				handler.sendMessage(msg);// 发送消息，交给Handle去更新界面
			}

		} else if (method.equals("business/child/updatetype")) {

			pareStrUpdatetype(method, result);
		} else if (method.equals("business/child/timecontrol")) {

			pareStrUpdatetype(method, result);
		} else if (method.equals("business/child/eyeprotect")) {

			pareStrUpdatetype(method, result);
		} else if (method.equals("business/parents/getPositionChild")) {

			pareStrUpdatetype(method, result);
		} else if (method.equals("business/version/seleEdition")) {

			pareStrUpdatetype(method, result);
		} else if (method.equals("business/childapplis/applistdata")) {

			pareStrUpdatetype(method, result);
		}
	}

	/**
	 * Every finished request closes any loading dialog still open.
	 */
	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFinished====method========" + method);
		System.out.println("====requestDidFinished====result========" + result);

	}

	/**
	 * On failure the loading dialog closes and a toast tells the user. For eye protection, the
	 * switch is redrawn from init_eye_protect, which only changes on success, so it returns to its
	 * previous look.
	 */
	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();

		System.out.println("====requestDidFailed====method========" + method);
		System.out.println("====requestDidFailed====result========" + result);

		if (method.equals("business/parents/login")
				|| method.equals("business/parents/oauthLogin")) {
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_LONG).show();
		} else if (method.equals("business/child/updatetype")) {

		} else if (method.equals("business/child/timecontrol")) {

		} else if (method.equals("business/child/eyeprotect")) {
			if ("1".equals(init_eye_protect)) {
				image_eye_protect.setBackgroundResource(R.drawable.switsh_on);
				setBtnSta(text_slbh, R.drawable.mainpage_slbh_on, "视力保护 : 开",
						R.color.main_bottom_btn_text02);
			} else {
				image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
				setBtnSta(text_slbh, R.drawable.mainpage_slbh_off, "视力保护 : 关",
						R.color.mainpage_text);
			}
			Toast.makeText(this, "视力保护开关失败，请重试", Toast.LENGTH_LONG).show();
		} else if (method.equals("business/parents/getPositionChild")) {
			Toast.makeText(this, "获取位置失败，请重试", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Handles the eye-protection settings result (request 1). The position comes back as a string
	 * and is parsed. An empty begin time means nothing changed; otherwise both times are written
	 * to that child's record.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("=======requestCode=====" + requestCode);
		switch (requestCode) {
		case 1:
			System.out
					.println("==================接收回调================================");
			System.out.println("--------resultCode-------:" + resultCode);
			System.out.println("--------RESULT_OK-------:" + -1);
			Bundle b = data.getExtras();
			int child_position = Integer
					.valueOf(b.getString("child_position"));
			String eye_pro_begin = b.getString("eye_pro_begin");
			String eye_pro_end = b.getString("eye_pro_end");
			if (!"".equals(eye_pro_begin)) {
				list_child.get(child_position)
						.setChilds_eye_up_time(eye_pro_begin);
				list_child.get(child_position).setChilds_eye_down_time(
						eye_pro_end);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isNowActivity = true;
		System.out.println("=======first===onResume()================"
				+ FunctionUtil.readSPstr(this, "first"));
		// Push screens open here only after the first launch, only when a push is pending and the
		// screen is allowed to open messages, and only for types "0" and "9".
		if ("1".equals(FunctionUtil.readSPstr(this, "first"))) {
			System.out
					.println("===################################=onResume()======FUNCTION_PUSH_ACTION_MESSAGE===="
							+ FunctionUtil.readSPstr(this,
									"function_push_action_message"));
			if ("1".equals(FunctionUtil.readSPstr(this,
					"function_push_action_message"))) {
				System.out
						.println("===1111=====FUNCTION_IS_OPEN_MESSAGE========"
								+ FunctionUtil.readSPstr(this,
										"function_is_open_message"));
				if ("1".equals(FunctionUtil.readSPstr(this,
						"function_is_open_message"))) {
					String types = FunctionUtil.readSPstr(this,
							"function_push_action_type");
					System.out.println("=======types===onResume()===========types====="
							+ types);
					if ("0".equals(types)) {
						startActivity(new Intent(this,
								MessagePushActivity.class).putExtra("type",types));
					} else if ("9".equals(types)) {
						startActivity(new Intent(this,
								MessagePushActivity.class).putExtra("type",types));
					}
				}
			}

		}

		// When the "child_contetx" flag is "1", another screen changed the children: the flag is
		// cleared and a reload starts. Otherwise the state block is redrawn for whether children
		// exist.
		String is_change = FunctionUtil.readSPstr(this, "child_contetx");
		System.out.println(is_change
				+ ":=======1111=======MainInternetActivity2=======onResume()================");
		if ("1".equals(is_change)) {
			System.out
					.println(is_change
							+ ":=======2222=======MainInternetActivity2=======onResume()================");
			FunctionUtil.writeSPstr(this, "child_contetx", "0");
			news = false;
			setLogin();
		} else if (list_child.size() == 0) {
			setState(false);
		} else {
			setState(true);
		}
		// Runs the reload that an offline notice postponed while the screen was paused.
		if (!isOnline) {
			isOnline = true;
			news = false;
			setLogin();
		} 
		System.out.println("==========onResume()========");
		setLockPic();
		FunctionUtil.UmengonResume(this, "MainpagesInternetActivity");
	}

	/**
	 * Clearing isNowActivity makes later offline notices wait for onResume instead of reloading in
	 * the background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		image_child_zhiying.setVisibility(View.GONE);
		isNowActivity = false;
		FunctionUtil.UmengonPause(this, "MainpagesInternetActivity");
	}

	/**
	 * Handles broadcast messages by type. 0 and 9 open the push screen when allowed. 7 forwards a
	 * location to the map callback when "isMap" is "1". 8 reloads now if the screen is resumed, or
	 * else defers through isOnline. 5 reloads, and 12 shows the fence alert text.
	 */
	@Override
	public void setMessage(int type_mes, String content) {
		System.out.println("=================setMessage(int type_mes)==============="+ type_mes);
		System.out.println("=================setMessage(String content)==============="+ content);
		if (type_mes == 0) {
			if ("1".equals(FunctionUtil.readSPstr(this,
					"function_is_open_message"))) {
				startActivity(new Intent(this, MessagePushActivity.class).putExtra(
						"type", "0"));
			}
		} else if (type_mes == 9) {// 活动
			if ("1".equals(FunctionUtil.readSPstr(this,
					"function_is_open_message"))) {
				startActivity(new Intent(
						this,
						MessagePushActivity.class).putExtra(
						"type", ""+type_mes));
			}
		} else if (type_mes == 7) {
			try {
				// A type-7 content must carry lat, lng, log_time, address and poi; if any is
				// missing, getString throws and the message is only printed.
				JSONObject json = new JSONObject(content);
				String lat = json.getString("lat");
				String lng = json.getString("lng");
				String log_time = json.getString("log_time");
				String address = json.getString("address");
				String address_poiss = json.getString("poi");
				if ("1".equals(FunctionUtil.readSPstr(this, "isMap"))) {
					if (gmAdrITF != null) {
						gmAdrITF.getMessageAdr(lat, lng, address, log_time,
								address_poiss);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (type_mes == 8) {// 孩子离线消息通知
			System.out
					.println("================孩子离线消息通知=================");
			if (isNowActivity) {
				System.out
						.println("================孩子离线消息通知=======11111==========");
				news = false;
				setLogin();
			} else {
				System.out
						.println("================孩子离线消息通知=======222222==========");
				isOnline = false;
			}

		} else if (type_mes == 5) {
			news = false;
			setLogin();
		} else if (type_mes == 12) {
			MyDialog.showHelpDialog(MainpageInternetFirstActivity.this,
					"电子围栏提示", content);
		}
	}

	private void startImageAnt(final ImageView image) {
		new Thread() {

			public void run() {
				while (true) {
					try {
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {

						public void run() {
							FunctionUtil.playHeartbeatAnimation(image);
						}
					});
				}
			};
		}.start();
	}

	/**
	 * Unregisters the receiver registered in initView and stops push screens from opening through
	 * the "function_is_open_message" flag.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(dr);
		FunctionUtil.writeSPstr(this, "function_is_open_message", "0");
	}

	/**
	 * Returns false without calling the superclass, so none of Activity's default key-down
	 * handling runs for any key on this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Saves the dialog and its two check images, then posts handler message 3 so the marks are
	 * redrawn and the dialog closed from the handler.
	 */
	@Override
	public void getParentValueAction(boolean isChoose_fq, boolean isChoose_mq,
			ParentsSFDialog dialog, ImageView img_all, ImageView img_all_t) {
		System.out.println("===========isChoose_fq============" + isChoose_fq);
		System.out.println("===========isChoose_mq============" + isChoose_mq);
		this.img_all = img_all;
		this.img_all_t = img_all_t;
		this.isChoose_fq = isChoose_fq;
		this.dialog = dialog;
		Message msg = new Message();
		msg.what = 3;
		handler.sendMessage(msg);
	}
}
