/*
 * Entry screen for adding a child. It can scan a child device QR code, or open
 * AddChildDownloadActivity with type "1" for the child app download code or with type "2" for the
 * parent's own code. A scan result comes back through onActivityResult, is checked by
 * chack_EWM_Result, and on success is passed to AddChildNewActivity as the "result" extra. The
 * running instance is published in the static add_one_activity, and onDestroy clears it only if it
 * still points to this object.
 */
package com.norvirio.parentskeeper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.CaptureActivity;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.base.HttpOperatInterface;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyDialog;

public class AddChildOneActivityOld extends BaseActivity implements HttpOperatInterface {
	private static final int GET_CODE = 0;
	DevicePolicyManager mDPM;
	ActivityManager mAM;
	ComponentName mDeviceComponentName;
	static final int RESULT_ENABLE = 1;
	public static AddChildOneActivityOld add_one_activity=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addchild_one_old);
		System.out.println("======AddChildOneActivityOld=======");
		// Sets the "child_contetx" preference to "1" every time the screen is created.
		FunctionUtil.writeSPstr(this,"child_contetx","1");
		add_one_activity=this;
		TextView text_scerweima = (TextView) findViewById(R.id.text_scerweima);
		text_scerweima.setText(Html.fromHtml("<u>点击生成二维码</u>"));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.image_help:
			MyDialog.showHelpDialog(this, getResources().getString(R.string.help_title),getResources().getString(R.string.help_text_tjhz));
			break;
		case R.id.btn_ewmbd:
			FunctionUtil.UmengonEvent(this,"connectChildDevice_click");
			// GET_CODE ties the scanner's reply to the check in onActivityResult.
			startActivityForResult(new Intent(this, CaptureActivity.class), GET_CODE);
			break;
		case R.id.text_down:
			FunctionUtil.UmengonEvent(this,"downloadChildApp_click");
			startActivity(new Intent(this, AddChildDownloadActivity.class).putExtra("type", "1"));
			break;
		case R.id.text_scerweima:
			FunctionUtil.UmengonEvent(this,"downloadchildapp_create_dimension_click");
			startActivity(new Intent(this, AddChildDownloadActivity.class).putExtra("type", "2"));
			System.out.println("点击生成二维码======" + FunctionUtil.setPassword(this));
			break;
		default:
			break;

		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == GET_CODE) {
			String result = data.getExtras().getString("result");
			// Empty scan results are dropped without any message.
			if (!result.isEmpty()) {
				setPareData(result);
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setPareData(String result) {
		System.out.println("======二维码内容===result============:" + result);
		if (chack_EWM_Result(result)) {
			startActivity(new Intent(this, AddChildNewActivity.class).putExtra("result", result));
		} else {
			Toast.makeText(this, "二维码有误，请重新扫描", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Accepts text whose second underscore-separated part is a single digit no greater than 1.
	 * "AB12_1" and "AB12_0" pass, while "AB12_2" and "AB12_10" fail. "AB12_" also fails, because
	 * split drops the empty trailing part and leaves length 1.
	 */
	private boolean chack_EWM_Result(String result) {
		boolean chack_ewm = false;
		if (result.contains("_")) {
			String[] result_str_leight = result.split("_");
			if (result_str_leight.length > 1) {// 说明二维码包含_的特殊字段
				String result_2 = result_str_leight[1];
				if (result_2.length() == 1 && Character.isDigit(result_2.charAt(0))) {
					Integer result_3 = Integer.valueOf(result_2);
					if (result_3 <= 1) {
						chack_ewm = true;
					}
				}
			}
		}
		return chack_ewm;
	}

	@Override
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this,"AddChildOneActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this,"AddChildOneActivity");
	}

	@Override
	protected void onDestroy() {
		// The identity check stops an older instance being destroyed from clearing a newer one.
		if (add_one_activity == this) {
			add_one_activity = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		// Returns false for every key and never calls super; back still finishes the activity.
		return false;
	
	}

}
