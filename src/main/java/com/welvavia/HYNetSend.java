/*
 * Runs player-account, mail, goods and exchange requests to the HYCallCpp bridge on one background
 * looper thread, behind a single shared instance. StartThread creates that thread and blocks until
 * mNetSendHandler exists; before that, every Send_ method returns without effect. Each Send_
 * method claims its message type's busy slot through IsCanAccessNet, puts its arguments in the
 * Message or in instance fields, and posts. handleMessage then reads them on the worker thread and
 * makes the native call. A slot stays busy until SetIsAccessNetFlag clears it or
 * CheckAccessNetTime finds it older than netouttime, so at most one request per gated type is in
 * flight.
 */
package com.welvavia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class HYNetSend {
	static final String TAG = "HYNetSend";// 调试

	/**
	 * Size of the two per-type arrays. Only message types 0 to 39 are gated; any other value
	 * passes IsCanAccessNet without being tracked.
	 */
	private int mnNetMsgType = 40;// 网络操作类型数目
	/**
	 * Indexed by message type. A nonzero value means a request of that type was sent and is still
	 * awaiting a clear or its timeout.
	 */
	private int[] mIsAccessNet = null;// 正在网络，不能发起请求,0不再网络，1正在网络
	/**
	 * Value of HYGlobalset.mCurrTime when each type's slot was last marked busy, compared against
	 * netouttime in CheckAccessNetTime.
	 */
	private long[] mAccessNetPerTime = null;// 记录访问网络前的设备时间
	/**
	 * Throttles CheckAccessNetTime. Starting at 0 means the first scan happens once mCurrTime
	 * reaches 1000.
	 */
	private long mlLastCheckTime = 0; // 上次检查网络等待的时间
	// 回调超时限制
	static final int netouttime = 11000;

	/**
	 * Eagerly built shared instance returned by getInstance. The package-private constructor still
	 * lets other instances exist, each with its own slots and handler.
	 */
	static HYNetSend obj = new HYNetSend();

	static HYNetSend getInstance() {
		return obj;
	}

	/**
	 * New Java arrays are already zero-filled, so the loop only restates that every slot starts
	 * idle with time 0.
	 */
	HYNetSend() {
		mIsAccessNet = new int[mnNetMsgType];
		mAccessNetPerTime = new long[mnNetMsgType];
		for (int i = 0; i < mnNetMsgType; i++) {
			mIsAccessNet[i] = 0;
			mAccessNetPerTime[i] = 0;
		}
		mlLastCheckTime = 0;
	}

	/**
	 * Checks and claims a slot in one step: when the type is idle, it is marked busy and stamped
	 * with the current time before returning true. For example, a first Send_Login marks its slot
	 * and posts. A second call before a clear or timeout finds the flag at 1, logs, and returns
	 * false, so nothing is queued. Out-of-range types return true without touching either array.
	 */
	private boolean IsCanAccessNet(int nType) {
		boolean isRet = true;
		if (nType >= mnNetMsgType || nType < 0) {
			return isRet;
		}
		if (mIsAccessNet[nType] > 0) {
			isRet = false;
			Log.i(TAG, "上一消息还没返回:" + nType);
		}
		else {
			// 设置为正在访问
			mIsAccessNet[nType] = 1;
			// 设置此刻的访问时间
			mAccessNetPerTime[nType] = HYGlobalset.mCurrTime;
		}
		return isRet;
	}

	/**
	 * With 0 it frees the slot so the next request of that type can be sent. A nonzero flag marks
	 * it busy and restarts its timeout clock. Clearing leaves the old timestamp in place, which is
	 * ignored while the flag is 0. Out-of-range types are ignored.
	 */
	public void SetIsAccessNetFlag(int nType, int nFlag) {
		// 0结束，1正在访问
		if (nType < 0 || nType >= mnNetMsgType)
			return;
		// 置访问标记
		mIsAccessNet[nType] = nFlag;
		if (nFlag != 0) {// 访问状态，记录访问的时间
			mAccessNetPerTime[nType] = HYGlobalset.mCurrTime;
		}
	}

	/**
	 * Frees slots whose request has waited longer than netouttime, scanning at most once per 1000
	 * of mCurrTime, so a slot may stay blocked up to about one scan interval past the timeout.
	 * Example: at mCurrTime 20600 with the last scan at 19500, a slot stamped 9000 is 11600 old
	 * and is freed. One stamped 9600 is exactly 11000 old, which is not greater, so it waits for
	 * the next scan at 21600 or later.
	 */
	public void CheckAccessNetTime() {// 检测访问网络超时
		// If mCurrTime falls below the last check, the difference is negative and scans pause
		// until mCurrTime passes that point plus 1000.
		long nDeltTime = HYGlobalset.mCurrTime - mlLastCheckTime;
		if (nDeltTime < 1000)// 定1秒钟检测一次
			return;
		mlLastCheckTime = HYGlobalset.mCurrTime;
		for (int i = 0; i < mnNetMsgType; i++) {
			if (mIsAccessNet[i] <= 0)// 没有访问网络，跳过
				continue;
			// 时间差超过N秒，没有收到服务器的返回
			if ((HYGlobalset.mCurrTime - mAccessNetPerTime[i]) > netouttime) {
				mIsAccessNet[i] = 0;
			}
		}
	}

	// 开启服务
	void StartThread() {
		// Start-up handshake. The caller holds the thread object's monitor before start(), so the
		// worker's synchronized block in run cannot publish the handler and notify until wait()
		// below releases the monitor. As a result, the notification cannot be lost.
		HYNetSendThread thread = new HYNetSendThread();
		synchronized (thread) {
			thread.start();
			// 等发送线程建好 mNetSendHandler, 随后的 Send_ 才不会丢
			while (mNetSendHandler == null) {
				try {
					// The while loop re-checks the handler after every wake-up, so a spurious
					// wake-up cannot let StartThread return early.
					thread.wait();
				} catch (InterruptedException e) {
					// On interrupt, StartThread returns with the handler possibly still null;
					// Send_ calls stay no-ops until the worker sets it.
					return;
				}
			}
		}
	}

	/**
	 * Worker thread that owns the looper on which every queued request is handled. It stays inside
	 * Looper.loop after publishing the handler.
	 */
	class HYNetSendThread extends Thread {
		public void run() {
			super.run();
			// prepare must come before the handler is created with Looper.myLooper(), which
			// returns null on a thread without a looper.
			Looper.prepare();
			synchronized (this) {
				mNetSendHandler = new HYNetSendHandler(Looper.myLooper());
				// Wakes StartThread, which is waiting on this same thread object.
				notifyAll();
			}
			// Blocks for the thread's life, dispatching posted messages one at a time in send
			// order, so native calls from this handler never overlap.
			Looper.loop();
		}
	}

	/**
	 * Dispatches each posted message to the matching HYCallCpp call on the worker thread.
	 */
	class HYNetSendHandler extends Handler {
		/**
		 * Without a Looper argument the handler binds to the calling thread's looper; StartThread
		 * uses only the other constructor.
		 */
		public HYNetSendHandler() {
			super();
		}

		public HYNetSendHandler(Looper loop) {
			super(loop);
		}

		/**
		 * Arguments come from three places: msg.arg1, arg2 or obj set by the Send_ method;
		 * instance fields such as msTel; and HYGlobalset values. Fields and globals are read when
		 * the message runs, not when it was sent, so a later write to the same field before then
		 * changes what is sent.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case HYCPPMessage.CPP_MESSAGE_InitCPP:// 登录第一步:初始化C++
				{
					HYCallCpp.getInstance().CPPInitCPP(HYGlobalset.msAppid,
							HYGlobalset.msAppkey, HYGlobalset.mnIsTest);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_Login:// 登录第二步:登录
				{
					HYCallCpp.getInstance().CPPLogin(
							HYGlobalset.mPlayerInfo.msLoginName,
							HYGlobalset.mPlayerInfo.msPasswd);
				}
					break;

				case HYCPPMessage.CPP_MESSAGE_Select_ScoreInfo:// 获取玩家基本信息
				{
					HYCallCpp.getInstance().CPPGetPlayerScore(
							HYGlobalset.mPlayerInfo.mnPlayerid);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_NO_GetVerifiCode:// 获取验证码
				{
					// msTel and mnGetTelCodeType hold what Send_GetTelCode stored.
					HYCallCpp.getInstance().CPPGetVerifiCode(msTel,
							mnGetTelCodeType);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_NO_ForgetPwd:// 获取密码
				{
					// msNewPwdTemp is also written by Send_ChangePwd, so this case sends whichever
					// of the two wrote it last.
					HYCallCpp.getInstance().CPPGetPwd(msTel, msTelCode,
							msNewPwdTemp);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_NO_AutoRegist:// 自动注册
				{
					HYCallCpp.getInstance().CPPAutoRegist(HYGlobalset.msUplineCode);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_Update_BindTel:// 绑定手机号
				{
					HYCallCpp.getInstance().CPPBindTel(
							HYGlobalset.mPlayerInfo.mnPlayerid, msTel,
							msTelCode);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_Update_ChangeNick:// 更改呢称，性别
				{
					HYCallCpp.getInstance().CPPChangeNickSex(
							HYGlobalset.mPlayerInfo.mnPlayerid, msNickTemp,
							mnSexTemp);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_Update_ChangePwd:// 修改密码
				{
					HYCallCpp.getInstance().CPPChangePwd(
							HYGlobalset.mPlayerInfo.mnPlayerid, msOldPwdTemp,
							msNewPwdTemp);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_Select_GetRecharge:// 获取充值
				{
					HYCallCpp.getInstance().CPPGetAllRecharge(
							HYGlobalset.mPlayerInfo.mnPlayerid,
							HYGlobalset.mPlayerInfo.msPlayerName);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_SDK_GetAllExchange:// 获取兑换
				{
					HYCallCpp.getInstance().CPPGetAllExchange(msg.arg1);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_ServerIP:// 获取登陆服务器列表
				{
					HYCallCpp.getInstance().CPPGetLoginServer();
				}
					break;
				// Literal 15 matches the what and slot used by Send_ExchangeHuafei; the two must
				// change together.
				case 15:// 玩家兑换话费
				{
					// The game id is fetched from HYRoomManage at handling time, not when the
					// request was sent.
					int nGameid = HYRoomManage.getInstance().GetGameid();
					HYCallCpp.getInstance().CPPExchangeHuafei(nGameid,
							HYGlobalset.mPlayerInfo.mnPlayerid,
							HYGlobalset.mPlayerInfo.msPlayerName, mnExchangeid,
							msTel);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_SDK_GetGameInfo:// 获取游戏信息
				{
					HYCallCpp.getInstance().CPPGetGameInfo();
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_NO_ThirdthLogonRegist:// 记录第三方登录
				{
					HYCallCpp.getInstance().CPPThirdthLogonRegist(
							HYGlobalset.msUplineCode,
							HYGlobalset.mPlayerInfo.msPlayerChannelID);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_SDK_GetRank:// 获取排行榜
				{
					// arg1 is the rank type given to Send_GetRank; the remaining arguments are
					// fixed here.
					HYCallCpp.getInstance().CPPGetRank(
							HYGlobalset.mPlayerInfo.mnPlayerid, msg.arg1,
							HYGlobalset.mnGameid, 0, 0, 100);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_SDK_ExchangeToCoin:// 玩家兑换金币
				{
					// arg2 is 0 from Send_ExchangeGlod and 1 from Send_ExchangePointToCoin; arg1
					// carries the amount.
					int nType = msg.arg2;// 兑换类型
					int nCoinNum = msg.arg1;
					HYCallCpp.getInstance().CPPExchangeToCoin(
							HYGlobalset.mPlayerInfo.mnPlayerid, nType,
							nCoinNum);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_SDK_GetEmails:// 获取邮件
				{
					// obj is cast and dereferenced without a check, so the Send_ method for this
					// type must be given a non-null HYGetEmailParam. The same holds for every case
					// that reads a parameter object from obj.
					HYGetEmailParam temp = (HYGetEmailParam) msg.obj;
					HYCallCpp.getInstance().CPPGetEmails(temp.playerid,
							temp.type, temp.allcount, temp.pageindex,
							temp.onecepagenum);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_SDK_EmailDel:// 删除邮件
				{
					HYDelEmailParam temp = (HYDelEmailParam) msg.obj;
					HYCallCpp.getInstance().CPPEmailDel(temp.playerid,
							temp.len, temp.emailarry);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_SDK_EmailReceive:// 领取邮件里面的东西
				{
					int type = msg.arg1;
					int emailid = msg.arg2;
					HYCallCpp.getInstance().CPPEmailReceive(
							HYGlobalset.mPlayerInfo.mnPlayerid, type, emailid);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_SDK_GetHaveNewEmail:// 获取是否有新邮件
				{
					HYCallCpp.getInstance().CPPEmailGetHaveNewEmail(msg.arg1);
				}
					break;
				// Literal 25 matches the what and slot used by Send_GetAllRoom.
				case 25:// 获取房间
				{
					HYCallCpp.getInstance().CPPGetAllRoom(
							HYGlobalset.mPlayerInfo.msPlayerName);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_SDK_GetPlayerGoods:// 获取用户物品
				{
					HYGetGoodsParam temp = (HYGetGoodsParam) msg.obj;
					HYCallCpp.getInstance().CPPGetPlayerGoods(temp.playerid,
							temp.goodsclass, temp.allcount, temp.pageindex,
							temp.onecepagenum);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_SDK_GetExcharege_Tab:// 获取兑换 根据大厅tab选择
				{
					int nTabNow = msg.arg1;
					HYCallCpp.getInstance().GetAllExchangeByTab(nTabNow);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_SDK_ExchangeGift:// 兑换
				{
					HYExchangeParam temp = (HYExchangeParam) msg.obj;
					HYCallCpp.getInstance().ExchangeGift(temp.playerid,
							temp.playername, temp.goodsid, temp.goodstype,
							temp.goodsmyindex, temp.coupon);
				}
					break;
				case 29:// 请求缓存外部付费数据
				{
					// Literal 29 matches Send_RequestCost, which packs goods id, pay type and its
					// string into arg1, arg2 and obj.
					int goodsid = msg.arg1;
					int payport = msg.arg2;
					String msStr = (String) msg.obj;
					HYCallCpp.getInstance().CPPPlayerCost(
							HYGlobalset.mPlayerInfo.mnPlayerid, goodsid,
							payport, msStr);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_SDK_SaveUserDefineData:// 保存自定义数据到服务器
				{
					int nDataType = msg.arg1;
					String strData = (String) msg.obj;
					HYCallCpp.getInstance().CPPSaveUserDefineData(nDataType,
							HYGlobalset.mnGameid, strData);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_SDK_RequestUserDefineData:// 请求自定义数据
				{
					int nDataType = msg.arg1;
					HYCallCpp.getInstance().CPPRequestUserDefineData(nDataType,
							HYGlobalset.mnGameid);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_SDK_BagGetHuaFei:// 获取话费列表
				{
					int nGoodsId = msg.arg1;
					int nAmount = msg.arg2;
					String strTel = (String) msg.obj;
					HYCallCpp.getInstance().CPPBagGetHuaFei(
							HYGlobalset.mPlayerInfo.mnPlayerid,
							HYGlobalset.mPlayerInfo.msPlayerName, nGoodsId,
							nAmount, strTel);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_SDK_BagGetGiftNeedAddress:// 获取需要填写收货地址的物品
				{
					HYGetNeedAddrGoodsParam param = (HYGetNeedAddrGoodsParam) msg.obj;
					HYCallCpp.getInstance().CPPBagGetGiftNeedAddr(
							param.playerid, param.playername, param.goodsid,
							param.personname, param.tel, param.qq,
							param.zipcode, param.addr, param.note);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_SDK_BagGetAutoSendGift:// 领取游戏中自动发放的物品
				{
					HYCallCpp.getInstance().CPPBagGetAutoSendGift(
							HYGlobalset.mPlayerInfo.mnPlayerid,
							HYGlobalset.mPlayerInfo.msPlayerName,
							msg.arg1);
				}
					break;
				case HYCPPMessage.CPP_MESSAGE_SDK_GiftToLottery:// 物品兑换成积分
				{
					HYCallCpp.getInstance().CPPGiftToPoint(
							HYGlobalset.mPlayerInfo.mnPlayerid,
							HYGlobalset.mPlayerInfo.msPlayerName,
							msg.arg1, msg.arg2);
				}
					break;
				// Unlisted message types are dropped without a native call or a log line.
				default:
					break;

			}
		}
	}

	/**
	 * Null until the worker thread sets it in run. Every Send_ method checks it first and drops
	 * its request while it is null.
	 */
	HYNetSendHandler mNetSendHandler = null;

	// 初始化C++层
	void Send_InitCPP() {
		// Unlike the other Send_ methods, InitCPP skips IsCanAccessNet, so it is never refused and
		// marks no slot busy.
		if (mNetSendHandler == null) {
			return;
		}
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_InitCPP;
		mNetSendHandler.sendMessage(msg);
	}

	// 登录
	void Send_Login() {
		// The null check comes first, so a request dropped before start-up does not claim the
		// slot. Once claimed, the slot stays busy until cleared or timed out.
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_Login) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_Login;
		mNetSendHandler.sendMessage(msg);
	}

	/**
	 * Staging fields shared between Send_ methods and the handler. msTel is written by
	 * Send_GetTelCode, Send_GetPwd, Send_BindTel and Send_ExchangeHuafei.
	 */
	String msTel = "";
	String msTelCode = "";
	int mnGetTelCodeType = 0;// 获取验证码时使用

	// 获取玩家的基本信息
	public void Send_GetPlayerScore() {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_Select_ScoreInfo) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_Select_ScoreInfo;
		mNetSendHandler.sendMessage(msg);
	}

	// 获取验证码
	public void Send_GetTelCode(String strTel, int notelcodetype) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_NO_GetVerifiCode) == false)// 判断消息类型是否可以使用
			return;
		// Fields are written only after the slot is claimed, so a refused request leaves the
		// values of the pending one intact.
		msTel = strTel;
		mnGetTelCodeType = notelcodetype;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_NO_GetVerifiCode;
		mNetSendHandler.sendMessage(msg);
	}

	public void Send_GetPwd(String strTel, String strTelCode, String strPwd) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_NO_ForgetPwd) == false)// 判断消息类型是否可以使用
			return;
		msTel = strTel;
		msTelCode = strTelCode;
		msNewPwdTemp = strPwd;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_NO_ForgetPwd;
		mNetSendHandler.sendMessage(msg);
	}

	// 自动注册
	public void Send_AutoRegist() {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_NO_AutoRegist) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_NO_AutoRegist;
		mNetSendHandler.sendMessage(msg);
	}

	// 绑定手机号
	public void Send_BindTel(String strTel, String strTelCode) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_Update_BindTel) == false)// 判断消息类型是否可以使用
			return;
		msTel = strTel;
		msTelCode = strTelCode;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_Update_BindTel;
		mNetSendHandler.sendMessage(msg);
	}

	// 修改呢称，性别
	String msNickTemp = "";
	int mnSexTemp = 0;

	public void Send_ChangeBaseInfo(String strNick, int nSex) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_Update_ChangeNick) == false)// 判断消息类型是否可以使用
			return;
		msNickTemp = strNick;
		mnSexTemp = nSex;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_Update_ChangeNick;
		mNetSendHandler.sendMessage(msg);
	}

	// 修改密码
	String msOldPwdTemp = "";
	String msNewPwdTemp = "";
	String msLoginNameTemp = "";
	int mnGetPwdTypeTemp = 0;

	public void Send_ChangePwd(String strOldPwd, String strNewPwd) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_Update_ChangePwd) == false)// 判断消息类型是否可以使用
			return;
		msOldPwdTemp = strOldPwd;
		msNewPwdTemp = strNewPwd;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_Update_ChangePwd;
		mNetSendHandler.sendMessage(msg);
	}

	// 获取充值
	public void Send_GetAllRecharge() {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_Select_GetRecharge) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_Select_GetRecharge;
		mNetSendHandler.sendMessage(msg);
	}

	// 获取兑换
	public void Send_GetAllExchange(int nType) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_SDK_GetAllExchange) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_SDK_GetAllExchange;
		msg.arg1 = nType;
		mNetSendHandler.sendMessage(msg);
	}

	// 获取登陆服务器列表
	void Send_GetLoginServer() {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_ServerIP) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_ServerIP;
		mNetSendHandler.sendMessage(msg);
	}

	// 兑换成话费
	int mnExchangeid = 0;

	/**
	 * Shares msTel with the telephone-code requests, and stages the exchange id in a field rather
	 * than in the Message.
	 */
	public void Send_ExchangeHuafei(int nExchangeid, String strTel) {
		if (mNetSendHandler == null || IsCanAccessNet(15) == false)// 判断消息类型是否可以使用
			return;
		mnExchangeid = nExchangeid;
		msTel = strTel;
		Message msg = new Message();
		msg.what = 15;
		mNetSendHandler.sendMessage(msg);
	}

	// 获取游戏信息
	void Send_GetGameInfo() {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_SDK_GetGameInfo) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_SDK_GetGameInfo;
		mNetSendHandler.sendMessage(msg);
	}

	// 记录第三方登录
	void Send_RecordLogin() {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_NO_ThirdthLogonRegist) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_NO_ThirdthLogonRegist;
		mNetSendHandler.sendMessage(msg);
	}

	// 获取排行榜
	void Send_GetRank(int nType) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_SDK_GetRank) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_SDK_GetRank;
		msg.arg1 = nType;
		mNetSendHandler.sendMessage(msg);
	}

	// 兑换成金币，兑换类型为0
	void Send_ExchangeGlod(int nIngot) {
		// Shares one slot with Send_ExchangePointToCoin, so while either exchange is pending the
		// other is refused.
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_SDK_ExchangeToCoin) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_SDK_ExchangeToCoin;
		msg.arg1 = nIngot;
		msg.arg2 = 0;
		mNetSendHandler.sendMessage(msg);
	}

	// 积分兑换成金币，兑换类型为1
	void Send_ExchangePointToCoin(int nPoint) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_SDK_ExchangeToCoin) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_SDK_ExchangeToCoin;
		msg.arg1 = nPoint;
		msg.arg2 = 1;
		mNetSendHandler.sendMessage(msg);
	}

	// 获取邮件
	void Send_GetEmails(HYGetEmailParam param) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_SDK_GetEmails) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_SDK_GetEmails;
		msg.obj = param;
		mNetSendHandler.sendMessage(msg);
	}

	// 删除邮件
	void Send_EmailDel(HYDelEmailParam param) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_SDK_EmailDel) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_SDK_EmailDel;
		msg.obj = param;
		mNetSendHandler.sendMessage(msg);
	}

	// 领取邮件奖励
	void Send_EmailReceive(int nType, int nEmailId) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_SDK_EmailReceive) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_SDK_EmailReceive;
		msg.arg1 = nType;
		msg.arg2 = nEmailId;
		mNetSendHandler.sendMessage(msg);
	}

	// 是否有新邮件
	void Send_GethHaveNewEmail(int nPlayerid) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_SDK_GetHaveNewEmail) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_SDK_GetHaveNewEmail;
		// The player id travels in arg1 and is the only argument passed to the native call.
		msg.arg1 = nPlayerid;
		mNetSendHandler.sendMessage(msg);
	}

	// 获取房间
	public void Send_GetAllRoom() {
		if (mNetSendHandler == null || IsCanAccessNet(25) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = 25;
		mNetSendHandler.sendMessage(msg);
	}

	// 获取用户物品
	void Send_GetPlayerGoods(HYGetGoodsParam param) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_SDK_GetPlayerGoods) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_SDK_GetPlayerGoods;
		// obj holds a reference to param, so changes made to it before the worker handles the
		// message are what get sent.
		msg.obj = param;
		mNetSendHandler.sendMessage(msg);
	}

	// 根据tab获取兑换
	void Send_GetAllExchangeByTab(int nTab) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_SDK_GetExcharege_Tab) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_SDK_GetExcharege_Tab;
		msg.arg1 = nTab;
		mNetSendHandler.sendMessage(msg);
	}

	// 兑换
	void Send_ExchangeGift(HYExchangeParam param) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_SDK_ExchangeGift) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_SDK_ExchangeGift;
		msg.obj = param;
		mNetSendHandler.sendMessage(msg);
	}

	// 请求缓存外部付费数据
	void Send_RequestCost(int goodsid, int paytype, String msSelfInfo) {
		// The string in obj is passed to CPPPlayerCost as it stands, alongside the player id read
		// from HYGlobalset at handling time.
		if (mNetSendHandler == null || IsCanAccessNet(29) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = 29;
		msg.arg1 = goodsid;
		msg.arg2 = paytype;
		msg.obj = msSelfInfo;
		mNetSendHandler.sendMessage(msg);
	}

	// 保存用户自定义数据
	void Send_SaveUserDefineData(int playerid, String msData) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_SDK_SaveUserDefineData) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_SDK_SaveUserDefineData;
		msg.arg1 = playerid;
		msg.obj = msData;
		mNetSendHandler.sendMessage(msg);
	}

	// 请求自定义数据
	void Send_RequestUserDefineData(int playerid) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_SDK_RequestUserDefineData) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_SDK_RequestUserDefineData;
		msg.arg1 = playerid;
		mNetSendHandler.sendMessage(msg);
	}

	// 获取话费列表
	void Send_BagGetHuafei(int nGoodsId, int nAmount, String strTel) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_SDK_BagGetHuaFei) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_SDK_BagGetHuaFei;
		msg.arg1 = nGoodsId;
		msg.arg2 = nAmount;
		msg.obj = strTel;
		mNetSendHandler.sendMessage(msg);
	}

	// 领取实物物品
	void Send_BagGetNeedAddrGoods(HYGetNeedAddrGoodsParam param) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_SDK_BagGetGiftNeedAddress) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_SDK_BagGetGiftNeedAddress;
		msg.obj = param;
		mNetSendHandler.sendMessage(msg);
	}

	//领取游戏中自动发放的物品
	void Send_BagGetAutoSendGift(int GoodsID) {
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_SDK_BagGetAutoSendGift) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_SDK_BagGetAutoSendGift;
		msg.arg1 = GoodsID;
		mNetSendHandler.sendMessage(msg);
	}

	//物品兑换成积分
	void Send_GiftToPoint(int nGoodsId,int nNum) {
		// Posts under CPP_MESSAGE_SDK_GiftToLottery, whose handler case calls CPPGiftToPoint with
		// the goods id in arg1 and the count in arg2.
		if (mNetSendHandler == null || IsCanAccessNet(HYCPPMessage.CPP_MESSAGE_SDK_GiftToLottery) == false)// 判断消息类型是否可以使用
			return;
		Message msg = new Message();
		msg.what = HYCPPMessage.CPP_MESSAGE_SDK_GiftToLottery;
		msg.arg1 = nGoodsId;
		msg.arg2 = nNum;
		mNetSendHandler.sendMessage(msg);
	}
}
