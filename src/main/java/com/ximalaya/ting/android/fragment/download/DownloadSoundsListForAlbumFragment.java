/*
 * Lists the downloaded sounds of one album, or of one user when flag is not "albumId", and shows
 * them in load order or reversed. The constructor fixes albumId, flag and the RemoveSounds
 * callback. onCreateView builds the views and registers with LocalMediaService and
 * DownloadHandler, and onActivityCreated starts LoadAlbumSoundsTask. That task filters the
 * finished download list into albumSoundlist in load order. downloadTaskList, which the adapter
 * displays, receives that list as it is or reversed, according to a preference stored per albumId.
 * Destroying the view notifies the parent through RemoveSounds and drops both registrations.
 */
package com.ximalaya.ting.android.fragment.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.SoundsDownloadAdapter;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.view.bounceview.BounceListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ValidFragment")
public class DownloadSoundsListForAlbumFragment extends BaseFragment implements SoundsDownloadAdapter.DelDownloadListener, LocalMediaService.OnPlayServiceUpdateListener,DownloadHandler.DownloadSoundsListener{
	public Activity mActivity;
	public Context mAppContext;
	public SoundsDownloadAdapter soundsDownloadAdapter;
	/**
	 * Matching tasks in the order DownloadHandler returned them; it is never reversed, so both
	 * display orders can be rebuilt from it.
	 */
	List<DownloadTask> albumSoundlist = new ArrayList<DownloadTask>();
	/**
	 * The list the adapter displays; it is shared with the adapter from construction and refilled
	 * in place.
	 */
	List<DownloadTask> downloadTaskList = new ArrayList<DownloadTask>();
	/**
	 * Key for filtering: compared with each task's albumId when flag is "albumId", otherwise with
	 * its uid. It is also appended to the order preference key.
	 */
	long albumId;  
	private String flag;// albumId or nickName
	BounceListView downloadListView;

	View listHeader;
	private TextView listInfoTV;

	private ImageView retBtn;

	private TextView orderTV;

	private TextView top_view;
	
	private RemoveSounds removeSounds;

	@SuppressLint("ValidFragment")
	public DownloadSoundsListForAlbumFragment(long albumId, String flag, RemoveSounds removeSounds) {
		this.albumId = albumId;
		this.flag = flag;
		this.removeSounds = removeSounds;
	}
	
	@SuppressLint("ValidFragment")
	public DownloadSoundsListForAlbumFragment() {
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.log("0814", "====DownloadSoundsListForAlbumFragment========onActivityCreated ");
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.log("0814", "====DownloadSoundsListForAlbumFragment========onCreateView ");
		mActivity = getActivity();
		mAppContext = mActivity.getApplicationContext();
		fragmentBaseContainerView = inflater.inflate(R.layout.downloadlist_album_layout,container, false);
		
		findViews();
		initViews();
		initViewsListener();
		// These registrations are made for each new view and undone in onDestroyView.
		registerListener();
		return fragmentBaseContainerView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Logger.log("0814", "====DownloadSoundsListForAlbumFragment========onPause ");
	}
	
	@Override
	public void onDestroyView() {
		// Lets the parent list reload, so it reflects any sounds removed here before this view
		// goes away.
		removeSounds.remove();
		unRegisterListener();
		super.onDestroyView();
		Logger.log("0814", "====DownloadSoundsListForAlbumFragment========onDestroyView ");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.log("0814", "====DownloadSoundsListForAlbumFragment========onResume ");
	}
	
	@Override
	public void onDestroy() {
		Logger.log("0814", "====DownloadSoundsListForAlbumFragment========onDestroy ");
		super.onDestroy();
	}
	
	private void findViews() {
		downloadListView = (BounceListView) fragmentBaseContainerView.findViewById(R.id.downloadalbum_title_list);
		top_view = (TextView) fragmentBaseContainerView.findViewById(R.id.top_tv);
		retBtn = (ImageView) fragmentBaseContainerView.findViewById(R.id.back_img);
	}
	
	private void initViews() {
		// The header is inflated with the list as parent so it gets layout params, but it is not
		// attached; it is then added before setAdapter.
		listHeader = LayoutInflater.from(mAppContext).inflate(R.layout.download_album_soundlist_header,downloadListView, false);
		listInfoTV = (TextView) listHeader.findViewById(R.id.list_info_tv);
		orderTV = (TextView) listHeader.findViewById(R.id.order_tv);
		downloadListView.addHeaderView(listHeader);
		
		soundsDownloadAdapter = new SoundsDownloadAdapter(downloadListView, getActivity(), downloadTaskList);
		soundsDownloadAdapter.setDelDownloadListener(this);
		downloadListView.setAdapter(soundsDownloadAdapter);
		
		// These run before any data has loaded, so the header shows the current count and the
		// stored order label.
		updateListInfoView();
		updateOrderView();
	}
	
