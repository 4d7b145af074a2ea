/*
 * Shows search results as rows of people, each with an avatar, nickname, track and fan counts, an
 * intro, a verified badge and a follow toggle. getView sends every position to getPersonView. That
 * method inflates the findingstation_list layout once per recycled view and caches its widgets in
 * a PersonHolder kept as the view's tag. Each bind writes the row's position into the holder and
 * attaches the holder to the follow button, whose listener was built with this adapter. toFollow
 * posts a follow or unfollow request and passes the button and the person to a callback that also
 * holds this adapter.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class SearchPersonAdapter extends BaseAdapter{

	/**
	 * Activity used to inflate row layouts and as the context for ImageManager2.
	 */
	Activity mActiviry;
	/**
	 * Rows are typed as Object; getCount treats a null list as empty, and getPersonView binds only
	 * the items that are SearchPerson.
	 */
	List<Object> mData;
	public SearchPersonAdapter(Activity activity,List<Object> list){
		mActiviry = activity;
		mData = list;
	}
	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view never asks getItem or getView for a
		// position.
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
		// There is one view type because getView always builds the person layout, so any recycled
		// view handed back is a person row whose tag is a PersonHolder.
		return 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = getPersonView(position, convertView, parent);
		return v;
	}

	/**
	 * Builds a section header. The title text and left icon come from the divider's type ("album",
	 * "user" or "sound"); any other type leaves both as the recycled view had them. For a count of
	 * 25 the right side is built as 全部<font color='#ea5420'>25</font>条结果, and Html.fromHtml
	 * renders the number in orange.
	 */
	private View getLabelView(int position, View convertView, ViewGroup parent){
		WordAssociatedFragment.SearchModelDivider model = (WordAssociatedFragment.SearchModelDivider) mData.get(position);
		if(convertView == null){
			convertView = View.inflate(mActiviry, R.layout.item_search_all_group, null);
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
	
	/**
	 * Binds a SearchSound into the soundsforfeed_list layout, caching its widgets in a SoundHolder
	 * on first inflation; updated_at is shown through ToolUtil.formatTime.
	 */
	private View getSoundView(int position, View convertView, ViewGroup parent){
		SearchSound sound = (SearchSound) mData.get(position);
		SoundHolder holder ;
		if(convertView == null){
			convertView = View.inflate(mActiviry, R.layout.soundsforfeed_list, null);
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
			convertView.setTag(holder);
		}
		holder = (SoundHolder) convertView.getTag();
		ImageManager2.from(mActiviry).displayImage(holder.cover, sound.cover_path, R.drawable.image_default);
		holder.title.setText(sound.title);
		holder.username.setText("by "+sound.nickname);
		holder.playCount.setText(""+sound.count_play);
		holder.likeCount.setText(""+sound.count_comment);
		holder.shareCount.setText(""+sound.count_share);
		holder.commentCount.setText(""+sound.count_comment);
		holder.allTime.setText(ToolUtil.formatTime(sound.updated_at));
		return convertView;
	}
	
	private View getPersonView(int position, View convertView, ViewGroup parent){
		Object obj = mData.get(position);
		PersonHolder holder ;
		if(convertView == null){
			convertView = View.inflate(mActiviry, R.layout.findingstation_list, null);
			holder = new PersonHolder();
			
			holder.image = (ImageView) convertView.findViewById(R.id.station_image);
			holder.name = (TextView) convertView.findViewById(R.id.station_name);
			holder.soundsNum = (TextView) convertView.findViewById(R.id.sounds_num);
			holder.fansNum = (TextView) convertView.findViewById(R.id.fans_num);
			holder.describe = (TextView) convertView.findViewById(R.id.personDescribe);
			holder.followButton = (ToggleButton) convertView.findViewById(R.id.concern_btn);
			
			// The listener is attached once per inflated view, not on each bind; it reaches the
			// row currently shown through the holder tag that is set further down.
			holder.followButton.setOnClickListener(new SearchPersonFollowClickListener(this));
			
			convertView.setTag(holder);
		}
		// Every convertView reaching this point was inflated here or recycled from this layout, so
		// its tag is a PersonHolder.
		holder = (PersonHolder) convertView.getTag();
		
		// Items of any other type get no binding, so the row keeps what the recycled view last
		// showed, or the layout defaults for a fresh view.
		if(obj instanceof SearchPerson){
			SearchPerson person = (SearchPerson) obj;
			
			// Both branches set the drawable because a recycled row may still carry the badge of
			// an earlier verified person.
			if(person.isVerified){
				holder.name.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.bg_station_flag,0);
			}else{
				holder.name.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			}
			LoginInfoModel user = UserInfoMannage.getInstance().getUser();
			//如果是自己，不显示按钮
			if(user!=null&&user.uid==person.uid){
				holder.followButton.setVisibility(View.GONE);
			}else{
				holder.followButton.setVisibility(View.VISIBLE);
			}
			ImageManager2.from(mActiviry).displayImage(holder.image, person.smallPic, R.drawable.image_default_01);
			holder.name.setText(person.nickname);
			holder.soundsNum.setText("声音  "+person.tracks_counts);
			holder.fansNum.setText("粉丝  "+person.followers_counts);
			holder.describe.setText(person.intro);
			
			// Set on every bind from is_follow so a recycled toggle does not keep the checked
			// state of an earlier row.
			holder.followButton.setChecked(person.is_follow);
			holder.position = position;
			// The holder, now carrying this position, is stored on the button under the
			// R.string.app_name key, so code given the clicked button can look up its row.
			holder.followButton.setTag(R.string.app_name, holder);
		}
		
		return convertView;
	}

	private View getAlbumView(int position, View convertView, ViewGroup parent){
		Object obj = mData.get(position);
		AlbumHolder holder ;
		if(convertView == null){
			convertView = View.inflate(mActiviry, R.layout.findingalbum_list, null);
			holder = new AlbumHolder();
			
			holder.cover = (ImageView) convertView.findViewById(R.id.album_image);
			holder.title = (TextView) convertView.findViewById(R.id.album_name);
			holder.author = (TextView) convertView.findViewById(R.id.album_author);
			
			convertView.setTag(holder);
		}
		holder = (AlbumHolder) convertView.getTag();

		SearchAlbum album = (SearchAlbum) obj;
		
		ImageManager2.from(mActiviry).displayImage(holder.cover, album.cover_path, R.drawable.image_default_album_s);
		holder.title.setText(album.title);
		holder.author.setText(album.intro);
		
		return convertView;
	}
	
	
	/**
	 * Per-row widget cache; position is rewritten on each bind so it follows whichever item the
	 * recycled view currently shows.
	 */
	class PersonHolder{
		ImageView image;
		TextView name ;
		TextView soundsNum ;
		TextView fansNum ;
		TextView describe ;
		ToggleButton followButton ;
		int position;

		private PersonHolder(){}
	}
	private class AlbumHolder{
		ImageView cover;
		TextView title ;
		TextView author ;
	}
	private class SoundHolder{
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
	}
	/**
	 * Posts to mobile/follow with toUid set to the person's uid and isFollow set to the inverse of
	 * the current state. For example, is_follow true sends "false", an unfollow. person.is_follow
	 * is not changed here; the callback receives this adapter, the button and the person.
	 */
	final void toFollow(SearchPerson person,ToggleButton button){
		RequestParams params = new RequestParams();
		params.put("toUid",""+person.uid);
		params.put("isFollow",""+!person.is_follow);
		HttpClientManager.getInstance().post("mobile/follow", params, new SearchPersonFollowCallback(this,button,person));
	}
}
