// Stand-in for the outside WeChat helper (ShareSDK), written for this project's callers only.
// The request is read from the starting intent: extra "wx_req" ("get" or "show") picks the
// handler, extra "wx_ext_info" becomes a WXAppExtendObject's extInfo.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WechatHandlerActivity extends Activity {
	static String TAG = "WechatHandlerActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			WXMediaMessage msg = new WXMediaMessage();
			String extInfo = intent.getStringExtra("wx_ext_info");
			if (extInfo != null) {
				WXAppExtendObject obj = new WXAppExtendObject();
				obj.extInfo = extInfo;
				msg.mediaObject = obj;
			}
			String req = intent.getStringExtra("wx_req");
			if ("get".equals(req)) {
				onGetMessageFromWXReq(msg);
			} else if ("show".equals(req)) {
				onShowMessageFromWXReq(msg);
			} else {
				Log.w(TAG, "unknown WeChat request: " + req);
			}
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
