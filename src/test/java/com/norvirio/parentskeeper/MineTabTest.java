/*
 * Exercises MineActivity, the fourth tab. Each entry is checked by the class name of the activity
 * its click starts, and the share entry is checked by the url handed to OnekeyShare. Logging out,
 * or getting an isChang result back from the account screen, must start LoginActivity and clear
 * the saved login values. The VIP-row test needs no login: it only writes preference values before
 * building the screen.
 */
package com.norvirio.parentskeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.norvirio.parentskeeper.http.Configs;
import com.norvirio.parentskeeper.util.FunctionUtil;

/** 我的（第四个标签）：各项打开的界面；账号页要求重新登录或退出时回到登录页。 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServerSupport.start();
	}

	/** 点一项，等它打开的界面（有的先向服务器取数据） */
	private static String open(Activity mine, int entry) throws Exception {
		mine.findViewById(entry).performClick();
		// Some entries fetch data before starting their screen, so the test peeks without
		// consuming the Intent. getNextStartedActivity then removes it, so the next call sees only
		// the following start.
		StubServerSupport.waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
		return shadowOf(mine).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void entriesOpenTheirScreensAndLogOutReturnsToLogin() throws Exception {
		MineSupport.loggedIn();
		MineActivity mine = Robolectric.setupActivity(MineActivity.class);
		assertEquals(MyPushMessageNewActivity.class.getName(), open(mine, R.id.layout_wdxx));
		assertEquals(AboutUsActivity.class.getName(), open(mine, R.id.layout_gywm));
		assertEquals(ChildrenManageListActivity.class.getName(), open(mine, R.id.layout_hzgl));
		assertEquals(ChildPhoneSetGuideActivity.class.getName(), open(mine, R.id.layout_hzsjpzxd));
		assertEquals(VersionActivity.class.getName(), open(mine, R.id.layout_bbsj));
		assertEquals(MySubscriptionClassListActivity.class.getName(), open(mine, R.id.layout_wddy));
		assertEquals(MyCollectGridViewsActivity.class.getName(), open(mine, R.id.layout_wdscs));

		mine.findViewById(R.id.layout_wdsc).performClick();
		// The share entry starts no activity, so its effect is checked through the url param of
		// OnekeyShare.shown.
		assertEquals(Configs.APP_SHARE_DOWNLOAD_URL, OnekeyShare.shown.params.get("url"));

		// 微信、QQ 登录存下的 openid 也不留给下次自动登录
		FunctionUtil.writeSPstr(mine, "function_openid_weixin", "wx-openid");
		FunctionUtil.writeSPstr(mine, "function_openid_qq", "qq-openid");
		// Logging out must clear the saved password and both openids, so the next launch cannot
		// log in automatically, and it must finish the tab.
		assertEquals(LoginActivity.class.getName(), open(mine, R.id.layout_tc));
		assertEquals("", FunctionUtil.readSPstr(mine, "user_password"));
		assertEquals("", FunctionUtil.readSPstr(mine, "function_openid_weixin"));
		assertEquals("", FunctionUtil.readSPstr(mine, "function_openid_qq"));
		assertTrue(mine.isFinishing());
	}

	@Test
	public void accountScreenAskingForLoginAgainReturnsToLogin() throws Exception {
		MineSupport.loggedIn();
		Context app = RuntimeEnvironment.getApplication();
		// Login type 1 together with a saved wx openid sets up the values the cleanup below must
		// undo.
		FunctionUtil.writeSPstr(app, "function_login_type", "1");
		FunctionUtil.writeSPstr(app, "function_openid_weixin", "wx-openid");
		MineActivity mine = Robolectric.setupActivity(MineActivity.class);
		mine.findViewById(R.id.layout_zhgl).performClick();
		IntentForResult forResult = shadowOf(mine).getNextStartedActivityForResult();
		assertEquals(AccountManagerActivity.class.getName(), forResult.intent.getComponent().getClassName());
		// Feeds MineActivity the result that AccountManagerActivity returns after unbinding the
		// account in use.
		shadowOf(mine).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().putExtra("isChang", "1"));
		assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", FunctionUtil.readSPstr(mine, "function_openid_weixin"));
	}

	@Test
	public void vipRowShowsOnlyWhereTheServiceShowsVip() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// isshowvip and isvip both at 1, plus an expiry date, show the row with that date after
		// the VIP prefix.
		FunctionUtil.writeSPstr(app, "function_parents_isshowvip", "1");
		FunctionUtil.writeSPstr(app, "parents_isvip", "1");
		FunctionUtil.writeSPstr(app, "parents_isvip_time", "2027-01-01");
		MineActivity mine = Robolectric.setupActivity(MineActivity.class);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_vip).getVisibility());
		assertEquals("VIP有效期至2027-01-01", ((TextView) mine.findViewById(R.id.text_vip)).getText().toString());
		// With chile_open_channel at 1 the row is GONE even though the other flags still say VIP.
		// A new screen is built because the value is read when the screen is set up.
		FunctionUtil.writeSPstr(app, "chile_open_channel", "1");
		assertEquals(View.GONE, Robolectric.setupActivity(MineActivity.class).findViewById(R.id.layout_vip).getVisibility());
	}
}
