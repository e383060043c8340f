/*
 * Runs a three-tab exchange screen: the player's mnIngot balance to coins, mlPrize points to
 * coins, and mnIngot for goods listed by HYMatchTicketManage. Each tab's layout is inflated into
 * mMainViewGroup when it is opened and replaces the previous one. onCreate reads the gold-to-coin
 * rate and the starting tab, builds the shared frame in InitSuface, and then opens one tab. The
 * ShowTab methods share mnCurrTabIndex, mCurrView and coinnum_digital_tv. The two coin tabs keep
 * an amount field, a seek bar and a computed coin figure in step, and send the request through
 * HYNetSend after range checks. The goods tab downloads item images on background threads, and
 * every list refresh arrives as message 0 on mhandler.
 */
package com.welvavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

public class HYExchangeActivity extends Activity  {
	final static String TAG =  "HYExchangeActivity";
	
	/**
	 * The container that holds one tab view at a time; mCurrView is the view now in it, so the
	 * next tab can remove it before adding its own.
	 */
	ViewGroup  mMainViewGroup;
	View mCurrView;
	/**
	 * Stays 0 until the first tab opens; 1, 2 and 3 select the gold-to-coin, point-to-coin and
	 * goods tabs. Each ShowTab method sets it before calling SetSelectedButtonState, which reads
	 * it, and mhandler refreshes the list only when it is 3.
	 */
	int	mnCurrTabIndex;
	Button glodtocoin_btn;
	Button pointtocoin_btn;
	Button glodtoticket_btn;
	EditText glodnum_et;
	EditText pointnum_et;
	
	/**
	 * Both the gold tab and the point tab reassign this to their own coin figure, so MyTextWatcher
	 * and the seek bar listeners write to whichever of the two tabs was opened last.
	 */
	TextView coinnum_digital_tv;
	ListView mListView;
	ExchangeItemAdapter madapter;
	
	private TextView tv_glodtoticket_detailtitle;
	private TextView tv_glodtoticket_detail;
	private Timer timer;
	private Context mContext;
	
	/**
	 * Coins per unit of mnIngot, read from HYChargeManage in onCreate; before that it is 0, and
	 * any coin figure computed from it would be 0.
	 */
	int mnGoldToCoinRate = 0;
	
	 /**
	  * As a field initializer it binds to the Looper of the thread that constructs the activity,
	  * which is the main thread, so refreshes posted by download threads or
	  * NotifiUpdateExchangeGoods run there.
	  */
	 Handler mhandler = new Handler() 
	 {
		  @Override
		  public void handleMessage(Message message) {
		   switch (message.what) 
		   {
		   case 0: 		   //  更新显示兑换物品
			   Log.i(TAG,"update exchange物品");
			   // Ignored unless the goods tab is showing and items exist, since madapter is
			   // created only by ShowTab_GlodToTicket.
			   if ( mnCurrTabIndex==3 )
			   {
				   if ( HYMatchTicketManage.getInstance().GetTypeNum() > 0 )
				   {
					   madapter.notifyDataSetChanged();
				   }
			   }
			   break;
		   }
		  }
	};
	
	/**
	 * Restyles the three tab buttons from mnCurrTabIndex: the active button gets the highlighted
	 * text colour and the selected background, the other two get the normal ones; with index 0
	 * nothing changes.
	 */
	private void SetSelectedButtonState()
	{
		int nNormalBgId = HYMResource.getIdByName(mContext, "drawable", "hy_usercenter_btn_bg1");     
		int nSelectedBgId = HYMResource.getIdByName(mContext, "drawable", "hy_usercenter_btn_bg2");     
		
		if ( mnCurrTabIndex==1 )
		{
			glodtocoin_btn.setTextColor(android.graphics.Color.parseColor("#ff996633"));      
			pointtocoin_btn.setTextColor(android.graphics.Color.parseColor("#ffffffff"));     
			glodtoticket_btn.setTextColor(android.graphics.Color.parseColor("#ffffffff"));    
			
			glodtocoin_btn.setBackgroundResource(nSelectedBgId);     
			pointtocoin_btn.setBackgroundResource(nNormalBgId);     
			glodtoticket_btn.setBackgroundResource(nNormalBgId);     
		}
		else if ( mnCurrTabIndex==2 )
		{
			glodtocoin_btn.setTextColor(android.graphics.Color.parseColor("#ffffffff"));      
			pointtocoin_btn.setTextColor(android.graphics.Color.parseColor("#ff996633"));     
			glodtoticket_btn.setTextColor(android.graphics.Color.parseColor("#ffffffff"));     
			
			glodtocoin_btn.setBackgroundResource(nNormalBgId);
			pointtocoin_btn.setBackgroundResource(nSelectedBgId);
			glodtoticket_btn.setBackgroundResource(nNormalBgId);
			
		}
		else if ( mnCurrTabIndex==3 )
		{
			glodtocoin_btn.setTextColor(android.graphics.Color.parseColor("#ffffffff"));      
			pointtocoin_btn.setTextColor(android.graphics.Color.parseColor("#ffffffff"));     
			glodtoticket_btn.setTextColor(android.graphics.Color.parseColor("#ff996633"));     
			
			glodtocoin_btn.setBackgroundResource(nNormalBgId);
			pointtocoin_btn.setBackgroundResource(nNormalBgId);
			glodtoticket_btn.setBackgroundResource(nSelectedBgId);
			
		}
	}
	
