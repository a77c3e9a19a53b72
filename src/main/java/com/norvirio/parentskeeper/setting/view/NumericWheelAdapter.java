/*
 * Presents the whole numbers from minValue to maxValue, both ends included, as wheel items. Items
 * are produced on demand from the index rather than stored, and the maximum length helps the wheel
 * choose its width.
 */
package com.norvirio.parentskeeper.setting.view;

/**
 * 数字轮子的适配器：从minValue到maxValue的整数。
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// Both ends are included. Example: 0 to 23 gives 24 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		// An index outside the range returns null instead of throwing an exception.
		return null;
	}

	@Override
	public int getMaximumLength() {
		// The length is counted in characters, including a minus sign. Example: -5 to 10 compares
		// "-5" and "10", giving 2.
		return Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
	}
}
