package server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the server stand-in: a child's study (学习宝) paths. The question bank is the course
 * catalogue (catalogue.json, key studyCourses: courses with their questions); a child subscribes to
 * courses (business/course/getCourselis, setCourselis), the blocked time and reward are kept on the
 * child record (business/child/setRewardTime: today_ban_begin, today_ban_end, times, score_num),
 * and the results (business/child/getFraction, business/course/studyCount, seleReportlis) are
 * computed from the papers the child has handed in.
 * The parents' app never posts answers: the child's device does, through business/course/saveReport
 * (childid, couid, answers = one letter A–D per question of the course in order, e.g. "A,C,B",
 * times = minutes spent). Each hand-in is one paper with a new paper_no; its score is the share of
 * right answers out of 100.
 */
public class StudyPaths {

	public static void register(Map<String, StubServer.Route> routes, final Store store) {
		routes.put("business/course/getCourselis", form -> {
			if (!store.children.containsKey(form.get("childid"))) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			Set<String> chosen = store.studyCourses.getOrDefault(form.get("childid"), new LinkedHashSet<String>());
			JsonArray list = new JsonArray();
			for (JsonElement e : store.catalogue.getAsJsonArray("studyCourses")) {
				JsonObject course = e.getAsJsonObject();
				JsonObject item = new JsonObject();
				item.add("id", course.get("id"));
				item.add("name", course.get("name"));
				item.add("des", course.get("des"));
				item.addProperty("img", "");
				item.addProperty("introduction", store.root + "nanny/course/" + course.get("id").getAsString() + ".html");
				item.addProperty("type", chosen.contains(course.get("id").getAsString()) ? "1" : "0");
				list.add(item);
			}
			return StubServer.answer("200", "成功", list);
		});

		for (JsonElement e : store.catalogue.getAsJsonArray("studyCourses")) {
			final JsonObject course = e.getAsJsonObject();
			routes.put("course/" + course.get("id").getAsString() + ".html", form -> course.get("introduction").getAsString());
		}

		routes.put("business/course/setCourselis", form -> {
			if (!store.children.containsKey(form.get("childid"))) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			if (course(store, form.get("couid")) == null) {
				return StubServer.answer("400", "课程不存在", null);
			}
			Set<String> chosen = store.studyCourses.computeIfAbsent(form.get("childid"), id -> new LinkedHashSet<String>());
			if ("1".equals(form.get("type"))) {
				chosen.add(form.get("couid"));
				return StubServer.answer("200", "订阅成功", null);
			}
			chosen.remove(form.get("couid"));
			return StubServer.answer("200", "取消订阅成功", null);
		});

		routes.put("business/child/setRewardTime", form -> {
			JsonObject child = store.children.get(form.get("childid"));
			if (child == null) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			for (String name : new String[] { "today_ban_begin", "today_ban_end", "times", "score_num" }) {
				child.addProperty(name, form.getOrDefault(name, ""));
			}
			return StubServer.answer("200", "设置成功", null);
		});

		// 孩子端交卷
		routes.put("business/course/saveReport", form -> {
			if (!store.children.containsKey(form.get("childid"))) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			JsonObject course = course(store, form.get("couid"));
			if (course == null) {
				return StubServer.answer("400", "课程不存在", null);
			}
			JsonArray questions = course.getAsJsonArray("questions");
			String[] letters = form.getOrDefault("answers", "").split(",", -1);
			if (letters.length != questions.size()) {
				return StubServer.answer("400", "答案数与题数不符", null);
			}
			JsonObject paper = new JsonObject();
			paper.addProperty("paper_no", store.newId());
			paper.addProperty("childid", form.get("childid"));
			paper.addProperty("begin_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			paper.addProperty("times", form.getOrDefault("times", "0"));
			JsonArray answers = new JsonArray();
			int right = 0;
			for (int i = 0; i < letters.length; i++) {
				JsonObject answer = questions.get(i).getAsJsonObject().deepCopy();
				answer.addProperty("answerchild", letters[i].trim());
				if (answer.get("answer").getAsString().equals(letters[i].trim())) {
					right++;
				}
				answers.add(answer);
			}
			paper.addProperty("right_num", String.valueOf(right));
			paper.addProperty("error_num", String.valueOf(letters.length - right));
			paper.addProperty("score", String.valueOf(percent(right, letters.length)));
			paper.add("answers", answers);
			store.papers.add(paper);
			JsonObject data = new JsonObject();
			data.add("paper_no", paper.get("paper_no"));
			data.add("score", paper.get("score"));
			return StubServer.answer("200", "交卷成功", data);
		});

		routes.put("business/child/getFraction", form -> {
			if (!store.children.containsKey(form.get("childid"))) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			int right = 0, error = 0, fraction = 0;
			for (JsonObject paper : store.papers) {
				if (paper.get("childid").getAsString().equals(form.get("childid"))) {
					right += paper.get("right_num").getAsInt();
					error += paper.get("error_num").getAsInt();
					fraction += paper.get("score").getAsInt();
				}
			}
			JsonObject data = new JsonObject();
			data.addProperty("fraction", String.valueOf(fraction));
			data.addProperty("sumfraction", percent(right, right + error) + "%");
			data.addProperty("correctlyTitle", String.valueOf(right));
			data.addProperty("errorTitle", String.valueOf(error));
			data.addProperty("sumTitle", String.valueOf(right + error));
			return StubServer.answer("200", "成功", data);
		});

		routes.put("business/course/studyCount", form -> {
			if (!store.children.containsKey(form.get("childid"))) {
				return StubServer.answer("400", "孩子不存在", null);
			}
			int right = 0, error = 0;
			JsonArray titlelis = new JsonArray();
			// 最近交的卷在前
			for (int i = store.papers.size() - 1; i >= 0; i--) {
				JsonObject paper = store.papers.get(i);
				if (paper.get("childid").getAsString().equals(form.get("childid"))) {
					right += paper.get("right_num").getAsInt();
					error += paper.get("error_num").getAsInt();
					JsonObject item = paper.deepCopy();
					item.remove("answers");
					titlelis.add(item);
				}
			}
			int rightPe = percent(right, right + error);
			JsonObject data = new JsonObject();
			data.addProperty("correctlyTitle", String.valueOf(right));
			data.addProperty("correctlyTitlePe", rightPe + "%");
			data.addProperty("errorTitle", String.valueOf(error));
			data.addProperty("errorTitlePe", (right + error == 0 ? 0 : 100 - rightPe) + "%");
			data.add("titlelis", titlelis);
			return StubServer.answer("200", "成功", data);
		});

		routes.put("business/course/seleReportlis", form -> {
			for (JsonObject paper : store.papers) {
				if (paper.get("paper_no").getAsString().equals(form.get("paper_no"))) {
					JsonArray list = new JsonArray();
					for (JsonElement e : paper.getAsJsonArray("answers")) {
						JsonObject answer = e.getAsJsonObject().deepCopy();
						// 目录里只写了文字题：配图、附件为空，题型 1（单选）
						for (String name : new String[] { "answer_a_img", "answer_b_img", "answer_c_img", "answer_d_img", "file_url", "file_type" }) {
							answer.addProperty(name, "");
						}
						answer.addProperty("problem_type", "1");
						list.add(answer);
					}
					return StubServer.answer("200", "成功", list);
				}
			}
			return StubServer.answer("400", "答题报告不存在", null);
		});
	}

	private static JsonObject course(Store store, String id) {
		return Store.find(store.catalogue.getAsJsonArray("studyCourses"), "id", id);
	}

	/** 四舍五入的百分数，total 为 0 时 0 */
	private static int percent(int part, int total) {
		return total == 0 ? 0 : Math.round(part * 100f / total);
	}
}
