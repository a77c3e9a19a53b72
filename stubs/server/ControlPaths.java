/*
 * Registers route handlers under path keys and keeps each child's records in in-memory maps that
 * `register` creates and its lambdas capture, so the data lasts only as long as those routes. Each
 * list is looked up by child id through `list`, which creates an empty array on first use and
 * files a missing id under the empty string. The `business/childapp/...` routes write apps, app
 * use, position and trail entries into these maps, and the parent-side routes read or change the
 * same entries. Some routes edit the `Store`'s child objects directly (eye care, family-number
 * switch, passwords, version). The geocoder route scans the safe areas of every child to build its
 * POI list.
 */
package server;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Part of the server stand-in: a child's controls (禁止上网计划、应用白名单、应用使用记录、视力保护、
 * 亲情号码、孩子端密码), the map (孩子位置、安全区域、爱的轨迹) and the reverse geocoder that the map
 * screens reach through the setting parentskeeper.geocoder (a plain stand-in with no map data: the
 * address is made from the coordinates, the POI is the safe area that holds the point).
 * What the child's phone reports (installed apps, app use, position, trail entries, its version) comes in
 * through the business/childapp/... paths, which a run posts as the child's phone would.
 */
public class ControlPaths {

	static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final String[] DAYS = { "mon", "tues", "wed", "thur", "fri", "sat", "sun" };

