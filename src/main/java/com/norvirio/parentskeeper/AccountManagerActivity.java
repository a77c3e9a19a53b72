/*
 * Shows the logged-in phone number, opens the password, phone-number and unbinding flows, and
 * reports back whether the user must log in again. onResume rereads shared preferences, so changes
 * made on the password and phone screens appear on return. An unbind request records its type in
 * unbindType, and the listener compares it with the stored login type to decide isChang. goBack is
 * the only exit, used by both the back view and the back key, so the caller always receives the
 * isChang extra.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号管理：当前手机号、修改（或设置）密码、更换手机号码、解除微信或QQ绑定。
 * 返回我的页面时带回 isChang：1 为解除了当前登录所用的第三方账号，需要重新登录；0 为不需要。
 */
public class AccountManagerActivity extends Activity {

	/**
	 * Starts at "0" and only ever moves to "1"; once an unbind of the current login type succeeds,
	 * later requests in the same visit cannot reset it.
	 */
	private String isChang = "0";
	/** 正在解绑的账号类型，1 为微信，2 为QQ */
	private String unbindType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manager);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 修改密码或手机号之后回到这里，重新显示
		((TextView) findViewById(R.id.text_phone)).setText("当前手机号：" + FunctionUtil.readSPstr(this, "user_name"));
		((TextView) findViewById(R.id.text_change_password)).setText("1".equals(getPasswordType()) ? "设置密码" : "修改密码");
	}

	/** 第三方账号注册、还没有密码时为 1（设置密码），否则为 0（修改密码） */
	private String getPasswordType() {
		// Any stored value other than "1", including a missing one, yields "0", so
		// ChangePasswordActivity always receives exactly "1" or "0".
		return "1".equals(FunctionUtil.readSPstr(this, "function_parents_savepassword")) ? "1" : "0";
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			goBack();
			break;
		case R.id.layout_xgmm:// 修改密码
			startActivity(new Intent(this, ChangePasswordActivity.class).putExtra("type", getPasswordType()));
			break;
		case R.id.layout_ghsjhm:// 更换手机号码
			startActivity(new Intent(this, ChangePhoneActivity.class));
			break;
		case R.id.layout_jiebang:// 解除微信绑定
			setUnBing("1");
			break;
		case R.id.layout_jiechubangding:// 解除QQ绑定
			setUnBing("2");
			break;
		default:
			break;
		}
	}

	private void setUnBing(String type) {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			// Saved before the request starts because the listener has no other way to know which
			// account type the response is about.
			unbindType = type;
			new IntentManager().setUnBing(this, type, listener);
		}
	}

	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====result========" + result);
			try {
				JSONObject json = new JSONObject(result);
				if ("200".equals(json.getString("returnCode"))) {
					// 解除的正是当前登录所用的账号：回到我的页面后重新登录
					if (unbindType.equals(FunctionUtil.readSPstr(AccountManagerActivity.this, "function_login_type"))) {
						isChang = "1";
					}
				}
				Toast.makeText(AccountManagerActivity.this, json.getString("desc"), Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(AccountManagerActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			Toast.makeText(AccountManagerActivity.this, "解绑失败，请重试", Toast.LENGTH_LONG).show();
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}
	};

	/** 我的页面在 onActivityResult 里读 isChang，所以每次离开都带上它 */
	private void goBack() {
		setResult(RESULT_OK, new Intent().putExtra("isChang", isChang));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
