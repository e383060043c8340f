/*
 * Builds a fixed-size mall window that lists recharge packages and lets the player start a payment
 * for one. onCreate reads the ingot-to-coin rate, lays out the window in InitSurface and asks the
 * server for the player's score. InitSurface ends by calling ShowChargeTab, which swaps the list
 * page into the main view group and attaches ChargeListAdapter. Each adapter row reads its package
 * from HYChargeManage, and its button hands the row index to HYPayCom.StartPay. Background work,
 * such as MyDownSourceThread's image download, posts message 0 to mhandler, which redraws the list
 * on the thread that created the handler.
 */
package com.welvavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HYMallActivity extends Activity {

	static final String TAG = "HYMallActivity";

	View mCurrView;
	ViewGroup mMainViewGroup;

	/**
	 * Coins per ingot. It starts at 100 and onCreate replaces it with the value from
	 * HYChargeManage. MyTextWatcher multiplies the typed count by it.
	 */
	int mnGoldToCoinRate = 100;
	TextView coinnum_digital_tv;
	EditText glodnum_et;
	ChargeListAdapter madapter;
	ListView mListView;

	/**
	 * 0 means no page is shown and 1 means the charge list is shown. ShowChargeTab rebuilds the
	 * list only when this is not already 1.
	 */
	private int mnCurrTabIndex = 0;	

	/**
	 * Runs handleMessage on the thread that created the activity, so worker threads can ask for a
	 * list redraw. Message 0 refreshes the list only when HYChargeManage reports at least one
	 * package.
	 */
	Handler mhandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Log.i(TAG, "update exchange物品");
				if(HYChargeManage.getInstance().GetTypeNum() > 0){
					madapter.notifyDataSetChanged();
				}		
				break;

			default:
				break;
			}	
		}
	};

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Read before InitSurface so the rate is set before any view that uses it is built.
		mnGoldToCoinRate = HYChargeManage.getInstance().GetIngotToCoinRate();
		InitSurface();
				
		// Keeps the window open when the user touches outside it, so only the close button
		// dismisses it.
		this.setFinishOnTouchOutside(false);
		HYNetSend.getInstance().Send_GetPlayerScore();
	}
	
	private void ShowChargeTab(){
		
		// Guards against inflating a second copy of the page when it is already shown.
		if(mnCurrTabIndex != 1){
			mnCurrTabIndex = 1;
			
			int id;
			id = HYMResource.getIdByName(this, "layout","haiyue_mall_charge");
			View view = LayoutInflater.from(this).inflate(id, null);			
			
			// Removing the old page first keeps only one page inside mMainViewGroup at a time.
			if(mCurrView != null){
				mMainViewGroup.removeView(mCurrView);
			}		
			mMainViewGroup.addView(view);
			mCurrView = view;
			
			// The activity-wide findViewById can find the list only because the new page was added
			// to the window above.
			mListView = (ListView)findViewById(HYMResource.getIdByName(this, "id","hy_mall_charge_listView"));
			HYVeiwAssist.SetAllMarggin(1,
                	mListView,
                	40,
                	100,
                	0,
                	0);
			HYVeiwAssist.SetAllWidthAndHeight(mListView, 580, 740);
			
			madapter = new ChargeListAdapter();
			mListView.setAdapter(madapter);
			
			// Queues a refresh after the adapter is set, so rows appear once the handler runs if
			// packages are already loaded.
			Message msg = new Message();
			msg.what =0;
			mhandler.sendMessage(msg);
		}
	}
	
	private class ChargeListAdapter extends  BaseAdapter {
		@Override
		public int getCount() {
			// The row count comes from HYGetChargeNumCom, while getItem reads from HYChargeManage,
			// so the two sources must agree on the number of packages.
			return HYGetChargeNumCom.GetChargeTypeNum();
		}

		@Override
		public Object getItem(int position) {
			return HYChargeManage.getInstance().GetItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {			
			RelativeLayout re;
			// Only new rows are inflated and sized. Recycled rows keep their layout and only get
			// their contents and sizes set again below.
			if (convertView == null) {
				convertView = LayoutInflater.from(HYMallActivity.this).inflate(
						HYMResource.getIdByName(getApplication(), "layout","haiyue_charge_item"), null);		
				
				re = (RelativeLayout)convertView.findViewById(HYMResource.getIdByName(HYMallActivity.this, "id","hy_charge_item_relative1"));
				if(re != null){
					HYVeiwAssist.SetAllMarggin(0,
		                	re,
		                	0,
		                	0,
		                	0,
		                	0);
					HYVeiwAssist.SetAllWidthAndHeight(re, 580, 136);
				}
			}

			//设置控件内容
			
			HYCharge tempHYCharge=(HYCharge) getItem(position);
			// A missing package leaves the row as it was inflated or recycled, with no click
			// handler set here.
			if (tempHYCharge != null) {
				ImageView bg; 
				bg = (ImageView)convertView.findViewById(HYMResource.getIdByName(getApplication(), "id","hy_charge_item_iv_bg"));
				HYVeiwAssist.SetAllWidthAndHeight(bg, 136, 136);
				bg.setImageResource(HYMResource.getIdByName(getApplication(), "drawable","hy_mall_itemcoin"));
			
				TextView textView;
				
				textView = (TextView)convertView.findViewById(HYMResource.getIdByName(getApplication(), "id","hy_charge_item_tv_coinnum"));
				HYChargeManage.getInstance().GetIngotToCoinRate();
				textView.setText(tempHYCharge.rechargevalue+"元宝");
				HYVeiwAssist.SetAllTextFontSize(textView, 32);
				
				HYVeiwAssist.SetAllMarggin(1,
	                	textView,
	                	160,
	                	0,
	                	0,
	                	0);
				HYVeiwAssist.SetAllWidthAndHeight(textView, 280, 80);

				textView = (TextView)convertView.findViewById(HYMResource.getIdByName(getApplication(), "id","hy_charge_item_tv_money"));
				
				HYVeiwAssist.SetAllMarggin(1,
	                	textView,
	                	400,
	                	0,
	                	0,
	                	0);
				HYVeiwAssist.SetAllWidthAndHeight(textView, 200, 80);
				
				// money is divided by 100 to give yuan, so 600 shows as "6.0元" and 99 shows as
				// "0.99元".
				float fYuan=((float)tempHYCharge.money / (float)100);
				textView.setText(String.valueOf(fYuan)+"元");
				HYVeiwAssist.SetAllTextFontSize(textView, 32);
			
				textView = (TextView)convertView.findViewById(HYMResource.getIdByName(getApplication(), "id","hy_charge_item_tv_explain"));
				HYVeiwAssist.SetAllMarggin(1,
	                	textView,
	                	160,
	                	63,
	                	0,
	                	0);
				HYVeiwAssist.SetAllWidthAndHeight(textView, 280, 80);
				textView.setText(tempHYCharge.explain);
				HYVeiwAssist.SetAllTextFontSize(textView, 28);

				Button btn = null;
				btn = (Button)convertView.findViewById(HYMResource.getIdByName(getApplication(), "id","hy_charge_item_btn_charge"));
				HYVeiwAssist.SetAllMarggin(1,
	                	btn,
	                	430,
	                	70,
	                	0,
	                	0);
				HYVeiwAssist.SetAllWidthAndHeight(btn, 140, 60);
				
				// Copied into a final local so the click listener keeps this row's position even
				// after the row view is reused for another position.
				final int chargeindex = position;
				
				btn.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						HYPayCom.StartPay(HYMallActivity.this, chargeindex);
					}
				});
			}

			return convertView;

		}
	}
	public class MyTextWatcher implements TextWatcher
	{
		public void afterTextChanged(Editable s) 
		{
			
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) 
		{
			
		}
		/**
		 * Empty text counts as 0 coins. The text must hold only digits, because Integer.valueOf
		 * throws on anything else. For example, typing "5" at a rate of 100 shows 500.
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			int glodnum = 0;
			if(s.length() > 0){
				glodnum = Integer.valueOf(s.toString());
			}

			coinnum_digital_tv.setText(String.valueOf(mnGoldToCoinRate * glodnum));
		}
	}
	
	/**
	 * Sets the window size to 660x960 and places the title, close button, list area and exchange
	 * button at fixed positions.
	 */
	void InitSurface(){
		int id;
		id = HYMResource.getIdByName(this, "layout","haiyue_mall");
		setContentView(id);
		
		mMainViewGroup = (ViewGroup)findViewById(HYMResource.getIdByName(this, "id","hy_mall_relativelayout"));
		if(mMainViewGroup != null){

			HYVeiwAssist.SetAllMarggin(0,
            		mMainViewGroup,
            		0,
            		0,
            		0,
            		0);
        	HYVeiwAssist.SetAllWidthAndHeight(mMainViewGroup, 660, 960);
		}
		
		TextView tvTitleView = (TextView)findViewById(HYMResource.getIdByName(this, "id","hy_mall_tv_title"));
		HYVeiwAssist.SetAllTextFontSize(tvTitleView, 42);
		
		Button btn = (Button)findViewById(HYMResource.getIdByName(this, "id","hy_mall_btn_close"));
		HYVeiwAssist.SetAllWidthAndHeight(btn, 60, 60);
		
		// The close button only finishes the activity.
		btn.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				finish();
			}
		});
		
		RelativeLayout viewbottom = (RelativeLayout)findViewById(HYMResource.getIdByName(this, "id","hy_mall_relativelayout_bottom"));
		if(viewbottom != null){
			HYVeiwAssist.SetAllMarggin(1,
					viewbottom,
					40,
					90,
					0,
					0);
			HYVeiwAssist.SetAllWidthAndHeight(viewbottom, 580, 765);
		}
		
		TextView textView;
		textView = (TextView)findViewById(HYMResource.getIdByName(this, "id","hy_mall_tv_canexchange"));
		HYVeiwAssist.SetAllTextFontSize(textView, 28);
		HYVeiwAssist.SetAllMarggin(1,
        		textView,
        		40,
        		870,
        		0,
        		0);
		HYVeiwAssist.SetAllWidthAndHeight(textView, 580, 62);
		
		Button btnto = (Button)findViewById(HYMResource.getIdByName(this, "id","hy_mall_btn_exchange"));
		HYVeiwAssist.SetAllMarggin(1,
        		btnto,
        		470,
        		870,
        		0,
        		0);
		HYVeiwAssist.SetAllWidthAndHeight(btnto, 140, 60);
		
		// Opens the exchange center with this activity as context.
		btnto.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				HYInter.ToExchangeCenter(HYMallActivity.this);	
			}
		});	
		
		// Resetting to 0 makes the next ShowChargeTab call inflate the list page.
		mnCurrTabIndex = 0;
		ShowChargeTab();
	}
	
	/**
	 * Downloads one image for a package on a worker thread, stores it on that HYCharge and then
	 * asks mhandler to redraw the list.
	 */
	class MyDownSourceThread extends Thread{
		String sourceurl = "";	
		HYCharge info;
		public MyDownSourceThread(String url, HYCharge charge){
			sourceurl = url;
			info = charge;
		}
		/**
		 * Returns null if the URL, the connection or the decoding throws. The exception is only
		 * logged.
		 */
		public Bitmap getHttpBitmap(String url) 
		{
			URL myFileUrl = null;
			Bitmap bitmap = null;
			try {
				Log.d(TAG, url);
				myFileUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
				// A timeout of 0 means the connect call waits with no time limit.
				conn.setConnectTimeout(0);
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();				
				Log.i(TAG, "获取图片成功");
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, "获取图片异常");
			}
			return bitmap;
		}

		public void run(){
			info.pBitmap = getHttpBitmap(sourceurl);
			// The state is set to 2 even when the download returned null, so callers must still
			// check pBitmap.
			info.mnGetBitMapState = 2;
			
			// The list redraw is sent as a message rather than done here, because views must be
			// changed on the handler's thread.
			Message msg = new Message();
			msg.what =0;
			mhandler.sendMessage(msg);
		}
	}
	
}
