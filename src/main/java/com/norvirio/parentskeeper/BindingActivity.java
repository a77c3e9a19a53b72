/*
 * Switches a local binding flag, stored under "mainpage_binding" through FunctionUtil, between "1"
 * and "0", and shows labels to match. initView picks "unbind" or "bind" wording from the stored
 * value, and a tap on text_binding flips it, shows a toast and closes the screen with an
 * animation, without any network call. The request methods and paresLogStr handle replies from the
 * feedback endpoint that setBinding posts to.
 */
package com.norvirio.parentskeeper;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.util.AnimationUtil;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingActivity extends BaseActivity{
	private TextView text_title;
	private TextView text_binding;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding);
		initView();
	}
	/**
	 * Reads the flag once on creation, so the labels reflect the value stored at that moment.
	 */
	private void initView() {
		text_title = (TextView)findViewById(R.id.text_title);
		text_binding = (TextView)findViewById(R.id.text_binding);
		if("1".equals(FunctionUtil.readSPstr(this,"mainpage_binding"))){
			text_title.setText("解除熊宝路由器");
			text_binding.setText("解除绑定熊宝路由器");
		}else{
			text_title.setText("绑定路由器");
			text_binding.setText("绑定熊宝路由器");
		}
	}
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			AnimationUtil.animationCSXL(this);
			break;
		// Writes the opposite value, toasts the result and closes the screen; the next screen that
		// reads the flag sees the new state.
		case R.id.text_binding:
			if("1".equals(FunctionUtil.readSPstr(this,"mainpage_binding"))){
				FunctionUtil.writeSPstr(this, "mainpage_binding", "0");
				Toast.makeText(this, "解绑成功", 0).show();
			}else{
				FunctionUtil.writeSPstr(this, "mainpage_binding", "1");
				Toast.makeText(this, "绑定成功", 0).show();
			}
			finish();
			AnimationUtil.animationCSXL(this);
			break;
		}
	}
	/**
	 * Posts to the feedback endpoint with no fields; the dialog shown here is dismissed in the
	 * request callbacks.
	 */
	private void setBinding() {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit(
				"business/feedback/insertbeedback", false);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========" + method);
		System.out.println("====requestDidSuccess====result========" + result);
		paresLogStr(result);

	}

	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out
				.println("====requestDidFinished====method========" + method);
		System.out.println("====requestDidFinished====result========" + result);
	}

	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		Toast.makeText(this, "反馈意见失败，请检测网络，请重试", 1).show();
		System.out.println("====requestDidFailed====method========" + method);
		System.out.println("====requestDidFailed====result========" + result);
	}
	
	/**
	 * Requires all three keys as substrings before parsing. On returnCode "200" the screen
	 * finishes, and desc is toasted whatever the code; a reply missing any key gets the failure
	 * toast.
	 */
	private void paresLogStr(String result) {
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				String desc = json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					finish();
				}
				
				Toast.makeText(this, desc, 1).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "反馈意见失败，请检测网络，请重试", 1).show();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * The back key closes the screen with the same exit animation as the back button, and false is
	 * returned for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimationUtil.animationCSXL(this);
		}
		return false;
	}
	
}
