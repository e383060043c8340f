package com.welvavia;

//登录、注册、第三方登录的返回
public class HYRegistLoginRes {
	public int state = 0;			//1成功，其他为错误码
	public int playerid = 0;		//玩家id
	public String playername = "";	//玩家名
	public String nickname = "";	//昵称
	public String loginname = "";	//登录名
	public String tel = "";			//手机号
	public int sex = 0;				//性别
	public String passwd = "";		//密码
	public String headPhoto = "";	//头像地址
}
