/*
 * Runs the launch screen: it shows a cached loading ad, starts push if enabled, adds a home-screen
 * shortcut once, and checks for a new version when a network is available. The overridden finish()
 * is the single exit: it restores the HTTP timeout, then opens MainTabActivity2 either at once or
 * after the ad's remaining display time, and finally starts the background startup requests.
 * Upgrade dialogs and a download progress bar are driven by UpgradeHandler messages, which end by
 * launching the package installer. Preference flags keep the shortcut and the channel-report
 * requests from repeating once they have succeeded.
 */
package com.ximalaya.ting.android.activity.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.constant.CryptoKeys;
import com.ximalaya.ting.android.model.ad.AppAd;
import com.ximalaya.ting.android.model.check_version.MsgCarry;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.AdManager;
import com.ximalaya.ting.android.modelmanage.MyLocationManager;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.ToolWith2345;
import com.ximalaya.ting.android.util.UpgradeFileUtil;

import java.lang.ref.WeakReference;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WelcomeActivity extends BaseActivity {
	protected static final String TAG = WelcomeActivity.class.getSimpleName();
	private ProgressDialog m_pDialog;
	/**
	 * Message codes for UpgradeHandler; an UPDATE_PROGRESSBAR message carries a MsgCarry whose
	 * percent sets the progress bar.
	 */
	private static final int UPDATE_PROGRESSBAR = 2;
	private static final int TASK_COMPLETE = 3;
	private static final int DOWNLOAD_EXCEPTION = 4;
	/**
	 * finish() leaves for the main screen only while this stays false; it is never set in this
	 * class.
	 */
	boolean shouldFinishApp = false;
	private final String IS_Send_TO_2345 = "IS_Send_TO_2345";
	private final String IS_ACTIVATED_TAG = "IS_ACTIVATED_TAG";
	private ImageView adImg;
	AppAd mAppAd;
	/**
	 * The ad is meant to stay up for 2500 ms from the moment initAd parsed it; a start time of 0
	 * means no ad was parsed, and finish() then navigates at once.
	 */
	private int mAdShowTime = 2500;
	private long mAdStartShowTime = 0l;
	
	/**
	 * initAd runs before the push, shortcut and version steps so that the ad's start time is
	 * recorded as early as possible.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcome);
		adImg=(ImageView)findViewById(R.id.ad_img);
		if (AppConstants.raiseAdImage) {
			android.widget.RelativeLayout.LayoutParams pa = (android.widget.RelativeLayout.LayoutParams) adImg
					.getLayoutParams();
			// Lifts the ad image 130 dp above the bottom of its RelativeLayout.
			pa.bottomMargin = ToolUtil.dp2px(mActivity, 130);
			adImg.setLayoutParams(pa);
		}
		initAd();
		/***
		 * 以下时Baidu推送的相关代码
		**/
		SharedPreferencesUtil s = SharedPreferencesUtil.getInstance(getApplicationContext());
		// Push is on by default and is skipped only when the stored preference is explicitly
		// false.
		if(s.getBoolean("is_push_all", true)){
			PushManager.startWork(getApplicationContext(), 0, CryptoKeys.pushApiKey);
		}
		addShortcut();
		
		//版本升级
		if(ToolUtil.isConnectToNetwork(mAppContext)){
			// With no network there is no version check, and finish() goes straight to navigation.
			upgrade();
		}else{
			finish();
		}
		
	}
	
	private void upgrade(){
		// Uses a 2-second timeout so a slow version check does not hold up the launch screen;
		// finish() sets it back to the default.
		HttpClientManager.getInstance().setTimeout(2000);
		HttpClientManager.getInstance().get("mobile/version", null, new CheckVersionCallback(this));
	}
	
	/**
	 * Any parse failure is swallowed and leaves mAdStartShowTime at 0. The start time is set once
	 * the JSON parses, even when the cover bitmap is not in the download cache and nothing is
	 * shown.
	 */
	private void initAd(){
		String json=SharedPreferencesUtil.getInstance(
				getApplicationContext()).getString("loadingAd");
		if(!TextUtils.isEmpty(json)){
			try{
				mAppAd=JSON.parseObject(json,AppAd.class);
				if(mAppAd!=null){
					mAdStartShowTime=System.currentTimeMillis();
					Bitmap bitmap=ImageManager2.from(getApplication()).loadBitmapFromDownLoadCache(mAppAd.cover);
					if(bitmap!=null){
						adImg.setImageBitmap(bitmap);
					}
				}
			}catch(Exception ex){
				
			}
		}
	}
	
	/**
	 * Requests the loading-ad configuration from the ad host with fixed app id, device and name
	 * values plus the app version; LoadingAdCallback receives the reply.
	 */
	private void requestAd(){
		RequestParams params = new RequestParams();
		params.put("appid", "0");
		params.put("device", "android");
		params.put("name", "loading");
		params.put("version", ((MyApplication)getApplicationContext()).getVersion());	
		String url=AppConstants.adHost + "ting";
		HttpClientManager.getInstance().get(url,
				params,new LoadingAdCallback(this),false);
	}
	
	/**
	 * Example: if the ad started at t and finish() runs at t+1200, 1300 ms remain, so navigation
	 * is posted with a 1300 ms delay. At t+2100 only 400 ms remain, which is not over 500, so it
	 * navigates at once.
	 */
	@Override
	public void finish() {
		//将网络连接时间恢复默认值
		HttpClientManager.getInstance().setTimeout(HttpClientManager.defaultTimeout);
		// Drops the handler reference so no further upgrade messages are dispatched from this
		// field.
		uphandler = null;
		//如果不是升级，则进入应用
		if (!shouldFinishApp) {
			if(mAdStartShowTime==0){
				gotoMainTabActivity2();
			}else{
				long currentTime=System.currentTimeMillis();
				long subShowTime=mAdShowTime-(currentTime-mAdStartShowTime);
				//如果不到500ms不在显示广告
				if(subShowTime>500&&adImg!=null){
					adImg.postDelayed(new OnAllMissConfirmClickListener(this),subShowTime);
				}else{
					gotoMainTabActivity2();
				}	
			}
		}
		// Runs after the navigation choice, whether or not the app goes on to the main screen.
		initInThread();
	}

	/**
	 * Calls super.finish() rather than the override, so the timeout reset and the startup requests
	 * are not run a second time. Passing 0,0 to overridePendingTransition together with
	 * NO_ANIMATION removes the transition.
	 */
	final void gotoMainTabActivity2(){
		Intent intent = new Intent(mActivity, MainTabActivity2.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		this.overridePendingTransition(0, 0);
		super.finish();
	}
	
	/**
	 * 登录状态判断和处理
	 * 
	 */
	final boolean judgeLogin() {
		SharedPreferencesUtil preferenceUtil = SharedPreferencesUtil
				.getInstance(mAppContext);
		String loginfoResult = preferenceUtil.getString("loginforesult");
		if (loginfoResult == null || "".equals(loginfoResult)) {
			return false;
		}
		LoginInfoModel loginInfo = parseLoginfo(loginfoResult);
		if(loginInfo==null){
			return false;
		}
		UserInfoMannage userInfoMannage = UserInfoMannage.getInstance();
		userInfoMannage.setUser(loginInfo);
		if(!ToolUtil.isConnectToNetwork(mAppContext)){
			return false;
		}
		// 检查登陆状态
		String account = preferenceUtil.getString("account");
		String password = preferenceUtil.getString("password");
		if (loginInfo != null && loginInfo.loginFromId == 0) {
			loginInfo=CommonRequest.doLogin(getApplicationContext(), loginInfo.loginFromId, account, password, null);
			if (loginInfo != null && loginInfo.ret == 0) {
				userInfoMannage.setUser(loginInfo);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null unless the JSON's "ret" is "0". A missing "ret" throws inside the try block and
	 * also gives null.
	 */
	private LoginInfoModel parseLoginfo(String content){
		LoginInfoModel lim=null;
		try{
			JSONObject jsonObj=JSON.parseObject(content);
			if("0".equals(jsonObj.get("ret").toString())){
				lim=JSON.parseObject(content, LoginInfoModel.class);
			}
		}catch(Exception ex){
			Logger.log("解析json异常："+Logger.getLineInfo());
		}
		return lim;
	}
	
	/**
	 * Returns null without any request when either stored account or password is absent; otherwise
	 * it returns the raw POST response.
	 */
	private String login(SharedPreferencesUtil preferenceUtil) {
		String url = ApiUtil.getApiHost() + "mobile/login";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String account = preferenceUtil.getString("account");
		String password = preferenceUtil.getString("password");
		String responsename = null;
		if ((account != null) && (password != null)) {
			params.add(new BasicNameValuePair("account", account));
			params.add(new BasicNameValuePair("password", password));

			HttpUtil mHttpUtil = new HttpUtil(mAppContext);
			responsename = mHttpUtil.executePost(url, params);
		}
		return responsename;
	}

	/**添加快捷方式**/
	private void addShortcut(){
		SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
		boolean isCreatedShortcut=sharedPreferencesUtil.getBoolean("isCreatedShortcut", false);
		if(!isCreatedShortcut){
			//创建快捷方式的Intent    
	        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");    
	           
	        // 快捷方式的名称    
	        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));    
	        // 快捷方式的图标    
	        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ting);    
	        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);    
	        // 快捷方式的动作    
	        
	        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);  
	        shortcutIntent.setComponent(new ComponentName(getPackageName(), getPackageName()+"."+getClass().getSimpleName()));  
	        // setClass replaces the component set on the previous line, so the shortcut always
	        // targets this activity.
	        shortcutIntent.setClass(getApplicationContext(), WelcomeActivity.class);  
	        shortcutIntent.setAction(Intent.ACTION_MAIN);  
	        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	        // 关键  
	        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	        
	        // The "duplicate" extra set to false asks the launcher not to add a second copy of the
	        // icon.
	        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,   
	                shortcutIntent);    
	        // 是否允许重复创建    
	        shortcut.putExtra("duplicate", false);       
	        // 发送广播    
	        sendBroadcast(shortcut);
	        sharedPreferencesUtil.saveBoolean("isCreatedShortcut", true);
		}
	}
	
	/**
	 * 询问是否升级
	 * 
	 * @param newVersion
	 *            服务器的版本
	 * @param url
	 *            新版本的下载地址
	 */
	final void askVersionUpdate(String newVersion, final String url) {

		// The file name is the apk_name_prefix string followed by the version, so "1.1" gives that
		// prefix plus "1.1".
		final String apkName = getApkName(newVersion);

		// 显示提示对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the user must choose a button and the flow can only go on through a
		// listener.
		builder.setCancelable(false);
		builder.setTitle("软件升级").setMessage(
				"悦听" + newVersion + "版已经发布,快去体验新功能吧.").setPositiveButton(
				"升级新版", new OnPlayerStatusUpdateListener(this,apkName,url));
		builder.setNegativeButton("下次再说", new OnPartlyMissConfirmClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 强制升级
	 * 
	 * @param newVersion
	 *            服务器的版本
	 * @param url
	 *            新版本的下载地址
	 */
	final void forceVersionUpdate(String newVersion, final String url) {

		final String apkName = getApkName(newVersion);

		// 显示提示对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so back cannot skip a forced update; the negative listener gets only
		// this activity.
		builder.setCancelable(false);
		builder.setTitle("软件升级").setMessage(
				"当前版本太旧了,无法正常使用悦听,请升级.").setPositiveButton(
				"升级", new TaskCompleteRunnable(this,apkName,url));
		builder.setNegativeButton("退出", new DownloadInfoUpdateRunnable(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 获取要下载的APK名称
	 * 
	 * @param version
	 *            APK的大版本号和小版本号,如:1.1
	 * @return APK文件名
	 */
	private String getApkName(String version) {
		Resources res = getResources();
		return res.getString(R.string.apk_name_prefix) + version;
	}

	/**
	 * 创建下载进度条
	 */
	final void createProgressDialog() {
		// Horizontal, determinate and non-cancelable, so it stays up until UpgradeHandler
		// dismisses it on completion or error.
		if (null != WelcomeActivity.this) {
				m_pDialog = new ProgressDialog(WelcomeActivity.this);
				m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				m_pDialog.setTitle("软件升级");
				m_pDialog.setMessage("正在为您下载最新版本的悦听...");
				m_pDialog.setIndeterminate(false);
				m_pDialog.setCancelable(false);
				m_pDialog.show();
		}
	}

	/**
	 * 更新下载进度
	 * 
	 * @param progress
	 *            当前的进度
	 */
	private void updateProgressDialog(int progress) {
		// Values outside 0–100 and calls made before the dialog exists are ignored. Reaching
		// exactly 100 sends TASK_COMPLETE, which makes the handler launch the installer.
		if (m_pDialog != null && progress >= 0 && progress <= 100) {
			m_pDialog.setProgress(progress);
			if (100 == progress) {
				uphandler.sendEmptyMessage(TASK_COMPLETE);
			}
		}
	}

	/**
	 * 更新消息的处理器
	 * */
	UpgradeHandler uphandler = new UpgradeHandler(this);
	/**
	 * Static and holding only a WeakReference, so queued messages do not keep the activity alive.
	 * Messages are dropped once the activity is gone or finishing.
	 */
	static class UpgradeHandler extends Handler {
		private final WeakReference<WelcomeActivity> activityRef;
		
		public UpgradeHandler(WelcomeActivity activity){
			activityRef = new WeakReference<WelcomeActivity>(activity);
		}
		public void handleMessage(Message msg) {

			// 这里只处理前台过来的消息，以及退出的过程中也保证了此过程
			WelcomeActivity activity = activityRef.get();
			
			if(activity != null && !activity.isFinishing()){
				// msg.obj is cast for every message, but only the progress case reads it.
				MsgCarry bundle = (MsgCarry) msg.obj;
				switch (msg.what) {
				case UPDATE_PROGRESSBAR:
	
					activity.updateProgressDialog(bundle.getPercent());
					break;
				case TASK_COMPLETE:
					if (activity.m_pDialog != null) {
	
						activity.m_pDialog.dismiss();
	
						Uri apkFileUri = UpgradeFileUtil
								.getUpdateFileUri(activity);
						Intent installer = new Intent(
								Intent.ACTION_VIEW);
						// Grants the installer read access to the APK URI, which is opened with
						// the package-archive MIME type.
						installer.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						installer
								.setDataAndType(
										apkFileUri,
										"application/vnd.android.package-archive");
						activity.startActivity(installer);
					}
					break;
				// A download error only closes the progress bar; no retry or navigation happens
				// here.
				case DOWNLOAD_EXCEPTION:
					// 关闭进度条
					if (activity.m_pDialog != null) {
						activity.m_pDialog.dismiss();
					}
				}
			}
		}
	}

	/**
	 * doInBackground's varargs hide the params field. postToHost takes the host URL from args[0]
	 * and sends the constructor's map as the POST body.
	 */
	class Send2345Task extends MyAsyncTask<String, Void, String> {
		HashMap<String, String> params;

		@Override
		protected String doInBackground(String... params) {
			return postToHost(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResponse(result);
		}

		Send2345Task(HashMap<String, String> params) {
			this.params = params;
		}

		protected String postToHost(String... args) {
			String host=args[0];
			HttpUtil mHttpUtil = new HttpUtil(mAppContext);
			String response = mHttpUtil.executePost(host, params);
			return response;
		}

		protected void handleResponse(String response) {
			Logger.d(TAG, "get the call back is:" + response);
			// Starts at -1, so a null or unparseable response counts as a failure and the flag
			// stays unset, which lets the next launch retry.
			int code = -1;
			try {
				JSONObject jo = JSONObject.parseObject(response);
				code = jo.getIntValue("code");
			} catch (Exception e) {
			}
			if (1 == code) {
				SharedPreferencesUtil preferenceUtil = SharedPreferencesUtil
						.getInstance(getApplicationContext());
				preferenceUtil.saveBoolean(IS_Send_TO_2345, true);
			}
		}
	}

	/**
	 * Each early return leaves IS_Send_TO_2345 unset, so the report is tried again on a later
	 * launch. cid, appid and imei must be non-empty; a missing imsi is sent as "".
	 */
	private void send2345Msg() {
		//判断是否是指定的渠道包，如果是就执行特定代码
		String channel = null;
		try {
			ApplicationInfo appInfo = getApplicationContext().getPackageManager().getApplicationInfo(
					getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
			// If the manifest has no meta-data, the NullPointerException is caught and channel
			// stays null, which returns below.
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {

		}
		if(channel==null||!channel.equals("and-h142")){
			return ;
		}

		//2345的逻辑是判断本地是否发送过消息了，如果有发送过 ，就不发 了.........
		SharedPreferencesUtil preferenceUtil = SharedPreferencesUtil
				.getInstance(getApplicationContext());
		if (preferenceUtil.getBoolean(IS_Send_TO_2345, false)) {
			return;
		}

		String cid = ToolWith2345.getCid(mAppContext);
		if (cid == null || cid.equals("")) {
			return;
		}
		String appid = ToolWith2345.getAppId();
		if (appid == null || appid.equals("")) {
			return;
		}
		String imei = ToolWith2345.getIMEI(mAppContext);
		if (imei == null || imei.equals("")) {
			return;
		}
		String imsi = ToolWith2345.getIMSI(mAppContext);
		if (imsi == null || imsi.equals("")) {
			imsi = "";
		}
		String signature = null;
		// The same time value goes into both the signed string and the request parameters, so the
		// two agree.
		long time = ToolWith2345.getTimeNow();
		String plain = ToolWith2345.getSignKey(appid, cid, imei, imsi, time);
		try {
			signature = ToolWith2345.getSignature(plain, ToolWith2345.getHMAC_SHA1_KEY());
		} catch (InvalidKeyException e) {
			return;
		} catch (NoSuchAlgorithmException e) {
			return;
		}
		if (signature == null || signature.equals("")) {
			return;
		}
		HashMap<String, String> params = ToolWith2345.getHashParams(appid, cid,
				imei, imsi, signature, time);
		String host = ToolWith2345.getHttpHost();
		new Send2345Task(params)
				.execute(host);
	}

	/**
	 * Runs for any build that has a channel value and stops once IS_ACTIVATED_TAG is set. It sends
	 * the device id, SIM serial, subscriber id and ANDROID_ID to the ad host, and ActivateCallback
	 * handles the reply.
	 */
	private void activatePhone() {
		String url = AppConstants.adHost + "adrecord/channel";
		String channel = null;
		try {
			ApplicationInfo appInfo = getApplicationContext().getPackageManager().getApplicationInfo(
					getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {

		}
		if(channel==null){
			return ;
		}
		
		SharedPreferencesUtil preferenceUtil = SharedPreferencesUtil
				.getInstance(getApplicationContext());
		if (preferenceUtil.getBoolean(IS_ACTIVATED_TAG, false)) {
			return;
		}
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			String deviceId = tm.getDeviceId();
			String simSerialNumber = tm.getSimSerialNumber();
			String subscriberId = tm.getSubscriberId();
			String androidId = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			RequestParams params = new RequestParams();
			params.put("deviceId", deviceId);
			params.put("simSerialNumber", simSerialNumber);
			params.put("imsi", subscriberId);
			params.put("androidId", androidId);
			HttpClientManager.getInstance().get(url, params,
					new ActivateCallback(this), false);
		}
	}

	/**
	 * Each call only starts its own request; there is no ordering dependency among them beyond the
	 * order written here.
	 */
	private void initInThread() {

		send2345Msg();

		activatePhone();

		requestAd();
		
		//请求常驻顶部的Banner
		AdManager.getInstance().initCommTopAd((MyApplication)getApplicationContext());
		//记录广告统计信息
		AdManager.getInstance().adrecord(mAppAd,(MyApplication)getApplicationContext());
		//更新位置
		MyLocationManager.getInstance(getApplicationContext()).requestUpdateLocation(true);
		
		new ShareBackClickListener(this).myexec();
	}

}
