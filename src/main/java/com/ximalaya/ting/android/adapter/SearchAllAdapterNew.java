/*
 * Adapts combined search results to a flat list. The data list mixes section dividers with album,
 * person and sound items. getItemViewType maps each entry to a type from 0 to 3, and getView
 * passes it to a builder for that type, which reuses convertView through a holder. Sound and
 * person rows attach click listeners once, when first inflated. Each bind stores the current
 * holder, with its position, as a tag on the clickable views, so those shared listeners reach the
 * row being clicked. toFollow posts a follow or unfollow request for a person.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.search.WordAssociatedFragment;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class SearchAllAdapterNew extends BaseListSoundsAdapter {

	/**
	 * May be null, in which case the list is empty. The runtime class of each entry decides its
	 * row type.
	 */
	List<Object> mData;
	

	public SearchAllAdapterNew(Activity context, List<Object> mlist) {
		// mContext is inherited from BaseListSoundsAdapter and is assigned here.
		mContext = context;
		mData = mlist;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {

		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are plain positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// An entry of any other class also gets type 0. It goes to getLabelView, which fails the
		// divider check and leaves the inflated layout's own text.
		int viewType = getItemViewType(position);
		switch (viewType) {
		case 0:// 分隔
			view = getLabelView(position, view, parent);

			break;
		case 1:// 专辑
			view = getAlbumView(position, view, parent);
			break;
		case 2:// 用户
			view = getPersonView(position, view, parent);
			break;
		case 3:// 声音
			view = getSoundView(position, view, parent);
			break;
		default:
			break;
		}
		return view;
	}

	private View getLabelView(int position, View view, ViewGroup parent) {

		Object object = mData.get(position);
		if (view == null) {
			// Inflated without a parent, so layout params come from the list when the view is
			// attached.
			view = View.inflate(mContext, R.layout.item_search_all_group, null);
		}
		TextView title = (TextView) view.findViewById(R.id.title_tv);
		TextView more = (TextView) view.findViewById(R.id.more);
		if (object instanceof WordAssociatedFragment.SearchModelDivider) {

			WordAssociatedFragment.SearchModelDivider div = (WordAssociatedFragment.SearchModelDivider) object;
			// Type "album", "user" or "sound" picks the title and icon. Any other type leaves both
			// as they were.
			if ("album".equals(div.type)) {
				title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_album, 0, 0, 0);
				title.setText("专辑");
			} else if ("user".equals(div.type)) {
				title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_people, 0, 0, 0);
				title.setText("用户");
			} else if ("sound".equals(div.type)) {
				title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_sound, 0, 0, 0);
				title.setText("声音");
			}
			// Builds HTML with the count wrapped in a font tag of colour #ea5420 between the fixed
			// prefix and suffix, so a count of 12 renders with only "12" coloured.
			StringBuilder sb = new StringBuilder("全部");
			sb.append("<font color='#ea5420'>").append(div.count).append("</font>").append("条结果");
			more.setText(Html.fromHtml(sb.toString()));
		}

		return view;
	}

	private View getSoundView(int position, View view, final ViewGroup parent) {
		Object object = mData.get(position);
		// Holder and listeners are created only when nothing can be reused. The same listener
		// objects then serve every later bind of this view.
		if (view == null) {
			view = View.inflate(mContext, R.layout.soundsforfeed_list, null);
			SoundHolder holder = new SoundHolder();

			holder.cover = (ImageView) view.findViewById(R.id.sounds_image);// 封面
			holder.commentText = (TextView) view.findViewById(R.id.comment_tv);// 评论
			holder.commentCount = (TextView) view.findViewById(R.id.comments_num);
			holder.downloadText = (TextView) view.findViewById(R.id.download_tv);// 下载
			holder.likeText = (TextView) view.findViewById(R.id.like_tv);// 喜欢
			holder.likeCount = (TextView) view.findViewById(R.id.likes_num);// 喜欢
			holder.title = (TextView) view.findViewById(R.id.sounds_name);// 标题
			holder.author = (TextView) view.findViewById(R.id.username);// 作者
			holder.playerIcon = (ImageView) view.findViewById(R.id.player_icon);// 播放动画
			holder.playCount = (TextView) view.findViewById(R.id.playtimes_num);// 播放次数
			holder.shareCount = (TextView) view.findViewById(R.id.transmit_num);// 分享次数
			holder.duration = (TextView) view.findViewById(R.id.alltime_num);// 时长
			// Hidden once at inflation and never shown again here, so the time set below stays
			// invisible.
			holder.duration.setVisibility(View.GONE);
			holder.playerIcon.setOnClickListener(new SearchSoundPlayClickListener(this));
			holder.likeText.setOnClickListener(new SearchSoundLikeClickListener(this));

			holder.commentText.setOnClickListener(new SearchSoundCommentClickListener(this));
			holder.downloadText.setOnClickListener(new SearchSoundDownloadClickListener(this));
			view.setTag(holder);
		}
		SoundHolder holder = (SoundHolder) view.getTag();
		if (object instanceof SearchSound) {
			SearchSound sound = (SearchSound) object;
			holder.cover.setTag(R.id.default_in_src, true);
			ImageManager2.from(this.mContext).displayImage(holder.cover, sound.cover_path,
					R.drawable.image_default);

			holder.title.setText(sound.title);
			holder.author.setText("by " + sound.nickname);
			holder.playCount.setText(sound.count_play + "");
			holder.likeCount.setText(sound.count_like + "");
			holder.shareCount.setText(sound.count_share + "");
			holder.commentCount.setText(sound.count_comment + "");
			holder.duration.setText(ToolUtil.formatTime(sound.updated_at));
			// Stored so whatever reads the holder tags can find this row's entry in the data list.
			holder.position = position;
			
			LocalMediaService localMediaService = LocalMediaService.getInstance();

			// The playing image appears only when this sound is current and the media service
			// reports normal playback. Otherwise the pause image is shown.
			if (isPlaying(sound.id) && localMediaService.isPlayNormal())
				holder.playerIcon.setImageResource(R.drawable.bg_playing);
			else
				holder.playerIcon.setImageResource(R.drawable.bg_playing_pause);

			// A liked sound shows the red selector and one label, and an unliked one shows the
			// gray selector and the other.
			if (sound.is_like) {
				holder.likeText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(
						R.drawable.expand_like_red_selector), null, null, null);
				holder.likeText.setText("取消");

			} else {
				holder.likeText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(
						R.drawable.expand_like_gray_selector), null, null, null);
				holder.likeText.setText("赞");

			}

			// All four clickable views carry the same holder under one key, replaced on every bind
			// so a recycled view points at its current row.
			holder.playerIcon.setTag(R.string.app_name, holder);
			holder.likeText.setTag(R.string.app_name, holder);
			holder.commentText.setTag(R.string.app_name, holder);
			holder.downloadText.setTag(R.string.app_name, holder);

		}

		return view;
	}

	private View getPersonView(int position, View view, ViewGroup parent) {
		Object object = mData.get(position);
		if (view == null) {
			view = View.inflate(mContext, R.layout.findingstation_list, null);
			PersonHolder holder = new PersonHolder();

			holder.avatar = (ImageView) view.findViewById(R.id.station_image);// 头像
			holder.nickname = (TextView) view.findViewById(R.id.station_name);// 昵称
			holder.soundsNum = (TextView) view.findViewById(R.id.sounds_num);// 声音条数
			holder.fansNum = (TextView) view.findViewById(R.id.fans_num);// 粉丝
			holder.description = (TextView) view.findViewById(R.id.personDescribe);// 描述
			holder.followButton = (ToggleButton) view.findViewById(R.id.concern_btn);// 是否关注
			holder.followButton.setOnClickListener(new SearchAllPersonFollowClickListener(this));

			view.setTag(holder);
		}
		PersonHolder holder = (PersonHolder) view.getTag();
		if (object instanceof SearchPerson) {
			SearchPerson user = (SearchPerson) object;

			if (user.isVerified) {
				holder.nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bg_station_flag, 0);
			} else {
				holder.nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			// 我自己
			LoginInfoModel userInfo = UserInfoMannage.getInstance().getUser();
			// The follow button is hidden on the logged-in user's own entry. With no logged-in
			// user it is always shown.
			if (userInfo != null && userInfo.uid == user.uid) {
				holder.followButton.setVisibility(View.GONE);
			} else {
				holder.followButton.setVisibility(View.VISIBLE);
			}

			ImageManager2.from(this.mContext).displayImage(holder.avatar, user.smallPic,
					R.drawable.image_default_01);
			holder.nickname.setText(user.nickname);

			holder.soundsNum.setText("声音  " + user.tracks_counts);
			holder.fansNum.setText("粉丝  " + user.followers_counts);
			// Shows intro, not personDescribe as the expandable adapter does.
			holder.description.setText(user.intro);
			holder.followButton.setChecked(user.is_follow);
			holder.position = position;

			holder.followButton.setTag(R.string.app_name, holder);
		}

		return view;
	}

	
	/**
	 * 这一步相当于调接口
	 * @param person
	 * @param followButton
	 */
	final void toFollow(SearchPerson person, final ToggleButton followButton) {
		// isFollow is the opposite of the current state: a followed person sends "false", asking
		// for an unfollow. The callback gets the button and person to handle the response.
		RequestParams params = new RequestParams();
		params.put("toUid", person.uid + "");
		params.put("isFollow", (!person.is_follow) + "");
		HttpClientManager.getInstance().post("mobile/follow", params,
				new SearchAllFollowCallback(SearchAllAdapterNew.this, followButton, person));
	}

	/**
	 * Album rows have no listeners. The author field shows the bare nickname, with no prefix.
	 */
	private View getAlbumView(int position, View view, ViewGroup parent) {
		Object object = mData.get(position);
		if (view == null) {
			view = View.inflate(mContext, R.layout.findingalbum_list, null);
			AlbumHolder holder = new AlbumHolder();
			holder.cover = (ImageView) view.findViewById(R.id.album_image);// 封面
			holder.title = (TextView) view.findViewById(R.id.album_name);
			holder.author = (TextView) view.findViewById(R.id.album_author);
			view.setTag(holder);
		}
		AlbumHolder holder = (AlbumHolder) view.getTag();

		if (object instanceof SearchAlbum) {
			SearchAlbum album = (SearchAlbum) object;
			ImageManager2.from(mContext).displayImage(holder.cover, album.cover_path,
					R.drawable.image_default_album_s);
			holder.title.setText(album.title);
			holder.author.setText(album.nickname);

		}
		return view;
	}

	@Override
	public int getItemViewType(int position) {
		// Any entry matching none of the checks gets type 0.
		int viewType = 0;
		Object object = mData.get(position);
		if (object instanceof WordAssociatedFragment.SearchModelDivider) {
			viewType = 0;
		} else if (object instanceof SearchAlbum) {
			viewType = 1;
		} else if (object instanceof SearchPerson) {
			viewType = 2;
		} else if (object instanceof SearchSound) {
			viewType = 3;
		}

		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, 0 to 3.
		return 4;
	}

	class PersonHolder {
		ImageView avatar;
		TextView nickname;
		TextView soundsNum;
		TextView fansNum;
		TextView description;
		ToggleButton followButton;

		/**
		 * Position of the row last bound to this holder.
		 */
		int position;

		private PersonHolder() {
		}
	}

	class SoundHolder {
		ImageView cover, playerIcon;
		TextView title, author;
		TextView playCount, likeCount, commentCount, shareCount, duration;
		TextView likeText, commentText, downloadText;
		int position;

		private SoundHolder() {
		}
	}

	/**
	 * Holds only display views, with no position, since album rows take no clicks here.
	 */
	private class AlbumHolder {
		ImageView cover;
		TextView title;
		TextView author;
	}

	

}
