/*
 * Tests the login chain that runs when the game starts: a first run registers by itself and logs
 * in, a second start reuses the saved account, a wrong saved password leads to the login screen,
 * and an unanswered request shows a dialog whose retry sends it again. Before each test the saved
 * files are wiped, the test server is reset and the login state is cleared, so each test begins as
 * a new install.
 */
package com.welvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import hysdk.HYSDKServer;

import java.io.File;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.IAPHandler;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginChainTest {

	@Before
	public void firstRun() {
		GameStart.firstRun();
		HYSDKServer.reset();
		// Clearing the state makes the waits for 1 or -1100 end only on this run's answer.
		IAPHandler.mnLoginState = 0;
	}

	@Test
	public void firstStartRegistersByItselfAndLogsIn() {
		AppActivity app = GameStart.start();
		GameStart.waitFor("login", () -> IAPHandler.mnLoginState == 1);
		assertTrue(IAPHandler.mnPlayerid > 0);
		assertEquals(HYGlobalset.mPlayerInfo.msPlayerName, IAPHandler.msPlayerName);
		assertTrue(IAPHandler.msPlayerName.length() > 0);
		// The update path is set from the login data.
		assertEquals("/fishhall/app/xxl.apk", HYGlobalset.msUpdateUrl);
		GameStart.waitFor("recharge list", () -> HYChargeManage.getInstance().GetTypeNum() > 0);
		// The config file is downloaded separately from login, so the test waits for it on its
		// own.
		GameStart.waitFor("downloaded hysdkconfig.xml", () -> HYGlobalset.msApkName.endsWith(".apk"));
		// 下载的配置与记住的帐号密码都在应用自己的目录, 不在其它应用能改能读的 /sdcard
		assertTrue(new File(app.getFilesDir(), "hysdkconfig.xml").exists());
		// The saved login data goes to the app's own files folder, and the test also checks that
		// no copy is left on external storage.
		assertTrue(new File(app.getFilesDir(), "data1.txt").exists());
		assertTrue(!new File("/sdcard/hysdkguo/autoregist/data1.txt").exists());
	}

	@Test
	public void secondStartLogsInWithTheSavedCredentials() {
		GameStart.start();
		GameStart.waitFor("first login", () -> IAPHandler.mnLoginState == 1);
		String name = IAPHandler.msLoginName;
		IAPHandler.mnLoginState = 0;
		// The player info is replaced, so the second login must get its name from the saved data
		// and not from memory.
		HYGlobalset.mPlayerInfo = new HYPlayerInfo();

		GameStart.start();
		// IsAutoLogin is true while the auto-login dialog is up, and it goes back to false once
		// login is done.
		GameStart.waitFor("auto-login dialog", () -> HYLoginInterface.getInstance().IsAutoLogin());
		GameStart.waitFor("second login", () -> IAPHandler.mnLoginState == 1);
		assertEquals(name, IAPHandler.msLoginName);
		assertTrue(!HYLoginInterface.getInstance().IsAutoLogin());
	}

	@Test
	public void wrongPasswordShowsTheServerErrorAndOpensTheLoginScreen() {
		// The saved account has a wrong password, so the automatic login on start gets an error.
		GameStart.savedLogin("test01", "wrong1");

		AppActivity app = GameStart.start();
		// The server's error code -1100 is stored as the login state.
		GameStart.waitFor("login answer", () -> IAPHandler.mnLoginState == -1100);
		GameStart.waitFor("error toast", () -> HYErrNODefine.GetErrNOMsg(-1100).equals(ShadowToast.getTextOfLatestToast()));
		GameStart.waitFor("login screen", () -> shadowOf(app).peekNextStartedActivity() != null
				&& HYLoginActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
	}

	@Test
	public void unservedRequestShowsNetFailureAndReconnectSendsItAgain() {
		// The test server leaves request 13 unanswered, so login stalls.
		HYSDKServer.unserved.add(13);
		GameStart.start();
		GameStart.waitFor("net failure dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络连接失败", shadowOf(dialog).getTitle().toString());
		// The state stays 0 because no login answer ever came.
		assertEquals(0, IAPHandler.mnLoginState);

		// The block is lifted before the retry click, so the request sent again gets an answer.
		HYSDKServer.unserved.clear();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameStart.waitFor("login after reconnect", () -> IAPHandler.mnLoginState == 1);
	}
}
