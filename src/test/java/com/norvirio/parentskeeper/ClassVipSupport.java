package com.norvirio.parentskeeper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the parents' class and VIP screens as a parent who has just logged in (tests only). */
public class ClassVipSupport {

	static JSONObject parent;

	/** 登录后的状态：登录页存下 user_id、user_name，首页存下 parents_isvip */
	static void loggedIn() throws Exception {
		StubServerSupport.start();
		parent = ClassVipSupport.newParent();
		FunctionUtil.writeSPstr(RuntimeEnvironment.getApplication(), "user_id", parent.getString("id"));
		FunctionUtil.writeSPstr(RuntimeEnvironment.getApplication(), "user_name", parent.getString("phone"));
		FunctionUtil.writeSPstr(RuntimeEnvironment.getApplication(), "parents_isvip", parent.getString("isVip"));
	}

	/** 等服务器回答到主线程（最多 10 秒） */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no answer");
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** 等这个界面启动下一个界面 */
	static Intent next(final Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** 像“我的”页那样先取回接口的回答（request 把它交给 into(answer)），再交给下一个界面 */
	static String fetch(Callable<Void> request, final String[] answer) throws Exception {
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

	static ListView list(Activity screen) {
		return ((ListViewPullToRefresh) screen.findViewById(R.id.lstv)).getRefreshableView();
	}

	/** 列表的行数，不算拉动刷新的头尾 */
	static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** 注册并登录一个家长，回答登录的 data（id、phone ...） */
	static JSONObject newParent() throws Exception {
		String phone = String.format("136%08d", System.nanoTime() % 100000000);
		StubServerSupport.post("business/msg/msgvalidate", "phone=" + phone + "&type=0");
		StubServerSupport.post("business/parents/save", "phone=" + phone + "&password=0a1b&validate=" + StubServerSupport.smsCode(phone));
		return StubServerSupport.post("business/parents/login", "phone=" + phone + "&password=0a1b").getJSONObject("data");
	}
}
