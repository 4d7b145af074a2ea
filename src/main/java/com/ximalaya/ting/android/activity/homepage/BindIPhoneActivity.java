/*
 * Runs a two-step phone binding. The first button checks the number's format and asks the server
 * for an SMS code; the second submits the number and the code. Both go through PhoneTask, which
 * posts to a path and returns a message to show, or null on success. Only a successful bind
 * updates the cached user and finishes with a result.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号: an SMS code goes to the number (mobile/phone/checkcode), then the number is bound with
 * it (mobile/phone/bind). The result is 1 with the number in "tel", or the "resultCode" the caller
 * asks for.
 */
public class BindIPhoneActivity extends BaseActivity {
	private EditText phoneEdit, codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bind_phone);
		initCommon();
		setTitleText("绑定手机号");
		phoneEdit = (EditText) findViewById(R.id.bind_phone_et);
		codeEdit = (EditText) findViewById(R.id.bind_code_et);
		findViewById(R.id.bind_getcode_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ToolUtil.verifiPhone(phone())) {
					new PhoneTask().myexec("mobile/phone/checkcode");
				} else {
					myShowAlertDialog("手机号格式输入有误");
				}
			}
		});
		findViewById(R.id.bind_submit_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (codeEdit.getText().toString().trim().length() == 0) {
					myShowAlertDialog("请输入验证码");
				} else {
					new PhoneTask().myexec("mobile/phone/bind");
				}
			}
		});
	}

	private String phone() {
		return phoneEdit.getText().toString().trim();
	}

	/** Posts the number (and the code, to bind) to the path; answers the reply's msg, or null when done. */
	class PhoneTask extends MyAsyncTask<String, Void, String> {
		private String path;
		/**
		 * phone and code are read when the task is built on the UI thread, so doInBackground never
		 * touches the EditTexts. The code request sends checkCode as well, possibly empty.
		 */
		private final String phone = phone();
		private final String code = codeEdit.getText().toString().trim();

		@Override
		protected String doInBackground(String... params) {
			// Kept for onPostExecute, which tells the two requests apart by how the path ends.
			path = params[0];
			Map<String, String> form = new HashMap<String, String>();
			form.put("phone", phone);
			form.put("checkCode", code);
			String result = new HttpUtil(mAppContext).executePost(ApiUtil.getApiHost() + path, form);
			try {
				JSONObject json = JSON.parseObject(result);
				// ret 0 means success and maps to null. Any other ret returns the server's msg, to
				// be shown.
				return json.getIntValue("ret") == 0 ? null : json.getString("msg");
			} catch (Exception e) {
				// A reply that cannot be parsed or read shows the generic network error string.
				return getString(R.string.networkexeption_toast);
			}
		}

		@Override
		protected void onPostExecute(String msg) {
			// The task may finish after the user has left. On a closing screen, no dialog or toast
			// is shown.
			if (isFinishing()) {
				return;
			}
			if (msg != null) {
				myShowAlertDialog(msg);
			} else if (path.endsWith("checkcode")) {
				showToast(getString(R.string.reg_p_vcsend));
			} else {
				// Updates the user model that this screen read at creation. It may be null when
				// nobody is logged in.
				if (loginInfoModel != null) {
					loginInfoModel.mPhone = phone;
					loginInfoModel.isVMobile = true;
				}
				showToast(getString(R.string.modify_email_tel_successful));
				// Without a resultCode extra the result is 1. BaseFragmentActivity.turnToBindPhone
				// asks for 4.
				setResult(getIntent().getIntExtra("resultCode", 1), new Intent().putExtra("tel", phone));
				finish();
			}
		}
	}
}
