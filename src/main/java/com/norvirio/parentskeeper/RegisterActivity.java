/*
 * Runs one screen that either creates a parent account or resets a forgotten password, depending
 * on the "type" intent extra ("0" means register). Tapping the code button posts the phone number
 * to the server's message-validation endpoint. A 200 reply stores the returned code in validate
 * and starts a 60-second countdown that blocks the button. Submitting checks the fields locally,
 * compares the typed code with validate, then posts either a save or a forgetpassword request.
 * Replies come back through requestDidSuccess or requestDidFailed and are routed by endpoint name.
 * A successful save stores the credentials and chains into a login request, whose success saves
 * the session, sets push tags and opens the main tab screen.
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
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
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

/**
 * 注册页面
 * */

public class RegisterActivity extends BaseActivity implements HttpOperatInterface {

    /** 短信验证码 SDK 配置. */
	private static String APPKEY = "YOUR_SMSSDK_APPKEY";
	private static String APPSECRET = "YOUR_SMSSDK_APPSECRET";
    private EditText edit_phone,edit_password ,edit_password_again,edit_auth_code,edit_code_yqm;
    private TextView text_top,btn_register,btn_get_auth_code,password_again;
    private CheckBox checkBox_password,checkBox_password_agaim;
    private ImageView img_register_pic;
    /**
     * Countdown that locks the code button after the server returns a code; it is created in
     * initView, started in paresValStr and cancelled in onDestroy.
     */
    private TimeCount time;
    private LinearLayout layout_register_text;
    /**
     * Agreement checkbox state, toggled by layout_register_text. Submitting is refused while it is
     * false, in both register and forgot-password mode.
     */
    private boolean isRes = true;
    private String type = "0";// 页面类型，0 为注册，其他为忘记密码
    /**
     * Filled by setLogin from SharedPreferences and read later by paresLogStr as the push tag and
     * analytics login id, so setLogin must run before paresLogStr.
     */
    String phone = "",password = "";
	/**
	 * Loaded from the "parents_token" preference in setRegisterHttp, sent by setLogin, and written
	 * back to the same preference after a successful login.
	 */
	private String mac="";
	/**
	 * Code returned by the server; isChange accepts the typed code only if it equals this exactly.
	 * It is reset to "" on every code request, so an older code cannot pass until the new reply
	 * arrives.
	 */
	private String validate ="";
	private EventHandler eh;


