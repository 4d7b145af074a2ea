/*
 * Shows a list of users, each with a name, track and follower counts, a verified flag, a
 * description and an avatar, plus a follow toggle. The toggle is hidden on the viewer's own row
 * and whenever no uid was known. Clicks come back to this adapter, which finds the user from the
 * position in the button's tag. Following goes straight to UserFollowTask, while unfollowing first
 * asks in a dialog whose listeners receive this adapter. Logged-out users are sent to login, and
 * cleanData drops the context and fragment references.
 */
package com.ximalaya.ting.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.fragment.userspace.MyAttentionFragment;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.personal_info.UserInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Utilities;

import java.util.List;

public class UserListAdapter extends BaseAdapter implements
		View.OnClickListener {
	Context mContext;
	private List<UserInfoModel> list;
	/**
	 * Stays 0 when loginInfo is null, and 0 hides every follow button.
	 */
	private long meUid;
	private AlertDialog.Builder builder;
	MyAttentionFragment maf;

	/**
	 * @param loginInfo
	 *            登录信息
	 */
	public UserListAdapter(MyAttentionFragment attentionFragment,
			List<UserInfoModel> list, LoginInfoModel loginInfo) {
		// The application context is used for inflating and for resources, while the dialog and
		// login start go through the fragment.
		this.mContext = attentionFragment.getActivity().getApplicationContext();
		this.maf = attentionFragment;
		if (loginInfo != null) {
			this.meUid = loginInfo.uid;
		}
		this.list = list;
	}

	/**
	 * getView and the click path both read these fields, so call this only once the list no longer
	 * shows or handles rows.
	 */
	public void cleanData() {
		this.mContext = null;
		this.maf = null;

	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public UserInfoModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StationViewHolder holder;
		if (convertView == null) {
			holder = new StationViewHolder();
			convertView = View.inflate(mContext, R.layout.findingstation_list,
					null);
			holder.stationImage = (ImageView) convertView
					.findViewById(R.id.station_image);
			holder.stationName = (TextView) convertView
					.findViewById(R.id.station_name);
			holder.soundsNum = (TextView) convertView
					.findViewById(R.id.sounds_num);
			holder.fansNum = (TextView) convertView.findViewById(R.id.fans_num);
			holder.concernBtn = (ToggleButton) convertView
					.findViewById(R.id.concern_btn);
			holder.personDescribe = (TextView) convertView
					.findViewById(R.id.personDescribe);
			convertView.setTag(holder);
			// One listener serves every row; the row is identified by the position set as the tag
			// on each bind.
			holder.concernBtn.setOnClickListener(this);
		} else {
			holder = (StationViewHolder) convertView.getTag();
		}
		UserInfoModel stationInfo = list.get(position);
		holder.stationName.setText(stationInfo.getNickname());
		holder.soundsNum.setText("声音 " + stationInfo.tracks);
		holder.fansNum.setText("粉丝 " + stationInfo.followers);
		// Verified users get the flag drawable on the right of the name, and others have it
		// cleared, since views are reused.
		if (stationInfo.isVerified) {
			holder.stationName.setCompoundDrawablesWithIntrinsicBounds(null,
					null,
					mContext.getResources()
							.getDrawable(R.drawable.bg_station_flag), null);
		} else {
			holder.stationName.setCompoundDrawablesWithIntrinsicBounds(null,
					null, null, null);
		}
		holder.concernBtn.setChecked(stationInfo.isFollowed);
		// A blank description hides the field.
		if (!Utilities.isBlank(stationInfo.personDescribe)) {
			holder.personDescribe.setVisibility(View.VISIBLE);
			holder.personDescribe.setText(stationInfo.personDescribe);
		} else {
			holder.personDescribe.setVisibility(View.GONE);
		}
		if (stationInfo.getSmallLogo() != null) {
			ImageManager2.from(mContext).displayImage(holder.stationImage,
					stationInfo.getSmallLogo(), -1);
		}
		try {

			// With meUid 0 the button is hidden. With meUid 42 it is hidden on the row whose uid
			// is 42 and shown for uid 7. Any exception here shows the button.
			if (0 != meUid && stationInfo.getUid() != meUid) {
				holder.concernBtn.setVisibility(View.VISIBLE);
			} else {
				holder.concernBtn.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			holder.concernBtn.setVisibility(View.VISIBLE);
		}

		holder.concernBtn.setTag(position);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer position from getView, read back through toString.
		int index = Integer.parseInt(v.getTag().toString());
		UserInfoModel userInfoModel = list.get(index);

		switch (v.getId()) {
		// 关注
		case R.id.concern_btn:
			setGroup(userInfoModel, v);
			break;
		}
	}

	private void setGroup(UserInfoModel modle, View v) {
		if (UserInfoMannage.hasLogined()) {
			// The builder is created once and then reused. Its buttons are set again on each click
			// so the listeners get the current model and view.
			if (modle.isFollowed) {
				if (builder == null) {
					builder = new AlertDialog.Builder(
							maf.getActivity());
					builder.setTitle("提示:");
					builder.setMessage("是否取消关注？");
				}
				builder.setPositiveButton("确定", new UserFollowConfirmListener(
						this, modle, v));
				builder.setNegativeButton("取消",
						new UserFollowCancelListener(this, v));
				builder.show();
			} else {
				// A user who is not yet followed is followed at once, with no dialog.
				setGroupRequest(modle, v);
			}
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			// Starts LoginActivity from the fragment, with FLAG_ACTIVITY_SINGLE_TOP set.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			maf.startActivity(intent);
		}
	}

	/**
	 * 添加或取消好友请求
	 */
	final void setGroupRequest(UserInfoModel modle, View v) {
		// A null model starts no task.
		if (modle != null) {
			new UserFollowTask(this, modle, v).myexec(new Void[0]);
		}
	}

	private static class StationViewHolder {
		ImageView stationImage;
		TextView stationName;
		TextView soundsNum;
		TextView fansNum;
		ToggleButton concernBtn;
		TextView personDescribe;
	}
}
