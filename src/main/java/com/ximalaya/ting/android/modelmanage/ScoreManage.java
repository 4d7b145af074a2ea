/*
 * A lazy singleton holding the user's point total. onShareFinishMain posts the share behavior to
 * the points endpoint and stores the returned userPoint when ret is 0. The two config methods
 * return the same fixed values for every behavior.
 */
package com.ximalaya.ting.android.modelmanage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.network.ApiResponseHandler;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.util.Logger;

/**
 * 积分: 用户当前的积分, 以及分享(behavior: 1 微信朋友圈, 2 新浪微博, 3 QQ空间, 8 微信好友, 9 腾讯微博, 10 QQ好友,
 * 11 人人网)得分的规则。
 * 每种分享每天首次得100分。
 */
public class ScoreManage {

	private static ScoreManage instance;
	private int score;

	private ScoreManage() {
	}

	/**
	 * Synchronized so that concurrent first calls still create exactly one instance.
	 */
	public static synchronized ScoreManage getInstance(Context context) {
		if (instance == null)
			instance = new ScoreManage();
		return instance;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/** 一次分享得的积分 */
	public int getShareScoreConfig(int behavior) {
		// behavior is not consulted: every kind of share yields the same amount.
		return 100;
	}

	/** 每天能得分的分享次数 */
	public int getObtainScoreTotalTimes(int behavior) {
		return 1;
	}

	/**
	 * 登录用户分享成功后报给服务器得分, 返回 {ret, userPoint}; 未登录的分享不报
	 */
	public void onShareFinishMain(int behavior) {
		// A logged-out share returns early, so no request is sent and the score is unchanged.
		if (!UserInfoMannage.hasLogined())
			return;
		RequestParams params = new RequestParams();
		params.put("behavior", "" + behavior);
		HttpClientManager.getInstance().post("mobile/api1/point/earn", params, new ApiResponseHandler() {
			@Override
			public void onResponseText(String responseText) {
				try {
					JSONObject json = JSON.parseObject(responseText);
					if (json.getIntValue("ret") == 0)
						setScore(json.getIntValue("userPoint"));
				} catch (Exception e) {
					Logger.e("ScoreManage", e.getMessage() + Logger.getLineInfo());
				}
			}

			@Override
			public void onErrorMessage(int statusCode, String errorMsg) {
			}
		});
	}
}
