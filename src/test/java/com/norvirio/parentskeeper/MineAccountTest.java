/*
 * Drives the account-management screen and the screens it opens with Robolectric, then checks the
 * result by calling StubServerSupport's login and post directly. Each test therefore confirms both
 * how the screen reacts and what the server now holds. All tests except
 * accountWithoutPasswordSetsOne start from MineSupport.loggedIn, which registers a parent with
 * password 0a1b2c, and the password assertions rely on that value. The open helper clicks an
 * entry, asserts which activity the click started, and builds that activity from the captured
 * Intent.
 */
package com.norvirio.parentskeeper;

import static com.norvirio.parentskeeper.ControlsRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norvirio.parentskeeper.util.FunctionUtil;

/** 账号管理：修改密码、更换手机号码、解除第三方账号绑定，经由服务器替身。 */
@RunWith(RobolectricTestRunner.class)
public class MineAccountTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once before any test in the class, so every test can reach the server through both
		// the app's requests and StubServerSupport's direct posts.
		StubServerSupport.start();
	}

	/** 在账号管理页点一项，跟到它打开的界面 */
	private static <T extends Activity> T open(int entry, Class<T> screen) {
		AccountManagerActivity account = Robolectric.setupActivity(AccountManagerActivity.class);
		// In Robolectric the click only records the started Intent and launches nothing, so the
		// next line reads that Intent back.
		account.findViewById(entry).performClick();
		Intent next = shadowOf(account).getNextStartedActivity();
		// Fails before building anything if the entry started a different screen.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Building from the captured Intent rather than a fresh one keeps whatever extras
		// AccountManagerActivity put on it.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	@Test
	public void changedPasswordLogsInAndTheOldOneDoesNot() throws Exception {
		// The phone comes from the login answer so that the direct logins below target the same
		// account.
		String phone = MineSupport.loggedIn().getString("phone");
		ChangePasswordActivity change = open(R.id.layout_xgmm, ChangePasswordActivity.class);
		type(change, R.id.edit_password_now, "0a1b2c");
		type(change, R.id.edit_password_new, "9z8y7x");
		type(change, R.id.edit_password_new_again, "9z8y7x");
		change.findViewById(R.id.btn_register).performClick();
		// The screen finishing is the success signal, and it makes the server checks below run
		// only after the request has completed.
		StubServerSupport.waitFor(change::isFinishing);
		// Both directions are checked: the new password gets returnCode 200, and the old one gets
		// the server's wrong-password desc.
		assertEquals("200", StubServerSupport.login(phone, "9z8y7x").getString("returnCode"));
		assertEquals("密码错误", StubServerSupport.login(phone, "0a1b2c").getString("desc"));
	}

	@Test
	public void passwordChangeNeedsMatchingNewPasswordsAndTheCurrentOne() throws Exception {
		String phone = MineSupport.loggedIn().getString("phone");
		ChangePasswordActivity change = open(R.id.layout_xgmm, ChangePasswordActivity.class);
		type(change, R.id.edit_password_now, "0a1b2c");
		type(change, R.id.edit_password_new, "9z8y7x");
		type(change, R.id.edit_password_new_again, "9z8y7w");
		change.findViewById(R.id.btn_register).performClick();
		// The toast is read at once, without waiting, so the mismatch is caught on the client.
		assertEquals(change.getString(R.string.input_passwork_nosame), ShadowToast.getTextOfLatestToast());

		// Only the current password and the confirmation are retyped. The new-password field still
		// holds 9z8y7x, so the pair now matches, and the request carries a wrong current password
		// (0a1b2d instead of 0a1b2c).
		type(change, R.id.edit_password_now, "0a1b2d");
		type(change, R.id.edit_password_new_again, "9z8y7x");
		change.findViewById(R.id.btn_register).performClick();
		StubServerSupport.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected change leaves the screen open, and the original password still logs in.
		assertFalse(change.isFinishing());
		assertEquals("200", StubServerSupport.login(phone, "0a1b2c").getString("returnCode"));
	}

	@Test
	public void accountWithoutPasswordSetsOne() throws Exception {
		// Builds an account with no password. It sends an SMS validation of type 0, then an
		// oauthPhone call with save_type 2 that ties the phone to a qq-prefixed openid. There is
		// no login, so user_name and the savepassword flag are written straight into the
		// preferences before the screen opens.
		String phone = StubServerSupport.newPhone();
		StubServerSupport.post("business/msg/msgvalidate", "phone", phone, "type", "0");
		StubServerSupport.post("business/parents/oauthPhone", "phone", phone, "validate", StubServerSupport.smsCode(phone), "save_type", "2", "openid", "qq" + phone);
		FunctionUtil.writeSPstr(RuntimeEnvironment.getApplication(), "user_name", phone);
		FunctionUtil.writeSPstr(RuntimeEnvironment.getApplication(), "function_parents_savepassword", "1");
		ChangePasswordActivity set = open(R.id.layout_xgmm, ChangePasswordActivity.class);
		// With the flag at 1, the screen is expected to show its set-password title and fields.
		assertEquals("设置密码", ((TextView) set.findViewById(R.id.text_top)).getText().toString());
		type(set, R.id.edit_set_password_new, "5e6f7g");
		type(set, R.id.edit_set_password_new_again, "5e6f7g");
		set.findViewById(R.id.btn_register).performClick();
		StubServerSupport.waitFor(set::isFinishing);
		assertEquals("200", StubServerSupport.login(phone, "5e6f7g").getString("returnCode"));
		// After success the app writes the flag back to 0.
		assertEquals("0", FunctionUtil.readSPstr(set, "function_parents_savepassword"));
	}

	@Test
	public void changedPhoneLogsIn() throws Exception {
		String phone = MineSupport.loggedIn().getString("phone");
		ChangePhoneActivity change = open(R.id.layout_ghsjhm, ChangePhoneActivity.class);
		String newPhone = StubServerSupport.newPhone();
		type(change, R.id.edit_phone, newPhone);
		// Requests a code for the new phone. smsCode then reads the code the server issued, and
		// the wait for the latest dialog to close marks the end of the request.
		change.findViewById(R.id.btn_get_auth_code).performClick();
		String code = StubServerSupport.smsCode(newPhone);
		StubServerSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		type(change, R.id.edit_password, "0a1b2c");
		// Picks a code that always differs from the real one: if the real code is 111111 it types
		// 222222, otherwise it types 111111.
		type(change, R.id.edit_auth_code, code.equals("111111") ? "222222" : "111111");
		change.findViewById(R.id.btn_register).performClick();
		// The screen itself rejects the wrong code with the input_auth_code_wrong toast, which is
		// read without waiting.
		assertEquals(change.getString(R.string.input_auth_code_wrong), ShadowToast.getTextOfLatestToast());

		type(change, R.id.edit_auth_code, code);
		change.findViewById(R.id.btn_register).performClick();
		StubServerSupport.waitFor(change::isFinishing);
		// After the change the account has moved. The new phone logs in with the same password,
		// the old phone is unknown to the server, and the stored user_name follows the new phone.
		assertEquals("200", StubServerSupport.login(newPhone, "0a1b2c").getString("returnCode"));
		assertEquals("该手机号未注册", StubServerSupport.login(phone, "0a1b2c").getString("desc"));
		assertEquals(newPhone, FunctionUtil.readSPstr(change, "user_name"));
	}

	@Test
	public void unbindingTheAccountInUseAsksForLoginAgain() throws Exception {
		String phone = MineSupport.loggedIn().getString("phone");
		StubServerSupport.post("business/msg/msgvalidate", "phone", phone, "type", "1");
		// Ties a wx-prefixed openid to the logged-in phone through a type 1 SMS validation and
		// save_type 1.
		StubServerSupport.post("business/parents/oauthPhone", "phone", phone, "validate", StubServerSupport.smsCode(phone), "save_type", "1", "openid", "wx" + phone);
		// Setting function_login_type to 1 pairs the session with the save_type 1 binding above.
		FunctionUtil.writeSPstr(RuntimeEnvironment.getApplication(), "function_login_type", "1");
		AccountManagerActivity account = Robolectric.setupActivity(AccountManagerActivity.class);
		account.findViewById(R.id.layout_jiechubangding).performClick();
		// The layout_jiechubangding entry answers that this account is not bound, while
		// layout_jiebang is the entry that performs the unbind.
		StubServerSupport.waitFor(() -> "未绑定该账号".equals(ShadowToast.getTextOfLatestToast()));
		account.findViewById(R.id.layout_jiebang).performClick();
		StubServerSupport.waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
		account.findViewById(R.id.back).performClick();
		// Leaving with back returns isChang 1, and MineTabTest shows that this result sends the
		// user back to login.
		assertEquals("1", shadowOf(account).getResultIntent().getStringExtra("isChang"));
		// The server no longer accepts the openid, and oauthLogin answers 401.
		assertEquals("401", StubServerSupport.post("business/parents/oauthLogin", "login_type", "1", "openid", "wx" + phone).getString("returnCode"));
	}
}