	/**
	 * Kept as a field, so tags added on repeated logins build up; the set drops duplicates and
	 * keeps insertion order.
	 */
	private Set<String> tagSet = new LinkedHashSet<String>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}
	
	/** 绑定控件. */
	private void initView() {

		/** 验证码. */
		SMSSDK.initSDK(this, APPKEY, APPSECRET,false);
		// afterEvent may be called off the main thread, so each event is packed into a Message and
		// handled in mHandler, where touching views is allowed.
		eh = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				mHandler.sendMessage(msg);
			}

		};
		SMSSDK.registerEventHandler(eh);

		// 60000 ms total with 1000 ms ticks, giving about 60 one-second updates of the button
		// label.
		time = new TimeCount(60000, 1000);
		
        checkBox_password = (CheckBox) findViewById(R.id.checkBox_password);
        checkBox_password_agaim = (CheckBox) findViewById(R.id.checkBox_password_agaim);
        layout_register_text = (LinearLayout) findViewById(R.id.layout_register_text);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_password_again = (EditText) findViewById(R.id.edit_password_again);
        edit_auth_code = (EditText) findViewById(R.id.edit_auth_code);
        edit_code_yqm = (EditText) findViewById(R.id.edit_code_yqm);
        img_register_pic = (ImageView) findViewById(R.id.img_register_pic);
        text_top = (TextView) findViewById(R.id.text_top);
        btn_register = (TextView) findViewById(R.id.btn_register);
        btn_get_auth_code = (TextView) findViewById(R.id.btn_get_auth_code);
        password_again = (TextView) findViewById(R.id.password_again);
      
        img_register_pic.setBackgroundResource(R.drawable.register_choose_yes);
        // Both password fields start masked; the checkboxes below switch each field between masked
        // and visible input types.
        edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edit_password_again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        
        checkBox_password.setChecked(false); 
        checkBox_password_agaim.setChecked(false); 
        
        // A missing extra gives null, and "0".equals(null) is false, so the screen falls back to
        // forgot-password mode.
        type = getIntent().getStringExtra("type");
        if("0".equals(type)){
        	text_top.setText("注册");
        	btn_register.setText("注  册");
        	password_again.setText("确认密码 : ");
        	findViewById(R.id.layout_code_yqm).setVisibility(View.VISIBLE);
        }else{
        	text_top.setText("忘记密码");
        	btn_register.setText("提  交");
        	password_again.setText("新密码 : ");
        	findViewById(R.id.layout_code_yqm).setVisibility(View.GONE);
        }
        
        checkBox_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean boo) {
				checkBox_password.setChecked(boo);
				if(boo){
					edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); 
				}else{
					edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
        
        checkBox_password_agaim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean boo) {
				checkBox_password_agaim.setChecked(boo); 
				if(boo){
					edit_password_again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); 
				}else{
					edit_password_again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); 
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_register:
			// Order of checks: network first, then the agreement flag, then field validation in
			// isChange.
			if(NetworkCheck.isConnect(RegisterActivity.this)){
				if(isRes){
					isChange();
				}else{
					Toast.makeText(RegisterActivity.this, "请选择阅读并同意《使用协议》", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(RegisterActivity.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.edit_phone:
			edit_phone.setCursorVisible(true);
			break;
		case R.id.btn_get_auth_code:
			if("0".equals(type)){
				FunctionUtil.UmengonEvent(RegisterActivity.this, "register_verification_click");
			}else{
				FunctionUtil.UmengonEvent(RegisterActivity.this, "forgetPassword_verificaton_click");
			}
			
			// Cleared before the request so a code typed from an earlier reply fails the isChange
			// comparison until a new one is stored.
			validate ="";
			if(NetworkCheck.isConnect(RegisterActivity.this)){
				isAuthCodeChange();
			}else{
				Toast.makeText(RegisterActivity.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
			}
			break;

		// Each tap flips isRes and swaps the checkbox image to match it.
		case R.id.layout_register_text:
			if(isRes){
				img_register_pic.setBackgroundResource(R.drawable.register_choose_no);
				isRes = false;
			}else{
				img_register_pic.setBackgroundResource(R.drawable.register_choose_yes);
				isRes = true;
			}
			break;
			
		case R.id.layout_register_book:
			FunctionUtil.UmengonEvent(RegisterActivity.this, "register_userAgree_click");
			if(!NetworkCheck.isConnect(RegisterActivity.this)){
				Toast.makeText(RegisterActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
				return;
			}
			startActivity(new Intent(RegisterActivity.this, AgressmentWebViewActivity.class));
			break;

		default:
			break;
		}
		
	}

	private void getAuthCode() {
	}

	/**
	 * Posts to the agreement endpoint. The reply reaches paresRegStr, which opens the returned URL
	 * in AgressmentWebViewActivity.
	 */
	private void getagressageUrl() {
		ShowLoadingDialog.showRoundProcessDialog(RegisterActivity.this, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest httpRequest = initRequestTransit("business/messagelog/agreement", false);
		httpRequest.setRequestMethod("HTTPS_POST");
		httpRequest.asyncStart();
	}
	
	/**登陆**/
	private void setLogin() {
		// Credentials are read back from SharedPreferences, so paresRegStr has to write user_name
		// and user_password before calling this.
		ShowLoadingDialog.showRoundProcessDialog(RegisterActivity.this, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest httpRequest = initRequestTransit("business/parents/login", false);
		phone = FunctionUtil.readSPstr(RegisterActivity.this, "user_name");
		password = FunctionUtil.readSPstr(RegisterActivity.this, "user_password");
		httpRequest.addPostValue("phone", phone);
		// The server receives an MD5 of the password with a fixed suffix appended, the same form
		// that setRegisterHttp sends.
		httpRequest.addPostValue("password", FunctionUtil.MD5(password + "PASSWORD_SALT_PLACEHOLDER"));
		httpRequest.addPostValue("mac", mac);
		httpRequest.addPostValue("token", mac);
		httpRequest.addPostValue("phone_type", "1");
		httpRequest.addPostValue("islogin", "1");
		httpRequest.addPostValue("edition_number",  FunctionUtil.getVersionName(RegisterActivity.this));
		
		httpRequest.setRequestMethod("HTTPS_POST");
		httpRequest.asyncStart();
	}
	
	/**
	 * Called only after isChange has passed. The field values are read again here, trimmed the
	 * same way as in the checks.
	 */
	private void setRegisterHttp() {

		ShowLoadingDialog.showRoundProcessDialog(RegisterActivity.this, R.layout.loading_process_dialog_anim05, true, true);
		String edit_phone_text = edit_phone.getText().toString().trim();
		String edit_pad_text = edit_password.getText().toString().trim();
		String edit_val_text = edit_auth_code.getText().toString().trim();
		String edit_code_yqm_text = edit_code_yqm.getText().toString().trim();
		
		// Stored in mac so setLogin, called later from paresRegStr, sends the same token.
		mac = FunctionUtil.readSPstr(RegisterActivity.this, "parents_token");
		
		YFHttpRequest httpRequest;
		// Register posts to save with validate, mac, invitation code and source type; reset posts
		// to forgetpassword with validatemsg and newpwd. The phone and an empty clientmark are
		// added to both below.
		if("0".equals(type)){
			FunctionUtil.UmengonEvent(RegisterActivity.this, "register_submit_click");
			httpRequest = initRequestTransit("business/parents/save", false);
			httpRequest.addPostValue("password", FunctionUtil.MD5(edit_pad_text + "PASSWORD_SALT_PLACEHOLDER"));
			httpRequest.addPostValue("validate", edit_val_text);
			httpRequest.addPostValue("mac", mac);
			httpRequest.addPostValue("invitationcode", edit_code_yqm_text);
			httpRequest.addPostValue("phone_type", "1");
			httpRequest.addPostValue("thirdParty", Configs.REGISTER_TYPE);
		}else{
			FunctionUtil.UmengonEvent(RegisterActivity.this, "forgetPassword_submit_click");
			httpRequest = initRequestTransit("business/parents/forgetpassword", false);
			httpRequest.addPostValue("validatemsg", edit_val_text);
			httpRequest.addPostValue("newpwd", FunctionUtil.MD5(edit_pad_text + "PASSWORD_SALT_PLACEHOLDER"));
		}
		
		httpRequest.addPostValue("phone", edit_phone_text);
		httpRequest.addPostValue("clientmark", "");
		httpRequest.setRequestMethod("HTTPS_POST");
		httpRequest.asyncStart();
	}

	private void getReCaptcha(String phone) {
		ShowLoadingDialog.showRoundProcessDialog(RegisterActivity.this, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest httpRequest = initRequestTransit("business/msg/msgvalidate", false);
		httpRequest.addPostValue("phone", phone);
		// The mode is sent along so the server can tell a registration code from a reset code.
		httpRequest.addPostValue("type", type);
		httpRequest.setRequestMethod("HTTPS_POST");
		httpRequest.asyncStart();
	}
	
	/**
	 * Routes by endpoint name, ignoring case: the code request goes to paresValStr, login to
	 * paresLogStr, and save, forgetpassword and agreement all go to paresRegStr, which branches
	 * again on method.
	 */
	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========"+method);
		System.out.println("====requestDidSuccess====result========"+result);
		if("business/msg/msgvalidate".equalsIgnoreCase(method)){
			paresValStr(result);
		}else if("business/parents/login".equalsIgnoreCase(method)){
			paresLogStr(result);
		}else{
			paresRegStr(result, method);
		}
		
	}
	
	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);

		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFinished====method========"+method);
		System.out.println("====requestDidFinished====result========"+result);
		
		
	}
	
	/**
	 * Each failed endpoint gets its own message. A failed automatic login sends the user back to
	 * LoginActivity, because the account may already exist by then.
	 */
	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		
		ShowLoadingDialog.dismissDialog();
		if("business/msg/msgvalidate".equalsIgnoreCase(method)){
			Toast.makeText(RegisterActivity.this, "获取验证码失败，请重试", Toast.LENGTH_LONG).show();
		}
		if("business/parents/save".equalsIgnoreCase(method)){
			Toast.makeText(RegisterActivity.this, "注册失败，请重试", Toast.LENGTH_LONG).show();
		}
		if("business/parents/forgetpassword".equalsIgnoreCase(method)){
			Toast.makeText(RegisterActivity.this, "修改密码失败，请重试", Toast.LENGTH_LONG).show();
		}
		if("business/messagelog/agreement".equalsIgnoreCase(method)){
			Toast.makeText(RegisterActivity.this, "打开协议书失败，请重试", Toast.LENGTH_LONG).show();
		}
		if("business/parents/login".equalsIgnoreCase(method)){
			startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
			finish();
			Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_LONG).show();
		}
		
		System.out.println("====requestDidFailed====method========"+method);
		System.out.println("====requestDidFailed====result========"+result);
		
	}
	
	/**
	 * Reads "returnCode" as a number. On 200 it stores data.validate and starts the countdown.
	 * Otherwise it shows "desc", or a generic message if that is empty or the JSON can't be
	 * parsed.
	 */
	private void paresValStr(String result) {
		String error = "";
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getInt("returnCode") == 200) {
				JSONObject json = jsonObject.getJSONObject("data");
				validate = json.getString("validate");
				time.start();
				return;
			} else {
				error = jsonObject.getString("desc");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (error == null || error.length() == 0) {
			error = "操作异常";
		}
		Toast.makeText(RegisterActivity.this, error, Toast.LENGTH_LONG).show();
	}
	
	private void paresRegStr(String result,String method) {
		// A plain substring check on the raw text: a body lacking any of the three keys never
		// reaches the JSON parser and shows "暂无数据!" instead.
		if(result.contains("returnCode") && result.contains("data") && result.contains("desc")){
			try {
				JSONObject js = new JSONObject(result);
				String desc = js.getString("desc");
				// getString returns the number 200 as the text "200", so this matches whether the
				// server sends it as a number or a string.
				if("200".equals( js.getString("returnCode"))){
					
					if("business/messagelog/agreement".equalsIgnoreCase(method)){
						JSONObject json_data = js.getJSONObject("data");
						String url = json_data.getString("url");
						System.out.println("==========url=============="+url);
						// The literal text "null" is treated like an empty URL, since a JSON null
						// comes back from getString as that text.
						if("".equals(url) || "null".equals(url)){
							Toast.makeText(RegisterActivity.this, "打开协议书失败，请重试", Toast.LENGTH_LONG).show();
							return;
						}
						startActivity(new Intent(RegisterActivity.this, AgressmentWebViewActivity.class).putExtra("url", url));
						
					}else if("business/parents/save".equalsIgnoreCase(method)){
						// Saves the phone and plain password to preferences before setLogin, which
						// reads them back from there.
						String edit_phone_text = edit_phone.getText().toString().trim();
						String edit_pad_text = edit_password.getText().toString().trim();
						FunctionUtil.writeSPstr(RegisterActivity.this, "user_name", edit_phone_text);
						FunctionUtil.writeSPstr(RegisterActivity.this, "user_password", edit_pad_text);
						setLogin();
						
					}else if("business/parents/forgetpassword".equalsIgnoreCase(method)){
						Toast.makeText(RegisterActivity.this, desc, Toast.LENGTH_LONG).show();
						String edit_pad_text = edit_password.getText().toString().trim();
						FunctionUtil.writeSPstr(RegisterActivity.this, "user_password", edit_pad_text);
						String edit_phone_text = edit_phone.getText().toString().trim();
						FunctionUtil.writeSPstr(RegisterActivity.this, "user_name", edit_phone_text);
						finish();
					}
				}else{
					Toast.makeText(RegisterActivity.this, desc, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(RegisterActivity.this, "暂无数据!", Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * Same key check as paresRegStr. On 200 the full body is kept as "mainpage_mes" and the token
	 * as "parents_token", and the login type is set to "0".
	 */
	private void paresLogStr(String result) {
		if(result.contains("returnCode") && result.contains("data") && result.contains("desc")){
			try {
				JSONObject js = new JSONObject(result);
				String desc = js.getString("desc");
				if("200".equals( js.getString("returnCode"))){
					
					FunctionUtil.writeSPstr(RegisterActivity.this, "mainpage_mes", result);
					FunctionUtil.writeSPstr(RegisterActivity.this, "parents_token", mac);
					FunctionUtil.writeSPstr(RegisterActivity.this, "function_login_type", "0");
					System.out.println("====家长端=====mac=====>>"+mac);
					/**
					 * JPush
					 */
					JPushInterface.init(RegisterActivity.this);
					// The phone was stored in the field by setLogin, so this tags the device with
					// the logged-in number.
					tagSet.add(phone);
					// The extra "parents" tag is added only when HTTP_ROOT_JUDGE differs from
					// HTTP_ROOTS.
					if(!Configs.HTTP_ROOT_JUDGE.equals(Configs.HTTP_ROOTS)){
						tagSet.add("parents");
					}
					JPushInterface.setTags(getApplicationContext(), tagSet, mTagsCallback);
					/**
					 * U-Meng
					 */
					FunctionUtil.UmengLogin(RegisterActivity.this, phone);
					/**
					 * 登录成功后，LoginActivity要先finish掉
					 */
					if (LoginActivity.mLoginActivity != null) {
						LoginActivity.mLoginActivity.finish();
					}

					// Any open LoginActivity is finished first, so pressing back from the main
					// screen does not return to login.
					startActivity(new Intent(RegisterActivity.this, MainTabhostActivity.class));
					finish();
					
				}else{
					Toast.makeText(RegisterActivity.this, desc, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(RegisterActivity.this, "暂无数据!", Toast.LENGTH_LONG).show();
		}
		
	}

	
	/** 验证码. */
	Handler mHandler = new Handler() {

		// Handles SMSSDK events on the thread that built the activity. arg1 is the event, arg2 the
		// result and obj the data or error.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			System.out.println("--------event------"+event);
			System.out.println("--------result------"+result);
			
			if (result == -1) {// 操作完成
				if (event == 3) {// 提交验证码成功
					if(isRes){
						isChange();
					}else{
						Toast.makeText(RegisterActivity.this, "请选择阅读并同意《使用协议》", Toast.LENGTH_LONG).show();
					}
				} else if (event == 2) {// 获取验证码成功
					System.out.println("================22222222===============");
					Toast.makeText(getApplicationContext(),"验证码已经发送", Toast.LENGTH_SHORT).show();
					// The countdown is stopped and the button unlocked as soon as the SDK reports
					// that it sent the code.
					time.cancel();
					btn_get_auth_code.setText("获取验证码");
					btn_get_auth_code.setClickable(true);
				}
			} else {
				// On failure the error message is parsed as JSON and its "detail" is shown. If the
				// message is not JSON, the exception is only logged and nothing is shown.
				try {
					((Throwable) data).printStackTrace();
					Throwable throwable = (Throwable) data;
					JSONObject object = new JSONObject(throwable.getMessage());
					String des = object.optString("detail");
					object.optInt("status");
					if (!TextUtils.isEmpty(des)) {
						Toast.makeText(RegisterActivity.this, des, Toast.LENGTH_SHORT).show();
						time.cancel();
						btn_get_auth_code.setText("获取验证码");
						btn_get_auth_code.setClickable(true);
						
						return;
					}
				} catch (Exception e) {
					SMSLog.getInstance().w(e);
				}
			}
		}

	};

	/** 验证码倒计时. */
	class TimeCount extends CountDownTimer {

		/**
		 * Ticks drive the button label. onFinish restores the original text and makes the button
		 * clickable again.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_get_auth_code.setText("获取验证码");
			btn_get_auth_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_get_auth_code.setClickable(false);
			// Integer division rounds down, so 59400 ms left shows "   59s   ".
			btn_get_auth_code.setText("   " + millisUntilFinished / 1000 + "s   ");
		}

	}

	/*********************JPush Start*********************/
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        // Logs the outcome only; no code path retries, even on the timeout code.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
					System.out.println("==========0======"+logs);
                    break;
                
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					System.out.println("==========6002====="+logs);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
					System.out.println("==========default====="+logs);
            }
            
        }
        
    };
    /*********************JPush End*********************/

	@SuppressLint("NewApi")
	private void isChange() {
		// Checks run in this order: phone not empty and exactly 11 characters, both passwords
		// filled and equal, at least 6 characters, code filled and equal to validate. For example,
		// "  123456 " trims to 6 characters and passes.
		String phone = edit_phone.getText().toString().trim();
		if (phone.isEmpty()) {
			showToast(R.string.input_phone_account);
			return;
		}
		if (phone.length()!=11) {
			showToast(R.string.input_phone_wrong);
			return;
		}
		String password = edit_password.getText().toString().trim();
		String password_agaim = edit_password_again.getText().toString().trim();
		if (password.isEmpty() || password_agaim.isEmpty()) {
			showToast(R.string.input_passwork_account);
			return;
		}
		if (!password.equals(password_agaim)) {
			showToast(R.string.input_passwork_nosame);
			return;
		}
		if (password.length()<6 || password_agaim.length()<6) {
			showToast(R.string.input_passwork_wrong);
			return;
		}
		String auth_code = edit_auth_code.getText().toString().trim();
		if (auth_code.isEmpty()) {
			showToast(R.string.input_auth_code_empty);
			return;
		}
		// A local comparison with the code from paresValStr; before any reply, validate is "", so
		// any non-empty code fails.
		if (!auth_code.equals(validate)) {
			showToast(R.string.input_auth_code_wrong);
			return;
		}
		setRegisterHttp();
	}

	/**
	 * Applies the same phone checks as isChange before asking the server for a code.
	 */
	@SuppressLint("NewApi")
	private void isAuthCodeChange() {
		String phone = edit_phone.getText().toString().trim();
		if (phone.isEmpty()) {
			showToast(R.string.input_phone_account);
			return;
		}
		if (phone.length()!=11) {
			showToast(R.string.input_phone_wrong);
			return;
		}
		System.out.println("========获取验证码======="+phone);
		getReCaptcha(phone);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cursor stays hidden until the phone field is tapped, which onClick handles.
		edit_phone.setCursorVisible(false);
		if("0".equals(type)){
			FunctionUtil.UmengonResume(RegisterActivity.this, "RegisterActivity");
		}else{
			FunctionUtil.UmengonResume(RegisterActivity.this, "RegisterActivity");
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		if("0".equals(type)){
			FunctionUtil.UmengonPause(RegisterActivity.this, "RegisterActivity");
		}else{
			FunctionUtil.UmengonPause(RegisterActivity.this, "RegisterActivity");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops SMSSDK from posting to this activity after it is destroyed, and
		// cancelling the timer keeps onTick from updating a dead view.
		SMSSDK.unregisterEventHandler(eh);
		time.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. Every key returns false and super is never called, so the
		// back key is handled only by this finish().
		if (keyCode == 4) {
			finish();
		}
		return false;
	}

	
}
