/*
 * Confirm button for clearing all downloads. It records the event "Down_sound_Deleteall" through
 * ToolUtil.onEvent, then starts a ClearAllDownloadsTask that does the deleting off the UI thread.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

import com.ximalaya.ting.android.util.ToolUtil;

class ClearAllConfirmListener implements DialogInterface.OnClickListener {
	final UnfinishedFragmentHolder holder ;

	ClearAllConfirmListener(UnfinishedFragmentHolder h) {
		holder = h;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ToolUtil.onEvent(holder.fragment.getActivity(), "Down_sound_Deleteall");
		new ClearAllDownloadsTask(this).myexec();
	}
}
