/*
 * Shows the parent's home screen for the currently selected child. It restores the last saved
 * login response, parses it into child and clock lists, and drives the header carousel, the
 * control switches and the score counter from those lists. Pull-to-refresh, a broadcast handled
 * through DealMessageReceiver, and a preference flag checked in onResume each re-send the login
 * request; the response returns through pareStrLog, either directly or through handler, which also
 * rebuilds the carousel. The control and eye-protection toggles post a request and flip their
 * local flag only when pareStrUpdatetype sees return code "200". list_child, list_clock,
 * child_position, initban_network and init_eye_protect are shared by the click handlers, the
 * parsers and the redraw methods.
 */
package com.norvirio.parentskeeper;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.lib.MainTopCycleViewPager;
import com.norvirio.parentskeeper.mode.ChildsData;
import com.norvirio.parentskeeper.mode.ClocksData;
import com.norvirio.parentskeeper.mode.MainTopADInfo;
import com.norvirio.parentskeeper.mode.ParentsData;
import com.norvirio.parentskeeper.refreshableview.RefreshableView;
import com.norvirio.parentskeeper.service.Download_Service;
import com.norvirio.parentskeeper.util.Consts;
import com.norvirio.parentskeeper.util.CustomDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MainTopViewFactory;
import com.norvirio.parentskeeper.util.RoundImageViewUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 */
public class MainInternetActivity2 extends BaseActivity implements
		DealMessageReceiver.GetMesageITF, RefreshableView.RefreshListener {
	/**
	 * Message code used only by mHandler for the score count-up: setState sends it once, and the
	 * handler re-sends it until progress reaches progress_all.
	 */
	private static final int MSG_PROGRESS_UPDATE = 0x110;

	/**
	 * ImageLoader配置参考通用配置中的ImageLoader配置
	 */
	private ImageLoader mImageLoader;

	/* 头部轮播 */
	private MainTopCycleViewPager cycleViewPager;
	/**
	 * Pages handed to the carousel. initialize pads them with a copy of the last image at the
	 * front and of the first at the end, so two children give four views.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * One entry per child photo, in list_child order, so a carousel page index is also a
	 * list_child index when doworkActivity uses it.
	 */
	private List<MainTopADInfo> infos = new ArrayList<MainTopADInfo>();
	/**
	 * Children's photo URLs, cleared and refilled from list_child by initialize.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();
	/* 轮播 */

	private String initban_network = "1";
	/**
	 * "1" means on and "0" means off. setDataView copies it from the selected child's eye_enable,
	 * a successful eye-protect response flips it, and onClick requests the opposite value.
	 * initban_network works the same way for the control switch.
	 */
	private String init_eye_protect = "1";
	private String eye_protect_type = "0";

	/**
	 * Holds the login response that onCreate reads from the "mainpage_mes" preference, so the
	 * screen can render before any network call.
	 */
	private String result = "";

	/**
	 * Starts empty so size checks work before any parse. A successful pareStrLog replaces it with
	 * a new list instead of appending.
	 */
	private ArrayList<ChildsData> list_child = new ArrayList<ChildsData>();
	/**
	 * Stays null until a parse succeeds. It holds the clocks of every child in one flat list, so
	 * the plan checks in setDataView and pareStrUpdatetype look at all children's clocks, not only
	 * the selected child's.
	 */
	private ArrayList<ClocksData> list_clock = null;
	/**
	 * Id of the child at child_position, set by setDataView and sent with the control,
	 * eye-protection and clock requests.
	 */
	private String child_id = "";

	/**
	 * 飞云朵动画
	 */
	private AnimationDrawable anim_wifi;

	private RelativeLayout relat_layout_top;
	private TextView text_binding;

	/**
	 * 探索值
	 */
	private TextView text_one, text_point, text_child_point;
	/**
	 * layout_health is shown whenever a child exists. layout_point is shown only when the binding
	 * flag is also "1".
	 */
	private RelativeLayout layout_health, layout_point;
	private View layout_health_line;

	/**
	 * 下拉刷新
	 */
	private RefreshableView mRefreshableView;

	/**
	 * 飞云朵图标
	 */
	private ImageView image_wifi;

	private ImageView image_ban_network, image_eye_protect;

	/**
	 * Hint image that haveNoChild shows when a child-dependent action is tapped with no children.
	 * It is hidden after 3 s, when tapped, or in onPause.
	 */
	private ImageView image_child_zhiying;

	// 头像
	private com.norvirio.parentskeeper.util.RoundImageView image_temp;

	private TextView text_baby_name, text_state, text_time, text_eye_protect;

	private RelativeLayout layout_ban_network, layout_eye_protect,
			layout_eye_protection, layout_alarm_clock;

	private ImageView internet_img_me;
	/**
	 * Index into list_child. It is reset to 0 after each successful parse and changed by carousel
	 * page selection.
	 */
	private int child_position = 0;// 当前要展示孩子的位置

	private String is_contral_type = "1";

	/**
	 * true until onResume's flag or the broadcast triggers a re-login; after that it is never set
	 * back. While false, every login response, including pull-to-refresh, goes through handler so
	 * the carousel is rebuilt as well.
	 */
	private boolean news = true;

	/**
	 * 探索值
	 */
	private int progress = 0;
	/**
	 * Target score taken from the child's exponential value in setState. The count-up stops once
	 * progress reaches it.
	 */
	private int progress_all = 100;

	/**
	 * Limits the version check to the first successful parse in this activity instance.
	 */
	private boolean is_fir = true;

	/**
	 * 下拉刷新后的回调
	 */
	Handler handler_refase = new Handler() {
		// Runs 2 s after a pull. It sends the login request and closes the refresh indicator at
		// once, without waiting for the response.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			setLogin();
			mRefreshableView.finishRefresh();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before pareStrLog because parsing writes into the views. pareStrLog
		// must run before initialize so the carousel sees the restored list_child.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_internet_2);
		initView();
		result = FunctionUtil.readSPstr(this, "mainpage_mes");
		pareStrLog(result);
		initialize();

		/**
		 * 新功能引导,如果不是第一次登录
		 */

		if (!"1".equals(FunctionUtil.readSPstr(this, "first"))) {
			// The flag is written before launching the guide, so the guide appears only while this
			// preference is not yet "1".
			FunctionUtil.writeSPstr(this, "first", "1");
			startActivity(new Intent(this, MainpageGuide.class));

		}

	}

	@Override
	public void onRefresh(RefreshableView view) {
		// The delay keeps the refresh indicator up for at least 2000 ms before handler_refase
		// re-logs in.
		handler_refase.sendEmptyMessageDelayed(1, 2000);
	}

	/**
	 * Registered by initReceiver during initView and unregistered in onDestroy.
	 */
	private DealMessageReceiver dr;

	/**
	 * Listens for the "com.parentskeeper.dealmessage" action. The receiver calls back setMessage
	 * through the GetMesageITF listener, which is attached right after registration.
	 */
	public void initReceiver() {
		// 实例化过滤器
		IntentFilter intentFilter = new IntentFilter();
		// 添加动作,有序广播用
		intentFilter.addAction("com.parentskeeper.dealmessage");
		// 接受广播更新界面
		dr = new DealMessageReceiver();
		// 注册广播
		this.registerReceiver(dr, intentFilter);
		dr.setGetMesageITFListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initReceiver, which onCreate always reaches through
		// initView.
		unregisterReceiver(dr);
	}

	/**
	 * Slides the avatar from 300 px above its place down to it. The single instance is reused and
	 * restarted each time setDataView draws a child.
	 */
	final TranslateAnimation animation = new TranslateAnimation(0, 0, -300, 0);

	private void initView() {
		// 位移动画设置

		animation.setDuration(1000);
		// A repeat count of 0 plays the slide once, so the REVERSE repeat mode set next has no
		// visible effect.
		animation.setRepeatCount(0);
		animation.setRepeatMode(Animation.REVERSE);

		RoundImageViewUtil rivu = new RoundImageViewUtil();
		// The loader returned here is the one setDataView uses to show the child's avatar.
		mImageLoader = rivu.initImageLoader(this, mImageLoader, "test");

		image_child_zhiying = (ImageView) findViewById(R.id.image_child_zhiying);

		image_wifi = (ImageView) findViewById(R.id.image_wifi);
		// The background of image_wifi must be an AnimationDrawable or this cast throws. It starts
		// playing immediately.
		anim_wifi = (AnimationDrawable) image_wifi.getBackground();
		starYunAnimation(anim_wifi);

		// Registering here means onDestroy can always unregister dr.
		initReceiver();

		image_temp = (com.norvirio.parentskeeper.util.RoundImageView) findViewById(R.id.image_temp);
		internet_img_me = (ImageView) findViewById(R.id.internet_img_me);
		text_baby_name = (TextView) findViewById(R.id.text_baby_name);
		text_state = (TextView) findViewById(R.id.text_state);
		text_time = (TextView) findViewById(R.id.text_time);
		text_one = (TextView) findViewById(R.id.text_one);
		text_point = (TextView) findViewById(R.id.text_point);

		text_child_point = (TextView) findViewById(R.id.text_child_point);

		text_eye_protect = (TextView) findViewById(R.id.text_eye_protect);

		image_ban_network = (ImageView) findViewById(R.id.image_ban_network);
		image_eye_protect = (ImageView) findViewById(R.id.image_eye_protect);
		layout_ban_network = (RelativeLayout) findViewById(R.id.layout_ban_network);
		layout_eye_protect = (RelativeLayout) findViewById(R.id.layout_eye_protect);
		layout_eye_protection = (RelativeLayout) findViewById(R.id.layout_eye_protection);
		layout_alarm_clock = (RelativeLayout) findViewById(R.id.layout_alarm_clock);

		relat_layout_top = (RelativeLayout) findViewById(R.id.relat_layout_top);
		text_binding = (TextView) findViewById(R.id.text_binding);

		layout_health = (RelativeLayout) findViewById(R.id.layout_health);
		layout_point = (RelativeLayout) findViewById(R.id.layout_point);

		layout_health_line = findViewById(R.id.layout_health_line);

		mRefreshableView = (RefreshableView) findViewById(R.id.refresh_root);
		mRefreshableView.setRefreshListener(this);

	}

	private void starYunAnimation(final AnimationDrawable anim) {
		anim.start();
	}

	private void stopYunAnimation(final AnimationDrawable anim) {
		anim.stop();
	}

	/**
	 * 状态设置
	 * 
	 * @param isHave
	 */
	private void setState(boolean isHave) {
		// true means at least one child exists. In that case it reads
		// list_child.get(child_position) when the binding flag is "1", so the list must be
		// non-empty and the index valid; onResume checks the size before passing true.
		if (isHave) {
			relat_layout_top.setBackgroundResource(R.color.white);
			layout_health.setVisibility(View.VISIBLE);
			layout_health_line.setVisibility(View.VISIBLE);
			// Binding flag "1" shows the score row and restarts the count-up. Any other value
			// shows the protecting label instead of a score.
			if ("1".equals(FunctionUtil.readSPstr(this, "mainpage_binding"))) {
				text_binding.setText("已绑定'熊宝路由'，点击解绑");
				/**
				 * 是否绑定了路由器
				 */
				text_one.setVisibility(View.VISIBLE);
				layout_health_line.setVisibility(View.VISIBLE);
				layout_point.setVisibility(View.VISIBLE);
				text_child_point.setText(list_child.get(child_position)
						.getPercentage() + "%");
				progress = 0;
				// Integer.parseInt throws NumberFormatException if exponential is not a whole
				// number. For example, "85" makes the counter run from 1分 to 85分.
				progress_all = Integer.parseInt(list_child.get(child_position)
						.getExponential());
				// progress was just reset to 0, so each call restarts the count from the
				// beginning.
				mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
				text_point.setTextSize(35);
			} else {
				text_binding.setText("您现在通过'熊宝路由'上网，点击绑定");

				layout_point.setVisibility(View.GONE);
				text_one.setVisibility(View.GONE);
				text_point.setText("防护中");
				text_point.setTextSize(20);
			}
		} else {
			layout_health.setVisibility(View.GONE);
			text_one.setVisibility(View.GONE);
			layout_point.setVisibility(View.GONE);
			text_point.setText("请添加孩子");
			text_point.setTextSize(20);
			relat_layout_top
					.setBackgroundResource(R.color.main_bottom_btn_text02);
		}
	}

	/**
	 * 子控件操作回调
	 * 
	 */
	private void pareStrUpdatetype(String method, String result) {
		// A cheap substring test comes before parsing. Local state changes only on returnCode
		// "200"; any other code shows the server's desc in a toast. Each branch flips the current
		// flag instead of applying the requested value, so it assumes the state has not changed
		// since the request was sent.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				// getString throws JSONException when a key is missing; that exception is caught
				// below and only printed.
				if ("200".equals(json.getString("returnCode"))) {
					// 如果返回成功状态
					if (method.equals("business/child/updatetype")) {
						// 管控
						System.out.println("-----------家长控制管控----------------");
						System.out.println("----getChilds_today_ban_status---"
								+ list_child.get(child_position)
										.getChilds_today_ban_status());

						// Any value other than "0" counts as controlled, so success here means
						// control was lifted and the flag becomes "0".
						if (!"0".equals(initban_network)) {
							// 如果管控中,将布局变为未管控
							initban_network = "0";
							text_state.setText("未管控");
							image_ban_network
									.setBackgroundResource(R.drawable.switsh_off);
							// 今日控制内容展示

							boolean is_plan = false;
							// Shows the plan line when any clock in list_clock has state "1",
							// whichever child it belongs to.
							for (int i = 0; i < list_clock.size(); i++) {
								if ("1".equals(list_clock.get(i)
										.getClock_state())) {
									is_plan = true;
									break;
								}
							}

							if (is_plan) {
								text_time.setVisibility(View.VISIBLE);
								text_time.setText("已开启  禁止上网计划");
							} else {
								text_time.setVisibility(View.GONE);
							}

							Toast.makeText(this, "解除管控成功", 1).show();
						} else {
							// 如果未管控,将布局变为管控中
							initban_network = "1";
							text_state.setText("管控中");

							image_ban_network
									.setBackgroundResource(R.drawable.switsh_on);
							// Saves a timestamped label to preferences so setDataView can show it
							// when this child is redrawn in the controlled state.
							String close_time_temp = FunctionUtil
									.getSyatemTimeZSF() + " 开启一键管控";
							System.out.println("-----系统时间---"
									+ "close_time_temp---" + close_time_temp);
							FunctionUtil.writeSPstr(this,
									"function_close_time", close_time_temp);

							text_time.setVisibility(View.VISIBLE);
							text_time.setText(FunctionUtil.readSPstr(this,
									"function_close_time"));
							Toast.makeText(this, "管控成功", 1).show();
						}
						// Keeps the model in step, so switching away in the carousel and back
						// redraws the new state.
						list_child.get(child_position).setChilds_status(
								initban_network);
					} else if (method.equals("business/child/timecontrol")) {

					} else if (method.equals("business/child/eyeprotect")) {
						// 视力保护
						System.out.println("-----------视力保护----------------");

						// Flips from the current value, mirroring the request onClick made with
						// the opposite of init_eye_protect.
						if ("0".equals(init_eye_protect)) {
							// 如果视力保护关闭,将开关变为开启
							init_eye_protect = "1";
							image_eye_protect
									.setBackgroundResource(R.drawable.switsh_on);
						} else {
							// 如果视力保护开启,将开关变为关闭
							init_eye_protect = "0";
							image_eye_protect
									.setBackgroundResource(R.drawable.switsh_off);
						}

						// Writes the flipped value back so setDataView shows it on later redraws.
						list_child.get(child_position).setChilds_eye_enable(
								init_eye_protect);

					}

				} else {
					// 如果返回失败状态
					Toast.makeText(this, desc, 1).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Reached when the response lacks any of returnCode, data or desc.
			Toast.makeText(this, "暂无数据", 1).show();
		}
	}

	/**
	 * 解析返回值
	 * 
	 * @param result
	 */
	private void pareStrLog(String result) {
		// Non-200 responses are ignored without a message. A JSONException after the lists were
		// replaced leaves them holding only the children parsed so far, and skips the redraw and
		// the version check.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					// New lists are created only on success, so a failed response keeps the
					// previous children and clocks.
					list_child = new ArrayList<ChildsData>();
					list_clock = new ArrayList<ClocksData>();

					JSONObject json_data = json.getJSONObject("data");
					String uesr_id = json_data.getString("id");
					String ver_num = json_data.getString("editionNo");
					String ver_url = json_data.getString("renew");
					String renewsize = json_data.getString("renewsize");
					String introduction = json_data.getString("introduction");

					ParentsData psd = new ParentsData();
					psd.setParents_id(uesr_id);
					psd.setParents_nick_name(json_data.getString("nick_name"));
					psd.setParents_phone(json_data.getString("phone"));
					psd.setParents_password(json_data.getString("password"));
					psd.setParents_photo(json_data.getString("photo"));
					// 获取版本号:更新用
					psd.setParents_editionNo(ver_num);
					psd.setParents_renew(ver_url);
					psd.setParents_renewsize(renewsize);
					psd.setParents_introduction(introduction);

					// These preferences are read later by changeVer and downloadAPK.
					FunctionUtil.writeSPstr(this, "user_id", uesr_id);
					FunctionUtil.writeSPstr(this, "version_num", ver_num);
					FunctionUtil.writeSPstr(this, "version_url", ver_url);
					FunctionUtil.writeSPstr(this, "version_size", renewsize);
					FunctionUtil.writeSPstr(this, "function_introduce",
							introduction);

					// Each child's child_clock array is appended to the single list_clock, so
					// clocks from all children are mixed together.
					JSONArray json_chlid_arr = json_data.getJSONArray("child");
					for (int i = 0; i < json_chlid_arr.length(); i++) {
						ChildsData csd = new ChildsData();
						csd.setChilds_nick_name(json_chlid_arr.getJSONObject(i)
								.getString("nick_name"));// 孩子昵称
						csd.setChilds_photo(json_chlid_arr.getJSONObject(i)
								.getString("photo"));// 孩子头像
						csd.setChilds_age(json_chlid_arr.getJSONObject(i)
								.getString("age"));// 年龄
						csd.setChilds_sex(json_chlid_arr.getJSONObject(i)
								.getString("sex"));// 性别
						csd.setChilds_status(json_chlid_arr.getJSONObject(i)
								.getString("status"));// 是否开启禁止上网状态0：关闭，1：开启
						csd.setChilds_today_ban_begin(json_chlid_arr
								.getJSONObject(i)
								.getString("today_ban_begin"));// 今日禁止上网开始时间
						csd.setChilds_today_ban_status(json_chlid_arr
								.getJSONObject(i).getString("today_ban_status"));// 今日状态（0不禁止时间，1禁止上网时间)
						csd.setChilds_today_ban_end(json_chlid_arr
								.getJSONObject(i).getString("today_ban_end"));// 今日禁止上网结束时间
						csd.setChilds_eye_enable(json_chlid_arr
								.getJSONObject(i).getString("eye_enable"));// 视力保护是否开启，0关闭，1开启
						csd.setChilds_eye_up_time(json_chlid_arr
								.getJSONObject(i).getString("eye_up_time"));// 视力保护开始时间
						csd.setChilds_eye_down_time(json_chlid_arr
								.getJSONObject(i).getString("eye_down_time"));// 视力保护结束时间
						csd.setChilds_id(json_chlid_arr.getJSONObject(i)
								.getString("id"));// id,孩子id
						csd.setChilds_gname(json_chlid_arr.getJSONObject(i)
								.getString("gname"));// 孩子注册wifi名称
						csd.setPercentage(json_chlid_arr.getJSONObject(i)
								.getString("percentage"));
						csd.setExponential(json_chlid_arr.getJSONObject(i)
								.getString("exponential"));
						csd.setChilds_healthAnalyze(json_chlid_arr
								.getJSONObject(i).getString("healthAnalyze"));

						list_child.add(csd);

						// 解析禁止上网计划
						JSONArray json_clock_arr = json_chlid_arr
								.getJSONObject(i).getJSONArray("child_clock");
						for (int j = 0; j < json_clock_arr.length(); j++) {
							ClocksData ckd = new ClocksData();
							ckd.setClock_child_id(json_clock_arr
									.getJSONObject(j).getString("child_id"));// 孩子id
							ckd.setClock_clock_name(json_clock_arr
									.getJSONObject(j).getString("clock_name"));// 闹钟名称
							ckd.setClock_begintime(json_clock_arr
									.getJSONObject(j).getString("begintime"));// 闹钟开始时间
							ckd.setClock_endtime(json_clock_arr
									.getJSONObject(j).getString("endtime"));// 闹钟结束时间
							ckd.setClock_mon(json_clock_arr.getJSONObject(j)
									.getString("mon"));// 星期一 0不禁止，1禁止
							ckd.setClock_tues(json_clock_arr.getJSONObject(j)
									.getString("tues"));// 星期二 0不禁止，1禁止
							ckd.setClock_wed(json_clock_arr.getJSONObject(j)
									.getString("wed"));// 星期三 0不禁止，1禁止
							ckd.setClock_thur(json_clock_arr.getJSONObject(j)
									.getString("thur"));// 星期四 0不禁止，1禁止
							ckd.setClock_fri(json_clock_arr.getJSONObject(j)
									.getString("fri"));// 星期五 0不禁止，1禁止
							ckd.setClock_sat(json_clock_arr.getJSONObject(j)
									.getString("sat"));// 星期六 0不禁止，1禁止
							ckd.setClock_sun(json_clock_arr.getJSONObject(j)
									.getString("sun"));// 星期日 0不禁止，1禁止
							ckd.setClock_id(json_clock_arr.getJSONObject(j)
									.getString("id"));// 闹钟id
							ckd.setClock_state(json_clock_arr.getJSONObject(j)
									.getString("state"));// 闹钟状态 0 关闭，1开启
							list_clock.add(ckd);
						}

					}
					System.out.println("===========list_child.size()===========>>"
							+ list_child.size());
					// An empty child array switches to the no-child layout.
					if (list_child.size() == 0) {
						// 没有绑定孩子，有无提示
						System.out.println("===========没有绑定孩子===========>>");
						setNullDataView();
					} else {
						// 有绑定孩子，展示数据
						System.out.println("===========已有绑定孩子===========>>");
						System.out.println("===========list_clock===========>>"
								+ list_clock);

						// After every parse the first child is shown, so a refresh returns the
						// selection to index 0 even if the carousel was on another page.
						child_position = 0;
						setDataView(list_child, 0);
					}

					// Runs on the first successful parse, whether that came from the saved
					// response in onCreate or from a login.
					if (is_fir) {
						changeVer();
						is_fir = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(this, "暂无数据", 1).show();
		}

	}

	/**
	 * 升级
	 */
	private void changeVer() {
		// Compares the installed version name with the server's editionNo as plain strings, so any
		// difference prompts. For example, "1.2" against "1.2.0" prompts even though they may mean
		// the same version.
		System.out.println("---------判断是否需要升级-----本地------"
				+ FunctionUtil.getVersionName(this));
		System.out.println("---------判断是否需要升级-----网络------"
				+ FunctionUtil.readSPstr(this, "version_num"));
		if (!FunctionUtil.getVersionName(this).equals(
				FunctionUtil.readSPstr(this, "version_num"))) {
			showAlertDialog();
		}
	}

	/**
	 * The positive button dismisses the dialog and starts downloadAPK; the negative button only
	 * dismisses it.
	 */
	public void showAlertDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("亲，有新的版本，需要升级吗？");
		builder.setPositiveButton("马上升级",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						downloadAPK();
					}
				});
		builder.setNegativeButton("暂不升级",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void downloadAPK() {
		// Creates the download directory before the service is started.
		FunctionUtil.createFile(Consts.APK_SDCARK_PATH);
		String url = FunctionUtil.readSPstr(this, "version_url");
		String size = FunctionUtil.readSPstr(this, "version_size");
		// The APK file name is derived from the saved download URL.
		String apkname = FunctionUtil.getFileName(url);
		System.out.println("========app升级=======url============" + url);
		System.out.println("========app升级=======size============" + size);
		System.out.println("========app升级=======apkname============" + apkname);
		// Download_Service receives the URL, file name, size and a display name as extras.
		startService(new Intent(this, Download_Service.class)
				.putExtra("url", url).putExtra("apkfileName", apkname)
				.putExtra("size", size).putExtra("apkname", "爱熊宝"));
		Toast.makeText(this, "亲，正在升级爱熊宝", 1).show();
	}

	/**
	 * 设置已有孩子界面数据
	 * 
	 * @param list_child_vaule
	 */
	private void setDataView(ArrayList<ChildsData> list_child_vaule,
			int child_position) {

		// The child_position parameter shadows the field. Both callers keep the two equal, and the
		// index must be valid for list_child_vaule.
		child_id = list_child_vaule.get(child_position).getChilds_id();
		System.out
				.println("================目前孩子ID==========" + child_id);

		// Re-enables the child-dependent tap targets now that a child is shown.
		layout_ban_network.setClickable(true);
		layout_alarm_clock.setClickable(true);
		layout_eye_protection.setClickable(true);
		layout_eye_protect.setClickable(true);

		// 一键管控
		initban_network = list_child_vaule.get(child_position)
				.getChilds_status();
		// Only "0" counts as not controlled; any other status is drawn as controlled.
		if ("0".equals(initban_network)) {
			// 未管控状态
			text_state.setText("未管控");
			image_ban_network.setBackgroundResource(R.drawable.switsh_off);
			// 今日控制内容展示
			boolean is_plan = false;
			for (int i = 0; i < list_clock.size(); i++) {
				if ("1".equals(list_clock.get(i).getClock_state())) {
					is_plan = true;
					break;
				}
			}

			if (is_plan) {
				text_time.setVisibility(View.VISIBLE);
				text_time.setText("已开启  禁止上网计划");
			} else {
				text_time.setVisibility(View.GONE);
			}
		} else {
			// 管控中状态
			text_state.setText("管控中");
			image_ban_network.setBackgroundResource(R.drawable.switsh_on);

			text_time.setVisibility(View.VISIBLE);
			// Shows the label saved when control was last switched on in pareStrUpdatetype.
			text_time.setText(FunctionUtil.readSPstr(this,
					"function_close_time"));
		}

		// 视力保护
		init_eye_protect = list_child_vaule.get(child_position)
				.getChilds_eye_enable();
		// Only "1" draws the switch as on; any other value draws it off.
		if ("1".equals(init_eye_protect)) {
			image_eye_protect.setBackgroundResource(R.drawable.switsh_on);
		} else {
			image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
		}

		text_baby_name.setText(list_child_vaule.get(child_position)
				.getChilds_nick_name());
		// Checks the field list_child, while the rest of the method reads the parameter list.
		if (list_child.size() != 0) {
			String pic_path = list_child_vaule.get(child_position)
					.getChilds_photo();
			// 修改后的框架loder使用
			mImageLoader.displayImage(pic_path, image_temp);

		}

		// Replays the slide-in each time a child is drawn.
		image_temp.setAnimation(animation);
		animation.startNow();

		// setState re-reads the binding flag and restarts the score count-up for the newly
		// selected child.
		setState(true);
	}

	/**
	 * 设置没有孩子界面数据
	 */
	private void setNullDataView() {

		// Resets the switches, name, score and avatar to the empty state before hiding the
		// child-only rows.
		image_ban_network.setBackgroundResource(R.drawable.switsh_off);
		image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
		text_baby_name.setText("暂无孩子");
		text_child_point.setText("0%");
		image_temp.setImageResource(R.drawable.mainpage_top_head);
		text_time.setVisibility(View.GONE);

		setState(false);
	}

	/**
	 * Returns true when list_child has at least one child, so callers go ahead only then. With no
	 * children it returns false and shows the add-child hint for 3 s.
	 */
	private boolean haveNoChild() {
		boolean flag = true;
		if (list_child.size() == 0) {
			flag = false;
			image_child_zhiying.setVisibility(View.VISIBLE);
			setChildHeadGone();
		}
		return flag;
	}

	private void setChildHeadGone() {
		// The posted hide runs after 3000 ms even if the hint was already hidden by a tap, which
		// changes nothing.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				image_child_zhiying.setVisibility(View.GONE);
			}
		}, 3000);
	}

	@Override
	public void onClick(View v) {
		// Child-dependent actions are guarded by haveNoChild, and the request-sending ones also by
		// a network check. Each toggle requests the opposite of its current flag.
		switch (v.getId()) {
		case R.id.layout_eye_protection:
			// 进入视力保护设置
			if (haveNoChild()) {

				if (NetworkCheck.isConnect(this)) {
					Intent intent = new Intent(this,
							EyeProSetTimeActivity.class);
					intent.putExtra("child_position", child_position);
					intent.putExtra("child_id", child_id);
					intent.putExtra("eye_enable", list_child
							.get(child_position).getChilds_eye_enable());
					intent.putExtra("eye_up_time", list_child
							.get(child_position).getChilds_eye_up_time());
					intent.putExtra("eye_down_time", list_child
							.get(child_position).getChilds_eye_down_time());
					// Request code 1 is the one onActivityResult handles, to receive the edited
					// eye-protection times.
					startActivityForResult(intent, 1);
				} else {
					Toast.makeText(MainInternetActivity2.this, "网络不通，请检查网络后重试",
							1).show();
				}

			}
			break;
		case R.id.layout_ban_network:
			// 一键管控
			if (haveNoChild()) {
				if (NetworkCheck.isConnect(this)) {
					// "0" requests "1"; any other value requests "0".
					if ("0".equals(initban_network)) {
						// 如果未管控,请求开启管控
						setUpdatetype("1");
					} else {
						// 如果管控中,请求解除管控
						setUpdatetype("0");
					}
				} else {
					Toast.makeText(MainInternetActivity2.this, "网络不通，请检查网络后重试",
							1).show();
				}
			}
			break;
		case R.id.layout_alarm_clock:
			if (haveNoChild()) {

				if (NetworkCheck.isConnect(this)) {
					startActivity(new Intent(this, InternetClockActivity.class)
							.putExtra("child_id", child_id));
				} else {
					Toast.makeText(MainInternetActivity2.this, "网络不通，请检查网络后重试",
							1).show();
				}
			}
			break;
		case R.id.internet_img_me:
			startActivity(new Intent(this, AddChildStateActivity.class));
			break;
		case R.id.text_ziliao:
			if (haveNoChild()) {
				Intent intent = new Intent();
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("child_item",
						list_child.get(child_position));
				intent.setClass(this, ChildManageListItemActivity.class);
				intent.putExtras(bundle2);
				startActivityForResult(intent, 3);
			}
			break;
		case R.id.layout_eye_protect:
			// 视力保护
			if (haveNoChild()) {

				if (NetworkCheck.isConnect(this)) {
					if ("0".equals(init_eye_protect)) {
						// 如果视力保护关闭,请求开启
						setEyeProtect("1");
					} else {
						// 如果视力保护开启,请求关闭
						setEyeProtect("0");
					}
				} else {
					Toast.makeText(MainInternetActivity2.this, "网络不通，请检查网络后重试",
							1).show();
				}

			}
			break;
		case R.id.layout_binding:
			// 点击绑定或解绑
			startActivity(new Intent(this, BindingActivity.class));
			break;
		// Not guarded by haveNoChild; with no children setState keeps this row hidden, so it
		// cannot be tapped.
		case R.id.layout_health:
			// 进入健康分析报告
			startActivity(new Intent(this, HealthWebViewActivity.class)
					.putExtra("url",
							list_child.get(child_position)
									.getChilds_healthAnalyze()));
			break;
		case R.id.text_point:
			// Acts only with no children, which is when text_point shows the add-child prompt.
			if (list_child.size() == 0) {
				startActivity(new Intent(this, AddChildStateActivity.class));
			}
			break;
		case R.id.image_child_zhiying:
			image_child_zhiying.setVisibility(View.GONE);
			startActivity(new Intent(this, AddChildStateActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the carousel from list_child. It runs in onCreate and after each login response
	 * routed through handler.
	 */
	private void initialize() {
		imageUrls.clear();
		infos.clear();
		// 头部轮播设置
		cycleViewPager = (MainTopCycleViewPager) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		// 处理数据

		if (list_child.size() != 0) {
			cycleViewPager.ishide();
			for (int i = 0; i < list_child.size(); i++) {
				imageUrls.add(list_child.get(i).getChilds_photo());
			}

			// Initialises the shared ImageLoader before the carousel image views are created.
			configImageLoader();

			System.out.println("========imageUrls========>" + imageUrls);

			for (int i = 0; i < imageUrls.size(); i++) {
				MainTopADInfo info = new MainTopADInfo();
				info.setUrl(imageUrls.get(i));
				info.setContent("图片-->" + i);
				infos.add(info);
				System.out.println("========info========>" + info);
			}

			System.out.println("------------infos.size()-----<" + infos.size());

			// 将最后一个ImageView添加进来
			views.clear();
			// Pads the pages with a copy at each end. For photos A, B, C the views become C, A, B,
			// C, A, while infos stays A, B, C.
			if (infos.size() > 0) {
				views.add(MainTopViewFactory.getImageView(this,
						infos.get(infos.size() - 1).getUrl()));
				// 将图片装载到数组中
				for (int i = 0; i < infos.size(); i++) {
					views.add(MainTopViewFactory.getImageView(this, infos
							.get(i).getUrl()));
				}
				// 将第一个ImageView添加进来
				views.add(MainTopViewFactory.getImageView(this, infos.get(0)
						.getUrl()));
			}

			// 设置循环，在调用setData方法前调用
			cycleViewPager.setCycle(true);
			// 加载数据
			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			cycleViewPager.setWheel(false);
			// 设置轮播时间
			cycleViewPager.setTime(2000);
			// 设置圆点指示图标组居中显示
			cycleViewPager.setIndicatorCenter();
		} else {
			// With no children the carousel is hidden.
			cycleViewPager.hide();
		}

	}

	/**
	 * 轮播监听器
	 */
	private MainTopCycleViewPager.ImageCycleViewListener mAdCycleViewListener = new MainTopCycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(MainTopADInfo info, int position, View imageView) {
			// Only logs the tapped page.
			if (cycleViewPager.isCycle()) {
				System.out.println("position-->" + info.getContent());
			}
		}

		// Receives the selected page index and uses it directly as the list_child index. Updating
		// child_position before redrawing makes later clicks and requests target this child.
		@Override
		public void doworkActivity(final int selectedPosition) {

			System.out.println("============切换孩子哪个孩子====selectedPosition======"
					+ selectedPosition);
			System.out.println("============切换孩子时间控制=========="
					+ list_child.get(selectedPosition)
							.getChilds_today_ban_status());
			System.out.println("============list_child.size()==========" + list_child.size());
			System.out.println("============list_child=========="+list_child);

			child_position = selectedPosition;

			setDataView(list_child, selectedPosition);
		}
	};

	/**
	 * 轮播配置
	 */
	private void configImageLoader() {
		// 初始化ImageLoader

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.internet_top_bg) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象

		// LIFO loads the most recently requested image first, MD5 names the disk-cache files, and
		// the loader threads run two levels below normal priority.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);

	}

	/**
	 * 视力保护设置
	 * 
	 * @param eye_enable_status
	 */
	private void setEyeProtect(String eye_enable_status) {
		// Sends the selected child's stored eye up and down times unchanged, along with the new
		// enable value. The loading dialog is dismissed in requestDidSuccess, requestDidFinished
		// or requestDidFailed.
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/child/eyeprotect",
				false);
		request.addPostValue("childId", child_id);
		request.addPostValue("eye_enable", eye_enable_status);
		request.addPostValue("eye_up_time",
				list_child.get(child_position).getChilds_eye_up_time());
		request.addPostValue("eye_down_time",
				list_child.get(child_position).getChilds_eye_down_time());
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	/**
	 * 开关上网
	 * 
	 * @param status
	 */
	private void setUpdatetype(String status) {
		// Sends the desired control status for child_id. pareStrUpdatetype updates the screen once
		// the response returns code 200.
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
	 * 登录操作
	 */
	private void setLogin() {
		// Re-sends the login with the stored phone number and password to fetch fresh data. The
		// password goes out as the MD5 of the stored value with a fixed suffix appended;
		// String.valueOf turns a null password into the text "null". The MAC without colons is
		// sent as both mac and token.
		System.out.println("================111==================");
		// 获取存储在本地的用户名和密码
		String phone = FunctionUtil.readSPstr(this, "user_name");
		String password = FunctionUtil.readSPstr(this, "user_password");
		// 获取本机MAC
		String mac = FunctionUtil.getSystemMacAddress(this).replaceAll(":", "");// 去掉冒号

		YFHttpRequest request = initRequestTransit("business/parents/login",
				false);
		request.addPostValue("phone", phone);
		request.addPostValue(
				"password",
				FunctionUtil.MD5(String.valueOf(password)
						+ "PASSWORD_SALT_PLACEHOLDER"));// 密码md5
		request.addPostValue("mac", mac);
		request.addPostValue("token", mac);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
		System.out.println("================2222==================");
	}

	/**
	 * Routes by method. While news is true, a login response is only parsed; once news is false it
	 * goes through handler, which also rebuilds the carousel. All three child methods go to
	 * pareStrUpdatetype.
	 */
	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========" + method);
		System.out.println("====requestDidSuccess====result========" + result);

		if (method.equals("business/parents/login")) {
			if (news) {
				pareStrLog(result);
			} else {
				Message msg = new Message();
				msg.obj = result;
				msg.what = 1;
				// Posting to handler puts parsing and the carousel rebuild into a later
				// main-thread message.
				handler.sendMessage(msg);
			}
		} else if (method.equals("business/child/updatetype")) {
			// 关闭
			pareStrUpdatetype(method, result);

		} else if (method.equals("business/child/timecontrol")) {
			// 修改计划
			pareStrUpdatetype(method, result);

		} else if (method.equals("business/child/eyeprotect")) {
			// 关闭
			pareStrUpdatetype(method, result);
		}
	}

	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFinished====method========" + method);
		System.out.println("====requestDidFinished====result========" + result);

	}

	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFailed====method========" + method);
		System.out.println("====requestDidFailed====result========" + result);
		// A failed eye-protect request redraws the switch from init_eye_protect, which only a
		// successful response flips, so the switch shows the last confirmed state.
		if (method.equals("business/parents/login")) {
			Toast.makeText(this, "登录失败", 1).show();
		} else if (method.equals("business/child/updatetype")) {

		} else if (method.equals("business/child/timecontrol")) {

		} else if (method.equals("business/child/eyeprotect")) {
			// 恢复视力保护开关显示
			if ("1".equals(init_eye_protect)) {
				image_eye_protect.setBackgroundResource(R.drawable.switsh_on);
			} else {
				image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
			}
			Toast.makeText(this, "视力保护开关失败，请重试", 1).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("=======requestCode=====" + requestCode);
		switch (requestCode) {
		case 1:
			System.out.println("==================接收回调================================");
			System.out.println("--------resultCode-------:" + resultCode);
			System.out.println("--------RESULT_OK-------:" + RESULT_OK);
			// 回传修改视力保护时间
			Bundle b = data.getExtras(); // data为B中回传的Intent
			String child_position_str = b.getString("child_position");
			int child_position = Integer.valueOf(child_position_str);
			String eye_pro_begin = b.getString("eye_pro_begin");
			String eye_pro_end = b.getString("eye_pro_end");
			if (!"".equals(eye_pro_begin)) {
				list_child.get(child_position).setChilds_eye_up_time(
						eye_pro_begin);
				list_child.get(child_position).setChilds_eye_down_time(
						eye_pro_end);
			}

			break;
		}
	}

	/**
	 * If the "child_contetx" flag is "1", it clears the flag and re-logs in through handler.
	 * Otherwise it redraws the top state from the current list, which restarts the count-up when
	 * bound. The binding text is refreshed in both cases.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String is_change = FunctionUtil.readSPstr(this, "child_contetx");
		if ("1".equals(is_change)) {
			FunctionUtil.writeSPstr(this, "child_contetx", "0");
			news = false;
			setLogin();
		} else {
			if (list_child.size() == 0) {
				setState(false);
			} else {
				setState(true);
			}
		}

		if ("1".equals(FunctionUtil.readSPstr(this, "mainpage_binding"))) {
			text_binding.setText("已绑定'熊宝路由'，点击解绑");
		} else {
			text_binding.setText("您现在通过'熊宝路由'上网，点击绑定");
		}

	}

	/**
	 * Called by the receiver. It clears the "child_contetx" flag, re-logs in through handler and
	 * shows the broadcast text. If "function_add_isopen" is "1", it finishes the add-child screen
	 * through its static instance and resets that flag.
	 */
	@Override
	public void setMessage(String content) {
		FunctionUtil.writeSPstr(this, "child_contetx", "0");
		news = false;
		setLogin();
		Toast.makeText(this, content, 1).show();
		if ("1".equals(FunctionUtil.readSPstr(this, "function_add_isopen"))) {
			AddChildStateActivity.instance.finish();
			FunctionUtil.writeSPstr(this, "function_add_isopen", "0");
		}

	}

	/**
	 * Handles only what == 1: it parses the login response and then rebuilds the carousel. Any
	 * exception is only logged, so a bad response leaves the previous screen in place.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				try {
					System.out.println("---------Handle动态显示数据---------");
					pareStrLog(String.valueOf(msg.obj));
					initialize();
				} catch (Exception e) {
					System.out
							.println("----------异常------Exception------" + e.getMessage());
				}

			}
		};
	};

	/**
	 * Returns false for every key without calling the superclass, so this activity's default key
	 * handling is not run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * The loop never exits, so once started the thread replays the heartbeat on the UI thread
	 * every 1000 ms for as long as the process lives.
	 */
	private void startImageAnt(final ImageView image) {
		new Thread() {
			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							FunctionUtil.playHeartbeatAnimation(image);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Adds 1 per message and re-sends with a 1 ms delay until progress reaches progress_all, so a
	 * target of 85 takes 85 messages. If progress_all is 0 or less, the first message shows "1分"
	 * and stops.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			System.out.println("==========progress=============:" + progress);
			progress = progress + 1;
			text_point.setText(progress + "分");
			if (progress >= progress_all) {
				mHandler.removeMessages(MSG_PROGRESS_UPDATE);
			} else {
				mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 1);// 每毫秒加一分
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the add-child hint whenever the screen is left.
		image_child_zhiying.setVisibility(View.GONE);

	}

}
