/*
 * Handles requests arriving through the WeChat handler activity: a get-message request brings up
 * this app's own start screen, and a show-message request shows the attached extra info as a
 * toast.
 */
package com.landeza.eliminate.wxapi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// The launch intent comes from this app's own package name, so the same screen the home
		// launcher opens is started.
		PackageManager pm = getPackageManager();
		Intent launchIntent = pm
				.getLaunchIntentForPackage(getPackageName());
		startActivity(launchIntent);
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Messages with no media object or another media type are ignored; the instanceof check
		// guards the cast below.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
