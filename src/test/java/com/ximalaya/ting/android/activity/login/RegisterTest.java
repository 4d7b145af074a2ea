/*
 * Drives sign-up through the app's screens on a simulated phone and checks both what the screens
 * show and what the stub server stored. The tests cover phone sign-up with an SMS code followed by
 * a follow step, refusal of a short or wrong code, an empty form and an already taken number, and
 * e-mail sign-up with a picture code. Both form helpers fill and submit a form and leave the test
 * to go on from the code step. registerByPhone starts the app itself, while sendEmailForm expects
 * the register screen to be open already.
 */
package com.ximalaya.ting.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountCase {

	/** From the logged-out ting tab: the phone form, filled and sent. */
	private void registerByPhone(String phoneNumber) {
		launch();
		phone.tap("tab_d");
		phone.tap("mobile_registe");
		phone.type("edtext1", phoneNumber);
		phone.type("edtext2", "新用户");
		phone.type("edtext3", "pass123");
		phone.tap("reg_sbmt_btn");
		// Settling lets the submit's work finish before the caller looks at the screen.
		phone.settle();
	}

	@Test
	public void registerByPhoneWithTheSmsCodeThenFollow() {
		registerByPhone("13900000001");
		shows("13900000001  [iphone]");
		// The code typed here comes from the inherited code helper's smsCodes lookup, so this path
		// goes through with the accepted code.
		phone.type("reg_user_nanme_etext", code("smsCodes"));
		phone.tap("提交");
		phone.settle();
		shows("row 0: 林夕听书 | 故事主播 | 关注");
		phone.tap("关注");
		phone.tap("完成");
		phone.settle();
		JSONObject user = stub.StubServer.store().account("13900000001");
		assertEquals("新用户", user.get("nickname"));
		assertNotNull(stub.StubServer.store().where("follows", "uid", user.get("uid")).get(0));
		shows("林夕听书 | 画蛇添足");
	}

	@Test
	public void aShortOrWrongSmsCodeIsRefused() {
		registerByPhone("13900000001");
		// Five digits are refused on the phone with a message, before the six-digit attempt below.
		phone.type("reg_user_nanme_etext", "12345");
		phone.tap("提交");
		shows("验证码输入有误");
		phone.tap("确定");
		// Picks a six-digit code that differs from the issued one: if the issued code is 000000 it
		// types 111111, otherwise 000000. Either way the server sees a well-formed but wrong code.
		phone.type("reg_user_nanme_etext", "000000".equals(code("smsCodes")) ? "111111" : "000000");
		phone.tap("提交");
		phone.settle();
		shows("验证码错误");
		assertEquals(1, count("mobile/register"));
		// The refused code leaves no account stored for the number.
		assertNull(stub.StubServer.store().account("13900000001"));
		phone.tap("确定");
		phone.back();
		shows("== RegisterActivity");
	}

	@Test
	public void anIncompleteFormSendsNothingAndATakenPhoneIsRefused() {
		// An empty phone number makes the form incomplete, so the phone refuses it before sending
		// any checkinfo request.
		registerByPhone("");
		shows("请填写完整的注册信息");
		phone.tap("确定");
		assertEquals(0, count("mobile/register/checkinfo"));
		// 13800000003 is the number the other tests log in with, so the server reports it as taken
		// and the register screen stays in front.
		phone.type("edtext1", "13800000003");
		phone.tap("reg_sbmt_btn");
		phone.settle();
		shows("该帐号已被注册");
		shows("== RegisterActivity");
	}

	/** The e-mail form, filled and sent: the picture code is asked for. */
	private void sendEmailForm() {
		phone.tap("邮箱注册");
		phone.type("edtext1", "邮件用户");
		phone.type("edtext2", "mail@audiohost.example");
		phone.type("edtext3", "pass123");
		phone.tap("reg_sbmt_btn");
		phone.settle();
		shows("请输入验证码");
	}

	@Test
	public void registerByEmailWithThePictureCode() {
		launch();
		phone.tap("tab_e");
		phone.tap("lg_register");
		sendEmailForm();
		// Turned with the code dialog open, the screen comes back with it; the form is sent again.
		phone.rotate();
		shows("请输入验证码");
		// Back closes the restored dialog so that the form can be sent a second time.
		phone.back();
		sendEmailForm();
		// Types phone.lastCode() into the code box; the next screen check shows that it was
		// accepted.
		phone.type("checkcode_et", phone.lastCode());
		phone.tap("checkcode_ok");
		phone.settle();
		shows("== NewRegisterFirstActivity");
		assertEquals("邮件用户", stub.StubServer.store().account("mail@audiohost.example").get("nickname"));
		phone.tap("完成");
		phone.settle();
		// Back on tab_e, the nickname entered in the form appears as row 0.
		phone.tap("tab_e");
		phone.settle();
		shows("row 0: 邮件用户");
	}
}
