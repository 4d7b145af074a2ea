/*
 * Adapts search results to an expandable list. Each entry of the data list is one group: null, or
 * a list whose items all share one type (album, person or sound). The first item's type picks both
 * the group header's title and icon and the layout used for every child of that group. Child rows
 * are built fresh on each call. Their follow toggle and download button send clicks back to this
 * adapter through view tags. Following needs a login, and unfollowing asks for confirmation first.
 * A download disables its button only when the start reports result code 1.
 */
package com.ximalaya.ting.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.constant.download.DownloadResult;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.a.CacheTaskManager;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class SearchAllAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

	/**
	 * Held by reference, not copied. Group count is its size, and a null entry is a group with no
	 * children.
	 */
	private List<Object> mData;
	Context mContext;
	ProgressBar progressBar;
	/**
	 * Built lazily on the first unfollow. Its title and message are set only then, but both
	 * buttons are replaced on every use.
	 */
	private AlertDialog.Builder builder;

	public SearchAllAdapter(Context context, List<Object> mlist, ProgressBar progress) {
		mData = mlist;
		this.mContext = context;
		progressBar = progress;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * Every child and group id is 0, which fits hasStableIds returning false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// convertView is never reused, so each bind inflates a new layout into a fresh container.
		// Any child type can therefore be returned for any position without stale subviews.
		final RelativeLayout rl = new RelativeLayout(this.mContext);

		// The container pads 10dp on each side. A null group, an empty group or an out-of-range
		// childPosition returns just this empty padded container.
		rl.setPadding(ToolUtil.dp2px(this.mContext, 10), 0, ToolUtil.dp2px(this.mContext, 10), 0);
		Object object = mData.get(groupPosition);
		if (object != null) {
			List<?> dataForchild = (List<?>) object;
			if (dataForchild.size() > 0) {
				if (childPosition < dataForchild.size()) {
					// Every item is cast to the first item's type, so a group mixing types throws
					// ClassCastException for the others.
					if (dataForchild.get(0) instanceof SearchAlbum) {
						LayoutInflater.from(this.mContext).inflate(R.layout.findingalbum_list, rl, true);
						SearchAlbum mAlbum = (SearchAlbum) dataForchild.get(childPosition);
						final ImageView ivforalbum = (ImageView) rl.findViewById(R.id.album_image);
						ImageManager2.from(this.mContext).displayImage(ivforalbum, mAlbum.cover_path,
								R.drawable.image_default_album_s);
						final TextView tvforalbum = (TextView) rl.findViewById(R.id.album_name);
						tvforalbum.setText(mAlbum.title);
						final TextView tvforAuthor = (TextView) rl.findViewById(R.id.album_author);
						// The author line is a fixed prefix followed by the album's nickname.
						tvforAuthor.setText("来自   " + mAlbum.nickname);
					} else if (dataForchild.get(0) instanceof SearchPerson) {
						SearchPerson user = (SearchPerson) dataForchild.get(childPosition);
						LayoutInflater.from(this.mContext).inflate(R.layout.findingstation_list, rl, true);
						final TextView tvforsoundsnum = (TextView) rl.findViewById(R.id.sounds_num);
						tvforsoundsnum.setText("声音 " + user.tracks_counts);
						final TextView tvforfansnum = (TextView) rl.findViewById(R.id.fans_num);
						tvforfansnum.setText("粉丝 " + user.followers_counts);
						final ToggleButton btnforconcerned = (ToggleButton) rl.findViewById(R.id.concern_btn);
						// The toggle starts in the user's current follow state, which onClick
						// reads through the tag set below.
						btnforconcerned.setChecked(user.is_follow);

						final TextView tvForPersonDescribe = (TextView) rl.findViewById(R.id.personDescribe);
						// A null description hides the line, so it takes no space in the row.
						if (user.personDescribe == null) {
							tvForPersonDescribe.setVisibility(View.GONE);
						} else {
							tvForPersonDescribe.setVisibility(View.VISIBLE);
							tvForPersonDescribe.setText(user.personDescribe);
						}

						final TextView tvforStation = (TextView) rl.findViewById(R.id.station_name);
						tvforStation.setText(user.nickname);
						// Verified users get a flag drawable to the right of the name, and others
						// get no drawable.
						if (user.isVerified) {
							tvforStation.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									R.drawable.bg_station_flag, 0);
						} else {
							tvforStation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						}
						final ImageView ivforstation = (ImageView) rl.findViewById(R.id.station_image);
						ImageManager2.from(this.mContext).displayImage(ivforstation, user.smallPic,
								R.drawable.image_default_album_s);
						// The tag carries the whole SearchPerson so onClick can act on it without
						// a position lookup.
						btnforconcerned.setTag(user);
						btnforconcerned.setOnClickListener(this);
					} else if (dataForchild.get(0) instanceof SearchSound) {
						SearchSound track = (SearchSound) dataForchild.get(childPosition);
						LayoutInflater.from(mContext).inflate(R.layout.item_sound, rl, true);

						ImageView imageView = (ImageView) rl.findViewById(R.id.sounds_image);
						TextView nameTV = (TextView) rl.findViewById(R.id.username);
						TextView sourceBT = (TextView) rl.findViewById(R.id.caiORyuan);
						TextView dTime = (TextView) rl.findViewById(R.id.dtime);
						TextView soundsName = (TextView) rl.findViewById(R.id.sounds_name);
						TextView playtimesnum = (TextView) rl.findViewById(R.id.playtimes_num);
						TextView likesnum = (TextView) rl.findViewById(R.id.likes_num);
						TextView commentsnum = (TextView) rl.findViewById(R.id.comments_num);
						TextView transmitnum = (TextView) rl.findViewById(R.id.transmit_num);
						TextView alltime = (TextView) rl.findViewById(R.id.alltime_num);
						ImageView iv_is_playing = ((ImageView) rl.findViewById(R.id.player_icon));
						LinearLayout ll_item_sound = (LinearLayout) rl.findViewById(R.id.sound_item);
						ImageView downbtn = (ImageView) rl.findViewById(R.id.down_sound);
						downbtn.setTag(track);
						downbtn.setOnClickListener(this);
						// A sound already in the download list starts with its button disabled.
						// Otherwise a fresh view leaves it enabled.
						if (isDownload(track.id)) {
							downbtn.setEnabled(false);
						}
						// 自动缓存
						CacheTaskManager.getInstance().cacheSound(ModelHelper.toSoundInfo(track));

						// While this sound is current, the title gets leading spaces and the
						// playing icon and playing background are shown.
						if (isPlaying(track.id)) {
							soundsName.setText("      " + track.title);
							iv_is_playing.setVisibility(View.VISIBLE);
							ll_item_sound.setBackgroundResource(R.drawable.bg_feed_list_playing_seletor);
						} else {
							soundsName.setText(track.title);
							iv_is_playing.setVisibility(View.GONE);
							ll_item_sound.setBackgroundResource(R.drawable.bg_feed_list_seletor);
						}
						// 初始化界面的显示

						dTime.setText(ToolUtil.convertL2DFeed(track.created_at));
						nameTV.setText(track.nickname);
						// These flags record which counters are positive. The duration is shown
						// only if plays, likes or comments are positive; shares alone do not
						// count. Example: play 0, like 0, comment 0, share 3 shows the share count
						// and hides the duration.
						boolean playB = false;
						if (track.count_play > 0) {
							playB = true;
							playtimesnum.setText(track.count_play + "");
							playtimesnum.setVisibility(View.VISIBLE);
						}

						boolean likeB = false;
						if (track.count_like > 0) {
							likeB = true;
							if (!playB) {
								playtimesnum.setText(track.count_like + "");
							}
							likesnum.setText(track.count_like + "");
							likesnum.setVisibility(View.VISIBLE);
							if (track.is_like) {
								likesnum.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources()
										.getDrawable(R.drawable.bg_myitem_islike), null, null, null);
							} else {
								likesnum.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources()
										.getDrawable(R.drawable.bg_myitem_like), null, null, null);
							}
						} else {
							likesnum.setVisibility(View.GONE);
						}

						boolean commentB = false;
						if (track.count_comment > 0) {
							commentB = true;
							commentsnum.setText(track.count_comment + "");
							commentsnum.setVisibility(View.VISIBLE);
						} else {
							commentsnum.setVisibility(View.GONE);
						}

						if (track.count_share > 0) {
							transmitnum.setText(track.count_share + "");
							transmitnum.setVisibility(View.VISIBLE);
						} else {
							transmitnum.setVisibility(View.GONE);
						}
						// The duration is formatted by ToolUtil.toTime from the sound's duration
						// cast to long.
						if (playB || likeB || commentB) {
							alltime.setText(ToolUtil.toTime((long) track.duration) + "");
							alltime.setVisibility(View.VISIBLE);
						} else {
							alltime.setVisibility(View.GONE);
						}
						ImageManager2.from(mContext).displayImage(imageView, track.cover_path, R.drawable.image_default);
						// user_source 1 picks one label and colour, and any other value picks the
						// second.
						if (track.user_source == 1) {
							sourceBT.setText("原创");
							sourceBT.setTextColor(mContext.getResources().getColor(R.color.yuan));
						} else {
							sourceBT.setText("采集");
							sourceBT.setTextColor(mContext.getResources().getColor(R.color.cai));
						}
					}

				}

			}
		}

		return rl;
	}

	/**
	 * Compares the id with the trackId of the playlist's current sound. With no current sound it
	 * returns false.
	 */
	public boolean isPlaying(long id) {
		if (PlayListControl.getPlayListManager().getCurSound() != null
				&& id == PlayListControl.getPlayListManager().getCurSound().trackId) {
			return true;
		} else
			return false;
	}

	/**
	 * A null group has no children. Any non-null entry must be a List, or the cast throws.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		Object object = mData.get(groupPosition);
		if (object == null) {
			return 0;
		}
		return ((List<?>) object).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * Header rows reuse convertView. The title and left icon come from the first item's type.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(this.mContext).inflate(R.layout.item_search_all_group, parent, false);
		}

		final TextView tvForTitle = (TextView) view.findViewById(R.id.title_tv);

		Object obj = mData.get(groupPosition);
		if (obj != null) {
			List<?> data = (List<?>) obj;
			if (data.size() > 0) {
				if (data.get(0) instanceof SearchAlbum) {
					tvForTitle.setText("专辑");
					tvForTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_album, 0, 0, 0);
				} else if (data.get(0) instanceof SearchPerson) {
					tvForTitle.setText("用户");
					tvForTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_people, 0, 0,
							0);
				} else if (data.get(0) instanceof SearchSound) {
					tvForTitle.setText("声音");
					tvForTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_sound, 0, 0,
							0);
				}
			}
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id, and the tag type is checked before casting.
		switch (v.getId()) {
		case R.id.concern_btn:
			if (v.getTag() instanceof SearchPerson) {
				setGroup((SearchPerson) v.getTag(), v);
			}
			break;
		case R.id.down_sound:
			if (v.getTag() instanceof SearchSound) {
				SearchSound sound = (SearchSound) v.getTag();
				// The download list is checked again at click time, so a sound queued after the
				// row was bound is not queued twice. Only result code 1 disables the button; null
				// or any other code leaves it enabled for another try.
				if ((!isDownload(sound.id))) {
					DownloadResult result = goDownLoad(sound);
					if (result != null && result.getResultCode() == 1) {
						v.setEnabled(false);
					}

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Wraps the converted sound in a DownloadTask and starts it with the application context. That
	 * context must be a MyApplication, or the cast throws. The tool is released after each call.
	 */
	private DownloadResult goDownLoad(SearchSound track) {
		DownloadResult result = null;
		DownloadTask task = new DownloadTask(ModelHelper.toSoundInfo(track));
		if (task != null) {
			DownLoadTools mDownLoadTool = DownLoadTools.getInstance();
			result = mDownLoadTool.goDownload(task, (MyApplication) this.mContext.getApplicationContext());
			mDownLoadTool.release();
		}
		return result;
	}

	/**
	 * Scans DownloadHandler's shared download list linearly for a matching trackId. A null or
	 * empty list gives false. Any exception during the scan is swallowed, and since a match breaks
	 * at once, it also gives false.
	 */
	public boolean isDownload(long id) {
		boolean result = false;
		List<DownloadTask> list = DownloadHandler.getInstance(mContext.getApplicationContext()).downloadList;
		try {
			if (list != null && list.size() > 0) {

				for (DownloadTask model : list) {
					if (model.trackId == id) {
						result = true;
						break;
					}
				}
			}
		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * A logged-in user who already follows gets a confirmation dialog. One who does not follow
	 * gets an immediate request. A guest has the toggle reset to unchecked, undoing the click's
	 * toggle, and is sent to LoginActivity with FLAG_ACTIVITY_SINGLE_TOP.
	 */
	private void setGroup(final SearchPerson user, final View v) {
		if (UserInfoMannage.hasLogined()) {
			if (user.is_follow) {
				if (builder == null) {
					builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提示:");
					builder.setMessage("是否取消关注？");
				}
				// New listeners on each show tie the reused builder to the current user and
				// button.
				builder.setPositiveButton("确定", new SearchPersonGroupConfirmClickListener(this, user, v));
				builder.setNegativeButton("取消", new SearchPersonGroupCancelClickListener(this, v));
				builder.show();
			} else {
				setGroupRequest(user, v);
			}

		} else {
			((ToggleButton) v).setChecked(false);
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Starts SearchPersonFollowTask with no arguments. The follow request itself runs in that
	 * task.
	 */
	final void setGroupRequest(final SearchPerson user, final View v) {
		(new SearchPersonFollowTask(this, user, v)).myexec(new Void[0]);
	}

}
