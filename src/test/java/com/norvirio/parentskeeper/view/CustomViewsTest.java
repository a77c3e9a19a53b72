/*
 * Checks three custom views through their children or their drawn pixels. draw() measures and lays
 * a view out as an exact square and paints it into an ARGB bitmap. Native graphics mode is set so
 * that real pixels come out. The rating bar is checked through its star children and listener; the
 * chart and the round image are checked by sampling pixels.
 */
package com.norvirio.parentskeeper.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.norvirio.parentskeeper.util.RoundImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {

	private static Bitmap draw(View view, int size) {
		view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, size, size);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	// 课堂评分：整星计，点第三颗星得3分，前三颗满星
	@Test
	public void ratingBarReportsClickedStarInFullSteps() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RatingBar bar = new RatingBar(activity, Robolectric.buildAttributeSet().build());
		Drawable empty = new ColorDrawable(Color.GRAY), fill = new ColorDrawable(Color.YELLOW);
		bar.setStarHalfDrawable(empty);
		bar.setStarEmptyDrawable(empty);
		bar.setStarFillDrawable(fill);
		bar.setClickable(true);
		bar.setStar(5f);
		bar.setStepSize(RatingBar.StepSize.Full);
		final float[] rating = { -1 };
		bar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(float ratingCount) {
				rating[0] = ratingCount;
			}
		});
		// Children are counted from zero, so child 2 is the third star. After the click it shows
		// fill and child 3 shows empty.
		bar.getChildAt(2).performClick();
		assertEquals(3f, rating[0], 0f);
		assertSame(fill, ((ImageView) bar.getChildAt(2)).getDrawable());
		assertSame(empty, ((ImageView) bar.getChildAt(3)).getDrawable());

		// With clicks disabled, tapping the fifth star must leave the last reported rating of 3
		// unchanged.
		bar.setClickable(false);
		bar.getChildAt(4).performClick();
		assertEquals(3f, rating[0], 0f);
	}

	// 统计图：第一个数（错误）为红块，第二个数（正确）为绿块，从12点起按比例
	@Test
	public void circleChartDrawsErrorThenCorrectSliceByShare() {
		CircleChartView chart = new CircleChartView(Robolectric.buildActivity(Activity.class).get(), Robolectric.buildAttributeSet().build());
		chart.setNumbers(Arrays.asList(25.0, 75.0));
		Bitmap bitmap = draw(chart, 100);
		// In the 100 px square, (65,35) is top-right, inside the first 25% swept clockwise from 12
		// o'clock, so it is red. (35,65) and (35,35) both fall in the remaining 75% and must be
		// the same green.
		int error = bitmap.getPixel(65, 35), right = bitmap.getPixel(35, 65), left = bitmap.getPixel(35, 35);
		assertEquals(true, Color.red(error) > 200 && Color.green(error) < 100);
		assertEquals(true, Color.green(right) > 150 && Color.red(right) < 100);
		assertEquals(right, left);
	}

	@Test
	public void roundImageViewClipsBitmapToCircle() {
		RoundImageView view = new RoundImageView(Robolectric.buildActivity(Activity.class).get(), Robolectric.buildAttributeSet().build());
		Bitmap blue = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		view.setImageBitmap(blue);
		Bitmap bitmap = draw(view, 100);
		// The 20 px bitmap fills the 100 px view. The centre and a point 3 px below the top edge
		// are inside the circle and blue, while the corner point (3,3) is outside it and fully
		// transparent.
		assertEquals(Color.BLUE, bitmap.getPixel(50, 50));
		assertEquals(Color.BLUE, bitmap.getPixel(50, 3));
		assertEquals(0, Color.alpha(bitmap.getPixel(3, 3)));
	}
}
