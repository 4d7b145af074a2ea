/*
 * Player status listener that tells the adapter its data changed on every play state change, which
 * rebinds the visible list rows.
 */
package com.ximalaya.ting.android.fragment.tab;

import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

class MySpacePlayStatusListener extends  OnPlayerStatusUpdateListenerProxy{
	//播放状态监听
	final MySpaceFragment fragment;

	MySpacePlayStatusListener(MySpaceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPlayStateChange(){ 
		fragment.mySpaceAdapter.notifyDataSetChanged();
	}

}
