/*
 * Shows a list of hot albums, one recycled AlbumItemHolder row per album, with cover, play count,
 * last update date and a subscribe toggle. The album for each row is attached to its toggle as a
 * tag under R.string.app_name. onClick reads that tag back and either sends the user to
 * LoginActivity or calls doCollect. doCollect posts a create or delete subscribe request and hands
 * the album and toggle to AlbumSubscribeCallback. updateItem rebinds only the toggle of a row that
 * is on screen, so one row can change without a full data refresh.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

/**
 * 热门专辑
 * 
 * 
 */
public class HotAlbumAdapter extends BaseAdapter implements View.OnClickListener {
	private BaseFragment mFragment;
	private List<AlbumModelNew> mAlbums;
	private ListView mListView;
	Context mActivity;
	/**
	 * Set to the id of the album whose subscribe request was started most recently in onClick.
	 */
	long mCurrentTaskId;

	public HotAlbumAdapter(BaseFragment context, ListView lv,
			List<AlbumModelNew> list) {
		this.mFragment = context;
		this.mListView = lv;
		// The context comes from the list view, not from the fragment, so the list must already
		// exist when the adapter is built.
		this.mActivity = mListView.getContext();
		this.mAlbums = list;
	}

	@Override
	public int getCount() {
		return null == mAlbums ? 0 : mAlbums.size();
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
		if (convertView == null) {
			convertView = AlbumItemHolder.getView(mActivity);
			AlbumItemHolder holder = (AlbumItemHolder) convertView.getTag();
			// Runs only for newly inflated rows, so each cover is passed to the fragment once and
			// not on every rebind.
			mFragment.markImageView(holder.cover);
		}

		AlbumItemHolder holder = (AlbumItemHolder) convertView.getTag();
		AlbumModelNew album = mAlbums.get(position);
		ImageManager2.from(mActivity).displayImage(holder.cover, album.albumCoverUrl290,
				R.drawable.image_default_album_s);
		// Both branches are needed: a recycled row keeps the visibility set for its previous
		// album.
		if (album.serialState == 2) {
			holder.complete.setVisibility(View.VISIBLE);
		} else {
			holder.complete.setVisibility(View.GONE);
		}
		holder.name.setText(album.title);
		holder.playCount.setText(album.playsCounts + "");
		holder.collectCount.setVisibility(View.GONE);
		holder.updateAt.setText("最后更新  "
				+ ToolUtil.formatTime(album.lastUptrackAt, "yyyy-MM-dd"));
		holder.collect.setChecked(album.isFavorite);
		// The album rides on the toggle so that the one shared click listener can tell which row
		// was tapped.
		holder.collect.setTag(R.string.app_name, album);
		holder.collect.setOnClickListener(this);
		return convertView;
	}

	public void updateItem(int position) {
		if (position < 0 || position >= getCount()) {
			return;
		}
		int firstPos = mListView.getFirstVisiblePosition()
				- mListView.getHeaderViewsCount();
		// getChildAt counts only attached children, so the index is made relative to the first
		// visible row. For example, position 5 with first visible 3 and one header gives 5 - (3 -
		// 1) = 3.
		View itemView = mListView.getChildAt(position - firstPos);
		if(itemView == null){
			return;
		}
		AlbumItemHolder holder = (AlbumItemHolder) itemView.getTag();
		if (holder == null) {
			return;
		}
		AlbumModelNew album = mAlbums.get(position);
		holder.collect.setVisibility(View.VISIBLE);
		holder.collect.setChecked(album.isFavorite);
	}

	private void doCollect(final AlbumModelNew album,
			final ToggleButton collectBox) {
		String url = null;
		// The current state picks the action: an album that is already a favourite is
		// unsubscribed, otherwise it is subscribed; isFavorite itself is not changed here.
		if (album.isFavorite) {
			url = "mobile/album/subscribe/delete";
		} else {
			url = "mobile/album/subscribe/create";
		}
		RequestParams params = new RequestParams();
		params.add("albumId", "" + album.id);
		HttpClientManager.getInstance().post(url, params,
				new AlbumSubscribeCallback(this, album, collectBox));
	}

	@Override
	public void onClick(View v) {
		AlbumModelNew album = (AlbumModelNew) v.getTag(R.string.app_name);
		if (null == album) {
			return;
		}
		if (!UserInfoMannage.hasLogined()) {
			((ToggleButton) v).setChecked(album.isFavorite);
			Intent intent = new Intent(mActivity, LoginActivity.class);
			mActivity.startActivity(intent);
		} else {
			mCurrentTaskId = album.id;
			doCollect(album, (ToggleButton) v);
		}
	}

}
