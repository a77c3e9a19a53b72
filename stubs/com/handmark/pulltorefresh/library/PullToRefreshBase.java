/*
 * Unlike the library, which scrolls the content to reveal a loading layout and by default
 * refreshes only on pulling down, this stub leaves the content still, shows a text label and takes
 * pulls either way at an edge.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small working replacement for the pull-to-refresh library's base view (the library is not
 * served as a jar or AAR). A vertical LinearLayout: a header label, the refreshable view, a footer
 * label. Pulling down while the view shows its first row, or up while it shows its last, past
 * PULL_DISTANCE dp and letting go shows the label as refreshing and calls the listener's
 * onPullDownToRefresh or onPullUpToRefresh; onRefreshComplete hides the label again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private static final int PULL_DISTANCE = 60;

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 刷新提示 */
	public interface ILoadingLayout {
		/**
		 * The library's interface also sets the pull, release and refreshing texts and image; here
		 * the date shows only on the header, not on both ends as the library's proxy does.
		 */
		void setLastUpdatedLabel(CharSequence label);
	}

	protected final T refreshableView;
	private final TextView header, footer;
	private final int touchSlop, pullDistance;
	private OnRefreshListener2<T> listener;
	private CharSequence lastUpdatedLabel = "";
	private String headerState = "";
	private float downY;
	private boolean refreshing;

	private final ILoadingLayout loadingLayout = new ILoadingLayout() {
		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdatedLabel = label;
			if (header.getVisibility() == VISIBLE) {
				showLabel(header, headerState);
			}
		}
	};

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (PULL_DISTANCE * getResources().getDisplayMetrics().density);
		header = newLabel(context);
		refreshableView = createRefreshableView(context, attrs);
		footer = newLabel(context);
		addView(header);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 是否已到顶部（可下拉） */
	protected abstract boolean isReadyForPullStart();

	/** 是否已到底部（可上拉） */
	protected abstract boolean isReadyForPullEnd();

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return loadingLayout;
	}

	/** 刷新完成，收起提示 */
	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			return (dy > touchSlop && isReadyForPullStart()) || (-dy > touchSlop && isReadyForPullEnd());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dy > 0 && isReadyForPullStart()) {
				showLabel(header, dy >= pullDistance ? "松开刷新" : "下拉刷新");
			} else if (dy < 0 && isReadyForPullEnd()) {
				showLabel(footer, -dy >= pullDistance ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dy >= pullDistance && isReadyForPullStart()) {
				refreshing = true;
				showLabel(header, "正在刷新...");
				if (listener != null) {
					listener.onPullDownToRefresh(this);
				}
			} else if (-dy >= pullDistance && isReadyForPullEnd()) {
				refreshing = true;
				showLabel(footer, "正在加载...");
				if (listener != null) {
					listener.onPullUpToRefresh(this);
				}
			} else {
				onRefreshComplete();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	private void showLabel(TextView label, String state) {
		if (label == header) {
			headerState = state;
		}
		label.setText(lastUpdatedLabel.length() == 0 || label != header ? state : state + "\n" + lastUpdatedLabel);
		label.setVisibility(VISIBLE);
	}

	private static TextView newLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(android.view.Gravity.CENTER);
		label.setPadding(0, 16, 0, 16);
		label.setVisibility(GONE);
		return label;
	}
}
