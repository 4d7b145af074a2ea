/*
 * Clips to a rounded rectangle of the view's full size whenever mCornerRadius is above zero. With
 * mRoundBackground, the clip is set in draw() before the background is painted, so both are
 * rounded; otherwise onDraw() clips only the image. The shade is painted after the image on
 * pressed views.
 */
package com.ximalaya.ting.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners. The background is rounded too when asked, and a pressed view
 * can be shaded.
 */
public class RoundedImageView extends ImageView {
	/**
	 * Painted with drawColor over the whole view, inside the clip.
	 */
	private static final int PRESS_SHADE = 0x40000000;

	/**
	 * The default of 0 turns clipping off.
	 */
	private float mCornerRadius;
	private boolean mRoundBackground;
	private boolean mHasPressDownShade;

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCornerRadius(float radius) {
		mCornerRadius = radius;
		invalidate();
	}

	public void setRoundBackground(boolean roundBackground) {
		mRoundBackground = roundBackground;
		invalidate();
	}

	public void setHasPressDownShade(boolean hasPressDownShade) {
		mHasPressDownShade = hasPressDownShade;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		if (mRoundBackground) {
			clipCorners(canvas);
		}
		super.draw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!mRoundBackground) {
			clipCorners(canvas);
		}
		super.onDraw(canvas);
		if (mHasPressDownShade && isPressed()) {
			canvas.drawColor(PRESS_SHADE);
		}
	}

	@Override
	protected void drawableStateChanged() {
		// Redraws whenever the pressed state changes, so the shade follows the finger.
		super.drawableStateChanged();
		if (mHasPressDownShade) {
			invalidate();
		}
	}

	private void clipCorners(Canvas canvas) {
		if (mCornerRadius > 0) {
			Path path = new Path();
			path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mCornerRadius, mCornerRadius, Path.Direction.CW);
			canvas.clipPath(path);
		}
	}
}
