package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the server stand-in: what earlier requests stored, in memory only (gone when the process
 * ends), and the catalogue that the real service's staff would enter (stubs/server/catalogue.json).
 * 记录用 JsonObject，字段名即应用解析的字段名，各区域类按需添加字段。
 */
public class Store {

	public final JsonObject catalogue;
	/** 应用访问本服务器的根地址，如 https://localhost:8443/ */
	public String root;
	/** 手机号 → 家长 */
	public final Map<String, JsonObject> parents = new LinkedHashMap<String, JsonObject>();
	/** 孩子 id → 孩子（字段 parents_id 指向家长 id） */
	public final Map<String, JsonObject> children = new LinkedHashMap<String, JsonObject>();
	/** 手机号 → 最近发出的短信验证码 */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** 登录类型 + ":" + openid → 绑定的手机号 */
	public final Map<String, String> oauth = new HashMap<String, String>();
	/** 设备标识 → 打开应用的次数 */
	public final Map<String, Integer> openApps = new HashMap<String, Integer>();
	/** 家长 id → 课程 id → 订阅（begin 为毫秒） */
	public final Map<String, Map<String, JsonObject>> subscriptions = new HashMap<String, Map<String, JsonObject>>();
	/** 家长 id + ":" + 节 id，按点赞、收藏的先后 */
	public final Set<String> likes = new LinkedHashSet<String>();
	public final Set<String> collections = new LinkedHashSet<String>();
	/** 节的评论，先发的在前 */
	public final List<JsonObject> comments = new ArrayList<JsonObject>();
	/** 家长 id → 看过的节 id，最近看的在后 */
	public final Map<String, List<String>> watched = new HashMap<String, List<String>>();
	/** 订单（会员与课程），字段即 business/pays/selebill 回答的字段；没有接口会把订单标为已付款 */
	public final List<JsonObject> orders = new ArrayList<JsonObject>();
	/** 孩子 id → 订阅的学习课程 id（目录 studyCourses） */
	public final Map<String, Set<String>> studyCourses = new HashMap<String, Set<String>>();
	/** 孩子端交的卷，先交的在前（StudyPaths） */
	public final List<JsonObject> papers = new ArrayList<JsonObject>();
	private int lastId;

	public Store(JsonObject catalogue) {
		this.catalogue = catalogue;
	}

	public String newId() {
		return String.valueOf(++lastId);
	}

	/** 验证码对得上才用掉它 */
	public boolean takeSmsCode(String phone, String code) {
		if (code == null || code.isEmpty() || !code.equals(smsCodes.get(phone))) {
			return false;
		}
		smsCodes.remove(phone);
		return true;
	}

	/** 按 id 找家长，没有则 null */
	public JsonObject parentById(String id) {
		for (JsonObject parent : parents.values()) {
			if (parent.get("id").getAsString().equals(id)) {
				return parent;
			}
		}
		return null;
	}

	/** list 里 key 为 value 的一项，没有则 null */
	public static JsonObject find(Iterable<? extends JsonElement> list, String key, String value) {
		for (JsonElement e : list) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	public JsonArray childrenOf(String parentId) {
		JsonArray list = new JsonArray();
		for (JsonObject child : children.values()) {
			if (parentId.equals(child.get("parents_id").getAsString())) {
				list.add(child);
			}
		}
		return list;
	}
}
