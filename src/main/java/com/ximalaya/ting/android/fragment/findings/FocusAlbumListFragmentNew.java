/*
 * Shows a paged list of albums for one focus entry, whose type, id and title come from the
 * fragment arguments. Pages are requested from "m/focus_list" by loadData, and loadRSSStatus asks
 * for the subscription state of every loaded album; both hand the fragment to a callback object.
 * The refresh, scroll, click and favorite-toggle listeners also receive the fragment or its
 * adapter, so they share the package-visible state (mAlbums, mPageId, mMaxPage, mIsLoading,
 * mAdapter, mLoading). Each row's toggle goes through doCollect, which picks subscribe or
 * unsubscribe from the album's current is_favorite.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.album.HotAlbum;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 首单 标签下精选专辑列表页
 *
 */
public class FocusAlbumListFragmentNew extends BaseListFragment {
	/**
	 * Package-visible paging and list state, read and written through the fragment reference given
	 * to the listener and callback objects.
	 */
	long mCurrentTaskId;
	private int mType;
	private long mFocusId;
	private String mTitle;
	ArrayList<HotAlbum> mAlbums = new ArrayList<HotAlbum>();
	
	AlbumAdapter mAdapter;
	ProgressBar mLoading;
	
	int mPageId = 1;
	private int mPageSize = 20;
	int mMaxPage;
	boolean mIsLoading;

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The list view is looked up before the superclass call, and initView later casts it to
		// PullToRefreshListView, so the layout's hot_album_list must be that type.
		mListView = (ListView) findViewById(R.id.hot_album_list);
		
		super.onActivityCreated(savedInstanceState);
		
		// initData must run first because initView passes mTitle to setTitleText.
		initData();
		initView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs again on every resume, posting the auto-refresh once the remaining animation time
		// returns by getAnimationLeftTime has passed.
		mListView.postDelayed(new FocusAlbumListAutoRefresh(FocusAlbumListFragmentNew.this), getAnimationLeftTime());
	}
	
	
	private void initData() {
		Bundle args = getArguments();
		// Without arguments, type and id stay 0 and the title stays null; a missing key gives the
		// same Bundle defaults.
		if (args != null) {
			mType = args.getInt("type");
			mFocusId = args.getLong("id");
			mTitle = args.getString("title");
		}
	}
	
	
	/**
	 * 加载用户的专辑收藏状态
	 */
	final void loadRSSStatus() {
		// Only logged-in users get a status request; otherwise the rows keep whatever is_favorite
		// they already have.
		if (UserInfoMannage.hasLogined()) {
			StringBuilder str = new StringBuilder();
			LoginInfoModel u = UserInfoMannage.getInstance().getUser();
			RequestParams rp = new RequestParams();

			Iterator<HotAlbum> i = mAlbums.iterator();
			while (i.hasNext()) {
				HotAlbum album = i.next();
				// Ids are joined with a trailing comma, for example albums 11 and 12 give
				// "11,12,"; an empty list sends an empty string.
				str.append(album.album_id).append(",");
			}
			rp.add("uid", u.uid + "");
			rp.add("album_ids", str.toString());

			HttpClientManager.getInstance().get("m/album_subscribe_status", rp,
					new FocusAlbumStatusCallback(this));
		}
	}

	
	final void loadData() {
		RequestParams rp = new RequestParams();
		// Uses mPageId as it stands; nothing here advances it. With mPageId 3 the request asks for
		// page=3, per_page=20.
		rp.put("page", mPageId + "");
		rp.put("per_page", mPageSize + "");
		rp.put("type", mType);
		rp.put("id", mFocusId);


		String url = "m/focus_list";
		HttpClientManager.getInstance().getSigned(
				url,
				rp,
				new FocusAlbumPageCallback(this),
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
		super.onDestroyView();
	}
	
	
	private void initView() {

		mLoading = (ProgressBar) findViewById(R.id.list_loading_progress);
		
		((PullToRefreshListView) mListView).setOnRefreshListener(new FocusAlbumRefreshListener(FocusAlbumListFragmentNew.this));
		mListView.setOnItemClickListener(new FocusAlbumItemClickListener(FocusAlbumListFragmentNew.this));
		mListView.setOnScrollListener(new FocusAlbumScrollListener(FocusAlbumListFragmentNew.this));
		
		mAdapter = new AlbumAdapter();
		mListView.setAdapter(mAdapter);
		
		setTitleText(mTitle);
	}
	
	
	final void doCollect(final HotAlbum about, final ToggleButton toggle) {
		// A favorite album is sent to the delete endpoint and any other to create; is_favorite
		// itself is not flipped here, and the album and toggle go to the callback.
		String url = about.is_favorite ? "mobile/album/subscribe/delete"
				: "mobile/album/subscribe/create";

		RequestParams rp = new RequestParams();
		rp.add("albumId", about.album_id + "");

		HttpClientManager.getInstance().post(url, rp,
				new FocusAlbumFavoriteCallback(this, about, toggle));
	}
	
	
	/**
	 * Rows come straight from mAlbums, and the item id is simply the position.
	 */
	class AlbumAdapter extends BaseAdapter {
		final FocusAlbumListFragmentNew fragment = FocusAlbumListFragmentNew.this;

		@Override
		public int getCount() {
			return mAlbums.size();
		}

		@Override
		public Object getItem(int position) {
			return mAlbums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HotAlbum album = mAlbums.get(position);
			
			// The click listener is attached only when a row is first built, and it gets the
			// adapter; recycled rows keep it and find their album through the tag set below.
			if (convertView == null) {
				convertView = AlbumItemHolder.getView(mActivity);
				AlbumItemHolder holder = (AlbumItemHolder) convertView.getTag();
				
				holder.collect.setOnClickListener(new FocusAlbumFavoriteClickListener(this));
			}

			AlbumItemHolder holder = (AlbumItemHolder) convertView.getTag();
			holder.cover.setTag(R.id.default_in_src, true);
			ImageManager2.from(mActivity).displayImage(holder.cover,
					album.album_cover_path_290, R.drawable.image_default_album_s);
			holder.name.setText(album.title);
			holder.playCount.setText("" + album.plays_counts);
			holder.collectCount.setVisibility(View.GONE);
			holder.collect.setChecked(album.is_favorite);
			// Re-tagged on every bind so a recycled row's toggle always points at the album now
			// shown.
			holder.collect.setTag(R.string.app_name, album);
			// The update time is formatted as a date only, behind the fixed label.
			holder.updateAt.setText("最后更新 "
					+ ToolUtil.formatTime(album.updatedAt, "yyyy-MM-dd"));
			
			return convertView;
		}
		
	}
}
