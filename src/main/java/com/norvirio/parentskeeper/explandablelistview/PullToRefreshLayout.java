package com.norvirio.parentskeeper.explandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;

/**
 * 包住一个Pullable的View：到顶后下拉展开刷新头，松手调用onRefresh；到底后上拉展开加载底部，
 * 松手调用onLoadMore。refreshFinish、loadmoreFinish收起并通知监听者。
 */
public class PullToRefreshLayout extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);

		void onRefreshFinish(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMoreFinish(PullToRefreshLayout pullToRefreshLayout);
	}

	/** 拉动的阻力系数 */
	private static final float OFFSET_RADIO = 2.0f;
	private final View mHeadView;
	private final View mLoadMoreView;
	private final TextView mStateText;
	private final TextView mLoadStateText;
	private final int mTouchSlop;
	private OnRefreshListener mListener;
	private float mDownY;
	/** 1下拉，-1上拉，0没有拉动 */
	private int mPullDirection;
	private boolean mBusy;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeadView = LayoutInflater.from(context).inflate(R.layout.refresh_head, this, false);
		mLoadMoreView = LayoutInflater.from(context).inflate(R.layout.load_more, this, false);
		mStateText = (TextView) mHeadView.findViewById(R.id.state_tv);
		mLoadStateText = (TextView) mLoadMoreView.findViewById(R.id.loadstate_tv);
		addView(mHeadView, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 1) {
			getChildAt(1).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		}
		addView(mLoadMoreView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** 刷新完成，收起刷新头 */
	public void refreshFinish() {
		mBusy = false;
		setPullHeight(mHeadView, 0);
		mStateText.setText(R.string.pull_to_refresh);
		if (mListener != null) {
			mListener.onRefreshFinish(this);
		}
	}

	/** 加载完成，收起加载底部 */
	public void loadmoreFinish() {
		mBusy = false;
		setPullHeight(mLoadMoreView, 0);
		mLoadStateText.setText(R.string.pullup_to_load);
		if (mListener != null) {
			mListener.onLoadMoreFinish(this);
		}
	}

	private Pullable getPullable() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof Pullable) {
				return (Pullable) getChildAt(i);
			}
		}
		return null;
	}

	private static int contentHeight(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return Math.max(1, view.getMeasuredHeight());
	}

	private static void setPullHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPullDirection = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mBusy && getPullable() != null) {
			float deltaY = ev.getY() - mDownY;
			if (deltaY > mTouchSlop && getPullable().canPullDown()) {
				mPullDirection = 1;
			} else if (deltaY < -mTouchSlop && getPullable().canPullUp()) {
				mPullDirection = -1;
			}
		}
		return mPullDirection != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 子View没接住按下时，移动不再经过onInterceptTouchEvent，在这里判断是否开始拉动
		if (ev.getAction() == MotionEvent.ACTION_MOVE && mPullDirection == 0) {
			onInterceptTouchEvent(ev);
		}
		if (mPullDirection == 0) {
			return ev.getAction() == MotionEvent.ACTION_DOWN;
		}
		View view = mPullDirection > 0 ? mHeadView : mLoadMoreView;
		TextView state = mPullDirection > 0 ? mStateText : mLoadStateText;
		int height = (int) (Math.max(0, (ev.getY() - mDownY) * mPullDirection) / OFFSET_RADIO);
		boolean ready = height >= contentHeight(view);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setPullHeight(view, height);
			state.setText(ready ? (mPullDirection > 0 ? R.string.release_to_refresh : R.string.pull_to_refresh_footer_hint_ready)
					: (mPullDirection > 0 ? R.string.pull_to_refresh : R.string.pullup_to_load));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (ready) {
				mBusy = true;
				setPullHeight(view, contentHeight(view));
				state.setText(mPullDirection > 0 ? R.string.refreshing : R.string.pull_to_refresh_header_hint_loading);
				if (mListener != null) {
					if (mPullDirection > 0) {
						mListener.onRefresh(this);
					} else {
						mListener.onLoadMore(this);
					}
				}
			} else {
				setPullHeight(view, 0);
			}
			mPullDirection = 0;
			break;
		}
		return true;
	}
}
