/*
 * Gets an account token in one of two ways and then logs in with it off the UI thread. For lgflag
 * 13 the form is hidden and the Tencent SDK's login supplies openid, access_token and expires_in.
 * For 12 and 14 the typed account becomes openid and the tokens are random. Either way AuthTask
 * passes the AuthInfo to CommonRequest.doLogin, and on ret 0 it stores the user and sets result 0.
 */
package com.ximalaya.ting.android.activity.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.model.auth.AuthInfo;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 第三方帐号授权: "lgflag" 12 新浪微博, 13 QQ, 14 人人网. The account's token goes to the server
 * (mobile/1/access, 2, 3), which logs in with it, or binds it to the user who is logged in. Result 0
 * means done; anything else (1, or back) means not authorised.
 */
public class AuthorizeActivity extends BaseActivity {
	/**
	 * Indexed by lgflag - 12: 12 gives 0, 13 gives 1 and 14 gives 2. Any other flag falls outside
	 * the array.
	 */
	private static final String[] TITLES = { "新浪微博授权", "QQ授权", "人人网授权" };
	private int lgflag;
	private EditText accountEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_authorize);
		initCommon();
		// A missing extra defaults to 12.
		lgflag = getIntent().getIntExtra("lgflag", 12);
		setTitleText(TITLES[lgflag - 12]);
		// Set first, so every way out before success, the back key included, returns
		// RESULT_FIRST_USER.
		setResult(RESULT_FIRST_USER);
		if (lgflag == 13) {
			findViewById(R.id.auth_form).setVisibility(View.GONE);
			Tencent.createInstance("YOUR_QQ_APP_ID", this).login(this, "all", new IUiListener() {
				public void onComplete(Object response) {
					JSONObject o = (JSONObject) response;
					AuthInfo info = new AuthInfo();
					// optString gives an empty string for a missing key, so a partial response
					// still reaches AuthTask.
					info.openid = o.optString("openid");
					info.access_token = o.optString("access_token");
					info.expires_in = o.optString("expires_in");
					new AuthTask().myexec(info);
				}

				public void onError(UiError e) {
					dialog(e.errorMessage);
				}

				public void onCancel() {
					// Cancelling the QQ login closes the page with the default result.
					finish();
				}
			});
			// The QQ path ends here; the form below is wired only for 12 and 14.
			return;
		}
		// Sina and Renren: this page stands for their sign-in page, which gives the token.
		accountEdit = (EditText) findViewById(R.id.auth_account);
		findViewById(R.id.auth_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String account = accountEdit.getText().toString().trim();
				if (account.length() == 0) {
					dialog("请输入帐号");
					return;
				}
				AuthInfo info = new AuthInfo();
				info.openid = account;
				// A random UUID with its hyphens removed, which leaves 32 hex characters; macKey
				// is built the same way.
				info.access_token = UUID.randomUUID().toString().replace("-", "");
				info.expires_in = "7776000";
				info.macKey = UUID.randomUUID().toString().replace("-", "");
				new AuthTask().myexec(info);
			}
		});
	}

	final void dialog(String message) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new AuthorizeDialogListener(this)).show();
	}

	class AuthTask extends MyAsyncTask<AuthInfo, Void, LoginInfoModel> {
		@Override
		protected LoginInfoModel doInBackground(AuthInfo... params) {
			// Runs on the worker thread. lgflag - 10 is the type passed to doLogin: 12 gives 2, 13
			// gives 3 and 14 gives 4.
			return CommonRequest.doLogin(getApplicationContext(), lgflag - 10, null, null, params[0]);
		}

		@Override
		protected void onPostExecute(LoginInfoModel result) {
			// The page may close while the request runs, and the result is dropped then.
			if (isFinishing()) {
				return;
			}
			// A null result shows the network error text. A nonzero ret shows the server's msg and
			// keeps the page open for another try.
			if (result == null) {
				dialog(getString(R.string.networkexeption_toast));
			} else if (result.ret == 0) {
				// The user is stored before result 0 is set and the page closes.
				UserInfoMannage.getInstance().setUser(result);
				setResult(0);
				finish();
			} else {
				dialog(result.msg);
			}
		}
	}
}
