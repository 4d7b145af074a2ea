/*
 * Forwards an album id from its intent to the main screen and finishes at once, so it never shows
 * a screen of its own.
 */
package com.ximalaya.ting.android.activity.album;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;

/**
 * Opens the album page of extra "albumId" on the main screen's current tab, then closes.
 */
public class AlbumActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlbumModel album = new AlbumModel();
		// A missing extra gives albumId 0.
		album.albumId = getIntent().getLongExtra("albumId", 0);
		// The main screen must exist, because the cast and the call below need it.
		Bundle bundle = new Bundle();
		bundle.putString("album", JSON.toJSONString(album));
		((MainTabActivity2) MyApplication.getMainActivity()).startFragment(AlbumFragment.class, bundle);
		finish();
	}
}
