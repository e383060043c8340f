// Stand-in for the outside plug-in framework (AnySDK), written for this project's callers only.
package com.anysdk.framework;

import java.util.Hashtable;

public interface InterfaceIAP {
	void payForProduct(Hashtable<String, String> info);

	String getOrderId();

	void setDebugMode(boolean debug);

	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();
}
