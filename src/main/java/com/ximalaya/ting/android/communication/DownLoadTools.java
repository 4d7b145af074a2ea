/*
 * Shared download coordinator: each entry point checks storage and network type (-1 no network, 1
 * Wi-Fi, any other value treated as mobile data), then either starts work at once or shows a
 * confirm dialog whose listener classes call back into this object. A single track flows
 * goDownload -> downloadTemp -> QueryDownloadInfoTask, which fetches header info over HTTP, ->
 * SaveDownloadTask, which inserts into DownloadHandler; albums flow goDownloadAlbum ->
 * downloadAlbum -> AlbumDownloadTask. The instance is reference counted, so each getInstance call
 * must be matched by one release. The synchronized entry points only hold the lock while deciding;
 * dialog listeners fire later, outside it.
 */
package com.ximalaya.ting.android.communication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.database.DownloadTableHandler;
import com.ximalaya.ting.android.constant.download.DownloadResult;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.CustomToast;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.MyFileUtils;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.StorageUtils;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.util.HashMap;
import java.util.List;

/**
 * 下载工具，各组件共享的单例
 */
public class DownLoadTools {
	/**
	 * Shared instance; set back to null only when release brings count to zero.
	 */
	private static DownLoadTools instance = null;
	/**
	 * Number of getInstance calls not yet matched by a release.
	 */
	private static volatile int count = 0;

	/**
	 * 获取实例的方法，只允许有且必须有一个
	 * 
	 * @return
	 */
	public static DownLoadTools getInstance() {
		// Counted on every call, including the one that creates the instance, so two callers need
		// two releases before the instance is dropped.
		count++;
		if (instance == null) {
			instance = new DownLoadTools();
		}
		return instance;
	}

	/**
	 * 释放实例，如果当前没有组件还在使用，则彻底释放
	 */
	public void release() {
		// Dropping the reference does not affect callers that already hold it; the next
		// getInstance builds a fresh object.
		count--;
		if (count == 0) {
			instance = null;
		}
	}


