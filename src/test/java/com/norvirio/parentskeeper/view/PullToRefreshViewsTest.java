/*
 * Drives the pull-to-refresh widgets with synthetic touch and scroll events. It checks when they
 * call their refresh listeners and how their header state changes. pull() presses at y 200, moves
 * toward the target and lifts, then idles the main looper so posted work settles. show() places a
 * view in a set-up activity and lays it out first. Listener calls are logged in lists, so both
 * their count and their order are asserted.
 */
package com.norvirio.parentskeeper.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.refreshableview.RefreshableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewsTest {

	/** 手指按下、拉到toY、松开 */
	private static void pull(View view, float toY) {
		long t = 0;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		// Each step moves toward toY by at most 20 px, 50 ms apart. For 210 this sends moves at
		// 200 and 210; for 500 it sends 200, 220 and so on up to 480.
		for (float y = 200; Math.abs(y - toY) > 0.5f; y += Math.signum(toY - y) * Math.min(20, Math.abs(toY - y))) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, t += 50, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		// The loop stops within half a pixel without sending that point, so this move lands
		// exactly on toY.
		view.dispatchTouchEvent(MotionEvent.obtain(0, t += 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, t + 50, MotionEvent.ACTION_UP, 100, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <V extends View> V show(V view) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	@Test
	public void pullingListDownShowsHeaderAndRefreshesUntilComplete() {
		final List<String> calls = new ArrayList<String>();
		ListViewPullToRefresh list = show(new ListViewPullToRefresh(Robolectric.buildActivity(Activity.class).get(), null));
		list.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {
			public void onPullDownToRefresh(ListViewPullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			public void onPullUpToRefresh(ListViewPullToRefreshBase<ListView> refreshView) {
				calls.add("up");
			}
		});
		// A 10 px pull must not refresh. A 300 px pull fires onPullDownToRefresh once, sets the
		// loading hint, and keeps the header open until onPullDownRefreshComplete collapses it.
		pull(list, 210);
		assertEquals("a short pull only shows the header", new ArrayList<String>(), calls);
		pull(list, 500);
		assertEquals(Arrays.asList("down"), calls);
		TextView hint = (TextView) list.findViewById(R.id.pull_to_refresh_header_hint_textview);
		assertEquals(list.getContext().getString(R.string.pull_to_refresh_header_hint_loading), hint.getText().toString());
		assertTrue(list.mHeaderLayout.getLayoutParams().height > 0);
		list.onPullDownRefreshComplete();
		assertEquals(0, list.mHeaderLayout.getLayoutParams().height);
	}

	@Test
	public void scrollingToEndLoadsMoreUntilNoMoreData() {
		final List<String> calls = new ArrayList<String>();
		ListViewPullToRefresh list = show(new ListViewPullToRefresh(Robolectric.buildActivity(Activity.class).get(), null));
		// Pull-up loading is off and scroll loading is on, so an idle scroll state is what starts
		// onPullUpToRefresh.
		list.setPullLoadEnabled(false);
		list.setScrollLoadEnabled(true);
		list.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {
			public void onPullDownToRefresh(ListViewPullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			public void onPullUpToRefresh(ListViewPullToRefreshBase<ListView> refreshView) {
				calls.add("up");
			}
		});
		ListView listView = list.getRefreshableView();
		listView.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		shadowOf(Looper.getMainLooper()).idle();
		list.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second idle report comes while the first load is still open.
		list.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("no second load while one runs", Arrays.asList("up"), calls);
		list.onPullUpRefreshComplete();
		// Completing the load and then marking no more data must stop any further load, even on
		// another idle state.
		list.setHasMoreData(false);
		list.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(Arrays.asList("up"), calls);
	}

	@Test
	public void refreshableViewRefreshesWhenPulledAtTop() {
		final List<RefreshableView> calls = new ArrayList<RefreshableView>();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RefreshableView view = new RefreshableView(activity, null);
		// An empty ScrollView child sits at its top, the state in which a pull may refresh.
		view.addView(new ScrollView(activity));
		show(view).setRefreshListener(new RefreshableView.RefreshListener() {
			public void onRefresh(RefreshableView refreshableView) {
				calls.add(refreshableView);
			}
		});
		// A 300 px pull passes the listener the view itself and shows the refreshing hint;
		// finishRefresh then collapses child 0 to height 0.
		pull(view, 500);
		assertEquals(Arrays.asList(view), calls);
		TextView hint = (TextView) view.findViewById(R.id.refresh_hint);
		assertEquals(activity.getString(R.string.refreshing), hint.getText().toString());
		view.finishRefresh();
		assertEquals(0, view.getChildAt(0).getLayoutParams().height);
	}
}
