// Stand-in for the outside plug-in framework (ElraVik), written for this project's callers only.
package com.elravik.framework.java;

public interface ElraVikListener {
	void onCallBack(int code, String msg);
}
