package com.ximalaya.ting.android.fragment.tab;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.sound.RecordingModel;

class MySpaceItemLongClickListener implements AdapterView.OnItemLongClickListener{
	//个人界面列表项长按监听 非等待上传的录音弹出删除确认对话框
	final MySpaceFragment fragment;

	MySpaceItemLongClickListener(MySpaceFragment fragment) {
	
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,long item) {
		// The list position minus the header count gives the adapter index; the header and the
		// loading footer are not sounds.
		RecordingModel recording = fragment.mySpaceAdapter.getItem(pos - fragment.lv_mySpace.getHeaderViewsCount());
		if (recording == null)
			return false;
		// Same test MySpaceItemClickListener uses to show the upload menu.
		boolean isWaitUpload = (0 == recording.processState
				&& (recording.uploadPercent<=0 || recording.isAudioUploaded));
		if(!isWaitUpload)
		{
			new AlertDialog.Builder(fragment.getActivity())   
						.setTitle(fragment.mCon.getString(R.string.select_need))
						.setMessage("是否需要删除此条声音?")
						.setNegativeButton("取消", new DismissDialogClickListener(this))
						.setPositiveButton("确定", new DeleteConfirmClickListener(this, pos))
						
						.create().show();
			// Consumed, so the row click does not also fire. Rows waiting to upload consume it
			// without any dialog.
			return true;
		}
		return true;
	}
}
