package com.ximalaya.ting.android.activity.recording;

import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.R;

/**
 * Selects one parent category (its id is its index in plist) and shows its child tags.
 */
class TagViewClickListener implements View.OnClickListener {
	final RecordingSaveActivity activity;
	final TextView tagView;

	TagViewClickListener(RecordingSaveActivity activity, TextView tagView) {
		this.activity = activity;
		this.tagView = tagView;
	}

	@Override
	public void onClick(View v) {
		if (activity.flag >= 0) {
			TextView old = activity.cListTextViews.get(activity.flag);
			old.setSelected(false);
			old.setTextColor(activity.getResources().getColor(R.color.recording_label));
		}
		tagView.setSelected(true);
		tagView.setTextColor(activity.getResources().getColor(R.color.white));
		activity.flag = tagView.getId();
		activity.soundsInfo.categoryId = activity.plist.get(activity.flag).getCategoryId();
		activity.initChildType(activity.flag);
	}
}
