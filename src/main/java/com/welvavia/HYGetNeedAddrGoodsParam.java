package com.welvavia;

//领取需要填写收货地址的物品的参数
public class HYGetNeedAddrGoodsParam {
	public int playerid = 0;		//玩家id
	public String playername = "";	//玩家名
	public int goodsid = 0;			//物品id
	public String personname = "";	//收货人
	public String tel = "";			//电话
	public String qq = "";			//QQ
	public String addr = "";		//地址
	public String zipcode = "";		//邮编
	public String note = "";		//备注
}
