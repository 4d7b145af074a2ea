/*
 * Gives a fragment an activity-like title bar, the cached logged-in user and a page-resumed flag.
 * initCommon runs from onActivityCreated, so subclasses must have their layout in
 * fragmentBaseContainerView by then. finish closes the fragment through the main tab activity when
 * hosted there, and otherwise closes the hosting activity.
 */
package com.ximalaya.ting.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

/**
 * A sub-screen that looks like an activity: a title bar whose back button closes it.
 */
public class BaseActivityLikeFragment extends BaseFragment {
	protected TextView topTextView;
	public View top_bar;
	public LoginInfoModel loginInfoModel;
	private boolean pageResumed;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initCommon();
	}

	/** Binds the title bar and the logged-in user. */
	public void initCommon() {
		// Read once here; a later login is not seen until initCommon runs again.
		loginInfoModel = UserInfoMannage.getInstance().getUser();
		top_bar = findViewById(R.id.top_bar);
		topTextView = (TextView) findViewById(R.id.top_tv);
		View back = findViewById(R.id.back_img);
		// Layouts without a back button are allowed and simply get no handler.
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void setTitleText(String title) {
		if (topTextView != null) {
			topTextView.setText(title);
		}
	}

	/** Closes this screen. */
	public void finish() {
		if (getActivity() instanceof MainTabActivity2) {
			((MainTabActivity2) getActivity()).finishFragment(this);
		} else if (getActivity() != null) {
			getActivity().finish();
		}
	}

	public void onPageResume() {
		pageResumed = true;
	}

	public void onPageStop() {
		pageResumed = false;
	}

	public boolean onPageIsResumed() {
		return pageResumed;
	}

	@Override
	public void onResume() {
		super.onResume();
		onPageResume();
	}

	@Override
	public void onPause() {
		// Cleared before super.onPause, so the flag is already false while the pause runs.
		onPageStop();
		super.onPause();
	}
}
