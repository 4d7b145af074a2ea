/*
 * Opens OtherSpaceFragment for the tapped broadcaster, passing its uid under the key toUid.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;

/**
 * A broadcaster cell opens the broadcaster's space.
 */
class BroadcasterItemClickListener implements AdapterView.OnItemClickListener {
	final FindingsBroadcasterFragment fragment;

	BroadcasterItemClickListener(FindingsBroadcasterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// position indexes dataList directly, with no header offset subtracted, unlike the station
		// list's click listener.
		bundle.putLong("toUid", fragment.dataList.get(position).uid);
		fragment.startFragment(OtherSpaceFragment.class, bundle);
	}
}
