/*
 * Opens comments for a subject-detail sound. The clicked view carries a SoundItemHolder under the
 * app_name tag key, and its position selects the SoundInfoNew in adapter.mItems; a missing holder
 * or item ends the click.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.holder.SoundItemHolder;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;

class SubjectCommentClickListener implements View.OnClickListener {

	final SubjectDetailAdapter adapter;
	
	SubjectCommentClickListener(SubjectDetailAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		SoundItemHolder holder = (SoundItemHolder) v.getTag(R.string.app_name);
		if (holder == null) {
			return;
		}
		SoundInfoNew sound = (SoundInfoNew) adapter.mItems.get(holder.position);
		if (sound == null) {
			return;
		}
		adapter.toComment(sound.id);
	}

}
