/*
 * Opens the share dialog for an activity id on the UI thread. A negative id shows an error toast
 * instead, as when appShareActivity could not parse the page's text.
 */
package com.ximalaya.ting.android.fragment.web;

import com.ximalaya.ting.android.activity.share.BaseShareDialog;
import com.ximalaya.ting.android.fragment.web.WebFragment.JSInterface;

class ShareActivityRunnable implements Runnable {
	final JSInterface jsInterface;
	final int activityId;
	ShareActivityRunnable(JSInterface jsInterface,int activityId) {
		this.jsInterface = jsInterface;
		this.activityId = activityId;
	}
	@Override
	public void run() {
		if(activityId<0){
			jsInterface.webFragment.showToast("活动不存在！");
		}else{
			BaseShareDialog dialog = new BaseShareDialog(jsInterface.webFragment.mActivity,activityId);
			dialog.show();
		}
	}
}