	public static void register(Map<String, StubServer.Route> routes, final Store store) {
		// 孩子 id → 各自的记录
		final Map<String, JsonArray> clocks = new HashMap<String, JsonArray>();
		final Map<String, JsonArray> apps = new HashMap<String, JsonArray>();
		final Map<String, JsonArray> records = new HashMap<String, JsonArray>();
		final Map<String, JsonArray> phones = new HashMap<String, JsonArray>();
		final Map<String, JsonArray> areas = new HashMap<String, JsonArray>();
		final Map<String, JsonArray> orbits = new HashMap<String, JsonArray>();
		final Map<String, JsonObject> positions = new HashMap<String, JsonObject>();

		/* ---------- 禁止上网计划 ---------- */
		routes.put("business/clock/childclock", form -> {
			if (!store.children.containsKey(form.get("childId"))) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			return StubServer.answer("200", "成功", list(clocks, form.get("childId")));
		});

		routes.put("business/clock/setClock", form -> {
			String method = form.getOrDefault("method", "");
			if ("delClock".equals(method)) {
				int removed = 0;
				for (String id : form.getOrDefault("id", "").split(",")) {
					for (JsonArray list : clocks.values()) {
						removed += remove(list, "id", id);
					}
				}
				return removed == 0 ? StubServer.answer("400", "计划不存在", null) : StubServer.answer("200", "删除成功", null);
			}
			String childId = form.get("childId");
			if (!store.children.containsKey(childId)) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			String begin = form.getOrDefault("beginTime", "");
			String end = form.getOrDefault("endTime", "");
			if (!begin.matches("\\d\\d:\\d\\d") || !end.matches("\\d\\d:\\d\\d") || begin.equals(end)) {
				return StubServer.answer("400", "请设置起始时间", null);
			}
			JsonObject clock;
			if ("addClock".equals(method)) {
				clock = new JsonObject();
				clock.addProperty("id", store.newId());
				clock.addProperty("child_id", childId);
				list(clocks, childId).add(clock);
			} else if ("editClock".equals(method)) {
				clock = Store.find(list(clocks, childId), "id", form.get("id"));
				if (clock == null) {
					return StubServer.answer("400", "计划不存在", null);
				}
			} else {
				return StubServer.answer("400", "未知操作", null);
			}
			clock.addProperty("clock_name", form.getOrDefault("clockName", ""));
			clock.addProperty("begintime", begin);
			clock.addProperty("endtime", end);
			for (String day : DAYS) {
				clock.addProperty(day, "1".equals(form.get(day)) ? "1" : "0");
			}
			clock.addProperty("state", "1".equals(form.get("state")) ? "1" : "0");
			return StubServer.answer("200", "addClock".equals(method) ? "添加成功" : "修改成功", null);
		});

		/* ---------- 应用白名单：孩子手机上安装的应用，open_type "1" 为允许使用 ---------- */
		routes.put("business/childapplis/applistdata", form -> StubServer.answer("200", "成功", list(apps, form.get("childid"))));

		routes.put("business/childapplis/getApplist", form -> {
			JsonArray open = new JsonArray();
			for (JsonElement app : list(apps, form.get("child_id"))) {
				if ("1".equals(app.getAsJsonObject().get("open_type").getAsString())) {
					open.add(app);
				}
			}
			return StubServer.answer("200", "成功", open);
		});

		routes.put("business/childapplis/updateopenlist", form -> {
			String openType = "1".equals(form.get("open_type")) ? "1" : "0";
			int changed = 0;
			for (String bag : form.getOrDefault("bag_name", "").split(",")) {
				JsonObject app = Store.find(list(apps, form.get("childid")), "bag_name", bag);
				if (app != null) {
					app.addProperty("open_type", openType);
					changed++;
				}
			}
			return changed == 0 ? StubServer.answer("400", "请选择应用", null) : StubServer.answer("200", "设置成功", null);
		});

		// bag_date 是应用自己编码过一次的 JSON 数组 [{"bag_name":..,"app_name":..,"open_type":..}]
		routes.put("business/childapplis/openApplist", form -> {
			JsonArray changes;
			try {
				changes = JsonParser.parseString(URLDecoder.decode(form.getOrDefault("bag_date", ""), "UTF-8")).getAsJsonArray();
			} catch (Exception e) {
				return StubServer.answer("400", "数据格式不正确", null);
			}
			int changed = 0;
			for (JsonElement change : changes) {
				JsonObject app = Store.find(list(apps, form.get("child_id")), "bag_name", change.getAsJsonObject().get("bag_name").getAsString());
				if (app != null) {
					app.addProperty("open_type", "1".equals(change.getAsJsonObject().get("open_type").getAsString()) ? "1" : "0");
					changed++;
				}
			}
			return changed == 0 ? StubServer.answer("400", "请选择应用", null) : StubServer.answer("200", "设置成功", null);
		});

		/* ---------- 应用使用记录，最近使用的在前 ---------- */
		routes.put("business/child/selerecord", form -> StubServer.answer("200", "成功", list(records, form.get("childId"))));

		/* ---------- 视力保护 ---------- */
		routes.put("business/child/eyeprotect", form -> {
			JsonObject child = store.children.get(form.get("childId"));
			if (child == null) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			child.addProperty("eye_enable", "1".equals(form.get("eye_enable")) ? "1" : "0");
			child.addProperty("eye_up_time", form.get("eye_up_time"));
			child.addProperty("eye_down_time", form.get("eye_down_time"));
			return StubServer.answer("200", "设置成功", null);
		});

		/* ---------- 亲情号码 ---------- */
		routes.put("business/family/getphonelist", form -> StubServer.answer("200", "成功", list(phones, form.get("childid"))));

		// phones 是 JSON 数组 [{"phone_name":..,"familyphone":..}]
		routes.put("business/family/addfamilyphone", form -> {
			if (!store.children.containsKey(form.get("childid"))) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			JsonArray added;
			try {
				added = JsonParser.parseString(form.getOrDefault("phones", "")).getAsJsonArray();
			} catch (Exception e) {
				return StubServer.answer("400", "数据格式不正确", null);
			}
			JsonArray list = list(phones, form.get("childid"));
			for (JsonElement e : added) {
				String number = e.getAsJsonObject().get("familyphone").getAsString();
				if (!number.matches("1\\d{10}")) {
					return StubServer.answer("400", "手机号码格式不正确", null);
				}
				if (Store.find(list, "familyphone", number) != null) {
					return StubServer.answer("400", "该号码已添加", null);
				}
			}
			for (JsonElement e : added) {
				JsonObject phone = new JsonObject();
				phone.addProperty("id", store.newId());
				phone.add("familyphone", e.getAsJsonObject().get("familyphone"));
				phone.add("phone_name", e.getAsJsonObject().get("phone_name"));
				list.add(phone);
			}
			return StubServer.answer("200", "添加成功", null);
		});

		routes.put("business/family/setswitchtype", form -> {
			JsonObject child = store.children.get(form.get("childid"));
			if (child == null) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			child.addProperty("familynumber_switch", "1".equals(form.get("switch_type")) ? "1" : "0");
			return StubServer.answer("200", "设置成功", null);
		});

		routes.put("business/family/delephone", form -> {
			int removed = 0;
			for (String id : form.getOrDefault("phones", "").split(",")) {
				removed += remove(list(phones, form.get("childid")), "id", id);
			}
			return removed == 0 ? StubServer.answer("400", "号码不存在", null) : StubServer.answer("200", "删除成功", null);
		});

		/* ---------- 孩子端解锁密码（valimsg_num）与卸载密码（screenlock），这位家长的每个孩子 ---------- */
		routes.put("business/child/updatevalimsgnumpwd", form -> childPassword(store, form, "valimsgnum", "valimsg_num"));
		routes.put("business/child/updatescreenpwd", form -> childPassword(store, form, "screenpwd", "screenlock"));

		/* ---------- 孩子位置 ---------- */
		routes.put("business/parents/getPositionChild", form -> {
			if (!store.children.containsKey(form.get("childId"))) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			// 孩子端还没报过位置时没有这些字段，应用显示“正在获取”
			JsonObject position = positions.get(form.get("childId"));
			return StubServer.answer("200", "成功", position == null ? null : position);
		});

		/* ---------- 安全区域 ---------- */
		routes.put("business/safearea/selecsafearea", form -> StubServer.answer("200", "成功", list(areas, form.get("child_id"))));

		routes.put("business/safearea/saveandupdate", form -> {
			if (!store.children.containsKey(form.get("child_id"))) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			String name = form.getOrDefault("safearea_name", "").trim();
			if (name.isEmpty()) {
				return StubServer.answer("400", "安全区域名称不能为空", null);
			}
			double lat, lng;
			int radius;
			try {
				lat = Double.parseDouble(form.get("safearea_latitude"));
				lng = Double.parseDouble(form.get("safearea_longitude"));
				radius = Integer.parseInt(form.get("safearea_radius"));
			} catch (Exception e) {
				return StubServer.answer("400", "位置或半径不正确", null);
			}
			if (Math.abs(lat) > 90 || Math.abs(lng) > 180 || radius <= 0) {
				return StubServer.answer("400", "位置或半径不正确", null);
			}
			JsonArray list = list(areas, form.get("child_id"));
			JsonObject area;
			if ("0".equals(form.getOrDefault("id", "0"))) {
				area = new JsonObject();
				area.addProperty("id", store.newId());
				area.addProperty("fence_id", store.newId());
				area.addProperty("create_date", TIME.format(new Date()));
				list.add(area);
			} else {
				area = Store.find(list, "id", form.get("id"));
				if (area == null) {
					return StubServer.answer("400", "安全区域不存在", null);
				}
			}
			area.addProperty("safearea_name", name);
			area.addProperty("safearea_latitude", form.get("safearea_latitude"));
			area.addProperty("safearea_longitude", form.get("safearea_longitude"));
			area.addProperty("safearea_radius", String.valueOf(radius));
			area.addProperty("safearea_address", form.getOrDefault("safearea_address", ""));
			area.addProperty("login_name", form.getOrDefault("login_name", ""));
			return StubServer.answer("200", "保存成功", null);
		});

		routes.put("business/safearea/delesafearea", form -> {
			int removed = 0;
			for (String id : form.getOrDefault("ids", "").split(",")) {
				for (JsonArray list : areas.values()) {
					removed += remove(list, "id", id);
				}
			}
			return removed == 0 ? StubServer.answer("400", "安全区域不存在", null) : StubServer.answer("200", "删除成功", null);
		});

		/* ---------- 爱的轨迹 ---------- */
		routes.put("business/child/childOrbits", form -> {
			JsonObject child = store.children.get(form.get("child_id"));
			if (child == null) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			JsonObject data = new JsonObject();
			String bound = child.has("create_date") ? child.get("create_date").getAsString() : "";
			data.addProperty("create_date", bound);
			long days = 0;
			try {
				days = (System.currentTimeMillis() - TIME.parse(bound).getTime()) / 86400000L;
			} catch (Exception e) {
				// 没有绑定时间
			}
			data.addProperty("sofar", String.valueOf(days));
			data.add("photo", child.get("photo"));
			data.add("dataorbits", list(orbits, form.get("child_id")));
			return StubServer.answer("200", "成功", data);
		});

		// 删除这位家长所有孩子的轨迹消息
		routes.put("business/messagelog/deleMessage", form -> {
			for (JsonElement child : store.childrenOf(form.getOrDefault("pid", ""))) {
				orbits.remove(child.getAsJsonObject().get("id").getAsString());
			}
			return StubServer.answer("200", "删除成功", null);
		});

		/* ---------- 逆地理编码：JSONP，地址由坐标算出，POI 为包含该点的安全区域 ---------- */
		routes.put("geocoder/v2/", form -> {
			String[] location = form.getOrDefault("location", "").split(",");
			JsonObject result = new JsonObject();
			JsonArray pois = new JsonArray();
			try {
				double lat = Double.parseDouble(location[0]);
				double lng = Double.parseDouble(location[1]);
				result.addProperty("formatted_address", String.format("%s纬%.4f度 %s经%.4f度",
						lat < 0 ? "南" : "北", Math.abs(lat), lng < 0 ? "西" : "东", Math.abs(lng)));
				for (JsonArray list : areas.values()) {
					for (JsonElement e : list) {
						JsonObject area = e.getAsJsonObject();
						if (metres(lat, lng, area.get("safearea_latitude").getAsDouble(), area.get("safearea_longitude").getAsDouble())
								<= area.get("safearea_radius").getAsDouble()) {
							JsonObject poi = new JsonObject();
							poi.add("name", area.get("safearea_name"));
							pois.add(poi);
						}
					}
				}
			} catch (Exception e) {
				JsonObject error = new JsonObject();
				error.addProperty("status", 2);
				error.addProperty("message", "location invalid");
				return "renderReverse&&renderReverse(" + error + ")";
			}
			result.add("pois", pois);
			JsonObject json = new JsonObject();
			json.addProperty("status", 0);
			json.add("result", result);
			return "renderReverse&&renderReverse(" + json + ")";
		});

		/* ---------- 孩子端上报（孩子手机的路径） ---------- */
		// apps: JSON 数组 [{"bag_name":..,"app_name":..}]，新应用默认不在白名单里
		routes.put("business/childapp/applist", form -> {
			JsonArray list = list(apps, form.get("childid"));
			for (JsonElement e : JsonParser.parseString(form.getOrDefault("apps", "[]")).getAsJsonArray()) {
				JsonObject app = Store.find(list, "bag_name", e.getAsJsonObject().get("bag_name").getAsString());
				if (app == null) {
					app = new JsonObject();
					app.add("bag_name", e.getAsJsonObject().get("bag_name"));
					app.addProperty("open_type", "0");
					app.addProperty("photo", "");
					list.add(app);
				}
				app.add("app_name", e.getAsJsonObject().get("app_name"));
			}
			return StubServer.answer("200", "成功", null);
		});

		// 孩子端安装的版本：绑定后与每次升级装好后各报一次
		routes.put("business/childapp/version", form -> {
			JsonObject child = store.children.get(form.get("childid"));
			if (child == null) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			child.addProperty("version", form.getOrDefault("version", ""));
			return StubServer.answer("200", "成功", null);
		});

		// 一次使用：app_name、timelength（秒）
		routes.put("business/childapp/record", form -> {
			JsonObject record = new JsonObject();
			record.addProperty("app_name", form.getOrDefault("app_name", ""));
			record.addProperty("timelength", String.valueOf(Math.max(0, number(form.get("timelength")))));
			record.addProperty("last_time", TIME.format(new Date()));
			record.addProperty("photo", "");
			JsonArray list = list(records, form.get("childid"));
			JsonArray newest = new JsonArray();
			newest.add(record);
			newest.addAll(list);
			records.put(form.get("childid"), newest);
			return StubServer.answer("200", "成功", null);
		});

		routes.put("business/childapp/position", form -> {
			JsonObject position = new JsonObject();
			position.addProperty("lat", form.getOrDefault("lat", ""));
			position.addProperty("lng", form.getOrDefault("lng", ""));
			position.addProperty("address", form.getOrDefault("address", ""));
			position.addProperty("poi", form.getOrDefault("poi", ""));
			position.addProperty("address_poi", form.getOrDefault("poi", ""));
			position.addProperty("log_time", TIME.format(new Date()));
			positions.put(form.get("childid"), position);
			return StubServer.answer("200", "成功", null);
		});

		// 一条轨迹：poi、到达时间 time、停留时间 time_length
		routes.put("business/childapp/orbit", form -> {
			JsonObject orbit = new JsonObject();
			orbit.addProperty("poi", form.getOrDefault("poi", ""));
			orbit.addProperty("time", form.getOrDefault("time", ""));
			orbit.addProperty("time_length", form.getOrDefault("time_length", ""));
			orbit.addProperty("log_time", TIME.format(new Date()));
			list(orbits, form.get("childid")).add(orbit);
			return StubServer.answer("200", "成功", null);
		});
	}

	private static JsonObject childPassword(Store store, Map<String, String> form, String field, String childField) {
		String password = form.getOrDefault(field, "");
		if (!password.matches("\\d{4}")) {
			return StubServer.answer("400", "密码为4位数字", null);
		}
		JsonArray children = store.childrenOf(form.getOrDefault("parents_id", ""));
		if (children.size() == 0) {
			return StubServer.answer("400", "还没有绑定孩子", null);
		}
		for (JsonElement child : children) {
			child.getAsJsonObject().addProperty(childField, password);
		}
		return StubServer.answer("200", "修改成功", null);
	}

	private static JsonArray list(Map<String, JsonArray> lists, String childId) {
		return lists.computeIfAbsent(childId == null ? "" : childId, k -> new JsonArray());
	}

	private static int remove(JsonArray list, String key, String value) {
		JsonObject found = Store.find(list, key, value);
		return found != null && list.remove(found) ? 1 : 0;
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 两点间的球面距离（米） */
	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
