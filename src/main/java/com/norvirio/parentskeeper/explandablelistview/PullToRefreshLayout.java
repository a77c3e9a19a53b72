/*
 * Layout that behaves as a plain LinearLayout and only declares the four-callback refresh and
 * load-more listener interface; the single constructor takes attributes, so it is built from XML.
 */
package com.norvirio.parentskeeper.explandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载的布局；应用里只有 MyListener 用到它的监听接口。
 */
public class PullToRefreshLayout extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);

		void onRefreshFinish(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMoreFinish(PullToRefreshLayout pullToRefreshLayout);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
