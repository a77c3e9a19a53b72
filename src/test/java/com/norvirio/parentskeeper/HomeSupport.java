package com.norvirio.parentskeeper;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Context;
import android.os.Looper;

import com.norvirio.parentskeeper.util.FunctionUtil;

/**
 * The start of a run on the home page: a parent registered on the server stand-in, logged in as
 * LoginActivity leaves it (the stored account and login answer), and the tab host up.
 */
public class HomeSupport {

	static final String PASSWORD = "123456";

	/** 注册一位家长（密码按应用的方式加盐摘要），回手机号 */
	static String parent() throws Exception {
		String phone = String.format("135%08d", System.nanoTime() % 100000000);
		StubServerSupport.post("business/msg/msgvalidate", "phone=" + phone + "&type=0");
		StubServerSupport.post("business/parents/save", "phone=" + phone + "&password=" + hash() + "&validate="
				+ StubServerSupport.smsCode(phone));
		return phone;
	}

	static String hash() {
		return FunctionUtil.MD5(PASSWORD + "PASSWORD_SALT_PLACEHOLDER");
	}

	/** 存下 LoginActivity 登录成功时存的内容，再打开主界面和它的第一个标签页（首页） */
	static ActivityController<MainpagesInternetActivity> logIn(String phone) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		JSONObject answer = StubServerSupport.post("business/parents/login", "phone=" + phone + "&password=" + hash() + "&islogin=1");
		FunctionUtil.writeSPstr(context, "user_name", phone);
		FunctionUtil.writeSPstr(context, "user_password", PASSWORD);
		FunctionUtil.writeSPstr(context, "mainpage_mes", answer.toString());
		FunctionUtil.writeSPstr(context, "parents_token", "");
		FunctionUtil.writeSPstr(context, "function_login_type", "0");
		Robolectric.buildActivity(MainTabhostActivity.class).setup();
		return Robolectric.buildActivity(MainpagesInternetActivity.class).setup();
	}

	/** 等请求线程回到主线程，直到 done 成立（最多 10 秒） */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** 注册一位家长，回他的 id；手机号在 phone[0] */
	static String parent(String[] phone) throws Exception {
		phone[0] = String.format("136%08d", System.nanoTime() % 100000000);
		StubServerSupport.post("business/msg/msgvalidate", "phone=" + phone[0] + "&type=0");
		return StubServerSupport.post("business/parents/save", "phone=" + phone[0] + "&password=0a1b2c&validate=" + StubServerSupport.smsCode(phone[0]))
				.getJSONObject("data").getString("id");
	}

	static String bind(String phone, String token) throws Exception {
		return bind(phone, token, "Mia");
	}

	static String bind(String phone, String token, String name) throws Exception {
		return StubServerSupport.post("business/child/save", "phone=" + phone + "&childname=" + name + "&grade=4&childsex=0&phone_type=1&token=" + token)
				.getJSONObject("data").optString("id");
	}
}
