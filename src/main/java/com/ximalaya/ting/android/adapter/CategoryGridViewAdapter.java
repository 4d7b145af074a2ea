/*
 * Binds CategoryModel items to single TextView cells. Only the text changes per cell, with the two
 * special ids replacing the title. The list belongs to the caller, so the caller decides where the
 * expand and collapse cells sit.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.category.CategoryModel;

import java.util.List;

/**
 * The category cells of the discover home. The id -1 cell expands the grid and the id -2 cell
 * collapses it; blank placeholders show no text.
 */
public class CategoryGridViewAdapter extends BaseAdapter {
	private List<CategoryModel> mList;
	private Context mContext;

	public CategoryGridViewAdapter(List<CategoryModel> list, Context context) {
		mList = list;
		mContext = context;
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
			// The cast below needs the root of this layout to be a TextView.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.simple_list_item_1, parent, false);
		}
		CategoryModel category = mList.get(position);
		String text = category.title;
		// The special cells are matched by id rather than by position, so they can sit anywhere in
		// the list.
		if (category.id == -1) {
			text = "更多";
		} else if (category.id == -2) {
			text = "收起";
		}
		((TextView) convertView).setText(text);
		return convertView;
	}
}
