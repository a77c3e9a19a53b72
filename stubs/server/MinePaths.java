package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the server stand-in: the Mine tab's paths (我的消息、意见反馈、关于我们) and the help and
 * guide pages (catalogue "guides", served under guide/).
 * A parent's messages are what this server stored for them: each binding, unbinding and change of a
 * child that another path made (the children are compared before and after every path registered
 * before this area, so StubServer registers it last), and the pushes a run posts as the service
 * would (business/messagelog/push: parents_id, type 1 系统消息 or 2 活动消息 with acid, log_text).
 * The service's staff answer feedback through insertbeedback with f_id set to the question's id.
 */
public class MinePaths {

	private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static void register(Map<String, StubServer.Route> routes, final Store store) {
		// 家长 id → 消息，新的在前
		final Map<String, LinkedList<JsonObject>> messages = new HashMap<String, LinkedList<JsonObject>>();
		final List<JsonObject> feedback = new ArrayList<JsonObject>();

		for (Entry<String, StubServer.Route> e : routes.entrySet()) {
			final StubServer.Route route = e.getValue();
			e.setValue(form -> {
				Map<String, JsonObject> before = new HashMap<String, JsonObject>();
				for (Entry<String, JsonObject> child : store.children.entrySet()) {
					before.put(child.getKey(), child.getValue().deepCopy());
				}
				Object answer = route.answer(form);
				for (JsonObject child : store.children.values()) {
					JsonObject old = before.remove(child.get("id").getAsString());
					if (old == null) {
						log(store, messages, child, "绑定成功");
					} else if (!old.equals(child)) {
						log(store, messages, child, "的设置已修改");
					}
				}
				for (JsonObject old : before.values()) {
					log(store, messages, old, "已解绑");
				}
				return answer;
			});
		}

		routes.put("business/messagelog/push", form -> {
			String parentId = form.getOrDefault("parents_id", "");
			if (store.parentById(parentId) == null) {
				return StubServer.answer("400", "家长不存在", null);
			}
			JsonObject message = message(store, parentId, "", "", form.getOrDefault("log_text", ""));
			message.addProperty("type", "2".equals(form.get("type")) ? 2 : 1);
			message.addProperty("acid", form.getOrDefault("acid", ""));
			list(messages, parentId).addFirst(message);
			return StubServer.answer("200", "推送成功", null);
		});

		// 按页取（number 从 0 起），再按日期分组
		routes.put("business/messagelog/findmessagenew", form -> {
			List<JsonObject> page = page(list(messages, form.getOrDefault("parents_id", "")), form);
			JsonArray groups = new JsonArray();
			JsonObject group = null;
			for (JsonObject message : page) {
				String day = message.get("create_time").getAsString().substring(0, 10);
				if (group == null || !group.get("time").getAsString().equals(day)) {
					group = new JsonObject();
					group.addProperty("time", day);
					group.add("messages", new JsonArray());
					groups.add(group);
				}
				group.getAsJsonArray("messages").add(message);
			}
			return StubServer.answer("200", "成功", groups);
		});

		routes.put("business/messagelog/findmessage", form -> {
			JsonArray data = new JsonArray();
			for (JsonObject message : page(list(messages, form.getOrDefault("parents_id", "")), form)) {
				data.add(message);
			}
			return StubServer.answer("200", data.size() == 0 ? "暂无消息" : "成功", data);
		});

		// 删除这位家长的全部消息，再由先注册的同名接口（ControlPaths，爱的轨迹）照做
		final StubServer.Route earlier = routes.get("business/messagelog/deleMessage");
		routes.put("business/messagelog/deleMessage", form -> {
			messages.remove(form.getOrDefault("pid", ""));
			return earlier.answer(form);
		});

		routes.put("business/feedback/insertbeedback", form -> {
			String text = form.getOrDefault("feedback_text", "");
			if (text.trim().isEmpty()) {
				return StubServer.answer("400", "反馈内容不能为空", null);
			}
			String question = form.getOrDefault("f_id", "0");
			JsonObject parent = store.parentById(form.getOrDefault("p_id", ""));
			if ("0".equals(question) ? parent == null : Store.find(feedback, "id", question) == null) {
				return StubServer.answer("400", "0".equals(question) ? "家长不存在" : "反馈不存在", null);
			}
			JsonObject row = new JsonObject();
			row.addProperty("id", store.newId());
			row.addProperty("phone", "0".equals(question) ? form.getOrDefault("phone", "") : "");
			row.addProperty("feedback_text", text);
			row.addProperty("f_id", question);
			row.addProperty("create_time", TIME.format(new Date()));
			// 回答的 pid 为 0
			row.addProperty("pid", "0".equals(question) ? parent.get("id").getAsString() : "0");
			feedback.add(row);
			return StubServer.answer("200", "提交成功", null);
		});

		// 这位家长的反馈，新的在前，每条后面跟着它的回答
		routes.put("business/feedback/getMyfeedback", form -> {
			JsonArray data = new JsonArray();
			for (int i = feedback.size() - 1; i >= 0; i--) {
				JsonObject question = feedback.get(i);
				if (question.get("pid").getAsString().equals(form.get("pid"))) {
					data.add(question);
					for (JsonObject answer : feedback) {
						if (answer.get("f_id").getAsString().equals(question.get("id").getAsString())) {
							data.add(answer);
						}
					}
				}
			}
			return StubServer.answer("200", "成功", data);
		});

		routes.put("business/app/aboutus", form -> store.catalogue.get("aboutUs").getAsString());
		// 使用帮助、安装步骤、手机管家设置指南、分享下载页
		for (final Entry<String, JsonElement> page : store.catalogue.getAsJsonObject("guides").entrySet()) {
			routes.put(page.getKey(), form -> page.getValue().getAsString());
		}
	}

	private static LinkedList<JsonObject> list(Map<String, LinkedList<JsonObject>> messages, String parentId) {
		return messages.computeIfAbsent(parentId, id -> new LinkedList<JsonObject>());
	}

	/** pageSize 与 number 都在时取第 number 页，否则全部 */
	private static List<JsonObject> page(List<JsonObject> list, Map<String, String> form) {
		try {
			int size = Integer.parseInt(form.get("pageSize"));
			int from = Math.min(list.size(), Integer.parseInt(form.get("number")) * size);
			return list.subList(from, Math.min(list.size(), from + size));
		} catch (NumberFormatException e) {
			return list;
		}
	}

	private static void log(Store store, Map<String, LinkedList<JsonObject>> messages, JsonObject child, String what) {
		String parentId = child.get("parents_id").getAsString();
		String name = child.has("nick_name") && !child.get("nick_name").getAsString().isEmpty() ? child.get("nick_name").getAsString() : "孩子";
		JsonObject message = message(store, parentId, child.get("id").getAsString(), name, name + what);
		message.addProperty("type", 1);
		message.addProperty("acid", "");
		list(messages, parentId).addFirst(message);
	}

	private static JsonObject message(Store store, String parentId, String childId, String name, String text) {
		JsonObject message = new JsonObject();
		message.addProperty("id", store.newId());
		message.addProperty("lid", "");
		message.addProperty("pid", parentId);
		message.addProperty("cid", childId);
		message.addProperty("childname", name);
		message.addProperty("log_text", text);
		message.addProperty("create_time", TIME.format(new Date()));
		return message;
	}
}
