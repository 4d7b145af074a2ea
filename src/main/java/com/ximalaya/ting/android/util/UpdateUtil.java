/*
 * Checks the server for a newer version and asks the user to upgrade. update runs a background
 * task that fetches and parses the version answer, then posts a message to a handler on the
 * caller's main looper, which shows either a toast or an upgrade dialog. The single instance keeps
 * the last context, task and handler, so only one check runs at a time and release drops the
 * context and pending messages.
 */
package com.ximalaya.ting.android.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.constant.ApiUrls;
import com.ximalaya.ting.android.model.check_version.CheckVersionResult;
import com.ximalaya.ting.android.model.check_version.MsgCarry;

/**
 * 
 * 检测软件更新
 * 
 *
 */
public class UpdateUtil {
	
	/**
	 * Plain constants; the handler below uses its own codes 0, 1 and 163 instead of these values.
	 */
	public static final int NO_UPDATE = 3; // 无需更新
	public static final int NORMAL_UPDATE = 1; // 普通更新
	public static final int FORCE_UPDATE = 2; // 强制更新
	
	private static UpdateUtil sUtil = null;
	private static byte[] sLock = new byte[0];
	private UpdateUtil() {}
	/**
	 * Double-checked locking: the second null check inside the lock stops two threads from both
	 * creating an instance.
	 */
	public static UpdateUtil getInstance() {
		if(sUtil == null) {
			synchronized (sLock) {
				if(sUtil == null) {
					sUtil = new UpdateUtil();				
				}
			}
		}
		
		return sUtil;
	}
	
	
	/**
	 * Replaced on each update call and cleared by release; every dialog and toast is built on it.
	 */
	Context mActivity;
	private boolean mBlock;
	private CheckUpdateTask mCheckUpdateTask;
	private UpdateHandler mUiHandler;

	private class UpdateHandler extends Handler {
		public UpdateHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// msg.obj is only set for codes 0 and 1, so carry is null for 163 and is not touched
			// there.
			MsgCarry carry = (MsgCarry) msg.obj;
			// 0: 普通更新, 1: 强制更新, 163: 已是最新版本
			switch (msg.what) {
				case 0:
					askVersionUpdate(carry.getServerVersion(),carry.getDownloadUrl(),false);
					break;
				case 163:
					Toast.makeText(mActivity, "当前已是最新版本", Toast.LENGTH_LONG).show();
					break;
				case 1:
					askVersionUpdate(carry.getServerVersion(),carry.getDownloadUrl(),true);
					break;
			}
		}
	}

	private class CheckUpdateTask extends MyAsyncTask {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The progress dialog is shown only when mBlock is true; otherwise progressDialog
			// stays null.
			if (mBlock) {
				progressDialog = new ProgressDialog(mActivity);
				progressDialog.setTitle("升级");
				progressDialog.setMessage("正在联网检测版本，请稍候...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		}

		@Override
		protected Object doInBackground(Object[] objects) {
			// The parameter array is passed on unchanged to requestVersion, which ignores it.
			return requestVersion((Void[]) objects);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((CheckVersionResult) result);
		}

		protected CheckVersionResult requestVersion(Void... params) {
			String url = ApiUrls.versionUrl;
			HttpUtil httpClient = new HttpUtil(mActivity);
			String response = httpClient.executeGet(url, null);
			if (response != null) {
				try {
					CheckVersionResult json = JSON.parseObject(response, CheckVersionResult.class);
					// Only a reply with ret 0 counts; a non-zero ret, a null response or a parse
					// exception all return null.
					if (json.ret == 0) {
						return json;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		protected void showResult(CheckVersionResult result) {

			// After release has cleared mActivity a finished task returns here, before touching
			// the handler that release also set to null.
			if (mActivity == null)
				return;
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.cancel();

			Message msg = mUiHandler.obtainMessage();
			// A failed request and a blank version both end as 163, so both show the "already
			// latest" toast.
			if (result == null || Utilities.isBlank(result.version)) {
				msg.what = 163;
			} else {
				if(result.forceUpdate)
					msg.what = 1;
				else
					msg.what = 0;
				
				msg.obj = new MsgCarry(result.version, result.download, 0);
			}
			msg.sendToTarget();
		}
	}

	/**
	 * always call on UI thread
	 */
	public void update(Context context, boolean block) {
		// A check still pending or running blocks a new one; the toast uses the context from that
		// earlier call.
		if (mCheckUpdateTask != null && mCheckUpdateTask.getStatus() != android.os.AsyncTask.Status.FINISHED) {
			Toast.makeText(mActivity, "正在联网升级，请稍候！", Toast.LENGTH_LONG).show();
			return;
		}
		this.mActivity = context;
		// The handler is bound to the context's main looper so the dialogs are built on the UI
		// thread whichever thread finishes the task.
		mUiHandler = new UpdateHandler(context.getMainLooper());
		mCheckUpdateTask = new CheckUpdateTask();
		mCheckUpdateTask.myexec(new Void[0]);
	}

	/**
	 * Removes every pending message so no dialog is built for a context that is going away.
	 */
	final void release() {
		mUiHandler.removeCallbacksAndMessages(null);
		mUiHandler = null;
		mActivity = null;
	}

	private String getApkName(String serverVersion) {
		StringBuilder sb = new StringBuilder();
		// The file name is the string resource apk_name_prefix followed directly by the server
		// version.
		sb.append(mActivity.getString(R.string.apk_name_prefix));
		sb.append(serverVersion);
		String fileName = sb.toString();
		return fileName;
	}

	/**
	 * 显示更新信息
	 * 
	 * @param version
	 */
	private void askVersionUpdate(String version, final String url, boolean forceUpdate) {
		final String fileName = getApkName(version);
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("软件升级");
		if(!forceUpdate) {
			builder.setMessage("喜马拉雅" + version + "版已经发布,快去体验新功能吧.");			
		} else {
			builder.setMessage("喜马拉雅" + version + "版已有较大改变,\n"+"为避免影响您的使用,请点击升级新版按钮开始升级!");
			// A forced upgrade can't be cancelled and, with no negative button, can only be closed
			// by upgrading.
			builder.setCancelable(false);
		}
		
		builder.setPositiveButton("升级新版", new UpgradeClickListener(this,fileName,url));
		if(!forceUpdate)
			builder.setNegativeButton("下次再说", new UpgradeLaterClickListener(this));
		builder.create().show();
	}

}
