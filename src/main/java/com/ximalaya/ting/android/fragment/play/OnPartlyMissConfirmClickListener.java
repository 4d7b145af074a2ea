/*
 * Builds a minimal AlbumModel holding only the uid and album id of the current sound, and opens
 * AlbumFragment with it.
 */
package com.ximalaya.ting.android.fragment.play;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;

/**
 * 播放列表按钮(声音属于专辑时才显示): 打开所属专辑的声音列表.
 */
class OnPartlyMissConfirmClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	OnPartlyMissConfirmClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// No sound loaded, or an album id of 0 or less, means there is no album to open.
		if (fragment.mSoundInfo == null || fragment.mSoundInfo.albumId <= 0)
			return;
		AlbumModel album = new AlbumModel();
		album.uid = fragment.mSoundInfo.uid;
		album.albumId = fragment.mSoundInfo.albumId;
		Bundle bundle = new Bundle();
		// AlbumFragment receives the album as a JSON string under the key "album".
		bundle.putString("album", JSON.toJSONString(album));
		fragment.startFragment(AlbumFragment.class, bundle);
	}
}
