package com.norvirio.parentskeeper.setting.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	/** 像视力保护页一样实现两个接口，记下每个轮子停下时读到的值 */
	public static class TimeActivity extends Activity implements WheelView.GetTimeData, WheelViewMin.GetTimeDataMin {
		WheelView hour;
		WheelViewMin mins;
		final List<String> read = new ArrayList<String>();

		public void getHourData() {
			read.add("hour " + hour.getCurrentItem());
		}

		public void getHourDataMin() {
			read.add("min " + mins.getCurrentItem());
		}
	}

	/** 慢慢拖动dy像素后松开（不甩动） */
	private static void drag(View view, int dy) {
		long t = 0;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, t += 200, MotionEvent.ACTION_MOVE, 50, 100 + dy * i / 10f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, t += 500, MotionEvent.ACTION_MOVE, 50, 100 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, t + 500, MotionEvent.ACTION_UP, 50, 100 + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void draggedWheelsReportChosenValueToTheirOwnCallback() {
		TimeActivity activity = Robolectric.buildActivity(TimeActivity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		activity.hour = new WheelView(activity, null);
		activity.mins = new WheelViewMin(activity, null);
		root.addView(activity.hour);
		root.addView(activity.mins);
		activity.setContentView(root);
		activity.hour.setAdapter(new NumericWheelAdapter(0, 59));
		activity.hour.setCyclic(true);
		activity.mins.setAdapter(new NumericWheelAdapter(0, 59));
		activity.mins.setCyclic(true);
		activity.hour.setCurrentItem(5);
		final List<String> changes = new ArrayList<String>();
		activity.hour.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		int row = activity.hour.getHeight() / 5;

		drag(activity.hour, -3 * row - row / 3);
		assertEquals(8, activity.hour.getCurrentItem());
		assertEquals(Arrays.asList("5>6", "6>7", "7>8"), changes);
		drag(activity.mins, row + row / 3);
		assertEquals("cyclic: one row down from 0 is 59", Arrays.asList("hour 8", "min 59"), activity.read);
	}

	@Test
	public void nonCyclicWheelStopsAtItsEnds() {
		TimeActivity activity = Robolectric.buildActivity(TimeActivity.class).setup().get();
		activity.hour = new WheelView(activity, null);
		activity.setContentView(activity.hour);
		activity.hour.setAdapter(new NumericWheelAdapter(0, 3));
		shadowOf(Looper.getMainLooper()).idle();
		drag(activity.hour, -activity.hour.getHeight() * 2);
		assertEquals(3, activity.hour.getCurrentItem());
		drag(activity.hour, activity.hour.getHeight() * 2);
		assertEquals(Arrays.asList("hour 3", "hour 0"), activity.read);
	}
}
