/*
 * Bridges pull-to-refresh events to the hosting Context. Each refresh or load-more callback is
 * passed straight to that Context, which must implement OnRefreshListenerFinish and decides when
 * the layout's operation ends.
 */
package com.norvirio.parentskeeper.explandablelistview;

import android.content.Context;

public class MyListener implements PullToRefreshLayout.OnRefreshListener {
	
	private Context context;
	
	private OnRefreshListenerFinish mListenerFinish;
	
	public MyListener(Context context){
		super();
		this.context = context;
		// The cast throws ClassCastException here, at construction, if the given Context does not
		// implement OnRefreshListenerFinish.
		this.mListenerFinish = (OnRefreshListenerFinish) context;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		System.out.println("------MyListener---onRefresh--------");
		mListenerFinish.onRefreshFinish(pullToRefreshLayout);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		System.out.println("------MyListener---onLoadMore--------");
		mListenerFinish.onLoadMoreFinish(pullToRefreshLayout);
	}
	
	/**
	 * Implemented by the Context given to the constructor; it receives the layout so it can end
	 * the refresh or load itself.
	 */
	public interface OnRefreshListenerFinish {
		
		void onRefreshFinish(PullToRefreshLayout pullToRefreshLayout);
		void onLoadMoreFinish(PullToRefreshLayout pullToRefreshLayout);
	}

	@Override
	public void onRefreshFinish(PullToRefreshLayout pullToRefreshLayout) {}

	@Override
	public void onLoadMoreFinish(PullToRefreshLayout pullToRefreshLayout) {}

	
	
}
