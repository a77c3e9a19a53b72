/*
 * Collects a child's nickname, grade and sex after a device QR code has been scanned, then posts
 * them to "business/child/save". The "result" extra has the form <mac>_<device type>; initView
 * splits it and finishes at once when no underscore is present. The grade is picked on a LoopView
 * wheel held in the hidden rootview: tapping edit_class shows it, text_finish copies the selected
 * list entry into edit_class, and getGrade later turns that text into a numeric code. Server
 * replies arrive through the HttpOperatInterface callbacks, each of which closes the loading
 * dialog. A returnCode of "200" stores flags, closes the add-child entry screen and finishes this
 * one.
 */
package com.norvirio.parentskeeper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.base.HttpOperatInterface;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;
import com.norvirio.parentskeeper.wheelview.view.LoopListener;
import com.norvirio.parentskeeper.wheelview.view.LoopView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddChildNewActivity extends BaseActivity implements HttpOperatInterface {
	private CheckBox item_cb_nan;
	private CheckBox item_cb_nv;
	private ImageView class_boy;
	private ImageView class_girl;
	private EditText edit_name;
	private TextView edit_class;
	private TextView text_ewm;
	private LayoutParams layoutParams;
	private TextView resultTextView;
	/**
	 * Index into list. It starts at 3 to match loopView.setPosition(3) and the "一年级" that
	 * edit_class starts out showing.
	 */
	private int item_class = 3;
	private ArrayList<String> list;
	private String user_name = "";
	private String child_mac = "";
	private String phone_device_type = "";
	private String user_name_hou = "";
	/**
	 * True means boy. Only the class_boy and class_girl image clicks change it, and setBinding
	 * sends it as childsex "1" or "0".
	 */
	private boolean iSsex = true;
	private RelativeLayout rootview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addchlid_new);
		initView();
		initWheelView();
	}

	@SuppressWarnings("deprecation")
	private void initWheelView() {
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootview = (RelativeLayout) findViewById(R.id.rootview);
		// The wheel stays hidden until edit_class is tapped in onClick.
		rootview.setVisibility(RelativeLayout.GONE);
		// 循环滚动控件
		final LoopView loopView = new LoopView(this);

		// Order matters: item_class indexes this list, and getGrade's codes equal the list index
		// plus one.
		list = new ArrayList<String>();
		list.add("幼儿园小班");
		list.add("幼儿园中班");
		list.add("幼儿园大班");
		list.add("一年级");
		list.add("二年级");
		list.add("三年级");
		list.add("四年级");
		list.add("五年级");
		list.add("六年级");
		list.add("七年级");
		list.add("八年级");
		list.add("九年级");

		loopView.setNotLoop();
		loopView.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				// Only the index is kept here; edit_class changes only when text_finish is tapped,
				// so text_cencle leaves the shown grade as it was.
				item_class = item;
			}
		});
		loopView.setArrayList(list);

		loopView.setPosition(3);

		loopView.setTextSize(20);

		rootview.addView(loopView, layoutParams);
	}

	private void initView() {
		String result_str = getIntent().getStringExtra("result");
		// Scanned text without "_" cannot give a mac and a device type, so the screen shows a
		// toast and closes, and return skips the rest of the setup.
		if (!result_str.contains("_")) {
			Toast.makeText(this, "扫描有错，请重新扫描", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		String[] result_str_leight = result_str.split("_");
		// For "AB12_1", child_mac becomes "AB12" and phone_device_type becomes "1"; any further
		// underscore-separated parts are ignored.
		child_mac = result_str_leight[0];
		phone_device_type = result_str_leight[1];
		String phone = FunctionUtil.readSPstr(this, "user_name");
		FunctionUtil.readSPstr(this, "user_password");
		user_name = phone;

		class_boy = (ImageView) findViewById(R.id.class_boy);
		class_girl = (ImageView) findViewById(R.id.class_girl);
		edit_name = (EditText) findViewById(R.id.edit_name);
		text_ewm = (TextView) findViewById(R.id.text_ewm);
		edit_class = (TextView) findViewById(R.id.edit_class);

		text_ewm.setVisibility(View.GONE);

		// 关联的性别
		item_cb_nv = (CheckBox) findViewById(R.id.item_cb_nv);
		item_cb_nan = (CheckBox) findViewById(R.id.item_cb_nan);
		// The boy box starts checked. Each listener below unchecks the other box when its own box
		// becomes checked, but unchecking a box does not recheck the other, so both can end up
		// unchecked.
		item_cb_nan.setChecked(true);

		// Matches item_class 3, so the grade is valid before the wheel is ever used.
		edit_class.setText("一年级");

		item_cb_nv.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					item_cb_nan.setChecked(false);
				}

			}
		});
		item_cb_nan.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					item_cb_nv.setChecked(false);
				}

			}
		});

	}

	private void setkeybody() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard opened for edit_name before the wheel is shown.
		imm.hideSoftInputFromWindow(edit_name.getWindowToken(), 0);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.edit_class:
			setkeybody();
			rootview.setVisibility(RelativeLayout.VISIBLE);
			break;
		case R.id.btn_add_qrcode:
			FunctionUtil.UmengonEvent(this, "bindChild_submit_click");
			isChange();
			break;
		case R.id.text_finish:
			rootview.setVisibility(RelativeLayout.GONE);
			// item_class is the last index from onItemSelect, or 3 if the wheel was never moved.
			edit_class.setText(list.get(item_class));
			break;
		case R.id.text_cencle:
			rootview.setVisibility(RelativeLayout.GONE);
			break;
		case R.id.class_boy:
			// Acts only on an actual change, so repeated taps on the already selected image do
			// nothing.
			if (!iSsex) {
				iSsex = true;
				class_boy.setImageResource(R.drawable.add_child_boy_yes);
				class_girl.setImageResource(R.drawable.add_child_girl_no);
			}
			break;
		case R.id.class_girl:
			if (iSsex) {
				iSsex = false;
				class_boy.setImageResource(R.drawable.add_child_boy_no);
				class_girl.setImageResource(R.drawable.add_child_girl_yes);
			}
			break;
		default:
			break;

		}
	}

	@SuppressLint("NewApi")
	private void isChange() {
		String name = edit_name.getText().toString().trim();
		// The name is trimmed first, so a name made only of spaces is rejected.
		if (name.isEmpty()) {
			Toast.makeText(this, "昵称输入框不能为空！", Toast.LENGTH_LONG).show();
		} else {
			String edit_classs = edit_class.getText().toString().trim();
			// Also rejects the placeholder text, in case edit_class holds "请选择孩子年级" instead of a
			// grade.
			if ("请选择孩子年级".equals(edit_classs) || "".equals(edit_classs)) {
				Toast.makeText(this, "请选择年级！", Toast.LENGTH_LONG).show();
			} else {
				setBinding(name);
			}
		}

	}

	private String getGrade() {
		String grade = edit_class.getText().toString().trim();

		// Each grade maps to its list index plus one: "一年级" (index 3) gives "4" and "九年级" gives
		// "12". Text not in the list falls back to "1", the same code as "幼儿园小班".
		return "幼儿园小班".equals(grade) ? "1" : "幼儿园中班".equals(grade) ? "2" : "幼儿园大班".equals(grade) ? "3"
				: "一年级".equals(grade) ? "4" : "二年级".equals(grade) ? "5" : "三年级".equals(grade) ? "6"
						: "四年级".equals(grade) ? "7" : "五年级".equals(grade) ? "8" : "六年级".equals(grade) ? "9"
								: "七年级".equals(grade) ? "10" : "八年级".equals(grade) ? "11" : "九年级".equals(grade) ? "12"
										: "1";
	}

	private void setBinding(String childname) {
		// Whichever of the three request callbacks runs closes this dialog.
		ShowLoadingDialog.showRoundProcessDialog(this, R.layout.loading_process_dialog_anim05, true, true);// 显示Loding动画
		YFHttpRequest request = initRequestTransit("business/child/save", false);
		request.addPostValue("phone", user_name);
		request.addPostValue("childname", childname);
		request.addPostValue("grade", getGrade());
		if (iSsex) {
			request.addPostValue("childsex", "1");
		} else {
			request.addPostValue("childsex", "0");
		}
		request.addPostValue("phone_type", phone_device_type);
		// Device type "0" sends an empty phone_mac, and every other type sends child_mac;
		// child_mac is always sent as token.
		if ("0".equals(phone_device_type)) {
			request.addPostValue("phone_mac", "");
		} else {
			request.addPostValue("phone_mac", child_mac);
		}
		request.addPostValue("token", child_mac);
		request.addPostValue("clientmark", "");
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();

	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();// 关闭加载动画
		paresLogStr(result);
	}

	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();// 关闭加载动画
	}

	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		System.out.println("====requestDidFailed==绑定返回数据======result===========" + result);
		ShowLoadingDialog.dismissDialog();// 关闭加载动画
		Toast.makeText(this, "绑定失败，请重试！", Toast.LENGTH_LONG).show();
	}

	private void paresLogStr(String result) {
		System.out.println("======绑定返回数据======result===========" + result);
		// These are substring tests only. If a key is still absent, getString throws, and the
		// JSONException is only printed, so no toast appears.
		if (result.contains("returnCode") && result.contains("data") && result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				String returnCode = json.getString("returnCode");
				if ("200".equals(returnCode)) {
					// Both flags are set to "1" before the entry screen held in
					// AddChildActivity.add_one_activity is closed.
					FunctionUtil.writeSPstr(this, "child_contetx", "1");
					FunctionUtil.writeSPstr(this, "child_contetx_del_add", "1");
					if (AddChildActivity.add_one_activity != null) {
						AddChildActivity.add_one_activity.finish();
					}
					Toast.makeText(this, "你的孩子" + edit_name.getText().toString().trim() + "的设备绑定成功", Toast.LENGTH_LONG)
							.show();
					finish();
				} else {
					// Any code other than "200" shows the server's desc text and keeps the form
					// open for another try.
					Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(this, "暂无数据!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this, "AddChildNewActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "AddChildNewActivity");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
