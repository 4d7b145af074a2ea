/*
 * Shows comment notices in two tabs, received and sent, chosen through a radio group, with
 * pull-to-refresh, paging and deletion. ReceiveNoticeTask and SendNoticeTask post uid, token, page
 * size, key and isDown to an incoming or outgoing URL. They reduce the outcome to 1 (blank or
 * unparsed response), 2 (server ret not 0) or 3 (success). Their handlers drop results for a tab
 * that is no longer checked. A success creates the shared noticeAdapter if it is missing, replaces
 * its data when notice_key is "0", or otherwise drops its last entry and puts the older entries
 * ahead of the new page. DeleteCommentTask removes one entry after a successful server delete, and
 * getNoticeNeedItem builds the per-item menu with matching action values in noticeArray.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.NoticeAdapter;
import com.ximalaya.ting.android.constant.ApiUrls;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.message.BaseCommentModel;
import com.ximalaya.ting.android.model.message.CommentListInCommentNotice;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *通知列表
 */
public class CommentNoticeFragment extends BaseActivityLikeFragment   {
	private RadioGroup rg_commentNotice;
	View networkError;
	private View txt_aginRequest;
	PullToRefreshListView noticeListView;
	LinearLayout ll_progress;
	private LinearLayout mEmptyView;
	
	/**
	 * Sent to the server as the string "true" or "false" with each list request.
	 */
	boolean notice_isDown = false;	
	/**
	 * Paging key sent with each request; the handlers treat "0" as a refresh from the top and any
	 * other value as loading more.
	 */
	String notice_key = "0";
	NoticeAdapter noticeAdapter; 
	/**
	 * Request code that onActivityResult checks to confirm a reply.
	 */
	final int GO_SEND_COMMENT= 175;

		/* 有关"发出的"和"收到的"请求方面's field,method */

