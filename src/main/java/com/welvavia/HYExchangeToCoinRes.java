package com.welvavia;

//兑换成金币的返回
public class HYExchangeToCoinRes {
	public int state = 0;			//1成功
	public long totalscore = 0;		//历史分
	public int ingot = 0;			//元宝（金币）
	public long prize = 0;			//节操币
	public long coupon = 0;			//竞技币
}
