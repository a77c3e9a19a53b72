/*
 * Either changes the parent's account password or sets a child's boot or screen-lock password,
 * depending on the "type" intent extra. A "type" of "0" shows the current/new/confirm form, and
 * isChange sends it through setChangePasswordHttp. Any other value shows a two-field form that
 * setSetPasswordHttp sends, choosing between boot and screen-lock by the "passwordType" extra.
 * Each checkbox switches its field between masked and plain text. requestDidSuccess passes the
 * reply to paresRegStr, which stores the child password in shared preferences and closes the
 * screen when returnCode is 200.
 */
package com.norvirio.parentskeeper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

// 修改开机密码界面/修改锁屏密码界面
public class ChangeOpenPasswordActivity extends BaseActivity implements
		HttpOperatInterface {
	/**
	 * One checkbox per password field; checking it shows that field's text.
	 */
	private CheckBox checkBox_password_now, checkBox_password_new,
			checkBox_password_new_again, checkBox_set_password_new,
			checkBox_set_password_new_again;
	/**
	 * The first three fields belong to layout_password (type "0"), and the two set_ fields belong
	 * to layout_set_password.
	 */
	private EditText edit_password_now, edit_password_new,
			edit_password_new_again, edit_set_password_new,
			edit_set_password_new_again;
	/**
	 * Replaced from the intent in initView; only "1" makes isChange validate the two set_ fields.
	 */
	private String type = "0";
	// 开机密码传入0，锁屏密码传入1
	private String passwordType = "1";
	private String child_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_open_password);
		initView();
	}

	/**
	 * Extras are read before any view setup, since the title and visible form depend on type.
	 */
	private void initView() {
		passwordType = getIntent().getStringExtra("passwordType");
		child_id = getIntent().getStringExtra("child_id");

		type = getIntent().getStringExtra("type");
		if ("0".equals(type)) {
			((TextView) findViewById(R.id.text_top)).setText("设置密码");
			findViewById(R.id.layout_password).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_set_password).setVisibility(View.GONE);

		} else {
			((TextView) findViewById(R.id.text_top)).setText("修改密码");
			findViewById(R.id.layout_password).setVisibility(View.GONE);
			findViewById(R.id.layout_set_password).setVisibility(View.VISIBLE);

		}
		checkBox_password_now = (CheckBox) findViewById(R.id.checkBox_password_now);
		edit_password_now = (EditText) findViewById(R.id.edit_password_now);

		checkBox_password_new = (CheckBox) findViewById(R.id.checkBox_password_new);
		edit_password_new = (EditText) findViewById(R.id.edit_password_new);

		checkBox_password_new_again = (CheckBox) findViewById(R.id.checkBox_password_new_again);
		edit_password_new_again = (EditText) findViewById(R.id.edit_password_new_again);

		checkBox_set_password_new = (CheckBox) findViewById(R.id.checkBox_set_password_new);
		edit_set_password_new = (EditText) findViewById(R.id.edit_set_password_new);
		checkBox_set_password_new_again = (CheckBox) findViewById(R.id.checkBox_set_password_new_again);
		edit_set_password_new_again = (EditText) findViewById(R.id.edit_set_password_new_again);

		// 将输入框的内容显示为密文
		edit_password_new.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edit_set_password_new.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		edit_password_now.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edit_password_new_again.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edit_set_password_new_again.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// 为选择框注册监听器

		checkBox_password_now.setChecked(false);
		// The checkboxes are cleared before their listeners are attached, so no input-type change
		// fires here.
		checkBox_password_new.setChecked(false);
		checkBox_password_new_again.setChecked(false);
		checkBox_set_password_new.setChecked(false);
		checkBox_set_password_new_again.setChecked(false);

		// Each listener uses the same pattern: checked switches the field to VISIBLE_PASSWORD,
		// unchecked back to PASSWORD. Calling setChecked with the current state does not notify
		// again, so there is no recursion.
		checkBox_password_now
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						checkBox_password_now.setChecked(arg1);
						if (arg1) {
							edit_password_now.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							edit_password_now.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});

		checkBox_password_new
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						checkBox_password_new.setChecked(arg1);
						if (arg1) {
							edit_password_new.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							edit_password_new.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});

		checkBox_password_new_again
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						checkBox_password_new_again.setChecked(arg1);
						if (arg1) {
							edit_password_new_again
									.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							edit_password_new_again
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});

		checkBox_set_password_new
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						checkBox_set_password_new.setChecked(arg1);
						if (arg1) {
							edit_set_password_new
									.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							edit_set_password_new
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}

					}
				});

		checkBox_set_password_new_again
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						checkBox_set_password_new_again.setChecked(arg1);
						if (arg1) {
							edit_set_password_new_again
									.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							edit_set_password_new_again
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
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
			// 友盟统计
			FunctionUtil
					.UmengonEvent(this, "modify_password_submit_click");
			// The network is checked before any validation; when offline, only the toast appears.
			if (NetworkCheck.isConnect(ChangeOpenPasswordActivity.this)) {
				isChange();
			} else {
				Toast.makeText(ChangeOpenPasswordActivity.this, "网络不通，请检查网络再试",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the current and new passwords with the same treatment: the constant string is
	 * appended, then FunctionUtil.MD5 is applied.
	 */
	private void setChangePasswordHttp() {
		ShowLoadingDialog.showRoundProcessDialog(
				ChangeOpenPasswordActivity.this,
				R.layout.loading_process_dialog_anim05, true, true);
		String text_password_now = edit_password_now.getText().toString()
				.trim();
		String text_password_new = edit_password_new.getText().toString()
				.trim();
		edit_password_new_again.getText().toString().trim();
		YFHttpRequest request = initRequestTransit("business/parents/updatepwd",
				false);
		
		request.addPostValue(
				"pwd",
				FunctionUtil.MD5(text_password_now
						+ "PASSWORD_SALT_PLACEHOLDER"));

		// The account is identified by the "user_name" value stored in shared preferences.
		request.addPostValue("phone",
				FunctionUtil.readSPstr(ChangeOpenPasswordActivity.this, "user_name"));

		request.addPostValue(
				"newpwd",
				FunctionUtil.MD5(text_password_new
						+ "PASSWORD_SALT_PLACEHOLDER"));
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	// 设置开机密码或锁屏密码
	private void setSetPasswordHttp() {
		ShowLoadingDialog.showRoundProcessDialog(
				ChangeOpenPasswordActivity.this,
				R.layout.loading_process_dialog_anim05, true, true);

		// A passwordType of "0" selects the boot-password field name and endpoint; any other value
		// selects the screen-lock pair.
		String typePass = "";
		String REQ = "";
		if ("0".equals(passwordType)) {
			typePass = "valimsgnum";
			REQ = "business/child/updatevalimsgnumpwd";
		} else {
			typePass = "screenpwd";
			REQ = "business/child/updatescreenpwd";
		}
		String text_set_password_new = edit_set_password_new.getText()
				.toString().trim();
		YFHttpRequest request = initRequestTransit(
				REQ,false);
		// Unlike the account change, the trimmed text is sent as entered, without hashing.
		request.addPostValue(typePass, text_set_password_new);
		// The parent is identified by the "user_id" value stored in shared preferences.
		request.addPostValue("parents_id",
				FunctionUtil.readSPstr(ChangeOpenPasswordActivity.this, "user_id"));
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();

	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========" + method);
		System.out.println("====requestDidSuccess====result========" + result);
		// Only a successful request reaches paresRegStr; a failure just shows a retry toast.
		paresRegStr(method, result);
	}

	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFinished====method========" + method);
		System.out.println("====requestDidFinished====result========" + result);
	}

	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		Toast.makeText(ChangeOpenPasswordActivity.this, "修改失败，请重试",
				Toast.LENGTH_LONG).show();
		System.out.println("====requestDidFailed====method========" + method);
		System.out.println("====requestDidFailed====result========" + result);
	}

	private void paresRegStr(String method, String result) {
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {

			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");

				// For example, with type "1" and passwordType "1", a 200 reply stores the new
				// value under "chile_open_screenlock". With type "0", no child password is
				// written.
				if ("200".equals(json.getString("returnCode"))) {

					String text_set_password_new = edit_set_password_new
							.getText().toString().trim();
					// 成功后更新到本地sp中
					if ("0".equals(type)) {
						// 修改家长密码时不更新孩子的密码
					} else if ("0".equals(passwordType)) {
						FunctionUtil
								.writeSPstr(ChangeOpenPasswordActivity.this,
										"chile_open_password",
										text_set_password_new);
					} else {
						FunctionUtil.writeSPstr(
								ChangeOpenPasswordActivity.this,
								"chile_open_screenlock",
								text_set_password_new);
					}
					// Written after every 200 reply in either mode, including the account-password
					// change.
					FunctionUtil.writeSPstr(ChangeOpenPasswordActivity.this,
							"child_contetx", "1");
					finish();
				}

				// The server's desc is shown for every parsed reply, including success after
				// finish().
				Toast.makeText(ChangeOpenPasswordActivity.this, desc,
						Toast.LENGTH_LONG).show();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// A reply that lacks any of the three keys is treated as having no data.
			Toast.makeText(ChangeOpenPasswordActivity.this, "暂无数据!",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Validates the visible form and then dispatches by type. For type "1", the current and new
	 * values both take the set_ field and the confirmation takes set_again. So "1234"/"1234"
	 * passes to setSetPasswordHttp, while "1234"/"1243" shows the mismatch message.
	 */
	@SuppressLint("NewApi")
	private void isChange() {
		String text_password_now = edit_password_now.getText().toString()
				.trim();
		String text_password_new = edit_password_new.getText().toString()
				.trim();
		String text_password_new_again = edit_password_new_again.getText()
				.toString().trim();
		String text_set_password_new = edit_set_password_new.getText()
				.toString().trim();
		String text_set_password_new_again = edit_set_password_new_again
				.getText().toString().trim();
		if ("1".equals(type)) {
			text_password_now = text_set_password_new;
			text_password_new = text_set_password_new;
			text_password_new_again = text_set_password_new_again;
		}
		// The order of checks is emptiness, then a length of exactly 4 for all three values, then
		// equality of the new and confirmation values. For example, "12345" fails at the length
		// step.
		if (text_password_now.isEmpty() || text_password_new.isEmpty()
				|| text_password_new_again.isEmpty()) {
			showToast(R.string.input_passwork_account);
		} else if (text_password_now.length() != 4
				|| text_password_new.length() != 4
				|| text_password_new_again.length() != 4) {
			showToast("密码长度不是4个");
		} else if (!text_password_new.equals(text_password_new_again)) {
			showToast(R.string.input_passwork_nosame);
		} else {
			// 修改密码
			if ("0".equals(type)) {
				setChangePasswordHttp();
			} else {
				setSetPasswordHttp();
			}

		}

	}

	@Override
	protected void onResume() {
		// The analytics resume and pause calls use the same page name so they pair up.
		super.onResume();
		// 友盟统计
		FunctionUtil.UmengonResume(ChangeOpenPasswordActivity.this,
				"ChangePasswordActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		FunctionUtil.UmengonPause(ChangeOpenPasswordActivity.this,
				"ChangePasswordActivity");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;

		default:
			break;
		}

		// After finishing on Back, the key is reported as unhandled.
		return false;
	}

}