	private void ShowTab_GlodToCoin()
	{
		// Returning early keeps a second tap on the active tab from rebuilding its view and
		// resetting the entered amount.
		if ( mnCurrTabIndex==1 )
			return;
		mnCurrTabIndex = 1;
		SetSelectedButtonState();
		
		int nlayout = HYMResource.getIdByName(this, "layout", "haiyue_excc_glodtocoin");     
		LayoutInflater inflater = LayoutInflater.from(this);		
		View view = inflater.inflate(nlayout, null);
		if ( mCurrView != null ) 
		{
			mMainViewGroup.removeView(mCurrView);
		}
		// The view must be added before the findViewById calls below, because those search the
		// activity's hierarchy and would not find this tab's widgets otherwise.
		mMainViewGroup.addView(view);
		mCurrView = view;
	
		//兑换金币说明
		TextView tv = (TextView)findViewById(HYMResource.getIdByName(HYExchangeActivity.this, "id", "hy_excc_excglodtocoin_tv_notice"));
		HYVeiwAssist.SetAllMarggin(1, tv,  60, 200, 0, 0 );
		HYVeiwAssist.SetAllWidthAndHeight(tv, 580, 54);
		HYVeiwAssist.SetAllTextFontSize(tv, 32);
		
		//元宝
		tv = (TextView)findViewById(HYMResource.getIdByName(HYExchangeActivity.this, "id", "hy_excc_excglodtocoin_tv_glodnum"));
		HYVeiwAssist.SetAllMarggin(1, tv,   60, 300, 0, 0 );
		HYVeiwAssist.SetAllWidthAndHeight(tv, 100, 54);
		HYVeiwAssist.SetAllTextFontSize(tv, 32);
		
		glodnum_et = (EditText)findViewById(HYMResource.getIdByName(HYExchangeActivity.this, "id", "hy_excc_excglodtocoin_et_goldnum"));
		HYVeiwAssist.SetAllMarggin(1, glodnum_et,   160, 300, 0, 0 );
		HYVeiwAssist.SetAllWidthAndHeight(glodnum_et, 300, 54);
		HYVeiwAssist.SetAllTextFontSize(glodnum_et, 32);
		// Starts at the full balance. The watcher is attached after setText, so this first value
		// does not pass through MyTextWatcher, and the coin figure below is set directly to match
		// it.
		glodnum_et.setText( String.valueOf(HYGlobalset.mPlayerInfo.mnIngot) );
		glodnum_et.addTextChangedListener( new MyTextWatcher(1) );
		
		//金币
		tv = (TextView)findViewById(HYMResource.getIdByName(HYExchangeActivity.this, "id", "hy_excc_excglodtocoin_tv_coinnum_text"));
		HYVeiwAssist.SetAllMarggin(1, tv,   60, 380, 0, 0 );
		HYVeiwAssist.SetAllWidthAndHeight(tv, 100, 54);
		HYVeiwAssist.SetAllTextFontSize(tv, 32);
		
		coinnum_digital_tv = (TextView)findViewById(HYMResource.getIdByName(HYExchangeActivity.this, "id", "hy_excc_excglodtocoin_tv_coinnum_digital"));
		HYVeiwAssist.SetAllMarggin(1, coinnum_digital_tv,   160, 380, 0, 0 );
		HYVeiwAssist.SetAllWidthAndHeight(coinnum_digital_tv, 300, 54);
		HYVeiwAssist.SetAllTextFontSize(coinnum_digital_tv, 38);
		
		// With mnIngot 250 and a rate of 100, this shows 25000.
		coinnum_digital_tv.setText(  String.valueOf(HYGlobalset.mPlayerInfo.mnIngot*mnGoldToCoinRate)  );
		
		//进度条
		SeekBar seekbar  = (SeekBar)findViewById(HYMResource.getIdByName(HYExchangeActivity.this, "id", "hy_excc_excglodtocoin_sb_seek"));
		HYVeiwAssist.SetAllMarggin(1, seekbar,   80, 480, 0, 0 );
		HYVeiwAssist.SetAllWidthAndHeight(seekbar, 500, 54);
		
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{  
        	  @Override  
        	  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        	  {  
        		     // Maps progress 0–100 onto 0..mnIngot and truncates: mnIngot 250 at progress
        		     // 41 gives (int)(102.5) = 102. Setting the field also fires its
        		     // MyTextWatcher, which writes the same coin value a second time.
        		     int glodnum = (int)(  (HYGlobalset.mPlayerInfo.mnIngot) * ((float)progress/100) );  
        		     glodnum_et.setText(String.valueOf(glodnum));
        		     coinnum_digital_tv.setText( String.valueOf(mnGoldToCoinRate*glodnum) );
        	  }  
        	  @Override  
        	  public void onStartTrackingTouch(SeekBar seekBar) {  
        
        	  }  
        	  @Override  
        	  public void onStopTrackingTouch(SeekBar seekBar) { 
        	        
        	  }
		} ); 
		
