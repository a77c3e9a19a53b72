/*
 * Draws five rows of adapter text, with the middle row in black over a highlight drawable and the
 * other rows in gray. Vertical drags and flings add to scrollingOffset, and doScroll turns every
 * whole item height of offset into a change of currentItem. When a drag ends slowly, or when a
 * fling runs out, justify snaps to the nearest item and calls reportTimeData. reportTimeData asks
 * the hosting context to read the value if that context implements the interface, and a subclass
 * can override it to use a different interface.
 */
package com.norvirio.parentskeeper.setting.view;


import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.norvirio.parentskeeper.R;

/**
 * 时间轮：上下拖动（或甩动）在适配器的各项间滚动，停下后对齐到一项，
 * 通知监听者，并让实现了GetTimeData的页面读取选中的值。
 */
public class WheelView extends View {

	/** 页面实现此接口，轮子停下后读取选中的值 */
	public interface GetTimeData {
		void getHourData();
	}

	/** 可见的项数 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * The text size is in scaled pixels and is multiplied by the display's scaledDensity in the
	 * constructor.
	 */
	private static final int TEXT_SIZE = 24;
	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Each row is twice the text size high. Example: 24 at density 2 gives 96 pixels.
	 */
	private final int itemHeight;
	/** 当前项相对中间位置的偏移（像素） */
	private int scrollingOffset;
	private float lastTouchY;
	private VelocityTracker velocityTracker;
	private final Scroller scroller;
	/**
	 * The scroller's Y value at the last fling step. Only the difference from this value is
	 * applied on each frame.
	 */
	private int lastScrollY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().scaledDensity;
		itemPaint.setTextSize(TEXT_SIZE * density);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setTextSize(TEXT_SIZE * density);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (TEXT_SIZE * density * 2);
		scroller = new Scroller(context);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// The old offset is cleared, so drawing with the new adapter starts aligned. currentItem
		// is kept as it was.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (isCyclic) {
			// In cyclic mode the index wraps in both directions. Example: -1 with 24 items becomes
			// 23. In non-cyclic mode an index outside the range is ignored.
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		if (index != currentItem) {
			currentItem = index;
			invalidate();
		}
	}

	/** 停下后让页面读取选中的值 */
	protected void reportTimeData() {
		// Only the hosting context is checked. A wheel whose context does not implement
		// GetTimeData stops without telling anyone.
		if (getContext() instanceof GetTimeData) {
			((GetTimeData) getContext()).getHourData();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width fits the longest item plus two spare characters, never less than four
		// characters in all. The height is five rows.
		int length = adapter == null ? 2 : Math.max(2, adapter.getMaximumLength());
		int width = (int) (valuePaint.measureText("0") * (length + 2)) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		Drawable bg = getResources().getDrawable(R.drawable.wheel_bg);
		bg.setBounds(0, 0, getWidth(), getHeight());
		bg.draw(canvas);
		Drawable value = getResources().getDrawable(R.drawable.wheel_val);
		value.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
		value.draw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// Half of descent plus ascent is negative. Subtracting it moves the baseline so the text
		// is centered on each row's center.
		float textOffset = (valuePaint.descent() + valuePaint.ascent()) / 2;
		// With five visible rows the loop runs from -3 to 3. The extra row on each side fills the
		// gap that opens while the rows are offset during a scroll.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset - textOffset;
			canvas.drawText(adapter.getItem(index), getWidth() / 2, y, i == 0 ? valuePaint : itemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastTouchY = event.getY();
			// The parent is stopped from taking the gesture, so a vertical drag on the wheel does
			// not scroll a surrounding list.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			doScroll((int) (event.getY() - lastTouchY));
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The velocity is measured in pixels per second and compared with the system's minimum
			// fling speed.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			// The tracker is recycled and set to null, so the next gesture obtains a fresh one.
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
				lastScrollY = 0;
				// The fling starts from 0 with bounds of 100 rows each way. Only the change in
				// position is used, via lastScrollY.
				scroller.fling(0, 0, 0, velocity, 0, 0, -itemHeight * 100, itemHeight * 100);
				post(flingRunnable);
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	private final Runnable flingRunnable = new Runnable() {
		@Override
		public void run() {
			// Each frame applies the scroller's movement since the last frame and posts itself
			// again. When the fling ends, it snaps into place.
			if (scroller.computeScrollOffset()) {
				doScroll(scroller.getCurrY() - lastScrollY);
				lastScrollY = scroller.getCurrY();
				post(this);
			} else {
				justify();
			}
		}
	};

	/** 按拖动的距离换项：往下拖出现前面的项 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		// Example: with an item height of 48, an offset of 100 gives 2 steps. The item moves back
		// by 2 and the offset keeps the remaining 4.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		int count = adapter.getItemsCount();
		// In non-cyclic mode, going past either end clamps to the first or last item, drops the
		// offset and stops any fling.
		if (!isCyclic && (pos < 0 || pos >= count)) {
			pos = pos < 0 ? 0 : count - 1;
			scrollingOffset = 0;
			scroller.forceFinished(true);
		} else {
			scrollingOffset -= steps * itemHeight;
		}
		setCurrentItem(pos);
		invalidate();
	}

	/** 对齐到最近的一项，结束滚动 */
	private void justify() {
		// Example: with an item height of 48, an offset of 30 is more than 24, so the wheel
		// scrolls by 18 to reach a whole step, moving one item back. An offset of 10 is simply
		// reset to 0.
		if (scrollingOffset > itemHeight / 2) {
			doScroll(itemHeight - scrollingOffset);
		} else if (scrollingOffset < -itemHeight / 2) {
			doScroll(-itemHeight - scrollingOffset);
		}
		scrollingOffset = 0;
		invalidate();
		reportTimeData();
	}
}
