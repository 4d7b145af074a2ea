/*
 * Click handler bound to one album when it is built. A click serializes that album to JSON and
 * opens AlbumFragment with it under the "album" key, the same key the album list rows use.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;

class AlbumOpenClickListener implements View.OnClickListener {

	final OtherSpaceFragment fragment;

	final AlbumModel model;

	AlbumOpenClickListener(OtherSpaceFragment otherSpaceFragment, AlbumModel abm) {
		fragment = otherSpaceFragment;
		model = abm;
	}

	public void onClick(View v) {
		Bundle args = new Bundle();
		args.putString("album", JSON.toJSONString(model));
		fragment.startFragment(AlbumFragment.class, args);
	}
}
