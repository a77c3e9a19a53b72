/*
 * Changes the signed-in parent's phone number in two server round trips. Tapping the code button
 * checks the new number's length and starts a sixty-second countdown that disables the button. It
 * also posts a request whose reply stores a verification code in validate. Submitting validates
 * the phone, password and entered code locally against validate, then posts the current phone from
 * preferences, the hashed password, the new phone and the code. requestDidSuccess routes each
 * reply by its method string; a 200 result from the update saves the new phone and password to
 * preferences and closes the screen.
 */
package com.norvirio.parentskeeper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.base.HttpOperatInterface;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号码界面
 */
public class ChangePhoneActivity  extends BaseActivity implements HttpOperatInterface{
	/**
	 * Countdown that locks the code button; it is created once in onCreate and cancelled in
	 * onDestroy.
	 */
	private  TimeCount time;
	private CheckBox checkBox_password;
	private EditText edit_phone,edit_password,edit_auth_code;
	private TextView btn_get_auth_code;
	/**
	 * Code returned by the server for the last code request. It stays empty until a 200 reply
	 * arrives, and isChange submits only when the typed code equals it.
	 */
	private String validate = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		// Sixty seconds in one-second steps, so onTick fires about once a second with the time
		// remaining.
		time = new TimeCount(60000, 1000);//构造CountDownTimer对象  
		
