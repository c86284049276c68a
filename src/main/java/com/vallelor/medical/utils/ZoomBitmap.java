/*
 * Scales a bitmap to an exact width and height.
 */
package com.vallelor.medical.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ZoomBitmap {

	/** 缩放图片到指定宽高 */
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		Matrix matrix = new Matrix();
		// Each axis has its own factor, so the aspect ratio is not kept, e.g. 200×100 to 100×100
		// uses 0.5 and 1.0.
		matrix.postScale((float) newWidth / bgimage.getWidth(), (float) newHeight / bgimage.getHeight());
		return Bitmap.createBitmap(bgimage, 0, 0, bgimage.getWidth(), bgimage.getHeight(), matrix, true);
	}
}
