// Stand-in for the outside plug-in framework (AnySDK), written for this project's callers only.
// The loaded plug-ins have no lifecycle methods, so a lifecycle call is only recorded and logged.
package com.anysdk.framework;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PluginWrapper {
	static String TAG = "PluginWrapper";

	/** Name of the last lifecycle call forwarded by the game, e.g. "onPause". */
	public static String lastLifecycle = null;

	private static void record(String name) {
		lastLifecycle = name;
		Log.i(TAG, name);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		record("onActivityResult");
	}

	public static void onDestroy() {
		record("onDestroy");
	}

	public static void onNewIntent(Intent intent) {
		record("onNewIntent");
	}

	public static void onPause() {
		record("onPause");
	}

	public static void onRestart() {
		record("onRestart");
	}

	public static void onResume() {
		record("onResume");
	}

	public static void onStop() {
		record("onStop");
	}

	public static void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
