/*
 * Uses a NumberPicker as a wheel of items counted from 0: setAdapter shows the adapter's number
 * strings as displayed values over the range 0 to count - 1 and keeps the label for onDraw.
 * setCurrentItem and getCurrentItem are the picker's value, and the picker's value changes go to
 * every changing listener in the order added.
 */
package com.ximalaya.ting.android.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel that picks one of its adapter's items; items are counted from 0. The adapter's label is
 * drawn at the right. Turns by the user go to the changing listeners.
 */
public class WheelView extends NumberPicker implements NumberPicker.OnValueChangeListener {
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String mLabel;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLabelPaint.setColor(Color.DKGRAY);
		mLabelPaint.setTextAlign(Paint.Align.RIGHT);
		mLabelPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		// The wheel is its own value listener; the picker reports changes the user makes, while
		// setValue, and so setCurrentItem, changes silently.
		setOnValueChangedListener(this);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		mLabel = adapter.getLabel();
		String[] items = new String[adapter.getItemsCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = adapter.getItem(i);
		}
		// The old displayed values are cleared before the range changes, so an old, shorter array
		// is never read against the new range.
		setDisplayedValues(null);
		setMinValue(0);
		// The range is indexes, not numbers: items 5 to 9 give 0 to 4. An adapter with no items
		// makes the max -1, which NumberPicker rejects with IllegalArgumentException.
		setMaxValue(items.length - 1);
		setDisplayedValues(items);
		invalidate();
	}

	public void setCurrentItem(int index) {
		// An index, not a number: with items 5 to 9, setCurrentItem(2) shows "7".
		setValue(index);
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Listeners hear of changes in the order they were added; there is no way to remove one.
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, oldVal, newVal);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mLabel != null) {
			// The label's right edge sits at the inner right edge, its baseline at the vertical
			// middle.
			canvas.drawText(mLabel, getWidth() - getPaddingRight(), getHeight() / 2f, mLabelPaint);
		}
	}
}
