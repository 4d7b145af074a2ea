/*
 * Collects the SMS code for a phone registration started in RegisterActivity. It reads the pending
 * account, nickname and password from the user held by UserInfoMannage and shows the account. On
 * creation it starts a one-second timer that runs until onDestroy cancels it. RegisterSubmitTask
 * posts those values with the entered code to mobile/register. On success it saves the credentials
 * and the server response, makes the server's model the current user and opens
 * NewRegisterFirstActivity; otherwise it shows the error message.
 */
package com.ximalaya.ting.android.activity.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description:验证码界面
 */
@SuppressLint("HandlerLeak")
public class RegisterVerifyCode extends BaseActivity {
	private TextView phone; // 页面元素，用户手机
	EditText vcEditText; // 用户输入的验证码
	private Button submitButton; // 用户点击的按钮
	Button reGetVcButton;
	private Timer timer;
	private TimerTask task;
	private ProgressDialog mProgressDialog;
	Context mCt;
	int time = 3 * 60; // 计时器，180s内有效
	Handler mHandler = new OnSoundItemClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registerverifyvode_layout);
		mCt = this.getApplicationContext();
		initUI();
		initData();
		initListener();
		// The task runs immediately and then every 1000 ms on the Timer's own thread, and it keeps
		// firing until the timer is cancelled.
		timer = new Timer();
		task = new LoadSettingsTask(this);
		timer.schedule(task, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further runs of task, so it no longer touches this activity after
		// destruction.
		timer.cancel();
		super.onDestroy();
	}

	private void initData() {
		// Depends on RegisterActivity having stored the pending user before it started this
		// screen; that user's account is the phone number shown.
		loginInfoModel = UserInfoMannage.getInstance().getUser();
		phone.setText(loginInfoModel.account);
	}

	private void initListener() {
		submitButton.setOnClickListener(new VerifyCodeClickListener(this));
		reGetVcButton.setOnClickListener(new SendCodeClickListener(this));
	}

	private void initUI() {
		initCommon();
		setTitleText("注册");
		phone = (TextView) findViewById(R.id.iphone);
		vcEditText = (EditText) findViewById(R.id.reg_user_nanme_etext);
		submitButton = (Button) findViewById(R.id.reg_sbmt_btn);
		reGetVcButton = (Button) findViewById(R.id.reg_getvc_btn);
	}

	/************************************************************************************/
	/**
	 * 提示对话框
	 * 
	 * @param message
	 */
	public void dialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new RegisterDialogDismissListener(this));
		builder.create().show();
	}

	/************************************************************************************/
	/**
	 * 进度对话框
	 * 
	 * @return
	 */
	private ProgressDialog showProgressDialog() {
		// Unlike the dialog on the registration screen, this one can be dismissed with Back, and
		// it has a title and a message.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setTitle(R.string.reg_dialog_title);
			mProgressDialog.setMessage(getString(R.string.login_dialog_message));
			mProgressDialog.setIndeterminate(true); // 设置为不确定进度的样式
			// 设置是否可以通过点击 Back 键取消
			mProgressDialog.setCancelable(true);
		}

		mProgressDialog.show();

		return mProgressDialog;
	}

	private void dismissProgressDialog() {
		try {
			mProgressDialog.dismiss();
		} catch (IllegalArgumentException e) {
			// 对话框已不在窗口上时忽略
		}		

	}

	/************************************************************************************/
	/**
	 * 注册，提交短信验证码
	 */
	class RegisterSubmitTask extends
			MyAsyncTask<Void, Void, LoginInfoModel> {

		@Override
		protected void onPreExecute() {
			showProgressDialog();
			super.onPreExecute();
		}

		@Override
		protected LoginInfoModel doInBackground(Void... arg0) {
			return submitRegister();
		}

		@Override
		protected void onPostExecute(LoginInfoModel loginInfoModel) {
			onRegisterResult(loginInfoModel);
		}

		protected LoginInfoModel submitRegister() {
			// Sends the values kept from the checkinfo step plus the typed SMS code; no image-code
			// fields are included.
			String baseUrl = ApiUtil.getApiHost()+ "mobile/register";
			List<NameValuePair> pairsnew = new ArrayList<NameValuePair>();
			pairsnew.add(new BasicNameValuePair("account",
					loginInfoModel.account));
			pairsnew.add(new BasicNameValuePair("nickname",
					loginInfoModel.nickname));
			pairsnew.add(new BasicNameValuePair("password",
					loginInfoModel.password));
			pairsnew.add(new BasicNameValuePair("checkCode",
					vcEditText.getText().toString().trim()));

			HttpUtil server = new HttpUtil(mCt);
			String result = server.executePost(baseUrl, pairsnew);
			Logger.log("result:" + result);

			// The model starts as a failure with a network message, so a null response returns it
			// unchanged.
			loginInfoModel.ret = -1;
			loginInfoModel.msg = "网络连接失败，请检查是否连接网络";

			if (result != null) {
				try {
					JSONObject retJsonObj = JSON.parseObject(result);
					if ("0".equals(retJsonObj.get("ret").toString())) {
						SharedPreferencesUtil sp = SharedPreferencesUtil
								.getInstance(mCt);
						// Credentials are saved from the pending model before the next lines
						// replace it with the server's parsed model.
						sp.saveString(
								"account",
								loginInfoModel.account);
						sp.saveString(
								"password",
								loginInfoModel.password);
						// From here loginInfoModel is the server's model, and it also becomes the
						// current user.
						loginInfoModel = JSON.parseObject(result,LoginInfoModel.class);
						sp.saveString(
								"loginforesult",
								result);
						UserInfoMannage.getInstance().setUser(loginInfoModel);
					} else {
						// The pending account, nickname and password stay in place, so a retry
						// with a corrected code resends the same values.
						loginInfoModel.ret = -1;
						loginInfoModel.msg = retJsonObj.getString("msg");
					}
				} catch (Exception e) {
					Logger.log("解析json异常：" + Logger.getLineInfo());
					loginInfoModel.ret = -1;
					loginInfoModel.msg = "解析json异常";
					return loginInfoModel;
				}
			}
			return loginInfoModel;
		}

		protected void onRegisterResult(LoginInfoModel loginInfoModel) {
			super.onPostExecute(loginInfoModel);

			// Results are dropped once the activity is finishing.
			if (RegisterVerifyCode.this == null
					|| RegisterVerifyCode.this.isFinishing()) {
				return;
			}

			dismissProgressDialog();

			if (loginInfoModel.ret == 0) {// 注册成功，进入下一个流程，记录个人信息
				Toast.makeText(RegisterVerifyCode.this,
						getString(R.string.register_toast_s), Toast.LENGTH_LONG)
						.show();
				Intent intent = new Intent(RegisterVerifyCode.this,
						NewRegisterFirstActivity.class);
				startActivity(intent);
				// On success this screen finishes, so Back does not return to code entry.
				RegisterVerifyCode.this.finish();
			} else { // 注册出错
				dialog(loginInfoModel.msg);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			dismissProgressDialog();
		}

	}
}
