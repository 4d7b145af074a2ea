/*
 * Shows a single album: a header with the cover, author and title, and a list view that switches
 * between three adapters. The three adapters are the album's sounds, a one-row introduction and
 * the author's other albums. The list view's tag always holds the adapter currently attached, and
 * loading, footer and click logic branch on it. Each list has its own PagingState, and loads run
 * through task objects kept in mDataLoadTask. Downloading is gated by login and a score query,
 * which ends in onGetScoreFinish and one of two score dialogs. onCreateView must run before
 * onActivityCreated, because initData and initListener use the views that initUi finds, and the
 * play-service listeners added in initListener are removed in onDestroyView.
 */
package com.ximalaya.ting.android.fragment.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.ObjectAnimator;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.share.BaseShareDialog;
import com.ximalaya.ting.android.activity.share.ShareWxTask;
import com.ximalaya.ting.android.adapter.AlbumOtherAdapter;
import com.ximalaya.ting.android.adapter.SoundsAlbumAdapter;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.constant.download.DownloadResult;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.fragment.ting.CollectFragment;
import com.ximalaya.ting.android.fragment.userspace.MyScoreFragment;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.album.HotAlbum;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.AlbumSoundModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.ScoreManage;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.StorageUtils;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.bounceview.BounceHeadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑页面Fragment
 */

@SuppressLint("InlinedApi")
public class AlbumFragment extends BaseListFragment implements View.OnClickListener, LocalMediaService.OnPlayServiceUpdateListener{
	
	protected static final String TAG = AlbumFragment.class.getSimpleName();
	
	private ImageView coverImg;
	private TextView nickNameTextView;
	/**
	 * Package-private, like several fields below, so other classes in this package can reach it.
	 */
	TextView soundNumTextView;
	private TextView album_intro;
	private TextView album_intro_float;
	private TextView album_more;
	private TextView album_more_float;
	
	private View albumArrow;
	private View albumFloatArrow;
	
	View downloadImg;
	private View shareImg;
	View collectImg;
	private View visitOther;
	
	private TextView mReportBtn;
	private View headerFloatView;
	private RelativeLayout headerView;
	/**
	 * Starts as an empty model so the header and click handlers have an object before the fragment
	 * arguments are parsed.
	 */
	AlbumModel album = new AlbumModel();

	private int screenWidth;

	private RelativeLayout albumSoundLayout;
	private RelativeLayout albumSoundFloatLayout;
	private TextView albumSoundTextView ;
	private TextView albumFloatSoundTextView ;
	/**
	 * True only when a user is logged in and that user's uid equals the album's uid; set once in
	 * onActivityCreated.
	 */
	boolean isMyAlbum = false;
	
	SoundsAlbumAdapter mSoundsAdapter;
	/**
	 * Backs mSoundsAdapter; the cover click and the play-service callbacks read it by index.
	 */
	List<AlbumSoundModel> soundDataList;
	/**
	 * Paging for the sound list (soundData) and for the other-albums list (albumData), kept apart
	 * so switching tabs keeps each list's position.
	 */
	PagingState soundData;
	PagingState albumData;
	
	AlbumOtherAdapter mOtherAlbumAdapter;
	List<AlbumModel> otherAlbumdataList;
	/**
	 * Sort order for the sound list; true by default and flipped by tapping the sound tab while it
	 * is already showing.
	 */
	boolean isAsc;

	ScoreManage mScoreManage;
	private TingMediaPlayer.OnPlayerStatusUpdateListener mOnPlayerStatusUpdateListener;

