/*
 * Lists the sounds whose downloads have finished and keeps that list in step with playback and
 * download events. onCreateView builds the list with a "clear all" header and an empty-state
 * footer and registers listeners, and onActivityCreated attaches the click handlers and starts a
 * background load. When the load finishes, its results are copied into downloadTaskList, which is
 * shared with the adapter, and the header and footer are refreshed. Player and download callbacks
 * then update single rows or post runnables onto the UI thread, and onDestroyView removes the
 * listeners that onCreateView added.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.SoundsDownloadAdapter;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.view.bounceview.BounceListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces so that play-service and download-handler callbacks reach
 * this fragment directly.
 */
public class DownloadSoundsListFragment extends BaseFragment implements LocalMediaService.OnPlayServiceUpdateListener, DownloadHandler.DownloadSoundsListener {

	public Activity mActivity;
	public Context mAppContext;
	BounceListView downloadListView;
	private LinearLayout mEmptyView;

	private TingMediaPlayer.OnPlayerStatusUpdateListener mOnPlayerStatusUpdateListener;

	/**
	 * This one instance is handed to the adapter in onCreateView and is later changed in place by
	 * showSounds, never replaced.
	 */
	List<DownloadTask> downloadTaskList = new ArrayList<DownloadTask>();
	public SoundsDownloadAdapter soundsDownloadAdapter;
	TextView clearAllTV = null;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.log("0814", "====DownloadSoundsListFragment========" + "onCreateView ");
		mActivity = getActivity();
		mAppContext = mActivity.getApplicationContext();
		View view = inflater.inflate(R.layout.downloadlist_layout, container, false);
		downloadListView = (BounceListView) view.findViewById(R.id.downloadsounds_list);
		// The adapter is created over the list before any data is loaded.
		soundsDownloadAdapter = new SoundsDownloadAdapter(downloadListView, getActivity(), downloadTaskList);

