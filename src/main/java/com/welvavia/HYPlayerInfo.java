/*
 * Plain mutable holder of a player's account, profile and balance fields. Each field is public and
 * starts at zero or an empty string, so no string field starts null.
 */
package com.welvavia;

//手机登录信息
public class HYPlayerInfo {
	public int mnPlayerid = 0;
	public String msPlayerName="";
	public String msNickName="";
	public String msLoginName = "";
	public String msTel = "";
	public int sex = 0;
	public String msPasswd="";
	public String msHeadPhote = "";
	public String msPasswdTemp = "";
	public long mlTotalscore = 0;
	public long mlPrize = 0;
	public int mnFirstscore = 0;
	public int mnLevel = 0;
	public long mlWin = 0;
	public int mnIngot = 0;
//	竞技币
	public long mlPlayTicket = 0;
	public int mnChargeCount = 0;
	public int mnHaiFeiCount = 0;
	public int mnLastChargeCount = 0;
	public String msPlayerChannelID = "";
}
