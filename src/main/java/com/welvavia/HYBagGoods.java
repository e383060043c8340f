package com.welvavia;

import android.graphics.Bitmap;

//背包物品
public class HYBagGoods {
	public int id = 0;					//物品id
	public int goodstype = 0;			//物品类型
	public String goodsword = "";		//物品字
	public String goodsname = "";		//物品名称
	public int num = 0;					//数量
	public int gettype = 0;				//获得方式
	public int isuse = 0;				//是否使用
	public int isdelete = 0;			//是否删除
	public int otherparam = 0;			//其他参数
	public String getremarks = "";		//获得说明
	public String receiveremarks = "";	//领取说明
	public int goodslottery = 0;		//每个可换的点数
	public int depreciation = 0;		//折旧
	public int receivetype = 0;			//领取方式 1话费 2填写地址 3自动发放
	public int singlenum = 0;			//单个数量
	public int stacking = 0;			//叠加
	public String icon = "";			//图标地址
	public int iconload = 0;			//1有图标要下载
	public String remarks = "";			//备注
	public Bitmap pBitmap = null;		//图标
	public int mnGetBitMapState = 0;	//图标下载状态
}
