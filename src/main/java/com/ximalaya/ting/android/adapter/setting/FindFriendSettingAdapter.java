/*
 * Lists FindFriendModel people in findingstation_list rows, each with an avatar, a nickname, a
 * description and a follow toggle. The adapter is the click listener of every toggle. getView
 * stores the row position in the toggle's tag, and onClick reads that position back to pick the
 * model. It then hands the model, the adapter and the toggle to FollowGroupTask.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.personal_setting.FindFriendModel;
import com.ximalaya.ting.android.util.ImageManager2;

import java.util.List;

/**
 * Rows of people to follow; the toggle follows or unfollows through FollowGroupTask.
 */
public class FindFriendSettingAdapter extends BaseAdapter implements View.OnClickListener {
	Activity act;
	private List<FindFriendModel> list;

	public FindFriendSettingAdapter(Activity act, List<FindFriendModel> list) {
		this.act = act;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The listener is attached only when a row is inflated. Recycled rows keep it, and only
		// the tag changes with the position.
		if (convertView == null) {
			convertView = View.inflate(act, R.layout.findingstation_list, null);
			convertView.findViewById(R.id.concern_btn).setOnClickListener(this);
		}
		FindFriendModel model = list.get(position);
		ImageManager2.from(act).displayImage((ImageView) convertView.findViewById(R.id.station_image), model.smallLogo,
				R.drawable.image_default_01);
		((TextView) convertView.findViewById(R.id.station_name)).setText(model.nickname);
		((TextView) convertView.findViewById(R.id.personDescribe)).setText(model.personDescribe);
		ToggleButton follow = (ToggleButton) convertView.findViewById(R.id.concern_btn);
		// The checked state is set from the model on every bind, so a recycled toggle never shows
		// another person's state.
		follow.setChecked(model.isFollowed);
		follow.setTag(position);
		return convertView;
	}

	public void onClick(View v) {
		// The tag must be the Integer set in getView. It is read at click time, so it gives the
		// row's current position after any recycling.
		new FollowGroupTask(this, list.get((Integer) v.getTag()), v).myexec();
	}
}
