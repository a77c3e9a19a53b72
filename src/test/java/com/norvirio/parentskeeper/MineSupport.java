package com.norvirio.parentskeeper;

import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import android.widget.EditText;

import com.norvirio.parentskeeper.util.FunctionUtil;

/**
 * The app's state after a login: a parent registered through the server stand-in's own paths logs
 * in on LoginActivity, and the parent id the home tab stores from the login answer.
 */
public class MineSupport {

	/** 注册一位家长，在登录页登录（登录页存下它的值），再存下首页从登录回答里取的家长 id；回答家长 */
	static JSONObject loggedIn() throws Exception {
		StubServerSupport.start();
		String phone = StubServerSupport.registered("0a1b2c");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.edt_registered_phone)).setText(phone);
		((EditText) login.findViewById(R.id.edt_registered_password)).setText("0a1b2c");
		login.findViewById(R.id.login_btn_login).performClick();
		StubServerSupport.waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
		JSONObject parent = new JSONObject(FunctionUtil.readSPstr(login, "mainpage_mes")).getJSONObject("data");
		FunctionUtil.writeSPstr(login, "user_id", parent.getString("id"));
		return parent;
	}
}
