/*
 * Plays the clicked subject-detail sound within a play list made of all the adapter's items.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.holder.SoundItemHolder;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.Arrays;

class SubjectPlayClickListener implements View.OnClickListener {

	final SubjectDetailAdapter adapter;
	
	SubjectPlayClickListener(SubjectDetailAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		SoundItemHolder holder = (SoundItemHolder) v.getTag(R.string.app_name);
		if (holder == null) {
			return;
		}
		SoundInfoNew infoNew = (SoundInfoNew) adapter.mItems.get(holder.position);
		if (infoNew == null) {
			return;
		}
		// holder.position is used directly as the play index. Copying mItems into a SoundInfoNew
		// array requires every item to be a SoundInfoNew.
		adapter.playSound(v, holder.position, ModelHelper.toSoundInfo(infoNew), ModelHelper.toSoundInfo(Arrays.asList(adapter.mItems.toArray(new SoundInfoNew[] {}))));
	}

}
