/*
 * Shows the share-sync switches for the platform picked by the "SettingFlag" extra: 1 and 3 use
 * the plain title bar, and 2 uses a radio group to choose between tQQ and qzone. onCreate finds
 * views, attaches listeners, binds PushSettingAdapter2 to list, reads the extra, and then starts
 * SyncShareTask. That task fetches the settings, caches the JSON under "share_setting", and falls
 * back to the cache when the fetch fails. parseData fills shareList, refreshData picks one model
 * from it, and makeAdapterData turns that model into named switch rows in list. SetShareTask posts
 * one switch change and reparses the settings the server returns.
 */
package com.ximalaya.ting.android.activity.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.model.setting.SettingInfo;
import com.ximalaya.ting.android.model.setting.ShareSettingModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.view.setting.CornerListView;
import com.ximalaya.ting.android.view.switchbtn.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShareSettingNextActivity extends BaseActivity {
	private ImageView retButton, nextImg;
	/**
	 * 头部文字
	 */
	public TextView topTextView;
	private CornerListView cornerListView;
	/**
	 * 列表数据
	 * 
	 */
	List<SettingInfo> list;
	/**
	 * adapter
	 * 
	 */
	private PushSettingAdapter2 pushSettingAdapter;

	/**
	 * Holds the SettingFlag value. It selects the title bar, the model refreshData picks, the URL
	 * path, and the thirdpartyName that SetShareTask sends.
	 */
	private int type = 0;// share 类型
	/**
	 * 1 means tQQ and 2 means qzone. For any other value SetShareTask sends no thirdpartyName when
	 * type is 2.
	 */
	int subType = 0;// qq 类型

	/**
	 * Context
	 * 
	 */
	Context mCt;
	private LinearLayout titleBar4;
	private RadioGroup radioGroup4;
	private ImageView retButton4;
	RadioButton qqWeiboBtn, qzoneBtn;

	/**
	 * Stays null until parseData succeeds. refreshData returns early while it is null or empty,
	 * leaving the rows as they were.
	 */
	private List<ShareSettingModel> shareList = null;
	/**
	 * Row labels. Positions 0 to 3 map to webTrack, webFavorite, webComment and relay.
	 */
	private String[] shareItemNames;
	private RelativeLayout titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharesettingnext_layout);
		mCt = getApplicationContext();
		list = new ArrayList<SettingInfo>();

		// The views must exist before listeners and the adapter are attached. getParentInfo sets
		// type before the sync result calls refreshData(type).
		findViews();
		initListeners();
		initData();
		getParentInfo();

		// fetch setting
		SyncShareTask syncShareTask = new SyncShareTask();
		syncShareTask.myexec(new Void[0]);
	}

	/**
	 * 获取传过来的参数并初始化视图
	 * 
	 */
	private void getParentInfo() {

        loginInfoModel = UserInfoMannage.getInstance()
				.getUser();
		Intent intent = getIntent();
		// A missing extra yields 0, which matches no case, so both title bars keep their layout
		// visibility.
		type = intent.getIntExtra("SettingFlag", 0);

		shareItemNames = this.getResources().getStringArray(
				R.array.setting_share_list);

		switch (type) {
		case 1:
			this.titleBar.setVisibility(View.VISIBLE);
			nextImg.setVisibility(View.INVISIBLE);
			topTextView.setText("新浪微博分享设置");

			this.titleBar4.setVisibility(View.GONE);
			break;
		case 2:
			subType = 1;
			// Preselects the tQQ tab to match subType 1.
			qqWeiboBtn.setChecked(true);
			
			this.titleBar4.setVisibility(View.VISIBLE);
			this.titleBar.setVisibility(View.GONE);
			break;
		case 3:
			this.titleBar.setVisibility(View.VISIBLE);
			nextImg.setVisibility(View.INVISIBLE);
			topTextView.setText("人人网分享设置");

			this.titleBar4.setVisibility(View.GONE);
			break;

		}
	}

	private void findViews() {
        this.titleBar = (RelativeLayout) this.findViewById(R.id.rl_top_bar);
		retButton = (ImageView) findViewById(R.id.back_img);
		nextImg = (ImageView) findViewById(R.id.next_img);
		topTextView = (TextView) findViewById(R.id.top_tv);
		
		this.titleBar4 = (LinearLayout) findViewById(R.id.top_bar4);
		this.retButton4 = (ImageView) findViewById(R.id.back_ImageView);
		this.radioGroup4 = (RadioGroup) findViewById(R.id.tab_radiogroup);
		qqWeiboBtn = (RadioButton) findViewById(R.id.qq_weibo_btn);
		qzoneBtn = (RadioButton) findViewById(R.id.qzone_btn);
		
		cornerListView = (CornerListView) findViewById(R.id.share_list);
	}

	private void initListeners() {
		// Each listener is attached only if the layout provides its view.
		if (retButton != null) {
			retButton.setOnClickListener(new ShareBackClickListener(this));
		}
		if (retButton4 != null) {
			retButton4.setOnClickListener(new OnAllMissConfirmClickListener(
					this));
		}
		if (radioGroup4 != null) {
			radioGroup4.setOnCheckedChangeListener(new OnPartlyMissConfirmClickListener(
					this));
		}

	}

	private void initData() {
		pushSettingAdapter = new PushSettingAdapter2(this);
		cornerListView.setAdapter(pushSettingAdapter);

	}

	/**
	 * 刷新设置界面
	 * 
	 * @param type
	 *            indicate qq or weibo surface
	 */
	final void refreshData(int type) {
		if (shareList == null || shareList.size() <= 0) {
			return;
		}
		// Rows are cleared before a model is chosen. If no model matches, the list is shown empty.
		list.clear();
		ShareSettingModel m = null;

		if (type == 2) {// qq、qzone
			for (ShareSettingModel setting : shareList) {
				// Takes the first entry whose name matches the checked tab: "qzone" with
				// qzone_btn, or "tQQ" with qq_weibo_btn. Example: with [tQQ, qzone] and the qzone
				// tab checked, the second entry is used.
				if (!((setting.thirdpartyName.equals("qzone") && radioGroup4
						.getCheckedRadioButtonId() == R.id.qzone_btn) || (setting.thirdpartyName
						.equals("tQQ") && radioGroup4.getCheckedRadioButtonId() == R.id.qq_weibo_btn)))
					continue;

				m = setting;
				break;
			}
		} else {
			// Types other than 2 use the first entry whatever its thirdpartyName.
			m = shareList.get(0);
		}

		if (m != null) {
			makeAdapterData(m);
		}
		pushSettingAdapter.notifyDataSetChanged();
	}

	private void makeAdapterData(ShareSettingModel m) {
		// Builds one row per label. Labels beyond index 3 keep SettingInfo's default switch state.
		for (int i = 0; i < shareItemNames.length; i++) {

			SettingInfo settingInfo = new SettingInfo();
			settingInfo.setNameWake(shareItemNames[i]);

			switch (i) {
			case 0:
				settingInfo.setSetting(m.webTrack);
				break;
			case 1:
				settingInfo.setSetting(m.webFavorite);
				break;
			case 2:
				settingInfo.setSetting(m.webComment);
				break;
			case 3:
				settingInfo.setSetting(m.relay);
				break;
			}

			list.add(settingInfo);
		}

	}

	class PushSettingAdapter2 extends BaseAdapter {
		private LayoutInflater inflater;
		final ShareSettingNextActivity activity = ShareSettingNextActivity.this;

		/**
		 * 实例化数据
		 * 
		 * @param activity
		 */
		public PushSettingAdapter2(Activity activity) {
			// Only the inflater comes from the argument; rows are read from the outer list.
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses a recycled row through its ViewHolder tag instead of inflating again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.pushsetting_list, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.pushname);
				holder.pushSwitch = (SwitchButton) convertView
						.findViewById(R.id.ispush);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SettingInfo settingInfo = (SettingInfo) getItem(position);
			// A row with a null name is left showing whatever the recycled view held.
			if (settingInfo.getNameWake() != null) {
				holder.nameView.setText(settingInfo.getNameWake());
				holder.pushSwitch.initCheckedState(settingInfo.isSetting());
				// A new listener is bound on every call, so a recycled switch reports its current
				// position.
				holder.pushSwitch
						.setOnCheckedChangeListener(new OnPlayerStatusUpdateListener(
								PushSettingAdapter2.this, position));
			}
			return convertView;
		}

		class ViewHolder {
			// 名称
			TextView nameView;
			// 开关
			SwitchButton pushSwitch;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here and always finishes the activity.
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads the "data" field and parses it as an array of ShareSettingModel. A null input, or any
	 * failure such as a missing field, leaves shareList unchanged.
	 */
	private void parseData(String resultJson) {
		if (resultJson == null) {
			return;
		}

		try {
			JSONObject jsonObject = JSON.parseObject(resultJson);
			String data = jsonObject.get("data").toString();

			this.shareList = JSON.parseArray(data, ShareSettingModel.class);
		} catch (Exception e) {

		}
	}

	// connect to network to get/post data

	class SetShareTask extends MyAsyncTask {
		String type;
		boolean isChecked;

		@Override
		protected String doInBackground(Object... params) {
			return syncSetting(params);
		}

		protected String syncSetting(Object... params) {
			// The first parameter must be a String and the second a Boolean. The local type
			// shadows the activity's type, hence the qualified references below.
			type = (String) params[0];
			isChecked = (Boolean) params[1];

			// Posts to the API host plus "mobile/sync/<type>/set".
			String url = ApiUtil.getApiHost() + "mobile/sync/"
					+ ShareSettingNextActivity.this.type + "/set";
			List<NameValuePair> params2 = new ArrayList<NameValuePair>();
			params2.add(new BasicNameValuePair("type", type));
			params2.add(new BasicNameValuePair("isChecked", String
					.valueOf(isChecked)));

			switch (ShareSettingNextActivity.this.type) {
			case 1:	
				params2.add(new BasicNameValuePair("thirdpartyName", "tSina"));
				break;
			case 2:
				switch (ShareSettingNextActivity.this.subType) {
				case 1:
					params2.add(new BasicNameValuePair("thirdpartyName", "tQQ"));
					break;
				case 2:
					params2.add(new BasicNameValuePair("thirdpartyName",
							"qzone"));
					break;
				}
				break;
			case 3:
				params2.add(new BasicNameValuePair("thirdpartyName", "renren"));
				break;
			}

			HttpUtil myClient = new HttpUtil(mCt);
			String resultJson = myClient.executePost(url, params2);
			Logger.d("resultJson:", resultJson);
			// Returns "0" on success, the server's msg when ret is nonzero, and fixed messages for
			// parse or network failures.
			if (resultJson != null) {
				JSONObject jsonObject;
				Integer ret;
				try {
					jsonObject = JSON.parseObject(resultJson);
					ret = jsonObject.getInteger("ret");
				} catch (Exception e) {
					return "解析数据异常";
				}
				if (ret != null && ret == 0) {
					try {

						// The cache is written before parsing so that a later failed fetch can
						// fall back to it.
						SharedPreferencesUtil.getInstance(
								ShareSettingNextActivity.this.mCt).saveString(
								"share_setting", resultJson);
						parseData(resultJson);
						return "0";
					} catch (Exception e) {
						return "解析数据异常";
					}
				} else {
					return jsonObject.getString("msg");
				}
			} else {
				return "网络访问异常";
			}
		}
	}

	class SyncShareTask extends MyAsyncTask {

		ProgressDialog progressDialog = null;
		
		@Override
		protected String doInBackground(Object... params) {
			// onCreate passes an empty Void[], so this cast holds.
			return fetchShareSetting((Void[]) params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog opens before the fetch, and onSyncResult closes it.
			progressDialog = new ProgressDialog(
					ShareSettingNextActivity.this);
			progressDialog.setMessage("正在加载数据，请等待...");
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Object object) {
			String result = (String)object;
			onSyncResult(result);
		}

		protected String fetchShareSetting(Void... params) {
			// Sends a GET with no parameters; the outcome strings follow the same rules as
			// SetShareTask.
			String url = ApiUtil.getApiHost() + "mobile/sync/get";
			HashMap<String, String> params2 = new HashMap<String, String>();
			HttpUtil myClient = new HttpUtil(mCt);
			String resultJson = myClient.executeGet(url, params2);
			if (resultJson != null) {
				JSONObject jsonObject;
				Integer ret;
				try {
					jsonObject = JSON.parseObject(resultJson);
					ret = jsonObject.getInteger("ret");
				} catch (Exception e) {
					return "解析数据异常";
				}
				if (ret != null && ret == 0) {
					try {
						parseData(resultJson);
						SharedPreferencesUtil.getInstance(mCt)
								.saveString("share_setting", resultJson);
						return "0";
					} catch (Exception e) {
						return "解析数据异常";
					}
				} else {
					return jsonObject.getString("msg");
				}
			} else {
				return "网络访问异常";
			}

		}

		protected void onSyncResult(String result) {
			// The dialog is closed before the finishing check, so it never outlives the screen.
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
			
			if (ShareSettingNextActivity.this == null
					|| isFinishing())
				return;

			// load from local cache
			if (!"0".equals(result)) {
				String resultJson = SharedPreferencesUtil.getInstance(mCt)
						.getString("share_setting");
				parseData(resultJson);
			}
			refreshData(type);
		}

	}
}
