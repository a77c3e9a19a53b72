/*
 * Drives the app's push receivers under Robolectric by broadcasting intents that carry JPush
 * action names and extras, then checks what comes out. The outputs checked are messages handed to
 * a DealMessageReceiver or MyReceiver2 listener, values written to shared preferences, the next
 * activity started, and the app ID recorded in WXAPIFactory. Each test first registers the
 * listener it watches and sets preferences such as function_is_open_message. It then broadcasts
 * and idles the main looper, so delivery is finished before any assertion reads the live list a
 * helper returned.
 */
package com.norvirio.parentskeeper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import com.norvirio.parentskeeper.util.FunctionUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Pushes as the push service sends them: the JPush stand-in's actions and extras, broadcast to the app. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

	/**
	 * A control message with type 2. The home page listener should see it as "2:" followed by its
	 * msg, and the malformed-message test cuts off its closing brace to make it invalid JSON.
	 */
	private static final String CONTROL = "{\"type\":2,\"msg\":\"孩子离开了安全区域\",\"taskId\":\"3\",\"switch\":\"1\",\"childId\":\"7\"}";

	private final Application app = RuntimeEnvironment.getApplication();

	private void push(String action, String extra, String value) {
		app.sendBroadcast(new Intent(action).putExtra(extra, value));
		// Broadcast delivery runs on the main looper under Robolectric. Idling it here lets every
		// receiver finish before the caller reads results, so assertions do not race the delivery.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 首页注册的消息接收器（如 MainpagesInternetActivity 所做） */
	private List<String> homePageMessages() {
		// Final so the anonymous listener can append to it. The caller keeps the same list and
		// reads it after each push.
		final List<String> got = new ArrayList<String>();
		DealMessageReceiver dr = new DealMessageReceiver();
		dr.setGetMesageITFListener(new DealMessageReceiver.GetMesageITF() {
			@Override
			public void setMessage(int type, String msg) {
				// Each entry is "type:msg". For example, CONTROL gives "2:孩子离开了安全区域", and a
				// message with empty text gives "0:".
				got.add(type + ":" + msg);
			}
		});
		// Listens only on "com.parentskeeper.dealmessage", which the tests never send directly.
		// Anything in the list therefore came from a push receiver passing the push on under this
		// action.
		app.registerReceiver(dr, new IntentFilter("com.parentskeeper.dealmessage"), Context.RECEIVER_NOT_EXPORTED);
		return got;
	}

	@Test
	public void controlMessageReachesHomePageWhenMessagesOn() {
		List<String> got = homePageMessages();
		// With the switch at "0" the push must leave the list empty. After switching to "1",
		// exactly one entry arrives, which shows the first push was dropped rather than held back.
		FunctionUtil.writeSPstr(app, "function_is_open_message", "0");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, CONTROL);
		assertEquals(Collections.emptyList(), got);
		FunctionUtil.writeSPstr(app, "function_is_open_message", "1");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, CONTROL);
		assertEquals(Collections.singletonList("2:孩子离开了安全区域"), got);
	}

	@Test
	public void notificationStoredThenOpeningStartsTheClosedApp() {
		List<String> got = homePageMessages();
		FunctionUtil.writeSPstr(app, "function_is_open_message", "1");
		// A notification with an alert title and a JSON payload in EXTRA_EXTRA. The test expects
		// the title, id and url stored under the function_push_action_* keys, and one home page
		// message with empty text.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_ALERT, "亲子活动")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"0\",\"id\":\"41\",\"content\":\"周末活动\",\"url\":\"https://localhost/a\",\"img\":\"a.png\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("亲子活动", FunctionUtil.readSPstr(app, "function_push_action_title"));
		assertEquals("41", FunctionUtil.readSPstr(app, "function_push_action_id"));
		assertEquals("https://localhost/a", FunctionUtil.readSPstr(app, "function_push_action_share_url"));
		assertEquals(Collections.singletonList("0:"), got);

		// No running tasks are set in this test, and opening the notification is expected to start
		// LogoActivity.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_ALERT, "亲子活动");
		assertEquals(LogoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void openingInBackgroundWithMessagesOnShowsMainTabs() {
		FunctionUtil.writeSPstr(app, "function_push_action_message_type", "1");
		FunctionUtil.writeSPstr(app, "function_push_action_type", "0");
		FunctionUtil.writeSPstr(app, "function_is_open_message", "1");
		// One running task whose top activity belongs to another package but whose base is
		// LogoActivity, so the app sits in the background. With message type "1", action type "0"
		// and messages on, opening the notification is expected to start MainTabhostActivity
		// instead.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
		task.baseActivity = new ComponentName(app, LogoActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_ALERT, "亲子活动");
		assertEquals(MainTabhostActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** 没有代码注册 MyReceiver2、交给它监听者：这里替它注册 */
	private List<String> myReceiver2Messages() {
		final List<String> got = new ArrayList<String>();
		MyReceiver2 receiver = new MyReceiver2();
		receiver.setBRInteractionListener2(new MyReceiver2.BRInteraction2() {
			@Override
			public void setMessagew(String mes) {
				got.add(mes);
			}
		});
		// MyReceiver2 is registered straight on the JPush message action, so it sees the same
		// broadcast the other receivers get.
		app.registerReceiver(receiver, new IntentFilter(JPushInterface.ACTION_MESSAGE_RECEIVED), Context.RECEIVER_NOT_EXPORTED);
		return got;
	}

	@Test
	public void myReceiver2HandsControlMessageToItsListener() {
		List<String> got = myReceiver2Messages();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, CONTROL);
		// The listener is expected to receive the fixed string "12121", not the message text.
		assertEquals(Collections.singletonList("12121"), got);
	}

	@Test
	public void malformedMessageIsDropped() {
		List<String> mine = myReceiver2Messages();
		List<String> home = homePageMessages();
		FunctionUtil.writeSPstr(app, "function_is_open_message", "1");
		// Dropping the last character removes the closing brace. Even with messages on, neither
		// listener may receive anything.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, CONTROL.substring(0, CONTROL.length() - 1));
		assertEquals(Collections.emptyList(), mine);
		assertEquals(Collections.emptyList(), home);
	}

	@Test
	public void appRegisterRegistersWithWeChat() {
		// Cleared first so the assertion proves this broadcast set the field.
		WXAPIFactory.registeredAppId = null;
		// The test registers no receiver for this action. The assertion expects the app's own
		// handling of it to pass its WeChat app ID to WXAPIFactory.
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.registeredAppId);
	}
}
