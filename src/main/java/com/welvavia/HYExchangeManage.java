/*
 * Holds one shared table of exchangeable items and runs the phone-number dialog used to redeem one
 * of them. InitItems must run before the setters and getters, because it sizes the array and fills
 * every slot with a fresh item; SetItem then copies a given item's fields into a slot.
 * ShowExchangeDialog records the context and chosen index. On a valid phone it shows a spinner
 * through StartWaitDialog and sends the request with the item's id; StopWaitDialog is the call
 * that takes the spinner down. The current index and context are shared by the dialog, its
 * listeners and SetCurrExchangeRemain.
 */
package com.welvavia;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class HYExchangeManage
{

	/**
	 * Created eagerly when the class loads, and getInstance hands out this one object.
	 */
	static HYExchangeManage					obj			= new HYExchangeManage();
	static final String	TAG = "HYExchangeManage";
	
	/**
	 * Count used by every bounds check here; after SetCanShowTypeNum it can differ from the array
	 * length.
	 */
	private int									mnItemNum				= 0;
	private HYExchangeItem[]				mItemArry					= null;
	/**
	 * -1 means nothing is selected, and SetCurrExchangeRemain's range check rejects it.
	 */
	private int									mnCurrExchangeIndex			= -1;
	private Context								mHYExContext				= null;
	private Dialog								mExchangeDialog				= null;
	private EditText							mEtTel						= null;
	private ProgressDialog						mWaitDialog					= null;

	public static HYExchangeManage getInstance()
	{
		return obj;
	}

	HYExchangeManage()
	{
		mnItemNum = 0;
		mItemArry = null;
	}

	/**
	 * Replaces any earlier table. A count of 0 gives an empty array, and a negative count makes
	 * the allocation throw NegativeArraySizeException.
	 */
	void InitItems(int sumnum)
	{
		mnItemNum = sumnum;
		mItemArry = new HYExchangeItem[mnItemNum];
		for (int i = 0; i < mnItemNum; i++)
		{
			mItemArry[i] = new HYExchangeItem();
		}
	}

	void SetItemRemain(int index, int remain)
	{
		if (mItemArry != null && index < mnItemNum)
		{
			mItemArry[index].remain = remain;
		}
	}

	/**
	 * Copies the fields one by one into the stored slot rather than storing the caller's object; a
	 * null slot gets a fresh item first.
	 */
	void SetItem(int index, HYExchangeItem item)
	{
		if(mItemArry[index] == null)
		{
			mItemArry[index]= new HYExchangeItem();
		}
		mItemArry[index].id = item.id;
		mItemArry[index].goodstype = item.goodstype;
		mItemArry[index].goodsname = item.goodsname;
		mItemArry[index].exchangetype = item.exchangetype;
		mItemArry[index].exchangevalue = item.exchangevalue;
		mItemArry[index].goodsnum = item.goodsnum;
		mItemArry[index].remain = item.remain;
		mItemArry[index].url = item.url;
		mItemArry[index].blacklist = item.blacklist;
		mItemArry[index].whitelist = item.whitelist;
		mItemArry[index].remarks = item.remarks;
	}
	
	/**
	 * Returns null when the table is not built or the index is at or past the count; the confirm
	 * handlers test for that null.
	 */
	HYExchangeItem GetItem(int index)
	{
		if (mItemArry != null && index < mnItemNum)
		{
			return mItemArry[index];
		}
		return null;
	}
	
	int GetTypeNum()
	{
		return mnItemNum;
	}

	/**
	 * An index at or past the count logs and returns 0 instead of an id.
	 */
	public int GetProductID(int index)
	{
		if (index < mnItemNum)
		{
			return mItemArry[index].id;
		}
		else
		{
			Log.i("BB", "GetProductID index越界");
			return 0;
		}
	}

	void SetCurrExchange(int index)
	{
		mnCurrExchangeIndex = index;
	}

	/**
	 * A remain of -1 is ignored, so the stored value is kept; otherwise it goes to the selected
	 * slot only if the index is in range.
	 */
	void SetCurrExchangeRemain(int remain)
	{
		if (remain != -1)
		{
			if (mnCurrExchangeIndex >= 0 && mnCurrExchangeIndex < mnItemNum)
			{
				mItemArry[mnCurrExchangeIndex].remain = remain;
			}
		}
	}

	/**
	 * Changes only the count the bounds checks use; the array keeps the length InitItems gave it.
	 */
	void SetCanShowTypeNum(int num)
	{
		mnItemNum = num;
	}


	
	// 显示兑换对话框：
	void ShowExchangeDialog(Context context, int index)
	{
		mHYExContext = context;
		mnCurrExchangeIndex = index;
		mExchangeDialog = new Dialog(context, R.style.hy_sty_DialogNoTitleTranslucent);
		mExchangeDialog.setContentView(R.layout.haiyue_exchange_dialog);
		// Touching outside does not dismiss it, so only the two buttons close it.
		mExchangeDialog.setCanceledOnTouchOutside(false);
		// 设置大小：
		RelativeLayout layout = (RelativeLayout) mExchangeDialog.
				findViewById(R.id.hy_exchange_dialog__relative);
		HYVeiwAssist.SetAllWidthAndHeight(layout, 560, 300);
		// 标题：
		TextView tv = (TextView) mExchangeDialog.findViewById(R.id.hy_exchange_dialog_tv_title);
		HYVeiwAssist.SetAllMarggin(1, tv, 40, 10, 0, 0);
		HYVeiwAssist.SetAllTextFontSize(tv, 32.0f);
		HYVeiwAssist.SetAllWidthAndHeight(tv, 500, 60);
		// 电话：
		mEtTel = (EditText) mExchangeDialog.findViewById(R.id.hy_exchange_dialog_et_tel);
		HYVeiwAssist.SetAllMarggin(1, mEtTel, 40, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mEtTel, 480, 54);
		HYVeiwAssist.SetAllTextFontSize(mEtTel, 32.0f);

		Button yes_btn = (Button) mExchangeDialog.findViewById(R.id.hy_exchange_dialog_btn_yes);
		HYVeiwAssist.SetAllMarggin(1, yes_btn, 70, 200, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(yes_btn, 140, 68);
		HYVeiwAssist.SetAllTextFontSize(yes_btn, 32.0f);
		yes_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String phone = mEtTel.getText().toString();
				// The entry must be exactly 11 characters and pass HYExchangeCenter.isNumeric; for
				// example a 10-character entry shows the prompt and the dialog stays open.
				if (phone.length() == 11&& HYExchangeCenter.isNumeric(phone))
				{
					HYExchangeItem item = GetItem(mnCurrExchangeIndex);
					if(item != null)
					{
						StartWaitDialog();
						HYNetSend.getInstance().Send_ExchangeHuafei(item.id, phone);
					}
					// Runs even when no item is found, so the dialog closes without sending a
					// request.
					mExchangeDialog.cancel();
				}
				else
				{
					HYInter.ShowMessage("请输入手机号");
				}
			}
		});
		Button no_btn = (Button) mExchangeDialog.findViewById(R.id.hy_exchange_dialog_tv_cancle);
		HYVeiwAssist.SetAllMarggin(1, no_btn, 350, 200, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(no_btn, 140, 68);
		HYVeiwAssist.SetAllTextFontSize(no_btn, 32.0f);
		no_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mExchangeDialog.cancel();
			}
		});
		mExchangeDialog.show();
	}
	
	
	/**
	 * Applies the same phone check for DialogInterface button callbacks: a valid positive press
	 * sends and closes, an invalid one prompts and keeps the dialog, and any other button closes
	 * it.
	 */
	private class ExchangeClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == Dialog.BUTTON_POSITIVE) {
				String phone = mEtTel.getText().toString();
				if (phone.length() == 11&& HYExchangeCenter.isNumeric(phone)) {
					HYExchangeItem item = GetItem(mnCurrExchangeIndex);
					if(item != null){
						StartWaitDialog();
						HYNetSend.getInstance().Send_ExchangeHuafei(item.id, phone);
					}
					CloseDialog(dialog);
				} else {
					HYInter.ShowMessage("请输入手机号");
					KeepDialog(dialog);
				}
			} else {
				CloseDialog(dialog);
			}
		}
	}
	
	/**
	 * Sets the field mShowing, looked up only on the dialog's direct superclass, to true by
	 * reflection and then dismisses. If the lookup throws, the catch swallows it and dismiss is
	 * skipped too.
	 */
	static void CloseDialog(DialogInterface dialog) {
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true); // true 此处为传入你是否让他消失
			dialog.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * Sets the same reflected field to false without dismissing; any exception is swallowed.
	 */
	static void KeepDialog(DialogInterface dialog) {
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false); // false 此处为不让对话框消失
		} catch (Exception e) {
		}
	}
	
	/**
	 * Builds the spinner on mHYExContext, so it must follow ShowExchangeDialog, which sets that
	 * context. Any earlier spinner is cancelled first, so this class shows at most one.
	 */
	public void StartWaitDialog() {
		if (mWaitDialog != null) {
			mWaitDialog.cancel();
		}
		mWaitDialog = new ProgressDialog(mHYExContext);
		mWaitDialog.setTitle("正在兑换");
		mWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mWaitDialog.show();
	}

	/**
	 * Does nothing if no spinner was started. The field is not cleared, so repeated calls cancel
	 * the same dialog again.
	 */
	public void StopWaitDialog() {
		if (mWaitDialog != null) {
			mWaitDialog.cancel();
		}
	}
}
