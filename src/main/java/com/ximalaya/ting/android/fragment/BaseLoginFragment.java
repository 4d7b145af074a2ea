/*
 * Provides the login actions for screens that sign in. Third-party logins open AuthorizeActivity
 * with the flag as both the extra and the request code, and the answer is handled in
 * onActivityResult. An account login runs off the UI thread and, on success, stores the user in
 * UserInfoMannage before closing the screen.
 */
package com.ximalaya.ting.android.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.AuthorizeActivity;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;

/**
 * Base of the screens that log in: with an account and password, or with a Sina, QQ or Renren
 * account through AuthorizeActivity ("lgflag" 12, 13, 14). Once logged in the screen closes.
 */
public class BaseLoginFragment extends BaseActivityLikeFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Lets findViewById search this view for subclasses that inflate without setting the field
		// themselves.
		fragmentBaseContainerView = view;
	}

	public void sinaLogin() {
		authorize(12);
	}

	public void QQLogin() {
		authorize(13);
	}

	public void renRenLogin() {
		authorize(14);
	}

	private void authorize(int lgflag) {
		Intent intent = new Intent(mActivity, AuthorizeActivity.class);
		intent.putExtra("lgflag", lgflag);
		// Goes through BaseFragment.startActivityForResult, so a nested screen asks through its
		// parent.
		startActivityForResult(intent, lgflag);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// AuthorizeActivity answers 0 once the user is logged in
		if (resultCode == 0) {
			finish();
		}
	}

	/** Logs in with the app's own account; mobile/login, and the account is kept for the next start. */
	public void ximalayaLogin(final String account, final String password) {
		final ProgressDialog progress = ProgressDialog.show(mActivity, null,
				getString(R.string.login_dialog_message));
		new MyAsyncTask<Void, Void, LoginInfoModel>() {
			@Override
			protected LoginInfoModel doInBackground(Void... params) {
				// Runs off the UI thread; a null result means the request failed.
				return CommonRequest.doLogin(mCon.getApplicationContext(), 0, account, password, null);
			}

			@Override
			protected void onPostExecute(LoginInfoModel result) {
				// Dismissed before the canGoon check, so the progress dialog never outlives the
				// request even when the screen is gone.
				progress.dismiss();
				if (!canGoon()) {
					return;
				}
				if (result == null) {
					showToast(getString(R.string.networkexeption_toast));
				} else if (result.ret == 0) {
					UserInfoMannage.getInstance().setUser(result);
					finish();
				} else {
					new AlertDialog.Builder(mActivity).setTitle("提示").setMessage(result.msg)
							.setPositiveButton("确定", null).show();
				}
			}
		}.myexec();
	}
}
