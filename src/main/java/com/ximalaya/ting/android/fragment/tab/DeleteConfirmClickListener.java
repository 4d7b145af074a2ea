/*
 * Positive-button handler of the delete confirmation. It maps the clicked list position to an
 * adapter index, warns the play list manager that the sound is about to be deleted, then starts
 * the fragment's delete task.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.content.DialogInterface;

import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.util.ModelHelper;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
	//删除确认点击监听
	final MySpaceItemLongClickListener longClickListener;
	final int position;

	DeleteConfirmClickListener(MySpaceItemLongClickListener longClickListener, int position) {
		
		this.longClickListener = longClickListener;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The guard skips everything when the adapter or its list is missing or empty.
		if (longClickListener.fragment.mySpaceAdapter != null
				&& longClickListener.fragment.mySpaceAdapter.list != null && longClickListener.fragment.mySpaceAdapter.list.size() > 0) {
			// Subtracting the header views turns a ListView position into a list index. For
			// example, position 3 with one header reads element 2.
			RecordingModel re = longClickListener.fragment.mySpaceAdapter.list.get(position - longClickListener.fragment.lv_mySpace.getHeaderViewsCount());
			PlayListControl.getPlayListManager().doBeforeDelete(ModelHelper.toSoundInfo(re));
			// The delete task receives the track id and the same index as strings. It runs only
			// when the fragment's info model is set, but the play list notice above is sent either
			// way.
			if(longClickListener.fragment.mInfoModel != null) //先判空
				longClickListener.fragment.new DeleteSoundTask().myexec(String.valueOf(re.trackId),"" + (position-longClickListener.fragment.lv_mySpace.getHeaderViewsCount()));
		}
	}
}
