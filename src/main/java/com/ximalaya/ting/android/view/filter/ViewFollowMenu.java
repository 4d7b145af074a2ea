/*
 * Registers with FollowManage when built, so later group changes arrive through update, and fills
 * itself from the current groups. update rebuilds mGroups and the adapter in the same order, with
 * the made-up "all" group first, so a row position picks the matching FollowGroup.
 */
package com.ximalaya.ting.android.view.filter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.follow.FollowGroup;
import com.ximalaya.ting.android.modelmanage.FollowManage;

import java.util.ArrayList;
import java.util.List;

/**
 * The follow-group menu of the feed: "全部" (group id -2) and the user's follow groups. A tap marks
 * the row and hands its group to the OnSelectListener. It follows FollowManage's group updates
 * until finish().
 */
public class ViewFollowMenu extends ListView implements AdapterView.OnItemClickListener,
		FollowManage.FollowGroupUpdateListener {

	public interface OnSelectListener {
		void onSelect(FollowGroup group);
	}

	private final Activity mActivity;
	private final List<FollowGroup> mGroups = new ArrayList<FollowGroup>();
	private final ArrayAdapter<String> mAdapter;
	private OnSelectListener mListener;

	public ViewFollowMenu(Activity activity) {
		super(activity);
		mActivity = activity;
		setBackgroundColor(Color.WHITE);
		setChoiceMode(CHOICE_MODE_SINGLE);
		mAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_activated_1);
		setAdapter(mAdapter);
		setOnItemClickListener(this);
		FollowManage.getInstance().setOnFollowGroupUpdateListener(this);
		updateFollowGroup();
		// Row 0 is always the "all" group, so the menu starts on it.
		setItemChecked(0, true);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mListener = listener;
	}

	/** Shows the follow groups FollowManage holds now. */
	public void updateFollowGroup() {
		update(FollowManage.getInstance().getFollowGroupList(mActivity));
	}

	@Override
	public void update(List<FollowGroup> followGroups) {
		// The "all" entry is rebuilt on every update and is not one of the user's groups.
		FollowGroup all = new FollowGroup();
		all.id = -2;
		all.title = mActivity.getString(R.string.filter_all);
		mGroups.clear();
		mGroups.add(all);
		if (followGroups != null) {
			mGroups.addAll(followGroups);
		}
		// Checked rows are kept by position, so after an update the same row index stays marked
		// even if a different group now sits there.
		mAdapter.clear();
		for (FollowGroup group : mGroups) {
			mAdapter.add(group.title);
		}
	}

	/** Stops following FollowManage's group updates. */
	public void finish() {
		// After this call, FollowManage changes no longer reach update; call it when the menu is
		// discarded.
		FollowManage.getInstance().removeFollowGroupUpdateListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mListener != null) {
			mListener.onSelect(mGroups.get(position));
		}
	}
}
