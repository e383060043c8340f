package com.welvavia;

import android.graphics.Bitmap;

//兑换商品
public class HYExchangeItem {
	public int id = 0;						//商品id
	public int goodstype = 0;				//物品类型
	public String goodsname = "";			//物品名称
	public int exchangetype = 0;			//兑换类型
	public int exchangevalue = 0;			//兑换所需的值
	public int exchangeTicketValue = 0;		//兑换所需的竞技币
	public int goodsnum = 0;				//物品数量
	public int remain = 0;					//剩余数量
	public String urlSmallPic = "";			//小图地址
	public String url = "";					//图片地址
	public String blacklist = "";			//黑名单
	public String whitelist = "";			//白名单
	public String remarks = "";				//备注
	public Bitmap pBitmap = null;			//图片
	public int mnGetBitMapState = 0;		//图片下载状态 0未下载 1下载中 2已完成
}
