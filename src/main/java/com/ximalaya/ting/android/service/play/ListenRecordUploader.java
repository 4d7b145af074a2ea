/*
 * Thread that reports one listening record over HTTP GET. It copies the shared SoundListenRecord's
 * track ids, listened time and position into parameters, along with the stored lastRk. A non-empty
 * rk from a successful reply is kept as the next lastRk, so each upload sends back the value the
 * previous one received.
 */
package com.ximalaya.ting.android.service.play;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.constant.ApiUrls;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;

import java.util.HashMap;

class ListenRecordUploader extends Thread {

	final SoundListenRecord record;

	ListenRecordUploader(final SoundListenRecord record) {
		this.record = record;
	}

	@Override
	public void run() {
		try {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("lastTrackId", "" + record.lastTrackId);
			param.put("listenedTime", "" + record.listenedTime);
			param.put("listenedPosistion", "" + record.listenedPosistion);
			param.put("currentTrackId", "" + record.currentTrackId);
			param.put("lastRk", record.lastRk);
			// Cleared right after it is read, so a value goes out with at most one upload; a new
			// value appears only if this request succeeds.
			record.lastRk = null;
			// 记录播放类型
			if (LocalMediaService.getInstance() != null && LocalMediaService.getInstance().isPlayFromNetwork()) {
				param.put("type", "0");
			} else {
				param.put("type", "1");
			}
			HttpUtil httpUtil = new HttpUtil(record.appContext);

			String json = httpUtil.executeGet(ApiUrls.listenedRecordUrl, param);
			if (json != null) {
				JSONObject jb = JSON.parseObject(json);
				// Only a ret of "0" counts as success; any other reply, or a null body, leaves
				// lastRk null.
				if ("0".equals(jb.getString("ret"))) {
					String rk = jb.getString("rk");
					if (rk != null && !"".equals(rk)) {
						record.lastRk = rk;
					}
					Logger.log("SoundListenRecord", "记录听过的soundsname：" + "记录听过的lastTrackId："
							+ record.lastTrackId + "记录听过的listenedTime：" + record.listenedTime
							+ "记录听过的listenedPosistion：" + record.listenedPosistion + "记录听过的currentTrackId："
							+ record.currentTrackId, true);
				}
			}
		} catch (Exception e) {
			// Every failure, including network and JSON parse errors, is only printed; the record
			// keeps its cleared lastRk.
			e.printStackTrace();
		}
	}

}
