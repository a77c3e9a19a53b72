/*
 * Home screen for a parent account: shows the selected child's lock and eye-protection switches
 * and a health score, and sends switch changes to the server as HTTPS POST requests. On create it
 * reads a cached login response from preferences and parses it with pareStrLog into list_child and
 * list_clock. The header is then filled by setDataView or setNullDataView, and initialize builds a
 * cycling pager of child photos whose page changes select a child. Requests go out through
 * initRequestTransit, and the BaseActivity callbacks route each response by its method path. When
 * a re-login is triggered from onResume or setMessage, news becomes false, so the login response
 * passes through handler, which reparses and also rebuilds the pager.
 */
package com.norvirio.parentskeeper;

import android.annotation.SuppressLint;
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
import com.norvirio.parentskeeper.service.Download_Service;
import com.norvirio.parentskeeper.util.Consts;
import com.norvirio.parentskeeper.util.CustomDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MainTopViewFactory;
import com.norvirio.parentskeeper.util.RoundImageView;
import com.norvirio.parentskeeper.util.RoundImageViewUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GetMesageITF so the registered DealMessageReceiver can call setMessage on this
 * activity.
 */
public class MainInternetActivitycopy extends BaseActivity implements DealMessageReceiver.GetMesageITF {
	private ImageLoader mImageLoader;

	private AnimationDrawable anim_wifi;
	private MainTopCycleViewPager cycleViewPager;
	/**
	 * Pager pages, padded by initialize with one wraparound copy at each end.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * One entry per child photo URL, in the same order as list_child.
	 */
	private List<MainTopADInfo> infos = new ArrayList<MainTopADInfo>();
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private TextView text_baby_name, text_state, text_one, text_point, text_child_point, text_eye_protect;
	private ImageView image_wifi, image_ban_network, image_eye_protect;
	/**
	 * Mirrors the selected child's status: "0" shows the unlocked state, and any other value shows
	 * the locked state.
	 */
	private String initban_network = "1";
	private RoundImageView image_temp;
	/**
	 * Mirrors the selected child's eye_enable: "1" shows the switch on, and any other value shows
	 * it off.
	 */
	private String init_eye_protect = "1";
	private String eye_protect_type = "0";
	
	/**
	 * Raw cached login JSON read in onCreate; pareStrLog takes its own argument, so this field
	 * only feeds the first parse.
	 */
	private String result = "";
	private ArrayList<ChildsData> list_child = new ArrayList<ChildsData>();
	/**
	 * Stays null until the first successful parse; it then holds the clocks of every child in one
	 * flat list.
	 */
	private ArrayList<ClocksData> list_clock = null;
	
	private RelativeLayout layout_ban_network, layout_eye_protect, layout_eye_protection, layout_alarm_clock,relat_layout_top,layout_health,
							layout_point;
	private String child_id = "";
	/**
	 * Index into list_child shared by all click handlers and request builders; reset to 0 after
	 * each parse and updated by the pager.
	 */
	private int child_position = 0;
	private String is_contral_type = "1";
	private TextView text_binding;
	/**
	 * True until a re-login is started; it selects whether a login response is parsed directly or
	 * through handler, which also rebuilds the pager. Nothing sets it back to true.
	 */
	private boolean news = true;
	private View layout_health_line;
	/**
	 * Counter and target for the score count-up driven by mHandler; progress_all is taken from the
	 * child's exponential value.
	 */
	private int progress = 0, progress_all = 100;
	private static final int MSG_PROGRESS_UPDATE = 0x110;
	/**
	 * Ensures the version check runs only after the first successful parse of this activity
	 * instance.
	 */
	private boolean is_fir = true;
	
	/**
	 * Slides the child avatar down from 300 pixels above its place; it is replayed each time
	 * setDataView shows a child.
	 */
	final TranslateAnimation animation = new TranslateAnimation(0, 0, -300, 0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_internet_copy);
		initView();

		// initView must run first because parsing writes into the views it looks up; initialize
		// must follow the parse because the pager is built from list_child.
		result = FunctionUtil.readSPstr(MainInternetActivitycopy.this, "mainpage_mes");

