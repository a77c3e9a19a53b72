/*
 * Shows help and support entries for one child device, using child_id, child_token and phone_type
 * read from the launching intent. phone_type picks which of two guide rows is visible and whether
 * the white-list entry opens AppWhiteListActivity or only shows a toast. onClick routes each
 * tapped view id to another screen, and some routes open only when NetworkCheck.isConnect reports
 * a connection. The password row opens a SeePasswordDialog whose positive button stores the dialog
 * in dialogIF; setSeePassAction checks the typed text against the saved login password and closes
 * that dialog on a match. The activity is added to CrashHandler.activitys in onCreate and removed
 * in onDestroy.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.util.CrashHandler;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.SeePasswordDialog;

public class ChildHelpActivity extends Activity implements
		SeePasswordDialog.SeePasswordIterFace {
	private TextView mime_text_child_pw;
	private LinearLayout layout_whilt;
	/**
	 * initView replaces these defaults with the intent extras. A missing extra leaves the field
	 * null, because getStringExtra returns null for absent keys.
	 */
	private String child_id = "0";
	private String child_token = "";
	private String phone_type = "1";
	/**
	 * Holds the dialog reference that setSeePassAction needs in order to close the dialog after a
	 * correct password.
	 */
	private DialogInterface dialogIF = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_help);
		CrashHandler.activitys.add(this);
		initView();
	}

	private void initView() {
		mime_text_child_pw = (TextView) findViewById(R.id.mime_text_child_pw);
		child_id = getIntent().getStringExtra("child_id");
		child_token = getIntent().getStringExtra("child_token");
		phone_type = getIntent().getStringExtra("phone_type");
		layout_whilt = (LinearLayout) findViewById(R.id.layout_whilt);
		// "0".equals accepts null, so a missing phone_type falls into the else branch and shows
		// layout_hzsjpzxd.
		if ("0".equals(phone_type)) {
			((RelativeLayout) findViewById(R.id.layout_tbflazbz))
					.setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.layout_hzsjpzxd))
					.setVisibility(View.GONE);

		} else {
			((RelativeLayout) findViewById(R.id.layout_tbflazbz))
					.setVisibility(View.GONE);
			((RelativeLayout) findViewById(R.id.layout_hzsjpzxd))
					.setVisibility(View.VISIBLE);

		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.layout_help_world:
			if (NetworkCheck.isConnect(this)) {
				startActivity(new Intent(this, HelpWorldWebViewActivity.class));
			} else {
				Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.layout_yhfk:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.layout_lxwm:
			startActivity(new Intent(this, AboutUsCallUsActivity.class));
			break;
		case R.id.layout_gnjs:
			if (NetworkCheck.isConnect(this)) {
				startActivity(new Intent(this, AboutUsWebViewActivity.class)
						.putExtra("type", "1"));
			} else {
				Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.text_white_list:
			// phone_type "0" is treated as an iOS child device (per the toast), so no screen
			// opens. Any other value needs a connection before the white list opens with this
			// child's id and token.
			if ("0".equals(phone_type)) {
				Toast.makeText(this, "孩子设备为IOS系统，暂时不支持白名单功能",
						Toast.LENGTH_LONG).show();
			} else {
				if (NetworkCheck.isConnect(this)) {
					startActivity(new Intent(this, AppWhiteListActivity.class)
							.putExtra("child_id", child_id).putExtra(
									"child_token", child_token));
				} else {
					Toast.makeText(this, "网络不通，请检查网络再试", Toast.LENGTH_LONG)
							.show();
				}
			}
			break;
		case R.id.layout_see_parsswork:
			showAlertDialog();
			break;
		case R.id.layout_tbflazbz:
			startActivity(new Intent(this, IOSHelpWebViewActivity.class));
			break;
		case R.id.layout_hzsjpzxd:
			startActivity(new Intent(this, ChildPhoneSetGuideActivity.class));
			break;
		default:

			break;
		}
	}

	/**
	 * 自定义密码框
	 */
	public void showAlertDialog() {
		SeePasswordDialog.Builder builder = new SeePasswordDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("请输入家长端登录密码即可查看");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is stored here, not dismissed; setSeePassAction closes it once the
				// password matches.
				dialogIF = dialog;
			}
		});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void setSeePassAction(String mim_text) {
		String user_psw = FunctionUtil.readSPstr(this, "user_password");
		// Compares the typed text with the value saved under "user_password". On a match, the same
		// text is shown as the child unlock password and the row is made unclickable so the dialog
		// cannot be reopened. On a mismatch only a toast is shown.
		if (user_psw.equals(mim_text)) {
			dialogIF.dismiss();
			mime_text_child_pw.setText("孩子端解锁密码为：" + mim_text);
			findViewById(R.id.layout_see_parsswork).setClickable(false);
		} else {
			Toast.makeText(this, "输入的登录密码不正确，请重新输入", Toast.LENGTH_LONG).show();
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
		FunctionUtil.UmengonResume(this, "ChildHelpActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "ChildHelpActivity");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen at once and consumes the key; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
}
