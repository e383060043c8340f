package com.welvavia;

//领取物品的返回
public class HYReceiveRes {
	public int state = 0;			//1成功
	public long totalscore = 0;		//历史分
	public long prize = 0;			//节操币
	public int ingot = 0;			//元宝（金币）
	public long playerticket = 0;	//竞技币
	public String msg = "";			//提示信息
}
