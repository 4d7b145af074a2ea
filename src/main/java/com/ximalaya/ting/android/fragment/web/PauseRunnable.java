/*
 * Pauses the shared media service on the UI thread when page script asks for it. If no service
 * instance exists, nothing happens.
 */
package com.ximalaya.ting.android.fragment.web;

import com.ximalaya.ting.android.fragment.web.WebFragment.JSInterface;
import com.ximalaya.ting.android.service.play.LocalMediaService;

class PauseRunnable implements Runnable {
	final JSInterface jsInterface;
	PauseRunnable(JSInterface jsInterface) {
		this.jsInterface = jsInterface;
	}
	@Override
	public void run() {
		LocalMediaService localMediaService = LocalMediaService.getInstance();
		if(localMediaService!=null){
			localMediaService.pause();
		}
	}
}
