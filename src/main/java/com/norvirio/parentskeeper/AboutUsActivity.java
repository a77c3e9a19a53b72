/*
 * Shows the about screen with the app version and offers two actions when online: opening
 * AboutUsWebViewActivity with type "1", or checking for updates. onClick dispatches by view id.
 * When FunctionUtil.changeVer returns true, the update check opens a dialog built from version
 * values stored in shared preferences. Confirming the dialog stores the download URL and a flag in
 * preferences, then starts UpdateAPPService. The activity adds itself to CrashHandler.activitys in
 * onCreate and removes itself in onDestroy.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.service.UpdateAPPService;
import com.norvirio.parentskeeper.util.Consts;
import com.norvirio.parentskeeper.util.CrashHandler;
import com.norvirio.parentskeeper.util.CustomDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;

/*
 * 关于我们
 */
public class AboutUsActivity extends Activity {
	private TextView text_version;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		// This is paired with the removal in onDestroy, so the shared list drops the activity once
		// it is destroyed.
		CrashHandler.activitys.add(this);
		text_version = (TextView) findViewById(R.id.text_version);
		// Appends the result of FunctionUtil.getVersionName after the fixed app name.
		text_version.setText("爱熊宝 v" + FunctionUtil.getVersionName(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.layout_gnjs:

			// 如果网络链接
			if (!NetworkCheck.isConnect(this)) {
				// A duration of 1 equals Toast.LENGTH_LONG. Returning here leaves the screen as it
				// is.
				Toast.makeText(this, "网络不流畅，请检测网络", 1).show();
				return;
			}
			Intent intentwebview = new Intent(this, AboutUsWebViewActivity.class);
			intentwebview.putExtra("type", "1");
			startActivity(intentwebview);
			break;
		case R.id.layout_jcxbb:
			// 如果网络链接
			if (!NetworkCheck.isConnect(this)) {
				Toast.makeText(this, "网络不流畅，请检测网络", 1).show();
				return;
			}
			// A true result from changeVer means a newer version is recorded, so the dialog is
			// shown. Otherwise a toast reports that the app is current.
			if (FunctionUtil.changeVer(this)) {
				showAlertDialog();
			} else {
				Toast.makeText(this, "目前已是最新版本", 1).show();
			}
			break;
		}

	}

	public void showAlertDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("发现新版本");
		// All three values are read back from preferences under version_num, version_size and
		// version_context, and are concatenated as returned.
		builder.setMessage("最新版本：" + FunctionUtil.readSPstr(this, "version_num") + "\n" + "新版本大小："
				+ FunctionUtil.readSPstr(this, "version_size") + "\n\n更新内容\n"
				+ FunctionUtil.readSPstr(this, "version_context"));
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downloadAPK();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 下载应用
	private void downloadAPK() {
		// Creates the APK directory before the download starts.
		FunctionUtil.createFile(Consts.APK_SDCARK_PATH);
		String download_url = FunctionUtil.readSPstr(this, "version_url");
		FunctionUtil.readSPstr(this, "version_size");
		FunctionUtil.getFileName(download_url);
		// The URL and the "1" flag are written before startService, so both are already in
		// preferences when the service starts.
		FunctionUtil.writeSPstr(this, "Key_Down_Url", download_url);
		FunctionUtil.writeSPstr(this, "download_app", "1");
		Intent intent = new Intent(this, UpdateAPPService.class);
		startService(intent);
		Toast.makeText(this, "亲，正在升级爱熊宝", 1).show();

	}

	@Override protected void onDestroy() {
		super.onDestroy();
		CrashHandler.activitys.remove(this);
	}

	@Override protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this, "AboutUsActivity");
	}

	@Override protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "AboutUsActivity");
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here. finish() plus returning true skips the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
