/*
 * Robolectric tests that drive the points-exchange screens the way a player would. Each test opens
 * a screen through HYInter, builds the activity that was started with GameStart.next, clicks its
 * views, and then waits for toasts, row texts and the result objects in IAPHandler. The helpers
 * giftList and exchangeCenter hold back until the data each screen depends on has arrived, so the
 * assertions never run against an empty list or a missing rate. Most tests start from
 * GameStart.loggedIn, which gives a freshly auto-registered player; the first test instead logs in
 * with a saved account that has a bound phone.
 */
package com.welvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import hysdk.HYSDKServer;

import java.time.Duration;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.IAPHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

	// 列表第i行显示 text 为止
	private static View row(AdapterView<?> list, int i, int id, String text) {
		// The label passed to waitFor is the expected text, so a timeout names what never
		// appeared. The condition also advances virtual time, which lets layout work the adapter
		// posted with a delay run between checks.
		GameStart.waitFor(text, () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // 列表重新布局
			return list.getChildCount() > i && text.equals(GameStart.text(list.getChildAt(i), id));
		});
		// getChildAt indexes the children that are currently laid out, so i counts from the first
		// visible row rather than from the start of the adapter.
		return list.getChildAt(i);
	}

	// 积分兑换中心, 等到礼品列表与图片都显示
	private static AdapterView<?> giftList(AppActivity app) {
		HYInter.ToExchange(app);
		// ToExchange must have started HYExchangeCenter, because next builds whatever intent was
		// started most recently.
		HYExchangeCenter ec = GameStart.next(app, HYExchangeCenter.class);
		AdapterView<?> list = ec.findViewById(R.id.hy_excenter_listView);
		// Seeing the first row's cost proves the gift list has arrived before the wait on pictures
		// begins.
		row(list, 0, R.id.hy_exchange_item_tv_needvalue, "需1000积分");
		GameStart.waitFor("images", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The wait needs exactly three rows and a drawable on the third one, because pictures
			// are filled in after the rows, and the detail dialogs later assert on an image.
			return list.getChildCount() == 3
					&& ((ImageView) list.getChildAt(2).findViewById(R.id.hy_exchange_item_iv_bg)).getDrawable() != null;
		});
		return list;
	}

	// 兑换中心 (元宝→金币页): 游戏先取了玩家余额; 金币比例来自登入后的充值列表
	private static HYExchangeActivity exchangeCenter(AppActivity app) {
		// The balance is zeroed first so that the wait below can only end on a reply to this
		// RequestPlayerInfo, not on a value left from an earlier run.
		IAPHandler.mlTotalscore = 0;
		HYInter.RequestPlayerInfo();
		GameStart.waitFor("balances", () -> IAPHandler.mlTotalscore > 0);
		// The coin rate on the ingot page comes from the recharge list, so the screen must not
		// open before that list is loaded.
		GameStart.waitFor("recharge list", () -> HYChargeManage.getInstance().GetTypeNum() > 0);
		HYInter.ToExchangeCenter(app);
		return GameStart.next(app, HYExchangeActivity.class);
	}

	@Test
	public void giftListDetailAndExchangeWithEnoughPoints() {
		// test01: 已绑定手机, 5000积分
		GameStart.firstRun();
		HYSDKServer.reset();
		// The state is set to 0 so that the wait for 1 below sees a fresh login and not a result
		// left from an earlier test.
		IAPHandler.mnLoginState = 0;
		// The credentials are saved before start, so the game logs in as test01 by itself without
		// showing the login screen.
		GameStart.savedLogin("test01", "123456");
		AppActivity app = GameStart.start();
		GameStart.waitFor("login", () -> IAPHandler.mnLoginState == 1);

		AdapterView<?> list = giftList(app);
		assertEquals("剩余数量:50", GameStart.text(list.getChildAt(0), R.id.hy_exchange_item_tv_remain));
		assertEquals("需800积分", GameStart.text(list.getChildAt(1), R.id.hy_exchange_item_tv_needvalue));
		// 已兑完的礼品: 详情里没有兑换按钮
		list.getChildAt(2).findViewById(R.id.hy_exchange_item_iv_bg).performClick();
		// getLatestDialog returns the detail dialog that the click on the third row just opened.
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("限量公仔", GameStart.text(d.getWindow().getDecorView(), R.id.hy_exchangeitem_detail_tv_name));
		// 没写完的链接 (没有 "][u]" 与 "[/url]") 原样显示
		assertEquals("已兑完,下期见[url=活动页", GameStart.text(d.getWindow().getDecorView(), R.id.hy_exchangeitem_detail_tv_detail));
		// A sold-out gift hides the exchange button, but the dialog still shows the name and text.
		assertEquals(View.INVISIBLE, d.findViewById(R.id.hy_exchangeitem_detail_btn_exchange).getVisibility());
		// The dialog is closed before the next row is clicked, so only the new detail dialog is on
		// screen.
		d.findViewById(R.id.hy_exchangeitem_detail_btn_close).performClick();

		list.getChildAt(1).findViewById(R.id.hy_exchange_item_iv_bg).performClick();
		d = ShadowDialog.getLatestDialog();
		View dv = d.getWindow().getDecorView();
		assertEquals("精美水杯", GameStart.text(dv, R.id.hy_exchangeitem_detail_tv_name));
		assertEquals("剩余20", GameStart.text(dv, R.id.hy_exchangeitem_detail_tv_surplusnum));
		assertEquals("需要800积分", GameStart.text(dv, R.id.hy_exchangeitem_detail_tv_needvalue));
		assertEquals("实物奖品,兑换后在背包填写收货地址", GameStart.text(dv, R.id.hy_exchangeitem_detail_tv_detail));
		assertNotNull(((ImageView) d.findViewById(R.id.hy_exchangeitem_detail_iv_bg)).getDrawable());
		// test01 holds 5000 points and this gift costs 800.
		d.findViewById(R.id.hy_exchangeitem_detail_btn_exchange).performClick();
		GameStart.toast("兑换成功,可到背包查看");
		assertEquals(1, IAPHandler.mExchangeGiftRes.state);
		// 5000 - 800 = 4200 points remain after the exchange.
		assertEquals(4200, IAPHandler.mExchangeGiftRes.prize);
		// The list refreshes from the server's reply, so the remaining count only changes from 20
		// to 19 after a wait.
		row(list, 1, R.id.hy_exchange_item_tv_remain, "剩余数量:19");

		// 背包礼物页: 精美水杯 2 → 3
		HYInter.ShowBag(app);
		HYBagActivity bag = GameStart.next(app, HYBagActivity.class);
		// The bag grid is checked on its second cell, where the count of the gift just exchanged
		// goes up by one.
		row(bag.findViewById(R.id.hy_bag_gridview), 1, R.id.hy_baggoods_item_tv_num, "3");
	}

	@Test
	public void giftExchangeNeedsABoundPhoneThenEnoughPoints() {
		// A new auto-registered player has no bound phone and only 500 points.
		AppActivity app = GameStart.loggedIn();
		AdapterView<?> list = giftList(app);
		// The list's context is the exchange-center activity, and its shadow is needed to catch
		// the user center it starts.
		HYExchangeCenter ec = (HYExchangeCenter) list.getContext();
		View exchange = list.getChildAt(1).findViewById(R.id.hy_exchange_item_btn_exchange);
		exchange.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("兑换物品需绑定手机，立即去绑定?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameStart.waitFor("user center", () -> shadowOf(ec).peekNextStartedActivity() != null);
		// The test expects the value 2 for this extra, and the page opened by it has the
		// phone-binding fields that are filled in below.
		assertEquals(2, shadowOf(ec).peekNextStartedActivity().getIntExtra("HY_UC_SHOWINDEX", 0));
		HYUserCenter uc = GameStart.next(ec, HYUserCenter.class);
		((TextView) uc.findViewById(R.id.hy_usercenter_bindtel_et_tel)).setText("13900000007");
		uc.findViewById(R.id.hy_usercenter_bindtel_btn_getverificode).performClick();
		// The test server records the SMS code it issued for the number, and the wait ends once
		// that code exists.
		GameStart.waitFor("sms code", () -> HYSDKServer.smsCode("13900000007") != null);
		((TextView) uc.findViewById(R.id.hy_usercenter_bindtel_et_verificode)).setText(HYSDKServer.smsCode("13900000007"));
		uc.findViewById(R.id.hy_usercenter_bindtel_btn_bind).performClick();
		GameStart.toast("绑定成功");
		// After the user center is closed, the same exchange button from the list is clicked
		// again.
		uc.finish();

		// With the phone now bound, the next check is the points rule: 500 points held against a
		// cost of 800.
		exchange.performClick(); // 500积分, 需800
		GameStart.toast("您的积分不足");
	}

	@Test
	public void ingotsBecomeCoinsAtTheServersRate() {
		HYExchangeActivity ea = exchangeCenter(GameStart.loggedIn());
		View v = ea.getWindow().getDecorView();
		// The page starts with the player's whole ingot balance of 20, which maps to 2000 coins.
		assertEquals("20", GameStart.text(v, R.id.hy_excc_excglodtocoin_et_goldnum));
		assertEquals("2000", GameStart.text(v, R.id.hy_excc_excglodtocoin_tv_coinnum_digital));
		((TextView) v.findViewById(R.id.hy_excc_excglodtocoin_et_goldnum)).setText("5");
		// Editing the ingot count updates the coin amount right away: 5 ingots give 500 coins, so
		// the server's rate here is 100 coins per ingot.
		assertEquals("500", GameStart.text(v, R.id.hy_excc_excglodtocoin_tv_coinnum_digital));
		v.findViewById(R.id.hy_excc_excglodtocoin_btn_exchangegold).performClick();
		GameStart.toast("兑换成功");
		assertEquals(1, IAPHandler.mExchangeToCoinRes.state);
		// 20 - 5 = 15 ingots are left after the exchange.
		assertEquals(15, IAPHandler.mExchangeToCoinRes.ingot);
		// The coin total grows by 5 × 100 = 500 on top of the 1200 the player started with.
		assertEquals(1200 + 5 * 100, IAPHandler.mExchangeToCoinRes.totalscore);

		((TextView) v.findViewById(R.id.hy_excc_excglodtocoin_et_goldnum)).setText("16");
		v.findViewById(R.id.hy_excc_excglodtocoin_btn_exchangegold).performClick();
		// 16 is more than the 15 ingots left, so the exchange is refused.
		GameStart.toast("您的元宝不足");
	}

	@Test
	public void pointsBecomeCoinsTenToOne() {
		HYExchangeActivity ea = exchangeCenter(GameStart.loggedIn());
		View v = ea.getWindow().getDecorView();
		// This switches to the points page, which shows its own input and result fields.
		v.findViewById(R.id.hy_excc_btn_pointtocoin).performClick();
		assertEquals("500", GameStart.text(v, R.id.hy_excc_excpointtocoin_et_pointnum));
		// The default of 500 points gives 50 coins, at 10 points per coin.
		assertEquals("50", GameStart.text(v, R.id.hy_excc_excpointtocoin_tv_coinnum_digital));
		((TextView) v.findViewById(R.id.hy_excc_excpointtocoin_et_pointnum)).setText("57");
		// 57 points give only 5 coins, because the remainder below 10 is dropped.
		assertEquals("5", GameStart.text(v, R.id.hy_excc_excpointtocoin_tv_coinnum_digital));
		v.findViewById(R.id.hhy_excc_excpointtocoin_btn_exchangegold).performClick();
		GameStart.toast("兑换成功");
		// Only the points that were actually converted are charged: 500 - 5 × 10 = 450, not 500 -
		// 57.
		assertEquals(450, IAPHandler.mExchangeToCoinRes.prize);
		assertEquals(1200 + 5, IAPHandler.mExchangeToCoinRes.totalscore);

		((TextView) v.findViewById(R.id.hy_excc_excpointtocoin_et_pointnum)).setText("451");
		v.findViewById(R.id.hhy_excc_excpointtocoin_btn_exchangegold).performClick();
		// 451 is more than the 450 points left, so the exchange is refused.
		GameStart.toast("您的积分不足");
	}

	@Test
	public void ingotsBuyMatchTicketsFromTheServersList() {
		HYExchangeActivity ea = exchangeCenter(GameStart.loggedIn());
		View v = ea.getWindow().getDecorView();
		v.findViewById(R.id.hy_excc_btn_glodtoticket).performClick();
		AdapterView<?> list = ea.findViewById(R.id.hy_excc_glodtoticket_listView);
		// Waiting on the first ticket's name proves the ticket list has arrived from the server.
		View r = row(list, 0, R.id.hy_excc_item_tv_name, "初级比赛券");
		assertEquals("10元宝", GameStart.text(r, R.id.hy_excc_item_tv_money));
		assertEquals("剩余数量:100", GameStart.text(r, R.id.hy_excc_item_tv_explain));
		// Clicking a ticket's name shows its description in the page's detail area, not in a
		// separate dialog.
		r.findViewById(R.id.hy_excc_item_tv_name).performClick();
		assertEquals("初级比赛入场券", GameStart.text(v, R.id.hy_excc_glodtoticket_tv_detail));

		r.findViewById(R.id.hy_excc_item_btn_excc).performClick();
		GameStart.toast("兑换成功,可到背包查看");
		// 20 - 10 = 10 ingots are left after buying the first ticket.
		assertEquals(10, IAPHandler.mExchangeGiftRes.ingot);
		// The stock shown on the row drops from 100 to 99 only after the list refreshes.
		row(list, 0, R.id.hy_excc_item_tv_explain, "剩余数量:99");
		// The second ticket costs 50 ingots and only 10 remain, so this purchase is refused.
		list.getChildAt(1).findViewById(R.id.hy_excc_item_btn_excc).performClick(); // 50元宝, 只有10
		GameStart.toast("您的元宝不足");
		// 正好够: 10元宝换10元宝的券
		list.getChildAt(0).findViewById(R.id.hy_excc_item_btn_excc).performClick();
		GameStart.toast("兑换成功,可到背包查看");
		// A balance exactly equal to the price is accepted and leaves 0 ingots.
		assertEquals(0, IAPHandler.mExchangeGiftRes.ingot);
	}
}
