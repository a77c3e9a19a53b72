/*
 * Onboarding pager. Five layouts are inflated once into pageViews, shown by GuidePageAdapter, and
 * matched by a row of dot images that onPageSelected keeps in step. The back key is swallowed, so
 * the only way forward is the WinGuide_img_go button, which opens the login screen and finishes
 * this one.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvirio.parentskeeper.util.AnimationUtil;

import java.util.ArrayList;

/**
 * 第一次使用时的引导页：左右滑动五页，最后一页的按钮进入登录页
 */
public class WinGuideActivity extends Activity {

	private ViewPager guidePages;
	private ArrayList<View> pageViews = new ArrayList<View>();
	private ImageView[] imageViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_guide);
		initView();
	}

	private void initView() {
		int[] pages = { R.layout.item01, R.layout.item02, R.layout.item03, R.layout.item04, R.layout.item05 };
		for (int page : pages) {
			pageViews.add(getLayoutInflater().inflate(page, null));
		}
		guidePages = (ViewPager) findViewById(R.id.WinGuide_guidePages);
		ViewGroup group = (ViewGroup) findViewById(R.id.WinGuide_viewGroup);
		// One dot per page, so adding a layout to pages adds its dot too.
		imageViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			imageViews[i] = new ImageView(this);
			// LayoutParams sizes are raw pixels, so the dots are 20 by 20 pixels on every screen
			// density.
			imageViews[i].setLayoutParams(new LinearLayout.LayoutParams(20, 20));
			imageViews[i].setPadding(5, 0, 5, 0);
			group.addView(imageViews[i]);
		}
		// Marks the first dot before the pager shows page 0, since onPageSelected does not fire
		// for the initial page.
		setPoint(0);
		guidePages.setAdapter(new GuidePageAdapter());
		guidePages.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setPoint(position);
			}
		});
	}

	/** 当前页的圆点为选中状态 */
	private void setPoint(int position) {
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i].setBackgroundResource(i == position ? R.drawable.icon_point_pre : R.drawable.icon_point);
		}
	}

	/**
	 * Not an OnClickListener method; it matches the public void name(View) form that layout
	 * onClick attributes call.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.WinGuide_img_go:
			startActivity(new Intent(WinGuideActivity.this, LoginActivity.class));
			finish();
			AnimationUtil.animationCSXL(WinGuideActivity.this);
			break;
		default:
			break;
		}
	}

	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Returns the stored view itself as the key, which is why isViewFromObject can compare by
		 * identity; destroyItem removes that same view so it can be added again later.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 引导页屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
