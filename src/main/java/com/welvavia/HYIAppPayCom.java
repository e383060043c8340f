/*
 * Offers a static payment setup hook whose body is empty, so calls have no effect.
 */
package com.welvavia;

import android.app.Activity;

public class HYIAppPayCom
{

	public static void InitIAppPay(Activity mContext, String appid, String privateKey)
	{
	}
}
