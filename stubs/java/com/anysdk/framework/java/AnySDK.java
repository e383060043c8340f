// Stand-in for the outside plug-in framework (AnySDK), written for this project's callers only.
// Settings are Java system properties read at init: anysdk.channelId, anysdk.userId and
// anysdk.plugins (comma-separated pay plug-in class names).
package com.anysdk.framework.java;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anysdk.framework.InterfaceIAP;

public class AnySDK {
	static String TAG = "AnySDK";

	static final String DEFAULT_CHANNEL = "000000";

	private static AnySDK instance = new AnySDK();

	private Activity mActivity = null;
	private String mChannelId = null;
	String mUserId = null; // the channel account that login signs in (read by AnySDKUser)

	public static AnySDK getInstance() {
		return instance;
	}

	public void init(Activity activity, String appKey, String appSecret, String privateKey, String oauthLoginServerUrl) {
		mActivity = activity;
		mChannelId = System.getProperty("anysdk.channelId", DEFAULT_CHANNEL);
		mUserId = System.getProperty("anysdk.userId", "10001");
		Log.i(TAG, "init appKey=" + appKey + " channel=" + mChannelId + " oauth=" + oauthLoginServerUrl);

		AnySDKIAP.getInstance().clear();
		String plugins = System.getProperty("anysdk.plugins", "com.anysdk.framework.IAPYdMMarket");
		for (String name : plugins.split(",")) {
			name = name.trim();
			if (name.length() == 0)
				continue;
			try {
				Object p = Class.forName(name).getConstructor(Context.class).newInstance(activity);
				AnySDKIAP.getInstance().addPlugin((InterfaceIAP) p);
			} catch (Exception e) {
				Log.e(TAG, "cannot load plug-in " + name, e);
			}
		}
	}

	boolean isInited() {
		return mActivity != null;
	}

	public String getChannelId() {
		return mChannelId != null ? mChannelId : System.getProperty("anysdk.channelId", DEFAULT_CHANNEL);
	}

	public void release() {
		Log.i(TAG, "release");
		AnySDKIAP.getInstance().clear();
		AnySDKUser.getInstance().clear();
		mActivity = null;
		mChannelId = null;
		mUserId = null;
	}
}
