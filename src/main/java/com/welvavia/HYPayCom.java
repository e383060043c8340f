package com.welvavia;

import android.app.Activity;

/**
 * Passes the activity and id unchanged to the HYElraVikPay singleton.
 */
public class HYPayCom {
	static public void  StartPay(Activity ac,int id){
		HYElraVikPay.getInstance().StartPay(ac,id);
	}

}