	/**
	 * Parses the album passed in the arguments, then builds data and listeners on the views
	 * created in onCreateView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		mScoreManage = ScoreManage.getInstance(mActivity.getApplicationContext());
		if (args != null) {
			String hotAlbum_str = args.getString("hot_album");
			// Copies the hot-album summary field by field into the existing album object.
			if (!Utilities.isBlank(hotAlbum_str)) {
				HotAlbum hotAlbum = JSON.parseObject(hotAlbum_str,
						HotAlbum.class);
				album.albumId = hotAlbum.album_id;
				album.uid = hotAlbum.album_uid;
				album.nickname = hotAlbum.nickname;
				album.title = hotAlbum.title;
				album.tags = hotAlbum.tags;
				album.intro = hotAlbum.short_intro;
				album.coverLarge = hotAlbum.album_cover_path_290;
			}

			String album_str = args.getString("album");
			if (!Utilities.isBlank(album_str)) {
				// Replaces the whole model, so when both "hot_album" and "album" are given, the
				// fields copied from "hot_album" are discarded.
				album = JSON.parseObject(album_str, AlbumModel.class);
			}
		}

		if (UserInfoMannage.hasLogined()) {
			if (album != null) {
				if (UserInfoMannage.getInstance().getUser().uid == album.uid) {
					isMyAlbum = true;
				}

			}
		}

		initData();
		initListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; initUi then looks up views inside this container.
		fragmentBaseContainerView = inflater.inflate(R.layout.act_album, null);
		 
		initUi(inflater);
		return fragmentBaseContainerView;
	}
	
	/**
	 * Registers only when the service instance exists; the status listener is kept in a field so
	 * unRegisterListener can remove the same object.
	 */
	private void registerListener(){
		LocalMediaService mediaService = LocalMediaService.getInstance();
		if(mediaService!=null){
			mediaService.setOnPlayServiceUpdateListener(this);
			mOnPlayerStatusUpdateListener = new PlayStateListener(this);
			mediaService.setOnPlayerStatusUpdateListener(mOnPlayerStatusUpdateListener);
		}
	}
	
	private void unRegisterListener(){
		LocalMediaService mediaService = LocalMediaService.getInstance();
		if(mediaService!=null){
			mediaService.removeOnPlayServiceUpdateListener(this);
			mediaService.removeOnPlayerUpdateListener(mOnPlayerStatusUpdateListener);
		}
	}

	/**
	 * Header controls exist twice: once in the scrolling header and once in the floating copy that
	 * BounceHeadListView adds to main_layout. Each tab control is therefore looked up in both
	 * views and kept in step in onClick.
	 */
	private void initUi(LayoutInflater inflater){

		mListView = (BounceHeadListView) findViewById(R.id.listview);
		
		// Inflated against mListView only for layout parameters (attachToRoot false);
		// addHeaderView attaches it.
		headerView = (RelativeLayout) inflater.inflate(R.layout.item_album_bounce_headview, mListView,false);
		headerFloatView = ((BounceHeadListView)mListView).addHeaderView(headerView,R.layout.item_album_bounce_floatview,(RelativeLayout)findViewById(R.id.main_layout));
		mReportBtn = (TextView)headerView.findViewById(R.id.report);
		
		albumArrow = headerView.findViewById(R.id.album_arrow);
		albumFloatArrow = headerFloatView.findViewById(R.id.album_arrow);
		albumSoundLayout = (RelativeLayout)headerView.findViewById(R.id.album_sound_layout);
		albumSoundFloatLayout = (RelativeLayout)headerFloatView.findViewById(R.id.album_sound_layout);
		downloadImg = findViewById(R.id.download_img);
		albumSoundTextView = (TextView)headerView.findViewById(R.id.album_sound);
		albumFloatSoundTextView = (TextView)headerFloatView.findViewById(R.id.album_sound);
		// The tag records the sort state ("down" means ascending) and must be set before any
		// click, because onClick calls getTag().toString() on it.
		albumSoundTextView.setTag("down");
		visitOther = headerView.findViewById(R.id.visite_other_text_layout);
		
		
		shareImg = findViewById(R.id.share_img);
		collectImg = findViewById(R.id.collect_img);
		coverImg = (ImageView) headerView.findViewById(R.id.cover_img);
		markImageView(coverImg);
		nickNameTextView = (TextView) findViewById(R.id.nick_name);
		soundNumTextView = (TextView) headerView.findViewById(R.id.sound_num);
		album_intro = (TextView) headerView.findViewById(R.id.album_intro);
		album_intro_float = (TextView) headerFloatView.findViewById(R.id.album_intro);
		album_more = (TextView) headerView.findViewById(R.id.album_more);
		album_more_float = (TextView) headerFloatView.findViewById(R.id.album_more);
		
	}
	
	/**
	 * Nickname and title are set only when non-blank, so the views keep whatever they showed
	 * before.
	 */
	final void updateHeadView(){
		if(album != null){
			ImageManager2.from(mCon).displayImage(coverImg, album.coverLarge, -1);
			ImageManager2.from(mCon).displayImage((ImageView)findViewById(R.id.small_cover), album.avatarPath, -1);
			if(!Utilities.isBlank(album.nickname)){
				nickNameTextView.setText(album.nickname);
			}
			if(!Utilities.isBlank(album.title)){
				setTitleText(album.title);
			}
		}
	}