	/**
	 * 下载到本地
	 * 
	 * @param task
	 * @param context
	 */
	public synchronized DownloadResult goDownload(final DownloadTask task,
                                                  final Context context) {
        DownloadResult result;
		// 检查是否有SD Card
		if (!StorageUtils.isInternalSDcardAvaliable() && !StorageUtils.isExternalSDcardAvaliable()) {
			CustomToast.showToast(context, DownloadResult.ENUM_NO_SDCARD.getMessage(),
                    CustomToast.SHOW_TIME_SHORT);
            result = DownloadResult.ENUM_NO_SDCARD;
			return result;
		}
		// 弹出选择窗口
		DownLoadTools.callDownloadLocationSelectDialog();

		// 检查是否可以下载
		DownloadTableHandler db=new DownloadTableHandler(context);
        // -1 means no network and 1 means Wi-Fi, matching the branches below.
        int networkType = NetworkUtils.getNetType(context);
        try{
            // Checks run in order (no network, then duplicate track id, then network type), and
            // the first match decides the result.
            if(-1 == networkType){
                CustomToast.showToast(context, R.string.download_none_network, CustomToast.SHOW_TIME_SHORT);
                result = DownloadResult.ENUM_NONE_NETWORK;
            }else if (db.contains(task.trackId)) {
                CustomToast.showToast(context, R.string.download_duplicate, CustomToast.SHOW_TIME_SHORT);
                result = DownloadResult.ENUM_DUMP_TASK;
            } else {
                // 获取配置
                SharedPreferencesUtil settings = SharedPreferencesUtil.getInstance(context);
                // 获取是否允许3g下载
                boolean allow3g = settings.getBoolean("is_download_enabled_in_3g", false);
                // On Wi-Fi the success toast is shown before the asynchronous lookup in
                // downloadTemp, so it appears even if that lookup later fails.
                if (1 == networkType) {
                    // wifi
                    CustomToast.showToast(context, R.string.download_successful, CustomToast.SHOW_TIME_SHORT);

                    downloadTemp(task, true, context);
                }else if(allow3g){
                    // 允许3G/2G下载，提示会消耗流量
                    new AlertDialog.Builder(MyApplication.getTopActivity())
                            .setTitle("温馨提示")
                            .setMessage("亲，你将使用3G/2G网络下载任务，如此会消耗流量哦")
                            .setNegativeButton("暂时停止",
                                    new CancelDownloadClickListener(this, task, context))
                            .setPositiveButton("继续下载",
                                    new ContinueDownloadClickListener(this, task, context))
                            .create().show();
                } else {
                    // 设置中是仅仅使用wifi情况下，需要用户进行变更的处理
                    new AlertDialog.Builder(MyApplication.getTopActivity())
                            .setTitle("温馨提示")
                            .setMessage("亲，你的网络设置是\"仅WIFI下载\"，如要进行相关操作，需要将网络设置改为\"WIFI+3G/2G下载\"")
                            .setNegativeButton("暂不切换",
                                    new ResumeDownloadClickListener(this, task, context))
                            .setPositiveButton("立即切换",
                                    new SwitchNetworkClickListener(this, task, context))
                            .create().show();
                }
                // ENUM_SUCCESS is returned for all three network branches, including the two that
                // only open a dialog, so it means the request was accepted rather than that a task
                // was saved.
                result = DownloadResult.ENUM_SUCCESS;
            }

        }finally{
            db = null;
        }
        return result;
	}


	
	/**
	 * 下载专辑列表
	 * 
	 * @param head
	 */
	public synchronized void goDownloadAlbum(AlbumModel head) {
        // Returns silently, with no toast, when there is no album, the app is in the background or
        // there is no app context.
        if (head == null || !MyApplication.isForeground()  || MyApplication.getAppContext() == null) return;

        int networkType = NetworkUtils.getNetType(MyApplication.getAppContext());
        // Unlike goDownload, no network is checked before storage, and there is no duplicate check
        // for albums.
        if (-1 == networkType) {
            ToolUtil.showToast(MyApplication.mainActivity.getResources().getString(R.string.download_none_network));
        } else if (StorageUtils.isInternalSDcardAvaliable() || StorageUtils.isExternalSDcardAvaliable()) {
            // 获取当前的设置

            // 是否允许3g下载
            SharedPreferencesUtil settings = SharedPreferencesUtil.getInstance(MyApplication.getAppContext());
            boolean allow3g = settings.getBoolean("is_download_enabled_in_3g", false);
            // On Wi-Fi the album starts at once with showDialog true, so a progress dialog is
            // shown while the track list is fetched.
            if (1 == networkType) {
                // wifi
                ToolUtil.showToast(MyApplication.mainActivity.getResources().getString(R.string.download_successful));
                downloadAlbum(head, true);

            }else if (allow3g) {
                // 允许3G/2G下载，提示会消耗流量
                new AlertDialog.Builder(MyApplication.getTopActivity())
                        .setTitle("温馨提示")
                        .setMessage("亲，你将使用3G/2G网络下载任务，如此会消耗流量哦")
                        .setNegativeButton("暂时停止", new DeclineAlbumDownloadListener(this, head))
                        .setPositiveButton("继续下载", new ConfirmAlbumDownloadListener(this, head)).create()
                        .show();
            }
            else {
                // 设置中是仅仅使用wifi情况下，需要用户进行变更的处理
                new AlertDialog.Builder(MyApplication.getTopActivity())
                        .setTitle("温馨提示")
                        .setMessage("亲，你的网络设置是\"仅WIFI下载\"，如要进行相关操作，需要将网络设置改为\"WIFI+3G/2G下载\"")
                        .setNegativeButton("暂不切换", new SkipAlbumDownloadListener(this, head))
                        .setPositiveButton("立即切换", new Download3gConfirmListener(this, head)).create()
                        .show();
            }
        } else {
            // Reached only when network exists but neither storage is available.
            ToolUtil.showToast(DownloadResult.ENUM_NO_SDCARD.getMessage());
        }

	}

