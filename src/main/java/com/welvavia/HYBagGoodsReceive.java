/*
 * Runs the "receive" flow for a bag item, as one shared instance. StartReceiveGoods records the
 * context and item index, then requires a bound phone number. Without one it offers to open
 * HYUserCenter. With one it branches on the item's receivetype: type 1 opens a phone-fee dialog,
 * type 2 opens an address form, and type 3 sends the request directly. The confirm buttons in both
 * dialogs read mnSelectedIndex and the input fields when they are pressed, so StartReceiveGoods
 * must run before either Show method. CloseReceiveDialog closes a dialog using the same type
 * codes.
 */
package com.welvavia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HYBagGoodsReceive {
	static String TAG = "HYBagGoodsReceive";
	private Context mContext;
	
	/**
	 * Replaced on each ShowGetHuaFeiDialog call, so CloseReceiveDialog only reaches the most
	 * recently built phone-fee dialog.
	 */
	private Dialog mGetHuafeiDialog;
	/**
	 * Replaced on each ShowGetNeedAddrGiftDialog call in the same way as the phone-fee dialog.
	 */
	private Dialog mGetNeedAddrGiftDialog;
	
	/**
	 * Fixed amount asked for in each phone-fee claim, also shown in the dialog. StartReceiveGoods
	 * checks the minimum against it.
	 */
	static final int mnGetHaufeiOnce = 100;
	/**
	 * Bound when the phone-fee dialog is built and read by its confirm handler; the five fields
	 * below belong to the address form.
	 */
	private EditText et_tel;
	private EditText et_name2;
	private EditText et_tel2;
	private EditText et_qq2;
	private EditText et_addr2;
	private EditText et_zipcode2;
	private EditText et_note2;
	
	/**
	 * Set only by StartReceiveGoods and read later by the confirm handlers, so a new
	 * StartReceiveGoods call changes which item an open dialog submits.
	 */
	private int mnSelectedIndex;
	
	/**
	 * Created eagerly with a null mContext; the Show methods need the context that
	 * StartReceiveGoods stores.
	 */
	private static HYBagGoodsReceive obj = new HYBagGoodsReceive();
	public static HYBagGoodsReceive getInstance() 
	{
		return obj;
	} 
	
	//close dialog
	public void CloseReceiveDialog(int type)
	{
		// The codes match receivetype: 1 closes the phone-fee dialog, 2 closes the address dialog,
		// and any other value does nothing.
		if(type==1)//phone fee
		{
			if(mGetHuafeiDialog!=null)
			{
				if(mGetHuafeiDialog.isShowing())
				{
					mGetHuafeiDialog.dismiss();
				}
			}
		}
		else if(type==2)//other
		{
			if(mGetNeedAddrGiftDialog!=null)
			{
				if(mGetNeedAddrGiftDialog.isShowing())
				{
					mGetNeedAddrGiftDialog.dismiss();
				}
			}
		}
	}
	
	//--------------------------!!! 1-------------------------------
	void ShowGetHuaFeiDialog() 
	{
		// Requires mContext, which StartReceiveGoods sets before calling this method.
		int myStyle = HYMResource.getIdByName(mContext, "style", "hy_sty_DialogNoTitleTranslucent");
		mGetHuafeiDialog = new Dialog(mContext,myStyle);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.haiyue_bag_gethuafei,null);
		mGetHuafeiDialog.setContentView(view);		
		
		//define
		RelativeLayout mainRL = (RelativeLayout)view.findViewById(R.id.hy_bag_gethuafei_relativelayout);
		HYVeiwAssist.SetAllWidthAndHeight(mainRL, 660, 660);
		
		//title
		TextView hfTitle = (TextView)view.findViewById(R.id.hy_bag_gethuafei_tv_title);
		HYVeiwAssist.SetAllTextFontSize(hfTitle, 36);
		
		//hf num		
		ImageView hf_iv_numFlag = (ImageView)view.findViewById(R.id.hy_bag_gethuafei_iv_numflag);
		HYVeiwAssist.SetAllMarggin(1, hf_iv_numFlag, 250, 150, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(hf_iv_numFlag, 50,50);
		TextView hf_tv_num = (TextView)view.findViewById(R.id.hy_bag_gethuafei_tv_num);
		HYVeiwAssist.SetAllMarggin(1, hf_tv_num, 310, 150, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(hf_tv_num, 160,40);
		HYVeiwAssist.SetAllTextFontSize(hf_tv_num, 32);
		// Displays the fixed claim amount, for example 100元.
		hf_tv_num.setText(String.valueOf(mnGetHaufeiOnce) +"元");
		
		//et
		TextView et_title = (TextView)view.findViewById(R.id.hy_bag_gethuafei_tv_writetel);
		HYVeiwAssist.SetAllMarggin(1, et_title, 150, 250, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(et_title, 300,40);
		HYVeiwAssist.SetAllTextFontSize(et_title, 32);
		
		et_tel = (EditText)view.findViewById(R.id.hy_bag_gethuafei_et_tel);
		HYVeiwAssist.SetAllMarggin(1, et_tel, 150, 320, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(et_tel, 360,50);
		HYVeiwAssist.SetAllTextFontSize(et_tel, 32);
		
		//button
		Button btn_yes = (Button)view.findViewById(R.id.hy_bag_gethuafei_btn_yes);
		HYVeiwAssist.SetAllMarggin(1, btn_yes, 130, 480, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(btn_yes,  140,60);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String tel_str = et_tel.getText().toString();
				// Only the length is checked: exactly 11 characters sends the request, while 10 or
				// 12 characters show the prompt to enter a phone number.
				if(tel_str.length()==11)
				{
					//send
					HYBagGoods bgd = HYBagManage.getInstance().GetItem(mnSelectedIndex);
					// Always asks for mnGetHaufeiOnce, not the item's full balance;
					// StartReceiveGoods has already required bgd.num to be at least that amount.
					HYNetSend.getInstance().Send_BagGetHuafei(bgd.id, mnGetHaufeiOnce, tel_str);										
				}
				else
				{
					HYInter.ShowMessageCenter("请输入手机号码");
				}
			}
		});
		
		Button btn_cancle = (Button)view.findViewById(R.id.hy_bag_gethuafei_btn_cancle);		
		HYVeiwAssist.SetAllMarggin(1, btn_cancle, 400, 480, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(btn_cancle,  140,60);		
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog stays referenced in mGetHuafeiDialog after cancel; the next Show call
				// replaces it.
				mGetHuafeiDialog.cancel();
			}
		});
				
		mGetHuafeiDialog.show();
	}
	
	//--------------------------!!! 2-------------------------------
	void ShowGetNeedAddrGiftDialog() 
	{
		// Builds a fresh form on each call, which rebinds the et_*2 fields to the new views.
		int myStyle = HYMResource.getIdByName(mContext, "style", "hy_sty_DialogNoTitleTranslucent");
		mGetNeedAddrGiftDialog = new Dialog(mContext, myStyle);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.haiyue_bag_getneedaddrgoods, null);		
		mGetNeedAddrGiftDialog.setContentView(view);
		
		//define main rl
		RelativeLayout mainRL = (RelativeLayout)view.findViewById(R.id.hy_bag_getneedaddrgoods_relativelayout);
		HYVeiwAssist.SetAllWidthAndHeight(mainRL, 660, 660);
		
		//title
		TextView title = (TextView)view.findViewById(R.id.hy_bag_getneedaddrgoods_tv_title);
		HYVeiwAssist.SetAllTextFontSize(title, 36);
		
		//close btn
		Button closeBtn = (Button)view.findViewById(R.id.hy_bag_getneedaddrgoods_btn_close);
		HYVeiwAssist.SetAllWidthAndHeight(closeBtn, 60, 60);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mGetNeedAddrGiftDialog.cancel();
			}
		});
		
		//name		
		TextView name = (TextView)view.findViewById(R.id.hy_bag_getneedaddrgoods_tv_name);
		HYVeiwAssist.SetAllTextFontSize(name, 28);
		HYVeiwAssist.SetAllMarggin(1, name, 50, 80, 0, 0);
		
		et_name2 = (EditText)view.findViewById(R.id.hy_bag_getneedaddrgoods_et_name);
		HYVeiwAssist.SetAllTextFontSize(et_name2, 28);
		HYVeiwAssist.SetAllMarggin(1, et_name2, 160, 80, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(et_name2,  450, 50);
		
		//tel
		TextView tv_tel = (TextView)view.findViewById(R.id.hy_bag_getneedaddrgoods_tv_tel);
		HYVeiwAssist.SetAllTextFontSize(tv_tel, 28);
		HYVeiwAssist.SetAllMarggin(1, tv_tel, 50, 150, 0, 0);
		
		et_tel2 = (EditText)view.findViewById(R.id.hy_bag_getneedaddrgoods_et_tel);
		HYVeiwAssist.SetAllTextFontSize(et_tel2, 28);
		HYVeiwAssist.SetAllMarggin(1, et_tel2, 160, 150, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(et_tel2,  450, 50);
		
		
		//qq
		TextView tv_qq = (TextView)view.findViewById(R.id.hy_bag_getneedaddrgoods_tv_qq);
		HYVeiwAssist.SetAllTextFontSize(tv_qq, 28);
		HYVeiwAssist.SetAllMarggin(1, tv_qq, 50, 220, 0, 0);
		
		et_qq2 = (EditText)view.findViewById(R.id.hy_bag_getneedaddrgoods_et_qq);
		HYVeiwAssist.SetAllTextFontSize(et_qq2, 28);
		HYVeiwAssist.SetAllMarggin(1, et_qq2, 160, 220, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(et_qq2,  450, 50);
		
		//address
		TextView tv_addr = (TextView)view.findViewById(R.id.hy_bag_getneedaddrgoods_tv_addr);
		HYVeiwAssist.SetAllTextFontSize(tv_addr, 28);
		HYVeiwAssist.SetAllMarggin(1, tv_addr, 50, 290, 0, 0);
		
		et_addr2 = (EditText)view.findViewById(R.id.hy_bag_getneedaddrgoods_et_addr);
		HYVeiwAssist.SetAllTextFontSize(et_addr2, 28);
		HYVeiwAssist.SetAllMarggin(1, et_addr2, 160, 290, 0, 0);
		// The address field is 1.6 times the normal 50 height, giving 80, to leave room for longer
		// text; the note field below uses the same size.
		HYVeiwAssist.SetAllWidthAndHeight(et_addr2,  450, (int) (50*1.6));
		
		//zipcode
		TextView tv_zipcode = (TextView)view.findViewById(R.id.hy_bag_getneedaddrgoods_tv_zipcode);
		HYVeiwAssist.SetAllTextFontSize(tv_zipcode, 28);
		HYVeiwAssist.SetAllMarggin(1, tv_zipcode, 50, 390, 0, 0);
		
		et_zipcode2 = (EditText)view.findViewById(R.id.hy_bag_getneedaddrgoods_et_zipcode);
		HYVeiwAssist.SetAllTextFontSize(et_zipcode2, 28);
		HYVeiwAssist.SetAllMarggin(1, et_zipcode2, 160, 390, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(et_zipcode2,  450, 50);
		
		
		//note
		TextView tv_note = (TextView)view.findViewById(R.id.hy_bag_getneedaddrgoods_tv_note);
		HYVeiwAssist.SetAllTextFontSize(tv_note, 28);
		HYVeiwAssist.SetAllMarggin(1, tv_note, 50, 460, 0, 0);
				
		et_note2 = (EditText)view.findViewById(R.id.hy_bag_getneedaddrgoods_et_note);
		HYVeiwAssist.SetAllTextFontSize(et_note2, 28);
		HYVeiwAssist.SetAllMarggin(1, et_note2, 160, 460, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(et_note2,  450, (int) (50*1.6));
		
		//yes btn
		Button yes_btn = (Button)view.findViewById(R.id.hy_bag_getneedaddrgoods_btn_yes);
		HYVeiwAssist.SetAllMarggin(1, yes_btn, 260, 580, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(yes_btn,  140, 60);
		yes_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name2 = et_name2.getText().toString();
				String tel2 = et_tel2.getText().toString();
				String qq2 = et_qq2.getText().toString();
				String addr2 = et_addr2.getText().toString();
				String zipcode2 = et_zipcode2.getText().toString();
				String note2 = et_note2.getText().toString();
				
				// Name, QQ, address and zip code must be non-empty and the phone must be exactly
				// 11 characters; the note is optional and may be empty.
				if(name2.length()==0 || tel2.length()!=11 || qq2.length()==0 || addr2.length()==0 || zipcode2.length()==0)
				{
					HYInter.ShowMessageCenter("请输入完整收件信息");					
					return;
				}
				else
				{
					//send
					HYBagGoods bgd = HYBagManage.getInstance().GetItem(mnSelectedIndex);
								
					HYGetNeedAddrGoodsParam prm = new HYGetNeedAddrGoodsParam();
					// Player identity comes from the global player info, not from the form.
					prm.playerid = HYGlobalset.mPlayerInfo.mnPlayerid;
					prm.playername = HYGlobalset.mPlayerInfo.msPlayerName;
					prm.goodsid = bgd.id;;
					prm.personname = name2;
					prm.tel = tel2;
					prm.qq = qq2;
					prm.addr = addr2;
					prm.zipcode = zipcode2;
					prm.note = note2;
					HYNetSend.getInstance().Send_BagGetNeedAddrGoods(prm);
				}
			}
		});
		
		mGetNeedAddrGiftDialog.show();
	}
	
	public void StartReceiveGoods(Context context, int selectedIndex)
	{
		mContext = context;
		mnSelectedIndex = selectedIndex;
		
		// A non-empty msTel is taken to mean a bound phone; otherwise the else branch offers
		// binding and no receive path runs.
		if(HYGlobalset.mPlayerInfo.msTel.length()>0)
		{
			HYBagGoods bgd = HYBagManage.getInstance().GetItem(mnSelectedIndex);
			// A receivetype other than 1, 2 or 3 falls through all branches and does nothing.
			if(bgd.receivetype==1)
			{
				// A lower balance shows a message and opens no dialog.
				if(bgd.num>=mnGetHaufeiOnce)
				{
					// Example: with a balance of 150, the dialog opens and the request still asks
					// for 100.
					ShowGetHuaFeiDialog();
				}
				else
				{					
					HYInter.ShowMessageCenter("您的累积话费没有达到最低领取标准");
				}
			}
			else if(bgd.receivetype==2)
			{
				ShowGetNeedAddrGiftDialog();				
			}
			else if(bgd.receivetype==3)
			{
				// Type 3 needs no user input, so the request is sent immediately and no dialog
				// opens.
				HYNetSend.getInstance().Send_BagGetAutoSendGift(bgd.id);
			}
						
		}
		else
		{
			// The builder uses the context parameter, and the listener uses mContext; both hold
			// the same value because it was assigned at the top of this method.
			android.app.AlertDialog.Builder buidler=new android.app.AlertDialog.Builder(context);
			buidler.setMessage("使用该功能需要绑定手机，立刻去绑定?");
			buidler.setPositiveButton(
					"确定", 
					new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				//跳到个人通行证中心，并且显示绑定手机模块				
				Intent in=new Intent(mContext,HYUserCenter.class);
				in.putExtra("HY_UC_SHOWINDEX", 2);
				mContext.startActivity(in);
				
			}});
			
			buidler.setNegativeButton(
					"取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which)
						{
							// AlertDialog buttons close the dialog themselves, so returning here
							// just leaves the user where they were.
							return;
						}
					});
			buidler.show();	
		}
	}
}
