/*
 * Opens the share dialog for a vote under a target id on the UI thread, passing 1 as
 * BaseShareDialog's last argument. Both ids must be non-negative; otherwise, as after a failed
 * parse in appShareVote, an error toast appears.
 */
package com.ximalaya.ting.android.fragment.web;

import com.ximalaya.ting.android.activity.share.BaseShareDialog;
import com.ximalaya.ting.android.fragment.web.WebFragment.JSInterface;

class ShareVoteRunnable implements Runnable {
	final JSInterface jsInterface;
	final int targetId;
	final long soundId;
	ShareVoteRunnable(JSInterface jsInterface,int targetId,long soundId) {
		this.jsInterface = jsInterface;
		this.targetId = targetId;
		this.soundId = soundId;
	}
	@Override
	public void run() {
		if(targetId>=0&&soundId>=0){
			BaseShareDialog dialog = new BaseShareDialog(jsInterface.webFragment.mActivity,targetId,soundId,1);
			dialog.show();
		}else{
			jsInterface.webFragment.showToast("活动不存在！");
		}
	}
}
