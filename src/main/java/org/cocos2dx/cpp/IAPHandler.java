/*
 * Each kind of result overwrites its own fields, so the game sees only the latest value of each.
 * Rooms are the one result spread over several calls: GetRooms adds one room per call, with index
 * running from 1 to total, and GetEmptyRooms reports that there are none. ExitGame raises a flag
 * and then ends the process.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

import android.util.Log;

import com.welvavia.HYExchangeGiftRes;
import com.welvavia.HYExchangeToCoinRes;
import com.welvavia.HYPlayerCostRes;
import com.welvavia.HYReceiveRes;
import com.welvavia.HYRoom;

// SDK结果交给游戏的地方
// The game that reads these results is C++ and not part of this project, so every method only
// keeps what it receives in the public static fields below, where the game reads it, and logs it.
public class IAPHandler {

	final static String TAG = "IAPHandler";

	// 请求房间前由游戏设置，随房间一起返回
	public static int iGetRoomTag = 0;

	//登录或注册的结果
	public static int mnLoginState = 0;
	/**
	 * All these fields are overwritten together by each GetLoginInfo call.
	 */
	public static int mnPlayerid = 0;
	public static String msPlayerName = "";
	public static String msNickName = "";
	public static String msLoginName = "";
	public static String msTel = "";
	public static int mnSex = 0;
	public static String msPasswd = "";

	//房间列表
	// Index 1 starts a new list object, so a list the game already holds is never changed.
	public static List<HYRoom> mRoomList = new ArrayList<HYRoom>();
	public static int mnRoomIndex = 0;		//最后收到的房间序号（从1开始）
	public static int mnRoomTotal = 0;		//房间总数，mnRoomIndex == mnRoomTotal 时列表完整
	public static int mnRoomTag = 0;		//随房间返回的 iGetRoomTag
	public static boolean mbEmptyRooms = false;	//房间数为0

	//自定义数据
	public static String msPlayData = "";

	//修改昵称的结果
	public static int mnChangeNickResult = 0;
	public static String msChangeNick = "";
	public static int mnChangeNickSex = 0;	// the 3rd value is the sex (HYSDKListener.onChangeNick)

	//未读邮件数
	public static int mnNotReadEmailState = 0;
	public static int mnNotReadEmailCount = 0;

	//领取物品、背包礼物转换、礼品兑换、购买物品的结果
	public static HYReceiveRes mReceiveRes = null;
	public static HYExchangeGiftRes mExchangeGiftRes = null;
	public static HYPlayerCostRes mBuyGoodsRes = null;

	//兑换话费的结果
	public static int mnExchangeFareState = 0;
	public static long mlExchangeFarePrize = 0;	//节操币余额

	//玩家分数信息
	public static long mlTotalscore = 0;	//历史分
	public static long mlPrize = 0;			//节操币
	public static int mnFirstscore = 0;
	public static int mnLevel = 0;
	public static long mlWin = 0;
	public static int mnIngot = 0;			//元宝（金币）
	public static long mlPlayTicket = 0;	//竞技币
	public static int mnChargeCount = 0;
	public static int mnHaiFeiCount = 0;

	//兑换成金币的结果
	public static HYExchangeToCoinRes mExchangeToCoinRes = null;

	//退出游戏
	public static boolean mbExitGame = false;

	//登录或第三方登录的返回
	public static void GetLoginInfo(int state, int playerid, String playername, String nickname,
			String loginname, String tel, int sex, String passwd) {
		// Each call replaces every login field. The log line leaves out passwd.
		mnLoginState = state;
		mnPlayerid = playerid;
		msPlayerName = playername;
		msNickName = nickname;
		msLoginName = loginname;
		msTel = tel;
		mnSex = sex;
		msPasswd = passwd;
		Log.i(TAG, "GetLoginInfo state=" + state + " playerid=" + playerid + " playername=" + playername
				+ " nickname=" + nickname + " loginname=" + loginname + " tel=" + tel + " sex=" + sex);
	}

	//房间信息，index 从1到total
	public static void GetRooms(HYRoom room, int index, int total, int tag) {
		// Example with total 3: calls with index 1, 2 and 3 leave a new list of three rooms, and
		// mnRoomIndex == mnRoomTotal == 3 marks it complete. A sequence that does not start at 1
		// is added to the previous list.
		if (index == 1) {
			mRoomList = new ArrayList<HYRoom>();
		}
		mRoomList.add(room);
		mnRoomIndex = index;
		mnRoomTotal = total;
		mnRoomTag = tag;
		// Cleared because at least one room has now arrived.
		mbEmptyRooms = false;
		// room must not be null, since the log reads its fields.
		Log.d(TAG, "GetRooms " + index + "/" + total + " tag=" + tag + " id=" + room.id + " roomname=" + room.roomname);
	}

	//房间数为0
	public static void GetEmptyRooms() {
		// Resets the list and both counters but leaves mnRoomTag unchanged.
		mRoomList = new ArrayList<HYRoom>();
		mnRoomIndex = 0;
		mnRoomTotal = 0;
		mbEmptyRooms = true;
		Log.d(TAG, "GetEmptyRooms");
	}

	//自定义数据
	public static void GetPlayDataResult(String data) {
		msPlayData = data;
		Log.i(TAG, "GetPlayDataResult data=" + data);
	}

	//修改昵称的结果
	public static void ChangeNicknameResult(int result, String nick, int sex) {
		// These three fields are written together, so they always come from one result.
		mnChangeNickResult = result;
		msChangeNick = nick;
		mnChangeNickSex = sex;
		Log.i(TAG, "ChangeNicknameResult result=" + result + " nick=" + nick + " sex=" + sex);
	}

	//未读邮件数
	public static void RequestNotReadEmailResult(int status, int count) {
		// The count is stored whatever the status is; the game has to check mnNotReadEmailState
		// itself.
		mnNotReadEmailState = status;
		mnNotReadEmailCount = count;
		Log.i(TAG, "RequestNotReadEmailResult status=" + status + " count=" + count);
	}

	//领取物品或背包礼物转换的结果
	public static void ReceiveResToGame(HYReceiveRes res) {
		// res must not be null, since the log line reads its fields; the same holds for the other
		// methods below that take a result object.
		mReceiveRes = res;
		Log.i(TAG, "ReceiveResToGame state=" + res.state + " totalscore=" + res.totalscore + " prize=" + res.prize
				+ " ingot=" + res.ingot + " playerticket=" + res.playerticket + " msg=" + res.msg);
	}

	//礼品兑换的结果
	public static void GetHYExchangeGiftRes(HYExchangeGiftRes res) {
		mExchangeGiftRes = res;
		Log.i(TAG, "GetHYExchangeGiftRes state=" + res.state + " totalscore=" + res.totalscore + " prize=" + res.prize
				+ " ingot=" + res.ingot + " coupon=" + res.coupon);
	}

	//购买物品的结果
	public static void GetBuyGoodsResult(HYPlayerCostRes res) {
		mBuyGoodsRes = res;
		Log.i(TAG, "GetBuyGoodsResult state=" + res.state + " datatype=" + res.datatype + " datavalue=" + res.datavalue
				+ " totalscore=" + res.totalscore + " prize=" + res.prize + " ingot=" + res.ingot + " coupon=" + res.coupon);
	}

	//兑换话费的结果
	public static void GetExchangeFareResult(int state, long prize) {
		mnExchangeFareState = state;
		mlExchangeFarePrize = prize;
		Log.i(TAG, "GetExchangeFareResult state=" + state + " prize=" + prize);
	}

	//玩家分数信息
	public static void GetHYPlayerScoreInfo(long totalscore, long prize, int firstscore, int level, long win,
			int ingot, long playTicket, int chargeCount, int haifeiCount) {
		// All nine values are replaced in one call, so none of them is left over from an earlier
		// result.
		mlTotalscore = totalscore;
		mlPrize = prize;
		mnFirstscore = firstscore;
		mnLevel = level;
		mlWin = win;
		mnIngot = ingot;
		mlPlayTicket = playTicket;
		mnChargeCount = chargeCount;
		mnHaiFeiCount = haifeiCount;
		Log.i(TAG, "GetHYPlayerScoreInfo totalscore=" + totalscore + " prize=" + prize + " firstscore=" + firstscore
				+ " level=" + level + " win=" + win + " ingot=" + ingot + " playTicket=" + playTicket
				+ " chargeCount=" + chargeCount + " haifeiCount=" + haifeiCount);
	}

	//兑换成金币的结果
	public static void GetHYExchangeToCoinRes(HYExchangeToCoinRes res) {
		mExchangeToCoinRes = res;
		Log.i(TAG, "GetHYExchangeToCoinRes state=" + res.state + " totalscore=" + res.totalscore + " ingot=" + res.ingot
				+ " prize=" + res.prize + " coupon=" + res.coupon);
	}

	//退出游戏（取消登录或取消更新）
	// Ends the process as the SDK's own exits do (HYAnySDKCom.onDestroy).
	public static void ExitGame() {
		// The flag is set before the process ends, so anything that reads it before the exit sees
		// true; System.exit(0) means no code after it runs.
		mbExitGame = true;
		Log.i(TAG, "ExitGame");
		System.exit(0);
	}
}
