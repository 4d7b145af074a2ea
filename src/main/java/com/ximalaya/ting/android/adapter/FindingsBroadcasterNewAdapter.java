/*
 * Turns each FindingsBroadcasterItemModel into one findings_broadcaster_item row, whose
 * station_cells holds CELLS PersonStationHolder cells built once per row. Cover and follow share
 * this adapter as their listener and carry the station item under the same key tag, so onClick
 * tells them apart by type. A cover opens the station's OtherSpaceFragment through the main
 * activity from MyApplication. A follow tap goes to the login screen, to an unfollow dialog, or to
 * BroadcasterNewFollowTask via setGroupRequest.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.broadcast.FindingsBroadcasterItemListModel;
import com.ximalaya.ting.android.model.broadcast.FindingsBroadcasterItemModel;
import com.ximalaya.ting.android.model.holder.PersonStationHolder;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ImageManager2;

import java.util.List;

/**
 * Personal stations by category: a row per category with its title and its first three
 * stations, each with a follow toggle; a cover opens the station's space.
 */
public class FindingsBroadcasterNewAdapter extends BaseAdapter implements View.OnClickListener {
	private static final int CELLS = 3;
	Context mContext;
	ProgressBar progressBar;
	private List<FindingsBroadcasterItemModel> mList;

	public FindingsBroadcasterNewAdapter(Activity activity, List<FindingsBroadcasterItemModel> list,
			ProgressBar progressBar) {
		mContext = activity;
		mList = list;
		this.progressBar = progressBar;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LinearLayout row = (LinearLayout) View.inflate(mContext, R.layout.findings_broadcaster_item, null);
			LinearLayout cells = (LinearLayout) row.findViewById(R.id.station_cells);
			// Cells are created only when a row is inflated; rebinding changes only their contents
			// and visibility.
			for (int i = 0; i < CELLS; i++) {
				View cell = PersonStationHolder.getView(mContext);
				PersonStationHolder holder = (PersonStationHolder) cell.getTag();
				holder.cover.setOnClickListener(this);
				holder.follow.setOnClickListener(this);
				// A width of 0 with weight 1 gives three equal columns.
				cells.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			convertView = row;
		}
		FindingsBroadcasterItemModel model = mList.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(model.title);
		LinearLayout cells = (LinearLayout) convertView.findViewById(R.id.station_cells);
		for (int i = 0; i < CELLS; i++) {
			View cell = cells.getChildAt(i);
			// Missing stations become invisible cells, so a category with one station shows one
			// cell and two blank columns.
			FindingsBroadcasterItemListModel item = model.list != null && i < model.list.size() ? model.list.get(i) : null;
			cell.setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
			if (item != null) {
				PersonStationHolder holder = (PersonStationHolder) cell.getTag();
				holder.name.setText(item.nickname);
				// is_follow is reapplied on every bind, undoing any flip left on a recycled
				// toggle.
				holder.follow.setChecked(item.is_follow);
				holder.follow.setTag(R.string.app_name, item);
				holder.cover.setTag(R.string.app_name, item);
				ImageManager2.from(mContext).displayImage(holder.cover, item.smallLogo, R.drawable.recommend_album_default);
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		FindingsBroadcasterItemListModel item = (FindingsBroadcasterItemListModel) v.getTag(R.string.app_name);
		// Only covers and toggles get this listener, so anything that is not a ToggleButton is a
		// cover.
		if (!(v instanceof ToggleButton)) {
			Bundle bundle = new Bundle();
			bundle.putLong("toUid", item.uid);
			((MainTabActivity2) MyApplication.getMainActivity()).startFragment(OtherSpaceFragment.class, bundle);
		} else if (!UserInfoMannage.hasLogined()) {
			((ToggleButton) v).setChecked(item.is_follow);
			// The toggle flipped itself and was set back just above, so it matches is_follow while
			// the user logs in.
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
		} else if (item.is_follow) {
			new AlertDialog.Builder(mContext).setTitle("提示:").setMessage("是否取消关注？")
					.setPositiveButton("确定", new BroadcasterNewFollowDialogListener(this, item, v))
					.setNegativeButton("取消", new ToggleCheckNewDialogListener(this, v)).show();
		} else {
			setGroupRequest(item, v);
		}
	}

	final void setGroupRequest(FindingsBroadcasterItemListModel item, View v) {
		// The unfollow dialog's confirm listener and a direct follow both end here, passing the
		// item and the tapped view to the task.
		new BroadcasterNewFollowTask(this, item, v).myexec();
	}
}
