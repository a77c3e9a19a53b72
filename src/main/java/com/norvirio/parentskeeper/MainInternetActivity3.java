/*
 * Drives the parent-side home screen that shows the bound children and gates each child-control
 * feature by membership. The cached login response is parsed on start, and the same parser handles
 * every later login reply. Parsing fills list_child, writes account and feature flags to shared
 * preferences, and redraws the screen for the child at child_position. Taps pass a membership and
 * share check in setShare before they open a feature screen or send a request. Each request reply
 * comes back through requestDidSuccess, which routes by method name either to pareStrLog or to
 * pareStrUpdatetype; state-changing replies then trigger setLogin again to reload the data. A
 * broadcast receiver feeds push messages into setMessage, which can also start a reload.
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
import com.norvirio.parentskeeper.util.RoundImageView;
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
 * Serves as its own broadcast-message callback, pull-to-refresh listener and spinner item
 * listener, so the receiver, the RefreshableView and the SpinerPopWindow all call straight back
 * into this instance.
 */
public class MainInternetActivity3 extends BaseActivity implements DealMessageReceiver.GetMesageITF,RefreshableView.RefreshListener,AbstractSpinerAdapter.IOnItemSelectListener {
	private ImageView image_wifi;
	/**
	 * Rebuilt whenever image_wifi's background resource changes, because the AnimationDrawable has
	 * to be fetched again from the new background before it can be started.
	 */
	private AnimationDrawable anim_wifi;//小孩是否在线
	private RoundImageView image_temp;//小孩头像
	private ImageView image_ban_network;//管控管控上网开关
	private ImageView image_eye_protect;//视力保护管控开关
	private RelativeLayout layout_ban_network;//一键管控
	private RelativeLayout layout_eye_protection;//视力保护
	private RelativeLayout layout_eye_protect;//防沉迷管控
	private RelativeLayout layout_alarm_clock;//闹钟管控
	private RelativeLayout layout_health;//健康运动
	private RelativeLayout layout_anim;//动画View
	private RelativeLayout text_ziliao;//用户资料设置
	private RelativeLayout layout_point;//定位小图标View
	private RelativeLayout relat_layout_top;//小孩资料背景View
	private MarqueeTextView text_time_mar;//最新动态
	private TextView text_state;//管控状态
	private TextView text_eye_protect;//防沉迷管控状态
	private TextView text_binding;//绑定文字
	private TextView text_baby_name;//宝宝昵称
	private TextView text_one;//是否需要添加小孩判断
	private TextView text_point;//添加小孩×或当前地址定位
	private TextView text_child_point;//健康指数
	private View layout_health_line;//层次结构（资料设置，健康指数）
	private ImageView image_vip_head;//会员头像标识
	private MainTopCycleViewPager cycleViewPager;//头部轮播图
	/**
	 * Carousel pages built by initialize: one more page at each end than there are children, so
	 * the pager can wrap around.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();	
	private List<MainTopADInfo> infos = new ArrayList<MainTopADInfo>();
	private TextView text_yjsp;//一键管控
	private TextView text_slbh;//视力保护
	private TextView text_jzswjh;//禁止上网计划
	private ImageView image_child_zhiying;//直影图标是否出现
	private TextView text_top_vip_tx;//会员标题
	private RefreshableView mRefreshableView;//刷新View
	
	/**
	 * Set to the running instance in onCreate, so other classes can reach this screen statically.
	 */
	public static MainInternetActivity3 mainIA = null;
	private ArrayList<String> imageUrls = new ArrayList<String>();//头部图片链接数组
	private ArrayList<SharedList> sharedList = new ArrayList<SharedList>();
	/**
	 * Holds the selected child's control status as "0" or "1". setDataView loads it from the
	 * child, a successful updatetype reply flips it, and the toggle buttons read it to decide
	 * which status to send.
	 */
	private String initban_network = "1";//初试化一键管控开关状态 0,或者1  //0：未管控   1：管控中
	private String init_eye_protect = "1";//初试化视力保护开关状态 0,或者1  //0：关闭视力保护   1：开启视力保护
	
	private String eye_protect_type = "0";
	
	/**
	 * Holds the raw login JSON cached under "mainpage_mes"; it is parsed once in onCreate so the
	 * screen has data before any network reply arrives.
	 */
	private String resultData = "";
	private ArrayList<ChildsData> list_child = new ArrayList<ChildsData>();
	
	private ArrayList<ClocksData> list_clock = null;
	
	private String child_id = "";
	/**
	 * Index into list_child of the child shown. It is static and so shared with other classes, and
	 * it is reset to 0 every time a login reply is parsed.
	 */
	public static int child_position = 0;
	private int child_position_temp = 0;
	private String is_contral_type = "1";
	private ImageLoader mImageLoader;
	/**
	 * Chooses how a login reply is handled: when true it is parsed directly; when false it goes
	 * through handler message 1, which also rebuilds the carousel. Every refresh path sets it to
	 * false before calling setLogin.
	 */
	private boolean news = true;
	private RoundImageViewUtil rivu;
	private int progress = 0;
	private int progress_all = 100;
	/**
	 * Makes the update dialog appear at most once per activity instance, even though several
	 * version replies may arrive.
	 */
	private boolean is_fir = true;
	/**
	 * True between onResume and onPause; setMessage uses it to choose between reloading now and
	 * deferring the reload.
	 */
	private boolean isNowActivity = true;
	/**
	 * Set to false when an offline notice arrives while the screen is hidden, so that onResume
	 * performs the deferred reload.
	 */
	private boolean isOnline = true;
	
	/**
	 * Slide-in animations that start 800 pixels to the right and end at the view's position;
	 * initView gives them durations of 1000 ms and 800 ms.
	 */
	final TranslateAnimation animation_pic = new TranslateAnimation(800, 0, 0, 0);
	final TranslateAnimation animation_layout = new TranslateAnimation(800, 0, 0, 0);
	private View layout_spiner_view;
	private AbstractSpinerAdapter mAdapter;
	private SpinerPopWindow mSpinerPopWindow;
	private List<CustemObject> nameList = new ArrayList<CustemObject>();
	private View mRootView;
	
	/**
	 * Casts the given context to GetMesageAdrITF, so the caller must implement that interface or a
	 * ClassCastException is thrown. The stored listener receives child locations from setMessage
	 * type 7.
	 */
	public void setGetMesageAdrITF(Context context){
		gmAdrITF = (GetMesageAdrITF)context;
	}
	private GetMesageAdrITF gmAdrITF;
	public interface GetMesageAdrITF{
		public void getMessageAdr(String lat, String lng,String address, String log_time,String address_poi);
	}
	
