package com.welvavia;

// 玩家付费结果
public class HYPlayerCostRes {
	public int state;// <=0购买失败
	public int playerid;		//玩家id
	public int datatype;		//数据库类型
	public int datavalue; 		//数据库填充的变量
	public String selfparam;	//发送上去的自定义参数
	public long totalscore;//历史分
	public long prize;//节操币
	public int ingot;//元宝（金币）
	public long coupon;//代金卷

	/**
	 * Zeroes every number and sets selfparam to "", so no field is null right after construction.
	 */
	HYPlayerCostRes(){
		state = 0;
		playerid = 0;//玩家id
		datatype = 0;//数据库类型
		datavalue = 0; //数据库填充的变量
		selfparam = "";//发送上去的自定义参数
		totalscore = 0;//历史分
		prize = 0;//节操币
		ingot = 0;//元宝（金币）
		coupon = 0;//代金卷
	}
}
