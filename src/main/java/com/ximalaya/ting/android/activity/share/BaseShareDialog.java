/*
 * Shows a dialog listing eight share channels, then fetches share content for a track, album, user
 * page or activity from the server and hands it to WeChat, QQ, the SMS composer or
 * PlayShareActivity. The constructor used sets mShareType and the matching source fields, and
 * every request and message builder switches on mShareType to choose the endpoint, the id
 * parameters and the text. onCreate builds the list and header and, for logged-in users, queries
 * the point API, whose reply goes to BaseShareResponseCallback. List clicks go to
 * BaseShareItemClickListener. WXShareTask and ContentLoadTask fetch content in the background and
 * then call sendWXShare, onClickShareToQQ or toShare, which read the fetched JSON kept in
 * contentStr and content.
 */
package com.ximalaya.ting.android.activity.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.constant.ShareAppIds;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.personal_info.HomePageModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.share.ShareContentModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.ScoreManage;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 分享弹出框
 */
public class BaseShareDialog extends Dialog {
	private ListView listView;
	private LayoutInflater layoutInflater;
	/**
	 * Raw JSON of the last content response whose ret was 0, set by getWXContent and
	 * ContentLoadTask; toShare forwards it to PlayShareActivity as the "content" extra.
	 */
	private String contentStr;
	/**
	 * Assigned in onCreate and null-checked before each use, so score reporting and the header are
	 * skipped when it is absent.
	 */
	private ScoreManage mScoreManage;
	private TextView mHeadTv;



    /**
     * Channel names sent as tpName and as the thirdpartyNames extra; onContentLoaded sends
     * SHARE_STRING_QQ to the QQ SDK, and toShare sends SHARE_STRING_MESSAGE to the SMS composer.
     */
    public static final String SHARE_STRING_QZONE = "qzone";
    public static final String SHARE_STRING_T_SINA = "tSina";
    public static final String SHARE_STRING_T_QQ = "tQQ";
    public static final String SHARE_STRING_RENREN = "renren";
    public static final String SHARE_STRING_QQ = "qq";
    public static final String SHARE_STRING_MESSAGE = "message";
    
	//0微信朋友圈,1qq空间,2新浪微博,3腾讯微博,4微信好友,5qq好友,6人人,7短信
    private static final int SHARE_COUNT = 8;
    /**
     * Row positions in the share list; getView switches on these, and SHARE_COUNT rows are shown
     * in this order.
     */
    static final int SHARE_WEIXING_GROUP = 0;
    static final int SHARE_QQ_ZONE = 1;
    static final int SHARE_SINA_WEIBO = 2;
    static final int SHARE_TENCENT_WEIBO = 3;
    static final int SHARE_WEIXING_FRIEND = 4;
    static final int SHARE_QQ_FRIEND = 5;
    static final int SHARE_RENREN = 6;
    static final int SHARE_DUANXIN = 7;
    private Tencent mTencent;
    /**
     * -1 means no activity; isInfoNull treats any negative id as unset.
     */
    private int mActivityId = -1;
    Activity mActivity;
    /**
     * -1 means no track id; only the four-argument constructor sets it.
     */
    private long mTrackId = -1;
    /**
     * Share type codes; each constructor picks one, and the request, QQ and WeChat builders switch
     * on it.
     */
    public static final int SHARE_TYPE_TRACK = 11;
    public static final int SHARE_TYPE_ALBUM = 12;
    public static final int SHARE_TYPE_USER = 13;
    public static final int SHARE_TYPE_ACTIVITY = 14;
    public static final int SHARE_TYPE_ACTIVITY_VOTE = 15;
    public static final int SHARE_TYPE_ACTIVITY_TRACK = 16;
    private SoundInfo mSoundInfo;
    private AlbumModel mAlbumModel;
    private HomePageModel mHomeModel;
    /**
     * Last content model that loaded with ret 0, stored by onContentLoaded; toShare reads its
     * content text for the SMS body.
     */
    private ShareContentModel content = null;
    /**
     * Stays -1 when the four-argument constructor gets a type other than 1 or 2, and then no
     * switch in this class matches it.
     */
    private int mShareType = -1;
    
    
    protected static final String TAG = "BaseShareDialog";
	boolean mHasLogined = false;

