package com.norvirio.parentskeeper.setting.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 第二个时间轮：与WheelView相同，停下后让页面通过GetTimeDataMin读取选中的值。
 */
public class WheelViewMin extends WheelView {

	/** 页面实现此接口，轮子停下后读取选中的值 */
	public interface GetTimeDataMin {
		void getHourDataMin();
	}

	private final List<OnWheelChangedListenerMin> changingListenersMin = new ArrayList<OnWheelChangedListenerMin>();
	private final List<OnWheelScrollListenerMin> scrollingListenersMin = new ArrayList<OnWheelScrollListenerMin>();

	public WheelViewMin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addChangingListener(OnWheelChangedListenerMin listener) {
		changingListenersMin.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListenerMin listener) {
		scrollingListenersMin.add(listener);
	}

	@Override
	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListenerMin listener : changingListenersMin) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	protected void notifyScrollingListeners(boolean started) {
		for (OnWheelScrollListenerMin listener : scrollingListenersMin) {
			if (started) {
				listener.onScrollingStarted(this);
			} else {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	protected void reportTimeData() {
		if (getContext() instanceof GetTimeDataMin) {
			((GetTimeDataMin) getContext()).getHourDataMin();
		}
	}
}
