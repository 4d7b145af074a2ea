/*
 * Shows hot stations as large 145dp cards with cover, name, verified flag, description, counts, a
 * follow toggle and a play button. The station is attached to both buttons under the
 * R.string.app_name tag. HotStationPlayClickListener and HotStationFollowClickListener receive the
 * adapter. The play icon is chosen in getView from the current sound of the shared play list and
 * the media service state. loadAlbumSound asks the server for a station's prelisten tracks and
 * hands the play flags to UpgradeConfirmListener. updateItem rebinds just the follow toggle of a
 * visible row.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.model.holder.PersionStationBigHolder;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;

public class HotStationListAdapter extends BaseAdapter {

	private BaseFragment mFragment;
	private ArrayList<StationModel> mStations;
	private ListView mListView;
	Context mContext;

	public HotStationListAdapter(BaseFragment fragment, ListView lv,
			ArrayList<StationModel> stationList) {
		this.mFragment = fragment;
		this.mListView = lv;
		this.mStations = stationList;
		this.mContext = this.mListView.getContext();
	}

	public void updateItem(int position) {
		if (position < 0 || position >= getCount()) {
			return;
		}

		// Converts the adapter position to an attached child index. Headers count as list rows but
		// not as adapter items, so they are subtracted.
		int firstPos = mListView.getFirstVisiblePosition()
				- mListView.getHeaderViewsCount();
		View itemView = mListView.getChildAt(position - firstPos);
		if(itemView == null){
			return;
		}
		PersionStationBigHolder holder = (PersionStationBigHolder) itemView
				.getTag();
		if (holder == null) {
			return;
		}
		StationModel station = mStations.get(position);
		holder.follow.setChecked(station.isFollowed);
	}

	@Override
	public int getCount() {
		return mStations == null ? 0 : mStations.size();
	}

	@Override
	public Object getItem(int position) {
		return mStations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = PersionStationBigHolder.getView(mContext);
			int height = ToolUtil.dp2px(mContext, 145);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height));
			PersionStationBigHolder holder = (PersionStationBigHolder) convertView
					.getTag();
			this.mFragment.markImageView(holder.cover);
			// The click listeners are made once per card and read the station from the button tags
			// set below.
			holder.play.setOnClickListener(new HotStationPlayClickListener(this));
			holder.follow.setOnClickListener(new HotStationFollowClickListener(this));
		}

		PersionStationBigHolder holder = (PersionStationBigHolder) convertView
				.getTag();
		StationModel station = mStations.get(position);

		holder.cover.setTag(R.id.default_in_src, true);
		ImageManager2.from(mContext)
				.displayImage(holder.cover, station.largeLogo, R.drawable.recommend_album_default);
		holder.name.setText(station.nickname);
		// Verified stations show bg_station_flag at the right of the name. Both branches set
		// drawables, so a recycled card does not keep the flag.
		if (!station.isVerified) {
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.bg_station_flag, 0);
		}
		holder.describe.setText(station.personDescribe);
		holder.trackCounts.setText(station.tracksCounts + "");
		holder.funsCounts.setText(station.followersCounts + "");
		holder.follow.setChecked(station.isFollowed);
		holder.follow.setTag(R.string.app_name, station);
		holder.play.setTag(R.string.app_name, station);
		// The row's adapter position is kept on the holder as well as in the tags.
		holder.position = position;

		SoundInfo sound = PlayListControl.getPlayListManager().getCurSound();
		LocalMediaService mediaService = LocalMediaService.getInstance();
		// The pause icon shows only when a sound is current, its track is among this station's
		// tracks, and the service exists and is not paused. Any other case shows the play icon.
		if (sound != null && station.tracks != null
				&& station.tracks.contains(toSoundInfoNew(sound))
				&& mediaService != null && !mediaService.isPaused()) {
			holder.play.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.album_pause, 0, 0, 0);
		} else {
			holder.play.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.album_play, 0, 0, 0);
		}

		return convertView;
	}

	/**
	 * Builds a SoundInfoNew that carries only the track id, for the contains check in getView.
	 */
	final SoundInfoNew toSoundInfoNew(SoundInfo src) {
		if (src == null) {
			return null;
		}
		SoundInfoNew dest = new SoundInfoNew();
		dest.id = src.trackId;
		return dest;
	}

	/**
	 * A null station returns without a request. The play flags are handed to the callback of the
	 * m/prelisten request.
	 */
	final void loadAlbumSound(StationModel station, boolean play,
			boolean prepareLastSound) {
		if (station == null) {
			return;
		}
		RequestParams params = new RequestParams();
		// The server takes the station's uid under the key "uid".
		params.put("uid", station.uid + "");
		HttpClientManager.getInstance().get("m/prelisten", params,
				new UpgradeConfirmListener(this, station, play,
						prepareLastSound));
	}

}
