/*
 * Parent-side screen for linking a child device. It shows a QR code of the parent's encoded user
 * name with the suffix "_2", and it can launch the ZXing CaptureActivity to scan the child's code.
 * A scan result is accepted only when the part after the first underscore is a single digit 0 or
 * 1, and then AddChildNewActivity is opened with it. The static add_one_activity field exposes the
 * live instance to other code.
 */
package com.norvirio.parentskeeper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.CaptureActivity;
import com.google.zxing.WriterException;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.base.HttpOperatInterface;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MakeQRCodeUtil;
import com.norvirio.parentskeeper.util.MyDialog;

/*
 * 家长端页面，加入孩子 二维码
 */
public class AddChildActivity extends BaseActivity implements HttpOperatInterface {
	private ImageView iv_qr_image_dl;
	/**
	 * Request code for the scanner, matched again in onActivityResult.
	 */
	private final static int GET_CODE = 0;
	private String contentString2 = "";
	static final int RESULT_ENABLE = 1;
	DevicePolicyManager mDPM;
	ActivityManager mAM;
	ComponentName mDeviceComponentName;
	/**
	 * Set at the end of onCreate and cleared in onDestroy only if it still points to this
	 * instance, so destroying an older instance never clears a newer one.
	 */
	public static AddChildActivity add_one_activity = null;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addchild);
		System.out.println("======AddChildActivity=======");
		// 设置标示，说明为加入设备
		FunctionUtil.writeSPstr(this, "child_contetx", "1");
		// 获取屏幕宽高
		int imageWh = FunctionUtil.getWindowWidth(this);
		// The QR side is a quarter of the window width. For example, 1080 px gives a 270×270
		// image.
		Integer imageHg = imageWh / 4;
		iv_qr_image_dl = (ImageView) findViewById(R.id.iv_qr_image_dl);

		String phone = FunctionUtil.readSPstr(this, "user_name");

		// 加密
		contentString2 = FunctionUtil.jiami(phone) + "_" + 2;

		// 设置二维码logo
		try {

			Bitmap logoBmp = FunctionUtil.setDrawableToBitmap(this, R.drawable.icon);
			new MakeQRCodeUtil();
			Bitmap bitmap = MakeQRCodeUtil.makeQRImage(logoBmp, contentString2, imageHg, imageHg);
			iv_qr_image_dl.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		add_one_activity = this;
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.image_help:
			MyDialog.showHelpDialog(this, getResources().getString(R.string.help_title), getResources().getString(R.string.help_text_tjhz));
			break;
		case R.id.btn_ewmbd:
			// 友盟统计
			FunctionUtil.UmengonEvent(this, "connectChildDevice_click");
			// 二维码扫描按钮
			Intent intent3d = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent3d, GET_CODE);
			break;

		// 文字——下载小孩app
		case R.id.text_down:
			// 友盟统计
			FunctionUtil.UmengonEvent(this, "downloadChildApp_click");
			Intent intent = new Intent(this, AddChildDownloadActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		}
	}

	@SuppressLint("NewApi") @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is RESULT_OK. Cancelled scans skip straight to super.
		if (resultCode == -1) {
			switch (requestCode) {
			case GET_CODE:
				// Expects the scanner to return a "result" string in the Intent extras.
				String result = data.getExtras().getString("result");// 得到新Activity
				// 关闭后返回的数据
				if (!result.isEmpty()) {
					setPareData(result);

				}

				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 校验扫描结果，有效则进入添加孩子页面
	 */
	private void setPareData(String result) {
		System.out.println("======二维码内容===result============:" + result);
		if (chack_EWM_Result(result)) {
			startActivity(new Intent(this, AddChildNewActivity.class).putExtra("result", result));
		} else {
			Toast.makeText(this, "二维码有误，请重新扫描", 1).show();
		}

	}

	/**
	 * Traces: "x_1" splits into ["x","1"] and passes. "x_2" fails the ≤1 test. "x_12" fails
	 * because the second part has two characters. "x_" splits into only ["x"] because trailing
	 * empty parts are dropped, so it fails. Only the second part is checked, so "x_0_y" passes.
	 */
	private boolean chack_EWM_Result(String result) {
		if (result.contains("_")) {
			String[] result_str_leight = result.split("_");// 分离
			if (result_str_leight.length > 1) {
				String result_2 = result_str_leight[1];
				if (result_2.length() == 1 && Character.isDigit(result_2.charAt(0))) {
					// The part is a single digit here, so valueOf cannot throw.
					if (Integer.valueOf(result_2) <= 1) { // 如果标识大于1，则二维码错误
						return true;
					} else
						return false;
				} else
					return false;
			} else
				return false;
		} else
			return false;

	}

	@Override protected void onResume() {
		super.onResume();
		// Analytics page tracking uses the name AddChildOneActivity, and onPause uses the same
		// name.
		FunctionUtil.UmengonResume(this, "AddChildOneActivity");
	}

	@Override protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "AddChildOneActivity");
	}

	@Override protected void onDestroy() {
		if (add_one_activity == this) {
			add_one_activity = null;
		}
		super.onDestroy();
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns false for every key, including back after finish(), so the event is reported
			// as unhandled.
			finish();
		}
		return false;
	}

}
