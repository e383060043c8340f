package com.welvavia;

public class HYCallCpp {
	static {
		System.loadLibrary("HYSDK_android");
	}

	private static HYCallCpp obj = new HYCallCpp();
	
	static HYCallCpp getInstance(){
		return obj;
	}
	
	/*
	 * 初始化
	 * appid:程序id
	 * szCPID:渠道号
	 * m_testFlag:是否是测试包,1-测试包  0-正式包
	 */
	public native int CPPInitCPP(String strAppid, String szCPID, int m_testFlag);

	/*
	 * 获取返回给java的数据
	 * 返回json格式字符串
	 */
	public native String CPPGetPacket();
	
	/*
	 * 获取与登录服的连接状态
	 * 返回 1-已经连接  0-未连接
	 */
	public native int CPPGetNetState();
	
	/*
	 * 获取返回给java的数据
	 * 返回字符串数组,第一个为0则收到网络数据, 第二个为json格式字符串
	 */
	public native String[] CPPGetNetPacket();
	
	/*
	 * 释放cpp相关数据，并结束其他线程
	 * 返回 0-发送请求成功,-1-111程序发送出错
	 */
	public native int CPPRelease();
	
	//=============================登陆操作
	/*
	 * 获取服务器信息
	 * return 0-发送请求成功,-1-程序发送出错
	 */
	public native int CPPGetLoginServer();
	
	/*
	 * 玩家登陆
	 * strUid:玩家id
	 * strMeid:设备id(IMEL)
	 * return 0-发送请求成功,-1-111程序发送出错
	 */
	public native int CPPLogin(String strUid,String strMeid);

	/*
	 * 玩家自动注册
	 * strMd5Code:加密串
	 * return 0-发送请求成功,-1-程序发送出错
	 */
	public native int CPPAutoRegist(String strMd5Code);
	
	/*
	 * 玩家注册
	 * strUid:玩家id
	 * pwd:登录密码
	 * strMeid:设备IMEL
	 * name:名称
	 * return 0-发送请求成功,-1-111程序发送出错
	 */
	public native int CPPRegist(String strUid,String pwd, String strMeid,String name);


	/*
	 * 第三方登陆自动注册
	 * strMd5Code:加密串
	 * return 0-发送请求成功,-1-程序发送出错
	 */
	public native int CPPThirdthLogonRegist(String strMd5Code, String platform);
	

	//===========================绑定手机号获取密码 
	/*
	 * 获取手机验证码
	 * Telno:手机号码
     * ntype: 1-绑定手机  2-找回密码
	 * return 0-发送请求成功,-
	 */
	public native int CPPGetVerifiCode(String Telno, int ntype);
	/*
	 * 根据手机号获取密码
	 * return 0-发送请求成功,-
	 */
	public native int CPPGetPwd(String Telno, String Verificode, String newpwd);

	//===========================更新操作
	/*
	 * 玩家绑定电话
	 * userid:玩家id
	 * Telno:电话号
	 * Verificode:验证码
	 * return 0-发送请求成功,-1-111程序发送出错
	 */

	public native int CPPBindTel(int userid,String Telno, String Verificode);

	//=============================查询操作
	/*
	 * 查询玩家积分信息
	 * playerid:玩家id
	 * return 0-发送请求成功,-1-111程序发送出错
	 */
	public native int CPPGetPlayerScore(int playerid);
	
	/*
	 * 获取所有的充值比例
	 * 返回json格式数据
	 */
	public native int CPPGetAllRecharge(int playerid, String szCPID);
	
	/*
	 * 获取兑换记录
	 * 返回json格式数据
	 */
	public native int CPPGetAllExchange(int playerid);


	public native int GetAllExchangeByTab(int tab);

	/*
	 * 获取所有的房间信息
	 * 返回json格式数据
	 */
	public native int CPPGetAllRoom(String serverip);
	
	
	/*
	 * 兑换商品
	 * playerid 用户id
	 * typeid 商品id
	 * goodsnum 兑换數量
	 * serial : 话费卡传0
	 * cardno : 话费卡传0 
     * propsize : 商品属性id
	 */
	public native int ExchangeGift(int playerid, String cardno, int goodsnum, int serial, int typeid, int propsize);

	/*
	 * 获取游戏配置信息
	 * 返回json格式数据
	 */
	public native int CPPGetGameInfo();
	