	/**
	 * Views are bound before the cached response is parsed, because parsing writes into them;
	 * initialize runs after the parse because the carousel is built from list_child. The "first"
	 * preference shows the guide only on the first launch, and getVisionData starts the version
	 * check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_internet_3);
		FunctionUtil.writeSPstr(this, "function_is_open_message", "1");
		FunctionUtil.writeSPstr(MainInternetActivity3.this, "isMap", "0");
		mainIA = this;
		initView();
		resultData = FunctionUtil.readSPstr(this,"mainpage_mes");
		pareStrLog(resultData);
		initialize();
		if(!"1".equals(FunctionUtil.readSPstr(this,"first")))
		{
			FunctionUtil.writeSPstr(this,"first","1");	
			startActivity(new Intent(this,MainpageGuide.class));
		}
		getVisionData();
	}
	
	/**
	 * Runs 2 seconds after a pull; it starts an asynchronous login and closes the refresh
	 * indicator right away, without waiting for the reply.
	 */
	Handler handler_refase = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			news = false;
			setLogin();
			mRefreshableView.finishRefresh();
		}
	};
	
	/**
	 * The 2000 ms delay keeps the pull indicator visible before handler_refase reloads the data.
	 */
	@Override
	public void onRefresh(RefreshableView view) {
		handler_refase.sendEmptyMessageDelayed(1, 2000);
	}
	
	
	private DealMessageReceiver dr;

	/** 注册广播接收器  */
	public void initReceiver() { 
		// Listens only for the "com.parentskeeper.dealmessage" action; the receiver calls
		// setMessage through the listener set below, and onDestroy unregisters it.
		IntentFilter intent = new IntentFilter(); 
		intent.addAction("com.parentskeeper.dealmessage");
		dr = new DealMessageReceiver(); 
		registerReceiver(dr, intent); 
		dr.setGetMesageITFListener(this);
	}
	
	/**
	 * Sets the duration and a repeat count of 0, so the animation plays once.
	 */
	private void initAnim(TranslateAnimation animation, int time){
		animation.setDuration(time);
		animation.setRepeatCount(0);//重复
		animation.setRepeatMode(Animation.REVERSE);
	}
	/**
	 * 开始移动
	 * @param view 对象
	 * @param animation 平移动画
	 */
	private void startAnim(View view, TranslateAnimation animation){
		// Attaches the animation and starts it at once, so the view slides in from its 800-pixel
		// offset.
		view.setAnimation(animation);
		animation.startNow();
	}
	
	private void initView() 
	{		
		// Binds the views, fills the two-entry spinner, prepares the animations and the image
		// loader, and registers the broadcast receiver.
		mRootView = findViewById(R.id.rootView);
		String[] names = new String[]{"应用白名单","学习宝"};
		for(int i = 0;i < names.length;i ++)
		{
			CustemObject object = new CustemObject();
			object.data = names[i];
			nameList.add(object);
		}
		mAdapter = new CustemSpinerAdapter(this);
		mAdapter.refreshData(nameList, 0);
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setAdatper(mAdapter);
		mSpinerPopWindow.setItemListener(this);
		
		initAnim(animation_pic,1000);
		initAnim(animation_layout,800);
		rivu = new RoundImageViewUtil();
		mImageLoader = rivu.initImageLoader(this, mImageLoader, "test");
		image_child_zhiying  = (ImageView)findViewById(R.id.image_child_zhiying);
		image_wifi = (ImageView)findViewById(R.id.image_wifi);
		// Starts with the picture animation used for the no-child state; setDataView switches to
		// the map animation once a child is known.
		image_wifi.setBackgroundResource(R.anim.mainpage_animation_pic);
		anim_wifi = (AnimationDrawable) image_wifi.getBackground();
		starYunAnimation(anim_wifi);
		// The receiver is registered here and released in onDestroy, so messages are only handled
		// while this activity exists.
		initReceiver();
		image_temp = (RoundImageView)findViewById(R.id.image_temp);
		internet_img_me = (ImageView)findViewById(R.id.internet_img_me); 
		
		text_baby_name = (TextView)findViewById(R.id.text_baby_name);
		text_state = (TextView)findViewById(R.id.text_state);
		text_time_mar = (MarqueeTextView)findViewById(R.id.text_time);
		text_top_vip_tx = (TextView)findViewById(R.id.text_top_vip_tx);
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
		relat_layout_top  = (RelativeLayout)findViewById(R.id.relat_layout_top);
		
		
		text_binding = (TextView)findViewById(R.id.text_binding);
		layout_health = (RelativeLayout)findViewById(R.id.layout_health);
		layout_point = (RelativeLayout)findViewById(R.id.layout_point);
		layout_anim = (RelativeLayout)findViewById(R.id.layout_anim);
		text_ziliao = (RelativeLayout)findViewById(R.id.text_ziliao);
		layout_health_line = findViewById(R.id.layout_health_line);
		image_vip_head = (ImageView)findViewById(R.id.image_vip_head);
		text_yjsp = (TextView)findViewById(R.id.text_yjsp); //  一键管控
		text_slbh = (TextView)findViewById(R.id.text_slbh);//  视力保护
		text_jzswjh = (TextView)findViewById(R.id.text_jzswjh);// 禁止上网计划
		mRefreshableView = (RefreshableView)findViewById(R.id.refresh_root);
		mRefreshableView.setRefreshListener(this);
		text_one.setVisibility(View.GONE);
		text_point.setText("请添加孩子");
		text_point.setTextSize(20);
		// Draws the no-child state by default, so the screen is complete even when the cached data
		// has no children.
		setNullDataView();//如果没有小孩初始值设置
	}

	/*  开启动画  */
	private void starYunAnimation(AnimationDrawable anim) {
		anim.start();
	}
	/*  停止动画  */
	private void stopYunAnimation(AnimationDrawable anim) {
		anim.stop();
	}
	
	/**
	 * Hides the health, location and text_one views in both cases; with a child it sets the
	 * binding prompt text, and without one it shows the add-child prompt and resets the top
	 * background colour.
	 */
	private void setState(boolean isHave){
		if(isHave){ //有小孩
			layout_health.setVisibility(View.GONE);//健康指数View
			layout_health_line.setVisibility(View.GONE);//  滑动
			text_binding.setText("您现在通过'熊宝路由'上网，点击绑定");
			layout_point.setVisibility(View.GONE);//定位小图标View
			text_one.setVisibility(View.GONE);// 绑定文字
		}else{ //无小孩
			layout_health.setVisibility(View.GONE);//健身指数 滑动
			text_one.setVisibility(View.GONE);//绑定地址文字1
			layout_point.setVisibility(View.GONE);//定位图标
			text_point.setText("请添加孩子");
			text_point.setTextSize(20);
			relat_layout_top.setBackgroundResource(R.color.main_bottom_btn_text02); //小孩信息布局背景色
		}
	}
	
	
	
	private ImageView internet_img_me;

	/**
	 * 类型功能 解析返回结果
	 * @param method
	 * @param result
	 */
	private void pareStrUpdatetype(String method,String result)
	{
		// Handles the replies that are not logins, chosen by method name. It is called from
		// requestDidSuccess and from the pay-list listener, and it does nothing unless the raw
		// text contains "returnCode", "data" and "desc".
		System.out.println("==================pareStrUpdatetype()===============");
		// A cheap substring test before JSON parsing; replies without all three keys only produce
		// a no-data toast.
		if(result.contains("returnCode")&&result.contains("data")&&result.contains("desc"))
		{
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if("200".equals(json.getString("returnCode"))){
					if(method.equals("business/child/updatetype"))
					{
					
						System.out.println("-----------家长控制管控----------------");
						System.out.println("----getChilds_today_ban_status---"+list_child.get(child_position).getChilds_today_ban_status());
						// Flips the local status rather than reading it back from the reply: "0"
						// becomes "1" and shows the switch on, and anything else becomes "0" and
						// shows it off.
						if("0".equals(initban_network)){   //未管控 0 ---》 变为1
							initban_network = "1";
							text_state.setText("管控中");
							image_ban_network.setBackgroundResource(R.drawable.switsh_on);
							setBtnSta(text_yjsp, R.drawable.mainpage_yjsp_on, "一键管控 : 开",R.color.main_bottom_btn_text02);
							Toast.makeText(this, "管控成功", Toast.LENGTH_LONG).show();
						}else{ //管控中 1 --》变为0
							initban_network = "0";
							text_state.setText("未管控");
							image_ban_network.setBackgroundResource(R.drawable.switsh_off);
							setBtnSta(text_yjsp, R.drawable.mainpage_yjsp_off, "一键管控 : 关",R.color.mainpage_text);
							
							for(int i = 0;i < list_clock.size();i ++)
							{
								String getClock_state = list_clock.get(i).getClock_state();
								if("1".equals(getClock_state)) //闹钟开启状态
								{
									break;
								}
							}
							Toast.makeText(this, "解除管控成功", Toast.LENGTH_LONG).show();
						}
						// Writes the new status into the child record so that switching children
						// in the carousel shows it before the reload finishes.
						list_child.get(child_position).setChilds_status(initban_network);
						news = false;
						// Sets news to false so the login reply is shown through handler message
						// 1, which also rebuilds the carousel.
						setLogin();  // 重新请求数据 刷新首页小孩信息
					}else if(method.equals("business/child/timecontrol"))
					{
						
					}else if(method.equals("business/child/eyeprotect"))
					{
						System.out.println("-----------视力保护----------------");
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
					}else if(method.equals("business/version/seleEdition"))
					{
						// Stores the version number, download URL, size and notes in preferences,
						// where showAlertDialog and downloadAPK read them.
						JSONObject json_data = json.getJSONObject("data");
						String ver_num = FunctionUtil.pareJsonObj(result, json_data, "editionNo");
						String ver_url = FunctionUtil.pareJsonObj(result, json_data, "renew");
						String renewsize = FunctionUtil.pareJsonObj(result, json_data, "renewsize");
						String version_context = FunctionUtil.pareJsonObj(result, json_data, "version_context");
						FunctionUtil.writeSPstr(this, "version_num", ver_num);
						FunctionUtil.writeSPstr(this, "version_url", ver_url);
						FunctionUtil.writeSPstr(this, "version_size", renewsize);
						FunctionUtil.writeSPstr(this, "version_context", version_context);
						// The dialog appears only if FunctionUtil.changeVer returns true, and
						// is_fir is cleared either way, so later version replies never show it.
						if(is_fir){   
							if(FunctionUtil.changeVer(this))
							{
								showAlertDialog();
							}
							is_fir = false;
						}
					}else if(method.equals("business/parents/getPositionChild"))
					{
						String lng = "";
						String lat = "";
						String address = "正在获取孩子位置...";
						String log_time = "";
						String address_poi = "";
						// Coordinates are read only when all five key names appear in the raw
						// text; otherwise lat, lng, time and POI stay empty and the address keeps
						// its placeholder text.
						if(result.contains("address")&&result.contains("lng")&&result.contains("lat")&&result.contains("log_time")&&result.contains("poi"))
						{
							JSONObject json_data = json.getJSONObject("data");
							if(!"".equals(address))
							{
								address = FunctionUtil.pareJsonObj(result, json_data, "address");
							}
							lng = FunctionUtil.pareJsonObj(result, json_data, "lng");
							lat = FunctionUtil.pareJsonObj(result, json_data, "lat");
							log_time = FunctionUtil.pareJsonObj(result, json_data, "log_time");
							address_poi = FunctionUtil.pareJsonObj(result, json_data, "address_poi");
						}
						// The map screen opens even when no coordinates came back, and it also
						// receives the current child's photo, id and nickname.
						startActivity(new Intent(this,MainpageMapActivity.class).putExtra("lat", lat).putExtra("lng", lng)
								.putExtra("log_time", log_time).putExtra("address", address)
								.putExtra("address_poi", address_poi)
								.putExtra("pic_path", list_child.get(child_position).getChilds_photo())
								.putExtra("child_id", child_id)
								.putExtra("child_name", list_child.get(child_position).getChilds_nick_name()));
					}else if(method.equals("business/fess/listingfess"))
					{
						// Passes the raw pay-list JSON on for the pay screen to parse.
						startActivity(new Intent(this,PayVipUserActivity.class).putExtra("result", result));
					}
								
				}else{
					// A non-200 returnCode shows the server's desc text and changes nothing.
					Toast.makeText(MainInternetActivity3.this, desc,Toast.LENGTH_LONG).show();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else{
			Toast.makeText(MainInternetActivity3.this, "暂无数据",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 管控按钮设置
	 * @param text
	 * @param top
	 * @param sta
	 * @param col
	 */
	private void setBtnSta(final TextView text,int top,String sta,int col)
	{
		// Sets the icon above the label, then colours only the character at index 7. For "一键管控 :
		// 开", the four-character name plus space, colon and space fill indexes 0 to 6, so the span
		// covers the on/off character. The label must be at least 8 characters long or setSpan
		// fails.
		text.setCompoundDrawablesWithIntrinsicBounds(0, top, 0, 0);
		text.setText(sta);
		SpannableStringBuilder builder = new SpannableStringBuilder(text.getText().toString());
 		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(col));
		builder.setSpan(redSpan, 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(builder);
	}
	
	/**
	 * Main-thread handler: message 1 carries a login reply to parse and then rebuilds the
	 * carousel, and message 2 loads the selected child's avatar. Any exception is only logged.
	 */
	android.os.Handler handler = new android.os.Handler()
	{
	
		@Override
		public void handleMessage(android.os.Message msg)
		{
			try
			{
				
				if (msg.what == 1)
				{
					System.out.println("---------Handle动态显示数据---------");
					// Parses first so that initialize builds the carousel from the new list_child.
					pareStrLog(String.valueOf(msg.obj));
					
					initialize();
				}
				else if (msg.what == 2)
				{
					
					String pic_path = list_child.get(child_position).getChilds_photo();
					System.out.println("======头像=====pic_path===========" + pic_path);
					
					// Loads the bitmap, then on success displays the same URI in image_temp, which
					// the loader can serve from its cache. Failure or cancellation falls back to
					// the default head picture.
					mImageLoader.loadImage(pic_path,new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							image_temp.setImageResource(R.drawable.mainpage_top_head);
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							mImageLoader.displayImage(imageUri, image_temp);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							image_temp.setImageResource(R.drawable.mainpage_top_head);
						}
					});
					
				}
				
			}	
			catch(Exception e)
			{
				System.out.println("----------异常------Exception------"+e.getMessage());
			}
		}
	};
	
	
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			System.out.println("==========progress=============:" + progress);
			progress++;
			text_point.setText(progress + "分");
			if(progress >= progress_all){
				mHandler.removeMessages(MSG_PROGRESS_UPDATE);
			}else{
				mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE,1);
			}
		};
	};
	

	private static final int MSG_PROGRESS_UPDATE = 0x110;
	
	
	/**
	 * Parses a login reply into list_child and preferences and then redraws the screen. Both
	 * startup and every later reload use it, so a non-200 code leaves the old list and view
	 * unchanged.
	 */
	private void pareStrLog(String result){
		if(result.contains("returnCode")&&result.contains("data")&&result.contains("desc"))
		{
			try {
				JSONObject json = new JSONObject(result);
				String desc = FunctionUtil.pareJsonObj(result, json, "desc");
				if("200".equals(json.getString("returnCode"))){
					// Replaced lists mean no child from an earlier reply survives, even when the
					// new child array is empty.
					list_child = new ArrayList<ChildsData>();
					list_clock = new ArrayList<ClocksData>();   // 闹钟

					JSONObject json_data = json.getJSONObject("data");
					String uesr_id = FunctionUtil.pareJsonObj(result, json_data, "id");
					String introduction = FunctionUtil.pareJsonObj(result, json_data, "introduction");
					String phone = FunctionUtil.pareJsonObj(result, json_data, "phone");
					String password = FunctionUtil.pareJsonObj(result, json_data, "password");
					String isVip = FunctionUtil.pareJsonObj(result, json_data, "isVip");
					String isVipTime = FunctionUtil.pareJsonObj(result, json_data, "vip_valid_time");
					String surplusnumber = FunctionUtil.pareJsonObj(result, json_data, "surplusnumber");
					String showOrganize = FunctionUtil.pareJsonObj(result, json_data, "showOrganize");
					// Account and membership fields go into preferences because setLockPic,
					// setSurplusnumber, setShare and other screens read them from there, not from
					// this object.
					FunctionUtil.writeSPstr(this, "parents_showOrganize", showOrganize);
					String showVip = FunctionUtil.pareJsonObj(result, json_data, "showVip");
					FunctionUtil.writeSPstr(this, "function_parents_isshowvip", showVip);
					String notPassword = FunctionUtil.pareJsonObj(result, json_data, "not_password");
					FunctionUtil.writeSPstr(this, "function_parents_savepassword", notPassword);
					String expiredtype = FunctionUtil.pareJsonObj(result, json_data, "expiredtype");
					String index_title = FunctionUtil.pareJsonObj(result, json_data, "index_title");
					String tips_tile = FunctionUtil.pareJsonObj(result, json_data, "tips_tile");
					FunctionUtil.writeSPstr(this, "user_name", phone);
					ParentsData psd = new ParentsData();
					psd.setParents_id(uesr_id);
					psd.setParents_phone(phone);
					psd.setParents_password(password);
					psd.setParents_introduction(introduction);
					psd.setParents_isVip(isVip);
					psd.setParents_isVip_Time(isVipTime);
					psd.setParents_isVip_surplusnumber(surplusnumber);
					FunctionUtil.writeSPstr(this, "user_id", uesr_id);
					FunctionUtil.writeSPstr(this, "function_introduce", introduction);
					FunctionUtil.writeSPstr(this, "parents_isvip", isVip);//1：开通   0：未开通  2：免费试用
					FunctionUtil.writeSPstr(this, "parents_isvip_time", isVipTime);
					FunctionUtil.writeSPstr(this, "parents_isvip_surplusnumber", surplusnumber);
					FunctionUtil.writeSPstr(this, "parents_isvip_expiredtype", expiredtype);
					FunctionUtil.writeSPstr(this, "parents_isvip_index_title", index_title);
					FunctionUtil.writeSPstr(this, "parents_isvip_tips_tile", tips_tile);
					
					// The per-feature open flags are written only when the reply contains
					// "vipFunction"; otherwise the stored values from an earlier reply stay.
					if(result.contains("vipFunction"))
					{
						JSONObject jsonVip = json_data.getJSONObject("vipFunction");
						String eyeProtect = FunctionUtil.pareJsonObj(result, jsonVip, "eyeProtect");//视力保护
						FunctionUtil.writeSPstr(this, "parents_child_eyeProtect", eyeProtect);
						String orbitlove = FunctionUtil.pareJsonObj(result, jsonVip, "orbitlove");  //爱的轨迹
						FunctionUtil.writeSPstr(this, "parents_child_orbitlove", orbitlove);
						String controll = FunctionUtil.pareJsonObj(result, jsonVip, "controll");
						FunctionUtil.writeSPstr(this, "parents_child_controll", controll);
						String places = FunctionUtil.pareJsonObj(result, jsonVip, "places");
						FunctionUtil.writeSPstr(this, "parents_child_places", places);
						String Whitelist = FunctionUtil.pareJsonObj(result, jsonVip, "Whitelist");
						FunctionUtil.writeSPstr(this, "parents_child_Whitelist", Whitelist);
						String childclock = FunctionUtil.pareJsonObj(result, jsonVip, "childclock");
						FunctionUtil.writeSPstr(this, "parents_child_childclock", childclock);
						String studiedbear = FunctionUtil.pareJsonObj(result, jsonVip, "studiedbear");
						FunctionUtil.writeSPstr(this, "parents_child_studiedbear", studiedbear);//学习宝
					}
					
					// Every child field is read with FunctionUtil.pareJsonObj from the same array
					// element, one ChildsData per element, in server order.
					JSONArray json_chlid_arr = json_data.getJSONArray("child");
					list_child = new ArrayList<ChildsData>();
					for(int i = 0;i < json_chlid_arr.length();i ++)   //遍历多个小孩
					{
						ChildsData csd = new ChildsData();
						
						String nick_name = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "nick_name");
						// Nicknames that contain "%" are treated as URL-encoded and decoded; other
						// nicknames are kept as they are.
						if(nick_name.contains("%"))
						{
							nick_name = URLDecoder.decode(nick_name);// URL解码
						}
						csd.setChilds_nick_name(nick_name);
						String photo = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "photo");
						csd.setChilds_photo(photo);
						String age = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "age");
						csd.setChilds_age(age);
						String sex = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "sex");
						csd.setChilds_sex(sex);
						String status = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "status");
						csd.setChilds_status(status); //管控
						String today_ban_begin = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "today_ban_begin");
						csd.setChilds_today_ban_begin(today_ban_begin);
						String today_ban_status = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "today_ban_status");
						csd.setChilds_today_ban_status(today_ban_status); //是否管控标示
						String today_ban_end = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "today_ban_end");
						csd.setChilds_today_ban_end(today_ban_end);
						//视力保护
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
						String mainpage_time = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "Offlinetype");//最新动态
						// A literal "null" string from the server becomes empty so that the status
						// line shows nothing.
						if("null".equals(mainpage_time)){
							mainpage_time = "";
						}
						csd.setMainpage_time(mainpage_time);
						String valimsg_num = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "valimsg_num");//验证码
						csd.setValimsg_num(valimsg_num);
						String screenlock = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "screenlock");//锁屏
						csd.setScreenlock(screenlock);
						String times = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "times");
						csd.setChilds_times(times);
						String score_num = FunctionUtil.pareJsonObj(result, json_chlid_arr.getJSONObject(i), "score_num");
						csd.setChilds_score_num(score_num);
						
						list_child.add(csd);
					}
					System.out.println("===========list_child.size()===========>>"+list_child.size()+"==="+list_child);
					
					//缓存小孩ID
					String list_child_id = "";
					for(int i = 0;i < list_child.size();i ++)
					{
						if(i == list_child.size()-1)
						{
							list_child_id += list_child.get(i).getChilds_id();
						}else{
							list_child_id += list_child.get(i).getChilds_id()+",";
						}
					}
					FunctionUtil.writeSPstr(this, "parents_child_lists", list_child_id);
					// Both calls read the membership values written above, so they must run after
					// those writes.
					setLockPic();//小孩锁
					setSurplusnumber();
					// An empty child list resets the screen to its no-child state; otherwise
					// changeList may move the last viewed child to the front, and that child is
					// shown at position 0.
					if(list_child.size() == 0)
					{
						System.out.println("===========没有绑定孩子===========>>");
						setNullDataView();
					}else{
						System.out.println("===========已有绑定孩子===========>>");
						changeList();//小孩资料修改和添加位置变化 就将其显示第一位
						
						child_position = 0;
						setDataView(list_child,0);
					}
					System.out.println("==========121212========");
				}	
				// Runs for any parsed reply, even a non-200 one, using the stored showVip flag.
				isOpenVip();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else {
			Toast.makeText(MainInternetActivity3.this, "暂无数据",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The member entry is shown only when the stored showVip flag is "1".
	 */
	private void isOpenVip() {
		String isShowVip = FunctionUtil.readSPstr(this, "function_parents_isshowvip");
		if("1".equals(isShowVip))
		{
			findViewById(R.id.text_vip).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.text_vip).setVisibility(View.GONE);
		}
	}

	/**
	 * Unless the "child_contetx_del_add" flag is "1", which is reset to "0" and keeps the server
	 * order, moves the child whose id equals child_id to the front. For example, with [A, B, C]
	 * and child_id equal to C's id the list becomes [C, A, B]. If no id matches, position_temp
	 * stays 0 and the order does not change.
	 */
	private void changeList() {
		if(FunctionUtil.readSPstr(this, "child_contetx_del_add").equals("1")){
			FunctionUtil.writeSPstr(this, "child_contetx_del_add", "0");
		}else{
			if(!child_id.equals(list_child.get(0).getChilds_id())){
				int position_temp = 0;
				for(int i = 0;i < list_child.size();i ++){
					if(child_id.equals(list_child.get(i).getChilds_id())){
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
	}
	
	/**
	 * 启动升级应用对话框
	 */
	public void showAlertDialog() {
		// Shows the stored version number, size and change notes; "update now" starts downloadAPK
		// and "later" only closes the dialog.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("发现新版本");
		builder.setMessage("最新版本："+ FunctionUtil.readSPstr(this, "version_num")+"\n"
				+"新版本大小：" + FunctionUtil.readSPstr(this, "version_size")+"\n"
				+"\n"+"更新内容"+"\n" + FunctionUtil.readSPstr(this, "version_context"));
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downloadAPK();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * 下载应用程序
	 */
	private void downloadAPK() {
		// Prepares the download directory and stores the URL under "Key_Down_Url".
		// UpdateAPPService is started without extras, so the URL reaches the service only through
		// that preference.
		FunctionUtil.createFile(Consts.APK_SDCARK_PATH);
		String url = FunctionUtil.readSPstr(this, "version_url");
		String size = FunctionUtil.readSPstr(this, "version_size");
		String apkname = FunctionUtil.getFileName(url);
		System.out.println("------------url----------"+url);
		System.out.println("------------size----------"+size);
		System.out.println("------------apkname----------"+apkname);
		FunctionUtil.writeSPstr(this, "Key_Down_Url", url);
		Intent intent = new Intent(this, UpdateAPPService.class);
		startService(intent);
		Toast.makeText(this, "亲，正在升级爱熊宝", Toast.LENGTH_LONG).show();
	}
	
	
    private void setIsOpenView(int layoutId,int view) {
    	findViewById(layoutId).setVisibility(view);
		
	}
    /**
     * Shows or hides a lock icon. With type "2", a shared flag of "1" hides it, the whitelist and
     * study share keys show it, and any other key hides it. With any other type, an open flag of
     * "1" hides it and anything else shows it.
     */
    private void setIsOpenView(String type,String configIsOpen,String configIsShare,int layoutId)
	{
		String isOpen = FunctionUtil.readSPstr(this, configIsOpen);
		System.out.println("======setIsOpenView()=======configIsOpen="+configIsOpen+"===:"+isOpen);
		if("2".equals(type)){
			String isShare = FunctionUtil.readSPstr(this, configIsShare);
			System.out.println("======setIsOpenView()=======configIsShare="+configIsShare+"===:"+isShare);	
			if("1".equals(isShare))
			{
				findViewById(layoutId).setVisibility(View.GONE);
			}else if("function_is_share_yybmd".equals(configIsShare)||"function_is_share_study".equals(configIsShare))
			{
				findViewById(layoutId).setVisibility(View.VISIBLE);
			}else{
				findViewById(layoutId).setVisibility(View.GONE);
			}
		}else{
			if("1".equals(isOpen))
			{
				findViewById(layoutId).setVisibility(View.GONE);
			}else{
				findViewById(layoutId).setVisibility(View.VISIBLE);
			}
		}
	}
    
	/**
	 * Full members ("1") have every lock hidden and the member badge shown. Trial members ("2")
	 * get locks from the share flags, and everyone else from the open flags. It runs after each
	 * parse and on every onResume.
	 */
	private void setLockPic() {
		String isVip = FunctionUtil.readSPstr(this, "parents_isvip");
		System.out.println("=====setLockPic()======isVip==========="+isVip);
		
		if("1".equals(isVip))
		{
			setIsOpenView(R.id.image_lock_yjsp, View.GONE);
			setIsOpenView(R.id.image_lock_slbh, View.GONE);
			setIsOpenView(R.id.image_lock_jzswjh, View.GONE);
			setIsOpenView(R.id.image_lock_gpsdw, View.GONE);
			setIsOpenView(R.id.image_lock_adgj, View.GONE);
			setIsOpenView(R.id.image_lock, View.GONE);
			setIsOpenView(R.id.image_lock_study, View.GONE);
			setIsOpenView(R.id.image_vip_head, View.VISIBLE);
		}else if("2".equals(isVip)){
			setIsOpenView(R.id.image_vip_head, View.GONE);
			setIsOpenView("2","parents_child_controll","function_is_share_yjgk",R.id.image_lock_yjsp);
			setIsOpenView("2","parents_child_eyeProtect","function_is_share_slbh",R.id.image_lock_slbh);
			setIsOpenView("2","parents_child_childclock","function_is_share_jzswjh",R.id.image_lock_jzswjh);
			setIsOpenView("2","parents_child_places","function_is_share_gpsdw",R.id.image_lock_gpsdw);
			setIsOpenView("2","parents_child_orbitlove","function_is_share_adgj",R.id.image_lock_adgj);
			setIsOpenView("2","parents_child_Whitelist","function_is_share_yybmd",R.id.image_lock);
			setIsOpenView("2","parents_child_studiedbear","function_is_share_study",R.id.image_lock_study);
		}else{
			setIsOpenView(R.id.image_vip_head, View.GONE);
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
	 * 小孩正常状态设置
	 * @param list_child_vaule
	 * @param child_position
	 */
	private void setDataView(ArrayList<ChildsData> list_child_vaule,int child_position)
	{
		// Draws the screen for one child: it switches to the map animation, updates child_id, the
		// status text, both switches and the name, requests the avatar and slides the panels in.
		// The parameter child_position hides the static field of the same name.
		System.out.println("================setDataView============");
		
		stopYunAnimation(anim_wifi);
		image_wifi.setBackgroundResource(R.anim.mainpage_animation_map);
		anim_wifi = (AnimationDrawable) image_wifi.getBackground();
		starYunAnimation(anim_wifi);
		
		// child_id follows the shown child, and every feature request and intent extra reads it.
		child_id = list_child_vaule.get(child_position).getChilds_id();//小孩ID
		text_time_mar.setText("" + list_child.get(child_position).getMainpage_time());//最新动态
	
		layout_ban_network.setClickable(true);//上网计划
		layout_alarm_clock.setClickable(true);//休息时间
		layout_eye_protection.setClickable(true);//视力保护设置
		layout_eye_protect.setClickable(true);//视力保护开关
		
		// A status of "0" means not controlled; any other value, including empty, is drawn as
		// under control.
		initban_network = list_child_vaule.get(child_position).getChilds_status();
		//管控or未管控
		if("0".equals(initban_network)){   //false 关 未管控
			text_state.setText("未管控");  //首页 底部
			image_ban_network.setBackgroundResource(R.drawable.switsh_off);
			setBtnSta(text_yjsp, R.drawable.mainpage_yjsp_off, "一键管控 : 关",R.color.mainpage_text);
			
			for(int i = 0;i < list_clock.size();i ++)
			{
				String getClock_state = list_clock.get(i).getClock_state();
				if("1".equals(getClock_state)) //闹钟开启状态
				{
					break;
				}
			}
		}else{
			text_state.setText("管控中");
			image_ban_network.setBackgroundResource(R.drawable.switsh_on);
			setBtnSta(text_yjsp, R.drawable.mainpage_yjsp_on, "一键管控 : 开",R.color.main_bottom_btn_text02);
		}
		
		//视力保护
		init_eye_protect = list_child_vaule.get(child_position).getChilds_eye_enable();
		if("1".equals(init_eye_protect)){   //0  没有打开   1 打开  保存视力保护的状态
			image_eye_protect.setBackgroundResource(R.drawable.switsh_on);
			setBtnSta(text_slbh, R.drawable.mainpage_slbh_on, "视力保护 : 开",R.color.main_bottom_btn_text02);
		}else{
			image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
			setBtnSta(text_slbh, R.drawable.mainpage_slbh_off, "视力保护 : 关" ,R.color.mainpage_text);
		}
		
		text_baby_name.setText(list_child_vaule.get(child_position).getChilds_nick_name());//小孩名字
		// The avatar is loaded through handler message 2, which reads the static child_position,
		// not this method's parameter.
		if(list_child.size() != 0){
			android.os.Message msg = new android.os.Message();
			msg.what = 2;
			handler.sendMessage(msg);//发送显示头像指令
		}
		
		// Blank text takes the place of the add-child prompt while a child is shown.
		text_point.setText("          ");
		text_point.setTextSize(20);
        // image_vip_head and text_ziliao share the same TranslateAnimation object, so they slide
        // in together over 1000 ms.
        startAnim(image_vip_head, animation_pic);
        startAnim(text_ziliao, animation_pic);
        
        startAnim(layout_anim, animation_layout);
		
		setState(true);
	}
	
	

	/**
	 * Non-members ("0") always see the member banner; members and trial users see it only while
	 * the stored remaining count is not "0". Each shown banner may also open the daily reminder
	 * through setVipWarm.
	 */
	private void setSurplusnumber() {
		String isVip = FunctionUtil.readSPstr(this, "parents_isvip");//1：开通   0：未开通  2：免费试用
		String surplusnumber = FunctionUtil.readSPstr(this, "parents_isvip_surplusnumber");
		String TodayTime = FunctionUtil.readSPstr(this, "parents_today");
		String expiredtype = FunctionUtil.readSPstr(this, "parents_isvip_expiredtype");//  1：首页显示VIP提示框    2：首页不显示VIP提示框  
		String index_title = FunctionUtil.readSPstr(this, "parents_isvip_index_title");//会员推广信息
		String tips_tile = FunctionUtil.readSPstr(this, "parents_isvip_tips_tile");
		
		if("0".equals(isVip))//0：未开通
		{
			findViewById(R.id.layout_vip).setVisibility(View.VISIBLE);
			text_top_vip_tx.setText(index_title);
			//设置剩余天数提示
			setVipWarm(TodayTime,isVip,tips_tile,expiredtype,surplusnumber);
		}else if("1".equals(isVip)){ //1：开通
			if("0".equals(surplusnumber)){
				findViewById(R.id.layout_vip).setVisibility(View.GONE);
			}else{
				findViewById(R.id.layout_vip).setVisibility(View.VISIBLE);
				text_top_vip_tx.setText(index_title);
				//设置剩余天数提示
				setVipWarm(TodayTime,isVip,tips_tile,expiredtype,surplusnumber);
			}
		}else{ // 2：体验版
			if("0".equals(surplusnumber))
			{
				findViewById(R.id.layout_vip).setVisibility(View.GONE);
			}else{
				findViewById(R.id.layout_vip).setVisibility(View.VISIBLE);
				text_top_vip_tx.setText(index_title);
				//设置剩余天数提示
				setVipWarm(TodayTime,isVip,tips_tile,expiredtype,surplusnumber);
			}
		}
	}

	/**
	 * 弹出VIP提示对话框
	 * @param TodayTime
	 * @param isVip
	 * @param tips_tile
	 * @param expiredtype
	 * @param surplusnumber
	 */
	private void setVipWarm(String TodayTime,String isVip,String tips_tile,String expiredtype,String surplusnumber) {
		// Opens the reminder only after the first-run guide has been marked shown, and only when
		// today's system date string differs from the one stored; it stores the new date first, so
		// the reminder appears at most once per date value.
		if("1".equals(FunctionUtil.readSPstr(this, "first")))
		{
			String today = FunctionUtil.getSySTime();
			if(!today.equals(TodayTime))
			{
				FunctionUtil.writeSPstr(this, "parents_today", today);
				startActivity(new Intent(this,VipWarmDialogActivity.class)
					.putExtra("parents_isvip", isVip)
					.putExtra("parents_isvip_tips_tile", tips_tile)
					.putExtra("parents_isvip_surplusnumber", surplusnumber)
					.putExtra("parents_isvip_expiredtype", expiredtype));
			}
		}
	}




    /**
	 * 无小孩时首页设置
	 */
	private void setNullDataView() 
	{
		// Restores the defaults for an empty child list: picture animation, both switches off,
		// placeholder name, 0% score, default avatar and the add-child prompt.
		stopYunAnimation(anim_wifi);
		image_wifi.setBackgroundResource(R.anim.mainpage_animation_pic);
		anim_wifi = (AnimationDrawable) image_wifi.getBackground();
		starYunAnimation(anim_wifi);
		
		image_ban_network.setBackgroundResource(R.drawable.switsh_off); //上网计划
		setBtnSta(text_yjsp, R.drawable.mainpage_yjsp_off, "一键管控 : 关",R.color.mainpage_text);
		image_eye_protect.setBackgroundResource(R.drawable.switsh_off);  // 视力保护
		setBtnSta(text_slbh, R.drawable.mainpage_slbh_off, "视力保护 : 关",R.color.mainpage_text);
		
		text_baby_name.setText("暂无孩子");//小孩姓名
		text_child_point.setText("0%");//健康指数
		image_temp.setImageResource(R.drawable.mainpage_top_head);//默认显示头像
		text_time_mar.setText("");	//小孩最新动态		
		text_point.setText("请添加孩子");//是否添加小孩  添加小孩
		text_point.setTextSize(20);
		relat_layout_top.setBackgroundResource(R.color.main_bottom_btn_text02);
	}

	
	/**
	 * Returns true only when at least one child exists. With none, it shows the add-child hint
	 * image for 3 seconds and returns false.
	 */
	private boolean haveNoChild() {
		boolean canClick = false;
		if(list_child.size() == 0){
			image_child_zhiying.setVisibility(View.VISIBLE);
			setChildHeadGone();
		}else{
			canClick = true;
		}
		return canClick;
	}



	/**
	 * Hides the hint after 3000 ms on a new main-thread Handler, whether or not the user tapped it
	 * first.
	 */
	private void setChildHeadGone() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				image_child_zhiying.setVisibility(View.GONE);
			}
		}, 3000);
	}
	
	/**
	 * Gate for every feature button. It needs at least one child and a network connection. Full
	 * members pass, and trial members pass unless the feature is not shared and is the whitelist
	 * or study feature, in which case the share screen opens. Other users pass only when the
	 * feature's open flag is "1"; otherwise the pay list is fetched.
	 */
	private boolean setShare(String configIsOpen,String configIsShare,String name) {
		boolean isOpen = false;
		if(haveNoChild())
		{
			if(NetworkCheck.isConnect(MainInternetActivity3.this))
			{
				String isVip = FunctionUtil.readSPstr(this, "parents_isvip");
				if("1".equals(isVip))
				{
					isOpen = true;
				}else if("2".equals(isVip)){
					// Read for the share screen, which needs the child's device type and token to
					// ask for sharing.
					String phone_type = list_child.get(child_position).getChilds_phone_type();
					String child_token = list_child.get(child_position).getChilds_token();
					String is_shared_bgkyy=FunctionUtil.readSPstr(this, configIsShare);
					//1: 共享  0：不共享
					if("1".equals(is_shared_bgkyy)){
						isOpen = true;
					}else if("function_is_share_yybmd".equals(configIsShare)||"function_is_share_study".equals(configIsShare))
					{
						startActivity(new Intent(MainInternetActivity3.this,SharedAppActivity.class)
							.putExtra("child_id", child_id).putExtra("child_token", child_token)
							.putExtra("phone_type", phone_type).putExtra("name", name)
							.putExtra("configIsShare", configIsShare));
					}else{
						isOpen = true;
					}
				}else{
					// A non-member without the open flag gets the pay list instead of the feature,
					// and the method returns false.
					if(setIsOpen(configIsOpen)){
						isOpen = true;
					}else{
						getPayMesList();
					}
				}
				
			}else{
				Toast.makeText(this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
			}
		}
		return isOpen;
	}
	
	/**
	 * True only when the stored flag is exactly "1"; a missing or empty value counts as closed.
	 */
	private boolean setIsOpen(String configIsOpen) {
		boolean isOpen;
		{
			String isOpenValue = FunctionUtil.readSPstr(this, configIsOpen);
			if("1".equals(isOpenValue))
			{
				isOpen = true;
			}else{
				isOpen = false;
			}
		}
		return isOpen;
	}
	
	/**
	 * Confirmation that leads to the pay list through getPayMesList; cancelling only closes the
	 * dialog.
	 */
	public void showAlerDeltDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(MainInternetActivity3.this);
		builder.setTitle("温馨提示");
		builder.setMessage("此功能需要开通会员才可使用");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getPayMesList();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();						
			}
		});
		builder.create().show();
	}

	
	/**
	 * Dispatches taps by view id. Most feature buttons first pass setShare, and then read the
	 * selected child from list_child at child_position.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.text_white_list:
			FunctionUtil.UmengonEvent(this, "whiteList_click");
			if(setShare("parents_child_Whitelist","function_is_share_yybmd","应用白名单"))
			{
				String phone_type = list_child.get(child_position).getChilds_phone_type();
				String child_token = list_child.get(child_position).getChilds_token();
				// Phone type "1" is the only one that opens the whitelist; any other type only
				// shows a toast.
				if("1".equals(phone_type)){
					startActivity(new Intent(MainInternetActivity3.this,AppWhiteListActivity.class)
					.putExtra("child_id", child_id).putExtra("child_token", child_token));
				}else{
					Toast.makeText(this, "孩子设备为IOS系统，暂时不支持白名单功能", Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.internet_img_me:
			System.out.println("=========list_child.size()=========="+list_child.size());
			FunctionUtil.UmengonEvent(this, "addChild_navigation_click");
			startActivity(new Intent(MainInternetActivity3.this,AddChildOneActivity.class));
			break;
		case R.id.text_ziliao:
			FunctionUtil.UmengonEvent(this, "home_icon_click");
			// The child profile screen receives the whole ChildsData record as a Serializable,
			// together with its position.
			if(haveNoChild())
			{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("child_item", list_child.get(child_position));
				bundle.putInt("child_position", child_position);
				intent.setClass(this, ChildManageListItemActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.text_point:
			// With no children the location tap opens the add-child flow; otherwise "isMap" is set
			// to "0" and a location request is sent.
			if(list_child.size()==0)
			{
				FunctionUtil.UmengonEvent(this, "addChild_animation_click");
				startActivity(new Intent(MainInternetActivity3.this,AddChildOneActivity.class));
			}else{
				FunctionUtil.UmengonEvent(this, "location_click");
				if(setShare("parents_child_places","function_is_share_gpsdw","GPS定位"))
				{
					FunctionUtil.writeSPstr(MainInternetActivity3.this, "isMap", "0");
					setAddress();
				}
			}
			break;
		case R.id.image_child_zhiying:
			image_child_zhiying.setVisibility(View.GONE);
			startActivity(new Intent(MainInternetActivity3.this,AddChildOneActivity.class));
			break;
		case R.id.image_menu:
			// layout_spiner_view is assigned in initialize, which onCreate always calls before any
			// tap can arrive.
			if(haveNoChild()){
				showSpinWindow();
			}
			break;
		case R.id.layout_vip:
			getPayMesList();
			break;
		case R.id.text_yjsp://一键管控
			FunctionUtil.UmengonEvent(this, "home_lock_click");
			if (setShare("parents_child_controll", "function_is_share_yjgk", "一键管控")) {
				// When eye protection is on, the user must confirm first, because the dialog text
				// says enabling control switches eye protection off. Otherwise the status sent is
				// the opposite of initban_network.
				if ("1".equals(init_eye_protect))//如果视力保护打开，一键管控也不能打开管控
				{
					showEnableDialog("开启一键管控，视力保护将关闭，确定开启吗？", 1);
				} else {
					if ("0".equals(initban_network)) {//未管控时开启管控，否则解除管控
						setUpdatetype("1");
					} else {
						setUpdatetype("0");
					}
				}
			}
			break;
		case R.id.text_slbh://视力保护
			FunctionUtil.UmengonEvent(this, "home_eyeCare_click");
			if(setShare("parents_child_eyeProtect","function_is_share_slbh","视力保护"))
			{
				Intent intent = new Intent(this,EyeProSetTimeActivity.class);
				intent.putExtra("child_position", child_position);
				intent.putExtra("child_id", child_id);
				intent.putExtra("eye_enable",list_child.get(child_position).getChilds_eye_enable());
				intent.putExtra("eye_up_time",list_child.get(child_position).getChilds_eye_up_time());
				intent.putExtra("eye_down_time",list_child.get(child_position).getChilds_eye_down_time());
				intent.putExtra("initban_network", initban_network);
				// Request code 1 matches the case in onActivityResult that copies the returned
				// eye-protection times back into list_child.
				this.startActivityForResult(intent, 1);	
			}
			break;
		case R.id.text_jzswjh://禁止上网计划
			FunctionUtil.UmengonEvent(this, "home_forbidPlan_click");
			if(setShare("parents_child_childclock","function_is_share_jzswjh","禁止上网计划"))
			{
				startActivity(new Intent(this,InternetClockActivity.class).putExtra("child_id", child_id));
			}
			break;
		case R.id.text_love_trail://爱的轨迹
			FunctionUtil.UmengonEvent(this, "loveTrack_click");
			if(setShare("parents_child_orbitlove","function_is_share_adgj","爱的轨迹"))
			{
				String avatar = list_child.get(child_position).getChilds_photo();
				String phone_type = list_child.get(child_position).getChilds_phone_type();
				startActivity(new Intent(MainInternetActivity3.this,LoveTrailActivity.class)
				.putExtra("avatar",avatar)
				.putExtra("child_id", child_id)
				.putExtra("phone_type", phone_type));
			}
			break;
		case R.id.text_make_subject://做题学习
			FunctionUtil.UmengonEvent(this, "studyer_click");
			if(setShare("parents_child_studiedbear","function_is_share_study","学习宝"))
			{
				// The study screen reads the child's ban window, times and score from these
				// preferences as well as from the extras.
				FunctionUtil.writeSPstr(this, "today_ban_begin", list_child.get(child_position).getChilds_today_ban_begin());
				FunctionUtil.writeSPstr(this, "today_ban_end", list_child.get(child_position).getChilds_today_ban_end());
				FunctionUtil.writeSPstr(this, "times", list_child.get(child_position).getChilds_times());
				FunctionUtil.writeSPstr(this, "score_num", list_child.get(child_position).getChilds_score_num());
				startActivity(new Intent(MainInternetActivity3.this,StudySubjectActivity.class)
				.putExtra("child_id", child_id)
				.putExtra("child_name", list_child.get(child_position).getChilds_nick_name()));
			}
			break;
		case R.id.text_vip:
			getPayMesList();//会员功能
			break;
		case R.id.text_help://帮助中心
			FunctionUtil.UmengonEvent(this, "config_help_click");
			if(list_child.size()==0)
			{
				startActivity(new Intent(this,ChildHelpActivity.class).putExtra("child_id", "0"));
			}else{
				String phone_type = list_child.get(child_position).getChilds_phone_type();
				startActivity(new Intent(this,ChildHelpActivity.class).putExtra("child_id", child_id)
						.putExtra("phone_type", phone_type).putExtra("child_token", list_child.get(child_position).getChilds_token()));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the dropdown as wide as its anchor view, directly below it.
	 */
	private void showSpinWindow()
    {
    	mSpinerPopWindow.setWidth(layout_spiner_view.getWidth());	
    	mSpinerPopWindow.showAsDropDown(layout_spiner_view);	
    }
    
    
	@Override
	public void onItemClick(int pos) 
	{
	}
	

	/**
	 * Shows a loading dialog; the reply goes to pareStrUpdatetype, which opens the map, and a
	 * failure shows a toast in requestDidFailed.
	 */
	private void setAddress() {
		
		ShowLoadingDialog.showRoundProcessDialog(this, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/parents/getPositionChild",false);
		request.addPostValue("childId", child_id);  
		request.setRequestMethod("HTTPS_POST");  
		request.asyncStart();
	}
	
	/**
	 * Type 1 toggles control the same way the button does; any other type opens the eye-protection
	 * settings with request code 1.
	 */
	public void showEnableDialog(String message,final int type) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定开启", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(type==1)
				{
					if ("0".equals(initban_network))// 未管控时开启管控，否则解除管控
					{
						setUpdatetype("1");
					} else {
						setUpdatetype("0");
					}
				}else{
					Intent intent = new Intent(MainInternetActivity3.this,EyeProSetTimeActivity.class);
					intent.putExtra("child_position", child_position);
					intent.putExtra("child_id", child_id);
					intent.putExtra("eye_enable",list_child.get(child_position).getChilds_eye_enable());
					intent.putExtra("eye_up_time",list_child.get(child_position).getChilds_eye_up_time());
					intent.putExtra("eye_down_time",list_child.get(child_position).getChilds_eye_down_time());
					startActivityForResult(intent, 1);	
				}
			}
		});
		builder.setNegativeButton("暂不开启", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();				
			}
		});
		builder.create().show();
	}
	

	/**
	 * Rebuilds the carousel from list_child. It is hidden with no children; otherwise it gets one
	 * info per child photo, and the page list is padded for wrap-around cycling.
	 */
	private void initialize() 
	{
		imageUrls.clear(); 
		infos.clear();
	
		
		layout_spiner_view = findViewById(R.id.layout_spiner_view);
		// The carousel is a fragment declared in the layout and found through the support fragment
		// manager.
		cycleViewPager = (MainTopCycleViewPager)getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content); 
		if(list_child.size()==0)
		{
			cycleViewPager.hide();
		}else{
			cycleViewPager.ishide();
			for(int i = 0;i < list_child.size();i ++)
			{
				imageUrls.add(list_child.get(i).getChilds_photo());
			}
			configImageLoader();
			for(int i = 0; i < imageUrls.size(); i++){	
				MainTopADInfo info = new MainTopADInfo();
				info.setUrl(imageUrls.get(i));
				info.setContent("图片-->" + i);
				infos.add(info);
			}
			
			views.clear();
			if(infos.size() > 0){
				// The last item goes first and the first item goes last. Two children A and B give
				// pages [B, A, B, A], so scrolling past either end lands on a real copy.
				views.add(MainTopViewFactory.getImageView(MainInternetActivity3.this, infos.get(infos.size() - 1).getUrl()));
				for(int i = 0; i < infos.size(); i++){
					views.add(MainTopViewFactory.getImageView(MainInternetActivity3.this, infos.get(i).getUrl()));		
				}
				views.add(MainTopViewFactory.getImageView(MainInternetActivity3.this, infos.get(0).getUrl()));		
			}
			// Cycling is on but automatic paging is off, so the 2000 ms interval has an effect
			// only if wheeling is turned on again.
			cycleViewPager.setCycle(true);
			cycleViewPager.setData(views, infos, mAdCycleViewListener);  //小孩切换跳转
			cycleViewPager.setWheel(false);
			cycleViewPager.setTime(2000);
			cycleViewPager.setIndicatorCenter();
		}
	}
	
	/**
	 * Configures the global ImageLoader singleton: stub, empty and failure images, memory and disk
	 * caching, MD5-named cache files, newest-first loading and a thread priority two below normal.
	 */
	private void configImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.icon_stub) 
		.showImageForEmptyUri(R.drawable.icon_empty)		
		.showImageOnFail(R.drawable.internet_top_bg)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration
		.Builder(getApplicationContext())
		.defaultDisplayImageOptions(options)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Selecting a page makes that child the current one and redraws the screen. With a single
	 * child the callback changes nothing, because position 0 is already shown.
	 */
	private MainTopCycleViewPager.ImageCycleViewListener mAdCycleViewListener = new MainTopCycleViewPager.ImageCycleViewListener() {
		
		@Override
		public void onImageClick(MainTopADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				System.out.println("position-->" + info.getContent());
			}
			
		}

		@Override
		public void doworkActivity(int selectedPosition,int index)//小孩切换之后跳转(轮播图)
		{
			System.out.println("============孩子===child_position========="+selectedPosition);
			if(list_child.size() == 1)
			{
				
			}else{
				child_position = selectedPosition;
				child_id = list_child.get(child_position).getChilds_id();
				setDataView(list_child,child_position);
			}
		}
	};

	
	/**
	 * Handed to IntentManager for the pay-list request; successes go to pareStrUpdatetype, which
	 * opens the pay screen for "business/fess/listingfess".
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========"+method);
			System.out.println("====requestDidSuccess====result========"+result);
			pareStrUpdatetype(method,result);
		}
		
		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidFailed====method========"+method);
			System.out.println("====requestDidFailed====result========"+result);
			Toast.makeText(MainInternetActivity3.this, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========"+method);
		}
	};
	
	/*  视力保护开关  */
	private void setEyeProtect(String eye_enable_status) {
		ShowLoadingDialog.showRoundProcessDialog(this, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/child/eyeprotect",false);
		request.addPostValue("childId", child_id);
		request.addPostValue("eye_enable", eye_enable_status);
		request.addPostValue("eye_up_time", list_child.get(child_position).getChilds_eye_up_time());
		request.addPostValue("eye_down_time", list_child.get(child_position).getChilds_eye_down_time());
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	
	/*  修改状态  */
	private void setUpdatetype(String status) {
		// Sends the desired control status for child_id; the local switch changes only when the
		// success reply arrives.
		ShowLoadingDialog.showRoundProcessDialog(this, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/child/updatetype",false);
		request.addPostValue("childid", child_id);
		request.addPostValue("status", status);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	/**
	 * 登录请求
	 */
	private void setLogin() 
	{
		// Chooses the login by the stored type: "0" uses phone and password and needs a network
		// connection, "1" and "2" use the openid stored for that type, and any other value sends
		// nothing. mac is sent both as mac and as token.
		String phone=FunctionUtil.readSPstr(this, "user_name");
		String password=FunctionUtil.readSPstr(this, "user_password");
		String mac=FunctionUtil.readSPstr(this, "parents_token");
		String login_type = FunctionUtil.readSPstr(this, "function_login_type");
		System.out.println("============login_type============"+login_type);
		if("0".equals(login_type))
		{
			if(NetworkCheck.isConnect(this))
			{
				setLoginPhone(phone,password,mac);
			}else{
				Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
			}
		}else{
			String opneId;
			if("1".equals(login_type))
			{
				opneId = FunctionUtil.readSPstr(this, "function_openid_weixin");
				setLoginSDK(opneId,mac,login_type);
			}else if("2".equals(login_type))
			{
				opneId = FunctionUtil.readSPstr(this, "function_openid_qq");
				setLoginSDK(opneId,mac,login_type);
			}
		}
	}
	
	/**
	 * The password is sent as an MD5 hash of the stored password with a fixed suffix appended; the
	 * reply is handled by requestDidSuccess.
	 */
	private void setLoginPhone(String phone,String password,String mac) {
		YFHttpRequest request = initRequestTransit("business/parents/login",false);
		request.addPostValue("phone", phone);  
		request.addPostValue("password", FunctionUtil.MD5(password+"PASSWORD_SALT_PLACEHOLDER"));  
		request.addPostValue("mac", mac);
		request.addPostValue("token", mac);
		request.addPostValue("phone_type", "1");
		request.addPostValue("islogin", "0");
		request.addPostValue("edition_number", FunctionUtil.getVersionName(this));
		request.setRequestMethod("HTTPS_POST");  
		request.asyncStart();
	}
	
	/**
	 * Sent with method "POST", while the other requests here use "HTTPS_POST".
	 */
	private void setLoginSDK(String openid,String mac,String login_type) {
		ShowLoadingDialog.showRoundProcessDialog(this, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/parents/oauthLogin",false);
		request.addPostValue("openid", openid);
		request.addPostValue("mac", mac);
		request.addPostValue("token", mac);
		request.addPostValue("phone_type", "1");
		request.addPostValue("login_type", login_type);  // 1：微信  2：QQ
		request.addPostValue("edition_number", FunctionUtil.getVersionName(this));
		request.setRequestMethod("POST");
		request.asyncStart();
	}
	
	/**
	 * Asks for the latest version for device type "1"; the reply ends in the pareStrUpdatetype
	 * branch for seleEdition.
	 */
	private void getVisionData()
	{
		YFHttpRequest request = initRequestTransit("business/version/seleEdition", false);
		request.addPostValue("type", "1");
		request.addPostValue("device_type", "1");
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	/**
	 * Sends nothing without a network connection; the reply goes to the listener field, not to
	 * requestDidSuccess.
	 */
	private void getPayMesList() 
	{
		if(NetworkCheck.isConnect(this))
		{
			IntentManager im = new IntentManager();
			im.getPayMesList(MainInternetActivity3.this, listener);
		}else{
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		}	
	}
	/**
	 * Callback for the requests built with initRequestTransit. It closes the loading dialog and
	 * routes each reply by method name; login replies are the only ones that go to pareStrLog.
	 */
	@Override
	public void requestDidSuccess(String method, String result) 
	{
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========"+method);
		// 登录返回含密码等信息，不打印
		if(!method.equals("business/parents/login")&&!method.equals("business/parents/oauthLogin"))
		{
			System.out.println("====requestDidSuccess====result========"+result);
		}
		if(method.equals("business/parents/login")||method.equals("business/parents/oauthLogin"))
		{
			// Direct parsing leaves the carousel as it is; the handler path parses and then calls
			// initialize.
			if(news)
			{
				pareStrLog(result);
			}else{
				android.os.Message msg = new android.os.Message();
				msg.obj = result;
				msg.what = 1;
				handler.sendMessage(msg);//显示结果
			}
		}else if(method.equals("business/child/updatetype"))
		{
			pareStrUpdatetype(method,result);
		}else if(method.equals("business/child/timecontrol"))
		{
			pareStrUpdatetype(method, result);
		}else if(method.equals("business/child/eyeprotect"))
		{
			pareStrUpdatetype(method, result);
		}else if(method.equals("business/parents/getPositionChild"))
		{
			pareStrUpdatetype(method, result);
		}else if(method.equals("business/version/seleEdition"))
		{
			pareStrUpdatetype(method, result);
		}
			
	}

	/**
	 * Closes the loading dialog on every finished request, so a reply that no branch handles still
	 * leaves no dialog open.
	 */
	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFinished====method========"+method);
		// 登录返回含密码等信息，不打印
		if(!method.equals("business/parents/login")&&!method.equals("business/parents/oauthLogin"))
		{
			System.out.println("====requestDidFinished====result========"+result);
		}
	}

	/**
	 * Shows a toast for failed login and location requests. An eye-protection failure redraws that
	 * switch from init_eye_protect, which changes only on success, so the switch returns to its
	 * last confirmed state.
	 */
	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFailed====method========"+method);
		System.out.println("====requestDidFailed====result========"+result);
		if(method.equals("business/parents/login")||method.equals("business/parents/oauthLogin"))
		{
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_LONG).show();
		}else if(method.equals("business/child/updatetype")||method.equals("business/child/timecontrol"))
		{
			
		}else if(method.equals("business/child/eyeprotect"))
		{
			if("1".equals(init_eye_protect)){
				image_eye_protect.setBackgroundResource(R.drawable.switsh_on);
				setBtnSta(text_slbh, R.drawable.mainpage_slbh_on, "视力保护 : 开",R.color.main_bottom_btn_text02);
			}else{
				image_eye_protect.setBackgroundResource(R.drawable.switsh_off);
				setBtnSta(text_slbh, R.drawable.mainpage_slbh_off, "视力保护 : 关",R.color.mainpage_text);
			}
			Toast.makeText(MainInternetActivity3.this, "视力保护开关失败，请重试", Toast.LENGTH_LONG).show();
		}else if(method.equals("business/parents/getPositionChild"))
		{
			Toast.makeText(MainInternetActivity3.this, "获取位置失败，请重试", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("=======requestCode====="+requestCode);
		switch (requestCode) {
		case 1:  //视力保护
			System.out.println("==================接收回调================================");
			System.out.println("--------resultCode-------:" + resultCode);
			System.out.println("--------RESULT_OK-------:" + RESULT_OK);
			// The child position comes back as a String extra and is parsed with Integer.valueOf.
			Bundle b = data.getExtras();
			int child_position = Integer.valueOf(b.getString("child_position"));
			String eye_pro_begin = b.getString("eye_pro_begin");
			String eye_pro_end = b.getString("eye_pro_end");
			// Times are copied into the record only when a non-empty begin time came back.
			if(eye_pro_begin != null && !"".equals(eye_pro_begin))
			{
				list_child.get(child_position).setChilds_eye_up_time(eye_pro_begin);
				list_child.get(child_position).setChilds_eye_down_time(eye_pro_end);
			}
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * The push-message screen opens only after the first-run guide, and only while both message
	 * flags are "1". A "child_contetx" flag of "1" is cleared and triggers a reload; otherwise
	 * only the layout state is redrawn. A pending offline notice also triggers a reload.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isNowActivity = true;
		System.out.println("=======first===onResume()================"+FunctionUtil.readSPstr(this, "first"));
		if("1".equals(FunctionUtil.readSPstr(this, "first")))
		{
			System.out.println("===################################=onResume()======FUNCTION_PUSH_ACTION_MESSAGE===="+FunctionUtil.readSPstr(this, "function_push_action_message"));
			if("1".equals(FunctionUtil.readSPstr(this, "function_push_action_message"))&&"1".equals(FunctionUtil.readSPstr(this, "function_is_open_message")))
			{
				startActivity(new Intent(this,MessagePushActivity.class).putExtra("type","0"));
			}
		}
		String is_change = FunctionUtil.readSPstr(this, "child_contetx");
		System.out.println(is_change+":=======1111=======MainInternetActivity2=======onResume()================");
		if("1".equals(is_change))
		{
			System.out.println(is_change+":=======2222=======MainInternetActivity2=======onResume()================");
			FunctionUtil.writeSPstr(this, "child_contetx", "0");
			news = false;
			setLogin();
		}else{
			if(list_child.size() == 0)
			{
				setState(false);
			}else{
				setState(true);
			}
		}
		if(!isOnline)
		{
			isOnline = true;
			news = false;
			setLogin();
		}
		System.out.println("==========onResume()========");
		// The lock icons are redrawn on every resume, because other screens may have changed the
		// stored membership or share flags.
		setLockPic();//小孩锁
		FunctionUtil.UmengonResume(this, "MainpagesInternetActivity");
	}
	@Override
	protected void onPause() {
		super.onPause();
		image_child_zhiying.setVisibility(View.GONE);
		isNowActivity = false;
		FunctionUtil.UmengonPause(this, "MainpagesInternetActivity");
	}

	/**
	 * Broadcast callback. Type 0 opens the message screen, type 7 forwards a child location, type
	 * 8 reloads or defers a reload for an offline child, and type 5 reloads; other types are
	 * ignored.
	 */
	@Override
	public void setMessage(int type_mes,String content) {
		System.out.println("=================setMessage(String content)==============="+content);
		if(type_mes == 0)
		{
			if("1".equals(FunctionUtil.readSPstr(this, "function_is_open_message")))
			{
				startActivity(new Intent(this,MessagePushActivity.class).putExtra("type","0"));
			}
		}
		else if(type_mes == 7) //小孩位置
		{
			try {
				JSONObject json = new JSONObject(content);
				String lat = json.getString("lat");
				String lng = json.getString("lng");
				String log_time = json.getString("log_time");
				String address = json.getString("address");
				String address_poiss = json.getString("poi");
				// Locations are forwarded only while "isMap" is "1" and a listener has been set;
				// this class itself only writes "0".
				if("1".equals(FunctionUtil.readSPstr(MainInternetActivity3.this, "isMap"))&&gmAdrITF!=null)
				{
					gmAdrITF.getMessageAdr(lat, lng, address, log_time, address_poiss);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(type_mes == 8){ //孩子离线消息通知
			System.out.println("================孩子离线消息通知=================");
			// While the screen is shown the reload happens now; otherwise isOnline is cleared and
			// onResume performs it.
			if(isNowActivity)
			{
				System.out.println("================孩子离线消息通知=======11111==========");
				news = false;
				setLogin();
			}else{
				System.out.println("================孩子离线消息通知=======222222==========");
				isOnline = false;
			}
			
		}
		else if(type_mes == 5)
		{
			news = false;
			setLogin();
		}
	}


	/**
	 * 心开始跳动
	 * @param image
	 */
	private void startImageAnt(final ImageView image) {
		new Thread()
		{
			public void run() {
				while(true)
				{
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					 runOnUiThread(new Runnable() {
						public void run() {
							FunctionUtil.playHeartbeatAnimation(image);
						}
					});
				}
				
		}}.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(dr);
		FunctionUtil.writeSPstr(this, "function_is_open_message", "0");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
}
