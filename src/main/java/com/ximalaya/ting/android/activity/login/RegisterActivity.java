/*
 * Runs the registration screen, which has two modes held in type: 0 (the default, phone tab) and 1
 * (email tab). setEdittextHint relabels and clears the three fields when the mode changes, and
 * each mode maps those fields to different request parameters. CheckCodeTask fetches an image
 * verification code, shows it in dialogFra and keeps checkUUId for RegisterTask. RegisterTask
 * posts the form in the background. In mode 1 it registers directly and opens
 * NewRegisterFirstActivity; in mode 0 it posts to checkinfo, stores the entered values as the
 * current user and opens RegisterVerifyCode for the SMS code.
 */
package com.ximalaya.ting.android.activity.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.verification_code.VerificationCodeModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.MyVerificationCodeDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description:注册界面
 */
public class RegisterActivity extends BaseFragmentActivity {

	TextView reg_agreement; // 服务协议
	Button btnE, btnP, btnSbm; // 页面元素
	EditText edText1, edText2, edText3;
	/**
	 * Registration mode: 0 sends edText1 as the phone account, and 1 sends edText2 as the email
	 * account; setEdittextHint, RegisterTask and onPostExecute all branch on it.
	 */
	int type = 0; // 默认为手机号注册
	/**
	 * Set from a successful CheckCodeTask response and sent, together with checkCode, only in a
	 * mode-1 registration.
	 */
	String checkUUId; // 校验码的id
	String checkCode;
	/**
	 * Created once on the first successful code fetch and reused for every later fetch, with the
	 * newest image URL passed to each show call.
	 */
	MyVerificationCodeDialogFragment dialogFra; // 验证码对话框
	private ProgressDialog mProgressDialog; // 注册进度条
	private Context mCt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		// Kept for the background HttpUtil calls, SharedPreferencesUtil and toasts.
		mCt = this.getApplicationContext();
		// Views must be bound first, because initData and initListener use them.
		initUi();
		initData();
		initListener();
	}

	private void initUi() {
		initCommon();
		setTitleText("注册");
		reg_agreement = (TextView) findViewById(R.id.reg_agreement);
		btnE = (Button) findViewById(R.id.btn_01);
		btnP = (Button) findViewById(R.id.btn_02);
		btnSbm = (Button) findViewById(R.id.reg_sbmt_btn);
		edText1 = (EditText) findViewById(R.id.edtext1);
		edText2 = (EditText) findViewById(R.id.edtext2);
		edText3 = (EditText) findViewById(R.id.edtext3);
	}

	private void initData() {
		// Marks the phone tab as selected to match the default type 0.
		btnE.setSelected(true);
	}

	private void initListener() {
		btnE.setOnClickListener(new PhoneTabClickListener(this));
		btnP.setOnClickListener(new EmailTabClickListener(this));
		btnSbm.setOnClickListener(new SubmitClickListener(this));
		reg_agreement.setOnClickListener(new AgreementClickListener(this));
	}

	/* 当切换Tab页的时候更新内容 */
	final void setEdittextHint() {
		// Mode 0 asks for phone, then user name; mode 1 asks for user name, then email, matching
		// the fields RegisterTask sends as account and nickname in each mode.
		if (type == 0) {
			edText1.setHint(R.string.reg_phonenum_hint);
			edText2.setHint(R.string.reg_user_nanme_hint);
		} else {
			edText1.setHint(R.string.reg_user_nanme_hint);
			edText2.setHint(R.string.reg_email_hint);
		}
		// Clearing all three fields stops text typed under one mode from being submitted with the
		// other mode's meaning.
		edText1.setText("");
		edText2.setText("");
		edText3.setText("");
	}

	/**
	 * 提示对话框
	 * 
	 * @param message
	 */
	public void dialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new RegisterAlertConfirmListener(this));
		builder.create().show();
	}

	/**
	 * 弹出注册对话框
	 * 
	 * @param loginInfoModel
	 */
	public void dialog(final LoginInfoModel loginInfoModel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(loginInfoModel.msg);
		builder.setTitle("提示");
		// The confirm handler receives the whole failed model, not just the message shown.
		builder.setPositiveButton("确定", new UpdateHandler(this, loginInfoModel));
		builder.create().show();
	}

	/****************************************************************************************************************/
	/**
	 * get checkcode task
	 * 
	 */
	class CheckCodeTask extends MyAsyncTask<Void, Void, VerificationCodeModel> {
		final RegisterActivity activity = RegisterActivity.this;
		@Override
		protected void onPreExecute() {
			// Uses the shared progress dialog, which showCheckCode dismisses whatever the result.
			showProgressDialog();
		}

		@Override
		protected VerificationCodeModel doInBackground(Void... arg0) { // 验证码地址
			return requestCheckCode();
		}

		@Override
		protected void onPostExecute(VerificationCodeModel result) {
			showCheckCode(result);

		}

		protected VerificationCodeModel requestCheckCode() {
			return CommonRequest
					.getCheckCode(getApplicationContext(), "from_register", 0L,
							null);
		}

		protected void showCheckCode(VerificationCodeModel verificationCodeModel) {
			// The dialog is dismissed before the isFinishing check, so it closes even when the
			// screen is going away.
			dismissProgressDialog();
			if (isFinishing()) {
				return;
			}
			// A null model means no usable response. ret 0 means success, and any other ret shows
			// the server's msg.
			if (verificationCodeModel == null) {
				Toast.makeText(getApplicationContext(), "获取验证码错误，请重试",
						Toast.LENGTH_SHORT).show();
			} else if (verificationCodeModel.ret == 0) { // 获取结果为true;
				// Stored for RegisterTask, which sends it with a mode-1 registration.
				checkUUId = verificationCodeModel.checkUUID;
				// 生成对话框样式来弹出验证码
				if (dialogFra == null) {
					dialogFra = new MyVerificationCodeDialogFragment("from_register",
							verificationCodeModel.checkCodeUrl,
							new UpgradeConfirmListener(this));
				}

				// If the fragment is still attached, it is dismissed first, so a refreshed code
				// always reopens the dialog with the new URL.
				if (!dialogFra.isAdded()) {
					dialogFra.show(getSupportFragmentManager(),
							"from_register", verificationCodeModel.checkCodeUrl);
				} else {
					dialogFra.dismiss();
					dialogFra.show(getSupportFragmentManager(),
							"from_register", verificationCodeModel.checkCodeUrl);
				}
			} else {
				Toast.makeText(getApplicationContext(),
						verificationCodeModel.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/****************************************************************************************************************/

	/**
	 * 显示进度对话框
	 * 
	 * @return
	 */
	private ProgressDialog showProgressDialog() {
		// Built once and reused by both tasks. Back and outside touches cannot cancel it, so it
		// stays up until a task callback dismisses it.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true); // 设置为不确定进度的样式
			// 设置是否可以通过点击 Back 键取消
			mProgressDialog.setCancelable(false);
			// 设置是否可以通过点击对话框外的其他地方取消对话框
			mProgressDialog.setCanceledOnTouchOutside(false);
		}

		mProgressDialog.show();

		return mProgressDialog;
	}

	private void dismissProgressDialog() {
		// Callers reach this only after showProgressDialog has created the dialog in their
		// onPreExecute.
		try {
			mProgressDialog.dismiss();
		} catch (IllegalArgumentException e) {
			// 对话框已不在窗口上时忽略
		}
	}

	/****************************************************************************************************************/
	/**
	 * register task
	 * 
	 */
	public class RegisterTask extends
			MyAsyncTask<Void, Void, LoginInfoModel> {
		@Override
		protected void onPreExecute() {
			showProgressDialog();
			super.onPreExecute();
		}

		@Override
		protected LoginInfoModel doInBackground(Void... arg0) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			LoginInfoModel loginInfoModel = null;
			// Mode 1 registers in one request: edText2 is the email account and edText1 the
			// nickname, plus the image-code pair and the device MAC address as xum.
			if (type == 1) {
				String baseUrl = ApiUtil.getApiHost()+ "mobile/register";
				params.add(new BasicNameValuePair("account", edText2
						.getText().toString().trim()));
				params.add(new BasicNameValuePair("nickname", edText1
						.getText().toString().trim()));
				params.add(new BasicNameValuePair("password", edText3
						.getText().toString().trim()));
				params.add(new BasicNameValuePair("checkUUID", checkUUId));
				params.add(new BasicNameValuePair("checkCode", checkCode));
				params.add(new BasicNameValuePair("xum", ToolUtil
						.getLocalMacAddress(mCt)));
				HttpUtil server = new HttpUtil(mCt);
				String result = server.executePost(baseUrl, params);
				Logger.log("result:" + result);
				// A blank response leaves loginInfoModel null, which onPostExecute reports as a
				// network failure.
				if (Utilities.isNotBlank(result)) {
					try {
						loginInfoModel = JSON.parseObject(result,
								LoginInfoModel.class);
						if (loginInfoModel != null) {
							// Only a ret of 0 saves the entered account, password and raw response
							// to preferences.
							if (loginInfoModel.ret == 0) {
								SharedPreferencesUtil sp = SharedPreferencesUtil
										.getInstance(mCt);
								sp.saveString(
										"account",
										edText2.getText().toString().trim());
								sp.saveString(
										"password",
										edText3.getText().toString().trim());
								sp.saveString(
										"loginforesult",
										result);
							}
						}
					} catch (Exception e) {
						Logger.log("解析json异常：" + Logger.getLineInfo());
						// A parse failure returns a new model that carries only the error message.
						loginInfoModel = new LoginInfoModel();
						loginInfoModel.msg = "解析json异常";
						return loginInfoModel;
					}
				}
			} else {
				// Mode 0 posts phone, nickname and password to checkinfo. The mobile/register call
				// happens later in RegisterVerifyCode, together with the SMS code.
				String baseUrl = ApiUtil.getApiHost()+ "mobile/register/checkinfo";
				params.add(new BasicNameValuePair("account", edText1
						.getText().toString().trim()));
				params.add(new BasicNameValuePair("nickname", edText2
						.getText().toString().trim()));
				params.add(new BasicNameValuePair("password", edText3
						.getText().toString().trim()));
				HttpUtil server = new HttpUtil(mCt);
				String result = server.executePost(baseUrl, params);
				Logger.log("result:" + result);
				if (Utilities.isNotBlank(result)) {
					try {
						// The model is created before parsing so the catch block can fill it in.
						// On success it holds the entered values, not server data, because
						// RegisterVerifyCode resends them.
						loginInfoModel = new LoginInfoModel();
						JSONObject retJsonObj = JSON.parseObject(result);
						// ret is compared through toString, so a numeric 0 and the string "0" both
						// count as success.
						if ("0".equals(retJsonObj.get("ret").toString())) {
							loginInfoModel.ret = 0;
							loginInfoModel.account = edText1.getText()
									.toString().trim();
							loginInfoModel.nickname = edText2.getText()
									.toString().trim();
							loginInfoModel.password = edText3.getText()
									.toString().trim();
						} else {
							loginInfoModel.msg = retJsonObj.getString("msg");
						}
					} catch (Exception e) {
						Logger.log("解析json异常：" + Logger.getLineInfo());
						loginInfoModel.ret = -1;
						loginInfoModel.msg = "解析json异常";
					}
				}
			}
			return loginInfoModel;
		}

		@Override
		protected void onPostExecute(LoginInfoModel loginInfoModel) {

			super.onPostExecute(loginInfoModel);

			// Results that arrive after the activity has started finishing are dropped.
			if (RegisterActivity.this == null
					|| RegisterActivity.this.isFinishing()) {
				return;
			}

			dismissProgressDialog();

			if (loginInfoModel != null) {
				if (loginInfoModel.ret == 0) { // 注册成功
					// 将User对象保存到内存中
					UserInfoMannage.getInstance().setUser(loginInfoModel);
					if (type == 1) {// 电子邮件注册
						Intent intent = new Intent(RegisterActivity.this,
								NewRegisterFirstActivity.class);
						startActivity(intent);
						// Only the email path finishes this screen; the phone path leaves it on
						// the back stack.
						finish();
					} else if (type == 0) {// 跳转输入获取的手机验证码的页面；
						Toast.makeText(mCt, R.string.reg_p_vcsend,
								Toast.LENGTH_LONG).show();
						Intent intent = new Intent(RegisterActivity.this,
								RegisterVerifyCode.class);
						startActivity(intent);

					}
				} else {// 注册失败
					dismissProgressDialog();
					// Failures show the server's msg through the model-based dialog.
					dialog(loginInfoModel);
				}
			} else {
				dialog("网络连接失败，请检查是否连接网络");
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			dismissProgressDialog();
		}

	}

	/****************************************************************************************************************/
}