	/**
	 * Created in onCreate; setCheckedStates on it controls which rows show the score icon.
	 */
	ShareListAdapter mShareListAdapter;

	
	

	
	/**
	 * Album share: only mAlbumModel is set as the source.
	 */
	public BaseShareDialog(Activity ac, AlbumModel model) {
		super(ac, R.style.shareDialog);
        mActivity = ac;
		layoutInflater = LayoutInflater.from(ac);
		mAlbumModel = model;
		mSoundInfo = null;
		mShareType = SHARE_TYPE_ALBUM;
	}
	
	/**
	 * Track share: content requests use mSoundInfo.trackId.
	 */
	public BaseShareDialog(Activity ac, SoundInfo info) {
		super(ac, R.style.shareDialog);
        mActivity = ac;
		layoutInflater = LayoutInflater.from(ac);
		mSoundInfo = info;
		mAlbumModel = null;
		mShareType = SHARE_TYPE_TRACK;
	}
	
    /**
     * User page share: requests send mHomeModel.uid as shareUid.
     */
    public BaseShareDialog(Activity ac, HomePageModel model) {
        super(ac, R.style.shareDialog);
        mActivity = ac;
        layoutInflater = LayoutInflater.from(ac);
        mSoundInfo = null;
        mHomeModel = model;
        mShareType = SHARE_TYPE_USER;
    }

    /**
     * Activity share with no track; mTrackId keeps its -1 default.
     */
    public BaseShareDialog(Activity ac, int activityId) {
        super(ac, R.style.shareDialog);
        mActivity = ac;
        layoutInflater = LayoutInflater.from(ac);
        mActivityId = activityId;
        mShareType = SHARE_TYPE_ACTIVITY;
    }

    /**
     * type 1 selects the vote share and type 2 the activity-track share; both send activityId and
     * trackId.
     */
    public BaseShareDialog(Activity ac, int activityId, long trackId, int type) {
        super(ac, R.style.shareDialog);
        mActivity = ac;
        layoutInflater = LayoutInflater.from(ac);
        mActivityId = activityId;
        mTrackId = trackId;
        if (type == 1) {
            mShareType = SHARE_TYPE_ACTIVITY_VOTE;
        }
        if (type == 2) {
            mShareType = SHARE_TYPE_ACTIVITY_TRACK;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Must run before setContentView, because Android rejects window features requested after
		 // the content is set.
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.share_dialog);
		 // Read once here; ContentLoadTask later adds this user's uid and token to its request
		 // when it is non-null.
		 loginInfoModel  = UserInfoMannage.getInstance().getUser();
		listView = (ListView) findViewById(R.id.playshare_list);
		mHeadTv = (TextView) findViewById(R.id.dialog_header_tv);
		mHasLogined = UserInfoMannage.hasLogined();
        // Must be assigned before initHeadView, which leaves the header blank while mScoreManage
        // is null.
        mScoreManage = ScoreManage.getInstance(mActivity.getApplicationContext());
		initHeadView();
		loadData();
		
		// Built after loadData starts, so the point reply can arrive later and update rows through
		// setCheckedStates.
		mShareListAdapter = new ShareListAdapter();
		listView.setAdapter(mShareListAdapter);

		listView.setOnItemClickListener(new BaseShareItemClickListener(this));
	}

	private void initHeadView() {
		if (mScoreManage != null) {
			
			// A count of 0 or 1 gives "首次"; a count of 3 gives "前3次", which is put into the header
			// sentence below.
			String countStr = (mScoreManage.getObtainScoreTotalTimes(1) <= 1) ? "首次" : "前" + mScoreManage.getObtainScoreTotalTimes(1)		+ "次";
			mHeadTv.setText(Html.fromHtml("每天<font color=\"#ff6000\",textSize=\"16\">"+ countStr+"</font>分享到<font color=\"#ff6000\",textSize=\"16\">微信朋友圈，QQ空间，新浪微博</font>可以获得<font color=\"#ff6000\",textSize=\"16\">100积分</font>哦~"));
		}
	}

	private  void loadData(){
			if (UserInfoMannage.hasLogined()) {
				RequestParams params = new RequestParams();
				// Produces the comma-joined list "2,1,3,10,8,11,9"; the request is only sent for
				// logged-in users, and BaseShareResponseCallback gets the reply along with this
				// dialog.
				params.put("behaviors", "" + 2 + "," + 1 + "," + 3 + "," + 10
						+ "," + 8  + "," + 11 + "," + 9);
				HttpClientManager.getInstance().get(
						"mobile/api1/point/query/multi/earn/rest", params,
						new BaseShareResponseCallback(BaseShareDialog.this));
			}
		
		
	}
	
	
	 

