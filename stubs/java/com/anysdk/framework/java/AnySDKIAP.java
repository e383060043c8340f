// Stand-in for the outside plug-in framework (AnySDK), written for this project's callers only.
package com.anysdk.framework.java;

import android.util.Log;

import com.anysdk.framework.IAPWrapper;
import com.anysdk.framework.InterfaceIAP;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

public class AnySDKIAP {
	static String TAG = "AnySDKIAP";

	private static AnySDKIAP instance = new AnySDKIAP();

	private final Map<String, InterfaceIAP> mPlugins = new LinkedHashMap<String, InterfaceIAP>();
	private AnySDKListener mListener = null;

	public static AnySDKIAP getInstance() {
		return instance;
	}

	public void setListener(AnySDKListener listener) {
		mListener = listener;
	}

	/** The pay listener, for the framework's result dispatch (IAPWrapper). */
	public AnySDKListener getListener() {
		return mListener;
	}

	synchronized void addPlugin(InterfaceIAP plugin) {
		mPlugins.put(plugin.getPluginId(), plugin);
		Log.i(TAG, "plug-in " + plugin.getPluginId() + " " + plugin.getPluginVersion() + " loaded");
	}

	synchronized void clear() {
		mPlugins.clear();
		mListener = null;
	}

	public synchronized ArrayList<String> getPluginId() {
		return new ArrayList<String>(mPlugins.keySet());
	}

	/** The order id of this plug-in's last payment, or null. */
	public synchronized String getOrderId(String pluginId) {
		InterfaceIAP plugin = mPlugins.get(pluginId);
		return plugin == null ? null : plugin.getOrderId();
	}

	public void payForProduct(String pluginId, Map<String, String> info) {
		InterfaceIAP plugin;
		synchronized (this) {
			plugin = mPlugins.get(pluginId);
		}
		if (plugin == null) {
			IAPWrapper.onPayResult(null, 1, "no pay plug-in " + pluginId);
			return;
		}
		if (info == null) {
			IAPWrapper.onPayResult(plugin, 4, "product info is null");
			return;
		}
		Hashtable<String, String> table = new Hashtable<String, String>();
		for (Map.Entry<String, String> e : info.entrySet()) {
			if (e.getKey() != null && e.getValue() != null)
				table.put(e.getKey(), e.getValue());
		}
		plugin.payForProduct(table);
	}
}
