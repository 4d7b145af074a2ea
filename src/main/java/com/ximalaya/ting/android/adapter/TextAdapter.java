/*
 * Shows each string in a simple_list_item_1 TextView and tags the view with its position, so one
 * TextAdapterClickListener per view can report the tapped row. A row is drawn selected only when
 * canSelected is set and its position equals selectedPos.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.R;

import java.util.List;

/**
 * A list of texts of which one can be marked; a tap marks it and tells mOnItemClickListener.
 */
public class TextAdapter extends BaseAdapter {
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private Context mContext;
	private List<String> mList;
	/**
	 * -1 means no row is marked.
	 */
	int selectedPos = -1;
	/**
	 * False by default, so setSelectedPosition changes nothing on screen until this is set to
	 * true.
	 */
	boolean canSelected;
	OnItemClickListener mOnItemClickListener;

	public TextAdapter(Context context, List<String> list, OnItemClickListener listener) {
		mContext = context;
		mList = list;
		mOnItemClickListener = listener;
	}

	public void setSelectedPosition(int position) {
		selectedPos = position;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.simple_list_item_1, parent, false);
			// Attached once per inflated view; the row it acts on comes from the tag rewritten
			// below.
			convertView.setOnClickListener(new TextAdapterClickListener(this));
		}
		((TextView) convertView).setText(mList.get(position));
		// Recycled views change rows, so the Integer tag is rewritten on every bind.
		convertView.setTag(position);
		convertView.setSelected(canSelected && position == selectedPos);
		return convertView;
	}
}
