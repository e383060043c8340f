package com.welvavia;

//获取背包物品的参数
public class HYGetGoodsParam {
	public int playerid = 0;		//玩家id
	public int goodsclass = 0;		//物品分类
	public int allcount = 0;		//总数
	public int pageindex = 0;		//页号
	public int onecepagenum = 0;	//一页的个数
}
