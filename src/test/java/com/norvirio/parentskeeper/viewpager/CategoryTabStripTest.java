/*
 * Puts the tab strip and a three-page pager in one layout and links them with setViewPager. It
 * checks that each tab shows its page title and that the two stay in step both ways: a tab click
 * moves the pager, and a pager move updates the strip's position.
 */
package com.norvirio.parentskeeper.viewpager;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTabStripTest {

	@Test
	public void showsPageTitlesAndFollowsAndChangesPage() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// An empty attribute set stands in for inflating the strip from XML.
		CategoryTabStrip tabs = new CategoryTabStrip(activity, Robolectric.buildAttributeSet().build());
		ViewPager pager = new ViewPager(activity);
		LinearLayout root = new LinearLayout(activity);
		root.addView(tabs);
		root.addView(pager);
		activity.setContentView(root);
		// In this minimal adapter each page is a bare View added to the container.
		// isViewFromObject compares identity because instantiateItem returns that view itself.
		pager.setAdapter(new PagerAdapter() {
			public int getCount() { return 3; }
			public boolean isViewFromObject(View v, Object o) { return v == o; }
			public Object instantiateItem(ViewGroup c, int p) { View v = new View(c.getContext()); c.addView(v); return v; }
			public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
			public CharSequence getPageTitle(int p) { return "全部" + p; }
		});
		tabs.setViewPager(pager);
		// Assumes the strip's first child holds one tab per page, in page order. So "全部2" proves
		// tab 2 took its text from getPageTitle(2).
		ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
		assertEquals("全部2", ((TextView) strip.getChildAt(2).findViewById(R.id.category_text)).getText().toString());

		strip.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(2, tabs.getPagePosition());
		// This moves the pager directly, not through a tab, so the check covers the strip
		// following page changes.
		pager.setCurrentItem(1);
		assertEquals(1, tabs.getPagePosition());
	}
}
