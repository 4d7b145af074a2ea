/*
 * Fills the pager's second slot with a bare View made from the activity's context, with no layout
 * or data behind it.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Second page of the user space's top pager; it has nothing of its own to show.
 */
public class UserSpaceTopPager2Fragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(getActivity());
	}
}
