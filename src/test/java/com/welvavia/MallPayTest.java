/*
 * Robolectric tests that open the game's recharge mall from a logged-in session and pay through
 * the plug-in framework and billing classes. Purchase's static "instance" field is swapped by
 * reflection so every order can be paid. System properties pick extra pay plug-ins or a channel
 * id, and the @After method clears them and restores the captured Purchase so each test starts
 * alike. The mall helper opens the mall only once three recharge types exist and three rows are
 * laid out. Each test then clicks a row's charge button and waits on logs, toasts or dialogs,
 * because pay results are posted to the main looper rather than returned.
 */
package com.welvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anysdk.framework.IAPWrapper;
import com.anysdk.framework.IAPYdMMarket;

import hysdk.HYSDKServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.IAPHandler;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MallPayTest {

	static final Purchase UNPAID = Purchase.getInstance();

	// 测试用计费: 每笔订单都已支付
	static class PaidPurchase extends Purchase {
		/**
		 * Static so the test can look up, after the callback ran, the EXT kept for this order id;
		 * it holds only the last order placed.
		 */
		static String paidOrderId;

		@Override
		public String order(Context ctx, String paycode, int count, String orderId, boolean flag, OnPurchaseListener l) {
			paidOrderId = orderId;
			HashMap<String, String> info = new HashMap<>();
			info.put("OrderId", orderId);
			info.put("Paycode", paycode);
			info.put("TradeID", "T" + orderId);
			// Posted to the main looper so the result arrives asynchronously, as in real billing;
			// the paid-order test expects code 102 with these three keys to end in the
			// mail-success toast.
			new Handler(Looper.getMainLooper()).post(() -> l.onBillingFinish(102, info));
			return orderId;
		}
	}

	// 第二个支付插件, 由框架设置 anysdk.plugins 加载
	public static class OtherPay extends IAPYdMMarket {
		public OtherPay(Context c) {
			super(c);
		}

		/**
		 * The two-plug-in test picks this plug-in by its button and then waits for an order id
		 * starting with 144 in the Purchase log.
		 */
		@Override
		public String getPluginId() {
			return "144";
		}
	}

	@After
	public void plainFramework() throws Exception {
		// System properties are JVM-wide and outlive a single test, so a leftover plug-in list or
		// channel id would change the next test's mall.
		System.clearProperty("anysdk.plugins");
		System.clearProperty("anysdk.channelId");
		setPurchase(UNPAID);
	}

	private static void setPurchase(Purchase p) throws Exception {
		// Writing the private static field makes every later Purchase.getInstance() return p; a
		// null target object is correct because the field is static.
		Field f = Purchase.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, p);
	}

	// 从游戏打开商城, 等充值列表排好
	private static HYMallActivity mall(AppActivity app) {
		// Opening the mall before the list has its three types would give fewer rows than the
		// tests index into.
		GameStart.waitFor("recharge list", () -> HYChargeManage.getInstance().GetTypeNum() == 3);
		HYInter.BuyCoin(HYInter.mMainContext);
		HYMallActivity mall = GameStart.next(app, HYMallActivity.class);
		// Rows are created by the list adapter after layout, so their count is polled rather than
		// read at once.
		GameStart.waitFor("rows", () -> mall.mListView.getChildCount() == 3);
		return mall;
	}

	private static TextView row(HYMallActivity mall, int i, String id) {
		// Resource ids are resolved by name at run time, so a renamed layout id fails here with a
		// null or a cast error rather than at compile time.
		return (TextView) mall.mListView.getChildAt(i).findViewById(HYMResource.getIdByName(mall, "id", id));
	}

	private static String logs(String tag) {
		StringBuilder s = new StringBuilder();
		// Joins every message logged under the tag, one per line, so callers can search the whole
		// history with contains or a (?s) regex.
		ShadowLog.getLogsForTag(tag).forEach(l -> s.append(l.msg).append('\n'));
		return s.toString();
	}

	@Test
	public void mallListsTheRechargeItemsAndOpensTheExchange() {
		HYMallActivity mall = mall(GameStart.loggedIn());
		// Per row: coin count, price and bonus text; the first item has no bonus, so its explain
		// text is empty.
		String[][] want = { { "60元宝", "6.0元", "" }, { "300元宝", "30.0元", "活动期多送30元宝" }, { "980元宝", "98.0元", "活动期多送120元宝" } };
		for (int i = 0; i < 3; i++) {
			assertEquals(want[i][0], row(mall, i, "hy_charge_item_tv_coinnum").getText().toString());
			assertEquals(want[i][1], row(mall, i, "hy_charge_item_tv_money").getText().toString());
			assertEquals(want[i][2], row(mall, i, "hy_charge_item_tv_explain").getText().toString());
		}
		mall.findViewById(HYMResource.getIdByName(mall, "id", "hy_mall_btn_exchange")).performClick();
		Intent next = shadowOf(mall).getNextStartedActivity();
		assertEquals(HYExchangeActivity.class.getName(), next.getComponent().getClassName());
		// The exchange button must open the exchange activity on its tab with index 1.
		assertEquals(1, next.getIntExtra("HY_EA_SHOWINDEX", 0));
	}

	@Test
	public void payingOrdersThroughThePlugInAndUnpaidEndsAsAFailure() {
		HYMallActivity mall = mall(GameStart.loggedIn());
		row(mall, 1, "hy_charge_item_btn_charge").performClick();
		GameStart.waitFor("pay failure", () -> logs("HYAnySDKCom").contains("AnySDK 支付回调:支付失败"));
		// (?s) lets .* span the joined lines; the second row (index 1) orders paycode 2, and the
		// unpaid Purchase logs "未支付" for an order id beginning with 143.
		assertTrue(logs("Purchase"), logs("Purchase").matches("(?s).*order paycode=2 count=1 orderId=143\\d+ -> 未支付.*"));
		assertFalse(ShadowToast.showedToast("支付成功,请到邮件领取"));
		// A failed payment must neither show the mail toast nor start polling for the credit.
		assertFalse(HYChargePolling.getInstance().IsPolling());
	}

	@Test
	public void paidOrderShowsTheMailMessageAndPollingReportsTheCredit() throws Exception {
		setPurchase(new PaidPurchase());
		AppActivity app = GameStart.loggedIn();
		HYMallActivity mall = mall(app);
		row(mall, 1, "hy_charge_item_btn_charge").performClick();
		GameStart.waitFor("pay success", () -> ShadowToast.showedToast("支付成功,请到邮件领取"));
		assertTrue(HYChargePolling.getInstance().IsPolling());
		// Plays the game server's side: the charge is credited with the EXT the order server kept
		// for the paid order id.
		HYSDKServer.creditCharge(IAPWrapper.getOrderExt(PaidPurchase.paidOrderId));
		GameStart.waitFor("charge polled", () -> ShadowToast.showedToast("充值成功"));
		assertEquals(1, HYGlobalset.mPlayerInfo.mnChargeCount);
		assertEquals(1, IAPHandler.mnChargeCount);
		// Still 20 after the credit, because the bought ingots arrive as a mail attachment, not on
		// the balance.
		assertEquals(20, HYGlobalset.mPlayerInfo.mnIngot); // 元宝在充值邮件的附件里
		assertFalse(HYChargePolling.getInstance().IsPolling());
		// 买的是第二项: 300元宝+送30, 在最新的邮件里领取
		HYInter.ShowMail(app);
		AdapterView<?> list = GameStart.next(app, HYEmailActivity.class).findViewById(R.id.hy_email_listView);
		GameStart.waitFor("mail", () -> list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.hy_email_detail_btn_receive).performClick();
		GameStart.toast("领取成功");
		// 20 held before, plus 300 bought and 30 bonus from the second row, gives 350 after the
		// attachment is received.
		assertEquals(20 + 330, IAPHandler.mReceiveRes.ingot);
	}

	@Test
	public void twoPayPlugInsAreOfferedOneButtonEach() {
		// A comma-separated list of plug-in class names; with two entries the charge button shows
		// a chooser instead of paying at once.
		System.setProperty("anysdk.plugins", IAPYdMMarket.class.getName() + "," + OtherPay.class.getName());
		HYMallActivity mall = mall(GameStart.loggedIn());
		row(mall, 0, "hy_charge_item_btn_charge").performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("UI PAY", shadowOf(dialog).getTitle().toString());
		LinearLayout buttons = (LinearLayout) shadowOf(dialog).getView();
		assertEquals("移动MM支付", ((Button) buttons.getChildAt(0)).getText().toString());
		// Buttons follow the order of the property list, one per plug-in.
		assertEquals("其他支付", ((Button) buttons.getChildAt(1)).getText().toString());
		buttons.getChildAt(1).performClick();
		GameStart.waitFor("order of plug-in 144", () -> logs("Purchase").contains("orderId=144"));
	}

	@Test
	public void channelWithoutItsSimOffersTheOfficialDownloadOrShowsItsMessage() {
		System.setProperty("anysdk.channelId", "000013");
		HYMallActivity mall = mall(GameStart.loggedIn());
		// The apk name is read from the configuration file asynchronously, so the download offer
		// is only checked once it is set.
		GameStart.waitFor("hysdkconfig.xml", () -> HYGlobalset.msApkName.equals("official.apk"));
		row(mall, 0, "hy_charge_item_btn_charge").performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("充值失败", shadowOf(dialog).getTitle().toString());
		assertEquals("您的设备不支持此版本的短信充值，下载官方版?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameStart.waitFor("download", () -> ShadowToast.showedToast("下载完成"));
		Intent install = shadowOf(mall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent must point at a non-empty local file named after the configured apk.
		assertTrue(install.getData().toString(), install.getData().toString().startsWith("file://")
				&& new File(install.getData().getPath()).getName().equals("official.apk")
				&& new File(install.getData().getPath()).length() > 0);

		// With the server's show flag at 0 and the game restarted, the same refusal appears as a
		// toast rather than the download dialog.
		HYSDKServer.downIsShow = 0;
		AppActivity app = GameStart.start();
		GameStart.waitFor("isshow 0", () -> HYGlobalset.nIsShowDownIfNeed == 0);
		row(mall(app), 0, "hy_charge_item_btn_charge").performClick();
		GameStart.waitFor("message", () -> ShadowToast.showedToast("您的手机号不支持此版本的短信充值"));
	}
}
