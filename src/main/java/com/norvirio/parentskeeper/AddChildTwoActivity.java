/*
 * Collects a child's nickname, sex and grade and posts them, together with the scanned device
 * info, to bind the device. The "result" extra is split on "_" into the device mac and the phone
 * type. A hidden wheel picker supplies the grade: it appears when the grade field is clicked and
 * copies its choice back when the user finishes. Submitting validates the inputs, shows a loading
 * dialog and posts asynchronously. On success the reply is parsed, two shared-preference flags are
 * set, the previous add-child screen is closed and this one finishes.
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
import android.widget.RelativeLayout;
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

/**
 * 填写孩子信息并绑定设备
 */
public class AddChildTwoActivity extends BaseActivity implements
		HttpOperatInterface {

	private EditText edit_name;
	private TextView text_ewm;
	private TextView resultTextView;
	private TextView edit_class;

	private CheckBox item_cb_nv;
	private CheckBox item_cb_nan;

	private RelativeLayout rootview;
	private RelativeLayout.LayoutParams layoutParams;
	private ArrayList<String> list;
	/**
	 * Index into list of the wheel's selected grade; it starts at 2 to match setPosition(2), so
	 * confirming without scrolling picks 幼儿园大班.
	 */
	private int item_class = 2;

	private String user_name = "";
	private String child_mac = "";
	private String phone_device_type = "";
	private String user_name_hou = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addchlid_two);

		initView();
		initWheelView();

	}

	private void initWheelView() {

		// The picker is centered in rootview and stays hidden until the grade field is clicked.
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootview = (RelativeLayout) findViewById(R.id.rootview);
		rootview.setVisibility(View.GONE);

		// 显示列表
		LoopView loopView = new LoopView(this);
		// Order matters: getGrade maps each entry's text to its position plus one, e.g. 三年级 at
		// index 5 becomes "6".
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

		// 设置不循环
		loopView.setNotLoop();
		// 滚动监听
		loopView.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				// Only updates the index; edit_class is written when text_finish is clicked, so
				// cancelling keeps the previous grade text.
				item_class = item;

			}
		});
		// 设置原始数据
		loopView.setArrayList(list);
		// 设置初始位置
		loopView.setPosition(2);
		// 设置字体大小
		loopView.setTextSize(20);

		rootview.addView(loopView, layoutParams);
	}

	/**
	 * 初始化
	 */
	private void initView() {

		String result = getIntent().getStringExtra("result");
		// The extra must be present and contain an underscore, otherwise split or result_str[1]
		// throws; for "A_B", child_mac is "A" and phone_device_type is "B".
		String[] result_str = result.split("_");
		child_mac = result_str[0];
		phone_device_type = result_str[1];

		user_name = FunctionUtil.readSPstr(AddChildTwoActivity.this,
				"user_name");
		FunctionUtil.readSPstr(AddChildTwoActivity.this,
				"user_password");

		edit_name = (EditText) findViewById(R.id.edit_name);
		text_ewm = (TextView) findViewById(R.id.text_ewm);
		edit_class = (TextView) findViewById(R.id.edit_class);
		text_ewm.setVisibility(View.GONE);

		item_cb_nv = (CheckBox) findViewById(R.id.item_cb_nv);
		item_cb_nan = (CheckBox) findViewById(R.id.item_cb_nan);

		// Sex defaults to male; the two listeners uncheck the other box when one is checked, but
		// unchecking a box does not check the other, so both can end up unchecked.
		item_cb_nan.setChecked(true);

		item_cb_nv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {

					item_cb_nan.setChecked(false);

				}

			}

		});

		item_cb_nan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {

					item_cb_nv.setChecked(false);

				}

			}

		});

	}

	private void setkeybody() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard so it does not cover the grade picker shown next.
		imm.hideSoftInputFromWindow(edit_name.getWindowToken(), 0); // 隐藏键盘

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:

			finish();

			break;
		case R.id.edit_class:

			setkeybody();

			rootview.setVisibility(View.VISIBLE);

			break;
		case R.id.btn_add_qrcode:

			isChange();

			break;

		case R.id.text_finish:

			rootview.setVisibility(View.GONE);
			// Commits the wheel's current index into the grade field; that text is later validated
			// by isChange and converted by getGrade.
			edit_class.setText(list.get(item_class));

			break;

		case R.id.text_cencle:

			rootview.setVisibility(View.GONE);

			break;
		default:
			break;
		}
	}

	/**
	 * 校验昵称和年级后绑定
	 */
	@SuppressLint("NewApi")
	private void isChange() {
		String name = edit_name.getText().toString().trim();

		if (name.isEmpty()) {
			Toast.makeText(AddChildTwoActivity.this, "昵称输入框不能为空！",
					Toast.LENGTH_LONG).show();
		} else {
			String edit_classs = edit_class.getText().toString().trim();
			// Both the placeholder text and empty text count as no grade chosen.
			if ("请选择孩子年级".equals(edit_classs) || "".equals(edit_classs)) {

				Toast.makeText(AddChildTwoActivity.this, "请选择年级！",
						Toast.LENGTH_LONG).show();

			} else {
				setBinding(name);
			}

		}

	}

	/**
	 * 获取孩子年级
	 */
	private String getGrade() {
		String grade = edit_class.getText().toString().trim();
		if ("幼儿园小班".equals(grade)) {
			return "1";
		} else if ("幼儿园中班".equals(grade)) {
			return "2";
		} else if ("幼儿园大班".equals(grade)) {
			return "3";
		} else if ("一年级".equals(grade)) {
			return "4";
		} else if ("二年级".equals(grade)) {
			return "5";
		} else if ("三年级".equals(grade)) {
			return "6";
		} else if ("四年级".equals(grade)) {
			return "7";
		} else if ("五年级".equals(grade)) {
			return "8";
		} else if ("六年级".equals(grade)) {
			return "9";
		} else if ("七年级".equals(grade)) {
			return "10";
		} else if ("八年级".equals(grade)) {
			return "11";
		} else if ("九年级".equals(grade)) {
			return "12";
		} else {
			// Any text not in the picker list falls back to "1", the same code as 幼儿园小班.
			return "1";
		}
	}

	/**
	 * 绑定
	 */
	private void setBinding(String childname) {
		ShowLoadingDialog.showRoundProcessDialog(AddChildTwoActivity.this,
				R.layout.loading_process_dialog_anim05, true, true);

		// The sex code is "0" only when the female box is checked; otherwise it is "1", including
		// when neither box is checked.
		String sex_num = "1";
		if (item_cb_nv.isChecked()) {
			sex_num = "0";
		}
		YFHttpRequest request = initRequestTransit("business/child/save",
				false);

		request.addPostValue("phone", user_name);
		request.addPostValue("childname", childname);
		request.addPostValue("grade", getGrade());
		request.addPostValue("childsex", sex_num);
		request.addPostValue("phone_type", phone_device_type);
		// Phone type "0" sends an empty phone_mac, and every other type sends the scanned mac; the
		// mac is always sent as token as well.
		if ("0".equals(phone_device_type)) {
			request.addPostValue("phone_mac", "");
		} else {
			request.addPostValue("phone_mac", child_mac);
		}
		request.addPostValue("token", child_mac);

		// The reply arrives in requestDidSuccess or requestDidFailed, and each of them dismisses
		// the loading dialog shown above.
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		paresLogStr(result);
	}

	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
	}

	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		Toast.makeText(AddChildTwoActivity.this, "绑定失败，请重试！",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * 解析请求返回数据
	 * 
	 * @param result
	 */
	private void paresLogStr(String result) {
		// The reply must contain all three key names as text before it is parsed, otherwise a
		// no-data toast is shown; a JSONException is only logged, with no toast.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				String returnCode = json.getString("returnCode");
				if ("200".equals(returnCode)) {

					// Both flags are written as "1" into shared preferences for other screens to
					// read.
					FunctionUtil.writeSPstr(AddChildTwoActivity.this,
							"child_contetx", "1");
					FunctionUtil.writeSPstr(AddChildTwoActivity.this,
							"child_contetx_del_add", "1");

					// Closes the first add-child step through its static reference, so finishing
					// here returns past both screens.
					if (AddChildOneActivity.add_one_activity != null) {
						AddChildOneActivity.add_one_activity.finish();
					}

					Toast.makeText(
							AddChildTwoActivity.this,
							"你的孩子" + edit_name.getText().toString().trim()
									+ "的设备绑定成功", Toast.LENGTH_LONG).show();

					finish();
				} else {
					Toast.makeText(AddChildTwoActivity.this, desc,
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(AddChildTwoActivity.this, "暂无数据!", Toast.LENGTH_LONG)
					.show();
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
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes this screen and consumes the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
