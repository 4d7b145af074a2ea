/*
 * Shows a user list page by page. onActivityCreated reads the arguments, wires up the list and
 * starts the first LoadUsersTask; the scroll listener starts the later ones. The task reads
 * pageId, flag and toUid when it runs and records maxPageId. The loading flag keeps two tasks from
 * running at once.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.UserListAdapter;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.personal_info.UserInfoModel;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The users "toUid" follows ("flag" 0) or its fans (1), page by page; toUid 0 means mine.
 */
public class MyAttentionFragment extends BaseListFragment {
	private final List<UserInfoModel> users = new ArrayList<UserInfoModel>();
	private UserListAdapter adapter;
	private ProgressDialog progressDialog;
	/**
	 * 0 lists followings; any other value lists followers.
	 */
	private int flag;
	private long toUid;
	private int pageId = 1;
	/**
	 * Stays zero until the first answer arrives, so no further page is asked for before then.
	 */
	private int maxPageId;
	private boolean loading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.my_attention_layout, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Found before super.onActivityCreated, so mListView is already set while the base class
		// runs.
		mListView = (ListView) findViewById(R.id.lv_users);
		super.onActivityCreated(savedInstanceState);
		flag = getArguments() == null ? 0 : getArguments().getInt("flag", 0);
		toUid = getArguments() == null ? 0 : getArguments().getLong("toUid", 0);
		setTitleText(flag == 0 ? "关注" : "粉丝");
		adapter = new UserListAdapter(this, users, loginInfoModel);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past users.size() are the footer and open nothing.
				if (position < users.size()) {
					Bundle args = new Bundle();
					args.putLong("toUid", users.get(position).uid);
					startFragment(OtherSpaceFragment.class, args);
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Row users.size() is the one after the last user, so when it is the last visible
				// row the end is in view. With maxPageId 3 and pageId 2, one more page is loaded.
				if (scrollState == SCROLL_STATE_IDLE && !loading && maxPageId > pageId
						&& view.getLastVisiblePosition() == users.size()) {
					// Raised before the task starts because the task sends pageId in its request.
					pageId++;
					new LoadUsersTask().myexec();
				}
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
		new LoadUsersTask().myexec();
	}

	/**
	 * The dialog is made once and reused on later calls.
	 */
	public void showConcertProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("请稍候...");
		}
		progressDialog.show();
	}

	public void dismissConcertProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	class LoadUsersTask extends MyAsyncTask<Void, Void, List<UserInfoModel>> {
		@Override
		protected void onPreExecute() {
			loading = true;
			showFooterView(FooterView.LOADING);
		}

		@Override
		protected List<UserInfoModel> doInBackground(Void... params) {
			// Without a login, the request goes out with uid 0 and no token.
			long uid = loginInfoModel == null ? 0 : loginInfoModel.uid;
			String token = loginInfoModel == null ? null : loginInfoModel.token;
			String json = flag == 0 ? CommonRequest.doGetFollowings(mCon, uid, token, toUid, pageId, 20)
					: CommonRequest.doGetFollowers(mCon, uid, token, toUid, pageId, 20);
			try {
				JSONObject result = JSON.parseObject(json);
				// maxPageId is read before ret is checked; a parse failure or a ret other than 0
				// gives null.
				maxPageId = result.getIntValue("maxPageId");
				return result.getIntValue("ret") == 0 ? JSON.parseArray(result.getString("list"), UserInfoModel.class) : null;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<UserInfoModel> page) {
			// Lowered before the canGoon check, so it is cleared even when the fragment can no
			// longer go on.
			loading = false;
			if (!canGoon()) {
				return;
			}
			if (page == null) {
				showFooterView(FooterView.NO_CONNECTION);
				return;
			}
			users.addAll(page);
			adapter.notifyDataSetChanged();
			showFooterView(FooterView.HIDE_ALL);
		}
	}
}
