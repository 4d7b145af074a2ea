/*
 * Shows the signed-in user's points and one points task, for sharing to WeChat, in a list whose
 * header holds the score. onActivityCreated binds the list and its adapter to the shared tasks
 * list. It then fills that list with one task built from ScoreManage's config for behavior 4 and,
 * when logged in, requests the remaining count for the same behavior through a callback that holds
 * this fragment. setScore writes the header and stores non-negative scores back in ScoreManage.
 * openShareDialog offers the share targets, and sendWXShare sends a webpage message through the
 * WeChat SDK.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.constant.ShareAppIds;
import com.ximalaya.ting.android.dialog.PlayMoreDiaolog;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.share.ScoreTask;
import com.ximalaya.ting.android.modelmanage.ScoreManage;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人页面-我的积分
 */
public class MyScoreFragment extends BaseActivityLikeFragment {
  
	private static final String TAG = "MyScoreFragment";

	private ListView mListView;
	
	private TextView mScoreTv;	
	
	ScoreTaskAdapter mAdapter;
	
	PlayMoreDiaolog mPlayMoreDiaolog;
	
	ScoreManage mScoreManage;
	
	/**
	 * The adapter keeps this same list by reference, and initData clears and refills it in place,
	 * so reassigning the field would leave the adapter showing the old list.
	 */
	ArrayList<ScoreTask> tasks = new ArrayList<ScoreTask>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.my_score_fragment, null);
		return fragmentBaseContainerView;
	}
	 
	/**
	 * 初始化信息,例如各种获得量化记录等
	 */
	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
        mActivity = this.getActivity();
        mCon = mActivity.getApplicationContext();
        super.onActivityCreated(savedInstanceState);
		
		// initView must run before anything calls setScore, because setScore writes to mScoreTv,
		// which initView binds.
		initView();
		initData();
		if (UserInfoMannage.hasLogined()) {
			mScoreManage = ScoreManage.getInstance(mCon);
			loadData();
		}
		this.setTitleText("我的积分");
	}
	
	private void initData(){
		mScoreManage = ScoreManage.getInstance(mCon);
		if (mScoreManage != null) {
			ScoreTask st = new ScoreTask();
			st.drawableImg = R.drawable.playshare_weixin;
			st.title = "推荐给微信朋友们";
			st.comment = "每天第一次发送到微信朋友圈或者微信群发完返回即得分";
			// Both values are looked up for behavior 4, the same code loadData sends as behavior,
			// so the row and the remaining-count query describe one task.
			st.score = mScoreManage.getShareScoreConfig(4);
			st.operatePerDay = mScoreManage.getObtainScoreTotalTimes(4);
			// -1 marks the remaining count as not yet known; getView blanks the points label only
			// when restTimes is exactly 0.
			st.restTimes = -1;
			tasks.clear();
			tasks.add(st);
		}
	}
	
	private void loadData(){
		// onActivityCreated calls this only when logged in, but it checks again. When logged out
		// it shows a toast and opens LoginActivity, with SINGLE_TOP so an instance already on top
		// is reused, and only while the fragment is attached.
		if (!UserInfoMannage.hasLogined()) {
			showToast("您当前未登录，请登陆后进入");
			if (this.isAdded() && mActivity != null) {
				Intent intent = new Intent(mActivity,
						LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mActivity.startActivity(intent);
			}
		}
		else{
			RequestParams params = new RequestParams();
			params.put("behavior", 4);//发送到微信朋友圈
			// The request runs asynchronously, and its response is handled by RestScoreCallback,
			// which is given this fragment.
			HttpClientManager.getInstance().get(
					"mobile/api1/point/query/deduct/rest",
					params, new RestScoreCallback(this));
		}
	}

	private void initView() {
		mListView = (ListView) fragmentBaseContainerView.findViewById(R.id.my_score_listview);
		RelativeLayout listHeader = (RelativeLayout) View.inflate(mCon, R.layout.my_score_list_header, null);
		mScoreTv = (TextView) listHeader.findViewById(R.id.my_score_tv);
		RelativeLayout listFooter = (RelativeLayout) View.inflate(mCon, R.layout.my_score_list_footer, null);
		
	
		//设置listView
		mListView.addHeaderView(listHeader);
		// Header and footer are added before setAdapter, which older ListView versions require.
		mListView.addFooterView(listFooter);
		mListView.setDividerHeight(0);
		mAdapter = new ScoreTaskAdapter(tasks,mCon);
		mListView.setAdapter(mAdapter);
		
	}
	
	/**
	 * 打开分享弹框
	 */
	final void openShareDialog() {
		List<String> shareTypes = new ArrayList<String>();
		
		shareTypes.add("微信好友");
		shareTypes.add("微信朋友圈");
		
		shareTypes.add("取消");
		// The dialog is created once and reused; later opens only replace its titles, and a new
		// item listener is set on every open.
		if (mPlayMoreDiaolog == null) {
			mPlayMoreDiaolog = new PlayMoreDiaolog(getActivity(), shareTypes);
		} else {
			mPlayMoreDiaolog.setmTitles(shareTypes);
		}
		mPlayMoreDiaolog.setTitle("分享到");
		mPlayMoreDiaolog.setOnItemClickListener(new ShareDialogItemListener(this));
		mPlayMoreDiaolog.show();
	}
	
	/**
	 * 设置lisview的分数
	 * @param score
	 */
	final void setScore(int score){
		// A negative score shows the not-fetched label and leaves ScoreManage untouched. For
		// example, setScore(-1) shows the placeholder, while setScore(120) shows the score and
		// stores 120.
		if (score<0) {
			mScoreTv.setText("未获取");
		} else {
			mScoreTv.setText("我的分数:"+score);
			mScoreManage = ScoreManage.getInstance(mCon);
			if (mScoreManage != null) {
				mScoreManage.setScore(score);
			}
		}
	}
	
	/**
	 * Row adapter over the fragment's tasks list; a null list is replaced by an empty one so
	 * getCount returns 0 instead of failing.
	 */
	class ScoreTaskAdapter extends BaseAdapter{

		final MyScoreFragment fragment = MyScoreFragment.this;
		ArrayList<ScoreTask> tasks;
		Context context;
		
		public ScoreTaskAdapter(ArrayList<ScoreTask> tasks, Context context) {
			super();
			this.tasks = tasks;
			this.context = context;
			if (this.tasks == null) {
				this.tasks = new ArrayList<ScoreTask>(0);
			}
		}

		@Override
		public int getCount() {
			return tasks.size();
		}

		@Override
		public Object getItem(int position) {
			return tasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a freshly inflated row gets a click listener; a recycled convertView already
			// carries one, so rows never collect duplicate listeners.
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.my_score_list_item,(RelativeLayout)convertView,true);
				convertView.setOnClickListener(new ScoreItemClickListener(this));
			}
			ScoreTask task = tasks.get(position);
			if (task == null) {
				convertView = null;
			} else {
				final TextView addScoreTv = (TextView) convertView.findViewById(R.id.add_score);
				TextView contentTv = (TextView) convertView.findViewById(R.id.item_content);
				// The text is built from operatePerDay, not taken from task.comment. A value of 1
				// or less reads as the first time each day, while 3 reads as the first 3 times
				// each day.
				String content = "每天" + (task.operatePerDay > 1 ? "前" + task.operatePerDay + "次":"首次") + "发送到微信朋友圈或者微信群发完返回即得分";
				
				contentTv.setText(Html.fromHtml(content));
				// The score text is set first, then restTimes == 0 overrides it with an empty
				// label. The -1 set by initData keeps the points visible.
				if (task.score < 0) {
					addScoreTv.setText("未获取");
				} else {
					addScoreTv.setText("+" + task.score + "分");
				}
				if (task.restTimes == 0) {
					addScoreTv.setText("");
				}
			}
			return convertView;
		}

		

		
	}
	
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    /**
     * true posts to WeChat moments with shareSource 4 and the group-invite link; false sends to a
     * chat session with shareSource 2. shareSource is stored on the application object before the
     * request is sent.
     */
    public void sendWXShare(boolean isTimeLine){
        WXWebpageObject li=new WXWebpageObject();
        WXMediaMessage lim=new WXMediaMessage();
        if(isTimeLine){
        	((MyApplication)mActivity.getApplication()).shareSource=4;
            li.webpageUrl="http://m.audio-island.example/?src=myscore_invite_weixingroup";
        }
        else{
        	((MyApplication)mActivity.getApplication()).shareSource=2;
            li.webpageUrl="http://m.audio-island.example/?src=myscore_invite_weixin";
        }
        lim.title="声岛";
        lim.description="这是个打发无聊的神器，我最近天天用，真8错，你试试看"; 
        Bitmap bmp=BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.ting);
        // The launcher drawable is decoded from resources and passed through ToolUtil.imageZoom32
        // to produce the thumbnail bytes.
        lim.thumbData=ToolUtil.imageZoom32(bmp);
        lim.mediaObject=li;
        SendMessageToWX.Req req38=new SendMessageToWX.Req();
        req38.transaction=buildTransaction("webpage");
        req38.message=lim;
        if(isTimeLine){
        	req38.scene=SendMessageToWX.Req.WXSceneTimeline;
        } else {
        	req38.scene=SendMessageToWX.Req.WXSceneSession;
        }
        // The API object is created and registered with the app id on every share. A false return
        // from sendReq, meaning the request was not handed to WeChat, is reported as WeChat not
        // being installed.
        IWXAPI api=WXAPIFactory.createWXAPI(mCon,ShareAppIds.wxAppId,false);
        api.registerApp(ShareAppIds.wxAppId);
        boolean ok;
        ok=api.sendReq(req38);
        if(!ok){
            showToast("分享失败，请先安装微信");
        }
    }
    
    private String buildTransaction(final String type){
        // Gives each request its own transaction id: type followed by the current millisecond
        // time, or the time alone when type is null.
        return (type==null)?String.valueOf(System.currentTimeMillis()):(type+System.currentTimeMillis());
    }
    
    
    
}
