package com.norvirio.parentskeeper.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norvirio.parentskeeper.zxing.encoding.EncodingHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

	private static String decode(Bitmap bitmap) throws Exception {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return new QRCodeReader().decode(
				new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
				.getText();
	}

	@Test
	public void encodingHandlerMakesDecodableQRCode() throws Exception {
		Bitmap bitmap = EncodingHandler.createQRCode("https://localhost/child.apk", 500);
		assertEquals(500, bitmap.getWidth());
		assertEquals("https://localhost/child.apk", decode(bitmap));
	}

	@Test
	public void makeQRImagePutsLogoInCentreAndStaysDecodable() throws Exception {
		Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		logo.eraseColor(Color.RED);
		Bitmap bitmap = MakeQRCodeUtil.makeQRImage(logo, "e10adc3949ba59ab_2", 360, 360);
		assertEquals(Color.RED, bitmap.getPixel(180, 180));
		assertEquals("e10adc3949ba59ab_2", decode(bitmap));
	}
}
