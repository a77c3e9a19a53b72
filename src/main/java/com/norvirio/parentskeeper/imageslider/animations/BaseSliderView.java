/*
 * Holds the context and four display strings for one carousel page. Subclasses read them through
 * the getters when building the page in getView. The strings start as empty strings rather than
 * null, so a page whose values were never filled in can use them without null checks.
 */
package com.norvirio.parentskeeper.imageslider.animations;

import android.content.Context;
import android.view.View;

/**
 * 轮播的一页：孩子的头像、名字、健康指数和百分比，子类用 getView 画出这一页；未设置的项为空串
 */
public abstract class BaseSliderView {

	private Context mContext;
	private String mDescription = "";
	private String mChildPhoto = "";
	private String mHealthData = "";
	private String mChildPercent = "";

	/**
	 * The constructor is protected, so only subclasses create pages. They keep the context for
	 * inflating or building their view.
	 */
	protected BaseSliderView(Context context) {
		mContext = context;
	}

	public abstract View getView();

	public Context getContext() {
		return mContext;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getChildPhoto() {
		return mChildPhoto;
	}

	public String getHealthData() {
		return mHealthData;
	}

	public String getChildPercent() {
		return mChildPercent;
	}
}
