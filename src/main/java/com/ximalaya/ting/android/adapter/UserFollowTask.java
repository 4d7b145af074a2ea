/*
 * Sends a follow-state request for one user off the UI thread and applies the outcome.
 * onPreExecute shows the fragment's progress dialog. requestSetGroup calls
 * CommonRequest.doSetGroup with the uid and the current isFollowed. onSetGroupFinished hides the
 * dialog and updates the model and the toggle.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.dialog.FollowGroupDialog;
import com.ximalaya.ting.android.model.personal_info.UserInfoModel;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;

class UserFollowTask extends MyAsyncTask {

	final UserListAdapter adapter;
	final UserInfoModel model;
	final View view;
	
	UserFollowTask(UserListAdapter adapter, UserInfoModel model, View view){
		this.adapter = adapter;
		this.model = model;
		this.view = view;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return requestSetGroup((Void[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onSetGroupFinished((String) result);
	}

	@Override
	protected void onPreExecute() {
		adapter.maf.showConcertProgressDialog();
	}
	
	// Returns null on success, otherwise an error message
	protected String requestSetGroup(Void... params) {
		// Without an application context no request is made and null is returned, which the finish
		// step treats the same as success.
		return MyApplication.getContext() != null ? CommonRequest.doSetGroup(MyApplication.getContext(), model.uid + "", model.isFollowed) : null;
	}
	
	protected void onSetGroupFinished(String errorMsg) {
		// When canGoon returns false the result is ignored and the progress dialog is left as it
		// is.
		if (adapter.maf.canGoon()) {
			adapter.maf.dismissConcertProgressDialog();
			if (errorMsg == null) {
				// On success isFollowed flips and the toggle follows it; a new follow also opens a
				// FollowGroupDialog for the uid.
				model.isFollowed = !model.isFollowed;
				((ToggleButton)view).setChecked(model.isFollowed);
				if(model.isFollowed){
					new FollowGroupDialog(adapter.maf.getActivity(), model.uid + "").show();
				}
			} else {
				// On failure the error text is shown and the toggle is set unchecked, whatever
				// isFollowed holds.
				Toast.makeText(adapter.mContext, errorMsg, Toast.LENGTH_SHORT).show();
				((ToggleButton)view).setChecked(false);
			}
		}
	}

}
