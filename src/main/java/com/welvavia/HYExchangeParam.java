package com.welvavia;

/*
 * 兑换参数类：
 */
public class HYExchangeParam
{
	/**
	 * All fields are public, start at 0 or null, and are not checked.
	 */
	public int		goodstype;				//物品类型
	public int		goodsid;				//对应商品唯一ID
	public int		goodsmyindex;			//对应商品所属索引号
	public String	playername;				//用户姓名或昵称
	public int		coupon;					//优惠券
	public int		playerid;				//用户游戏ID

}