		View headerView = LayoutInflater.from(mAppContext).inflate(R.layout.download_list_header,downloadListView, false);
		clearAllTV = (TextView) headerView.findViewById(R.id.clear_all);
		// The header and footer are both added before setAdapter, as older ListView versions
		// require.
		downloadListView.addHeaderView(headerView);
		// The empty-state view is a list footer, shown or hidden by showEmptyView rather than
		// being swapped in for the list.
		mEmptyView = (LinearLayout) inflater.inflate(R.layout.empty_view_layout, downloadListView, false);
		((TextView) mEmptyView.findViewById(R.id.empty_view_title)).setText("亲~ 你还没有下载过声音哦");
		((TextView) mEmptyView.findViewById(R.id.empty_view_message)).setVisibility(View.GONE);
		((Button) mEmptyView.findViewById(R.id.empty_view_btn)).setVisibility(View.GONE);
		downloadListView.addFooterView(mEmptyView);
		downloadListView.setAdapter(soundsDownloadAdapter);
		// These two calls reflect whatever the list holds now, which is empty until the first load
		// completes.
		updateClearAllButton();
		showEmptyView();
		// Paired with unRegisterListener in onDestroyView, so each created view registers once and
		// unregisters once.
		registerListener();
		return view;
	}

	/**
	 * INVISIBLE rather than GONE, so the header keeps its space when there is nothing to clear.
	 */
	private void updateClearAllButton() {
		if (clearAllTV != null) {
			if (downloadTaskList != null && downloadTaskList.size() > 0) {
				clearAllTV.setVisibility(View.VISIBLE);
			} else {
				clearAllTV.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Run after every change to downloadTaskList: an empty list shows the title and message, and a
	 * non-empty one hides the whole footer.
	 */
	final void showEmptyView() {
		if (downloadTaskList.size() == 0) {
			mEmptyView.findViewById(R.id.empty_view_title).setVisibility(View.VISIBLE);
			mEmptyView.findViewById(R.id.empty_view_message).setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mEmptyView.findViewById(R.id.empty_view_title).setVisibility(View.GONE);
			mEmptyView.findViewById(R.id.empty_view_message).setVisibility(View.GONE);
			mEmptyView.findViewById(R.id.empty_view_btn).setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Logger.log("0814", "====DownloadSoundsListFragment========" + "onActivityCreated ");
		// The handlers are set here, after onCreateView has assigned downloadListView and
		// clearAllTV.
		downloadListView.setOnItemClickListener(new OnSoundItemClickListener(this));
		clearAllTV.setOnClickListener(new LoadSettingsTask(DownloadSoundsListFragment.this));
		downloadListView.setOnItemLongClickListener(new SoundLongClickListener(this));
		// 获取已下载声音数据
		new LoadSoundsTask().myexec(new Void[0]);
	}

	@Override
	public void onDestroyView() {
        Logger.log("0814", "====DownloadSoundsListFragment========" + "onDestroyView ");
        // Listeners are removed before the view is torn down, so later callbacks do not hit a dead
        // view.
        unRegisterListener();
		super.onDestroyView();
	}

	private void showDialogOnDownloadFileMissAll() {
		// With no activity, a dialog cannot be built, so nothing is shown.
		if(getActivity()==null){
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.download_alert_title);
		builder.setMessage(R.string.download_alert_content_all_miss).setPositiveButton(R.string.download_alert_button_name_confirm, new ConfirmDismissListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	private void showDialogOnDownloadFileMissPartly() {
		if(getActivity()==null){
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.download_alert_title);
		builder.setMessage(R.string.download_alert_content_partly_miss).setPositiveButton(R.string.download_alert_button_name_confirm, new CloseDialogListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	private void showDownloadFileCheckResult() {
		// A value of 1 means some downloaded files are missing and 2 means all are; any other
		// value shows nothing.
		switch (MyApplication.downloadFileCheckResult) {
		case 1:
			showDialogOnDownloadFileMissPartly();
			break;
		case 2:
			showDialogOnDownloadFileMissAll();
			break;
		default:
			break;
		}
		// Reset to -1 so each result is shown once. For example, a value of 2 shows the
		// all-missing dialog, and the next onResume sees -1 and shows nothing.
		MyApplication.downloadFileCheckResult = -1;
	}
	
	@Override
	public void onResume() {
		Logger.log("0814", "====DownloadSoundsListFragment========" + "onResume ");
		super.onResume();
		showDownloadFileCheckResult();
	}

	/**
	 * 删除声音
	 * 
	 * @param soundId
	 */
	public void delSound(long soundId) {
	}

	/**
	 * 加载列表页信息（后台线程）
	 */
	class LoadSoundsTask extends MyAsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return loadSounds((Void[]) params);
		}
		
		@Override
		protected void onPostExecute(Object tasks) {
			showSounds((List<DownloadTask>)tasks);
		}
		
		protected List<DownloadTask> loadSounds(Void... params) {
			// Runs on the worker thread from doInBackground.
			List<DownloadTask> downloadTasks = DownloadHandler.getInstance(mAppContext).getSortedFinishedDownloadList();
			Logger.log("0814", "====DownloadSoundsListFragment========" + "GET downloadTaskList: " + downloadTasks.size());
			Logger.log("1122-2","====DownloadSoundsListFragment========" + "GET downloadTaskList: " + downloadTasks.size());
			return downloadTasks;
		}
		
		protected void showSounds(List<DownloadTask> downloadTasks) {
			// The fragment may have been detached while loading, and touching the list or adapter
			// then would be unsafe.
			if(!isAdded()){
				return;
			}
			downloadTaskList.clear();
			// A null or empty result leaves the list cleared, which makes showEmptyView display
			// the empty state.
			if(downloadTasks != null && downloadTasks.size() > 0) {
				downloadTaskList.addAll(downloadTasks);
			}
			soundsDownloadAdapter.notifyDataSetChanged();
			updateClearAllButton();
			showEmptyView();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!isAdded()) {
			return;
		}
		// Only a result with request code 1 and result code 1 is handled.
		if (requestCode == 1 && resultCode == 1) {
			int position = data.getIntExtra("position", -1);
			long trackId = data.getLongExtra("trackId", 0);
			// The position is trusted only if it is in range and still holds the same track. For
			// example, position 3 in a two-item list, or the default -1, is ignored.
			if (downloadTaskList != null && position < downloadTaskList.size()
					&& position >= 0 && downloadTaskList.get(position).trackId == trackId) {
				DownloadTask downloadTask = downloadTaskList.get(position);
				downloadTask.isRelay = true;
				soundsDownloadAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onSoundInfoChanged(int playlistPosition, SoundInfo currentSound) {
		// playlistPosition is used as an index into downloadTaskList, and the row is changed only
		// when its trackId matches the reported sound.
		if (playlistPosition >= 0 && currentSound != null && playlistPosition < downloadTaskList.size()) {
			if (downloadTaskList.get(playlistPosition).trackId == currentSound.trackId) {
				if (soundsDownloadAdapter != null) {
					DownloadTask downloadTask = downloadTaskList.get(playlistPosition);
					// Copies the favourite state from the player's SoundInfo so the row shows it
					// without a reload.
					downloadTask.is_favorited = currentSound.is_favorited;
					downloadTask.favorites_counts = currentSound.favorites_counts;
					soundsDownloadAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onSoundChanged(int playlistPosition) {
		if (soundsDownloadAdapter != null) {
			soundsDownloadAdapter.notifyDataSetChanged();
		}
	}

	private void registerListener() {
		LocalMediaService service = LocalMediaService.getInstance();
		if(service != null) {
			service.setOnPlayServiceUpdateListener(this);
			// The instance is stored in a field so unRegisterListener can remove the same object
			// later.
			mOnPlayerStatusUpdateListener = new PlayStatusNotifyListener(this);
			service.setOnPlayerStatusUpdateListener(mOnPlayerStatusUpdateListener);
		}
		// Adds this fragment to the handler's download listeners; removeDownloadListeners undoes
		// this.
		DownloadHandler downloadHandler = DownloadHandler.getInstance(mAppContext);
		if (downloadHandler != null) {
			downloadHandler.addDownloadListeners(this);
		}
	}
	
	private void unRegisterListener() {
		LocalMediaService service = LocalMediaService.getInstance();
		if (service != null) {
			service.removeOnPlayServiceUpdateListener(this);
			service.removeOnPlayerUpdateListener(mOnPlayerStatusUpdateListener);
		}
		DownloadHandler downloadHandler = DownloadHandler.getInstance(mAppContext);
		if (downloadHandler != null) {
			downloadHandler.removeDownloadListeners(this);
		}
	}

	@Override
	public void onPlayCanceled() {

	}

	@Override
	public void updateDownloadInfo(int len) {
        // The work is posted through runOnUiThread, and it is skipped once the fragment is
        // detached or its activity is finishing.
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new SoundsListLoaderRunnable(this));
        }
	}

	@Override
	public void onTaskComplete() {
        // Uses the same guard as updateDownloadInfo, so a completed download refreshes the list
        // only while the screen is alive.
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            // 列表页刷新，把已下载的数据显示到列表上
            getActivity().runOnUiThread(new SoundsListReloadRunnable(this));
        }
	}
	
	// 当下载任务被删除时的回调
	@Override
	public void onTaskDelete() {
		// Uses the same guard again, for the case where a download task is deleted.
		if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            // 列表页刷新，把已下载的数据显示到列表上
            getActivity().runOnUiThread(new SoundsListRefreshRunnable(this));
        }
	}

	/**
	 * Only redraws the existing rows and does not reload the list.
	 */
	public void onSdcardStateChanged() {
		if (soundsDownloadAdapter != null) {
			soundsDownloadAdapter.notifyDataSetChanged();
		}
	}

}
