/*
 * Startup screen that decides where the app goes next and logs the user back in if it can. On
 * first launch it registers the device with the server. Once the server confirms, it saves a flag
 * so later launches skip that step. gotoMain then waits one second, reads the saved login type and
 * credentials, and opens the guide page, the login page, a phone login or an openid login. Each
 * server reply goes through requestDidSuccess into paresLogStr, which picks a branch by request
 * path. A successful login stores the reply, sets push tags and opens the main tabs, while a
 * rejected reply or a failed request opens the login page.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.Configs;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.util.AnimationUtil;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoDouActivity extends BaseActivity {

	/**
	 * Push tags are collected here before setTags. LinkedHashSet keeps insertion order and drops
	 * repeats, so a second success in the same instance adds nothing new.
	 */
	private Set<String> tagSet = new LinkedHashSet<String>();
	
	/**
	 * Holds the MAC address with its colons removed. It is sent as both the mac and the token
	 * value in every request.
	 */
	private String mac="";
	
	private String phone="";
	
	private String password="";
	
	private String UserId="";//用户的openid
	
	private String login_type="";//1为第三方登录（微信） ， 2为第三方登录（QQ）   0:手机号登录
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		
		// A MAC such as "aa:bb:cc" becomes "aabbcc". It is saved as parents_token before any
		// network check, so it is stored even when the device is offline.
		mac = FunctionUtil.getSystemMacAddress(this).replaceAll(":", "");
		FunctionUtil.writeSPstr(LogoDouActivity.this, "parents_token", mac);
		
		// This flag becomes "1" only after a successful openapp reply, so only launches after that
		// take this branch.
		if("1".equals(FunctionUtil.readSPstr(LogoDouActivity.this,"parents_openapp"))){
			
			if(!NetworkCheck.isConnect(LogoDouActivity.this)){
				Toast.makeText(LogoDouActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
				gotoLoginActivity();
			}else{
				// The cached main page message is cleared before logging in; a successful login
				// overwrites it with the new server reply.
				FunctionUtil.writeSPstr(LogoDouActivity.this, "mainpage_mes", "");
				gotoMain();
				
			}
			
		}else{
			// On the registration path with no network, only a toast is shown and nothing
			// navigates, so the splash screen stays open.
			if(!NetworkCheck.isConnect(LogoDouActivity.this)){
				Toast.makeText(LogoDouActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
			}else{
				// The reply is handled in the openapp branch of paresLogStr, which then calls
				// gotoMain.
				setOpenApp();
			}
		}
		
		
		
	}
	private void gotoMain(){
		// Routing waits 1000 ms on a Handler tied to the calling thread's looper.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				phone = FunctionUtil.readSPstr(LogoDouActivity.this, "user_name");
				password = FunctionUtil.readSPstr(LogoDouActivity.this, "user_password");
				
				login_type=FunctionUtil.readSPstr(LogoDouActivity.this, "function_login_type");

				System.out.println("===========login_type========="+login_type);

				// Any value other than "1", including an empty one, sends the user to the guide
				// page.
				if ("1".equals(FunctionUtil.readSPstr(LogoDouActivity.this,
						"function_first_use"))) {
					
					if("0".equals(login_type)){//手机号登录
						
						// Both "-1" and the empty string count as a missing credential.
						if("-1".equals(phone)||"-1".equals(password)||"".equals(phone)||"".equals(password)){
							gotoLoginActivity();
						}else{
							if(NetworkCheck.isConnect(LogoDouActivity.this)){
								setLogin();
							}else{
								Toast.makeText(LogoDouActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
								gotoLoginActivity();
							}
						
						
						}
						
					}else if("1".equals(login_type)){//微信登录
						
						UserId=FunctionUtil.readSPstr(LogoDouActivity.this, "function_openid_weixin");// 获取用户的openid
						System.out.println("=====第三方登录（微信）===="+"UserId========="+UserId);
						// Without a stored WeChat openid, the user has to log in by hand.
						if("-1".equals(UserId)||"".equals(UserId)){
							gotoLoginActivity();
						}else{
							setSDKLogin(UserId);
						}
						
					}else if("2".equals(login_type)){//qq登录
						
						UserId=FunctionUtil.readSPstr(LogoDouActivity.this, "function_openid_qq");// 获取用户的openid
						System.out.println("=====第三方登录（QQ）===="+"UserId========="+UserId);
						if("-1".equals(UserId)||"".equals(UserId)){
							gotoLoginActivity();
						}else{
							setSDKLogin(UserId);
						}
					}else{
						gotoLoginActivity();
					}
					
				} else {// 第一次进行应用 ，进入引导页面
					startActivity(new Intent(LogoDouActivity.this,
							WinGuideActivity.class));
					finish();
				}
			}
		}, 1000);
	}
	
	private void setSDKLogin(String openid){
		// The loading dialog is shown only for this request.
		ShowLoadingDialog.showRoundProcessDialog(this, R.layout.loading_process_dialog_anim05, true, true);
		mac = FunctionUtil.getSystemMacAddress(this).replaceAll(":", "");
		// The request carries the current login_type, so the server gets "1" or "2" depending on
		// which openid was sent.
		YFHttpRequest request = this.initRequestTransit("business/parents/oauthLogin",false);
		request.addPostValue("openid", openid);
		request.addPostValue("mac", mac);
		request.addPostValue("token", mac);
		request.addPostValue("phone_type", "1");
		request.addPostValue("login_type", login_type);
		request.addPostValue("edition_number", FunctionUtil.getVersionName(LogoDouActivity.this));
		request.setRequestMethod("POST");
		request.asyncStart();
	}
	
	private void setOpenApp(){
		YFHttpRequest request = this.initRequestTransit("business/parents/openapp",false);
		request.addPostValue("token", mac);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	
	private void setLogin(){
		YFHttpRequest request = this.initRequestTransit("business/parents/login",false);
		request.addPostValue("phone", phone);
		// The password is never sent as typed: the server receives the MD5 of the password with a
		// fixed suffix appended.
		request.addPostValue("password", FunctionUtil.MD5(password+"PASSWORD_SALT_PLACEHOLDER"));
		request.addPostValue("mac", mac);
		request.addPostValue("token", mac);
		request.addPostValue("phone_type", "1");
		request.addPostValue("islogin", "1");
		request.addPostValue("edition_number", FunctionUtil.getVersionName(LogoDouActivity.this));
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	
	@Override
	public void requestDidSuccess(String method,String result) {
		// All parsing happens in paresLogStr; the method argument tells the three requests apart.
		super.requestDidSuccess(method,result);
		System.out.println("===================requestDidSuccess======================");
		System.out.println("====requestDidSuccess===="+"method========"+method);
		System.out.println("====requestDidSuccess===="+"result========"+result);
		paresLogStr(result,method);
	}
	@Override
	public void requestDidFinished(String method,String result) {
		// Nothing is done here beyond logging.
		super.requestDidFinished(method,result);
		System.out.println("===================requestDidFinished======================");
		System.out.println("====requestDidFinished===="+"method========"+method);
		System.out.println("====requestDidFinished===="+"result========"+result);

	}
	@Override
	public void requestDidFailed(String method,String result) {
		// A failure of any of the three requests sends the user to the login page.
		super.requestDidFailed(method,result);
		System.out.println("===================requestDidFailed======================");
		System.out.println("====requestDidFailed===="+"method========"+method);
		System.out.println("====requestDidFailed===="+"result========"+result);
		
		gotoLoginActivity();
		Toast.makeText(LogoDouActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
	}
	
	//JPush 自定义相关==================================start

	private void paresLogStr(String result,String method) {

		// This substring check runs before parsing. If any key is missing, only a "no data" toast
		// appears and the screen does not move on.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				// Every path that is not "200" falls to the else branch, which shows the server's
				// desc text.
				if ("200".equals(json.getString("returnCode"))) {
					if (method.equals("business/parents/login")) {
						FunctionUtil.writeSPstr(LogoDouActivity.this,
								"mainpage_mes", result);
						FunctionUtil.writeSPstr(LogoDouActivity.this,
								"parents_token", mac);
						// Recording "0" makes the next launch use the phone login branch.
						FunctionUtil.writeSPstr(LogoDouActivity.this,
								"function_login_type", "0");
						
						System.out.println("====家长端====="+"mac====="+">>"+mac);
						System.out.println("====家长端====="+"phone====="+">>"+phone);
						
						JPushInterface.init(LogoDouActivity.this);
						
						tagSet.add(phone);// 添加手机号为推送标识
						// The "parents" tag is added only when the two configured roots differ.
						if (!Configs.HTTP_ROOT_JUDGE.equals(Configs.HTTP_ROOTS)) {
							tagSet.add("parents");
						}
						System.out.println("=================TagAliasCallback===========tagSet=============="+tagSet);
						// The result arrives later in mTagsCallback, which only logs it.
						JPushInterface.setTags(getApplicationContext(), tagSet, mTagsCallback);
						
						//登录Umeng账号统计
						FunctionUtil.UmengLogin(LogoDouActivity.this, phone); 
						
						startActivity(new Intent(LogoDouActivity.this,MainTabhostActivity.class));
						finish();
						
						
					} else if (method.equals("business/parents/openapp")) {
						// With this flag set, later onCreate calls skip registration and go
						// straight to gotoMain.
						FunctionUtil.writeSPstr(LogoDouActivity.this,
								"parents_openapp", "1");
						if(!NetworkCheck.isConnect(LogoDouActivity.this)){
							Toast.makeText(LogoDouActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
							gotoLoginActivity();
						}else{
							FunctionUtil.writeSPstr(LogoDouActivity.this, "mainpage_mes", "");
							gotoMain();
						}
						
					}else if (method.equals("business/parents/oauthLogin")) {

						// function_login_type is not rewritten here, so the value read in gotoMain
						// is kept.
						FunctionUtil.writeSPstr(LogoDouActivity.this,
								"mainpage_mes", result);
						FunctionUtil.writeSPstr(LogoDouActivity.this,
								"parents_token", mac);
						
						System.out.println("====家长端====="+"OPENID====="+">>"+UserId);
						
						JPushInterface.init(LogoDouActivity.this);
						
						// phone is whatever gotoMain read from "user_name".
						tagSet.add(phone);// 添加手机号为推送标识
						if (!Configs.HTTP_ROOT_JUDGE.equals(Configs.HTTP_ROOTS)) {
							tagSet.add("parents");
						}
						System.out.println("=================TagAliasCallback===========tagSet=============="+tagSet);
						JPushInterface.setTags(getApplicationContext(), tagSet, mTagsCallback);
						
						startActivity(new Intent(LogoDouActivity.this,MainTabhostActivity.class));
						finish();


					} 
					
				} else {
					// A rejected reply shows the server's own message and then opens the login
					// page.
					Toast.makeText(LogoDouActivity.this, desc, Toast.LENGTH_LONG)
									.show();
					gotoLoginActivity();
				}
			} catch (JSONException e) {
				// A malformed reply is only printed, and no navigation happens.
				e.printStackTrace();
			}
		} else {
			Toast.makeText(LogoDouActivity.this, "暂无数据!", Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public void succGet(String result, int count) {
		
	}
	
	
	/**
	 * The callback maps code 0 to success and 6002 to a timeout; any other code is logged as a
	 * number. It never retries.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				System.out.println("==================TagAliasCallback========0======"+logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				System.out.println("==================TagAliasCallback========6002====="+logs);
				break;

			default:
				logs = "Failed with errorCode = " + code;
				System.out.println("==================TagAliasCallback========default====="+logs);
				break;
			}
		}

	};
	
    //JPush 自定义相关==================================end
	private void gotoLoginActivity(){
		// The splash is finished after starting the login page so it leaves the back stack, and
		// then the transition animation runs.
		startActivity(new Intent(LogoDouActivity.this,LoginActivity.class));	
		finish();
		AnimationUtil.animationCSXL(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking records this screen as "LogoActivity", and onPause uses the same
		// name to close the pair.
		FunctionUtil.UmengonResume(LogoDouActivity.this, "LogoActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(LogoDouActivity.this, "LogoActivity");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and the activity closes directly, without passing the event on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {//拦截返回键，直接关闭
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
