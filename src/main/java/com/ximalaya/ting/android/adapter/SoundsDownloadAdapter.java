/*
 * Binds download tasks to feed-style rows and handles play, delete, like and comment taps on them.
 * getView reuses the shared row layout, swaps its download area for a delete area, and on each
 * bind chooses between a completed layout, which checks that the saved file is still on storage,
 * and an in-progress layout with status text and progress bar, based on the task's percent and
 * downloadStatus. Each clickable child is tagged with the row's holder so onClick can recover the
 * position. Deleting goes through DownloadHandler and, on success, removes the task from the list,
 * refreshes the view and notifies an optional DelDownloadListener.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.MyFileUtils;
import com.ximalaya.ting.android.util.StorageUtils;
import com.ximalaya.ting.android.util.ToolUtil;

import java.io.File;
import java.util.List;

public class SoundsDownloadAdapter extends BaseListSoundsAdapter implements View.OnClickListener {
	/**
	 * Public and held by reference; delDownLoad removes entries from it directly, so the caller's
	 * list shrinks too.
	 */
	public List<DownloadTask> list;
	/**
	 * Starts as 10 dp and is turned into pixels once in the constructor; used as each row's bottom
	 * padding.
	 */
	private int padding = 10;
	private DelDownloadListener delDownload;
	/**
	 * Once set by setIsUnfinishDownload, every row bound afterwards hides and disables its play
	 * icon; nothing in this class clears it again.
	 */
	private boolean mIsUnfinishDownload = false;

	/**
	 * Called only after a delete succeeded, the task left the list and notifyDataSetChanged ran.
	 */
	public interface DelDownloadListener {
		public void remove();
	}

	public SoundsDownloadAdapter(Activity mContext, List<DownloadTask> list) {
		this.mContext = mContext;
		padding = ToolUtil.dp2px(mContext, padding);
		this.list = list;
	}

	public SoundsDownloadAdapter(ListView lvPullRefresh, Activity mContext, List<DownloadTask> list) {
		this.mContext = mContext;
		padding = ToolUtil.dp2px(mContext, padding);
		this.list = list;
	}

	public void setIsUnfinishDownload() {
		mIsUnfinishDownload = true;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadViewHolder holder;
		if (convertView == null) {
			holder = new DownloadViewHolder();
			RelativeLayout layout = new RelativeLayout(mContext);
			LayoutInflater.from(mContext).inflate(R.layout.soundsforfeed_list, layout, true);
			// Bottom padding spaces rows apart by the pixel value computed in the constructor.
			layout.setPadding(0, 0, 0, padding);
			holder.soundsImage = (ImageView) layout.findViewById(R.id.sounds_image);
			holder.userName = (TextView) layout.findViewById(R.id.username);
			holder.sourceType = (TextView) layout.findViewById(R.id.caiORyuan);
			holder.createTime = (TextView) layout.findViewById(R.id.dtime);
			holder.soundsName = (TextView) layout.findViewById(R.id.sounds_name);
			holder.playTimesNum = (TextView) layout.findViewById(R.id.playtimes_num);
			holder.likesNum = (TextView) layout.findViewById(R.id.likes_num);
			holder.commentsNum = (TextView) layout.findViewById(R.id.comments_num);
			holder.transmitNum = (TextView) layout.findViewById(R.id.transmit_num);
			holder.allTimeNum = (TextView) layout.findViewById(R.id.alltime_num);
			holder.contextLayout = (LinearLayout) layout.findViewById(R.id.context);
			holder.playerIcon = (ImageView) layout.findViewById(R.id.player_icon);
			holder.expandable = (LinearLayout) layout.findViewById(R.id.expandable);
			holder.statusContainer = (LinearLayout) layout.findViewById(R.id.status_container);
			holder.statusImage = (ImageView) layout.findViewById(R.id.status_image);
			holder.statusName = (TextView) layout.findViewById(R.id.status_name);
			holder.loadProgress = (ProgressBar) layout.findViewById(R.id.load_progress);
			holder.statusFlag = (TextView) layout.findViewById(R.id.status_flag);
			holder.commentTv = (TextView) layout.findViewById(R.id.comment_tv);
			holder.likeTv = (TextView) layout.findViewById(R.id.like_tv);
			holder.deleteTv = (TextView) layout.findViewById(R.id.delete_tv);
			// The row layout holds both a download area and a delete area; this adapter hides the
			// first and shows the second, so delete_tv is the row's action button.
			RelativeLayout relayout = (RelativeLayout) layout.findViewById(R.id.delete_layout);
			RelativeLayout relayout2 = (RelativeLayout) layout.findViewById(R.id.download_layout);
			relayout2.setVisibility(View.GONE);
			relayout.setVisibility(View.VISIBLE);
			holder.relayContainer = (RelativeLayout) layout.findViewById(R.id.relay_container);
			holder.fileSize = (TextView) layout.findViewById(R.id.file_size);
			// Comment, like and delete listeners are attached once per built row, while the play
			// icon's listener is set again on every bind below.
			holder.commentTv.setOnClickListener(this);
			holder.likeTv.setOnClickListener(this);
			holder.deleteTv.setOnClickListener(this);
			holder.sdcardStatus = (LinearLayout) layout.findViewById(R.id.sdcard_status);
			holder.soundStatusName = (TextView) layout.findViewById(R.id.sound_status_name);
			layout.setTag(holder);
			convertView = layout;

		} else
			holder = (DownloadViewHolder) convertView.getTag();

		DownloadTask item = (DownloadTask) getItem(position);

		if (item.filesize > 0) {
			holder.fileSize.setVisibility(View.VISIBLE);
			holder.fileSize.setText(ToolUtil.formatFileSize(item.filesize));
		} else {
			holder.fileSize.setVisibility(View.GONE);
		}
		// The relay container is hidden on every bind, whatever the task.
		holder.relayContainer.setVisibility(View.GONE);
		holder.playerIcon.setOnClickListener(this);

		if (mIsUnfinishDownload) {
			holder.playerIcon.setVisibility(View.GONE);
			holder.playerIcon.setClickable(false);
		}
		// 判断播放状态
		if (isPlaying(item.trackId)) {
			if (LocalMediaService.getInstance().isPaused()) {
				holder.playerIcon.setImageResource(R.drawable.bg_playing_pause);
			} else {
				holder.playerIcon.setImageResource(R.drawable.bg_playing);
			}
			holder.soundsName.setText(item.title);
			holder.contextLayout.setBackgroundResource(R.drawable.bg_feed_list_playing_seletor);
		} else {
			holder.playerIcon.setImageResource(R.drawable.bg_playing_pause);
			holder.soundsName.setText(item.title);
			holder.contextLayout.setBackgroundResource(R.drawable.bg_feed_list_seletor);
		}

		holder.createTime.setText(ToolUtil.convertL2DFeed(item.create_at));
		holder.userName.setText(item.nickname);

		// These flags record which of plays, favorites and comments were shown, and together
		// decide whether the duration appears.
		boolean hasPlays = false, hasFavorites = false, hasComments = false;
		if (item.plays_counts > 0) {
			holder.playTimesNum.setText("" + item.plays_counts);
			holder.playTimesNum.setVisibility(View.VISIBLE);
			hasPlays = true;
		}

		if (item.favorites_counts > 0) {
			if (!hasPlays) {
				holder.playTimesNum.setText("" + item.favorites_counts);
			}
			holder.likesNum.setText("" + item.favorites_counts);
			holder.likesNum.setVisibility(View.VISIBLE);
			if (item.is_favorited) {
				holder.likesNum.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(R.drawable.bg_myitem_islike), null, null, null);
			} else {
				holder.likesNum.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(R.drawable.bg_myitem_like), null, null, null);
			}
			hasFavorites = true;
		} else {
			holder.likesNum.setVisibility(View.GONE);
		}

		if (item.comments_counts > 0) {
			holder.commentsNum.setText("" + item.comments_counts);
			holder.commentsNum.setVisibility(View.VISIBLE);
			hasComments = true;
		} else {
			holder.commentsNum.setVisibility(View.GONE);
		}

		if (item.shares_counts > 0) {
			holder.transmitNum.setText("" + item.shares_counts);
			holder.transmitNum.setVisibility(View.VISIBLE);
		} else {
			holder.transmitNum.setVisibility(View.GONE);
		}

		// Duration shows only when plays, favorites or comments is positive; a task with 0 plays,
		// 0 favorites and 3 comments shows it, while one with all three at 0 hides it whatever its
		// duration or shares.
		if (!hasPlays && !hasFavorites && !hasComments) {
			holder.allTimeNum.setVisibility(View.GONE);
		} else {
			holder.allTimeNum.setText(ToolUtil.toTime((long) item.duration) + "");
			holder.allTimeNum.setVisibility(View.VISIBLE);
		}

		holder.soundsImage.setTag(R.id.default_in_src, true);
		ImageManager2.from(mContext).displayImage(holder.soundsImage, item.coverSmall, R.drawable.image_default);
		if (item.user_source == 1) {
			holder.sourceType.setText("原创");
			holder.sourceType.setTextColor(mContext.getResources().getColor(R.color.yuan));
		} else {
			holder.sourceType.setText("采集");
			holder.sourceType.setTextColor(mContext.getResources().getColor(R.color.cai));
		}

		boolean isCompletedTask = false;
		// A task is unfinished only when its percent is 0 to 99 and its status is not 4; percent
		// 57 with status 1 is unfinished, while percent 100, a negative percent such as -1, or
		// status 4 all take the completed layout.
		int percent = item.getDownloadPercent();
		// 下载状态 4 表示已完成
		if (percent >= 0 && percent < 100 && item.downloadStatus != 4) {
			holder.loadProgress.setVisibility(View.INVISIBLE);
		} else {
			isCompletedTask = true;
		}

		if (isCompletedTask) {
			holder.statusContainer.setVisibility(View.GONE);
			holder.loadProgress.setVisibility(View.INVISIBLE);
			holder.statusName.setVisibility(View.INVISIBLE);
			holder.statusFlag.setVisibility(View.INVISIBLE);
			// 检测文件
			if (StorageUtils.isDirAvaliable(item.downloadLocation)) {
				File file = new File(item.downloadLocation, ToolUtil.md5(item.downLoadUrl));
				if (StorageUtils.isFileAvaliable(file)) {  // 文件存在
					holder.expandable.setVisibility(View.VISIBLE);
					holder.sdcardStatus.setVisibility(View.GONE);
					holder.soundStatusName.setVisibility(View.GONE);
				} else {  // 文件不存在
					holder.expandable.setVisibility(View.GONE);
					holder.sdcardStatus.setVisibility(View.VISIBLE);
					holder.soundStatusName.setVisibility(View.VISIBLE);
					holder.soundStatusName.setText("下载文件可能已被删除");
				}
			} else { // sdcard不可用
				holder.expandable.setVisibility(View.GONE);
				holder.sdcardStatus.setVisibility(View.VISIBLE);
				holder.soundStatusName.setVisibility(View.VISIBLE);
				// With the directory unavailable, the message says the card cannot be read when it
				// is judged invalid, and that the card is still being read otherwise.
				if (MyFileUtils.isSDcardInvalid()) {
					holder.soundStatusName.setText("手机无法读取存储卡中的声音文件，请检查存储卡");
				} else {
					holder.soundStatusName.setText("手机正在读取存储卡中的声音文件...");
				}
			}

			// Completed rows reuse the date and source label slots to show the total size in MB
			// followed by the unit M, in the normal text color.
			holder.createTime.setText(getSizeInMBString(item));
			holder.sourceType.setText("M");
			holder.sourceType.setTextColor(mContext.getResources().getColor(R.color.normal_color));

		} else {
			holder.expandable.setVisibility(View.GONE);
			holder.sdcardStatus.setVisibility(View.GONE);
			holder.soundStatusName.setVisibility(View.GONE);
			holder.statusContainer.setVisibility(View.VISIBLE);
			// Unfinished status codes: 0 waiting, 1 downloading with progress bar and
			// downloaded/total MB, 2 paused with the MB text but no bar, 3 failed; any other value
			// hides the whole status container.
			switch (item.downloadStatus) {
			case 0:
				holder.loadProgress.setVisibility(View.INVISIBLE);
				holder.statusName.setVisibility(View.VISIBLE);
				holder.statusFlag.setVisibility(View.INVISIBLE);
				holder.statusImage.setImageResource(R.drawable.load_wait);
				holder.statusName.setText("等待下载");
				break;
			case 1:
				holder.loadProgress.setVisibility(View.VISIBLE);
				holder.statusName.setVisibility(View.VISIBLE);
				holder.statusFlag.setVisibility(View.VISIBLE);
				holder.statusImage.setImageResource(R.drawable.download_item_pressed);
				// The percent here is the value that chose this layout, so it is always 0 to 99.
				holder.loadProgress.setProgress(percent);
				holder.statusName.setText("正在下载");
				holder.statusFlag.setText(getDownloadedInMBString(item) + "M/" + getSizeInMBString(item) + "M");
				break;
			case 2:
				holder.statusName.setVisibility(View.VISIBLE);
				holder.statusFlag.setVisibility(View.VISIBLE);
				holder.loadProgress.setVisibility(View.GONE);
				holder.statusImage.setImageResource(R.drawable.load_pause);
				holder.statusName.setText("暂停下载");
				holder.statusFlag.setText(getDownloadedInMBString(item) + "M/" + getSizeInMBString(item) + "M");
				break;
			case 3:
				holder.loadProgress.setVisibility(View.INVISIBLE);
				holder.statusName.setVisibility(View.VISIBLE);
				holder.statusFlag.setVisibility(View.INVISIBLE);
				holder.statusImage.setImageResource(R.drawable.load_failed);
				holder.statusName.setText("下载失败");
				break;
			default:
				holder.statusContainer.setVisibility(View.GONE);
			}
		}
		// Position and tags are refreshed on every bind, so a click on a recycled row acts on the
		// task it shows now.
		holder.position = position;
		holder.commentTv.setTag(holder);
		holder.likeTv.setTag(holder);
		holder.deleteTv.setTag(holder);
		holder.playerIcon.setTag(holder);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		DownloadViewHolder holder = (DownloadViewHolder) v.getTag();
		int position = holder.position;
		int id = v.getId();
		// Delete and play run without network or login checks; both delete_tv and download_img ids
		// route to delDownLoad.
		if (id == R.id.delete_tv) {
			delDownLoad(position);
			return;
		} else if (id == R.id.download_img) {
			delDownLoad(position);
			return;
		} else if (id == R.id.player_icon) {
			// Plays the tapped task with the whole download list converted to sound info as the
			// playlist.
			playSound(holder.playerIcon, position, ModelHelper.toSoundInfo(list.get(position)),
					ModelHelper.downloadlistToSoundInfoList(list));
			return;
		} else {
			// Like and comment need a connection and a signed-in user; otherwise a long toast or
			// the login screen is shown.
			if (ToolUtil.isConnectToNetwork(mContext)) {
				if (UserInfoMannage.hasLogined()) {
					switch (id) {
					case R.id.like_tv:
						toLike(list.get(position).trackId, list.get(position).is_favorited, holder.likeTv, holder.likesNum);
						// toLike receives the favorited state from before the tap, and the model
						// is flipped right after so the next bind draws the new state.
						list.get(position).is_favorited = !list.get(position).is_favorited;
						break;
					case R.id.comment_tv:
						toComment(list.get(position).trackId);
						break;
					}
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
			} else {
				Toast.makeText(mContext, R.string.networkexeption_toast, Toast.LENGTH_LONG).show();
			}
		}
	}

	private void delDownLoad(final int position) {
		// A stale position, empty list or null entry is ignored silently.
		if (list != null && list.size() > 0 && position < list.size()) {
			final DownloadTask rowData = list.get(position);
			if (rowData == null) {
				return;
			}
			DownloadHandler dh = DownloadHandler.getInstance(mContext);
			// The play list manager is told about the task before the delete is tried, so this
			// call happens even when delDownloadTask fails.
			PlayListControl.getPlayListManager().doBeforeDelete(list.get(position));
			// Only a return of 0 counts as success; then the task leaves the list, the view
			// refreshes and the listener, if set, is called, while any other result leaves the
			// list unchanged.
			if (dh.delDownloadTask(rowData) == 0) {
				list.remove(position);
				notifyDataSetChanged();
				if (delDownload != null) {
					delDownload.remove();
				}
			}

		}
	}

	public DelDownloadListener getDelDownload() {
		return delDownload;
	}

	public void setDelDownloadListener(DelDownloadListener delDownload) {
		this.delDownload = delDownload;
	}

	/**
	 * A null task or negative size falls back to the string 0.00; otherwise the byte count is
	 * formatted in MB.
	 */
	private String getSizeInMBString(DownloadTask downloadTask) {
		if (downloadTask != null && downloadTask.filesize >= 0) {
			return ToolUtil.toMBFormatString(downloadTask.filesize);
		} else {
			return "0.00";
		}
	}

	/**
	 * Same fallback as getSizeInMBString, applied to the downloaded byte count.
	 */
	private String getDownloadedInMBString(DownloadTask downloadTask) {
		if (downloadTask != null && downloadTask.downloaded >= 0) {
			return ToolUtil.toMBFormatString(downloadTask.downloaded);
		} else {
			return "0.00";
		}
	}

	/**
	 * Caches one row's child views, including the status, progress and storage-message views, plus
	 * the position last bound to it.
	 */
	private static class DownloadViewHolder {
		ImageView soundsImage;
		TextView soundsName, sourceType, createTime, userName, playTimesNum, likesNum, allTimeNum, fileSize;
		ImageView playerIcon;
		TextView commentsNum, transmitNum;
		LinearLayout expandable, contextLayout, statusContainer;
		ImageView statusImage;
		TextView statusName;
		ProgressBar loadProgress;
		TextView statusFlag;
		RelativeLayout relayContainer;
		TextView commentTv, likeTv, deleteTv;
		int position;
		LinearLayout sdcardStatus;
		TextView soundStatusName;
	}

}
