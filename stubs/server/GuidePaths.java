package server;

import java.util.Map;
import java.util.Map.Entry;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the server stand-in: the phone-setting guides for a child's phone (孩子手机配置向导).
 * The guides are the catalogue's "guides" pages under guide/phoneguide/ (served by MinePaths); each
 * is listed with its page title as brand and its address on this server as url.
 */
public class GuidePaths {

	public static void register(Map<String, StubServer.Route> routes, final Store store) {
		routes.put("business/parents/getChildGuide", form -> {
			if (store.parentById(form.get("parents_id")) == null) {
				return StubServer.answer("400", "家长不存在", null);
			}
			JsonArray data = new JsonArray();
			for (Entry<String, JsonElement> page : store.catalogue.getAsJsonObject("guides").entrySet()) {
				if (page.getKey().startsWith("guide/phoneguide/")) {
					JsonObject guide = new JsonObject();
					guide.addProperty("brand", page.getValue().getAsString().replaceAll("(?s).*<title>(.*?)</title>.*", "$1"));
					guide.addProperty("url", store.root + page.getKey());
					data.add(guide);
				}
			}
			return StubServer.answer("200", data.size() == 0 ? "暂无指南" : "成功", data);
		});
	}
}
