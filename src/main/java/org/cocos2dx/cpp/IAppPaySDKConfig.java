/*
 * Holds fixed settings for the payment SDK: the application id, two keys, the display name, and
 * the integer ids of the nine purchasable wares.
 */
package org.cocos2dx.cpp;

public class IAppPaySDKConfig {

	/**
	 * Plain compile-time constants, so any change needs a rebuild.
	 */
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String PLATP_KEY ="YOUR_PLATFORM_PUBLIC_KEY";
	public static final String APPV_KEY ="YOUR_APP_PRIVATE_KEY";

	public static final String APP_NAME="消消乐";
	
	// 商品ID，每个商品值不一样
	public static final int WARES_ID_1 = 1;
	/**
	 * Ids run consecutively from 1 to 9, one per ware.
	 */
	public static final int WARES_ID_2 = 2;
	public static final int WARES_ID_3 = 3;
	public static final int WARES_ID_4= 4;
	public static final int WARES_ID_5 = 5;
	public static final int WARES_ID_6 = 6;
	public static final int WARES_ID_7 = 7;
	public static final int WARES_ID_8 = 8;
	public static final int WARES_ID_9 = 9;
}
