// Stand-in for the outside plug-in framework (AnySDK), written for this project's callers only.
// Login signs in the account of setting anysdk.userId; setting anysdk.loginCancel=true makes
// the user cancel it instead.
package com.anysdk.framework.java;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AnySDKUser {
	static String TAG = "AnySDKUser";

	static final int LOGIN_SUCCESS = 2;
	static final int LOGIN_FAIL = 5;
	static final int LOGIN_CANCEL = 6;
	static final int LOGOUT_SUCCESS = 7;

	private static AnySDKUser instance = new AnySDKUser();

	private AnySDKListener mListener = null;
	private String mUserId = null;

	public static AnySDKUser getInstance() {
		return instance;
	}

	public void setListener(AnySDKListener listener) {
		mListener = listener;
	}

	/**
	 * This stub gives a fixed answer; in AnySDK the answer depends on the loaded user plug-in.
	 */
	public boolean isFunctionSupported(String name) {
		return "hideToolBar".equals(name) || "logout".equals(name);
	}

	public void callFunction(String name) {
		Log.i(TAG, "callFunction " + name);
		if ("logout".equals(name)) {
			mUserId = null;
			answer(LOGOUT_SUCCESS, "logout success");
		} else if (!"hideToolBar".equals(name) && !"destroy".equals(name)) {
			Log.w(TAG, "function not supported: " + name);
		}
	}

	/**
	 * This stub shows no login screen and takes the result from system properties, while AnySDK
	 * hands login to the channel's user plug-in.
	 */
	public void login() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				AnySDK ev = AnySDK.getInstance();
				if (!ev.isInited()) {
					deliver(LOGIN_FAIL, "AnySDK is not initialized");
				} else if ("true".equals(System.getProperty("anysdk.loginCancel"))) {
					deliver(LOGIN_CANCEL, "login canceled");
				} else {
					mUserId = ev.mUserId;
					deliver(LOGIN_SUCCESS, "login success");
				}
			}
		});
	}

	public String getUserID() {
		return mUserId;
	}

	void clear() {
		mListener = null;
		mUserId = null;
	}

	private void answer(final int code, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				deliver(code, msg);
			}
		});
	}

	private void deliver(int code, String msg) {
		Log.i(TAG, "onCallBack(" + code + ", " + msg + ")");
		if (mListener != null)
			mListener.onCallBack(code, msg);
	}
}
