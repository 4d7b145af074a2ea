package com.ximalaya.ting.android.activity.recording;

import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.R;

/**
 * A tap on a chosen tag's chip removes it and deselects the child tag it came from.
 */
class SelectedTagClickListener implements View.OnClickListener {
	final RecordingSaveActivity activity;

	SelectedTagClickListener(RecordingSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String tag = ((TextView) v).getText().toString().trim();
		activity.removeTag(tag);
		activity.deleteTagToEditText(v);
		for (TextView child : activity.listTextViews) {
			if (tag.equals(child.getText().toString())) {
				child.setSelected(false);
				child.setTextColor(activity.getResources().getColor(R.color.recording_label));
			}
		}
	}
}
