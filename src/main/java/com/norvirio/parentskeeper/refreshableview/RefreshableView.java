/*
 * Works as a vertical LinearLayout that puts a refresh header at index 0, so the content child
 * sits at index 1. Touch handling takes over a downward drag once it passes the touch slop while
 * the content is scrolled to its top. The header's height is set to half the drag distance.
 * Releasing at or past the header's natural height starts a refresh and calls the listener;
 * releasing earlier collapses the header. While mRefreshing is true, no new pull starts until
 * finishRefresh resets it.
 */
package com.norvirio.parentskeeper.refreshableview;

import java.text.SimpleDateFormat;
import java.util.Date;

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
 * 下拉刷新的容器：第一个子View（通常是ScrollView）滚到顶部后继续下拉，顶部展开刷新头，
 * 拉够高度松手即调用RefreshListener.onRefresh，刷新完由finishRefresh收起。
 */
public class RefreshableView extends LinearLayout {

	public interface RefreshListener {
		void onRefresh(RefreshableView view);
	}

	/** 拉动的阻力系数 */
	private static final float OFFSET_RADIO = 2.0f;
	private final View mHeader;
	private final TextView mHintView;
	private final TextView mTimeView;
	private final int mTouchSlop;
	private RefreshListener mRefreshListener;
	/**
	 * The Y position recorded on ACTION_DOWN. Header height is measured from it for the whole
	 * gesture.
	 */
	private float mDownY;
	/**
	 * True once this view owns the current drag. Intercepting returns it, so the child stops
	 * receiving the drag from that point on.
	 */
	private boolean mPulling;
	/**
	 * While this is true, no new pull can start and the header stays open.
	 */
	private boolean mRefreshing;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = LayoutInflater.from(context).inflate(R.layout.refresh_top_item, this, false);
		mHintView = (TextView) mHeader.findViewById(R.id.refresh_hint);
		mTimeView = (TextView) mHeader.findViewById(R.id.refresh_time);
		// The header is added with height 0, so it takes no space until a pull. It fills the width
		// of the layout.
		addView(mHeader, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setRefreshListener(RefreshListener listener) {
		mRefreshListener = listener;
	}

	/** 刷新结束：收起刷新头，记下刷新时间 */
	public void finishRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
		mTimeView.setText(new SimpleDateFormat("HH:mm").format(new Date()));
		mHintView.setText(R.string.refresh_down_text);
	}

	private int getHeaderContentHeight() {
		mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// The header is measured with an unspecified size, which gives its natural height even
		// while its layout height is 0. The Math.max keeps the threshold at least 1 pixel, so a
		// pull of zero distance never counts as ready.
		return Math.max(1, mHeader.getMeasuredHeight());
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = mHeader.getLayoutParams();
		params.height = height;
		mHeader.setLayoutParams(params);
	}

	/** 内容已滚到顶部 */
	private boolean isContentAtTop() {
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		// canScrollVertically(-1) is false when the content cannot move further up. A layout with
		// no content child counts as being at the top.
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing) {
			// Example: with a slop of 8 pixels, a 10-pixel downward move on content at its top
			// starts a pull. An upward move or content that is still scrolled never starts one.
			mPulling = ev.getY() - mDownY > mTouchSlop && isContentAtTop();
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 子View没接住按下时，移动不再经过onInterceptTouchEvent，在这里判断是否开始拉动
		if (ev.getAction() == MotionEvent.ACTION_MOVE && !mPulling) {
			onInterceptTouchEvent(ev);
		}
		if (!mPulling) {
			// Returning true for ACTION_DOWN keeps the later MOVE and UP events of the gesture
			// coming to this method.
			return ev.getAction() == MotionEvent.ACTION_DOWN;
		}
		// Example: a 120-pixel drag gives a header height of 60. If the header's natural height is
		// 50, the pull is ready and the hint switches to the release text.
		int height = (int) (Math.max(0, ev.getY() - mDownY) / OFFSET_RADIO);
		boolean ready = height >= getHeaderContentHeight();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setHeaderHeight(height);
			mHintView.setText(ready ? R.string.refresh_release_text : R.string.refresh_down_text);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL is handled the same way as a release, so a gesture taken away by a
			// parent can still trigger a refresh if it was ready.
			mPulling = false;
			if (ready) {
				mRefreshing = true;
				// The header is set to its natural height, not to the dragged height, so it stays
				// open at a fixed size until finishRefresh collapses it.
				setHeaderHeight(getHeaderContentHeight());
				mHintView.setText(R.string.refreshing);
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh(this);
				}
			} else {
				setHeaderHeight(0);
			}
			break;
		}
		return true;
	}
}
