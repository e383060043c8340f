/*
 * Static helpers shared by the tests: they start AppActivity with Robolectric, wipe the SDK's
 * saved files, and poll conditions. SDK network threads post their results to the main looper, so
 * waitFor runs that queue between checks instead of just sleeping. next turns the intent started
 * most recently into a running activity, and exitCode runs code under a SecurityManager that
 * blocks System.exit.
 */
package com.welvavia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

// 测试辅助: 像用户一样启动游戏, 并等待SDK的线程与主线程消息
public class GameStart {

	// 删除 /sdcard/hysdkguo, 下次启动为第一次运行
	static void firstRun() {
		delete(new File("/sdcard/hysdkguo"));
	}

	static void delete(File f) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion. A
		// folder's children are deleted first, because File.delete fails on a folder that is not
		// empty.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	static AppActivity start() {
		return start(() -> {
		});
	}

	// afterCreate 在 onCreate 之后、主线程处理任何消息之前执行
	static AppActivity start(Runnable afterCreate) {
		// Permissions are granted before create, because onCreate runs inside create().
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).create();
		// This runs after onCreate but before start, so it can change state before the main looper
		// has handled anything.
		afterCreate.run();
		return c.start().postCreate(null).resume().visible().get();
	}

	// 用游戏自己的方式记住帐号密码 (不是第一次运行), 下次启动自动登入
	static void savedLogin(String name, String pwd) {
		HYGlobalset.mIsRememberPwd = 1;
		HYGlobalset.mPlayerInfo.msLoginName = name;
		HYGlobalset.mPlayerInfo.msPasswd = pwd;
		// The application context is set before the two HYLoginInterface calls that write the
		// saved flag and the login data.
		HYInter.mMainContext = RuntimeEnvironment.getApplication();
		HYLoginInterface.getInstance().CreateHadAutoRegistFlag();
		HYLoginInterface.getInstance().SaveAutoLoginInfo();
	}

	// 等到最近的提示是 text
	static void toast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String text(View root, int id) {
		// The cast fails if the view with this id is not a TextView, and findViewById returns null
		// if the id is not in the tree.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	// 新装的游戏启动, 自动注册并登入
	static AppActivity loggedIn() {
		firstRun();
		// The server and login state are reset before start, so the wait sees this run's own
		// registration and login.
		hysdk.HYSDKServer.reset();
		org.cocos2dx.cpp.IAPHandler.mnLoginState = 0;
		AppActivity app = start();
		waitFor("login", () -> org.cocos2dx.cpp.IAPHandler.mnLoginState == 1);
		return app;
	}

	// 处理主线程消息, 直到条件成立 (最多15秒)
	static void waitFor(String what, BooleanSupplier cond) {
		// The 15-second limit is real clock time, not Robolectric's virtual clock.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// idle runs every message that is due now, including results posted by the SDK
			// threads.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				// The short sleep gives background threads real time to make progress before the
				// next check.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// fail throws AssertionError, so a test stops at the first wait that never comes true.
		fail("timed out waiting for " + what);
	}

	// 下一个被启动的界面
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent from the queue, so each started screen can be
		// taken only once. setup() then runs the activity through create, start, resume and
		// visible.
		return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	// 拒绝 System.exit, 返回它被要求的退出码 (-1: 没有被要求)
	static int exitCode(Runnable r) {
		// A one-element array, so the anonymous SecurityManager can write the code it sees.
		int[] code = { -1 };
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed, including the call that puts back the old
			// manager.
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				code[0] = status;
				// The exception stops the exit; it is caught below, and the code has already been
				// recorded.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			r.run();
		} catch (SecurityException e) {
		} finally {
			// The old manager is restored even if r throws something other than SecurityException.
			System.setSecurityManager(old);
		}
		return code[0];
	}
}
