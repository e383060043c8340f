/*
 * Builds and shows a dialog that turns some of the selected bag item's units into points. The
 * constructor stores the context and the item's index, then builds the dialog and shows it at
 * once, so creating the object is what opens it. The item is read from the current page held by
 * HYBagManage. The confirm button reads the typed quantity and checks it against the item's count
 * before sending the request. The cancel button and Close only close the dialog.
 */
package com.welvavia;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HYBagGoodsExchangePoint {
	static final String TAG = "HYEmailDetailDialog";
	private Context mContext;
	private Dialog dialog = null;
	/**
	 * Position of the item in HYBagManage's current page; it is used for the display text and
	 * again when confirm is pressed.
	 */
	private int mnSelectedIndex = 0;
	
	private EditText exchangenum_et;
	
	//constructor
	HYBagGoodsExchangePoint(Context context, int selectedIndex)
	{
		mContext=context;
		mnSelectedIndex=selectedIndex;
		
		//init surface
		InitSurface();
	}
	
	private void InitSurface()
	{
		// The dialog style is looked up by resource name at run time, not through a generated R
		// field.
		int myStyle = HYMResource.getIdByName(mContext, "style", "hy_sty_DialogNoTitleTranslucent");
		dialog = new Dialog(mContext,myStyle);

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.haiyue_goodsexchangepoint,null);
		
		dialog.setContentView(view);		
		
		//main layout
		RelativeLayout mainRl=(RelativeLayout)view.findViewById(R.id.hy_goodsexchangepoint_relativelayout);		
		if(mainRl!=null)
		{
			HYVeiwAssist.SetAllMarggin(0, mainRl, 0, 0, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(mainRl, 650, 600);		
		}
		
		////TextView////
		TextView Title=(TextView)view.findViewById(R.id.hy_goodsexchangepoint_tv_title);
		HYVeiwAssist.SetAllMarggin(1, Title, 250, 5, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(Title, 200, 68);
		HYVeiwAssist.SetAllTextFontSize(Title, 30);
		
		// GetItem returns null for an index outside the current page, so the index must refer to
		// an item on the page that is loaded now.
		HYBagGoods bgd = HYBagManage.getInstance().GetItem(mnSelectedIndex);
		
		TextView goodspointnum_tv = (TextView)view.findViewById(R.id.hy_goodsexchangepoint_tv_onegoodspointnum);
		HYVeiwAssist.SetAllMarggin(1, goodspointnum_tv, 150, 120, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(goodspointnum_tv, 400, 68);
		HYVeiwAssist.SetAllTextFontSize(goodspointnum_tv, 26);
		// Shows the points one unit is worth; for example, goodslottery 20 reads as 单个可兑换为20积分.
		goodspointnum_tv.setText("单个可兑换为"+String.valueOf(bgd.goodslottery) + "积分");
		
		TextView allnum_tv = (TextView)view.findViewById(R.id.hy_goodsexchangepoint_tv_allnum);
		HYVeiwAssist.SetAllMarggin(1, allnum_tv, 150, 170, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(allnum_tv, 400, 68);
		HYVeiwAssist.SetAllTextFontSize(allnum_tv, 26);
		// Shows how many units the player holds, which is the upper limit that ToSell enforces.
		allnum_tv.setText("您可兑换"+String.valueOf(bgd.num) + "个");
		
		TextView exchangeallnum_tv = (TextView)view.findViewById(R.id.hy_goodsexchangepoint_tv_exchangenum);
		HYVeiwAssist.SetAllMarggin(1, exchangeallnum_tv, 150, 270, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(exchangeallnum_tv, 400, 68);
		HYVeiwAssist.SetAllTextFontSize(exchangeallnum_tv, 26);
				
		//EditText////
		exchangenum_et = (EditText)view.findViewById(R.id.hy_goodsexchangepoint_et_exchangenum);
		HYVeiwAssist.SetAllMarggin(1, exchangenum_et, 280, 270, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(exchangenum_et, 200, 48);
		HYVeiwAssist.SetAllTextFontSize(exchangenum_et, 26);
		
		//Button////
		Button yes_btn=(Button)view.findViewById(R.id.hy_goodsexchangepoint_btn_yes);
		HYVeiwAssist.SetAllMarggin(1, yes_btn, 140, 420, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(yes_btn, 140, 60);
		yes_btn.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
			ToSell();
		}});
		
		Button cancle_btn=(Button)view.findViewById(R.id.hy_goodsexchangepoint_btn_cancle);
		HYVeiwAssist.SetAllMarggin(1, cancle_btn, 360, 420, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(cancle_btn, 140, 60);
		cancle_btn.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
			Close();
		}});	
		
		//show
		dialog.show();
	}
	
	private void ToSell()
	{
		// An empty field returns without any message, so pressing confirm on a blank entry does
		// nothing.
		String exchangenum = exchangenum_et.getText().toString();
		//length judge
		if(exchangenum==null || exchangenum.length()<=0)
		{
			return;
		}
		else
		{
			int num = Integer.valueOf(exchangenum);	
			// The item is looked up again at click time, so the check uses the count held at that
			// moment rather than the count shown when the dialog was built.
			HYBagGoods bgd = HYBagManage.getInstance().GetItem(mnSelectedIndex);
			
			// Accepted range is 1 to bgd.num inclusive; with bgd.num 5, input 3 is sent, 0 shows
			// the zero message and 7 shows the too-many message.
			if(num>0 && num<=bgd.num)
			{
				//exchange
				HYNetSend.getInstance().Send_GiftToPoint(bgd.id, num);
			}
			else
			{
				if(num<=0)
				{
					HYInter.ShowMessageCenter("兑换数量不能为0");
				}
				else
				{
					HYInter.ShowMessageCenter("您输入的数量大于您所拥有的数量");
				}
			}
		}	
	}
	
	// close dialog
	public void Close()
	{
		// Both checks make Close a no-op when the dialog was never built or is already closed.
		if(dialog!=null)
		{
			if(dialog.isShowing())
			{
				dialog.cancel();
			}
		}	
	}
}
