/*
 * Extends the SeekBar with two things: a text drawn centred on the thumb, made by the
 * ProgressNumberFormat from the current progress and max at every draw, and a switch that makes it
 * swallow touches. Setting a format redraws at once; progress changes redraw through the SeekBar
 * itself.
 */
package com.ximalaya.ting.android.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * The player's SeekBar. It writes the text of its ProgressNumberFormat on the thumb, and ignores
 * touches while seeking is switched off.
 */
public class MySeekBar extends SeekBar {

	/**
	 * Called on every draw with the current progress and max, e.g. format(30, 100) could return a
	 * time or a percentage for the thumb.
	 */
	public interface ProgressNumberFormat {
		String format(int progress, int max);
	}

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ProgressNumberFormat mFormat;
	private boolean mCanSeek = true;

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint.setColor(Color.DKGRAY);
		// Centre alignment makes drawText's x the middle of the text, which onDraw sets to the
		// thumb's centre; the size is 10 sp.
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setCanSeek(boolean canSeek) {
		mCanSeek = canSeek;
	}

	public void setProgressNumberFormat(ProgressNumberFormat format) {
		mFormat = format;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While seeking is off the touch is consumed but ignored: true keeps parents from getting
		// it, and the progress does not move.
		return mCanSeek ? super.onTouchEvent(event) : true;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// The bar and thumb are drawn first, so the text lies on top of the thumb.
		super.onDraw(canvas);
		if (mFormat != null && getThumb() != null) {
			Rect thumb = getThumb().getBounds();
			// The thumb bounds are relative to the track after the left padding and shifted by the
			// thumb offset; adding both back gives the thumb's centre in view coordinates.
			float x = getPaddingLeft() - getThumbOffset() + thumb.exactCenterX();
			// ascent is negative: with ascent -10 and descent 3 the baseline is 3.5 px below the
			// thumb's centre, so the glyphs sit centred on it.
			float y = getPaddingTop() + thumb.exactCenterY() - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
			canvas.drawText(mFormat.format(getProgress(), getMax()), x, y, mTextPaint);
		}
	}
}
