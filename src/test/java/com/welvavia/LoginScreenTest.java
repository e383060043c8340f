/*
 * Tests the login screen and the screens it opens: logging in, remember-password, registering with
 * an SMS code, resetting a forgotten password, and logout. openLoginScreen starts the game in a
 * state where it does not log in by itself, waits until AppActivity starts HYLoginActivity, and
 * then builds that screen. Login answers come back as main-thread messages, so after each click
 * the tests wait on mnLoginState or on a toast.
 */
package com.welvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import hysdk.HYSDKServer;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.IAPHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	// 不是第一次运行, 也没有记住的账号: 启动后打开登入界面
	private HYLoginActivity openLoginScreen(boolean firstRun) {
		// On a fresh run the files and server are wiped. The flag marks auto-registration as done,
		// so the start does not register a new account, and remember-password is turned off so it
		// does not log in either.
		if (firstRun) {
			GameStart.firstRun();
			HYSDKServer.reset();
			HYLoginInterface.getInstance().CreateHadAutoRegistFlag();
			HYGlobalset.mIsRememberPwd = 0;
		}
		// Player info and login state are cleared every time. When firstRun is false, the files
		// saved by the earlier login are kept and read on start.
		HYGlobalset.mPlayerInfo = new HYPlayerInfo();
		IAPHandler.mnLoginState = 0;
		AppActivity app = GameStart.start();
		GameStart.waitFor("login screen", () -> {
			Intent i = shadowOf(app).peekNextStartedActivity();
			return i != null && HYLoginActivity.class.getName().equals(i.getComponent().getClassName());
		});
		// The helper returns the login screen that AppActivity started, built with GameStart.next.
		return GameStart.next(app, HYLoginActivity.class);
	}

	private static <T extends View> T view(Activity a, int id) {
		return a.findViewById(id);
	}

	private static void login(HYLoginActivity a, String name, String pwd) {
		((EditText) view(a, R.id.hy_login_et_user)).setText(name);
		((EditText) view(a, R.id.hy_login_et_passwd)).setText(pwd);
		view(a, R.id.hy_login_btn_login).performClick();
	}

	@Test
	public void loginWithNameAndPassword() {
		HYLoginActivity screen = openLoginScreen(true);
		int toasts = ShadowToast.shownToastCount();
		login(screen, "test01", "");
		// With an empty password nothing is sent. The test waits half a second of real time and
		// then checks that no toast came and the state did not change.
		long t = System.currentTimeMillis() + 500;
		GameStart.waitFor("a while", () -> System.currentTimeMillis() > t);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(0, IAPHandler.mnLoginState);

		login(screen, "test01", "wrong1");
		// The toast and the login result are separate messages, so the test waits for each in
		// turn.
		GameStart.toast(HYErrNODefine.GetErrNOMsg(-1100));
		// 提示与登入结果是网络线程先后发来的两条消息
		GameStart.waitFor("login answer", () -> IAPHandler.mnLoginState == -1100);
		// A failed login leaves the screen open for another try.
		assertFalse(screen.isFinishing());

		login(screen, "test01", "123456");
		GameStart.waitFor("login", () -> IAPHandler.mnLoginState == 1);
		// test01 has player id 10001 on the test server.
		assertEquals(10001, IAPHandler.mnPlayerid);
		assertEquals("test01", IAPHandler.msLoginName);
		// A successful login closes the screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void rememberPasswordIsWhatTheNextStartReads() {
		HYLoginActivity screen = openLoginScreen(true);
		ImageView box = view(screen, R.id.hy_login_iv_rememberpwd);
		// getCreatedFromResId tells which drawable resource the checkbox image was made from.
		assertEquals(R.drawable.hy_login_rememberbox_off, shadowOf(box.getDrawable()).getCreatedFromResId());
		box.performClick();
		// Each click flips the global remember flag and swaps the image to match.
		assertEquals(1, HYGlobalset.mIsRememberPwd);
		assertEquals(R.drawable.hy_login_rememberbox_on, shadowOf(box.getDrawable()).getCreatedFromResId());
		box.performClick();
		assertEquals(0, HYGlobalset.mIsRememberPwd);
		assertEquals(R.drawable.hy_login_rememberbox_off, shadowOf(box.getDrawable()).getCreatedFromResId());
		// This login is made with the box unticked.
		login(screen, "test01", "123456");
		GameStart.waitFor("login", () -> IAPHandler.mnLoginState == 1);

		// 没记住密码: 下次启动打开登入界面, 只填了账号
		screen = openLoginScreen(false);
		assertEquals("test01", ((TextView) view(screen, R.id.hy_login_et_user)).getText().toString());
		// Without remember-password only the account name is filled in, and the password field is
		// empty.
		assertEquals("", ((TextView) view(screen, R.id.hy_login_et_passwd)).getText().toString());
		// The box is ticked this time before logging in, so the next start can log in by itself.
		view(screen, R.id.hy_login_iv_rememberpwd).performClick();
		login(screen, "test01", "123456");
		GameStart.waitFor("login", () -> IAPHandler.mnLoginState == 1);

		// 记住了: 下次启动自己登入
		HYGlobalset.mPlayerInfo = new HYPlayerInfo();
		// Player info, state and name are cleared, so the start that follows has to log in from
		// the saved data alone.
		IAPHandler.mnLoginState = 0;
		IAPHandler.msLoginName = "";
		GameStart.start();
		GameStart.waitFor("auto-login", () -> IAPHandler.mnLoginState == 1);
		assertEquals("test01", IAPHandler.msLoginName);
	}

	@Test
	public void registerWithAVerificationCode() {
		HYLoginActivity screen = openLoginScreen(true);
		view(screen, R.id.hy_login_tv_ToRegist).performClick();
		HYRegistActivity regist = GameStart.next(screen, HYRegistActivity.class);
		EditText tel = view(regist, R.id.hy_regist_et_tel);
		tel.setText("1390000");
		view(regist, R.id.hy_regist_btn_GetVerifiCode).performClick();
		// A number that is too short is rejected on the device, before any code is requested.
		GameStart.toast("请输入手机号码");

		tel.setText("13900000009");
		view(regist, R.id.hy_regist_btn_GetVerifiCode).performClick();
		// The test server keeps the code it issued, and the test types it back in.
		GameStart.waitFor("code sent", () -> HYSDKServer.smsCode("13900000009") != null);
		GameStart.toast("验证码已发往您的手机");
		((EditText) view(regist, R.id.hy_regist_et_VerifiCode)).setText(HYSDKServer.smsCode("13900000009"));
		view(regist, R.id.hy_regist_btn_regist).performClick();
		GameStart.waitFor("register dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注册提示", shadowOf(dialog).getTitle().toString());
		// The registration dialog shows the account name the server gave to the new player.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("用户名:hy10003\n"));
	}

	@Test
	public void forgotPasswordSetsANewOne() {
		HYLoginActivity screen = openLoginScreen(true);
		view(screen, R.id.hy_login_tv_ToGetPasswd).performClick();
		// Tapping forgot-password opens a dialog, not a new screen.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.hy_getuser_et_tel)).setText("13800000001");
		dialog.findViewById(R.id.hy_getuser_btn_getverificode).performClick();
		GameStart.waitFor("code sent", () -> HYSDKServer.smsCode("13800000001") != null);
		((EditText) dialog.findViewById(R.id.hy_getuser_et_verificode)).setText(HYSDKServer.smsCode("13800000001"));
		EditText pwd = dialog.findViewById(R.id.hy_getuser_et_newpwd);
		pwd.setText("abc12");
		dialog.findViewById(R.id.hy_getuser_btn_yes).performClick();
		// A 5-character password is rejected, since the minimum is 6.
		GameStart.toast("密码至少6位,最长16位");

		pwd.setText("abc123");
		dialog.findViewById(R.id.hy_getuser_btn_yes).performClick();
		GameStart.toast("重置密码成功,您也可以用手机号登入哦");
		// After a successful reset the dialog closes itself.
		GameStart.waitFor("dialog closed", () -> !dialog.isShowing());

		// The new password works for the same account, with the same player id of 10001.
		login(screen, "test01", "abc123");
		GameStart.waitFor("login", () -> IAPHandler.mnLoginState == 1);
		assertEquals(10001, IAPHandler.mnPlayerid);
	}

	@Test
	public void logoutOpensTheLoginScreenAndClosingItEndsTheGame() {
		AppActivity app = GameStart.loggedIn();
		HYInter.Logout(app);
		GameStart.waitFor("login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
		// Logout clears the player id to 0 and opens the login screen.
		assertEquals(0, HYGlobalset.mPlayerInfo.mnPlayerid);
		HYLoginActivity screen = GameStart.next(app, HYLoginActivity.class);

		IAPHandler.mbExitGame = false;
		// The close button ends the process with exit code 0; exitCode catches the exit so the
		// test can go on.
		assertEquals(0, GameStart.exitCode(() -> view(screen, R.id.hy_login_btn_close).performClick()));
		// mbExitGame is set before the exit, which lets the game side know it should quit.
		assertTrue(IAPHandler.mbExitGame);
		assertTrue(screen.isFinishing());
	}
}
