/*
 * Shows search results as sound rows with play, like, comment and download controls, building on
 * BaseListSoundsAdapter, which supplies mContext and isPlaying. getView sends each position to
 * getSoundView. That method inflates soundsforfeed_list once per recycled view, attaches the four
 * button listeners at that point and caches the widgets in a SoundHolder tag. Each bind writes the
 * row position into the holder and tags all four buttons with it, so the listeners, created with
 * this adapter, can find the row. The play icon reflects whether LocalMediaService is playing this
 * row's sound.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.search.WordAssociatedFragment;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class SearchSoundAdapter extends BaseListSoundsAdapter {

	/**
	 * Rows are typed as Object; a null list counts as empty, and only SearchSound items are bound.
	 */
	List<Object> mData;
	
	public SearchSoundAdapter(Activity activity,List<Object> list){
		// mContext is the base adapter's field; it must be set before any view is inflated or any
		// image is loaded.
		mContext = activity;
		mData = list;
	}
	
	@Override
	public int getCount() {
		return mData==null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// There is one view type because getView always builds the sound layout, so the tag cast
		// in getSoundView gets a SoundHolder.
		return 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = getSoundView(position, convertView, parent);
		return v;
	}

	/**
	 * Section header whose title and icon follow the divider type ("album", "user" or "sound").
	 * The count is wrapped in an orange font tag; for example, 8 renders as 全部8条结果 with the 8
	 * highlighted.
	 */
	private View getLabelView(int position, View convertView, ViewGroup parent){
		WordAssociatedFragment.SearchModelDivider model = (WordAssociatedFragment.SearchModelDivider) mData.get(position);
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_search_all_group, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.title_tv);
		TextView more =  (TextView) convertView.findViewById(R.id.more);
		if("album".equals(model.type)){
			title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_album, 0, 0, 0);
			title.setText("专辑");
		}else if("user".equals(model.type)){
			title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_people, 0, 0, 0);
			title.setText("用户");
		}else if("sound".equals(model.type)){
			title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_sound, 0, 0, 0);
			title.setText("声音");
		}
		StringBuilder html = new StringBuilder();
		html.append("全部");
		html.append("<font color='#ea5420'>").append(model.count)
			.append("</font>").append("条结果");
		more.setText(Html.fromHtml(html.toString()));
		return convertView;
	}
	
	private View getSoundView(int position, View convertView, ViewGroup parent){
		Object obj = mData.get(position);
		SoundHolder holder ;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.soundsforfeed_list, null);
			holder = new SoundHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.sounds_image);
			holder.commentButton = (TextView) convertView.findViewById(R.id.comment_tv);
			holder.commentCount = (TextView) convertView.findViewById(R.id.comments_num);
			holder.downloadButton = (TextView) convertView.findViewById(R.id.download_tv);
			holder.likeButton = (TextView) convertView.findViewById(R.id.like_tv);
			holder.likeCount = (TextView) convertView.findViewById(R.id.likes_num);
			holder.title = (TextView) convertView.findViewById(R.id.sounds_name);
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.playIcon = (ImageView) convertView.findViewById(R.id.player_icon);
			holder.playCount = (TextView) convertView.findViewById(R.id.playtimes_num);
			holder.shareCount = (TextView) convertView.findViewById(R.id.transmit_num);
			holder.allTime = (TextView) convertView.findViewById(R.id.alltime_num);
			// Hidden once at inflation; the text is still set on each bind but stays hidden.
			holder.allTime.setVisibility(View.GONE);
			
			// Listeners are bound once per inflated view; each finds the current row through the
			// holder stored on the clicked view.
			holder.playIcon.setOnClickListener(new SearchSoundPlayClickListener2(this));
			holder.likeButton.setOnClickListener(new SearchSoundLikeClickListener2(this));
			holder.commentButton.setOnClickListener(new SearchSoundCommentClickListener2(this));
			holder.downloadButton.setOnClickListener(new SearchSoundDownloadClickListener2(this));
			
			convertView.setTag(holder);
		}
		holder = (SoundHolder) convertView.getTag();

		// Items of other types are left unbound and show whatever the recycled view last held.
		if(obj instanceof SearchSound){
			SearchSound sound = (SearchSound) obj;
			
			// The default_in_src tag is set to true on the cover just before each image request
			// for it.
			holder.cover.setTag(R.id.default_in_src,true);
			ImageManager2.from(mContext).displayImage(holder.cover, sound.cover_path, R.drawable.image_default);
			holder.title.setText(sound.title);
			holder.username.setText("by "+sound.nickname);
			holder.playCount.setText(""+sound.count_play);
			holder.likeCount.setText(""+ sound.count_like);
			holder.shareCount.setText(""+sound.count_share);
			holder.commentCount.setText(""+sound.count_comment);
			holder.allTime.setText(ToolUtil.formatTime(sound.updated_at));
			
			holder.position = position;
			LocalMediaService mediaService = LocalMediaService.getInstance();

			// The playing icon appears only when isPlaying matches this sound's id and the service
			// is both in normal play and playing. For example, the current sound while paused, or
			// any other row, gets bg_playing_pause.
			if(isPlaying(sound.id)){
				if (mediaService.isPlayNormal() && mediaService.isPlaying()) {
					holder.playIcon.setImageResource(R.drawable.bg_playing);
				}else
					holder.playIcon.setImageResource(R.drawable.bg_playing_pause);
			}
			else{
				holder.playIcon.setImageResource(R.drawable.bg_playing_pause);
			}
			
			// Liked sounds get the red icon and the text 取消, others the gray icon and 赞; both
			// branches run so recycled rows never keep a stale state.
			if (sound.is_like) {
				
				holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.expand_like_red_selector), null, null, null);
				holder.likeButton.setText("取消");
			} else {
				holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.expand_like_gray_selector), null, null, null);
				holder.likeButton.setText("赞");
			}
			
			// All four buttons carry the same holder under R.string.app_name, so a click on any of
			// them yields the row's position.
			holder.playIcon.setTag(R.string.app_name,holder);
			holder.likeButton.setTag(R.string.app_name, holder);
			holder.commentButton.setTag(R.string.app_name, holder);
			holder.downloadButton.setTag(R.string.app_name, holder);
			
		}
		return convertView;
	}
	
	/**
	 * Binds a SearchPerson into the findingstation_list layout with avatar, name, counts and
	 * intro; the follow button is cached but neither bound nor given a listener.
	 */
	private View getPersonView(int position, View convertView, ViewGroup parent){
		Object obj = mData.get(position);
		PersonHolder holder ;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.findingstation_list, null);
			holder = new PersonHolder();
			
			holder.image = (ImageView) convertView.findViewById(R.id.station_image);
			holder.name = (TextView) convertView.findViewById(R.id.station_name);
			holder.soundsNum = (TextView) convertView.findViewById(R.id.sounds_num);
			holder.fansNum = (TextView) convertView.findViewById(R.id.fans_num);
			holder.describe = (TextView) convertView.findViewById(R.id.personDescribe);
			holder.followButton = (ToggleButton) convertView.findViewById(R.id.concern_btn);
			
			convertView.setTag(holder);
		}
		holder = (PersonHolder) convertView.getTag();

		SearchPerson person = (SearchPerson) obj;
		
		ImageManager2.from(mContext).displayImage(holder.image, person.smallPic, R.drawable.image_default_01);
		holder.name.setText(person.nickname);
		holder.soundsNum.setText("声音  "+person.tracks_counts);
		holder.fansNum.setText("粉丝  "+person.followers_counts);
		holder.describe.setText(person.intro);
		
		return convertView;
	}
	
	/**
	 * Binds a SearchAlbum into findingalbum_list, filling the author field from album.intro.
	 */
	private View getAlbumView(int position, View convertView, ViewGroup parent){
		Object obj = mData.get(position);
		AlbumHolder holder ;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.findingalbum_list, null);
			holder = new AlbumHolder();
			
			holder.cover = (ImageView) convertView.findViewById(R.id.album_image);
			holder.title = (TextView) convertView.findViewById(R.id.album_name);
			holder.author = (TextView) convertView.findViewById(R.id.album_author);
			
			convertView.setTag(holder);
		}
		holder = (AlbumHolder) convertView.getTag();

		SearchAlbum album = (SearchAlbum) obj;
		
		ImageManager2.from(mContext).displayImage(holder.cover, album.cover_path, R.drawable.image_default_album_s);
		holder.title.setText(album.title);
		holder.author.setText(album.intro);
		
		return convertView;
	}
	
	
	private class PersonHolder{
		ImageView image;
		TextView name ;
		TextView soundsNum ;
		TextView fansNum ;
		TextView describe ;
		ToggleButton followButton ;
	}
	private class AlbumHolder{
		ImageView cover;
		TextView title ;
		TextView author ;
	}
	/**
	 * The private constructor means only code inside SearchSoundAdapter creates holders; position
	 * is rewritten on each bind so it tracks the item the recycled row currently shows.
	 */
	class SoundHolder{
		ImageView playIcon;
		TextView title ;
		TextView username ;
		ImageView cover;
		TextView playCount ;
		TextView likeCount ;
		TextView commentCount ;
		TextView shareCount ;
		TextView allTime ;
		TextView likeButton ;
		TextView commentButton ;
		TextView downloadButton ;
		int position;

		private SoundHolder(){}
	}
}
