/*
 * Both methods draw onto a new ARGB_8888 bitmap through a Canvas and return it.
 * getRoundCornerBitmap masks an existing bitmap to a rounded rectangle of the same size; getBitmap
 * renders a Drawable at the requested size.
 */
package com.ximalaya.ting.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 位图处理
 */
public class BitmapUtils {

	/**
	 * 圆角图片, radius为圆角半径(像素)
	 */
	public static Bitmap getRoundCornerBitmap(Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is drawn first as an opaque mask. With SRC_IN set afterwards, the
		// bitmap drawn next keeps only the pixels inside the mask, so the corners stay
		// transparent. The mode must be set between the two draws.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 把drawable画到指定大小的位图上
	 */
	public static Bitmap getBitmap(Drawable drawable, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// setBounds changes the drawable's own bounds, so a drawable used elsewhere keeps width x
		// height after this call.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
