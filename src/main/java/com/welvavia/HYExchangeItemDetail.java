/*
 * Shows a single item's details in a dialog and carries out the exchange request for an item
 * chosen either there or from the list. One shared instance holds the latest context, the dialog
 * and its views, and each showing replaces them. An exchange needs a bound phone number and enough
 * score, and it is sent as an HYExchangeParam through HYNetSend. With no phone number bound, the
 * player is offered a path to the user center instead.
 */
package com.welvavia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class HYExchangeItemDetail 
{
private Context mContext;
private Dialog dialog=null;
private ImageView miv_ExchangeItem;
private TextView mtv_ItemName;
private TextView mtv_ItemSurplusnum;
private TextView mtv_ItemNeedvalue;
private TextView mtv_ItemDetail;
private Button mbtn_Exchange;
/**
 * Created eagerly when the class loads. Every caller shares this instance and its fields.
 */
static HYExchangeItemDetail obj = new HYExchangeItemDetail();

public static HYExchangeItemDetail getInstance()
{
	return obj;
}

/**
 * Only the most recently created dialog is tracked, so an earlier one that was replaced cannot be
 * closed here.
 */
void Close()
{
	if(dialog!=null && dialog.isShowing())
	{
		dialog.cancel();
	}
}

public void ShowHYExchangeItemDetail( Context activity , int goodsIndex )
{
	mContext = activity;
    int themeId=HYMResource.getIdByName(mContext, "style", "hy_sty_DialogNoTitleTranslucent");
    // A new dialog is built on every call, and the field then points to it.
    dialog=new Dialog(mContext,themeId);
    LayoutInflater factory = LayoutInflater.from(mContext);  
    View view=factory.inflate(R.layout.haiyue_exchange_itemdetail,null);
    dialog.setContentView(view); 
    
    RelativeLayout rl=(RelativeLayout)view.findViewById(R.id.hy_exchangeitem_detail_relative);
	if(rl!=null)
	{
		HYVeiwAssist.SetAllMarggin(0,rl,0,0,0,0);
		HYVeiwAssist.SetAllWidthAndHeight(rl,650,600);
	}    
	
    ImageView iv=(ImageView)view.findViewById(R.id.hy_exchangeitem_detail_upbg);
    HYVeiwAssist.SetAllMarggin(1,iv,4,0,0,0);
	HYVeiwAssist.SetAllWidthAndHeight(iv,642,150);
	
    Button btn_close=(Button)view.findViewById(R.id.hy_exchangeitem_detail_btn_close);
    HYVeiwAssist.SetAllWidthAndHeight(btn_close,60,60);
    btn_close.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v)
		{
		   Close();
		}
	});
	
	miv_ExchangeItem=(ImageView)view.findViewById(R.id.hy_exchangeitem_detail_iv_bg);
	HYVeiwAssist.SetAllMarggin(1,miv_ExchangeItem,4,10,0,0);
	HYVeiwAssist.SetAllWidthAndHeight(miv_ExchangeItem,130,130);

	mtv_ItemName=(TextView)view.findViewById(R.id.hy_exchangeitem_detail_tv_name);
	HYVeiwAssist.SetAllMarggin(1,mtv_ItemName,150,14,0,0);
	HYVeiwAssist.SetAllWidthAndHeight(mtv_ItemName,500,68);
	HYVeiwAssist.SetAllTextFontSize(mtv_ItemName,24.0f);
	
	mtv_ItemSurplusnum=(TextView)view.findViewById(R.id.hy_exchangeitem_detail_tv_surplusnum);
	HYVeiwAssist.SetAllMarggin(1,mtv_ItemSurplusnum,150,76,0,0);
	HYVeiwAssist.SetAllWidthAndHeight(mtv_ItemSurplusnum,500,40);
	HYVeiwAssist.SetAllTextFontSize(mtv_ItemSurplusnum,20.0f);
	
	mtv_ItemNeedvalue=(TextView)view.findViewById(R.id.hy_exchangeitem_detail_tv_needvalue);
	HYVeiwAssist.SetAllMarggin(1,mtv_ItemNeedvalue,150,110,0,0);
	HYVeiwAssist.SetAllWidthAndHeight(mtv_ItemNeedvalue,500,40);
	HYVeiwAssist.SetAllTextFontSize(mtv_ItemNeedvalue,20.0f);
	
	ScrollView sv=(ScrollView)view.findViewById(R.id.hy_exchangeitem_detail_sv_detail);
	HYVeiwAssist.SetAllMarggin(1,sv,30,170,0,0);
	HYVeiwAssist.SetAllWidthAndHeight(sv,590,300);
	
	mtv_ItemDetail=(TextView)view.findViewById(R.id.hy_exchangeitem_detail_tv_detail);
    HYVeiwAssist.SetAllTextFontSize(mtv_ItemDetail,22.0f);	
    mtv_ItemDetail.setAutoLinkMask(Linkify.WEB_URLS);
    mtv_ItemDetail.setFocusable(true);
    mtv_ItemDetail.setMovementMethod(LinkMovementMethod.getInstance());//点击事件  
    
    mbtn_Exchange=(Button)view.findViewById(R.id.hy_exchangeitem_detail_btn_exchange);
	HYVeiwAssist.SetAllMarggin(1,mbtn_Exchange,255,510,0,0);
	HYVeiwAssist.SetAllWidthAndHeight(mbtn_Exchange,140,60);
	// The exchange button keeps the index this dialog was opened with, so it always refers to the
	// item the dialog was opened for.
	mbtn_Exchange.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v)
		{
			ToExchange( goodsIndex , mContext );
		}
	});
	
	// The views are built whatever the index, but the dialog is only shown when the index finds an
	// item.
	HYExchangeItem goods=HYExchangeManage.getInstance().GetItem(goodsIndex);
	if(goods!=null)
	{
		// When an item's picture has not been downloaded, the image view is left with its layout's
		// default content.
		if(goods.pBitmap !=null )
		{
		  miv_ExchangeItem.setImageBitmap(goods.pBitmap);
		}
		mtv_ItemName.setText(goods.goodsname);
		mtv_ItemSurplusnum.setText("剩余"+ String.valueOf(goods.remain));
		mtv_ItemNeedvalue.setText("需要"+ String.valueOf(goods.exchangevalue) + "积分");
		mtv_ItemDetail.setText(HYGlobalFunc.FilterString_url(goods.remarks));
		
		if(goods.remain<=0)
		{
			//不能进行兑换
			mbtn_Exchange.setVisibility(View.INVISIBLE);
		}
		else
		{
			mbtn_Exchange.setVisibility(View.VISIBLE);
		}
		dialog.show();
	}
}

