/*
 * Turns an image file into JPEG bytes for upload. It first decodes a bitmap downsampled by a power
 * of two, then re-encodes at lower quality in steps of 10 until the size fits.
 */
package com.hh.smarthome.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * @ClassName: CompressImageUtil
 * @Description: 上传前压缩照片：长边缩到 800 像素以内，JPEG 质量逐步降到 100KB 以内
 */
public class CompressImageUtil {

	private static final int MAX_SIDE = 800;
	private static final int MAX_BYTES = 100 * 1024;

	public static byte[] getimage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		int inSampleSize = 1;
		// Example: a long side of 3000 tests 3000, then 1500, both over 800, and stops at 750 with
		// inSampleSize 4.
		while (longSide / inSampleSize > MAX_SIDE) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality runs 100, 90, … down to 10 at most. At 10 the bytes are returned even if they
		// still exceed 100 KB.
		while (baos.size() > MAX_BYTES && quality > 10) {
			// The reset keeps only the latest encoding in the stream.
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return baos.toByteArray();
	}
}
