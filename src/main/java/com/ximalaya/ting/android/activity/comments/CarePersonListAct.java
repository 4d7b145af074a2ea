/*
 * Shows the list of users the logged-in user follows. onCreate reads a title and head URL from the
 * intent and binds views. It then starts a background task that POSTs uid and token to the
 * following endpoint. The parsed list goes to one adapter, created on the first load and updated
 * afterwards. Each row shows either a loading layout or the user's avatar, verified badge and
 * nickname, depending on the item's flag.
 */
package com.ximalaya.ting.android.activity.comments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.model.comment.CarePersonModel;
import com.ximalaya.ting.android.model.comment.CarePersonModelList;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.view.RoundedImageView;
import com.ximalaya.ting.android.view.bounceview.BounceListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CarePersonListAct extends BaseActivity{
	private BounceListView listView;
	private List<CarePersonModel> userList;
	/**
	 * Both are read from the launching intent in initDatas; title becomes the top bar text.
	 */
	String title,meHeadUrl;
	CarePersonAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.care_person_list);
		// Order matters: title must be read before initViews sets it, and findViews must bind
		// topTextView and listView before initViews uses them.
		initDatas();
		findViews();
		initViews();
	}
	private void initDatas(){
		title = getIntent().getStringExtra("title");
		meHeadUrl = getIntent().getStringExtra("meHeadUrl");
	}
	private void findViews(){
		initCommon();
		listView = (BounceListView) findViewById(R.id.carePersonList);
		topTextView = (TextView) findViewById(R.id.top_tv);
	}
	private void initViews(){
		topTextView.setText(title);
		retButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CarePersonListAct.this.finish();
			}
		});
		listView.setOnItemClickListener(new CarePersonItemClickListener(this));
		// The load starts only after the back button and row click listener are in place.
		new CarePersonLoadTask().myexec();
	}
	class CarePersonLoadTask extends MyAsyncTask<String, Void, CarePersonModelList>{

		/**
		 * Returns null on a null response, a non-zero ret code or any parse exception, so the
		 * caller sees every failure only as null.
		 */
		@Override
		protected CarePersonModelList doInBackground(String... arg0) {
			String urlJson=ApiUtil.getApiHost() + "mobile/following/user";
			List<BasicNameValuePair> postData=new ArrayList<BasicNameValuePair>();
			postData.add(new BasicNameValuePair("uid", "" + loginInfoModel.uid));
			postData.add(new BasicNameValuePair("token", loginInfoModel.token));
			String response=(new HttpUtil(getApplicationContext())).executePost(urlJson, postData);
			CarePersonModelList m=null;
			if(response!=null){
				try {
					// The response is parsed twice: first only for ret, and only when ret is 0 is
					// the full body mapped to CarePersonModelList; for example ret 1 yields null.
					int ret=JSON.parseObject(response).getIntValue("ret");
					if(ret==0){
						m=JSON.parseObject(response, CarePersonModelList.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return m;
		}
		
		@Override
		protected void onPostExecute(CarePersonModelList result) {
			updateAdapter(result);
		}
		protected void updateAdapter(CarePersonModelList model) {
			// Results that arrive after the screen is finishing, or that failed to load, are
			// dropped, so the adapter keeps its previous data.
			if (CarePersonListAct.this.isFinishing() || model==null){
				return;
			}
			if(model!=null){
				userList=model.list;
			}
			// The adapter is created and attached once, on the first successful load; later loads
			// only replace its list.
			if(adapter==null){
				adapter=new CarePersonAdapter(userList);
				listView.setAdapter(adapter);
			}else {
				adapter.setPersonList(userList);
			}
		}
	}
	/**
	 * Adapter over a replaceable list of followed users; a null list counts as zero rows.
	 */
	class CarePersonAdapter extends BaseAdapter{
		List<CarePersonModel> personList;

		public void setPersonList(List<CarePersonModel> personList) {
			this.personList = personList;
		}

		CarePersonAdapter(List<CarePersonModel> personList){
			this.personList=personList;
		}

		@Override
		public int getCount() {
			return personList==null?0:personList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return getPerson(arg0);
		}
		public CarePersonModel getPerson(int arg0) {
			return personList==null?null:personList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0, so item ids don't tell rows apart.
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder;
			// A new row is inflated and its child views cached in a ViewHolder tag; recycled rows
			// reuse that holder instead of looking views up again.
			if(arg1==null){
				arg1=getLayoutInflater().inflate(R.layout.care_person_item, null);
				holder = new ViewHolder();
				holder.headImg = (RoundedImageView) arg1.findViewById(R.id.img_care_person_head);
				holder.vipImg = (ImageView) arg1.findViewById(R.id.img_care_vip);
				holder.nicknameText = (TextView) arg1.findViewById(R.id.txt_care_nickname);
				holder.progressLayout = arg1.findViewById(R.id.ll_progress_false);
				holder.contentLayout = arg1.findViewById(R.id.ll_trueContent);
				arg1.setTag(holder);
			}else {
				holder = (ViewHolder) arg1.getTag();
			}
			CarePersonModel c=personList.get(arg0);
			if(c!=null){
				// flag picks the row mode: true shows avatar, badge and nickname; false shows the
				// progress layout and hides the content.
				if(c.flag){
					holder.progressLayout.setVisibility(View.GONE);
					holder.contentLayout.setVisibility(View.VISIBLE);
					ImageManager2.from(CarePersonListAct.this).displayImage(holder.headImg,c.smallLogo,R.drawable.image_default_album_s);
					// The badge is set in both branches because a recycled row may still show the
					// previous user's badge.
					if(c.isVerified){
						holder.vipImg.setVisibility(View.VISIBLE);
					}else {
						holder.vipImg.setVisibility(View.GONE);
					}
					holder.nicknameText.setText(c.nickname);
				}else {
					holder.progressLayout.setVisibility(View.VISIBLE);
					holder.contentLayout.setVisibility(View.GONE);
				}
			}
			
			return arg1;
		}
		
	}
	
	 /**
	  * Caches one row's child views so getView avoids repeated findViewById calls on recycled
	  * rows.
	  */
	 class ViewHolder{
		RoundedImageView headImg;
		ImageView vipImg;
		TextView nicknameText;
		View progressLayout;
		View contentLayout;
	}

}
