/*
 * Shows a paged inventory with three tabs and a detail panel, reading all goods, counts and page
 * numbers from the HYBagManage singleton. Tab clicks set the manager's tab and ask it for goods,
 * and the page buttons ask it to turn the page. Each redraw arrives as message 1 on mhandler,
 * which updates the count and page labels and reloads the grid. BagGoodsAdapter builds each cell
 * from the manager's items and starts a MyDownSourceThread for any icon not yet fetched; the
 * thread posts the same message when it finishes. Clicking a cell fills the detail panel and, on
 * the gift tab, shows the receive and sell buttons, which act on the stored cell index.
 */
package com.welvavia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HYBagActivity extends Activity {
	static final String TAG = "HYBagActivity";

	/**
	 * Set to this in InitSurface and used for every resource lookup and cell inflation.
	 */
	private Context mContext;
	private Button gift_btn;
	private Button other_btn;
	private Button matchticket_btn;
	private GridView mGridView;
	private TextView goodsCount_tv;
	private TextView pageForPage_tv;
	private BagGoodsAdapter madapter;
	
	private TextView detail_goodsname_tv;
	private TextView detail_goodsinfo_tv;
	
	/**
	 * Highlight image of the last clicked cell, kept so the next click can hide it; ClearSelected
	 * drops the reference without hiding the view.
	 */
	private ImageView mCurrSelectedIV;
	
	private int mnSelectIndex;// 点击的是哪一个goods
	
	Button receive_btn;
	Button sell_btn;
	
	/**
	 * Current tab: 1 gift, 2 match ticket, 3 other. It starts at 0, so the first ShowBag_Gift call
	 * passes its guard.
	 */
	int mnCurrIndex;
	
	/**
	 * Used by the close button's listener.
	 */
	public void Close(){
    	finish();
    }

	/**
	 * Created with no looper argument while the activity is being built, so messages are handled
	 * on the main thread; download threads post here instead of touching views.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 刷新物品数量、页码和列表

				{
					String str = String.valueOf(HYBagManage.getInstance().GetGoodsCount());
					goodsCount_tv.setText("共" + str + "项");
					
					// The page count is raised to at least 1 for display only.
					int nPageCount = HYBagManage.getInstance().GetPageCount();
					if(nPageCount < 1){
						nPageCount = 1;
					}
					int nPageIndex = HYBagManage.getInstance().GetCurrPageIndex();

					// The page index is zero-based, so 1 is added: index 2 of 5 pages shows "3/5",
					// and an empty bag at index 0 shows "1/1".
					String str3 = String.valueOf(nPageIndex + 1) + "/";
					
					pageForPage_tv.setText(str3 + String.valueOf(nPageCount));

					// Rebinding the grid re-reads every item from the manager.
					madapter.notifyDataSetChanged();
					// 选中的物品领完后已不在本页, 清除选择以免再点领取/兑换
					if(HYBagManage.getInstance().GetItem(mnSelectIndex) == null){
						ClearSelected();
					}
				}

				break;

			}

		};
	};

	/**
	 * Repeated clicks on the shown tab do nothing. Otherwise the selection is cleared first,
	 * because mnSelectIndex points into the old list, then the tabs are restyled, and the manager
	 * gets its tab (0 here) before ToGetGoods is called; the other two tab methods keep the same
	 * order.
	 */
	private void ShowBag_Gift() {
		if(mnCurrIndex != 1){
			mnCurrIndex = 1;
			ClearSelected();
			SetSelectedButtonState();
			
			HYBagManage.getInstance().SetCurrTab(0);
			HYBagManage.getInstance().ToGetGoods();
		}
	}
	
	/**
	 * Tab 2 maps to manager tab 1. It is shown on matchticket_btn.
	 */
	private void ShowBag_MatchTicket() {
		if(mnCurrIndex != 2){
			mnCurrIndex = 2;
			
			ClearSelected();
			SetSelectedButtonState();
			
			HYBagManage.getInstance().SetCurrTab(1);
			HYBagManage.getInstance().ToGetGoods();
		}
		
	}
	
	/**
	 * Tab 3 maps to manager tab 2. It is shown on other_btn.
	 */
	private void ShowBag_Other() {
		if(mnCurrIndex != 3){
			mnCurrIndex = 3;
			
			ClearSelected();
			SetSelectedButtonState();
			
			HYBagManage.getInstance().SetCurrTab(2);
			HYBagManage.getInstance().ToGetGoods();
		}	
	}
	
	/**
	 * Leaves mnSelectIndex unchanged, which is why the handler checks GetItem on it after each
	 * redraw; hiding both buttons stops them acting on an index whose item has changed.
	 */
	private void ClearSelected(){
		mCurrSelectedIV = null;
		
		detail_goodsname_tv.setText("");
		detail_goodsinfo_tv.setText("");
		
		sell_btn.setVisibility(View.INVISIBLE);
		receive_btn.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Looks up both drawables by name on every call. The current tab gets bg2 and text #996633,
	 * the others bg1 and white; for an index of 0 no button changes.
	 */
	private void SetSelectedButtonState(){
		int nNormalBgId = HYMResource.getIdByName(mContext, "drawable", "hy_usercenter_btn_bg1");
		int nSelectedBgId = HYMResource.getIdByName(mContext, "drawable", "hy_usercenter_btn_bg2");
			
		if(mnCurrIndex == 1){
				gift_btn.setBackgroundResource(nSelectedBgId);
				matchticket_btn.setBackgroundResource(nNormalBgId);
				other_btn.setBackgroundResource(nNormalBgId);
				
				gift_btn.setTextColor(Color.parseColor("#996633"));
				matchticket_btn.setTextColor(Color.parseColor("#ffffff"));
				other_btn.setTextColor(Color.parseColor("#ffffff"));
		}else if(mnCurrIndex == 2){
				gift_btn.setBackgroundResource(nNormalBgId);
				matchticket_btn.setBackgroundResource(nSelectedBgId);
				other_btn.setBackgroundResource(nNormalBgId);
				
				gift_btn.setTextColor(Color.parseColor("#ffffff"));
				matchticket_btn.setTextColor(Color.parseColor("#996633"));
				other_btn.setTextColor(Color.parseColor("#ffffff"));
		}else if(mnCurrIndex == 3){
				gift_btn.setBackgroundResource(nNormalBgId);
				matchticket_btn.setBackgroundResource(nNormalBgId);
				other_btn.setBackgroundResource(nSelectedBgId);	
				
				gift_btn.setTextColor(Color.parseColor("#ffffff"));
				matchticket_btn.setTextColor(Color.parseColor("#ffffff"));
				other_btn.setTextColor(Color.parseColor("#996633"));
		}
		
	}
	
	/**
	 * Selection is cleared before the page turns because mnSelectIndex is a grid position, which
	 * will then hold other goods.
	 */
	private void LastPage(){
		ClearSelected();
		HYBagManage.getInstance().GetLastPage();
	}
	
	private void NextPage(){
		ClearSelected();
		HYBagManage.getInstance().GetNextPage();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Views are built before the activity is handed to HYInter, so any call through that
		// reference finds the fields set.
		InitSurface();
		
		HYInter.SetHYBagActivity(this);

	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// Clears the reference held by HYInter once this activity is gone.
		HYInter.SetHYBagActivity(null);
	}

	/**
	 * Finds every view by resource name and gives it margins, sizes and font sizes through
	 * HYVeiwAssist in one fixed coordinate set in which the whole bag is 660 by 1020.
	 */
	void InitSurface(){
		mContext = this;
		setContentView(HYMResource.getIdByName(this, "layout", "haiyue_bag_activity"));
		
		RelativeLayout relativelayout;
		relativelayout = (RelativeLayout) findViewById(HYMResource.getIdByName(this, "id", "hy_bag_relativelayout"));
		if(relativelayout != null){
			HYVeiwAssist.SetAllMarggin(0, relativelayout, 0, 0, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(relativelayout, 660, 1020);
		}
		
		TextView tvTitle = (TextView)findViewById(HYMResource.getIdByName(this, "id", "hy_bag_tv_title"));
		HYVeiwAssist.SetAllTextFontSize(tvTitle, 42);
		
		Button btn;
		btn = (Button)findViewById(HYMResource.getIdByName(this, "id", "hy_bag_btn_close"));
		HYVeiwAssist.SetAllWidthAndHeight(btn, 60, 60);
		
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Close();
			}		
		});
		
		gift_btn = (Button) findViewById(HYMResource.getIdByName(mContext,
				"id", "hy_bag_btn_gift"));
		// Tabs sit at x 60, 240 and 420 with width 180, so each starts where the previous ends (60
		// + 180 = 240).
		HYVeiwAssist.SetAllMarggin(1, gift_btn, 60, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(gift_btn, 180, 76);
		HYVeiwAssist.SetAllTextFontSize(gift_btn, 36);
		
		gift_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowBag_Gift();
					}
				});

		matchticket_btn = (Button) findViewById(HYMResource.getIdByName(mContext,
				"id", "hy_bag_btn_matchticket"));
		HYVeiwAssist.SetAllMarggin(1, matchticket_btn, 240, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(matchticket_btn, 180, 76);
		HYVeiwAssist.SetAllTextFontSize(matchticket_btn, 36);
		
		matchticket_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowBag_MatchTicket();
					}
				});
		other_btn = (Button) findViewById(HYMResource.getIdByName(mContext,
				"id", "hy_bag_btn_other"));
		HYVeiwAssist.SetAllMarggin(1, other_btn, 420, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(other_btn, 180, 76);
		HYVeiwAssist.SetAllTextFontSize(other_btn, 36);
		
		other_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowBag_Other();
					}
				});
		
		RelativeLayout relativelayout_bottom = (RelativeLayout) findViewById(HYMResource.getIdByName(mContext, "id", "hy_bag_relativelayout_bottom"));
		if(relativelayout_bottom != null){
			HYVeiwAssist.SetAllMarggin(1, relativelayout_bottom, 20, 160, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(relativelayout_bottom, 620, 480);
		}
		
		mGridView = (GridView) findViewById(HYMResource.getIdByName(mContext, "id", "hy_bag_gridview"));		
		HYVeiwAssist.SetAllMarggin(1, mGridView, 30, 170, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mGridView, 600, 600);
		
		madapter = new BagGoodsAdapter();
		mGridView.setAdapter(madapter);
		
		goodsCount_tv = (TextView)findViewById(HYMResource.getIdByName(this, "id", "hy_bag_tv_goodscount"));		
		HYVeiwAssist.SetAllMarggin(1, goodsCount_tv, 40, 596, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(goodsCount_tv, 200, 50);
		HYVeiwAssist.SetAllTextFontSize(goodsCount_tv, 28);
		
		Button last_btn =  (Button)findViewById(HYMResource.getIdByName(this, "id", "hy_bag_btn_lastpage"));		
		// The back button spans x 400 to 450 and the forward button 550 to 600.
		HYVeiwAssist.SetAllMarggin(1, last_btn, 400, 596, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(last_btn, 50, 40);
		
		last_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LastPage();
			}
		});
		
		Button nextpage_btn =  (Button)findViewById(HYMResource.getIdByName(this, "id", "hy_bag_btn_nextpage"));		
		HYVeiwAssist.SetAllMarggin(1, nextpage_btn, 550, 596, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(nextpage_btn, 50, 40);
		nextpage_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NextPage();
			}
		});
		
		pageForPage_tv = (TextView)findViewById(HYMResource.getIdByName(this, "id", "hy_bag_tv_pageforpage"));		
		// The page label starts at x 400 and is 200 wide, so it spans the same 400 to 600 range as
		// the two page buttons.
		HYVeiwAssist.SetAllMarggin(1, pageForPage_tv, 400, 596, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(pageForPage_tv, 200, 80);
		HYVeiwAssist.SetAllTextFontSize(pageForPage_tv, 28);
		
		ImageView detailBg_iv =  (ImageView)findViewById(HYMResource.getIdByName(mContext, "id", "hy_bag_tv_detail_bg"));		
		HYVeiwAssist.SetAllMarggin(1, detailBg_iv, 20, 650, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(detailBg_iv, 620, 350);
		
		detail_goodsname_tv = (TextView)findViewById(HYMResource.getIdByName(mContext, "id", "hy_bag_tv_detail_goodsname"));	
		HYVeiwAssist.SetAllMarggin(1, detail_goodsname_tv, 40, 655, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(detail_goodsname_tv, 600, 60);
		HYVeiwAssist.SetAllTextFontSize(detail_goodsname_tv, 28);
		
		ScrollView scrollview = (ScrollView) findViewById(HYMResource.getIdByName(mContext, "id", "hy_bag_sv_detail_info"));
		HYVeiwAssist.SetAllMarggin(1, scrollview, 40, 700, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(scrollview, 600, 210);
		
		detail_goodsinfo_tv = (TextView)findViewById(HYMResource.getIdByName(mContext, "id", "hy_bag_tv_detail_info"));	
		HYVeiwAssist.SetAllTextFontSize(detail_goodsinfo_tv, 28);
		
		// URLs in the remarks are turned into links when the text is set, and LinkMovementMethod
		// makes those links respond to clicks.
		detail_goodsinfo_tv.setAutoLinkMask(Linkify.WEB_URLS);
		detail_goodsinfo_tv.setFocusable(true);
		detail_goodsinfo_tv.setMovementMethod(LinkMovementMethod.getInstance());
		
		// These two buttons are found through R.id, unlike the other views, which are looked up by
		// name.
		sell_btn = (Button)findViewById(R.id.hy_bag_btn_detail_sell);	
		HYVeiwAssist.SetAllMarggin(1, sell_btn, 130, 940, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(sell_btn, 140, 60);
		HYVeiwAssist.SetAllTextFontSize(sell_btn, 26);
		
		sell_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The exchange object is created and not kept; it receives the grid position of
				// the last clicked cell.
				new HYBagGoodsExchangePoint(HYBagActivity.this, mnSelectIndex);
				
			}
		});
		
		// Both action buttons start hidden; a cell click on the gift tab is what shows them.
		sell_btn.setVisibility(View.INVISIBLE);
		
		receive_btn = (Button)findViewById(R.id.hy_bag_btn_detail_receive);
		HYVeiwAssist.SetAllMarggin(1, receive_btn, 400, 940, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(receive_btn, 140, 60);
		HYVeiwAssist.SetAllTextFontSize(receive_btn, 26);
		
		receive_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				HYBagGoodsReceive.getInstance().StartReceiveGoods(HYBagActivity.this, mnSelectIndex);
				
			}
		});
		
		receive_btn.setVisibility(View.INVISIBLE);
		
		// Must stay last: ClearSelected and SetSelectedButtonState use views found above, and
		// mnCurrIndex is still 0 here, so the gift tab loads.
		ShowBag_Gift();

	}
	
	private class BagGoodsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Count comes from GetTypeNum while cells read items by position through GetItem,
			// which may return null.
			return HYBagManage.getInstance().GetTypeNum();
		}

		@Override
		public Object getItem(int position) {
			return HYBagManage.getInstance().GetItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final HYBagGoods item = (HYBagGoods) getItem(position);

			// Recycled cells are reused, so each field below is reset on every bind instead of
			// only at inflation.
			if (convertView == null) {
				convertView = LayoutInflater.from(HYBagActivity.this.mContext).inflate(HYMResource.getIdByName(HYBagActivity.this.mContext, "layout", "haiyue_baggoods_item"), null);
			}			
			
			RelativeLayout relative;
			relative = (RelativeLayout)convertView.findViewById(HYMResource.getIdByName(HYBagActivity.this.mContext, "id", "hy_baggoods_item_relative"));
			if(relative != null){
				HYVeiwAssist.SetAllMarggin(0, relative, 0, 0, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(relative, 120, 120);
			}

			// A null item leaves the cell inflated and sized but unfilled.
			if (item != null) {
				final ImageView selected_iv = (ImageView) convertView
						.findViewById(HYMResource.getIdByName(mContext,
								"id", "hy_baggoods_item_iv_bg_selected"));
				HYVeiwAssist.SetAllMarggin(1, selected_iv, 0, 0, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(selected_iv, 120, 120);
				
				// Every bind hides the highlight, so after a redraw no cell shows it until clicked
				// again.
				selected_iv.setVisibility(View.INVISIBLE);
	

				ImageView iv = (ImageView) convertView
						.findViewById(HYMResource.getIdByName(mContext,
								"id", "hy_baggoods_item_iv_bg"));
				HYVeiwAssist.SetAllMarggin(1, iv, 0, 0, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(iv, 120, 120);
			

				// mnGetBitMapState 0 means not fetched, 1 means downloading, 2 means finished. The
				// bitmap is only drawn once the state is 2 and the bitmap is non-null; until then the
				// cell is cleared, because a recycled view may still show another item's icon.
				iv.setImageBitmap(null);
				// Example: an item with iconload 1 first binds at state 0 and starts a download;
				// binds during the download draw nothing; after the thread sets state 2 and the
				// redraw runs, the bitmap is shown.
				if (item.mnGetBitMapState == 2 && item.pBitmap != null) {
					iv.setImageBitmap(item.pBitmap);
				} else if (item.iconload == 1
						&& item.mnGetBitMapState == 0) {
					String iconurl;
					iconurl = "http://" + HYGlobalset.msUpdateIP;
					iconurl += item.icon;
					// State moves to 1 before the thread starts, so another bind of the same item
					// during the download starts no second thread.
					item.mnGetBitMapState = 1;
					MyDownSourceThread mt = new MyDownSourceThread(iconurl,
							item);
					mt.start();
				}
				
				
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// position is captured per bind, so a click selects the position this cell
						// was last bound to; the item is read again from the manager at click
						// time.
						mnSelectIndex = position;
						
						HYBagGoods itemtemp = (HYBagGoods) getItem(mnSelectIndex);
						
						detail_goodsname_tv.setText(itemtemp.goodsname);			
						
						// Remarks pass through HYGlobalFunc.FilterString_url before display.
						String  goodsinfo = HYGlobalFunc.FilterString_url(itemtemp.remarks);
						detail_goodsinfo_tv.setText(goodsinfo);	
						
						// Hides the previous cell's highlight so one cell shows it at a time.
						if(mCurrSelectedIV != null)
						{
							mCurrSelectedIV.setVisibility(View.INVISIBLE);
						}

						mCurrSelectedIV = selected_iv;
						selected_iv.setVisibility(View.VISIBLE);
						
						// 只有礼物页且数量大于0时显示兑换/领取按钮
						if (mnCurrIndex == 1){
							// Example: num 3 with goodslottery 0 shows receive only; num 3 with
							// goodslottery 5 shows both; num 0 shows neither.
							if(itemtemp.num > 0){
								if(itemtemp.goodslottery > 0){
									sell_btn.setVisibility(View.VISIBLE);
									
								}else{
									sell_btn.setVisibility(View.INVISIBLE);
								}
								receive_btn.setVisibility(View.VISIBLE);
								
							}else{
								sell_btn.setVisibility(View.INVISIBLE);
								receive_btn.setVisibility(View.INVISIBLE);
							}
							
						}else{
							sell_btn.setVisibility(View.INVISIBLE);
							receive_btn.setVisibility(View.INVISIBLE);
						}

					}

				});
	

				TextView tv = (TextView) convertView
						.findViewById(HYMResource.getIdByName(mContext,
								"id", "hy_baggoods_item_tv_num"));
				HYVeiwAssist.SetAllMarggin(1, tv, 50, 80, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(tv, 120, 50);
				HYVeiwAssist.SetAllTextFontSize(tv, 24);
				
				// Shows the item's quantity in the cell corner.
				tv.setText(String.valueOf(item.num));
				
			}			
			
			return convertView;
		}

	}


	/**
	 * Fetches one icon on its own thread and stores it on the given HYBagGoods.
	 */
	public class MyDownSourceThread extends Thread {

		String sourceurl = "";
		HYBagGoods info;

		public MyDownSourceThread(String surl, HYBagGoods inf) {
			sourceurl = surl;
			info = inf;
		}

		/**
		 * Any exception is logged and null is returned. A connect timeout of 0 means the
		 * connection attempt has no time limit.
		 */
		public Bitmap getHttpBitmap(String url) {
			URL myFileUrl = null;
			Bitmap bitmap = null;
			try {
				myFileUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setConnectTimeout(0);
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, "获取图片异常");
			}
			return bitmap;
		}

		@Override
		public void run() {

			// State becomes 2 even when the bitmap is null, so a failed icon is not fetched again
			// and its cell stays empty.
			info.pBitmap = getHttpBitmap(sourceurl);
			info.mnGetBitMapState = 2;
			Message msg = new Message();
			msg.what = 1;
			// The redraw is posted to mhandler so the grid is rebuilt on the main thread.
			mhandler.sendMessage(msg);

		}
	}

	/**
	 * Lets outside code ask for the same redraw as message 1; the view work runs on mhandler's
	 * thread, not the caller's.
	 */
	public void NotifiUpdateGoodsInfo(){
		Message msg = new Message();
		msg.what = 1;
		mhandler.sendMessage(msg);
	}
}
