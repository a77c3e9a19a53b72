/*
 * Custom wheel picker that draws the strings in arrayList as rows around a centre band and scrolls
 * them by touch. The scroll position is positon plus totalScrollY pixels, and currentIndex turns
 * that into a fractional row index. A drag changes totalScrollY directly. A fling, or a release
 * that is not aligned to a row, hands off to LoopTimerTask or MyTimerTask on a Timer.
 * onScrollFinished either snaps to the nearest row or, once aligned, sends message 3000 to the
 * handler. finishScroll turns the rounded index into a wrapped list position for the LoopListener.
 */
package com.norvirio.parentskeeper.wheelview.view;

import java.util.ArrayList;
import java.util.Timer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚动选择控件：上下拖动或甩动列表，停下后对齐到一项，并把选中项的下标交给LoopListener。
 * 甩动（LoopTimerTask）和对齐（MyTimerTask）在Timer线程上改totalScrollY，经handler回到本控件。
 */
public class LoopView extends View {
	/** 可见的行数 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * An empty list draws nothing, and finishScroll then reports no selection.
	 */
	ArrayList<String> arrayList = new ArrayList<String>();
	/** 初始选中的项 */
	int positon;
	/** 相对positon滚过的距离（像素），往上滚为正 */
	int totalScrollY;
	/**
	 * Text height in pixels; each row is itemHeight * lineSpacing tall.
	 */
	int itemHeight;
	/** 行高与文字高度之比 */
	float lineSpacing = 2.0F;
	boolean isLoop = true;
	final Handler handler;
	/**
	 * Only one timer exists at a time: startTimer cancels the previous one before creating a new
	 * one, and a touch-down cancels it.
	 */
	private Timer timer;
	private LoopListener loopListener;
	private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintLine = new Paint();
	private final GestureDetector gestureDetector;
	/**
	 * Set when a fling starts, so the ACTION_UP that follows does not also start a snap.
	 */
	private boolean flung;
	private float lastY;

	public LoopView(Context context) {
		super(context);
		handler = new MessageHandler(this);
		paintOuter.setColor(Color.GRAY);
		paintOuter.setTextAlign(Paint.Align.CENTER);
		paintCenter.setColor(Color.BLACK);
		paintCenter.setTextAlign(Paint.Align.CENTER);
		paintLine.setColor(Color.LTGRAY);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				flung = true;
				startTimer();
				// The task starts at once and repeats every 10 ms, given the fling's vertical
				// velocity.
				timer.schedule(new LoopTimerTask(LoopView.this, velocityY, timer), 0, 10);
				return true;
			}
		});
		setTextSize(16);
	}

	public void setNotLoop() {
		isLoop = false;
	}

	public void setListener(LoopListener loopListener) {
		this.loopListener = loopListener;
	}

	public void setArrayList(ArrayList<String> arrayList) {
		this.arrayList = arrayList;
		requestLayout();
		invalidate();
	}

	public void setPosition(int position) {
		this.positon = position;
		this.totalScrollY = 0;
		invalidate();
	}

	/** 文字大小，单位sp */
	public void setTextSize(float size) {
		// The size is converted from sp to pixels; row height follows the text size, so this
		// changes the layout as well.
		float textSize = size * getResources().getDisplayMetrics().scaledDensity;
		paintOuter.setTextSize(textSize);
		paintCenter.setTextSize(textSize);
		itemHeight = (int) textSize;
		requestLayout();
		invalidate();
	}

	/** 当前停在的位置（可带小数），对齐时为整数下标 */
	static float currentIndex(LoopView loopView) {
		// Example: positon 2, itemHeight 40 and lineSpacing 2 give 80 px rows, so a totalScrollY
		// of 120 gives index 3.5.
		return loopView.positon + loopView.totalScrollY / (loopView.itemHeight * loopView.lineSpacing);
	}

	/** 滚动停下：没对齐就滚到最近的一项，对齐了就报告选中 */
	static void onScrollFinished(LoopView loopView) {
		float index = currentIndex(loopView);
		int nearest = Math.round(index);
		if (!loopView.isLoop) {
			// Without looping, the snap target stays on the first or last item.
			nearest = Math.max(0, Math.min(loopView.arrayList.size() - 1, nearest));
		}
		// Less than one pixel from a row counts as aligned, which ends the chain of snaps.
		if (Math.abs(index - nearest) * loopView.itemHeight * loopView.lineSpacing >= 1.0F) {
			loopView.startTimer();
			loopView.timer.schedule(new MyTimerTask(loopView, nearest, loopView.timer), 0, 10);
		} else {
			loopView.handler.sendEmptyMessage(3000);
		}
	}

	final void finishScroll() {
		int size = arrayList.size();
		if (size == 0) {
			return;
		}
		// The double modulo keeps negative indices in 0..size-1; for example, index -1 in a 5-item
		// list gives 4.
		int selectedItem = ((Math.round(currentIndex(this)) % size) + size) % size;
		if (loopListener != null) {
			loopListener.onItemSelect(selectedItem);
		}
	}

	private void startTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float maxWidth = 0;
		for (String item : arrayList) {
			maxWidth = Math.max(maxWidth, paintCenter.measureText(item));
		}
		// Width fits the widest item plus four text heights of margin, plus padding.
		int width = (int) (maxWidth + itemHeight * 4) + getPaddingLeft() + getPaddingRight();
		// Asks for room for exactly VISIBLE_ITEMS rows.
		int height = (int) (itemHeight * lineSpacing * VISIBLE_ITEMS);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = arrayList.size();
		if (size == 0) {
			return;
		}
		float rowHeight = itemHeight * lineSpacing;
		float centerY = getHeight() / 2f;
		// first counts the whole rows scrolled and offset holds the leftover pixels; floor keeps
		// offset non-negative when scrolling back, for example -30 px with 80 px rows gives first
		// -1 and offset 50.
		int first = (int) Math.floor(totalScrollY / rowHeight);
		float offset = totalScrollY - first * rowHeight;
		// Half of ascent plus descent, subtracted so each text line is vertically centred on its
		// y.
		float textOffset = (paintCenter.descent() + paintCenter.ascent()) / 2;
		// Runs from -3 to 3, one row more than visible at each end, so rows partly scrolled in at
		// the edges are drawn too.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = positon + first + i;
			if (isLoop) {
				index = ((index % size) + size) % size;
			} else if (index < 0 || index >= size) {
				continue;
			}
			float y = centerY + i * rowHeight - offset;
			// Only a row whose centre lies within half a row of the middle uses the dark centre
			// paint.
			Paint paint = Math.abs(y - centerY) < rowHeight / 2 ? paintCenter : paintOuter;
			canvas.drawText(arrayList.get(index), getWidth() / 2f, y - textOffset, paint);
		}
		// These two lines mark the selection band.
		canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, paintLine);
		canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, paintLine);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			flung = false;
			if (timer != null) {
				timer.cancel();
			}
			lastY = event.getY();
			// Stops parent views from taking the drag away.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// The detector sees every event so it can report a fling on ACTION_UP.
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up increases totalScrollY, which moves towards later items.
			totalScrollY += (int) (lastY - event.getY());
			lastY = event.getY();
			if (!isLoop) {
				float rowHeight = itemHeight * lineSpacing;
				// Without looping, the scroll is clamped so the centre stays between the first and
				// last item.
				totalScrollY = (int) Math.max(-positon * rowHeight, Math.min((arrayList.size() - 1 - positon) * rowHeight, totalScrollY));
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// After a fling the timer task is already running, so only a plain release snaps here.
			if (!flung) {
				onScrollFinished(this);
			}
			break;
		}
		return true;
	}
}
