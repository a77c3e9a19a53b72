package com.norvirio.parentskeeper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.norvirio.parentskeeper.http.Configs;
import com.norvirio.parentskeeper.util.FunctionUtil;

/**
 * The state after login with one bound child, made through the server stand-in's own paths, and the
 * waits a run needs while the app's request threads answer.
 */
public class ControlsRun {

	/** 表单 POST，字段名和值交替给出；回答原文 */
	static String post(String path, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpsURLConnection conn = (HttpsURLConnection) new URL(Configs.HTTP_ROOT_KEEPER + path).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
		return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** 注册家长、绑定一个孩子（如孩子端扫码）、登录，并存下登录后应用存的值；回答登录回答里的家长 */
	static JSONObject loginWithChild() throws Exception {
		StubServerSupport.start();
		String phone = String.format("135%08d", System.nanoTime() % 100000000);
		post("business/msg/msgvalidate", "phone", phone, "type", "0");
		post("business/parents/save", "phone", phone, "password", "0a1b2c", "validate", StubServerSupport.smsCode(phone));
		post("business/child/save", "phone", phone, "token", "T" + phone, "childname", "小明", "childsex", "1", "grade", "4", "phone_type", "1");
		JSONObject parent = new JSONObject(post("business/parents/login", "phone", phone, "password", "0a1b2c")).getJSONObject("data");
		FunctionUtil.writeSPstr(RuntimeEnvironment.getApplication(), "user_name", phone);
		FunctionUtil.writeSPstr(RuntimeEnvironment.getApplication(), "user_id", parent.getString("id"));
		return parent;
	}

	/** 登录回答里的第一个孩子，如首页读到的那样 */
	static JSONObject child(JSONObject parent) throws Exception {
		return new JSONObject(post("business/parents/login", "phone", parent.getString("phone"), "password", "0a1b2c"))
				.getJSONObject("data").getJSONArray("child").getJSONObject(0);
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

	/** 手指在控件上竖直拖动 dy 像素后松开 */
	static void drag(View view, int dy) {
		long t = 0;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, t += 200, MotionEvent.ACTION_MOVE, 50, 100 + dy * i / 10f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, t += 500, MotionEvent.ACTION_MOVE, 50, 100 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, t + 500, MotionEvent.ACTION_UP, 50, 100 + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
