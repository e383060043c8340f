/*
 * Starts the game once through GameStart and checks the global settings, the registered
 * MySDKListener and the first requests the server gets.
 */
package com.welvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hysdk.HYSDKServer;

import org.cocos2dx.cpp.MySDKListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startInitialisesTheSdkAndRegistersTheGameListener() {
		GameStart.start();
		assertEquals("1001", HYGlobalset.msUplineCode);
		assertEquals(2, HYGlobalset.mnAutoRegistType);
		assertEquals(0, HYGlobalset.useSwitchLoginSys);
		assertTrue(HYGlobalset.mfScreenRate_W > 0);
		assertTrue(HYInter.pLoginCallback instanceof MySDKListener);
		// The login request reaches the server asynchronously, so the test waits for it before
		// checking the order of the requests.
		GameStart.waitFor("login server request", () -> HYSDKServer.received.contains("CPPGetLoginServer"));
		// CPPInitCPP is the first request the server received.
		assertEquals("CPPInitCPP", HYSDKServer.received.get(0));
	}
}
