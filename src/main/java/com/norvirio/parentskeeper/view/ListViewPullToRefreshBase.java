/*
 * Vertical LinearLayout holding a header, a content view supplied by the subclass, and a footer;
 * the header and footer start at zero height and grow as the user drags. onInterceptTouchEvent
 * uses drag direction, touch slop and isReadyForPullDown or isReadyForPullUp to decide whether to
 * take the gesture. onTouchEvent then sets the pulled layout's height to the drag distance divided
 * by OFFSET_RADIO, and LoadingLayout switches between the pull hint and the release hint.
 * Releasing past the content height starts a refresh and calls the listener, and the layout stays
 * open until onPullDownRefreshComplete or onPullUpRefreshComplete is called.
 */
package com.norvirio.parentskeeper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;

/**
 * 下拉刷新、上拉加载的基类：头部、可刷新的View、底部竖直排列，拉动时头部（底部）跟着展开。
 */
public abstract class ListViewPullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		/** 下拉松手后调用 */
		void onPullDownToRefresh(final ListViewPullToRefreshBase<V> refreshView);

		/** 上拉松手后（或滑动到底部）调用 */
		void onPullUpToRefresh(final ListViewPullToRefreshBase<V> refreshView);
	}

	/** 拉动的阻力系数 */
	private static final float OFFSET_RADIO = 2.0f;
	/**
	 * Y of the last ACTION_DOWN; every drag distance is measured from it.
	 */
	private float mDownY = -1;
	private boolean mPullingDown;
	private boolean mPullingUp;
	private final int mTouchSlop;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	protected OnRefreshListener<T> mRefreshListener;
	protected LoadingLayout mHeaderLayout;
	protected LoadingLayout mFooterLayout;
	protected T mRefreshableView;

	public ListViewPullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// Movement smaller than this many pixels never starts a pull.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// getHeaderLayoutId, getFooterLayoutId and createRefreshableView are called here, during
		// construction, so subclass overrides run before the subclass's own fields are
		// initialised.
		mHeaderLayout = new LoadingLayout(context, getHeaderLayoutId(), true);
		mFooterLayout = new LoadingLayout(context, getFooterLayoutId(), false);
		mRefreshableView = createRefreshableView(context, attrs);
		// Header and footer get zero height, so they stay hidden until pulled; the content view's
		// weight of 1 gives it all the remaining space.
		addView(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容已在顶部，可以下拉 */
	protected abstract boolean isReadyForPullDown();

	/** 内容已在底部，可以上拉 */
	protected abstract boolean isReadyForPullUp();

	protected int getHeaderLayoutId() {
		return R.layout.listview_pull_to_refresh_header;
	}

	protected int getFooterLayoutId() {
		return R.layout.listview_pull_to_load_footer;
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
	}

	protected boolean isRefreshing() {
		return mHeaderLayout.getState() == ListViewILoadingLayout.State.REFRESHING
				|| mFooterLayout.getState() == ListViewILoadingLayout.State.REFRESHING;
	}

	/** 下拉刷新完成，收起头部 */
	public void onPullDownRefreshComplete() {
		if (mHeaderLayout.getState() == ListViewILoadingLayout.State.REFRESHING) {
			mHeaderLayout.setState(ListViewILoadingLayout.State.RESET);
			// Collapsing depends on the REFRESHING state, so a repeated call, or a call when no
			// refresh was started, does nothing.
			setPullHeight(mHeaderLayout, 0);
		}
	}

	/** 上拉加载完成，收起底部 */
	public void onPullUpRefreshComplete() {
		if (mFooterLayout.getState() == ListViewILoadingLayout.State.REFRESHING) {
			mFooterLayout.setState(ListViewILoadingLayout.State.RESET);
			setPullHeight(mFooterLayout, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPullingDown = mPullingUp = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !isRefreshing()) {
			float deltaY = ev.getY() - mDownY;
			// Example: with a slop of 8 px, a finger moved 20 px down while the content is at its
			// top starts a pull-down, and returning true takes the rest of the gesture from the
			// child.
			mPullingDown = mPullRefreshEnabled && deltaY > mTouchSlop && isReadyForPullDown();
			mPullingUp = mPullLoadEnabled && deltaY < -mTouchSlop && isReadyForPullUp();
		}
		return mPullingDown || mPullingUp;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 子View没接住按下时，移动不再经过onInterceptTouchEvent，在这里判断是否开始拉动
		if (ev.getAction() == MotionEvent.ACTION_MOVE && (!mPullingDown && !mPullingUp)) {
			onInterceptTouchEvent(ev);
		}
		if (!mPullingDown && !mPullingUp) {
			// Claiming ACTION_DOWN keeps later move events coming here even when the child ignored
			// the press.
			return ev.getAction() == MotionEvent.ACTION_DOWN;
		}
		LoadingLayout layout = mPullingDown ? mHeaderLayout : mFooterLayout;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Example: a 150 px drag with OFFSET_RADIO 2 gives a 75 px header; dragging back past
			// the start point clamps the height to 0.
			int height = (int) (Math.max(0, mPullingDown ? ev.getY() - mDownY : mDownY - ev.getY()) / OFFSET_RADIO);
			setPullHeight(layout, height);
			// Example: a 75 px pull on a header whose content is 60 px gives 1.25, so releasing
			// now refreshes.
			layout.onPull(height / (float) layout.getContentSize());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL is handled like UP, so a cancelled gesture that is past the threshold still
			// starts a refresh.
			if (layout.getState() == ListViewILoadingLayout.State.RELEASE_TO_REFRESH) {
				startRefreshing(mPullingDown);
			} else {
				layout.setState(ListViewILoadingLayout.State.RESET);
				setPullHeight(layout, 0);
			}
			mPullingDown = mPullingUp = false;
			return true;
		}
		return true;
	}

	/** 显示正在刷新（加载）并通知监听者 */
	private void startRefreshing(boolean pullDown) {
		LoadingLayout layout = pullDown ? mHeaderLayout : mFooterLayout;
		layout.setState(ListViewILoadingLayout.State.REFRESHING);
		// While refreshing, the layout is held open at exactly its content height.
		setPullHeight(layout, layout.getContentSize());
		if (mRefreshListener != null) {
			if (pullDown) {
				mRefreshListener.onPullDownToRefresh(this);
			} else {
				mRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	/**
	 * Changing the layout params relayouts the LinearLayout, and the weighted content view shrinks
	 * by the same amount.
	 */
	private void setPullHeight(View layout, int height) {
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		params.height = height;
		layout.setLayoutParams(params);
	}

	/**
	 * 头部或底部：按状态显示提示文字、箭头和进度条。
	 */
	public static class LoadingLayout extends FrameLayout implements ListViewILoadingLayout {
		private State mState = State.NONE;
		private final boolean mHeader;
		/**
		 * The inflated content is pinned to the bottom of this frame, so while the frame is
		 * shorter than the content, only the content's lower part shows.
		 */
		private final View mContent;
		private final TextView mHintView;
		private final View mArrowView;
		private final View mProgressBar;
		private final TextView mTimeView;

		public LoadingLayout(Context context, int layoutId, boolean header) {
			super(context);
			mHeader = header;
			mContent = LayoutInflater.from(context).inflate(layoutId, this, false);
			addView(mContent, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
			// Header and footer layouts use different ids for the hint and progress views, while
			// the arrow and time views are looked up only by header ids and may be null.
			mHintView = (TextView) findViewById(header ? R.id.pull_to_refresh_header_hint_textview : R.id.pull_to_load_footer_hint_textview);
			mProgressBar = findViewById(header ? R.id.pull_to_refresh_header_progressbar : R.id.pull_to_load_footer_progressbar);
			mArrowView = findViewById(R.id.pull_to_refresh_header_arrow);
			mTimeView = (TextView) findViewById(R.id.pull_to_refresh_header_time);
			setState(State.RESET);
		}

		public void setLastUpdatedLabel(CharSequence label) {
			if (mTimeView != null) {
				mTimeView.setText(label);
			}
		}

		@Override
		public void setState(State state) {
			mState = state;
			int hint;
			switch (state) {
			case RELEASE_TO_REFRESH:
				hint = mHeader ? R.string.pull_to_refresh_header_hint_ready : R.string.pull_to_refresh_footer_hint_ready;
				break;
			case REFRESHING:
				hint = R.string.pull_to_refresh_header_hint_loading;
				break;
			case NO_MORE_DATA:
				hint = R.string.pull_to_refresh_no_more_data;
				break;
			default:
				hint = mHeader ? R.string.pull_to_refresh_header_hint_normal : R.string.pull_to_refresh_header_hint_normal2;
			}
			mHintView.setText(hint);
			mProgressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
			if (mArrowView != null) {
				mArrowView.setVisibility(state == State.REFRESHING ? View.GONE : View.VISIBLE);
				// The arrow is turned 180 degrees only while releasing would refresh.
				mArrowView.setRotation(state == State.RELEASE_TO_REFRESH ? 180 : 0);
			}
		}

		@Override
		public State getState() {
			return mState;
		}

		/** delta：拉出的高度与内容高度之比，到1即松手可刷新 */
		@Override
		public void onPull(float delta) {
			State state = delta >= 1 ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
			// The views are updated only when the state changes, so repeated move events on the
			// same side of the threshold do nothing.
			if (state != mState) {
				setState(state);
			}
		}

		@Override
		public int getContentSize() {
			// Before the first layout pass the content has no measured height, so it is measured
			// unconstrained to get its natural height.
			if (mContent.getMeasuredHeight() == 0) {
				mContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}
			// At least 1, so the ratio in onTouchEvent never divides by zero.
			return Math.max(1, mContent.getMeasuredHeight());
		}
	}
}
