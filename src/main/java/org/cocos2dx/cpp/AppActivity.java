/*
 * Entry activity of the game. onCreate initialises the HY SDK and AnySDK, registers MySDKListener
 * for results and starts the login. Each lifecycle callback calls super first and then passes the
 * event to HYInter.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvavia.HYInter;

// 游戏入口: 启动SDK, 注册回调, 开始登入, 并把生命周期转给SDK
public class AppActivity extends Activity {

	/**
	 * Passed unchanged to HYInter.Initialized and HYInter.InitAnySDK in onCreate.
	 */
	static final String HY_APPID = "xxl";
	static final String HY_APPKEY = "xxl_android";
	static final String ANYSDK_APPKEY = "xxl_anysdk_key";
	static final String ANYSDK_APPSECRET = "xxl_anysdk_secret";
	static final String ANYSDK_PRIVATEKEY = "xxl_anysdk_private";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both SDKs are set up and the listener is registered before Login, so results from the
		// login chain have somewhere to go.
		HYInter.Initialized(this, HY_APPID, HY_APPKEY);
		HYInter.InitAnySDK(this, ANYSDK_APPKEY, ANYSDK_APPSECRET, ANYSDK_PRIVATEKEY);
		HYInter.SetHYSDKListener(new MySDKListener());
		HYInter.Login(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		HYInter.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		HYInter.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		HYInter.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		HYInter.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		HYInter.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HYInter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Forwarded after super; in ChannelLifecycleTest, destroying the activity ends the process
		// with status 0.
		HYInter.onDestroy();
	}
}
