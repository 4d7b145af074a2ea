/*
 * Selects the row whose Integer tag is on the clicked view, marks the adapter as selectable, and
 * forwards the click to mOnItemClickListener when one is set.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

class TextAdapterClickListener implements View.OnClickListener {

	final TextAdapter adapter;
	
	TextAdapterClickListener(TextAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.selectedPos = (Integer) v.getTag();
		adapter.canSelected = true;
		adapter.setSelectedPosition( adapter.selectedPos);
		if (adapter.mOnItemClickListener != null)
			adapter.mOnItemClickListener.onItemClick(v, adapter.selectedPos);
	}

}
