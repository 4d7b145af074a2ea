/*
 * Turns a tap on a focus image into navigation. Each tap first sends a click report for model.id,
 * logs an event and sets recentPath. model.type then picks the target: a user space, an album,
 * playback, a web page as a new activity or as a fragment, or one of three list fragments. The
 * adapter is used only for its activity, which is cast to MainTabActivity2 to start each fragment.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.web.WebActivityNew;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.fragment.findings.FocusAlbumListFragmentNew;
import com.ximalaya.ting.android.fragment.findings.FocusPersonListFragmentNew;
import com.ximalaya.ting.android.fragment.findings.FocusSoundListFragment;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.fragment.web.WebFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelnew.FocusImageModelNew;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ToolUtil;

/**
 * Click on a focus image. It reports the click, logs an event and sets the play path (recentPath) for every type,
 * then opens a screen chosen by model.type. Types outside 1 to 8 stop after the report.
 */
class FocusImageClickListener implements android.view.View.OnClickListener
{

	/**
	 * The adapter supplies mActivity, which serves as the context, the source of the application
	 * object and the fragment host.
	 */
	final FocusImageAdapter adapter;
	final FocusImageModelNew model;

	FocusImageClickListener(FocusImageAdapter focusImageAdapter, FocusImageModelNew focusImageModel)
	{
		adapter = focusImageAdapter;
		model = focusImageModel;
	}

	@Override
	public void onClick(View view)
	{
		// report the click on this focus image
		HttpClientManager.getInstance().get((new StringBuilder()).append("m/focus/").append(model.id).append("/clicked").toString(), null, null);
		ToolUtil.onEvent(adapter.mActivity, "Found_FocusMap");
		((MyApplication)adapter.mActivity.getApplication()).recentPath = "play_banner";
		// Only the cases listed here navigate.
		switch (model.type)
		{
			case 1:
				// Type 1 opens the user space of model.uid under the key "toUid".
				Bundle bundle1 = new Bundle();
				bundle1.putLong("toUid", model.uid);
				((MainTabActivity2)adapter.mActivity).startFragment(OtherSpaceFragment.class, bundle1);
				break;

			case 2:
				Bundle bundle3 = new Bundle();
				// Type 2 builds an AlbumModel that holds only albumId and uid, and passes it as a
				// JSON string under "album".
				AlbumModel albummodel = new AlbumModel();
				albummodel.albumId = model.albumId;
				albummodel.uid = model.uid;
				bundle3.putString("album", JSON.toJSONString(albummodel));
				((MainTabActivity2)adapter.mActivity).startFragment(AlbumFragment.class, bundle3);
				break;

			case 3:
				// Type 3 plays from a SoundInfo that holds only trackId, and then logs a second
				// event, "play_banner".
				SoundInfo soundinfo = new SoundInfo();
				soundinfo.trackId = model.trackId;
				PlayTools.gotoPlayWithoutUrl(13, soundinfo, adapter.mActivity, true);
				ToolUtil.onEvent(adapter.mActivity, "play_banner");
				break;

			case 4:
				// Types 4 and 8 both need a non-empty url: type 4 starts WebActivityNew as a new
				// activity, while type 8 shows WebFragment inside the main activity.
				if (!TextUtils.isEmpty(model.url))
				{
					Intent intent = new Intent(adapter.mActivity, WebActivityNew.class);
					intent.putExtra("ExtraUrl", model.url);
					((MainTabActivity2)adapter.mActivity).startActivity(intent);
				}
				break;

			case 5:
				// Types 5 and 6 send id as a long, type as an int and shortTitle, to the person
				// list and album list fragments.
				Bundle bundle2 = new Bundle();
				bundle2.putLong("id", model.id);
				bundle2.putInt("type", model.type);
				bundle2.putString("title", model.shortTitle);
				((MainTabActivity2)adapter.mActivity).startFragment(FocusPersonListFragmentNew.class, bundle2);
				break;

			case 6:
				Bundle bundle = new Bundle();
				bundle.putLong("id", model.id);
				bundle.putInt("type", model.type);
				bundle.putString("title", model.shortTitle);
				((MainTabActivity2)adapter.mActivity).startFragment(FocusAlbumListFragmentNew.class, bundle);
				break;

			case 7:
				Bundle bundle4 = new Bundle();
				// Type 7 sends id and type as Strings built by appending "", so an id of 42
				// becomes "42", and the fragment finds Strings rather than numbers under these
				// keys.
				bundle4.putString("id", (new StringBuilder()).append(model.id).append("").toString());
				bundle4.putString("type", (new StringBuilder()).append(model.type).append("").toString());
				bundle4.putString("title", model.shortTitle);
				((MainTabActivity2)adapter.mActivity).startFragment(FocusSoundListFragment.class, bundle4);
				break;

			case 8:
				if (!TextUtils.isEmpty(model.url))
				{
					Bundle bundle5 = new Bundle();
					bundle5.putString("ExtraUrl", model.url);
					// web_view_type carries model.type, which is 8 whenever this branch runs.
					bundle5.putInt("web_view_type", model.type);
					((MainTabActivity2)adapter.mActivity).startFragment(WebFragment.class, bundle5);
				}
				break;
		}
	}
}
