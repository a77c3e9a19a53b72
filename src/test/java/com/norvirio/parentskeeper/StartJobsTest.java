/*
 * Runs the start, sign-up and sign-in flows as a user would, under Robolectric against the test
 * server started once per class. Tests type through ControlsRun.type, and click idles the main
 * looper after each tap. next picks up the activity a screen started, checks its class and builds
 * it from that very intent, so a flow passes only if each screen hands over to the expected one.
 * Where the app waits on request threads, waitFor drains the main looper until a preference,
 * toast, button text or finishing state shows the answer arrived.
 */
package com.norvirio.parentskeeper;

import static com.norvirio.parentskeeper.ControlsRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.norvirio.parentskeeper.StubServerSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;


import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

/** The start, sign-up and sign-in jobs, each run as a user from the screen the app shows, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * The Robolectric application. Preferences written through it are the ones the activities
	 * read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		StubServerSupport.start();
	}

	/** 加载框是静态的：不留给下一个测试 */
	@After
	public void closeLoadingDialog() {
		ShowLoadingDialog.dismissDialog();
	}

	/** 界面启动的下一个界面，按它的 Intent 建起来 */
	private <T extends Activity> ActivityController<T> next(Class<T> screen) throws Exception {
		// Waits up to waitFor's limit for a start. getNextStartedActivity then removes that
		// intent, so a later next call sees only later starts. A wrong screen fails the assertion
		// with both class names.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume, so the screen's views are ready for clicks.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Idling runs work the click posted to the main looper before returning. Answers from
		// request threads still need waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 填写手机号，取验证码，等服务器发出 */
	private static void getCode(Activity screen, String phone) throws Exception {
		type(screen, R.id.edit_phone, phone);
		click(screen, R.id.btn_get_auth_code);
		final TextView button = (TextView) screen.findViewById(R.id.btn_get_auth_code);
		// The button shows countdown text ending in "s" and three spaces once the code request is
		// under way. Only then is the server expected to log a code that smsCode can read for this
		// phone.
		waitFor(() -> button.getText().toString().endsWith("s   "));
		type(screen, R.id.edit_auth_code, StubServerSupport.smsCode(phone));
	}

	@Test
	public void firstLaunchOpensAppThenGuideThenLogin() throws Exception {
		Robolectric.buildActivity(LogoActivity.class).setup();
		// LogoActivity is expected to record "1" under parents_openapp on the first launch before
		// it moves on to the guide.
		waitFor(() -> "1".equals(FunctionUtil.readSPstr(app, "parents_openapp")));
		WinGuideActivity guide = next(WinGuideActivity.class).get();
		((ViewPager) guide.findViewById(R.id.WinGuide_guidePages)).setCurrentItem(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		click(guide, R.id.WinGuide_img_go);
		next(LoginActivity.class);
	}

	@Test
	public void logoTapOpensItsPageOverLogin() throws Exception {
		// With function_first_use set to "1", a tap on the logo must leave exactly LoginActivity
		// and WebViewActivity queued. They are collected into a set because their order is not
		// checked.
		FunctionUtil.writeSPstr(app, "function_first_use", "1");
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		click(logo, R.id.imageLogo);
		Set<String> opened = new HashSet<String>();
		// Drains every queued start, not just the first.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			opened.add(intent.getComponent().getShortClassName());
		}
		assertEquals(new HashSet<String>(Arrays.asList(".LoginActivity", ".WebViewActivity")), opened);
	}

	@Test
	public void registerLandsInMainTabsAndLogsInAtNextLaunch() throws Exception {
		// 启动页存下的本机标识
		FunctionUtil.writeSPstr(app, "parents_token", "parent-device-1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_btn_register);
		RegisterActivity register = next(RegisterActivity.class).get();
		click(register, R.id.layout_register_book);
		// The agreement page must load a URL ending in /nanny/agreement.html. String.valueOf turns
		// a not-yet-loaded null into "null", so the wait keeps polling instead of throwing.
		final WebView agreement = (WebView) next(AgressmentWebViewActivity.class).get().findViewById(R.id.webView1);
		waitFor(() -> String.valueOf(shadowOf(agreement).getLastLoadedUrl()).endsWith("/nanny/agreement.html"));
		// A new number each run, so accounts left on the server by earlier runs do not collide.
		String phone = StubServerSupport.newPhone();
		getCode(register, phone);
		type(register, R.id.edit_password, "secret1");
		type(register, R.id.edit_password_again, "secret1");
		click(register, R.id.btn_register);
		next(MainTabhostActivity.class);
		assertEquals(phone, FunctionUtil.readSPstr(app, "user_name"));
		// 注册后的登录带上本机标识，存下的仍是它
		assertEquals("parent-device-1", FunctionUtil.readSPstr(app, "parents_token"));
		// A successful registration is also expected to close the login screen behind it.
		assertTrue(login.isFinishing());
		// 下次打开应用：用保存的账号自动登录（注册与登录的密码摘要须一致）
		Robolectric.buildActivity(LogoActivity.class).setup();
		// A second LogoActivity logs in with the saved account. Once mainpage_mes holds the phone,
		// 6 s of looper time lets delayed work the screen posted come due before it starts the
		// main tabs.
		waitFor(() -> FunctionUtil.readSPstr(app, "mainpage_mes").contains(phone));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		next(MainTabhostActivity.class);
	}

	@Test
	public void registerChecksPhonePasswordCodeAndAgreement() throws Exception {
		// Opened directly with the extra type "0". The flow then submits deliberately faulty input
		// step by step, each step fixing the last fault so the next check is the one reached.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
				new Intent(app, RegisterActivity.class).putExtra("type", "0")).setup().get();
		click(register, R.id.btn_get_auth_code);
		assertEquals(app.getString(R.string.input_phone_account), ShadowToast.getTextOfLatestToast());
		// Ten digits, so the phone format check refuses it.
		type(register, R.id.edit_phone, "1380013800");
		click(register, R.id.btn_get_auth_code);
		assertEquals(app.getString(R.string.input_phone_wrong), ShadowToast.getTextOfLatestToast());
		type(register, R.id.edit_phone, StubServerSupport.newPhone());
		// Five characters are refused; the six-character password that follows gets past this
		// check.
		type(register, R.id.edit_password, "12345");
		type(register, R.id.edit_password_again, "12345");
		click(register, R.id.btn_register);
		assertEquals(app.getString(R.string.input_passwork_wrong), ShadowToast.getTextOfLatestToast());
		type(register, R.id.edit_password, "123456");
		type(register, R.id.edit_password_again, "123456");
		click(register, R.id.btn_register);
		assertEquals(app.getString(R.string.input_auth_code_empty), ShadowToast.getTextOfLatestToast());
		// A well-formed but wrong code reaches the code comparison.
		type(register, R.id.edit_auth_code, "123456");
		click(register, R.id.btn_register);
		assertEquals(app.getString(R.string.input_auth_code_wrong), ShadowToast.getTextOfLatestToast());
		// Tapping the agreement text changes the agreement choice. The next register tap is
		// expected to stop at the agreement toast.
		click(register, R.id.layout_register_text);
		click(register, R.id.btn_register);
		assertEquals("请选择阅读并同意《使用协议》", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logInChecksPhoneAndPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Emptied explicitly so the empty-phone check is reached whatever the field held.
		type(login, R.id.edt_registered_phone, "");
		click(login, R.id.login_btn_login);
		assertEquals(app.getString(R.string.input_phone_account), ShadowToast.getTextOfLatestToast());
		type(login, R.id.edt_registered_phone, "1380013800");
		click(login, R.id.login_btn_login);
		assertEquals(app.getString(R.string.input_phone_wrong), ShadowToast.getTextOfLatestToast());
		type(login, R.id.edt_registered_phone, StubServerSupport.newPhone());
		type(login, R.id.edt_registered_password, "12345");
		click(login, R.id.login_btn_login);
		assertEquals(app.getString(R.string.input_passwork_wrong), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgotPasswordThenLogInWithTheNewOne() throws Exception {
		// The account is created through direct requests, skipping the register screen.
		String phone = StubServerSupport.registered("secret1");
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		click(login.get(), R.id.login_btn_forpas);
		// Pausing the login screen while the reset screen is in front, then resuming it, mirrors a
		// device lifecycle. Nothing is typed before the final login tap, so it passes only if the
		// fields hold the phone and new password after resume.
		login.pause();
		RegisterActivity forgot = next(RegisterActivity.class).get();
		getCode(forgot, phone);
		type(forgot, R.id.edit_password, "secret2");
		type(forgot, R.id.edit_password_again, "secret2");
		click(forgot, R.id.btn_register);
		waitFor(() -> forgot.isFinishing());
		login.resume();
		click(login.get(), R.id.login_btn_login);
		next(MainTabhostActivity.class);
	}

	@Test
	public void logInShowsTheServersRefusalThenStoresTheAccount() throws Exception {
		String phone = StubServerSupport.registered("secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edt_registered_phone, phone);
		type(login, R.id.edt_registered_password, "secret9");
		click(login, R.id.login_btn_login);
		// A wrong password must first be refused with the server's own message shown as a toast.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.edt_registered_password, "secret1");
		click(login, R.id.login_btn_login);
		next(MainTabhostActivity.class);
		assertEquals(phone, FunctionUtil.readSPstr(app, "user_name"));
		// Phone login is expected to store "0" here, whereas the WeChat flow below stores "1".
		assertEquals("0", FunctionUtil.readSPstr(app, "function_login_type"));
	}

	@Test
	public void weChatFirstLogInBindsAPhone() throws Exception {
		// Installing a package named com.tencent.mm lets the app find WeChat on the device.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(weChat);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_login_weixin);
		// 微信授权：平台把账号交给应用设的监听者
		String openid = "wx" + System.nanoTime();
		Platform platform = ShareSDK.getPlatform(app, Wechat.NAME);
		platform.getDb().put("userID", openid);
		// Calls the listener the login screen set on the WeChat platform, as the platform would
		// after authorization. The openid is put in the platform's db beforehand for it to read.
		platform.getPlatformActionListener().onComplete(platform, 8, new HashMap<String, Object>());
		RegisterOuthActivity bind = next(RegisterOuthActivity.class).get();
		getCode(bind, StubServerSupport.newPhone());
		click(bind, R.id.btn_register);
		next(MainTabhostActivity.class);
		assertEquals(openid, FunctionUtil.readSPstr(app, "function_openid_weixin"));
		assertEquals("1", FunctionUtil.readSPstr(app, "function_login_type"));
	}

	@Test
	public void mainTabsSwitch() throws Exception {
		MainTabhostActivity tabs = Robolectric.buildActivity(MainTabhostActivity.class).setup().get();
		// Buttons and tab tags pair by index. Clicking button 0 last leaves button 1 unselected,
		// so the final check can expect its colour to be back to text01.
		int[] buttons = { R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button0 };
		String[] tags = { MainTabhostActivity.TAB_JTYY, MainTabhostActivity.TAB_FX, MainTabhostActivity.TAB_W, MainTabhostActivity.TAB_SGLY };
		for (int i = 0; i < buttons.length; i++) {
			click(tabs, buttons[i]);
			assertEquals(tags[i], tabs.getTabHost().getCurrentTabTag());
			assertEquals(tags[i], ((TextView) tabs.findViewById(buttons[i])).getText());
			// A selected button shows colour text02 and its label equals the tab tag.
			assertEquals(app.getResources().getColor(R.color.main_bottom_btn_text02), ((TextView) tabs.findViewById(buttons[i])).getCurrentTextColor());
		}
		assertEquals(app.getResources().getColor(R.color.main_bottom_btn_text01), ((TextView) tabs.findViewById(R.id.radio_button1)).getCurrentTextColor());
	}
}
