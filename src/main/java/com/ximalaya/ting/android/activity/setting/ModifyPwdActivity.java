package com.ximalaya.ting.android.activity.setting;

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
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码: the old password and the new one twice (mobile/password/modify). The saved password is
 * updated, so the next start logs in with the new one.
 */
public class ModifyPwdActivity extends BaseActivity {
	private EditText oldEdit, newEdit, confirmEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modify_pwd);
		initCommon();
		setTitleText("修改密码");
		oldEdit = (EditText) findViewById(R.id.old_pwd_et);
		newEdit = (EditText) findViewById(R.id.new_pwd_et);
		confirmEdit = (EditText) findViewById(R.id.confirm_pwd_et);
		findViewById(R.id.modify_pwd_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String oldPwd = oldEdit.getText().toString().trim();
				String newPwd = newEdit.getText().toString().trim();
				if (oldPwd.length() == 0 || newPwd.length() == 0) {
					myShowAlertDialog("密码不能为空");
				} else if (!newPwd.equals(confirmEdit.getText().toString().trim())) {
					myShowAlertDialog("两次输入的新密码不一致");
				} else {
					new ModifyTask().myexec(oldPwd, newPwd);
				}
			}
		});
	}

	class ModifyTask extends MyAsyncTask<String, Void, String> {
		private String newPwd;

		@Override
		protected String doInBackground(String... params) {
			newPwd = params[1];
			Map<String, String> form = new HashMap<String, String>();
			form.put("oldPassword", params[0]);
			form.put("newPassword", newPwd);
			String result = new HttpUtil(mAppContext).executePost(ApiUtil.getApiHost() + "mobile/password/modify", form);
			try {
				JSONObject json = JSON.parseObject(result);
				return json.getIntValue("ret") == 0 ? null : json.getString("msg");
			} catch (Exception e) {
				return getString(R.string.networkexeption_toast);
			}
		}

		@Override
		protected void onPostExecute(String msg) {
			if (isFinishing()) {
				return;
			}
			if (msg != null) {
				myShowAlertDialog(msg);
				return;
			}
			SharedPreferencesUtil.getInstance(mAppContext).saveString("password", newPwd);
			showToast("密码修改成功");
			finish();
		}
	}
}
