/*
 * Opens SoundInfoActivity with album and lyric details for the current sound, but only when the
 * network is available. The extras come from the detailed sound info when it has been loaded.
 * Otherwise they come from the basic sound info, with empty tags, intro and lyrics.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.play.SoundInfoActivity;
import com.ximalaya.ting.android.util.NetworkUtils;

class PlayerSoundInfoClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	PlayerSoundInfoClickListener(PlayerFragment f) {
		fragment = f;
	}

	public void onClick(View v) {
		if (!NetworkUtils.isNetworkAvaliable(fragment.mAppContext)) {
			fragment.showToast("连接网络失败");
		} else {
			if (fragment.mSoundInfo != null) {
				Intent i = new Intent(fragment.mContext, SoundInfoActivity.class);
				if (fragment.mSoundInfoDetail != null) {
					i.putExtra("AlbumTitle",
							fragment.mSoundInfoDetail.albumTitle);
					i.putExtra("Creator",
							fragment.mSoundInfoDetail.userInfo.nickname);
					i.putExtra("AlbumTags", fragment.mSoundInfoDetail.tags);
					i.putExtra("AlbumIntro", fragment.mSoundInfoDetail.intro);
					i.putExtra("Lrc", fragment.mSoundInfoDetail.lyric);
				} else if (fragment.mSoundInfo != null) {
					i.putExtra("AlbumTitle", fragment.mSoundInfo.albumName);
					i.putExtra("Creator", fragment.mSoundInfo.nickname);
					// Empty strings are put here instead of leaving the keys out, so the activity
					// receives a value for every key in this branch.
					i.putExtra("AlbumTags", "");
					i.putExtra("AlbumIntro", "");
					i.putExtra("Lrc", "");
				} else {
					i.putExtra("TrackId", fragment.mSoundInfo.trackId);
				}
				fragment.startActivity(i);
			}
		}
	}

}
