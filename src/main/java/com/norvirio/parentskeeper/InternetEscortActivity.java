/*
 * Runs a parent's control screen for bound children. The cached login JSON in shared preferences
 * is parsed into child and clock lists, and the first child's lock-screen, today-time-control and
 * eye-protection states fill the switches. Tapping a switch or picking a time sends an HTTPS POST.
 * requestDidSuccess routes each reply by its method path to pareStrUpdatetype, which flips local
 * state only then, while requestDidFailed redraws switches from the unchanged state. A photo
 * carousel picks the current child, and a broadcast or an onResume flag triggers a fresh login
 * whose reply is re-parsed through the handler.
 */
package com.norvirio.parentskeeper;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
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
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MainTopViewFactory;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络护航主界面
 * 
 */
public class InternetEscortActivity extends BaseActivity implements
		DealMessageReceiver.GetMesageITF {
	/**
	 * Clickable rows; setDataView enables them once a child's data is shown, and onClick
	 * dispatches on their ids.
	 */
	private RelativeLayout layout_eye_protection, layout_alarm_clock,
			layout_eye_protect, layout_ban_network, layout_time_control;
	private LinearLayout layout_time_begin, layout_time_end;
	/**
	 * image_temp is the static image shown in place of the carousel when there are no children.
	 */
	private ImageView image_ban_network, image_time_control, image_eye_protect,
			image_temp;
	private TextView text_baby_name, text_state, text_begin_time,
			text_end_time, text_eye_protect;
	/** 轮播条 */
	private MainTopCycleViewPager cycleViewPager;
	/**
	 * views, infos and imageUrls are rebuilt together by initialize; infos holds one entry per
	 * child in list_child order, so a carousel position doubles as a child index.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<MainTopADInfo> infos = new ArrayList<MainTopADInfo>();
	private ArrayList<String> imageUrls = new ArrayList<String>();
	/**
	 * 轮播控件的监听事件
	 */
	private MainTopCycleViewPager.ImageCycleViewListener mAdCycleViewListener = new MainTopCycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(MainTopADInfo info, int position, View imageView) {
			// Only logs the clicked item; a tap on a photo changes nothing else.
			if (cycleViewPager.isCycle()) {
				System.out.println("position-->" + info.getContent());
			}
		}

		// Called when the carousel selects a page; selectedPosition is used directly as an index
		// into list_child, relying on infos having been built in the same order, and becomes the
		// child every later request targets.
		@Override
		public void doworkActivity(int selectedPosition) {
			System.out.println("============切换孩子哪个孩子===="
					+ "selectedPosition======" + selectedPosition);
			System.out.println("============切换孩子时间控制=========="
					+ list_child.get(selectedPosition)
							.getChilds_today_ban_status());
			System.out.println("============list_child.size()=========="
					+ list_child.size());
			System.out.println("============list_child==========" + list_child);
			// Set before setDataView so that onClick and the request methods act on the same child
			// whose data is displayed.
			child_position = selectedPosition;
			setDataView(list_child, selectedPosition);
		}
	};

	/** 状态值 */
	private String initban_network = "1", initCroTime = "1",
			init_eye_protect = "1", initStartDateTime = "00:00",
			initEndDateTime = "00:00", initStartDateTime_temp = "00:00",
			initEndDateTime_temp = "00:00";
	/**
	 * hourOfDay and minute are only the initial values handed to the time picker.
	 */
	private int hourOfDay;// 时
	private int minute;// 分
	/**
	 * Rebuilt by timeDialog on every tap, and onClick calls show right after, so the dialog always
	 * writes to the row just tapped.
	 */
	private TimePickerDialog dialog2;
	/**
	 * Captured once when the activity is constructed and never refreshed, so the picker opens at
	 * that moment's hour and minute rather than the current time.
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * result holds the raw cached login reply read in onCreate.
	 */
	private String eye_protect_type = "0", result = "";
	/**
	 * Replaced, not cleared, by each successful pareStrLog; child_position indexes into it.
	 */
	private ArrayList<ChildsData> list_child = new ArrayList<ChildsData>();
	/**
	 * Stays null until the first 200 reply is parsed; then holds the clocks of all children in one
	 * flat list, each tagged with its own child_id.
	 */
	private ArrayList<ClocksData> list_clock = null;
	/**
	 * Id of the displayed child, set in setDataView and posted by every child request.
	 */
	private String child_id = "";
	private int child_position = 0;
	/** 时间控制开关还是时间控制设置时间 */
	private String is_contral_type = "1";
	/**
	 * 登录返回后是否直接解析，否则经由handler解析并刷新轮播
	 * */
	private boolean news = true;

	/**
	 * Order matters: initView must bind the views before pareStrLog, because a successful parse
	 * calls setDataView on them, and initialize must run after parsing because it builds the
	 * carousel from list_child.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internet_escort);
		initView();
		// If the stored reply lacks the expected keys, pareStrLog only shows a no-data toast and
		// the lists stay empty, so initialize then hides the carousel.
		result = FunctionUtil.readSPstr(InternetEscortActivity.this,
				"mainpage_mes");
		pareStrLog(result);
		initialize();
	}

	private DealMessageReceiver dr;

	/**
	 * 广播
	 */
	public void initReceiver() {
		// Listens for the dealmessage action; the receiver is given this activity as its listener,
		// so setMessage receives the content. Registered from initView during onCreate and removed
		// in onDestroy, keeping the two calls paired.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.parentskeeper.dealmessage");
		dr = new DealMessageReceiver();
		registerReceiver(dr, intentFilter);
		dr.setGetMesageITFListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initReceiver; dr is set during onCreate, before this can
		// run.
		unregisterReceiver(dr);
	}

	private void initView() {
		initReceiver();
		image_temp = (ImageView) findViewById(R.id.image_temp);

		text_baby_name = (TextView) findViewById(R.id.text_baby_name);
		text_state = (TextView) findViewById(R.id.text_state);
		text_begin_time = (TextView) findViewById(R.id.text_begin_time);
		text_end_time = (TextView) findViewById(R.id.text_end_time);
		text_eye_protect = (TextView) findViewById(R.id.text_eye_protect);

		image_ban_network = (ImageView) findViewById(R.id.image_ban_network);
		image_time_control = (ImageView) findViewById(R.id.image_time_control);
		image_eye_protect = (ImageView) findViewById(R.id.image_eye_protect);

		layout_ban_network = (RelativeLayout) findViewById(R.id.layout_ban_network);
		layout_time_control = (RelativeLayout) findViewById(R.id.layout_time_control);
		layout_eye_protect = (RelativeLayout) findViewById(R.id.layout_eye_protect);
		layout_eye_protection = (RelativeLayout) findViewById(R.id.layout_eye_protection);
		layout_alarm_clock = (RelativeLayout) findViewById(R.id.layout_alarm_clock);

		layout_time_begin = (LinearLayout) findViewById(R.id.layout_time_begin);
		layout_time_end = (LinearLayout) findViewById(R.id.layout_time_end);
	}

	/**
	 * 解析锁屏、时间控制、视力保护接口的返回值
	 * 
	 * @param result
	 */
	private void pareStrUpdatetype(String method, String result) {
		// The reply is parsed only if it contains all three key names as substrings, otherwise a
		// no-data toast appears; a non-200 code shows the server's desc and leaves all state as it
		// was.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				String desc = json.getString("desc");
				String returnCode = json.getString("returnCode");
				if ("200".equals(returnCode)) {
					// Each branch flips the local flag instead of reading a value from the reply,
					// so it relies on onClick having sent the opposite of the current flag:
					// initban_network "0" led to setUpdatetype("1"), and success turns the flag
					// into "1" and shows 锁屏中.
					if (method.equals("business/child/updatetype")) {
						System.out.println("-----------家长控制锁屏----------------");
						System.out.println("----getChilds_today_ban_status---"
								+ list_child.get(child_position)
										.getChilds_today_ban_status());
						if ("0".equals(initban_network)) {
							initban_network = "1";
							text_state.setText("锁屏中");
							image_ban_network
									.setBackgroundResource(R.drawable.switsh_on);
							Toast.makeText(InternetEscortActivity.this, "锁屏成功",
									Toast.LENGTH_LONG).show();
						} else {
							initban_network = "0";
							text_state.setText("未锁屏");
							image_ban_network
									.setBackgroundResource(R.drawable.switsh_off);
							Toast.makeText(InternetEscortActivity.this, "解锁成功",
									Toast.LENGTH_LONG).show();
						}
						// Writes the new state back into the child's record, so moving to another
						// carousel page and returning shows the same value.
						list_child.get(child_position).setChilds_status(
								initban_network);
					} else if (method.equals("business/child/timecontrol")) {
						System.out.println("-----------今日时间控制----------------");
						// is_contral_type tells which request this reply answers: "1" means the
						// switch was toggled from onClick, "0" means a start or end time was
						// picked in timeDialog.
						if ("1".equals(is_contral_type)) {
							System.out.println("-----------控制开关----------------");
							if ("0".equals(initCroTime)) {
								initCroTime = "1";
								image_time_control
										.setBackgroundResource(R.drawable.switsh_on);
							} else {
								initCroTime = "0";
								image_time_control
										.setBackgroundResource(R.drawable.switsh_off);
							}
							list_child.get(child_position)
									.setChilds_today_ban_status(initCroTime);
						} else {
							System.out.println("-----------设置时间----------------");
							// Picked times wait in the _temp fields until the server accepts them;
							// only then do they become the committed times that later requests
							// reuse.
							initStartDateTime = initStartDateTime_temp;
							initEndDateTime = initEndDateTime_temp;
							list_child.get(child_position)
									.setChilds_today_ban_begin(
											initStartDateTime);
							list_child.get(child_position).setChilds_today_ban_end(
									initEndDateTime);
						}

					} else if (method.equals("business/child/eyeprotect")) {
						System.out.println("-----------视力保护----------------");
						// Same toggle rule as the lock switch, applied to eye protection.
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
					}
				} else {
					Toast.makeText(InternetEscortActivity.this, desc,
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(InternetEscortActivity.this, "暂无数据",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 解析首页孩子提供信息的返回内容
	 * 
	 * @param result
	 */
	private void pareStrLog(String result) {
		// Uses the same substring gate as pareStrUpdatetype, but a non-200 code is ignored without
		// any message.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				String desc = json.getString("desc");
				String returnCode = json.getString("returnCode");
				if ("200".equals(returnCode)) {

					// Fresh lists, so a re-login replaces the previous children instead of
					// appending to them.
					list_child = new ArrayList<ChildsData>();
					list_clock = new ArrayList<ClocksData>();

					JSONObject json_data = json.getJSONObject("data");
					// The parent's id is persisted under user_id in shared preferences.
					String uesr_id = json_data.getString("id");
					ParentsData psd = new ParentsData();
					psd.setParents_id(uesr_id);// 家长ID
					psd.setParents_nick_name(json_data.getString("nick_name"));// 家长昵称
					psd.setParents_phone(json_data.getString("phone"));// 手机号码
					psd.setParents_password(json_data.getString("password"));// 家长密码
					psd.setParents_photo(json_data.getString("photo"));// 头像
					FunctionUtil.writeSPstr(InternetEscortActivity.this,
							"user_id", uesr_id);
					// Every field is read with getString, so a missing key in any child or clock
					// throws JSONException and ends the parse with list_child only partly filled
					// and setDataView never reached.
					JSONArray json_chlid_arr = json_data.getJSONArray("child");
					for (int i = 0; i < json_chlid_arr.length(); i++) {
						ChildsData csd = new ChildsData();
						csd.setChilds_nick_name(json_chlid_arr.getJSONObject(i)
								.getString("nick_name"));
						csd.setChilds_photo(json_chlid_arr.getJSONObject(i)
								.getString("photo"));
						csd.setChilds_age(json_chlid_arr.getJSONObject(i)
								.getString("age"));
						csd.setChilds_sex(json_chlid_arr.getJSONObject(i)
								.getString("sex"));
						csd.setChilds_status(json_chlid_arr.getJSONObject(i)
								.getString("status"));
						csd.setChilds_today_ban_begin(json_chlid_arr
								.getJSONObject(i).getString("today_ban_begin"));
						csd.setChilds_today_ban_status(json_chlid_arr
								.getJSONObject(i).getString("today_ban_status"));
						csd.setChilds_today_ban_end(json_chlid_arr
								.getJSONObject(i).getString("today_ban_end"));
						csd.setChilds_eye_enable(json_chlid_arr.getJSONObject(
								i).getString("eye_enable"));
						csd.setChilds_eye_up_time(json_chlid_arr.getJSONObject(
								i).getString("eye_up_time"));
						csd.setChilds_eye_down_time(json_chlid_arr
								.getJSONObject(i).getString("eye_down_time"));
						csd.setChilds_id(json_chlid_arr.getJSONObject(i)
								.getString("id"));
						csd.setChilds_gname(json_chlid_arr.getJSONObject(i)
								.getString("gname"));
						list_child.add(csd);

						// Clocks go into the shared list_clock, not into the child record they
						// belong to.
						JSONArray json_clock_arr = json_chlid_arr
								.getJSONObject(i).getJSONArray("child_clock");
						for (int j = 0; j < json_clock_arr.length(); j++) {
							ClocksData ckd = new ClocksData();
							ckd.setClock_child_id(json_clock_arr
									.getJSONObject(j).getString("child_id"));
							ckd.setClock_clock_name(json_clock_arr
									.getJSONObject(j).getString("clock_name"));
							ckd.setClock_begintime(json_clock_arr
									.getJSONObject(j).getString("begintime"));
							ckd.setClock_endtime(json_clock_arr
									.getJSONObject(j).getString("endtime"));
							ckd.setClock_mon(json_clock_arr.getJSONObject(j)
									.getString("mon"));
							ckd.setClock_tues(json_clock_arr.getJSONObject(j)
									.getString("tues"));
							ckd.setClock_wed(json_clock_arr.getJSONObject(j)
									.getString("wed"));
							ckd.setClock_thur(json_clock_arr.getJSONObject(j)
									.getString("thur"));
							ckd.setClock_fri(json_clock_arr.getJSONObject(j)
									.getString("fri"));
							ckd.setClock_sat(json_clock_arr.getJSONObject(j)
									.getString("sat"));
							ckd.setClock_sun(json_clock_arr.getJSONObject(j)
									.getString("sun"));
							ckd.setClock_id(json_clock_arr.getJSONObject(j)
									.getString("id"));
							ckd.setClock_state(json_clock_arr.getJSONObject(j)
									.getString("state"));
							list_clock.add(ckd);
						}
					}
					System.out.println("===========list_child.size()===========>>"
							+ list_child.size());
					// With no children the screen shows placeholders; otherwise the first child is
					// selected, so every re-login returns to index 0.
					if (list_child.size() == 0) {
						System.out.println("===========没有绑定孩子===========>>");
						setNullDataView();
					} else {
						System.out.println("===========已有绑定孩子===========>>");
						System.out.println("===========list_clock===========>>"
								+ list_clock);
						child_position = 0;
						setDataView(list_child, 0);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(InternetEscortActivity.this, "暂无数据",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 首页数据填充
	 * 
	 * @param list_child_vaule
	 * @param child_position
	 */
	private void setDataView(ArrayList<ChildsData> list_child_vaule,
			int child_position) {
		// Mirrors the chosen child's server state into the init fields that onClick and the reply
		// handlers toggle, then redraws each switch. The parameter shadows the field of the same
		// name; both callers pass the field's current value.
		child_id = list_child_vaule.get(child_position).getChilds_id();
		System.out.println("================目前孩子ID==========" + child_id);
		layout_ban_network.setClickable(true);
		layout_time_control.setClickable(true);
		layout_time_begin.setClickable(true);
		layout_time_end.setClickable(true);
		layout_alarm_clock.setClickable(true);
		layout_eye_protection.setClickable(true);
		layout_eye_protect.setClickable(true);
		// 今日时间控制开关
		initCroTime = list_child_vaule.get(child_position)
				.getChilds_today_ban_status();
		// Time control and lock treat any value except "0" as on, while eye protection below
		// treats only "1" as on; an empty status, for example, shows the time switch on but the
		// eye switch off.
		if ("0".equals(initCroTime)) {
			image_time_control.setBackgroundResource(R.drawable.switsh_off);
		} else {
			image_time_control.setBackgroundResource(R.drawable.switsh_on);
		}

		// 锁屏状态
		initban_network = list_child_vaule.get(child_position)
				.getChilds_status();
		if ("0".equals(initban_network)) {
			text_state.setText("未锁屏");
			image_ban_network.setBackgroundResource(R.drawable.switsh_off);
		} else {
			text_state.setText("锁屏中");
			image_ban_network.setBackgroundResource(R.drawable.switsh_on);
		}
		// 设置时间
		initStartDateTime = list_child_vaule.get(child_position)
				.getChilds_today_ban_begin();
		initEndDateTime = list_child_vaule.get(child_position)
				.getChilds_today_ban_end();
		text_begin_time.setText(list_child_vaule.get(child_position)
				.getChilds_today_ban_begin());
		text_end_time.setText(list_child_vaule.get(child_position)
				.getChilds_today_ban_end());
		// 视力保护开关
		init_eye_protect = list_child_vaule.get(child_position)
				.getChilds_eye_enable();
		if ("1".equals(init_eye_protect)) {
			image_eye_protect.setBackgroundResource(R.drawable.switsh_on);
		} else {
			image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
		}
		// 孩子背面文字展示
		text_baby_name.setText(list_child_vaule.get(child_position)
				.getChilds_nick_name());
	}

	/**
	 * 无孩子状态
	 */
	private void setNullDataView() {
		// Only resets the visuals; the init fields keep their previous values, and haveNoChild
		// blocks every action that would read them.
		image_ban_network.setBackgroundResource(R.drawable.switsh_off);
		image_time_control.setBackgroundResource(R.drawable.switsh_off);
		text_begin_time.setText("00:00");
		text_end_time.setText("00:00");
		image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
		text_baby_name.setText("暂无孩子");
	}

	/**
	 * 是否存在孩子
	 * 
	 * @return
	 */
	private boolean haveNoChild() {
		// Returns true when at least one child exists; with an empty list it shows a toast asking
		// to add a child and returns false, and onClick proceeds only on true.
		boolean have = true;
		if (list_child.size() == 0) {
			Toast.makeText(InternetEscortActivity.this, "请先点击右上角添加孩子",
					Toast.LENGTH_LONG).show();
			have = false;
		}
		return have;
	}

	@Override
	public void onClick(View v) {
		// The child actions share the same gates: a child must exist and, for most, the network
		// must be reachable before any request is sent or screen opened.
		switch (v.getId()) {
		case R.id.layout_eye_protection:// 眼部保护
			if (haveNoChild()) {
				if (NetworkCheck.isConnect(InternetEscortActivity.this)) {
					Intent intent = new Intent(InternetEscortActivity.this,
							EyeProSetTimeActivity.class);
					// The eye protection screen gets the current times and returns edited ones
					// under request code 1, handled in onActivityResult.
					intent.putExtra("child_position", child_position);
					intent.putExtra("child_id", child_id);
					intent.putExtra("eye_enable",
							list_child.get(child_position)
									.getChilds_eye_enable());
					intent.putExtra(
							"eye_up_time",
							list_child.get(child_position)
									.getChilds_eye_up_time());
					intent.putExtra(
							"eye_down_time",
							list_child.get(child_position)
									.getChilds_eye_down_time());
					// 返回原界面
					startActivityForResult(intent, 1);
				} else {
					Toast.makeText(InternetEscortActivity.this, "网络不通，请检查网络再试",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.layout_ban_network:// 手机屏幕锁定
			if (haveNoChild()) {
				if (NetworkCheck.isConnect(InternetEscortActivity.this)) {
					// Requests the opposite of the current lock flag; the flag itself changes only
					// in pareStrUpdatetype after a successful reply.
					if ("0".equals(initban_network)) {
						setUpdatetype("1");
					} else {
						setUpdatetype("0");
					}
				} else {
					Toast.makeText(InternetEscortActivity.this, "网络不通，请检查网络再试",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.layout_alarm_clock:// 闹钟页面
			if (haveNoChild()) {
				if (NetworkCheck.isConnect(InternetEscortActivity.this)) {
					startActivity(new Intent(InternetEscortActivity.this,
							InternetClockActivity.class).putExtra("child_id",
							child_id));
				} else {
					Toast.makeText(InternetEscortActivity.this, "网络不通，请检查网络再试",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.internet_img_me:// 添加孩子页面
			startActivity(new Intent(InternetEscortActivity.this,
					AddChildActivity.class));
			break;
		case R.id.layout_time_begin:// 开始时间控制
			if (haveNoChild()) {
				if (NetworkCheck.isConnect(InternetEscortActivity.this)) {
					// A time can be picked only while the child is unlocked and time control is
					// on; timeDialog must run before show because it creates dialog2.
					if ("0".equals(initban_network)) {
						if ("1".equals(initCroTime)) {
							timeDialog(text_begin_time);
							dialog2.show();
						} else {
							Toast.makeText(InternetEscortActivity.this,
									"请开启时间控制", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(InternetEscortActivity.this,
								"孩子端在锁屏中，请解锁再设置时间控制", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(InternetEscortActivity.this, "网络不通，请检查网络再试",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.layout_time_end:// 结束时间控制
			if (haveNoChild()) {
				if (NetworkCheck.isConnect(InternetEscortActivity.this)) {
					if ("0".equals(initban_network)) {
						if ("1".equals(initCroTime)) {
							timeDialog(text_end_time);
							dialog2.show();
						} else {
							Toast.makeText(InternetEscortActivity.this,
									"请开启时间控制", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(InternetEscortActivity.this,
								"孩子端在锁屏中，请解锁再设置时间控制", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(InternetEscortActivity.this, "网络不通，请检查网络再试",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.text_ziliao:// 孩子资料
			if (haveNoChild()) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The whole child record is passed as a Serializable; request code 3 has no branch
				// in onActivityResult.
				bundle.putSerializable("child_item", list_child
						.get(child_position));
				intent.setClass(InternetEscortActivity.this,
						ChildManageItemActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 3);
			}
			break;
		case R.id.layout_time_control:// 今日时间控制
			if (haveNoChild()) {
				if (NetworkCheck.isConnect(InternetEscortActivity.this)) {
					if ("0".equals(initban_network)) {
						// Marks the next timecontrol reply as a switch toggle; the committed times
						// are sent unchanged.
						is_contral_type = "1";
						if ("0".equals(initCroTime)) {
							setTimecontrol("1", initStartDateTime,
									initEndDateTime);
						} else {
							setTimecontrol("0", initStartDateTime,
									initEndDateTime);
						}
					} else {
						Toast.makeText(InternetEscortActivity.this,
								"孩子端在锁屏中，请解锁再设置时间控制", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(InternetEscortActivity.this, "网络不通，请检查网络再试",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.layout_eye_protect:// 视力保护
			if (haveNoChild()) {
				if (NetworkCheck.isConnect(InternetEscortActivity.this)) {
					if ("0".equals(init_eye_protect)) {
						setEyeProtect("1");
					} else {
						setEyeProtect("0");
					}
				} else {
					Toast.makeText(InternetEscortActivity.this, "网络不通，请检查网络再试",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}

	/**
	 * 实例化首页轮转项
	 */
	private void initialize() {
		// Rebuilds the carousel from list_child; called from onCreate and from the handler after a
		// re-login.
		imageUrls.clear();
		infos.clear();
		cycleViewPager = (MainTopCycleViewPager) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		if (list_child.size() != 0) {
			image_temp.setVisibility(View.GONE);
			cycleViewPager.ishide();
			for (int i = 0; i < list_child.size(); i++) {
				imageUrls.add(list_child.get(i).getChilds_photo());

			}
			// Initialises the ImageLoader singleton before any carousel image views are created.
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
			// Pads the page list with the last item in front and the first item behind for
			// looping: with children A, B, C the views are C, A, B, C, A while infos stays A, B,
			// C.
			if (infos.size() > 0) {
				views.add(MainTopViewFactory.getImageView(
						InternetEscortActivity.this, infos.get(
								infos.size() - 1).getUrl()));

				for (int i = 0; i < infos.size(); i++) {
					views.add(MainTopViewFactory.getImageView(
							InternetEscortActivity.this, infos.get(i).getUrl()));
				}
				// 将第一个ImageView添加进来
				views.add(MainTopViewFactory.getImageView(
						InternetEscortActivity.this, infos.get(0).getUrl()));
			}
			// 设置循环，在调用setData方法前调用
			cycleViewPager.setCycle(true);

			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			// 设置轮播
			cycleViewPager.setWheel(false);

			// 设置轮播时间
			cycleViewPager.setTime(2000);
			// 设置圆点指示图标组居中显示
			cycleViewPager.setIndicatorCenter();
		} else {
			// With no children the carousel is hidden and the static image_temp is shown instead.
			cycleViewPager.hide();
			image_temp.setVisibility(View.VISIBLE);
		}
	}

	private void timeDialog(final TextView textView) {
		// The picker opens, in 24-hour mode, at the hour and minute held in calendar.
		hourOfDay = calendar.get(java.util.Calendar.HOUR_OF_DAY);
		minute = calendar.get(java.util.Calendar.MINUTE);

		dialog2 = new TimePickerDialog(InternetEscortActivity.this,
				new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						// Pads single digits to the HH:mm form; hour 7 and minute 5 give "07:05".
						String hours = String.valueOf(hour);
						String minutes = String.valueOf(minute);
						if (hour < 10) {
							hours = "0" + hours;
						}
						if (minute < 10) {
							minutes = "0" + minutes;
						}
						String times = hours + ":" + minutes;
						// The edited side takes the picked time and the other side is copied from
						// the committed value, so the request always carries a full pair; the text
						// view shows the pick at once, while the committed fields change only on a
						// successful reply.
						if (textView == text_begin_time) {
							initStartDateTime_temp = times;
							initEndDateTime_temp = initEndDateTime;
							textView.setText(times);
							is_contral_type = "0";
							// Sends the current switch state unchanged, so only the times change.
							setTimecontrol(initCroTime, times, initEndDateTime);
						} else {
							initEndDateTime_temp = times;
							initStartDateTime_temp = initStartDateTime;
							textView.setText(times);
							is_contral_type = "0";
							setTimecontrol(initCroTime, initStartDateTime,
									times);
						}
					}
				}, hourOfDay, minute, true);
	}

	/** 网络图片加载 */
	private void configImageLoader() {
		// Downloads are cached in memory and on disk under MD5-hashed file names; LIFO order loads
		// the most recently requested images first, and the lowered thread priority keeps loading
		// work below normal priority.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.internet_top_bg) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 视力保护开关设置
	 */
	private void setEyeProtect(String eye_enable_status) {
		// Shows a loading dialog that the success, failure or finished callback dismisses; the new
		// switch value is sent together with the child's existing up and down times.
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/child/eyeprotect", false);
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
	 * 今日时间控制开关以及设置时间调用方法
	 * 
	 * @param time_status
	 *            开关状态
	 * @param time_biegin
	 *            开始时间
	 * @param time_end
	 *            结束时间
	 */
	private void setTimecontrol(String time_status, String time_biegin,
			String time_end) {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/child/timecontrol", false);
		request.addPostValue("childId", child_id);
		// todayStatus is the switch state and todayBegin and todayEnd are HH:mm strings.
		request.addPostValue("todayStatus", time_status);
		request.addPostValue("todayBegin", time_biegin);
		request.addPostValue("todayEnd", time_end);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();

	}

	/**
	 * 手机屏幕锁定开关调用方法
	 * 
	 * @param status
	 */
	private void setUpdatetype(String status) {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/child/updatetype", false);
		// This endpoint takes the child id under the lowercase key childid.
		request.addPostValue("childid", child_id);
		request.addPostValue("status", status);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();

	}

	/**
	 * 登陆请求
	 */
	private void setLogin() {
		// Logs in again with the phone and password stored in shared preferences; the reply comes
		// back to requestDidSuccess under the login method path.
		System.out.println("================111==================");
		String phone = FunctionUtil.readSPstr(InternetEscortActivity.this,
				"user_name");
		String password = FunctionUtil.readSPstr(InternetEscortActivity.this,
				"user_password");
		// The MAC address with its colons removed is sent both as mac and as token.
		String mac = FunctionUtil
				.getSystemMacAddress(this).replaceAll(
						":", "");

		YFHttpRequest request = initRequestTransit("business/parents/login", false);
		request.addPostValue("phone", phone);
		// The password is sent as the MD5 of the stored password with a fixed suffix appended.
		request.addPostValue("password", FunctionUtil.MD5(password
				+ "PASSWORD_SALT_PLACEHOLDER"));
		request.addPostValue("mac", mac);
		request.addPostValue("token", mac);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();

		System.out.println("================2222==================");

	}

	/**
	 * Created on the main thread with the activity, so handleMessage runs there; a message with
	 * what 1 carries a login reply.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				System.out.println("---------Handle动态显示数据---------");
				pareStrLog(String.valueOf(msg.obj));
				// initialize runs after pareStrLog so the carousel matches the new child list.
				initialize();
			}
		}

	};

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		// Dismissing here and in the other two callbacks closes the loading dialog whichever
		// callback the request layer invokes.
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========" + method);
		System.out.println("====requestDidSuccess====result========" + result);

		// 登陆返回
		if (method.equals("business/parents/login")) {
			// With news true the reply is parsed directly and the carousel is not rebuilt; once
			// onResume or setMessage has cleared news, it goes through the handler, which also
			// calls initialize.
			if (news) {
				pareStrLog(result);
			} else {
				Message msg = new Message();
				msg.obj = result;
				msg.what = 1;
				handler.sendMessage(msg);
			}

		} else if (method.equals("business/child/updatetype")) {// 手机屏幕锁屏信息返回
			// The three child endpoints share one parser, which branches on method.
			pareStrUpdatetype(method, result);
		} else if (method.equals("business/child/timecontrol")) {// 时间控制信息返回
			pareStrUpdatetype(method, result);
		} else if (method.equals("business/child/eyeprotect")) {// 视力保护信息返回
			pareStrUpdatetype(method, result);
		}
	}

	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		// Dismisses the loading dialog as well, matching the success and failure callbacks.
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
		if (method.equals("business/parents/login")) {
			Toast.makeText(InternetEscortActivity.this, "登录失败",
					Toast.LENGTH_LONG).show();
		} else if (method.equals("business/child/updatetype")) {
			// The flags are not changed before a request, so redrawing from them returns each
			// switch to its state before the tap.
			if ("1".equals(initban_network)) {
				image_ban_network.setBackgroundResource(R.drawable.switsh_on);
			} else {
				image_ban_network.setBackgroundResource(R.drawable.switsh_off);
			}
			Toast.makeText(InternetEscortActivity.this, "解锁失败，请重试",
					Toast.LENGTH_LONG).show();
		} else if (method.equals("business/child/timecontrol")) {
			if ("1".equals(initCroTime)) {
				image_time_control.setBackgroundResource(R.drawable.switsh_on);
			} else {
				image_time_control.setBackgroundResource(R.drawable.switsh_off);
			}
			Toast.makeText(InternetEscortActivity.this, "时间控制失败，请重试",
					Toast.LENGTH_LONG).show();
		} else if (method.equals("business/child/eyeprotect")) {
			if ("1".equals(init_eye_protect)) {
				image_eye_protect.setBackgroundResource(R.drawable.switsh_on);
			} else {
				image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
			}
			Toast.makeText(InternetEscortActivity.this, "视力保护开关失败，请重试",
					Toast.LENGTH_LONG).show();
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
			// Only request code 1, from the eye protection screen, is handled; its child_position
			// arrives as a string extra and is parsed to an int that shadows the field.
			Bundle b = data.getExtras();
			int child_position = Integer.valueOf(b
					.getString("child_position")).intValue();
			String eye_pro_begin = b.getString("eye_pro_begin");
			String eye_pro_end = b.getString("eye_pro_end");
			// An empty start time means nothing was changed; otherwise both times replace the
			// child's values locally, with no request sent from here.
			if (!"".equals(eye_pro_begin)) {
				list_child.get(child_position).setChilds_eye_up_time(
						eye_pro_begin);
				list_child.get(child_position).setChilds_eye_down_time(
						eye_pro_end);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When child_contetx reads "1" it is reset to "0" first, so the re-login runs once per
		// flag set; news false routes the reply through the handler so the carousel is rebuilt.
		String is_change = FunctionUtil.readSPstr(
				InternetEscortActivity.this, "child_contetx");
		if ("1".equals(is_change)) {
			FunctionUtil.writeSPstr(InternetEscortActivity.this, "child_contetx",
					"0");
			news = false;
			setLogin();
		}

	}

	@Override
	public void setMessage(String content) {
		// Receives broadcast content through the listener set in initReceiver; clears the same
		// flag as onResume, logs in again to reload the children and shows the broadcast text.
		FunctionUtil.writeSPstr(InternetEscortActivity.this, "child_contetx",
				"0");
		news = false;
		setLogin();
		Toast.makeText(InternetEscortActivity.this, content,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports every key as unhandled without calling the superclass, so the Activity's default
		// key handling does not run.
		return false;
	}
}
