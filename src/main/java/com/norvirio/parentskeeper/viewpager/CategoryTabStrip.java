/*
 * Horizontal scroll view of tab views, one per ViewPager page, built from the adapter's page
 * titles when setViewPager is called. Clicking a tab moves the pager. The pager's page-change
 * listener stores the new position and calls updateTabs, which marks the selected tab, recolours
 * every title and scrolls the chosen tab to the middle. setViewPager needs the pager to already
 * have its adapter.
 */
package com.norvirio.parentskeeper.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;

/**
 * 分类标签栏：一排 ViewPager 各页的标题，点标签翻到那一页，翻页时高亮当前标签并滚到可见
 */
public class CategoryTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int currentPosition = 0;

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any page-change listener already set on the pager.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				updateTabs();
			}
		});
		// Removes tabs from an earlier call, so calling again rebuilds the tabs instead of
		// appending more.
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			View tab = LayoutInflater.from(getContext()).inflate(R.layout.category_tab, tabsContainer, false);
			((TextView) tab.findViewById(R.id.category_text)).setText(pager.getAdapter().getPageTitle(i));
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CategoryTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab);
		}
		currentPosition = pager.getCurrentItem();
		updateTabs();
	}

	public int getPagePosition() {
		return currentPosition;
	}

	private void updateTabs() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View tab = tabsContainer.getChildAt(i);
			boolean selected = i == currentPosition;
			tab.setSelected(selected);
			((TextView) tab.findViewById(R.id.category_text)).setTextColor(getResources().getColor(
					selected ? R.color.category_tab_highlight_text : R.color.category_tab_text));
			if (selected) {
				// Example: with a 400 px wide strip and a 100 px tab at left 500, this scrolls to
				// 500 - 150 = 350, centring the tab; HorizontalScrollView clamps targets outside
				// its range.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}
}
