package com.norvirio.parentskeeper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Context;

import com.norvirio.parentskeeper.util.FunctionUtil;

/**
 * The start of a run on the home page: a parent registered on the server stand-in, logged in as
 * LoginActivity leaves it (the stored account and login answer), and the tab host up.
 */
public class HomeSupport {

	static final String PASSWORD = "123456";

	/** 注册一位家长，回手机号 */
	static String parent() throws Exception {
		return StubServerSupport.registered(PASSWORD);
	}

	/** 存下 LoginActivity 登录成功时存的内容，再打开主界面和它的第一个标签页（首页） */
	static ActivityController<MainpagesInternetActivity> logIn(String phone) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		JSONObject answer = StubServerSupport.login(phone, PASSWORD);
		FunctionUtil.writeSPstr(context, "user_name", phone);
		FunctionUtil.writeSPstr(context, "user_password", PASSWORD);
		FunctionUtil.writeSPstr(context, "mainpage_mes", answer.toString());
		FunctionUtil.writeSPstr(context, "parents_token", "");
		FunctionUtil.writeSPstr(context, "function_login_type", "0");
		Robolectric.buildActivity(MainTabhostActivity.class).setup();
		return Robolectric.buildActivity(MainpagesInternetActivity.class).setup();
	}

	static String bind(String phone, String token, String name) throws Exception {
		return StubServerSupport.post("business/child/save", "phone", phone, "childname", name, "grade", "4", "childsex", "0", "phone_type", "1", "token", token)
				.getJSONObject("data").optString("id");
	}
}
