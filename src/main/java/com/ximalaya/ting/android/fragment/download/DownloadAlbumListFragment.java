/*
 * Shows the finished downloads in a list with a clear-all header and an empty-state footer, and
 * opens child fragments on top of it. onCreateView builds the views and the adapter around
 * downloadTaskList. onActivityCreated then registers with DownloadHandler, attaches the click
 * handlers and starts LoadDownloadsTask. That task reads the sorted finished list on a worker
 * thread and copies it into downloadTaskList on the UI thread. Download callbacks hand their work
 * to updater runnables on the UI thread, the child's remove() triggers a fresh load, and
 * onDestroyView drops the DownloadHandler registration.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.SoundsDownloadForAlbumAdapter;
import com.ximalaya.ting.android.fragment.BaseActionInterface;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.view.bounceview.BounceListView;

import java.util.ArrayList;
import java.util.List;

public class DownloadAlbumListFragment extends BaseFragment implements BaseActionInterface, DownloadSoundsListForAlbumFragment.RemoveSounds, DownloadHandler.DownloadSoundsListener {
	public Activity mActivity;
	public Context mAppContext;
	public BounceListView downloadListView;
	public FragmentManager manager;
	/**
	 * Handed to the adapter when it is built and later refilled in place with clear and addAll, so
	 * the adapter and this fragment always hold the same list instance.
	 */
	List<DownloadTask> downloadTaskList = new ArrayList<DownloadTask>();
	SoundsDownloadForAlbumAdapter soundsDownloadAdapter;
	/**
	 * Assigned from the header in onCreateView; onActivityCreated runs after that and attaches its
	 * click listener to it.
	 */
	TextView clearAllTV = null;
	
	private LinearLayout mEmptyView;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The registration made here is undone in onDestroyView, so download callbacks are
		// received while the view exists.
		registerListener();
		downloadListView.setOnItemClickListener(new AlbumItemClickListener(this));
		clearAllTV.setOnClickListener(new AlbumDeleteAllClickListener(this));
		new LoadDownloadsTask().myexec();
	} 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		mAppContext = mActivity.getApplicationContext();
		View view = inflater.inflate(R.layout.downloadlist_layout, container, false);
		downloadListView = (BounceListView) view.findViewById(R.id.downloadsounds_list);
		
		DisplayMetrics dm = new DisplayMetrics();  
		// The screen width in pixels, read from the default display, is passed to the adapter.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		
		soundsDownloadAdapter = new SoundsDownloadForAlbumAdapter(getActivity(), width, downloadTaskList);
		//add listView header view
		View headerView = LayoutInflater.from(mAppContext).inflate(R.layout.download_list_header,downloadListView, false);
		clearAllTV = (TextView) headerView.findViewById(R.id.clear_all);
		// Header and footer are added before setAdapter below; older ListView versions reject
		// addHeaderView once an adapter has been set.
		downloadListView.addHeaderView(headerView);
		
		// The empty-state layout is a list footer rather than the list's empty view, so it appears
		// under the header; showEmptyView toggles it.
		mEmptyView = (LinearLayout) inflater.inflate(R.layout.empty_view_layout, downloadListView, false);
		((TextView)mEmptyView.findViewById(R.id.empty_view_title)).setText("亲~ 你还没有下载过专辑哦");
		((TextView)mEmptyView.findViewById(R.id.empty_view_message)).setVisibility(View.GONE);
		((Button)mEmptyView.findViewById(R.id.empty_view_btn)).setVisibility(View.GONE);
		
		downloadListView.addFooterView(mEmptyView);
		
		downloadListView.setAdapter(soundsDownloadAdapter);
		// Both reflect whatever downloadTaskList holds now, which is empty on first creation, so
		// the button starts invisible and the footer visible until the first load ends.
		updateClearAllButton();
		showEmptyView();
		return view;
	}  
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setFragmentManager(FragmentManager manager) {
		this.manager = manager;
	}

	public void pushFragments(Fragment fragment) {
		pushFragments(fragment, null);

	}

	public void pushFragments(Fragment fragment, String tag) {
		// manager must have been set through setFragmentManager before this runs. The fragment is
		// added over R.id.download_layout and put on the back stack so Back removes it.
		// commitAllowingStateLoss lets the commit go through even after the activity state is
		// saved.
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(R.id.download_layout, fragment, tag);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();

	}

	public void delSound(long id) {

	}

	@Override
	public void remove() {
		new LoadDownloadsTask().myexec();

	}
	
	private void registerListener() {
		DownloadHandler dh = DownloadHandler.getInstance(mAppContext);
		// When getInstance returns null, no registration is made.
		if(dh!=null)dh.addDownloadListeners(this);
	}
	
	private void unRegisterListener() {
		DownloadHandler dh = DownloadHandler.getInstance(mAppContext);
		if(dh!=null)dh.removeDownloadListeners(this);
	}

	class LoadDownloadsTask extends MyAsyncTask{
		@Override
		protected Object doInBackground(Object... arg0) {
			// Runs on a worker thread and only reads the sorted finished list from
			// DownloadHandler.
			return loadSortedDownloads((Void[])arg0);
		}

		@Override
		protected void onPostExecute(Object returned) {
			showDownloads((List<DownloadTask>)returned);
		}

		protected List<DownloadTask> loadSortedDownloads(Void... arg0) {
			List<DownloadTask> allDownloadTask = DownloadHandler.getInstance(mAppContext).getSortedFinishedDownloadList();
			return allDownloadTask;
		}

		protected void showDownloads(List<DownloadTask> list) {
			// The fragment may have been detached while the task ran, so the result is dropped
			// rather than applied to views that are gone.
			if(!isAdded()){
				return;
			}
			// A null result keeps the previous contents, but the header button and the footer are
			// still refreshed.
			if(list != null){
				downloadTaskList.clear();
				downloadTaskList.addAll(list);
				soundsDownloadAdapter.setList(downloadTaskList);
				soundsDownloadAdapter.notifyDataSetChanged();
			}
			updateClearAllButton();
			showEmptyView();
		}
	}

	@Override
	public void onDestroyView() {
		unRegisterListener();
		super.onDestroyView();
	}

	@Override
	public void updateDownloadInfo(int progress) {
		// The refresh is posted to the UI thread, and it is skipped once the fragment is detached
		// or the activity is finishing.
		if(isAdded() && getActivity()!=null && !getActivity().isFinishing()) {
			getActivity().runOnUiThread(new AlbumListDownloadInfoUpdater(this));
		}

	}

	private void updateClearAllButton(){
		if(clearAllTV!=null){
			if(downloadTaskList!=null && downloadTaskList.size() > 0){
				clearAllTV.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE keeps the button's space in the header, so the header height does not
				// change when the list empties.
				clearAllTV.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	public void onTaskComplete() {
		if(isAdded() && getActivity()!=null && !getActivity().isFinishing())
			getActivity().runOnUiThread(new AlbumListTaskCompleteUpdater(this));

	}

	@Override
	public void onTaskDelete() {
		if(isAdded() && getActivity()!=null && !getActivity().isFinishing())
			getActivity().runOnUiThread(new AlbumListTaskDeleteUpdater(this));

	}

	final void showEmptyView() {
		// With zero items the footer, its title and its message are shown. Otherwise the footer
		// and all three of its children are hidden, so no empty text appears under the items.
		if(downloadTaskList.size() == 0) {
			mEmptyView.findViewById(R.id.empty_view_title).setVisibility(View.VISIBLE);
			mEmptyView.findViewById(R.id.empty_view_message).setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.VISIBLE);
		}
		else {
			mEmptyView.findViewById(R.id.empty_view_title).setVisibility(View.GONE);
			mEmptyView.findViewById(R.id.empty_view_message).setVisibility(View.GONE);
			mEmptyView.findViewById(R.id.empty_view_btn).setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
		}
	}
}