	private void initData() {
		// Assigned before updateHeadView runs, since that method calls setTitleText.
		topTextView = (TextView) headerView.findViewById(R.id.title_tv);
		isAsc = true;
		
		// Both paging states must exist before loadSoundListData, which reads soundData.loading.
		soundData = new PagingState();
		albumData = new PagingState();

		updateHeadView();
		

		screenWidth = ToolUtil.getScreenWidth(mCon);
		homeButton.setVisibility(View.VISIBLE);
		// Created before any tab click, because onClick and loadMoreData compare the list's tag
		// against it.
		mIntroAdapter = new IntroAdapter();
		 
		soundDataList = new ArrayList<AlbumSoundModel>();
		mSoundsAdapter = new SoundsAlbumAdapter(getActivity(), soundDataList);
		mListView.setAdapter(mSoundsAdapter);
		// The tag marks the sounds tab as active from the start.
		mListView.setTag(mSoundsAdapter);
		
		otherAlbumdataList = new ArrayList<AlbumModel>();
		// Built now but attached to the list only when the other-albums tab is chosen.
		mOtherAlbumAdapter = new AlbumOtherAdapter(mActivity, otherAlbumdataList, false);
		

		// Shows the loading footer before the first page request of the sound list.
		showFooterView(FooterView.LOADING);
		loadSoundListData();
	}

	private void initListener() {
		
		album_intro.setOnClickListener(this);
		albumSoundTextView.setOnClickListener(this);
		album_more.setOnClickListener(this);
		album_intro_float.setOnClickListener(this);
		albumFloatSoundTextView.setOnClickListener(this);
		album_more_float.setOnClickListener(this);
		albumSoundLayout.setOnClickListener(this);
		albumSoundFloatLayout.setOnClickListener(this);
		downloadImg.setOnClickListener(this);
		visitOther.setOnClickListener(this);
		shareImg.setOnClickListener(this);
		collectImg.setOnClickListener(this);
		coverImg.setOnClickListener(this);
		mReportBtn.setOnClickListener(new ReportClickListener(this));
		mFooterViewLoading.setOnClickListener(new LoadMoreClickListener(this));

		((BounceHeadListView) mListView).setOnPullFinishListener(new PullListener(this));
		mListView.setOnItemClickListener(new AlbumItemClickListener(this));
		
		registerListener();
		
	}
	/**
	 * Called for "load more"; picks the loader by the active adapter held in the list's tag.
	 */
	final void loadMoreData(){
		showFooterView(FooterView.LOADING);
		
		if (mListView.getTag() == mSoundsAdapter) {
			loadSoundListData();
		} else if (mListView.getTag() == mOtherAlbumAdapter) {
			loadAlbumListData();
		} else if (mListView.getTag() == mIntroAdapter) {
		}
	}

	/**
	 * Page counter per list: pageId starts at 1, pageSize is 15, and loading blocks a second
	 * request while one is in flight; reset restores all four values.
	 */
	class PagingState {
		public int totalCount = 0;
		public int pageId = 1;
		public int pageSize = 15;
		public boolean loading = false;

		private PagingState() {
		}

		public void reset() {
			this.totalCount = 0;
			this.pageId = 1;
			this.pageSize = 15;
			this.loading = false;
		}
	}

