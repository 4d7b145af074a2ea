/*
 * Lists a user's sounds (RecordingModel) for OtherSpaceFragment. Each row shows the cover, title,
 * owner, an original/collected label, duration, counters and a play button. When processState is
 * 2, the row also shows like, comment and download actions and a repost block. The adapter is its
 * own click listener: every clickable child carries the row's ViewHolder as its tag, and onClick
 * reads holder.position to find the model. Playback goes through the inherited playSound,
 * downloads go through goDownLoad, and likes and comments use the inherited toLike and toComment.
 * Downloads, likes and comments require a network connection, and likes and comments also require
 * a logged-in user. The list field is public and filled by callers; notifyDataSetChanged also asks
 * the fragment to refresh its sound count.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.constant.download.DownloadResult;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.feed.FeedData;
import com.ximalaya.ting.android.model.feed.FeedModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.transaction.a.CacheTaskManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.TimeHelper;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.RoundedImageView;

import java.util.List;

public class OtherSpaceAdapter extends BaseListSoundsAdapter implements View.OnClickListener {
	
	/**
	 * Filled from outside; null behaves as an empty list in getCount and getItem.
	 */
	public List<RecordingModel> list;
	private OtherSpaceFragment osf;
	private int updateInex;
	public LoginInfoModel mInfoModel;
	Handler handler;
	private Context mAppContext;

	/**
	 * Afterwards, getView and onClick must not run, since they read mAppContext;
	 * notifyDataSetChanged skips the fragment call once osf is null.
	 */
	public void releseData(){
		mContext = null;
		osf = null;
		mAppContext = null;
	}
	
	public int getUpdateInex() {
		return updateInex;
	}

	public void setUpdateInex(int updateInex) {
		this.updateInex = updateInex;
	}
	public OtherSpaceAdapter(OtherSpaceFragment osf) {
		this.osf = osf;
		// The fragment must be attached, or getActivity returns null and the next line throws.
		mContext = osf.getActivity();
		mAppContext = mContext.getApplicationContext();
		// The field is still null here, so this always takes a one-time snapshot of the current
		// user. getView uses it to show "我" (me) for the user's own reposts; later logins do not
		// update it.
		if (mInfoModel == null) {
			mInfoModel = UserInfoMannage.getInstance().getUser();
		}

	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public RecordingModel getItem(int position) {
		if ((list != null) && position < list.size() && list != null)
			return list.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		// Rebind first, then let the fragment recount; the fragment reference is null after
		// releseData.
		super.notifyDataSetChanged();
		if (osf != null) {
			osf.setSoundCount();
		}

	}

	float lastDownX, lastDownY;
	float lastUpX, lastUpY;

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mAppContext).inflate(
					R.layout.soundsforfeed_list, arg2, false);

			holder.itemImageView = ((ImageView) convertView
					.findViewById(R.id.sounds_image));
			holder.usernameTextView = ((TextView) convertView
					.findViewById(R.id.username));
			holder.sflagTV = ((TextView) convertView
					.findViewById(R.id.caiORyuan));
			holder.createTimeTV = ((TextView) convertView.findViewById(R.id.dtime));
			holder.soundsNameText = ((TextView) convertView
					.findViewById(R.id.sounds_name));
			holder.playtimesNumTV = ((TextView) convertView
					.findViewById(R.id.playtimes_num));
			holder.likesNumTV = ((TextView) convertView.findViewById(R.id.likes_num));
			holder.commentsNumTV = ((TextView) convertView
					.findViewById(R.id.comments_num));
			holder.transmitNumTV = ((TextView) convertView
					.findViewById(R.id.transmit_num));
			holder.alltimeNumTV = ((TextView) convertView
					.findViewById(R.id.alltime_num));
			holder.context = ((LinearLayout) convertView.findViewById(R.id.context));
			holder.playingImageView = ((ImageView) convertView
					.findViewById(R.id.player_icon));

			holder.comment_tv = ((TextView) convertView.findViewById(R.id.comment_tv));
			holder.like_tv = ((TextView) convertView.findViewById(R.id.like_tv));
			holder.download_tv = ((TextView) convertView.findViewById(R.id.download_tv));

			holder.relay_Layout = ((RelativeLayout) convertView
					.findViewById(R.id.relay_container));
			holder.relay_head = ((RoundedImageView) convertView
					.findViewById(R.id.img_relay_head));
			holder.relay_name = ((TextView) convertView
					.findViewById(R.id.relay_name));
			holder.relay_content = ((TextView) convertView
					.findViewById(R.id.relay_content));
			holder.relyZhuancai = ((TextView) convertView
					.findViewById(R.id.relay_top_fabujiemu));
			holder.relyZhuancai.setText("转采了一个节目");

			// Listeners are attached once per inflated row. These views only get a holder tag when
			// processState is 2, and onClick ignores views without one.
			holder.comment_tv.setOnClickListener(this);
			holder.like_tv.setOnClickListener(this);
			holder.download_tv.setOnClickListener(this); 

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// Rows are recycled, so the position is refreshed on every bind; onClick depends on it to
		// index list.
		holder.position = position;

		RecordingModel model = list.get(position);

		CacheTaskManager.getInstance().cacheSound(ModelHelper.toSoundInfo(model));

		holder.createTimeTV.setText(ToolUtil.convertL2DFeed(model.createdAt));
		holder.usernameTextView.setText(model.nickname);
		holder.alltimeNumTV
				.setText(TimeHelper.secondToMinute("" + model.duration));

		// userSource 1 is labelled "原创" (original); any other value is labelled "采集" (collected).
		if (model.userSource == 1) {
			holder.sflagTV.setText("原创");
			holder.sflagTV.setTextColor(mAppContext.getResources().getColor(R.color.yuan));
		} else {
			holder.sflagTV.setText("采集");
			holder.sflagTV.setTextColor(mAppContext.getResources().getColor(R.color.cai));
		}

		// Hidden by default and shown again further down only when processState is 2 and opType is
		// 2, so recycled rows do not keep a stale repost block.
		holder.relay_Layout.setVisibility(View.GONE);

		holder.playingImageView.setVisibility(View.VISIBLE);

		holder.playingImageView.setOnClickListener(this);
		// The tag lets the player_icon branch of onClick find this row's position.
		holder.playingImageView.setTag(holder);

		// The current track shows a pause or a playing icon, depending on the media service, on a
		// highlighted background; every other row shows the pause icon.
		if (isPlaying(model.trackId)) {
			if (LocalMediaService.getInstance().isPaused()) {
				holder.playingImageView
						.setImageResource(R.drawable.bg_playing_pause);
			} else {
				holder.playingImageView.setImageResource(R.drawable.bg_playing);
			}
			holder.soundsNameText.setText(model.title);
			holder.context
					.setBackgroundResource(R.drawable.bg_feed_list_playing_seletor);

		} else {
			holder.playingImageView
					.setImageResource(R.drawable.bg_playing_pause);
			holder.soundsNameText.setText(model.title);
			holder.context.setBackgroundResource(R.drawable.bg_feed_list_seletor);
		}

		// Counters, the cover and the action bar are only rebound when download_id is not -1 and
		// processState is not 0.
		if (model.download_id != -1 && model.processState != 0) {
			boolean hasPlaytiemFlag = false;
			boolean hasLikes = false;
			if (model.playtimes > 0) {
				holder.playtimesNumTV.setText(model.playtimes + "");
				holder.playtimesNumTV.setVisibility(View.VISIBLE);
				hasPlaytiemFlag = true;
			} else {
				holder.playtimesNumTV.setVisibility(View.GONE);
			}

			// If there is no play count, the like icon moves onto playtimesNumTV and likesNumTV is
			// hidden.
			if (model.likes > 0) {
				if (hasPlaytiemFlag) {
					holder.likesNumTV.setText(model.likes + "");
					holder.likesNumTV.setVisibility(View.VISIBLE);

					if (model.isLike) {
						holder.likesNumTV
								.setCompoundDrawablesWithIntrinsicBounds(
										mAppContext.getResources()
												.getDrawable(R.drawable.bg_myitem_islike),
										null, null, null);
					} else {
						holder.likesNumTV
								.setCompoundDrawablesWithIntrinsicBounds(
										mAppContext.getResources()
												.getDrawable(R.drawable.bg_myitem_like),
										null, null, null);
					}
					hasLikes = true;
				} else {
					holder.playtimesNumTV.setText(model.isLike + "");
					if (model.isLike) {
						holder.playtimesNumTV
								.setCompoundDrawablesWithIntrinsicBounds(
										mAppContext.getResources()
												.getDrawable(R.drawable.bg_myitem_islike),
										null, null, null);
					} else {
						holder.playtimesNumTV
								.setCompoundDrawablesWithIntrinsicBounds(
										mAppContext.getResources()
												.getDrawable(R.drawable.bg_myitem_like),
										null, null, null);
					}
					holder.likesNumTV.setVisibility(View.GONE);
					hasLikes = true;
				}
			} else {
				holder.likesNumTV.setVisibility(View.GONE);

			}

			if (model.comments > 0) {
				// A comment count is shown only next to a play or like count. For example,
				// playtimes 0, likes 0 and comments 5 hide it.
				if (hasPlaytiemFlag || hasLikes) {
					holder.commentsNumTV.setText(model.comments + "");
					holder.commentsNumTV.setVisibility(View.VISIBLE);
				} else { 
					holder.commentsNumTV.setVisibility(View.GONE);
				}
			} else {
				holder.commentsNumTV.setVisibility(View.GONE);
			}
			if (model.shares > 0) {
				holder.transmitNumTV.setText(model.shares + "");
				holder.transmitNumTV.setVisibility(View.VISIBLE);
			} else {
				holder.transmitNumTV.setVisibility(View.GONE);
			}
			ImageManager2.from(mAppContext).displayImage(holder.itemImageView,
					model.coverSmall, R.drawable.image_default);

			if (2 == model.processState) {
				if (model.opType == 2) {
					holder.relay_Layout.setVisibility(View.VISIBLE);
					ImageManager2.from(mAppContext).displayImage(holder.relay_head,
							model.refSmallLogo, R.drawable.image_default);
					if (mInfoModel != null && mInfoModel.uid == model.refUid) {
						holder.relay_name.setText("我");
					} else {
						holder.relay_name.setText(model.refNickname);
					}
					// An empty commentContent leaves relay_content with whatever text the recycled
					// row held.
					if (!"".equals(model.commentContent)) {
						holder.relay_content.setText("\"" + model.commentContent
								+ "\"");
					}
				} else {
					holder.relay_Layout.setVisibility(View.GONE);
				}
				// A liked sound shows a red icon with "取消" (cancel); otherwise it shows a gray
				// icon with "赞" (like).
				if (model.isLike) {
					holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(
							mAppContext.getResources().getDrawable(R.drawable.expand_like_red_selector),
							null, null, null);
					holder.like_tv.setText("取消");

				} else {
					holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(
							mAppContext.getResources().getDrawable(R.drawable.expand_like_gray_selector),
							null, null, null);
					holder.like_tv.setText("赞");
				}
				holder.like_tv.setOnClickListener(this);
				holder.like_tv.setTag(holder);

				// A track that is already downloaded gets a disabled "已下载" (downloaded) button and
				// no new tag.
				if (isDownload(model.trackId)) {
					holder.download_tv.setEnabled(false);
					holder.download_tv.setText("已下载");
				} else {
					holder.download_tv.setEnabled(true);
					holder.download_tv.setText("下载");
					holder.download_tv.setOnClickListener(this);
					holder.download_tv.setTag(holder);
				}
				holder.comment_tv.setOnClickListener(this);
				holder.comment_tv.setTag(holder);
			}

		}
		return convertView;

	}

	// 下载方法,返回结果
	public DownloadResult goDownLoad(int pos) {
		// Returns null when list is null or pos is out of range. Otherwise it builds a
		// DownloadTask from the model, runs it through the shared DownLoadTools instance and then
		// calls release() on that instance. onClick treats result code 1 as success.
		DownloadResult result = null;
		if (list != null && list.size() > pos) {
			DownloadTask task = new DownloadTask(list.get(pos));
			if (task != null) { 
				DownLoadTools lt = DownLoadTools.getInstance();
				DownloadResult downLoadResult = lt.goDownload(task, mAppContext);
				lt.release();
				result = downLoadResult;
			}
		}
		return result;
	}

	public static class ViewHolder {
		ImageView itemImageView;
		TextView usernameTextView;
		TextView sflagTV;
		TextView createTimeTV;
		TextView soundsNameText;
		TextView playtimesNumTV;
		TextView likesNumTV;
		TextView commentsNumTV;
		TextView transmitNumTV;
		TextView alltimeNumTV;
		LinearLayout context;
		ImageView playingImageView;
		TextView comment_tv;
		TextView like_tv;
		TextView download_tv;

		RelativeLayout relay_Layout;
		RoundedImageView relay_head;
		TextView relay_name;
		TextView relay_content;
		TextView relyZhuancai;

		FeedData feedData;
		FeedModel info;

		int position;

	}

	@Override
	public void onClick(View v) {
		// Views whose tag was never set, such as action buttons on rows that never reached
		// processState 2, do nothing.
		ViewHolder holder = (ViewHolder) v.getTag();
		if (holder == null) {
			return;
		}
		int pos = holder.position;
		switch (v.getId()) {
		case R.id.player_icon:
			// Playback needs neither network nor login, and the whole list is converted and passed
			// along with the clicked sound.
			playSound(holder.playingImageView, pos, ModelHelper.toSoundInfo(list.get(pos)), 
					ModelHelper.recordingModelToSoundInfoList(list));
			break;
		default:
			if (ToolUtil.isConnectToNetwork(mAppContext) && v.getTag() != null) {
				if (list != null && pos < list.size()) {
					// Downloading does not require login; img_downLoad is routed here too, though
					// this row layout never registers it.
					if (v.getId() == R.id.download_tv
							|| v.getId() == R.id.img_downLoad) {
						DownloadResult dr = goDownLoad(pos);
						if (dr != null && dr.getResultCode() == 1) {
							holder.download_tv.setText("已下载");
							holder.download_tv.setEnabled(false);
						}
					} else if (UserInfoMannage.hasLogined()) {
						switch (v.getId()) {
						case R.id.like_tv:
							// toLike receives the old isLike value; the model is flipped only
							// afterwards, so the next bind shows the new state.
							toLike(list.get(pos).trackId,
									list.get(pos).isLike, holder.like_tv, 
									holder.likesNumTV);
							list.get(pos).isLike = !list.get(pos).isLike;
							break;
						case R.id.comment_tv:
							toComment(list.get(pos).trackId);
							break;
						default:
							break;
						}
					} else {
						// Like and comment clicks from a logged-out user open LoginActivity
						// through the fragment.
						Intent i = new Intent(mAppContext, LoginActivity.class);
						osf.startActivity(i);
					}
				}
			} else {
				// Every non-play click without a network connection ends in this long toast.
				Toast.makeText(mAppContext, R.string.networkexeption_toast,
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
