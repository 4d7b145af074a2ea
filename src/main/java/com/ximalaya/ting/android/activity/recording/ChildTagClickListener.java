/*
 * Keeps a tag view's selected state and its colour in step with the chip row lltag.
 */
package com.ximalaya.ting.android.activity.recording;

import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.R;

/**
 * Toggles a child tag of the parent at position: selecting adds its chip (unless five are there
 * already), deselecting removes the chip.
 */
class ChildTagClickListener implements View.OnClickListener {
	final RecordingSaveActivity activity;
	final TextView tagView;
	final int position;

	ChildTagClickListener(RecordingSaveActivity activity, TextView tagView, int position) {
		this.activity = activity;
		this.tagView = tagView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String tag = tagView.getText().toString();
		if (tagView.isSelected()) {
			tagView.setSelected(false);
			tagView.setTextColor(activity.getResources().getColor(R.color.recording_label));
			// Deselecting removes the tag by its text, and removes its chip by the view.
			activity.removeTag(tag);
			activity.deleteTagToEditText(tagView);
		} else {
			// addTagToEditText returns nothing, so comparing the chip count before and after shows
			// whether a chip was added; only then is the tag marked selected and white. Example: 5
			// chips before and 5 after means the add was refused, and the tag stays unselected.
			int chips = activity.lltag.getChildCount();
			activity.addTagToEditText(tag, tagView.getId());
			if (activity.lltag.getChildCount() > chips) {
				tagView.setSelected(true);
				tagView.setTextColor(activity.getResources().getColor(R.color.white));
			}
		}
	}
}
