/*
 * Inflates fragment_recommended_app and sets the title once the activity exists; it loads no data
 * and registers no listeners.
 */
package com.ximalaya.ting.android.fragment.recommendedapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;

/**
 * The recommended apps page of the discover home's tile. Recommending other apps is not rebuilt
 * here: the page shows its title bar only.
 */
public class RecommendedAppFragmentGroup extends BaseActivityLikeFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is stored in the base class field fragmentBaseContainerView as well as
		// returned.
		fragmentBaseContainerView = inflater.inflate(R.layout.fragment_recommended_app, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// setTitleText runs after the base class's setup, in the same order the other fragments
		// here use.
		super.onActivityCreated(savedInstanceState);
		setTitleText("应用推荐");
	}
}
