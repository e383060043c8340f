/*
 * Gives the number of charge items to show, taken from HYChargeManage and capped for one AnySDK
 * channel.
 */
package com.welvavia;

import com.anysdk.framework.java.AnySDK;

public class HYGetChargeNumCom
{
	// 渠道 000013：当项目数大于5 的时候，只显示 5
	public static int GetChargeTypeNum()
	{
		int n = 	HYChargeManage.getInstance().GetTypeNum();
		// For example, 8 items on that channel give 5 and 3 give 3; other channels get the full
		// count.
		if(AnySDK.getInstance().getChannelId().equals("000013") && n >5)
		{
			return 5;
		}
		else
		{
			return n;
		}
		
	}
	
}
