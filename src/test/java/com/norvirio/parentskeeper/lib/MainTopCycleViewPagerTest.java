/*
 * Checks the home banner pager. The fragment is attached to a plain activity and given five image
 * views for three ads. The main looper's clock is then advanced to prove that the pager turns one
 * page per timer period, reports each switch, and hands a click the matching ad.
 */
package com.norvirio.parentskeeper.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.MainTopADInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTopCycleViewPagerTest {

	@Test
	public void pagesOnItsTimerAndReportsChildAndClick() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MainTopCycleViewPager cycle = new MainTopCycleViewPager();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cycle).commit();
		// Runs the commit now so the fragment has created its view before getView() is called
		// below.
		activity.getSupportFragmentManager().executePendingTransactions();

		// 与首页一样：[最后一张, 三张, 第一张]
		List<MainTopADInfo> infos = new ArrayList<MainTopADInfo>();
		List<ImageView> views = new ArrayList<ImageView>();
		for (int i = 0; i < 3; i++) {
			MainTopADInfo info = new MainTopADInfo();
			info.setContent("图片-->" + i);
			infos.add(info);
		}
		// With the wrap-around views, pager item n shows ad n-1 for n from 1 to 3. That is why the
		// pager starts at 1 and a click on views.get(2) must deliver infos.get(1).
		for (int i = 0; i < 5; i++) {
			views.add(new ImageView(activity));
		}
		final List<int[]> switched = new ArrayList<int[]>();
		final MainTopADInfo[] clicked = { null };
		cycle.setCycle(true);
		cycle.setData(views, infos, new MainTopCycleViewPager.ImageCycleViewListener() {
			@Override
			public void onImageClick(MainTopADInfo info, int position, View imageView) {
				clicked[0] = info;
			}

			@Override
			public void doworkActivity(int selectedPosition, int pagerPosition) {
				switched.add(new int[] { selectedPosition, pagerPosition });
			}
		});
		cycle.setWheel(true);
		cycle.setTime(2000);
		ViewPager pager = (ViewPager) cycle.getView().findViewById(R.id.viewPager);
		assertEquals(1, pager.getCurrentItem());

		// With a 2000 ms period, 1900 ms leaves item 1 in place. 200 ms more crosses the period,
		// so the pager moves to item 2, and doworkActivity reports selected 1 and pager 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(1, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(2, pager.getCurrentItem());
		assertEquals(1, switched.get(switched.size() - 1)[0]);
		assertEquals(2, switched.get(switched.size() - 1)[1]);

		views.get(2).performClick();
		assertSame(infos.get(1), clicked[0]);
	}
}
