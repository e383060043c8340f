package com.welvavia;

//获取邮件的参数
public class HYGetEmailParam {
	public int playerid = 0;		//玩家id
	public int type = 0;			//0未读邮件 1已读邮件
	public int allcount = 0;		//总数
	public int pageindex = 0;		//页号
	public int onecepagenum = 0;	//一页的个数
}
