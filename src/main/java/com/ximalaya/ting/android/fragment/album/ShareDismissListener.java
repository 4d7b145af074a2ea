/*
 * Button handler for the enough-score dialog that logs the SHARE_DOWNLOAD_NO_BACK_POINT event
 * against the dialog's activity, then closes the dialog without starting any share.
 */
package com.ximalaya.ting.android.fragment.album;

import android.content.DialogInterface;

import com.ximalaya.ting.android.util.ToolUtil;

class ShareDismissListener
	implements DialogInterface.OnClickListener
{
	
	
	ShareDismissListener(AlbumFragment.EnoughScoreDialog enoughscoredialog)
	{
		shareHolder = enoughscoredialog;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		ToolUtil.onEvent(shareHolder.activity, "SHARE_DOWNLOAD_NO_BACK_POINT");
		dialoginterface.dismiss();
	
	}

	final  com.ximalaya.ting.android.fragment.album.AlbumFragment.EnoughScoreDialog shareHolder;
}
