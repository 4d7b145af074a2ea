/*
 * Checks the password change and log-out from the settings, using the login, settings, screen and
 * request-count helpers it inherits. The password test passes a confirmation mismatch caught on
 * the phone and a wrong old password caught by the server before the new password lands in the
 * store.
 */
package com.ximalaya.ting.android.activity.setting;

import static org.junit.Assert.assertEquals;

import com.ximalaya.ting.android.activity.login.AccountCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest extends AccountCase {

	@Test
	public void changeThePasswordAfterAMismatchAndAWrongOldOne() {
		logIn("13800000003", "chenmo123");
		openSettings();
		phone.tap("修改密码");
		phone.type("old_pwd_et", "chenmo123");
		phone.type("new_pwd_et", "newpass1");
		phone.type("confirm_pwd_et", "newpass2");
		phone.tap("modify_pwd_btn");
		shows("两次输入的新密码不一致");
		phone.tap("确定");
		// The mismatch is refused on the phone before any request is sent.
		assertEquals(0, count("mobile/password/modify"));
		phone.type("old_pwd_et", "wrong");
		// Only the old and confirmation fields are retyped; the new password field still holds
		// newpass1.
		phone.type("confirm_pwd_et", "newpass1");
		phone.tap("modify_pwd_btn");
		phone.settle();
		shows("原密码错误");
		phone.tap("确定");
		phone.type("old_pwd_et", "chenmo123");
		phone.tap("modify_pwd_btn");
		phone.settle();
		shows("密码修改成功");
		assertEquals("newpass1", stub.StubServer.store().user(1003).get("password"));
	}

	@Test
	public void logOutFromTheSettings() {
		logIn("13800000003", "chenmo123");
		phone.tap("tab_d");
		phone.settle();
		openSettings();
		phone.tap("login_text");
		phone.tap("确定");
		phone.settle();
		// A single logout request reached the server, after which tab_d shows the logged-out
		// prompt and tab_e opens the login.
		assertEquals(1, count("mobile/logout"));
		phone.tap("tab_d");
		shows("登录后可以做什么？");
		phone.tap("tab_e");
		shows("> opens LoginActivity");
		phone.back();
		phone.back();
		launch();
		phone.settle();
		// After relaunching, the login count is still one, so the app does not log in again by
		// itself.
		assertEquals(1, count("mobile/login"));
	}
}
