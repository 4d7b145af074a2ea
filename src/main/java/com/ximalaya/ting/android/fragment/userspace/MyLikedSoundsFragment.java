/*
 * Loads up to 100 liked sounds of a user in a single request and lists them, with no paging. It
 * reuses the follow list's layout and list id. A tap hands the whole list and the tapped position
 * to PlayTools.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.MyLikedSoundsAdapter;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.sound.SoundModel;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The sounds "toUid" liked (0: mine); a tap plays them as a list.
 */
public class MyLikedSoundsFragment extends BaseListFragment {
	private final List<SoundModel> sounds = new ArrayList<SoundModel>();
	private MyLikedSoundsAdapter adapter;
	private long toUid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.my_attention_layout, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Found before super.onActivityCreated, so mListView is set while the base class runs.
		mListView = (ListView) findViewById(R.id.lv_users);
		super.onActivityCreated(savedInstanceState);
		toUid = getArguments() == null ? 0 : getArguments().getLong("toUid", 0);
		setTitleText("赞过的");
		// The Handler is made here on the main thread and given to the adapter.
		adapter = new MyLikedSoundsAdapter(getActivity(), sounds, new Handler());
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer row lies at sounds.size() and plays nothing.
				if (position < sounds.size()) {
					PlayTools.gotoPlay(5, ModelHelper.soundModelToSoundInfoList(sounds), position, getActivity());
				}
			}
		});
		// The footer shows loading until the single request ends.
		showFooterView(FooterView.LOADING);
		new MyAsyncTask<Void, Void, List<SoundModel>>() {
			@Override
			protected List<SoundModel> doInBackground(Void... params) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("toUid", "" + toUid);
				// Only page 1 of size 100 is requested, so likes beyond the first 100 are not
				// shown.
				map.put("pageId", "1");
				map.put("pageSize", "100");
				try {
					JSONObject result = JSON.parseObject(new HttpUtil(mCon).executeGet(ApiUtil.getApiHost() + "mobile/favorite/tracks", map));
					// The list is read without checking ret; a network or parse exception gives
					// null.
					return JSON.parseArray(result.getString("list"), SoundModel.class);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<SoundModel> result) {
				// A fragment that can no longer go on is left untouched.
				if (!canGoon()) {
					return;
				}
				// null is shown as NO_CONNECTION, whatever the cause.
				if (result == null) {
					showFooterView(FooterView.NO_CONNECTION);
					return;
				}
				sounds.addAll(result);
				adapter.notifyDataSetChanged();
				showFooterView(FooterView.HIDE_ALL);
			}
		}.myexec();
	}
}
