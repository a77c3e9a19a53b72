/*
 * Shows one QR code whose content depends on the "type" extra. A value of "1" encodes
 * Configs.APP_CHILD_DOWNLOAD_URL; any other value, including a missing extra, encodes the stored
 * user name passed through FunctionUtil.jiami with "_2" appended. initView reads the extra and
 * sets the matching title and hint texts, so onCreate must call it before testing type. The
 * activity adds itself to CrashHandler.activitys on create and removes itself on destroy.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.norvirio.parentskeeper.http.Configs;
import com.norvirio.parentskeeper.util.CrashHandler;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MakeQRCodeUtil;
import com.norvirio.parentskeeper.zxing.encoding.EncodingHandler;

public class AddChildDownloadActivity extends Activity {
	private ImageView iv_qr_image_dl;
	private String contentString2 = "";
	/**
	 * Default only: initView overwrites it with the intent extra, which is null when the extra is
	 * absent.
	 */
	private String type = "1";
	private TextView text_miaoshu1;
	private TextView text_miaoshu2;
	private TextView text_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addchlid_dlapp);
		CrashHandler.activitys.add(this);
		initView();
		// "1".equals(...) keeps a null type from throwing and sends it to the else branch, the
		// same as "2".
		if ("1".equals(type)) {
			contentString2 = Configs.APP_CHILD_DOWNLOAD_URL;
		}else {
			String phone = FunctionUtil.readSPstr(this, "user_name");
			// The resulting content has the form <encrypted user name>_2.
			contentString2 = FunctionUtil.jiami(phone) + "_2";
		}
		int imageWh = FunctionUtil.getWindowWidth(this);
		// The square QR side is two thirds of the window width with integer division, so a width
		// of 1080 gives 720.
		Integer imageHg = Integer.valueOf(imageWh * 2 / 3);
		try {
			Bitmap logoBmp = FunctionUtil.setDrawableToBitmap(this,R.drawable.login_zximg_icon);
			Bitmap bitmap = MakeQRCodeUtil.makeQRImage(logoBmp, contentString2,imageHg, imageHg);
			iv_qr_image_dl.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		iv_qr_image_dl = (ImageView) findViewById(R.id.iv_qr_image_dl);
		text_title = (TextView) findViewById(R.id.text_title);
		text_miaoshu1 = (TextView) findViewById(R.id.text_miaoshu1);
		text_miaoshu2 = (TextView) findViewById(R.id.text_miaoshu2);
		type = getIntent().getStringExtra("type");
		if("1".equals(type)){
			text_title.setText("孩子端下载");
			text_miaoshu1.setText("如果孩子手机还没有安装孩子端，");
			text_miaoshu2.setText("请扫下面的二维码下载并安装。");
		}else{
			text_title.setText("家长端的二维码");
			text_miaoshu1.setText("用孩子端扫描下面的二维码");
			text_miaoshu2.setText("关联孩子设备");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

	

	private void getZxing_2() {
		try {
			if (!contentString2.equals("")) {
				Bitmap qrCodeBitmap2 = EncodingHandler.createQRCode(contentString2, 500);
				iv_qr_image_dl.setImageBitmap(qrCodeBitmap2);
			} else {
				Toast.makeText(this, "二维码内容不能为空", Toast.LENGTH_SHORT).show();
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		CrashHandler.activitys.remove(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this,"AddChildDownloadActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this,"AddChildDownloadActivity");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and returns true, so the event is not passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
