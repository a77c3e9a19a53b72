package com.norvirio.parentskeeper;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvirio.parentskeeper.http.Configs;

/** The server stand-in's account rules, reached through Configs.HTTP_ROOT_KEEPER. */
@RunWith(RobolectricTestRunner.class)
public class AccountPathsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServerSupport.start();
	}

	/** 表单 POST，如 HttpRequest 的 HTTPS_POST 分支（HttpRequest 尚未进入构建） */
	private static JSONObject post(String path, String form) throws Exception {
		HttpsURLConnection conn = (HttpsURLConnection) new URL(Configs.HTTP_ROOT_KEEPER + path).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
		conn.getOutputStream().write(form.getBytes("UTF-8"));
		return new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	private static String register(String password) throws Exception {
		String phone = String.format("139%08d", System.nanoTime() % 100000000);
		post("business/msg/msgvalidate", "phone=" + phone + "&type=0");
		String code = StubServerSupport.smsCode(phone);
		assertEquals("200", post("business/parents/save", "phone=" + phone + "&password=" + password + "&validate=" + code).getString("returnCode"));
		return phone;
	}

	@Test
	public void registerThenLogIn() throws Exception {
		String phone = register("0a1b2c");
		JSONObject answer = post("business/parents/login", "phone=" + phone + "&password=0a1b2c&islogin=1");
		assertEquals("200", answer.getString("returnCode"));
		assertEquals(phone, answer.getJSONObject("data").getString("phone"));
		assertEquals(0, answer.getJSONObject("data").getJSONArray("child").length());
	}

	@Test
	public void wrongPasswordRefused() throws Exception {
		String phone = register("0a1b2c");
		JSONObject answer = post("business/parents/login", "phone=" + phone + "&password=ffff&islogin=1");
		assertEquals("400", answer.getString("returnCode"));
		assertEquals("密码错误", answer.getString("desc"));
	}

	@Test
	public void saveNeedsTheCodeSent() throws Exception {
		String phone = String.format("137%08d", System.nanoTime() % 100000000);
		post("business/msg/msgvalidate", "phone=" + phone + "&type=0");
		String wrong = String.valueOf((Integer.parseInt(StubServerSupport.smsCode(phone)) + 1) % 1000000);
		assertEquals("验证码错误", post("business/parents/save", "phone=" + phone + "&password=0a1b2c&validate=" + wrong).getString("desc"));
		assertEquals("该手机号未注册", post("business/parents/login", "phone=" + phone + "&password=0a1b2c").getString("desc"));
	}
}
