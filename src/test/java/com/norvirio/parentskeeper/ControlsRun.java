/*
 * Builds the logged-in state with one bound child through the stub server's own endpoints, and
 * offers helpers that read a screen's text, count list rows and fake a vertical drag.
 */
package com.norvirio.parentskeeper;

import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;

/**
 * The state after login with one bound child, made through the server stand-in's own paths, and the
 * reads and gestures a run needs on a screen.
 */
public class ControlsRun {

	/** 注册家长、绑定一个孩子（如孩子端扫码）、登录，并存下登录后应用存的值；回答登录回答里的家长 */
	static JSONObject loginWithChild() throws Exception {
		StubServerSupport.start();
		String phone = StubServerSupport.registered("0a1b2c");
		StubServerSupport.post("business/child/save", "phone", phone, "token", "T" + phone, "childname", "小明", "childsex", "1", "grade", "4", "phone_type", "1");
		JSONObject parent = StubServerSupport.login(phone, "0a1b2c").getJSONObject("data");
		FunctionUtil.writeSPstr(RuntimeEnvironment.getApplication(), "user_name", phone);
		FunctionUtil.writeSPstr(RuntimeEnvironment.getApplication(), "user_id", parent.getString("id"));
		return parent;
	}

	/** 登录回答里的第一个孩子，如首页读到的那样 */
	static JSONObject child(JSONObject parent) throws Exception {
		// Logs in again for a fresh child list and takes index 0, so this throws if no child is
		// bound.
		return StubServerSupport.login(parent.getString("phone"), "0a1b2c").getJSONObject("data").getJSONArray("child").getJSONObject(0);
	}

	static ListView list(Activity screen) {
		return ((ListViewPullToRefresh) screen.findViewById(R.id.lstv)).getRefreshableView();
	}

	/** 列表的行数，不算拉动刷新的头尾；还没有数据时 -1 */
	static int rows(ListView list) {
		// getCount includes the pull-to-refresh header and footer. For example, 3 data rows with
		// one of each give 5, minus 1 and 1, so the method returns 3.
		return list.getAdapter() == null ? -1 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** 手指在控件上竖直拖动 dy 像素后松开 */
	public static void drag(View view, int dy) {
		// Down at (50, 100), then ten moves each a tenth of dy further at 200 ms steps. A last
		// move to 100 + dy comes after 500 ms, then the release 500 ms later. For dy = 300 the
		// moves reach y = 130, 160 and so on up to 400. Idling the main looper then runs whatever
		// the gesture posted.
		long t = 0;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, t += 200, MotionEvent.ACTION_MOVE, 50, 100 + dy * i / 10f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, t += 500, MotionEvent.ACTION_MOVE, 50, 100 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, t + 500, MotionEvent.ACTION_UP, 50, 100 + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
