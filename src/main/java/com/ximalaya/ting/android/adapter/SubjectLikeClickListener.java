/*
 * Toggles the favorite state of a subject-detail sound for logged-in users and opens LoginActivity
 * for everyone else.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.holder.SoundItemHolder;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class SubjectLikeClickListener implements View.OnClickListener {

	final SubjectDetailAdapter adapter;
	
	SubjectLikeClickListener(SubjectDetailAdapter adapter){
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
		// Login is checked only after a holder and an item are found, so a click on an untagged
		// view does nothing, even for a guest.
		if (UserInfoMannage.hasLogined()) {
			// toLike gets the pre-toggle isFavorite along with the holder's like view and count
			// view. The local flag flips once toLike returns.
			adapter.toLike(sound.id, sound.isFavorite, holder.like, holder.likeCount);
			sound.isFavorite = !sound.isFavorite;
		} else {
			adapter.mContext.startActivity(new Intent(adapter.mContext, LoginActivity.class));
		}
	}

}
