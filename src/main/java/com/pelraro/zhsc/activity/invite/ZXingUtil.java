/*
 * Converts between text and QR codes with ZXing: createImage encodes text as UTF-8 into a bit
 * matrix and paints it into a bitmap on the ImageView, and decode reads a bitmap's pixels back as
 * luminance, binarizes them and returns the QR text. Both catch every exception, so a failed
 * encode leaves the ImageView as it was and a failed decode returns null.
 */
package com.pelraro.zhsc.activity.invite;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码：生成到ImageView中，从图片中读出文字
 */
public class ZXingUtil {

	private static final int QR_SIZE = 300;

	/**
	 * 把text编成二维码图片显示在imageView中
	 */
	public static void createImage(String text, ImageView imageView) {
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
			// Size is read from the matrix rather than QR_SIZE, since the writer can return a
			// larger matrix when the code needs more room.
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major fill: with width 300, module x=5, y=2 lands at index 605; set
					// modules become opaque black, the rest opaque white.
					pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读出图片中二维码的文字，读不出时返回null
	 */
	public static String decode(Bitmap bitmap) {
		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
			return new QRCodeReader().decode(binaryBitmap, hints).getText();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