		//兑换金币
		Button bt = (Button)findViewById(HYMResource.getIdByName(HYExchangeActivity.this, "id", "hy_excc_excglodtocoin_btn_exchangegold"));   //兑换
		HYVeiwAssist.SetAllMarggin(1, bt,   260, 800, 0, 0 );
		HYVeiwAssist.SetAllWidthAndHeight(bt, 140, 68);
		bt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
				// Empty input is ignored without a message; only 1..mnIngot is sent, and anything
				// else, including 0, shows the shortage message.
				String  e =  glodnum_et.getText().toString();
				if ( e.length()> 0 )
				{
					int  n = Integer.valueOf(e);
					if ( n>0 && n<=HYGlobalset.mPlayerInfo.mnIngot )
					{
						HYNetSend.getInstance().Send_ExchangeGlod(n);
					}
					else 
					{
						HYInter.ShowMessage("您的元宝不足");
					}
				}
			}});
	}
	
	private void ShowTab_GlodToTicket()
	{
		// Follows the same pattern as the gold tab: skip if already active, swap in the goods
		// layout, then size its views.
		if ( mnCurrTabIndex==3 )
			return;
		mnCurrTabIndex = 3;
		SetSelectedButtonState();
		
		int nlayout = HYMResource.getIdByName(this, "layout", "haiyue_excc_glodtoticket");     
		LayoutInflater inflater = LayoutInflater.from(this);		
		View view = inflater.inflate(nlayout, null);
		if ( mCurrView != null ) 
		{
			mMainViewGroup.removeView(mCurrView);
		}
		mMainViewGroup.addView(view);
		mCurrView = view;
		
		mListView = (ListView)findViewById(HYMResource.getIdByName(HYExchangeActivity.this, "id", "hy_excc_glodtoticket_listView"));
		HYVeiwAssist.SetAllMarggin(1, mListView,   20, 180, 0, 0 );
		HYVeiwAssist.SetAllWidthAndHeight(mListView, 620, 544);
		
		// A new adapter on each visit; it stores no data and reads counts and items from
		// HYMatchTicketManage on every call.
		madapter = new ExchangeItemAdapter();
		mListView.setAdapter(madapter);
		
		ImageView imgv = (ImageView)findViewById(R.id.hy_excc_glodtoticket_iv_detail_bg);
		HYVeiwAssist.SetAllMarggin(1, imgv,   20, 740, 0, 0 );
		HYVeiwAssist.SetAllWidthAndHeight(imgv, 620, 200);
		
		tv_glodtoticket_detailtitle = (TextView)findViewById(R.id.hy_excc_glodtoticket_tv_detail_title);
		HYVeiwAssist.SetAllMarggin(1, tv_glodtoticket_detailtitle,   260, 745, 0, 0 );
		HYVeiwAssist.SetAllTextFontSize(tv_glodtoticket_detailtitle, 24.0F );
		
		ScrollView scrolv = (ScrollView)findViewById(R.id.hy_excc_glodtoticket_sv_detail);
		HYVeiwAssist.SetAllMarggin(1, scrolv,   30, 800, 0, 0 );
		HYVeiwAssist.SetAllWidthAndHeight(scrolv, 620, 140);
		
		tv_glodtoticket_detail = (TextView)findViewById(R.id.hy_excc_glodtoticket_tv_detail);
		HYVeiwAssist.SetAllTextFontSize(tv_glodtoticket_detail, 24.0F );
		// Web URLs in the detail text become links, and LinkMovementMethod makes them tappable.
		tv_glodtoticket_detail.setAutoLinkMask(Linkify.WEB_URLS);   //设置链接
		tv_glodtoticket_detail.setFocusable(true);//获取焦点
		tv_glodtoticket_detail.setMovementMethod(LinkMovementMethod.getInstance());//设置可以滚动
		
		// If HYMatchTicketManage already holds items, the list is refreshed through mhandler at
		// once. Otherwise items are requested for tab 3, and the list stays empty until a later
		// message 0 arrives.
		if ( HYMatchTicketManage.getInstance().GetTypeNum() > 0 )
		{
			Message message = new Message();
			message.what = 0;
			mhandler.sendMessage(message);
		}
		else  HYNetSend.getInstance().Send_GetAllExchangeByTab(3);
	}
	

	
	
	/**
	 * The point rate of 10 is written separately here, in this tab's seek bar listener, in its
	 * click handler and in MyTextWatcher, so changing the rate means changing all four.
	 */
	private void ShowTab_PointToCoin()
	{
		if ( mnCurrTabIndex==2 )
			return;
		mnCurrTabIndex = 2;
		SetSelectedButtonState();
		
		int nlayout = HYMResource.getIdByName(this, "layout", "haiyue_excc_pointtocoin");     
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(nlayout, null);
		if ( mCurrView != null ) 
		{
			mMainViewGroup.removeView(mCurrView);
		}
		mMainViewGroup.addView(view);
		mCurrView = view;
		
		//兑换金币说明
		TextView tv = (TextView)findViewById(HYMResource.getIdByName(HYExchangeActivity.this, "id", "hy_excc_excpointtocoin_tv_notice"));
		HYVeiwAssist.SetAllMarggin(1, tv,  60, 200, 0, 0 );
		HYVeiwAssist.SetAllWidthAndHeight(tv, 580, 54);
		HYVeiwAssist.SetAllTextFontSize(tv, 32);
		
		//积分
		tv = (TextView)findViewById(HYMResource.getIdByName(HYExchangeActivity.this, "id", "hy_excc_excpointtocoin_tv_pointnum"));  //point_Textview
		HYVeiwAssist.SetAllMarggin(1, tv,    60, 300, 0, 0 );
		HYVeiwAssist.SetAllWidthAndHeight(tv, 100, 54);
		HYVeiwAssist.SetAllTextFontSize(tv, 32);
		
		pointnum_et = (EditText)findViewById(HYMResource.getIdByName(HYExchangeActivity.this, "id", "hy_excc_excpointtocoin_et_pointnum"));
		HYVeiwAssist.SetAllMarggin(1, pointnum_et, 160, 300, 0, 0 );
		HYVeiwAssist.SetAllWidthAndHeight(pointnum_et, 300, 54);
		HYVeiwAssist.SetAllTextFontSize(pointnum_et, 32);
		
		pointnum_et.setText(String.valueOf(HYGlobalset.mPlayerInfo.mlPrize));
		pointnum_et.addTextChangedListener( new MyTextWatcher(2) );
		
		//金币
		tv = (TextView)findViewById(HYMResource.getIdByName(HYExchangeActivity.this, "id", "hy_excc_excpointtocoin_tv_coinnum_text"));
		HYVeiwAssist.SetAllMarggin(1, tv,   60, 380, 0, 0 );
		HYVeiwAssist.SetAllWidthAndHeight(tv, 100, 54);
		HYVeiwAssist.SetAllTextFontSize(tv, 32);
				
		coinnum_digital_tv = (TextView)findViewById(HYMResource.getIdByName(HYExchangeActivity.this, "id", "hy_excc_excpointtocoin_tv_coinnum_digital"));
		HYVeiwAssist.SetAllMarggin(1, coinnum_digital_tv,   160, 380, 0, 0 );
		HYVeiwAssist.SetAllWidthAndHeight(coinnum_digital_tv, 300, 54);
		HYVeiwAssist.SetAllTextFontSize(coinnum_digital_tv, 38);
		
		int npointtocoinrate = 10;     
		// Integer division: mlPrize 1234 shows 123 coins.
		int ncoin = (int) (HYGlobalset.mPlayerInfo.mlPrize/npointtocoinrate);
		coinnum_digital_tv.setText(String.valueOf(ncoin));
		
		//拖动条
		SeekBar seekbar  = (SeekBar)findViewById(HYMResource.getIdByName(HYExchangeActivity.this, "id", "hy_excc_excpointtocoin_sb_seek"));
		HYVeiwAssist.SetAllMarggin(1, seekbar,   80, 480, 0, 0 );
		HYVeiwAssist.SetAllWidthAndHeight(seekbar, 500, 54);
		
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{  
        	  @Override  
        	  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        	  { 
        		  // mlPrize 1234 at progress 50 gives 617 points and 61 coins; as in the gold tab,
        		  // setting the field also runs MyTextWatcher.
        		  int pointnum = (int) (HYGlobalset.mPlayerInfo.mlPrize * ((float)progress/100));
        		  pointnum_et.setText(String.valueOf(pointnum));
        		  coinnum_digital_tv.setText( String.valueOf(pointnum/10) );
        	  }  
        	  @Override  
        	  public void onStartTrackingTouch(SeekBar seekBar) {  
        
        	  }  
        	  @Override  
        	  public void onStopTrackingTouch(SeekBar seekBar) { 
        	     
        	  }
		} ); 
		
			
		//兑换金币
		Button bt = (Button)findViewById(HYMResource.getIdByName(HYExchangeActivity.this, "id", "hhy_excc_excpointtocoin_btn_exchangegold"));   //兑换
		HYVeiwAssist.SetAllMarggin(1, bt, 260, 800, 0, 0 );
		HYVeiwAssist.SetAllWidthAndHeight(bt, 140, 68);
		bt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
				String  e =  pointnum_et.getText().toString();
				if ( e.length()> 0 )
				{
					int  n = Integer.valueOf(e);  
					
					int npointtocoinrate = 10;    
					// At least one full step of 10 points is required. The amount is then rounded
					// down to a multiple of 10, so an entry of 617 sends 610.
					if ( n>=npointtocoinrate && n<=HYGlobalset.mPlayerInfo.mlPrize )
					{
						n = n - n%npointtocoinrate;
						HYNetSend.getInstance().Send_ExchangePointToCoin(n);
					}
					else 
					{
						HYInter.ShowMessage("您的积分不足");
					}
				}
			}});
	}
	
	/**
	 * Backs the goods list directly with HYMatchTicketManage: count and items come from it on each
	 * call and ids are positions, so notifyDataSetChanged is enough to show new data.
	 */
	private class ExchangeItemAdapter extends BaseAdapter 
	{
		@Override
		public int getCount() 
		{
			return  HYMatchTicketManage.getInstance().GetTypeNum(); 
		}

		@Override
		public Object getItem(final int position) 
		{
			return HYMatchTicketManage.getInstance().GetItem(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			
			// Only freshly inflated rows get their row size set; recycled rows already have it,
			// while the item content below is bound again on every call.
			if (convertView == null) 
			{
				LayoutInflater inflater = LayoutInflater.from(HYExchangeActivity.this);
				convertView = inflater.inflate(HYMResource.getIdByName(HYExchangeActivity.this.getApplication(), "layout", "haiyue_excc_item"), null);
				RelativeLayout layout = (RelativeLayout)convertView.findViewById(HYMResource.getIdByName(HYExchangeActivity.this.getApplication(), "id", "hy_excc_item_relative"));
				if ( layout != null ) 
				{
			        HYVeiwAssist.SetAllMarggin(0, layout, 0, 0, 0, 0);
			        HYVeiwAssist.SetAllWidthAndHeight(layout, 620, 130);
				}
			}
			HYExchangeItem info = (HYExchangeItem) getItem(position);
			if ( info != null )
			{
				ImageView imgv = (ImageView)convertView.findViewById(HYMResource.getIdByName(HYExchangeActivity.this.getApplication(), "id", "hy_excc_item_iv_bg"));
				HYVeiwAssist.SetAllWidthAndHeight(imgv, 130, 130);
				// mnGetBitMapState is 0 when no download was requested, 1 while one runs and 2
				// when it has finished. Setting 1 before the thread starts keeps later getView
				// calls for the same item, which happen on every refresh, from starting a second
				// download. A finished download with a null bitmap leaves the image unset and is
				// not retried.
				if ( info.mnGetBitMapState==2 && info.pBitmap!=null )
				{
					 imgv.setImageBitmap(info.pBitmap);
				}
				else if ( info.mnGetBitMapState==0)  //没有图片
				{
					// The image address is built from msUpdateIP plus the item's url, over plain
					// http.
					String sourceurl = "http://"+HYGlobalset.msUpdateIP + info.url;
					Log.i(TAG,"图片地址:" + sourceurl);
					info.mnGetBitMapState = 1;  //标识已经在下载了
					MyDownSourceThread mdown =new MyDownSourceThread(sourceurl, info);
					mdown.start();
				}
				
				// Tapping the image or the name fills the detail area below the list with this
				// item's title and remarks.
				imgv.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						ShowTicketDetial(position);
					}
				});

				TextView tv = (TextView)convertView.findViewById(HYMResource.getIdByName(HYExchangeActivity.this.getApplication(), "id", "hy_excc_item_tv_name"));
				
				HYVeiwAssist.SetAllMarggin(1, tv,   160, 5, 0, 0 );
				HYVeiwAssist.SetAllWidthAndHeight(tv, 300, 65);
				tv.setText(info.goodsname);
				HYVeiwAssist.SetAllTextFontSize(tv, 32.0F);
				
				tv.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						ShowTicketDetial(position);
					}
				});
				
				tv = (TextView)convertView.findViewById(HYMResource.getIdByName(HYExchangeActivity.this.getApplication(), "id", "hy_excc_item_tv_money"));
				HYVeiwAssist.SetAllMarggin(1, tv,   380, 5, 0, 0 );
				HYVeiwAssist.SetAllWidthAndHeight(tv, 200, 65);
				tv.setText(String.valueOf(info.exchangevalue)+"元宝");
				HYVeiwAssist.SetAllTextFontSize(tv, 32.0F);
				
				tv = (TextView)convertView.findViewById(HYMResource.getIdByName(HYExchangeActivity.this.getApplication(), "id", "hy_excc_item_tv_explain"));
				HYVeiwAssist.SetAllMarggin(1, tv,   160, 70, 0, 0 );
				HYVeiwAssist.SetAllWidthAndHeight(tv, 300, 65);
				tv.setText( "剩余数量:" +String.valueOf(info.remain) );
				HYVeiwAssist.SetAllTextFontSize(tv, 28.0F);
				
				tv = (TextView)convertView.findViewById(HYMResource.getIdByName(HYExchangeActivity.this.getApplication(), "id", "hy_excc_item_btn_excc"));
				HYVeiwAssist.SetAllMarggin(1, tv,   480, 65, 0, 0 );
				HYVeiwAssist.SetAllWidthAndHeight(tv, 140, 62);
				
				tv.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// The item is looked up again by position when clicked, not taken from the
						// row's earlier info.
						HYExchangeItem iteminfo = HYMatchTicketManage.getInstance().GetItem(position);
						// Sends only when exchangevalue is no more than mnIngot, so an equal
						// balance is enough; the request carries goodstype 3 and the list position
						// as goodsmyindex.
						if ( iteminfo!=null && iteminfo.exchangevalue <= HYGlobalset.mPlayerInfo.mnIngot )
						{
							HYExchangeParam param = new HYExchangeParam();
							param.playerid = HYGlobalset.mPlayerInfo.mnPlayerid;
							param.playername = HYGlobalset.mPlayerInfo.msPlayerName;
							param.goodsid = iteminfo.id;
							param.goodstype = 3;
							param.goodsmyindex = position;
							param.coupon = 0;
							HYNetSend.getInstance().Send_ExchangeGift(param);
						}
						else
						{
							HYInter.ShowMessage("您的元宝不足");
						}
					}
				});
			}
			return convertView;
		}
	}
	
	/**
	 * Keeps the coin figure in step with typing: type 1 multiplies by mnGoldToCoinRate and type 2
	 * divides by 10. Each ShowTab call attaches a new watcher to a newly inflated EditText, so
	 * watchers do not pile up on one field.
	 */
	public class MyTextWatcher implements TextWatcher 
	{
		int mType = 0;
		
		public MyTextWatcher(int ntype)
		{
			mType = ntype;
		}

		@Override
		public void afterTextChanged(Editable s) {
		
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
		    // Empty text counts as 0, so clearing the field shows 0 coins.
		    int  nnum = 0;
		    if ( s.length() > 0 )
		    	nnum = Integer.valueOf(s.toString());
		    
		    if ( mType==1 )
		    {
		    	int ncoin = nnum*mnGoldToCoinRate;
		    	coinnum_digital_tv.setText(String.valueOf( ncoin ));
		    }
		    else if (  mType==2 )
		    {
		    	int npointtocoinrate = 10;    
		    	// Entering 95 points shows 9 coins.
		    	int ncoin = nnum/npointtocoinrate;
		    	coinnum_digital_tv.setText(String.valueOf( ncoin ));
		    }
		}
	}
	
	
	/**
	 * Shows the title and the remarks of the item at nindex in the detail area; the remarks pass
	 * through HYGlobalFunc.FilterString_url before display.
	 */
	private void ShowTicketDetial(int nindex)
	{
		HYExchangeItem item = HYMatchTicketManage.getInstance().GetItem(nindex);
		tv_glodtoticket_detailtitle.setText(item.goodsname);
		tv_glodtoticket_detail.setText(HYGlobalFunc.FilterString_url(item.remarks));
	}
	
	/**
	 * Builds the frame that all tabs share: the content view, the sized main container, the title,
	 * the close button, the bottom area and the three tab buttons, each of which opens its tab. It
	 * resolves ids through mContext, so onCreate must set that first, and it must run before any
	 * ShowTab method, since those need mMainViewGroup and the buttons.
	 */
	void InitSuface()
	{
		int nlayout = HYMResource.getIdByName(this, "layout", "haiyue_excc_activity");    
	    LayoutInflater inflater = LayoutInflater.from(this);  
	  
	    LinearLayout linearLayout = (LinearLayout)inflater.inflate(nlayout,  null);  
		setContentView(linearLayout);
		
		//设置成屏幕一定的百分比
		mMainViewGroup = (ViewGroup)findViewById(HYMResource.getIdByName(this, "id", "hy_excc_relativelayout"));
		if ( mMainViewGroup != null ) 
		{
	        HYVeiwAssist.SetAllMarggin(0, mMainViewGroup, 0, 0, 0, 0);
	        HYVeiwAssist.SetAllWidthAndHeight(mMainViewGroup, 660, 960);
		}
		TextView tv = (TextView)findViewById(HYMResource.getIdByName(mContext, "id", "hy_excc_tv_title"));
		HYVeiwAssist.SetAllTextFontSize(tv, 42.0F );
		
		Button bt = (Button)findViewById(HYMResource.getIdByName(mContext, "id", "hy_excc_btn_close"));
		HYVeiwAssist.SetAllWidthAndHeight(bt, 60, 60);

		bt.setOnClickListener(new View.OnClickListener() 
		{
	    	@Override
	    	public void onClick(View v) 
	    	{
	    		//关闭界面
	    		HYExchangeActivity.this.finish();
	    	}
	    });	
		
		RelativeLayout layout = (RelativeLayout)findViewById(HYMResource.getIdByName(this, "id", "hy_excc_relativelayout_bottom"));
		if ( layout != null ) 
		{
			HYVeiwAssist.SetAllMarggin(1, layout, 20,  160, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(layout, 620, 780);
		}
		
		//金币兑换
		glodtocoin_btn = (Button)findViewById(HYMResource.getIdByName(mContext, "id", "hy_excc_btn_glodtocoin"));
		HYVeiwAssist.SetAllMarggin(1, glodtocoin_btn, 	    40, 	100, 0, 0 );	
		HYVeiwAssist.SetAllWidthAndHeight(glodtocoin_btn, 194, 76);
		HYVeiwAssist.SetAllTextFontSize(glodtocoin_btn, 30.0F);
		glodtocoin_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				ShowTab_GlodToCoin();
			}
		} );
		
		//积分兑换
		pointtocoin_btn = (Button)findViewById(HYMResource.getIdByName(mContext, "id", "hy_excc_btn_pointtocoin"));
		HYVeiwAssist.SetAllMarggin(1, pointtocoin_btn, 	    234, 	100, 0, 0 );	
		HYVeiwAssist.SetAllWidthAndHeight(pointtocoin_btn, 194, 76);
		HYVeiwAssist.SetAllTextFontSize(pointtocoin_btn, 30.0F);
		pointtocoin_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				ShowTab_PointToCoin();
			}
		} );
		
		//元宝兑换
		glodtoticket_btn = (Button)findViewById(HYMResource.getIdByName(mContext, "id", "hy_excc_btn_glodtoticket"));
		HYVeiwAssist.SetAllMarggin(1, glodtoticket_btn, 	    428, 	100, 0, 0 );	
		HYVeiwAssist.SetAllWidthAndHeight(glodtoticket_btn, 194, 76);
		HYVeiwAssist.SetAllTextFontSize(glodtoticket_btn, 30.0F);
		glodtoticket_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				ShowTab_GlodToTicket();
			}
		} );
		
	}
	
	
	/**
	 * Can be called from any thread because it only posts message 0; the refresh runs on
	 * mhandler's thread, and only while the goods tab is showing.
	 */
	void  NotifiUpdateExchangeGoods()
	{
		Message message = new Message();
		message.what = 0;
		mhandler.sendMessage(message);
	}
	

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside the window do not close the activity.
		this.setFinishOnTouchOutside(false);
	
		mCurrView = null;
		// Starting at 0 means no tab is active, so the first ShowTab call is not cut short by its
		// early return.
		mnCurrTabIndex = 0;
		
		// Set before InitSuface, which resolves several ids through mContext.
		mContext = this;
		
        HYInter.SetHYExchangeActivity(this);
		// Read only here; for the activity's lifetime, the gold tab's figures use this value.
		mnGoldToCoinRate = HYChargeManage.getInstance().GetIngotToCoinRate();
		
		// The starting tab comes from the intent extra, default 1, and anything outside 1..3 falls
		// back to 1.
		int  showindex = getIntent().getIntExtra("HY_EA_SHOWINDEX", 1);
		if ( showindex<1 || showindex>3 )
		{
			showindex =1;
		}
		Log.i(TAG,"111");
		InitSuface();
		
		
		if ( showindex==1 )
		{
			ShowTab_GlodToCoin();
		}
		else if ( showindex==2 )
		{
			ShowTab_PointToCoin();
		}
		else if ( showindex==3 )
		{
			ShowTab_GlodToTicket();
		}
		else  ShowTab_GlodToCoin();
		
		Log.i(TAG,"ShowBaseInfo");
	}
	
	
	
	
	
	/**
	 * Downloads one item image off the main thread, stores the result in the shared
	 * HYExchangeItem, and posts message 0 so the list redraws with it.
	 */
	public class MyDownSourceThread extends Thread {
		String sourceurl = "";
		HYExchangeItem info = null;

		public MyDownSourceThread( String ssurl,  HYExchangeItem hyinfo ) {
			sourceurl = ssurl;
			info = hyinfo;
		}
		
		public Bitmap getHttpBitmap(String imageurl) {

			Bitmap bitmap = null;
			try {
				Log.d(TAG, imageurl);
				URL url = new URL(imageurl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// A timeout of zero means the connect call waits with no limit.
				conn.setConnectTimeout(0);
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				Log.i(TAG, "获取图片成功");
			} catch (Exception e) {
				// Any failure is logged, and the method returns null instead of throwing.
				e.printStackTrace();
				Log.i(TAG, "获取图片异常");
			}
			return bitmap;
		}

		@Override
		public void run() {
			
			// The bitmap, possibly null, is stored before the state becomes 2. The state becomes 2
			// even after a failure, so getView never starts another download for this item.
			info.pBitmap = getHttpBitmap(sourceurl);
			info.mnGetBitMapState = 2;

			Message message = new Message();
			message.what = 0;
			mhandler.sendMessage(message);
		}
	}
	
}
