/*
 * Runs as its own thread and makes two blocking GETs in order, album first and then user. Each
 * request saves its raw reply under its key. Only when the save happened is the matching parsed
 * list on FilterManage cleared, so it is rebuilt from the new text.
 */
package com.ximalaya.ting.android.modelmanage;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the sound (type=album) and person (type=user) category menus,
 * {ret, data:{category_list:[CategoryMenu]}}, into the preferences FilterManage reads, and drops
 * FilterManage's parsed copies so the next read takes the new ones.
 */
class MenuTagUpdateTask extends Thread {
	final FilterManage owner;

	MenuTagUpdateTask(FilterManage owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (update("album", "category_tag_menu"))
			owner.tSoundMenuList = null;
		if (update("user", "category_person_menu"))
			owner.tPersonMenuList = null;
	}

	/**
	 * Returns true only when the reply parsed and its ret was 0. A null reply or a parse error is
	 * logged and returns false, keeping the old preference and the parsed list.
	 */
	private boolean update(String type, String key) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		String result = new HttpUtil(MyApplication.getAppContext()).executeGet(ApiUtil.getApiHost() + "mobile/category/menu", params);
		try {
			if (JSON.parseObject(result).getIntValue("ret") == 0) {
				SharedPreferencesUtil.getInstance(MyApplication.getAppContext()).saveString(key, result);
				return true;
			}
		} catch (Exception e) {
			Logger.e("MenuTagUpdateTask", e.getMessage() + Logger.getLineInfo());
		}
		return false;
	}
}
