/*
 * Lists recommended people in newregister_person_item rows through a view holder. Every row's
 * follow ToggleButton carries its holder as a tag and shares one FollowToggleListener, so the
 * listener can get the tapped row from holder.position. Each bind rewrites the holder's position
 * and the toggle's checked state from the model, because rows are recycled.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.personal_info.NewRegiseterPersonModel;
import com.ximalaya.ting.android.util.ImageManager2;

import java.util.List;

/**
 * 注册后推荐关注的人: the toggle marks who to follow (FollowToggleListener).
 */
public class NewRegisterPersonalRadioAdapter extends BaseAdapter {
	Context mContext;
	List<NewRegiseterPersonModel> list;
	/**
	 * One listener for all rows; which row was tapped comes from the button's tag, not from the
	 * listener.
	 */
	private final FollowToggleListener followListener = new FollowToggleListener(this);

	public NewRegisterPersonalRadioAdapter(Context context, List<NewRegiseterPersonModel> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// list must not be null.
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
		NewRegisterRadioViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.newregister_person_item, parent, false);
			holder = new NewRegisterRadioViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.person_img);
			holder.name = (TextView) convertView.findViewById(R.id.person_name);
			holder.describe = (TextView) convertView.findViewById(R.id.person_describe);
			holder.follow = (ToggleButton) convertView.findViewById(R.id.person_follow);
			// The holder is tagged on the button as well as on the row, so a click handler that
			// gets only the button can still reach the row's data.
			holder.follow.setTag(holder);
			holder.follow.setOnClickListener(followListener);
			convertView.setTag(holder);
		} else {
			holder = (NewRegisterRadioViewHolder) convertView.getTag();
		}
		NewRegiseterPersonModel model = list.get(position);
		// Recycled views move between rows, so the position is rewritten on every bind; an old
		// value would act on the wrong person.
		holder.position = position;
		holder.name.setText(model.nickname);
		holder.describe.setText(model.personDescribe);
		// Set on every bind so a recycled toggle never keeps the state of the person it showed
		// before.
		holder.follow.setChecked(model.isFollowed);
		ImageManager2.from(mContext).displayImage(holder.image, model.smallLogo, -1);
		return convertView;
	}

	static class NewRegisterRadioViewHolder {
		int position;
		ImageView image;
		TextView name;
		TextView describe;
		ToggleButton follow;
	}
}
