package com.norvirio.parentskeeper;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvirio.parentskeeper.http.Configs;

/** The server stand-in's rules for binding and managing children. */
@RunWith(RobolectricTestRunner.class)
public class ChildPathsTest {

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

	/** 注册一位家长，回他的 id；手机号在 phone[0] */
	static String parent(String[] phone) throws Exception {
		phone[0] = String.format("136%08d", System.nanoTime() % 100000000);
		post("business/msg/msgvalidate", "phone=" + phone[0] + "&type=0");
		return post("business/parents/save", "phone=" + phone[0] + "&password=0a1b2c&validate=" + StubServerSupport.smsCode(phone[0]))
				.getJSONObject("data").getString("id");
	}

	static String bind(String phone, String token) throws Exception {
		return bind(phone, token, "Mia");
	}

	static String bind(String phone, String token, String name) throws Exception {
		return post("business/child/save", "phone=" + phone + "&childname=" + name + "&grade=4&childsex=0&phone_type=1&token=" + token)
				.getJSONObject("data").optString("id");
	}

	@Test
	public void aDeviceBindsOncePerParent() throws Exception {
		String[] phone = new String[1];
		String id = parent(phone);
		bind(phone[0], "dev-a");
		assertEquals("该孩子设备已绑定", post("business/child/save", "phone=" + phone[0] + "&childname=Mia&grade=4&token=dev-a").getString("desc"));
		JSONArray list = post("business/child/childlist", "parents_id=" + id).getJSONArray("data");
		assertEquals(1, list.length());
		assertEquals("一年级", list.getJSONObject(0).getString("gname"));
		assertEquals("0", list.getJSONObject(0).getString("sex"));
	}

	@Test
	public void anotherParentCanNeitherControlNorUnbind() throws Exception {
		String[] mine = new String[1];
		String[] other = new String[1];
		String myId = parent(mine);
		String otherId = parent(other);
		String child = bind(mine[0], "dev-b");
		assertEquals("400", post("business/child/controll", "parentsid=" + otherId + "&status=1&childs=" + child).getString("returnCode"));
		assertEquals("400", post("business/bind/unbind", "childid=" + child + "&parents_id=" + otherId).getString("returnCode"));
		assertEquals("200", post("business/child/controll", "parentsid=" + myId + "&status=1&childs=" + child).getString("returnCode"));
		assertEquals("1", post("business/child/childlist", "parents_id=" + myId).getJSONArray("data").getJSONObject(0).getString("status"));
	}
}
