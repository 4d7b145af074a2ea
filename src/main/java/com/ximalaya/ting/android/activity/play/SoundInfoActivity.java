/*
 * Copies five string extras into five text views; there is no loading and there are no listeners.
 */
package com.ximalaya.ting.android.activity.play;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;

/**
 * 声音的详细信息: 所属专辑、作者、标签、简介和歌词.
 */
public class SoundInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sound_info);
		initCommon();
		setTitleText("声音详情");
		// A missing extra reads as null, and TextView shows null as an empty field.
		Intent intent = getIntent();
		((TextView) findViewById(R.id.album_title)).setText(intent.getStringExtra("AlbumTitle"));
		((TextView) findViewById(R.id.creator)).setText(intent.getStringExtra("Creator"));
		((TextView) findViewById(R.id.album_tags)).setText(intent.getStringExtra("AlbumTags"));
		((TextView) findViewById(R.id.album_intro)).setText(intent.getStringExtra("AlbumIntro"));
		((TextView) findViewById(R.id.lrc)).setText(intent.getStringExtra("Lrc"));
	}
}
