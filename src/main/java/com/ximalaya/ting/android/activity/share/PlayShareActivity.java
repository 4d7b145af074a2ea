package com.ximalaya.ting.android.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.activity.login.AuthorizeActivity;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.model.share.ShareContentModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;

/**
 * 编辑分享内容, 发到新浪微博、腾讯微博、人人网(已绑定的帐号)或QQ空间. extras: content(分享内容的json),
 * thirdpartyNames, SHARE_WHAT(11-16), 以及 trackId / albumId / shareUid / activityId.
 */
public class PlayShareActivity extends BaseActivity {
	/** 按 SHARE_WHAT - 11: 声音, 专辑, 用户, 活动, 活动投票, 活动声音 */
	private static final String[] SHARE_PATHS = { "track", "album", "user", "activity", "activity/vote",
			"activity/track" };
	private static final String[] NAMES = { "tSina", "tQQ", "renren", "qzone" };
	private static final String[] TITLES = { "分享到新浪微博", "分享到腾讯微博", "分享到人人网", "分享到QQ空间" };

	String thirdpartyNames;
	int isBindSina, isBindQQ, isBindRenn;
	ShareContentModel contentModel;
	EditText et;
	TextView txt_canInputeHowMuchWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_play_share);
		initCommon();
		thirdpartyNames = getIntent().getStringExtra("thirdpartyNames");
		contentModel = JSON.parseObject(getIntent().getStringExtra("content"), ShareContentModel.class);
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(thirdpartyNames)) {
				setTitleText(TITLES[i]);
			}
		}
		retButton.setOnClickListener(new PlayShareCloseListener(this));
		nextButton.setImageResource(R.drawable.bg_done_btn_selector);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setOnClickListener(new PlayShareButtonListener(this));
		txt_canInputeHowMuchWord = (TextView) findViewById(R.id.share_word_count);
		et = (EditText) findViewById(R.id.share_content_et);
		et.addTextChangedListener(new PlayShareTextWatcher(this));
		et.setText(contentModel.content);
		readBindStatus();
	}

	/** thirdpartyId "1" 新浪, "2" QQ, "3" 人人; 过期的算未绑定 */
	private void readBindStatus() {
		loginInfoModel = UserInfoMannage.getInstance().getUser();
		if (loginInfoModel != null && loginInfoModel.bindStatus != null) {
			for (ThirdPartyUserInfo info : loginInfoModel.bindStatus) {
				if ("1".equals(info.thirdpartyId) && !info.isExpired()) {
					isBindSina = 1;
				} else if ("2".equals(info.thirdpartyId) && !info.isExpired()) {
					isBindQQ = 1;
				} else if ("3".equals(info.thirdpartyId) && !info.isExpired()) {
					isBindRenn = 1;
				}
			}
		}
	}

	void bindSina() {
		goBind(12);
	}

	void bindQQ() {
		goBind(13);
	}

	void bindRenren() {
		goBind(14);
	}

	private void goBind(int lgflag) {
		Intent intent = new Intent(this, AuthorizeActivity.class);
		intent.putExtra("lgflag", lgflag);
		startActivityForResult(intent, lgflag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 0) {
			readBindStatus();
		}
	}

	/** 把编辑后的文字发到已绑定的帐号: POST mobile/{SHARE_PATHS}/share */
	class BoundAccountShareTask extends MyAsyncTask<Void, Void, BaseModel> {
		private String text;

		@Override
		protected void onPreExecute() {
			text = et.getText().toString();
		}

		@Override
		protected BaseModel doInBackground(Void... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			Bundle extras = getIntent().getExtras();
			for (String key : new String[] { "trackId", "albumId", "shareUid", "activityId" }) {
				if (extras.containsKey(key)) {
					map.put(key, "" + extras.get(key));
				}
			}
			map.put("uid", "" + loginInfoModel.uid);
			map.put("token", loginInfoModel.token);
			map.put("tpName", thirdpartyNames);
			map.put("content", text);
			String url = ApiUtil.getApiHost() + "mobile/" + SHARE_PATHS[extras.getInt("SHARE_WHAT") - 11] + "/share";
			try {
				return JSON.parseObject(new HttpUtil(getApplicationContext()).executePost(url, map), BaseModel.class);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(BaseModel result) {
			if (result == null) {
				showToast("网络连接异常，请检查网络是否连接");
			} else if (result.ret == 0) {
				showToast("分享成功");
				finish();
			} else {
				showToast(result.msg);
			}
		}
	}
}
