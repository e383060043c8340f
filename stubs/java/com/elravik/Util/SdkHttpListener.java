// Stand-in for the outside plug-in framework (ElraVik), written for this project's callers only.
package com.elravik.Util;

public interface SdkHttpListener {
	void onResponse(String response);

	void onError();
}