	/**
	 * True only when no source was given: all three models are null and both ids are negative. For
	 * example, the activity constructor with id 5 makes this false.
	 */
	private boolean isInfoNull() {
        return mSoundInfo == null && mAlbumModel == null && mHomeModel == null && mTrackId < 0 && mActivityId < 0;
	}
	
	/**
	 * Receives the Tencent SDK result of shareToQQ; a cancel does nothing, so the dialog stays
	 * open.
	 */
	private class QQShareListener implements IUiListener {
		@Override
		public void onCancel() {
		}
		@Override
		public void onComplete(Object o) {
			handleResult((JSONObject) o);
		}

		@Override
		public void onError(UiError ui) {
			Toast.makeText(mActivity, ui.errorMessage,
					Toast.LENGTH_LONG).show();
		}
	
		
		protected void handleResult(JSONObject jsonObj) {
			// Starts at -10 so that a missing or unreadable "ret" counts as failure. Only ret 0
			// shows the success toast, reports score 10 and logs the event. The dialog is
			// dismissed in every case.
			int ret = -10;
			try {
					ret = jsonObj.getInt("ret");
			} catch (Exception e) {
			}
			if (ret == 0) {
				showToast("分享QQ成功");
				if (mScoreManage != null) {
					mScoreManage.onShareFinishMain(10);
				}
				ToolUtil.onEvent(mActivity, "SHARE_QQ_FRIEND_SUCCESS");
			}
			dismiss();
		}
	}

