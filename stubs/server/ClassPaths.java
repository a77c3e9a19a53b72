package server;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Part of the server stand-in: the parents' class (家长课堂首页、分类、搜索、课程、章节、评论、
 * 点赞收藏、订阅). Courses, chapters, sections, fee packages and adverts come from the catalogue
 * (classAds, classSubjects, classCourses, classFees); subscriptions, likes, collections, comments
 * and watch history from the Store. Only a free course is subscribed without payment: a paid one
 * only gets an unpaid order (PayPaths), and its paid sections are refused until it is subscribed.
 */
public class ClassPaths {

	private static final int PAGE_SIZE = 10;

	public static void register(Map<String, StubServer.Route> routes, final Store store) {
		routes.put("lesson/provider/home", form -> {
			String parentId = form.get("parent_id");
			JsonObject data = new JsonObject();
			JsonArray ads = new JsonArray();
			for (JsonElement e : store.catalogue.getAsJsonArray("classAds")) {
				JsonObject ad = e.getAsJsonObject().deepCopy();
				ad.addProperty("ad_link_url", store.root + "nanny/" + ad.get("ad_link_url").getAsString());
				ads.add(ad);
			}
			data.add("ads", ads);
			JsonArray css = subjects(store, "");
			data.add("css", css);
			List<JsonObject> courses = courses(store);
			JsonArray recommend = new JsonArray();
			for (int i = 0; i < 2 && i < courses.size(); i++) {
				recommend.add(courseItem(store, parentId, courses.get(i)));
			}
			data.add("recommend", recommend);
			// 每个一级分类最近上架的两门课（目录里靠后的为新）
			JsonArray recents = new JsonArray();
			for (JsonElement e : css) {
				JsonObject group = new JsonObject();
				group.add("css_id", e.getAsJsonObject().get("id"));
				group.add("css_title", e.getAsJsonObject().get("cs_title"));
				JsonArray list = new JsonArray();
				for (int i = courses.size() - 1; i >= 0 && list.size() < 2; i--) {
					if (inSubject(store, courses.get(i), e.getAsJsonObject().get("id").getAsString())) {
						list.add(courseItem(store, parentId, courses.get(i)));
					}
				}
				group.add("courses", list);
				recents.add(group);
			}
			data.add("recents", recents);
			return StubServer.answer("200", "成功", data);
		});

		// 换一批：recent_course_id 为正在显示的推荐课 id（如 "[101, 102]"），回答其后的两门
		routes.put("lesson/provider/home/change", form -> {
			List<String> shown = Arrays.asList(form.getOrDefault("recent_course_id", "").replaceAll("[\\[\\] ]", "").split(","));
			List<JsonObject> courses = courses(store);
			int start = 0;
			for (int i = 0; i < courses.size(); i++) {
				if (shown.contains(courses.get(i).get("id").getAsString())) {
					start = i + 1;
				}
			}
			JsonArray list = new JsonArray();
			for (int i = 0; i < courses.size() && list.size() < 2; i++) {
				JsonObject course = courses.get((start + i) % courses.size());
				if (!shown.contains(course.get("id").getAsString())) {
					list.add(courseItem(store, form.get("parent_id"), course));
				}
			}
			return StubServer.answer("200", "成功", list);
		});

		routes.put("lesson/provider/home/getChildSubject",
				form -> StubServer.answer("200", "成功", subjects(store, form.getOrDefault("subject_id", ""))));

		routes.put("lesson/provider/course/search", form -> {
			String keyword = form.getOrDefault("keyword", "");
			String subjectId = form.getOrDefault("subject_id", "");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject course : courses(store)) {
				if ((subjectId.isEmpty() || inSubject(store, course, subjectId)) && (course.get("co_name").getAsString().contains(keyword)
						|| course.get("co_title").getAsString().contains(keyword))) {
					found.add(course);
				}
			}
			int page = Math.max(1, Integer.parseInt(form.getOrDefault("page_num", "1")));
			JsonArray list = new JsonArray();
			for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
				list.add(courseItem(store, form.get("parent_id"), found.get(i)));
			}
			JsonObject data = new JsonObject();
			data.addProperty("pageSize", String.valueOf(PAGE_SIZE));
			data.addProperty("pageNumber", String.valueOf(page));
			data.addProperty("totalRow", String.valueOf(found.size()));
			data.addProperty("totalPage", String.valueOf((found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
			data.add("list", list);
			return StubServer.answer("200", "成功", data);
		});

		routes.put("lesson/provider/course/detail", form -> {
			String parentId = form.get("parent_id");
			JsonObject course = Store.find(courses(store), "id", form.get("id"));
			if (course == null) {
				return StubServer.answer("400", "课程不存在", null);
			}
			JsonObject data = courseItem(store, parentId, course);
			data.add("co_id", course.get("id"));
			data.add("co_aim", course.get("co_aim"));
			data.add("co_share_child", course.get("co_share_child"));
			data.add("co_introduce", course.get("co_introduce"));
			JsonArray children = new JsonArray();
			for (JsonElement e : store.childrenOf(parentId == null ? "" : parentId)) {
				JsonObject child = new JsonObject();
				child.add("id", e.getAsJsonObject().get("id"));
				child.addProperty("nick_name", e.getAsJsonObject().has("nick_name") ? e.getAsJsonObject().get("nick_name").getAsString() : "");
				// 只有付费订阅才分享给孩子，而这里没有订单会付款
				child.addProperty("isShare", "0");
				children.add(child);
			}
			data.add("children", children);
			return StubServer.answer("200", "成功", data);
		});

		routes.put("lesson/provider/course/chapter", form -> {
			String parentId = form.get("parent_id");
			JsonObject course = Store.find(courses(store), "id", form.get("co_id"));
			if (course == null) {
				return StubServer.answer("400", "课程不存在", null);
			}
			JsonObject data = courseItem(store, parentId, course);
			JsonArray chapters = new JsonArray();
			for (JsonElement e : course.getAsJsonArray("chapters")) {
				JsonObject chapter = new JsonObject();
				chapter.add("id", e.getAsJsonObject().get("id"));
				chapter.add("ch_title", e.getAsJsonObject().get("ch_title"));
				boolean free = false;
				JsonArray sections = new JsonArray();
				for (JsonElement s : e.getAsJsonObject().getAsJsonArray("sections")) {
					free |= "1".equals(s.getAsJsonObject().get("se_free").getAsString());
					sections.add(sectionItem(store, parentId, course, s.getAsJsonObject()));
				}
				chapter.addProperty("has_free", String.valueOf(free));
				chapter.add("courseSection", sections);
				chapters.add(chapter);
			}
			data.add("courseChapters", chapters);
			return StubServer.answer("200", "成功", data);
		});

		routes.put("lesson/provider/course/section", form -> {
			String parentId = form.get("parent_id");
			JsonObject[] found = section(store, form.get("se_id"));
			if (found == null) {
				return StubServer.answer("400", "课程不存在", null);
			}
			JsonObject section = found[1];
			if (!"1".equals(section.get("se_free").getAsString()) && !"1".equals(hasCss(store, parentId, found[0].get("id").getAsString()))) {
				return StubServer.answer("400", "该课程未订阅，订阅后才能观看", null);
			}
			String key = parentId + ":" + section.get("id").getAsString();
			JsonObject data = new JsonObject();
			data.add("id", section.get("id"));
			data.addProperty("like", String.valueOf(store.likes.contains(key)));
			data.addProperty("collection", String.valueOf(store.collections.contains(key)));
			data.add("se_type", section.get("se_type"));
			data.add("se_title", section.get("se_title"));
			data.addProperty("se_content", "");
			data.addProperty("se_tranlation", "");
			data.add("se_prefece", section.get("se_prefece"));
			data.addProperty("se_source_url", store.root + "nanny/lesson/media/" + section.get("se_source").getAsString());
			data.addProperty("se_h_cover_img_url", "");
			data.add("se_detail", section.get("se_detail"));
			return StubServer.answer("200", "成功", data);
		});

		// 新的在前，每页 10 条；last_commentDate 为上一页最后一条的时间
		routes.put("lesson/provider/course/sectionComment", form -> {
			String seId = form.getOrDefault("se_id", "");
			String last = form.get("last_commentDate");
			int total = 0;
			JsonArray comments = new JsonArray();
			for (int i = store.comments.size() - 1; i >= 0; i--) {
				JsonObject comment = store.comments.get(i);
				if (seId.equals(comment.get("se_id").getAsString())) {
					total++;
					if (comments.size() < PAGE_SIZE && (last == null || comment.get("create_time").getAsString().compareTo(last) < 0)) {
						JsonObject shown = comment.deepCopy();
						shown.addProperty("content", encode(comment.get("content").getAsString()));
						comments.add(shown);
					}
				}
			}
			JsonObject data = new JsonObject();
			data.addProperty("total", String.valueOf(total));
			data.add("comments", comments);
			return StubServer.answer("200", "成功", data);
		});

		routes.put("lesson/provider/comment", form -> {
			JsonObject parent = store.parentById(form.getOrDefault("parent_id", ""));
			String content = form.getOrDefault("content", "").trim();
			if (parent == null || section(store, form.get("se_id")) == null || content.isEmpty()) {
				return StubServer.answer("400", parent == null ? "请先登录" : "评论内容不能为空", null);
			}
			String phone = parent.get("phone").getAsString();
			JsonObject comment = new JsonObject();
			comment.addProperty("_id", store.newId());
			comment.addProperty("se_id", form.get("se_id"));
			comment.add("pu_id", parent.get("id"));
			comment.addProperty("content", content);
			comment.addProperty("star", form.getOrDefault("star", "5"));
			comment.addProperty("anonymous", form.getOrDefault("anonymous", "0"));
			comment.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()));
			comment.addProperty("pu_nick_name", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
			comment.addProperty("pu_photo", "");
			store.comments.add(comment);
			return StubServer.answer("200", "评论成功", null);
		});

		routes.put("lesson/watchHistory/player", form -> {
			String parentId = form.getOrDefault("pu_id", "");
			if (store.parentById(parentId) == null || section(store, form.get("se_id")) == null) {
				return StubServer.answer("400", "记录失败", null);
			}
			List<String> seen = store.watched.computeIfAbsent(parentId, k -> new ArrayList<String>());
			seen.remove(form.get("se_id"));
			seen.add(form.get("se_id"));
			return StubServer.answer("200", "成功", null);
		});

		routes.put("lesson/provider/sectionLike", form -> toggle(store, store.likes, form, "点赞"));
		routes.put("lesson/provider/sectionCollection", form -> toggle(store, store.collections, form, "收藏"));
		routes.put("lesson/provider/sectionLike/myLike", form -> mine(store, store.likes, form.get("parent_id")));
		routes.put("lesson/provider/sectionCollection/myCollection", form -> mine(store, store.collections, form.get("parent_id")));

		routes.put("lesson/provider/subscribe/mySubscribe", form -> {
			String parentId = form.getOrDefault("parent_id", "");
			JsonArray list = new JsonArray();
			List<String> seen = store.watched.getOrDefault(parentId, new ArrayList<String>());
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			for (Map.Entry<String, JsonObject> e : store.subscriptions.getOrDefault(parentId, new HashMap<String, JsonObject>()).entrySet()) {
				JsonObject course = Store.find(courses(store), "id", e.getKey());
				JsonObject item = courseItem(store, parentId, course);
				item.addProperty("start_date", day.format(new Date(e.getValue().get("begin").getAsLong())));
				item.addProperty("end_date", "");
				for (String key : new String[] { "recent_ch_id", "recent_ch_title", "recent_se_id", "recent_se_title" }) {
					item.addProperty(key, "");
				}
				for (int i = seen.size() - 1; i >= 0; i--) {
					JsonObject[] found = section(store, seen.get(i));
					if (found[0] == course) {
						item.add("recent_ch_id", found[2].get("id"));
						item.add("recent_ch_title", found[2].get("ch_title"));
						item.add("recent_se_id", found[1].get("id"));
						item.add("recent_se_title", found[1].get("se_title"));
						break;
					}
				}
				list.add(item);
			}
			return StubServer.answer("200", "成功", list);
		});

		routes.put("lesson/provider/subscribe/freeSubscribe", form -> {
			String parentId = form.getOrDefault("parent_id", "");
			JsonObject course = Store.find(courses(store), "id", form.get("co_id"));
			if (store.parentById(parentId) == null || course == null) {
				return StubServer.answer("400", "订阅失败", null);
			}
			if (Double.parseDouble(course.get("android_price").getAsString()) != 0) {
				return StubServer.answer("400", "该课程需付费订阅", null);
			}
			if (!"1".equals(hasCss(store, parentId, course.get("id").getAsString()))) {
				JsonObject sub = new JsonObject();
				sub.addProperty("begin", System.currentTimeMillis());
				store.subscriptions.computeIfAbsent(parentId, k -> new HashMap<String, JsonObject>()).put(course.get("id").getAsString(), sub);
			}
			return StubServer.answer("200", "订阅成功", null);
		});

		routes.put("lesson/provider/subscribe/getFee", form -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : store.catalogue.getAsJsonArray("classFees")) {
				JsonObject fee = e.getAsJsonObject();
				if (fee.get("co_id").getAsString().equals(form.get("co_id"))) {
					JsonObject item = fee.deepCopy();
					item.addProperty("descripe", fee.get("fee_name").getAsString());
					item.add("package_no", fee.get("id"));
					item.add("package_onsale_no", fee.get("id"));
					item.add("ios_price", fee.get("android_price"));
					item.add("ios_onsale", fee.get("android_onsale"));
					item.addProperty("is_onsale", "1");
					list.add(item);
				}
			}
			return StubServer.answer("200", "成功", list);
		});

		routes.put("lesson/provider/subscribe/weChatSub", form -> {
			JsonObject order = courseOrder(store, form);
			return order == null ? StubServer.answer("400", "没有该套餐", null) : PayPaths.wechatAnswer(order);
		});
		routes.put("lesson/provider/subscribe/antSub", form -> {
			JsonObject order = courseOrder(store, form);
			return order == null ? StubServer.answer("400", "没有该套餐", null)
					: StubServer.answer("200", "成功", new JsonPrimitive(PayPaths.alipayOrderInfo(order)));
		});

		// 广告页（classAdPages：广告 id → 页面）
		for (final Map.Entry<String, JsonElement> page : store.catalogue.getAsJsonObject("classAdPages").entrySet()) {
			routes.put("lesson/ad/" + page.getKey() + ".html", form -> page.getValue().getAsString());
		}
	}

	/** 课程套餐的未付款订单（cf_id 为套餐 id） */
	private static JsonObject courseOrder(Store store, Map<String, String> form) {
		String parentId = form.getOrDefault("parent_id", "");
		JsonObject fee = Store.find(store.catalogue.getAsJsonArray("classFees"), "id", form.get("cf_id"));
		if (fee == null || store.parentById(parentId) == null) {
			return null;
		}
		JsonObject course = Store.find(courses(store), "id", fee.get("co_id").getAsString());
		return PayPaths.newOrder(store, parentId, course.get("co_name").getAsString() + " " + fee.get("fee_name").getAsString(),
				fee.get("android_onsale").getAsString(), fee.get("id").getAsString());
	}

	private static JsonObject toggle(Store store, Set<String> set, Map<String, String> form, String what) {
		String parentId = form.getOrDefault("parent_id", "");
		if (store.parentById(parentId) == null || section(store, form.get("se_id")) == null) {
			return StubServer.answer("400", what + "失败", null);
		}
		String key = parentId + ":" + form.get("se_id");
		if (set.remove(key)) {
			return StubServer.answer("200", "取消" + what, null);
		}
		set.add(key);
		return StubServer.answer("200", what + "成功", null);
	}

	/** 我点赞/收藏的节，后点的在前 */
	private static JsonObject mine(Store store, Set<String> set, String parentId) {
		List<String> keys = new ArrayList<String>(set);
		JsonArray list = new JsonArray();
		for (int i = keys.size() - 1; i >= 0; i--) {
			if (keys.get(i).startsWith(parentId + ":")) {
				JsonObject[] found = section(store, keys.get(i).substring(parentId.length() + 1));
				list.add(sectionItem(store, parentId, found[0], found[1]));
			}
		}
		return StubServer.answer("200", "成功", list);
	}

	private static List<JsonObject> courses(Store store) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.catalogue.getAsJsonArray("classCourses")) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	/** 节 id → {课程, 节, 章}，没有则 null */
	private static JsonObject[] section(Store store, String seId) {
		for (JsonObject course : courses(store)) {
			for (JsonElement chapter : course.getAsJsonArray("chapters")) {
				JsonObject section = Store.find(chapter.getAsJsonObject().getAsJsonArray("sections"), "id", seId);
				if (section != null) {
					return new JsonObject[] { course, section, chapter.getAsJsonObject() };
				}
			}
		}
		return null;
	}

	/** parent 为 "" 时是一级分类，否则是它的子分类 */
	private static JsonArray subjects(Store store, String parent) {
		JsonArray list = new JsonArray();
		for (JsonElement e : store.catalogue.getAsJsonArray("classSubjects")) {
			if (e.getAsJsonObject().get("parent").getAsString().equals(parent)) {
				JsonObject subject = new JsonObject();
				subject.add("id", e.getAsJsonObject().get("id"));
				subject.add("cs_title", e.getAsJsonObject().get("cs_title"));
				subject.addProperty("cs_icon_url", "");
				list.add(subject);
			}
		}
		return list;
	}

	private static boolean inSubject(Store store, JsonObject course, String subjectId) {
		String id = course.get("subject_id").getAsString();
		return id.equals(subjectId) || Store.find(store.catalogue.getAsJsonArray("classSubjects"), "id", id).get("parent").getAsString().equals(subjectId);
	}

	private static JsonObject subscription(Store store, String parentId, String courseId) {
		return store.subscriptions.getOrDefault(parentId, new HashMap<String, JsonObject>()).get(courseId);
	}

	/** 订阅状态：1 已订阅，0 未订阅（只有免费订阅，不会过期） */
	private static String hasCss(Store store, String parentId, String courseId) {
		return subscription(store, parentId, courseId) == null ? "0" : "1";
	}

	/** 课程列表一项（推荐、最近、搜索、订阅共用） */
	private static JsonObject courseItem(Store store, String parentId, JsonObject course) {
		String id = course.get("id").getAsString();
		int subscribers = 0;
		for (Map<String, JsonObject> subs : store.subscriptions.values()) {
			subscribers += subs.containsKey(id) ? 1 : 0;
		}
		JsonObject sub = subscription(store, parentId, id);
		String price = course.get("android_price").getAsString();
		JsonObject item = new JsonObject();
		item.addProperty("id", id);
		item.add("subject_id", course.get("subject_id"));
		item.add("co_name", course.get("co_name"));
		item.add("co_title", course.get("co_title"));
		item.addProperty("co_cover_img_url", "");
		item.addProperty("co_free", Double.parseDouble(price) == 0 ? "1" : "0");
		item.addProperty("co_subscribe_num", String.valueOf(subscribers));
		item.addProperty("android_price", price);
		item.addProperty("android_onsale", price);
		item.addProperty("ios_price", price);
		item.addProperty("ios_onsale", price);
		item.addProperty("is_onsale", "0");
		item.addProperty("has_css", hasCss(store, parentId, id));
		item.addProperty("css_begin_datetime", sub == null ? "" : sub.get("begin").getAsString());
		item.addProperty("css_end_datetime", "");
		return item;
	}

	/** 章节里的一节（read：看过为 1） */
	private static JsonObject sectionItem(Store store, String parentId, JsonObject course, JsonObject section) {
		JsonObject item = new JsonObject();
		item.add("id", section.get("id"));
		item.add("co_id", course.get("id"));
		item.addProperty("has_css", hasCss(store, parentId, course.get("id").getAsString()));
		item.addProperty("read", store.watched.getOrDefault(parentId, new ArrayList<String>()).contains(section.get("id").getAsString()) ? "1" : "0");
		item.addProperty("se_cover_img_url", "");
		item.add("se_free", section.get("se_free"));
		item.add("se_title", section.get("se_title"));
		item.add("se_type", section.get("se_type"));
		return item;
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
