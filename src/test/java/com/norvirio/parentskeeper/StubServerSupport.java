package com.norvirio.parentskeeper;

import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import javax.net.ssl.HttpsURLConnection;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.net.URL;
import java.net.URLEncoder;
import android.os.Looper;
import com.norvirio.parentskeeper.http.Configs;
import com.norvirio.parentskeeper.util.FunctionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Starts the server stand-in (stubs/server) once per test JVM, as its own process (an HTTPS server
 * inside the Robolectric JVM resets the handshake), and points the app at it through the system
 * property parentskeeper.root, which Configs reads when it loads. The state sits in system
 * properties so that every class loader (Robolectric's sandbox, plain JUnit) sees the same server.
 * Also the requests and the wait every run needs: a form POST, a parent signed up and logged in, and
 * waitFor while the app's request threads answer.
 */
public class StubServerSupport {

	private static final String CODE = "stub.sms.";

	public static synchronized void start() throws Exception {
		if (System.getProperty("parentskeeper.root") == null) {
			launch();
		}
		// Configs may have loaded before the server was up (another test class touched it first)
		Configs.HTTP_ROOTS = System.getProperty("parentskeeper.root");
		Configs.HTTP_ROOT_KEEPER = Configs.HTTP_ROOTS + "nanny/";
	}

	private static void launch() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		final Process process = new ProcessBuilder(java, "-cp", System.getProperty("surefire.test.class.path"),
				"-Dstub.store=" + System.getProperty("stub.store"), "server.StubServer", "0")
				.redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		String line;
		while ((line = out.readLine()) != null && !line.startsWith("STUB SERVER PORT ")) {
			System.out.println(line);
		}
		if (line == null) {
			throw new IllegalStateException("stub server did not start");
		}
		System.setProperty("parentskeeper.root", "https://localhost:" + line.substring("STUB SERVER PORT ".length()) + "/");
		Thread reader = new Thread(() -> {
			try {
				for (String l; (l = out.readLine()) != null;) {
					System.out.println("[stub] " + l);
					String[] words = l.split(" ");
					if (l.startsWith("SMS CODE ") && words.length == 4) {
						System.setProperty(CODE + words[2], words[3]);
					}
				}
			} catch (Exception e) {
				// 进程结束
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** 服务器为这个手机号最近发出的验证码（等它的日志行最多 5 秒），没有则 null */
	public static String smsCode(String phone) throws InterruptedException {
		for (int i = 0; i < 50 && System.getProperty(CODE + phone) == null; i++) {
			Thread.sleep(100);
		}
		return System.clearProperty(CODE + phone);
	}

	/** 表单 POST 到服务器替身（如 HttpRequest 的 HTTPS_POST），字段名和值交替给出；回答的 JSON */
	public static JSONObject post(String path, String... form) throws Exception {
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

	/** 让主线程处理请求线程送回的回答，直到条件成立（最多 10 秒） */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the app did not get there in 10 s");
	}

	public static String newPhone() {
		return String.format("15%09d", System.nanoTime() % 1000000000L);
	}

	/** 在服务器上注册一位家长（应用发送 MD5(密码 + 盐)），回手机号 */
	public static String registered(String password) throws Exception {
		String phone = newPhone();
		post("business/msg/msgvalidate", "phone", phone, "type", "0");
		post("business/parents/save", "phone", phone, "password", FunctionUtil.MD5(password + "PASSWORD_SALT_PLACEHOLDER"), "validate", smsCode(phone));
		return phone;
	}

	/** 登录，如登录页那样：家长手机号与密码 */
	public static JSONObject login(String phone, String password) throws Exception {
		return post("business/parents/login", "phone", phone, "password", FunctionUtil.MD5(password + "PASSWORD_SALT_PLACEHOLDER"), "islogin", "1");
	}
}