	public synchronized void resume(DownloadTask task) {
        // A foreground activity is needed both for the network lookup and as the dialog's owner;
        // without one the call does nothing.
        if (MyApplication.getTopActivity() == null) return;
        Activity activity = MyApplication.getTopActivity();

        int networkType = NetworkUtils.getNetType(activity);
		// Every type other than -1 and 1 gets the mobile-data prompt here, whatever the
		// is_download_enabled_in_3g setting that goDownload reads.
		if (-1 == networkType) {
			ToolUtil.showToast(MyApplication.mainActivity.getResources().getString(R.string.download_none_network));
		} else if (1 == networkType) {
			// Wi-Fi resumes directly through the DownloadHandler singleton; a null handler is
			// skipped without any message.
			DownloadHandler dh = DownloadHandler.getInstance(activity);
			if (dh != null) {
				dh.resume(task);
			}
		} else {
			// 使用3G/2G网络时，提示会消耗流量
			new AlertDialog.Builder(activity)
					.setTitle("温馨提示")
					.setMessage("亲，你将使用3G/2G网络下载任务，如此会消耗流量哦")
					.setNegativeButton("暂时停止", new DismissDialogListener(this))
					.setPositiveButton("继续下载", new ResumeDownloadListener(this, activity, task))
					.create().show();
		}
	}

	public synchronized void resumeAll() {
        if (MyApplication.getTopActivity() == null) return;
        Activity activity = MyApplication.getTopActivity();
		int networkType = NetworkUtils.getNetType(activity);

		// Only the no-network case is handled here; every other type, Wi-Fi included, first gets a
		// confirm dialog, and networkType is handed to DownloadPromptListener for use after the
		// user confirms.
		if (-1 == networkType) {
			ToolUtil.showToast(MyApplication.mainActivity.getResources().getString(R.string.download_none_network));

		} else {

			new AlertDialog.Builder(activity)
					.setTitle(activity.getString(R.string.select_need))
					.setMessage("确定要继续所有下载任务吗?")
					.setNegativeButton("取消", new CloseDialogListener(this))
					.setPositiveButton("全部继续", new DownloadPromptListener(this, networkType, activity))
					.create().show();
		}
	}

	/**
	 * 获取下载的信息
	 * 
	 * @param uid
	 * @param trackId
	 * @return
	 */
	public DownloadHeaderInfo queryDownloadInfo(long uid, long trackId,
			Context context) {
		// If parsing throws, null is returned instead.
		DownloadHeaderInfo dh = new DownloadHeaderInfo();
		// The ids go both into the URL path and into the params passed to executeGet.
		HashMap<String, String> params = new HashMap<String, String>();
		String ret = "";

		params.put("uid", String.valueOf(uid));
		params.put("trackId", String.valueOf(trackId));

		// URL is the API host plus mobile/download/{uid}/track/{trackId}; uid 5 and trackId 42
		// give <host>mobile/download/5/track/42.
		StringBuffer urlString = new StringBuffer(ApiUtil.getApiHost());
		urlString.append("mobile/download/").append(uid).append("/track/")
				.append(trackId);
		HttpUtil mHttpUtil = new HttpUtil(context);
		// Blocking network call, so this must run off the UI thread, as QueryDownloadInfoTask
		// does.
		ret = mHttpUtil.executeGet(urlString.toString(), params);
		try {
			// A parsed object is returned even when its ret is nonzero; fetchInfo checks ret == 0
			// before using it.
			dh = JSON.parseObject(ret, DownloadHeaderInfo.class);
		} catch (Exception e) {
			dh = null;
			Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}
		return dh;
	}


