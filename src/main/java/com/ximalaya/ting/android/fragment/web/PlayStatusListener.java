/*
 * Pushes player state changes into the web page. On each change it builds a JSON object with the
 * current track id and whether the service is playing. That object goes to the page's
 * nativeCall.onAudioStatusChange through a javascript: URL on the fragment's WebView. Nothing is
 * sent without a current sound or a service instance.
 */
package com.ximalaya.ting.android.fragment.web;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;
import com.ximalaya.ting.android.service.play.PlayListControl;

class PlayStatusListener extends OnPlayerStatusUpdateListenerProxy {
	final WebFragment fragment;

	PlayStatusListener(WebFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onPlayStateChange() {
		if (PlayListControl.getPlayListManager().getCurSound() != null&& LocalMediaService.getInstance() != null) {
			long currentTrackId = PlayListControl.getPlayListManager().getCurSound().trackId;
			boolean isPlaying = LocalMediaService.getInstance().isPlaying();
			JSONObject obj = new JSONObject();
			obj.put("soundId", currentTrackId);
			obj.put("isPlaying", isPlaying);
			// The JSON text is wrapped in single quotes, so the page receives a string such as
			// '{"soundId":42,"isPlaying":true}'.
			fragment.mWebView.loadUrl("javascript:nativeCall.onAudioStatusChange('" + obj.toJSONString() + "')");
		}
	}
}