	/**
	 * Returns early when the fragment is not attached, since the handlers use resources and the
	 * activity.
	 */
	@Override
	public void onClick(View view) {
		if(!isAdded()){
			return;
		}
		Bundle bundle;
		switch (view.getId()) {
		//收藏专辑
		case R.id.collect_img:
			ToolUtil.onEvent(mCon, "Album_Collection");
			// Sets the collect screen's refresh flag before the favorite toggle is sent.
			CollectFragment.isNeedRefresh = true;
			favoriteAlbum();
			break;
		//分享专辑
		case R.id.share_img:
			ToolUtil.onEvent(mCon, "Album_Share");
			if (album != null) {
				new BaseShareDialog(mActivity, album).show();
			} else {
				showToast("亲，没有专辑信息哦~");
			}
			break;
		//下载专辑
		case R.id.download_img:
			// Album download needs a login; the dialog offers the login screen, and the return
			// skips the score query.
			if(!UserInfoMannage.hasLogined()){
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle("提示")
					.setMessage("下载专辑功能仅登录用户才能使用哦！")
					.setNegativeButton("去登陆",new LoginRedirectListener(this))
					.setPositiveButton("我知道了",new EmptyDialogClickListener(this))
					.show();
				return;
			}
			mScoreManage = ScoreManage.getInstance(mActivity.getApplicationContext());
			if(mScoreManage != null){
				// The download button is made unclickable while the score query is outstanding, so
				// repeated taps do not send more queries.
				downloadImg.setClickable(false);
				RequestParams params = new RequestParams();
				params.put("behavior", 1);
				params.put("contentType", "album");
				params.put("contentId", ""+album.albumId);
				HttpClientManager.getInstance().get("mobile/api1/point/query/deduct/rest", params,
						new ScoreInfoCallback(this));
			}
			break;
			
		
		//切换到专辑介绍
		case R.id.album_intro:		
			// Intro tab: acts only when not already showing. It colors the intro tab orange,
			// resets the other tabs, and relabels the sound tab as a plain list without its sort
			// background.
			if (mListView.getTag() != mIntroAdapter) {
				album_intro.setTextColor(getResources().getColor(R.color.orange));
				album_intro_float.setTextColor(getResources().getColor(R.color.orange));			
				album_more.setTextColor(getResources().getColor(R.color.tab_text));
				album_more_float.setTextColor(getResources().getColor(R.color.tab_text));
				
				albumSoundTextView.setBackgroundDrawable(null);
				albumSoundTextView.setText("列表");
				albumSoundTextView.setTextColor(getResources().getColor(R.color.tab_text));
				
				albumFloatSoundTextView.setBackgroundDrawable(null);
				albumFloatSoundTextView.setText("列表");
				albumFloatSoundTextView.setTextColor(getResources().getColor(R.color.tab_text));
				
				mListView.setTag(mIntroAdapter);
				mListView.setAdapter(mIntroAdapter);
				
				// Moves the arrow to the center of the first third of the screen; with screenWidth
				// 1080 and an arrow 40 wide, x = 180 - 20 = 160. Both arrows use albumArrow's
				// width so they line up.
				ObjectAnimator.ofFloat(albumArrow, "x",
						screenWidth / 6 - albumArrow.getWidth() / 2).start();	
				ObjectAnimator.ofFloat(albumFloatArrow, "x",
						screenWidth / 6 - albumArrow.getWidth() / 2).start();	
				showSelectFooterView();
			}
			break;
		//切换到声音列表
		case R.id.album_sound_layout:
		case R.id.album_sound:
			// Sound tab not active: attach it, center the arrows (1080 / 2 - 20 = 520), and
			// request data only while its pageId is still 1.
			if (mListView.getTag() != mSoundsAdapter) {
				mListView.setTag(mSoundsAdapter);
				mListView.setAdapter(mSoundsAdapter);
				
				ObjectAnimator.ofFloat(albumArrow, "x",
						screenWidth / 2 - albumArrow.getWidth() / 2).start();
				
				ObjectAnimator.ofFloat(albumFloatArrow, "x",
						screenWidth / 2 - albumArrow.getWidth() / 2).start();
				showSelectFooterView();
				if(soundData.pageId == 1){
					showFooterView(FooterView.LOADING);
					loadSoundListData();					
				}
			
			}else {
				if ("down".equals(albumSoundTextView.getTag().toString())) {
					albumSoundTextView.setTag("up");
					isAsc = false;
					soundData.reset();
					showFooterView(FooterView.LOADING);
					loadSoundListData();
				} else {
					albumSoundTextView.setTag("down");
					isAsc = true;				
					soundData.reset();
					showFooterView(FooterView.LOADING);
					loadSoundListData();
				}
			}
			
			// Runs on both paths: the sound tab becomes the highlighted one and its label follows
			// the tag, "顺序" with sort_down for ascending and "倒序" with sort_up for descending.
			album_intro.setTextColor(getResources().getColor(R.color.tab_text));
			album_intro_float.setTextColor(getResources().getColor(R.color.tab_text));
			album_more.setTextColor(getResources().getColor(R.color.tab_text));
			album_more_float.setTextColor(getResources().getColor(R.color.tab_text));
			
			albumSoundTextView.setTextColor(getResources().getColor(R.color.white));
			albumFloatSoundTextView.setTextColor(getResources().getColor(R.color.white));
			if ("down".equals(albumSoundTextView.getTag().toString())) {
				albumSoundTextView.setBackgroundResource(R.drawable.sort_down);
				albumFloatSoundTextView.setBackgroundResource(R.drawable.sort_down);
				albumSoundTextView.setText("顺序");
				albumFloatSoundTextView.setText("顺序");
			} else {
				albumSoundTextView.setBackgroundResource(R.drawable.sort_up);
				albumFloatSoundTextView.setBackgroundResource(R.drawable.sort_up);
				albumSoundTextView.setText("倒序");
				albumFloatSoundTextView.setText("倒序");
			}
			break;
		//切换到相关专辑
		case R.id.album_more:
			ToolUtil.onEvent(mCon, "Album_OtherAlbum");
			// Other-albums tab: the arrows go to the center of the last third (1080 * 5 / 6 - 20 =
			// 880).
			if (mListView.getTag() != mOtherAlbumAdapter) {
				album_intro.setTextColor(getResources().getColor(R.color.tab_text));
				album_intro_float.setTextColor(getResources().getColor(R.color.tab_text));
				album_more.setTextColor(getResources().getColor(R.color.orange));
				album_more_float.setTextColor(getResources().getColor(R.color.orange));
				albumSoundTextView.setBackgroundDrawable(null);
				albumSoundTextView.setText("列表");
				albumSoundTextView.setTextColor(getResources().getColor(R.color.tab_text));
				
				albumFloatSoundTextView.setBackgroundDrawable(null);
				albumFloatSoundTextView.setText("列表");
				albumFloatSoundTextView.setTextColor(getResources().getColor(R.color.tab_text));
				
				mListView.setTag(mOtherAlbumAdapter);
				mListView.setAdapter(mOtherAlbumAdapter);
				ObjectAnimator.ofFloat(albumArrow, "x",
						screenWidth * 5 / 6 - albumArrow.getWidth() / 2)
						.start();
				
				ObjectAnimator.ofFloat(albumFloatArrow, "x",
						screenWidth * 5 / 6 - albumArrow.getWidth() / 2)
						.start();
				showSelectFooterView();
			} 
			// Outside the tab-change check, so tapping the active tab also requests data while
			// pageId is 1; the loading flag in loadAlbumListData blocks overlapping requests.
			if(albumData.pageId == 1){
				showFooterView(FooterView.LOADING);
				loadAlbumListData();
			}
			break;
		//专辑详情页面封面点击播放声音列表
		case R.id.cover_img:

			// Plays every sound loaded so far, starting with the first.
			PlayTools.gotoPlay(3, ModelHelper.albumSoundlistToSoundInfoList(soundDataList), 0, mActivity);
			
			break;
		// 去专辑作者空间上
		case R.id.visite_other_text_layout:
			bundle = new Bundle();
			// Opens the author's space keyed by the album's uid.
			bundle.putLong("toUid", album.uid);
			startFragment(OtherSpaceFragment.class, bundle);
			break;
		}
	}
	