	/**
	 * 单集下载的最临时处理方案
	 * 
	 * @param task
	 */
	final void downloadTemp(DownloadTask task, boolean autoStart, Context context) {
		// A null task or context is ignored without any message.
		if (task != null && context != null) {
			// 额外的参数
            long uid=task.uid;
            long albumId=task.albumId;
            long trackId=task.trackId;

			// uid and trackId must both be nonzero for the lookup; albumId may be zero and is
			// passed along as is.
			if (0 != uid && 0 != trackId) {
				QueryDownloadInfoTask queryDownloadInfoTask = new QueryDownloadInfoTask(
						autoStart);
				// Runs in the background; applyInfo later writes the server values into this same
				// task object, after this method has returned.
				queryDownloadInfoTask.myexec(context, albumId, uid, trackId, task);
			} else {
				Toast.makeText(context, "无法获取下载地址，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 下载专辑
	 * 
	 * @param head
	 */

	private void downloadAlbum2(AlbumModel head, boolean showDialog) {
		// Same flow as downloadAlbum but runs AlbumTrackListDownloadTask; nothing happens when the
		// app is in the background.
		if (!MyApplication.isForeground()) return;

        // The progress dialog is created every time and handed to the task, but only shown when
        // showDialog is true.
        ProgressDialog pd = ToolUtil.createProgressDialog(MyApplication.getTopActivity(), 0, true,
                true);
        if(showDialog){
            pd.setMessage("正在获取专辑列表...");
            pd.show();
        }

		AlbumTrackListDownloadTask mAlbumDownloadTask = new AlbumTrackListDownloadTask(
				this, head, showDialog, pd);
		mAlbumDownloadTask.myexec();
	}

	/**
	 * 下载专辑
	 * 
	 * @param head
	 */
	final  void downloadAlbum(AlbumModel head, boolean showDialog) {
		if (!MyApplication.isForeground()) return;

        ProgressDialog pd = ToolUtil.createProgressDialog(MyApplication.getTopActivity(), 0, true,
                true);
        if(showDialog){
            pd.setMessage("正在获取专辑列表...");
            pd.show();
        }

        // The task receives this instance, the album and the dialog, so it can call back into this
        // object and close the dialog it was given.
        AlbumDownloadTask mAlbumDownloadTask = new AlbumDownloadTask(this, head, showDialog, pd);
        mAlbumDownloadTask.myexec();
	}

	/**
	 * Posts the storage-location prompt at most once, as tracked by the
	 * is_download_locations_selector_has_called preference, and only while the app is in the
	 * foreground.
	 */
	public static boolean callDownloadLocationSelectDialog() {
		// 检查配置和逻辑
		boolean shown = false;
        if(MyApplication.isForeground()){
            // 首先检查当前和第一次是否弹出
            SharedPreferencesUtil settings = SharedPreferencesUtil
                    .getInstance(MyApplication.getAppContext());
            boolean shown_before = settings.getBoolean(
                    "is_download_locations_selector_has_called", false);
            // Requires an available external card and an unset flag; with no external card the
            // flag stays unset, so the prompt can still appear later.
            if (StorageUtils.isExternalSDcardAvaliable() && !shown_before) {

                // Posted to the main activity's UI thread, so the dialog appears after this
                // returns; the flag is saved right away, before the user answers.
                MyApplication.mainActivity
                        .runOnUiThread(new MultiStorageWarningRunnable());
                // 标记启动过
                settings.saveBoolean(
                        "is_download_locations_selector_has_called", true);
                shown = true;
            }
        }
		return shown;
	}

	/**
	 * 当下载目录选择时,需要弹出
	 */
	public static boolean showDownloadLocationSelectDialog() {
		// 检查配置和逻辑
		boolean shown = false;
		// Same one-time check as callDownloadLocationSelectDialog, but it builds the dialog on the
		// calling thread and needs only an app context, not foreground state; both share one
		// preference flag, so whichever runs first suppresses the other.
		if (MyApplication.getAppContext() != null) {
			// 首先检查当前和第一次是否弹出
			SharedPreferencesUtil settings = SharedPreferencesUtil
					.getInstance(MyApplication.getAppContext());
			boolean shown_before = settings.getBoolean(
					"is_download_locations_selector_has_called", false);
			if (StorageUtils.isExternalSDcardAvaliable() && !shown_before) {
				AlertDialog.Builder notVisitDialog = new AlertDialog.Builder(
						MyApplication.mainActivity);
				notVisitDialog
						.setTitle("温馨提示")
						.setMessage(
								"检测到您的手机正在使用外置存储卡, 是否将声音下载至外置存储卡？")
						.setPositiveButton("确定",
								new ExternalStorageSelectListener())
						.setNegativeButton("取消",
								new InternalStorageSelectListener());
				// The flag is saved right after show(), so dismissing the dialog without choosing
				// still counts as shown.
				notVisitDialog.create().show();

				// 标记启动过
				settings.saveBoolean(
						"is_download_locations_selector_has_called", true);
				shown = true;
			}
		}
		return shown;
	}

	/**
	 * 当播放和下载文件丢失的时候,展示对话框
	 * 
	 * @param track
	 */
	public static final void showDialogOnDownloadFileMiss(SoundInfo track) {
		// Three outcomes: no card gives a message, a card still being read gives a wait message,
		// and a ready card with the file missing gives a dialog. In the first two, foreground
		// state chooses between a toast and a notification.
		if (!MyFileUtils.isSDcardPrepared()) {
			// 如果是因为没有sd卡
			if (MyFileUtils.isSDcardInvalid()) {
				String content = "检测不到储存卡，声音文件[" + track.title + "]无法读取";
				if (MyApplication.isForeground()) {
					Toast.makeText(MyApplication.mainActivity, content,
							Toast.LENGTH_LONG).show();
				} else {
					ToolUtil.makePlayNotification(MyApplication.getAppContext(),
							"AudioApp", "温馨提示", content);

				}
			} else {
				// 读取
				String content = "手机正在读取储存卡中声音文件，请稍等...";
				if (MyApplication.isForeground()) {
					Toast.makeText(MyApplication.mainActivity, content,
							Toast.LENGTH_LONG).show();
				} else {
					ToolUtil.makePlayNotification(MyApplication.getAppContext(),
							"AudioApp", "温馨提示", content);
				}
			}
		} else {
			// 存在SD卡，然而没有目录文件，则需要弹出对话框
			// 要保障在UI线程中
			if (MyApplication.mainActivity != null) {

				// Posted to the UI thread since this may be called from a player or background
				// thread; without a main activity a notification is used instead.
				MyApplication.mainActivity.runOnUiThread(new MissingSoundDialog(track));
			} else {
				String content = "您下载的["+track.title+"]的本地文件已被删除，无法播放";
				ToolUtil.makePlayNotification(MyApplication.getAppContext(), "AudioApp", "温馨提示", content);
			}
		}
		return;
	}

	/**
	 * Background lookup for one track. params arrive as (context, albumId, uid, trackId, task), in
	 * the order downloadTemp passes them to myexec; fetchInfo stores them in fields on the worker
	 * thread and applyInfo reads those fields after the task finishes.
	 */
	private class QueryDownloadInfoTask extends MyAsyncTask {

		MyApplication app;
		DownloadHeaderInfo info = null;
		DownloadTask task = null;
		/**
		 * Copied from downloadTemp and passed on unchanged to SaveDownloadTask.
		 */
		boolean autoStart = true;

        Long albumId = null;
        Long uid = null;
        Long trackId = null;

		public QueryDownloadInfoTask(boolean autoStart) {
			this.autoStart = autoStart;

		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchInfo(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyInfo((Integer) result);
		}

		/**
		 * 获取信息
		 * 
		 * @param params
		 * @return
		 */
		protected Integer fetchInfo(Object... params) {
			// 2 means failure and 3 means info came back with ret 0; only 3 leads to saving.
			Integer result = 2;

			// 单集号
			app = (MyApplication) params[0];
			albumId = (Long)params[1];
            uid = (Long) params[2];
            trackId = (Long) params[3];
			task = (DownloadTask) params[4];

			info = queryDownloadInfo(uid, trackId, app);
			if (info != null && info.ret == 0) {
				result = 3;
			}
			return result;
		}

		/**
		 * 应用信息
		 */
		protected void applyInfo(Integer result) {
			// Called on the UI thread through onPostExecute; a null result would fail the unboxing
			// compare below, but fetchInfo always returns 2 or 3.
			super.onPostExecute(result);
			if (result == 3 && info != null && task != null) {
				// API 10 使用 playUrl64 作为下载地址
				int version = Build.VERSION.SDK_INT;
				if (version == 10) {
					task.downLoadUrl = task.playUrl64;
				} else {
					task.downLoadUrl = info.downloadUrl;
				}

				// Server values overwrite the task's own, including uid and albumId, so the saved
				// row reflects the server's view of the track.
				task.orderNum = info.orderNum;
				task.downloadType = info.downloadType;
				task.sequnceId = info.sequnceId;
				task.uid = info.uid;
				task.nickname = info.nickname;
				task.userCoverPath = info.smallLogo;
                task.albumId = info.albumId;
                task.albumName = info.albumTitle;
                task.albumCoverPath = info.albumCoverSmall;
				// A fresh AlbumHeadInfoDTO replaces any existing albumHeader, filled from the same
				// response fields.
				task.albumHeader = new AlbumHeadInfoDTO();

                task.albumHeader.albumId = info.albumId;
                task.albumHeader.title = info.albumTitle;
                task.albumHeader.coverSmall = info.albumCoverSmall;

				task.albumHeader.uid = info.uid;
				task.albumHeader.nickname = info.nickname;
				task.albumHeader.avatarPath = info.smallLogo;

				// Saves with the autoStart flag chosen when downloadTemp was called.
				SaveDownloadTask saveDownloadTask = new SaveDownloadTask(
						autoStart);
				saveDownloadTask.myexec(task, app.getApplicationContext());
			}
		}

	}

	/**
	 * 写入下载列表
	 */
	private class SaveDownloadTask extends MyAsyncTask {

		Context context;
		DownloadTask task;

		boolean autoStart = true;

		public SaveDownloadTask(boolean autoStart) {
			this.autoStart = autoStart;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return insertTask(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((DownloadResult) result);
		}

		/**
		 * Arguments are (task, context), the reverse of QueryDownloadInfoTask's order.
		 */
		protected DownloadResult insertTask(Object... params) {
			// 参数
			context = (Context) params[1];
			task = (DownloadTask) params[0];

			// Without an app context the insert is skipped and reported as ENUM_SAVE_FAILED.
			DownloadResult result = MyApplication.getAppContext() != null ? DownloadHandler
					.getInstance(MyApplication.getAppContext()).insert(task,
					autoStart) : DownloadResult.ENUM_SAVE_FAILED;

			return result;
		}

		protected void showResult(DownloadResult result) {
			// Only non-success results are shown, each as its own message; success shows nothing
			// here.
			if (result != DownloadResult.ENUM_SUCCESS) {
				ToolUtil.showToast(result.getMessage());
			}
		}

	}

	/**
	 * 按列表顺序设置序号
	 * 
	 * @param data
	 */
	final void setOrderNumber(List<DownloadTask> data) {
		// Numbers from 0 in iteration order: a list of three tasks gets 0, 1 and 2, overwriting
		// any existing orderNum.
		int index = 0;
		for (DownloadTask task : data) {
			task.orderNum = index;
			index++;
		}
	}

    /**
     * Reports a download to mobile/download/record with sequenceId, trackId and downloadType, and
     * sends nothing unless sequnceId is non-blank, trackId is positive and downloadType is
     * non-negative. The POST runs on the calling thread.
     */
    public void downloadStatistics(DownloadTask task,Context context){
        if (task != null && context != null && !Utilities.isBlank(task.sequnceId)
                && task.trackId>0 && task.downloadType>=0) {
            BaseModel bm=new BaseModel();

            HashMap<String, String> params = new HashMap<String, String>();
            String ret = "";
            params.put("sequenceId", task.sequnceId);
            params.put("trackId", String.valueOf(task.trackId));
            params.put("downloadType", String.valueOf(task.downloadType));

            StringBuffer urlString = new StringBuffer(ApiUtil.getApiHost());
            urlString.append("mobile/download/record");
            HttpUtil mHttpUtil = new HttpUtil(context);
            ret = mHttpUtil.executePost(urlString.toString(),params);

            // Any exception from parsing the reply or reading its ret is only logged; a ret of 0
            // just writes a log line with the track title.
            try {
                bm=JSON.parseObject(ret,BaseModel.class);
                if (bm.ret==0){
                    Logger.log("downloadTJ","==下载统计回传=="+task.title);
                }
            } catch (Exception e) {
                Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
            }
        }
    }
}
