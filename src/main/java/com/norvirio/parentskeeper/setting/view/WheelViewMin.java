/*
 * Works exactly like WheelView, except that when the wheel stops it reports through
 * GetTimeDataMin. A screen can then tell which of its two wheels finished.
 */
package com.norvirio.parentskeeper.setting.view;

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

	public WheelViewMin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This replaces the parent's report completely, so a stop on this wheel never calls
	 * GetTimeData.getHourData.
	 */
	@Override
	protected void reportTimeData() {
		if (getContext() instanceof GetTimeDataMin) {
			((GetTimeDataMin) getContext()).getHourDataMin();
		}
	}
}
