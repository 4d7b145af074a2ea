/*
 * Holds the shared helpers of the app's fragments: view lookup in the inflated layout, the hosting
 * activity cached at onActivityCreated, toasts, and opening fragments on the main tab activity. It
 * also routes activity results through parent fragments. mCon and mActivity stay null until
 * onActivityCreated; before then showToast does nothing and canGoon returns false.
 */
package com.ximalaya.ting.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;

/**
 * Base of the app's fragments. Subclasses inflate their layout into fragmentBaseContainerView,
 * which findViewById searches, so views can be looked up inside onCreateView.
 */
public class BaseFragment extends Fragment {
	protected View fragmentBaseContainerView;
	public Context mCon;
	public Activity mActivity;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		mCon = mActivity;
	}

	public View findViewById(int id) {
		// Requires fragmentBaseContainerView to be set first; before that, this throws a
		// NullPointerException.
		return fragmentBaseContainerView.findViewById(id);
	}

	/** Whether the fragment is still on screen, so a late result may be shown. */
	public boolean canGoon() {
		// All three must hold: added to an activity, activity cached, and activity not finishing.
		// A result arriving after the user left therefore gets false.
		return isAdded() && mActivity != null && !mActivity.isFinishing();
	}

	/**
	 * Support 19.1 hands results only to the activity's own fragments, so a nested page asks
	 * through its group, which passes the result on to its current page.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (getParentFragment() != null)
			getParentFragment().startActivityForResult(intent, requestCode);
		else
			super.startActivityForResult(intent, requestCode);
	}

	/** Opens the fragment on the current tab of the main screen. */
	public void startFragment(Class<?> fragmentClass, Bundle args) {
		// The main activity must be a MainTabActivity2, or the cast throws ClassCastException.
		MainTabActivity2 main = (MainTabActivity2) MyApplication.getMainActivity();
		main.startFragment(fragmentClass, args);
		// When called from some other activity, that activity is closed so the user lands on the
		// main screen showing the new fragment.
		if (getActivity() != main) {
			getActivity().finish();
		}
	}

	public void showToast(String msg) {
		if (mCon != null) {
			Toast.makeText(mCon, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/** Milliseconds left of the entry animation; fragments are shown without one. */
	public long getAnimationLeftTime() {
		return 0;
	}

	/** Marks the view so that its image is loaded again even when its url did not change. */
	public void markImageView(ImageView imageView) {
		imageView.setTag(R.id.img_recover_mark, Boolean.TRUE);
	}

	/** Records where sounds played from this screen come from. */
	public void setPlayPath(String path) {
		((MyApplication) getActivity().getApplication()).recentPath = path;
	}

	/** Reloads the screen's data; screens that can refresh override it. */
	public void onRefresh() {
	}

	/** Gives the fragment the back key first; true when it used it. */
	public boolean onBackPressed() {
		return false;
	}
}
