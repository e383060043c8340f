/*
 * Integer codes that name the kinds of messages the program handles, covering initialization,
 * login, registration, account updates, rooms, ranks, mail, exchange and bag operations. They are
 * package-private and run from 0 to 35 with no gaps or repeats, so each value identifies exactly
 * one kind.
 */
package com.welvavia;

public class HYCPPMessage {
	final static int CPP_MESSAGE_InitCPP=0;
	final static int CPP_MESSAGE_Login=1;
	final static int CPP_MESSAGE_Select_ScoreInfo=2;
	final static int CPP_MESSAGE_NO_GetVerifiCode=3;
	final static int CPP_MESSAGE_NO_RegistFromTel=4;
	final static int CPP_MESSAGE_NO_ForgetPwd=5;
	final static int CPP_MESSAGE_NO_AutoRegist=6;
	final static int CPP_MESSAGE_Update_BindTel=7;
	final static int CPP_MESSAGE_Update_ChangeNick=8;
	final static int CPP_MESSAGE_Update_ChangePwd=9;
	final static int CPP_MESSAGE_Select_GetRecharge=10;
	final static int CPP_MESSAGE_NetState=11;

	final static int CPP_MESSAGE_SDK_GetAllExchange=12;	//获取所有的兑换记录
	final static int CPP_MESSAGE_ServerIP=13;

	final static int CPP_MESSAGE_SDK_GetAllRoom=14;	//获取所有房间信息
		
	/**
	 * This code uses an SDK_OPERATE_ prefix instead of CPP_MESSAGE_, but it still takes its place
	 * in the shared numbering, so 15 must not be reused.
	 */
	final static int SDK_OPERATE_ReceiveHuaFei=15;

	final static int CPP_MESSAGE_SDK_GetGameInfo=16;	//获取游戏配置信息
	final static int CPP_MESSAGE_NO_ThirdthLogonRegist=17;	//第三方登陆登陆 注册
	final static int CPP_MESSAGE_SDK_GetRank=18;			//获取排行榜
	
	final static int CPP_MESSAGE_SDK_ExchangeToCoin=19;			//兑换金币
	
	final static int CPP_MESSAGE_SDK_GetEmails=20;			//获取邮件

	final static int CPP_MESSAGE_SDK_EmailDel=21;			//删除邮件
	final static int CPP_MESSAGE_SDK_EmailReceive=22;			//邮件领取道具 
	
	final static int CPP_MESSAGE_SDK_ChangeHeadUrl=23;			//更换头像地址
	final static int CPP_MESSAGE_SDK_GetHaveNewEmail=24;			//获取是否有新邮件
	final static int CPP_MESSAGE_SDK_GetRoomsNewGL=25;			//获取房间缓存概率还有多久更新
	final static int CPP_MESSAGE_SDK_GetPlayerGoods=26;			//获取背包
	final static int CPP_MESSAGE_SDK_GetExcharege_Tab=27;			//按条件获取兑换记录

	final static int CPP_MESSAGE_SDK_ExchangeGift=28;			//兑换商品
	final static int CPP_MESSAGE_SDK_Cost=29;			//点卡扣除
	final static int CPP_MESSAGE_SDK_SaveUserDefineData=30;			//保存用户自定义数据
	final static int CPP_MESSAGE_SDK_RequestUserDefineData=31;			//查询用户自定义数据
	
	final static int CPP_MESSAGE_SDK_BagGetHuaFei=32;					//获取背包话费
	final static int CPP_MESSAGE_SDK_BagGetGiftNeedAddress=33;			//获取背包需要填写活动的奖品
	final static int CPP_MESSAGE_SDK_BagGetAutoSendGift=34;			//获取背包自动发货奖励
	/**
	 * 35 is the highest code in use, so a new kind needs a value that is not already taken.
	 */
	final static int CPP_MESSAGE_SDK_GiftToLottery=35;			//礼品转换成奖券

}
