/*
 * Every page-transform call passes through transformPage unchanged to the subclass's onTransform,
 * with the same view and position and no extra work in between.
 */
package com.norvirio.parentskeeper.imageslider.animations;

import android.view.View;

/**
 * 翻页动画的基类：transformPage 按页面相对位置（当前页为0，左一页-1，右一页1）交给子类变换
 */
public abstract class BaseTransformer {

	protected abstract void onTransform(View view, float position);

	public void transformPage(View view, float position) {
		onTransform(view, position);
	}
}
