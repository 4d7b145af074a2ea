/*
 * Shows the tasks whose downloads are not yet finished in a bouncing list, with a header of
 * pause-all, resume-all and clear-all controls and an empty-message footer. onStart loads the
 * sorted unfinished list from DownloadHandler in a background task and copies it into
 * downloadTaskList, which the adapter shares. While the view exists, the fragment is registered
 * with LocalMediaService and DownloadHandler. Their callbacks either update one visible row's
 * progress in place or post runnables to the UI thread. onResume shows a dialog once if the
 * application recorded that downloaded files are missing.
 */
package com.ximalaya.ting.android.fragment.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.SoundsDownloadAdapter;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.bounceview.BounceListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class DownloadUnfinishedListFragment extends BaseFragment
		implements LocalMediaService.OnPlayServiceUpdateListener, DownloadHandler.DownloadSoundsListener {

	/**
	 * Created in onCreateView over downloadTaskList itself, so rows change by editing that list
	 * and calling notifyDataSetChanged.
	 */
	SoundsDownloadAdapter soundsDownloadAdapter;
	/**
	 * Refilled in place by showTasks (clear, then addAll) so the adapter, which was handed this
	 * list, sees the new contents.
	 */
	List<DownloadTask> downloadTaskList = new ArrayList<>();

	BounceListView downloadListView;
	private TextView batchPauseTV = null;
	private TextView batchResumeTV = null;
	private TextView clearAllTV = null;
	private LinearLayout mEmptyView;

	/**
	 * Set in onCreateView and used as the owner of dialogs built by other classes in this package.
	 */
	public Activity mActivity;

	/**
	 * Application context taken from mActivity. It is passed to DownloadHandler.getInstance here
	 * and in other classes of this package.
	 */
	public Context mAppContext;
	
	/**
	 * Given to DownloadHandler in registerListener and set back to null there in
	 * unRegisterListener.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new  UnfinishedHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Logger.log("0814", "====DownloadSoundsListFragment========onCreateView ");

		mActivity = this.getActivity();
		mAppContext = mActivity.getApplicationContext();

		View view = inflater.inflate(R.layout.downloadlist_layout, container, false);

		downloadListView = (BounceListView) view.findViewById(R.id.downloadsounds_list);

		soundsDownloadAdapter = new SoundsDownloadAdapter(downloadListView, getActivity(), downloadTaskList);
		soundsDownloadAdapter.setIsUnfinishDownload();

		// The header is inflated against the list for layout parameters but not attached, because
		// addHeaderView attaches it.
		View headerView = LayoutInflater.from(mAppContext).inflate(R.layout.download_list_header, downloadListView, false);
		batchPauseTV = (TextView) headerView.findViewById(R.id.batch_pause);
		batchResumeTV = (TextView) headerView.findViewById(R.id.batch_resume);
		clearAllTV = (TextView) headerView.findViewById(R.id.clear_all);
		// The header is added before setAdapter, which older Android versions require. It takes
		// list position 0, which is why task indexes elsewhere are position - 1.
		downloadListView.addHeaderView(headerView);

		mEmptyView = (LinearLayout)inflater.inflate(R.layout.empty_view_layout, downloadListView, false);
		((TextView)mEmptyView.findViewById(R.id.empty_view_title)).setText("亲~ 你暂时没有下载任务哦");
		((TextView)mEmptyView.findViewById(R.id.empty_view_message)).setVisibility(View.GONE);
		((Button)mEmptyView.findViewById(R.id.empty_view_btn)).setVisibility(View.GONE);
		// The empty message is a footer row rather than the list's empty view, so it sits below
		// the header and showEmptyView toggles it.
		downloadListView.addFooterView(mEmptyView);
		
		downloadListView.setAdapter(soundsDownloadAdapter);

		// The list is still empty here, so the empty message shows until LoadDownloadTasksTask fills
		// it.
		showEmptyView();
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.log("0814", "====DownloadSoundsListFragment========onActivityCreated ");

		// Registration here is paired with removal in onDestroyView, so download and playback
		// callbacks reach the fragment only while its views exist.
		registerListener();

		downloadListView.setOnItemClickListener(new UnfinishedItemClickListener(this));

		clearAllTV.setOnClickListener(new ClearAllClickListener(this));

		batchResumeTV.setOnClickListener(new ResumeAllClickListener(this));

		batchPauseTV.setOnClickListener(new PauseAllClickListener(this));
		
		downloadListView.setOnItemLongClickListener(new UnfinishedItemLongClickListener(this));
		
	}

	@Override
	public void onDestroyView() {
		Logger.log("0814", "====DownloadSoundsListFragment========onDestroyView ");
		unRegisterListener();
		super.onDestroyView();
	}

	/**
	 * When the list is empty, the title and message are shown; the message was hidden in
	 * onCreateView but is made visible here. Otherwise the footer and its children are hidden. The
	 * button is only ever hidden.
	 */
	final void showEmptyView(){
		if(downloadTaskList.size()==0){
			mEmptyView.findViewById(R.id.empty_view_title).setVisibility(View.VISIBLE);
			mEmptyView.findViewById(R.id.empty_view_message).setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.VISIBLE);
		}else{
			mEmptyView.findViewById(R.id.empty_view_title).setVisibility(View.GONE);
			mEmptyView.findViewById(R.id.empty_view_message).setVisibility(View.GONE);
			mEmptyView.findViewById(R.id.empty_view_btn).setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Pause-all is shown only while DownloadHandler reports a download in progress. A missing
	 * context or header leaves the control as it is.
	 */
	private void updateBatchPauseButton() {
		if (MyApplication.getAppContext() == null || this.batchPauseTV == null) {
			return;
		}

		DownloadHandler downloadHandler = DownloadHandler.getInstance(MyApplication.getAppContext());
		if ((downloadHandler != null) && downloadHandler.isDownloading()) {
			this.batchPauseTV.setVisibility(View.VISIBLE);
			return;
		}

		this.batchPauseTV.setVisibility(View.GONE);
	}

	/**
	 * Resume-all is shown only when unfinished tasks exist and none is downloading. Reading the
	 * same handler state, pause-all and resume-all are never both visible.
	 */
	private void updateBatchResumeButton() {
		if (MyApplication.getAppContext() == null || this.batchResumeTV == null) {
			return;
		}

		DownloadHandler downloadHandler = DownloadHandler.getInstance(MyApplication.getAppContext());
		if (downloadHandler != null && (downloadHandler.hasUnfinishedTask() && (!downloadHandler.isDownloading()))) {
				this.batchResumeTV.setVisibility(View.VISIBLE);
				return;
		}

		this.batchResumeTV.setVisibility(View.GONE);
	}

	private void updateClearAllButton() {
		if (this.clearAllTV == null) {
			return;
		}

		if ((this.downloadTaskList != null) && (this.downloadTaskList.size() > 0)) {
			this.clearAllTV.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the control's space in the header, whereas
			// pause-all and resume-all collapse.
			this.clearAllTV.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Recomputes all three header controls from DownloadHandler and downloadTaskList. showTasks
	 * calls it after each load.
	 */
	public void updateListViewHeader() {
		updateBatchPauseButton();
		updateBatchResumeButton();
		updateClearAllButton();
	}

	/**
	 * Just change the view's progress.
	 */
	public void updateListView(int percentage, long trackId, int status, String downloadInfo, long downloadedSize, long fileSize) {
		Logger.log("dl_download", "updateListView[" + percentage + " | " + trackId + " | " + status + " | " + downloadInfo + "] ", true);

		// Only status 1 is handled, with a percentage from 0 to 100. Other statuses and
		// out-of-range values are ignored.
		switch (status) {
		case 1:
			if ((percentage >= 0) && (percentage <= 100)) {
				updateDownloadingView(trackId, percentage, downloadedSize, fileSize);
			}

			break;
		}
	}

	/**
	 * Returns the index of the task with this trackId, or -1 if none. The scan starts
	 * at the first visible row, because rows above it have no view to update.
	 */
	private int getItemViewPostion(long trackId) {
		if ((this.downloadTaskList != null) && (this.downloadTaskList.size() > 0)) {
			// start one row earlier to account for the list header
			int i = this.downloadListView.getFirstVisiblePosition() - 1;
			while (i < this.downloadTaskList.size()) {
				// i is -1 when the header is the first visible row, and the i >= 0 check skips
				// that slot.
				if ((i >= 0) && (trackId == this.downloadTaskList.get(i).trackId)) {
					return i;
				}
				i++;
			}
		}
		return -1;
	}

	private View getItemView(long trackId) {
		View view = null;
		int postion = getItemViewPostion(trackId);

		if (postion >= 0) {
			// Converts the task index to a ListView child index. For example, task 4 with first
			// visible position 3 and one header gives 4 - (3 - 1) = 2, the third child on screen.
			int visiblePos = postion
					- (this.downloadListView.getFirstVisiblePosition() - this.downloadListView.getHeaderViewsCount());

			// The loop body runs at most once. It only checks that the child index lies among the
			// laid-out children; otherwise null is returned and the row is not touched.
			while ((visiblePos >= 0) && (visiblePos < this.downloadListView.getChildCount())) {
				view = this.downloadListView.getChildAt(visiblePos);
				break;
			}

		}

		return view;
	}

	/**
	 * Variant that labels the row with the percentage, for example "42%", instead of sizes. Both
	 * overloads synchronize on the fragment, so they never update views at the same time.
	 */
	private synchronized void updateDownloadingView(long trackId, int percentage) {
		View itemView = getItemView(trackId);
		if (itemView != null) {
			ProgressBar loadProgressBar = (ProgressBar) itemView.findViewById(R.id.load_progress);
			TextView statusFlag = (TextView) itemView.findViewById(R.id.status_flag);
			ImageView statusImage = (ImageView) itemView.findViewById(R.id.status_image);
			TextView statusNameTextView = (TextView) itemView.findViewById(R.id.status_name);

			if (statusImage != null) {
				statusImage.setImageResource(R.drawable.download_item_pressed);
			}
			if (loadProgressBar != null) {
				loadProgressBar.setVisibility(View.VISIBLE);
			}
			if (statusFlag != null) {
				statusFlag.setVisibility(View.VISIBLE);
			}
			if (statusImage != null) {
				statusImage.setVisibility(View.VISIBLE);
			}
			if (statusNameTextView != null) {
				statusNameTextView.setVisibility(View.VISIBLE);
				statusNameTextView.setText("正在下载");
			}
			if (loadProgressBar != null) {
				loadProgressBar.setProgress(percentage);
			}
			if (statusFlag != null) {
				statusFlag.setText(percentage + "%");
			}
		}
	}
	

	/**
	 * Called by updateListView. It switches the visible row to the downloading look and shows
	 * progress as downloaded/total megabytes via ToolUtil.toMBFormatString. Rows off screen get no
	 * view, so nothing is changed for them here.
	 */
	private synchronized void updateDownloadingView(long trackId, int percentage, long downloadedSize, long fileSize) {
		View itemView = getItemView(trackId);
		if (itemView != null) {
			ProgressBar loadProgressBar = (ProgressBar) itemView.findViewById(R.id.load_progress);
			TextView statusFlag = (TextView) itemView.findViewById(R.id.status_flag);
			ImageView statusImage = (ImageView) itemView.findViewById(R.id.status_image);
			TextView statusNameTextView = (TextView) itemView.findViewById(R.id.status_name);

			if (statusImage != null) {
				statusImage.setImageResource(R.drawable.download_item_pressed);
			}
			if (loadProgressBar != null) {
				loadProgressBar.setVisibility(View.VISIBLE);
			}
			if (statusFlag != null) {
				statusFlag.setVisibility(View.VISIBLE);
			}
			if (statusImage != null) {
				statusImage.setVisibility(View.VISIBLE);
			}
			if (statusNameTextView != null) {
				statusNameTextView.setVisibility(View.VISIBLE);
				statusNameTextView.setText("正在下载");
			}
			if (loadProgressBar != null) {
				loadProgressBar.setProgress(percentage);
			}
			if (statusFlag != null) {
				statusFlag.setText(ToolUtil.toMBFormatString(downloadedSize) + "M/" + ToolUtil.toMBFormatString(fileSize) + "M");
			}
		}
	}

	/**
	 * Inner task, so it reads mAppContext and writes downloadTaskList of the enclosing fragment.
	 * onStart starts it.
	 */
	class LoadDownloadTasksTask extends MyAsyncTask<Void, Void, List<DownloadTask>> {

		@Override
		protected List<DownloadTask> doInBackground(Void... params) {
			return loadTasks(params);
		}

		protected List<DownloadTask> loadTasks(Void... params) {
			List<DownloadTask> tasks = DownloadHandler.getInstance(mAppContext).getSortedUnfinishedDownloadList();
			Logger.log("0814", "====DownloadSoundsListFragment========GET downloadTaskList: " + tasks.size());
			return tasks;
		}

		@Override
		protected void onPostExecute(List<DownloadTask> result) {
			showTasks(result);
		}

		protected void showTasks(List<DownloadTask> result) {
			// isAdded skips the update if the fragment was detached while the load ran.
			if (isAdded()) {
				downloadTaskList.clear();

				// A null or empty result leaves the list empty, so showEmptyView then shows the
				// empty message.
				if ((result != null) && (result.size() > 0)) {
					downloadTaskList.addAll(result);
				}

				soundsDownloadAdapter.notifyDataSetChanged();
				updateListViewHeader();
				showEmptyView();
			}
		}

	}

	public void delSound(long trackId) {		
	}
	
	/**
	 * Shown when every downloaded file is missing. Its button goes to
	 * UnfinishedDialogDismissListener, while the partly-missing dialog below uses
	 * UnfinishedDialogCloseListener.
	 */
	private void showDialogOnDownloadFileMissAll() {
		if (getActivity() != null) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
			dialog.setTitle(R.string.download_alert_title);
			dialog.setMessage(R.string.download_alert_content_all_miss)
					.setPositiveButton(R.string.download_alert_button_name_confirm, new UnfinishedDialogDismissListener(this));
			AlertDialog alertDialog = dialog.create();
			alertDialog.show();
		}
	}

	private void showDialogOnDownloadFileMissPartly() {
		if (getActivity() != null) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
			dialog.setTitle(R.string.download_alert_title);
			dialog.setMessage(R.string.download_alert_content_partly_miss)
					.setPositiveButton(R.string.download_alert_button_name_confirm, new UnfinishedDialogCloseListener(this));
			AlertDialog alertDialog = dialog.create();
			alertDialog.show();
		}
	}
	
	// 1: some downloaded files are missing, 2: all of them are missing
	private void showDownloadFileCheckResult() {
		switch (MyApplication.downloadFileCheckResult) {
		case 1:
			showDialogOnDownloadFileMissPartly();
			break;
		case 2:
			showDialogOnDownloadFileMissAll();
			break;
		}
		// Reset after any value so each check result is shown once. Values other than 1 and 2 show
		// nothing.
		MyApplication.downloadFileCheckResult = -1;
	}

	@Override
	public void onResume() {
		Logger.log("0814", "====DownloadSoundsListFragment========onResume ");
		super.onResume();
		showDownloadFileCheckResult();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Loading in onStart refreshes the list each time the fragment starts again, not only the
		// first time.
		new LoadDownloadTasksTask().myexec();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (isAdded()) {
			// The same value serves as both the request code and the expected result code: only
			// result 1 for request 1 is handled.
			int ADDED_TO_PLAY_LIST = 1;
			if ((requestCode == ADDED_TO_PLAY_LIST) && (resultCode == ADDED_TO_PLAY_LIST)) {
				int position = data.getIntExtra("position", -1);
				long trackId = data.getLongExtra("trackId", 0L);

				// The position must be inside the list and the trackId must still match, so a list
				// reloaded in the meantime doesn't get the wrong row marked. Extras without a
				// position give -1 and are ignored.
				if ((this.downloadTaskList != null) && (position < this.downloadTaskList.size()) && (position >= 0)) {
					if (trackId == this.downloadTaskList.get(position).trackId) {
						this.downloadTaskList.get(position).isRelay = true;
						this.soundsDownloadAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	private void registerListener() {
		LocalMediaService localMediaService = LocalMediaService.getInstance();
		if (localMediaService != null) {
			// Removed again in unRegisterListener, called from onDestroyView.
			localMediaService.setOnPlayServiceUpdateListener(this);
		}

		DownloadHandler downloadHandler = DownloadHandler.getInstance(mAppContext);
		if (downloadHandler != null) {
			downloadHandler.setHandler(mHandler);
			downloadHandler.addDownloadListeners(this);
		}

	}

	private void unRegisterListener() {
		LocalMediaService localMediaService = LocalMediaService.getInstance();
		if (localMediaService != null) {
			localMediaService.removeOnPlayServiceUpdateListener(this);
		}

		DownloadHandler downloadHandler = DownloadHandler.getInstance(mAppContext);
		if (downloadHandler != null) {
			downloadHandler.setHandler(null);
			downloadHandler.removeDownloadListeners(this);
		}

	}

	@Override
	public void onSoundChanged(int oldIndex) {
		// Redraws all rows when the playing sound changes; oldIndex is not needed for a full
		// redraw.
		if (this.soundsDownloadAdapter != null) {
			this.soundsDownloadAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSoundInfoChanged(int taskIndex, SoundInfo soundInfo) {
		// taskIndex is an index into downloadTaskList. The task is updated only if its trackId
		// still matches.
		if ((taskIndex >= 0) && (soundInfo != null) && (taskIndex < this.downloadTaskList.size())
				&& (this.downloadTaskList.get(taskIndex).trackId == soundInfo.trackId)
				&& (this.soundsDownloadAdapter != null)) {
			// Only the favorite flag and favorite count are copied from the new SoundInfo; the
			// other task fields stay as loaded.
			this.downloadTaskList.get(taskIndex).is_favorited = soundInfo.is_favorited;
			this.downloadTaskList.get(taskIndex).favorites_counts = soundInfo.favorites_counts;
			this.soundsDownloadAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPlayCanceled() {
	}

	@Override
	public void updateDownloadInfo(int type) {
		// The work is posted with runOnUiThread because it touches views. It is skipped when the
		// fragment is detached or its activity is finishing, since the views may be gone.
		if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
			getActivity().runOnUiThread(new UnfinishedRefreshRunnable(this));
		}
	}

	@Override
	public void onTaskComplete() {
		if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
			// Same guard as updateDownloadInfo, with a different runnable for a completed task.
			getActivity().runOnUiThread(new UnfinishedLoadRunnable(this));
		}
	}

	@Override
	public void onTaskDelete() {
		if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
			// Same guard again, with the runnable used when a task is deleted.
			getActivity().runOnUiThread(new UnfinishedReloadRunnable(this));
		}
	}

}
