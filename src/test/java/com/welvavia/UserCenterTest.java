/*
 * Robolectric tests of the user center tabs, the bind-phone dialog and the rank dialog, played
 * against the HYSDKServer test server. The view helpers find controls by resource name in either
 * an Activity or a Dialog, and userCenter opens the center and clicks one tab. Each test logs in,
 * fills fields, clicks, waits for the resulting toast through GameStart.toast, and then checks the
 * state the game wrote into IAPHandler and HYGlobalset. Server replies come back asynchronously,
 * so every value that depends on one is polled with waitFor instead of being read at once.
 */
package com.welvavia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import hysdk.HYSDKServer;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.IAPHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	/**
	 * Eleven digits; once bound, the center shows only the last four, as "*******0003".
	 */
	static final String TEL = "13900000003";

	// 界面里按名字找控件 (root: Activity 或 Dialog)
	@SuppressWarnings("unchecked")
	static <T extends View> T view(Object root, String name) {
		// Resolving against the application context gives the same id whichever root is passed.
		int id = HYMResource.getIdByName(RuntimeEnvironment.getApplication(), "id", name);
		// Any root that is not an Activity is cast to Dialog, so other types fail with a
		// ClassCastException.
		return (T) (root instanceof Activity ? ((Activity) root).findViewById(id) : ((Dialog) root).findViewById(id));
	}

	static String text(Object root, String name) {
		return ((TextView) view(root, name)).getText().toString();
	}

	// 排行榜第一行的昵称
	static String rowNick(Activity rank, ListView list) {
		// Building the first row straight from the adapter gives its text without waiting for the
		// ListView to lay out children.
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(HYMResource.getIdByName(rank, "id", "hy_rank_item_tv_nick"))).getText().toString();
	}

	static HYUserCenter userCenter(AppActivity app, String tab) {
		HYInter.EntryUserCenter(app);
		HYUserCenter uc = GameStart.next(app, HYUserCenter.class);
		// The center opens on its own default tab, so the wanted tab is clicked before any field
		// is read.
		view(uc, tab).performClick();
		return uc;
	}

	@Test
	public void baseInfoShowsThePlayerAndTheNicknameChangesOnce() {
		AppActivity app = GameStart.loggedIn();
		HYInter.RequestPlayerInfo();
		// Balances are loaded before the center opens so its labels show server values: 20 ingots,
		// 1200 coins and 500 points.
		GameStart.waitFor("balances", () -> IAPHandler.mlTotalscore > 0);
		HYUserCenter uc = userCenter(app, "hy_usercenter_btn_baseinfo");
		String login = IAPHandler.msLoginName;
		assertEquals(login, text(uc, "hy_usercenter_baseinfo_et_user"));
		assertEquals("u" + login, text(uc, "hy_usercenter_baseinfo_et_nick"));
		assertEquals("元宝:     20", text(uc, "hy_usercenter_baseinfo_tv_glod"));
		assertEquals("金币:     1200", text(uc, "hy_usercenter_baseinfo_tv_coin"));
		assertEquals("积分:     500", text(uc, "hy_usercenter_baseinfo_tv_score"));
		assertEquals("抵用券:   0", text(uc, "hy_usercenter_baseinfo_tv_ticket"));

		((TextView) view(uc, "hy_usercenter_baseinfo_et_nick")).setText("");
		// An empty nickname is refused before anything is sent.
		view(uc, "hy_center_baseinfo_btn_save").performClick();
		GameStart.toast("昵称不能为空且最长不超过10个汉字");

		((TextView) view(uc, "hy_usercenter_baseinfo_et_nick")).setText("小红");
		((RadioButton) view(uc, "hy_center_baseinfo_rb_sexradio2")).setChecked(true);
		view(uc, "hy_center_baseinfo_btn_save").performClick();
		GameStart.toast("修改成功");
		assertEquals(1, IAPHandler.mnChangeNickResult);
		assertEquals("小红", IAPHandler.msChangeNick);
		// The second sex radio button is sent as 1.
		assertEquals(1, IAPHandler.mnChangeNickSex);

		((TextView) view(uc, "hy_usercenter_baseinfo_et_nick")).setText("小兰");
		view(uc, "hy_center_baseinfo_btn_save").performClick();
		// A second change is refused even with a different nickname, because the first one
		// succeeded.
		GameStart.toast("用户信息只能修改一次");
	}

	@Test
	public void bindTelTabBindsWithTheCodeAndThenShowsItMasked() {
		AppActivity app = GameStart.loggedIn();
		HYUserCenter uc = userCenter(app, "hy_usercenter_btn_bindtel");
		((TextView) view(uc, "hy_usercenter_bindtel_et_tel")).setText(TEL);
		view(uc, "hy_usercenter_bindtel_btn_getverificode").performClick();
		// The test server keeps the code it sent for each number; it stays null until the
		// asynchronous request has arrived.
		GameStart.waitFor("sms code", () -> HYSDKServer.smsCode(TEL) != null);
		((TextView) view(uc, "hy_usercenter_bindtel_et_verificode")).setText(HYSDKServer.smsCode(TEL));
		view(uc, "hy_usercenter_bindtel_btn_bind").performClick();
		GameStart.toast("绑定成功");
		assertEquals(TEL, HYGlobalset.mPlayerInfo.msTel);
		view(uc, "hy_usercenter_btn_close").performClick();

		uc = userCenter(app, "hy_usercenter_btn_bindtel");
		// Reopening the center reads the bound number back masked: seven stars and the last four
		// digits.
		assertEquals("*******0003", text(uc, "hy_usercenter_bindtel_et_tel"));
		view(uc, "hy_usercenter_bindtel_btn_bind").performClick();
		GameStart.toast("此账号已绑定");
	}

	@Test
	public void passwordTabChangesThePasswordForTheNextLogin() {
		AppActivity app = GameStart.loggedIn();
		HYUserCenter uc = userCenter(app, "hy_usercenter_btn_changepwd");
		// 旧密码不预先填好, 要用户自己输入
		assertEquals("", text(uc, "hy_usercenter_changepwd_et_oldpwd"));
		view(uc, "hy_usercenter_changepwd_btn_save").performClick();
		// The old password is required even though the game holds it.
		GameStart.toast("请输入旧密码");
		((TextView) view(uc, "hy_usercenter_changepwd_et_oldpwd")).setText(HYGlobalset.mPlayerInfo.msPasswd);
		((TextView) view(uc, "hy_usercenter_changepwd_et_newpwd")).setText("abc1234");
		((TextView) view(uc, "hy_usercenter_changepwd_et_renewpwd")).setText("abc1235");
		view(uc, "hy_usercenter_changepwd_btn_save").performClick();
		// New password and repeat differ by one character, so saving is refused.
		GameStart.toast("两次新密码不一样");

		((TextView) view(uc, "hy_usercenter_changepwd_et_renewpwd")).setText("abc1234");
		view(uc, "hy_usercenter_changepwd_btn_save").performClick();
		GameStart.toast("修改成功");

		String login = IAPHandler.msLoginName;
		// Clearing the login state and player info, then restarting, proves the next automatic
		// login uses the stored new password.
		IAPHandler.mnLoginState = 0;
		HYGlobalset.mPlayerInfo = new HYPlayerInfo();
		GameStart.start();
		GameStart.waitFor("login with the new password", () -> IAPHandler.mnLoginState == 1);
		assertEquals(login, IAPHandler.msLoginName);
		assertEquals("abc1234", IAPHandler.msPasswd);
	}

	@Test
	public void bindTelDialogBindsWithTheCodeSentToThePhone() {
		AppActivity app = GameStart.loggedIn();
		HYInter.BindTel(app);
		Dialog d = ShadowDialog.getLatestDialog();
		view(d, "hy_bindtel_btn_yes").performClick();
		// Confirming with empty fields gives a prompt instead of a request.
		GameStart.toast("请输入手机号与验证码");

		((TextView) view(d, "hy_bindtel_et_tel")).setText(TEL);
		view(d, "hy_bindtel_btn_getverificode").performClick();
		GameStart.waitFor("sms code", () -> HYSDKServer.smsCode(TEL) != null);
		((TextView) view(d, "hy_bindtel_et_VerifiCode")).setText(HYSDKServer.smsCode(TEL));
		view(d, "hy_bindtel_btn_yes").performClick();
		GameStart.toast("绑定成功");
		assertEquals(TEL, HYGlobalset.mPlayerInfo.msTel);
	}

	@Test
	public void rankTabsListTheServerRanksWithThePlayersOwnPlace() {
		AppActivity app = GameStart.loggedIn();
		// 服务器的月榜超过100名: 只列前100名, 自己的名次照样读对
		for (int i = 0; i < 100; i++)
			HYSDKServer.rankScore(1, "玩家" + i, 100 + i);
		// The month board now has more than 100 players, so the rank dialog must cap its list and
		// still show the player's own place.
		HYInter.ShowRank(app);
		HYRankDialog rank = GameStart.next(app, HYRankDialog.class);
		// Per tab: button name, expected first nickname, row count and the player's own rank; the
		// month tab lists 100 rows and ranks the player 104.
		String[][] tabs = { { "hy_rank_btn_rankall", "消除达人", "5", "6" }, { "hy_rank_btn_rankmonth", "开心果", "100", "104" },
				{ "hy_rank_btn_rankweek", "星星", "3", "4" } };
		ListView list = view(rank, "hy_rank_listView");
		for (String[] t : tabs) {
			view(rank, t[0]).performClick();
			// Tabs load asynchronously, so both the first row and the own rank are polled before
			// counts are checked.
			GameStart.waitFor(t[0], () -> t[1].equals(rowNick(rank, list)) && t[3].equals(text(rank, "hy_rank_tv_myrank")));
			assertEquals(Integer.parseInt(t[2]), list.getAdapter().getCount());
			assertEquals(HYGlobalset.mPlayerInfo.msNickName, text(rank, "hy_rank_tv_mynick"));
			// The player has no experience on these boards, so "0" is expected on every tab.
			assertEquals("0", text(rank, "hy_rank_tv_myexp"));
		}
	}
}
