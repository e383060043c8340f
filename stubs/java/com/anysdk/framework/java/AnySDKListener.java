// Stand-in for the outside plug-in framework (AnySDK), written for this project's callers only.
package com.anysdk.framework.java;

public interface AnySDKListener {
	void onCallBack(int code, String msg);
}
