/*
 * A response handler that parses the ad reply and, on success, replaces the owner's mCommTopList
 * with the parsed AppAd list. Parse failures are logged and the old list stays; error callbacks
 * are ignored.
 */
package com.ximalaya.ting.android.modelmanage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.ad.AppAd;
import com.ximalaya.ting.android.network.ApiResponseHandler;
import com.ximalaya.ting.android.util.Logger;

/**
 * Fills AdManager's comm_top list from {ret, data:[AppAd]}; other replies leave it as it was.
 */
class CommTopAdCallback extends ApiResponseHandler {
	final AdManager owner;

	CommTopAdCallback(AdManager owner) {
		this.owner = owner;
	}

	@Override
	public void onResponseText(String responseText) {
		try {
			JSONObject jsonObj = JSON.parseObject(responseText);
			// getIntValue gives 0 for a missing ret, so such a reply is taken as success. A null
			// reply leaves jsonObj null, and the resulting exception is logged.
			if (jsonObj.getIntValue("ret") == 0)
				owner.mCommTopList = JSON.parseArray(jsonObj.getString("data"), AppAd.class);
		} catch (Exception e) {
			Logger.e("CommTopAdCallback", e.getMessage() + Logger.getLineInfo());
		}
	}

	@Override
	public void onErrorMessage(int statusCode, String errorMsg) {
	}
}
