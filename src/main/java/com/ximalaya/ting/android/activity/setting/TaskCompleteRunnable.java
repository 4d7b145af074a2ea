package com.ximalaya.ting.android.activity.setting;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.util.ToolUtil;

/**
 * Handles taps on the storage rows of UsedSpaceSizeAct. Row 1 offers to clear downloads and row 2
 * offers to clear the cache, and each logs an event first.
 */
class TaskCompleteRunnable implements AdapterView.OnItemClickListener {
	final UsedSpaceSizeAct activity;
	
	TaskCompleteRunnable(UsedSpaceSizeAct switchActivity) {
		activity = switchActivity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		AlertDialog.Builder builder;

		// Row 0, the total, has no case, so a tap on it does nothing.
		switch (position) {
		case 1:
			ToolUtil.onEvent(activity, "Set_ClerDown");
			// The prompt appears only for a size above 0. LoadSpaceSizeTask stores the size
			// rounded to one decimal, and the clear tasks reset it to 0.
			if (activity.downloadSize > 0) {
				builder = new AlertDialog.Builder(activity);
				builder.setPositiveButton("清空", new ClearDownloadConfirmListener(TaskCompleteRunnable.this));
				builder.setNegativeButton("取消", new TaskDeleteRunnable(TaskCompleteRunnable.this));
				builder.setTitle("亲，是否需要清除已下载文件?").create().show();
			}
			break;
		case 2:
			ToolUtil.onEvent(activity, "Set_ClerCache");
			if (activity.cachesSize > 0) {
				builder = new AlertDialog.Builder(activity);
				builder.setPositiveButton("清空", new ClearCacheConfirmListener(TaskCompleteRunnable.this));
				builder.setNegativeButton("取消", new ClearCacheCancelListener(TaskCompleteRunnable.this));
				builder.setTitle("亲，是否需要清除缓存?").create().show();
			}
			break;
		}
	}
}
