/*
 * Acts on a tap in the player's more menu by its position. Position 0 cycles the saved play mode,
 * 1 opens the sound's album, and 2 opens reporting, or login for a user who is not logged in. When
 * the fragment has no current sound, nothing happens and the menu stays open. Otherwise the menu
 * closes after any item, including cancel at position 3.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.ToolUtil;

class PlayMoreItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final PlayMoreClickListener parent;
	PlayMoreItemClickListener(PlayMoreClickListener playMoreClickListener)
	{
		parent = playMoreClickListener;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		String playString, modeString;
		int int1;
		if(parent.fragment.mSoundInfo != null)
		{
			// Positions match the order PlayMoreClickListener uses to build the list.
			switch(i){
				case 0:
					ToolUtil.onEvent(parent.fragment.mContext, "Nowplaying_PlayMode");
					// Advances the saved mode by one step: a stored 0 becomes 1 (单曲), 1 becomes 2
					// (随机), 2 becomes 3 (循环), and 3 or any other value wraps to 0 (顺序). The label
					// names the new mode, so a stored 1 shows 随机 and saves 2.
					switch (SharedPreferencesUtil.getInstance(parent.fragment.mAppContext).getInt("play_mode", 0)) {
                    case 0:
                        modeString = "单曲";
                        int1 = 1;
                        break;

                    case 1:
                        modeString = "随机";
                        int1 = 2;
                        break;

                    case 2:
                        modeString = "循环";
                        int1 = 3;
                        break;

                    default:
                        modeString = "顺序";
                        int1 = 0;
                        break;
                    }

                    playString = parent.fragment.getString(R.string.str_play_mode, new Object[] { modeString });
                    // Updates the first menu item in place, so the open menu shows the new mode at
                    // once.
                    parent.fragment.mPlayMoreDiaolog.setTitle(0, playString);

                    parent.fragment.showToast(parent.fragment.getString(R.string.str_play_mode_toast, new Object[] { modeString }));

                    // The new value is saved last, so the next tap on this item advances from it.
                    SharedPreferencesUtil.getInstance(null).saveInt("play_mode", int1);
                    break;

				case 1://专辑
					// Without a network, or when albumId is zero or negative, only a toast is
					// shown and no album opens; the menu still closes below.
					if(!NetworkUtils.isNetworkAvaliable(parent.fragment.mAppContext))
					{
						parent.fragment.showToast("连接网络失败");
						break;
					}
					if(parent.fragment.mSoundInfo.albumId <= 0L)
					{
						parent.fragment.showToast("亲，没有所在专辑");
						break;
					}
					// Only uid and albumId are filled in. The album fragment receives them as a
					// JSON string under the "album" key.
					AlbumModel album = new AlbumModel();
					album.uid = parent.fragment.mSoundInfo.uid;
					album.albumId = parent.fragment.mSoundInfo.albumId;
					playString = JSON.toJSONString(album);
					Bundle bundle = new Bundle();
					bundle.putString("album", playString);
					parent.fragment.startFragment(com.ximalaya.ting.android.fragment.album.AlbumFragment.class, bundle);
					break;
				case 2://举报
					// Logged-in users open the report screen with report_type 0 and this track's
					// id. Everyone else is sent to the login activity, reusing it if it is already
					// at the top of the task.
					if(UserInfoMannage.hasLogined())
					{
						Intent t = new Intent(parent.fragment.mContext, com.ximalaya.ting.android.activity.report.ReportActivity.class);
						t.putExtra("report_type", 0);
						t.putExtra("track_id", parent.fragment.mSoundInfo.trackId);
						parent.fragment.mContext.startActivity(t);
					} else {
						Intent t = new Intent(parent.fragment.mContext, com.ximalaya.ting.android.activity.login.LoginActivity.class);
						t.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						parent.fragment.mContext.startActivity(t);
					}
					break;
				default:
					break;
			}
			// Runs for every position, including cancel and any position not handled above.
			parent.fragment.mPlayMoreDiaolog.dismiss();
		}
	}
}
