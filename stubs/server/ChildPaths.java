package server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the server stand-in: the children's paths (绑定孩子、孩子列表、一键管控、今日时间控制、
 * 修改孩子资料、上传头像、解除绑定、孩子端与家长端版本). A child record holds the fields the home
 * page and the child lists parse, and parents_id, the id of the parent who bound it.
 */
public class ChildPaths {

	/** 年级代码 1..12 对应的名称（应用 getGrade 的反向） */
	private static final List<String> GRADES = Arrays.asList("幼儿园小班", "幼儿园中班", "幼儿园大班", "一年级", "二年级",
			"三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级");

	public static void register(Map<String, StubServer.Route> routes, final Store store) {
		routes.put("business/child/childlist", form -> StubServer.answer("200", "成功", store.childrenOf(form.getOrDefault("parents_id", ""))));

		routes.put("business/child/save", form -> {
			JsonObject parent = store.parents.get(form.get("phone"));
			if (parent == null) {
				return StubServer.answer("400", "该手机号未注册", null);
			}
			String token = form.get("token");
			if (token == null || token.isEmpty()) {
				return StubServer.answer("400", "孩子设备标识为空", null);
			}
			for (JsonElement bound : store.childrenOf(parent.get("id").getAsString())) {
				if (token.equals(bound.getAsJsonObject().get("token").getAsString())) {
					return StubServer.answer("400", "该孩子设备已绑定", null);
				}
			}
			JsonObject child = new JsonObject();
			child.addProperty("id", store.newId());
			child.add("parents_id", parent.get("id"));
			child.addProperty("token", token);
			child.addProperty("phone_mac", form.getOrDefault("phone_mac", ""));
			child.addProperty("phone_type", form.getOrDefault("phone_type", ""));
			child.addProperty("photo", "");
			child.addProperty("age", "");
			child.addProperty("status", "0");
			child.addProperty("today_ban_status", "0");
			child.addProperty("today_ban_begin", "");
			child.addProperty("today_ban_end", "");
			child.addProperty("eye_enable", "0");
			child.addProperty("eye_up_time", "0");
			child.addProperty("eye_down_time", "0");
			child.addProperty("percentage", "0");
			child.addProperty("exponential", "0");
			child.addProperty("healthAnalyze", "");
			child.addProperty("Offlinetype", "");
			child.addProperty("valimsg_num", "");
			child.addProperty("screenlock", "");
			child.addProperty("times", "");
			child.addProperty("score_num", "");
			child.addProperty("familynumber_switch", "0");
			child.addProperty("create_date", ControlPaths.TIME.format(new Date()));
			// 孩子端还没报过安装的版本
			child.addProperty("version", "");
			setProperty(child, form);
			store.children.put(child.get("id").getAsString(), child);
			JsonObject data = new JsonObject();
			data.add("id", child.get("id"));
			return StubServer.answer("200", "绑定成功", data);
		});

		routes.put("business/child/updateproperty", form -> {
			JsonObject child = store.children.get(form.get("childid"));
			if (child == null) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			setProperty(child, form);
			return StubServer.answer("200", "修改成功", null);
		});

		// 上传头像（multipart：childid、upload）：存下图片，孩子的 photo 指向它，回图片地址
		routes.put("business/child/updatephoto", form -> {
			JsonObject child = store.children.get(form.get("childid"));
			String upload = form.get("upload");
			if (child == null || upload == null || upload.isEmpty()) {
				return StubServer.answer("400", "上传失败", null);
			}
			final byte[] image = upload.getBytes(StandardCharsets.ISO_8859_1);
			String path = "photo/" + child.get("id").getAsString() + "-" + store.newId() + ".jpg";
			routes.put(path, photo -> image);
			child.addProperty("photo", store.root + "nanny/" + path);
			return StubServer.answer("200", "上传成功", child.get("photo"));
		});

		routes.put("business/child/updatetype", form -> {
			JsonObject child = store.children.get(form.get("childid"));
			if (child == null) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			child.addProperty("status", "1".equals(form.get("status")) ? "1" : "0");
			return StubServer.answer("200", "1".equals(form.get("status")) ? "管控成功" : "解除管控成功", null);
		});

		routes.put("business/child/timecontrol", form -> {
			JsonObject child = store.children.get(form.get("childId"));
			if (child == null) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			child.addProperty("today_ban_status", "1".equals(form.get("todayStatus")) ? "1" : "0");
			child.addProperty("today_ban_begin", form.getOrDefault("todayBegin", ""));
			child.addProperty("today_ban_end", form.getOrDefault("todayEnd", ""));
			return StubServer.answer("200", "设置成功", null);
		});

		// 批量管控：只改这位家长自己的孩子
		routes.put("business/child/controll", form -> {
			String status = "1".equals(form.get("status")) ? "1" : "0";
			int changed = 0;
			for (String id : form.getOrDefault("childs", "").split(",")) {
				JsonObject child = store.children.get(id);
				if (child != null && child.get("parents_id").getAsString().equals(form.get("parentsid"))) {
					child.addProperty("status", status);
					changed++;
				}
			}
			if (changed == 0) {
				return StubServer.answer("400", "没有可操作的孩子", null);
			}
			return StubServer.answer("200", "1".equals(status) ? "管控成功" : "解控成功", null);
		});

		routes.put("business/bind/unbind", form -> {
			JsonObject child = store.children.get(form.get("childid"));
			if (child == null || !child.get("parents_id").getAsString().equals(form.get("parents_id"))) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			store.children.remove(form.get("childid"));
			return StubServer.answer("200", "解除绑定成功", null);
		});

		// 家长端最新版本（type 1），下载地址指向本服务器
		routes.put("business/version/seleEdition", form -> {
			JsonObject edition = Store.find(store.catalogue.getAsJsonArray("versions"), "type", "1").deepCopy();
			edition.addProperty("renew", store.root + "nanny/" + edition.get("renew").getAsString());
			return StubServer.answer("200", "成功", edition);
		});

		// 安装包：目录里每个版本的下载文件（替身，内容即版本说明）
		for (JsonElement e : store.catalogue.getAsJsonArray("versions")) {
			final JsonObject edition = e.getAsJsonObject();
			routes.put(edition.get("renew").getAsString(), form -> edition.get("editionNo").getAsString() + " " + edition.get("version_context").getAsString());
		}

		routes.put("business/version/seleversion", form -> {
			JsonObject data = new JsonObject();
			data.add("versionlis", store.catalogue.getAsJsonArray("versions"));
			JsonArray children = new JsonArray();
			for (String id : form.getOrDefault("childid", "").split(",")) {
				JsonObject child = store.children.get(id);
				if (child != null) {
					JsonObject entry = new JsonObject();
					for (String key : new String[] { "id", "nick_name", "token", "version" }) {
						entry.add(key, child.get(key));
					}
					children.add(entry);
				}
			}
			data.add("versionchildlis", children);
			return StubServer.answer("200", "成功", data);
		});

		// 推送升级：记下要孩子端安装的版本，孩子端装好后才报新版本号
		routes.put("business/version/promote", form -> {
			JsonObject edition = Store.find(store.catalogue.getAsJsonArray("versions"), "id", form.get("verid"));
			if (edition == null) {
				return StubServer.answer("400", "版本不存在", null);
			}
			int pushed = 0;
			for (String id : form.getOrDefault("childid", "").split(",")) {
				JsonObject child = store.children.get(id);
				if (child != null) {
					child.add("promote_version", edition.get("editionNo"));
					pushed++;
				}
			}
			return pushed == 0 ? StubServer.answer("400", "孩子不存在", null) : StubServer.answer("200", "升级成功", null);
		});
	}

	/** 昵称、年级、性别，来自绑定或修改的表单 */
	private static void setProperty(JsonObject child, Map<String, String> form) {
		child.addProperty("nick_name", form.getOrDefault("childname", ""));
		child.addProperty("sex", "0".equals(form.get("childsex")) ? "0" : "1");
		int grade;
		try {
			grade = Integer.parseInt(form.get("grade"));
		} catch (NumberFormatException e) {
			grade = 1;
		}
		grade = Math.max(1, Math.min(GRADES.size(), grade));
		child.addProperty("grade", String.valueOf(grade));
		child.addProperty("gname", GRADES.get(grade - 1));
	}
}
