/*
 * A ToggleButton that remembers its change listener, so initCheckedState can set the state with
 * the listener detached and then attach it again.
 */
package com.ximalaya.ting.android.view.switchbtn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * An on/off button of the setting pages; a tap toggles it and reports the change to its
 * OnCheckedChangeListener.
 */
public class SwitchButton extends ToggleButton {
	/**
	 * Kept because the superclass's listener cannot be read back; initCheckedState reinstalls it.
	 */
	private OnCheckedChangeListener mListener;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
		super.setOnCheckedChangeListener(listener);
	}

	/** Sets the state without telling the listener. */
	public void initCheckedState(boolean checked) {
		// setChecked calls an attached listener, so it is detached for the change and then
		// restored; only taps reach the listener.
		super.setOnCheckedChangeListener(null);
		setChecked(checked);
		super.setOnCheckedChangeListener(mListener);
	}
}
