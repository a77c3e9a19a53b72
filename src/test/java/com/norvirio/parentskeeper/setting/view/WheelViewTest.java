/*
 * Checks that a WheelView over the values 0 to 3 stops at either end and reports the item it
 * stopped on back to its activity through GetTimeData. TimeActivity logs each report.
 */
package com.norvirio.parentskeeper.setting.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.norvirio.parentskeeper.ControlsRun;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	/** 像视力保护页一样实现 GetTimeData，记下轮子停下时读到的值 */
	public static class TimeActivity extends Activity implements WheelView.GetTimeData {
		WheelView hour;
		final List<String> read = new ArrayList<String>();

		public void getHourData() {
			read.add("hour " + hour.getCurrentItem());
		}
	}

	@Test
	public void nonCyclicWheelStopsAtItsEnds() {
		TimeActivity activity = Robolectric.buildActivity(TimeActivity.class).setup().get();
		activity.hour = new WheelView(activity, null);
		activity.setContentView(activity.hour);
		activity.hour.setAdapter(new NumericWheelAdapter(0, 3));
		// Lays the view out, so getHeight() gives a real drag distance.
		shadowOf(Looper.getMainLooper()).idle();
		// A drag of twice the view's height overshoots the range in each direction. The wheel must
		// rest at 3 and then at 0, logging one entry per stop.
		ControlsRun.drag(activity.hour, -activity.hour.getHeight() * 2);
		assertEquals(3, activity.hour.getCurrentItem());
		ControlsRun.drag(activity.hour, activity.hour.getHeight() * 2);
		assertEquals(Arrays.asList("hour 3", "hour 0"), activity.read);
	}
}
