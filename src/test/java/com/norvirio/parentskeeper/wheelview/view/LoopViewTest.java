/*
 * Drives the wheel picker with synthetic touch drags and checks which row it settles on and which
 * index it reports. gradePicker builds a non-looping six-item picker at index 2. dragAndWait sends
 * one slow drag, then pumps the main looper until the listener reports. The shared selected list
 * records every reported index in order.
 */
package com.norvirio.parentskeeper.wheelview.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoopViewTest {

	/**
	 * JUnit makes a new instance per test, so this list starts empty in each test.
	 */
	private final List<Integer> selected = new ArrayList<Integer>();

	/** 像添加孩子页一样建一个年级选择器 */
	private LoopView gradePicker() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoopView loopView = new LoopView(activity);
		loopView.setNotLoop();
		loopView.setListener(new LoopListener() {
			public void onItemSelect(int item) {
				selected.add(item);
			}
		});
		loopView.setArrayList(new ArrayList<String>(Arrays.asList("幼儿园小班", "幼儿园中班", "幼儿园大班", "一年级", "二年级", "三年级")));
		loopView.setPosition(2);
		loopView.setTextSize(20);
		activity.setContentView(loopView);
		// Runs the work queued on the main looper so the view's setup finishes before the first
		// touch.
		shadowOf(Looper.getMainLooper()).idle();
		return loopView;
	}

	/** 慢慢拖动dy像素后松开，等对齐的Timer跑完并报告 */
	private void dragAndWait(LoopView view, int dy) throws InterruptedException {
		int before = selected.size();
		long t = 0;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves, each dy/10 and 300 ms apart, make the release slow rather than a fling.
			view.dispatchTouchEvent(MotionEvent.obtain(0, t += 300, MotionEvent.ACTION_MOVE, 50, 200 + dy * i / 10f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, t + 300, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
		// Sleeps real time, not only idling, so work outside the main looper can advance. Stops
		// once selected grows, or after 300 rounds (about 3 s).
		for (int i = 0; i < 300 && selected.size() == before; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void draggedLoopViewSnapsToRowAndReportsItsIndex() throws InterruptedException {
		LoopView loopView = gradePicker();
		// One row pitch in pixels. Dragging up 2¼ rows from index 2 reaches 4.25; the quarter row
		// is under half a row, so the picker snaps back to index 4.
		int row = (int) (loopView.itemHeight * loopView.lineSpacing);
		// 往上拖两行多一点：对齐回第4项（下标4）
		dragAndWait(loopView, -2 * row - row / 4);
		assertEquals(Arrays.asList(4), selected);
		assertEquals(4f, LoopView.currentIndex(loopView), 0.05f);
	}

	@Test
	public void notLoopingViewStopsAtLastItem() throws InterruptedException {
		LoopView loopView = gradePicker();
		// Thirty item heights is far past the six rows, so each drag must stop at an end: first
		// index 5, then index 0.
		dragAndWait(loopView, -loopView.itemHeight * 30);
		dragAndWait(loopView, loopView.itemHeight * 30);
		assertEquals(Arrays.asList(5, 0), selected);
	}
}