	/**
	 * Called from onContentLoaded with the freshly loaded model, which supplies the image and
	 * target URLs and, for activity shares, the title and summary.
	 */
	private void onClickShareToQQ(ShareContentModel content) {
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
		Bundle params = new Bundle();
		params.putString(Tencent.SHARE_TO_QQ_IMAGE_URL,""+content.picUrl);
		params.putString(Tencent.SHARE_TO_QQ_TARGET_URL, ""+content.url);
	// Track and album use their own title and fall back from nickname to title for the summary.
	// User uses the nickname with a fixed fallback. The three activity types use the fetched title
	// and nickname, each with a fixed fallback.
	switch (mShareType) {
	case SHARE_TYPE_TRACK:
            params.putString(Tencent.SHARE_TO_QQ_TITLE, "" + mSoundInfo.title);
            if (TextUtils.isEmpty(mSoundInfo.nickname)) {
                params.putString(Tencent.SHARE_TO_QQ_SUMMARY, "" + mSoundInfo.title);
            } else {
                params.putString(Tencent.SHARE_TO_QQ_SUMMARY, "" + mSoundInfo.nickname);
            }
            break;
        case SHARE_TYPE_ALBUM:
            params.putString(Tencent.SHARE_TO_QQ_TITLE, "" + mAlbumModel.title);
            if (TextUtils.isEmpty(mAlbumModel.nickname)) {
                params.putString(Tencent.SHARE_TO_QQ_SUMMARY, "" + mAlbumModel.title);
            } else {
                params.putString(Tencent.SHARE_TO_QQ_SUMMARY, "" + mAlbumModel.nickname);
            }
            break;
        case SHARE_TYPE_USER:
            params.putString(Tencent.SHARE_TO_QQ_TITLE, "" + mHomeModel.nickname);
            if (!TextUtils.isEmpty(mHomeModel.nickname)) {
                params.putString(Tencent.SHARE_TO_QQ_SUMMARY, "" + mHomeModel.nickname);
            } else {
                params.putString(Tencent.SHARE_TO_QQ_SUMMARY, "无名氏- -！");
            }
            break;
        case SHARE_TYPE_ACTIVITY:
            if (!TextUtils.isEmpty(content.title)) {
                params.putString(Tencent.SHARE_TO_QQ_TITLE, "" + content.title);
            } else {
                params.putString(Tencent.SHARE_TO_QQ_TITLE, "活动");
            }
            if (!TextUtils.isEmpty(content.nickname)) {
                params.putString(Tencent.SHARE_TO_QQ_SUMMARY, content.nickname);
            } else {
                params.putString(Tencent.SHARE_TO_QQ_SUMMARY, "无名氏- -！");
            }
            break;
        case SHARE_TYPE_ACTIVITY_VOTE:
            if (!TextUtils.isEmpty(content.title)) {
                params.putString(Tencent.SHARE_TO_QQ_TITLE, "" + content.title);
            } else {
                params.putString(Tencent.SHARE_TO_QQ_TITLE, "活动");
            }
            if (!TextUtils.isEmpty(content.nickname)) {
                params.putString(Tencent.SHARE_TO_QQ_SUMMARY, content.nickname);
            } else {
                params.putString(Tencent.SHARE_TO_QQ_SUMMARY, "无名氏- -！");
            }
            break;
        case SHARE_TYPE_ACTIVITY_TRACK:
            if (!TextUtils.isEmpty(content.title)) {
                params.putString(Tencent.SHARE_TO_QQ_TITLE, "" + content.title);
            } else {
                params.putString(Tencent.SHARE_TO_QQ_TITLE, "活动");
            }
            if (!TextUtils.isEmpty(content.nickname)) {
                params.putString(Tencent.SHARE_TO_QQ_SUMMARY, content.nickname);
            } else {
                params.putString(Tencent.SHARE_TO_QQ_SUMMARY, "无名氏- -！");
            }
            break;
	}
		params.putString(Tencent.SHARE_TO_QQ_APP_NAME, "AudioApp");
        // The result arrives in QQShareListener, which dismisses the dialog.
        mTencent.shareToQQ(mActivity, params, new QQShareListener());
		
	}

	
	/**
	 * Blocks on the HTTP request, so it is called from WXShareTask's background step and not from
	 * the UI thread. Failures are returned as a model with ret set and a message rather than
	 * thrown.
	 */
	private ShareContentModel getWXContent(int type) {
		ShareContentModel shareModel = new ShareContentModel();
		if (isInfoNull()) {
			shareModel.ret = -1;
			shareModel.msg = "网络连接异常，请检查网络是否连接";
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			String url = null;
			switch (mShareType) {
			case SHARE_TYPE_TRACK:
				url = ApiUtil.getApiHost()+ "mobile/track/share/content";
				map.put("trackId", "" + mSoundInfo.trackId);
				break;
			case SHARE_TYPE_ALBUM:
				url = ApiUtil.getApiHost() + "mobile/album/share/content";
				map.put("albumId", "" + mAlbumModel.albumId);
				break;
			case SHARE_TYPE_USER:
				url = ApiUtil.getApiHost()+ "mobile/user/share/content";
				map.put("shareUid", "" + mHomeModel.uid);
				break;
            case SHARE_TYPE_ACTIVITY:
                url = ApiUtil.getApiHost()+ "mobile/activity/share/content";
                map.put("activityId", "" + mActivityId);
                break;
            case SHARE_TYPE_ACTIVITY_VOTE:
                url = ApiUtil.getApiHost()+ "mobile/activity/vote/share/content";
                map.put("activityId", "" + mActivityId);
                map.put("trackId", "" + mTrackId);
                break;
            case SHARE_TYPE_ACTIVITY_TRACK:
                url = ApiUtil.getApiHost()+ "mobile/activity/track/share/content";
                map.put("activityId", "" + mActivityId);
                map.put("trackId", "" + mTrackId);
                break;
			}
			// type 0 asks for the WeChat friend variant and any other value for the timeline
			// variant; sendWXShare uses the same type to pick the scene.
			if (type == 0) {
				map.put("tpName", "weixin");
			} else {
				map.put("tpName", "weixinGroup");
			}
			
			// A null response is reported as a network failure below.
			String response = new HttpUtil(mActivity).executeGet(url, map);
			if (response != null) {
				try {
					// "ret" is read first. Only 0 deserialises the whole model and stores the raw
					// JSON; any other value copies ret and msg into the error model. A parse
					// exception gives ret -1.
					int ret = JSON.parseObject(response).getIntValue("ret");
					if (0 == ret) {
							
						shareModel = JSON.parseObject(response, ShareContentModel.class);
						contentStr = response;
					} else {
						shareModel.ret = ret;
						shareModel.msg = JSON.parseObject(response).getString(
								"msg");
					}
				} catch (Exception e) {
					shareModel.ret = -1;
					shareModel.msg = "解析数据异常";
				}
			} else {
				shareModel.ret = -1;
				shareModel.msg = "网络连接异常，请检查网络是否连接";
			}
		}
		return shareModel;
	}
	
	

	//微信朋友圈,qq空间,新浪微博,腾讯微博,微信好友,qq好友,人人,短信
	class ShareListAdapter extends BaseAdapter {
		/**
		 * Field holder for one row; a new one is filled on each getView call.
		 */
		class ViewHolder {
			ImageView iconView;
			ImageView scoreIconView;
			TextView nameView;
		}

