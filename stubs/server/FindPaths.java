package server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the server stand-in: the Find tab's paths (资讯列表、推荐应用、活动信息) and the pages they
 * link to. News, apps and activities are the catalogue's "news", "apps" and "activities"; links are
 * pages and files of this server, so the app reaches no other host.
 */
public class FindPaths {

	public static void register(Map<String, StubServer.Route> routes, final Store store) throws IOException {
		routes.put("api/news/getList", form -> {
			JsonArray page = page(store.catalogue.getAsJsonArray("news"), form);
			for (JsonElement item : page) {
				JsonObject news = item.getAsJsonObject();
				news.addProperty("link", store.root + "nanny/news.html?id=" + news.get("id").getAsString());
			}
			return StubServer.answer("200", page.size() == 0 ? "暂无资讯" : "成功", page);
		});

		routes.put("api/app/getList", form -> {
			JsonArray page = page(store.catalogue.getAsJsonArray("apps"), form);
			for (JsonElement item : page) {
				JsonObject app = item.getAsJsonObject();
				app.addProperty("link", store.root + "nanny/" + app.get("link").getAsString());
			}
			return StubServer.answer("200", page.size() == 0 ? "暂无应用" : "成功", page);
		});

		// 应用的安装包（替身，内容即应用名与简介），地址是目录里的 link
		for (JsonElement e : store.catalogue.getAsJsonArray("apps")) {
			final JsonObject app = e.getAsJsonObject();
			routes.put(app.get("link").getAsString(), form -> app.get("name").getAsString() + " " + app.get("descr").getAsString());
		}

		routes.put("business/activity/findActivityId", form -> {
			JsonObject activity = Store.find(store.catalogue.getAsJsonArray("activities"), "id", form.get("acid"));
			if (activity == null) {
				return StubServer.answer("400", "活动不存在", null);
			}
			JsonObject data = activity.deepCopy();
			String page = store.root + "nanny/activity.html";
			data.addProperty("activity_url", page);
			data.addProperty("share_url", page);
			return StubServer.answer("200", "成功", data);
		});

		routes.put("news.html", form -> {
			JsonObject news = Store.find(store.catalogue.getAsJsonArray("news"), "id", form.get("id"));
			return news == null ? null : html(news.get("title").getAsString(), news.get("content").getAsString());
		});

		routes.put("activity.html", form -> {
			for (JsonElement item : store.catalogue.getAsJsonArray("activities")) {
				JsonObject activity = item.getAsJsonObject();
				if (activity.get("markactivity").getAsString().equals(form.get("markactivity"))) {
					// 页面里的分享链接带 ?action=2，应用打开它时弹出分享（MesPushWebActivity）
					return html(activity.get("activity_magess").getAsString(), activity.get("activity_content").getAsString()
							+ "</p><p><a href=\"activity.html?action=2&markactivity=" + form.get("markactivity") + "\">分享给好友</a>");
				}
			}
			return null;
		});

		// 活动图片（登录回答里 activity_img 的地址）：一张纯色占位图
		final byte[] picture = Files.readAllBytes(Paths.get("stubs/server/activity.png"));
		routes.put("activity.png", form -> picture);
	}

	/** number 起、最多 pageSize 条 */
	private static JsonArray page(JsonArray all, Map<String, String> form) {
		int number = Integer.parseInt(form.getOrDefault("number", "0"));
		int size = Integer.parseInt(form.getOrDefault("pageSize", "10"));
		JsonArray page = new JsonArray();
		for (int i = number; i < all.size() && i < number + size; i++) {
			page.add(all.get(i).deepCopy());
		}
		return page;
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + body + "</p></body></html>";
	}
}
