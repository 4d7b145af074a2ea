/*
 * Handles the recording action menu. Entry 0 uploads and entry 1 deletes the recording at the
 * position saved by the row-click listener. After either choice the menu dialog is dismissed and
 * its field set to null, so the next tap needs a new dialog.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.view.View;
import android.widget.AdapterView;

class MySpaceMenuItemClickListener implements AdapterView.OnItemClickListener{
	//个人界面录音操作菜单点击监听
	final MySpaceFragment fragment;

	MySpaceMenuItemClickListener(MySpaceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		switch (position) {
		case 0: // 上传
		{
			fragment.uploadRecorder(fragment.mySpaceAdapter.getItem(fragment.curClickItemPos-1));
			break;
		}
		case 1: { // 删除
			fragment.delMySounds(fragment.curClickItemPos);
			break;
		}
	}
		fragment.mPlayMoreDiaolog.dismiss();
		fragment.mPlayMoreDiaolog = null;
	}
}
