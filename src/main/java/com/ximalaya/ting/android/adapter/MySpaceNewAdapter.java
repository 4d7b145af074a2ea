/*
 * Binds the user's RecordingModel list into my_space_sound_item rows, choosing between an
 * upload-status line and play/delete controls from processState and the upload progress. Deleting
 * goes through a confirm dialog whose buttons are a DialogDismissListener and a
 * DeleteSoundListener holding the row's position. checkProcessState starts a SpaceNewRequestTask
 * that asks the track-state API in the background; on processState 2 it marks the row and
 * refreshes, otherwise it schedules another check while fragment.canGoon() holds. list is assigned
 * from outside and may be null until then.
 */
package com.ximalaya.ting.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.tab.MySpaceFragment;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.TimeHelper;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.HashMap;
import java.util.List;

/**
 * My own sounds in my space: the uploaded ones (processState 2 plays) and the local recordings
 * with their upload state. An uploaded sound can be deleted from its row.
 */
public class MySpaceNewAdapter extends BaseAdapter {
	/**
	 * Null means no data yet; getCount then reports 0 rows.
	 */
	public List<RecordingModel> list;
	public LoginInfoModel mInfoModel;
	final MySpaceFragment fragment;
	private final Context mContext;

	public MySpaceNewAdapter(MySpaceFragment fragment) {
		this.fragment = fragment;
		mContext = fragment.getActivity();
		// The user is read once here, when the adapter is built.
		mInfoModel = UserInfoMannage.getInstance().getUser();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public RecordingModel getItem(int position) {
		// Returns null instead of throwing for a null list or an index out of range, which
		// onPostExecute relies on when the list changed while a request was running.
		return list != null && position >= 0 && position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_space_sound_item, parent, false);
		}
		// Reads list directly, since the ListView only asks for positions below getCount.
		RecordingModel model = list.get(position);
		ImageManager2.from(mContext).displayImage((ImageView) convertView.findViewById(R.id.sounds_image),
				model.coverSmall, R.drawable.image_default);
		((TextView) convertView.findViewById(R.id.sounds_name)).setText(model.title);
		((TextView) convertView.findViewById(R.id.dtime)).setText(ToolUtil.convertL2DFeed(model.createdAt));
		((TextView) convertView.findViewById(R.id.alltime_num)).setText(TimeHelper.secondToMinute("" + model.duration));
		TextView status = (TextView) convertView.findViewById(R.id.upload_status);
		ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.upload_progress);
		ImageView player = (ImageView) convertView.findViewById(R.id.player_icon);
		View delete = convertView.findViewById(R.id.delete_btn);
		// Example: processState 0, uploadPercent 40, isFormUploaded false shows the bar at 40 and
		// "上传中 40%"; the same row with isFormUploaded true shows "处理中"; with uploadPercent 0 it
		// shows "等待上传".
		boolean uploading = model.processState == 0 && model.uploadPercent > 0 && !model.isFormUploaded;
		progress.setVisibility(uploading ? View.VISIBLE : View.GONE);
		progress.setProgress(model.uploadPercent);
		player.setVisibility(model.processState == 2 ? View.VISIBLE : View.GONE);
		delete.setVisibility(model.processState == 2 ? View.VISIBLE : View.GONE);
		if (model.processState == 2) {
			status.setVisibility(View.GONE);
			// The icon reflects the player at bind time only; it changes when the list is
			// refreshed.
			player.setImageResource(isPlaying(model.trackId) ? R.drawable.bg_playing : R.drawable.bg_playing_pause);
			// A new listener is made on each bind so that a recycled row deletes the position it
			// currently shows, not the one it was first built for.
			delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					new AlertDialog.Builder(fragment.getActivity()).setTitle("提示").setMessage("是否需要删除此条声音?")
							.setNegativeButton("取消", new DialogDismissListener(MySpaceNewAdapter.this))
							.setPositiveButton("确定", new DeleteSoundListener(MySpaceNewAdapter.this, position)).show();
				}
			});
		} else {
			status.setVisibility(View.VISIBLE);
			status.setText(uploading ? "上传中 " + model.uploadPercent + "%" : model.isFormUploaded ? "处理中" : "等待上传");
		}
		return convertView;
	}

	private boolean isPlaying(long trackId) {
		SoundInfo cur = PlayListControl.getPlayListManager().getCurSound();
		LocalMediaService lms = LocalMediaService.getInstance();
		// A paused current sound counts as not playing, so its row gets the pause icon.
		return cur != null && cur.trackId == trackId && lms != null && lms.isPlaying();
	}

	/** Follows the uploaded sound at index until it has been processed. */
	public void checkProcessState(long trackId, int index) {
		// Both values travel as strings; onPostExecute parses the index back and compares the
		// trackId text.
		new SpaceNewRequestTask().myexec("" + trackId, "" + index);
	}

	/** The row's delete is my space's own delete. */
	class DeleteSoundTask extends MySpaceFragment.DeleteSoundTask {
		DeleteSoundTask() {
			// The qualified superclass call supplies the enclosing MySpaceFragment instance that
			// the inner class MySpaceFragment.DeleteSoundTask needs.
			fragment.super();
		}
	}

	/**
	 * Asks whether the uploaded sound (param1: trackId, param2: its index) has been processed; until
	 * it has (processState 2), asks again a little later.
	 */
	class SpaceNewRequestTask extends MyAsyncTask<String, Void, Integer> {
		final MySpaceNewAdapter adapter = MySpaceNewAdapter.this;
		String param1, param2;

		@Override
		protected Integer doInBackground(String... params) {
			// Kept in fields so onPostExecute, which runs on the UI thread, can check the result
			// against the row.
			param1 = params[0];
			param2 = params[1];
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("trackId", param1);
			try {
				// Any network or JSON failure becomes -1, which is handled like a state other than
				// 2 and leads to another try.
				return JSON.parseObject(new HttpUtil(mContext).executeGet(ApiUtil.getApiHost() + "mobile/track/state", map))
						.getIntValue("processState");
			} catch (Exception e) {
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer state) {
			// The row is looked up again by index and its trackId compared, so if the list was
			// replaced or reordered meanwhile the result is dropped instead of marking a different
			// sound.
			RecordingModel model = getItem(Integer.parseInt(param2));
			if (model == null || !param1.equals("" + model.trackId)) {
				return;
			}
			if (state == 2) {
				model.processState = 2;
				notifyDataSetChanged();
			} else if (fragment.canGoon()) {
				retryLater();
			}
		}

		/**
		 * Overridden in MySpaceAdapter.SpaceRequestTask to use a different thread class for the
		 * delayed retry.
		 */
		void retryLater() {
			new DelayedSpaceLoadThread(this).start();
		}
	}
}
