package server;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the app's own server (not the real service): a small HTTPS server on 127.0.0.1 that
 * answers the paths the app posts to under Configs.HTTP_ROOT_KEEPER ("nanny/"), each from the
 * in-memory Store. Start: java -cp ... -Dstub.store=target/stub-server.p12 server.StubServer [port]
 * (0 = any free port); prints "STUB SERVER PORT n" once it listens.
 * 每个接口区域一个类（AccountPaths ...），在 main 里各注册一行。
 */
public class StubServer {

	/** 一个接口：由表单参数算出回答（JsonObject 回 JSON，String 回 HTML 页面，byte[] 回文件） */
	public interface Route {
		Object answer(Map<String, String> form);
	}

	public static void main(String[] args) throws Exception {
		Store store = new Store(JsonParser.parseString(new String(Files.readAllBytes(
				Paths.get("stubs/server/catalogue.json")), StandardCharsets.UTF_8)).getAsJsonObject());
		Map<String, Route> routes = new HashMap<String, Route>();
		AccountPaths.register(routes, store);
		ControlPaths.register(routes, store);
		ClassPaths.register(routes, store);
		PayPaths.register(routes, store);
		ChildPaths.register(routes, store);
		StudyPaths.register(routes, store);
		FindPaths.register(routes, store);
		GuidePaths.register(routes, store);
		// 最后注册：它记下之前各接口对孩子的改动
		MinePaths.register(routes, store);

		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stub.store", "target/stub-server.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
				Integer.parseInt(args.length > 0 ? args[0] : "0")), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		// 没有设置 executor：请求在一个线程里依次处理，Store 不需要加锁
		server.createContext("/nanny/", exchange -> serve(exchange, routes));
		// 帮助与设置指南页（Configs 里 guide/ 下的地址），接口名为 guide/...
		server.createContext("/guide/", exchange -> serve(exchange, routes));
		server.start();
		int port = server.getAddress().getPort();
		store.root = "https://localhost:" + port + "/";
		System.out.println("STUB SERVER PORT " + port);
	}

	private static void serve(HttpExchange exchange, Map<String, Route> routes) {
		try {
			String path = exchange.getRequestURI().getPath().replaceFirst("^/(nanny/)?", "");
			Map<String, String> form = new LinkedHashMap<String, String>();
			readForm(exchange.getRequestURI().getRawQuery(), form);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				readMultipart(new String(body.toByteArray(), StandardCharsets.ISO_8859_1), type.replaceAll(".*boundary=([^;]*).*", "$1"), form);
			} else {
				readForm(new String(body.toByteArray(), StandardCharsets.UTF_8), form);
			}
			System.out.println("REQUEST " + exchange.getRequestMethod() + " " + path + " " + form);

			Route route = routes.get(path);
			Object answer = route == null ? null : route.answer(form);
			String text = answer == null ? "no such path: " + path : answer.toString();
			byte[] bytes = answer instanceof byte[] ? (byte[]) answer : text.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream"
					: (answer instanceof String ? "text/html" : "application/json") + ";charset=utf-8");
			exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
			System.out.println("ANSWER " + path + " " + text);
		} catch (Exception e) {
			e.printStackTrace(System.out);
			exchange.close();
		}
	}

	/** a=1&b=x+y 形式；GET 的查询串是应用未编码拼上的，解不开时按原文 */
	private static void readForm(String text, Map<String, String> form) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				value = URLDecoder.decode(value, "UTF-8");
			} catch (Exception e) {
				// 保留原文
			}
			form.put(name, value);
		}
	}

	/** multipart/form-data：文字字段按 UTF-8，文件字段保留原字节（每字节一个 ISO-8859-1 字符） */
	private static void readMultipart(String body, String boundary, Map<String, String> form) {
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head) {
				continue;
			}
			String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			boolean file = part.substring(0, head).contains("filename=");
			form.put(part.substring(name + 6, part.indexOf('"', name + 6)),
					file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	/** 应用解析的回答格式 {"returnCode":"200","desc":"...","data":...}；屏幕要求 data 总在 */
	public static JsonObject answer(String returnCode, String desc, JsonElement data) {
		JsonObject json = new JsonObject();
		json.addProperty("returnCode", returnCode);
		json.addProperty("desc", desc);
		json.add("data", data == null ? new JsonObject() : data);
		return json;
	}
}