	/**
	 * Saved by onGetScoreFinish so the score dialogs can read them in their onCreate.
	 */
	private int downloadNeedScore = 0;
	private int userScore = 0;

	/**
	 * Three outcomes. A required score of zero or less means the album is already bought, so it
	 * downloads at once. Enough score opens EnoughScoreDialog, and too little opens
	 * LackScoreDialog; with 30 available and 50 needed the lack dialog shows 20 and 50.
	 */
	final void onGetScoreFinish(int canReturnScore, int needScore, int downloadNeedScore){
		if(downloadNeedScore<=0){ //已购买，直接下载
			showToast("亲，您已购买该专辑，可免费下载~");
			goDownload();
		}else{
			this.downloadNeedScore = downloadNeedScore;
			this.userScore = canReturnScore;
			if(canReturnScore >= downloadNeedScore){ //积分足够购买原价专辑，提示使用积分
				// needScore is passed as the dialog's canReturnScore, which the dialog uses only
				// to decide whether to show its share prompt.
				EnoughScoreDialog dialog = new EnoughScoreDialog(mActivity, needScore);
				dialog.show();
				
			}else{
				LackScoreDialog dialog = new LackScoreDialog(mActivity);
				dialog.show();
				showToast("亲，您的积分不够哦~去赚点积分吧");
			}
		}
	}
	
	/**
	 * Hands the whole album to DownLoadTools and releases the instance right after the call.
	 */
	private void goDownload(){
		ToolUtil.onEvent(mCon, "Album_DownOneAlbum");
		DownLoadTools instance = DownLoadTools.getInstance();
		instance.goDownloadAlbum(album);
		instance.release();
	}

	
	/**
	 * Shown by downloadAlbum(true) and dismissed in onDestroyView if still showing.
	 */
	ProgressDialog mProgressDialog;

	/**
	 * Skips when a sound page is already loading. Offline, the no-connection footer and toast
	 * appear only while the sound tab is visible, so a background load does not change another
	 * tab's footer.
	 */
	private void loadSoundListData() {// 单个列表
		if (soundData.loading) {
			return;
		}

		if (ToolUtil.isConnectToNetwork(mCon)) {
			mDataLoadTask = new AlbumSoundLoadTask(this).myexec();
		} else {
			if (mListView.getTag() == mSoundsAdapter) {
				showFooterView(FooterView.NO_CONNECTION);
				showToast("无网络数据");
			}
		}

	}
	
