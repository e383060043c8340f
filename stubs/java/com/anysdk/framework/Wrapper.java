// Stand-in for the outside plug-in framework (AnySDK), written for this project's callers only.
// Developer info comes from Java system properties (anysdk.appId, anysdk.appKey, anysdk.skin,
// anysdk.checkOrder); the notify URL may be overridden with anysdk.notifyUrl.
package com.anysdk.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.anysdk.Util.SdkHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

public class Wrapper {
	static String TAG = "Wrapper";

	public static Hashtable<String, String> getDeveloperInfo() {
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("AppId", System.getProperty("anysdk.appId", "300008000001"));
		info.put("AppKey", System.getProperty("anysdk.appKey", "ANYSDKAPPKEY0001"));
		info.put("Skin", System.getProperty("anysdk.skin", "default"));
		info.put("CheckOrder", System.getProperty("anysdk.checkOrder", ""));
		return info;
	}

	public static boolean networkReachable(Context ctx) {
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null)
				return true;
			NetworkInfo ni = cm.getActiveNetworkInfo();
			return ni != null && ni.isConnected();
		} catch (SecurityException e) {
			// no permission to ask: assume reachable
			return true;
		}
	}

	public static String replaceNotifyURL(Class<?> cls, String url) {
		return System.getProperty("anysdk.notifyUrl", url);
	}

	public static void pluginHttp(Context ctx, final Hashtable<String, String> params, final SdkHttpListener listener) {
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					StringBuilder body = new StringBuilder();
					for (Map.Entry<String, String> e : params.entrySet()) {
						if (e.getKey().equals("server_url"))
							continue;
						if (body.length() > 0)
							body.append('&');
						body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(e.getValue(), "UTF-8"));
					}
					conn = (HttpURLConnection) new URL(params.get("server_url")).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream os = conn.getOutputStream();
					os.write(body.toString().getBytes("UTF-8"));
					os.close();
					int status = conn.getResponseCode();
					if (status / 100 != 2) {
						Log.e(TAG, "pluginHttp status " + status);
						listener.onError();
						return;
					}
					InputStream is = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = is.read(buf)) > 0)
						bos.write(buf, 0, n);
					is.close();
					listener.onResponse(bos.toString("UTF-8"));
				} catch (Exception e) {
					Log.e(TAG, "pluginHttp failed", e);
					listener.onError();
				} finally {
					if (conn != null)
						conn.disconnect();
				}
			}
		}, "pluginHttp").start();
	}
}
