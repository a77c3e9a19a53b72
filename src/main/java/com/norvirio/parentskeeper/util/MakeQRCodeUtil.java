/*
 * Encodes text as a QR code bitmap and stamps a scaled logo over its centre.
 */
package com.norvirio.parentskeeper.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 生成中间带 logo 的二维码图片
 */
public class MakeQRCodeUtil {

	/**
	 * 把 content 编码成 width x height 的二维码，logo 缩放到五分之一大小放在正中。
	 * 纠错等级为 H，logo 遮住的部分仍可识别
	 */
	public static Bitmap makeQRImage(Bitmap logo, String content,
			Integer width, Integer height) throws WriterException {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		// Level H error correction is what keeps the code readable under the logo, and the utf-8
		// character set lets non-ASCII content encode.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		BitMatrix matrix = new MultiFormatWriter().encode(content,
				BarcodeFormat.QR_CODE, width, height, hints);
		// The bitmap takes the matrix's own dimensions, which may differ from the requested size;
		// set modules become black and the rest white, in row-major order.
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		// logo 缩放后把像素写到中间
		int logoW = w / 5;
		int logoH = h / 5;
		Bitmap scaled = Bitmap.createScaledBitmap(logo, logoW, logoH, true);
		int[] logoPixels = new int[logoW * logoH];
		scaled.getPixels(logoPixels, 0, logoW, 0, 0, logoW, logoH);
		// For a 500x500 code, the logo becomes 100x100 and its top-left corner sits at 200,200.
		int left = (w - logoW) / 2;
		int top = (h - logoH) / 2;
		for (int y = 0; y < logoH; y++) {
			for (int x = 0; x < logoW; x++) {
				// Only pixels with a non-zero alpha byte overwrite the code, and partly
				// transparent pixels are copied as they are, without blending.
				int color = logoPixels[y * logoW + x];
				// 透明的地方保留二维码
				if ((color >>> 24) != 0) {
					pixels[(top + y) * w + left + x] = color;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