	/*
	 * 获取排行榜
	 * playerid 玩家id
	 * ranktype:排行榜类型,ranktype=1为周排行榜
	 * startpage :从第几页开始
	 * page :需要返回的页数
	 * pagesize: 每页记录数
	 */
	public native int CPPGetRank(int playerid, int ranktype, int page,int pagesize,int startpage,int rewardid);	
	
	/*
	 * 充值点兑换为金币
	 * playerid 玩家id
	 * rechargeid:商品id
	 * count :购买数量
	 */
	public native int CPPExchangeToCoin(int playerid, int rechargeId, int count);

	
	
	/*
	 * 获取玩家邮件
	 * playerid 玩家id
	 * startpage :从第几页开始
	 * page :需要返回的页数
	 * pagesize: 每页记录数
	 */
	public native int CPPGetEmails(int startpage, int page,int pagesize,int playerid,int type);

	/*
	 * 删除邮件
	 * playerid 玩家id
	 * len :要删除的邮件数量
	 * dellist :要删除的邮件id
	 */
	public native int CPPEmailDel(int playerid,int len,int[] dellist);

	
	/*
	 * 领取邮件道具
	 * playerid 玩家id
	 * emailid :道具的邮件id
	 */
	public native int CPPEmailReceive(int playerid,int type,int emailid);
	

	/*
	 * 修改昵称与性别
	 * playerid 玩家id
	 * nickname :昵称
	 * sex :性别
	 */
	public native int CPPChangeNickSex(int playerid,String nickname,int sex);
	

	/*
	 * 检测是否有新邮件
	 * playerid 玩家id
	 */
	public native int CPPEmailGetHaveNewEmail(int playerid);	
	
	
	/*
	 * 玩家修改密码
	 * playerid :玩家id
	 * oldpwd :旧密码
	 * newpwd :新密码
	 */
	public native int CPPChangePwd(int playerid, String oldpwd,String newpwd);
	

	/*
	 * 兑换话费
	 * playerid :玩家id
	 * typeid :商品id
	 * phoneno :玩家使用的手机
	 * goodsid :商品价格
	 * remarks :玩家自定义备注
	 */
	public native int CPPExchangeHuafei(int playerid,int typeid, String phoneno,int goodsid, String remarks);

	
	/*
	 * 获取玩家道具
	 * playerid :玩家id
	 * startpage :从第几页开始
	 * page :需要返回的页数
	 * pagesize: 每页记录数
	 */
	public native int CPPGetPlayerGoods(int startpage, int page,int pagesize,int playerid,int type);


	/*
	 * 玩家积分消耗增加
	 * playerid :玩家id
	 * nscore :消耗金额
	 * game_type:游戏配置标识
	 * remark :备注
	 */
	public native int CPPPlayerCost(int playerid,int nscore, int game_type, String remark);

	
	/*
	 * 玩家自定义数据存储
	 * playerid :玩家id
	 * dataId :存储id
	 * jsonStr :存储内容
	 */
	public native int CPPSaveUserDefineData(int playerid,int dataId, String jsonStr);

	
	/*
	 * 玩家自定义数据获取
	 * playerid :玩家id
	 * dataId :获取id
	 */
	public native int CPPRequestUserDefineData(int playerid,int dataId);

	/*
	 * 获取用户背包
	 * playerid :玩家id
	 * serial :流水号
	 * phoneno: 号码
	 * typeid :类别[1.话费 2.自动发货物品 3.需要填写收货地址物品]
	 * cardno: 卡号
	 */
	public native int CPPBagGetHuaFei(int playerid,String serial, int typeid, int phoneno, String cardno);

	
	/*
	 * 获取背包可兑换礼品
	 * playerid :玩家id
	 * serial :流水号
	 * reward_id :奖励id
	 * phoneno: 号码
	 * consignee :收货人
	 * recv_prov :收货人所在省份
	 * recv_city :收货人所在地市
	 * recv_area :收货人所在地区
	 * recv_addr :收获详细地址
	 */
	public native int CPPBagGetGiftNeedAddr(int playerid,String serial, int reward_id, String phoneno,String consignee, String recv_prov,String recv_city, String recv_area, String recv_addr);

	

	/*
	 * 获取背包自动发货礼品接口
	 * playerid :玩家id
	 * serial :流水号
	 * reward_id :奖励id
	 */
	public native int CPPBagGetAutoSendGift(int playerid, String serial, int reward_id);
	
	/*
	 * 礼品兑换成奖券接口
	 * playerid :玩家id
	 * serial :流水号
	 * giftid: 商品id
	 * typeid :类别
	 */
	public native int CPPGiftToPoint(int playerid, String serial, int giftid, int typeid);
}
