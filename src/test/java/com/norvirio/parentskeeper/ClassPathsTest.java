package com.norvirio.parentskeeper;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvirio.parentskeeper.http.Configs;

/** The server stand-in's rules for the parents' class: what a parent may watch and subscribe. */
@RunWith(RobolectricTestRunner.class)
public class ClassPathsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServerSupport.start();
	}

	static JSONObject post(String path, String form) throws Exception {
		HttpsURLConnection conn = (HttpsURLConnection) new URL(Configs.HTTP_ROOT_KEEPER + path).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.getOutputStream().write(form.getBytes("UTF-8"));
		return new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	/** 注册并登录一个家长，回答登录的 data（id、phone ...） */
	static JSONObject newParent() throws Exception {
		String phone = String.format("136%08d", System.nanoTime() % 100000000);
		post("business/msg/msgvalidate", "phone=" + phone + "&type=0");
		post("business/parents/save", "phone=" + phone + "&password=0a1b&validate=" + StubServerSupport.smsCode(phone));
		return post("business/parents/login", "phone=" + phone + "&password=0a1b").getJSONObject("data");
	}

	@Test
	public void paidSectionsStayLockedWithoutPayment() throws Exception {
		String id = newParent().getString("id");
		// 102 为付费课：试听节可看，付费节拒绝；免费订阅拒绝；微信下单只得到未付款订单
		assertEquals("200", post("lesson/provider/course/section", "parent_id=" + id + "&se_id=10211").getString("returnCode"));
		assertEquals("该课程未订阅，订阅后才能观看", post("lesson/provider/course/section", "parent_id=" + id + "&se_id=10212").getString("desc"));
		assertEquals("该课程需付费订阅", post("lesson/provider/subscribe/freeSubscribe", "parent_id=" + id + "&co_id=102&type=1").getString("desc"));
		post("lesson/provider/subscribe/weChatSub", "parent_id=" + id + "&cf_id=201");
		assertEquals("0", post("lesson/provider/course/detail", "parent_id=" + id + "&id=102").getJSONObject("data").getString("has_css"));
		assertEquals("400", post("lesson/provider/course/section", "parent_id=" + id + "&se_id=10221").getString("returnCode"));
	}

	@Test
	public void freeCourseSubscribedAndCounted() throws Exception {
		String id = newParent().getString("id");
		JSONObject before = post("lesson/provider/course/detail", "parent_id=" + id + "&id=103").getJSONObject("data");
		assertEquals("0", before.getString("has_css"));
		assertEquals("200", post("lesson/provider/subscribe/freeSubscribe", "parent_id=" + id + "&co_id=103&type=1").getString("returnCode"));
		JSONObject after = post("lesson/provider/course/detail", "parent_id=" + id + "&id=103").getJSONObject("data");
		assertEquals("1", after.getString("has_css"));
		assertEquals(before.getInt("co_subscribe_num") + 1, after.getInt("co_subscribe_num"));
		assertEquals("103", post("lesson/provider/subscribe/mySubscribe", "parent_id=" + id).getJSONArray("data").getJSONObject(0).getString("id"));
	}

	@Test
	public void likeTogglesAndCommentsPageNewestFirst() throws Exception {
		String id = newParent().getString("id");
		assertEquals("点赞成功", post("lesson/provider/sectionLike", "parent_id=" + id + "&se_id=10111").getString("desc"));
		assertEquals("10111", post("lesson/provider/sectionLike/myLike", "parent_id=" + id).getJSONArray("data").getJSONObject(0).getString("id"));
		assertEquals("取消点赞", post("lesson/provider/sectionLike", "parent_id=" + id + "&se_id=10111").getString("desc"));
		assertEquals(0, post("lesson/provider/sectionLike/myLike", "parent_id=" + id).getJSONArray("data").length());

		for (int i = 0; i < 11; i++) {
			post("lesson/provider/comment", "parent_id=" + id + "&content=c" + i + "&type=1&se_id=10311&star=5&anonymous=0");
		}
		JSONObject first = post("lesson/provider/course/sectionComment", "se_id=10311").getJSONObject("data");
		assertEquals(11, first.getInt("total"));
		assertEquals("c10", first.getJSONArray("comments").getJSONObject(0).getString("content"));
		String last = first.getJSONArray("comments").getJSONObject(9).getString("create_time");
		JSONObject next = post("lesson/provider/course/sectionComment", "se_id=10311&last_commentDate=" + last).getJSONObject("data");
		assertEquals("c0", next.getJSONArray("comments").getJSONObject(0).getString("content"));
		assertEquals(1, next.getJSONArray("comments").length());
	}
}
