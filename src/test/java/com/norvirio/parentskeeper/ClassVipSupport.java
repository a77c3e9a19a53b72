/*
 * Gives the class and VIP screen tests a parent who has just logged in. loggedIn starts the stub
 * server, registers a parent, logs in, and writes id, phone and VIP flag to shared preferences as
 * the login and home pages would; it must run before any screen reads them. fetch and into let a
 * test run a request itself and wait for the answer, which is then handed to a screen.
 */
package com.norvirio.parentskeeper;

import static com.norvirio.parentskeeper.StubServerSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.util.FunctionUtil;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the parents' class and VIP screens as a parent who has just logged in (tests only). */
public class ClassVipSupport {

	/**
	 * Login answer's data for the current parent, replaced by each loggedIn call.
	 */
	static JSONObject parent;

	/** 登录后的状态：登录页存下 user_id、user_name，首页存下 parents_isvip */
	static void loggedIn() throws Exception {
		StubServerSupport.start();
		parent = StubServerSupport.login(StubServerSupport.registered("0a1b"), "0a1b").getJSONObject("data");
		FunctionUtil.writeSPstr(RuntimeEnvironment.getApplication(), "user_id", parent.getString("id"));
		FunctionUtil.writeSPstr(RuntimeEnvironment.getApplication(), "user_name", parent.getString("phone"));
		FunctionUtil.writeSPstr(RuntimeEnvironment.getApplication(), "parents_isvip", parent.getString("isVip"));
	}

	/**
	 * Builds the screen and runs it through create, start and resume.
	 */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** 等这个界面启动下一个界面 */
	static Intent next(final Activity from) throws Exception {
		// Single-slot array so the lambda can keep the intent it found; the wait ends at the first
		// started intent.
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** 像“我的”页那样先取回接口的回答（request 把它交给 into(answer)），再交给下一个界面 */
	static String fetch(Callable<Void> request, final String[] answer) throws Exception {
		// The request must use into(answer) as its listener, and answer[0] must be null
		// beforehand, or the wait returns the old value at once. A failure sets "failed", so the
		// wait ends either way.
		request.call();
		waitFor(() -> answer[0] != null);
		return answer[0];
	}

	static HttpRequest.HttpEventListener into(final String[] answer) {
		return new HttpRequest.HttpEventListener() {
			public void requestDidStart(String method) {
			}

			public void requestDidSuccess(String method, String result) {
				answer[0] = result;
			}

			public void requestDidFailed(String method, String result) {
				answer[0] = "failed";
			}
		};
	}

}