	private void initViewsListener(){
		// 点击事件
		downloadListView.setOnItemClickListener(new AlbumSoundsItemClickListener(this));
		// 返回事件
		retBtn.setOnClickListener(new AlbumSoundsBackClickListener(this));
		// 长按事件
		downloadListView.setOnItemLongClickListener(new AlbumSoundsItemLongClickListener(this));
		//排序事件
		orderTV.setOnClickListener(new AlbumSoundsOrderClickListener(this));
	}
	
	private void initData(){
		Logger.log("0814", "====DownloadSoundsListForAlbumFragment========new DoGetDownloadList().myexec(); ");
		new LoadAlbumSoundsTask().myexec();
	}

	private void updateListInfoView() {
		
		// Guarded because the header text view exists only after initViews. Example: 3 tasks give
		// "3条声音", and an empty or null list gives "0条声音".
		if(listInfoTV != null){
			if(downloadTaskList == null || downloadTaskList.size() == 0){
				listInfoTV.setText("0条声音");
			}else{
				listInfoTV.setText(downloadTaskList.size()+"条声音");
			}
		}
	}
	
	final void orderAlbumSoundlist(int index){
		// index 1 shows albumSoundlist as loaded, and any other value shows a reversed copy,
		// leaving albumSoundlist itself untouched. Example: loaded A, B, C with index -1 displays
		// C, B, A. When nothing is cached yet, the sounds are reloaded instead, and that load
		// reads the order from the preference, not from index.
		if(albumSoundlist!=null&&albumSoundlist.size()>0){
			List<DownloadTask> list = new ArrayList<DownloadTask>();
			if(index == 1){
				// Aliasing is harmless here because downloadTaskList is a different list, so
				// clearing it does not empty albumSoundlist.
				list = albumSoundlist;
			}else{
				list.addAll(albumSoundlist);
				Collections.reverse(list);
			}
			downloadTaskList.clear();
			downloadTaskList.addAll(list);
			soundsDownloadAdapter.notifyDataSetChanged();
		}else{
			new LoadAlbumSoundsTask().myexec();
		}
	}
	