	/**
	 * Refreshes only the small avatar, unlike updateHeadView.
	 */
	final void updateAlbumData(){
		if(album != null){
			ImageManager2.from(mCon).displayImage((ImageView)findViewById(R.id.small_cover), album.avatarPath, -1);
		}
	}
	
	/**
	 * Sound tab: MORE while pages remain, otherwise hide the footer when rows exist or show an
	 * "album has 0 sounds" text when empty. Other albums: MORE or hide. Intro: always hide.
	 */
	final void showSelectFooterView() {
		if (mListView.getTag() == mSoundsAdapter) {
			if (moreSoundDataAvailable(soundData)) {
				showFooterView(FooterView.MORE);
			} else {
				if(soundDataList!=null && soundDataList.size()!=0){
					showFooterView(FooterView.HIDE_ALL);
				}else{
					setFooterViewText("该专辑声音数为0");
				}
				
			}
		} else if (mListView.getTag() == mOtherAlbumAdapter) {
			if (moreSoundDataAvailable(albumData)) {
				showFooterView(FooterView.MORE);
			} else {
				showFooterView(FooterView.HIDE_ALL);
			}
		}else {
			showFooterView(FooterView.HIDE_ALL);
		}
	}
	
	/**
	 * Same guard and offline handling as loadSoundListData, for the other-albums list.
	 */
	private void loadAlbumListData() {
		if (albumData.loading) {
			return;
		}
		
		if (ToolUtil.isConnectToNetwork(mCon)) {
			mDataLoadTask = new OtherAlbumLoadTask(this).myexec();
		} else {
			if (mListView.getTag() == mOtherAlbumAdapter) {
				showFooterView(FooterView.NO_CONNECTION);
				showToast("无网络数据");
			}
		}

	}

	/**
	 * More pages exist while the rows requested so far are fewer than the total. pageId 2, size
	 * 15, total 40 gives 30 < 40, so true; a total of 30 gives false, and a fresh state with total
	 * 0 is always false.
	 */
	private boolean moreSoundDataAvailable(PagingState pagingState) {
		return pagingState.pageId * pagingState.pageSize < pagingState.totalCount;
	}

	/**
	 * Needs both network and login; without login it opens LoginActivity instead of toggling.
	 */
	private void favoriteAlbum() {
		if (ToolUtil.isConnectToNetwork(mCon)) {
			if (UserInfoMannage.hasLogined()) {
				mDataLoadTask = new FavoriteToggleTask(this).myexec();
			} else {
				startActivity(new Intent(mCon, LoginActivity.class));
			}
		} else {
			showToast("网络未连接");
		}
	}
	
	/**
	 * Dialog for a score that falls short. It reads the outer downloadNeedScore and userScore when
	 * created, so they must be set before show(), as onGetScoreFinish does.
	 */
	class LackScoreDialog extends Dialog implements android.view.View.OnClickListener{
		
		TextView lackScoreText; 
		TextView needScoreText; 
		Button earnButton;
		Button inviteButton;
		ImageButton closeButton;
		Activity activity;
		int shareFlag = 0;
		final AlbumFragment fragment = AlbumFragment.this;
		
		LackScoreDialog(Activity activity) {
			super(activity, R.style.shareDialog);
			this.activity = activity;
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.album_dialog_lack_score);
			
			lackScoreText = (TextView)findViewById(R.id.text_lack_score);
			needScoreText = (TextView)findViewById(R.id.text_need_score);
			// Subtraction happens before the string concatenation, so 50 and 30 give "20".
			lackScoreText.setText(downloadNeedScore - userScore+"");
			needScoreText.setText(downloadNeedScore+"");
			earnButton = (Button) findViewById(R.id.dialog_mianfei_earn_btn);
			inviteButton = (Button) findViewById(R.id.dialog_invite_btn);
			closeButton = (ImageButton) findViewById(R.id.close);
			earnButton.setOnClickListener(this);
			inviteButton.setOnClickListener(this);
			closeButton.setOnClickListener(this);
			
			// Sends a second score query with behavior 4 each time the dialog is created.
			loadScoreInfo();
		}
		
