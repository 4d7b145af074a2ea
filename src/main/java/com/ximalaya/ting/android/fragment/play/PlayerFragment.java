/*
 * A player screen fragment for the track that the play-list manager reports as current. It binds
 * to the local media service and receives its player callbacks, which drive the seek bar, the
 * buffering bar and the play/pause button. updateUI is the central refresh: it redraws the track
 * bar and controls, then starts background tasks for track detail, the first five likers and a
 * paged comment list. Those tasks write shared fields such as mSoundInfoDetail, mSoundLikeList,
 * mCommentList and mComments, and redraw views only while the fragment is still added. Like,
 * comment, repost, delete, follow and share-setting actions also post to the server and patch the
 * same counters in place.
 */
package com.ximalaya.ting.android.fragment.play;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.play.HtmlImageGetter;
import com.ximalaya.ting.android.activity.web.WebActivityNew;
import com.ximalaya.ting.android.dialog.PlayMoreDiaolog;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.ad.AppAd;
import com.ximalaya.ting.android.model.comment.CommentModel;
import com.ximalaya.ting.android.model.comment.CommentModelList;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.model.setting.ShareSettingModel;
import com.ximalaya.ting.android.model.sound.SoundDetails;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoDetail;
import com.ximalaya.ting.android.model.sound.SoundLikeListModel;
import com.ximalaya.ting.android.modelmanage.AdManager;
import com.ximalaya.ting.android.modelmanage.CacheManager;
import com.ximalaya.ting.android.modelmanage.HistoryManage;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.DownloadService;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.CustomToast;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.RoundedImageView;
import com.ximalaya.ting.android.view.emotion.EmotionSelector;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;
import com.ximalaya.ting.android.view.seekbar.MySeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PlayerFragment extends BaseFragment 
implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,
		LocalMediaService.OnPlayServiceUpdateListener, TingMediaPlayer.OnPlayerStatusUpdateListener
{	
	/**
	 * Request code checked in onActivityResult; on result code 0 it sets a bind flag and reloads
	 * the share settings.
	 */
	static final int GOBINDWEIBO_REQUESTCODE = 1114;
	static final int GOSELECTCAREPERSON_REQUESTCODE = 175;
	static final int MAX_COMMENT_CHAR_COUNT = 140;
	/**
	 * Compared in onActivityResult: 12 sets mIsBindSina, 13 sets mIsBindQQ and 14 sets
	 * mIsBindRenn. Any other value sets no flag.
	 */
	int lastBindWeibo;
	
	private View mContentView;
	private RelativeLayout mFootView;
	private ImageView mExitTimerBtn;
	private Button mPlayOrPauseBtn;
	private TextView mTransmitBtn;
	private TextView mShareBtn;
	TextView mCommentBtn;
	private TextView mDownloadBtn;
	private TextView mMoreBtn;
	private TextView mPlayModeBtn;
	TextView mProgressLabel;
	private TextView mCommentCount;
	private TextView mPlayCount;
	private TextView mTransmitCount;
	private TextView mLikeCount;
	private ImageView mAdImageView;
	private ImageView mPlayListBtn;
	private ImageView mPreSoundBtn;
	private ImageView mNextSoundBtn;
	ImageView mSoundCover;
	private ImageView mSoundOwnerIcon;
	private ImageView mSoundOwnerFlag;
	private TextView mSoundOwnerName;
	private TextView mSoundSourceType;
	TextView mSoundTitle;
	private TextView mOwnerPosition;
	private TextView mOwnerFunsCount;
	private TextView mOwnerSoundCount;
	private TextView mOwnerSummary;
	private LinearLayout mAlbumSummary;
	private LinearLayout mCommentLayout;
	TextView mLikeBtn;
	private View mRightSpace;
	ToggleButton mFollow;
	LinearLayout mBottomMenuBar;
	LinearLayout mSyncBar;
	MySeekBar mSeekBar;
	PlayMoreDiaolog mPlayMoreDiaolog;
	private ProgressBar mWaittingProgressBar;
	private LinearLayout mLikeListIcon;
	private TextView mTotalCommentCount;
	private LinearLayout mLikeListBar;
	private ImageView mLikeListMore;
	private RelativeLayout mOwnerInfoBar;
	TextView mShowShareToastTv;
	private LinearLayout mMovingTimeBar;
	Context mContext;
	PullToRefreshListView mListView;
	private CommentAdapter mCommentAdapter;
	TextView mCommentTips;
	ImageViewer mImageViewer;
	/**
	 * Forces network reloads. While it is false and mEnableCache is true, the three update methods
	 * may serve a cached copy for the same trackId. It is set by onSoundChanged and by a
	 * successful like, and cleared at the end of updateUI.
	 */
	boolean mNeedUpdate = false;
	/**
	 * Gates every cache read in the update methods and the cache write in onDestroyView. While it
	 * is false, data always comes from the network and nothing is saved.
	 */
	private boolean mEnableCache = false;
	EmotionSelector mEmotionSelector;
	/** 服务 */
	public LocalMediaService mBoundService = null;
	boolean mIsBound = false;
	/**
	 * True from LoadCommentTask.onPreExecute until its onPostExecute runs. updateSoundCommentsData
	 * will not start a second page load while it is set.
	 */
	boolean mIsLoading = false;
	/**
	 * 1-based page number of the next comment request. Page 1 replaces mComments, and later pages
	 * append to it. It is reset to 1 on a sound change and restored from the cache when cached
	 * comments are used.
	 */
	int mPageId = 1;
	private int mPageSize = 15;
	/**
	 * Highest buffer percent applied to the seek bar so far. updateBufferingProgress ignores
	 * smaller values, so the secondary progress never moves back. It is reset to 0 when the sound
	 * changes.
	 */
	private int mBufferPercent = 0;
	/**
	 * When true, updatePlayProgress drops player progress callbacks, so the seek bar is left
	 * unchanged.
	 */
	boolean mForbidProgressUpdate = false;
	/**
	 * Formatted track length, built once by initDurationFormatText and reused by
	 * getDurationFormatText on every progress tick.
	 */
	private String mDurationFormatText = null;
	private HtmlImageGetter mHtmlImageGetter;
	private ImageView mMyCarePeoples;
	private LinearLayout mNoCommentView;
	private ImageView mBindSinaImg;
	private ImageView mIsBindSinaImg;
	private ImageView mBindTqqImg;
	private ImageView mIsBindTqqImg;
	private ImageView mBindQzoneImg;
	private ImageView mIsBindQzoneImg;
	private ImageView mBindRennImg;
	private ImageView mIsBindRennImg;
	private ImageView mCarePeopleImg;
	boolean mIsBindQQ = false;
	boolean mIsBindSina = false;
	private boolean mIsBindQZone = false;
	boolean mIsBindRenn = false;
	boolean mIsShareQQ = false;
	boolean mIsShareSina = false;
	boolean mIsShareQZone = false;
	boolean mIsShareRenn = false;
	private int likeCount = 0;  //喜欢后的次数，用于控制浮层提示出现的时间
	/**
	 * Must be true, together with likeCount being a multiple of 5, for updateLikeView to show the
	 * share hint. updateLikeView clears it after each refresh of a liked track.
	 */
	boolean isDoLikeForToast = false;
	long mParentId;
	private LoadSoundDetailTask mLoadSoundDetailTask;
	private LoadLikeListTask mLoadLikeListTask;
	private LoadCommentTask mLoadCommentTask;
	/**
	 * The same connection object is passed to bindService and unbindService, so it must not be
	 * replaced while bound.
	 */
	private ServiceConnection mConnection = new TaskDeleteRunnable(this);
	List<CommentModel> mComments = new ArrayList<CommentModel>();
	/**
	 * 1 means comment and 2 means repost. It picks the progress dialog text and the success branch
	 * in SendCommentTask, and which share flag refreshShareSetting reads.
	 */
	int mCommentType = 1;	// 评论的类型
	/** 数据相关Model */
	SoundInfo mSoundInfo;
	SendCommentTask mSendCommentTask;
	SoundInfoDetail mSoundInfoDetail;
	DeleteCommentTask mDeleteCommentTask;
	private CommentModelList mCommentList;
	LikeTask mLikeTask;
	private SoundLikeListModel mSoundLikeList;
	Resources mResources;
	/* 是否正在加载分享设置 */
	private boolean mIsLoadShareSetting = false;
	LoadShareSettingTask mLoadShareSetting;
	/** 分享设置列表 */
	private List<ShareSettingModel>  mShareSettingList;
	Context mAppContext;
	private AppAd mAppAd;
	
	/**
	 * Loads one page of comments for mSoundInfo.trackId using mPageId and mPageSize. It returns 1
	 * for a blank response, 2 when no list could be parsed, and 3 when mCommentList holds a parsed
	 * page.
	 */
	class LoadCommentTask extends MyAsyncTask<Object, Void, Integer>
	{
		protected void onPreExecute()
		{
			mIsLoading = true;
			showFooterView(FooterState.LOADING);
		}
		protected Integer doInBackground(Object... params)
		{
			//评论内容加载逻辑 
			HashMap<String, String> map = new HashMap<String, String>();
			// mSoundInfo is read on the background thread, so a sound change during the request
			// does not alter the trackId that was sent.
			map.put("trackId", "" + mSoundInfo.trackId);
			map.put("pageId", "" + mPageId);
			map.put("pageSize", "" + mPageSize);
			
			String json = new HttpUtil(mContext).executeGet(ApiUtil.getApiHost() + "mobile/track/comment", map );

			if (Utilities.isBlank(json))
			{
				//返回空JSON串
				return 1;
			}
			else
			{
				try
				{
					mCommentList = JSON.parseObject(json, CommentModelList.class);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
				}
				if (mCommentList == null)
				{
					return 2;
				}
				// Tags the page with its track so the cache check in updateSoundCommentsData can
				// match it against the current sound.
				mCommentList.trackId = mSoundInfo.trackId;
			}
			return 3;
		}
		
		protected void onPostExecute(Integer result){
			
			// The task can finish after the fragment has been detached. Touching views or toasting
			// with a stale context at that point could fail, so it stops here.
			if(mContext == null || !PlayerFragment.this.isAdded())
			{
				//context未初始化，直接return
				return ;
			}
			
			// Codes 1 and 2 only reach these two lines: the loading flag is cleared and the
			// pull-to-refresh header is closed, but the comment list is left untouched.
			mIsLoading = false;
			mListView.onRefreshComplete();
			//加载评论成功,结果显示在界面上。
			if(result == 3 && mCommentList != null)
			{
				//正确返回了json数据
				if (mCommentList.ret == 0)
				{
					//加载完成
					if(mPageId == 1)
					{
						// Page 1 replaces rows, so a refresh after a sound change does not keep
						// the previous track's comments.
						mComments.clear();
					}
					mComments.addAll(mCommentList.list);
					
					mCommentAdapter.notifyDataSetChanged();

					// Compares the rows held with the server total. For example, 15 rows of 40
					// shows the clickable "load more" footer, while 40 of 40 hides the footer.
					if (moreDataAvailable())
					{
						showFooterView(FooterState.MORE);
					}
					else
					{
						showFooterView(FooterState.HIDE_ALL);
					}
					
					showNoCommentView((mComments.size() <= 0) ? true : false);
					// Advanced only after a page with ret 0 was applied, so a failed page is
					// requested again with the same number.
					mPageId++;
				}
				else
				{
					Toast.makeText(mContext, mCommentList.msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * 获取声音详细信息
	 */
	class LoadSoundDetailTask extends MyAsyncTask<String, Void, Integer>{
		private SoundInfoDetail detail;
		
		protected void onPreExecute()
		{
			// Cleared before the request so that a stale detail from the previous track is not
			// shown while this one loads.
			mSoundInfoDetail = null;
		}

		protected Integer doInBackground(String... params)
		{
			//音频详细信息获取逻辑
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("trackId", "" + mSoundInfo.trackId);
			
			String json = new HttpUtil(mContext).executeGet(ApiUtil.getApiHost() + "mobile/track/detail", map);
			
			if (Utilities.isBlank(json))
			{
				//返回空JSON串
				return 1;
			}
			else
			{
				try
				{
					detail = JSON.parseObject(json,SoundInfoDetail.class);
					// A detail without userInfo is given one built from mSoundInfo's uid and
					// nickname. updateOwnerInfoBar reads userInfo fields without a null check.
					if(detail != null && detail.userInfo == null)
					{
						detail.userInfo = new SoundInfoDetail.UserInfo();
						detail.userInfo.uid = mSoundInfo.uid;
						detail.userInfo.nickname = mSoundInfo.nickname;
					}
				}
				catch (Exception e)
				{
					Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
				}

				// A blank response returns 1, and a parse failure leaves detail null and returns
				// 2. onPostExecute only uses result 3.
				if (detail == null)
				{
					return 2;
				}
			}
			
			return 3;
		}
		
		protected void onPostExecute(Integer result)
		{
			if(mContext == null || !PlayerFragment.this.isAdded())
			{
				//context未初始化，直接return
				return ;
			}
			
			if(result == 3 && detail != null)
			{
				mSoundInfoDetail = detail;
				if (mSoundInfoDetail.ret == 0)
				{
					updateOwnerInfoBar();
					// The merge into mSoundInfo runs before the history write, so the history
					// entry carries the detail's values.
					ModelHelper.updateSoundInfo(mSoundInfoDetail, mSoundInfo);
					
					// 将此Sound提交至历史记录
					HistoryManage.getInstance().putSound(mSoundInfo);
					// albumId is copied before updateSoundInfoBar, which shows the play-list
					// button only when albumId is greater than 0.
					mSoundInfo.albumId = mSoundInfoDetail.albumId;
					updateSoundInfoBar();
					// 更新Notification
					TingMediaPlayer.getTingMediaPlayer(mAppContext).updateNotificationBigView();
					
				}
				else
				{
					Toast.makeText(mContext, mSoundInfoDetail.msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * "喜欢"列表加载AsyncTask
	 */
	class LoadLikeListTask extends MyAsyncTask<String, Void, Integer>{
		/**
		 * Holds the parsed result until onPostExecute moves it into mSoundLikeList on the UI
		 * thread.
		 */
		private SoundLikeListModel likeList;

		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		protected Integer doInBackground(String... params)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("trackId", "" + mSoundInfo.trackId);
			// Always requests page 1 with 5 users. updateLikeListBar only has a fixed row of
			// avatar slots to fill.
			map.put("pageId", "" + 1);
			map.put("pageSize", "5");
			
			String json = new HttpUtil(mContext).executeGet(ApiUtil.getApiHost() + "mobile/track/lovers", map);
			if (Utilities.isBlank(json))
			{
				//返回空JSON串
				return 1;
			}
			else
			{
				try
				{
					likeList = JSON.parseObject(json,SoundLikeListModel.class);
					// If parsing yields null, this dereference throws, the catch logs it, and the
					// null check below returns 2.
					likeList.trackId = mSoundInfo.trackId;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
				}

				if (likeList == null)
				{
					return 2;
				}
			}
			return 3;
		}
		
		protected void onPostExecute(Integer result)
		{
			if(mContext == null || !PlayerFragment.this.isAdded())
			{
				//context未初始化，直接return
				return ;
			}
			
			if(result == 3 && likeList != null)
			{
				mSoundLikeList = likeList;
				if (mSoundLikeList.ret == 0)
				{
					updateLikeListBar();
				}
				else
				{
					Toast.makeText(mContext, mSoundLikeList.msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * 赞、取消赞AsyncTask
	 */
	class LikeTask extends MyAsyncTask<Object, Void, String>{
		/**
		 * Filled from the boxed arguments in doInBackground: trackId, like, wasLiked and
		 * shareToThirdParty, in that order. doLikeAction passes them in this order.
		 */
		long trackId;
		boolean like;
		boolean wasLiked;
		String toastText = "";
		String shareList = "";
		boolean shareToThirdParty;
		
		protected String doInBackground(Object... params)
		{
			trackId = (Long)params[0];
			like = (Boolean)params[1];
			wasLiked = (Boolean)params[2];
			shareToThirdParty = (Boolean)params[3];
			
			String resultStr = "";
			LoginInfoModel user = UserInfoMannage.getInstance().getUser();
			
			try {
				if (user != null && user.bindStatus != null)
				{
					List<ThirdPartyUserInfo> info = user.bindStatus;
					// Builds shareList from unexpired accounts with identity "1" or "2", appending
					// a fixed name for each one. It is only sent with the favourite request when
					// it is non-empty.
					if (like)
					{
						for (int i = 0; i < info.size(); ++i)
						{
								if(!info.get(i).isExpired())
								{
									if ( info.get(i).getIdentity().equals("1") )
									{
										if ("".equals(shareList))
											shareList = "tSina";
										else 
											shareList += "tSina";
									}
									if ( (info.get(i).getIdentity().equals("2")) )
									{
										if ("".equals(shareList))
											shareList = "qzone";
										else
											shareList += "qzone";
									}
								}
						}
					}
					
					// Only for a fresh like that should be shared: each bound account's "favorite"
					// sync setting is posted, and the local account object is updated where the
					// server returns ret 0. Afterwards saveFirstLike makes isFirstLike return
					// false.
					if (shareToThirdParty && !wasLiked)
					{
						String apiHost = ApiUtil.getApiHost();
						for (int i = 0; i < info.size(); ++i)
						{
							String apiUrl = apiHost + "mobile/sync/" + info.get(i).thirdpartyId + "/set";
							List<NameValuePair> values = new ArrayList<NameValuePair>();
							values.add(new BasicNameValuePair("type", "favorite"));
							values.add(new BasicNameValuePair("isChecked", String.valueOf(like)));
							String json = new HttpUtil(mAppContext.getApplicationContext()).executePost(apiUrl, values);
							
							if ( json != null)
							{
								JSONObject jsonResult = JSON.parseObject(json);
								int ret = jsonResult.getInteger("ret").intValue();
								if (ret == 0)
								{
									info.get(i).setWebFavorite(like);
								}
							}
						}
						
						if (user != null)
							user.bindStatus = info;
						
						saveFirstLike();
					}
				}
					
				String apiUrl = ApiUtil.getApiHost() + "mobile/favorite/track" ;
				
				List<NameValuePair> values = new ArrayList<NameValuePair>();
				values.add(new BasicNameValuePair("trackId", String.valueOf(trackId)));
				// The server toggles based on the previous state: favorite is the opposite of
				// wasLiked, whatever like was passed.
				values.add(new BasicNameValuePair("favorite", String.valueOf(!wasLiked)));
				if (!"".equals(shareList))
					values.add(new BasicNameValuePair("shareList", String.valueOf(shareList)));

				String json = new HttpUtil(mAppContext.getApplicationContext()).executePost(apiUrl, values);
				
				
				// The result string encodes the outcome. "0" means success, a server message means
				// rejection, and "" means no response or an exception before the result was set.
				if ( json != null)
				{
					JSONObject jsonResult = JSON.parseObject(json);
					int ret = jsonResult.getInteger("ret").intValue();
					if (ret == 0)
					{
						resultStr = "0";
					}
					else
					{
						resultStr = jsonResult.getString("msg");
					}
				}
				else
				{
					resultStr = "";
				}
			} catch (Exception e)
			{

			}
			return resultStr;
		}
		
		protected void onPostExecute(String result)
		{
			if ("0".equals(result))
			{
				// wasLiked is flipped so it now holds the new state, which then drives the button
				// icon and onSoundInfoUpdated.
				if (!wasLiked)
				{
					wasLiked = true;
					toastText = "赞成功";
				}
				else
				{
					wasLiked = false;
					toastText = "取消赞成功";
				}
				
				if (mContext != null && PlayerFragment.this.isAdded())
				{
					if (mLikeBtn != null)
					{
						if (wasLiked)
						{
							mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_like_btn_on, 0, 0);
						}
						else
						{
							mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_like_btn_off, 0, 0);
						}
						onSoundInfoUpdated(wasLiked);
					}
					// mNeedUpdate makes the following updateUI reload detail, likers and comments
					// from the network instead of the cache.
					mNeedUpdate = true;
					
					updateUI();
				}
				
			}
			else if ("".equals(result))
			{
				toastText = "网络连接失败";
			}
			else
			{
				toastText = result;
			}
			
			// Uses the application context so the toast still shows if the fragment was detached
			// while the request ran.
			Toast.makeText(mAppContext.getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Posts a comment or a repost. The arguments are content, type, parentId, shareList and
	 * playedSecond, in that order. It returns the parsed CommentModel, or null when nobody is
	 * logged in, the sound is missing, or the response is blank or unparsable.
	 */
	class SendCommentTask extends MyAsyncTask<String, Void, CommentModel>{
		
		ProgressDialog dialog;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog = new ProgressDialog(mContext);

			if (mCommentType == 1)
			{
				dialog.setTitle("回复");
				dialog.setMessage("正在帮您努力回复中...");
			}
			else if (mCommentType == 2)
			{
				dialog.setTitle("转采");
				dialog.setMessage("正在帮您努力转采中...");
			}
			dialog.show();
		}

		@Override
		protected CommentModel doInBackground(String... params)
		{
			LoginInfoModel user = UserInfoMannage.getInstance().getUser();
			if (user == null || mSoundInfo == null)
			{
				return null;
			}

			CommentModel result = null;
			
			String content = params[0];
			String type = params[1];
			String parentId = params[2];
			String shareList = params[3];
			String playedSecond = params[4];
			int commentType;
			// An empty type or the literal "null" falls back to 1. The endpoint follows this
			// argument, while the dialog text and the success handling follow the mCommentType
			// field.
			if(!TextUtils.isEmpty(type)&&!"null".equals(type)){
				commentType = Integer.parseInt(type);
			}else{
				commentType = 1;
			}
			
			// 根据类型选择评论或转采接口
			String serverUrl  = ApiUtil.getApiHost();
			if (commentType == 1)
				serverUrl += "mobile/comment/create";
			else
				serverUrl += "mobile/track/relay";
			
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("uid", "" + user.uid));
			values.add(new BasicNameValuePair("token", user.token));
			values.add(new BasicNameValuePair("trackId", "" + mSoundInfo.trackId));
			values.add(new BasicNameValuePair("content", content));
			
			// Optional fields are only sent when not blank, so a top-level comment has no parentId
			// and a comment without a time has no second.
			if (Utilities.isNotBlank(parentId))
			{
				values.add(new BasicNameValuePair("parentId", parentId));
			}
			
			if (Utilities.isNotBlank(playedSecond))
			{
				values.add(new BasicNameValuePair("second", playedSecond));
			}
			
			if (Utilities.isNotBlank(shareList))
			{
				values.add(new BasicNameValuePair("shareList", shareList));
			}
				
			String resultJson = new HttpUtil(mAppContext).executePost(serverUrl, values);

			Logger.d("resultJson:", resultJson);

			try
			{
				if (Utilities.isNotBlank(resultJson))
				{
					result = JSON.parseObject(resultJson, CommentModel.class);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(CommentModel result)
		{
			if(mContext == null || !PlayerFragment.this.isAdded())
			{
				return ;
			}
			
			if (dialog != null)
			{
				dialog.cancel();
				dialog = null;
			}

			if(result == null)
			{
				Toast.makeText(mAppContext, "回复失败", Toast.LENGTH_LONG).show();
			} 
			else
			{
				if (result.ret == 0)
				{
					if (mCommentType == 1)
					{
						showToast("回复成功");
						// A list is created when none was loaded, so totalCount can count the new
						// comment. The adapter derives floor numbers from totalCount.
						if (mCommentList == null)
						{
							mCommentList = new CommentModelList();
							mCommentList.trackId = mSoundInfo.trackId;
						}
						// The same comment count is kept in three places: the comment list, the
						// play list's current sound and the track detail. updateOwnerInfoBar
						// redraws it from the detail.
						mCommentList.totalCount++;
						PlayListControl.getPlayListManager().getCurSound().comments_counts++;
						if (mSoundInfoDetail != null)
							mSoundInfoDetail.comments++;
						updateOwnerInfoBar();
						// Scrolls to the top before inserting at index 0, so the new comment is
						// visible.
						mListView.setSelectionFromTop(0, 0);
						mComments.add(0, result);
						mCommentAdapter.notifyDataSetChanged();
						
					}
					else if (mCommentType == 2)
					{
						showToast("转采成功");
						PlayListControl.getPlayListManager().getCurSound().shares_counts++;

						if (mSoundInfoDetail != null)
							mSoundInfoDetail.shares++;
					}
					
					// On success the input is cleared and the editor and sync bar are hidden,
					// which restores the bottom menu the same way onBackPressed does.
					mEmotionSelector.setText("");
					mEmotionSelector.setVisibility(View.GONE);
					mSyncBar.setVisibility(View.GONE);
					mBottomMenuBar.setVisibility(View.VISIBLE);
				}
				else
				{
					Toast.makeText(mAppContext, result.msg, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * 删除评论AsyncTask
	 */
	class DeleteCommentTask extends MyAsyncTask<Long, Void, Integer>{
		/**
		 * Deletes one comment. The arguments are trackId, commentId and the row index in
		 * mComments, all as Long. It returns 3 for ret 0, 4 when the server refuses, and 2 when
		 * any step throws, such as no logged-in user or an unparsable response.
		 */
		private ProgressDialog dialog;
		private long commentPosition;
		
		@Override
		protected void onPreExecute(){
			dialog = new ProgressDialog(mContext);
			dialog.setTitle("请等待");
			dialog.setMessage("正在删除评论...");
			dialog.show();
		}
		@Override
		protected Integer doInBackground(Long... params){
			try
			{
				String apiUrl = ApiUtil.getApiHost() + "mobile/comment/delete";
				LoginInfoModel user = UserInfoMannage.getInstance().getUser();
				long trackId = params[0];
				long commentId = params[1];
				commentPosition = params[2];
				
				HashMap<String,String> map=new HashMap<String,String>();
				map.put("uid", ""+user.uid);
				map.put("token", user.token);
				map.put("trackId", "" + trackId);
				map.put("commentId", "" + commentId);
				
				String json = new HttpUtil(mAppContext).executePost(apiUrl,map);
				int ret = JSON.parseObject(json).getIntValue("ret");
				if (ret == 0)
				{
					// 删除成功
					return 3;
				}
				else
				{
					// 删除失败
					return 4;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// 发送异常
			return 2;
		}
		
		@Override
		protected void onPostExecute(Integer result){
			showDeleteResult(result);
		}
		
		protected void showDeleteResult( Integer result) 
		{
			if (mActivity == null || !PlayerFragment.this.isAdded())
			{
				//context未初始化，直接return
				return ;
			}

			dialog.dismiss();

			if (result == 4)
			{
				showToast("删除失败，请稍后再试");
				return ;
			}			
			else if (result == 3)
			{
				showToast("删除成功！");
				// The deletion undoes the counts in the same three places SendCommentTask
				// increments them. The row is then removed by the index captured in
				// doInBackground, so mComments must not have been reordered in between.
				mCommentList.totalCount--;
				PlayListControl.getPlayListManager().getCurSound().comments_counts--;
				if (mSoundInfoDetail != null)
					mSoundInfoDetail.comments--;

				updateOwnerInfoBar();
				// Cast to int so remove(int) is chosen and deletes by index, not by object.
				mComments.remove((int) commentPosition);
				mCommentAdapter.notifyDataSetChanged();
			}
			else if (result == 2)
			{
				showToast("网络错误，请稍后再试");
			}
		}
	}
	
	/**
	 * 恢复声音主人信息栏和评论列表的默认显示
	 */
	private void restoreUiToDefault(){
		mRightSpace.setBackgroundResource(R.color.playerprogress_3);
		mSoundOwnerName.setText(Utilities.isBlank(mSoundInfo.nickname)? "星河电台" : 
			mSoundInfo.nickname);
		mOwnerSoundCount.setText("0");
		mOwnerFunsCount.setText("0");
		mOwnerPosition.setText("");
		mOwnerSummary.setText(Utilities.isBlank(mSoundInfo.title)? "星河电台好声音" : 
			mSoundInfo.title);
		mComments.clear();
		mCommentAdapter.notifyDataSetChanged();
		mListView.setSelectionFromTop(0, 0);
	}
	
	/**
	 * Sets the bind flags from unexpired third-party accounts: identity "1" sets mIsBindSina, "2"
	 * sets mIsBindQQ and "3" sets mIsBindRenn. It only ever sets flags to true and never clears
	 * them.
	 */
	final void initLoginUserBindData()
	{	
		if (UserInfoMannage.hasLogined())
		{
			LoginInfoModel loginInfoModel = UserInfoMannage.getInstance().getUser();
			if ( loginInfoModel.bindStatus == null
					|| loginInfoModel.bindStatus == null)
				return;
			List<ThirdPartyUserInfo> lb = loginInfoModel.bindStatus;
			for (int i = 0; i < lb.size(); ++i)
			{
				if (!lb.get(i).isExpired())
				{
					if (lb.get(i).getIdentity().equals("1"))
						mIsBindSina = true;
					else if (lb.get(i).getIdentity().equals("2"))
						mIsBindQQ = true;
					else if (lb.get(i).getIdentity().equals("3"))
						mIsBindRenn = true;
				}
			}
		}
	}
	
	/**
	 * Adds two footers in this order: the empty-comment panel with its "go comment" button, then
	 * the loading footer. Both must be added before setAdapter in onActivityCreated. The list
	 * starts in the LOADING state.
	 */
	private void initListFootView()
	{
		mFootView = (RelativeLayout)View.inflate(mContext, R.layout.view_list_view_loading, null);
		mNoCommentView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.empty_view_layout, mListView, false);
		((TextView)mNoCommentView.findViewById(R.id.empty_view_title)).setText("亲~ 这条声音还没有评论哦");
		((TextView)mNoCommentView.findViewById(R.id.empty_view_message)).setText("还等什么，赶紧去抢沙发吧");
		Button goComment = (Button)mNoCommentView.findViewById(R.id.empty_view_btn);
		goComment.setText("去评论");
		goComment.setOnClickListener(new GoCommentClickListener(this));
		mNoCommentView.setVisibility(View.GONE);
		
		mListView.addFooterView(mNoCommentView);
		mListView.addFooterView(mFootView);
		showFooterView(FooterState.LOADING);
	}
	
	private void initBottomMenuBar()
	{
		 mBottomMenuBar = (LinearLayout)findViewById(R.id.bottom_menu);
		 mCommentBtn = (TextView)findViewById(R.id.bottom_menu_comment);
		 mDownloadBtn = (TextView)findViewById(R.id.bottom_menu_download);
		 mTransmitBtn = (TextView)findViewById(R.id.bottom_menu_transmit);
		 mShareBtn = (TextView)findViewById(R.id.bottom_menu_share);
		 mMoreBtn = (TextView)findViewById(R.id.bottom_menu_more);
		 mSyncBar = (LinearLayout)findViewById(R.id.sync_bar);
		 mCommentTips = (TextView)findViewById(R.id.comment_tips);
		 mEmotionSelector = (EmotionSelector)findViewById(R.id.emotion_view);
		 mBindSinaImg = (ImageView)findViewById(R.id.bind_sina_img);
		 mIsBindSinaImg = (ImageView)findViewById(R.id.is_bind_sina);
		 mBindTqqImg = (ImageView)findViewById(R.id.bind_tqq_img);
		 mIsBindTqqImg = (ImageView)findViewById(R.id.is_bind_tqq);
		 mBindQzoneImg = (ImageView)findViewById(R.id.bind_qzone_img);
		 mIsBindQzoneImg = (ImageView)findViewById(R.id.is_bind_qzone);
		 mBindRennImg = (ImageView)findViewById(R.id.bind_renn_img);
		 mIsBindRennImg = (ImageView)findViewById(R.id.is_bind_renn);
		 mCarePeopleImg = (ImageView)findViewById(R.id.my_care_peoples);

		 mEmotionSelector.setOnSendButtonClickListener(new PlayerCommentSendListener(this));
		 mEmotionSelector.setOnEmotionTextChange(new CommentTextWatcher(this));
		 mBindSinaImg.setOnClickListener(new BindSinaClickListener(this));
		 mBindTqqImg.setOnClickListener(new BindTqqClickListener(this));
		 mBindQzoneImg.setOnClickListener(new BindQzoneClickListener(this));
		 mBindRennImg.setOnClickListener(new BindRennClickListener(this));
		 mCarePeopleImg.setOnClickListener(new CarePeopleClickListener(this));
	}
	
	
	@Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
	      super.onActivityResult(requestCode, resultCode, data);
	      
	      if(requestCode == GOBINDWEIBO_REQUESTCODE)
	      {
	    	  // Only result code 0 counts as a completed bind. The share settings are then
	    	  // reloaded unless a load is still running, so the sync icons reflect the new
	    	  // account.
	    	  if (resultCode == 0)
	    	  {
	    		  if(lastBindWeibo == 12)
	    		  {
	    			  mIsBindSina = true;
	    		  }
	    		  else if (lastBindWeibo == 13)
	    		  {
	    			  mIsBindQQ = true;
	    		  }
	    		  else if (lastBindWeibo == 14)
	    		  {
	    			  mIsBindRenn = true;
	    		  }	    		  
	    		  
	    		//如果没有在获取第三方设置状态，也没有获取过，则发起http请求
	    		if(mLoadShareSetting == null ||  mLoadShareSetting.getStatus() == AsyncTask.Status.FINISHED)
	    		{
	    			mLoadShareSetting = new LoadShareSettingTask();
	    			mLoadShareSetting.myexec();
	    		}
	    	  }
	      }
	      else if(requestCode == GOSELECTCAREPERSON_REQUESTCODE)
	      {
	    	  switch(resultCode)
	    	  {
	    	  // Result code 86 carries a chosen user's name, which is placed into the editor as
	    	  // "@name:".
	    	  case 86:
	    		  String userName = data.getStringExtra("name");
	    		  mEmotionSelector.setText("@"+userName+":");
	    		  break;
	    	  }
	      }
	   }
	
	/**
	 * Hides or shows the panel's title, message and button along with the panel itself.
	 */
	private void showNoCommentView(boolean isShow)
	{
		if (!isShow)
		{
			mNoCommentView.findViewById(R.id.empty_view_title).setVisibility(View.GONE);
			mNoCommentView.findViewById(R.id.empty_view_message).setVisibility(View.GONE);
			mNoCommentView.findViewById(R.id.empty_view_btn).setVisibility(View.GONE);
			mNoCommentView.setVisibility(View.GONE);
		}
		else
		{
			mNoCommentView.findViewById(R.id.empty_view_title).setVisibility(View.VISIBLE);
			mNoCommentView.findViewById(R.id.empty_view_message).setVisibility(View.VISIBLE);
			mNoCommentView.findViewById(R.id.empty_view_btn).setVisibility(View.VISIBLE);
			mNoCommentView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Maps each state to the footer's label, spinner and clickability. MORE, NO_CONNECTION and
	 * NO_DATA are clickable so the footer's click listener can retry. LOADING is not clickable,
	 * which prevents a second request. HIDE_ALL hides the whole footer.
	 */
	final void showFooterView(FooterState state){
		mListView.setFooterDividersEnabled(false);
		mFootView.setVisibility(View.VISIBLE);
		if(state == FooterState.MORE){
			mFootView.setClickable(true);
			mFootView.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			((TextView)mFootView.findViewById(R.id.property_loading)).setText("点击载入更多...");
			mFootView.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
		}
		else if(state == FooterState.LOADING){
			mFootView.setClickable(false);
			mFootView.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFootView.findViewById(R.id.property_footer_loading).setVisibility(View.VISIBLE);
			((TextView)mFootView.findViewById(R.id.property_loading)).setText("努力加载中...");
		}
		else if(state == FooterState.NO_CONNECTION){
			mFootView.setClickable(true);
			mFootView.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFootView.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			((TextView)mFootView.findViewById(R.id.property_loading)).setText("网络状态不佳,点击重新载入");
		}
		else if(state == FooterState.NO_DATA){
			mFootView.setClickable(true);
			mFootView.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFootView.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			((TextView)mFootView.findViewById(R.id.property_loading)).setText("获取数据失败");
		}
		else if(state == FooterState.HIDE_ALL){
			mFootView.setClickable(true);
			mFootView.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			mFootView.findViewById(R.id.property_loading).setVisibility(View.GONE);
			mFootView.setVisibility(View.GONE);
		}
	}
	
	enum FooterState{
		/** 加载更多 */
		MORE,
		/** 加载中 */
		LOADING,
		/** 加载失败 */
		NO_CONNECTION,
		/** 隐藏所有元素 */
		HIDE_ALL,
		/** 没返回数据 */
		NO_DATA;
	}
	
	/**
	 * Fills avatar slots from the liker list. Children are scanned except the last one, and only
	 * RelativeLayout children count as slots. For example, with 3 likers and 5 slots, slots 0 to 2
	 * show avatars and open that user, while slots 3 and 4 become invisible and lose their click
	 * listener.
	 */
	private void updateLikeListBar(){
		if(mSoundLikeList.list != null && mSoundLikeList.list.size() > 0){
			mLikeListIcon.setVisibility(View.VISIBLE);
			for(int i = 0; i < (this.mLikeListIcon.getChildCount() - 1); i++){
				if(mLikeListIcon.getChildAt(i) instanceof RelativeLayout){
					RelativeLayout layout = (RelativeLayout)mLikeListIcon.getChildAt(i);
					RoundedImageView img = (RoundedImageView)layout.getChildAt(0);
					ImageView img2 = (ImageView)layout.getChildAt(1);
					if(i < mSoundLikeList.list.size()){
						final SoundInfoDetail.UserInfo user = mSoundLikeList.list.get(i);
						layout.setVisibility(View.VISIBLE);
						img2.setVisibility(View.VISIBLE);
						img.setVisibility(View.VISIBLE);
						// Marks the view for the image loader before each load. The plain tag is
						// cleared so the slot does not keep the previous user's image.
						img.setTag(R.id.default_in_src, true);
						img.setTag(null);
						ImageManager2.from(mAppContext).displayImage(img, user.smallLogo, R.drawable.image_default_01);
						img.setOnClickListener(new LikeUserClickListener(this, user));
					}
					else{
						layout.setVisibility(View.INVISIBLE);
						img.setImageDrawable(null);
						img.setOnClickListener(null);
						img.setVisibility(View.INVISIBLE);
						img2.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		else{
			for(int i = 0; i < (this.mLikeListIcon.getChildCount() - 1); i++){
				if(mLikeListIcon.getChildAt(i) instanceof RelativeLayout){
					RelativeLayout layout = (RelativeLayout)mLikeListIcon.getChildAt(i);
					RoundedImageView img = (RoundedImageView)layout.getChildAt(0);
					ImageView img2 = (ImageView)layout.getChildAt(1);
					img.setImageDrawable(null);
					img.setOnClickListener(null);
					layout.setVisibility(View.INVISIBLE);
					img.setVisibility(View.INVISIBLE);
					img2.setVisibility(View.INVISIBLE);
				}
			}
			mLikeListIcon.setVisibility(View.GONE);		
		}
	}
	
	/**
	 * Without a network it shows the retry footer. Otherwise it serves the cached page for the
	 * same trackId when allowed, restoring its mPageId. If no cached page is used, it starts a
	 * load only when no comment task is running.
	 */
	final void updateSoundCommentsData(){
		if(!NetworkUtils.isNetworkAvaliable(mAppContext)){
			showToast("连接网络失败");
			showFooterView(FooterState.NO_CONNECTION);
		}
		else{
			// 使用缓存
			if(mEnableCache && !mNeedUpdate){
				CommentModelList cachedList = CacheManager.getSoundComments(mContext);
				// 如果当前缓存【相同】
				if(cachedList != null && cachedList.trackId == mSoundInfo.trackId){
					mCommentList = cachedList;
					// Restoring the cached page number lets "load more" continue after the cached
					// rows, instead of requesting page 1 again.
					mPageId = cachedList.pageId;
					
					mComments.clear();
					mComments.addAll(cachedList.list);
					mCommentAdapter.notifyDataSetChanged();
					
					// 没有更多了
					mListView.onRefreshComplete();
					showFooterView(FooterState.HIDE_ALL);

					mNeedUpdate = false;
					return ;
				}
			}
			
			//如果没有在获取评论数据，也没有获取过，则发起http请求
			if(!mIsLoading && (mLoadCommentTask == null ||  mLoadCommentTask.getStatus() == AsyncTask.Status.FINISHED))
			{
				mLoadCommentTask = new LoadCommentTask();
				mLoadCommentTask.myexec();
			}
		}		
	}

	/**
	 * Serves cached likers for the same track when allowed. Otherwise it cancels any unfinished
	 * liker request before starting a new one, so only the newest request runs.
	 */
	private void updateSoundLikeListData(){
		// 使用缓存
		if(mEnableCache && !mNeedUpdate){
			SoundLikeListModel cachedList = CacheManager.getSoundLikeList(mContext);
			// 如果当前缓存【相同】
			if(cachedList != null && cachedList.trackId == mSoundInfo.trackId){
				mSoundLikeList = cachedList;
				updateLikeListBar();
				return ;
			}	
		}	
		
		//取消仍在进行的喜欢列表请求，再发起新的http请求
		if(mLoadLikeListTask != null &&  mLoadLikeListTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			mLoadLikeListTask.cancel(true);
		}
		mLoadLikeListTask = new LoadLikeListTask();
		mLoadLikeListTask.myexec();
	}
	
	/**
	 * Same pattern as the liker list, applied to the track detail: a cache hit redraws the owner
	 * bar directly, and a miss restarts the detail request.
	 */
	private void updateSoundDetailData(){
		// 使用缓存
		if(mEnableCache && !mNeedUpdate){
			SoundInfoDetail cachedList = CacheManager.getSoundDetail(mContext);
			// 如果当前缓存【相同】
			if(cachedList != null && cachedList.trackId == mSoundInfo.trackId){
				mSoundInfoDetail = cachedList;
				updateOwnerInfoBar();
				return ;
			}
			
		}	
		//取消仍在进行的音频详细数据请求，再发起新的http请求
		if(mLoadSoundDetailTask != null &&  mLoadSoundDetailTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			mLoadSoundDetailTask.cancel(true);
		}
		mLoadSoundDetailTask = new LoadSoundDetailTask();
		mLoadSoundDetailTask.myexec();
	}
	
	//转到其他空间
	final void gotoHomePage(long uid){
		Bundle bundle = new Bundle();
    	bundle.putLong("toUid", uid);
    	startFragment(OtherSpaceFragment.class, bundle);
	}
	
	 /**
	  * Listeners are attached only to views that were found. mFootView has no check, so
	  * initListFootView must run first, as it does in onActivityCreated.
	  */
	 private void initLisnteners()
	 {
        if(mListView != null)
        {
	        mListView.setOnItemClickListener(new CommentItemClickListener(this));
	        mListView.setOnRefreshListener(new CommentRefreshListener(this));
	        mListView.setOnScrollListener(new CommentScrollListener(this));
        }
        mFootView.setOnClickListener(new FooterClickListener(this));
        if(mSeekBar != null)
        {
        	mSeekBar.setProgressNumberFormat(new ProgressNumberFormatter(this));
        	mSeekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
        }
        if(mPlayModeBtn != null)
        {
        	mPlayModeBtn.setOnClickListener(new PlayModeClickListener(this));
        }
        if(mPreSoundBtn != null)
        {
        	mPreSoundBtn.setOnClickListener(new PreSoundClickListener(this));
        }
        if(mPlayOrPauseBtn != null)
        {
        	mPlayOrPauseBtn.setOnClickListener(new PlayPauseClickListener(this));
        }
        if(mNextSoundBtn != null)
        {
        	mNextSoundBtn.setOnClickListener(new NextSoundClickListener(this));
        }
        if(mFollow != null)
        {
        	mFollow.setOnClickListener(new PlayerFollowClickListener(this));
        }
        if(mLikeBtn != null)
        {
        	mLikeBtn.setOnClickListener(new PlayerLikeClickListener(this));
        }
        if(mSoundOwnerIcon != null)
        {
        	mSoundOwnerIcon.setOnClickListener(new PlayerHomePageClickListener(this));
        }
        if(mAlbumSummary != null)
        {
        	mAlbumSummary.setOnClickListener(new PlayerSoundInfoClickListener(this));
        }
        if(mDownloadBtn != null)
        {
        	mDownloadBtn.setOnClickListener(new PlayerDownloadClickListener(this));
        }
        if(mTransmitBtn != null)
        {
        	mTransmitBtn.setOnClickListener(new PlayerRepostClickListener(this));
        }
        if(mShareBtn != null)
        {
        	mShareBtn.setOnClickListener(new PlayerShareClickListener(this));
        }
        if(mCommentBtn != null)
        {
        	mCommentBtn.setOnClickListener(new PlayerCommentClickListener(this));
        }
        if(mMoreBtn != null)
        {
        	mMoreBtn.setOnClickListener(new PlayMoreClickListener(this));
        }
	 }
	 
	/**
	 * 获取当前播放模式的显示文字
	 */
	final String getPlayModeStr()
	{
		String modeStr;
		// The "play_mode" preference chooses the label: 0, 1 and 2 get their own text, and any
		// other value gets the loop text. updateModeView reads the same key.
		switch(SharedPreferencesUtil.getInstance(mAppContext).getInt("play_mode", 0))
		{
		case 0:
			modeStr = getResources().getString(R.string.str_play_mode, "顺序");
			break;
		case 1:
			modeStr = getResources().getString(R.string.str_play_mode, "单曲");
			break;
		case 2:
			modeStr = getResources().getString(R.string.str_play_mode, "随机");
			break;
		default:
			modeStr = getResources().getString(R.string.str_play_mode, "循环");
			break;
		}
		return modeStr;
	}
	
	// 使用本地保存的分享设置
	final void loadDefaultShareSetting()
	{
		// Applies the share settings saved by LoadShareSettingTask without a network call.
		parseData(SharedPreferencesUtil.getInstance(mContext).getString("share_setting"));
		refreshShareSetting();
	}
	
	/**
	 * 赞或取消赞，取消前先弹框确认
	 */
	final void doLikeAction(boolean shareToThirdParty, SoundInfo sound)
	{
		// Taking back a like asks for confirmation first, and the dialog's positive listener
		// performs it. A new like is sent at once with like=true and the current favourite state
		// as wasLiked.
		if (sound.is_favorited)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("提示");
			builder.setMessage("确定要取消赞吗？")
					.setPositiveButton("确定", new LikeConfirmListener(this, sound, shareToThirdParty))
					.setNegativeButton("取消", new LikeCancelListener(this));
			builder.create().show();
		}
		else
		{
			ToolUtil.onEvent(mContext, "Nowplaying_Follow");
			mLikeTask = new LikeTask();
			mLikeTask.myexec(sound.trackId, true, sound.is_favorited, shareToThirdParty);
		}
	}
	
	/**
	 * Defaults to true until saveFirstLike stores false after the first shared like.
	 */
	final boolean isFirstLike()
	{
		return SharedPreferencesUtil.getInstance(mAppContext).getBoolean("isFirstLike", true);
	}
	
	/**
	 * 关注或取消关注声音主人，未登录时跳转登录页
	 */
	final void followUser(long uid, ToggleButton button)
	{
		// Offline, the toggle's checked state is reset from mSoundInfo so the tap does not stay
		// shown as applied.
		if (!NetworkUtils.isNetworkAvaliable(mAppContext))
		{
			showToast("连接网络失败");
			button.setChecked(mSoundInfo.is_favorited);
		}
		else if (button.getTag() != null && button.getTag() instanceof Boolean)
		{
			boolean isFollowed = (Boolean) button.getTag();
			if (UserInfoMannage.hasLogined())
			{
				ToolUtil.onEvent(mContext, "Account_Follow");
				// Unfollowing asks for confirmation, and following is sent at once. A user who is
				// not logged in is sent to the login screen with SINGLE_TOP.
				if (isFollowed)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提示:");
					builder.setMessage("确定要取消关注？");
					builder.setPositiveButton("确定", new FollowConfirmListener(this, uid, isFollowed, button));
					builder.setNegativeButton("取消", new ToggleCheckListener(this, button));
					builder.show();
				}
				else
				{
					setFollowRequest(uid, isFollowed, button);
				}
			}
			else
			{
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * SetGroupTask receives the current state, not the target state.
	 */
	final void setFollowRequest(long uid, boolean isFollowed, View view)
	{
		new SetGroupTask(this, uid, isFollowed, view).myexec();
	}
	
	/**
	 * Shows the follow toggle only when nobody is logged in or the track's uid differs from the
	 * user's. The tag is kept equal to the checked state for followUser.
	 */
	private void updateSoundDetailUI(SoundDetails sound)
	{
		if (sound == null){ return; }
		
		LoginInfoModel user = UserInfoMannage.getInstance().getUser();
		// 未登录，或 不是自己，才显示《关注》按钮
		if(user == null || user.uid != mSoundInfo.uid){
			mFollow.setVisibility(View.VISIBLE);
			if(sound.isFollowed)	// 已关注
			{								
				mFollow.setChecked(true);
				mFollow.setTag(true);
			}
			else	// 非关注
			{
				mFollow.setChecked(false);
				mFollow.setTag(false);
			}
		}
		else{
			mFollow.setVisibility(View.INVISIBLE);
		}
		
		if(mCommentCount != null)
		{
			mCommentCount.setText(new StringBuffer().append(sound.comments_counts).append("人评论").toString());
		}

		if(mOwnerSummary != null)
		{
			if (!Utilities.isEmpty(sound.albumName))
			{
				mOwnerSummary.setText(new StringBuffer().append(sound.albumName).toString());
			}
			else
			{
				mOwnerSummary.setText(""); 
			}
		}
	}
	
	private void initPlayerProgressBar()
	{
		if (mSeekBar == null 
				|| !SharedPreferencesUtil.getInstance(mContext).getBoolean("historySwitch", true)
				|| mSoundInfo == null 
				|| PlayListControl.getPlayListManager() == null
				|| PlayListControl.getPlayListManager().details == null)
		{
			return;
		}
	}
	
	/**
	 * Converts milliseconds to seconds for ToolUtil.toTime. A duration of zero or less leaves the
	 * cached text unchanged.
	 */
	private void initDurationFormatText(int duration)
	{
		if(duration > 0){
			mDurationFormatText = ToolUtil.toTime(((float)duration) / 1000);
		}
	}
	
	/**
	 * <p>
	 * 设置移动条上方当前播放进度的时间
	 * 
	 * @param position 当前播放进度的时间
	 * @param duration 此声音时长，以显示于进度右侧
	 */
	final void updateMoveTime(int position, int duration){
		if(position <0 || duration<0 || position>duration){
			return;
		}
		
		int width = ToolUtil.getScreenWidth(mContext);
		float x = 0;
		
		if(duration > 0 && mMovingTimeBar!=null && mProgressLabel != null)
		{
			mProgressLabel.setVisibility(View.VISIBLE);
			mProgressLabel.setText(ToolUtil.toTime(((float)position) / 1000)+ "/" + getDurationFormatText(duration));
			if(mProgressLabel.getWidth()>0)
			{
				x = (width-mProgressLabel.getWidth())*((float)position/duration);
				mMovingTimeBar.setPadding((int)x,0,0,0);
			}
		}
	}

	/**
	 * <p>
	 * 更新缓冲与播放进度；若播放位置大于总时长或禁止更新进度，则不更新
	 * 
	 * @param position 时间轴播放位置
	 * @param duration 声音时长
	 */
	public void updatePlayProgress(int position, int duration) {
		// Player positions past the duration are ignored. Buffering is refreshed before progress
		// so both bars share the same maximum.
		if((position>duration)  || mForbidProgressUpdate){
			return;
		}
		initBufferingProgress();
		updateProgress(position, duration);
	}
	
	/**
	 * 更新当前歌曲进度
	 */
	private void updateProgress(int currentPosition, int duration) {
		if (mSoundInfo == null  || mSeekBar == null){ return; }
		if (duration > 0)
		{
			// The bar's maximum is kept equal to the service's duration, so positions in
			// milliseconds map directly to progress.
			if(mSeekBar.getMax() != LocalMediaService.getInstance().getDuration()){
				mSeekBar.setMax(LocalMediaService.getInstance().getDuration());
			}
			mSeekBar.setProgress(currentPosition);
		}
	}
	
	/**
	 * Shows the waiting spinner and disables dragging. unForbidSeek reverses it when playback
	 * starts, buffering ends or the logo finishes.
	 */
	final void forbidSeek() {
		if(mWaittingProgressBar != null)
		{
			mWaittingProgressBar.setVisibility(View.VISIBLE);
		}
		if(mSeekBar != null)
		{
			mSeekBar.setCanSeek(false);
		}
	}
	
	private void unForbidSeek() {
		if(mWaittingProgressBar != null)
		{
			mWaittingProgressBar.setVisibility(View.INVISIBLE);
		}
		if(mSeekBar != null)
		{
			mSeekBar.setCanSeek(true);
		}
	}	
	
	// 播放器监听
	@Override
	public void onSoundChanged(int index)
	{
		if(this != null && PlayerFragment.this.isAdded()) {
			// A negative index is ignored. Otherwise per-track state is reset: detail, page,
			// buffer percent, and mNeedUpdate so updateUI reloads from the network.
			if(index >= 0){
				mSoundInfoDetail = null;
				mSoundInfo = PlayListControl.getPlayListManager().getCurSound();
				restoreUiToDefault();
				mBufferPercent = 0;
				mNeedUpdate = true;
				mPageId = 1;
				// Offline with a network source, only a toast is shown and the default UI from
				// restoreUiToDefault stays. Otherwise data reloads and seeking stays disabled
				// until onPlayStarted.
				if (mAppContext!=null&&NetworkUtils.getNetType(mAppContext) == -1 && PlayListControl.getPlayListManager().curPlaySrc.contains("http")) {
					CustomToast.showToast(mAppContext, "网络不给力", CustomToast.SHOW_TIME_NORMAL);
				} else {
					updateUI();
					forbidSeek();
				}
			}
		}
	}
	
	/**
	 * 更新声音主人信息栏
	 */
	private void updateOwnerInfoBar(){
		// The comment count is handled before the null check, so a missing detail hides the count.
		// Every later line needs a detail.
		if(mSoundInfoDetail != null && mSoundInfoDetail.comments > 0)
		{
			mCommentCount.setVisibility(View.VISIBLE);
			mCommentCount.setText("" + mSoundInfoDetail.comments);
			mCommentLayout.setVisibility(View.VISIBLE);
			mTotalCommentCount.setText(mSoundInfoDetail.comments + "条评论");
		}
		else
		{
			mCommentCount.setVisibility(View.GONE);
			mCommentLayout.setVisibility(View.GONE);
		}
		
		if(mSoundInfoDetail == null){
			return;
		}

		if(mSoundInfoDetail != null && mSoundInfoDetail.shares > 0)
		{
			mTransmitCount.setVisibility(View.VISIBLE);
			mTransmitCount.setText("" + mSoundInfoDetail.shares);
		}
		else
		{
			mTransmitCount.setVisibility(View.GONE);
		}
		
		if(Utilities.isNotBlank(mSoundInfoDetail.coverLarge))
		{
			// Loads the detail cover without a placeholder. When there is no cover URL, the
			// default image is set and the tag is cleared.
			ImageManager2.from(mAppContext).displayImage(mSoundCover, mSoundInfoDetail.coverLarge, -1);
		}
		else
		{
			mSoundCover.setImageResource(R.drawable.image_default_l);
			mSoundCover.setTag(null);
		}
		
		if(mSoundInfoDetail.userInfo.isVerified)
		{
			mSoundOwnerFlag.setVisibility(View.VISIBLE);
		}
		else
		{
			mSoundOwnerFlag.setVisibility(View.GONE);
		}
		
		String sourceText = "";
		// userSource 1 gets one source label, and every other value gets the other label.
		if(mSoundInfoDetail.userSource == 1)
			sourceText = "原创";
		else 
			sourceText = "采集";
		
		mSoundOwnerName.setText(mSoundInfoDetail.userInfo.nickname);
		mSoundSourceType.setText(sourceText);
		mSoundOwnerIcon.setTag(R.id.default_in_src, true);
		ImageManager2.from(mAppContext).displayImage(mSoundOwnerIcon, mSoundInfoDetail.userInfo.smallLogo, -1);
		mOwnerSoundCount.setText(mSoundInfoDetail.userInfo.tracks + "");
		mOwnerFunsCount.setText(mSoundInfoDetail.userInfo.followers + "");
		mOwnerPosition.setText(mSoundInfoDetail.userInfo.personDescribe);
		mOwnerSummary.setText(Utilities.isBlank(mSoundInfoDetail.intro) ? mSoundInfo.title : 
			mSoundInfoDetail.intro);
		LoginInfoModel user = UserInfoMannage.getInstance().getUser();
		// The follow toggle is hidden for the logged-in user's own track. Its tag mirrors the
		// server's follow state for followUser.
		if(UserInfoMannage.hasLogined()
				&& (user == null || user.uid == mSoundInfoDetail.uid)
				)
		{
			mFollow.setVisibility(View.INVISIBLE);
		}
		else
		{
			mFollow.setVisibility(View.VISIBLE);
			mFollow.setChecked(mSoundInfoDetail.userInfo.isFollowed);
			mFollow.setTag(mSoundInfoDetail.userInfo.isFollowed ? true : false);
		}
	}
	
	@Override
	public void onSoundInfoChanged(int index, SoundInfo sound)
	{
		
	}

	@Override
	public void onPlayCanceled()
	{
		if(this != null && !PlayerFragment.this.isAdded()){
			return;
		}
	}
	
	@Override
	public void onSoundPrepared(int duration) {
		if(this != null && PlayerFragment.this.isAdded()){
			initDurationFormatText(duration);
		}
	}
	
	@Override
	public void onPlayStarted() {
		Logger.log("dl_seek","==============onPlayStarted");
		if(this != null && PlayerFragment.this.isAdded()){
			mPlayOrPauseBtn.setBackgroundResource(R.drawable.pause_selector_transparent);
			unForbidSeek();
		}
	}

	@Override
	public void onPlayPaused() {
		if(this != null && PlayerFragment.this.isAdded()){
			mPlayOrPauseBtn.setBackgroundResource(R.drawable.play_selector_transparent);
		}
	}
	
	@Override
	public void onPlayCompleted() {
		if(this != null && PlayerFragment.this.isAdded()){
			mPlayOrPauseBtn.setBackgroundResource(R.drawable.play_selector_transparent);
		}
	}
	
	@Override
	public void onBufferUpdated(int percent) {
		if(this != null && PlayerFragment.this.isAdded()){
			updateBufferingProgress(percent);
		}
	}
	
	@Override
	public void onPlayProgressUpdate(int position, int duration) {
		if(this != null && PlayerFragment.this.isAdded()){
			updatePlayProgress(position, duration);
		}
	}
	
	@Override
	public void onPlayerBuffering(boolean state) {
		if(this != null && PlayerFragment.this.isAdded()){
			if(state){
				forbidSeek();
			}
			else{
				unForbidSeek();
			}
		}
	}
	
	/**
	 * 开始加载进度条子logo时调用
	 */
	@Override
	public void onStartPlayLogo() {
		forbidSeek();
	}

	/**
	 * 进度条的子Logo播放完成时调用
	 */
	@Override
	public void onLogoPlayFinished() {
		unForbidSeek();
	}
	
	/**
	 * Synchronized because it can be reached from player callbacks and from initBufferingProgress.
	 */
	private synchronized void updateBufferingProgress(int newValue)
	{
		if(PlayListControl.getPlayListManager().curPlaySrc == null || !this.isAdded())
		{
			return;
		}
		
		// 本地声音视为已全部缓冲
		if(!PlayListControl.getPlayListManager().curPlaySrc.contains("http"))
		{
			// A source without "http" is local, so it is treated as fully buffered.
			newValue = 100;
		}
		
		// 缓冲百分比不小于上次时才更新
		if(newValue >= this.mBufferPercent && mSeekBar != null && mSoundInfo != null)
		{
			if(mSeekBar.getMax() != LocalMediaService.getInstance().getDuration()){
				mSeekBar.setMax(LocalMediaService.getInstance().getDuration());
			}
			
			// Converts percent to bar units. For example, a 200000 ms maximum at 40% gives a
			// secondary progress of 80000. The right spacer switches colour once buffering reaches
			// 100%.
			mSeekBar.setSecondaryProgress(((mSeekBar.getMax()) * newValue) / 100);
			this.mBufferPercent = newValue;
			
			if(newValue == 100)
			{
				mRightSpace.setBackgroundColor(getResources().getColor(R.color.playerprogress_2));
			}
			else
			{
				mRightSpace.setBackgroundColor(getResources().getColor(R.color.playerprogress_3));
			}
		}
	}
	
	public synchronized void initBufferingProgress()
	{	
		// 获取缓冲状态
		LocalMediaService service = LocalMediaService.getInstance();
		if (service != null)
		{
			updateBufferingProgress(service.getBufferredPercent());
		}
	}

	/**
	 * 获取声音时长的格式化文本
	 * 
	 */
	private String getDurationFormatText(int duration)
	{
		// Returns "00:00" for a non-positive duration. Otherwise the text is formatted on first
		// use and cached.
		if (duration <= 0)
		{
			return "00:00";
		}
		else
		{
			if (Utilities.isBlank(mDurationFormatText))
			{
				initDurationFormatText(duration);
			}
			return mDurationFormatText;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup rootViewGroup, Bundle savedInstanceState)
	{
		// Inflated without a parent and also stored in the inherited fragmentBaseContainerView.
		// findViewById calls later in onActivityCreated run against this view.
		mContentView = inflater.inflate(R.layout.player_new_layout, null);
		fragmentBaseContainerView = mContentView;
		return mContentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The contexts, the current sound and the list view must be set before the init calls
		// below, which inflate with mContext and add header and footers to mListView.
		mContext = getActivity();
		mSoundInfo = PlayListControl.getPlayListManager().getCurSound();
		mAppContext = mContext.getApplicationContext();
		mResources = getResources();
		mListView = (PullToRefreshListView)findViewById(R.id.player_detail);
		
		initPlayerHeader();
		initListFootView();
		initBottomMenuBar();
		
		initLisnteners();
		// The adapter is set after the header and footers are added, which Android requires on
		// older versions for addHeaderView and addFooterView.
		mCommentAdapter = new CommentAdapter();
		mListView.setAdapter(mCommentAdapter);
		mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		doBindService();
		mHtmlImageGetter = new HtmlImageGetter(mContext, 35, 35);
		// Cleared before the first updateUI, so the cache may serve the first draw when caching is
		// enabled.
		mNeedUpdate = false;
		updateUI();
	}

	private void initAd(){
		// Each call takes the next ad from AdManager, so every onResume can show a different one.
		mAppAd = AdManager.getInstance().getNextShowCommTopAd();
		if(mAppAd != null){
			ViewGroup.LayoutParams lp = mAdImageView.getLayoutParams();
			lp.width = ToolUtil.getScreenWidth(getActivity());
			// Keeps a 690:190 ratio at screen width. For example, 1080 px wide gives 1080 × 190 /
			// 690 = 297 px high after integer division.
			lp.height = (lp.width * 190) / 690;
			mAdImageView.setLayoutParams(lp);
			mAdImageView.setOnClickListener(this);
			ImageManager2.from(getActivity()).displayImage(mAdImageView, mAppAd.cover, 0);
		}
	}

	private void initPlayerHeader()
	{
		View headerView = View.inflate(mContext,R.layout.play_detail, null);
		mAdImageView = (ImageView)headerView.findViewById(R.id.ad_img);
		mPlayListBtn = (ImageView)headerView.findViewById(R.id.play_list);
		mSoundCover = (ImageView)headerView.findViewById(R.id.sound_cover);
		mSoundTitle = (TextView)headerView.findViewById(R.id.sound_title);
		mExitTimerBtn = (ImageView)headerView.findViewById(R.id.exit_timer);
		mPlayCount = (TextView)headerView.findViewById(R.id.play_count);
		mLikeCount= (TextView)headerView.findViewById(R.id.like_count);
		mCommentCount = (TextView)headerView.findViewById(R.id.comment_count);
		mTransmitCount = (TextView)headerView.findViewById(R.id.transmit_count);
		mPlayModeBtn = (TextView)headerView.findViewById(R.id.play_mode);
		mPreSoundBtn = (ImageView)headerView.findViewById(R.id.preced_btn);
		mPlayOrPauseBtn = (Button)headerView.findViewById(R.id.player_btn);
		mNextSoundBtn = (ImageView)headerView.findViewById(R.id.next_btn);
		mLikeBtn = (TextView)headerView.findViewById(R.id.like_tv);
		mMovingTimeBar = (LinearLayout)headerView.findViewById(R.id.moving_time_bar);
		mProgressLabel = (TextView)headerView.findViewById(R.id.progress_label);
		mSeekBar = (MySeekBar)headerView.findViewById(R.id.play_progress_bar);
		mWaittingProgressBar = (ProgressBar)headerView.findViewById(R.id.waitting_progressbar);
		mRightSpace = headerView.findViewById(R.id.right_seekbar_space);
		// The share hint is looked up in the fragment's root view, not in the header.
		mShowShareToastTv = (TextView)findViewById(R.id.toast);
		mShowShareToastTv.setOnClickListener(new OnAllMissConfirmClickListener(this));
		mOwnerInfoBar = (RelativeLayout)headerView.findViewById(R.id.owner_info_bar);
		mSoundOwnerIcon = (ImageView)headerView.findViewById(R.id.owner_icon);
		mSoundOwnerName = (TextView)headerView.findViewById(R.id.owner_name);
		mSoundOwnerFlag = (ImageView)headerView.findViewById(R.id.owner_station_flag);
		mSoundSourceType = (TextView)headerView.findViewById(R.id.source_type);
		mOwnerSoundCount = (TextView)headerView.findViewById(R.id.owner_sounds_number);
		mOwnerFunsCount = (TextView)headerView.findViewById(R.id.owner_funs_number);
		mOwnerSummary = (TextView)headerView.findViewById(R.id.owner_summary);
		mOwnerPosition = (TextView)headerView.findViewById(R.id.owner_position);
		mFollow = (ToggleButton)headerView.findViewById(R.id.concern_btn);
		mAlbumSummary = (LinearLayout)headerView.findViewById(R.id.album_summary);
		mLikeListBar = (LinearLayout)headerView.findViewById(R.id.like_list_bar);
		mLikeListIcon = (LinearLayout)mLikeListBar.findViewById(R.id.like_list_icon);
		mTotalCommentCount = (TextView)mLikeListBar.findViewById(R.id.total_comment_count);
		mCommentLayout= (LinearLayout)mLikeListBar.findViewById(R.id.comment_layout);
		mLikeListMore = (ImageView)headerView.findViewById(R.id.like_list_bar_more);
		
		// API 11以下隐藏进度条两侧的透明间隔
		if(Build.VERSION.SDK_INT < 11){
			headerView.findViewById(R.id.left_seekbar_space).setVisibility(View.GONE);
			headerView.findViewById(R.id.right_seekbar_space).setVisibility(View.GONE);
			mSeekBar.setThumbOffset(0);
		}

		// Added as a non-selectable header, so list item clicks and positions start after it.
		mListView.addHeaderView(headerView, null, false);
		
		markImageView(mSoundCover);
		mPlayListBtn.setOnClickListener(new OnPartlyMissConfirmClickListener(this));
		mExitTimerBtn.setOnClickListener(new OnPlayerStatusUpdateListener(this));
		mLikeListMore.setOnClickListener(new OnSoundItemClickListener(this));
		mSoundCover.setOnClickListener(new TaskCompleteRunnable(this));
	}

	private void doBindService()
	{
		mContext.bindService(new Intent(mContext,LocalMediaService.class), mConnection, Context.BIND_AUTO_CREATE);
	}
	
	private void doUnbindService()
	{
		// Unbinds only while mIsBound is true, and clears it afterwards so a second call does
		// nothing.
		if (mIsBound)
		{
			mContext.unbindService(mConnection);
			mIsBound = false;
		}
	}

	
	/**
	 * 更新播放/暂停按钮UI
	 */
	final void updatePlayPauseSwitchButton(){
		// 正在播放时显示暂停按钮
		if(this != null 
				&& PlayerFragment.this.isAdded() 
				&& mBoundService != null
				&& mBoundService.getMediaPlayerState() == 4)
		{
			mPlayOrPauseBtn.setBackgroundResource(R.drawable.pause_selector_transparent);
		}
	}
	
	/**
	 * 更新声音信息栏
	 */
	private void updateSoundInfoBar() {
		// Counters are shown only when positive. The play-list button appears only for a track
		// with albumId greater than 0.
		if(mSoundInfo != null){
			if(mSoundInfo.albumId > 0)
			{
				mPlayListBtn.setVisibility(View.VISIBLE);
			}
			else
			{
				mPlayListBtn.setVisibility(View.INVISIBLE);
			}
			if(mSoundInfo != null && Utilities.isNotBlank(mSoundInfo.title))
			{
				mSoundTitle.setText(mSoundInfo.title);
			}
			else
			{
				mSoundTitle.setText("正在播放");
			}
			
			if(!Utilities.isBlank(mSoundInfo.coverLarge))	// 设置封面
			{
				mSoundCover.setTag(R.id.default_in_src, true);
				ImageManager2.from(mContext).displayImage(mSoundCover, mSoundInfo.coverLarge, R.drawable.image_default_l);
			}
			else	// 设置默认图片
			{
				mSoundCover.setImageResource(R.drawable.image_default_l);
				mSoundCover.setTag(null);
			}
			
			if(mSoundInfo.plays_counts > 0)
			{
				mPlayCount.setVisibility(View.VISIBLE);
				mPlayCount.setText(mSoundInfo.plays_counts+"");
			}
			else
			{
				mPlayCount.setVisibility(View.GONE);
			}
			
			if(mSoundInfo.favorites_counts > 0)
			{
				mLikeCount.setVisibility(View.VISIBLE);

				if (mSoundInfo.is_favorited)
				{
					mLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_myitem_islike, 0, 0, 0);
				}  
				else
				{
					mLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_times_white, 0, 0, 0);
				}
				
				mLikeCount.setText(mSoundInfo.favorites_counts+"");
			}
			else
				mLikeCount.setVisibility(View.GONE);
			
			if(mSoundInfo.shares_counts > 0)
			{
				mTransmitCount.setVisibility(View.VISIBLE);
				mTransmitCount.setText(mSoundInfo.shares_counts+"");
			}
			else
			{
				mTransmitCount.setVisibility(View.GONE);
			}
			
			if(mSoundInfo.comments_counts > 0)
			{
				mCommentCount.setVisibility(View.VISIBLE);
				mCommentCount.setText(mSoundInfo.comments_counts + "");
				mCommentLayout.setVisibility(View.VISIBLE);
				mTotalCommentCount.setText(mSoundInfo.comments_counts + "条评论");
			}
			else
			{
				mCommentCount.setVisibility(View.GONE);
				mCommentLayout.setVisibility(View.GONE);
			}
			
			if (mSoundInfo.is_favorited)
			{
				mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_like_btn_on, 0, 0);
			}
			else
			{
				mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_like_btn_off, 0, 0);
			}
		}
	}
		
	/**
	 * 播放控制按钮的状态刷新。
	 * 根据播放是否首位或末尾，设置上一或下一个按钮是否可用；
	 */
	private void updatePlayControlBar()
	{
		// Enables the previous and next buttons from the position in the list. For example, index
		// 0 of size 1 disables both, index 0 of size 5 disables only previous, and index 4 of size
		// 5 disables only next.
		int index = PlayListControl.getPlayListManager().curIndex;
		int size = PlayListControl.getPlayListManager().getSize();

		if(index == 0)
		{
			mPreSoundBtn.setEnabled(false);
			if(size == 1)
			{
				mNextSoundBtn.setEnabled(false);
			}
			else
			{
				mNextSoundBtn.setEnabled(true);
			}
		}
		else
		{
			if(index == (size - 1))
			{
				mNextSoundBtn.setEnabled(false);
				mPreSoundBtn.setEnabled(true);
			}
			else
			{
				mPreSoundBtn.setEnabled(true);
				mNextSoundBtn.setEnabled(true);
			}
		}
		
		updatePlayPauseSwitchButton();
		updateModeView();
		updateLikeView();
		updateSeekBarView();
	}
	
	private void updateSeekBarView(){
		// Returns for list type 1 or when nobody is logged in. Only then is initPlayerProgressBar
		// skipped.
		if(PlayListControl.getPlayListManager().listType == 1 || !UserInfoMannage.hasLogined()){
			return;
		}
		initPlayerProgressBar();
	}
	
	/**
	 * 更新声音播放模式UI
	 */
	final void updateModeView()
	{
		// Case 0 and unknown values share the list-mode icon and label.
		int playMode = SharedPreferencesUtil.getInstance(mAppContext).getInt("play_mode", 0);
		switch(playMode)
		{
		case 3:	// 列表循环
			mPlayModeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_mode_loop_on, 0, 0);
			mPlayModeBtn.setText(R.string.label_play_mode_loop);
			break;
		case 2:	// 随机播放
			mPlayModeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_mode_random_on, 0, 0);
			mPlayModeBtn.setText(R.string.label_play_mode_random);
			break;
		case 1:	// 单曲循环
			mPlayModeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_mode_single_on, 0, 0);
			mPlayModeBtn.setText(R.string.label_play_mode_single);
			break;
		case 0:
		default:
			mPlayModeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_mode_list_on, 0, 0);
			mPlayModeBtn.setText(R.string.label_play_mode_list);
			break;	
		}
	}
	
	/**
	 * 更新“喜欢”UI
	 */
	private void updateLikeView()
	{
		if(mSoundInfo != null)
		{
			if(mSoundInfo.is_favorited)
			{
				mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_like_btn_on, 0, 0);
				// The share hint is shown only when a like just happened and likeCount is a
				// multiple of 5. likeCount then restarts at 0 and is counted up on each refresh of
				// a liked track.
				if(likeCount%5 == 0 && isDoLikeForToast)
				{
					likeCount = 0;
					showShareToast();
				}
				likeCount ++;
				isDoLikeForToast =  false;
			}
			else
			{
				mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_like_btn_off, 0, 0);
			}
		}
	}
	
	
	
	//显示分享的toast提示
	private void showShareToast(){
		mShowShareToastTv.setVisibility(View.VISIBLE);
		// The hint hides itself after 10 seconds.
		mShowShareToastTv.postDelayed(new ShareToastHideRunnable(this), 10000L);
	}
	
	private void closeShareToast(){
	    mShowShareToastTv.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		//激活标题滚动
		if(mSoundTitle != null)
		{
			// Selecting the title after a delay starts its marquee, and onPause clears the
			// selection again.
			mSoundTitle.postDelayed(new TitleSelectRunnable(this), 1000);
		}
		initAd();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		//取消标题滚动
		mSoundTitle.setSelected(false);

	}
	
	/**
	 * 更新播放界面所有数据内容
	 */
	final void updateUI()
	{
		// Runs all refreshes for the current sound. mNeedUpdate is cleared only after the three
		// loaders have read it, so a forced reload applies to all three.
		if(mSoundInfo != null)
		{
			updateSoundInfoBar();
			updatePlayControlBar();
			updateSoundDetailData();	// 获取作者信息，并更新底部区域
			updateSoundLikeListData();
			updateSoundCommentsData();	// 刷新“评论”、“更多”
			mNeedUpdate = false;
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	/*表情的转换*/
	private CharSequence convertEmotion(String html){
		// Bracketed tokens with no nested brackets, such as "[smile]", are looked up as emotion
		// names. Each known token is replaced everywhere by an img tag naming its drawable
		// resource, which mHtmlImageGetter resolves when the HTML is parsed.
		html = html == null ? "" : html;
		Pattern expressionPattern = Pattern.compile("\\[[^\\[\\]]*\\]");// 匹配中括号内的表情名
		Matcher matcher = expressionPattern.matcher(html);
		while(matcher.find()){
			String itemExpression = matcher.group();
			boolean isExpr = mEmotionSelector.isEmotionName(itemExpression); // 直接判断是否为表情
			if(isExpr){
				int emotionId = mEmotionSelector.getEmotionId(itemExpression) ;
				html = html.replace(itemExpression, "<img src = '" + mResources.getResourceName(emotionId) + "'/>");
			}
		}
		return Html.fromHtml(html, mHtmlImageGetter, null);
	}
	
	// 按下返回键的响应
	@Override
	public boolean onBackPressed(){
		// Returns true when the press was consumed: first an open image viewer is closed, then an
		// open emotion editor is hidden. false lets the host handle the press.
		if(mImageViewer != null && mImageViewer.isShowing()){
			mImageViewer.dismiss();
			return true;
		}
		
		// 处于键盘状态
		if(mEmotionSelector.getVisibility() == View.VISIBLE){
			mEmotionSelector.setVisibility(View.GONE);
			mEmotionSelector.setText("");
			mSyncBar.setVisibility(View.GONE);
			mBottomMenuBar.setVisibility(View.VISIBLE);
			return true;
		}
		
		return false;
	}
	
	/**
	 * 是否还有更多数据
	 */
	final boolean moreDataAvailable(){
		// True before the first page is loaded, so loading can start. For example, 15 rows held
		// with a totalCount of 40 gives true.
		return mCommentList == null
				|| mComments.size() < mCommentList.totalCount;
	}
	
	// 评论条数适配器
	class CommentAdapter extends BaseAdapter{
		final PlayerFragment fragment = PlayerFragment.this;

		@Override
		public int getCount(){
			return mComments.size();
		}

		@Override
		public Object getItem(int position){
			return null;
		}

		@Override
		public long getItemId(int position){
			return 0;
		}

		/**
		 * Every data change also toggles the empty-comment panel, so callers do not need to call
		 * showNoCommentView.
		 */
		@Override
		public void notifyDataSetChanged(){
			super.notifyDataSetChanged();
			if (mComments.size() > 0)
				showNoCommentView(false);
			else
				showNoCommentView(true);
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent){
			CommentViewHolder holder;
			if(view == null){
				view = View.inflate(mContext, R.layout.comment_list_item, null);
				view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				holder = new CommentViewHolder();
				holder.icon = (RoundedImageView)view.findViewById(R.id.user_icon);
				holder.nameText = (TextView)view.findViewById(R.id.user_name);
				holder.timeText = (TextView)view.findViewById(R.id.comment_time);
				holder.orderText = (TextView)view.findViewById(R.id.comment_order);
				holder.contentText = (TextView)view.findViewById(R.id.comment_content);
				view.setTag(holder);
			}
			else{
				holder = (CommentViewHolder)view.getTag();
			}
			
			CommentModel comment = mComments.get(position);
			holder.icon.setTag(R.id.default_in_src, true);
			ImageManager2.from(mContext).displayImage(holder.icon, comment.smallHeader, R.drawable.image_default_01);
			holder.nameText.setText(comment.nickname);
			holder.timeText.setText(ToolUtil.convertL2DFeed(comment.createdAt));
			// Floors count down from the server total. For example, with totalCount 20, row 0
			// shows floor 20 and row 19 shows floor 1. This relies on mCommentList being set
			// whenever mComments has rows.
			holder.orderText.setText((mCommentList.totalCount - position)+"楼");
			holder.contentText.setText(convertEmotion(comment.content));
			
			holder.icon.setOnClickListener(new CommentUserClickListener(this, comment));
			return view;
		}
		
	}
	
	class CommentViewHolder{
		RoundedImageView icon;
		TextView nameText;
		TextView timeText;
		TextView orderText;
		TextView contentText;
	}
	
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onDestroyView()
	{
		// Listeners are removed before unbinding, so no player callback reaches views that are
		// being destroyed.
		if(mBoundService != null)
		{
			mBoundService.removeOnPlayerUpdateListener(this);
			mBoundService.removeOnPlayServiceUpdateListener(this);
		}
		doUnbindService();
		// Saves only when caching is on and the data was refreshed. The saved comment list holds
		// the rows currently shown, including local inserts and removals.
		if(mEnableCache && mNeedUpdate){
			CacheManager.saveSoundDetail(mContext, mSoundInfoDetail);
			CacheManager.saveSoundLikeList(mContext, mSoundLikeList);
			if (mCommentList != null)
			{
				mCommentList.list = mComments;
				CacheManager.saveSoundComments(mContext, mCommentList);
			}
		}
		// The listener removal method was renamed in API 16, so the older name is used below that
		// level.
		if(Build.VERSION.SDK_INT >= 16)
		{
			mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		else
		{
			mContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		super.onDestroyView();
	}
	
	private void saveFirstLike(){
		SharedPreferencesUtil.getInstance(mAppContext).saveBoolean("isFirstLike", false);
	}
	
	/**
	 * Sets the share flag and switches the icon and check mark together, so the flag and the icons
	 * match.
	 */
	final void doShareSina(boolean b)
	{
		if (b)
		{
			mIsShareSina = true;
			mBindSinaImg.setImageResource(R.drawable.sina_weibo_bind);
			mIsBindSinaImg.setVisibility(View.VISIBLE);
		}
		else
		{
			mIsShareSina = false;
			mBindSinaImg.setImageResource(R.drawable.sina_weibo_unbind);
			mIsBindSinaImg.setVisibility(View.INVISIBLE);
		}
	}
	
	final void doShareQQ(boolean b)
	{
		if (b)
		{
			mIsShareQQ = true;
			mBindTqqImg.setImageResource(R.drawable.tencent_weibo_bind);
			mIsBindTqqImg.setVisibility(View.VISIBLE);
		}
		else
		{
			mIsShareQQ = false;
			mBindTqqImg.setImageResource(R.drawable.tencent_weibo_unbind);
			mIsBindTqqImg.setVisibility(View.INVISIBLE);
		}
	}
	
	final void doShareRenn(boolean b)
	{
		if (b)
		{
			mIsShareRenn = true;
			mBindRennImg.setImageResource(R.drawable.renn_weibo_bind);
			mIsBindRennImg.setVisibility(View.VISIBLE);
		}
		else
		{
			mIsShareRenn = false;
			mBindRennImg.setImageResource(R.drawable.renn_weibo_unbind);
			mIsBindRennImg.setVisibility(View.INVISIBLE);
		}
	}
	
	final void doShareQzone(boolean b)
	{
		if (b)
		{
			mIsShareQZone = true;
			mBindQzoneImg.setImageResource(R.drawable.qzone_bind);
			mIsBindQzoneImg.setVisibility(View.VISIBLE);
		}
		else
		{
			mIsShareQZone = false;
			mBindQzoneImg.setImageResource(R.drawable.qzone_unbind);
			mIsBindQzoneImg.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * For each setting, the comment flag is used when mCommentType is 1, and the relay flag
	 * otherwise. Ids 1 and 3 map to one method each. Id 2 is split by thirdpartyName, so "qzone"
	 * calls doShareQzone. Other ids, including the default entry with id 0, are ignored.
	 */
	private void refreshShareSetting(){
		if (mShareSettingList == null || mShareSettingList.size() <= 0)
			return;

		for (ShareSettingModel setting : mShareSettingList){
			boolean isSync = false;
			switch (mCommentType){
			case 1:
				isSync = setting.webComment;
				break;
			default:
				isSync = setting.relay;
				break;
			}
			
			switch (setting.thirdpartyId){
			case 1:
				doShareSina(isSync);
				break;
			case 2:
				if(setting.thirdpartyName.equals("tQQ")){
					doShareQQ(isSync);
				}
				if (setting.thirdpartyName.equals("qzone")){
					doShareQzone(isSync);
				}
				break;
			case 3:
				doShareRenn(isSync);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Reads the "data" array of a share-setting response. A parse failure leaves the previous
	 * list. A null input yields a single default entry with id 0 and all flags true.
	 */
	private void parseData(String data){
		if(data != null){
			try {
				JSONObject jsonData = JSON.parseObject(data);
				Object objData =jsonData.get("data");
				mShareSettingList = JSON.parseArray(objData.toString(), ShareSettingModel.class); 
			} catch (Exception e) {
			}
		}else{
			mShareSettingList = new ArrayList<ShareSettingModel>();
			ShareSettingModel decorator = new ShareSettingModel();
			decorator.thirdpartyId = 0;
			decorator.relay = true;
			decorator.webAlbum = true;
			decorator.webComment = true;
			decorator.webTrack = true;
			mShareSettingList.add(decorator);
		
		}
	}
	
	/**
	 * 更新当前声音的“喜欢”状态及喜欢数
	 */
	public void onSoundInfoUpdated(boolean isLiked)
	{
		// Updates the like state and count on mSoundInfo, then pushes the sound to the play-list
		// manager and the service so their copies match.
		if (mContext != null && mSoundInfo != null)
		{
			if (isLiked)
			{
				mSoundInfo.is_favorited = true;
				mSoundInfo.favorites_counts++;
			}
			else
			{
				mSoundInfo.is_favorited = false;
				mSoundInfo.favorites_counts--;
			}
			PlayListControl.getPlayListManager().updateCurSoundInfo(PlayListControl.getPlayListManager().curIndex, mSoundInfo);
			LocalMediaService service = LocalMediaService.getInstance();
			if (service != null)
			{
				service.updateOnSoundInfoModified(PlayListControl.getPlayListManager().curIndex, mSoundInfo);
			}
			if (mLikeCount != null)
			{
				if (isLiked)
				{
					mLikeCount.setVisibility(View.VISIBLE);
					mLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_myitem_islike, 0, 0, 0);
				}
				else
				{
					mLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_times_white, 0, 0, 0);
				}
				if (mSoundInfo.favorites_counts > 0)
				{
					mLikeCount.setVisibility(View.VISIBLE);
					mLikeCount.setText("" + mSoundInfo.favorites_counts);
				}
				else
				{
					mLikeCount.setVisibility(View.GONE);
				}
			}
		}
	}
 
	/**
	 * Fetches share settings and saves the raw JSON under "share_setting" on success, returning
	 * "0". Any other result reloads the saved JSON. Either way the sync icons are refreshed.
	 */
	class LoadShareSettingTask extends MyAsyncTask<Void, Void, String> {
		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			mIsLoadShareSetting = true;
		}
		@Override
		protected String doInBackground(Void... params) {
			String apiUrl = ApiUtil.getApiHost() + "mobile/sync/get";
			HashMap<String, String> values = new HashMap<String, String>();
			String resultJson = new HttpUtil(mAppContext).executeGet(apiUrl, values);
			String msg = "";
			if (resultJson != null){
				JSONObject jsonResult;
				Integer ret;
				try {
					jsonResult = JSON.parseObject(resultJson);
					ret = jsonResult.getInteger("ret");
				} catch (Exception e) {
					return "解析数据异常";
				}
				if (ret != null && ret == 0){
					msg = "解析数据异常";
					try {
						// 在设置缓存
						parseData(resultJson);
						SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil
								.getInstance(mContext);
						mPreferencesUtil.saveString(
								"share_setting",
								resultJson);
						msg = "0";// 表示成功
					} catch (Exception ex) {

					}
				} else {
					msg = jsonResult.getString("msg");
				}
			} else {
				msg = "网络访问异常";
			}
			return msg;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Cleared before the attach check, so the flag is reset even when the fragment is
			// gone.
			mIsLoadShareSetting = false;
			if(mContext == null || !PlayerFragment.this.isAdded())
			{
				return ;
			}
			
			if ("0".equals(result)) {
				// 不用处理
			} else {
				// 本地缓存
				SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil
						.getInstance(mContext);
				String sharesetting = mPreferencesUtil
						.getString("share_setting");
				parseData(sharesetting);
				
			}
			refreshShareSetting();
		}
	}
	
	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
	    //r will be populated with the coordinates of your view that area still visible.
		mContentView.getWindowVisibleDisplayFrame(r);
		
	    // A large gap between the root height and the visible frame means the soft keyboard is
	    // open. For example, 1920 − 1100 = 820 > 100 switches the icon to the emotion selector,
	    // while a gap of 100 or less shows the keyboard icon.
	    int heightDiff = mContentView.getRootView().getHeight() - (r.bottom - r.top);
	    // if more than 100 pixels, its probably a keyboard...
	    if (Math.abs(heightDiff) > 100) {
	    	mEmotionSelector.setEmotionSelectorIcon(R.drawable.emotion_selector);
	    }
	    else {
	    	mEmotionSelector.setEmotionSelectorIcon(R.drawable.keyboard_selector);
	    }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ad_img:{
				if(mAppAd != null){
					// An ad that is not auto opens its resolved link in the web activity. An auto
					// ad hands the link to the download service.
					if(!mAppAd.auto){
						Intent intent=new Intent(getActivity(),WebActivityNew.class);
						intent.putExtra("ExtraUrl", AdManager.getInstance().getRealLink(mAppAd.link, (MyApplication) mAppContext));
						getActivity().startActivity(intent);
					}else{
						downloadFile(AdManager.getInstance().getRealLink(mAppAd.link, (MyApplication) mAppContext));
					}
				}
				break;
			}
		}
	}
	
	private void downloadFile(String link){
		// The link is passed to DownloadService under "download_url".
		Intent downloadIntent = new Intent(getActivity(),DownloadService.class);
		downloadIntent.putExtra("download_url", link);
		getActivity().startService(downloadIntent);
	}

}
