/*
 * Callback for loading a broadcaster's sound list. It shows a progress dialog in onStart and
 * cancels it in onFinish. In between, it either stores the tracks on the broadcaster or shows a
 * single network error toast. On success with autoPlay set, it starts playback at the first track
 * and passes openPlayer through to PlayTools.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.network.ApiResponseHandler;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.List;

class PlayAlbumCallback extends ApiResponseHandler {
	final FocusPersonListFragmentNew fragment;
	final Broadcaster broadcaster;
	final boolean autoPlay;
	final boolean openPlayer;
	/**
	 * Created in onStart and cancelled in onFinish, so onFinish depends on onStart having run
	 * first.
	 */
	ProgressDialog progressDialog;

	PlayAlbumCallback(FocusPersonListFragmentNew fragment, Broadcaster broadcaster, boolean autoPlay, boolean openPlayer) {
		this.fragment = fragment;
		this.broadcaster = broadcaster;
		this.autoPlay = autoPlay;
		this.openPlayer = openPlayer;
	}

	@Override
	public void onStart() {
		super.onStart();
		progressDialog = new ProgressDialog(fragment.mActivity);
		progressDialog.setMessage("正在加载声音列表...");
		progressDialog.show();
	}

	@Override
	public void onResponseText(String responseStr) {
		if (TextUtils.isEmpty(responseStr)) {
			Toast.makeText(fragment.mActivity, "亲，网络错误啦，请稍后再试！", Toast.LENGTH_SHORT).show();
		} else {
			JSONObject obj = null;
			try {
				obj = JSON.parseObject(responseStr);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A parse failure leaves obj null and takes the same error path as a nonzero ret.
			if (obj == null || obj.getIntValue("ret") != 0) {
				Toast.makeText(fragment.mActivity, "亲，网络错误啦，请稍后再试！", Toast.LENGTH_SHORT).show();
				return;
			}
			String soundListStr = obj.getString("list");
			if (TextUtils.isEmpty(soundListStr)) {
				Toast.makeText(fragment.mActivity, "亲，网络错误啦，请稍后再试！", Toast.LENGTH_SHORT).show();
				return;
			}

			List<SoundInfoNew> soundInfoNewList = JSON.parseArray(soundListStr, SoundInfoNew.class);
			// An empty parsed list is treated as an error and does not overwrite
			// broadcaster.tracks.
			if (soundInfoNewList == null || soundInfoNewList.size() == 0) {
				Toast.makeText(fragment.mActivity, "亲，网络错误啦，请稍后再试！", Toast.LENGTH_SHORT).show();
			} else {
				// Caching the tracks here lets PlayAlbumClickListener pause, resume or restart
				// them on later taps without another request.
				broadcaster.tracks = soundInfoNewList;
				// Playback goes through the current activity and is skipped when there is none.
				if (autoPlay && MyApplication.getCurrentActivity() != null) {
					PlayTools.gotoPlay(0, ModelHelper.toSoundInfo(soundInfoNewList),
							0, MyApplication.getCurrentActivity(), openPlayer);
				}
			}
		}
	}

	@Override
	public void onErrorMessage(int code, String msg) {
		Toast.makeText(fragment.mActivity, "亲，网络错误啦，请稍后再试！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		progressDialog.cancel();
	}
}
