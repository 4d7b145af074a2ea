/*
 * Row-click handler for the personal space list. It stores the tapped position on the fragment,
 * then, depending on the row's processState, either opens the player on the whole recording list
 * or shows the action dialog.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.List;

class MySpaceItemClickListener implements AdapterView.OnItemClickListener{
	//个人界面列表项点击监听
	final MySpaceFragment fragment;

	MySpaceItemClickListener(MySpaceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,long item) {
		
		//记录当前点击位置
		fragment.curClickItemPos = pos;
		
		// Position 0 is ignored, and rows from position 1 on map to adapter index pos - 1.
		if(pos >= 1)
		{
			RecordingModel recording = fragment.mySpaceAdapter.getItem(pos - 1);
			
			if (null != recording) {
				// 跳入播放
				if (2 == recording.processState) {
					List<SoundInfo> info = ModelHelper.recordingModelToSoundInfoList(fragment.mySpaceAdapter.list);
					// The start index comes from indexOf with a probe that carries only trackId,
					// so matching goes through SoundInfo's equals.
					SoundInfo soundInfo = new SoundInfo();
					soundInfo.trackId = recording.trackId;
					PlayTools.gotoPlay(14,info, info.indexOf(soundInfo), fragment.getActivity());
				}
				// 弹出菜单
				else if ((0 == recording.processState)&&
						( recording.uploadPercent<=0 || recording.isAudioUploaded)) {
					// State 0 qualifies only when nothing has been uploaded yet or the audio is
					// already uploaded. Any other state does nothing.
					fragment.showDialogAction(pos);
				}
			}			
		}
	}
}
