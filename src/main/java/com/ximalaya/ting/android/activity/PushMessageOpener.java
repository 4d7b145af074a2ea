/*
 * Turns a push message's JSON into navigation on the main screen. It checks the fields in a fixed
 * order and acts on the first one that is set.
 */
package com.ximalaya.ting.android.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.fragment.web.WebFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.service.push.PushModel;

/**
 * Opens what a tapped push message points to: its page (an activity), else its sound, its album or
 * its user.
 */
class PushMessageOpener {
	final MainTabActivity2 activity;

	PushMessageOpener(MainTabActivity2 activity) {
		this.activity = activity;
	}

	void open(String message) {
		PushModel push = JSON.parseObject(message, PushModel.class);
		Bundle bundle = new Bundle();
		// Order matters: a message with both url and trackId opens the page, not the sound. With
		// no field set, nothing happens.
		if (!TextUtils.isEmpty(push.url)) {
			bundle.putString(WebFragment.EXTRA_URL, push.url);
			activity.startFragment(WebFragment.class, bundle);
		} else if (push.trackId > 0) {
			// Only the id is filled in, and the play call works without a sound URL.
			SoundInfo sound = new SoundInfo();
			sound.trackId = push.trackId;
			PlayTools.gotoPlayWithoutUrl(13, sound, activity, true);
		} else if (push.albumId > 0) {
			AlbumModel album = new AlbumModel();
			album.albumId = push.albumId;
			// The album page receives the album as JSON holding just albumId, the same form that
			// AlbumActivity uses.
			bundle.putString("album", JSON.toJSONString(album));
			activity.startFragment(AlbumFragment.class, bundle);
		} else if (push.uid > 0) {
			bundle.putLong("toUid", push.uid);
			activity.startFragment(OtherSpaceFragment.class, bundle);
		}
	}
}
