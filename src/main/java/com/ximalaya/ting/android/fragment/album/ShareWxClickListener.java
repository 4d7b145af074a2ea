package com.ximalaya.ting.android.fragment.album;

import android.content.DialogInterface;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.activity.share.ShareWxTask;
import com.ximalaya.ting.android.util.ToolUtil;

class ShareWxClickListener
	implements DialogInterface.OnClickListener
{

	ShareWxClickListener(com.ximalaya.ting.android.fragment.album.AlbumFragment.EnoughScoreDialog enoughscoredialog)
	{
		shareHolder = enoughscoredialog;
	}

	
	
	/**
	 * The event is logged and shareSource is set before the share task starts for the fragment's
	 * album. The dialog is dismissed last, after execute.
	 */
	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		ToolUtil.onEvent(shareHolder.activity, "SHARE_DOWNLOAD_BACK_POINT");
		((MyApplication)shareHolder.activity.getApplicationContext()).shareSource = 3;
		(new ShareWxTask(shareHolder.activity, shareHolder.fragment.album)).execute(new Integer[] {
			Integer.valueOf(1)
		});
		dialoginterface.dismiss();
	}

	final com.ximalaya.ting.android.fragment.album.AlbumFragment.EnoughScoreDialog shareHolder;
}
