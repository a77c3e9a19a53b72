package com.norvirio.parentskeeper;

import org.json.JSONObject;
import javax.net.ssl.HttpsURLConnection;
import java.util.Scanner;
import java.net.URL;
import com.norvirio.parentskeeper.http.Configs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Starts the server stand-in (stubs/server) once per test JVM, as its own process (an HTTPS server
 * inside the Robolectric JVM resets the handshake), and points the app at it through the system
 * property parentskeeper.root, which Configs reads when it loads. The state sits in system
 * properties so that every class loader (Robolectric's sandbox, plain JUnit) sees the same server.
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

	/** 表单 POST 到服务器替身（如 HttpRequest 的 HTTPS_POST），回答的 JSON */
	public static JSONObject post(String path, String form) throws Exception {
		HttpsURLConnection conn = (HttpsURLConnection) new URL(Configs.HTTP_ROOT_KEEPER + path).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.getOutputStream().write(form.getBytes("UTF-8"));
		return new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}
}
