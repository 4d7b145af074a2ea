/*
 * Handles the server reply to a request that subscribes or unsubscribes an album. The toggle
 * button is disabled from onStart until onFinish. On success, model.isFavorite flips and the
 * button shows the new state. On an empty reply, unparsable JSON, a nonzero ret or a transport
 * error, the button is reset to the unchanged isFavorite and a toast is shown.
 */
package com.ximalaya.ting.android.adapter;

import android.text.TextUtils;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;
import com.ximalaya.ting.android.network.ApiResponseHandler;

class SubjectSubscribeCallback extends ApiResponseHandler {

	final SubjectDetailAdapter adapter;
	final ToggleButton button;
	final AlbumModelNew model;
	
	SubjectSubscribeCallback(SubjectDetailAdapter adapter, ToggleButton button, AlbumModelNew amn) {
		this.adapter = adapter;
		this.button = button;
		this.model = amn;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		button.setEnabled(false);
	}

	@Override
	public void onResponseText(String content) {
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(adapter.mContext, "亲，网络错误啦，请稍后再试！", Toast.LENGTH_SHORT).show();
			button.setChecked(model.isFavorite);
			return ;
		}
		JSONObject jObj = null;
		try {
			// A parse failure is only logged, which leaves jObj null so the check below treats it
			// as an error.
			jObj = JSON.parseObject(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jObj == null || jObj.getIntValue("ret") != 0) {
			// The server's msg is shown when it is present; otherwise the generic network error
			// text is used.
			String msg = jObj != null ? jObj.getString("msg") : null;
			if (TextUtils.isEmpty(msg)) {
				msg = "亲，网络错误啦，请稍后再试！";
			}
			Toast.makeText(adapter.mContext, msg, Toast.LENGTH_SHORT).show();
			button.setChecked(model.isFavorite);
			return ;
		}
		String msg;
		// The success text is chosen from the state before the flip: for example, isFavorite true
		// becomes false and the unsubscribe message is shown.
		if (model.isFavorite) {
			msg = "取消订阅成功！";
			model.isFavorite = false;
		} else {
			msg = "订阅成功！";
			model.isFavorite = true;
		}
		button.setChecked(model.isFavorite);
		Toast.makeText(adapter.mContext, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onErrorMessage(int code, String errorMessage) {
		Toast.makeText(adapter.mContext, "亲，网络错误啦，请稍后再试！", Toast.LENGTH_SHORT).show();
		button.setChecked(model.isFavorite);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		button.setEnabled(true);
	}

}
