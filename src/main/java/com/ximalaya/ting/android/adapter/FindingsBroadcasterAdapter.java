/*
 * Binds Broadcaster items into PersonStationHolder cells and routes follow taps through onClick.
 * The broadcaster rides on the toggle under a key tag, which is how onClick finds it. A follow
 * runs BroadcasterFollowTask at once. An unfollow goes through a dialog whose listeners get the
 * adapter and the tapped view, and its confirm path ends in setGroupRequest.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.model.holder.PersonStationHolder;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ImageManager2;

import java.util.List;

/**
 * Grid of broadcasters with a follow toggle each. Unfollowing asks first; not logged in opens
 * the login screen.
 */
public class FindingsBroadcasterAdapter extends BaseAdapter implements View.OnClickListener {
	Context mContext;
	ProgressBar progressBar;
	private List<Broadcaster> mList;

	public FindingsBroadcasterAdapter(Activity activity, List<Broadcaster> list, ProgressBar progressBar) {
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
			// The holder arrives as the view's tag, and the follow listener is set only once, at
			// inflation.
			convertView = PersonStationHolder.getView(mContext);
			((PersonStationHolder) convertView.getTag()).follow.setOnClickListener(this);
		}
		PersonStationHolder holder = (PersonStationHolder) convertView.getTag();
		Broadcaster broadcaster = mList.get(position);
		holder.name.setText(broadcaster.nickname);
		// The toggle is set to the model's is_follow on every bind, which overrides any flip left
		// on a recycled cell.
		holder.follow.setChecked(broadcaster.is_follow);
		holder.follow.setTag(R.string.app_name, broadcaster);
		ImageManager2.from(mContext).displayImage(holder.cover, broadcaster.smallLogo, R.drawable.recommend_album_default);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Broadcaster broadcaster = (Broadcaster) v.getTag(R.string.app_name);
		// A ToggleButton flips itself before onClick runs, so without a login it is set back to
		// the model's state before the login screen opens.
		if (!UserInfoMannage.hasLogined()) {
			((ToggleButton) v).setChecked(broadcaster.is_follow);
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
		} else if (broadcaster.is_follow) {
			new AlertDialog.Builder(mContext).setTitle("提示:").setMessage("是否取消关注？")
					.setPositiveButton("确定", new BroadcasterFollowDialogListener(this, broadcaster, v))
					.setNegativeButton("取消", new ToggleCheckDialogListener(this, v)).show();
		} else {
			setGroupRequest(broadcaster, v);
		}
	}

	final void setGroupRequest(Broadcaster broadcaster, View v) {
		// Both the dialog's confirm path and a direct follow end here, handing the task the
		// adapter, the broadcaster and the tapped view.
		new BroadcasterFollowTask(this, broadcaster, v).myexec();
	}
}
