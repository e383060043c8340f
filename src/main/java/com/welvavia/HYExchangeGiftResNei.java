package com.welvavia;

//礼品兑换的返回（内部用）
public class HYExchangeGiftResNei {
	public int state = 0;			//1成功
	public int type = 0;			//2积分礼品 3比赛券
	public int myindex = 0;			//商品所属索引号
	public int remain = 0;			//剩余数量
	public long totalscore = 0;		//历史分
	public long prize = 0;			//节操币
	public int ingot = 0;			//元宝（金币）
	public long coupon = 0;			//竞技币
}