		private void loadScoreInfo(){
			RequestParams params = new RequestParams();
			params.put("behavior", 4);
			HttpClientManager.getInstance().get("mobile/api1/point/query/deduct/rest", params,
					new ScoreInfoNoFinishCallback(this));
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_mianfei_earn_btn:
				// isAdded and getActivity belong to the outer fragment; when it is detached, the
				// return also skips dismiss(), so the dialog stays open.
				if(!isAdded()||getActivity()==null){
					return;
				}
				startFragment(MyScoreFragment.class, null);
				break;
			case R.id.dialog_invite_btn:
				if(!isAdded()||getActivity()==null){
					return;
				}
				// Shares to WeChat only when shareFlag is above zero; at its initial 0 the button
				// opens the score page instead.
				if(this.shareFlag > 0){
					ShareWxTask task = new ShareWxTask(activity);
		    		task.sendWXShare(false);
				}else{
					startFragment(MyScoreFragment.class, null);
				}
				break;
			}
			// Every click that gets this far closes the dialog, including the close button, which
			// has no case of its own.
			dismiss();
		}
	}
	
	/**
	 * Dialog for a score that covers the price; shows the outer userScore and downloadNeedScore
	 * and offers download or sharing.
	 */
	class EnoughScoreDialog extends Dialog implements android.view.View.OnClickListener{
		
		TextView nowScoreText; 
		TextView needScoreText; 
		Button downloadButton;
		Button shareButton;
		ImageButton closeButton;
		Activity activity;
		int canReturnScore;
		final AlbumFragment fragment = AlbumFragment.this;
		
		EnoughScoreDialog(Activity activity, int canReturnScore) {
			super(activity, R.style.shareDialog);
			this.activity = activity;
			this.canReturnScore = canReturnScore;
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.album_dialog_enough_score);
			
			nowScoreText = (TextView)findViewById(R.id.text_now_score);
			needScoreText = (TextView)findViewById(R.id.text_need_score);
			nowScoreText.setText(userScore+"");
			needScoreText.setText(downloadNeedScore+"");
			downloadButton = (Button) findViewById(R.id.dialog_yuanjia_download);
			shareButton = (Button) findViewById(R.id.dialog_share_to_score);
			closeButton = (ImageButton) findViewById(R.id.close);
			downloadButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);
			closeButton.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_yuanjia_download:
				// Starts the download first, then shows the share prompt while the download is
				// queued.
				goDownload();
				showDownloadPrompt();
				break;
			case R.id.dialog_share_to_score:
				BaseShareDialog dialog = new BaseShareDialog(activity, album);
				dialog.show();
				break;
			}
			dismiss();
		}
		/**
		 * Shown only when canReturnScore is positive; the advertised refund uses integer division,
		 * so 45 needed gives 22.
		 */
		private void showDownloadPrompt() {
			if(canReturnScore > 0){
				new AlertDialog.Builder(activity)
				
				.setTitle("正在为你下载专辑")
				.setMessage("温馨提示：分享到朋友圈能返回"+downloadNeedScore/2+"积分哦")
				
				.setPositiveButton( "分享返积分",new ShareWxClickListener(this))
				.setNegativeButton( "下次再说", new ShareDismissListener(this))
				
				.create()
				.show();
			}
			
		}
		
	}

	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores results arriving after the fragment is detached.
		if(mCon == null || !isAdded()){
			return;
		}
		// 处理返回的转播动作反馈
		if (requestCode == 1 && resultCode == 1) {
			int clickIndex = data.getIntExtra("position", -1);
			long trackId = data.getLongExtra("trackId", 0);
			// Marks the row as relayed only if the index is in range and the row's trackId still
			// matches, so a reloaded list is not marked at the wrong row.
			if (soundDataList != null && clickIndex < soundDataList.size()
					&& clickIndex >= 0
					&& soundDataList.get(clickIndex).trackId == trackId) {
				soundDataList.get(clickIndex).isRelay = true;
				if (mSoundsAdapter != null) {
					mSoundsAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Numbers the tasks 0 to n-1 in list order.
	 */
	final void setOrderNumber(List<DownloadTask> downloads) {
		int index = 0;
		for (DownloadTask downloadTask : downloads) {
			downloadTask.orderNum = index;
			index++;
		}
	}
	
	/**
	 * The progress dialog appears only when haveTask is true; the task is started either way and
	 * kept in mDataLoadTask.
	 */
	final void  downloadAlbum(boolean haveTask){
		if (haveTask) {
			mProgressDialog = ToolUtil.createProgressDialog(mCon, 0, true, true);
			mProgressDialog.setMessage(getResources().getString(R.string.download_album_soundlist));
			mProgressDialog.show();
		}
		mDataLoadTask = new DownloadAlbumTask(this, haveTask).myexec();
	}
	

	private void goDownloadAlbum() {

		if (soundDataList == null || album == null) {
			return;
		}
		// Network type -1 shows a no-network toast, and missing internal and external storage
		// shows a no-SD-card toast. Type 1 downloads at once. Any other type depends on
		// "is_download_enabled_in_3g", which defaults to false: off offers to change the setting,
		// on warns about mobile data use.
		int networkType = NetworkUtils.getNetType(mCon);
		if (-1 == networkType) {
			showToast(getResources().getString(R.string.download_none_network));
		} else if (!StorageUtils.isInternalSDcardAvaliable() && !StorageUtils.isExternalSDcardAvaliable()) {
			showToast(DownloadResult.ENUM_NO_SDCARD.getMessage());
		} else {
			boolean is_download_enabled_in_3g = SharedPreferencesUtil.getInstance(mCon).getBoolean("is_download_enabled_in_3g", false);
			if (1 == networkType) {
				showToast(getResources().getString(R.string.download_successful));
				downloadAlbum(true);
			} else if (!is_download_enabled_in_3g) {

				// Built on the application's top activity rather than mActivity.
				new AlertDialog.Builder(MyApplication.getTopActivity()).setTitle("温馨提示")
						.setMessage("亲，你的网络设置是\"仅WIFI下载\"，如要进行相关操作，需要将网络设置改为\"WIFI+3G/2G下载\"")
						.setNegativeButton("暂不切换", new NoDownloadClickListener(this))
						.setPositiveButton("立即切换", new DownloadConfirmClickListener(this)).create().show();

			} else {

				new AlertDialog.Builder(MyApplication.getTopActivity()).setTitle("温馨提示").setMessage("亲，你将使用3G/2G网络下载任务，如此会消耗流量哦")
						.setNegativeButton("暂时停止", new CancelDownloadClickListener(this))
						.setPositiveButton("继续下载", new ConfirmDownloadClickListener(this)).create().show();
			}

		}
	}
	

	private IntroAdapter mIntroAdapter;


	/**
	 * Always one row that shows the album's title, nickname, tags and intro; it reads album at
	 * bind time, so it reflects the model's current values.
	 */
	private class IntroAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IntroViewHolder holder = null;

			if (convertView == null) {
				holder = new IntroViewHolder();
				// The inflated row keeps its holder in its tag, so a recycled convertView skips
				// the lookups.
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_album_intro, parent, false);// 通过LayoutInflater实例化布局
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.nicknameView = (TextView) convertView.findViewById(R.id.nickname);
				holder.tagsView = (TextView) convertView.findViewById(R.id.tags);
				holder.shortIntroView = (TextView) convertView.findViewById(R.id.short_intro);

				convertView.setTag(holder);
			} else {
				holder = (IntroViewHolder) convertView.getTag();
			}

			if (album != null) {
				holder.titleView.setText(album.title);
				holder.nicknameView.setText(album.nickname);
				holder.tagsView.setText(album.tags);
				holder.shortIntroView.setText(album.intro);
			}

			return convertView;
		}

		private class IntroViewHolder {
			TextView titleView;
			TextView nicknameView;
			TextView tagsView;
			TextView shortIntroView;
		}
	}

	
	private @SuppressLint("HandlerLeak") Handler mHandler = new DownloadQueueHandler(this);
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismisses the download progress dialog so it does not outlive the fragment's view.
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		// Removes both play-service listeners added by registerListener.
		unRegisterListener();
	}

	@Override
	public void onSoundChanged(int currentPlaySound) {
		// Redraws the sound rows whenever the service reports a sound change.
		if(mSoundsAdapter != null){
			mSoundsAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onPlayCanceled() {
		
	}
	@Override
	public void onSoundInfoChanged(int currentPlaySound, SoundInfo sound) {
		// Ignores negative or out-of-range indexes and null sounds before indexing soundDataList.
		if(currentPlaySound<0||sound==null||currentPlaySound >= soundDataList.size())
			return;
		// Copies favorite state and count only when the row at that index is the same track the
		// service reports.
		if(soundDataList.get(currentPlaySound).trackId == sound.trackId){
			if(mSoundsAdapter != null){
				AlbumSoundModel sound1 = soundDataList.get(currentPlaySound);
				sound1.isLike = sound.is_favorited;
				sound1.likes = sound.favorites_counts;
				mSoundsAdapter.notifyDataSetChanged();
			}
		}
	}
}
