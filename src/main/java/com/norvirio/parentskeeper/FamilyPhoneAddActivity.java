/*
 * Collects a name and phone number for one child, sends them to the server as a one-element JSON
 * array, and on success sets a preference flag and closes. Validation runs before the network
 * check, so input errors are reported even when offline. The listener is the only place the screen
 * closes after a save.
 */
package com.norvirio.parentskeeper;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加亲情号码：称呼和手机号码。保存成功后记下 function_anqianqiyu_familyphone，
 * 亲情号码列表回到前台时据此重新加载。
 */
public class FamilyPhoneAddActivity extends BaseActivity {

	private EditText edit_name, edit_phone;
	/**
	 * Replaced in onCreate by the child_id extra, which becomes null when the caller did not pass
	 * one.
	 */
	private String child_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_phone_add);
		child_id = getIntent().getStringExtra("child_id");
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_save:
			addFamilyList();
			break;
		default:
			break;
		}
	}

	// 号码的检查与登录、注册界面相同：不能为空，11位
	private void addFamilyList() {
		String phone_name = edit_name.getText().toString().trim();
		String familyphone = edit_phone.getText().toString().trim();
		// Only the number is checked, and an empty name is sent as an empty string. The length
		// test counts characters, so any 11 characters pass, not only digits.
		if (familyphone.isEmpty()) {
			showToast(R.string.input_phone_account);
			return;
		}
		if (familyphone.length() != 11) {
			showToast(R.string.input_phone_wrong);
			return;
		}
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
			return;
		}
		// The body is JSON array text such as [{"phone_name":"Dad","familyphone":"12345678901"}],
		// with one entry per request.
		JSONArray phones = new JSONArray();
		try {
			JSONObject phone = new JSONObject();
			phone.put("phone_name", phone_name);
			phone.put("familyphone", familyphone);
			phones.put(phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new IntentManager().addFamilyList(this, child_id, phones.toString(), listener);
	}

	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========" + method);
			System.out.println("====requestDidSuccess====result========" + result);
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				// On any other code the screen stays open and only desc is shown, so the user can
				// edit the input and send again.
				if ("200".equals(json.getString("returnCode"))) {
					FunctionUtil.writeSPstr(FamilyPhoneAddActivity.this, "function_anqianqiyu_familyphone", "1");
					finish();
				}
				Toast.makeText(FamilyPhoneAddActivity.this, desc, Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				Toast.makeText(FamilyPhoneAddActivity.this, "添加失败，请重试!", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			Toast.makeText(FamilyPhoneAddActivity.this, "操作失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}
	};
}