		initView();
	}

	private void initView(){
		checkBox_password = (CheckBox)findViewById(R.id.checkBox_password);
		edit_phone = (EditText)findViewById(R.id.edit_phone);
		edit_password = (EditText)findViewById(R.id.edit_password);
		edit_auth_code = (EditText)findViewById(R.id.edit_auth_code);
		btn_get_auth_code = (TextView)findViewById(R.id.btn_get_auth_code);
		
	    /*隐藏密码*/
  		edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
  		checkBox_password.setChecked(false);
		
  		// Checked shows the password as plain text and unchecked masks it again; setting the same
  		// state does not fire the listener again.
  		checkBox_password.setOnCheckedChangeListener(new OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
            	checkBox_password.setChecked(isChecked);
            	/* 如果选中，显示密码 */        
                if(isChecked){                
                	edit_password.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                }else{                
                	edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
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
			System.out.println("-----注册------");
			if(NetworkCheck.isConnect(this)){
				isChange();
			}else{
				Toast.makeText(this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_get_auth_code:
			System.out.println("-----获取验证码------");
			// Clearing the stored code first means a code from an earlier request cannot pass
			// isChange while a new one is pending, or if the new request fails.
			validate = "";
			if(NetworkCheck.isConnect(this)){
				isAuthCodeChange();
			}else{
				Toast.makeText(this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Asks the server to send a code to the typed number; it is called only from isAuthCodeChange,
	 * after the 11-character check.
	 */
	private void getAuthCode(){
		ShowLoadingDialog.showRoundProcessDialog(this,R.layout.loading_process_dialog_anim05,true,true);
		String edit_phone_text = edit_phone.getText().toString().trim();
		
		YFHttpRequest request = initRequestTransit("business/msg/msgvalidate", false);
		request.addPostValue("phone", edit_phone_text);
		request.addPostValue("type", "1");
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	
	/**
	 * Sends the change after isChange has passed. The current account is the phone saved under
	 * "user_name", and the password goes as the MD5 of its trimmed text plus a fixed suffix.
	 */
	private void setChangePhoneHttp(){
		ShowLoadingDialog.showRoundProcessDialog(this,R.layout.loading_process_dialog_anim05,true,true);
		String edit_phone_text = edit_phone.getText().toString().trim();
		String edit_pad_text = edit_password.getText().toString().trim();
		String edit_val_text = edit_auth_code.getText().toString().trim();
		
		YFHttpRequest request = initRequestTransit("business/parents/updatephone", false);
		request.addPostValue("phone", FunctionUtil.readSPstr(this, "user_name"));
		request.addPostValue("pwd", FunctionUtil.MD5(edit_pad_text + "PASSWORD_SALT_PLACEHOLDER"));
		request.addPostValue("newphone", edit_phone_text);
		request.addPostValue("newphonevalidate", edit_val_text);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========"+method);
		
		// Routes the reply by comparing method, ignoring case, with the two endpoint paths; a
		// reply for any other method is ignored once the dialog has closed.
		if("business/msg/msgvalidate".equalsIgnoreCase(method)){
			analyticalValidate(result);
		}else if("business/parents/updatephone".equalsIgnoreCase(method)){
			analyticalUpdatephone(result);
		}
	}

	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFinished====method========"+method);
		System.out.println("====requestDidFinished====result========"+result);
	}

	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		// A failed request of either kind shows the same retry toast, and the countdown keeps
		// running if the failed request was the code request.
		Toast.makeText(this, "修改失败，请重试", Toast.LENGTH_LONG).show();
		System.out.println("====requestDidFailed====method========"+method);
		System.out.println("====requestDidFailed====result========"+result);
	}
	
	private void paresValStr(String result){
		if(result.contains("returnCode") && result.contains("data") && result.contains("desc")){
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if("200".equals(json.getString("returnCode"))){
					String edit_phone_text = edit_phone.getText().toString().trim();
					System.out.println("======edit_phone_text====>"+edit_phone_text);
					FunctionUtil.writeSPstr(this, "user_name", edit_phone_text);
					finish();
				}
				Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(this, "暂无数据!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * On returnCode 200 it keeps data.validate and returns without a toast. Otherwise it shows
	 * desc, or a generic fallback when desc is empty or parsing threw before desc was read.
	 */
	private void analyticalValidate(String result){
		JSONObject json;
		String error = "";
		try {
			json = new JSONObject(result);
			// getInt also accepts a numeric string, so both "200" and 200 count as success.
			int code = json.getInt("returnCode");
			if(code == 200){
				JSONObject validateObject = json.getJSONObject("data");
				validate = validateObject.getString("validate");
				return;
			}
			error = json.getString("desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(error == null || error.length() == 0){
			error = "操作异常";
		}
		Toast.makeText(this, error, Toast.LENGTH_LONG).show();
	}
	/**
	 * Reads desc before checking the code, so the same message can be shown for success and
	 * failure alike.
	 */
	private void analyticalUpdatephone(String result){
		JSONObject json;
		String desc = "";
		try {
			json = new JSONObject(result);
			int code = json.getInt("returnCode");
			desc = json.getString("desc");
			if(code == 200){
				String edit_phone_text = edit_phone.getText().toString().trim();
				String edit_pad_text = edit_password.getText().toString().trim();
				// On success the new phone replaces "user_name" and the typed password is saved
				// under "user_password"; the screen then closes, and the desc toast still follows.
				FunctionUtil.writeSPstr(this, "user_name", edit_phone_text);
				FunctionUtil.writeSPstr(this, "user_password", edit_pad_text);
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// For example, a reply that is not valid JSON throws before desc is set, so desc stays
		// empty and the fallback text is shown.
		if(desc == null || desc.length() == 0){
			desc = "操作异常";
		}
		Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
	}
	
	private void paresRegStr(String result){
		if(result.contains("returnCode") && result.contains("data") && result.contains("desc")){
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if("200".equals(json.getString("returnCode"))){
					String edit_phone_text = edit_phone.getText().toString().trim();
					String edit_pad_text = edit_password.getText().toString().trim();
					FunctionUtil.writeSPstr(this, "user_name", edit_phone_text);
					FunctionUtil.writeSPstr(this, "user_password", edit_pad_text);
					finish();
				}
				Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(this, "暂无数据!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The checks stop at the first failure, in this order: phone empty, phone not 11 characters,
	 * password empty, password under six characters, code empty, code not equal to validate.
	 */
	@SuppressLint("NewApi")
	private void isChange() {
		String phone = edit_phone.getText().toString()
				.trim();
		if (phone.isEmpty()) {
			showToast(R.string.input_phone_account);
			return;
		}
		
		// Only length is checked: a ten-character entry is rejected, while any eleven characters
		// pass, digits or not.
		if(phone.length() != 11){
			showToast(R.string.input_phone_wrong);
			return;
		}
		
		String password = edit_password.getText().toString().trim();
		if (password.isEmpty()) {
			showToast(R.string.input_passwork_account);
			return;
		}
		
		if(password.length() < 6){
			showToast(R.string.input_passwork_wrong);
			return;
		}
		
		String text_auth_code = edit_auth_code.getText()
				.toString().trim();
		
		if (text_auth_code.isEmpty()) {
			showToast(R.string.input_auth_code_empty);
			return;
		}
		
		// The comparison is local; while validate is still empty after a new code request, no
		// non-empty entry can match.
		if(!text_auth_code.equals(validate)){
			showToast(R.string.input_auth_code_wrong);
			return;
		}
		
		setChangePhoneHttp();
	}
	
	/**
	 * Uses the same phone checks as isChange. When they pass, the countdown starts before the
	 * request is sent, so the button locks even if the request later fails.
	 */
	@SuppressLint("NewApi")
	private void isAuthCodeChange() {
		String phone = edit_phone.getText().toString()
				.trim();
		if (phone.isEmpty()) {
			showToast(R.string.input_phone_account);
		}else if(phone.length() != 11){
			showToast(R.string.input_phone_wrong);
		}else{
			time.start();
			getAuthCode();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly; the method returns false for every key, so no key
		// event is marked as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} 
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its callbacks do not touch the button after the activity is
		// destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	
	/*定义一个倒计时的内部类*/
	  class TimeCount extends CountDownTimer {        
	      public TimeCount(long millisInFuture, long countDownInterval) {            
	    	  super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔        
	      }        
	      /**
	       * Once the full minute has passed, this restores the button label and makes the button
	       * clickable again.
	       */
	      @Override        
	      public void onFinish() {//计时完毕时触发            
	    	  btn_get_auth_code.setText("获取验证码");            
	    	  btn_get_auth_code.setClickable(true);        
	      }        
	      /**
	       * Integer division shows whole seconds; for example, 59400 ms left displays as 59s,
	       * padded with spaces on both sides.
	       */
	      @Override        
	      public void onTick(long millisUntilFinished){//计时过程显示            
	    	  btn_get_auth_code.setClickable(false);            
	    	  btn_get_auth_code.setText("   "+millisUntilFinished /1000+"s   ");        
	      }
	}
}