public void ToExchange( int goodsmyindex , Context activity )
{
	// mContext is replaced here, so a later Close or a binding prompt uses this caller's context.
	mContext=activity;
		
	// An empty phone number leads to the binding prompt instead of an exchange attempt.
	if(HYGlobalset.mPlayerInfo.msTel.length()>0)
	{
		HYExchangeItem goods=HYExchangeManage.getInstance().GetItem(goodsmyindex);
		Log.i("BB","点击兑换:"+goodsmyindex+"goods.exchangevalue: "+(goods!=null ? String.valueOf(goods.exchangevalue) : "null"));
		// The exchange is sent only when the cost is at most the current score. A cost equal to
		// the score is allowed, and a missing item also shows the low-score message.
		if(goods!=null && ( goods.exchangevalue<=HYGlobalset.mPlayerInfo.mlPrize ) )
		{
			HYExchangeParam param=new HYExchangeParam();
			param.playerid=HYGlobalset.mPlayerInfo.mnPlayerid;
			param.playername=HYGlobalset.mPlayerInfo.msPlayerName;
			param.goodsid=goods.id;
			param.goodstype=2;
			param.goodsmyindex=goodsmyindex;
			param.coupon=0;
			HYNetSend.getInstance().Send_ExchangeGift( param );
		}
		else
		{		
		   HYInter.ShowMessage("您的积分不足");
		}
   }
   else
   {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage("兑换物品需绑定手机，立即去绑定?");
			builder.setPositiveButton("绑定",new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog,int which)
				{
					Intent mintent= new Intent(mContext,HYUserCenter.class);
					// The extra HY_UC_SHOWINDEX with the value 2 is passed to HYUserCenter on
					// start.
					mintent.putExtra("HY_UC_SHOWINDEX", 2);
					mContext.startActivity(mintent);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog,int which)
				{		
							
				}
			});
			builder.show();
    }
}

}
