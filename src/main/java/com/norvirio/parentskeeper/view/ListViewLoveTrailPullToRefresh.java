/*
 * Pull-to-refresh list that changes only which header and footer layouts are used; the base
 * constructor inflates both through the two overrides below, so all gesture and refresh handling
 * is inherited.
 */
package com.norvirio.parentskeeper.view;

import android.content.Context;
import android.util.AttributeSet;

import com.norvirio.parentskeeper.R;

/**
 * 爱心轨迹列表：头部、底部用轨迹页的样式。
 */
public class ListViewLoveTrailPullToRefresh extends ListViewPullToRefresh {

	public ListViewLoveTrailPullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getHeaderLayoutId() {
		return R.layout.listview_love_pull_to_refresh_header;
	}

	@Override
	protected int getFooterLayoutId() {
		return R.layout.listview_love_pull_to_load_footer;
	}
}
