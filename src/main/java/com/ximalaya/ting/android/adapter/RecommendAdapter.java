/*
 * Binds a list of Recommend items to item_recommend rows, showing each item's cover through
 * ImageManager2 with -1 as the placeholder argument, plus its name and intro. Views are recycled
 * through a holder stored in each row's tag.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.ad.Recommend;
import com.ximalaya.ting.android.util.ImageManager2;

import java.util.List;

/**
 * 推荐Adapter
 */
public class RecommendAdapter extends BaseAdapter {
	public List<Recommend> list;
	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound.
	 */
	RecommendViewHolder mViewHolder;
     Context context;
	public RecommendAdapter(Context context, List<Recommend> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getItem is never asked for a position in that case.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Only swaps the reference. The caller must call notifyDataSetChanged for the list to redraw
	 * with the new data.
	 */
	public void setList(List<Recommend> list) {
		this.list = list;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mViewHolder = new RecommendViewHolder();
			// Inflated with a null parent, so the layout_ attributes on the XML root are not
			// applied to the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend, null);
			mViewHolder.coverImage = (ImageView) convertView.findViewById(R.id.sounds_image);
			mViewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
			mViewHolder.introText = (TextView) convertView.findViewById(R.id.intro);
			mViewHolder.rightButton = (ImageButton) convertView.findViewById(R.id.rightbtn);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (RecommendViewHolder)convertView.getTag();
		}
		final Recommend rcm = (Recommend) getItem(position);
	
		
		ImageManager2.from(context).displayImage(mViewHolder.coverImage, rcm.cover, -1);
		mViewHolder.nameText.setText(rcm.name);
		mViewHolder.introText.setText(rcm.intro);



		return convertView;

	}

	class RecommendViewHolder {
		ImageView coverImage;
		TextView nameText;
		TextView introText;
		ImageButton rightButton;
	}

}
