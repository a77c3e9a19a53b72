/*
 * Concrete pull-to-refresh list built on a plain ListView. The base class handles drag gestures on
 * the outer header and footer, and this class answers whether the list is scrolled to its top or
 * bottom. It also adds an automatic load-more footer inside the list. When scroll loading is on
 * and mHasMoreData is true, the scroll listener puts that footer into REFRESHING and asks the
 * listener for the next page, and onPullUpRefreshComplete resets it.
 */
package com.norvirio.parentskeeper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

/**
 * 带下拉刷新、上拉（或滑动到底部自动）加载更多的ListView。
 */
public class ListViewPullToRefresh extends ListViewPullToRefreshBase<ListView> implements OnScrollListener {
	/** 滑动到底部自动加载时显示在列表最后的底部 */
	private LoadingLayout mLoadMoreFooter;
	private boolean mHasMoreData = true;

	public ListViewPullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		// Registers this list as its own scroll listener so onScrollStateChanged can start
		// loading; this runs from the base constructor, before this class's field initializers.
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		super.setScrollLoadEnabled(scrollLoadEnabled);
		// The footer is created and added as a non-selectable list footer only once; later calls
		// only toggle its visibility.
		if (scrollLoadEnabled && mLoadMoreFooter == null) {
			mLoadMoreFooter = new LoadingLayout(getContext(), getFooterLayoutId(), false);
			mRefreshableView.addFooterView(mLoadMoreFooter, null, false);
		}
		if (mLoadMoreFooter != null) {
			mLoadMoreFooter.setVisibility(scrollLoadEnabled ? View.VISIBLE : View.GONE);
		}
	}

	/** 没有更多数据时底部显示“没有更多数据”，不再自动加载 */
	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		if (mLoadMoreFooter != null) {
			mLoadMoreFooter.setState(hasMoreData ? ListViewILoadingLayout.State.RESET : ListViewILoadingLayout.State.NO_MORE_DATA);
		}
		// Only the false case touches the base class's pull-up footer, giving it the no-more-data
		// hint as well.
		if (!hasMoreData) {
			mFooterLayout.setState(ListViewILoadingLayout.State.NO_MORE_DATA);
		}
	}

	@Override
	public void onPullUpRefreshComplete() {
		super.onPullUpRefreshComplete();
		if (mLoadMoreFooter != null && mLoadMoreFooter.getState() == ListViewILoadingLayout.State.REFRESHING) {
			mLoadMoreFooter.setState(ListViewILoadingLayout.State.RESET);
		}
	}

	@Override
	protected boolean isRefreshing() {
		// Counting the auto-load footer as refreshing stops onInterceptTouchEvent from starting a
		// pull and onScrollStateChanged from firing a second load while a page is loading.
		return super.isRefreshing()
				|| (mLoadMoreFooter != null && mLoadMoreFooter.getState() == ListViewILoadingLayout.State.REFRESHING);
	}

	@Override
	protected boolean isReadyForPullDown() {
		// An empty list counts as being at its top, so pulling down works with no items.
		if (mRefreshableView.getCount() == 0) {
			return true;
		}
		View first = mRefreshableView.getChildAt(0);
		// At the top only when position 0 is visible and its view has not scrolled above the
		// list's top edge.
		return mRefreshableView.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		int count = mRefreshableView.getCount();
		if (count == 0) {
			return true;
		}
		// getCount includes footer views such as the load-more footer, so the last child's bottom
		// must also fit within the list's height.
		View last = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
		return mRefreshableView.getLastVisiblePosition() == count - 1 && last != null
				&& last.getBottom() <= mRefreshableView.getHeight();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// mLoadMoreFooter is non-null here because isScrollLoadEnabled can only become true
		// through the override above, which creates it; the last visible position may be that
		// footer itself.
		if (isScrollLoadEnabled() && mHasMoreData && mRefreshListener != null && !isRefreshing()
				&& (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			mLoadMoreFooter.setState(ListViewILoadingLayout.State.REFRESHING);
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
