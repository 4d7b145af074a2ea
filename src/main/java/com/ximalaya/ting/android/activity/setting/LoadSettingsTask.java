package com.ximalaya.ting.android.activity.setting;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.model.setting.SettingInfo;
import com.ximalaya.ting.android.model.thirdBind.ResponseFindBindStatusInfo;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;

/**
 * Loads the user's third-party bindings and marks the bind rows 1 QQ, 2 Sina and 3 Renren as bound,
 * expired or unbound. On failure the rows stay as they are.
 */
class LoadSettingsTask extends MyAsyncTask<Void, Void, ResponseFindBindStatusInfo> {

	final SettingActivity activity;

	LoadSettingsTask(SettingActivity switchActivity) {
		activity = switchActivity;
	}

	@Override
	protected ResponseFindBindStatusInfo doInBackground(Void... params) {
		String json = new HttpUtil(activity.context).executeGet(ApiUtil.getApiHost() + "mobile/auth/bindStatus",
				new HashMap<String, String>());
		try {
			ResponseFindBindStatusInfo info = JSON.parseObject(json, ResponseFindBindStatusInfo.class);
			return info != null && info.ret == 0 && info.list != null ? info : null;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(ResponseFindBindStatusInfo result) {
		if (result == null || activity.isFinishing())
			return;
		if (activity.loginInfoModel != null)
			activity.loginInfoModel.bindStatus = result.list;
		for (int i = 1; i <= 3; i++) {
			activity.bindInfos.get(i).isSetting = false;
			activity.bindInfos.get(i).isExpired = false;
			activity.bindInfos.get(i).textWake = "绑定";
		}
		for (ThirdPartyUserInfo bind : result.list) {
			// thirdpartyId "2" QQ, "1" Sina, "3" Renren
			int row = "2".equals(bind.thirdpartyId) ? 1 : "1".equals(bind.thirdpartyId) ? 2 : "3".equals(bind.thirdpartyId) ? 3 : 0;
			if (row == 0)
				continue;
			SettingInfo info = activity.bindInfos.get(row);
			info.isSetting = true;
			info.isExpired = bind.isExpired();
			info.textWake = info.isExpired ? "重新绑定" : "已绑定";
		}
		activity.bindAdapter.notifyDataSetChanged();
	}
}
