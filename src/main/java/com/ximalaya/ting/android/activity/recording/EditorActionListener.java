package com.ximalaya.ting.android.activity.recording;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Adds the typed text as a custom tag when the keyboard's action key is pressed. Custom tags get
 * ids below -1, one each, so deleting one chip leaves the others.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
	final RecordingSaveActivity activity;
	private int nextId = -2;

	EditorActionListener(RecordingSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String tag = activity.cTagEditText.getText().toString().trim();
		if (tag.length() == 0) {
			return false;
		}
		activity.cTagEditText.setText("");
		activity.addTagToEditText(tag, nextId--);
		return true;
	}
}
