/*
 * Checks that a request built by BaseActivity.initRequestTransit reports back to its screen.
 * Screen records which callbacks fired and with which method name. send() starts a login request,
 * waits for it, then drains the main looper so work posted there runs before the checks. One test
 * expects the success path carrying the server's body. The other points the root address at an
 * unreachable port and expects the failure path.
 */
package com.norvirio.parentskeeper.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvirio.parentskeeper.StubServerSupport;
import com.norvirio.parentskeeper.http.Configs;
import com.norvirio.parentskeeper.http.YFHttpRequest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen's request, built by initRequestTransit, answered by the server stand-in over HTTPS. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/** 记录回调的界面 */
	public static class Screen extends BaseActivity {
		String started, succeeded, body, failed, finished;

		@Override
		public void requestDidStart(String method) {
			started = method;
		}

		@Override
		public void requestDidSuccess(String method, String result) {
			// Calling super keeps BaseActivity's own handling in the path, and the override only
			// records the method and body.
			super.requestDidSuccess(method, result);
			succeeded = method;
			body = result;
		}

		@Override
		public void requestDidFailed(String method, String result) {
			super.requestDidFailed(method, result);
			failed = method;
		}

		@Override
		public void requestDidFinished(String method, String result) {
			finished = method;
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		StubServerSupport.start();
	}

	private static Screen send(String requestMethod) throws Exception {
		Screen screen = Robolectric.buildActivity(Screen.class).create().get();
		YFHttpRequest request = screen.initRequestTransit("business/parents/login", false);
		request.addPostValue("phone", "13600000000");
		request.addPostValue("password", "0a1b2c");
		request.setRequestMethod(requestMethod);
		request.asyncStart();
		// join waits at most 10 seconds for the request; idling the main looper then runs whatever
		// it posted before the fields are read.
		request.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		// Both outcomes must report start and finish with the same method name.
		assertEquals("business/parents/login", screen.started);
		assertEquals("business/parents/login", screen.finished);
		return screen;
	}

	/** POST goes through YFHttpClient, which trusts the server's certificate from the system trust store. */
	@Test
	public void postThroughHttpClientReachesSuccess() throws Exception {
		Screen screen = send("POST");
		// The phone isn't registered on the server, so a successful round trip carries that error
		// description in its body.
		assertEquals("该手机号未注册", new JSONObject(screen.body).getString("desc"));
	}

	@Test
	public void unreachableHostReachesFailed() throws Exception {
		String root = Configs.HTTP_ROOT_KEEPER;
		// Port 1 on localhost is expected to have no listener. The finally block restores the
		// static root so later tests reach the server again.
		Configs.HTTP_ROOT_KEEPER = "https://localhost:1/nanny/";
		try {
			Screen screen = send("HTTPS_POST");
			assertEquals("business/parents/login", screen.failed);
			assertNull(screen.succeeded);
		} finally {
			Configs.HTTP_ROOT_KEEPER = root;
		}
	}
}
