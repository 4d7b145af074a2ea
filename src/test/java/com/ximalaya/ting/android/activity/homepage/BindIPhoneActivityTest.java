/*
 * Binds a phone number from the settings after a password login. A seven-digit number is refused
 * with a dialog, then a full number is bound with the SMS code the stub store holds, and the
 * number is checked in the store.
 */
package com.ximalaya.ting.android.activity.homepage;

import static org.junit.Assert.assertEquals;

import com.ximalaya.ting.android.activity.login.AccountCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindIPhoneActivityTest extends AccountCase {

	@Test
	public void bindAPhoneFromTheSettingsWithTheSmsCode() {
		logIn("linxi@audiohost.example", "linxi123");
		openSettings();
		phone.tap("绑定手机号");
		phone.type("bind_phone_et", "1390000");
		phone.tap("bind_getcode_btn");
		shows("手机号格式输入有误");
		phone.tap("确定");
		phone.type("bind_phone_et", "13900000009");
		phone.tap("bind_getcode_btn");
		phone.settle();
		phone.type("bind_code_et", code("smsCodes"));
		phone.tap("bind_submit_btn");
		phone.settle();
		shows("row 0: 13900000009");
		// One checkcode call means the code was submitted exactly once, and the store's user 1001
		// then holds the bound number.
		assertEquals(1, count("mobile/phone/checkcode"));
		assertEquals("13900000009", stub.StubServer.store().user(1001).get("mPhone"));
	}
}
