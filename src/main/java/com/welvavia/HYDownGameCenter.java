/*
 * Builds the download address of the game center package from HYGlobalset.msUpdateIP, then hands
 * it to HYDownInstallApk together with the file name.
 */
package com.welvavia;

import android.content.Context;

public class HYDownGameCenter {
	static final String TAG = "HYDownGameCenter";
	static final String mApkName = "gamecenter.apk";
	
	static HYDownGameCenter obj = new HYDownGameCenter();
    private String msSavePath = "";
	
	HYDownGameCenter(){
	}
	
	static HYDownGameCenter getInstance(){
		return obj;
	}
	
	
	public void StartDownGameCenter(Context context){
	    StringBuffer sb = new StringBuffer();
	    // The scheme is prepended here, so msUpdateIP must hold only a host and an optional port.
	    sb.append("http://");
	    sb.append(HYGlobalset.msUpdateIP);
	    sb.append("/");
	    sb.append("fishhall/app");
	    sb.append("/");
	    sb.append(mApkName);
		String sUrl = sb.toString();
		HYDownInstallApk.getInstance().StartDownGameApk(context, sUrl, mApkName);
	}
}
