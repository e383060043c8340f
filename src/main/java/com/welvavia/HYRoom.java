package com.welvavia;

//房间信息
public class HYRoom {
	public int id = 0;				//房间id
	public int gameid = 0;			//游戏id
	public String roomname = "";	//房间名
	public String ip = "";			//房间ip
	public int port = 0;			//端口
	public int online = 0;			//在线人数
	public int limitnum = 0;		//人数上限
	public int roomtype = 0;		//房间类型
	public int roomratio = 0;		//房间倍率
	public int entryfee = 0;		//入场费
	public int minrequest = 0;		//最低要求
	public int maxrequest = 0;		//最高要求
	public int matchstate = 0;		//比赛状态
	public String starttime = "";	//开始时间
	public String urllitter = "";	//小图地址
	public String urlbig = "";		//大图地址
	public String blacklist = "";	//黑名单
	public String whitelist = "";	//白名单
	public String remarks = "";		//备注
}
