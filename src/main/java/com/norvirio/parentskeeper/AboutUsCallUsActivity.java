/*
 * Contact screen offering two options, each logging an analytics event and then checking that the
 * matching app is installed. The first shows a dialog and then launches the app with package
 * com.tencent.mm. The second calls joinQQGroup, which fires a deep link built around a group key.
 * The activity is tracked in CrashHandler.activitys and reports page resume and pause to
 * analytics.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.norvirio.parentskeeper.util.CrashHandler;
import com.norvirio.parentskeeper.util.CustomDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;

/*
 * 关于我们——联系我们
 */
public class AboutUsCallUsActivity extends Activity {

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us_call_us);
		CrashHandler.activitys.add(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.layout_wxgzh:
			// The event is logged before the install check, so taps are counted even when the app
			// is missing.
			FunctionUtil.UmengonEvent(this, "contactus_weixin_click");
			if (FunctionUtil.isWeixinAvilible(this)) {
				showAlertDialog();
			} else {
				Toast.makeText(this, "手机未安装微信应用，请安装之后再试", 1).show();
			}
			break;
		case R.id.layout_gfkfqq:
			FunctionUtil.UmengonEvent(this, "contactus_QQ_click");
			if (FunctionUtil.isQQClientAvailable(this)) {
				// The return value of joinQQGroup is only printed. If the launch fails, the user
				// sees nothing.
				System.out.println("============官方客服QQ==========" + joinQQGroup("YOUR_QQ_GROUP_KEY"));
			} else {
				Toast.makeText(this, "手机未安装微信应用，请安装之后再试", 1).show();
			}
			break;
		}
	}

	public void showAlertDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("请在手机微信添加\"爱熊宝\"公众号");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent2 = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
				// NEW_TASK starts the app in its own task, and RESET_TASK_IF_NEEDED brings that
				// task to its entry state.
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(intent2);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/****************
	 *
	 * 发起手Q客户端申请加群流程
	 *
	 * @param key
	 *            群的key
	 * @return 返回true表示呼起手Q成功，返回false表示呼起失败
	 ******************/
	public boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		// The key is appended raw to an inner URL that is already percent-encoded, so the key must
		// contain only characters that need no escaping.
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		try {
			// Any exception, including ActivityNotFoundException when nothing handles the scheme,
			// is turned into false.
			startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		CrashHandler.activitys.add(this);
		// Takes this activity out of the CrashHandler list it joined in onCreate.
		CrashHandler.activitys.remove(this);
	}

	@Override protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this, "AboutUsCallUsActivity");
	}

	@Override protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "AboutUsCallUsActivity");
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen and is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