		pareStrLog(result);
		initialize();

		// First-run guide: the flag is written before the guide starts, so the guide appears only
		// once per install.
		if (!"1".equals(FunctionUtil.readSPstr(this, "first"))) {
			FunctionUtil.writeSPstr(this, "first", "1");
			Intent intent = new Intent(this,MainpageGuide.class);
			startActivity(intent);
		}
	}

	private DealMessageReceiver dr;

	/**
	 * Registers for the "com.parentskeeper.dealmessage" broadcast and hands this activity to the
	 * receiver as its listener; called from initView and undone in onDestroy.
	 */
	public void initReceiver()
	{
	     IntentFilter intentFilter = new IntentFilter();
         intentFilter.addAction("com.parentskeeper.dealmessage");
	     dr = new DealMessageReceiver();
	     this.registerReceiver(dr, intentFilter);
	     dr.setGetMesageITFListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(dr);
	}
	
	
	private void initView() {
		animation.setDuration(1000);
		animation.setRepeatCount(0);
		animation.setRepeatMode(Animation.REVERSE);
		RoundImageViewUtil rivu = new RoundImageViewUtil();
		// The loader returned here is used for the header avatar; the pager configures the global
		// ImageLoader separately in configImageLoader.
		mImageLoader = rivu.initImageLoader(this, mImageLoader, "test");

		image_wifi = (ImageView) findViewById(R.id.image_wifi);
		// The layout must give image_wifi an AnimationDrawable background, otherwise this cast
		// throws.
		anim_wifi = (AnimationDrawable) image_wifi.getBackground();
		starYunAnimation(anim_wifi);
		
		initReceiver();
		image_temp = (RoundImageView) findViewById(R.id.image_temp);
		
		text_baby_name = (TextView) findViewById(R.id.text_baby_name);
		text_state = (TextView) findViewById(R.id.text_state);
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
		
		layout_health_line = (View) findViewById(R.id.layout_health_line);
	}

	private void starYunAnimation(AnimationDrawable anim) {
		anim.start();
		
	}

	private void stopYunAnimation(AnimationDrawable anim) {
		anim.stop();
	}

	@SuppressLint("NewApi")
	private void setState(boolean isHave) {
		if (isHave) {
			relat_layout_top.setBackgroundResource(R.color.white);
			layout_health.setVisibility(View.VISIBLE);
			layout_health_line.setVisibility(View.VISIBLE);
			if ("1".equals(FunctionUtil.readSPstr(MainInternetActivitycopy.this, "mainpage_binding"))) {
				text_binding.setText("已绑定'熊宝路由'，点击解绑");
				text_one.setVisibility(View.VISIBLE);
				layout_health_line.setVisibility(View.VISIBLE);
				layout_point.setVisibility(View.VISIBLE);
				text_child_point.setText(list_child.get(child_position).getPercentage()+"%");
				// Restarts the count-up from 0 toward the child's exponential value, which must be
				// an integer string; for "85" the text steps from 1 to 85 and then stops.
				progress = 0;
				progress_all = Integer.parseInt(list_child.get(child_position).getExponential()) ;
				mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
				text_point.setTextSize((float) 35);
			} else {
				text_binding.setText("您现在通过'熊宝路由'上网，点击绑定");
				layout_point.setVisibility(View.GONE);
				text_one.setVisibility(View.GONE);
				text_point.setText("防护中");
				text_point.setTextSize((float) 20);
			}
			
		} else {
			layout_health.setVisibility(View.GONE);
			text_one.setVisibility(View.GONE);
			layout_point.setVisibility(View.GONE);
			text_point.setText("请添加孩子");
			text_point.setTextSize((float) 20);
			relat_layout_top.setBackgroundResource(R.color.main_bottom_btn_text02);
		}
	}

	private void pareStrUpdatetype(String method, String result) {
		// Cheap substring check before parsing; a response missing any of the three keys only
		// shows the "no data" toast.
		if (result.contains("returnCode") && result.contains("data") && result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					if (method.equals("business/child/updatetype")) {
						System.out.println("-----------家长控制锁屏----------------");
						System.out.println("----getChilds_today_ban_status---"+list_child.get(child_position).getChilds_today_ban_status());
						// The new state is not read from the response: the local flag is flipped.
						// Because setUpdatetype sent the opposite of this flag, a flag of "1"
						// becomes "0" and shows the unlocked state.
						if(!"0".equals(initban_network)){
							initban_network = "0";
							text_state.setText("未锁屏");
							image_ban_network.setBackgroundResource(R.drawable.switsh_off);
							Toast.makeText(this, "解锁成功", Toast.LENGTH_LONG).show();
							
						}else{
							initban_network = "1";
							text_state.setText("锁屏中");
							image_ban_network.setBackgroundResource(R.drawable.switsh_on);
							Toast.makeText(this, "锁屏成功", Toast.LENGTH_LONG).show();
						}
						// Writes the new status back into the child so that paging away and back
						// shows it correctly.
						list_child.get(child_position).setChilds_status(initban_network);
					} else if (method.equals("business/child/timecontrol")) {

					} else if (method.equals("business/child/eyeprotect")) {
						System.out.println("-----------视力保护----------------");
						// Flips the local eye flag the same way, since setEyeProtect sent the
						// opposite value.
						if ("0".equals(init_eye_protect)) {
							init_eye_protect = "1";
							image_eye_protect.setBackgroundResource(R.drawable.switsh_on);
						} else {
							init_eye_protect = "0";
							image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
						}
						list_child.get(child_position).setChilds_eye_enable(init_eye_protect);
					}
				} else {
					// A non-200 code shows the server's desc and leaves the local state unchanged.
					Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
		}
	}

	private void pareStrLog(String result) {
		if (result.contains("returnCode") && result.contains("data") && result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				// getString throws JSONException when desc is missing, so the parse is abandoned
				// in that case as well.
				json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					// Fresh lists on each parse, so a re-login replaces the children instead of
					// appending to them. A missing key later throws, and the catch leaves the
					// lists holding only the entries parsed before the failure.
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
					psd.setParents_editionNo(ver_num);
					psd.setParents_renew(ver_url);
					psd.setParents_renewsize(renewsize);
					psd.setParents_introduction(introduction);
					
					// These preferences are read later by changeVer and downloadAPK.
					FunctionUtil.writeSPstr(this, "user_id", uesr_id);
					FunctionUtil.writeSPstr(this, "version_num", ver_num);
					FunctionUtil.writeSPstr(this, "version_url", ver_url);
					FunctionUtil.writeSPstr(this, "version_size", renewsize);
					FunctionUtil.writeSPstr(this, "function_introduce", introduction);
					
					JSONArray json_chlid_arr = json_data.getJSONArray("child");
					for (int i = 0; i < json_chlid_arr.length(); i++) {
						ChildsData csd = new ChildsData();
						csd.setChilds_nick_name(json_chlid_arr.getJSONObject(i).getString("nick_name"));
						csd.setChilds_photo(json_chlid_arr.getJSONObject(i).getString("photo"));
						csd.setChilds_age(json_chlid_arr.getJSONObject(i).getString("age"));
						csd.setChilds_sex(json_chlid_arr.getJSONObject(i).getString("sex"));
						csd.setChilds_status(json_chlid_arr.getJSONObject(i).getString("status"));
						csd.setChilds_today_ban_begin(json_chlid_arr.getJSONObject(i).getString("today_ban_begin"));
						csd.setChilds_today_ban_status(json_chlid_arr.getJSONObject(i).getString("today_ban_status"));
						csd.setChilds_today_ban_end(json_chlid_arr.getJSONObject(i).getString("today_ban_end"));
						csd.setChilds_eye_enable(json_chlid_arr.getJSONObject(i).getString("eye_enable"));
						csd.setChilds_eye_up_time(json_chlid_arr.getJSONObject(i).getString("eye_up_time"));
						csd.setChilds_eye_down_time(json_chlid_arr.getJSONObject(i).getString("eye_down_time"));
						csd.setChilds_id(json_chlid_arr.getJSONObject(i).getString("id"));
						csd.setChilds_gname(json_chlid_arr.getJSONObject(i).getString("gname"));
						csd.setPercentage(json_chlid_arr.getJSONObject(i).getString("percentage"));
						csd.setExponential(json_chlid_arr.getJSONObject(i).getString("exponential"));
						csd.setChilds_healthAnalyze(json_chlid_arr.getJSONObject(i).getString("healthAnalyze"));
						list_child.add(csd);

						// Clocks from all children go into one list; each clock keeps its child_id
						// to tell them apart.
						JSONArray json_clock_arr = json_chlid_arr.getJSONObject(i).getJSONArray("child_clock");
						for (int j = 0; j < json_clock_arr.length(); j++) {
							ClocksData ckd = new ClocksData();
							ckd.setClock_child_id(json_clock_arr.getJSONObject(j).getString("child_id"));
							ckd.setClock_clock_name(json_clock_arr.getJSONObject(j).getString("clock_name"));
							ckd.setClock_begintime(json_clock_arr.getJSONObject(j).getString("begintime"));
							ckd.setClock_endtime(json_clock_arr.getJSONObject(j).getString("endtime"));
							ckd.setClock_mon(json_clock_arr.getJSONObject(j).getString("mon"));
							ckd.setClock_tues(json_clock_arr.getJSONObject(j).getString("tues"));
							ckd.setClock_wed(json_clock_arr.getJSONObject(j).getString("wed"));
							ckd.setClock_thur(json_clock_arr.getJSONObject(j).getString("thur"));
							ckd.setClock_fri(json_clock_arr.getJSONObject(j).getString("fri"));
							ckd.setClock_sat(json_clock_arr.getJSONObject(j).getString("sat"));
							ckd.setClock_sun(json_clock_arr.getJSONObject(j).getString("sun"));
							ckd.setClock_id(json_clock_arr.getJSONObject(j).getString("id"));
							ckd.setClock_state(json_clock_arr.getJSONObject(j).getString("state"));
							list_clock.add(ckd);
						}
					}
					System.out.println("===========list_child.size()===========>>" + list_child.size());

					if (list_child.size() == 0) {
						System.out.println("===========没有绑定孩子===========>>");
						setNullDataView();
					} else {
						System.out.println("===========已有绑定孩子===========>>");
						System.out.println("===========list_clock===========>>"+ list_clock);
						// Every successful parse selects the first child, whatever child was
						// selected before.
						child_position = 0;
						setDataView(list_child, 0);
					}

					if(is_fir){
						changeVer();
						is_fir = false;
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
		}
	}

	// 判断是否需要升级
	private void changeVer() {
		System.out.println("---------判断是否需要升级-----本地------" + FunctionUtil.getVersionName(MainInternetActivitycopy.this));
		System.out.println("---------判断是否需要升级-----网络------" + FunctionUtil.readSPstr(this, "version_num"));
		// Compares the installed version name with the server's editionNo as plain strings, so any
		// difference prompts, including a lower or differently formatted server version ("1.2"
		// against "1.2.0").
		if (!FunctionUtil.getVersionName(MainInternetActivitycopy.this).equals(FunctionUtil.readSPstr(this, "version_num"))) {
			showAlertDialog();
		}
	}

	public void showAlertDialog() {

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("亲，有新的版本，需要升级吗？");
		builder.setPositiveButton("马上升级", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downloadAPK();
			}
		});

		builder.setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	private void downloadAPK() {
		// Makes sure the download directory exists before the service writes the APK there.
		FunctionUtil.createFile(Consts.APK_SDCARK_PATH);
		String url = FunctionUtil.readSPstr(MainInternetActivitycopy.this, "version_url");
		String size = FunctionUtil.readSPstr(MainInternetActivitycopy.this, "version_size");
		// The saved APK file name is derived from the download URL.
		String apkname = FunctionUtil.getFileName(url);
		System.out.println("========app升级=======url============" + url);
		System.out.println("========app升级=======size============" + size);
		System.out.println("========app升级=======apkname============" + apkname);
		startService(new Intent(MainInternetActivitycopy.this, Download_Service.class).putExtra("url", url).putExtra("apkfileName", apkname).putExtra("size", size).putExtra("apkname", "爱熊宝"));
		Toast.makeText(this, "亲，正在升级爱熊宝", Toast.LENGTH_LONG).show();
	}

	
	
	/**
	 * The position parameter shadows the field; callers pass the value they have just stored in
	 * child_position.
	 */
	private void setDataView(ArrayList<ChildsData> list_child_vaule, int child_position) {
		child_id = list_child_vaule.get(child_position).getChilds_id();
		System.out.println("================目前孩子ID=========="+child_id);
		// Enables the four switch rows once there is a child to act on.
		layout_ban_network.setClickable(true);
		layout_alarm_clock.setClickable(true);
		layout_eye_protection.setClickable(true);
		layout_eye_protect.setClickable(true);
		
		initban_network = list_child_vaule.get(child_position).getChilds_status();

		if ("0".equals(initban_network)) {
			text_state.setText("未锁屏");
			image_ban_network.setBackgroundResource(R.drawable.switsh_off);
		} else {
			text_state.setText("锁屏中");
			image_ban_network.setBackgroundResource(R.drawable.switsh_on);
		}

		init_eye_protect = list_child_vaule.get(child_position).getChilds_eye_enable();
		if ("1".equals(init_eye_protect)) {
			image_eye_protect.setBackgroundResource(R.drawable.switsh_on);
		} else {
			image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
		}

		text_baby_name.setText(list_child_vaule.get(child_position).getChilds_nick_name());
		// Checks the field list_child while reading the photo from the parameter list; every
		// caller passes the field.
		if(list_child.size()!=0){
			String pic_path = list_child_vaule.get(child_position).getChilds_photo();
			mImageLoader.displayImage(pic_path, image_temp);
		}
		
		image_temp.setAnimation(animation);
		animation.startNow();
		
		// Also restarts the score count-up when the binding flag is set.
		setState(true);
	}

	private void setNullDataView() {
		image_ban_network.setBackgroundResource(R.drawable.switsh_off);
		image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
		text_baby_name.setText("暂无孩子");
		
		text_child_point.setText("0%");
		image_temp.setImageResource(R.drawable.mainpage_top_head);
		setState(false);
	}

	/**
	 * Returns true when children exist. When the list is empty it returns false after a toast, and
	 * callers proceed only on true.
	 */
	private boolean haveNoChild() {
		boolean b = true;
		if (list_child.size() == 0) {
			Toast.makeText(MainInternetActivitycopy.this, "请先点击右上角添加孩子", Toast.LENGTH_LONG).show();
			b = false;
		}
		return b;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			
		case R.id.layout_binding:
			intent = new Intent(MainInternetActivitycopy.this, BindingActivity.class);
			startActivity(intent);
			break;
			
		case R.id.layout_health:
			// Opens the selected child's healthAnalyze URL in a web view.
			intent = new Intent(MainInternetActivitycopy.this, HealthWebViewActivity.class).putExtra("url", list_child.get(child_position).getChilds_healthAnalyze());
			startActivity(intent);
			break;

		case R.id.layout_ban_network: {
			if (haveNoChild()) {
				if (NetworkCheck.isConnect(MainInternetActivitycopy.this)) {
					// Sends the opposite of the current status; the local state flips only when
					// pareStrUpdatetype sees returnCode 200.
					if ("0".equals(initban_network)) {
						setUpdatetype("1");
					} else {
						setUpdatetype("0");
					}
				} else {
					Toast.makeText(MainInternetActivitycopy.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				}
			}

		};
			break;

		case R.id.layout_alarm_clock: {
			if (haveNoChild()) {
				if (NetworkCheck.isConnect(MainInternetActivitycopy.this)) {
					intent = new Intent(MainInternetActivitycopy.this, InternetClockActivity.class).putExtra("child_id",child_id);
					startActivity(intent);
				} else {
					Toast.makeText(MainInternetActivitycopy.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				}
			}
		};
			break;

		case R.id.layout_eye_protection: {
			// 视力保护，设置作息时间
			if (haveNoChild()) {
				if (NetworkCheck.isConnect(MainInternetActivitycopy.this)) {
					intent = new Intent(MainInternetActivitycopy.this,
							EyeProSetTimeActivity.class);
					// The settings screen returns under request code 1, which onActivityResult
					// handles by updating this child's times.
					intent.putExtra("child_position", child_position);
					intent.putExtra("child_id", child_id);
					intent.putExtra("eye_enable", list_child.get(child_position).getChilds_eye_enable());
					intent.putExtra("eye_up_time", list_child.get(child_position).getChilds_eye_up_time());
					intent.putExtra("eye_down_time", list_child.get(child_position).getChilds_eye_down_time());
					startActivityForResult(intent, 1);
				} else {
					Toast.makeText(MainInternetActivitycopy.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}

		case R.id.layout_eye_protect: {
			// 视力保护，开关
			if (haveNoChild()) {
				if (NetworkCheck.isConnect(MainInternetActivitycopy.this)) {
					if ("0".equals(init_eye_protect)) {
						setEyeProtect("1");
					} else {
						setEyeProtect("0");
					}
				} else {
					Toast.makeText(MainInternetActivitycopy.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				}
			}
		};
			break;

		case R.id.text_point:
			// The score text doubles as an add-child shortcut, but only while there are no
			// children.
			if(list_child.size()==0){
				startActivity(new Intent(MainInternetActivitycopy.this, AddChildActivity.class));
			}
			break;
			
		case R.id.internet_img_me:
			startActivity(new Intent(MainInternetActivitycopy.this, AddChildActivity.class));
			break;
			
		case R.id.text_ziliao: {
			if (haveNoChild()) {
				Intent intent_ziliao = new Intent();
				Bundle bundle_ziliao = new Bundle();
				// Passes the whole child object as a Serializable extra.
				bundle_ziliao.putSerializable("child_item", list_child.get(child_position));
				intent_ziliao.setClass(MainInternetActivitycopy.this, ChildManageListItemActivity.class);
				intent_ziliao.putExtras(bundle_ziliao);
				startActivityForResult(intent_ziliao, 3);
			}
		}
			break;

		}
		
	}
	

	// 实例化图片选播
		private void initialize() {
			// Clears the lists so a rebuild after re-login does not keep stale photos.
			imageUrls.clear();
			infos.clear();
			cycleViewPager = (MainTopCycleViewPager) getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
			
			if(list_child.size()!=0){
				cycleViewPager.ishide();
				for (int i = 0; i < list_child.size(); i++)
					imageUrls.add(list_child.get(i).getChilds_photo());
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
				views.clear();
				if (infos.size() > 0) {
					// Pads the pages with the last photo in front and the first at the end:
					// children A, B, C give pages [C, A, B, C, A], which lets the cycling pager
					// wrap around.
					views.add(MainTopViewFactory.getImageView(MainInternetActivitycopy.this,infos.get(infos.size() - 1).getUrl()));

					for (int i = 0; i < infos.size(); i++)
						views.add(MainTopViewFactory.getImageView(MainInternetActivitycopy.this,infos.get(i).getUrl()));
					views.add(MainTopViewFactory.getImageView(MainInternetActivitycopy.this,infos.get(0).getUrl()));

				}

				// 设置循环
				cycleViewPager.setCycle(true);
				// The listener's doworkActivity switches the selected child when a page is chosen.
				cycleViewPager.setData(views, infos, mAdCycleViewListener);
				cycleViewPager.setWheel(false);

				// 设置轮播时间
				cycleViewPager.setTime(2000);
				// 设置圆点指示图标组居中显示
				cycleViewPager.setIndicatorCenter();
			}else{
				cycleViewPager.hide();
			}
		}
		
		private MainTopCycleViewPager.ImageCycleViewListener mAdCycleViewListener = new MainTopCycleViewPager.ImageCycleViewListener() {

			@Override
			public void onImageClick(MainTopADInfo info, int position, View imageView) {
				if (cycleViewPager.isCycle()) {
					System.out.println("position-->" + info.getContent());
				}
			}

			@Override
			public void doworkActivity(int selectedPosition) {
				System.out.println("============切换孩子哪个孩子====selectedPosition======"+selectedPosition);
				
				System.out.println("============切换孩子时间控制=========="+list_child.get(selectedPosition).getChilds_today_ban_status());
				
				System.out.println("============list_child.size()=========="+list_child.size());
				System.out.println("============list_child=========="+String.valueOf(list_child));
				child_position = selectedPosition;
				setDataView(list_child, selectedPosition);
				
			}
		};
		
		@SuppressWarnings("deprecation")
		private void configImageLoader() {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.icon_stub)
					.showImageForEmptyUri(R.drawable.icon_empty)
					.showImageOnFail(R.drawable.internet_top_bg).cacheInMemory(true)
					.cacheOnDisc(true)
					.build();

			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
					.defaultDisplayImageOptions(options)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();

			ImageLoader.getInstance().init(config);
		}
		
		/**
		 * Shows a loading dialog that the request callbacks dismiss. The child's current up and
		 * down times are resent unchanged, so only the switch changes; the response reaches
		 * pareStrUpdatetype.
		 */
		private void setEyeProtect(String eye_enable_status) {
			ShowLoadingDialog.showRoundProcessDialog(MainInternetActivitycopy.this,R.layout.loading_process_dialog_anim05, true, true);
			YFHttpRequest request = initRequestTransit("business/child/eyeprotect",false);
			request.addPostValue("childId", child_id);
			request.addPostValue("eye_enable", eye_enable_status);
			request.addPostValue("eye_up_time", list_child.get(child_position).getChilds_eye_up_time());
			request.addPostValue("eye_down_time", list_child.get(child_position).getChilds_eye_down_time());
			request.setRequestMethod("HTTPS_POST");
			request.asyncStart();
		}

		/**
		 * This endpoint takes the key "childid" in lower case, unlike "childId" for the
		 * eye-protection request.
		 */
		private void setUpdatetype(String status) {
			ShowLoadingDialog.showRoundProcessDialog(MainInternetActivitycopy.this,R.layout.loading_process_dialog_anim05, true, true);
			YFHttpRequest request = initRequestTransit("business/child/updatetype", false);
			request.addPostValue("childid", child_id);

			request.addPostValue("status", status);
			request.setRequestMethod("HTTPS_POST");
			request.asyncStart();
		}

		private void setLogin() {
			System.out.println("================111==================");
			String phone = FunctionUtil.readSPstr(MainInternetActivitycopy.this, "user_name");
			String password = FunctionUtil.readSPstr(MainInternetActivitycopy.this,"user_password");
			// The MAC address loses its colons ("AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF") and is
			// sent as both mac and token.
			String mac = FunctionUtil.getSystemMacAddress(MainInternetActivitycopy.this).replaceAll(":", "");

			YFHttpRequest request = initRequestTransit("business/parents/login",false);
			request.addPostValue("phone", phone);
			// The stored password is hashed with MD5 after a fixed suffix is appended.
			request.addPostValue("password", FunctionUtil.MD5(password+ "PASSWORD_SALT_PLACEHOLDER"));
			request.addPostValue("mac", mac);
			request.addPostValue("token", mac);
			request.setRequestMethod("HTTPS_POST");
			request.asyncStart();
			System.out.println("================2222==================");
		}

		@Override
		public void requestDidSuccess(String method, String result) {
			super.requestDidSuccess(method, result);
			// Every success, failure and finish callback dismisses the loading dialog shown by the
			// request methods.
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========" + method);
			System.out.println("====requestDidSuccess====result========" + result);
			if (method.equals("business/parents/login")) {
				// The startup path parses directly; a re-login goes through handler so that the
				// pager is rebuilt as well.
				if(news){
					pareStrLog(result);
				}else{
					Message msg = new Message();
					msg.obj = result;
					msg.what = 1;
					handler.sendMessage(msg);
				}
			} else if (method.equals("business/child/updatetype")) {
				pareStrUpdatetype(method, result);
			} else if (method.equals("business/child/timecontrol")) {
				pareStrUpdatetype(method, result);
			} else if (method.equals("business/child/eyeprotect")) {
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
			if (method.equals("business/parents/login")) {
				Toast.makeText(MainInternetActivitycopy.this, "登录失败", Toast.LENGTH_LONG).show();
			} else if (method.equals("business/child/updatetype")) {

			} else if (method.equals("business/child/timecontrol")) {

			} else if (method.equals("business/child/eyeprotect")) {
				// The flag was never flipped, so the switch image is reapplied from the unchanged
				// state before the failure toast.
				if ("1".equals(init_eye_protect)) {
					image_eye_protect.setBackgroundResource(R.drawable.switsh_on);
				} else {
					image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
				}
				Toast.makeText(MainInternetActivitycopy.this, "视力保护开关失败，请重试", Toast.LENGTH_LONG).show();
			}
		}

		Handler handler = new Handler() {
			// Message 1 carries a login response: it reparses it, then rebuilds the pager to match
			// the new child list.
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 1) {
					System.out.println("---------Handle动态显示数据---------");
					pareStrLog(String.valueOf(msg.obj));
					
					initialize();
				}
			}
		};
		

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			return false;
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			System.out.println("=======requestCode====="+requestCode);
			switch (requestCode) {
			case 1:
				System.out.println("==================接收回调================================");
				System.out.println("--------resultCode-------:"+resultCode);
				System.out.println("--------RESULT_OK-------:"+RESULT_OK);
				Bundle b=data.getExtras();  
				int child_position = Integer.valueOf(b.getString("child_position"));
				String eye_pro_begin = b.getString("eye_pro_begin");
				String eye_pro_end = b.getString("eye_pro_end");
				if(eye_pro_begin != null && !"".equals(eye_pro_begin)){
					list_child.get(child_position).setChilds_eye_up_time(eye_pro_begin);
					list_child.get(child_position).setChilds_eye_down_time(eye_pro_end);
				}
				break;
			}
		}
		
		
		
		
		@Override
		protected void onResume() {
			super.onResume();
			// A "1" flag asks for a fresh login. It is reset first so the login runs once;
			// otherwise only the header state is refreshed.
			String is_change = FunctionUtil.readSPstr(this, "child_contetx");
			if("1".equals(is_change)){
				FunctionUtil.writeSPstr(this, "child_contetx", "0");
				news = false;
				setLogin();
			}else{
				if(list_child.size()==0){
					setState(false);
				}else{
					setState(true);
				}
			}
			
			// The binding text is refreshed on every resume from the "mainpage_binding"
			// preference.
			if("1".equals(FunctionUtil.readSPstr(MainInternetActivitycopy.this, "mainpage_binding"))){
				text_binding.setText("已绑定'熊宝路由'，点击解绑");
			}else{
				text_binding.setText("您现在通过'熊宝路由'上网，点击绑定");
			}
		}
		
		
		
		
		@Override
		public void setMessage(String content) {
			FunctionUtil.writeSPstr(this, "child_contetx", "0");
			news = false;
			setLogin();
			Toast.makeText(MainInternetActivitycopy.this, content, Toast.LENGTH_LONG).show();
			AddChildActivity.instance.finish();
		}
		
		@SuppressLint("HandlerLeak") 
		private Handler mHandler = new Handler(){
		 // Each message adds 1 to progress and shows it, then reschedules itself after 1 ms until
		 // progress reaches progress_all. With a target of 0, the first message shows 1 and stops.
		 public void handleMessage(android.os.Message msg) {
		 	System.out.println("==========progress============="+progress);
			progress++;
		 	text_point.setText(progress+"分");
			if(progress>=progress_all){
				mHandler.removeMessages(MSG_PROGRESS_UPDATE);
			}else{
				int speed = 1 ;
				// 发送延迟消息，继续更新分数
				mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE,speed);
				}
		 };
		 };
		 
}
