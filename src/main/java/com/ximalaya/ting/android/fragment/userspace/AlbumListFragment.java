/*
 * Shows a paged list of albums for the user whose id arrives as the "toUid" argument, fetched in
 * the background and parsed into an AlbumCollection. On activity creation the fragment binds its
 * list view and reads toUid. It then builds an adapter over the shared list, wires scroll, click
 * and refresh listeners, and puts the list into its refreshing state. AlbumLoadTask requests the
 * page given by pageId and pageSize. Its handler replaces the list for page 1 or appends for later
 * pages, recording maxPageId from the response.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.userspace.AlbumListAdapter;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.album.AlbumCollection;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AlbumListFragment extends BaseListFragment {

	AlbumListAdapter albumAdapter ; 
	/**
	 * Backing list handed to the adapter in findViews; handleResult changes this same object in
	 * place and then notifies the adapter.
	 */
	public List<AlbumModel> list;

	/**
	 * Page numbering starts at 1: page 1 replaces the list contents while any higher page appends.
	 * It is read from doInBackground.
	 */
	volatile int pageId  = 1;
	private volatile int pageSize = 30;
	/**
	 * Last page number reported by a response; updated only when its ret is 0.
	 */
	volatile int maxPageId;
	private long toUid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.act_album_list, null);

		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mListView = (ListView) findViewById(R.id.lv_albumList);
		
		initData();
		super.onActivityCreated(savedInstanceState);
		findViews();
		initViews();
	}
	
	private void initData() {
		// Missing arguments or a missing key both give 0 as the target user id.
		toUid = getArguments() != null ? getArguments().getLong("toUid", 0) : 0;
	}

	private void findViews() {
		list = new ArrayList<AlbumModel>();
		albumAdapter = new AlbumListAdapter(mCon, list);
		mListView.setAdapter(albumAdapter);
	}

	private void initViews() {
		setTitleText("专辑");
		((PullToRefreshListView) mListView).setMyScrollListener2(new AlbumListScrollListener(this));
		mListView.setOnItemClickListener(new AlbumListItemClickListener(this));
		((PullToRefreshListView) mListView).setOnRefreshListener(new AlbumListRefreshListener(this));
		((PullToRefreshListView) mListView).toRefreshing();	
	}

	class AlbumLoadTask extends MyAsyncTask {

		AlbumCollection collection;

		@Override
		protected Object doInBackground(Object[] params) {
			String[] p = (String[]) params;
			return requestAlbums(p);
		}

		@Override
		protected void onPostExecute(Object result) {
			int res = (Integer) result;

			handleResult(res);
		}

		protected Integer requestAlbums(String... channelInfos) {
			// When signed out the request sends uid 0 and a null token; toUid, pageId and pageSize
			// are read at the moment the background work runs.
			final String albumStrResponse = CommonRequest.doGetMyOrOtherAlbums(mCon, loginInfoModel==null?0:loginInfoModel.uid, loginInfoModel==null?null:loginInfoModel.token, toUid,pageId, pageSize);

			// Result codes: 1 for a blank response, 2 when parsing throws or yields null, 3 when a
			// collection was parsed; the server's own ret is checked later in handleResult.
			if (Utilities.isNotBlank(albumStrResponse)) {
				try {
					collection = JSON.parseObject(albumStrResponse, AlbumCollection.class);
				} catch (Exception e) {
					collection = null;
				}

				if (collection == null) {
					return 2;
				} else {
					return 3;
				}
			} else {
				return 1;
			}
		}

		protected void handleResult(Integer res) {
			// Nothing is touched once canGoon reports false; otherwise the refresh indicator and
			// footer are reset for every result code before the outcome is shown.
			if (canGoon()) {
				((PullToRefreshListView) mListView).onRefreshComplete();
				showFooterView(FooterView.HIDE_ALL);
				switch (res) {
				case 1:
				case 2:
					Toast.makeText(mCon,getString(R.string.request_error), Toast.LENGTH_SHORT).show();
					break;
				case 3:
					if(collection.ret == 0){
						maxPageId = collection.maxPageId;

						// Example: pageId 1 clears the list and fills it with the new items, while
						// pageId 3 appends them after the existing ones; with a null adapter
						// neither branch runs.
						if(albumAdapter!=null && pageId == 1){
							list.clear();
							list.addAll(collection.list);
							albumAdapter.notifyDataSetChanged();
						}else if(albumAdapter!=null && pageId > 1){
							list.addAll(collection.list);
							albumAdapter.notifyDataSetChanged();
						}
					}else{
						Toast.makeText(mCon, collection.msg, Toast.LENGTH_SHORT).show();
					}
					// The parsed collection is released after use, since its items were already
					// copied into list by addAll.
					collection.list = null;
					collection = null;
					break;
				}
			}
		}
	}
}
