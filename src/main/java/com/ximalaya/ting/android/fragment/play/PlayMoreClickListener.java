/*
 * Opens the player's more menu. The dialog is built once with four items (play mode, view album,
 * report, cancel) and cached on the fragment. On every click the first item's title is refreshed
 * with the current play mode, and a new item listener is attached before the dialog is shown.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.dialog.PlayMoreDiaolog;

import java.util.ArrayList;
import java.util.List;

class PlayMoreClickListener implements View.OnClickListener
{
	final PlayerFragment fragment;

	PlayMoreClickListener(PlayerFragment playerFragment1)
	{
		fragment = playerFragment1;
	}

	public void onClick(View view)
	{
		// Reusing the cached dialog keeps the item order fixed, and PlayMoreItemClickListener acts
		// by position.
		if(fragment.mPlayMoreDiaolog == null)
		{
			List list = new ArrayList();
			list.add(fragment.getPlayModeStr());
			list.add("查看所属专辑");
			list.add("举报");
			list.add("取消");
			fragment.mPlayMoreDiaolog = new PlayMoreDiaolog(fragment.getActivity(), list);
		}
		fragment.mPlayMoreDiaolog.setTitle(0, fragment.getPlayModeStr());
		fragment.mPlayMoreDiaolog.setOnItemClickListener(new PlayMoreItemClickListener(this));

		fragment.mPlayMoreDiaolog.show();
	}
}
