// Stand-in for the outside plug-in framework (AnySDK), written for this project's callers only.
// Order ids are made here, the way the framework's order server would make them.
package com.anysdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.anysdk.Util.SdkHttpListener;
import com.anysdk.framework.java.AnySDKIAP;
import com.anysdk.framework.java.AnySDKListener;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IAPWrapper {
	static String TAG = "IAPWrapper";

	private static int sOrderSeq = 0;
	private static final Map<String, String> sOrderExt = new ConcurrentHashMap<String, String>();

	/** The EXT the game gave this order, as the order server keeps it for its notice to the game server. */
	public static String getOrderExt(String orderId) {
		return sOrderExt.get(orderId);
	}

	public static void onPayResult(InterfaceIAP adapter, final int code, final String msg) {
		Log.i(TAG, "onPayResult(" + (adapter == null ? "?" : adapter.getPluginId()) + ", " + code + ", " + msg + ")");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				AnySDKListener l = AnySDKIAP.getInstance().getListener();
				if (l != null)
					l.onCallBack(code, msg);
				else
					Log.w(TAG, "no pay listener for code " + code);
			}
		});
	}

	public static Hashtable<String, String> getOrderInfo(Hashtable<String, String> info, String userId) {
		if (info == null)
			return null;
		Hashtable<String, String> order = new Hashtable<String, String>(info);
		if (userId != null)
			order.put("user_id", userId);
		return order;
	}

	public static void getPayOrderId(Context ctx, Hashtable<String, String> params, final SdkHttpListener listener) {
		final String reply;
		if (params == null || TextUtils.isEmpty(params.get("Product_Id")) || TextUtils.isEmpty(params.get("Product_Price"))) {
			reply = "{\"status\":\"fail\",\"data\":{\"msg\":\"product info incomplete\"}}";
		} else {
			int seq;
			synchronized (IAPWrapper.class) {
				seq = ++sOrderSeq;
			}
			String pluginId = params.get("plugin_id") == null ? "0" : params.get("plugin_id");
			String orderId = pluginId + System.currentTimeMillis() + String.format("%04d", seq % 10000);
			reply = "{\"status\":\"ok\",\"data\":{\"order_id\":\"" + orderId + "\"}}";
			sOrderExt.put(orderId, String.valueOf(params.get("EXT")));
		}
		Log.i(TAG, "getPayOrderId -> " + reply);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onResponse(reply);
			}
		});
	}
}
