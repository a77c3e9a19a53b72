package com.norvirio.parentskeeper;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvirio.parentskeeper.util.FunctionUtil;

/** The server stand-in's rules for the Mine tab's account, message and feedback paths. */
@RunWith(RobolectricTestRunner.class)
public class MinePathsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServerSupport.start();
	}

	@Test
	public void accountChangesKeepOtherAccountsSafe() throws Exception {
		String phone = MineSupport.loggedIn().getString("phone");
		String other = MineSupport.loggedIn().getString("phone");
		MineSupport.post("business/msg/msgvalidate", "phone", other, "type", "1");
		assertEquals("该手机号已注册", MineSupport.post("business/parents/updatephone", "phone", phone, "pwd", FunctionUtil.MD5("0a1b2c" + MineSupport.SALT),
				"newphone", other, "newphonevalidate", StubServerSupport.smsCode(other)).getString("desc"));
		assertEquals("已设置过密码", MineSupport.post("business/parents/savepassword", "phone", phone, "password", "x").getString("desc"));
		assertEquals("200", MineSupport.login(phone, "0a1b2c").getString("returnCode"));
	}

	@Test
	public void messagesAndFeedbackAreEachParentsOwn() throws Exception {
		String one = MineSupport.loggedIn().getString("id");
		String two = MineSupport.loggedIn().getString("id");
		MineSupport.post("business/messagelog/push", "parents_id", one, "log_text", "a");
		MineSupport.post("business/messagelog/push", "parents_id", two, "log_text", "b");
		MineSupport.post("business/messagelog/deleMessage", "pid", one);
		assertEquals(0, MineSupport.post("business/messagelog/findmessage", "parents_id", one).getJSONArray("data").length());
		assertEquals("b", MineSupport.post("business/messagelog/findmessage", "parents_id", two).getJSONArray("data").getJSONObject(0).getString("log_text"));
		MineSupport.post("business/feedback/insertbeedback", "feedback_text", "c", "p_id", one, "f_id", "0");
		assertEquals(0, MineSupport.post("business/feedback/getMyfeedback", "pid", two).getJSONArray("data").length());
		assertEquals("反馈不存在", MineSupport.post("business/feedback/insertbeedback", "feedback_text", "d", "f_id", "999999").getString("desc"));
	}
}
