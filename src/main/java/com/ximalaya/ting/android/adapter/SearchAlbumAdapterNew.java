/*
 * Adapter over a mixed List<Object> of search results that renders every row through getAlbumView
 * as a findingalbum_list row. It declares a single view type, so the list recycles all rows in one
 * pool and every convertView handed back carries an AlbumViewHolder tag. getLabelView,
 * getSoundView and getPersonView build group headers, sound rows and person rows from
 * SearchModelDivider, SearchSound and SearchPerson items, each with its own layout and holder.
 * Each of them casts mData.get(position) to its type, so it must only be given a position holding
 * that type.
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

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.search.WordAssociatedFragment;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

/**
 * 搜索专辑页上的适配器
 * 
 *
 */
public class SearchAlbumAdapterNew extends BaseAdapter {

	private Activity			mActiviry;
	/**
	 * May hold items of several types. A null list gives zero rows, and getAlbumView binds only
	 * SearchAlbum entries.
	 */
	private List<Object>		mData;

	public SearchAlbumAdapterNew(Activity mActiviry,List<Object> mData) {
		this.mActiviry = mActiviry;
		this.mData = mData;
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
		return position;
	}


	@Override
	public int getViewTypeCount() {
		// One type means recycled rows are shared across all positions. This holds as long as
		// getView builds only one layout.
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View tempView  =null;
				// Every position goes to the album builder regardless of the item's type.
				tempView = getAlbumView(position, convertView, parent);

		return tempView;
	}

