package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Small working replacement for the pull-to-refresh library's grid (see PullToRefreshBase): a
 * GridView, made with the layout's attributes (columns, spacing), that can be pulled down to
 * refresh at its first row and up to load more at its last.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs);
		// 布局中的 id 属于外层控件
		gridView.setId(View.NO_ID);
		return gridView;
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListAdapter adapter = refreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		View first = refreshableView.getChildAt(0);
		return refreshableView.getFirstVisiblePosition() == 0
				&& (first == null || first.getTop() >= refreshableView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListAdapter adapter = refreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int last = refreshableView.getLastVisiblePosition();
		View lastChild = refreshableView.getChildAt(last - refreshableView.getFirstVisiblePosition());
		return last == adapter.getCount() - 1
				&& (lastChild == null || lastChild.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom());
	}
}
