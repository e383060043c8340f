/*
 * Forwards a payment start, with its activity and id, to HYAnySDKPay's shared instance.
 */
package com.welvavia;

import android.app.Activity;

public class HYPayCom {
	static public void  StartPay(Activity ac,int id){
		HYAnySDKPay.getInstance().StartPay(ac,id);
	}

}
