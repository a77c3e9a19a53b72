/*
 * Shows one of two child-side passwords kept in shared preferences and opens the screen that
 * changes it. The "type" extra chooses which one: "0" selects the unlock password, and any other
 * value, or a missing extra, selects the uninstall password. The same choice sets the three labels
 * and the preference key. onResume reads the key again, so a value changed on the next screen
 * appears on return.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.util.FunctionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenPasswordManagerActivity extends Activity{

	/**
	 * Default "1" is replaced in onCreate by the extra, which is null when absent and so selects
	 * the uninstall password.
	 */
	private String passwordType = "1";
    private String password = "";
    private String child_id = "";
    private TextView text_password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_password_manager);
		passwordType = this.getIntent().getStringExtra("type");
		child_id = this.getIntent().getStringExtra("child_id");
		 if ("0".equals(passwordType)) {
	            ((TextView)findViewById(R.id.title)).setText("孩子端解锁密码");
	            ((TextView)findViewById(R.id.text_name)).setText("孩子端解锁密码");
	            ((TextView)findViewById(R.id.text_change_password)).setText("修改孩子端解锁密码");
	            password = FunctionUtil.readSPstr(OpenPasswordManagerActivity.this, "chile_open_password");
	        }else{
	            ((TextView)findViewById(R.id.title)).setText("孩子端卸载密码");
	            ((TextView)findViewById(R.id.text_name)).setText("孩子端卸载密码");
	            ((TextView)findViewById(R.id.text_change_password)).setText("修改孩子端卸载密码");
	            password = FunctionUtil.readSPstr(OpenPasswordManagerActivity.this, "chile_open_screenlock");
	        }
		 ((TextView)findViewById(R.id.text_password)).setText(password);
	}
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.layout_xgmm:
			// Passes type "1" plus the current passwordType and child id to the change screen.
			startActivity(new Intent(this, ChangeOpenPasswordActivity.class).putExtra("type", "1").putExtra("passwordType", passwordType).putExtra("child_id", child_id));
			break;
		}
	}

	/** 
	 * 
	 * @Description: 数据解析 
	 */
	private void pareStrData(String method, String result){
		
		// Shows a fixed success toast on returnCode "200", the server's desc text otherwise, and a
		// load-failure toast when any of the three keys is missing.
		if (result.contains("returnCode") && result.contains("data") && result.contains("desc")) {

			JSONObject json;
			try {
				json = new JSONObject(result);
				String desc = json.getString("desc");
				
				if ("200".equals(json.getString("returnCode"))) {
					Toast.makeText(OpenPasswordManagerActivity.this, "解绑成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(OpenPasswordManagerActivity.this, desc, Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(OpenPasswordManagerActivity.this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Reads the same key that onCreate chose, so an edited password shows on return.
		if ("0".equals(passwordType)) {
            password = FunctionUtil.readSPstr(OpenPasswordManagerActivity.this, "chile_open_password");
        }else{
            password = FunctionUtil.readSPstr(OpenPasswordManagerActivity.this, "chile_open_screenlock");
        }
		((TextView)findViewById(R.id.text_password)).setText(password);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and returns true to mark the key as handled; other keys go to
		// the default handling.
		boolean result = false;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			//截獲back鍵/監聽手機上的back鍵
			//返回手機上次界面
			this.finish();
			result = true;
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}
}
