/*
 * Lists the play history kept by HistoryManage, with a header for clearing it and an empty-state
 * footer when there is none. The list comes from HistoryManage and goes to the adapter.
 * HistoryUpdateHandler is registered in initListener and removed in onDestroyView, and onResume
 * asks HistoryManage to reload when the user object changes. Player callbacks keep the favorite
 * state of the listed sounds up to date, and AlbumLoadTask loads a history item's album in the
 * background and passes it, with that item's index, to PlayTools.gotoPlay.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.SoundInforHistoryNewAdapter;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoList;
import com.ximalaya.ting.android.modelmanage.HistoryManage;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.view.bounceview.BounceListView;

import java.util.List;

/*
 * 历史记录的Fragment
 */
public class HistoryFragment extends BaseFragment implements LocalMediaService.OnPlayServiceUpdateListener {

	BounceListView mListView;
	View headView;
	
	SoundInforHistoryNewAdapter mAdapter;
	/**
	 * The list object comes from HistoryManage; onSoundInfoChanged edits its items in place.
	 */
	List<SoundInfo> tSoundInfoList ;

	private LoginInfoModel user ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.fra_history, container, false);
		return fragmentBaseContainerView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mListView = (BounceListView) fragmentBaseContainerView.findViewById(R.id.listview);
		initData();
		initListener();
		registerListener();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		if (UserInfoMannage.getInstance().getUser() != null){
			// Reference comparison against the user stored in initData, so history is reloaded
			// only when the logged-in user object has changed since.
			if (user != UserInfoMannage.getInstance().getUser()) {
				HistoryManage.getInstance().updateHistoryList(getActivity());
				user =  UserInfoMannage.getInstance().getUser() ;
			}
		}

	}
	
	private void initData() {
		user =  UserInfoMannage.getInstance().getUser() ;
		headView=LayoutInflater.from(getActivity()).inflate(R.layout.history_list_header,mListView,false);
		// The header is added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(headView);
		mEmptyView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.empty_view_layout, mListView,false);
		((TextView)mEmptyView.findViewById(R.id.empty_view_title)).setText("亲~ 你还没有播放过声音哦");
		((TextView)mEmptyView.findViewById(R.id.empty_view_message)).setVisibility(View.GONE);
		(( (Button) mEmptyView.findViewById(R.id.empty_view_btn))).setVisibility(View.GONE);
		// Only the title of the empty-state footer is shown; its message and button are hidden.
		mListView.addFooterView(mEmptyView );

		headView.findViewById(R.id.action_name).setOnClickListener(new HistoryHeadClickListener(this));
		tSoundInfoList = HistoryManage.getInstance().getSoundInfoList(getActivity());
		// Needs both headView and mEmptyView, so it must come after both are created.
		showEmptyView();
		mAdapter = new SoundInforHistoryNewAdapter(getActivity(), tSoundInfoList);
		mListView.setAdapter(mAdapter);
		if(tSoundInfoList.size()==0)
			headView.setVisibility(View.GONE);
	}
	
	/**
	 * Must run again whenever tSoundInfoList changes between empty and non-empty, so the header
	 * and empty view stay in step with the list.
	 */
	final void showEmptyView(){
		if(tSoundInfoList.size()==0)
		{
			mEmptyView.setVisibility(View.VISIBLE);
			headView.setVisibility(View.GONE);
		}
		else{
			mEmptyView.setVisibility(View.GONE);
			headView.setVisibility(View.VISIBLE);
		}
	}
	
	/** 没有播放历史时显示的空视图 */
	private LinearLayout mEmptyView;

	private HistoryManage.HistoryUpdateListener historyUpdateListener ;
	private void initListener() {
		// Kept in a field so onDestroyView removes the same instance it added.
		historyUpdateListener = new HistoryUpdateHandler(this);
		HistoryManage.getInstance().setOnHistoryUpdateListener(historyUpdateListener);

		headView.setOnClickListener(new ClearHistoryClickListener(this));
		mListView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
		mListView.setOnItemClickListener(new HistoryItemClickListener(this));
	}
	
	
	@Override
	public void onDestroyView() {
		HistoryManage.getInstance().removeHistoryUpdateListener(historyUpdateListener);
		unRegisterListener();
		super.onDestroyView();
	}
	
	/** 
	 * 删除历史记录时的确定弹出框
	 */
	 private void showDialog(){
		 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		 builder.setTitle("提示");  
		 builder.setMessage("是否确定删除该条记录？");  
		 // The "取消" label is on the positive button and "确定" on the negative one, so
		 // HistoryDialogDismissListener handles the "确定" tap.
		 builder.setPositiveButton("取消", new HistoryDialogCancelListener(this));
		 builder.setNegativeButton("确定", new HistoryDialogDismissListener(this));
		 builder.show(); 
	 }
	 
	

		private TingMediaPlayer.OnPlayerStatusUpdateListener mOnPlayerStatusUpdateListener;
		
		private void registerListener() {
			LocalMediaService mService = LocalMediaService.getInstance();
			if (mService != null) {
				mService.setOnPlayServiceUpdateListener(this);
				// Stored so unRegisterListener can remove this exact instance.
				mOnPlayerStatusUpdateListener = new HistoryPlayStateListener(this);
				mService.setOnPlayerStatusUpdateListener(mOnPlayerStatusUpdateListener);
			}
		}

		private void unRegisterListener() {
			LocalMediaService mService = LocalMediaService.getInstance();
			if (mService != null) {
				mService.removeOnPlayServiceUpdateListener(this);
				mService.removeOnPlayerUpdateListener(mOnPlayerStatusUpdateListener);
			}
		}

		@Override
		public void onSoundChanged(int playModelIndex) {
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
		@Override
		public void onSoundInfoChanged(int indexInModel,SoundInfo sound) {
			// The index must lie inside the list and the item there must have the same trackId
			// before its favorite state and count are copied.
			if (indexInModel >= 0 && sound != null && indexInModel < tSoundInfoList.size()) {
				if(tSoundInfoList.get(indexInModel).trackId==sound.trackId&& mAdapter != null) {
					SoundInfo sm = tSoundInfoList.get(indexInModel);
					sm.is_favorited = sound.is_favorited;
					sm.favorites_counts = sound.favorites_counts;
					mAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onPlayCanceled() {}

		/**
		 * withSoundInfo must be called before the task runs, since the background step reads
		 * soundInfo's fields.
		 */
		class AlbumLoadTask extends MyAsyncTask{

			ProgressDialog progressDialog = null;
			SoundInfoList albumList = null ;
			SoundInfo soundInfo;
			
			
			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage("正在努力加载中");
				progressDialog.show();
			}

			@Override
			protected Object doInBackground(Object[] params) {
				return loadAlbumList((Void[]) params);
			}
			
			protected SoundInfoList loadAlbumList(Void... params) {
				// Runs on the worker thread; the request is keyed by the history item's track,
				// album and user fields.
				albumList = CommonRequest.getAlbumList(mCon,soundInfo.trackId, soundInfo.albumId, soundInfo.uid, soundInfo.albumName, soundInfo.albumCoverPath);
				if(albumList != null && albumList.ret ==0){
					if(albumList.data != null){
						// indexOf relies on SoundInfo.equals to find the history item inside the
						// loaded album.
						index = albumList.data.indexOf(soundInfo);
						if(index >= 0){
							// The album's copy of the sound takes over the history fields of the
							// stored item.
							albumList.data.get(index).history_listener = soundInfo.history_listener;
							albumList.data.get(index).history_duration = soundInfo.history_duration;
						}
					}
				}
				return albumList;
			}
			/**
			 * Stays 0 when the request fails, and becomes -1 when the sound is not in the album.
			 */
			int index = 0 ;
			@Override
			protected void onPostExecute(Object albumList) {
				showResult((SoundInfoList) albumList);
			}
			
			protected void showResult(SoundInfoList albumList) {
				if (progressDialog != null) {
					progressDialog.cancel();
					progressDialog = null;
				}
				// canGoon is checked before the activity is used, since the result can arrive
				// after the fragment has gone.
				if(canGoon()) {
					if (albumList != null) {
						if(albumList.ret == 0){
							// A missing sound (index -1) starts the album from 0; e.g. a sound
							// found at position 3 starts at 3.
							PlayTools.gotoPlay(10, albumList.data, index != -1 ? index : 0, getActivity());
						}
						else{
							Toast.makeText(mCon, albumList.msg, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mCon, "网络请求错误，请重试", Toast.LENGTH_SHORT).show();
					}
				}

			}

			public  AlbumLoadTask  withSoundInfo(SoundInfo soundInfo){
				this.soundInfo = soundInfo;
				return this;
			}
			
		}
		
		
		
}
