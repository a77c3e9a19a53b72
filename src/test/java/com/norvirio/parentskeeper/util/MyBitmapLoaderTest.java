/*
 * Checks that MyBitmapLoader, given an empty address, sets the supplied failure bitmap on the view
 * before display returns.
 */
package com.norvirio.parentskeeper.util;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyBitmapLoaderTest {

	@Test
	public void emptyAddressShowsTheFailurePicture() {
		Context context = RuntimeEnvironment.getApplication();
		ImageView view = new ImageView(context);
		Bitmap fail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		MyBitmapLoader.create(context).display(view, "", null, fail);
		// The same bitmap object must be on the view, not a copy.
		assertSame(fail, ((BitmapDrawable) view.getDrawable()).getBitmap());
	}
}
