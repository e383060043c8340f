// Stand-in for the outside plug-in framework (ElraVik), written for this project's callers only.
// Settings are Java system properties read at init: elravik.channelId, elravik.userId and
// elravik.plugins (comma-separated pay plug-in class names).
package com.elravik.framework.java;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.elravik.framework.InterfaceIAP;

public class ElraVik {
	static String TAG = "ElraVik";

	static final String DEFAULT_CHANNEL = "000000";

	private static ElraVik instance = new ElraVik();

	private Activity mActivity = null;
	private String mChannelId = null;
	String mUserId = null; // the channel account that login signs in (read by ElraVikUser)

	public static ElraVik getInstance() {
		return instance;
	}

	public void init(Activity activity, String appKey, String appSecret, String privateKey, String oauthLoginServerUrl) {
		mActivity = activity;
		mChannelId = System.getProperty("elravik.channelId", DEFAULT_CHANNEL);
		mUserId = System.getProperty("elravik.userId", "10001");
		Log.i(TAG, "init appKey=" + appKey + " channel=" + mChannelId + " oauth=" + oauthLoginServerUrl);

		AnySDKIAP.getInstance().clear();
		String plugins = System.getProperty("elravik.plugins", "com.elravik.framework.IAPYdMMarket");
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
		return mChannelId != null ? mChannelId : System.getProperty("elravik.channelId", DEFAULT_CHANNEL);
	}

	public void release() {
		Log.i(TAG, "release");
		AnySDKIAP.getInstance().clear();
		ElraVikUser.getInstance().clear();
		mActivity = null;
		mChannelId = null;
		mUserId = null;
	}
}
