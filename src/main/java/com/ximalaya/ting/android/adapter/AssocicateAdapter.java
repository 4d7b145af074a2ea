/*
 * Shows mixed search entries as single TextView rows. An AssociateModel supplies its title and
 * type, and any other item is shown through String.valueOf. The type picks a left icon. mType
 * plays no part in drawing; getAdapterType only tells callers which of the three KEYWORD_TYPE
 * lists the adapter holds.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.search.AssociateModel;

import java.util.List;

/**
 * Rows of search words: the suggestions for the typed text, the search history or hot words. A
 * word of an album, user or sound shows that kind's icon.
 */
public class AssocicateAdapter extends BaseAdapter {
	public static final int KEYWORD_TYPE_SUGGEST = 0;
	public static final int KEYWORD_TYPE_HISTORY = 1;
	public static final int KEYWORD_TYPE_HOT_WORD = 2;

	private Activity mActivity;
	private List<Object> mList;
	private int mType;

	public AssocicateAdapter(Activity activity, List<Object> list, int type) {
		mActivity = activity;
		mList = list;
		mType = type;
	}

	public int getAdapterType() {
		return mType;
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than failing.
		return mList == null ? 0 : mList.size();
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
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.simple_list_item_1, parent, false);
		}
		TextView tv = (TextView) convertView;
		Object item = mList.get(position);
		String type = null;
		if (item instanceof AssociateModel) {
			tv.setText(((AssociateModel) item).title);
			type = ((AssociateModel) item).type;
		} else {
			tv.setText(String.valueOf(item));
		}
		// Unknown or missing types yield 0, and a 0 resource clears the left drawable. This
		// matters because a recycled row may still carry an icon from a previous item; a plain
		// history string, for example, has type null and so shows no icon.
		int icon = "album".equals(type) ? R.drawable.search_album : "user".equals(type) ? R.drawable.search_people
				: "sound".equals(type) ? R.drawable.search_sound : 0;
		tv.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		return convertView;
	}
}
