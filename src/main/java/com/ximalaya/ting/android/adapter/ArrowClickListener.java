/*
 * Shows or hides a row's child layout for one NewThingsAdapter position and keeps the open
 * positions, as strings, in the adapter's shared showList. The child layout is filled through
 * onArrowImgClick only when it is shown while still empty.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

class ArrowClickListener implements View.OnClickListener {
	final NewThingsAdapter adapter;
	final int position;
	LinearLayout childLayout;

	ArrowClickListener(NewThingsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * Must be called before the first click, since onClick reads childLayout; it returns this so
	 * it can be passed straight to setOnClickListener.
	 */
	public View.OnClickListener bindLayout(LinearLayout childLayout) {
		this.childLayout = childLayout;
		return this;
	}

	@Override
	public void onClick(View v) {
		if (adapter.showList == null) {
			adapter.showList = new ArrayList<String>();
		}
		if (childLayout.getVisibility() == View.GONE) {
			childLayout.setVisibility(View.VISIBLE);
			if (childLayout.getChildCount() == 0) {
				adapter.onArrowImgClick(position, childLayout);
			}
			adapter.showList.add(position + "");
		} else {
			childLayout.setVisibility(View.GONE);
			// Removes one matching string such as "3", not the item at index 3.
			adapter.showList.remove("" + position);
		}
	}
}
