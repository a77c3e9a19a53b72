/*
 * A fragment that shows a row of ImageViews in a ViewPager, with one dot per data item. setData
 * installs the pages, the dots and a listener. When cycling is on, the extra first and last pages
 * are swapped for the real ones without animation once scrolling stops. A handler-posted runnable
 * advances the pager every time milliseconds while auto-scroll is on. The fields currentPosition,
 * isCycle and imageViews are shared by the adapter, the page callbacks, the click handler and the
 * timer. setCycle must be called before setData, and onCreateView must run before setData,
 * setWheel or setTime.
 */
package com.norvirio.parentskeeper.lib;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.mode.MainTopADInfo;

/**
 * 首页顶部轮播：一页一张图，循环时前后各多一页（最后一张、第一张），可按时间自动翻页，点图回调
 */
public class MainTopCycleViewPager extends Fragment implements OnPageChangeListener {

	/**
	 * This list is the adapter's backing list. The same ImageView objects are added to the pager
	 * each time a page is instantiated.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * There is one dot per data item, never one for the extra pages used when cycling.
	 */
	private ImageView[] indicators;
	private View contentView;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private MainTopCycleViewPagerHandler handler;
	private ImageCycleViewListener mImageCycleViewListener;
	private List<MainTopADInfo> infos;
	private int time = 5000; // 默认轮播时间
	/**
	 * This is a pager index, extra pages included, not a data index. In cycle mode the data index
	 * is currentPosition - 1.
	 */
	private int currentPosition = 0; // 轮播当前位置
	/**
	 * Read by setData to size the dots and choose the start page, so it has to be set before
	 * setData is called.
	 */
	private boolean isCycle = false; // 是否循环
	private boolean isWheel = false; // 是否轮播

	/**
	 * 轮播图的点击和切换回调。doworkActivity 两种写法都可以实现：切换后先收到带页码的一种，默认转给只带位置的一种
	 */
	public static interface ImageCycleViewListener {
		public void onImageClick(MainTopADInfo info, int position, View imageView);

		// selectedPosition 为数据的位置（从0起），pagerPosition 为页面的位置
		public default void doworkActivity(int selectedPosition, int pagerPosition) {
			doworkActivity(selectedPosition);
		}

		public default void doworkActivity(int selectedPosition) {
		}
	}

	// 自动翻页：到时间翻到下一页，再排下一次
	final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The getActivity check stops a tick that arrives after the fragment is detached from
			// moving the pager. The modulo wraps from the last page back to page 0.
			if (getActivity() != null && isWheel && imageViews.size() > 0) {
				viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
			}
			// Pending posts are removed before re-posting, so only one tick is ever queued.
			// Clearing isWheel stops the chain after the current tick.
			handler.removeCallbacks(runnable);
			if (isWheel) {
				handler.postDelayed(runnable, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.maintop_view_cycle_viewpager_contet, null);
		viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) contentView.findViewById(R.id.layout_viewpager_indicator);
		// The handler is created here and is used unchecked by setWheel and setTime, so those
		// methods need onCreateView to have run first.
		handler = new MainTopCycleViewPagerHandler(getActivity());
		return contentView;
	}

	@Override
	public void onDestroy() {
		// The null check covers a fragment destroyed before its view was ever created.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		super.onDestroy();
	}

	/**
	 * 循环时 views 为 [最后一张, 各张..., 第一张]，数据 list 少两项
	 */
	public void setData(List<ImageView> views, List<MainTopADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		imageViews.clear();
		// With no views, the pager is hidden and the method returns early. The old dots and the
		// old adapter are left as they were.
		if (views.size() == 0) {
			viewPager.setVisibility(View.GONE);
			return;
		}
		viewPager.setVisibility(View.VISIBLE);
		imageViews.addAll(views);

		int ivSize = views.size();
		// 指示点
		indicators = new ImageView[isCycle ? ivSize - 2 : ivSize];
		indicatorLayout.removeAllViews();
		for (int i = 0; i < indicators.length; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.maintop_view_cycle_viewpager_indicator, null);
			indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
			indicatorLayout.addView(view);
		}
		// The listener is registered before setCurrentItem, so the starting selection also goes
		// through onPageSelected.
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(new ViewPagerAdapter());
		// 循环时从第二页（第一张图）开始
		currentPosition = isCycle ? 1 : 0;
		viewPager.setCurrentItem(currentPosition);
		// Dot 0 always matches the start page: page 0 without cycling, and page 1 (the first real
		// image) with it.
		setIndicator(0);
	}

	// 设置指示点居中
	public void setIndicatorCenter() {
		// These are RelativeLayout params, so this only works while the dot layout sits inside a
		// RelativeLayout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	// 是否轮播：开启后每 time 毫秒翻一页
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Any queued tick is cleared first, so repeated calls never stack several timers.
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
		// Rescheduling means the new interval counts from now instead of after the tick that is
		// already queued.
		setWheel(isWheel);
	}

	// 隐藏轮播
	public void hide() {
		contentView.setVisibility(View.GONE);
	}

	// 显示轮播
	public void ishide() {
		contentView.setVisibility(View.VISIBLE);
	}

	/**
	 * selectedPosition is a data index. A value outside 0..length-1 leaves every dot unfocused.
	 */
	private void setIndicator(int selectedPosition) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setBackgroundResource(i == selectedPosition
					? R.drawable.page_indicator_focused : R.drawable.page_indicator);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 滑到首尾多出的一页时，无动画跳到它代表的那一页
		if (state == ViewPager.SCROLL_STATE_IDLE && isCycle) {
			// Example with views [C, A, B, C, A]: max is 4. Stopping on page 0 jumps to page 3
			// (the real C), and stopping on page 4 jumps to page 1 (the real A). The jump is done
			// without animation so it cannot be seen.
			int max = imageViews.size() - 1;
			if (currentPosition == 0) {
				viewPager.setCurrentItem(max - 1, false);
			} else if (currentPosition == max) {
				viewPager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Example with max 4: page 0 maps to 3 - 1 = 2 (C), page 4 maps to 1 - 1 = 0 (A), and page
		// 2 maps to 1 (B). The dot is correct even while the extra page is briefly on screen.
		int max = imageViews.size() - 1;
		currentPosition = arg0;
		int position = arg0;
		if (isCycle) {
			if (arg0 == 0) {
				position = max - 1;
			} else if (arg0 == max) {
				position = 1;
			}
			position = position - 1;
		}
		setIndicator(position);
		// The listener is skipped on the extra pages. The jump made when scrolling stops selects
		// the real page, which fires the callback once with the right values.
		if (mImageCycleViewListener != null && (!isCycle || (arg0 != 0 && arg0 != max))) {
			mImageCycleViewListener.doworkActivity(position, arg0);
		}
	}

	/**
	 * 页面适配器：返回对应的图片
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the key object, so a plain identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView v = imageViews.get(position);
			if (mImageCycleViewListener != null) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The index is read from currentPosition when the click happens, not from
						// the adapter position. In cycle mode 1 is subtracted to skip the leading
						// extra page.
						int index = isCycle ? currentPosition - 1 : currentPosition;
						mImageCycleViewListener.onImageClick(infos.get(index), currentPosition, v);
					}
				});
			}
			container.addView(v);
			return v;
		}
	}
}
