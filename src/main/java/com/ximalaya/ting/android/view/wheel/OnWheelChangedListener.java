/*
 * Receives a WheelView's item changes; old and new values are item indexes counted from 0.
 */
package com.ximalaya.ting.android.view.wheel;

/**
 * Told when the user turns a WheelView to another item.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