	final void updateOrderView() {
		// Reads the same preference as showAlbumSounds, with default 1. A value of 1 gives the
		// in-order label and icon, and any other value gives the reversed ones; the initial "排序"
		// text is always replaced by one of the branches.
		if(orderTV != null){
			orderTV.setText("排序");
			int order = SharedPreferencesUtil.getInstance(getActivity()).getInt("download_album_soundlist_order" + albumId, 1);
			if(1 == order){
				orderTV.setText("顺序");
				orderTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.download_album_order_selector, 0);
			}else{
				orderTV.setText("倒序");
				orderTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.download_album_inverted_order_selector, 0);
			}
		}
	}
	
	/**排序列表*/
	public final List<DownloadTask> sortDownloadList(List<DownloadTask> list, final int order){
		// Sorts in place with AlbumSoundsOrderComparator and returns the same list; a null list or
		// one with a single element comes back unchanged. An exception from the sort is caught and
		// reported through Logger.throwRuntimeException together with the line info.
		if(null == list || list.size() <= 1){
			return list;
		}
		try {
			Collections.sort(list, new AlbumSoundsOrderComparator(this, order));
		} catch (Exception e) {
			Logger.throwRuntimeException("下载专辑列表排序算法异常： " + Logger.getLineInfo());
		}
		return list;
	}
	
	class LoadAlbumSoundsTask extends MyAsyncTask{
		@Override
		protected Object doInBackground(Object... arg0) {
			return loadSortedDownloads((Void[])arg0);
		}

		@Override
		protected void onPostExecute(Object returned) {
			showAlbumSounds((List<DownloadTask>)returned);
		}

		protected List<DownloadTask> loadSortedDownloads(Void... arg0) {
			DownloadHandler dh = DownloadHandler.getInstance(mAppContext);
			Logger.log("0814", "====DownloadSoundsListForAlbumFragment========GET downloadTaskList: " + downloadTaskList.size());
			// All finished downloads are fetched here; filtering by album or user happens later on
			// the UI thread in showAlbumSounds.
			List<DownloadTask> list = dh.getSortedFinishedDownloadList();
			return list;
		}

		protected void showAlbumSounds(List<DownloadTask> list) {
			// Results that arrive after the fragment is detached are ignored.
			if(!isAdded()){
				return;
			}
			// An empty or null result leaves the list, the count and the title as they were.
			if(list!=null && list.size()!=0){
				int order = SharedPreferencesUtil.getInstance(getActivity()).getInt("download_album_soundlist_order" + albumId, 1);
				albumSoundlist.clear();
				for(DownloadTask track : list) {
					// With flag "albumId" the tracks of album albumId are kept; with "nickName" the
					// key is a station's uid (SoundsDownloadForStationAdapter), and its tracks are kept.
					if("albumId".equals(flag)) {
						if(track.albumId == albumId) {
							albumSoundlist.add(track);
						}
					} else if(track.uid == albumId) {
						albumSoundlist.add(track);
					}
				}
				List<DownloadTask> differentOrder = new ArrayList<DownloadTask>();
				// With -1 a copy is reversed, so albumSoundlist keeps load order. Any other value,
				// including the default 1, shows albumSoundlist as it is.
				if(order == -1){
					differentOrder.addAll(albumSoundlist);
					Collections.reverse(differentOrder);
				}else{
					differentOrder = albumSoundlist;
				}
				downloadTaskList.clear();
				downloadTaskList.addAll(differentOrder);
				soundsDownloadAdapter.notifyDataSetChanged();
				
				updateListInfoView();
				updateOrderView();
				
				// The title is the first shown task's albumName, or a fixed unnamed-album text
				// when albumId is 0. For user lists it is the first task's nickname, and it stays
				// unchanged when no task matched.
				if("albumId".equals(flag)) {
					if(albumId == 0) {
						top_view.setText("未命名专辑");
					}
					else {
						if(downloadTaskList != null && downloadTaskList.size() > 0) {
							top_view.setText(downloadTaskList.get(0).albumName);
						}
					}
				}
				else {
					if(downloadTaskList != null && downloadTaskList.size() > 0) {
						top_view.setText(downloadTaskList.get(0).nickname);
					}
				}
			}
		}
	}
	
	public void delSound(long id) {

	}

	@Override
	public void remove() {
		// Only the count label is refreshed from downloadTaskList; the list is not reloaded.
		updateListInfoView();
	}
	
	private void registerListener() {
		LocalMediaService itn = LocalMediaService.getInstance();
		// Each registration is skipped when its getInstance returns null.
		if(itn!=null) itn.setOnPlayServiceUpdateListener(this);
		DownloadHandler dh = DownloadHandler.getInstance(mAppContext);
		if(dh!=null)dh.addDownloadListeners(this);
	}
	
	private void unRegisterListener() {
		LocalMediaService itn = LocalMediaService.getInstance();
		if(itn!=null) itn.removeOnPlayServiceUpdateListener(this);
		DownloadHandler dh = DownloadHandler.getInstance(mAppContext);
		if(dh!=null)dh.removeDownloadListeners(this);
	}

	@Override
	public void onSoundChanged(int i) {
		if(soundsDownloadAdapter!=null)
			soundsDownloadAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSoundInfoChanged(int playIndex, SoundInfo playSound) {
		// playIndex is used only if it falls inside downloadTaskList and the task at that index
		// has the playing track's trackId. Without this check the favourite fields could be copied
		// onto the wrong task.
		if(playIndex >= 0 && playSound != null && playIndex < downloadTaskList.size() &&
				downloadTaskList.get(playIndex).trackId == playSound.trackId
				&& soundsDownloadAdapter != null){
			DownloadTask task = downloadTaskList.get(playIndex);
			task.is_favorited = playSound.is_favorited;
			task.favorites_counts = playSound.favorites_counts;
			soundsDownloadAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPlayCanceled() {

	}

	@Override
	public void updateDownloadInfo(int progress) {
		// Each download callback posts an updater to the UI thread, and does nothing once the
		// fragment is detached or the activity is finishing.
		if(isAdded() && getActivity()!=null && !getActivity().isFinishing()) {
			getActivity().runOnUiThread(new AlbumSoundsDownloadInfoUpdater(this));
		}
	}

	@Override
	public void onTaskComplete() {
		if(isAdded() && getActivity()!=null && !getActivity().isFinishing()) {
			getActivity().runOnUiThread(new AlbumSoundsTaskCompleteUpdater(this));
		}
	}

	@Override
	public void onTaskDelete() {
		if(isAdded() && getActivity()!=null && !getActivity().isFinishing()) {
			getActivity().runOnUiThread(new AlbumSoundsTaskDeleteUpdater(this));
		}
	}

	public void onSdcardStateChanged() {
		// Only redraws the rows; the download list is not reloaded.
		if(soundsDownloadAdapter != null){
			soundsDownloadAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Implemented by DownloadAlbumListFragment, whose remove() reloads the finished downloads.
	 */
	public interface RemoveSounds {
		public void remove();
	}
}
