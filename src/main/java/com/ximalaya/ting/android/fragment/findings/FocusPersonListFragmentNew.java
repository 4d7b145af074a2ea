/*
 * Lists broadcasters for one focus entry, paging through "m/focus_list" the same way the album
 * list does, and then asks "m/follow_status" whether the user follows each loaded broadcaster.
 * Each row has a follow toggle, posted through doFollow, and a play button whose listener can
 * fetch preview tracks via loadAlbumSound. The fragment registers itself with LocalMediaService as
 * a player and service listener once its views exist and removes itself in onDestroyView. Play
 * events then redraw the list, where getView shows a pause icon for a broadcaster whose preview
 * tracks include the current sound while playback is not paused. Listeners and callbacks receive
 * the fragment or adapter and share its package-visible state.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.model.holder.PersionStationBigHolder;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 某个推荐标签下的主播列表
 *
 */
public class FocusPersonListFragmentNew extends BaseListFragment implements
		LocalMediaService.OnPlayServiceUpdateListener, TingMediaPlayer.OnPlayerStatusUpdateListener {
	private int mType;
	private long mFocusId;
	private String mTitle;
	/**
	 * Backing list for the adapter; it is shared with the page and follow-status callbacks through
	 * the fragment reference.
	 */
	ArrayList<Broadcaster> mStations = new ArrayList<Broadcaster>();
	
	StationAdapter mAdapter;
	ProgressBar mLoading;
	
	int mPageId = 1;
	private int mPageSize = 20;
	int mMaxPage;
	boolean mIsLoading;
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The list view is fetched before the superclass call, and initView casts it to
		// PullToRefreshListView.
		mListView = (ListView) findViewById(R.id.hot_album_list);
		
		super.onActivityCreated(savedInstanceState);
		
		initData();
		initView();
		// Registration comes after initView, so mAdapter already exists when a player event calls
		// notifyDataSetChanged.
		registePlayerCallback();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		mListView.postDelayed(new FocusPersonAutoRefresh(FocusPersonListFragmentNew.this), getAnimationLeftTime());
	}
	
	
	private void initData() {
		Bundle args = getArguments();
		// With no arguments, type and id stay 0 and the title stays null.
		if (args != null) {
			mType = args.getInt("type");
			mFocusId = args.getLong("id");
			mTitle = args.getString("title");
		}
	}
	
	
	/**
	 * 加载用户是否关注了当前页展示的所有用户
	 */
	final void loadFollowStatus() {
		// Only requires a non-null user, with no separate login check; without one, no status
		// request is made.
		final LoginInfoModel u = UserInfoMannage.getInstance().getUser();
		if (u != null) {

			RequestParams rp = new RequestParams();

			rp.put("uid", u.uid + "");

			StringBuilder str = new StringBuilder();
			Iterator<Broadcaster> i = mStations.iterator();
			while (i.hasNext()) {
				Broadcaster data = i.next();
				// Null entries are skipped, so uids 7, null and 9 give "7,9,", trailing comma
				// included.
				if (data != null) {
					str.append(data.uid).append(",");
				}
			}

			rp.put("uids", str.toString());
			HttpClientManager.getInstance().get("m/follow_status", rp,
					new FocusPersonFollowStatusCallback(this));
		}
	}
	
	
	/**
	 * 加载某个标签下数据列表
	 */
	final void loadData() {
		RequestParams rp = new RequestParams();
		// Sends the current mPageId without changing it, with 20 items per page; the callback gets
		// the fragment.
		rp.put("page", mPageId + "");
		rp.put("per_page", mPageSize + "");
		rp.put("type", mType);
		rp.put("id", mFocusId);


		String url = "m/focus_list";
		HttpClientManager.getInstance().getSigned(
				url,
				rp,
				new FocusPersonPageCallback(FocusPersonListFragmentNew.this),
				true);
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.focus_hot_album_list, null);
		return fragmentBaseContainerView;
	}


	@Override
	public void onDestroyView() {
		// Removes the listeners before the view goes away, so later player events no longer reach
		// this fragment's adapter.
		unregistePlayerCallback();
		super.onDestroyView();
	}
	
	
	private void initView() {
		mLoading = (ProgressBar) findViewById(R.id.list_loading_progress);
		
		((PullToRefreshListView) mListView).setOnRefreshListener(new FocusPersonListRefreshListener(FocusPersonListFragmentNew.this));
		mListView.setOnItemClickListener(new FocusPersonItemClickListener(FocusPersonListFragmentNew.this));
		mListView.setOnScrollListener(new FocusPersonScrollListener(FocusPersonListFragmentNew.this));
		
		mAdapter = new StationAdapter();
		mListView.setAdapter(mAdapter);
		
		setTitleText(mTitle);
	}
	
	
	private void registePlayerCallback() {
		LocalMediaService mLocalMediaServ = LocalMediaService.getInstance();
		// If the service has no instance yet, nothing is registered and the play icons will not
		// refresh on player events.
		if (mLocalMediaServ != null) {
			mLocalMediaServ.setOnPlayerStatusUpdateListener(this);
			mLocalMediaServ.setOnPlayServiceUpdateListener(this);
		}
	}

	private void unregistePlayerCallback() {
		LocalMediaService mLocalMediaServ = LocalMediaService.getInstance();
		if (mLocalMediaServ != null) {
			mLocalMediaServ.removeOnPlayerUpdateListener(this);
			mLocalMediaServ.removeOnPlayServiceUpdateListener(this);
		}
	}
	
	

	class StationAdapter extends BaseAdapter {
		final FocusPersonListFragmentNew fragment = FocusPersonListFragmentNew.this;

		@Override
		public int getCount() {
			return mStations.size();
		}

		@Override
		public Object getItem(int position) {
			return mStations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Broadcaster broad = mStations.get(position);

			// Each new row is fixed at 145 dp high and full width. Its play and follow listeners
			// are attached only here and receive the adapter, so recycled rows reuse them.
			if (convertView == null) {
				convertView = PersionStationBigHolder.getView(mActivity);
				int contentHeight = ToolUtil.dp2px(mActivity, 145);
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, contentHeight));

				PersionStationBigHolder holder = (PersionStationBigHolder) convertView
						.getTag();
				holder.play.setOnClickListener(new PlayAlbumClickListener(this));
				holder.follow.setOnClickListener(new FollowClickListener(this));
			}

			PersionStationBigHolder holder = (PersionStationBigHolder) convertView.getTag();
			holder.cover.setTag(R.id.default_in_src, true);
			ImageManager2.from(mActivity).displayImage(holder.cover,
					broad.user_cover_path_290,
					R.drawable.recommend_album_default);
			holder.name.setText(broad.nickname);
			// Verified broadcasters get a flag drawable at the right end of the name; 0 clears it
			// on recycled rows.
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					broad.isVerified ? R.drawable.bg_station_flag : 0, 0);
			holder.describe.setText(broad.personDescribe);
			holder.trackCounts.setText(broad.tracks_counts + "");
			holder.funsCounts.setText(broad.followers_counts + "");
			holder.follow.setChecked(broad.is_follow);
			// Both buttons are re-tagged with the broadcaster on every bind, and holder.position
			// is updated too, so recycled rows act on the right item.
			holder.follow.setTag(R.string.app_name, broad);
			holder.play.setTag(R.string.app_name, broad);
			holder.position = position;
			
			//若当前播放的声音属于该主播的试听声音且未暂停，
			//则将自身的播放图标切换成暂停图标
			SoundInfo sound = PlayListControl.getPlayListManager().getCurSound();
			LocalMediaService service = LocalMediaService.getInstance();
			// The match relies on SoundInfoNew equality, comparing a new object that carries only
			// the current track id.
			if (sound != null && broad.tracks != null && broad.tracks.contains(toSoundInfoNew(sound))
					&& service != null && !service.isPaused()) {
				holder.play.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.album_pause, 0, 0, 0);
			} else {
				holder.play
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.album_play, 0, 0, 0);
			}

			return convertView;
		}
		
	}
	
	
	/**
	 * 当播放的声音改变时，刷新列表
	 */
	@Override
	public void onSoundChanged(int lastModel) {
		// Redrawing rebinds every row, which re-runs the play or pause icon check in getView.
		mAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * No list change is needed for these events.
	 */
	@Override
	public void onSoundInfoChanged(int lastModel, SoundInfo playSound) {
	}
	
	@Override
	public void onPlayCanceled() {
		mAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onSoundPrepared(int what) {
	}
	
	@Override
	public void onPlayStarted() {
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onPlayPaused() {
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onPlayCompleted() {
		mAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onBufferUpdated(int percent) {
	}

	@Override
	public void onPlayProgressUpdate(int progress, int duration) {
	}

	@Override
	public void onPlayerBuffering(boolean play) {
	}
	@Override
	public void onStartPlayLogo() {
	}
	
	@Override
	public void onLogoPlayFinished() {
	}
	
	
	final void loadAlbumSound(final Broadcaster about,
			final boolean playWhenGetIt, final boolean notifyAdapter) {
		// A null broadcaster does nothing; the preview request sends only its uid, and both flags
		// go unchanged to PlayAlbumCallback.
		if (about != null) {
			RequestParams rp = new RequestParams();
			rp.put("uid", about.uid + "");

			HttpClientManager.getInstance().get("m/prelisten", rp,
					new PlayAlbumCallback(this, about, playWhenGetIt, notifyAdapter));
		}
	}
	
	
	/**
	 * Only the id is copied from trackId; a null sound returns null, and contains then looks for a
	 * null entry.
	 */
	final SoundInfoNew toSoundInfoNew(SoundInfo sound) {
		if (sound == null) {
			return null;
		}
		SoundInfoNew info = new SoundInfoNew();
		info.id = sound.trackId;
		return info;
	}
	
	
	public void doFollow(Context context, final Broadcaster about,
			final ToggleButton toggle) {
		LoginInfoModel u = UserInfoMannage.getInstance()
				.getUser();
		// Without a logged-in user the request is dropped silently.
		if (u == null) {
			return;
		}

		RequestParams rp = new RequestParams();

		rp.put("toUid", about.uid + "");
		// Sends the opposite of the current state, so is_follow false posts "true"; about must be
		// non-null, and its flag is not changed here but is handed to FollowCallback with the
		// toggle and context.
		rp.put("isFollow", (!about.is_follow) + "");

		HttpClientManager.getInstance().post("mobile/follow", rp,
				new FollowCallback(FocusPersonListFragmentNew.this, context, about, toggle));
	}

}
