package com.welvavia;

import android.graphics.Bitmap;

//充值商品
public class HYCharge {
	public int id = 0;					//商品id
	public int money = 0;				//价格（分）
	public int rechargetype = 0;		//充值类型
	public int rechargevalue = 0;		//充值得到的元宝
	public int rechargegive = 0;		//多送的元宝
	public String remarks = "";			//图片名
	public String explain = "";			//说明
	public Bitmap pBitmap = null;		//图片
	public int mnGetBitMapState = 0;	//图片下载状态
}
