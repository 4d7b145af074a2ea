/*
 * Toggles the like state of a search-result sound; logged-out users are sent to LoginActivity
 * instead.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class SearchSoundLikeClickListener2 implements View.OnClickListener {

	final SearchSoundAdapter adapter;
	
	SearchSoundLikeClickListener2(SearchSoundAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// Login is checked before any holder lookup, so a guest is redirected even when the view
		// has no holder tag.
		if (!UserInfoMannage.hasLogined()) {
			adapter.mContext.startActivity(new Intent(adapter.mContext, LoginActivity.class));
			return;
		}
		SearchSoundAdapter.SoundHolder holder = (SearchSoundAdapter.SoundHolder) v.getTag(R.string.app_name);
		if (holder == null) {
			return;
		}
		SearchSound sound = (SearchSound) adapter.mData.get(holder.position);
		if (sound == null) {
			return;
		}
		// toLike receives the old is_like value with the clicked view and the count view. The
		// local flag is flipped as soon as toLike returns, so the next click sends the opposite
		// state.
		adapter.toLike(sound.id, sound.is_like, (TextView) v, holder.likeCount);
		sound.is_like = !sound.is_like;
	}

}
