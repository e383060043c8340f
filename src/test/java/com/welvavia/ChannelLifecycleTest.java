/*
 * Runs the game from a fresh start under Robolectric and follows it through channel login, logout,
 * lifecycle, version update, server notice and the entry activity. System properties set what the
 * SDK reports and how HTTP is routed. HYSDKServer settings change what the server answers.
 * GameStart.exitCode catches the status of System.exit, so tests of exits can go on checking state
 * afterwards. waitFor lets asynchronous steps finish before the asserts run.
 */
package com.welvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.anysdk.framework.PluginWrapper;
import com.anysdk.framework.java.AnySDKIAP;
import com.landeza.eliminate.wxapi.WXEntryActivity;

import hysdk.HYSDKServer;

import java.io.File;
import java.net.ServerSocket;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.IAPHandler;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelLifecycleTest {

	@After
	public void clearSettings() {
		// Cleared after each test so that channel, cancel and proxy settings do not leak into the
		// next one.
		for (String p : new String[] { "anysdk.channelId", "anysdk.userId", "anysdk.loginCancel", "http.proxyHost",
				"http.proxyPort" })
			System.clearProperty(p);
	}

	// 第一次启动; settings (服务器或SDK设置) 在 onCreate 之后、登入链开始之前执行
	private static AppActivity freshStart(Runnable settings) {
		// Resets the server and the two IAPHandler fields that the tests wait on, so a wait cannot
		// pass on a value left over from an earlier test.
		GameStart.firstRun();
		HYSDKServer.reset();
		IAPHandler.mnLoginState = 0;
		IAPHandler.mbExitGame = false;
		return GameStart.start(settings);
	}

	// 按下对话框的按钮 (点击经主线程消息处理)
	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// The click is handled through main-thread messages, so the looper is run until idle
		// before the effects are checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void channelLoginRecordsTheChannelUserLogsInAgainAfterLogoutAndCancelEndsTheGame() {
		// The SDK reports these as its channel id and user id.
		System.setProperty("anysdk.channelId", "000023");
		System.setProperty("anysdk.userId", "u77");
		AppActivity app = freshStart(() -> HYGlobalset.useSwitchLoginSys = 1); // 渠道包的配置
		GameStart.waitFor("channel login", () -> IAPHandler.mnLoginState == 1);
		// This is the value HYAnySDKCom builds on login success from the channel id and user id
		// set above.
		assertEquals("000023_u77", HYGlobalset.mPlayerInfo.msPlayerChannelID);
		int id = IAPHandler.mnPlayerid;
		assertTrue(id > 10002);
		assertEquals(id, HYGlobalset.mPlayerInfo.mnPlayerid);
		assertEquals(HYGlobalset.mPlayerInfo.msLoginName, IAPHandler.msLoginName);
		// A channel login starts no other activity.
		assertNull(shadowOf(app).getNextStartedActivity());

		// Reset so the wait below can only pass on a new login.
		IAPHandler.mnLoginState = 0;
		HYInter.Logout(app);
		// Logout clears the player id at once, before the login that follows.
		assertEquals(0, HYGlobalset.mPlayerInfo.mnPlayerid);
		// Channel "000023" logs in again after logout, and the player keeps the same id.
		GameStart.waitFor("login again", () -> IAPHandler.mnLoginState == 1);
		assertEquals(id, IAPHandler.mnPlayerid);

		// With this set the SDK cancels the next login, which ends the game with status 0 and
		// without logging in.
		System.setProperty("anysdk.loginCancel", "true");
		IAPHandler.mnLoginState = 0;
		assertEquals(0, GameStart.exitCode(() -> {
			HYInter.Logout(app);
			GameStart.waitFor("exit", () -> IAPHandler.mbExitGame);
		}));
		assertTrue(IAPHandler.mbExitGame);
		assertEquals(0, IAPHandler.mnLoginState);
	}

	@Test
	public void lifecycleReachesThePluginsAndDestroyEndsTheProcess() {
		AppActivity app = GameStart.loggedIn();
		Instrumentation in = new Instrumentation();
		// Each lifecycle event reaches the plugins through AppActivity, HYInter and HYAnySDKCom.
		in.callActivityOnPause(app);
		assertEquals("onPause", PluginWrapper.lastLifecycle);
		in.callActivityOnStop(app);
		assertEquals("onStop", PluginWrapper.lastLifecycle);
		in.callActivityOnRestart(app);
		assertEquals("onRestart", PluginWrapper.lastLifecycle);
		in.callActivityOnResume(app);
		assertEquals("onResume", PluginWrapper.lastLifecycle);
		in.callActivityOnNewIntent(app, new Intent());
		assertEquals("onNewIntent", PluginWrapper.lastLifecycle);
		shadowOf(app).callOnActivityResult(1, Activity.RESULT_OK, null);
		assertEquals("onActivityResult", PluginWrapper.lastLifecycle);

		// Destroy exits with status 0 after the plugins get onDestroy, and the released SDK then
		// lists no payment plugins.
		assertEquals(0, GameStart.exitCode(() -> in.callActivityOnDestroy(app)));
		assertEquals("onDestroy", PluginWrapper.lastLifecycle);
		assertTrue(AnySDKIAP.getInstance().getPluginId().isEmpty());
	}

	private static AlertDialog updateDialog() {
		// Version 2 from the server makes the game ask about an update.
		freshStart(() -> HYSDKServer.version = 2);
		GameStart.waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本,是否更新?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	// 下载经 http 代理 127.0.0.1:port 到达; 按下"确定"开始下载
	private static AppActivity acceptUpdate(AlertDialog dialog, int port) {
		// The proxy sends the download to the given local port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// The update dialog belongs to HYInter.mMainContext, so that is the activity returned.
		return (AppActivity) HYInter.mMainContext;
	}

	@Test
	public void updateCancelEndsTheGame() {
		AlertDialog dialog = updateDialog();
		// Cancelling the update ends the game with status 0 and without logging in.
		assertEquals(0, GameStart.exitCode(() -> press(dialog, DialogInterface.BUTTON_NEGATIVE)));
		assertTrue(IAPHandler.mbExitGame);
		assertEquals(0, IAPHandler.mnLoginState);
	}

	@Test
	public void updateDownloadsTheApkWithProgressAndAsksToInstallIt() {
		AppActivity app = acceptUpdate(updateDialog(), HYSDKServer.httpPort());
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在下载安装包", shadowOf(progress).getTitle().toString());
		GameStart.waitFor("download", () -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		GameStart.waitFor("install", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The APK is saved as Download/xxl_1001.apk under external storage; 1001 matches
		// msUplineCode in AppActivityTest.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Download/xxl_1001.apk"), apk);
		assertTrue(apk.length() > 4096);
		// Progress reaches 100 and the dialog closes once the download completes.
		assertEquals(100, progress.getProgress());
		assertTrue(!progress.isShowing());
		assertEquals(0, IAPHandler.mnLoginState);
	}

	@Test
	public void updateWithoutALengthStillDownloadsTheWholeApk() {
		AlertDialog dialog = updateDialog();
		// With chunked set, the response gives no length, yet the whole file is still expected.
		HYSDKServer.chunked = true;
		AppActivity app = acceptUpdate(dialog, HYSDKServer.httpPort());
		GameStart.waitFor("download", () -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		GameStart.waitFor("install", () -> shadowOf(app).peekNextStartedActivity() != null);
		assertTrue(new File(shadowOf(app).getNextStartedActivity().getData().getPath()).length() > 4096);
	}

	// 下载没有完成 (连接中途断开, 或连不上): 关闭进度框, 不说完成, 不安装
	@Test
	public void updateThatEndsShortOrCannotConnectClosesTheProgressAndInstallsNothing() throws Exception {
		int closedPort;
		// A port is opened and closed again to get one that nothing listens on.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		for (int port : new int[] { HYSDKServer.httpPort(), closedPort }) {
			AlertDialog dialog = updateDialog();
			// Both a download that breaks off early and one that cannot connect must close the
			// progress dialog with no toast and no install.
			HYSDKServer.cutShort = true;
			ShadowToast.reset();
			AppActivity app = acceptUpdate(dialog, port);
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			GameStart.waitFor("progress closed", () -> !progress.isShowing());
			// Runs pending main-thread messages so that a late toast would still be counted.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, ShadowToast.shownToastCount());
			assertNull(shadowOf(app).peekNextStartedActivity());
		}
	}

	@Test
	public void serverNoticeShowsTheMessageWithOnlyTheExitButton() {
		freshStart(() -> {
			// A notice from the server shows a dialog before the login goes any further.
			HYSDKServer.wzgetindex = 1;
			HYSDKServer.notice = "服务器维护中";
		});
		GameStart.waitFor("notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("服务器维护中", shadowOf(dialog).getMessage().toString());
		// Only the negative button is visible, and it reads "退出".
		assertNotEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		assertNotEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Exiting from the notice gives status 1, unlike the status 0 of the other exits.
		assertEquals(1, GameStart.exitCode(() -> press(dialog, DialogInterface.BUTTON_NEGATIVE)));
		assertEquals(0, IAPHandler.mnLoginState);
	}

	private static WXEntryActivity wechat(String req, String extInfo) {
		// Builds the entry activity with the request in "wx_req" and an optional "wx_ext_info"
		// extra.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("wx_req", req);
		if (extInfo != null)
			i.putExtra("wx_ext_info", extInfo);
		return Robolectric.buildActivity(WXEntryActivity.class, i).setup().get();
	}

	@Test
	public void wechatRequestStartsTheGameAndShowShowsTheExtInfo() {
		// A "get" request starts AppActivity.
		Intent launch = shadowOf(wechat("get", null)).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());

		wechat("show", "来自好友的邀请");
		assertEquals("来自好友的邀请", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		// A "show" request without ext info shows no toast, so the count stays at 1.
		wechat("show", null);
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
