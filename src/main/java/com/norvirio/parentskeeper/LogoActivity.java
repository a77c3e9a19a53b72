/*
 * Splash screen that shows a logo under a five-second countdown while it works out where the user
 * should go next. On launch it sends an "open app" request until a success is stored, then tries
 * to log in again from saved credentials (account, or WeChat or QQ openid). Responses arrive
 * through the BaseActivity request callbacks and set the shared flags isRes, isOK and isCon. The
 * timer, the skip text and the logo tap read those flags to open MainTabhostActivity or
 * LoginActivity. If the first-use preference isn't "1", it opens WinGuideActivity instead.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.Configs;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.util.AnimationUtil;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.RoundImageViewUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoActivity extends BaseActivity {
	private ImageLoader mImageLoader;
	private RoundImageViewUtil rivu;
	private Set<String> tagSet = new LinkedHashSet<String>();
	private String mac = "";
	private String phone = "";
	private String password = "";
	private String UserId = "";
	private String login_type = "";
	/**
	 * True only after a login or oauthLogin reply with returnCode 200; it picks
	 * MainTabhostActivity over LoginActivity when navigating.
	 */
	private boolean isRes = false;
	/**
	 * True once the outcome is known, either a successful login or a fallback through
	 * gotoLoginActivity; clicks then navigate at once instead of retrying login.
	 */
	private boolean isOK = false;
	/**
	 * Set when the logo is tapped before the outcome is known, so a later response or failure
	 * navigates right away instead of waiting for the timer.
	 */
	private boolean isCon = false;
	private String pic_path="http://files.example/group1/M00/00/12/fVlGyVjtloyAZL5cAAAwKumHIT829.JPEG";
	private TextView textTime;
	private ImageView imageLogo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		try {
			//如果要统计Activity页面时间，设置MobclickAgent.openActivityDurationTrack(false)。
			MobclickAgent.openActivityDurationTrack(false);
		}catch (Exception e) {}
		textTime=(TextView)findViewById(R.id.textTime);
		imageLogo=(ImageView)findViewById(R.id.imageLogo);
		imageLogo.setClickable(false);
		imageLogo.setImageResource(Configs.picType);
		rivu = new RoundImageViewUtil();
		mImageLoader = rivu.initImageLoader(this, mImageLoader, "test");
		
		// Must run before initAction, because it fills mac, which setLogin and setSDKLogin send as
		// both mac and token.
		firstUseRes();//未调用过打开应用接口时，联网则调用一次
		
		initAction();//根据不同情况进入不同的页面
	}
	private void firstUseRes(){
		//使用去掉冒号的 MAC 地址作为 token
		mac = FunctionUtil.getSystemMacAddress(this).replaceAll(":", "");
		FunctionUtil.writeSPstr(this, "parents_token", mac);
		// Any stored value other than exactly "1", including an empty one, counts as not yet
		// reported, so the request is sent again on every connected launch until a 200 reply
		// stores "1".
		boolean openApp="1".equals(FunctionUtil.readSPstr(this, "parents_openapp"))?true:false;
		if(!openApp){
			if (NetworkCheck.isConnect(this)) {
				setOpenApp(); //调用打开应用接口，成功后保存 parents_openapp
			}
		}
	}
	private void initAction(){
		// The countdown and auto-login run only when this preference is exactly "1"; any other
		// value sends the user to WinGuideActivity and finishes here.
		boolean firstUse="1".equals(FunctionUtil.readSPstr(this, "function_first_use"))?true:false;
		if(firstUse){
			// Five seconds in total with one tick per second; the ticks drive the skip label, the
			// image request and the early hand-off in timeFinishDo.
			time = new TimeCount(5000, 1000);
			time.start(); //开始计时
			if (!NetworkCheck.isConnect(this)) {
				Toast.makeText(LogoActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
				// Offline, no request is sent; this marks the outcome as "go to login" and the
				// timer or a tap performs the move.
				gotoLoginActivity();
			}else {
				// Clears the cached main page data; a successful login writes the full response
				// back under this key.
				FunctionUtil.writeSPstr(this, "mainpage_mes", "");
				gotoMain(); 
			}
		}else{//引导页
			startActivity(new Intent(this, WinGuideActivity.class));
			finish();
		}
	}
	/**
	 * 已调用过打开应用接口则开始计时并登录，否则联网调用打开应用接口
	 */
	private void initView() {
		mac = FunctionUtil.getSystemMacAddress(this).replaceAll(":", "");
		FunctionUtil.writeSPstr(this, "parents_token", mac);
		
		boolean openApp=("1".equals(FunctionUtil.readSPstr(this, "parents_openapp")))?true:false;
		if(openApp){
			time = new TimeCount(5000, 1000);
			time.start(); //开始计时
			if (!NetworkCheck.isConnect(this)) {
				Toast.makeText(LogoActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
				gotoLoginActivity();
			}else {
				FunctionUtil.writeSPstr(this, "mainpage_mes", "");
				gotoMain(); 
			}
		}else{
			if (!NetworkCheck.isConnect(this)) {
				Toast.makeText(LogoActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
				gotoLoginActivity();
			}else {
				setOpenApp(); //调用打开应用接口，成功后保存 parents_openapp
			}
		}
	}

	/**
	 * 按保存的登录类型自动登录，无法登录时转到登录页
	 */
	private void gotoMain() {
		phone = FunctionUtil.readSPstr(this, "user_name");
		password = FunctionUtil.readSPstr(this, "user_password");
		login_type = FunctionUtil.readSPstr(this, "function_login_type");
		System.out.println("===========login_type========="+login_type);
		// "0" is account login, "1" uses the WeChat openid and "2" the QQ openid; any other value
		// goes to the login screen. For each type, "-1" and "" both mean nothing is saved.
		if("0".equals(login_type)){
			if ((!"-1".equals(phone))&&(!"-1".equals(password))&&(!"".equals(phone))&&(!"".equals(password))){
				if (NetworkCheck.isConnect(this)) {
					setLogin();//账号登录接口
				}else {
					Toast.makeText(LogoActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
					gotoLoginActivity();
				}
			}else {
				gotoLoginActivity();
			}
		}else if("1".equals(login_type)){
			UserId = FunctionUtil.readSPstr(this, "function_openid_weixin");
			System.out.println("=====第三方登录（微信）====UserId========="+UserId);
			if ((!"-1".equals(UserId))&&(!"".equals(UserId))){
				// No connectivity check here, unlike the account branch; a network failure comes
				// back through requestDidFailed, which also routes to login.
				setSDKLogin(UserId);
			}else {
				gotoLoginActivity();
			}
		}else if("2".equals(login_type)){
			UserId = FunctionUtil.readSPstr(this, "function_openid_qq");
			System.out.println("=====第三方登录（QQ）====UserId========="+UserId);
			if ((!"-1".equals(UserId))&&(!"".equals(UserId))){
				setSDKLogin(UserId);
			}else {
				gotoLoginActivity();
			}
		}else{
			gotoLoginActivity();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textTime:
			// Cancelling stops both onFinish and the tick-1 hand-off, so navigation from here on
			// depends on this click or on a later response.
			time.cancel();
			if(isOK){
				if(isRes){
					startActivity(new Intent(LogoActivity.this, MainTabhostActivity.class));
					LogoActivity.this.finish();
				}else{
					startActivity(new Intent(LogoActivity.this, LoginActivity.class));
					LogoActivity.this.finish();
					AnimationUtil.animationCSXL(LogoActivity.this);
				}
			}else{
				if (NetworkCheck.isConnect(this)) {
					FunctionUtil.writeSPstr(this, "mainpage_mes", "");
					gotoMain();
				}else {
					Toast.makeText(LogoActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
					startActivity(new Intent(LogoActivity.this, LoginActivity.class));
					LogoActivity.this.finish();
					AnimationUtil.animationCSXL(LogoActivity.this);
				}
			}
			break;
		case R.id.imageLogo:
			// The logo tap opens WebViewActivity on top of whichever screen is chosen, and sets
			// isCon so a pending login result can navigate as soon as it arrives.
			time.cancel();
			isCon=true;
			if(isOK){
				if(isRes){
					startActivity(new Intent(LogoActivity.this, MainTabhostActivity.class));
					startActivity(new Intent(LogoActivity.this, WebViewActivity.class));
					LogoActivity.this.finish();
					AnimationUtil.animationCSXL(LogoActivity.this);
				}else{
					startActivity(new Intent(LogoActivity.this, LoginActivity.class));
					startActivity(new Intent(LogoActivity.this, WebViewActivity.class));
					LogoActivity.this.finish();
					AnimationUtil.animationCSXL(LogoActivity.this);
				}
			}else{
				if (NetworkCheck.isConnect(this)) {
					FunctionUtil.writeSPstr(this, "mainpage_mes", "");
					gotoMain();
				}else {
					Toast.makeText(LogoActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
					startActivity(new Intent(LogoActivity.this, LoginActivity.class));
					startActivity(new Intent(LogoActivity.this, WebViewActivity.class));
					LogoActivity.this.finish();
					AnimationUtil.animationCSXL(LogoActivity.this);
				}
			}
			break;
		}
	}
	
	private TimeCount time;
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			System.out.println("###=======onFinish===isRes==="+isRes);
			// Reached only if the timer ran out without a tick reporting 1 second, since that tick
			// cancels the timer.
			textTime.setText("跳过"+"\n"+0);
			if(isRes){
				startActivity(new Intent(LogoActivity.this, MainTabhostActivity.class));
				LogoActivity.this.finish();
			}else{
				startActivity(new Intent(LogoActivity.this, LoginActivity.class));
				LogoActivity.this.finish();
				AnimationUtil.animationCSXL(LogoActivity.this);
			}
			// Cancelling after the timer has finished does no harm; navigation has already
			// started.
			time.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			System.out.println("###=====onTick=====millisUntilFinished============"+millisUntilFinished);
			System.out.println("###=====onTick=====millisUntilFinished / 1000============"+(millisUntilFinished / 1000));

			// Integer division drops the fraction, e.g. 3400 ms left shows 3.
			textTime.setText("跳过"+"\n"+millisUntilFinished / 1000);
			if((millisUntilFinished / 1000)==3){
				// Runs once, on the tick whose remaining seconds divide to 3. Whatever the load
				// outcome, the view is reset to Configs.picType and textTime is made visible.
				mImageLoader.loadImage(pic_path,new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						imageLogo.setImageResource(Configs.picType);
						findViewById(R.id.textTime).setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						findViewById(R.id.textTime).setVisibility(View.VISIBLE);
						imageLogo.setImageResource(Configs.picType);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						imageLogo.setImageResource(Configs.picType);
						findViewById(R.id.textTime).setVisibility(View.VISIBLE);
					}
				});
			}
			// On the tick showing 1 the timer is cancelled so onFinish can't also navigate;
			// timeFinishDo takes over and moves on one second later.
			if((millisUntilFinished / 1000)==1){
				time.cancel();
				timeFinishDo();
			}

		}
	}
	
	/**
	 * 第三方登录，返回code=200后跳转至主页面
	 */
	private void setSDKLogin(String openid) {
		// The dialog is shown here only; leaving the activity is what ends it.
		ShowLoadingDialog.showRoundProcessDialog(this, R.layout.loading_process_dialog_anim05, true, true);
		mac = FunctionUtil.getSystemMacAddress(this).replaceAll(":", "");
		// login_type is sent as stored, so the server receives "1" for WeChat or "2" for QQ, as
		// chosen in gotoMain.
		YFHttpRequest request = initRequestTransit("business/parents/oauthLogin", false);//第三方登录
		request.addPostValue("openid",openid);
		request.addPostValue("mac",mac);
		request.addPostValue("token",mac);//设备唯一标识

		request.addPostValue("phone_type","1");//手机操作系统类型 1-Android
		request.addPostValue("login_type",login_type);//登录类型
		request.addPostValue("edition_number", FunctionUtil.getVersionName(this));
		request.setRequestMethod("POST");
		request.asyncStart();
	}
	
	private void setOpenApp() {
		// Its outcome only sets parents_openapp in paresLogStr; a failed request is ignored and
		// retried on the next launch.
		YFHttpRequest request =  initRequestTransit("business/parents/openapp", false);//打开应用接口
		request.addPostValue("token",mac);//设备唯一标识
		request.addPostValue("clientmark","");
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	/**
	 * 账号登录，返回code=200后跳转至主页面
	 */
	private void setLogin() {
		YFHttpRequest request = initRequestTransit("business/parents/login", false);//账号登录接口
		request.addPostValue("phone",phone);
		// The plain password never goes out; an MD5 digest of the password with a fixed suffix
		// appended is sent instead.
		request.addPostValue("password", FunctionUtil.MD5(password+"PASSWORD_SALT_PLACEHOLDER"));
		request.addPostValue("mac",mac);
		request.addPostValue("token",mac);//设备唯一标识
		request.addPostValue("phone_type","1");//手机操作系统类型 1-Android
		request.addPostValue("islogin","1");// islogin 是否账号登录 1--是 0---否
		request.addPostValue("edition_number", FunctionUtil.getVersionName(this));
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		System.out.println("===================requestDidSuccess======================");
		System.out.println("====requestDidSuccess====method========"+method);
		System.out.println("====requestDidSuccess====result========"+result);
		// Each successful HTTP reply, whatever the endpoint, goes through paresLogStr, which tells
		// them apart by the method path.
		paresLogStr(result,method);
	}

	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		System.out.println("===================requestDidFinished======================");
		System.out.println("====requestDidFinished====method========"+method);
		System.out.println("====requestDidFinished====result========"+result);
	}
	
	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		System.out.println("===================requestDidFailed======================");
		System.out.println("====requestDidFailed====method========"+method);
		System.out.println("====requestDidFailed====result========"+result);
		// Only the two login calls fall back to the login screen; an openapp failure just leaves
		// the flag unset.
		if(method.equals("business/parents/login")||method.equals("business/parents/oauthLogin")){
			gotoLoginActivity();
			Toast.makeText(LogoActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void succGet(String str, int code) {
		
	}
	

	private void paresLogStr(String result,final String method) {
		// A quick substring check before parsing; a reply missing any of the three keys only shows
		// a toast and leaves the flags, so the timer then goes to login.
		if(result.contains("returnCode")&&result.contains("data")&&result.contains("desc")){
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				// Any non-200 reply, the openapp request included, shows desc and is treated as a
				// failed login.
				if("200".equals(json.getString("returnCode"))){
					if(method.equals("business/parents/login")){
						FunctionUtil.writeSPstr(this, "mainpage_mes", result);
						FunctionUtil.writeSPstr(this, "parents_token", mac);
						FunctionUtil.writeSPstr(this, "function_login_type", "0");//表明当前为账号登陆
						System.out.println("====家长端====mac====="+">>"+mac);

						System.out.println("====家长端====phone====="+">>"+phone);
						
						JPushInterface.init(this);
						// LinkedHashSet keeps insertion order and ignores a phone added twice; the
						// set is kept for the activity's lifetime.
						tagSet.add(phone);
						// The extra "parents" tag is added only when these two Configs values
						// differ.
						if(!Configs.HTTP_ROOT_JUDGE.equals(Configs.HTTP_ROOTS)){
							tagSet.add("parents");
						}
						System.out.println("=================TagAliasCallback===========tagSet=============="+tagSet);
						JPushInterface.setTags(getApplicationContext(), tagSet, mTagsCallback);//设置推送标签
						FunctionUtil.UmengLogin(this, phone);
						
						isRes=true;
						// Both flags are set before the isCon check so that a later click or the
						// timer also goes to MainTabhostActivity.
						isOK=true;
						if(isCon){
							startActivity(new Intent(LogoActivity.this, MainTabhostActivity.class));
							LogoActivity.this.finish();
						}
					}else if(method.equals("business/parents/openapp")){
						FunctionUtil.writeSPstr(this, "parents_openapp", "1");
					}else if (method.equals("business/parents/oauthLogin")){
						FunctionUtil.writeSPstr(this, "mainpage_mes", result);
						FunctionUtil.writeSPstr(this, "parents_token", mac);
						System.out.println("====家长端====OPENID====="+">>"+UserId);
						
						JPushInterface.init(this);
						// Tags again with the saved phone from gotoMain, not the openid.
						tagSet.add(phone);
						if(!Configs.HTTP_ROOT_JUDGE.equals(Configs.HTTP_ROOTS)){
							tagSet.add("parents");
						}
						System.out.println("=================TagAliasCallback===========tagSet=============="+tagSet);
						JPushInterface.setTags(getApplicationContext(), tagSet, mTagsCallback);//设置推送标签
						
						isRes=true;
						isOK=true;
						if(isCon){
							startActivity(new Intent(LogoActivity.this, MainTabhostActivity.class));
							LogoActivity.this.finish();
						}
					}
				}else{
					Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
					gotoLoginActivity();
				}

			} catch (JSONException e) {
				// A malformed body changes no flags, so the timer still decides and goes to login.
				e.printStackTrace();
			}
		}else{
			Toast.makeText(this, "暂无数据!", Toast.LENGTH_LONG).show();
		}
	}

	private void gotoLoginActivity() {
		// Marks the outcome as known but failed; navigation happens only if the logo was already
		// tapped, otherwise the timer or a click does it.
		isRes=false;
		isOK=true;
		if(isCon){
			startActivity(new Intent(LogoActivity.this, LoginActivity.class));
			LogoActivity.this.finish();
			AnimationUtil.animationCSXL(LogoActivity.this);
		}
	}

	private void timeFinishDo() {// 延迟一秒后跳转
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// A response or click may already have finished the activity during the one-second
				// delay; this check stops a second screen from opening.
				if(LogoActivity.this.isFinishing()){
					return;
				}
				System.out.println("###=======onFinish===isRes==="+isRes);
				textTime.setText("跳过"+"\n"+0);
				if(isRes){
					startActivity(new Intent(LogoActivity.this, MainTabhostActivity.class));
					LogoActivity.this.finish();
				}else{
					startActivity(new Intent(LogoActivity.this, LoginActivity.class));
					LogoActivity.this.finish();
					AnimationUtil.animationCSXL(LogoActivity.this);
				}
			}
		}, 1000);
	}
	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				SystemClock.sleep(5000);
				findViewById(R.id.layout_Logo).setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this, "LogoActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "LogoActivity");
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		//屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			return true; 
		} else { 
			return super.onKeyDown(keyCode, event); 
		} 
	}

	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				System.out.println("==================TagAliasCallback========0======"+ logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				System.out.println("==================TagAliasCallback========6002====="+ logs);
				break;
			default:
				logs = "Failed with errorCode = " + code;
				System.out.println("==================TagAliasCallback========default====="+ logs);
			}
		}
	};
}
