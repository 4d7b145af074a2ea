/*
 * Handles the photo source menu. Entry 0 picks from the gallery. Entry 1 opens the camera when
 * external storage is mounted and otherwise shows a toast. The dialog is then dismissed and its
 * field cleared.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class PhotoPickItemClickListener implements AdapterView.OnItemClickListener{
	//个人界面选图对话框点击事件监听
	final MySpaceFragment fragment;

	PhotoPickItemClickListener(MySpaceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		switch (position){
			case 0://相册
			{
				fragment.getFromPhotos();
				break;
			}
			case 1://拍照
			{
				// 首先判断SDcard是否存在
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
				{
					Toast.makeText(fragment.mCon, "手机没有SD卡", Toast.LENGTH_SHORT).show();
				}
				else 
				{
					fragment.getFromCamera();
				}
				break;
			}
		}
		// Every entry ends here, including the no-SD-card case, so the dialog never stays open
		// after a choice.
		fragment.mPlayMoreDiaolog.dismiss();
		fragment.mPlayMoreDiaolog = null;
		
	}
}
