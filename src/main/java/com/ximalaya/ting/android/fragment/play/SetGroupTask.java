/*
 * Background request that changes following for a group id. onPreExecute shows a progress dialog,
 * doInBackground calls CommonRequest.doSetGroup, and onPostExecute passes the returned string to
 * applyResult, which updates the toggle button. A null result sets the toggle to the opposite of
 * follow. Any other string sets the toggle to follow and is shown as a toast.
 */
package com.ximalaya.ting.android.fragment.play;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.dialog.FollowGroupDialog;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;

class SetGroupTask extends MyAsyncTask
{
	final PlayerFragment fragment;
	final long id;
	final boolean follow;
	final View toggle;
	ProgressDialog progressDialog;

	SetGroupTask(PlayerFragment playerFragment, long l, boolean flag, View view)
	{
		this.fragment = playerFragment;
		this.id = l;
		this.follow = flag;
		this.toggle = view;
		// Created here so that onPreExecute and applyResult use the same dialog.
		progressDialog = new ProgressDialog(fragment.mContext, 0);
	}

	protected String fetchGroup(Void avoid[])
	{
		// The id is sent as text by appending it to an empty string, so 42 becomes "42".
		return CommonRequest.doSetGroup(fragment.mContext, (new StringBuilder()).append("").append(id).toString(), follow);
	}

	@Override
	protected void onPostExecute(Object o)
	{
		applyResult((String) o);
	}

	@Override
	protected void onPreExecute()
	{
		progressDialog.setTitle("请稍候...");
		progressDialog.show();
	}

	protected void applyResult(String s)
	{
		// Returns before any UI work when the fragment has no context or is no longer added.
		if(fragment.mContext == null || !fragment.isAdded())
			return;

		progressDialog.dismiss();
		if(s == null)
		{
			// For example, with follow true a null result unchecks the toggle and tags it false.
			// With follow false it checks the toggle, tags it true and opens a FollowGroupDialog
			// for the id.
			boolean isFollow = !follow;
			((ToggleButton)toggle).setChecked(isFollow);
			// The tag always mirrors the checked state set just before it.
			toggle.setTag(Boolean.valueOf(isFollow));
			if(isFollow)
				(new FollowGroupDialog(fragment.mContext, (new StringBuilder()).append("").append(id).toString())).show();
		} else
		{
			((ToggleButton)toggle).setChecked(follow);
			toggle.setTag(Boolean.valueOf(follow));
			fragment.showToast(s);
		}
	}

	@Override
	protected Object doInBackground(Object aobj[])
	{
		// The parameters are cast to Void[] for fetchGroup, which ignores them.
		return fetchGroup((Void[])aobj);
	}
}
