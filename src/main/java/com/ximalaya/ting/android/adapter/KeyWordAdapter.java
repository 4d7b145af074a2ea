/*
 * Shows a list of keywords as single-line text rows with a leading icon, built from
 * simple_list_item_1. The list holds plain Objects, and only String items get their text set.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.R;

import java.util.List;

/**
 * 关键字列表适配器
 * 
 * 
 */
public class KeyWordAdapter extends BaseAdapter {
	private Activity mActivity;
	private List<Object> mKeyWords;

	public KeyWordAdapter(Activity activity, List<Object> list) {
		this.mActivity = activity;
		this.mKeyWords = list;
	}

	@Override
	public int getCount() {
		return null == mKeyWords ? 0 : mKeyWords.size();
	}

	@Override
	public Object getItem(int position) {
		return mKeyWords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object object = mKeyWords.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.simple_list_item_1, parent, false);
		}
		TextView tv = (TextView) convertView;
		// A non-String item leaves whatever text the recycled view already had.
		if (object instanceof String) {
			tv.setText((String) object);
		}
		// These are set on every bind, so a row's look does not depend on the inflated layout.
		tv.setSingleLine(true);
		// valueOf("END") resolves to TruncateAt.END, so long keywords are cut at the end.
		tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.finding_group_icon, 0, 0, 0);
		return convertView;
	}

}
