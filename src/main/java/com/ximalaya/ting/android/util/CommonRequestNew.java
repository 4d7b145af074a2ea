/*
 * Reports a click on a subscription content item with a GET to a relative subjects path. A zero id
 * for either argument sends nothing, and no response handler is passed.
 */
package com.ximalaya.ting.android.util;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.network.HttpClientManager;

public class CommonRequestNew {
	/**
	 * 记录订阅内容点击
	 * @param subjectId 订阅ID
	 * @param contentId 订阅内容ID
	 */
	public static void subjectClickCount(long subjectId, long contentId) {
		if(subjectId == 0 || contentId == 0) {
			return;
		}
		String url = "m/subjects/" + subjectId + "/contents/" + contentId + "/clicked";
		HttpClientManager.getInstance().get(url, new RequestParams(), null);
	}

}
