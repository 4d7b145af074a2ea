/*
 * Holds an inclusive range of whole numbers and a label, and gives them out as numbered items,
 * index 0 being the minimum, for WheelView.setAdapter.
 */
package com.ximalaya.ting.android.view.wheel;

/**
 * The numbers from minValue to maxValue as WheelView items, with a label the wheel shows beside
 * them.
 */
public class NumericWheelAdapter {
	private final int mMinValue;
	private final int mMaxValue;
	private final String mLabel;

	public NumericWheelAdapter(int minValue, int maxValue, String label) {
		mMinValue = minValue;
		mMaxValue = maxValue;
		mLabel = label;
	}

	public int getItemsCount() {
		// Both ends count: 1 to 12 gives 12 items.
		return mMaxValue - mMinValue + 1;
	}

	public String getItem(int index) {
		// The index is counted from minValue: with minValue 5, index 2 gives "7".
		return Integer.toString(mMinValue + index);
	}

	public String getLabel() {
		return mLabel;
	}
}
