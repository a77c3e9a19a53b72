/*
 * Pull-to-refresh list that replaces only the header layout, so the footer keeps the default
 * layout returned by the base class.
 */
package com.norvirio.parentskeeper.view;

import android.content.Context;
import android.util.AttributeSet;

import com.norvirio.parentskeeper.R;

/**
 * 我的消息列表：头部用消息页的样式。
 */
public class ListViewMyMessagePullToRefresh extends ListViewPullToRefresh {

	public ListViewMyMessagePullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getHeaderLayoutId() {
		return R.layout.listview_mymes_pull_to_refresh_header;
	}
}