	/**
	 * 分组标题：类型名称和结果总数
	 */
	private View getLabelView(int position, View convertView, ViewGroup parent){
		// The cast throws ClassCastException if the item at position is not a divider.
		WordAssociatedFragment.SearchModelDivider divider = (WordAssociatedFragment.SearchModelDivider) mData.get(position);
		if (convertView == null) {
			convertView = View.inflate(mActiviry, R.layout.item_search_all_group, null);
		}
		// Looked up on every call because this row keeps no holder.
		TextView titleText = (TextView) convertView.findViewById(R.id.title_tv);
		TextView moreText = (TextView) convertView.findViewById(R.id.more);
		// An unrecognised type sets neither icon nor title, so a reused row keeps the previous
		// ones.
		if ("album".equals(divider.type)) {
			titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_album, 0, 0, 0);
			titleText.setText("专辑");
		} else if ("user".equals(divider.type)) {
			titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_people, 0, 0, 0);
			titleText.setText("用户");
		} else if ("sound".equals(divider.type)) {
			titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_sound, 0, 0, 0);
			titleText.setText("声音");
		}
		StringBuilder sb = new StringBuilder("全部");
		// For a count of 12 this builds 全部<font color='#ea5420'>12</font>条结果, which Html.fromHtml
		// renders with the number in that colour.
		sb.append("<font color='#ea5420'>").append(divider.count).append("</font>").append("条结果");
		moreText.setText(Html.fromHtml(sb.toString()));
		return convertView;
	}
	

	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	private View getSoundView(int position, View convertView, ViewGroup parent) {
		SearchSound sound = (SearchSound) mData.get(position);
		// The holder is created only along with a new view. A convertView passed in must come from
		// this same layout, since its tag is cast to SoundViewHolder below.
		if (convertView == null) {
			convertView = View.inflate(mActiviry,R.layout.soundsforfeed_list,null);
			SoundViewHolder holder = new SoundViewHolder();
			holder.coverImage = (ImageView) convertView.findViewById(R.id.sounds_image);
			
			holder.commentText = (TextView) convertView.findViewById(R.id.comment_tv);
			holder.commentCountText = (TextView) convertView.findViewById(R.id.comments_num);
			holder.downloadText = (TextView) convertView.findViewById(R.id.download_tv);
			holder.likeText = (TextView) convertView.findViewById(R.id.like_tv);
			holder.likeCountText = (TextView) convertView.findViewById(R.id.likes_num);
			holder.soundNameText = (TextView) convertView.findViewById(R.id.sounds_name);
			holder.usernameText = (TextView) convertView.findViewById(R.id.username);
			holder.playerIcon = (ImageView) convertView.findViewById(R.id.player_icon);
			holder.playCountText = (TextView) convertView.findViewById(R.id.playtimes_num);
			holder.shareCountText = (TextView) convertView.findViewById(R.id.transmit_num);
			holder.totalTimeText = (TextView) convertView.findViewById(R.id.alltime_num);
			convertView.setTag(holder);
		}
		SoundViewHolder holder = (SoundViewHolder) convertView.getTag();
		ImageManager2.from(mActiviry).displayImage(holder.coverImage, sound.cover_path, R.drawable.image_default);
		holder.soundNameText.setText(sound.title);
		holder.usernameText.setText("by "+sound.nickname);
		holder.playCountText.setText(sound.count_play+"");
		holder.likeCountText.setText(sound.count_comment+"");
		holder.shareCountText.setText(sound.count_share+"");
		holder.commentCountText.setText(sound.count_comment+"");
		holder.totalTimeText.setText(ToolUtil.formatTime(sound.updated_at));

		return convertView;
	}

	private class SoundViewHolder {
		ImageView coverImage;
		TextView soundNameText;
		TextView	usernameText;
		TextView playCountText;
		TextView likeCountText;
		TextView commentCountText;
		TextView shareCountText;
		TextView totalTimeText;
		
		
		TextView likeText; 
		TextView commentText;
		TextView downloadText;
		ImageView playerIcon;
	}
	
	

	////////////////////////////////////////////////////////////////////////////////////////////////////
	private View getPersonView(int position, View convertView, ViewGroup parent) {
		SearchPerson person = (SearchPerson) mData.get(position);
		if (convertView == null) {
			// As with the other builders, inflating with a null parent leaves the XML root's
			// layout_ attributes unapplied.
			convertView = View.inflate(mActiviry,R.layout.findingstation_list,null);
			PersonViewHolder holder = new PersonViewHolder();
			holder.stationImage = (ImageView) convertView.findViewById(R.id.station_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.station_name);
			holder.soundsNumText = (TextView) convertView.findViewById(R.id.sounds_num);
			holder.fansNumText = (TextView) convertView.findViewById(R.id.fans_num);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.personDescribe);
			holder.concernButton = (ToggleButton) convertView.findViewById(R.id.concern_btn);
			convertView.setTag(holder);
		}
		PersonViewHolder holder = (PersonViewHolder) convertView.getTag();
		ImageManager2.from(mActiviry).displayImage(holder.stationImage, person.smallPic, R.drawable.image_default_01);
		holder.nameText.setText(person.nickname);
		// The counts follow fixed labels and two spaces, e.g. tracks_counts 8 ends the text with "
		// 8".
		holder.soundsNumText.setText("声音  " + person.tracks_counts);
		holder.fansNumText.setText("粉丝  " + person.followers_counts);
		holder.descriptionText.setText(person.intro);

		return convertView;
	}

	private class PersonViewHolder {
		ImageView stationImage;
		TextView nameText;
		TextView soundsNumText;
		TextView fansNumText;
		TextView descriptionText;
		ToggleButton concernButton;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	private View getAlbumView(int position, View convertView, ViewGroup parent) {
		// Read as Object so that items of other types pass through without a cast error.
		Object item = mData.get(position);
		if (convertView == null) {
			// A null parent here means the XML root's layout_ attributes are not applied to the
			// row.
			convertView = View.inflate(mActiviry,R.layout.findingalbum_list,null);
			AlbumViewHolder holder = new AlbumViewHolder();
			holder.coverImage = (ImageView) convertView.findViewById(R.id.album_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.album_name);
			holder.authorText = (TextView) convertView.findViewById(R.id.album_author);
			convertView.setTag(holder);
		}
		AlbumViewHolder holder = (AlbumViewHolder) convertView.getTag();
		// Items of any other type leave the holder's views unchanged, so a recycled row keeps
		// whatever it showed before.
		if(item instanceof SearchAlbum){
			SearchAlbum album = (SearchAlbum)item;
			ImageManager2.from(mActiviry).displayImage(holder.coverImage, album.cover_path, R.drawable.image_default_album_s);
			
			holder.nameText.setText(album.title);
			holder.authorText.setText(album.nickname);
		}

		return convertView;
	}

	/**
	 * Stored in the row's tag and filled once, when the row is inflated.
	 */
	private class AlbumViewHolder {
		ImageView coverImage;
		TextView nameText;
		TextView authorText;
	}

}
