/*
 * Starts playback of a tapped sound in another user's space, using the whole shown list, converted
 * to SoundInfo, as the play queue.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.List;

class OtherSpaceItemClickListener implements AdapterView.OnItemClickListener {

	final OtherSpaceFragment fragment;

	OtherSpaceItemClickListener(OtherSpaceFragment otherSpaceFragment) {
		fragment = otherSpaceFragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is skipped, and other rows map to adapter index position - 1.
		if (position >= 1) {
			RecordingModel tempModel = fragment.mySpaceAdapter.getItem(position - 1);
			// Only recordings with processState 2 start playback; taps on others are ignored.
			if (tempModel != null && 2 == tempModel.processState) {
				//可展示的list
				List<SoundInfo> curPlayList = ModelHelper.recordingModelToSoundInfoList(fragment.mySpaceAdapter.list);
				SoundInfo cur = new SoundInfo();
				cur.trackId=tempModel.trackId;
				//展示的list中对应要播放的项的位置
				int pos = curPlayList.indexOf(cur);
				
				PlayTools.gotoPlay(4, curPlayList, pos, fragment.getActivity());
			}
		}
	}
}
