/*
 * Sets up an adapter over mList, wires the three invite rows to one shared click listener, then
 * requests recommended friends once. A successful response replaces mList and refreshes the
 * adapter. A network error shows a toast, and every failure leaves the list as it was.
 */
package com.ximalaya.ting.android.fragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.setting.FindFriendActivity;
import com.ximalaya.ting.android.adapter.setting.FindFriendSettingAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.personal_setting.FindFriendModel;
import com.ximalaya.ting.android.network.ApiResponseHandler;
import com.ximalaya.ting.android.network.HttpClientManager;

import java.util.ArrayList;
import java.util.List;

/**
 * People to follow ({ret, list:[FindFriendModel]}), each with a follow toggle; above them the rows
 * that invite contacts, Sina Weibo and QQ Weibo friends (FindFriendActivity with the row's tag as flag).
 */
public class FindFriendSettingFragment extends BaseActivityLikeFragment {
	/**
	 * A final list owned here and handed to the adapter, so it is refilled in place rather than
	 * replaced.
	 */
	private final List<FindFriendModel> mList = new ArrayList<FindFriendModel>();
	private FindFriendSettingAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.find_friend_setting, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleText("找好友");
		mAdapter = new FindFriendSettingAdapter(mActivity, mList);
		((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
		View.OnClickListener invite = new View.OnClickListener() {
			public void onClick(View v) {
				// Each row's tag must be a numeric String; a missing or non-numeric tag throws
				// when the row is tapped.
				startActivity(new Intent(mActivity, FindFriendActivity.class).putExtra("flag", Integer.parseInt((String) v.getTag())));
			}
		};
		// All three rows share one listener; only the tag tells them apart.
		for (int id : new int[] { R.id.invite_contacts, R.id.invite_sina, R.id.invite_qq })
			findViewById(id).setOnClickListener(invite);
		// No query parameters are sent.
		HttpClientManager.getInstance().get("mobile/friends/recommend", null, new ApiResponseHandler() {
			@Override
			public void onResponseText(String responseText) {
				JSONObject jo;
				try {
					// An unparsable body is dropped silently, with no toast.
					jo = JSON.parseObject(responseText);
				} catch (Exception e) {
					return;
				}
				// Stops when the fragment can no longer continue; a nonzero ret also leaves the
				// list as it is.
				if (!canGoon() || jo == null || jo.getIntValue("ret") != 0)
					return;
				List<FindFriendModel> list;
				try {
					list = JSON.parseArray(jo.getString("list"), FindFriendModel.class);
				} catch (Exception e) {
					return;
				}
				// A null result leaves the current rows untouched.
				if (list == null)
					return;
				// The contents are replaced as a whole, so rows from earlier responses do not pile
				// up.
				mList.clear();
				mList.addAll(list);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onErrorMessage(int statusCode, String errorMsg) {
				// The toast shows only while the fragment can continue.
				if (canGoon())
					showToast("亲，网络不给力，请稍后再试！");
			}
		});
	}
}
