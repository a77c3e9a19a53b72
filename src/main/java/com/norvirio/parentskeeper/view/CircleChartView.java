/*
 * Draws a pie chart of the numbers given to setNumbers, centred in the largest square that fits
 * the view. setNumbers replaces the list and redraws. Slices take the two COLORS entries in turn,
 * by index.
 */
package com.norvirio.parentskeeper.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形比例图：按给定的数值把一圈分成几块（第一块错误为红，第二块正确为绿），无数据时画灰圈
 */
public class CircleChartView extends View {

	private static final int[] COLORS = { Color.rgb(0xE5, 0x48, 0x48), Color.rgb(0x3C, 0xB3, 0x71) };
	private List<Double> numbers = new ArrayList<Double>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNumbers(List<Double> numbers) {
		this.numbers = numbers;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2,
				(getWidth() + size) / 2, (getHeight() + size) / 2);
		double total = 0;
		for (Double n : numbers) {
			total += n;
		}
		// An empty list or a sum of zero or less draws a light gray disc, which also avoids
		// dividing by zero.
		if (total <= 0) {
			paint.setColor(Color.LTGRAY);
			canvas.drawOval(oval, paint);
			return;
		}
		// 从12点方向顺时针，每块的角度与其数值成比例
		float start = -90;
		for (int i = 0; i < numbers.size(); i++) {
			// E.g. numbers 1 and 3 give a total of 4, so slice 0 sweeps 90° from -90° and slice 1
			// sweeps 270° from 0°.
			float sweep = (float) (numbers.get(i) / total * 360);
			paint.setColor(COLORS[i % COLORS.length]);
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
		}
	}
}
