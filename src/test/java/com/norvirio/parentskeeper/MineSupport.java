package com.norvirio.parentskeeper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import android.os.Looper;
import android.widget.EditText;

import com.norvirio.parentskeeper.http.Configs;
import com.norvirio.parentskeeper.util.FunctionUtil;

/**
 * The app's state after a login: a parent registered through the server stand-in's own paths logs
 * in on LoginActivity, and the parent id the home tab stores from the login answer; and the wait a
 * run needs while the app's request threads answer.
 */
public class MineSupport {

	/** 登录页与自动登录给密码加的后缀 */
	static final String SALT = "PASSWORD_SALT_PLACEHOLDER";

	/** 表单 POST，字段名和值交替给出 */
	static JSONObject post(String path, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpsURLConnection conn = (HttpsURLConnection) new URL(Configs.HTTP_ROOT_KEEPER + path).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
		return new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	static String newPhone() {
		return String.format("136%08d", System.nanoTime() % 100000000);
	}

	/** 登录，如登录页那样：家长手机号与密码 */
	static JSONObject login(String phone, String password) throws Exception {
		return post("business/parents/login", "phone", phone, "password", FunctionUtil.MD5(password + SALT), "islogin", "1");
	}

	/** 注册一位家长，在登录页登录（登录页存下它的值），再存下首页从登录回答里取的家长 id；回答家长 */
	static JSONObject loggedIn() throws Exception {
		StubServerSupport.start();
		String phone = newPhone();
		post("business/msg/msgvalidate", "phone", phone, "type", "0");
		post("business/parents/save", "phone", phone, "password", FunctionUtil.MD5("0a1b2c" + SALT), "validate", StubServerSupport.smsCode(phone));
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.edt_registered_phone)).setText(phone);
		((EditText) login.findViewById(R.id.edt_registered_password)).setText("0a1b2c");
		login.findViewById(R.id.login_btn_login).performClick();
		waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
		JSONObject parent = new JSONObject(FunctionUtil.readSPstr(login, "mainpage_mes")).getJSONObject("data");
		FunctionUtil.writeSPstr(login, "user_id", parent.getString("id"));
		return parent;
	}

	/** 让主线程处理请求线程送回的回答，直到条件成立（最多 10 秒） */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("the app did not get there in 10 s");
	}
}
