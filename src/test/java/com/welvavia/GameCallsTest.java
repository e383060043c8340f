/*
 * Tests the public HYInter calls that the game makes after login, checking the values that come
 * back in IAPHandler fields. unreadMail works as a barrier: the test server answers requests in
 * order, so once the mail count returns, every request sent before it has been handled. That lets
 * a test show that an earlier request changed nothing, or that nothing was sent at all.
 */
package com.welvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hysdk.HYSDKServer;

import org.cocos2dx.cpp.IAPHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// 游戏登入后调用的 HYInter 公共接口, 结果经 MySDKListener 到 IAPHandler
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

	// 以未读邮件数的返回为界: 之前发出的请求都已被服务器回答并处理
	private static int unreadMail() {
		// -1 works as a marker because a real count is never negative, so the wait only ends on a
		// new reply.
		IAPHandler.mnNotReadEmailCount = -1;
		HYInter.RequestNotReadEmail();
		GameStart.waitFor("unread mail count", () -> IAPHandler.mnNotReadEmailCount >= 0);
		// The reply must report success as well as a count; otherwise the barrier would hide a
		// failure.
		assertEquals(1, IAPHandler.mnNotReadEmailState);
		return IAPHandler.mnNotReadEmailCount;
	}

	@Test
	public void roomsReachTheGameOneByOneWithTheTagAndAnEmptyListIsSaidSo() {
		GameStart.loggedIn();
		// The tag set before the request is echoed back in mnRoomTag, which lets the game match
		// rooms to the call that asked for them.
		IAPHandler.iGetRoomTag = 7;
		HYInter.RequestRooms();
		// Rooms arrive one per message, and mnRoomIndex reaches 3 only after the last of the
		// three.
		GameStart.waitFor("3 rooms", () -> IAPHandler.mnRoomIndex == 3);
		assertEquals(3, IAPHandler.mnRoomTotal);
		assertEquals(7, IAPHandler.mnRoomTag);
		HYRoom r = IAPHandler.mRoomList.get(2);
		assertEquals("周末比赛 2024-01-06 20:00 9002 64 比赛房间", r.roomname + " " + r.starttime + " " + r.port + " "
				+ r.limitnum + " " + r.remarks);
		assertEquals("http://127.0.0.1:" + HYSDKServer.httpPort() + "/fishhall/res/img/room/3_b.png", r.urlbig);
		assertEquals("新手场", IAPHandler.mRoomList.get(0).roomname);

		// Clearing the server's room list makes the next reply empty, and that empty reply is
		// reported through mbEmptyRooms instead of a room count.
		HYSDKServer.rooms.clear();
		HYInter.RequestRooms();
		GameStart.waitFor("empty rooms", () -> IAPHandler.mbEmptyRooms);
		assertEquals(0, IAPHandler.mRoomList.size());
	}

	@Test
	public void playerInfoGivesTheBalancesAndTheDailyBonusOnce() {
		GameStart.loggedIn();
		// The -1 marker lets the wait tell a new reply apart from the value already held.
		IAPHandler.mlPrize = -1;
		HYInter.RequestPlayerInfo();
		GameStart.waitFor("balances", () -> IAPHandler.mlPrize == 500);
		assertEquals(1200, IAPHandler.mlTotalscore);
		assertEquals(0, IAPHandler.mnFirstscore);
		assertEquals(20, IAPHandler.mnIngot);
		// The first player-info reply of a day also shows the daily-bonus toast.
		GameStart.waitFor("bonus toast", () -> "您今天第一次登入,系统奖励200金币".equals(ShadowToast.getTextOfLatestToast()));

		// Toasts are cleared so that any second bonus toast would show up in the check at the end.
		ShadowToast.reset();
		IAPHandler.mlPrize = -1;
		HYInter.RequestPlayerInfo();
		GameStart.waitFor("balances again", () -> IAPHandler.mlPrize == 500);
		assertEquals(1200, IAPHandler.mlTotalscore);
		// The barrier makes sure every message from the second reply has been handled before the
		// test checks that no toast came.
		unreadMail();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedDataComesBackAndDataNeverSavedDoesNotReachTheGame() {
		GameStart.loggedIn();
		String data = "{\"level\":7,\"stars\":[3,2,3]}";
		HYInter.SaveUserDefineData(3, data);
		HYInter.RequestUserDefineData(3);
		GameStart.waitFor("saved data", () -> data.equals(IAPHandler.msPlayData));

		// Slot 4 was never saved, so if its reply reached the game it would overwrite msPlayData;
		// the barrier lets the test confirm that it did not.
		HYInter.RequestUserDefineData(4);
		unreadMail();
		assertEquals(data, IAPHandler.msPlayData);
	}

	@Test
	public void costIsPaidFromTheCoinsAndAPlayerWhoCannotPayGetsAFailure() {
		GameStart.loggedIn();
		IAPHandler.mBuyGoodsRes = null;
		HYInter.RequestCost(5, 300, "bomb");
		// The result object is cleared beforehand, so the wait ends on this cost reply only.
		GameStart.waitFor("cost result", () -> IAPHandler.mBuyGoodsRes != null);
		HYPlayerCostRes res = IAPHandler.mBuyGoodsRes;
		// State 1, the amount and type echoed back, the caller's own parameter returned as is,
		// then the coins, points and ingots after payment.
		assertEquals("1 300 5 bomb 700 500 20", res.state + " " + res.datatype + " " + res.datavalue + " " + res.selfparam
				+ " " + res.totalscore + " " + res.prize + " " + res.ingot);

		IAPHandler.mBuyGoodsRes = null;
		HYInter.RequestCost(6, 701, "bigbomb");
		GameStart.waitFor("refusal", () -> IAPHandler.mBuyGoodsRes != null);
		// Asking for 701 when 700 coins are left gives error state -1303, and the caller's
		// parameter still comes back.
		assertEquals(-1303, IAPHandler.mBuyGoodsRes.state);
		assertEquals("bigbomb", IAPHandler.mBuyGoodsRes.selfparam);
	}

	@Test
	public void unreadMailCountReachesTheGame() {
		GameStart.loggedIn();
		int n = unreadMail();
		assertTrue(n > 0);
		// The server adds a notification mail for the player and game in this key, so the unread
		// count goes up by one.
		HYSDKServer.creditCharge(HYGlobalset.mPlayerInfo.mnPlayerid + "-1-" + HYGlobalset.mnGameid);	// 服务器发来一封充值通知邮件
		assertEquals(n + 1, unreadMail());
	}

	@Test
	public void afterLogoutTheCallsThatCheckThePlayerSendNothing() {
		GameStart.loggedIn();
		// Waiting for the recharge list first makes sure all login-time requests are in before the
		// received count is read.
		GameStart.waitFor("recharge list", () -> HYChargeManage.getInstance().GetTypeNum() > 0);
		int playerid = HYGlobalset.mPlayerInfo.mnPlayerid;
		HYInter.Logout(HYInter.mMainContext);
		int sent = HYSDKServer.received.size();
		HYInter.RequestRooms();
		HYInter.RequestCost(5, 300, "bomb");
		HYInter.RequestNotReadEmail();

		// The player id is put back, since the barrier request needs a logged-in player to be
		// sent.
		HYGlobalset.mPlayerInfo.mnPlayerid = playerid;
		unreadMail();
		// Only the barrier's request was added, so none of the three calls made after logout
		// reached the server.
		assertEquals(sent + 1, HYSDKServer.received.size());
	}
}
