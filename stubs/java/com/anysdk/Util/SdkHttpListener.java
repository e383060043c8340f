// Stand-in for the outside plug-in framework (AnySDK), written for this project's callers only.
package com.anysdk.Util;

public interface SdkHttpListener {
	void onResponse(String response);

	void onError();
}
