/*
 * Horizontal row of star ImageViews, built in the constructor, where clicking a star sets the
 * rating to that star's position. setStar is the one place that clamps the rating, stores it in
 * starStep and redraws every star from the three drawables. Each drawable setter calls setStar
 * again so the images refresh. With half steps, clicking the star equal to the current rating
 * drops the rating by half.
 */
package com.norvirio.parentskeeper.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 星级评分条：一排星（满、半、空三种图），可点击打分，按整星或半星计，分数变化时回调
 */
public class RatingBar extends LinearLayout {

	public enum StepSize {
		Half, Full
	}

	public interface OnRatingChangeListener {
		void onRatingChange(float ratingCount);
	}

	private boolean mClickable = true;
	private int starCount = 5;
	private float starImageSize = 20;
	private float starPadding = 10;
	/**
	 * Current rating as displayed, after setStar has clamped and rounded it; it is not a step
	 * increment.
	 */
	private float starStep = 1.0f;
	private StepSize stepSize = StepSize.Full;
	private Drawable starEmptyDrawable;
	private Drawable starFillDrawable;
	private Drawable starHalfDrawable;
	private OnRatingChangeListener onRatingChangeListener;

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		// Stars are built with the default count and sizes, because the constructor reads nothing
		// from attrs.
		for (int i = 0; i < starCount; i++) {
			final ImageView imageView = new ImageView(context);
			LayoutParams params = new LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
			params.setMargins(0, 0, Math.round(starPadding), 0);
			imageView.setLayoutParams(params);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mClickable) {
						// 点第几颗星就是几分；半星时再点同一颗已满的星变为半颗
						float rating = indexOfChild(v) + 1;
						// Example: at rating 3 with half steps, clicking star 3 gives 2.5, and
						// clicking it again at 2.5 gives 3.
						if (stepSize == StepSize.Half && starStep == rating) {
							rating -= 0.5f;
						}
						setStar(rating);
						if (onRatingChangeListener != null) {
							// The listener receives starStep, the value after setStar's clamping
							// and rounding.
							onRatingChangeListener.onRatingChange(starStep);
						}
					}
				}
			});
			addView(imageView);
		}
		// The drawables are still null here, so the stars show no image until a drawable setter
		// runs.
		setStar(starStep);
	}

	@Override
	public void setClickable(boolean clickable) {
		this.mClickable = clickable;
	}

	public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
		this.onRatingChangeListener = onRatingChangeListener;
	}

	public void setStepSize(StepSize stepSize) {
		this.stepSize = stepSize;
	}

	public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
		this.starEmptyDrawable = starEmptyDrawable;
		setStar(starStep);
	}

	public void setStarFillDrawable(Drawable starFillDrawable) {
		this.starFillDrawable = starFillDrawable;
		setStar(starStep);
	}

	public void setStarHalfDrawable(Drawable starHalfDrawable) {
		this.starHalfDrawable = starHalfDrawable;
		setStar(starStep);
	}

	/**
	 * 显示 rating 颗星：整数部分为满星，整星计时小数舍去，半星计时有小数就补半颗，其余为空星
	 */
	public void setStar(float rating) {
		// Clamped to 0..starCount, so out-of-range ratings show all stars empty or all stars full.
		rating = Math.max(0, Math.min(rating, starCount));
		int fullCount = (int) rating;
		// Example: 3.7 with full steps shows 3 full stars and is stored as 3; with half steps it
		// adds one half star and is stored as 3.5.
		boolean half = stepSize == StepSize.Half && rating > fullCount;
		starStep = half ? fullCount + 0.5f : fullCount;
		for (int i = 0; i < getChildCount(); i++) {
			Drawable d = i < fullCount ? starFillDrawable : (i == fullCount && half ? starHalfDrawable : starEmptyDrawable);
			((ImageView) getChildAt(i)).setImageDrawable(d);
		}
	}
}
