/*
 * Shows the signed-in user's conversation list, loaded page by page from the
 * mobile/message/linkman endpoint. onActivityCreated wires the list's listeners and starts a
 * refresh. LoadPrivateMsgTask reads privateMsg_key and privateMsg_isDown, which must be set before
 * it runs, and fills or extends the adapter pma. curClickPos_byPrivateMsg is the shared pointer to
 * the row being acted on: onActivityResult updates that row after a conversation closes, and
 * DeleteAllMsgTask removes it after a successful delete.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.PrivateMsgAdapter;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.message.PrivateMsgModel;
import com.ximalaya.ting.android.model.message.PrivateMsgModelList;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.HashMap;

/**
 * My letters: a row to write one, the system notices, then one row per person, newest first.
 */
public class PrivateMsgFragment extends BaseActivityLikeFragment {
	/**
	 * Stays null until the first successful load, and LoadPrivateMsgTask uses that null to tell a
	 * first load from a later one.
	 */
	PrivateMsgAdapter pma;
	/**
	 * Adapter position of the row being acted on; it must still point at the same row when a
	 * result or a delete reply comes back.
	 */
	int curClickPos_byPrivateMsg;
	/**
	 * "0" asks for the newest page and makes the result replace the list; any other value appends
	 * the result after dropping the trailing placeholder row.
	 */
	String privateMsg_key = "0";
	boolean privateMsg_isDown;
	/**
	 * Sent as pageSize, so each request asks for at most 20 conversations.
	 */
	int msg_list_request_count = 20;
	PullToRefreshListView private_msg;
	View ll_progress;
	View networkError;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.private_msg_layout, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleText("私信");
		private_msg = (PullToRefreshListView) findViewById(R.id.private_msg);
		ll_progress = findViewById(R.id.ll_progress);
		networkError = findViewById(R.id.ll_networkError);
		networkError.setOnClickListener(new PrivateMsgRetryClickListener(this));
		private_msg.setOnItemClickListener(new PrivateMsgItemClickListener(this));
		private_msg.setOnItemLongClickListener(new PrivateMsgLongClickListener(this));
		private_msg.setOnRefreshListener(new PrivateMsgRefreshListener(this));
		private_msg.setMyScrollListener2(new PrivateMsgScrollListener(this));
		// Puts the list into its refreshing state, so the first page comes through the refresh
		// listener set just above rather than through a direct task call.
		private_msg.toRefreshing();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2575 with RESULT_OK means a conversation screen finished; a result that
		// arrives before any adapter exists is ignored.
		if (requestCode == 2575 && resultCode == Activity.RESULT_OK && pma != null) {
			PrivateMsgModel pmm = pma.getItem(curClickPos_byPrivateMsg);
			if (pmm != null) {
				// The preview text changes only when the result carries a lastMsg extra; otherwise
				// the old content stays.
				if (data != null && data.getStringExtra("lastMsg") != null) {
					pmm.content = data.getStringExtra("lastMsg");
				}
				// Returning from the conversation counts as reading it, so the unread count is
				// cleared even when there is no new text.
				pmm.noReadCount = 0;
				pma.notifyDataSetChanged();
			}
		}
	}

	/** A page of conversations from privateMsg_key ("0": the newest, replacing the list). */
	class LoadPrivateMsgTask extends MyAsyncTask<Void, Void, PrivateMsgModelList> {
		final PrivateMsgFragment fragment = PrivateMsgFragment.this;

		@Override
		protected PrivateMsgModelList doInBackground(Void... params) {
			// The paging values are read from the fragment fields as they stand when the task
			// runs.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uid", "" + loginInfoModel.uid);
			map.put("token", loginInfoModel.token);
			map.put("pageSize", "" + msg_list_request_count);
			map.put("key", privateMsg_key);
			map.put("isDown", "" + privateMsg_isDown);
			try {
				PrivateMsgModelList result = JSON.parseObject(new HttpUtil(mCon).executeGet(ApiUtil.getApiHost() + "mobile/message/linkman", map),
						PrivateMsgModelList.class);
				// Null stands for every failure: a non-zero ret, a missing list, or, through the
				// catch, a network or parse error.
				return result != null && result.ret == 0 && result.list != null ? result : null;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(PrivateMsgModelList result) {
			if (!canGoon()) {
				return;
			}
			private_msg.onRefreshComplete();
			ll_progress.setVisibility(View.GONE);
			// This runs for success and failure alike, so a failed "load more" still takes away
			// its loading row; for example, 20 rows plus the placeholder become 20 rows again.
			if (pma != null && pma.pmmList != null && !"0".equals(privateMsg_key)) {
				// the placeholder row of the page being loaded
				pma.pmmList.remove(pma.pmmList.size() - 1);
			}
			if (result == null) {
				// With nothing shown yet, a failure swaps the list for the network error view,
				// which has a retry click listener.
				if (pma == null) {
					private_msg.setVisibility(View.GONE);
					networkError.setVisibility(View.VISIBLE);
				} else {
					// With rows already shown, a failure keeps them and only redraws to drop the
					// removed placeholder.
					pma.notifyDataSetChanged();
				}
				return;
			}
			if (pma == null) {
				pma = new PrivateMsgAdapter(PrivateMsgFragment.this);
				pma.pmmList = result.list;
				// The adapter is set in a runnable posted to the list, instead of directly here.
				private_msg.post(new PrivateMsgSetAdapterRunnable(this));
			} else {
				// Example: with 20 rows, a key other than "0" and 20 more arriving, the list holds
				// 40 rows; with key "0" it holds only the new page.
				if ("0".equals(privateMsg_key)) {
					pma.pmmList = result.list;
				} else {
					pma.pmmList.addAll(result.list);
				}
				pma.notifyDataSetChanged();
			}
		}
	}

	/** Deletes every letter with one person (linkmanUid) and their row. */
	class DeleteAllMsgTask extends MyAsyncTask<String, Void, Boolean> {
		/**
		 * params[0] is the other person's uid, which is sent as linkmanUid.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uid", "" + loginInfoModel.uid);
			map.put("token", loginInfoModel.token);
			map.put("linkmanUid", params[0]);
			try {
				String json = new HttpUtil(mCon).executePost(ApiUtil.getApiHost() + "mobile/message/linkman/delete", map);
				// Any reply other than ret 0 counts as failure, and so does any exception,
				// including one from a null or unparseable body.
				return JSON.parseObject(json, BaseModel.class).ret == 0;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (!canGoon()) {
				return;
			}
			if (ok) {
				// The row removed is the model at curClickPos_byPrivateMsg when the reply arrives.
				pma.pmmList.remove(pma.getItem(curClickPos_byPrivateMsg));
				pma.notifyDataSetChanged();
			} else {
				showToast("删除失败，请稍后再试~");
			}
		}
	}
}
