/*
 * Tests the mail and bag screens against the test server's data. clickUntil clicks a button, or
 * nothing when the id is 0, then waits until a TextView shows the given text, and then lets the
 * list lay itself out before any child count is checked. openBag opens a freshly logged-in
 * player's bag, and pick and icon reach into one grid cell by its index.
 */
package com.welvavia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.IAPHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MailBagTest {

	// 点击, 然后等到 (文字视图) 显示 text
	private static void clickUntil(Activity a, int click, int tv, String text) {
		// Passing 0 means only wait, with no click first.
		if (click != 0)
			a.findViewById(click).performClick();
		GameStart.waitFor(text, () -> text.equals(((TextView) a.findViewById(tv)).getText().toString()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // 列表重新布局
	}

	@Test
	public void mailTabsPagesReceiveAndDelete() {
		AppActivity app = GameStart.loggedIn();
		HYInter.ShowMail(app);
		HYEmailActivity mail = GameStart.next(app, HYEmailActivity.class);
		AdapterView<?> list = mail.findViewById(R.id.hy_email_listView);
		// The mailbox holds 9 mails in all, and 8 rows are shown on the first page.
		clickUntil(mail, 0, R.id.hy_email_tv_emailcount, "共9封");
		assertEquals(8, list.getChildCount());
		// 全部页看过的8封已读, 未读页只剩1封
		clickUntil(mail, R.id.hy_email_btn_notreademail, R.id.hy_email_tv_emailcount, "共1封");
		clickUntil(mail, R.id.hy_email_btn_allemail, R.id.hy_email_tv_pageforpage, "1/2");
		clickUntil(mail, R.id.hy_email_btn_nextpage, R.id.hy_email_tv_pageforpage, "2/2");
		// The second page shows the one remaining mail.
		assertEquals(1, list.getChildCount());
		clickUntil(mail, R.id.hy_email_btn_lastpage, R.id.hy_email_tv_pageforpage, "1/2");

		// 打开带附件的欢迎邮件并领取
		list.performItemClick(list.getChildAt(0), 0, 0);
		Dialog detail = ShadowDialog.getLatestDialog();
		// This detail dialog is the one opened for the first row on page 1.
		assertEquals("主题: 欢迎来到消消乐", GameStart.text(detail.getWindow().getDecorView(), R.id.hy_email_detail_tv_main));
		detail.findViewById(R.id.hy_email_detail_btn_receive).performClick();
		GameStart.toast("领取成功");
		// Receiving the attachment sets the coins to 1500 and the ingots to 30 in the result.
		assertEquals(1500, IAPHandler.mReceiveRes.totalscore);
		assertEquals(30, IAPHandler.mReceiveRes.ingot);
		// A successful receive closes the dialog.
		assertEquals(false, detail.isShowing());
		list.performItemClick(list.getChildAt(0), 0, 0);
		// When the mail is opened again, the receive button is hidden.
		assertEquals(View.INVISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.hy_email_detail_btn_receive).getVisibility());
		ShadowDialog.getLatestDialog().dismiss();

		// 什么都没选, 删除不发请求 (否则先有"删除失败"); 选一封删除, 再全选删除
		ShadowToast.reset();
		// Toasts were cleared above, so a delete with nothing selected would add a toast that
		// breaks the count of one below.
		mail.findViewById(R.id.hy_email_btn_del).performClick();
		list.getChildAt(1).findViewById(R.id.hy_email_item_iv_selectbox).performClick();
		mail.findViewById(R.id.hy_email_btn_del).performClick();
		GameStart.toast("删除成功");
		// Exactly one toast came, the one from the real delete.
		assertEquals(1, ShadowToast.shownToastCount());
		clickUntil(mail, 0, R.id.hy_email_tv_emailcount, "共8封");
		assertEquals(7, list.getChildCount());
		ShadowToast.reset();
		mail.findViewById(R.id.hy_email_btn_selectall).performClick();
		mail.findViewById(R.id.hy_email_btn_del).performClick();
		GameStart.toast("删除成功");
		// Select-all followed by delete leaves 1 mail.
		clickUntil(mail, 0, R.id.hy_email_tv_emailcount, "共1封");
	}

	private static HYBagActivity openBag() {
		AppActivity app = GameStart.loggedIn();
		HYInter.ShowBag(app);
		HYBagActivity bag = GameStart.next(app, HYBagActivity.class);
		// The bag opens on a tab with 3 items.
		clickUntil(bag, 0, R.id.hy_bag_tv_goodscount, "共3项");
		return bag;
	}

	// 点背包第i格的图标
	private static void pick(HYBagActivity bag, int i) {
		((AdapterView<?>) bag.findViewById(R.id.hy_bag_gridview)).getChildAt(i).findViewById(R.id.hy_baggoods_item_iv_bg).performClick();
	}

	// 背包第i格显示的图标 (没有则为 null)
	private static Bitmap icon(AdapterView<?> grid, int i) {
		// The short idle lets a reused cell be bound again before its image is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // 列表重新布局
		ImageView iv = grid.getChildAt(i).findViewById(R.id.hy_baggoods_item_iv_bg);
		// Returns null when there is no drawable or when it is not a bitmap.
		return iv.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv.getDrawable()).getBitmap() : null;
	}

	@Test
	public void bagTabsPagesDetailAndSellForPoints() {
		HYBagActivity bag = openBag();
		AdapterView<?> grid = bag.findViewById(R.id.hy_bag_gridview);
		View sell = bag.findViewById(R.id.hy_bag_btn_detail_sell);
		clickUntil(bag, R.id.hy_bag_btn_matchticket, R.id.hy_bag_tv_goodscount, "共1项");
		clickUntil(bag, R.id.hy_bag_btn_other, R.id.hy_bag_tv_goodscount, "共13项");
		// The other tab holds 13 items, and its first page shows 12 cells.
		assertEquals(12, grid.getChildCount());
		for (int i = 0; i < 12; i++) {
			// An effectively final copy of i, which the lambda needs.
			int cell = i;
			GameStart.waitFor("icon " + i, () -> icon(grid, cell) != null);
		}
		clickUntil(bag, R.id.hy_bag_btn_nextpage, R.id.hy_bag_tv_pageforpage, "2/2");
		assertEquals(1, grid.getChildCount());
		// 第二页的图标下载不到: 重用的格子不再显示第一页的图标
		GameStart.waitFor("icon answer", () -> HYBagManage.getInstance().GetItem(0).mnGetBitMapState == 2);
		// Null here shows that the reused cell did not keep the image from page 1.
		assertEquals(null, icon(grid, 0));
		clickUntil(bag, R.id.hy_bag_btn_lastpage, R.id.hy_bag_tv_pageforpage, "1/2");
		clickUntil(bag, R.id.hy_bag_btn_nextpage, R.id.hy_bag_tv_pageforpage, "2/2");
		// 换页签从第一页开始
		clickUntil(bag, R.id.hy_bag_btn_gift, R.id.hy_bag_tv_goodscount, "共3项");
		// Changing the tab starts again at page 1, and the 3 gifts fit on one page.
		assertEquals("1/1", GameStart.text(bag.getWindow().getDecorView(), R.id.hy_bag_tv_pageforpage));
		assertEquals(3, grid.getChildCount());
		pick(bag, 1);
		assertEquals("精美水杯", GameStart.text(bag.getWindow().getDecorView(), R.id.hy_bag_tv_detail_goodsname));
		assertEquals("实物奖品,填写收货地址后寄出;也可兑换为积分", GameStart.text(bag.getWindow().getDecorView(), R.id.hy_bag_tv_detail_info));
		// The cup can be exchanged for points, so its exchange button shows.
		assertEquals(View.VISIBLE, sell.getVisibility());
		// 话费不能兑换积分: 兑换按钮不再显示
		pick(bag, 0);
		// The phone-credit item cannot be exchanged, so the button is hidden.
		assertEquals(View.INVISIBLE, sell.getVisibility());

		pick(bag, 1);
		sell.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("单个可兑换为50积分", GameStart.text(d.getWindow().getDecorView(), R.id.hy_goodsexchangepoint_tv_onegoodspointnum));
		// The player owns 2, each worth 50 points.
		assertEquals("您可兑换2个", GameStart.text(d.getWindow().getDecorView(), R.id.hy_goodsexchangepoint_tv_allnum));
		TextView num = d.findViewById(R.id.hy_goodsexchangepoint_et_exchangenum);
		// 超过 int 的数字输不进去
		num.setText("99999999999");
		// The field takes only nine digits, so the number always fits in an int.
		assertEquals("999999999", num.getText().toString());
		d.findViewById(R.id.hy_goodsexchangepoint_btn_yes).performClick();
		GameStart.toast("您输入的数量大于您所拥有的数量");
		// Cleared because the next toast has the same text, and without a reset the wait would end
		// on the old one.
		ShadowToast.reset();
		num.setText("3");
		d.findViewById(R.id.hy_goodsexchangepoint_btn_yes).performClick();
		// 3 is still more than the 2 the player owns.
		GameStart.toast("您输入的数量大于您所拥有的数量");
		num.setText("1");
		d.findViewById(R.id.hy_goodsexchangepoint_btn_yes).performClick();
		GameStart.toast("成功兑换50积分");
		// 500 + 50 = 550 points, in the result object and in the global player info.
		assertEquals(550, IAPHandler.mReceiveRes.prize);
		assertEquals(550, HYGlobalset.mPlayerInfo.mlPrize);
		// The cell's count drops from 2 to 1 after the refresh.
		GameStart.waitFor("count 1", () -> "1".equals(GameStart.text(grid.getChildAt(1), R.id.hy_baggoods_item_tv_num)));
	}

	@Test
	public void bagReceivePhoneCreditAddressAndAutoSend() {
		HYBagActivity bag = openBag();
		View receive = bag.findViewById(R.id.hy_bag_btn_detail_receive);
		// 没绑手机: 提示去绑定, 确定后打开个人中心的绑定手机页
		pick(bag, 0);
		// The player has no bound phone yet, so tapping receive asks them to bind one first.
		receive.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("使用该功能需要绑定手机，立刻去绑定?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameStart.waitFor("user center", () -> shadowOf(bag).peekNextStartedActivity() != null);
		Intent in = shadowOf(bag).peekNextStartedActivity();
		// Confirming opens the user center with extra 2, where the phone fields are shown.
		assertEquals(2, in.getIntExtra("HY_UC_SHOWINDEX", 0));
		HYUserCenter uc = GameStart.next(bag, HYUserCenter.class);
		assertEquals(View.VISIBLE, uc.findViewById(R.id.hy_usercenter_bindtel_et_tel).getVisibility());
		uc.finish();
		// msTel is set directly to mark the phone as bound without going through the server again.
		HYGlobalset.mPlayerInfo.msTel = "13900000003"; // 已绑定

		// 话费: 100元, 手机号须11位
		receive.performClick();
		Dialog hf = ShadowDialog.getLatestDialog();
		// The player's phone credit total is 100.
		assertEquals("100元", GameStart.text(hf.getWindow().getDecorView(), R.id.hy_bag_gethuafei_tv_num));
		TextView tel = hf.findViewById(R.id.hy_bag_gethuafei_et_tel);
		tel.setText("1390000");
		hf.findViewById(R.id.hy_bag_gethuafei_btn_yes).performClick();
		// A number that is too short is rejected on the device.
		GameStart.toast("请输入手机号码");
		tel.setText("13900000003");
		hf.findViewById(R.id.hy_bag_gethuafei_btn_yes).performClick();
		GameStart.toast("您成功领取100元话费");
		GameStart.waitFor("dialog closed", () -> !hf.isShowing());
		// The cell shows 20 after the refresh.
		GameStart.waitFor("20 left", () -> "20".equals(GameStart.text(((AdapterView<?>) bag.findViewById(R.id.hy_bag_gridview)).getChildAt(0), R.id.hy_baggoods_item_tv_num)));
		receive.performClick();
		// Tapping receive again is refused, since the credit left is below the lowest amount that
		// can be received.
		GameStart.toast("您的累积话费没有达到最低领取标准");

		// 需要地址的物品: 填不完整有提示, 填完整寄出
		pick(bag, 1);
		receive.performClick();
		Dialog addr = ShadowDialog.getLatestDialog();
		((TextView) addr.findViewById(R.id.hy_bag_getneedaddrgoods_et_name)).setText("张三");
		((TextView) addr.findViewById(R.id.hy_bag_getneedaddrgoods_et_tel)).setText("13900000003");
		((TextView) addr.findViewById(R.id.hy_bag_getneedaddrgoods_et_qq)).setText("12345");
		((TextView) addr.findViewById(R.id.hy_bag_getneedaddrgoods_et_addr)).setText("北京市");
		addr.findViewById(R.id.hy_bag_getneedaddrgoods_btn_yes).performClick();
		// All fields but the postcode are filled, so the form is rejected.
		GameStart.toast("请输入完整收件信息");
		((TextView) addr.findViewById(R.id.hy_bag_getneedaddrgoods_et_zipcode)).setText("100000");
		addr.findViewById(R.id.hy_bag_getneedaddrgoods_btn_yes).performClick();
		GameStart.toast("领取成功,我们会尽快为您寄出");
		// After a successful send the form closes itself.
		GameStart.waitFor("form closed", () -> !addr.isShowing());

		// 自动发放的物品: 直接领取
		pick(bag, 2);
		// This item is sent at once, with no form to fill in.
		receive.performClick();
		GameStart.toast("领取成功,物品已发放");
		clickUntil(bag, 0, R.id.hy_bag_tv_goodscount, "共2项");
		// The list now has 2 items, and the receive button stays hidden for the item that was just
		// received.
		assertEquals(View.INVISIBLE, receive.getVisibility()); // 领完的物品不能再点领取
	}
}