		private int msg_list_request_count = 37; 
		/**
		 * Each flag is set in its task's onPreExecute and cleared at the end of its handler; early
		 * returns on a stopped fragment or a non-matching tab skip the clear.
		 */
		volatile boolean isSendTaskLoading = false ; 
		volatile boolean isReceiveTaskLoading = false  ; 
		/**
		 * Action values parallel to the menu from getNoticeNeedItem: index 0 holds the user id
		 * whose profile to view, -1 marks reply and -2 marks delete.
		 */
		long[] noticeArray;


		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			fragmentBaseContainerView = inflater.inflate(R.layout.act_comment, null);
			return fragmentBaseContainerView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			initData();
			findViews();
			initViews();
			// Only the received tab is loaded at start; handleReceivedNotices discards the result
			// unless rb_receiveComm is checked when it arrives.
			new ReceiveNoticeTask().myexec(new String[0]);
		}

		private void initData() {
		}

		private void findViews() {
			rg_commentNotice = (RadioGroup) findViewById(R.id.rg_commentNotice);
			networkError = findViewById(R.id.ll_networkError);
			txt_aginRequest = findViewById(R.id.txt_aginRequest);
			noticeListView = (PullToRefreshListView) findViewById(R.id.notice);
			ll_progress =(LinearLayout) findViewById(R.id.ll_progress);
			
			// Inflated against the list for its layout params but attached as a footer, so it
			// stays in the list and showEmptyView only toggles its visibility.
			mEmptyView =(LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.empty_view_layout,noticeListView, false);	
			((TextView)mEmptyView.findViewById(R.id.empty_view_title)).setText("亲~ 你还没有评论哦");
			((TextView)mEmptyView.findViewById(R.id.empty_view_message)).setVisibility(View.GONE);			
			((Button)mEmptyView.findViewById(R.id.empty_view_btn)).setVisibility(View.GONE);			
			noticeListView.addFooterView(mEmptyView);
		}

		private void initViews() {
			initCommon();
			rg_commentNotice.setOnCheckedChangeListener(new CommentNoticeCheckListener(this));
			txt_aginRequest.setOnClickListener(new RetryClickListener2(this));
			noticeListView.setMyScrollListener2(new NoticeScrollListener(this));
			noticeListView.setOnRefreshListener(new NoticeRefreshListener(this));
			noticeListView.setOnItemClickListener(new NoticeItemClickListener(this));
		}

		 
		/**
		 * The title depends on NoticeAdapter.curType, falling back to the generic text for any
		 * other value; the view is shown or hidden, never removed.
		 */
		private void showEmptyView(boolean isshow){
			String emptyTitle = "亲~ 还没有评论哦"; 
			if(NoticeAdapter.curType == "发出的")
				emptyTitle = "亲~ 还没有你的评论哦"; 
			else if(NoticeAdapter.curType == "收到的")
				emptyTitle = "亲~ 还没有别人的评论哦";
			
			((TextView)mEmptyView.findViewById(R.id.empty_view_title)).setText(emptyTitle);	

			if(isshow)
				mEmptyView.setVisibility(View.VISIBLE);
			else
				mEmptyView.setVisibility(View.GONE);
				
		}
		
		/* 发送请求获取"收到的"*/
		class ReceiveNoticeTask extends MyAsyncTask {
			final CommentNoticeFragment fragment = CommentNoticeFragment.this;
			CommentListInCommentNotice receivedList;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				isReceiveTaskLoading = true;
			}

			@Override
			protected Object doInBackground(Object[] params) {
				String[] p = (String[])params;
				return requestReceivedNotices(p);
			}

			@Override
			protected void onPostExecute(Object result) {
				int res = (Integer)result;
				handleReceivedNotices(res);
			}

			/**
			 * A new task starts with receivedList null and a parse exception leaves it so, which
			 * makes an unparsable body return 1 like a blank one; 2 is only for a parsed reply
			 * whose ret is not 0.
			 */
			protected Integer requestReceivedNotices(String... chanInfo) {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("uid", "" + loginInfoModel.uid));
				nameValuePairs.add(new BasicNameValuePair("token",loginInfoModel.token));
				nameValuePairs.add(new BasicNameValuePair("pageSize", "" + msg_list_request_count));
				nameValuePairs.add(new BasicNameValuePair("key", notice_key));
				nameValuePairs.add(new BasicNameValuePair("isDown", "" + notice_isDown));
				String content_receive = new HttpUtil(mCon).executePost(ApiUrls.messageInUrl, nameValuePairs);
				if (Utilities.isNotBlank(content_receive)) {
					try {
						receivedList = JSON.parseObject(content_receive, CommentListInCommentNotice.class);
					} catch (Exception e) {
					}
					if(receivedList != null){
						return receivedList.ret == 0 ? 3 : 2;
					}
				}
				return 1;
			}

			protected void handleReceivedNotices(Integer res) {
				if(!canGoon()||rg_commentNotice.getCheckedRadioButtonId()!=R.id.rb_receiveComm)
					return; 
				if(rg_commentNotice.getCheckedRadioButtonId() != R.id.rb_receiveComm)
					return;
				
				// The empty view is decided from the list before the result code is looked at, so
				// a failed request that produced no list also shows it.
				if(receivedList != null && receivedList.list!=null && receivedList.list.size()>0)
					showEmptyView(false);
				else
					showEmptyView(true);
				
				if(noticeListView.isRefreshing())
					noticeListView.onRefreshComplete();
				switch (res) {
				case 1://网络异常
				case 2://数据异常
					// Three failure paths: no adapter yet means the first load failed and the
					// retry screen appears; key "0" means a refresh failed and the old data stays;
					// anything else is a failed load-more, where the adapter's last data entry is
					// removed before the toast.
					if(noticeAdapter == null){//（第一次就）请求失败。
						firstRequestFail();//隐藏进度条，显示重试界面，隐藏ptr
					}else if(noticeAdapter != null && notice_key.equals("0")){//刷新失败，为下拉刷新
						makeToast(getString(R.string.request_error));
					}else{//上拉加载更多失败
						noticeAdapter.getCicn().list.remove(noticeAdapter.getCount() - 1);
						makeToast(getString(R.string.request_error));
					}
					break;
				case 3://成功
					receivedList.sendType = "收到的";
					if(noticeAdapter == null){//第一次请求，或listview处于等待数据状态。
						noticeAdapter = new NoticeAdapter(getActivity(),receivedList);

						// The new adapter is attached through ShowAdapterRunnable after the
						// remaining animation time, clamped to zero, rather than immediately.
						long leftTime = getAnimationLeftTime();
						noticeListView.postDelayed(new ShowAdapterRunnable(this), leftTime <= 0 ? 0 : leftTime);

						ll_progress.setVisibility(View.GONE);
					}else if(noticeAdapter != null && notice_key.equals("0")){//下拉刷新，从头加载最新数据
						if(receivedList != null)
							noticeAdapter.setCicn(receivedList);
						noticeAdapter.notifyDataSetChanged();
					}else{//加载更多
						// Load more drops the adapter's last entry, then puts the old entries
						// ahead of the new page. Example: old [a, b, x] and new page [c, d] become
						// [a, b, c, d].
						noticeAdapter.getCicn().list.remove(noticeAdapter.getCount() - 1);
						if(receivedList != null && receivedList.list != null){
							receivedList.list.addAll(0, noticeAdapter.getCicn().list);
							noticeAdapter.setCicn(receivedList);
							noticeAdapter.notifyDataSetChanged();
						}
					}
					break;
				}
				isReceiveTaskLoading = false;
			}

		}

		/* 发送请求获取"发出的"*/
		class SendNoticeTask extends MyAsyncTask {
			CommentListInCommentNotice sentList;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				isSendTaskLoading = true;
			}

			@Override
			protected Object doInBackground(Object[] params) {
				String[] p = (String[])params;
				return requestSentNotices(p);
			}

			@Override
			protected void onPostExecute(Object result) {
				int res = (Integer)result;
				handleSentNotices(res);
			}

			protected Integer requestSentNotices(String... chanInfo) {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("uid", "" + loginInfoModel.uid));
				nameValuePairs.add(new BasicNameValuePair("token",loginInfoModel.token));
				nameValuePairs.add(new BasicNameValuePair("pageSize", "" + msg_list_request_count));
				nameValuePairs.add(new BasicNameValuePair("key", notice_key));
				nameValuePairs.add(new BasicNameValuePair("isDown", "" + notice_isDown));
				String content_send = new HttpUtil(mCon).executePost(ApiUrls.messageOutUrl, nameValuePairs);
				if (Utilities.isNotBlank(content_send)) {
					try {
						sentList = JSON.parseObject(content_send, CommentListInCommentNotice.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(sentList != null){
						return sentList.ret == 0 ? 3 : 2;
					}
				}
				return 1;
			}

			protected void handleSentNotices(Integer res) {
				// Unlike the received handler, the empty view here is decided only on success,
				// inside case 3.
				if(!canGoon()||rg_commentNotice.getCheckedRadioButtonId() != R.id.rb_sendComm)
					return; 
				if(noticeListView.isRefreshing())
					noticeListView.onRefreshComplete();
				switch (res) {
				case 1://网络异常
				case 2://数据异常
					if(noticeAdapter == null){//（第一次就）请求失败。
						firstRequestFail();//隐藏进度条，显示重试界面，隐藏ptr
					}else if(noticeAdapter != null && notice_key.equals("0")){//刷新失败，为下拉刷新
						makeToast(getString(R.string.request_error));
					}else{//上拉加载更多失败
						noticeAdapter.getCicn().list.remove(noticeAdapter.getCount() - 1);
						makeToast(getString(R.string.request_error));
					}
					break;
				case 3://成功
					// An empty or missing sent list shows the empty view and returns early. In
					// that case the loading flag is cleared before returning.
					if(sentList == null || sentList.list==null ||sentList.list.size() <=0 ){
						showEmptyView(true);
						ll_progress.setVisibility(View.GONE);
						// During load more the adapter's last entry is still removed even though
						// the new page brought nothing.
						if(noticeAdapter != null && !notice_key.equals("0")){
							noticeAdapter.getCicn().list.remove(noticeAdapter.getCount() - 1);
							noticeAdapter.notifyDataSetChanged();
						}
						isSendTaskLoading = false;
						return ;
					}else{
						showEmptyView(false);
					}
					sentList.sendType = "发出的";
					if(noticeAdapter == null){//第一次请求，或listview处于等待数据状态。
						noticeAdapter = new NoticeAdapter(getActivity(),sentList);
						// The sent tab attaches its new adapter at once, without the animation
						// delay used for the received tab.
						noticeListView.setAdapter(noticeAdapter);
						ll_progress.setVisibility(View.GONE);
					}else if(noticeAdapter != null && notice_key.equals("0")){//下拉刷新，从头加载最新数据
						if(sentList != null)
							noticeAdapter.setCicn(sentList);
						noticeAdapter.notifyDataSetChanged();
					}else{//加载更多
						noticeAdapter.getCicn().list.remove(noticeAdapter.getCount() - 1);
						// Same merge as the received tab: the old entries minus the last one,
						// followed by the new page.
						sentList.list.addAll(0, noticeAdapter.getCicn().list);
						noticeAdapter.setCicn(sentList);
						noticeAdapter.notifyDataSetChanged();
					}
					break;
				}
				isSendTaskLoading = false;
			}
		}

		/* 删除评论 */		
		class DeleteCommentTask extends MyAsyncTask{
			ProgressDialog progressDialog;
			BaseModel result;
			int commentPosition = 0;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage("正在删除...");
				progressDialog.show();
			}
		
			@Override
			protected Object doInBackground(Object[] params) {
				String[] p = (String[])params;
				return requestDelete(p);
			}

			@Override
			protected void onPostExecute(Object result) {
				int res = (Integer)result;
				handleDeleteResult(res);
			}

			protected Integer requestDelete(String... deptInfo) {
				// The four strings are commentId, trackId, messageId and the list position; null
				// ids are sent as empty strings, and a non-numeric or null position throws
				// NumberFormatException before any request.
				commentPosition = Integer.valueOf(deptInfo[3]);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("uid", "" + loginInfoModel.uid));
				nameValuePairs.add(new BasicNameValuePair("token",loginInfoModel.token));
				nameValuePairs.add(new BasicNameValuePair("commentId", "" + (deptInfo[0]==null?"":deptInfo[0])));
				nameValuePairs.add(new BasicNameValuePair("trackId", "" + (deptInfo[1]==null?"":deptInfo[1])));
				nameValuePairs.add(new BasicNameValuePair("messageId", "" + (deptInfo[2]==null?"":deptInfo[2])));

				String result_str = new HttpUtil(mCon).executePost(ApiUrls.deleteCommentUrl, nameValuePairs);
				if (Utilities.isNotBlank(result_str)) {
					try {
						result =JSON.parseObject(result_str, BaseModel.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Same codes as the list tasks: 3 for success, 2 for a parsed reply with ret
					// not 0, 1 for a blank or unparsable response.
					if(result != null){
						return result.ret == 0? 3 : 2;
					}
				}
				return 1;
			}

			protected void handleDeleteResult(Integer res) {
				if(!canGoon())
					return;
				if(progressDialog != null){
					progressDialog.cancel();
					progressDialog = null;
				}
				if(res == 3){
					// Position 0 deletes on the server but removes nothing locally; otherwise
					// position p removes data index p - 1, so position 1 removes the first entry.
					if(commentPosition != 0){
						noticeAdapter.getCicn().list.remove(commentPosition -1);
						noticeAdapter.notifyDataSetChanged();
					}
				}else if(res == 2){
					// Code 2 is returned only when result was parsed, so its msg is available
					// here.
					Toast.makeText(mCon, result.msg, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mCon, "删除失败，请稍后再试~", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		/* 隐藏进度条，显示重试界面，隐藏列表 */
		final void firstRequestFail() {
			// Called only while no adapter exists: the list is hidden in favour of the network
			// error view with its retry control.
			ll_progress.setVisibility(View.GONE);
			networkError.setVisibility(View.VISIBLE);
			noticeListView.setVisibility(View.GONE);
		}

		/*弹出提示框*/
		private void makeToast(String res_String){
			Toast.makeText(mCon, res_String, Toast.LENGTH_LONG).show();
		}

		final String[] getNoticeNeedItem(int position){
			// List positions are one ahead of data indexes, so position 1 maps to item 0.
			int positionInData = position - 1;
			BaseCommentModel cur_comment =  noticeAdapter.getItem(positionInData);
			String[] res;
			if(NoticeAdapter.curType.equals("发出的")){
				res = new String[]{
						"查看" + cur_comment.getToNickname() + "的资料",
						"回复",
						"删除"
				};
				noticeArray = new long[3];
				noticeArray[0] = cur_comment.getToUid();
				noticeArray[1] = -1;
				noticeArray[2] = -2;
			}else if(NoticeAdapter.curType.equals("收到的")){
				// A received comment whose uid is the signed-in user's gets the delete option;
				// others get only view profile and reply.
				if(cur_comment.uid == loginInfoModel.uid){
					res = new String[]{
							"查看" + cur_comment.getNickname() + "的资料",
							"回复",
							"删除"
					};
					noticeArray = new long[3];
					noticeArray[0] = cur_comment.getUid();
					noticeArray[1] = -1;
					noticeArray[2] = -2;
				}else{
					res = new String[]{
							"查看" + cur_comment.getNickname() + "的资料",
							"回复"
					};
					noticeArray = new long[2];
					noticeArray[0] = cur_comment.getUid();
					noticeArray[1] = -1;
				}
			}else{
				// Any other curType returns null and leaves noticeArray as it was.
				res = null;
			}
			return res;
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only a successful return from the GO_SEND_COMMENT request is acknowledged; other
			// results are ignored.
			if(requestCode == GO_SEND_COMMENT && resultCode == Activity.RESULT_OK){
				Toast.makeText(mCon, "回复成功", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onDestroyView() {
			// Releases the adapter's data and reference before the base class tears the view down.
			if(noticeAdapter != null){
				noticeAdapter.setDataNull();
				noticeAdapter = null;
			}
			super.onDestroyView();
		}

	}
