/*
 * Receives HY SDK callbacks and hands each result, whole or unpacked into fields, to static
 * methods of IAPHandler. It keeps no state; the only shared value it reads is
 * IAPHandler.iGetRoomTag. Several callbacks share a target: both login paths go to GetLoginInfo,
 * both receive paths to ReceiveResToGame, both cancel paths to ExitGame. Pay and save-data results
 * are dropped.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import com.welvavia.HYExchangeGiftRes;
import com.welvavia.HYExchangeToCoinRes;
import com.welvavia.HYPayRes;
import com.welvavia.HYPlayerCostRes;
import com.welvavia.HYPlayerScoreInfo;
import com.welvavia.HYReceiveRes;
import com.welvavia.HYRegistLoginRes;
import com.welvavia.HYRoom;
import com.welvavia.HYSDKListener;

public class MySDKListener implements HYSDKListener {
	
	final static String TAG = "MySDKListener";
	
	//登录或注册的返回
	@Override
	public void onLogin(HYRegistLoginRes result) {
		Log.i(TAG, "onLogin************************************");
		IAPHandler.GetLoginInfo(result.state, result.playerid,result.playername,result.nickname,result.loginname,result.tel,result.sex,result.passwd);
	}

	//获取房间列表的返回
	@Override
	public void onRequestRooms(int result,HYRoom[] rooms) {
		// The tag is read once before the loop, so every room in this batch is forwarded with the
		// same tag value.
		int iTag = IAPHandler.iGetRoomTag;
		Log.d(TAG,"[MySDKListener.java](onRequestRooms)[]");
		Log.d(TAG,"[MySDKListener.java](onRequestRooms)[0]" + "iGetRoomsTag="+iTag+",state= "+ result + "rooms.length ="+rooms.length);
		// Only a result of 1 is forwarded; any other value sends nothing to the game, not even the
		// empty-room call.
		if (result == 1) {
			//返回的房间数大于0，发送房间信息
			if (rooms.length>0) {
				for (int i=0; i<rooms.length; i++) 
				{
					// Rooms go out one call at a time with a 1-based position and the total, so
					// three rooms give positions 1 of 3, 2 of 3, 3 of 3.
					IAPHandler.GetRooms(rooms[i],i+1,rooms.length,iTag);			
				}
			}
			
			else
			{   
				//房间数为0时
				IAPHandler.GetEmptyRooms();
			}
		}
		
	}

	//查询自定义数据的返回
	@Override
	public void onRequestUserDefineData(int result, String data) {
		// Data is passed on only when the result is 1; any other result triggers no call to the
		// game.
		if (result == 1) {
			IAPHandler.GetPlayDataResult(data);
		}
	}

	//保存自定义数据的返回
	@Override
	public void onSaveUserDefineData(int result) {
	}

	//修改昵称的返回
	@Override
	public void onChangeNick(int result, String newNick,int sex) {
		// The result code is forwarded as-is, so failures also reach the game here.
		IAPHandler.ChangeNicknameResult(result, newNick, sex);
	}

	@Override
	public void onPay(HYPayRes result) {
	}

	//查询未读邮件数的返回
	@Override
	public void onRequestNotReadEmail(int result,int emailcount) {
		IAPHandler.RequestNotReadEmailResult(result, emailcount);
	}

	//收到其他玩家赠送物品接收回调
	@Override
	public void onReceive(HYReceiveRes result) {
		IAPHandler.ReceiveResToGame(result);
	}

	//赠送物品
	@Override
	public void onExchangeGift(HYExchangeGiftRes result) {
		IAPHandler.GetHYExchangeGiftRes(result);
	}

	@Override
	//第三方登录或注册的返回
	public void onThirdthLogonRegist(HYRegistLoginRes result) {
		// Third-party sign-in carries the same fields as normal login and shares one game entry
		// point.
		IAPHandler.GetLoginInfo(result.state, result.playerid, result.playername, result.nickname, result.loginname, result.tel, result.sex, result.passwd);
	}

	@Override
	public  void onBagGiftToPoint(HYReceiveRes result)
	{
		// Converted bag gifts reuse the received-item path.
		IAPHandler.ReceiveResToGame(result);
	}

	@Override
	public void onPlayerCost(HYPlayerCostRes result) {
		IAPHandler.GetBuyGoodsResult(result);
	}

	// 获取兑换话费结果
	@Override
	public void onExchangedHuafei(int state, long nPlayerScore) {
		IAPHandler.GetExchangeFareResult(state, nPlayerScore);
	}
	
	@Override
	public void onPlayerScoreInfo(HYPlayerScoreInfo	result){
		// The score info is unpacked into separate arguments in GetHYPlayerScoreInfo's parameter
		// order.
		IAPHandler.GetHYPlayerScoreInfo(result.totalscore, result.prize, result.firstscore, result.level, result.win, result.ingot,result.mlPlayTicket,result.mnChargeCount,result.mnHaiFeiCount);
	}

	@Override
	public void onExchangedToCoin(HYExchangeToCoinRes result) {
		IAPHandler.GetHYExchangeToCoinRes(result);
	}

	@Override
	public void onCancleLogin() {
		// Cancelling login closes the game, as does cancelling an update below.
		IAPHandler.ExitGame();
	}

	@Override
	public void onCancelUpdate() {
		IAPHandler.ExitGame();
	}
}
