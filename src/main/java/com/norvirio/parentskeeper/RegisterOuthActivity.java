/*
 * Screen that binds a phone number to a third-party account whose openid arrives in the "UserId"
 * extra, with "login_type" choosing the WeChat or QQ storage keys. Requesting a code calls
 * isChange(2), which posts the phone to the SMS-validation endpoint; a 200 reply starts the
 * 60-second TimeCount that locks the code button. Registering calls isChange(1), which posts
 * phone, code and openid to the binding endpoint; a 200 reply saves the account to shared
 * preferences and chains into the third-party login, whose success sets push tags and opens
 * MainTabhostActivity. Every network reply comes back through requestDidSuccess or
 * requestDidFailed, which route on the endpoint path, while the phone, mac, UserId and login_type
 * fields carry state between the chained requests.
 */
package com.norvirio.parentskeeper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.smssdk.utils.SMSLog;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.base.HttpOperatInterface;
import com.norvirio.parentskeeper.http.Configs;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterOuthActivity extends BaseActivity implements
		HttpOperatInterface {

	// 勾选协议状态
	private boolean isRes = true;
	/**
	 * Read only by setRegisterHttp: "0" posts to the save endpoint, and any other value posts to
	 * the forget-password endpoint.
	 */
	private String type = "0";// 0 表示注册  1 表示 忘记密码

	private EditText edit_phone; // 账号 即手机号
	private EditText edit_password; // 输入密码
	private EditText edit_password_again; // 再次输入密码
	private EditText edit_auth_code; // 输入验证码
	private ImageView img_register_pic; // 是否同意协议的按钮
	private LinearLayout layout_register_text; // 是否同意协议的按钮布局
	private TextView btn_get_auth_code; // 获取验证码
	/**
	 * Keeps btn_get_auth_code disabled after a code is sent; started by isAuthCodeChange and
	 * cancelled in onDestroy and by the SMS handler's results.
	 */
	private TimeCount time;
	private CheckBox checkBox_password; // 是否显示密码
	private CheckBox checkBox_password_agaim; // 是否显示再次 密码

	/**
	 * Captured by isChange and sent by the binding request and as a push tag after login; setLogin
	 * overwrites it from preferences.
	 */
	String phone = "";
	String password = "";
	/**
	 * Colon-free MAC filled by setSDKBindingPhone and setSDKLogin, reused as the request token and
	 * stored as parents_token; setLogin sends whatever value it already holds.
	 */
	private String mac = "";
	/**
	 * Openid from the launching intent, sent in the binding and login requests and stored under
	 * the WeChat or QQ key.
	 */
	private String UserId = "";
	/**
	 * Overwritten from the intent in initView; if the extra is absent it becomes null and neither
	 * openid key is ever written.
	 */
	private String login_type = "1";  //1代表微信 2代表QQ

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_outh);
		initView();
	}

	private void initView() {

		login_type = getIntent().getStringExtra("login_type");

		// 60000 ms total with a tick every 1000 ms, so the code button stays locked for about a
		// minute.
		time = new TimeCount(60000, 1000);
		checkBox_password = (CheckBox) findViewById(R.id.checkBox_password);
		checkBox_password_agaim = (CheckBox) findViewById(R.id.checkBox_password_agaim);
		layout_register_text = (LinearLayout) findViewById(R.id.layout_register_text);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_password = (EditText) findViewById(R.id.edit_password);
		edit_password_again = (EditText) findViewById(R.id.edit_password_again);
		edit_auth_code = (EditText) findViewById(R.id.edit_auth_code);
		img_register_pic  = (ImageView)findViewById(R.id.img_register_pic);
		btn_get_auth_code = (TextView) findViewById(R.id.btn_get_auth_code);
		// The image and isRes start in the accepted state together; onClick keeps them in step
		// afterwards.
		img_register_pic.setBackgroundResource(R.drawable.register_choose_yes);
		// Both password fields start masked, matching the unchecked visibility boxes set just
		// below.
		edit_password.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edit_password_again.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		checkBox_password.setChecked(false);
		checkBox_password_agaim.setChecked(false);
		
		UserId = getIntent().getStringExtra("UserId");
		
		// Toggling switches the input type between masked and visible text; setChecked with the
		// box's current state changes nothing, so the listener is not fired a second time.
		checkBox_password
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checkBox_password.setChecked(isChecked);
						if (isChecked) {
							edit_password
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							edit_password
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});
		// Same visibility toggle, applied to the repeated-password field.
		checkBox_password_agaim
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checkBox_password_agaim.setChecked(isChecked);
						if (isChecked) {
							edit_password_again
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							edit_password_again
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 后退键
		case R.id.back:
			finish();
			break;
		// Register needs the agreement accepted and a network connection before isChange(1)
		// validates the form and posts the binding; the code button below needs only a network
		// before isChange(2).
		case R.id.btn_register:
			if (!isRes) {
				Toast.makeText(RegisterOuthActivity.this,
						"请选择阅读并同意《使用协议》", Toast.LENGTH_LONG).show();
			} else if (NetworkCheck.isConnect(this)) {
				isChange(1);
			} else {
				Toast.makeText(RegisterOuthActivity.this, "网络不通，请检查网络再试",
						Toast.LENGTH_LONG).show();
			}
			break;
		// The cursor hidden in onResume is shown again once the phone field is tapped.
		case R.id.edit_phone:
			edit_phone.setCursorVisible(true);

			break;
		case R.id.btn_get_auth_code:

			if (NetworkCheck.isConnect(this)) {

				isChange(2);
			} else {
				Toast.makeText(RegisterOuthActivity.this, "网络不通，请检查网络再试",
						Toast.LENGTH_LONG).show();
			}
			break;
		// Flips isRes and swaps the checkbox image so the flag and the picture always agree.
		case R.id.layout_register_text:
			if (isRes) {
				img_register_pic
						.setBackgroundResource(R.drawable.register_choose_no);
				isRes = false;
			} else {
				img_register_pic
						.setBackgroundResource(R.drawable.register_choose_yes);
				isRes = true;
			}
			break;
		// Opens the agreement page without a url extra, unlike paresRegStr, which passes the url
		// returned by the agreement endpoint.
		case R.id.layout_register_book:
			if (NetworkCheck.isConnect(this)) {
				Intent intent = new Intent(RegisterOuthActivity.this,
						AgressmentWebViewActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(RegisterOuthActivity.this, "网络不流畅，请检测网络",
						Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Countdown bound to btn_get_auth_code: each tick disables the button and shows the remaining
	 * seconds, and finishing re-enables it with its original label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_get_auth_code.setText("获取验证码");
			btn_get_auth_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates, so 42500 ms left shows as "   42s   ".
			btn_get_auth_code.setClickable(false);
			btn_get_auth_code.setText("   " + millisUntilFinished / 1000
					+ "s   ");
		}
	}

	/**
	 * Receives SMS SDK results with the event in arg1, the result in arg2 and the payload in obj;
	 * -1 means the operation completed. Event 3 runs isChange(2) again when the agreement is
	 * accepted, and event 2 cancels the countdown and restores the button.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			System.out.println("--------event------" + event);
			System.out.println("--------result------" + result);
			if (result == -1) { // 短信操作完成
				if (event == 3) { // 提交验证码成功
					if (isRes) {
						isChange(2);
					} else {
						Toast.makeText(RegisterOuthActivity.this,
								"请选择阅读并同意《使用协议》", Toast.LENGTH_LONG).show();
					}
				} else if (event == 2) { // 验证码已发送
					System.out.println("================22222222===============");
					Toast.makeText(getApplicationContext(), "验证码已经发送",
							Toast.LENGTH_SHORT).show();
					time.cancel();
					btn_get_auth_code.setText("获取验证码");
					btn_get_auth_code.setClickable(true);
				}
			} else {
				// Any other result treats obj as a Throwable whose message is JSON; a non-empty
				// detail field is shown and the countdown reset. A non-Throwable payload or a
				// non-JSON message throws and is only logged through SMSLog.
				try {
					((Throwable) data).printStackTrace();
					Throwable throwable = (Throwable) data;
					JSONObject object = new JSONObject(throwable.getMessage());
					String des = object.optString("detail");
					object.optInt("status");
					if (!TextUtils.isEmpty(des)) {
						Toast.makeText(RegisterOuthActivity.this, des,
								Toast.LENGTH_SHORT).show();
						time.cancel();
						btn_get_auth_code.setText("获取验证码");
						btn_get_auth_code.setClickable(true);
					}
				} catch (Exception e) {
					SMSLog.getInstance().w(e);
				}
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the phone cursor whenever the screen returns to the foreground.
		edit_phone.setCursorVisible(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so onTick and onFinish do not touch this activity's views after it
		// is destroyed.
		time.cancel();
	}

	private static String APPKEY = "YOUR_SMS_APPKEY";
	private static String APPSECRET = "YOUR_SMS_APPSECRET";

	// 注册按钮提交信息
	private void setSDKBindingPhone(String openid, String validate) {
		// Posts openid, phone, code and the MAC (as token) to the binding endpoint, with save_type
		// carrying login_type; phone is the field set by isChange, not reread from the view.
		// paresOPStr handles the reply.
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		// Strips separators, e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; the field keeps it
		// for later storage as parents_token.
		mac = FunctionUtil.getSystemMacAddress(this).replaceAll(":", "");
	
		YFHttpRequest request = initRequestTransit(
				"business/parents/oauthPhone",false);
		request.addPostValue("openid", openid);
		request.addPostValue("phone", phone);
		request.addPostValue("validate", validate);
		request.addPostValue("token", mac);
		request.addPostValue("phone_type", "1");
		request.addPostValue("save_type", login_type);
		request.setRequestMethod("POST");
		request.asyncStart();
	}
	
	//第三方登录
	private void setSDKLogin(String openid) {
		// Third-party login with the openid alone, sending the same MAC as both mac and token;
		// paresLogStr handles a 200 in its oauthLogin branch and rebinds through
		// setSDKBindingPhone on a 401.
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		mac = FunctionUtil.getSystemMacAddress(this).replaceAll(":", "");
	
		YFHttpRequest request = initRequestTransit(
				"business/parents/oauthLogin",false);
		request.addPostValue("openid", openid);
		request.addPostValue("mac", mac);
		request.addPostValue("token",mac);
		request.addPostValue("phone_type", "1");
		request.addPostValue("login_type", login_type);
		request.addPostValue("edition_number", FunctionUtil.getVersionName(this));
		request.setRequestMethod("POST");
		request.asyncStart();
	}


	//获取验证码
	private void getAuthCode() {
	
	}

	// 获取协议
	private void getagressageUrl() {
		// Asks the server for the agreement url; paresRegStr opens a 200 reply in
		// AgressmentWebViewActivity.
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
	
		YFHttpRequest request = initRequestTransit(
				"business/messagelog/agreement",false);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	// 登陆按钮提交
	private void setLogin() {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit(
				"business/parents/login",false);
		
		// Credentials come from shared preferences, not the form, so user_name and user_password
		// must already be stored; the password is MD5-hashed with a fixed suffix appended first.
		phone = FunctionUtil.readSPstr(this, "user_name");
		password = FunctionUtil.readSPstr(this, "user_password");
		request.addPostValue("phone", phone);
		request.addPostValue("password", FunctionUtil.MD5(password+"PASSWORD_SALT_PLACEHOLDER"));
		// Uses the mac field as it stands; this method does not refresh it.
		request.addPostValue("mac", mac);
		request.addPostValue("token", mac);
		request.addPostValue("phone_type", "1");
		request.addPostValue("islogin", "1");
		request.addPostValue("edition_number", FunctionUtil.getVersionCode(this));
		
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}



	// 注册按钮提交信息
	private void setRegisterHttp() {
		// Posts the form as a new registration or a password reset depending on type; both
		// branches hash the trimmed password with the same suffix, and phone is added after the
		// branch so both carry it.
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		String edit_phone_text = edit_phone.getText().toString().trim();
		String edit_pad_text = edit_password.getText().toString().trim();
		String edit_val_text = edit_auth_code.getText().toString().trim();
		String mac = FunctionUtil.getSystemMacAddress(this).replaceAll(":", "");
		YFHttpRequest  request  = null ;
		if("0".equals(type)){
			  request = initRequestTransit(
					"business/parents/save",false);
			request.addPostValue("password", FunctionUtil.MD5(edit_pad_text+"PASSWORD_SALT_PLACEHOLDER"));
			request.addPostValue("validate", edit_val_text);
			request.addPostValue("mac", mac);
			request.addPostValue("phone_type", "1");
		}else{
			  request = initRequestTransit(
					"business/parents/forgetpassword",false);
			request.addPostValue("validatemsg", edit_val_text);
			request.addPostValue("newpwd", FunctionUtil.MD5(edit_pad_text+"PASSWORD_SALT_PLACEHOLDER"));
		}

		request.addPostValue("phone", edit_phone_text);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	// 发送验证码认证接口
	private void sendOauthPhone(String phone) {
		// Requests an SMS code for the given phone with type "0"; paresValStr handles the reply
		// and starts the countdown only on a 200.
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		System.out.println("========sendOauthPhone========="+phone);
		YFHttpRequest request = initRequestTransit(
				"business/msg/msgvalidate",false);
		request.addPostValue("phone", phone);
		request.addPostValue("type", "0");
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	/**
	 * Dismisses the loading dialog, then routes by endpoint path: SMS validation to paresValStr,
	 * both logins to paresLogStr, binding to paresOPStr, and every other path (agreement, save,
	 * forget password) to paresRegStr.
	 */
	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========" + method);
		System.out.println("====requestDidSuccess====result========" + result);
		if ("business/msg/msgvalidate"
				.equalsIgnoreCase(method)) {
			paresValStr(result);

		}else if(("business/parents/login".equalsIgnoreCase(method))||(method.equals("business/parents/oauthLogin"))){
			paresLogStr(result,method);
		}else if("business/parents/oauthPhone"
				.equalsIgnoreCase(method)){
			paresOPStr(result);
		}else {
			paresRegStr(result, method);
		}
	}

	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFinished====method========" + method);
		System.out
				.println("====requestDidFinished====result========" + result);
	}

	/**
	 * Each failing endpoint gets its own message through separate if checks, so an unmatched path
	 * is only logged; a failed password login returns to LoginActivity and closes this screen.
	 */
	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		if ("business/msg/msgvalidate".equalsIgnoreCase(method)) {
			Toast.makeText(RegisterOuthActivity.this, "获取验证码失败，请重试",
					Toast.LENGTH_LONG).show();
		}
		if ("business/parents/oauthPhone".equalsIgnoreCase(method)
			) {
			Toast.makeText(RegisterOuthActivity.this, "注册失败，请重试",
					Toast.LENGTH_LONG).show();
		}
		if ("business/parents/forgetpassword"
			.equalsIgnoreCase(method)) {
		Toast.makeText(RegisterOuthActivity.this, "获取密码失败，请重试",
				Toast.LENGTH_LONG).show();
	    }
		if ("business/messagelog/agreement"
				.equalsIgnoreCase(method)) {
			Toast.makeText(RegisterOuthActivity.this, "打开协议书失败，请重试",
					Toast.LENGTH_LONG).show();
		}
		if("business/parents/login".equalsIgnoreCase(method)){
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			finish();
			Toast.makeText(RegisterOuthActivity.this, "登录失败，请重试",
					Toast.LENGTH_LONG).show();
		}
		System.out.println("====requestDidFailed====method========" + method);
		System.out.println("====requestDidFailed====result========" + result);
	}

	// 解析验证码
	private void paresValStr(String result) {
		// The raw text must contain returnCode, data and desc before it is parsed, otherwise a
		// no-data toast appears; desc is shown whether or not the code is 200.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					// Reading data.validate makes a reply without that field throw JSONException,
					// which skips both the countdown and the toast.
					json.getJSONObject("data").getString(
							"validate");
					System.out.println("=======auth_code received======");
					isAuthCodeChange();
				}
				Toast.makeText(RegisterOuthActivity.this, desc,
						Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(RegisterOuthActivity.this, "暂无数据!",
					Toast.LENGTH_LONG).show();
		}
	}
	
	//解析OP
	private void paresOPStr(String result){
		// returnCode is read as an int here, so a non-numeric code throws and shows the
		// check-failed toast. On 200 it saves the phone from the field, the MAC as parents_token,
		// the login type and the openid, then chains into setSDKLogin.
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("returnCode") == 200) {
				String phone = edit_phone.getText()
						.toString().trim();
				FunctionUtil.writeSPstr(this,
						"user_name", phone);
				FunctionUtil.writeSPstr(this,
						"parents_token",mac);
				FunctionUtil.writeSPstr(this,
						"function_login_type",login_type);
				// Only "1" and "2" pick a key; any other login_type stores no openid.
				if("1".equals(login_type)){    
					FunctionUtil.writeSPstr(this,
							"function_openid_weixin",UserId);
				}else if("2".equals(login_type)){
					FunctionUtil.writeSPstr(this,
							"function_openid_qq",UserId);
				}

				setSDKLogin(UserId);

			} else {
				String desc = json.getString("desc");
				if (desc == null) {
					desc = "连接失败";
				}
				Toast.makeText(
						RegisterOuthActivity.this,
						desc, 
						Toast.LENGTH_LONG)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(RegisterOuthActivity.this,
					"校验失败！", 
					Toast.LENGTH_LONG).show();
		}
		
	}

	// 解析注册
	private void paresRegStr(String result, String method) {
		// Handles agreement, registration and reset replies behind the same returnCode/data/desc
		// gate as paresValStr; non-200 codes show desc, while a 200 from the reset path does
		// nothing more.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					if ("business/messagelog/agreement"
							.equalsIgnoreCase(method)) {
						String url = json.getJSONObject("data").getString(
								"url");
						System.out.println("==========url=============="+url);
						// The text "null" counts as empty, since a JSON null read with getString
						// comes back as that text.
						if ("".equals(url) || "null".equals(url)) {

							Toast.makeText(RegisterOuthActivity.this,
									"打开协议书失败，请重试", Toast.LENGTH_LONG).show();
						} else {
								Intent intent = new Intent(this,AgressmentWebViewActivity.class);
								intent.putExtra("url", url);
								startActivity(intent);
						}
						
					}else if("business/parents/save".equalsIgnoreCase(method)){
						// Stores the phone so setLogin, which reads credentials from preferences,
						// sends it.
						String edit_phone_text = edit_phone.getText().toString().trim();
						String edit_pad_text = edit_password.getText().toString().trim();
						FunctionUtil.writeSPstr(this,
								"user_name",
								edit_phone_text);
						setLogin();
					}

				} else {

					Toast.makeText(RegisterOuthActivity.this, desc,
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(RegisterOuthActivity.this, "暂无数据!",
					Toast.LENGTH_LONG).show();
		}
	}

	// 解析登陆
	private void paresLogStr(String result,String method) {
		// Both login endpoints end here. On 200 the whole reply is stored as mainpage_mes and the
		// MAC as parents_token, push is initialised and tagged, and MainTabhostActivity replaces
		// this screen; the third-party branch also stores openid and login type and closes any
		// open LoginActivity.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					 if(method.equals("business/parents/oauthLogin")){
						   FunctionUtil.writeSPstr(this,
								   "mainpage_mes", result);
						   FunctionUtil.writeSPstr(this, 
								   "parents_token",mac);
						   if("1".equals(login_type)){
									FunctionUtil.writeSPstr(this,
											"function_openid_weixin",UserId);
								}else if("2".equals(login_type)){
									FunctionUtil.writeSPstr(this,
											"function_openid_qq",UserId);
								}
						   FunctionUtil.writeSPstr(this,
									"function_login_type",login_type);
						   System.out.println("====家长端=====OPENID=====>>"+UserId);
						   System.out.println("====家长端=====phone=====>>"+phone);
						   JPushInterface.init(this);
						   // tagSet is a field, so tags accumulate across logins in this activity
						   // while the set drops duplicates; the extra parents tag is added only
						   // when the two configured roots differ.
						   tagSet.add(phone);
						    if(!Configs.HTTP_ROOT_JUDGE.equals(Configs.HTTP_ROOTS)){
						    	 tagSet.add("parents");
						      }
							JPushInterface.setTags(getApplicationContext(), tagSet,mTagsCallback);
						   System.out.println("=======第三方登录==11111=====");
						   if (LoginActivity.mLoginActivity != null) {
							   LoginActivity.mLoginActivity.finish();
						   }
						   Intent intent = new Intent(RegisterOuthActivity.this,
									MainTabhostActivity.class);
							startActivity(intent);
							finish();
					} else{
						   FunctionUtil.writeSPstr(this,
								   "mainpage_mes", result);
						   FunctionUtil.writeSPstr(this, 
								   "parents_token",mac);
						   System.out.println("====家长端=====mac=====>>"+mac);
						   JPushInterface.init(this);     
						   tagSet.add(phone);
						   if(!Configs.HTTP_ROOT_JUDGE.equals(Configs.HTTP_ROOTS)){
						    	 tagSet.add("parents");
						      }
						   JPushInterface.setTags(getApplicationContext(), tagSet,mTagsCallback);
					Intent intent = new Intent(RegisterOuthActivity.this,
							MainTabhostActivity.class);
					startActivity(intent);
					finish();
					}

				} else if("401".equals(json.getString("returnCode"))){
					// A 401 sends the user back through binding with the code in the form, and a
					// successful binding leads to another oauthLogin.
					String auth_code = edit_auth_code.getText().toString().trim();
					setSDKBindingPhone(UserId, auth_code);
				}else {
					Toast.makeText(RegisterOuthActivity.this, "访问失败，请重试。", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(RegisterOuthActivity.this, "访问失败，请重试。", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(RegisterOuthActivity.this, "暂无数据!",
					Toast.LENGTH_LONG).show();
		}
	}

	// 校验手机号后发送验证码或绑定手机
	@SuppressLint("NewApi")
	private void isChange(int typeActivity) {
		// Checks only the trimmed length: empty shows an input prompt, exactly 11 characters
		// proceeds, anything else shows a format error. typeActivity 2 requests a code; any other
		// value needs a non-empty code before posting the binding.
		phone = edit_phone.getText().toString().trim();
		if (phone.isEmpty()) {
			showToast(R.string.input_phone_account);
		} else if (phone.length() == 11) {
			if(typeActivity == 2){
				sendOauthPhone(phone);
			}else{
				String auth_code = edit_auth_code.getText().toString().trim();
				if(!auth_code.isEmpty()){
					setSDKBindingPhone(UserId, auth_code);
				}else{
					showToast(R.string.input_auth_code_wrong);
				}
			}
			
		} else {
			showToast(R.string.input_phone_wrong);
		}
	}

	/**
	 * Repeats isChange's phone rules before starting the countdown, so the button locks only for
	 * an 11-character number; called from paresValStr after a 200 reply.
	 */
	@SuppressLint("NewApi")
	private void isAuthCodeChange() {
		String phone =  edit_phone.getText().toString().trim();
		if (phone.isEmpty()) {
			showToast(R.string.input_phone_account);
		} else if (phone.length() == 11) {
			System.out.println("========获取验证码======="+phone);
				time.start();
		} else {
			showToast(R.string.input_phone_wrong);
		}
	}
	/**
	 * Only logs the push tag result: 0 is success, 6002 a timeout, anything else a generic code;
	 * nothing is retried.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				System.out.println("=========="+code+"======"+logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				System.out.println("=========="+code+"====="+logs);
				break;
			default:
				logs = "Failed with errorCode = " + code;
				System.out.println("==========default====="+logs);
			}
		}

	};

	/**
	 * Insertion-ordered, so tags are sent in the order they were added.
	 */
	private Set<String> tagSet = new LinkedHashSet<String>();
	
	// 此方法控制返回键是否禁用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly; false is returned for every key, back included, so the
		// event is not reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}


}
