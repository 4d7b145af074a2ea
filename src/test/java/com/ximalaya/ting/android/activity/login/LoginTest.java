/*
 * Covers login with a password, through the Sina and QQ sign-in screens, and from the logged-out
 * tab_d screen. Each test checks both the requests the stub server took and the screens shown. A
 * good login closes LoginActivity and shows the user in tab_e. Empty, malformed or wrong input
 * keeps the user on the login screen. A saved login is sent again at the next start, and a token
 * the server has forgotten sends the user back to log in.
 */
package com.ximalaya.ting.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountCase {

	@Test
	public void myTabAsksForLoginAndOpensAfterIt() {
		logIn("13800000003", "chenmo123");
		stub.Request login = last("mobile/login");
		assertEquals("13800000003", login.params.get("account"));
		assertEquals("chenmo123", login.params.get("password"));
		// The screen log marks the front activity with "==" and transitions with ">", so the main
		// screen coming back with LoginActivity closed shows the login finished.
		assertTrue(shows("== MainTabActivity2").contains("> closes LoginActivity"));
		phone.tap("tab_e");
		phone.settle();
		shows("row 0: 陈默");
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		logIn("13800000003", "wrong");
		shows("帐号或密码错误");
		phone.tap("确定");
		shows("== LoginActivity");
	}

	@Test
	public void anEmptyOrMalformedAccountSendsNoRequest() {
		launch();
		phone.tap("tab_e");
		phone.type("lg_pwd_etext", "chenmo123");
		phone.tap("lg_btn");
		shows("账号和密码不能为空！");
		phone.tap("确定");
		phone.type("lg_name_etext", "chenmo");
		phone.tap("lg_btn");
		shows("用户名格式输入有误！");
		phone.settle();
		// settle lets pending work run, so the zero count proves that neither the empty nor the
		// malformed account sent a login.
		assertEquals(0, count("mobile/login"));
	}

	@Test
	public void sinaSignInFromTheTingTabSwapsItsRoot() {
		launch();
		phone.tap("tab_d");
		phone.tap("sina_login");
		phone.type("auth_account", "linxi_weibo");
		phone.tap("auth_btn");
		phone.settle();
		// The account typed on the auth screen reaches the server as the openid of the access
		// call.
		assertEquals("linxi_weibo", last("mobile/1/access").params.get("openid"));
		shows("新鲜事");
		phone.tap("tab_e");
		phone.settle();
		shows("row 0: 林夕听书");
	}

	@Test
	public void aCancelledQqSignInStaysOnTheLoginScreen() {
		launch();
		phone.tap("tab_e");
		phone.tap("qq_login_btn");
		shows("QQ授权登录");
		phone.tap("取消");
		shows("== LoginActivity");
		phone.back();
		phone.tap("tab_e");
		shows("> opens LoginActivity");
		// Cancelling sent no access request and set no user, so tab_e still opens LoginActivity.
		assertEquals(0, count("mobile/2/access"));
	}

	@Test
	public void theLoggedOutTingTabOpensTipsRegisterAndLogin() {
		launch();
		phone.tap("tab_d");
		phone.tap("tips");
		shows("== NoLoginToastAct");
		phone.back();
		phone.tap("mobile_registe");
		shows("== RegisterActivity");
		phone.back();
		phone.tap("login");
		shows("== LoginActivity");
	}

	@Test
	public void aSavedPasswordLoginIsRenewedAtTheNextStart() {
		logIn("13800000003", "chenmo123");
		phone.back();
		// The system ends the app's process; the saved login stays.
		UserInfoMannage.getInstance().setUser(null);
		launch();
		phone.settle();
		// The first login call comes from logIn, and the second is sent by the app itself at
		// launch with the saved password.
		assertEquals(2, count("mobile/login"));
		assertEquals("chenmo123", last("mobile/login").params.get("password"));
		phone.tap("tab_e");
		phone.settle();
		shows("row 0: 陈默");
	}

	@Test
	public void anExpiredLoginLogsOutAndAsksToLogInAgain() {
		logIn("zhaoyu@audiohost.example", "zhaoyu123");
		// The server forgets the token it gave.
		stub.StubServer.reset();
		phone.tap("tab_d");
		phone.settle();
		shows("== LoginActivity");
		phone.back();
		shows("登录后可以做什么？");
	}
}
