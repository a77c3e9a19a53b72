/*
 * Shows two QR codes, both built once in onCreate. The first is a binding link from
 * Configs.BINDING_URL with a random number and the stored phone; the second is the parent app
 * download link from Configs.APP_DOWNLOAD_URL. The "function_add_isopen" preference is "1" while
 * the screen exists. onDestroy writes "0", removes the activity from CrashHandler.activitys and
 * clears the static instance if it still points here.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.norvirio.parentskeeper.http.Configs;
import com.norvirio.parentskeeper.util.CrashHandler;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.zxing.encoding.EncodingHandler;

import java.util.Random;

public class AddChildStateActivity extends Activity {
	private ImageView qrImgImageView;
	private ImageView image_download;

	private TextView text_02;
	private TextView text_01;
	public static AddChildStateActivity instance=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addchlid_state);
		CrashHandler.activitys.add(this);
		FunctionUtil.writeSPstr(this,"function_add_isopen","1");
		instance=this;
		initView();
		getZxing();
		getZxing_2();
	}

	
	private void initView() {
		qrImgImageView = (ImageView) findViewById(R.id.iv_qr_image);
		image_download = (ImageView) findViewById(R.id.image_download);
		text_01 = (TextView) findViewById(R.id.text_01);
		text_02 = (TextView) findViewById(R.id.text_02);
		// Fake bold thickens the two headings through their paint instead of switching to a bold
		// typeface.
		TextPaint tp1 = text_01.getPaint();//设置是否加粗
		tp1.setFakeBoldText(true);
		TextPaint tp2 = text_02.getPaint(); 
		tp2.setFakeBoldText(true);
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

	private void getZxing() {
		// 显示给别人添加的二维码
		String backParm = "";
		String phone = FunctionUtil.readSPstr(this, "user_name");
		String password = FunctionUtil.readSPstr(this, "user_password");
		// A phone or password that is "-1" or empty leaves the phone parameter blank, so the link
		// carries no account.
		if ("-1".equals(phone) || "-1".equals(password) || "".equals(phone) || "".equals(password)) {
			backParm = "";
		}else{
			backParm = phone;
		}
		// nextInt(100) gives a value from 0 to 99; with 42 and phone p, the content is
		// BINDING_URL?random=42&phone=p.
		String val = String.valueOf(new Random().nextInt(100));
		String contentString = Configs.BINDING_URL + "?random="+val+"&phone="+backParm;
		try {
			if (!contentString.equals("")) {
				Bitmap qrCodeBitmap = EncodingHandler.createQRCode(contentString, 500);
				qrImgImageView.setImageBitmap(qrCodeBitmap);
			} else {
				Toast.makeText(this, "二维码内容不能为空", Toast.LENGTH_SHORT).show();
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	private void getZxing_2() {
		//显示家长端下载二维码
		String contentString2 = Configs.APP_DOWNLOAD_URL;
		try {
			if (!contentString2.equals("")) {
				Bitmap qrCodeBitmap2 = EncodingHandler.createQRCode(contentString2, 500);
				image_download.setImageBitmap(qrCodeBitmap2);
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
		// Pairs with the "1" written in onCreate.
		FunctionUtil.writeSPstr(this,"function_add_isopen","0");
		CrashHandler.activitys.remove(this);
		if (instance == this) {
			instance = null;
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
