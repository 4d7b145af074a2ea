/*
 * Builds the settings screen from four CornerListView sections (bound accounts, alarms, other
 * switches, about), each filled from a string-array resource through its own adapter. onCreate
 * reads the current user and then calls initUI, initData and initListener in that order, because
 * the listeners attach to views that initUI finds. onResume recomputes the storage figure.
 * onActivityResult edits the shared bindInfos and otherInfos lists by request code and then calls
 * notifyDataSetChanged. UpgradeTask asks the server for the latest version and posts the outcome
 * as a Message to uphandler, which also receives what 3 when updateProgressDialog reaches 100.
 */
package com.ximalaya.ting.android.activity.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.adapter.setting.AboutSettingAdapter;
import com.ximalaya.ting.android.adapter.setting.AlarmAdapter;
import com.ximalaya.ting.android.adapter.setting.BindListAdapter;
import com.ximalaya.ting.android.adapter.setting.OtherSettingAdapter;
import com.ximalaya.ting.android.model.check_version.CheckVersionResult;
import com.ximalaya.ting.android.model.check_version.MsgCarry;
import com.ximalaya.ting.android.model.setting.SettingInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Session;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.view.setting.CornerListView;
import com.ximalaya.ting.android.view.switchbtn.SwitchButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingActivity extends BaseActivity {
	/**
	 * Request code for the space-clearing screen; onActivityResult reads its float "curSize" extra
	 * into the storage row.
	 */
	static final int GO_SPACESIZE = 162;
	/**
	 * Third-party and phone request codes. onActivityResult reloads data for 3, 4 and 6 when the
	 * result is 0, and rebinds the phone row for 5 when the result is 1.
	 */
	private static final int requestCodeQQ = 3;
	private static final int requestCodeWeibo = 4;
    private static final int requestCodeP = 5;
    private static final int requestCodeRenn = 6;
    
	/**
	 * Progress dialog that updateProgressDialog drives; progress updates are skipped while it is
	 * null.
	 */
	public ProgressDialog m_pDialog;
	private TextView login_clike;
	private CornerListView bindListView;
	/**
	 * context
	 * 
	 */
	Context context;
	/**
	 * bindAdapter renders bindInfos. Index 0 of bindInfos is the phone row, which initUI and
	 * onActivityResult rewrite.
	 */
	BindListAdapter bindAdapter;
	List<SettingInfo> bindInfos;
	private CornerListView alarmListView;
	private AlarmAdapter alarAdapter;
	private CornerListView otherListView;
	/**
	 * otherAdapter renders otherInfos. Index 3 of otherInfos is the storage row, so initUI and
	 * onActivityResult must agree on that position.
	 */
	OtherSettingAdapter otherAdapter;
	List<SettingInfo> otherInfos;

	private CornerListView aboutListView;
	private AboutSettingAdapter aboutAdapter;

	/**
	 * Receives version-check results (what 0, 1 or 163) and the download-complete signal (what 3).
	 */
	final Handler uphandler = new UpdateHandler(SettingActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		// The application context is handed to every adapter in initUI.
		context = getApplicationContext();
        loginInfoModel=UserInfoMannage.getInstance().getUser();
		initUI();
		initData();
		initListener();
	}
	/**
	 * Hides the HTTP switch row; the switch and label looked up here are not used further.
	 */
	private void switchOnlineCode() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.http_switch_layout);
		SwitchButton onlineSwitchButton = (SwitchButton) findViewById(R.id.radio_switch);
		TextView onlineRadio = (TextView) findViewById(R.id.radio_name);
		layout.setVisibility(View.GONE);
	}
	
	/**
	 * init ui
	 * 
	 */
	private void initUI() {
		// 初始化控件
		switchOnlineCode();
		
		// These fields are not declared in this class, so they are inherited from BaseActivity.
		retButton = (ImageView) findViewById(R.id.back_img);
		topTextView = (TextView) findViewById(R.id.top_tv);
		nextButton = (ImageView) findViewById(R.id.next_img);
		nextButton.setVisibility(View.INVISIBLE);
		topTextView.setText("设置");
		// 登录和清除账号
		login_clike = (TextView) findViewById(R.id.login_text);

		// 绑定帐号数据填充
		bindListView = (CornerListView) findViewById(R.id.bind_list);
		// Each array entry becomes one bind row, and the row's state is chosen by its index.
		String[] bindStrings = getResources().getStringArray(
				R.array.bindetting_list);
		
		bindInfos = new ArrayList<SettingInfo>();
		for (int i = 0; i < bindStrings.length; i++) {
			SettingInfo settingInfo = new SettingInfo();
			settingInfo.nameWake = bindStrings[i];
			// Row 4 is always marked as set. Row 0 depends on the user: with no user or a null
			// mPhone it keeps its array name and the "绑定" prefix; otherwise the phone number
			// replaces the name and the row counts as set. Every other row gets the prefix and
			// stays unset.
			if (i == 4) {
				settingInfo.isSetting = true;
				settingInfo.textWake="";
			}else if(i == 0){
                loginInfoModel=UserInfoMannage.getInstance().getUser();
			    if(loginInfoModel==null||loginInfoModel.mPhone==null){
	                settingInfo.isSetting = false;//是否可以选择
	                settingInfo.textWake="绑定";//前缀
			    }else{
			        settingInfo.nameWake=loginInfoModel.mPhone;
                    settingInfo.isSetting = true;//是否可以选择
                    settingInfo.textWake="";//前缀    
			    }
			} else {
				settingInfo.isSetting = false;//是否可以选择
				settingInfo.textWake="绑定";//前缀
			}
			bindInfos.add(settingInfo);
		}
		bindAdapter = new BindListAdapter(context, bindInfos);
		bindListView.setAdapter(bindAdapter);

		// 提醒和计划数据填充
		alarmListView = (CornerListView) findViewById(R.id.alarm_list);
		String[] othersetStrings = getResources().getStringArray(
				R.array.alram_list);
		// Alarm rows are plain strings passed straight to the adapter, with no SettingInfo.
		alarAdapter = new AlarmAdapter(context, othersetStrings);
		alarmListView.setAdapter(alarAdapter);

		// 其他数据填充
		String[] otherStrings = getResources().getStringArray(
				R.array.othersetting_list);
		otherInfos = new ArrayList<SettingInfo>();
		// Rows 0 to 2 take their switch state from shared preferences, with defaults true, true
		// and false. Row 3 carries the storage size, and any later row starts off.
		for (int i = 0; i < otherStrings.length; i++) {
			SettingInfo settingInfo;
			if (i == 0) {
				settingInfo = new SettingInfo(otherStrings[i],
						SharedPreferencesUtil.getInstance(this).getBoolean("isRadioAlert", true));
			} else if (i == 1) {
				settingInfo = new SettingInfo(otherStrings[i],
						SharedPreferencesUtil.getInstance(this).getBoolean(
								"historySwitch", true));
			} else if (i == 2) {
				settingInfo = new SettingInfo(otherStrings[i],
						SharedPreferencesUtil.getInstance(this).getBoolean(
								"is_download_enabled_in_3g", false));
			} else if (i == 3){
				settingInfo = new SettingInfo(otherStrings[i], false);
				
				// A missing session key counts as 0, and a present value must be a Float or the
				// cast fails. For example, 300 downloaded plus 200 cached gives 500.
				float spaceSize = Session.getSession().containsKey("TOTAL_DOWNLOAD_SIZE") ? ((Float) Session.getSession().get("TOTAL_DOWNLOAD_SIZE")).floatValue() : 0;
				spaceSize += Session.getSession().containsKey("TOTAL_CACHE_SIZE") ? ((Float) Session.getSession().get("TOTAL_CACHE_SIZE")).floatValue() : 0;
				settingInfo.spaceOccupySize = spaceSize;
				
			} else {
				settingInfo = new SettingInfo(otherStrings[i], false);
			}
			otherInfos.add(settingInfo);
		}
		otherListView = (CornerListView) findViewById(R.id.othersetting_list);
		otherAdapter = new OtherSettingAdapter(context, otherInfos);
		otherListView.setAdapter(otherAdapter);

		
		
		// 关于我们数据填充
		String[] aboutourStrings = getResources().getStringArray(
				R.array.aboutour_list);
		aboutListView = (CornerListView) findViewById(R.id.aboutsetting_list);
		aboutAdapter = new AboutSettingAdapter(context, aboutourStrings);
		aboutListView.setAdapter(aboutAdapter);
		
	}

	/**
	 * Loads the settings asynchronously. This also runs again after a successful authorization so
	 * the bound-account state is refreshed.
	 */
	private void initData() {
		LoadSettingsTask loadSettings = new LoadSettingsTask(this);
		loadSettings.myexec();
	}

	/**
	 * init Listener
	 * 
	 */
	private void initListener() {
		// 大小ListView点击事件设置
		retButton.setOnClickListener(new SettingBackClickListener(this));
		// Must run after initUI, which assigns every view used here.
		login_clike.setOnClickListener(new ClearAccountClickListener(this));
		alarmListView.setOnItemClickListener(new WakeOrPlanItemClickListener(this));
		otherListView.setOnItemClickListener(new SettingItemClickListener(this));
		aboutListView.setOnItemClickListener(new SettingMenuItemClickListener(this));
		bindListView.setOnItemClickListener(new BindItemClickListener(this));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each return to the foreground, so the size reflects space cleared on another
		// screen.
		refreshDownloadAndCacheSize();
	}

	@Override
	/**
	 * @see Activity#onActivityResult(int, int, Intent)
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive while the activity is finishing are dropped.
		if (this == null || isFinishing())
			return;
		switch (requestCode) {
		case 1:

			// 个人信息设置返回，返回此码判断是否退出了登陆
			if (resultCode == 1) {
				logout();
			}
			break;
		case GO_SPACESIZE:// 清除空间是否已经完成
			if(data!=null){
				// A missing extra counts as 0 and shows "0.0M". Example: 7.25 rounds half-up to
				// one decimal, giving 7.3 and "7.3M".
				float curSize = data.getFloatExtra("curSize", 0);
				BigDecimal  bigDecimal=new BigDecimal(curSize);
				float la=bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
				otherInfos.get(3).textWake = la +"M";
				otherAdapter.notifyDataSetChanged();
			}
			break;
		case requestCodeQQ://qq授权完成
			if(resultCode==0) {
				//授权成功，刷新页面,重新请求
				initData();
			}
			break;
		case requestCodeWeibo://微博授权完成
			if(resultCode==0) {
				//授权成功，刷新页面
				initData();
			}
			break;
		case requestCodeRenn:
			if(resultCode==0) {
				//授权成功，刷新页面
				initData();
			}
			break;
		case requestCodeP:
			if(resultCode==1) {
				//重新绑定手机号的处理
				String phoneNum=data.getStringExtra("tel");
				bindInfos.get(0).nameWake=phoneNum;
				bindInfos.get(0).textWake="";
				bindInfos.get(0).isSetting=true;
				loginInfoModel=UserInfoMannage.getInstance().getUser();
				//刷新内存数据
                if (loginInfoModel != null) {
                    loginInfoModel.mPhone = phoneNum;
                    loginInfoModel.isVMobile = true;
                }
				bindAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 注销提醒对话框
	 */
	final void onCanceled() {
		// Asks for confirmation; each button's listener is built with this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		builder.setTitle("注销");
		builder.setMessage("确定要注销账号吗?")
				.setPositiveButton("确定", new ConfirmLogoutListener(this))
				.setNegativeButton(R.string.cancle, new CancelLogoutListener(this));
		builder.create().show();
	}

	/**
	 * 版本更新提醒对话框
	 * 
	 * @param version
	 */
	final void askVersionUpdate(String version, String url) {
		// The APK name is the apk_name_prefix string followed by the version; it is passed with
		// the download url to the confirm listener.
		final String apkName = getApkName(version);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("软件升级")
				.setMessage("声游" + version + "版已经发布,快去体验新功能吧.")
				.setPositiveButton("升级新版", new UpgradeConfirmListener(this, apkName, url))
				.setNegativeButton("下次再说", new UpgradeCancelListener(this));
		builder.create().show();
	}

	private String getApkName(String version) {
		String appName = getResources().getString(R.string.apk_name_prefix) + version;
		return appName;
	}

	/**
	 * 更新progressdialog的进度值
	 * 
	 * @param progress
	 *            进度值0到100
	 */
	final void updateProgressDialog(int progress) {
		// Values outside 0 to 100 (for example -1 or 120) are ignored. Exactly 100 sends what 3 to
		// uphandler on every such call.
		if (m_pDialog != null && progress >= 0 && progress <= 100) {
			m_pDialog.setProgress(progress);
			if (100 == progress) {
				uphandler.sendEmptyMessage(3);
			}
		}
	}

	/**
	 * 账号注销
	 */
	final void logout() {
        ((MyApplication) getApplication()).logout(this);
		finish();

	}

	/**
	 * 刷新设置清除空间的视图
	 */
	private void refreshDownloadAndCacheSize() {
		 // Creates and runs a new task on each call to recompute the download and cache sizes.
		 OnSoundItemClickListener onSoundItemClickListener = new OnSoundItemClickListener(SettingActivity.this);
		 onSoundItemClickListener.myexec();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result 0 and finishes. Every key returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(0);
			finish();
		}
		return false;
	}

	/**
	 * 更新
	 */
	public class UpgradeTask extends MyAsyncTask<Void, Void, CheckVersionResult>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected CheckVersionResult doInBackground(Void... params) {
			// Sends a GET to the API host plus "mobile/version" with no parameters. A null
			// response, a parse failure or a nonzero ret all give null.
			CheckVersionResult checkVersionResult = null;
			
			String url = ApiUtil.getApiHost() + "mobile/version";
			HashMap<String, String> params2 = new HashMap<String, String>();
			HttpUtil myClient = new HttpUtil(getApplicationContext());
			String resultJson = myClient.executeGet(url, params2);
			
			if(resultJson == null) {
				return checkVersionResult;
			}
			
			try {
				checkVersionResult = JSON.parseObject(resultJson, CheckVersionResult.class);
				if(checkVersionResult.ret != 0) {
					checkVersionResult = null;
				}
			} catch(Exception exception) {
				checkVersionResult = null;
			}
			
			return checkVersionResult;
		}
		
		@Override
		protected void onPostExecute(CheckVersionResult result) {
			if (SettingActivity.this == null || isFinishing())
				return;
			
			Message msg = new Message();
			// A null result or an empty version gives what 163. Otherwise forceUpdate selects 1
			// over 0, and the version and download URL travel in a MsgCarry.
			if (result == null || result.version == null || "".equalsIgnoreCase(result.version)) {
				//检查更新失败
				msg.what = 163;
			} else {
				if(result.forceUpdate){
					//强制更新
					msg.what = 1;
				} else {
					//检查更新成功，询问是否更新
					msg.what = 0;
				}
				msg.obj = new MsgCarry(result.version, result.download, 0);
			}
			uphandler.sendMessage(msg);
		}
	}
}
