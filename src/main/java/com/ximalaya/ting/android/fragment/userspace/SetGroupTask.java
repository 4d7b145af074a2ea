/*
 * Sends a follow or unfollow request for the viewed user in a MyAsyncTask and then updates the
 * follow button. onPreExecute shows the progress bar, and doInBackground calls requestSetGroup
 * with toUid and the follow flag. onPostExecute hands the returned string to onSetGroupResult.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;
import android.widget.ImageView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.dialog.FollowGroupDialog;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;

class SetGroupTask extends MyAsyncTask<Void, Void, String> {

	final OtherSpaceFragment fragment;
	final boolean follow;
	final View view;

	SetGroupTask(OtherSpaceFragment otherSpaceFragment, boolean flag, View targetView) {
		fragment = otherSpaceFragment;
		follow = flag;
		view = targetView;
	}

	protected void onPreExecute() {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	protected String requestSetGroup(Void... params) {
		return CommonRequest.doSetGroup(fragment.mCon, "" + fragment.toUid, follow);
	}

	protected void onSetGroupResult(String result) {
		// When canGoon fails, nothing is touched, not even the progress bar.
		if (fragment.canGoon()) {
			fragment.progressBar.setVisibility(View.GONE);
			// A null result is taken as success, and any other string is shown as a toast.
			if (null == result) {
				// The new state is the inverse of follow. follow false turns the button on and
				// opens FollowGroupDialog, while follow true turns it off.
				boolean actionResult = !follow;
				if (actionResult) {
					((ImageView) view).setImageResource(R.drawable.concern_btn_on_selector);
				} else {
					((ImageView) view).setImageResource(R.drawable.concern_btn_off_selector);
				}
				if(actionResult) {
					new FollowGroupDialog(fragment.getActivity(), "" + fragment.toUid).show();
				}
				// The view's tag keeps the new state as a Boolean, and the view must be an
				// ImageView for the casts above.
				view.setTag(actionResult);
			} else {
				fragment.showToast(result);
			}
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return requestSetGroup(params);
	}

	protected void onPostExecute(String result) {
		onSetGroupResult(result);
	}
}
