/*
 * Reads the three fields trimmed and shows the first problem it finds in the register dialog. Only
 * a form that passes every check starts a task.
 */
package com.ximalaya.ting.android.activity.login;

import android.view.View;

import com.ximalaya.ting.android.util.ToolUtil;

/**
 * 注册: checks the form, then sends it (phone) or first asks for the picture code (e-mail).
 */
class SubmitClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	SubmitClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Only the field for the current type is validated. Example: with type 1, text2 "abc"
		// fails verifiEmail and shows 邮箱格式输入有误, whatever text1 holds.
		String text1 = activity.edText1.getText().toString().trim();
		String text2 = activity.edText2.getText().toString().trim();
		String password = activity.edText3.getText().toString().trim();
		// The checks run in order and stop at the first failure, so an offline device is told
		// about the network before any field is looked at.
		if (!ToolUtil.isConnectToNetwork(activity)) {
			activity.dialog("网络连接失败，请检查是否连接网络");
		} else if (text1.length() == 0 || text2.length() == 0 || password.length() == 0) {
			activity.dialog("请填写完整的注册信息");
		} else if (activity.type == 0 && !ToolUtil.verifiPhone(text1)) {
			activity.dialog("手机号格式输入有误");
		} else if (activity.type == 1 && !ToolUtil.verifiEmail(text2)) {
			activity.dialog("邮箱格式输入有误");
		} else if (activity.type == 0) {
			activity.new RegisterTask().myexec();
		} else {
			activity.new CheckCodeTask().myexec();
		}
	}
}
