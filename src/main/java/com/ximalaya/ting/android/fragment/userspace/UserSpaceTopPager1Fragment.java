/*
 * Shows one centred TextView, built in code in onCreateView with no layout file, whose text is the
 * "who" argument.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * First page of the user space's top pager: whose space it is.
 */
public class UserSpaceTopPager1Fragment extends Fragment {

	/**
	 * The system recreates fragments through this no-argument constructor and then hands back the
	 * saved arguments.
	 */
	public UserSpaceTopPager1Fragment() {
	}

	/**
	 * The name goes into the arguments Bundle rather than a field, so it is still there after the
	 * fragment is recreated.
	 */
	public UserSpaceTopPager1Fragment(String who) {
		Bundle args = new Bundle();
		args.putString("who", who);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		view.setGravity(Gravity.CENTER);
		// With no arguments the text is null, which leaves the view blank.
		view.setText(getArguments() == null ? null : getArguments().getString("who"));
		return view;
	}
}