		/**
		 * One score flag per row, all false at first, so no score icon shows until
		 * setCheckedStates supplies data. getView reads indexes 0 to 6, so a replacement array
		 * needs at least seven entries.
		 */
		boolean[] checkedStates = new boolean[SHARE_COUNT];

		public void setCheckedStates(boolean[] checkedStates)
		{
			this.checkedStates = checkedStates;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return SHARE_COUNT;
		}

		@Override
		public Object getItem(int position) {
			// Rows are identified only by position; getItemId returns the position itself.
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given, then sets the icon and label for the row's channel. The
		 * score icon is made visible when that row's flag is set; the SMS row never checks a flag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.playshare_list_item, null);
			}
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_image);
			holder.scoreIconView = (ImageView) convertView.findViewById(R.id.item_score_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
			switch (position) {
			case SHARE_WEIXING_GROUP:
				holder.iconView.setImageResource(R.drawable.playshare_weixingroup);
				holder.nameView.setText("分享到微信朋友圈");
				if(checkedStates[SHARE_WEIXING_GROUP])
				{
					holder.scoreIconView.setVisibility(View.VISIBLE);
				}
				break;
			case SHARE_QQ_ZONE:
				holder.iconView.setImageResource(R.drawable.playshare_qzone);
				holder.nameView.setText("分享到QQ空间");
				if(checkedStates[SHARE_QQ_ZONE])
				{
					holder.scoreIconView.setVisibility(View.VISIBLE);
				}
				break;
			case SHARE_SINA_WEIBO:
				holder.iconView.setImageResource(R.drawable.playshare_weibo);
				holder.nameView.setText("分享到新浪微博");
				if(checkedStates[SHARE_SINA_WEIBO])
				{
					holder.scoreIconView.setVisibility(View.VISIBLE);
				}
				break;
			case SHARE_TENCENT_WEIBO:
				holder.iconView.setImageResource(R.drawable.playshare_tqq);
				holder.nameView.setText("分享到腾讯微博");
				if(checkedStates[SHARE_TENCENT_WEIBO])
				{
					holder.scoreIconView.setVisibility(View.VISIBLE);
				}
				break;
				
				case SHARE_WEIXING_FRIEND:
				holder.iconView.setImageResource(R.drawable.playshare_weixin);
				holder.nameView.setText("分享给微信好友");
				if(checkedStates[SHARE_WEIXING_FRIEND])
				{
					holder.scoreIconView.setVisibility(View.VISIBLE);
				}
				
				break;
			case SHARE_QQ_FRIEND:
				holder.iconView.setImageResource(R.drawable.playshare_qq);
				holder.nameView.setText("分享给QQ好友");
				if(checkedStates[SHARE_QQ_FRIEND])
				{
					holder.scoreIconView.setVisibility(View.VISIBLE);
				}
				
				break;
			case SHARE_RENREN:
				holder.iconView.setImageResource(R.drawable.playshare_renn);
				holder.nameView.setText("分享到人人网");
				if(checkedStates[SHARE_RENREN])
				{
					holder.scoreIconView.setVisibility(View.VISIBLE);
				}
				
				break;
			case SHARE_DUANXIN:
				holder.iconView.setImageResource(R.drawable.playshare_duanxin);
				holder.nameView.setText("分享到短信");
				break;

			default:
				break;
			}
			return convertView;
		}
	}

	
	/**
	 * Runs in three steps: onPreExecute shows a progress dialog, doInBackground fetches the
	 * content and thumbnail through prepareShare, and onPostExecute closes the dialog and sends
	 * the message through onShareContentReady.
	 */
	class WXShareTask extends MyAsyncTask{
		ProgressDialog progressDialog;byte[] thumbData;
		int shareType = 0;
  
		protected  ShareContentModel prepareShare(Object... params){
			// params[0] must be an Integer: 0 means WeChat friend, anything else means timeline.
			// It is also stored in MyApplication.shareSource.
			shareType = (Integer) params[0];
			((MyApplication)mActivity.getApplication()).shareSource  = shareType;
			ShareContentModel shareModel = getWXContent(shareType);
			// The thumbnail is downloaded only when picUrl is non-empty; otherwise thumbData stays
			// null and sendWXShare falls back to a bundled cover image.
			if (shareModel!=null && !TextUtils.isEmpty(shareModel.picUrl)) {
				thumbData = ToolUtil.loadByteArrayFromNetwork(shareModel.picUrl);
			}
			return shareModel;
		}
		
		protected  void onShareContentReady(ShareContentModel shareModel){
			if (progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (shareModel != null) {
				// An error model still reaches sendWXShare, which shows its message instead of
				// sending.
				sendWXShare(shareType, shareModel, thumbData);
			}
			
		 
		}
	 
		@Override
		protected Object doInBackground(Object[] params){
			return prepareShare(params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			onShareContentReady((ShareContentModel) result);
		}
		
		@Override
		protected void onPreExecute() {
			// Created once per task instance and reused if onPreExecute runs again.
			if (progressDialog == null) {
				progressDialog = ToolUtil.createProgressDialog(mActivity, 0,true, true);
			}
			progressDialog.setMessage("正在为您努力分享...");
			progressDialog.show();
		}
		
	}
	
    /**
     * The parameter is a channel name and shadows the content field, which is why the SMS branch
     * reads this.content.
     */
    private  void toShare(String content) {
		
    	if (SHARE_STRING_MESSAGE.equals(content)) {
            // SMS path: opens the composer with the fetched text and does not dismiss this dialog.
            sendMsg2(this.content.content);
        } else {
              // The other channels are handed to PlayShareActivity along with the raw JSON, the
              // channel name, SHARE_WHAT and the ids for the current share type.
              Intent shareIntent = new Intent(mActivity, PlayShareActivity.class);
              shareIntent.putExtra("content", contentStr);
              shareIntent.putExtra("thirdpartyNames", content);
              
        switch (mShareType) {
        case SHARE_TYPE_TRACK:
               shareIntent.putExtra("SHARE_WHAT", mShareType);
               shareIntent.putExtra("trackId", mSoundInfo.trackId);
              break;
          case SHARE_TYPE_ALBUM:
              shareIntent.putExtra("SHARE_WHAT", mShareType);
              shareIntent.putExtra("albumId", mAlbumModel.albumId);
              break;
          case SHARE_TYPE_USER:
              shareIntent.putExtra("SHARE_WHAT", mShareType);
              shareIntent.putExtra("shareUid", mHomeModel.uid);
              break;
          case SHARE_TYPE_ACTIVITY:
              shareIntent.putExtra("SHARE_WHAT", mShareType);
              shareIntent.putExtra("activityId", mActivityId);
              break;
          case SHARE_TYPE_ACTIVITY_VOTE:
              shareIntent.putExtra("SHARE_WHAT", mShareType);
              shareIntent.putExtra("activityId", mActivityId);
              shareIntent.putExtra("trackId", mTrackId);
              break;
          case SHARE_TYPE_ACTIVITY_TRACK:
              shareIntent.putExtra("SHARE_WHAT", mShareType);
              shareIntent.putExtra("activityId", mActivityId);
              shareIntent.putExtra("trackId", mTrackId);
              break;
      }
              mActivity.startActivity(shareIntent);
        dismiss();
	}
    }

	/**
	 * Fills the SMS composer body and also copies the text to the clipboard. Any exception, such
	 * as no app handling smsto:, shows the unsupported-device toast. The composer is started with
	 * request code 2.
	 */
	private void sendMsg2(String content) {
		try {
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
			intent.putExtra("sms_body", content);

			ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			// 将文本内容放到系统剪贴板里。
			cm.setText(content);
			Toast.makeText(mActivity, "消息已复制到系统剪贴板", Toast.LENGTH_LONG).show();
			mActivity.startActivityForResult(intent, 2);
		} catch (Exception e) {
			Toast.makeText(mActivity, "您的设备不支持短信功能", Toast.LENGTH_LONG).show();
		}
	}

    /**
     * Same endpoint choice as getWXContent, but the channel name string is sent as tpName, and uid
     * and token are added when a user is logged in. Here params[0] must be that channel name.
     */
    class ContentLoadTask extends MyAsyncTask {
        String shareChannel;
        ProgressDialog progressDialog;

        protected ShareContentModel requestShareContent(String... params){
            ShareContentModel shareModel = new ShareContentModel();
            if (isInfoNull()) {
                shareModel.ret = -1;
                shareModel.msg = new StringBuffer("找不到信息,请返回列表,进入播放再重试").toString();
            } else {
                // Set only when a source exists; with no source it stays null and onContentLoaded
                // just shows the error message.
                shareChannel = params[0];
                HashMap<String, String> map = new HashMap<String, String>();
                String url = null;
                switch (mShareType) {
                    case SHARE_TYPE_TRACK:
                        url = ApiUtil.getApiHost()+ "mobile/track/share/content";
                        map.put("trackId", "" + mSoundInfo.trackId);
                        break;
                    case SHARE_TYPE_ALBUM:
                        url = ApiUtil.getApiHost() + "mobile/album/share/content";
                        map.put("albumId", "" + mAlbumModel.albumId);
                        break;
                    case SHARE_TYPE_USER:
                        url = ApiUtil.getApiHost()+ "mobile/user/share/content";
                        map.put("shareUid", "" + mHomeModel.uid);
                        break;
                    case SHARE_TYPE_ACTIVITY:
                        url = ApiUtil.getApiHost()+ "mobile/activity/share/content";
                        map.put("activityId", "" + mActivityId);
                        break;
                    case SHARE_TYPE_ACTIVITY_VOTE:
                        url = ApiUtil.getApiHost()+ "mobile/activity/vote/share/content";
                        map.put("activityId", "" + mActivityId);
                        map.put("trackId", "" + mTrackId);
                        break;
                    case SHARE_TYPE_ACTIVITY_TRACK:
                        url = ApiUtil.getApiHost()+ "mobile/activity/track/share/content";
                        map.put("activityId", "" + mActivityId);
                        map.put("trackId", "" + mTrackId);
                        break;
                }
                if (loginInfoModel!=null) {
                    map.put("uid", "" + loginInfoModel.uid);
                    map.put("token", loginInfoModel.token);
                }
                map.put("tpName", shareChannel);
                // Runs in doInBackground, so the blocking request stays off the UI thread.
                String response = new HttpUtil(mActivity).executeGet(url, map);
                if (response != null) {
                    try {
                        int ret = JSON.parseObject(response).getIntValue("ret");
                        // Same ret handling as getWXContent: only 0 yields a full model and
                        // updates contentStr.
                        if (0 == ret) {
                            shareModel = JSON.parseObject(response, ShareContentModel.class);
                            contentStr = response;
                        } else {
                            shareModel.ret = ret;
                            shareModel.msg = JSON.parseObject(response).getString("msg");
                        }
                    } catch (Exception e) {
                        shareModel.ret = -1;
                        shareModel.msg = "解析数据异常";
                    }
                } else {
                    shareModel.ret = -1;
                    shareModel.msg = "网络连接异常，请检查网络是否连接";
                }
            }
            return shareModel;
        }

        /**
         * Closes the share dialog and the progress dialog first. On ret 0 it stores the model in
         * content and routes QQ to onClickShareToQQ and every other channel to toShare; otherwise
         * it shows the returned message.
         */
        protected void onContentLoaded(ShareContentModel shareModel) {
            if (BaseShareDialog.this != null && BaseShareDialog.this.isShowing()) {
                dismiss();
            }
            if (progressDialog!=null) {
                progressDialog.cancel();
                progressDialog = null;
            }
            if (shareModel != null && shareModel.ret == 0) {
                content = shareModel;
                if (SHARE_STRING_QQ.equals(shareChannel)) {
                    onClickShareToQQ(shareModel);
                } else {
                    toShare(shareChannel);
                }
            } else {
                showToast(shareModel.msg);
            }
        }

        @Override
        protected Object doInBackground(Object[] params){
            return requestShareContent((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onContentLoaded((ShareContentModel) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new progress dialog per execution, cancelled and cleared in onContentLoaded.
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.setTitle("提示");
            progressDialog.setMessage("正在帮您获取分享内容中...");
            progressDialog.show();
        }
    }

	/**
	 * Turns a loaded model into a WeChat request. type 0 sends to a chat session and any other
	 * value to the timeline; an error model or a missing source only shows shareModel.msg.
	 */
	public void sendWXShare(final int type,final ShareContentModel shareModel,byte[] thumbData) {
		if (isInfoNull()) {
			showToast(shareModel.msg);
		} else if(shareModel.ret == 0){
			WXMediaMessage msg = new WXMediaMessage();
			switch (mShareType) {
			case SHARE_TYPE_TRACK:
				// Tracks are shared as music: musicUrl is the page link and musicDataUrl the audio
				// stream, each set only when the server gave it.
				WXMusicObject musicObj = new WXMusicObject();

                if (shareModel.url != null) {
                    musicObj.musicUrl = shareModel.url;
                }
                if (shareModel.audioUrl!=null) {
                    musicObj.musicDataUrl = shareModel.audioUrl;
                }
				msg.mediaObject = musicObj;
				String nickName = mSoundInfo.nickname;
				msg.title = mSoundInfo.title;
				if (type == 0) {
					// Friend shares add a fixed invitation suffix after the nickname; timeline
					// shares use the nickname alone.
					msg.description = nickName + "：更多精彩，点此进入";
				} else {
					msg.description = nickName;
				}
				break;
			case SHARE_TYPE_ALBUM:
				WXWebpageObject webpage = new WXWebpageObject();
                // Default page URL, replaced by shareModel.url whenever the server returned one;
                // the user and activity cases do the same.
                webpage.webpageUrl = "http://www.audioapp.example/";
				if (shareModel.url != null) {
					webpage.webpageUrl = shareModel.url;
				}
				String nickTitle = mAlbumModel.nickname;
				msg.title = mAlbumModel.title;
				msg.mediaObject = webpage;
				
				if (type == 0) {
					msg.description = nickTitle + "：更多精彩，点此进入";
				} else {
					msg.description = nickTitle;
				}
				break;
            case SHARE_TYPE_USER:
                WXWebpageObject webpage0 = new WXWebpageObject();
                webpage0.webpageUrl = "http://www.audioapp.example/";
                if (shareModel.url != null) {
                    webpage0.webpageUrl = shareModel.url;
                }
                String nickTitle0 = mHomeModel.nickname;
                msg.title = mHomeModel.nickname;
                msg.mediaObject = webpage0;
                
                if (type == 0) {
                    msg.description = nickTitle0 + "：更多精彩，点此进入";
                } else {
                    msg.description = nickTitle0;
                }
                break;

            case SHARE_TYPE_ACTIVITY:
                WXWebpageObject activityObj1 = new WXWebpageObject();
                activityObj1.webpageUrl = "http://www.audioapp.example/";
                if (shareModel.url != null) {
                    activityObj1.webpageUrl = shareModel.url;
                }
                // Activity shares take title and description from the fetched model instead of
                // local data.
                msg.title = shareModel.title;
                msg.mediaObject = activityObj1;
                msg.description = shareModel.content;
                break;
            case SHARE_TYPE_ACTIVITY_VOTE:
                WXWebpageObject activityObj2 = new WXWebpageObject();
                activityObj2.webpageUrl = "http://www.audioapp.example/";
                if (shareModel.url != null) {
                    activityObj2.webpageUrl = shareModel.url;
                }
                msg.title = shareModel.title;
                msg.mediaObject = activityObj2;
                msg.description = shareModel.content;
                break;
            case SHARE_TYPE_ACTIVITY_TRACK:
                WXWebpageObject activityObj3 = new WXWebpageObject();
                activityObj3.webpageUrl = "http://www.audioapp.example/";
                if (shareModel.url != null) {
                    activityObj3.webpageUrl = shareModel.url;
                }
                msg.title = shareModel.title;
                msg.mediaObject = activityObj3;
                msg.description = shareModel.content;
                break;
			}
			
			if (thumbData!=null) {
				// Thumbnails over 32768 bytes go through imageZoom32: a 50000-byte image is
				// scaled, while a 20000-byte one is sent unchanged. With no download, the bundled
				// cover is decoded and scaled.
				if (thumbData.length > 32768) {
					msg.thumbData = ToolUtil.imageZoom32(thumbData);
				} else {
					msg.thumbData = thumbData;
				}
			} else {
				
				msg.thumbData = ToolUtil.imageZoom32(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.album_cover_bg));
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// A transaction of "webpage" followed by the current milliseconds keeps each request
			// distinct.
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			if (type == 0) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			IWXAPI wxApi = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(),ShareAppIds.wxAppId, false);
			// The app is registered before sendReq. A false result is reported as WeChat not being
			// installed.
			wxApi.registerApp(ShareAppIds.wxAppId);
			if (!wxApi.sendReq(req)) {
				showToast("分享失败，请先安装微信");
			}
		} else {
			showToast(shareModel.msg);
		}
	}
 
	
	/**
	 * Does nothing when mActivity is null.
	 */
	public void showToast(final String toastMessage) {
		if (mActivity != null) {
			Toast.makeText(mActivity, toastMessage, Toast.LENGTH_SHORT).show();
		}
	}
	
	private String buildTransaction(final String type) {
		// A null type gives only the millisecond count; otherwise the type is prefixed, for
		// example "webpage" followed by the milliseconds.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Assigned in onCreate from UserInfoMannage; null when nobody is logged in, and then
	 * ContentLoadTask omits uid and token.
	 */
	private LoginInfoModel loginInfoModel;
	
}
