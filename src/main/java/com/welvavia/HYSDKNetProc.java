/*
 * Runs a background loop that pulls packets from native code as string arrays, decodes each one by
 * the packet id in element 0, and reads the remaining fields in fixed order with a running index.
 * Decoded results update shared state: the global player info in HYGlobalset and the charge,
 * exchange, rank, email, room and bag managers. Each result is then posted as a numbered Message
 * to mhandler, which runs the matching HYInter callback on the Handler's thread. Init starts the
 * loop and QuitNetProc stops it. On every pass, whether or not a packet arrived, the loop also
 * runs the charge polling check and the access-time check, then sleeps 5 ms.
 */
package com.welvavia;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class HYSDKNetProc {
	
	/**
	 * Eager singleton, built when the class is initialized. Building it also builds mhandler, so
	 * the Handler binds to the Looper of whichever thread first loads this class.
	 */
	private static HYSDKNetProc obj = new HYSDKNetProc();
	static String TAG = "HYSDKNetProc";
	
	/**
	 * Volatile, so that when QuitNetProc clears the flag from another thread, the network thread
	 * sees the change at its next loop test.
	 */
	private volatile boolean mbRunNetThread;	
	
	static HYSDKNetProc getInstance()
	{
		return obj;
	}
	
	/**
	 * The no-argument Handler constructor binds to the current thread's Looper. Messages sent from
	 * the network thread are therefore handled on that Looper's thread, where the HYInter
	 * callbacks run.
	 */
	Handler mhandler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            // Each code matches one Package_ method's msg.what. arg1 usually carries the server
            // state and obj carries a parsed result object or string. Any code not listed, such as
            // 27 to 31, falls to default and is dropped.
            switch(msg.what)
            {
            case 1://网络状态返回
            	HYInter.onNetState(msg.arg1, msg.arg2);
            	break;
            case 2://登录返回
            	HYInter.onLogin((HYRegistLoginRes)msg.obj);
            	break;
            case 3://分数信息返回
            	HYInter.onScoreInfo((HYPlayerScoreInfo)msg.obj);
            	break;
            case 4://自动注册返回
            	HYInter.onAutoRegist((HYRegistLoginRes)msg.obj);
            	break;
            case 5://注册返回
            	HYInter.onRegist((HYRegistLoginRes)msg.obj);
            	break;
            case 6://修改昵称返回
            	// The nickname and sex come from global player info, not from the message.
            	// Package_ChangeNick writes them there before it posts code 6, so this reads the
            	// new values.
            	HYInter.onChangeNick(msg.arg1, HYGlobalset.mPlayerInfo.msNickName, HYGlobalset.mPlayerInfo.sex);
            	break;
            case 7://获取所有商品列表返回
            	HYInter.onGetAllExchange();
            	break;
            case 8://兑换话费返回
            	HYInter.onExchangeHuafei(msg.arg1);
            	break;
            case 9://获取游戏信息返回
            	HYInter.onGetGameInfo(msg.arg1);
            	break;
            case 10://忘记密码返回
            	HYInter.onGetPasswd(msg.arg1);
            	break;
            case 11://第三方登录
            	HYInter.onThirdthLogonRegist((HYRegistLoginRes)msg.obj);
            	break;
            case 12://获取服务器地址列表返回
            	// arg2 is the index the server returned and obj is the raw string that followed it
            	// in the server IP packet.
            	HYInter.onGetLoginServer(msg.arg1, msg.arg2, (String)msg.obj);
            	break;
            case 13://获取验证码返回
            	HYInter.onGetVerifiCode(msg.arg1);
            	break;
            case 14://获取排名返回
            	HYInter.onGetRank(msg.arg1);
            	break;
            case 15://兑换金币返回
            	HYInter.onExchangeToCoin(msg.arg1);
            	break;
            case 16://获取邮件返回
            	HYInter.onGetEmails(msg.arg1);
            	break;
            case 17://删除邮件返回
            	HYInter.onEmailDel(msg.arg1);
            	break;
            case 18://领取邮件返回
            	HYInter.onReceive(msg.arg1);
            	break;
            case 19://获取游戏房间列表返回
            	HYInter.onRequestRooms(msg.arg1);
            	break;
            case 20://邮件查询是否有邮件的返回
            	HYInter.onEmailGetHaveNewEmail(msg.arg1);
            	break;
            case 21://分页获取商品列表返回
            	HYInter.onGetAllExchangeByTab(msg.arg1);
            	break;
            case 22://兑换礼品返回
            	HYInter.onExchangeGift((HYExchangeGiftResNei)msg.obj);
            	break;
            case 23://获取玩家背包物品
            	HYInter.onGetPlayerGoods(msg.arg1);
            	break;
            case 24://获取玩家消耗
            	HYInter.onPlayerCost((HYPlayerCostRes)msg.obj);
            	break;
            case 25://保存玩家自定义内容返回
            	HYInter.onSaveUserDefineData(msg.arg1);
            	break;
            case 26://获取玩家自定义内容返回
            	// obj is never null here, because Package_RequestUserDefineData sends an empty
            	// string when the request fails.
            	String szUserDefineData = (String)msg.obj;
            	HYInter.onRequestUserDefineData(msg.arg1, szUserDefineData);
            	break;
            case 32://背包中话费使用返回
            	HYInter.onBagGetHuafei(msg.arg1, msg.arg2);
            	break;
            	
            case 33://背包中物品使用
            	HYInter.onBagGetNeedAddrGift(msg.arg1, (String)msg.obj);
            	break;
            case 34://背包中自动发送物品使用
            	HYInter.onBagGetAutoSendGift(msg.arg1, (String)msg.obj);
            	break;
            case 35://背包中物品转积分返回
            	HYInter.onBagGiftToPoint((HYReceiveRes)msg.obj);
            	break;
            default:
            	break;
            }
            // Handler's own handleMessage does nothing, so this call only keeps the usual override
            // chain.
            super.handleMessage(msg);  
        }  
    }; 
	
	/**
	 * Sets the run flag before starting the thread, so the loop's first test passes. Each call
	 * starts one more thread that reads from the same native packet source.
	 */
	void Init(Context con) {		
		mbRunNetThread = true;		
		new Thread(new MyThread()).start();
	}		
	
	/**
	 * Only clears the flag and does not wait. The thread exits after it finishes its current pass,
	 * including the 5 ms sleep.
	 */
	void QuitNetProc()
	{
		mbRunNetThread = false;
	}
	
	/**
	 * Body of the network thread. All Package_ methods run on this thread and only hand results to
	 * the UI side through mhandler.
	 */
	class MyThread implements Runnable { 
		
		long mCheckNetPertime;
		int mnNetState;
		
		public void run() { 
			Log.i("BB", "net thread run 11");
			mnNetState = 0;
			// Each pass handles at most one packet, so a backlog drains at about one packet per
			// pass.
			while(mbRunNetThread) {
				// Refreshes the shared clock on every pass, which is roughly every 5 ms plus
				// processing time.
				HYGlobalset.mCurrTime = System.currentTimeMillis();
				
				// A null array means no packet is waiting, and the pass goes straight on to the
				// polling checks.
				String[] strArr = HYCallCpp.getInstance().CPPGetNetPacket();
				if(strArr != null) {
					int packlen = strArr.length;
					// Integer.valueOf throws NumberFormatException on a non-numeric field. The
					// exception is not caught in run, so bad input in any field here or in a
					// Package_ method ends the network thread.
					int packid = Integer.valueOf(strArr[0]);
					// Clears the access flag for this packet id with 0 before the packet is
					// parsed. A parse failure afterwards therefore still leaves the flag cleared.
					HYNetSend.getInstance().SetIsAccessNetFlag(packid, 0);
					switch(packid) {
					case HYCPPMessage.CPP_MESSAGE_Login://登陆返回包
						Package_Login(strArr, packlen);
						break;
					case HYCPPMessage.CPP_MESSAGE_Select_ScoreInfo://分数信息包
						Package_ScoreInfo(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_NO_GetVerifiCode://获得验证码返回
						Package_GetVerifiCode(strArr, packlen);break;
					// Both registration ids share one parser, which reads element 0 again to
					// choose between callback code 4 and code 5.
					case HYCPPMessage.CPP_MESSAGE_NO_AutoRegist://自动注册
					case HYCPPMessage.CPP_MESSAGE_NO_RegistFromTel://注册返回
						Package_Regist(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_NO_ForgetPwd://忘记密码返回
						Package_ForgetPwd(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_Update_BindTel://绑定手机返回
						Package_BindTel(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_Update_ChangeNick://修改昵称返回
						Package_ChangeNick(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_Update_ChangePwd://修改密码返回
						Package_ChangePwd(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_Select_GetRecharge://获取充值列表
						Package_GetRecharege(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_NetState://网络状态
						Package_NetState(strArr, packlen);break;	
					case HYCPPMessage.CPP_MESSAGE_SDK_GetAllExchange://获取奖品列表
						Package_GetAllExchange(strArr, packlen);break;	
					case HYCPPMessage.CPP_MESSAGE_ServerIP://获取服务器IP
						Package_ServerIP(strArr, packlen);break;	
					// This case and the cases for 25 and 29 match literal packet ids instead of
					// named constants.
					case 15://兑换话费返回
						Package_ExchangeHuafei(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_SDK_GetGameInfo://获取游戏信息返回
						Package_GetGameInfo(strArr, packlen);break;	
					case HYCPPMessage.CPP_MESSAGE_NO_ThirdthLogonRegist://第三方登陆返回包
						Package_ThirdthLogonRegist(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_SDK_GetRank://排名
						Package_GetRank(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_SDK_ExchangeToCoin://兑换金币返回
						Package_ExchangeToCoin(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_SDK_GetEmails://获取邮件返回
						Package_GetEmails(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_SDK_EmailDel://删除邮件返回
						Package_EmailDel(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_SDK_EmailReceive://领取邮件返回
						Package_EmailReceive(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_SDK_GetHaveNewEmail://邮件查询是否有新邮件，返回
						Package_EmailGetHaveNewEmail(strArr, packlen);break;
					case 25://获取房间列表
						Package_GetRooms(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_SDK_GetPlayerGoods://获取物品列表
						Package_GetPlayerGoods(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_SDK_GetExcharege_Tab://获取商品列表
						Package_GetAllExchangeByTab(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_SDK_ExchangeGift://兑换礼品返回
						Package_ExchangeGift(strArr, packlen);break;
					case 29://获取玩家消耗奖励
						Package_GetPlayerCost(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_SDK_SaveUserDefineData://保存自定义数据返回
						Package_SaveUserDefineData(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_SDK_RequestUserDefineData://获取自定义数据
						Package_RequestUserDefineData(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_SDK_BagGetHuaFei://话费使用返回
						Package_BagGetHuaFei(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_SDK_BagGetGiftNeedAddress://物品使用
						Package_BagGetGiftNeedAddress(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_SDK_BagGetAutoSendGift://物品自动发放返回
						Package_BagGetAutoSendGift(strArr, packlen);break;
					case HYCPPMessage.CPP_MESSAGE_SDK_GiftToLottery://物品转积分返回
						Package_GiftToLottery(strArr, packlen);break;
					default:break;
					}
				}
				
				// Runs on every pass, independent of packet traffic, so its timing depends on the
				// 5 ms loop cadence.
				HYChargePolling.getInstance().CheckSend_ChargePolling();
				
				HYNetSend.getInstance().CheckAccessNetTime();
				
				try {
					// The short sleep limits how often the native queue is polled. An interrupt is
					// only printed and the loop carries on while the flag is set.
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	
			}
		} 
		
		/**
		 * Layout is [id, state, ret]. ret is read only when state is 0.
		 */
		void Package_NetState(String[] strArr, int packlen) {
			int state = Integer.valueOf(strArr[1]);
			// Any failure shows a toast, but code 1 reaches HYInter only when ret is non-zero. A
			// success shows a toast and posts nothing.
			if(state == 0) {
				HYInter.ShowMessage("连接服务器失败，请检查网络连接");
				int ret = Integer.valueOf(strArr[2]);
				if(ret != 0) {
					Message msg = new Message();  
		            msg.what = 1;
		            msg.arg1 = state;
		            msg.arg2 = ret;
		            mhandler.sendMessage(msg);  
				}
			}else {
				HYInter.ShowMessage("连接服务器成功");
			}			
		}
		
		/**
		 * Layout is [id, state, playerid, playername, nickname, loginname, tel, sex, headId]. The
		 * fields are read even when state is a failure code.
		 */
		void Package_Login(String[] strArr, int packlen) {
			int i = 1;
			int state = Integer.valueOf(strArr[i++]);
			Log.i(TAG, "JAVA登入: "+state);
			HYRegistLoginRes para = new HYRegistLoginRes();
			para.state = state;
			para.playerid = Integer.valueOf(strArr[i++]);
			para.playername = strArr[i++];
			para.nickname = strArr[i++];
			para.loginname = strArr[i++];
			para.tel = strArr[i++];
			para.sex = Integer.valueOf(strArr[i++]);
			
			// The login reply carries no password, so the result holds an empty string. The
			// registration parsers, by contrast, read the password from the packet.
			para.passwd = "";
			
			para.headPhoto = "http://"+HYGlobalset.msUpdateIP+"/fishhall/res/img/head/"+strArr[i++]+".png";
			
			// For state 1, mnAutoRegistType 0 or 1 shows the login-success text and any higher
			// value shows the connected-to-server text. Any other state is mapped through
			// HYErrNODefine.
			String s = state == 1 ? (HYGlobalset.mnAutoRegistType <= 1 ? "登入成功":"连接服务器成功") : HYErrNODefine.GetErrNOMsg(state);
			HYInter.ShowMessage(s);	
			
			Message msg = new Message();  
            msg.what = 2;
            msg.obj = para;
            mhandler.sendMessage(msg);  
		}
		
		/**
		 * Nine fields follow the id in fixed order. The int fields are parsed with
		 * Integer.valueOf, so a value outside the int range throws and stops the thread.
		 */
		void Package_ScoreInfo(String[] strArr, int packlen) {		
			HYPlayerScoreInfo info = new HYPlayerScoreInfo();
			int t=1;
			info.totalscore = Long.valueOf(strArr[t++]);
			info.prize = Long.valueOf(strArr[t++]);
			info.firstscore = Integer.valueOf(strArr[t++]);
			info.level = Integer.valueOf(strArr[t++]);
			info.win = Long.valueOf(strArr[t++]);
			info.ingot = Integer.valueOf(strArr[t++]);
			info.mlPlayTicket = Long.valueOf(strArr[t++]);
			info.mnChargeCount = Integer.valueOf(strArr[t++]);
			info.mnHaiFeiCount = Integer.valueOf(strArr[t++]);
			
			Log.i(TAG, "JAVA ScoreInfo: "+info.totalscore+" mnChargeCount:"+info.mnChargeCount+" mnHaiFeiCount:"+info.mnHaiFeiCount);
			Message msg = new Message();  
            msg.what = 3;
            msg.obj = info;
            mhandler.sendMessage(msg);  
		}
		
		void Package_GetVerifiCode(String[] strArr, int packlen) {
			int i = 1;
			int state = Integer.valueOf(strArr[i++]);
			// State 1 means the code was sent. Any other state is turned into text by
			// HYErrNODefine, and the raw state is still passed on as arg1.
			String s = state == 1 ? "验证码已发往您的手机" : HYErrNODefine.GetErrNOMsg(state);
			
			HYInter.ShowMessage(s);
			
			Message msg = new Message();  
            msg.what = 13;
            msg.arg1 = state;
            mhandler.sendMessage(msg);  
		}
		
		/**
		 * Starts at index 0 so it can keep the packet id, which tells auto-registration apart from
		 * phone registration. Layout is [id, state, playerid, playername, nickname, loginname,
		 * tel, sex, passwd], with no head photo field.
		 */
		void Package_Regist(String[] strArr, int packlen) {
			HYRegistLoginRes para = new HYRegistLoginRes();
			int i = 0;
			int pack = Integer.valueOf(strArr[i++]);
			
			para.state = Integer.valueOf(strArr[i++]);
			para.playerid = Integer.valueOf(strArr[i++]);
			para.playername = strArr[i++];
			para.nickname = strArr[i++];
			para.loginname = strArr[i++];
			para.tel = strArr[i++];
			para.sex = Integer.valueOf(strArr[i++]);
			para.passwd = strArr[i++];
			
			Log.i(TAG, "响应注册");
			
			Message msg = new Message();  
			// The auto-registration id goes out as code 4, and every other id routed here goes out
			// as code 5.
			if(pack == HYCPPMessage.CPP_MESSAGE_NO_AutoRegist) {
				Log.i(TAG, "响应自动注册");
				msg.what = 4;
			}else {
				msg.what = 5;
			}			
            msg.obj = para;
            mhandler.sendMessage(msg);  
		}
		
		void Package_ForgetPwd(String[] strArr, int packlen) {
			int i = 1;
			int state = Integer.valueOf(strArr[i++]);
			// State 1 shows the reset-success text and any other state goes through HYErrNODefine.
			// Either way the state is posted as code 10.
			String s = state == 1 ? "重置密码成功,您也可以用手机号登入哦" : HYErrNODefine.GetErrNOMsg(state);
			
			HYInter.ShowMessage(s);
			
			Message msg = new Message();  
            msg.what = 10;
            msg.arg1 = state;
            mhandler.sendMessage(msg);  
		}
		
		/**
		 * Same layout as Package_Regist plus a head photo id at index 9. The leading id is read
		 * only to advance the index, and the result always goes out as code 11.
		 */
		void Package_ThirdthLogonRegist(String[] strArr, int packlen) {
			HYRegistLoginRes para = new HYRegistLoginRes();
			int i = 0;
			int pack = Integer.valueOf(strArr[i++]);
			
			para.state = Integer.valueOf(strArr[i++]);
			para.playerid = Integer.valueOf(strArr[i++]);
			para.playername = strArr[i++];
			para.nickname = strArr[i++];
			para.loginname = strArr[i++];
			para.tel = strArr[i++];
			para.sex = Integer.valueOf(strArr[i++]);
			para.passwd = strArr[i++];
			
			para.headPhoto = "http://"+HYGlobalset.msUpdateIP+"/fishhall/res/img/head/"+strArr[i++]+".png";
			
			Log.i(TAG, "ThirdthLogonRegist");
			
			Message msg = new Message();  
			msg.what = 11;         
            msg.obj = para;
            mhandler.sendMessage(msg);  		
		}
		
		/**
		 * No Handler message is sent; the caller only sees a toast. The new phone number is
		 * present only when state is 1, at index 2.
		 */
		void Package_BindTel(String[] strArr, int packlen) {
			int i = 1;
			int state = Integer.valueOf(strArr[i++]);
			String s = state == 1 ? "绑定成功" : HYErrNODefine.GetErrNOMsg(state);
			
			if(state == 1) {
				HYGlobalset.mPlayerInfo.msTel = strArr[i++];
			}
			
			HYInter.ShowMessage(s);
		}
		
		/**
		 * On success, layout is [id, state, nick, sex]. Failure shows an error toast and posts
		 * nothing.
		 */
		void Package_ChangeNick(String[] strArr, int packlen) {
			int i = 1;
			int state = Integer.valueOf(strArr[i++]);
			String s = state == 1 ? "修改成功" : HYErrNODefine.GetErrNOMsg(state);
			
			if(state == 1) {
				String nick = strArr[i++];
				int nSex = Integer.valueOf(strArr[i++]);
				// These globals must be written before code 6 is sent, because the handler reads
				// the nickname and sex from them and not from the message.
				HYGlobalset.mPlayerInfo.msNickName = nick;
				HYGlobalset.mPlayerInfo.sex = nSex;
				
				Message msg = new Message();  
				msg.what = 6;
				msg.arg1 = state;
				mhandler.sendMessage(msg); 
			}
			
			HYInter.ShowMessage(s);
		}
		
		/**
		 * Shows a toast and posts nothing to the Handler.
		 */
		void Package_ChangePwd(String[] strArr, int packlen) {
			int i = 1;
			int state = Integer.valueOf(strArr[i++]);
			String s = state == 1 ? "修改成功" : HYErrNODefine.GetErrNOMsg(state);
			
			if(state == 1) {
				// Takes the pending password from msPasswdTemp, which is set outside this class,
				// and saves it for auto-login only after the server confirms the change.
				HYGlobalset.mPlayerInfo.msPasswd = HYGlobalset.mPlayerInfo.msPasswdTemp;
				HYLoginInterface.getInstance().SaveAutoLoginInfo();
			}
			
			HYInter.ShowMessage(s);
		}
		
		/**
		 * Layout is [id, state, count, then six fields per item, rate]. For example, with count 2,
		 * item 0 uses indices 3 to 8, item 1 uses 9 to 14, and the rate is at 15. Nothing is
		 * posted to the Handler.
		 */
		void Package_GetRecharege(String[] strArr, int packlen)
		{
			int i=1;
			int state = Integer.valueOf(strArr[i++]);
			if(state == 1) {
				int count = Integer.valueOf(strArr[i++]);
				// Sizes the charge list before any item is filled in.
				HYChargeManage.getInstance().InitCharge(count);
				HYCharge a = new HYCharge();
				for (int t=0; t<count; t++){					
						
						a.id = Integer.valueOf(strArr[i++]);
						a.money = Integer.valueOf(strArr[i++]);
						a.rechargetype = Integer.valueOf(strArr[i++]);
						a.rechargevalue = Integer.valueOf(strArr[i++]);
						a.rechargegive = Integer.valueOf(strArr[i++]);
						a.remarks = strArr[i++];
						// The same HYCharge instance is refilled and passed for every slot t.
						HYChargeManage.getInstance().SetChargeItem(t, a);
				}
				int rate = Integer.valueOf(strArr[i++]);
				HYChargeManage.getInstance().SetIngotToCoinRate(rate);
			}
		}
				
		/**
		 * Tab type 2 fills the exchange manager and tab type 3 fills the match-ticket manager. Any
		 * other tab type is still parsed and posted as code 21, but nothing is stored.
		 */
		void Package_GetAllExchangeByTab(String[] strArr, int packlen) {
			int t=1;
			int tabtype = Integer.valueOf(strArr[t++]);
			int count = Integer.valueOf(strArr[t++]);
			
			if(tabtype == 2) {
				// Reserves count+1 slots before filtering, so the slots never run out even though
				// some items may be dropped.
				HYExchangeManage.getInstance().InitItems(count+1);
			}else if(tabtype == 3) {
				HYMatchTicketManage.getInstance().InitItems(count+1);
			}
			// The same item object is refilled on every loop pass, and each item takes 13 fields.
			HYExchangeItem _t = new HYExchangeItem();
			int num = 0;
			for(int i=0; i<count; i++) {
				_t.id = Integer.valueOf(strArr[t++]);
				_t.goodstype = Integer.valueOf(strArr[t++]);
				_t.goodsname = strArr[t++];
				_t.exchangetype = Integer.valueOf(strArr[t++]);
				_t.exchangevalue = Integer.valueOf(strArr[t++]);
				_t.exchangeTicketValue = Integer.valueOf(strArr[t++]);
				_t.goodsnum = Integer.valueOf(strArr[t++]);
				_t.remain = Integer.valueOf(strArr[t++]);
				_t.urlSmallPic = strArr[t++];
				_t.url = strArr[t++];
				_t.blacklist = strArr[t++];
				_t.whitelist = strArr[t++];
				_t.remarks = strArr[t++];
				
				// In the packet the blacklist comes before the whitelist, but the check takes the
				// whitelist first. Rejected items are skipped without using a slot, so the kept
				// items stay packed from slot 0. For example, with 3 items where the second is
				// rejected, items 1 and 3 land in slots 0 and 1 and num ends at 2.
				if(HYInter.CheckIsLegitimate(HYGlobalset.mPlayerInfo.msPlayerName, _t.whitelist, _t.blacklist)) {
					if(tabtype == 2) {
						HYExchangeManage.getInstance().SetItem(num, _t);
					}else if(tabtype == 3) {
						HYMatchTicketManage.getInstance().SetItem(num, _t);
					}					
					num ++;
				}
			}
			
			if(tabtype == 2) {
				// Only the items that passed the filter are counted as showable; the raw count is
				// not used here.
				HYExchangeManage.getInstance().SetCanShowTypeNum(num);
			}else if(tabtype == 3) {
				HYMatchTicketManage.getInstance().SetCanShowTypeNum(num);
			}
			
			Message msg = new Message();  
            msg.what = 21;
            msg.arg1 = tabtype;
            mhandler.sendMessage(msg);  
		}
		
		/**
		 * Same 13-field item layout and filtering as the tabbed version, but it always fills the
		 * exchange manager and has no tab field.
		 */
		void Package_GetAllExchange(String[] strArr, int packlen) {
			int t=1;
			int count = Integer.valueOf(strArr[t++]);
			HYExchangeManage.getInstance().InitItems(count+1);
			HYExchangeItem _t = new HYExchangeItem();
			int num = 0;
			for(int i=0; i<count; i++) {
				_t.id = Integer.valueOf(strArr[t++]);
				_t.goodstype = Integer.valueOf(strArr[t++]);
				_t.goodsname = strArr[t++];
				_t.exchangetype = Integer.valueOf(strArr[t++]);
				_t.exchangevalue = Integer.valueOf(strArr[t++]);
				_t.exchangeTicketValue = Integer.valueOf(strArr[t++]);
				_t.goodsnum = Integer.valueOf(strArr[t++]);
				_t.remain = Integer.valueOf(strArr[t++]);
				_t.urlSmallPic = strArr[t++];
				_t.url = strArr[t++];
				_t.blacklist = strArr[t++];
				_t.whitelist = strArr[t++];
				_t.remarks = strArr[t++];
				
				if(HYInter.CheckIsLegitimate(HYGlobalset.mPlayerInfo.msPlayerName, _t.whitelist, _t.blacklist)) {
					HYExchangeManage.getInstance().SetItem(num, _t);
					num ++;
				}
			}
			HYExchangeManage.getInstance().SetCanShowTypeNum(num);
			
			Message msg = new Message();  
            msg.what = 7;
            mhandler.sendMessage(msg);  
		}
		
		/**
		 * remain sits at index 2 whatever the state. The score fields after it are present only on
		 * success.
		 */
		void Package_ExchangeHuafei(String[] strArr, int packlen) {
			int t=1;
			int state = Integer.valueOf(strArr[t++]);
			int remain = Integer.valueOf(strArr[t++]);
			if(state == 1) {
				long totalscore = Long.valueOf(strArr[t++]);
				long prize = Long.valueOf(strArr[t++]);
				int ingot = Integer.valueOf(strArr[t++]);
				
				HYGlobalset.mPlayerInfo.mlTotalscore = totalscore;
				HYGlobalset.mPlayerInfo.mlPrize = prize;
				HYGlobalset.mPlayerInfo.mnIngot = ingot;
			}
			
			// Applied on both success and failure, so the remaining stock is updated even when the
			// exchange fails.
			HYExchangeManage.getInstance().SetCurrExchangeRemain(remain);
			
			Message msg = new Message();  
            msg.what = 8;
            msg.arg1 = state;
            mhandler.sendMessage(msg); 
		}
		
		void Package_GetGameInfo(String[] strArr, int packlen) {
			int t=1;
			int state = Integer.valueOf(strArr[t++]);
			// On success, the game id, version and update URL replace the global values. On
			// failure they are left unchanged, and the state is still posted as code 9.
			if(state == 1) {
				HYGlobalset.mnGameid = Integer.valueOf(strArr[t++]);
				HYGlobalset.mnVersion = Integer.valueOf(strArr[t++]);
				HYGlobalset.msUpdateUrl = strArr[t++];
			}
			
			Message msg = new Message();  
            msg.what = 9;
            msg.arg1 = state;
            mhandler.sendMessage(msg); 
		}
		
		/**
		 * Layout is [id, recommend, duration, state]. On success it continues with [maxvalue, num,
		 * num pairs of score and nick, own score, own rank]. recommend, duration and maxvalue are
		 * read only to move the index forward.
		 */
		void Package_GetRank(String[] strArr, int packlen) {
			int t=1;
			int recommend = Integer.valueOf(strArr[t++]);
			int duration = Integer.valueOf(strArr[t++]);
			int state = Integer.valueOf(strArr[t++]);
			
			Log.i(TAG, ">> JAVA 获取排名返回 state:"+state);
			if(state == 1) {
				Log.i(TAG, ">> JAVA 获取排名返回 成功");
				
				int maxvalue = Integer.valueOf(strArr[t++]);
				int num = Integer.valueOf(strArr[t++]);
				int nSkip = 0;		//超过100名的条目不保存, 读时跳过
				
				// At most 100 entries are kept. For example, num 130 reads 100 pairs and sets
				// nSkip to 30.
				if(num > 100) {
					nSkip = num - 100;
					num = 100;
				}
				
				HYRankManage.HYRankPlayer [] pArr = HYRankManage.GetInstance().GetRankPlayer();
				
				for (int i = 0; i < num; i++) {
					// List ranks are numbered from 1 by position, in the order the server sends
					// the entries.
					pArr[i].mnRank = i+1;
					pArr[i].mlRankScore = Long.valueOf(strArr[t++]);
					pArr[i].msNick  = strArr[t++];	
				} 
				Log.i(TAG, ">> JAVA 获取排名返回222");
				
				HYRankManage.GetInstance().SetRankNum(num);
				// Jumps over the dropped pairs, two fields each, so that the player's own score
				// and rank are read from the right place. With nSkip 30, t moves forward 60.
				t += nSkip * 2;
				
				long myrscore = Long.valueOf(strArr[t++]);
				int myrank = Integer.valueOf(strArr[t++]);
				
				// The received rank gets one added before it is stored, the same 1-based shift
				// that the list ranks get from i+1. A received 0 is stored as 1.
				HYRankManage.GetInstance().SetMyRankInfo(myrank+1, myrscore);				
			}
			
			Message msg = new Message();  
            msg.what = 14;
            msg.arg1 = state;
            mhandler.sendMessage(msg); 
		}
		
		void Package_ExchangeToCoin(String[] strArr, int packlen) {
			int t=1;
			int state = Integer.valueOf(strArr[t++]);
			Log.i(TAG, ">> JAVA Package_ExchangeToCoin state:"+state);
			if(state == 1) {
				long totalscore = Long.valueOf(strArr[t++]);
				long prize = Long.valueOf(strArr[t++]);
				int ingot = Integer.valueOf(strArr[t++]);
				
				long teleticket = Long.valueOf(strArr[t++]);
				
				HYGlobalset.mPlayerInfo.mlTotalscore = totalscore;
				HYGlobalset.mPlayerInfo.mlPrize = prize;
				HYGlobalset.mPlayerInfo.mnIngot = ingot;
				HYGlobalset.mPlayerInfo.mlPlayTicket = teleticket;
			}
			
			Message msg = new Message();  
            msg.what = 15;
            msg.arg1 = state;
            mhandler.sendMessage(msg); 
		}
		
		/**
		 * On success, layout is [id, state, total, num, nine fields per email]. Only the first 20
		 * emails are read. Nothing follows the email list, so no skip step is needed, unlike in
		 * the rank packet.
		 */
		void Package_GetEmails(String[] strArr, int packlen) {
			int t=1;
			int state = Integer.valueOf(strArr[t++]);
			Log.i(TAG, ">> JAVA Package_GetEmails state:"+state);
			if(state == 1) {
				int nEmailCount = Integer.valueOf(strArr[t++]);
				int num = Integer.valueOf(strArr[t++]);
				
				HYEmailManage.HYEmail [] pArr = HYEmailManage.GetInstance().GetEmailArry();
				
				int count = num;
				if(count > 20) count = 20;
				
				for (int i = 0; i < count; i++) {
					pArr[i].id = Integer.valueOf(strArr[t++]);
					pArr[i].from_id = Integer.valueOf(strArr[t++]);
					pArr[i].fromname = strArr[t++];
					pArr[i].mailtype = Integer.valueOf(strArr[t++]);
					pArr[i].receivetype = Integer.valueOf(strArr[t++]);
					pArr[i].mailsubject = strArr[t++];	
					pArr[i].mailnote = strArr[t++];
					pArr[i].mailreceive = Integer.valueOf(strArr[t++]);
					pArr[i].create_time = strArr[t++];
					// Clears selection for every refilled slot so that a selection from the
					// previous page does not carry over.
					pArr[i].mbIsSelected = false;
				}
				
				HYEmailManage.GetInstance().SetEmailCountNum(nEmailCount);
				HYEmailManage.GetInstance().SetThisPageEmailNum(count);
			}else {
				// On failure both counts are set to 0, so the UI shows an empty page instead of
				// stale data.
				HYEmailManage.GetInstance().SetEmailCountNum(0);
				HYEmailManage.GetInstance().SetThisPageEmailNum(0);
			}
			
			Message msg = new Message();  
            msg.what = 16;
            msg.arg1 = state;
            mhandler.sendMessage(msg); 
		}
		
		/**
		 * On success, layout is [id, state, unreceived count, total count], and both counts
		 * replace the stored ones.
		 */
		void Package_EmailDel(String[] strArr, int packlen) {
			int t=1;
			int state = Integer.valueOf(strArr[t++]);
			Log.i(TAG, ">> JAVA EmailDel state:"+state);
			if(state == 1) {
				int notReceiveNum = Integer.valueOf(strArr[t++]);
				int emailCount = Integer.valueOf(strArr[t++]);
				
				HYEmailManage.GetInstance().SetNotRecevieEmailNum(notReceiveNum);
				HYEmailManage.GetInstance().SetEmailCountNum(emailCount);
			}
			
			Message msg = new Message();  
            msg.what = 17;
            msg.arg1 = state;
            mhandler.sendMessage(msg); 
		}
		
		void Package_EmailReceive(String[] strArr, int packlen) {
			int t=1;
			int state = Integer.valueOf(strArr[t++]);
			Log.i(TAG, ">> JAVA Package_EmailReceive state:"+state);
			// Any positive state counts as success here, whereas most other parsers test for
			// exactly 1.
			if(state > 0) {
				int index = Integer.valueOf(strArr[t++]);				
				int id = Integer.valueOf(strArr[t++]);
			
				// Marks the email by its id, not by the index field read just before it.
				HYEmailManage.GetInstance().SetReceivedFlag(id, 1);
				
				long totalscore = Long.valueOf(strArr[t++]);
				long prize = Long.valueOf(strArr[t++]);
				int ingot = Integer.valueOf(strArr[t++]);
				long teleticket = Long.valueOf(strArr[t++]);
				int chargeType = Integer.valueOf(strArr[t++]);
				
				// The balances from the packet overwrite the global player values. The charge type
				// field is parsed only to move past it.
				HYGlobalset.mPlayerInfo.mlTotalscore = totalscore;
				HYGlobalset.mPlayerInfo.mlPrize = prize;
				HYGlobalset.mPlayerInfo.mnIngot = ingot;
				HYGlobalset.mPlayerInfo.mlPlayTicket = teleticket;
			}
			
			Message msg = new Message();  
            msg.what = 18;
            msg.arg1 = state;
            mhandler.sendMessage(msg); 
		}
		
		/**
		 * Each room arrives as one packed string. Its 18 fields are read one by one with
		 * HYGlobalFunc's shared iterator.
		 */
		void Package_GetRooms(String[] strArr, int packlen) {
			int t=1;
			int state = Integer.valueOf(strArr[t++]);
			if(state == 1) {
				int num = Integer.valueOf(strArr[t++]);
				
				// Sizes the room array to num before filling it, and the loop fills indices 0 to
				// num-1.
				HYRoomManage.getInstance().InitRoom(num);
				HYRoom [] rooms = HYRoomManage.getInstance().GetRooms();
				
				Log.i(TAG, "获取房间数: "+num);
				for(int i=0; i<num; i++) {
					String param = strArr[t++];
				    
					// 每个房间的字段依次保存在同一个字符串中
				    HYGlobalFunc.ResetStringIterator();
					rooms[i].id = Integer.valueOf(HYGlobalFunc.GetNextStringValue(param));
				    rooms[i].gameid = Integer.valueOf(HYGlobalFunc.GetNextStringValue(param));
				    rooms[i].roomname = HYGlobalFunc.GetNextStringValue(param);
				    rooms[i].ip = HYGlobalFunc.GetNextStringValue(param);
				    rooms[i].port = Integer.valueOf(HYGlobalFunc.GetNextStringValue(param));
				    rooms[i].online = Integer.valueOf(HYGlobalFunc.GetNextStringValue(param));
				    rooms[i].limitnum = Integer.valueOf(HYGlobalFunc.GetNextStringValue(param));
				    rooms[i].roomtype = Integer.valueOf(HYGlobalFunc.GetNextStringValue(param));
				    rooms[i].roomratio = Integer.valueOf(HYGlobalFunc.GetNextStringValue(param));
				    rooms[i].entryfee = Integer.valueOf(HYGlobalFunc.GetNextStringValue(param));
				    rooms[i].minrequest = Integer.valueOf(HYGlobalFunc.GetNextStringValue(param));
				    rooms[i].maxrequest = Integer.valueOf(HYGlobalFunc.GetNextStringValue(param));
				    rooms[i].matchstate = Integer.valueOf(HYGlobalFunc.GetNextStringValue(param));
				    rooms[i].starttime = HYGlobalFunc.GetNextStringValue(param);
				    // Both picture paths are made absolute with the current msUpdateIP, so they
				    // depend on Package_ServerIP having already run.
				    rooms[i].urllitter = "http://"+HYGlobalset.msUpdateIP+HYGlobalFunc.GetNextStringValue(param);
				    rooms[i].urlbig = "http://"+HYGlobalset.msUpdateIP+HYGlobalFunc.GetNextStringValue(param);
				    rooms[i].blacklist = HYGlobalFunc.GetNextStringValue(param);
				    rooms[i].whitelist = HYGlobalFunc.GetNextStringValue(param);
				    rooms[i].remarks = HYGlobalFunc.GetNextStringValue(param);
				}
				// The game id of the first room is stored for the whole manager. With no rooms,
				// the previous value is kept.
				if(num > 0) {
					HYRoomManage.getInstance().SetGameid(rooms[0].gameid);
				}
			}
			// Until a player id above 0 is set, the room list is stored but code 19 is not sent,
			// even on success.
			if(HYGlobalset.mPlayerInfo.mnPlayerid > 0) {
				Message msg = new Message();  
	            msg.what = 19;
	            msg.arg1 = state;
	            mhandler.sendMessage(msg);
			}
		}
	
		/**
		 * Layout is [id, state, total, num, then 19 fields per item]. The two counts are read and
		 * stored even when state is a failure.
		 */
		void Package_GetPlayerGoods(String[] strArr, int packlen) {
			int t=1;
			int state = Integer.valueOf(strArr[t++]);
			int nGoodsNum = Integer.valueOf(strArr[t++]);
			int num = Integer.valueOf(strArr[t++]);
			
			HYBagManage.getInstance().SetGoodsCountNum(nGoodsNum);
			
			int count = num;
			// Caps the page at HYBagManage.mnOncePageGoodsNum. Items past the cap are left unread,
			// and nothing in the packet follows them.
			if(count > HYBagManage.mnOncePageGoodsNum) count = HYBagManage.mnOncePageGoodsNum;
			HYBagManage.getInstance().SetThisPageGoodsNum(count);
			
			if(state == 1 && count>0) {
				HYBagGoods[] pgArr = HYBagManage.getInstance().GetGoodsArry();
				
				Log.i(TAG, "获取物品数: "+count);
				
				for (int i = 0; i < count; i++) {
					pgArr[i].id = Integer.valueOf(strArr[t++]);
					pgArr[i].goodstype = Integer.valueOf(strArr[t++]);
					pgArr[i].goodsword = strArr[t++];
					pgArr[i].goodsname = strArr[t++];
					pgArr[i].num = Integer.valueOf(strArr[t++]);
					pgArr[i].gettype = Integer.valueOf(strArr[t++]);
					pgArr[i].isuse = Integer.valueOf(strArr[t++]);
					pgArr[i].isdelete = Integer.valueOf(strArr[t++]);
					pgArr[i].otherparam = Integer.valueOf(strArr[t++]);
					pgArr[i].getremarks = strArr[t++];
					pgArr[i].receiveremarks = strArr[t++];
					pgArr[i].goodslottery = Integer.valueOf(strArr[t++]);
					pgArr[i].depreciation = Integer.valueOf(strArr[t++]);
					pgArr[i].receivetype = Integer.valueOf(strArr[t++]);
					pgArr[i].singlenum = Integer.valueOf(strArr[t++]);
					pgArr[i].stacking = Integer.valueOf(strArr[t++]);
				    pgArr[i].icon = strArr[t++];
				    pgArr[i].iconload = Integer.valueOf(strArr[t++]);
				    pgArr[i].remarks = strArr[t++];
				    // Clearing the bitmap and setting the download state to 0 means each refilled
				    // slot's icon has to be fetched again.
				    pgArr[i].pBitmap = null;
					pgArr[i].mnGetBitMapState = 0;//图标下载状态
				}				
			}
			Message msg = new Message();  
            msg.what = 23;
            msg.arg1 = state;
            mhandler.sendMessage(msg); 
		}
		
		/**
		 * Only the state is passed on. Whatever that value means is left to the HYInter callback.
		 */
		void Package_EmailGetHaveNewEmail(String[] strArr, int packlen) {
			int t=1;
			int state = Integer.valueOf(strArr[t++]);
						
			Message msg = new Message();  
            msg.what = 20;
            msg.arg1 = state;
            mhandler.sendMessage(msg); 
		}
		
		/**
		 * Five fields are present in every reply. Four balance fields follow only when state is 1,
		 * and otherwise those fields of the result object keep their defaults.
		 */
		void Package_GetPlayerCost(String[] strArr, int packlen) {
			int t=1;
			
			HYPlayerCostRes para = new HYPlayerCostRes();
			para.state = Integer.valueOf(strArr[t++]);
			para.playerid = Integer.valueOf(strArr[t++]);
			para.datatype = Integer.valueOf(strArr[t++]);
			para.datavalue = Integer.valueOf(strArr[t++]);
			para.selfparam = strArr[t++];
			if(para.state ==1) {
				para.totalscore = Long.valueOf(strArr[t++]);
				para.prize = Long.valueOf(strArr[t++]);
				para.ingot = Integer.valueOf(strArr[t++]);
				para.coupon = Long.valueOf(strArr[t++]);
			}
			
			Message msg = new Message();  
            msg.what = 24;
            msg.obj = para;
            mhandler.sendMessage(msg); 
		}
		
		void Package_SaveUserDefineData(String[] strArr, int packlen) {
			int t=1;
			
			int state = Integer.valueOf(strArr[t++]);
			
			Message msg = new Message();  
            msg.what = 25;
            msg.arg1 = state;
            mhandler.sendMessage(msg); 
		}
		
		/**
		 * On failure obj is set to an empty string, never null, so the callback can use it without
		 * a null check.
		 */
		void Package_RequestUserDefineData(String[] strArr, int packlen) {
			int t=1;
			
			int state = Integer.valueOf(strArr[t++]);
			String szInfo = "";
			if(state == 1) {
				szInfo = strArr[t++];
			}
			
			Message msg = new Message();  
            msg.what = 26;
            msg.arg1 = state;
            msg.obj = szInfo;
            mhandler.sendMessage(msg); 
		}
		
		/**
		 * The message text comes after the optional balances, so its index depends on the state.
		 * With state 1 it is at index 6, otherwise at index 2.
		 */
		void Package_GiftToLottery(String[] strArr, int packlen) {
			int t=1;
			HYReceiveRes res = new HYReceiveRes();			
			res.state = Integer.valueOf(strArr[t++]);
			if(res.state ==1) {
				res.totalscore = Long.valueOf(strArr[t++]);
				res.prize = Long.valueOf(strArr[t++]);
				res.ingot = Integer.valueOf(strArr[t++]);
				res.playerticket = Long.valueOf(strArr[t++]);
			}			
			res.msg = strArr[t++];
			
			Message msg = new Message();  
            msg.what = 35;
            msg.obj = res;
            mhandler.sendMessage(msg);
		}
		
		/**
		 * Layout is [id, state, text]. The text is passed as obj with code 34 whatever the state.
		 */
		void Package_BagGetAutoSendGift(String[] strArr, int packlen) {
			int t=1;
			int state = Integer.valueOf(strArr[t++]);
			String msg = strArr[t++];
			Log.i(TAG, "Package_BagGetAutoSendGift state:"+state+":"+msg);
			
			Message msg2 = new Message();  
            msg2.what = 34;
            msg2.arg1 = state;
            msg2.obj = msg;
            mhandler.sendMessage(msg2);
		}
		
		/**
		 * Same [id, state, text] layout as the auto-send reply, but posted as code 33.
		 */
		void Package_BagGetGiftNeedAddress(String[] strArr, int packlen) {
			int t=1;
			
			int state = Integer.valueOf(strArr[t++]);
			String msg = strArr[t++];
			Log.i(TAG, "Package_BagGetGiftNeedAddress state:"+state+":"+msg);
			
			Message msg2 = new Message();  
            msg2.what = 33;
            msg2.arg1 = state;
            msg2.obj = msg;
            mhandler.sendMessage(msg2);
		}
		
		/**
		 * The coin field exists only on success, and on failure arg2 stays 0.
		 */
		void Package_BagGetHuaFei(String[] strArr, int packlen) {
			int t=1;
			int state = Integer.valueOf(strArr[t++]);
			int coin = 0;
			if(state == 1) {
				coin = Integer.valueOf(strArr[t++]);
			}
			
			Message msg = new Message();  
            msg.what = 32;
            msg.arg1 = state;
            msg.arg2 = coin;
            mhandler.sendMessage(msg);
		}
		
		/**
		 * Four fields are present in every reply: state, type, index and remaining stock. Four
		 * balance fields follow only when state is 1.
		 */
		void Package_ExchangeGift(String[] strArr, int packlen) {
			int t=1;
			
			HYExchangeGiftResNei nei = new HYExchangeGiftResNei();
			nei.state = Integer.valueOf(strArr[t++]);
			nei.type = Integer.valueOf(strArr[t++]);
			nei.myindex = Integer.valueOf(strArr[t++]);
			nei.remain = Integer.valueOf(strArr[t++]);
			Log.i(TAG, ">> JAVA Package_ExchangeGift:"+nei.state);
			if(nei.state == 1) {
				nei.totalscore = Long.valueOf(strArr[t++]);
				nei.prize = Long.valueOf(strArr[t++]);
				nei.ingot = Integer.valueOf(strArr[t++]);
				nei.coupon = Long.valueOf(strArr[t++]);
			}
			
			Message msg = new Message();  
            msg.what = 22;
            msg.obj = nei;
            mhandler.sendMessage(msg);
		}
		
		/**
		 * On success this sets msUpdateIP, which later login, third-party login and room packets
		 * use to build URLs. A failure sends no Handler message at all.
		 */
		void Package_ServerIP(String[] strArr, int packlen) {
			int t=1;
			int state = Integer.valueOf(strArr[t++]);
			if(state == 1) {
				HYGlobalset.msUpdateIP = strArr[t++];
				// The count is read only to move past it. The index after it goes out as arg2 and
				// the following string as obj.
				int count = Integer.valueOf(strArr[t++]);
				int wzgetindex = Integer.valueOf(strArr[t++]);
				String szStr = strArr[t++];
				
				Message msg = new Message();  
	            msg.what = 12;
	            msg.arg1 = state;
	            msg.arg2 = wzgetindex;
	            msg.obj = szStr;
	            mhandler.sendMessage(msg);
			}
		}
	}	
}
