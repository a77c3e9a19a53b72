/*
 * Drives the child's help screen under Robolectric against the stub server. Before each test a
 * parent is logged in with one bound child, and the login password is stored in shared
 * preferences. Each test opens ChildHelpActivity with a child's id, phone type and token. Taps are
 * checked through the intent each one starts. Web pages are checked by building the started
 * screen, then reading its title together with the body fetched from the URL its WebView last
 * loaded.
 */
package com.norvirio.parentskeeper;

import static com.norvirio.parentskeeper.StubServerSupport.post;
import static com.norvirio.parentskeeper.StubServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvirio.parentskeeper.util.FunctionUtil;

/** Help for a child's phone: the help screen the home page opens and the phone-setting guides. */
@RunWith(RobolectricTestRunner.class)
public class ChildHelpTest {

	/**
	 * Login answer's data for the parent, replaced before every test; the iOS test reads its phone
	 * to save a second child and log in again.
	 */
	private JSONObject parent;

	/**
	 * Runs before every test, so each test starts from a parent with one bound child. The password
	 * written to preferences equals the one given at registration, and the unlock-password dialog
	 * compares against it.
	 */
	@Before
	public void logIn() throws Exception {
		parent = ControlsRun.loginWithChild();
		// 登录页存下家长输入的密码
		FunctionUtil.writeSPstr(RuntimeEnvironment.getApplication(), "user_password", "0a1b2c");
	}

	/** 首页"帮助"打开帮助页时带的值：登录回答里的孩子 */
	private ChildHelpActivity openHelp(JSONObject child) throws Exception {
		// Builds the screen through create, start and resume with the three extras. phone_type
		// decides which sections show: for "1" layout_tbflazbz is hidden, and for "0"
		// layout_hzsjpzxd is hidden, as the two tests check.
		return Robolectric.buildActivity(ChildHelpActivity.class, new Intent().putExtra("child_id", child.getString("id"))
				.putExtra("phone_type", child.getString("phone_type")).putExtra("child_token", child.getString("token"))).setup().get();
	}

	/**
	 * Returns the next intent the screen started, or null if the click started none. Reading it
	 * removes it from Robolectric's queue, so consecutive taps each see only their own intent.
	 */
	private static Intent tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * Fetches the loaded URL directly and returns the title, one space and the whole body, since
	 * the \A delimiter makes the Scanner return everything as one token. Callers can then match
	 * the title with startsWith or the page with contains; an empty body throws from next()
	 * instead of returning an empty string.
	 */
	private static String page(Class<? extends Activity> screen, Intent intent) throws Exception {
		Activity web = Robolectric.buildActivity(screen, intent).setup().get();
		String url = shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl();
		return ((TextView) web.findViewById(R.id.text_title)).getText() + " " + new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/**
	 * The child from loginWithChild has phone_type "1", so the install-steps section is hidden and
	 * the phone-set guide entry is shown.
	 */
	@Test
	public void androidChildsHelpOpensEachEntryAndShowsThePasswordOnlyForTheLoginPassword() throws Exception {
		JSONObject child = ControlsRun.child(parent);
		ChildHelpActivity help = openHelp(child);
		assertEquals(View.GONE, help.findViewById(R.id.layout_tbflazbz).getVisibility());
		assertEquals(View.VISIBLE, help.findViewById(R.id.layout_hzsjpzxd).getVisibility());

		assertTrue(page(HelpWorldWebViewActivity.class, tap(help, R.id.layout_help_world)).contains("孩子端并扫描家长端的二维码"));
		assertTrue(page(AboutUsWebViewActivity.class, tap(help, R.id.layout_gnjs)).startsWith("功能介绍"));
		assertEquals(FeedBackActivity.class.getName(), tap(help, R.id.layout_yhfk).getComponent().getClassName());
		assertEquals(AboutUsCallUsActivity.class.getName(), tap(help, R.id.layout_lxwm).getComponent().getClassName());
		// The white-list intent must carry the id and token this screen was launched with, so that
		// list acts on the same child.
		Intent whiteList = tap(help, R.id.text_white_list);
		assertEquals(AppWhiteListActivity.class.getName(), whiteList.getComponent().getClassName());
		assertEquals(child.getString("id"), whiteList.getStringExtra("child_id"));
		assertEquals(child.getString("token"), whiteList.getStringExtra("child_token"));
		assertEquals(ChildPhoneSetGuideActivity.class.getName(), tap(help, R.id.layout_hzsjpzxd).getComponent().getClassName());

		// A wrong entry, one character short of the stored password, only shows a toast and leaves
		// the dialog open. The stored value closes the dialog, shows that same value as the unlock
		// password and leaves the entry unclickable.
		help.findViewById(R.id.layout_see_parsswork).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_dialog)).setText("0a1b2");
		dialog.findViewById(R.id.positiveButton).performClick();
		assertEquals("输入的登录密码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.edt_dialog)).setText("0a1b2c");
		dialog.findViewById(R.id.positiveButton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("孩子端解锁密码为：0a1b2c", ((TextView) help.findViewById(R.id.mime_text_child_pw)).getText().toString());
		assertFalse(help.findViewById(R.id.layout_see_parsswork).isClickable());
	}

	@Test
	public void iosChildGetsTheInstallStepsAndNoWhiteList() throws Exception {
		// Saves a second child with phone_type "0" and its own token, then logs in again and opens
		// help for the last entry of the child array.
		post("business/child/save", "phone", parent.getString("phone"), "token", "iT" + parent.getString("phone"), "childname", "小红",
				"childsex", "0", "grade", "3", "phone_type", "0");
		JSONArray children = StubServerSupport.login(parent.getString("phone"), "0a1b2c")
				.getJSONObject("data").getJSONArray("child");
		ChildHelpActivity help = openHelp(children.getJSONObject(children.length() - 1));
		assertEquals(View.GONE, help.findViewById(R.id.layout_hzsjpzxd).getVisibility());
		assertTrue(page(IOSHelpWebViewActivity.class, tap(help, R.id.layout_tbflazbz)).startsWith("安装步骤"));
		// The install-steps tap above already took its intent from the queue, so null here shows
		// the white-list click started no screen and gave only the toast.
		help.findViewById(R.id.text_white_list).performClick();
		assertEquals("孩子设备为IOS系统，暂时不支持白名单功能", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(help).getNextStartedActivity());
	}

	@Test
	public void phoneSetGuideListsTheServersGuidesAndOpensOne() throws Exception {
		// The guide list fills asynchronously from the stub server, so the test polls until the
		// adapter holds three rows.
		final ChildPhoneSetGuideActivity guide = Robolectric.setupActivity(ChildPhoneSetGuideActivity.class);
		final ListView lv = (ListView) guide.findViewById(R.id.lv);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		// Row 1 is built from the adapter with no convert view. Clicking it with position 1 and id
		// 1 opens a page whose title is that row's phone name, followed by an HTML body.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("小米", ((TextView) row.findViewById(R.id.phone_name)).getText().toString());
		lv.performItemClick(row, 1, 1);
		assertTrue(page(AboutUsWebViewActivity.class, shadowOf(guide).getNextStartedActivity()).startsWith("小米 <html>"));
		assertTrue(page(AboutUsWebViewActivity.class, tap(guide, R.id.layout_ghsjhm)).startsWith("360手机卫士设置"));
	}
}
