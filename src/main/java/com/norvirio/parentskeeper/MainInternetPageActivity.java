/*
 * Drives the parents' home screen: it shows the selected child's control switches, an avatar
 * carousel and feature entries, and gates each feature by VIP state and preference flags. Startup
 * parses the cached login response from preferences into list_child, and pareStrLog then fills the
 * views through setDataView or setNullDataView before initialize builds the carousel from the same
 * list. Later refreshes re-run the login request; its response returns through requestDidSuccess
 * and, when news is false, through handler message 1, which parses it again and rebuilds the
 * carousel. Feature clicks pass through setShare, and toggle and location requests come back
 * through pareStrUpdatetype. The selected child is shared through the static child_position and
 * the child_id field, and list_child is reordered so the chosen child sits at index 0.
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
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.lib.MainTopCycleViewPager;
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
 * Besides the BaseActivity request callbacks, the activity receives broadcast messages through
 * GetMesageITF, pull-to-refresh events and spinner item selections.
 */
public class MainInternetPageActivity extends BaseActivity implements
		DealMessageReceiver.GetMesageITF, RefreshableView.RefreshListener, AbstractSpinerAdapter.IOnItemSelectListener {
	
	private View mRootView;
	private AbstractSpinerAdapter mAdapter;
	private SpinerPopWindow mSpinerPopWindow;
	private View layout_spiner_view;
	/**
	 * Entries for the drop-down spinner, filled once in initView with two fixed labels and shown
	 * by showSpinWindow.
	 */
	private List<CustemObject> nameList = new ArrayList<CustemObject>();
	private RelativeLayout text_ziliao,layout_point,layout_anim,layout_ban_network,layout_eye_protect,
	layout_alarm_clock,layout_eye_protection,layout_health;
	private View layout_health_line;
	private RoundImageViewUtil rivu;
	/**
	 * Assigned from RoundImageViewUtil in initView and used by handler message 2 to fetch the
	 * selected child's photo.
	 */
	private ImageLoader mImageLoader;
	private MainTopCycleViewPager cycleViewPager;
	private RefreshableView mRefreshableView;

	private ImageView internet_img_me,image_vip_head,image_eye_protect,image_ban_network;
	private TextView text_baby_name, text_binding, text_state,text_point,text_child_point,
	text_yjsp,text_eye_protect,text_slbh,text_jzswjh,text_one;
	private RelativeLayout relat_layout_top;
	private MarqueeTextView text_time_mar;
	private com.norvirio.parentskeeper.util.RoundImageView image_temp;
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Carousel model list that initialize rebuilds from imageUrls; its size decides how many
	 * padded views the pager gets.
	 */
	private List<MainTopADInfo> infos = new ArrayList<MainTopADInfo>();
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private ArrayList<SharedList> sharedList = new ArrayList<SharedList>();

	private ImageView image_wifi;
	
	/**
	 * initban_network and init_eye_protect hold the selected child's control and eye-protection
	 * status as "0" or "1", and resultData holds the cached login response read at startup.
	 */
	private String initban_network = "1",init_eye_protect="1",eye_protect_type="0",resultData = "";
	
	private ArrayList<ChildsData> list_child = new ArrayList<ChildsData>();
	
	/**
	 * Stays null until pareStrLog gets a "200" response, which replaces it with a new empty list.
	 */
	private ArrayList<ClocksData> list_clock = null;
	
	private ImageView image_child_zhiying;
	
	/**
	 * Id of the child whose data is on screen; setDataView and doworkActivity update it, and it is
	 * posted with every child request and intent.
	 */
	private String child_id = "";
	/**
	 * Index of the selected child in list_child; static, so it is shared by all instances and
	 * reset to 0 after each successful parse.
	 */
	public static int child_position = 0;
	private int child_position_temp = 0;
	private String is_contral_type = "1";
	
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static MainInternetPageActivity mainIA = null;
	/**
	 * While true, a login response is parsed directly; every re-login path in this class sets it
	 * to false first, so the response goes through handler message 1, which also rebuilds the
	 * carousel.
	 */
	private boolean news =true;
	
	// 定义百分比进度条的最大长度  
    private int progress=0;
    private int progress_all=100;
    /**
     * Limits the new-version dialog to the first seleEdition response handled by this instance.
     */
    private boolean is_fir=true;
    
    /**
     * isNowActivity follows onResume and onPause; isOnline becomes false when an offline notice
     * arrives in the background, and onResume then runs a deferred re-login.
     */
    private boolean isNowActivity = true,isOnline = true;
	
    // 记录动画的开始结束位置 
    final TranslateAnimation animation_pic = new TranslateAnimation(800.0f, 0.0f, 0.0f, 0.0f);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The message-push flag is turned on here and off in onDestroy, so setMessage and onResume
		// open the push screen only while this activity exists.
		super.onCreate(savedInstanceState);
		// initView must run before pareStrLog, because parsing writes straight into the views it
		// looks up.
		setContentView(R.layout.activity_main_internet_page);
		FunctionUtil.writeSPstr(MainInternetPageActivity.this,"function_is_open_message", "1");
		FunctionUtil.writeSPstr(MainInternetPageActivity.this,"isMap", "0");
		// The cached response is parsed before initialize so that the carousel is built from the
		// restored child list.
		mainIA = MainInternetPageActivity.this;
		// 父页面所有控件
		initView();
		// 读取存储数据
		resultData = FunctionUtil.readSPstr(MainInternetPageActivity.this,"mainpage_mes");
		// 解析数据
		pareStrLog(resultData);
		// 初始化
		initialize();
		//首次登录
		if(!"1".equals(FunctionUtil.readSPstr(MainInternetPageActivity.this,"first"))){
			// Setting the flag before starting the guide makes it appear only on the first launch;
			// onResume reads the same flag to decide whether pending push messages may open.
			FunctionUtil.writeSPstr(MainInternetPageActivity.this,"first", "1");
			
			startActivity(new Intent(MainInternetPageActivity.this, MainpageGuide.class));
		}
		// Requests the latest version info; the response reaches pareStrUpdatetype, which may show
		// the update dialog.
		getVisionData();
	}
	
    /**
     * Waits 2000 ms through handler_refase before re-logging in, so the refresh header stays
     * visible for at least that long.
     */
    @Override
        public void onRefresh(RefreshableView view) {
            handler_refase.sendEmptyMessageDelayed(1, 2000);
        }
	
	private DealMessageReceiver dr;

	/**
	 * Registers for the dealmessage broadcast and routes each message to setMessage through the
	 * listener; onDestroy unregisters the same receiver.
	 */
	public void initReceiver() {	
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.parentskeeper.dealmessage");
		dr = new DealMessageReceiver();
		registerReceiver(dr, intentFilter);
		dr.setGetMesageITFListener(MainInternetPageActivity.this);
	}
	
	// 动画播放初始化 
	private void initAnim(TranslateAnimation animation ,int time) {
		// Applied to animation_pic, which slides from an x offset of 800 to 0; 1000 ms here gives
		// a one-second slide, and with a repeat count of 0 the REVERSE mode never takes effect.
		animation.setDuration(time);// 设置动画持续时间 
        animation.setRepeatCount(0);// 设置重复次数 
        animation.setRepeatMode(Animation.REVERSE); 
	}
	
	// 动画播放
	private void startAnim(View view , TranslateAnimation animation) {
		 // Attaching and then starting the animation replays the slide each time setDataView runs.
		 view.setAnimation(animation);
	     animation.startNow();// 开始动画
	}
	
	/**
	 * Builds the spinner, sets up the image loader and broadcast receiver, looks up every view and
	 * finishes in the empty state; setNullDataView must stay last because it writes to views found
	 * above.
	 */
	private void initView() {
		mRootView = (View) findViewById(R.id.rootView);
		String[] names = { "应用白名单", "学习宝"};
		for (int i = 0; i < names.length; i++) {
			CustemObject object = new CustemObject();
			object.data = names[i];
			nameList.add(object);
		}
		mAdapter = new CustemSpinerAdapter(this);
		// The second argument of refreshData selects the first entry as the initial choice.
		mAdapter.refreshData(nameList, 0);
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setAdatper(mAdapter);
		mSpinerPopWindow.setItemListener(this);
		
		initAnim(animation_pic,1000);
		rivu = new RoundImageViewUtil();
		mImageLoader = rivu.initImageLoader(MainInternetPageActivity.this, mImageLoader, "test");
		image_child_zhiying = (ImageView)findViewById(R.id.image_child_zhiying);
		initReceiver();
		image_temp = (com.norvirio.parentskeeper.util.RoundImageView) findViewById(R.id.image_temp);
		internet_img_me = (ImageView)findViewById(R.id.internet_img_me);
		text_baby_name = (TextView)findViewById(R.id.text_baby_name);
		text_state = (TextView)findViewById(R.id.text_state);
		text_time_mar = (MarqueeTextView)findViewById(R.id.text_time);
		text_one = (TextView)findViewById(R.id.text_one);
		text_point = (TextView)findViewById(R.id.text_point);
		text_child_point = (TextView)findViewById(R.id.text_child_point);
		text_eye_protect = (TextView)findViewById(R.id.text_eye_protect);
		image_ban_network = (ImageView)findViewById(R.id.image_ban_network);
		image_eye_protect = (ImageView)findViewById(R.id.image_eye_protect);
		layout_ban_network = (RelativeLayout)findViewById(R.id.layout_ban_network);
		layout_eye_protect = (RelativeLayout)findViewById(R.id.layout_eye_protect);
		layout_eye_protection = (RelativeLayout)findViewById(R.id.layout_eye_protection);
		layout_alarm_clock = (RelativeLayout)findViewById(R.id.layout_alarm_clock);
		relat_layout_top = (RelativeLayout) findViewById(R.id.relat_layout_top);
		text_binding = (TextView)findViewById(R.id.text_binding);
		layout_health = (RelativeLayout)findViewById(R.id.layout_health);
		layout_point = (RelativeLayout)findViewById(R.id.layout_point);
		layout_anim = (RelativeLayout)findViewById(R.id.layout_anim);
		text_ziliao = (RelativeLayout)findViewById(R.id.text_ziliao);
		layout_health_line = (View)findViewById(R.id.layout_health_line);
		image_vip_head = (ImageView) findViewById(R.id.image_vip_head);
		text_yjsp = (TextView) findViewById(R.id.text_yjsp);
		text_slbh = (TextView) findViewById(R.id.text_slbh);
		text_jzswjh = (TextView) findViewById(R.id.text_jzswjh);
		mRefreshableView = (RefreshableView) findViewById(R.id.refresh_root);
		mRefreshableView.setRefreshListener(MainInternetPageActivity.this);
		// The label starts as an add-child prompt; setDataView later replaces it with blank
		// padding once a child exists.
		text_one.setVisibility(View.GONE);
		text_point.setText("请添加孩子");
		text_point.setTextSize(20);
		setNullDataView();
	}
	
	private void starYunAnimation(AnimationDrawable anim) {
		anim.start();
	}
	
	private void stopYunAnimation(AnimationDrawable anim) {
		anim.stop();
	}
	
	/**
	 * With true the per-child layout is used: the health, point and extra text rows are hidden and
	 * the binding prompt is set. With false it shows the add-child prompt and resets the top
	 * background colour.
	 */
	private void setState(boolean is){
		if(is){
			layout_health.setVisibility(View.GONE);
			layout_health_line.setVisibility(View.GONE);
			text_binding.setText("您现在通过'熊宝路由'上网，点击绑定");
			layout_point.setVisibility(View.GONE);
			text_one.setVisibility(View.GONE);
		}else{
			layout_health.setVisibility(View.GONE);
			text_one.setVisibility(View.GONE);
			layout_point.setVisibility(View.GONE);
			text_point.setText("请添加孩子");
			text_point.setTextSize(20);
			relat_layout_top.setBackgroundResource(R.color.main_bottom_btn_text02);
		}
	}
	
    private static final int MSG_PROGRESS_UPDATE = 0x110;

    private Handler mHandler = new Handler()
    {
    	
		@Override
		public void handleMessage(Message msg)
		{
			System.out.println("==========progress=============:"+progress);
			progress ++;
			text_point.setText(progress+"分");
			if (progress >= progress_all) {
				mHandler.removeMessages(MSG_PROGRESS_UPDATE);
			} else
			{
				mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 1);
			}
		}
	};
	
	/**
	 * Runs 2000 ms after a pull-to-refresh; finishRefresh is called as soon as the login request
	 * is started, not when its response arrives.
	 */
	Handler handler_refase = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Setting news to false sends the coming login response through handler message 1,
			// which re-parses it and rebuilds the carousel.
			news = false;
			setLogin();
			mRefreshableView.finishRefresh();
		}
	};
								
	/**
	 * Handles the responses of the child and version requests by method name. A body must contain
	 * returnCode, data and desc, or a no-data toast is shown; a code other than "200" shows desc
	 * as a toast. The control and eye-protection branches flip the local status rather than
	 * reading it from the reply, then re-login to refresh the list.
	 */
	private void pareStrUpdatetype(String methodName,String result){
		System.out.println("==================pareStrUpdatetype()===============");
		if (result.contains("returnCode")&&result.contains("data")&&result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if("200".equals(json.getString("returnCode"))){
						if(methodName.equals("business/child/updatetype")){
							System.out.println("-----------家长控制管控----------------");
							System.out.println("----getChilds_today_ban_status---"+list_child.get(child_position).getChilds_today_ban_status());
							
								// Flips the cached status: a "0" (off) before the request becomes
								// "1" with the on switch and label, and any other value becomes
								// "0" with the off switch and label.
								if("0".equals(initban_network)){
									
									initban_network = "1";
									text_state.setText("管控中");
									image_ban_network.setBackgroundResource(R.drawable.switsh_on);
									setBtnSta(text_yjsp, R.drawable.mainpage_yjsp_on, "一键管控 : 开", R.color.main_bottom_btn_text02);
									Toast.makeText(MainInternetPageActivity.this, "管控成功", Toast.LENGTH_LONG).show();
								}else{
									
									initban_network = "0";
									text_state.setText("未管控");
									image_ban_network.setBackgroundResource(R.drawable.switsh_off);
									setBtnSta(text_yjsp, R.drawable.mainpage_yjsp_off, "一键管控 : 关", R.color.mainpage_text);
									for(int i = 0;i<list_clock.size();i++){
										if("1".equals(list_clock.get(i).getClock_state())){
											
											break;
										}
									}
									Toast.makeText(MainInternetPageActivity.this, "解除管控成功", Toast.LENGTH_LONG).show();
								}
							// The selected child's record is updated too, so setDataView shows the
							// new state before the re-login returns.
							list_child.get(child_position).setChilds_status(initban_network);
							news = false;
							setLogin();
						}else if(methodName.equals("business/child/timecontrol")){
						
						}else if(methodName.equals("business/child/eyeprotect")){
							System.out.println("-----------视力保护----------------");
							// Same flip as the control branch: "0" becomes "1" and shows the on
							// switch, anything else becomes "0".
							if("0".equals(init_eye_protect)){
								
								init_eye_protect = "1";
								image_eye_protect.setBackgroundResource(R.drawable.switsh_on);
							}else{
								init_eye_protect = "0";
								image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
							}
							list_child.get(child_position).setChilds_eye_enable(init_eye_protect);
							news = false;
							setLogin();
						}else if(methodName.equals("business/version/seleEdition")){
							// Stores the version fields in preferences so showAlertDialog and
							// downloadAPK can read them later.
							JSONObject json_data = json.getJSONObject("data");
							String ver_num = FunctionUtil.pareJsonObj(result, json_data, "editionNo");
							String ver_url = FunctionUtil.pareJsonObj(result, json_data, "renew");
							String renewsize = FunctionUtil.pareJsonObj(result, json_data, "renewsize");
							String version_context = FunctionUtil.pareJsonObj(result, json_data, "version_context");
							FunctionUtil.writeSPstr(MainInternetPageActivity.this, "version_num", ver_num);
							FunctionUtil.writeSPstr(MainInternetPageActivity.this, "version_url", ver_url);
							FunctionUtil.writeSPstr(MainInternetPageActivity.this, "version_size", renewsize);
							FunctionUtil.writeSPstr(MainInternetPageActivity.this, "version_context", version_context);
							// FunctionUtil.changeVer decides whether the stored version differs
							// enough to prompt; is_fir is cleared either way, so later seleEdition
							// replies never prompt in this instance.
							if(is_fir){
								if(FunctionUtil.changeVer(MainInternetPageActivity.this)){
									showAlertDialog();
								}
								is_fir = false;
							}
						}else if(methodName.equals("business/parents/getPositionChild")){
							String lng = "";
							String lat = "";
							// Used as the address when the reply lacks any of address, lng, lat,
							// log_time or poi; the map screen then opens with empty coordinates.
							String address = "正在获取孩子位置...";
							String log_time = "";
							String address_poi= "";
							if (result.contains("address")&&result.contains("lng")&&result.contains("lat")&&result.contains("log_time")&&result.contains("poi")) {
								JSONObject json_data = json.getJSONObject("data");
								if(!"".equals(address)){
									address = FunctionUtil.pareJsonObj(result, json_data, "address");
								}
								lng = FunctionUtil.pareJsonObj(result, json_data, "lng");
								lat = FunctionUtil.pareJsonObj(result, json_data, "lat");
								log_time = FunctionUtil.pareJsonObj(result, json_data, "log_time");
								address_poi = FunctionUtil.pareJsonObj(result, json_data, "address_poi");
								
							}
							// Passes the coordinates, address, photo, id and name of the selected
							// child to the map screen.
							startActivity(new Intent(MainInternetPageActivity.this, MainpageMapActivity.class)
							.putExtra("lat", lat).putExtra("lng", lng).putExtra("log_time", log_time)
							.putExtra("address", address).putExtra("address_poi", address_poi)
							.putExtra("pic_path", list_child.get(child_position).getChilds_photo())
							.putExtra("child_id", child_id)
							.putExtra("child_name", list_child.get(child_position).getChilds_nick_name()));
							
						}else if(methodName.equals("business/fess/listingfess")){
							// The raw pricing reply is passed on whole for PayVipUserActivity to
							// parse.
							startActivity(new Intent(MainInternetPageActivity.this,PayVipUserActivity.class).putExtra("result", result));
						}	
				}else{
					Toast.makeText(MainInternetPageActivity.this, desc, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(MainInternetPageActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Sets the top drawable and label, then colours one character. Every label passed in this
	 * class has eight characters, so indexes 7 to 8 colour only the final state word: in "一键管控 :
	 * 开" index 7 is 开.
	 */
	private void setBtnSta(TextView t, int d, String s, int c){
		t.setCompoundDrawablesWithIntrinsicBounds(0, d, 0, 0); 
		 t.setText(s);
		 //创建了一个SpannableStringBuilder对象，并设置了内容
		 SpannableStringBuilder builder = new SpannableStringBuilder(t.getText().toString());
		 ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(c));
		 builder.setSpan(redSpan, 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 t.setText(builder);
	}
	
	/**
	 * Parses a login response. On code "200" it stores the parent's profile, VIP state and
	 * per-feature VIP flags in preferences, rebuilds list_child from the child array, saves the
	 * comma-joined child ids and refreshes the lock icons. It then shows either the empty layout
	 * or the first child of the reordered list. Bodies without returnCode, data and desc only
	 * toast; JSON errors are printed and the views stay as they were.
	 */
	private void pareStrLog(String result){
		if (result.contains("returnCode")&&result.contains("data")&&result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				FunctionUtil.pareJsonObj(result, json, "desc");
				if("200".equals(json.getString("returnCode"))){
					// Both lists are replaced rather than cleared, so any child list held
					// elsewhere keeps its old contents.
					list_child = new ArrayList<ChildsData>();
					list_clock = new ArrayList<ClocksData>();
					JSONObject json_data = json.getJSONObject("data");
					
					String uesr_id = FunctionUtil.pareJsonObj(result, json_data, "id");
					String introduction = FunctionUtil.pareJsonObj(result, json_data, "introduction");
					String phone = FunctionUtil.pareJsonObj(result, json_data, "phone");
					String password = FunctionUtil.pareJsonObj(result, json_data, "password");
					String isVip = FunctionUtil.pareJsonObj(result, json_data, "isVip");
					String is_vip_time = FunctionUtil.pareJsonObj(result, json_data, "vip_valid_time");
					String showOrganize = FunctionUtil.pareJsonObj(result, json_data, "showOrganize");
					FunctionUtil.writeSPstr(MainInternetPageActivity.this, "parents_showOrganize", showOrganize);
					String showVip = FunctionUtil.pareJsonObj(result, json_data, "showVip");
					FunctionUtil.writeSPstr(MainInternetPageActivity.this, "function_parents_isshowvip", showVip);
					String notPassword = FunctionUtil.pareJsonObj(result, json_data, "not_password");
					FunctionUtil.writeSPstr(MainInternetPageActivity.this, "function_parents_savepassword", notPassword);
					 
					
					FunctionUtil.writeSPstr(MainInternetPageActivity.this, "user_name", phone);
					
					ParentsData psd = new ParentsData();
					
					psd.setParents_id(uesr_id);
					psd.setParents_phone(phone);
					psd.setParents_password(password);
					psd.setParents_introduction(introduction);
					psd.setParents_isVip(isVip);
					psd.setParents_isVip_Time(is_vip_time);
					
					FunctionUtil.writeSPstr(MainInternetPageActivity.this, "user_id", uesr_id);
					FunctionUtil.writeSPstr(MainInternetPageActivity.this, "function_introduce", introduction);
					FunctionUtil.writeSPstr(MainInternetPageActivity.this, "parents_isvip", isVip);
					// 付费截至时间
					FunctionUtil.writeSPstr(MainInternetPageActivity.this, "parents_isvip_time", is_vip_time);
					
					// The vipFunction object is read only when the text contains that key;
					// otherwise the parents_child_* flags keep their earlier values, which
					// setLockPic and setShare still read.
					if(result.contains("vipFunction")){
						JSONObject json_vipfunction = json_data.getJSONObject("vipFunction");
						// 孩子护眼时间
						String eyeProtect_vip = FunctionUtil.pareJsonObj(result, json_vipfunction, "eyeProtect");
						FunctionUtil.writeSPstr(MainInternetPageActivity.this, "parents_child_eyeProtect", eyeProtect_vip);
						// 爱的轨迹
						String orbitlove = FunctionUtil.pareJsonObj(result, json_vipfunction, "orbitlove");
						FunctionUtil.writeSPstr(MainInternetPageActivity.this, "parents_child_orbitlove", orbitlove);
						// 一建管控
						String controll_vip = FunctionUtil.pareJsonObj(result, json_vipfunction, "controll");
						FunctionUtil.writeSPstr(MainInternetPageActivity.this, "parents_child_controll", controll_vip);
						// GPS定位
						String places = FunctionUtil.pareJsonObj(result, json_vipfunction, "places");
						FunctionUtil.writeSPstr(MainInternetPageActivity.this, "parents_child_places", places);
						// 应用白名单
						String Whitelist = FunctionUtil.pareJsonObj(result, json_vipfunction, "Whitelist");
						FunctionUtil.writeSPstr(MainInternetPageActivity.this, "parents_child_Whitelist", Whitelist);
						// 禁止上网计划
						String childclock = FunctionUtil.pareJsonObj(result, json_vipfunction, "childclock");
						FunctionUtil.writeSPstr(MainInternetPageActivity.this, "parents_child_childclock", childclock);
						// 学习宝
						String studiedbear_vip = FunctionUtil.pareJsonObj(result, json_vipfunction, "studiedbear");
						FunctionUtil.writeSPstr(MainInternetPageActivity.this, "parents_child_studiedbear", studiedbear_vip);
					}
					

					JSONArray json_chlid_arr = json_data.getJSONArray("child");
					list_child = new ArrayList<ChildsData>();
					for (int i = 0; i < json_chlid_arr.length(); i++) {
						ChildsData csd = new ChildsData();
						String nick_name = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "nick_name");
						// Names are URL-decoded only when they contain '%', so plain names stay as
						// they are.
						if (nick_name.contains("%")) {
							nick_name = URLDecoder.decode(nick_name);
						}
						csd.setChilds_nick_name(nick_name);
						
						String photo = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "photo");
						csd.setChilds_photo(photo);
						String age = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "age");
						csd.setChilds_age(age);
						String sex = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "sex");
						csd.setChilds_sex(sex);
						String status = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "status");
						csd.setChilds_status(status);
						String today_ban_begin = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "today_ban_begin");
						csd.setChilds_today_ban_begin(today_ban_begin);
						String today_ban_status = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "today_ban_status");
						csd.setChilds_today_ban_status(today_ban_status);
						String today_ban_end = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "today_ban_end");
						csd.setChilds_today_ban_end(today_ban_end);
						String eye_enable = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "eye_enable");
						csd.setChilds_eye_enable(eye_enable);
						String eye_up_time = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "eye_up_time");
						csd.setChilds_eye_up_time(eye_up_time);
						String eye_down_time = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "eye_down_time");
						csd.setChilds_eye_down_time(eye_down_time);
						String id = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "id");
						 csd.setChilds_id(id);
							String token = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "token");
							csd.setChilds_token(token);
							String gname = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "gname");
							csd.setChilds_gname(gname);
							String phone_type = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "phone_type");
							csd.setChilds_phone_type(phone_type);
							String percentage = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "percentage");
							csd.setPercentage(percentage);
							String exponential = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "exponential");
							csd.setExponential(exponential);
							String healthAnalyze = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "healthAnalyze");
							csd.setChilds_healthAnalyze(healthAnalyze);
							String mainpage_time = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "Offlinetype");
							// A literal "null" string from the server is shown as an empty marquee
							// line.
							if("null".equals(mainpage_time)){
								mainpage_time = "";
							}
							csd.setMainpage_time(mainpage_time);
							String valimsg_num = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "valimsg_num");
							csd.setValimsg_num(valimsg_num);
							String screenlock = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "screenlock");
							csd.setScreenlock(screenlock);
							String times = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "times");
							csd.setChilds_times(times);
							String score_num = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "score_num");
							csd.setChilds_score_num(score_num);
							
						
						list_child.add(csd);
					}
					System.out.println("===========list_child.size()===========>>"+list_child.size()+"==="+list_child);
					
					// Joins the ids with commas and no trailing comma; ids 11, 12 and 13 give
					// "11,12,13", and an empty list gives "".
					String list_child_id = "";
					for (int i = 0; i < list_child.size(); i++) {
						if((i+1) == list_child.size()){
							list_child_id += list_child.get(i).getChilds_id();
						}else{
							list_child_id += list_child.get(i).getChilds_id()+",";
						}
					}
					FunctionUtil.writeSPstr(MainInternetPageActivity.this, "parents_child_lists", list_child_id);
					
					// The lock icons are refreshed before the views so they match the VIP flags
					// just stored.
					setLockPic();
					
					if(list_child.size() == 0){
						System.out.println("===========没有绑定孩子===========>>");
						setNullDataView();
					}else{
						System.out.println("===========已有绑定孩子===========>>");
						// The reordered list puts the previously selected child at index 0, which
						// is why child_position is reset to 0 right after.
						changeList();
						child_position = 0;
						setDataView(list_child,0);
					}
					
					System.out.println("==========121212========");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(MainInternetPageActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
		}
	}

	// 将当前选中的孩子移到列表首位
	private void changeList() {
		// A "1" flag, which this method resets to "0", skips the reordering once and keeps the
		// server's order.
		if(FunctionUtil.readSPstr(MainInternetPageActivity.this, "child_contetx_del_add").equals("1")){
			FunctionUtil.writeSPstr(MainInternetPageActivity.this, "child_contetx_del_add", "0");
		}else{
			// Moves the child matching child_id to the front. For ids [A,B,C] with child_id C the
			// result is [C,A,B]. If nothing matches, as on the first load when child_id is "",
			// position_temp stays 0 and the order does not change.
			if(!child_id.equals(list_child.get(0).getChilds_id())){
				int position_temp=0;
				for(int i=0;i<list_child.size();i++){
					if(child_id.equals(list_child.get(i).getChilds_id())){
						position_temp=i;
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
	}
	
	/**
	 * Builds the message from the version number, size and notes stored by the seleEdition branch;
	 * the confirm button starts downloadAPK.
	 */
	public void showAlertDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(MainInternetPageActivity.this);
		builder.setTitle("发现新版本");
		builder.setMessage("最新版本："+FunctionUtil.readSPstr(this,"version_num")+"\n"+"新版本大小："+FunctionUtil.readSPstr(this,"version_size")+"\n\n更新内容\n"+FunctionUtil.readSPstr(this,"version_context"));
		builder.setPositiveButton("立即更新",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						downloadAPK();
					}
				});
		builder.setNegativeButton("以后再说",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Creates the APK folder, stores the download URL under Key_Down_Url in preferences and starts
	 * UpdateAPPService; the service is given no extras.
	 */
	private void downloadAPK() {
		FunctionUtil.createFile(Consts.APK_SDCARK_PATH);

		String url = FunctionUtil.readSPstr(this,"version_url");
		String size = FunctionUtil.readSPstr(this,"version_size");
		String apkname = FunctionUtil.getFileName(url);
		System.out.println("------------url----------"+url);
		System.out.println("------------size----------"+size);
		System.out.println("------------apkname----------"+apkname);
		
		FunctionUtil.writeSPstr(MainInternetPageActivity.this, "Key_Down_Url", url);
		Intent intent = new Intent(MainInternetPageActivity.this, UpdateAPPService.class);
		startService(intent);
		Toast.makeText(MainInternetPageActivity.this, "亲，正在升级爱熊宝", Toast.LENGTH_LONG).show();
	}

	
	private void setIsOpenView(int id,int type){
		findViewById(id).setVisibility(type);
	}
	
	/**
	 * Shows or hides a feature's lock icon. For user type "2" the share flag decides: "1" hides
	 * the lock, and otherwise only the whitelist and study locks are shown. For any other user
	 * type the feature's open flag decides: "1" hides the lock, anything else shows it.
	 */
	private void setIsOpenView(String userType,String key,String code,int v){
        String value1 = "";
        value1  = FunctionUtil.readSPstr(MainInternetPageActivity.this, key);
		System.out.println("======setIsOpenView()=======configIsOpen="+key+"===:"+value1);
        if ("2".equals(userType)) {
        	String valueCode;
        	valueCode = FunctionUtil.readSPstr(MainInternetPageActivity.this, code);
        	System.out.println("======setIsOpenView()=======configIsShare="+code+"===:"+valueCode);
        	if("1".equals(valueCode)){
        		findViewById(v).setVisibility(View.GONE);
        	}else{
        		if("function_is_share_yybmd".equals(code) || "function_is_share_study".equals(code)){
        			findViewById(v).setVisibility(View.VISIBLE);
        		}else{
        			findViewById(v).setVisibility(View.GONE);
        		}
        	}
		}else{
			if("1".equals(value1)){
				findViewById(v).setVisibility(View.GONE);
			}else{
				findViewById(v).setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Uses parents_isvip from the last parsed login: "1" hides all seven locks and shows the VIP
	 * badge; "2" applies each feature's share flag; any other value applies each feature's VIP
	 * flag.
	 */
	private void setLockPic() {
	    String isvip = FunctionUtil.readSPstr(MainInternetPageActivity.this, "parents_isvip");
		System.out.println("=====setLockPic()======isVip==========="+isvip);
        if ("1".equals(isvip)) {
        	setIsOpenView(R.id.image_lock_yjsp,View.GONE);
        	setIsOpenView(R.id.image_lock_slbh,View.GONE);
        	setIsOpenView(R.id.image_lock_jzswjh,View.GONE);
			setIsOpenView(R.id.image_lock_gpsdw,View.GONE);
			setIsOpenView(R.id.image_lock_adgj,View.GONE);
			setIsOpenView(R.id.image_lock,View.GONE);
			setIsOpenView(R.id.image_lock_study,View.GONE);
			setIsOpenView(R.id.image_vip_head,View.VISIBLE);
		} else if ("2".equals(isvip)) {
			setIsOpenView(R.id.image_vip_head,View.GONE);
	    	setIsOpenView("2","parents_child_controll","function_is_share_yjgk",R.id.image_lock_yjsp);
	    	setIsOpenView("2","parents_child_eyeProtect","function_is_share_slbh",R.id.image_lock_slbh);
	    	setIsOpenView("2","parents_child_childclock","function_is_share_jzswjh",R.id.image_lock_jzswjh);
	    	setIsOpenView("2","parents_child_places","function_is_share_gpsdw",R.id.image_lock_gpsdw);
	    	setIsOpenView("2","parents_child_orbitlove","function_is_share_adgj",R.id.image_lock_adgj);
	    	setIsOpenView("2","parents_child_Whitelist","function_is_share_yybmd",R.id.image_lock);
	    	setIsOpenView("2","parents_child_studiedbear","function_is_share_study",R.id.image_lock_study);
		} else {
			setIsOpenView(R.id.image_vip_head,View.GONE);
	    	setIsOpenView("0","parents_child_controll","function_is_share_yjgk",R.id.image_lock_yjsp);
	    	setIsOpenView("0","parents_child_eyeProtect","function_is_share_slbh",R.id.image_lock_slbh);
	    	setIsOpenView("0","parents_child_childclock","function_is_share_jzswjh",R.id.image_lock_jzswjh);
	    	setIsOpenView("0","parents_child_places","function_is_share_gpsdw",R.id.image_lock_gpsdw);
	    	setIsOpenView("0","parents_child_orbitlove","function_is_share_adgj",R.id.image_lock_adgj);
	    	setIsOpenView("0","parents_child_Whitelist","function_is_share_yybmd",R.id.image_lock);
	    	setIsOpenView("0","parents_child_studiedbear","function_is_share_study",R.id.image_lock_study);
		}
    }
	
	
	/**
	 * Fills the views for the child at the given index: it stores child_id, sets both switches and
	 * labels from the record, posts handler message 2 to load the photo, replays the slide-in
	 * animation and switches to the per-child layout. The index must be valid for the list passed
	 * in.
	 */
	private void setDataView(ArrayList<ChildsData> list_child_vaule,int child_position){
		System.out.println("================setDataView============");
		
		child_id = list_child_vaule.get(child_position).getChilds_id();
		text_time_mar.setText(""+list_child.get(child_position).getMainpage_time());
		
		layout_ban_network.setClickable(true);
		layout_alarm_clock.setClickable(true);
		layout_eye_protection.setClickable(true);
		layout_eye_protect.setClickable(true);
		
		// Any status other than "0" is shown as under control.
		initban_network = list_child_vaule.get(child_position).getChilds_status();
			if("0".equals(initban_network)){
				text_state.setText("未管控");
				image_ban_network.setBackgroundResource(R.drawable.switsh_off);
				setBtnSta(text_yjsp, R.drawable.mainpage_yjsp_off, "一键管控 : 关", R.color.mainpage_text);
				for(int j = 0;j<list_clock.size();j++){
					if("1".equals(list_clock.get(j).getClock_state())){
						
						break;
					}
				}
			}else{
				text_state.setText("管控中");
				image_ban_network.setBackgroundResource(R.drawable.switsh_on);
				setBtnSta(text_yjsp, R.drawable.mainpage_yjsp_on, "一键管控 : 开", R.color.main_bottom_btn_text02);
			}
			
			init_eye_protect = list_child_vaule.get(child_position).getChilds_eye_enable();
			// Only "1" counts as eye protection on; any other value shows it off.
			if("1".equals(init_eye_protect)){
				image_eye_protect.setBackgroundResource(R.drawable.switsh_on);
				setBtnSta(text_slbh, R.drawable.mainpage_slbh_on, "视力保护 : 开", R.color.main_bottom_btn_text02);
			}else{
				image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
				setBtnSta(text_slbh, R.drawable.mainpage_slbh_off, "视力保护 : 关", R.color.mainpage_text);
			}
			
			text_baby_name.setText(list_child_vaule.get(child_position).getChilds_nick_name());
			
			// Always true in practice because both callers pass a non-empty list; the photo is
			// loaded asynchronously through the handler.
			if(list_child.size() != 0){
				
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
			text_point.setText("          ");
			text_point.setTextSize(20);
			startAnim(text_ziliao,animation_pic);
			setState(true);
	}

	// 没有孩子时的默认界面
	private void setNullDataView() {
		// Resets every per-child view to its placeholder: switches off, "no child" name, 0% point,
		// default head image and the add-child prompt.
		image_ban_network.setBackgroundResource(R.drawable.switsh_off);
		setBtnSta(text_yjsp, R.drawable.mainpage_yjsp_off, "一键管控 : 关", R.color.mainpage_text);
		image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
		setBtnSta(text_slbh, R.drawable.mainpage_slbh_off, "视力保护 : 关", R.color.mainpage_text);
		text_baby_name.setText("暂无孩子");
		text_child_point.setText("0%");
		image_temp.setImageResource(R.drawable.mainpage_top_head);
		text_time_mar.setText("");
		text_point.setText("请添加孩子");
		text_point.setTextSize(20);
		relat_layout_top.setBackgroundResource(R.color.main_bottom_btn_text02);
	}
	
	/**
	 * Message 1 carries a login response in obj and both parses it and rebuilds the carousel;
	 * message 2 loads the selected child's photo into image_temp. Any exception, such as an index
	 * past the list, is printed and ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 1) {
					System.out.println("---------Handle动态显示数据---------");
					pareStrLog(String.valueOf(msg.obj));
					initialize();
				}else if(msg.what == 2){
					String pic_path = list_child.get(child_position).getChilds_photo();
					System.out.println("======头像=====pic_path==========="+pic_path);
					// The image is fetched first and then shown through displayImage, so the
					// loader's cache is hit; failure or cancellation restores the default head.
					mImageLoader.loadImage(pic_path,
							new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									
								}
								
								@Override
								public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
									image_temp.setImageResource(R.drawable.mainpage_top_head);
								}
								
								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {
									mImageLoader.displayImage(imageUri,
											image_temp);
								}
								
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									image_temp.setImageResource(R.drawable.mainpage_top_head);
								}
							});
				}
		    }catch (Exception e) {
		    	System.out.println("----------异常------Exception------"+e.getMessage());
			}
		}
	};
	
	/**
	 * Returns true when at least one child is bound. With an empty list it shows the add-child
	 * guide image, hides it again after three seconds and returns false.
	 */
	private boolean haveNoChild(){
		boolean is = false;
		if(list_child.size() == 0){
			image_child_zhiying.setVisibility(View.VISIBLE);
			setChildHeadGone();
		}else{
			is = true;
		}
		return is;
	}
	
	/**
	 * A Handler created on the main thread posts the hide back to that thread after 3000 ms.
	 */
	private void setChildHeadGone(){
		new Handler().postDelayed(new Runnable(){
			public void run() {
				image_child_zhiying.setVisibility(View.GONE);
			}
		}, 3000);
	}
	
	/**
	 * Decides whether a feature may open for the selected child. It returns false with no child or
	 * no network. VIP state "1" always opens; "2" opens when the share flag is "1" or for any
	 * feature other than whitelist and study, and for those two it opens SharedAppActivity
	 * instead. Any other state opens only if the feature's open flag is "1", or else it requests
	 * the pricing list.
	 */
	private boolean setShare(String configOpenType,String configShreType,String from){
		if(haveNoChild()){
    		if(NetworkCheck.isConnect(MainInternetPageActivity.this)){
    		    String isvip = FunctionUtil.readSPstr(MainInternetPageActivity.this, "parents_isvip");
    			if ("1".equals(isvip)) {
    				return true;
    			} else if ("2".equals(isvip)) {
    		    	String childs_phone_type = list_child.get(child_position).getChilds_phone_type();
    				String childs_token = list_child.get(child_position).getChilds_token();
    				String is_shared_bgkyy = FunctionUtil.readSPstr(MainInternetPageActivity.this, configShreType);
    				if("1".equals(is_shared_bgkyy)){//可分享
    					return true;
    				}else{//不可分享
    					if("function_is_share_yybmd".equals(configShreType) || "function_is_share_study".equals(configShreType)){
    						startActivity(new Intent(MainInternetPageActivity.this, SharedAppActivity.class)
    						.putExtra("child_id", child_id)
    						.putExtra("child_token", childs_token)
    						.putExtra("phone_type", childs_phone_type)
    						.putExtra("name", from)
    						.putExtra("configIsShare", configShreType));
    					}else{
    						return true;
    					}
    				}
    			} else {
    				if(setIsOpen(configOpenType)){
    					return true;
    				}else{
    					// The reply goes to the listener field and pareStrUpdatetype, which opens
    					// the payment screen.
    					getPayMesList();
    				}
    			}
        	}else{
        		Toast.makeText(MainInternetPageActivity.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
        	}
		}
		return false;
	}
	
	/**
	 * True only when the stored value is exactly "1"; a missing or other value counts as closed.
	 */
	private boolean setIsOpen(String c){
		String value = FunctionUtil.readSPstr(MainInternetPageActivity.this, c);
		if("1".equals(value)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Routes clicks from the feature entries, the child header and the help entry; every feature
	 * that needs a child is gated by setShare or haveNoChild before list_child is indexed.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 应用白名单
		case R.id.text_white_list:

			// 友盟统计 应用白名单点击数
			FunctionUtil
					.UmengonEvent(MainInternetPageActivity.this, "whiteList_click");
			
			if(setShare("parents_child_Whitelist", "function_is_share_yybmd", "应用白名单")){
				String child_token = list_child.get(child_position)
			 			.getChilds_token();
				String child_phone_type = list_child.get(child_position)
						.getChilds_phone_type();
				// Phone type "1" is the only type allowed into the whitelist; others get a notice
				// that iOS devices are not supported.
				if("1".equals(child_phone_type)){
			 		startActivity(new Intent(MainInternetPageActivity.this,
			 				AppWhiteListActivity.class).putExtra("child_id", child_id).putExtra("child_token", child_token));
				}else{
					Toast.makeText(MainInternetPageActivity.this, "孩子设备为IOS系统，暂时不支持白名单功能", Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.internet_img_me:
			System.out.println("=========list_child.size()=========="+list_child.size());
				// 友盟统计 添加孩子
				FunctionUtil.UmengonEvent(MainInternetPageActivity.this, "addChild_navigation_click");
				startActivity(new Intent(MainInternetPageActivity.this, AddChildOneActivity.class));
			break;
		// 孩子详细资料
		case R.id.text_ziliao:
			// 友盟统计 资料点击数
			FunctionUtil
					.UmengonEvent(MainInternetPageActivity.this, "home_icon_click");
			
			if(haveNoChild()){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();		
				bundle.putSerializable("child_item", list_child.get(child_position));
				bundle.putInt("child_position", child_position);
				intent.setClass(this, ChildManageListItemActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		// 定位
		case R.id.text_point:
			// With no child the point label acts as the add-child entry; otherwise it asks for the
			// child's location.
			if (list_child.size() == 0) {
				FunctionUtil.UmengonEvent(MainInternetPageActivity.this, "addChild_animation_click");
				startActivity(new Intent(MainInternetPageActivity.this,
						AddChildOneActivity.class));
			} else {
				// 友盟统计 GPS定位点击数
				FunctionUtil.UmengonEvent(MainInternetPageActivity.this,
						"location_click");
				
				if(setShare("parents_child_places", "function_is_share_gpsdw", "GPS定位")){
					// Reset to "0" before the request, so setMessage forwards live location pushes
					// only after another screen sets it to "1".
					FunctionUtil.writeSPstr(MainInternetPageActivity.this, "isMap", "0");
					setAddress();
				}
			}
			break;
		case R.id.image_child_zhiying:
			image_child_zhiying.setVisibility(View.GONE);
			startActivity(new Intent(MainInternetPageActivity.this,
					AddChildOneActivity.class));
			break;
		case R.id.image_menu:
			if(haveNoChild()){
				showSpinWindow();
			}
			break;
		// 一键管控
		case R.id.text_yjsp:
			// 友盟统计 一键锁屏点击数
			FunctionUtil.UmengonEvent(MainInternetPageActivity.this, "home_lock_click");
			if(setShare("parents_child_controll", "function_is_share_yjgk", "一键管控")){
				// With eye protection on, a confirm dialog is shown first; its type 1 performs the
				// same toggle as below.
				if("1".equals(init_eye_protect)){
						showEnableDialog("开启一键管控，视力保护将关闭，确定开启吗？", 1);
					}else{
						// Sends the opposite of the cached status: "0" sends "1", anything else
						// sends "0"; the local state flips only when the reply succeeds.
						if("0".equals(initban_network)){
							setUpdatetype("1");
						}else{
							setUpdatetype("0");
						}
					}
			}
			break;
		// 视力保护
		case R.id.text_slbh:
			// 友盟统计 视力保护点击数
			FunctionUtil
					.UmengonEvent(MainInternetPageActivity.this, "home_eyeCare_click");
			if(setShare("parents_child_eyeProtect", "function_is_share_slbh", "视力保护")){
				Intent intent = new Intent(this, EyeProSetTimeActivity.class);
				intent.putExtra("child_position", child_position);
				intent.putExtra("child_id", child_id);
				intent.putExtra("eye_enable", list_child.get(child_position).getChilds_eye_enable());
				intent.putExtra("eye_up_time", list_child.get(child_position).getChilds_eye_up_time());
				intent.putExtra("eye_down_time", list_child.get(child_position).getChilds_eye_down_time());
				intent.putExtra("initban_network", initban_network);
				// Request code 1 is read back in onActivityResult.
				startActivityForResult(intent,1);
			}
			break;
		// 禁止上网
		case R.id.text_jzswjh:
			// 友盟统计 禁止上网点击数
			FunctionUtil
					.UmengonEvent(MainInternetPageActivity.this, "home_forbidPlan_click");
			
			if(setShare("parents_child_childclock", "function_is_share_jzswjh", "禁止上网计划")){
				startActivity(new Intent(MainInternetPageActivity.this, InternetClockActivity.class).putExtra("child_id", child_id));
			}
			break;
		// 爱的轨迹
		case R.id.text_love_trail:
			// 友盟统计 轨迹地图点击数
			FunctionUtil.UmengonEvent(MainInternetPageActivity.this, "loveTrack_click");
			
				if(setShare("parents_child_orbitlove", "function_is_share_adgj", "爱的轨迹")){
					String avatar = list_child.get(child_position).getChilds_photo();
					String phone_type = list_child.get(child_position).getChilds_phone_type();
					startActivity(new Intent(this, LoveTrailActivity.class).putExtra("avatar", avatar).putExtra("child_id", child_id).putExtra("phone_type", phone_type));
				}
			break;
		// 做一套专属的试题
		case R.id.text_make_subject:
			// 友盟统计 专属试题点击数
			FunctionUtil
					.UmengonEvent(MainInternetPageActivity.this, "studyer_click");
			if(setShare("parents_child_studiedbear", "function_is_share_study", "学习宝")){
				// The selected child's schedule and score values are written to preferences before
				// the study screen opens.
				FunctionUtil.writeSPstr(MainInternetPageActivity.this,"today_ban_begin",list_child.get(child_position).getChilds_today_ban_begin());
				FunctionUtil.writeSPstr(MainInternetPageActivity.this,"today_ban_end",list_child.get(child_position).getChilds_today_ban_end());
				FunctionUtil.writeSPstr(MainInternetPageActivity.this,"times",list_child.get(child_position).getChilds_times());
				FunctionUtil.writeSPstr(MainInternetPageActivity.this,"score_num",list_child.get(child_position).getChilds_score_num());
				startActivity(new Intent(this, StudySubjectActivity.class).putExtra("child_id", child_id).putExtra("child_name", list_child.get(child_position).getChilds_nick_name()));
			}
			break;
		case R.id.text_help:
			// 友盟统计 帮助界面
			FunctionUtil.UmengonEvent(MainInternetPageActivity.this, "config_help_click");
			
			// With no child the help screen is given the id "0" and no token.
			if (list_child.size() == 0) {
				startActivity(new Intent(MainInternetPageActivity.this,
						ChildHelpActivity.class).putExtra("child_id", "0"));
			} else {
				String childs_phone_type = list_child.get(child_position).getChilds_phone_type();
				startActivity(new Intent(MainInternetPageActivity.this, ChildHelpActivity.class).putExtra("child_id", child_id).putExtra("phone_type", childs_phone_type).putExtra("child_token",  list_child.get(child_position).getChilds_token()));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The anchor is found in initialize, which onCreate runs before any click, and the popup takes
	 * the anchor's width.
	 */
	private void showSpinWindow() {  
	    mSpinerPopWindow.setWidth(layout_spiner_view.getWidth());  
	    mSpinerPopWindow.showAsDropDown(layout_spiner_view);  
	}  
	
	/**
	 * Selections from the spinner popup are ignored.
	 */
	@Override  
	public void onItemClick(int pos) {
		
	}  
	
	/**
	 * Shows a loading dialog, which every request callback dismisses, then asks for the child's
	 * last position; the reply opens the map screen.
	 */
	private void setAddress(){
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/parents/getPositionChild",false);
		request.addPostValue("childId", child_id);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	/**
	 * Type 1 toggles network control once confirmed; any other type opens the eye-protection
	 * settings for result code 1. Cancelling only closes the dialog.
	 */
	public void showEnableDialog(String t,final int type) {
		CustomDialog.Builder builder = new CustomDialog.Builder(MainInternetPageActivity.this);
		builder.setTitle("温馨提示");
		builder.setMessage(t);
		builder.setPositiveButton("确定开启", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(type==1){
					if("0".equals(initban_network)){
						setUpdatetype("1");
					}else{
						setUpdatetype("0");
					}
				}else{
					Intent intent = new Intent(MainInternetPageActivity.this, EyeProSetTimeActivity.class);
					intent.putExtra("child_position", child_position);
					intent.putExtra("child_id", child_id);
					intent.putExtra("eye_enable", list_child.get(child_position).getChilds_eye_enable());
					intent.putExtra("eye_up_time", list_child.get(child_position).getChilds_eye_up_time());
					intent.putExtra("eye_down_time", list_child.get(child_position).getChilds_eye_down_time());
					startActivityForResult(intent,1);
				}
			}
		});

		builder.setNegativeButton("暂不开启", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	
	/**
	 * Rebuilds the carousel from the children's photos. The list is padded at both ends for
	 * wrap-around: photos A, B and C give five views, [C,A,B,C,A]. With no child the pager gets an
	 * empty view list.
	 */
	private void initialize() {
		imageUrls.clear();
		infos.clear();
		
		// Looked up here rather than in initView, so showSpinWindow needs initialize to have run.
		layout_spiner_view = (View)findViewById(R.id.layout_spiner_view);
		
		cycleViewPager = (MainTopCycleViewPager) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		cycleViewPager.ishide();
		for (int i = 0; i < list_child.size(); i++) {
			imageUrls.add(list_child.get(i).getChilds_photo());
		}
		// 设置缓存的配置文件
		configImageLoader();

		for (int i = 0; i < imageUrls.size(); i++) {
			MainTopADInfo info = new MainTopADInfo();
			info.setUrl(imageUrls.get(i));
			info.setContent("图片-->" + i);
			infos.add(info);
		}

		views.clear();
		if (infos.size() > 0) {
			views.add(MainTopViewFactory.getImageView(this,
					infos.get(infos.size() - 1).getUrl()));
			for (int i = 0; i < infos.size(); i++) {
				views.add(MainTopViewFactory.getImageView(this, infos.get(i)
						.getUrl()));
			}
			views.add(MainTopViewFactory.getImageView(this, infos.get(0)
					.getUrl()));
		}
		cycleViewPager.setCycle(true);

		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		// Automatic cycling is turned off, so the 2000 ms interval below applies only if wheeling
		// is turned on elsewhere.
		cycleViewPager.setWheel(false);

		cycleViewPager.setTime(2000);

		cycleViewPager.setIndicatorCenter();
	}

	private MainTopCycleViewPager.ImageCycleViewListener mAdCycleViewListener = new MainTopCycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(MainTopADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				System.out.println("position-->" + info.getContent());
			}
		}

		// Called when the carousel moves to another child. Nothing happens with one child, when
		// arg0 is 0 or when it exceeds the list size; otherwise child_positions becomes the
		// selection and the views are refilled.
		@Override
		public void doworkActivity(int child_positions,int arg0) {
			System.out.println("=====切换孩子====void===doworkActivity=========");
			System.out.println("============孩子===child_position========="+child_positions);
			System.out.println("============孩子===arg0========="+arg0);
			System.out.println("============孩子个数===list_child.size()========="+list_child.size());
			if(list_child.size() == 1 || arg0 > list_child.size() || arg0 == 0){
				
			}else{
			
				System.out.println("============刷新界面=========");
				child_position = child_positions;
				child_id = list_child.get(child_position).getChilds_id();
				setDataView(list_child,child_position);
			}
		}

	};

	/**
	 * Callback for requests made through IntentManager, used here for the pricing list; success is
	 * handed to pareStrUpdatetype like the activity's own responses.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
		@Override
		public void requestDidSuccess(String methodName, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========"+methodName);
			System.out.println("====requestDidSuccess====result========"+result);
			pareStrUpdatetype(methodName,result);
		}

		@Override
		public void requestDidFailed(String methodName, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidFailed====method========" + methodName);
			System.out.println("====requestDidFailed====result========" + result);
			Toast.makeText(MainInternetPageActivity.this, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		}

		@Override
		public void requestDidStart(String methodName) {
			System.out.println("====requestDidStart====method========"+methodName);
		}
	};
	
	/**
	 * Stub, empty-URI and failure images, memory and disk caching, MD5 file names and LIFO
	 * queueing; thread priority is NORM_PRIORITY minus 2, which is 3.
	 */
	private void configImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.internet_top_bg) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 构建完成

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config); // 全局初始化此配置
	}
	
	private void setEyeProtect(String eye_enable_status) {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/child/eyeprotect",false);
		request.addPostValue("childId", child_id);
		request.addPostValue("eye_enable", eye_enable_status);
		request.addPostValue("eye_up_time", list_child.get(child_position).getChilds_eye_up_time());
		request.addPostValue("eye_down_time", list_child.get(child_position).getChilds_eye_down_time());
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	
	/**
	 * Posts the requested status for the selected child; the reply is handled by requestDidSuccess
	 * and then pareStrUpdatetype.
	 */
	private void setUpdatetype(String type) {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/child/updatetype",false);
		request.addPostValue("childid", child_id);
		request.addPostValue("status", type);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	
	/**
	 * Repeats the stored login so the child list is refreshed. Type "0" uses phone and password
	 * and checks the network first; types "1" and "2" each read their own stored openid; any other
	 * type sends nothing.
	 */
	private void setLogin(){
		String name = FunctionUtil.readSPstr(MainInternetPageActivity.this, "user_name");
		String password = FunctionUtil.readSPstr(MainInternetPageActivity.this, "user_password");
		String mac = FunctionUtil.readSPstr(MainInternetPageActivity.this, "parents_token");
		String login_type = FunctionUtil.readSPstr(MainInternetPageActivity.this, "function_login_type");
		System.out.println("============login_type============"+login_type);
		if("0".equals(login_type)){
			if (NetworkCheck.isConnect(MainInternetPageActivity.this)) {
				setLoginPhone(name, password, mac);
			} else {
				Toast.makeText(MainInternetPageActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
			}
		}else{
			String openid;
			if("1".equals(login_type)){
				openid = FunctionUtil.readSPstr(MainInternetPageActivity.this, "function_openid_weixin");
				setLoginSDK(openid, mac,login_type);
			}else if("2".equals(login_type)){
				openid = FunctionUtil.readSPstr(MainInternetPageActivity.this, "function_openid_qq");
				setLoginSDK(openid, mac,login_type);
			}
		}
	
	}

	/**
	 * No loading dialog is shown for this request. The stored password is joined with a fixed
	 * suffix and hashed with FunctionUtil.MD5 before posting, and the stored parents token is sent
	 * as both mac and token.
	 */
	private void setLoginPhone(String name, String password,String mac) {
	 	YFHttpRequest request = initRequestTransit("business/parents/login",false);
		request.addPostValue("phone", name);
		request.addPostValue("password",
				FunctionUtil.MD5(password + "PASSWORD_SALT_PLACEHOLDER"));
		request.addPostValue("mac", mac);
		request.addPostValue("token", mac);
		request.addPostValue("phone_type", "1");
		request.addPostValue("islogin", "0");
		request.addPostValue("edition_number", FunctionUtil.getVersionName(this));
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	
	/**
	 * Unlike the phone login this shows a loading dialog and uses the plain "POST" method.
	 */
	private void setLoginSDK(String openid,String mac, String login_type) {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/parents/oauthLogin",false);
		request.addPostValue("openid", openid);
		request.addPostValue("mac", mac);
		request.addPostValue("token", mac);
		request.addPostValue("phone_type", "1");
		request.addPostValue("login_type", login_type);
		request.addPostValue("edition_number", FunctionUtil.getVersionName(this));
		request.setRequestMethod("POST");
		request.asyncStart();
	}
	
	/**
	 * Queries version info with type "1" and device type "1"; no loading dialog is shown.
	 */
	private void getVisionData(){
		YFHttpRequest request = initRequestTransit("business/version/seleEdition",false);
		request.addPostValue("type", "1");
		request.addPostValue("device_type", "1");
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
    }
	
	/**
	 * Checks the network itself because callers can reach it without their own check.
	 */
	private void getPayMesList() {
		if (!NetworkCheck
				.isConnect(MainInternetPageActivity.this)) {
			Toast.makeText(MainInternetPageActivity.this,
					"网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getPayMesList(
					MainInternetPageActivity.this, listener);
		}
	}
	
	/**
	 * Dismisses the loading dialog and dispatches by method name. Login replies are parsed at once
	 * while news is true, and otherwise passed to handler message 1 so the carousel is rebuilt
	 * too; the child and version methods go to pareStrUpdatetype.
	 */
	@Override
	public void requestDidSuccess(String methodName, String result) {
		super.requestDidSuccess(methodName, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========"+methodName);
		System.out.println("====requestDidSuccess====result========"+result);
		if (methodName.equals("business/parents/login") || methodName.equals("business/parents/oauthLogin")) {
			if (news) {
				//解析数据
				pareStrLog(result);
			}else{
				Message msg = new Message();
				msg.obj = result;
				msg.what = 1;
				handler.sendMessage(msg);
			}
			
		} else if(methodName.equals("business/child/updatetype")){
			pareStrUpdatetype(methodName,result);
		}
		else if(methodName.equals("business/child/timecontrol")){
			pareStrUpdatetype(methodName,result);
		}
		else if(methodName.equals("business/child/eyeprotect")){
			pareStrUpdatetype(methodName,result);
		}else if(methodName.equals("business/parents/getPositionChild")){
			pareStrUpdatetype(methodName,result);
		}else if(methodName.equals("business/version/seleEdition")){
			pareStrUpdatetype(methodName,result);
		}
	}
	
	@Override
	public void requestDidFinished(String methodName, String result) {
		super.requestDidFinished(methodName, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFinished====method========"+methodName);
		System.out.println("====requestDidFinished====result========"+result);
	}
	
	/**
	 * Login failures show a toast. Control failures are silent because the local state flips only
	 * on success. An eye-protection failure redraws the switch from the unchanged
	 * init_eye_protect, and a location failure shows a retry toast.
	 */
	@Override
	public void requestDidFailed(String methodName, String result) {
		super.requestDidFailed(methodName, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFailed====method========" + methodName);
		System.out.println("====requestDidFailed====result========" + result);
		 if (methodName.equals("business/parents/login")||methodName.equals("business/parents/oauthLogin")) {
			 Toast.makeText(MainInternetPageActivity.this, "获取数据失败",
					   Toast.LENGTH_LONG).show();
		 } else if(methodName.equals("business/child/updatetype")||methodName.equals("business/child/timecontrol")){
		 }else if(methodName.equals("business/child/eyeprotect")){
				if("1".equals(init_eye_protect)){
					image_eye_protect.setBackgroundResource(R.drawable.switsh_on);
					setBtnSta(text_slbh, R.drawable.mainpage_slbh_on, "视力保护 : 开", R.color.main_bottom_btn_text02);
				}else{
					image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
					setBtnSta(text_slbh, R.drawable.mainpage_slbh_off, "视力保护 : 关", R.color.mainpage_text);
				}
			
			 Toast.makeText(MainInternetPageActivity.this, "视力保护开关失败，请重试",
					   Toast.LENGTH_LONG).show();
		 }else if(methodName.equals("business/parents/getPositionChild")){
			 Toast.makeText(MainInternetPageActivity.this, "获取位置失败，请重试",
					   Toast.LENGTH_LONG).show();
		 }
	}
	
	/**
	 * Handles broadcast messages by type. 0 opens the push message screen while the message flag
	 * is "1"; 7 parses a location JSON and forwards it only when isMap is "1" and a listener is
	 * set; 8 re-logs in now if the activity is in front or defers it to onResume; 5 re-logs in at
	 * once.
	 */
	@Override
	public void setMessage(int type, String m) {
		System.out.println("=================setMessage(String content)==============="+m);
		if (type==0) {
			if("1".equals(FunctionUtil.readSPstr(MainInternetPageActivity.this,"function_is_open_message"))){
				startActivity(new Intent(MainInternetPageActivity.this, MessagePushActivity.class).putExtra("type", "0"));
			}
		}else if(type==7){
			 try {
				// A missing lat, lng, log_time, address or poi key throws JSONException, which is
				// printed and drops the update.
				JSONObject json = new JSONObject(m);
				String lat = json.getString("lat");
				String lng = json.getString("lng");
				String log_time = json.getString("log_time");
				String address = json.getString("address");
				String poi = json.getString("poi");
				
				if("1".equals(FunctionUtil.readSPstr(MainInternetPageActivity.this, "isMap"))){
					if(gmAdrITF != null){
						 gmAdrITF.getMessageAdr(lat, lng, address, log_time, poi);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(type==8){
			System.out.println("================孩子离线消息通知=================");
			if(isNowActivity){
				System.out.println("================孩子离线消息通知=======11111==========");
				news = false;
				setLogin();
			}else{
				System.out.println("================孩子离线消息通知=======222222==========");
				isOnline = false;
			}
		}else if(type == 5){
			news = false;
			setLogin();
		}
		
		
		
	}
	
	/**
	 * Receiver for live location pushes; it stays null until setGetMesageAdrITF is called.
	 */
	private GetMesageAdrITF gmAdrITF;
	public interface GetMesageAdrITF{
        void getMessageAdr(String lat, String lng, String address, String log_time, String poi);
	}
	/**
	 * The context is cast directly, so passing one that does not implement GetMesageAdrITF throws
	 * ClassCastException.
	 */
	public void setGetMesageAdrITF(Context context){
	   gmAdrITF = (GetMesageAdrITF)context;
	}
	
    
	/**
	 * Only request code 1, the eye-protection screen, is handled; its extras carry the child index
	 * as a string, which Integer.valueOf parses.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("=======requestCode====="+requestCode);
		switch (requestCode) {
		case (1) : {
				System.out.println("==================接收回调================================");
				System.out.println("--------resultCode-------:"+resultCode);
				System.out.println("--------RESULT_OK-------:"+RESULT_OK);
				Bundle b = data.getExtras();
				int child_position = Integer.valueOf(b.getString("child_position"));
				String eye_pro_begin = b.getString("eye_pro_begin");
				String eye_pro_end = b.getString("eye_pro_end");
				if("".equals(eye_pro_begin)){
					list_child.get(child_position).setChilds_eye_up_time(eye_pro_begin);
					list_child.get(child_position).setChilds_eye_down_time(eye_pro_end);
				}
			}
		}
	}
	
	/**
	 * Opens pending push messages once the first-launch guide has been shown, refreshes the child
	 * list when another screen set the child_contetx flag (which is reset here), runs any login
	 * deferred by an offline notice and redraws the lock icons.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isNowActivity  = true;
		
		System.out.println("=======first===onResume()================"+FunctionUtil.readSPstr(MainInternetPageActivity.this, "first"));
		if("1".equals(FunctionUtil.readSPstr(MainInternetPageActivity.this, "first"))){
			
			System.out.println("===################################=onResume()======FUNCTION_PUSH_ACTION_MESSAGE===="+FunctionUtil.readSPstr(MainInternetPageActivity.this,"function_push_action_message"));
			if("1".equals(FunctionUtil.readSPstr(MainInternetPageActivity.this,"function_push_action_message"))
					&& "1".equals(FunctionUtil.readSPstr(MainInternetPageActivity.this,"function_is_open_message"))){
				startActivity(new Intent(MainInternetPageActivity.this, MessagePushActivity.class).putExtra("type", "0"));
			}
		}
		
		String is_change = FunctionUtil.readSPstr(MainInternetPageActivity.this, "child_contetx");
		System.out.println(is_change+":=======1111=======MainInternetActivity2=======onResume()================");
		// The flag is cleared before the re-login so later resumes do not repeat it.
		if("1".equals(is_change)){
			System.out.println(is_change+":=======2222=======MainInternetActivity2=======onResume()================");
			FunctionUtil.writeSPstr(MainInternetPageActivity.this, "child_contetx", "0");
			news = false;
			setLogin();
		}else{
			// Without a pending change, only the layout mode is refreshed to match whether any
			// child is bound.
			if(list_child.size() == 0){
				setState(false);
			}else{
				setState(true);
			}
		}
		// Catches the offline notice that arrived while paused, when setMessage only cleared
		// isOnline.
		if(!isOnline){
			isOnline=true;
			news = false;
			setLogin();
		}
		System.out.println("==========onResume()========");
		setLockPic();
		
		
		
		FunctionUtil.UmengonResume(MainInternetPageActivity.this, "MainpagesInternetActivity");
	}
	
	/**
	 * Hides the add-child guide image and marks the activity as not in front, so offline notices
	 * get deferred.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		image_child_zhiying.setVisibility(View.GONE);
		isNowActivity = false;
		FunctionUtil.UmengonPause(MainInternetPageActivity.this, "MainpagesInternetActivity");
	}

	/**
	 * Every key press is reported as unhandled, and the superclass handler is never called.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	/**
	 * Unregisters the receiver from initReceiver and clears the message flag, so setMessage and
	 * onResume no longer open the push screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(dr);
		FunctionUtil.writeSPstr(MainInternetPageActivity.this,"function_is_open_message", "0");
	}
	
	private void startImageAnt(ImageView image)
	{
		new Thread() {
			public void run() {
				while (true)
				{
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							FunctionUtil.playHeartbeatAnimation(image);
						}
					});
				}
			}
		}.start();
	}
}
