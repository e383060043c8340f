/*
 * Reads the SIM subscriber id and maps its prefix to carrier code 1, 2 or 3. The code is 0 when
 * the id is unavailable or matches none of the listed prefixes.
 */
package com.welvavia;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class HYDevice {
	static final String TAG = "HYDevice";
	static HYDevice obj = new HYDevice();
	
	public static HYDevice getInstance(){
		return obj;
	}
	
	public int CheckSwitchTelNO(final Context context){
		int ret = 0;	//0-为未知号码 1-为中国移动 2-为中国联通 3-为中国电信
		final String imsi = GetIMSI(context);
		if (imsi != null){
	        // Prefixes are tested in order, and the first match decides the code.
	        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")){
	            ret = 1;
	        }else if (imsi.startsWith("46001")){
	        	ret = 2;
	        }else if (imsi.startsWith("46003") || imsi.startsWith("46005")){
	        	ret = 3;
	        }
		}
		return ret;
	}
	
	public String GetIMSI(final Context context){
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSubscriberId can return null, for example when no SIM is present, and
        // CheckSwitchTelNO then returns 0.
        String imsi = telephonyManager.getSubscriberId();
        if (imsi != null){
            Log.i(TAG, ">>IMSI:" + imsi);
        } else {
            Log.i(TAG, ">>this device no IMSI");
        }
        return imsi;
    }
}
