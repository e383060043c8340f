/*
 * Shows a scrollable list of exchangeable goods with their cost, stock and picture, and lets the
 * player open an item's details or start an exchange for it. The list adapter reads the shared
 * HYExchangeManage store on every call, so the list changes whenever that store does. Cached goods
 * are shown at once, and an empty store triggers a network request instead. Item pictures are
 * fetched on background threads that write into the shared item and then post a message. The
 * Handler turns that message into a list refresh on the thread that created the activity.
 */
package com.welvavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class HYExchangeCenter extends Activity 
{
static final String TAG="HYExchangeCenter";

float msRateW=1.0f;
ListView mListView;
ExchangeItemAdapter madapter;
TextView mPrize_tv=null;
HYDownGameCenter mDownSer;
boolean mbHadInstallGameCenter=false;

/**
 * Scans every installed package for an exact package-name match, so the cost grows with the number
 * of installed apps.
 */
public boolean CheckAPKInstall(String sPackname)  
{  
    if(sPackname==null)  
        return false;  
    List<PackageInfo> packageList = getPackageManager()  
            .getInstalledPackages(0);  
    for (PackageInfo pi : packageList) {  
        if (sPackname.equals(pi.packageName))  
            return true;         
    }  
       
    return false;  
}  
 
/**
 * Walks the characters from the last one back to the first and stops at the first non-digit. An
 * empty string returns true because the loop body never runs.
 */
public static boolean isNumeric(String str){  
    for (int i = str.length();--i>=0;){    
       if (!Character.isDigit(str.charAt(i))){  
          return false;  
       }  
    }  
    return true;  
}  
     
/**
 * This is a field initializer, so it runs during activity construction on the main thread and the
 * Handler binds to that thread's looper. Messages posted from the download threads are therefore
 * handled where views may be touched.
 */
Handler mhandler=new Handler()
{
	@Override
	public void handleMessage(Message msg) 
	{
		switch(msg.what)
        {			    
		case 0:
			{
				// A refresh is skipped while the store is empty. Posting 0 before any goods exist
				// does nothing.
				int nItemNum=HYExchangeManage.getInstance().GetTypeNum();
				if( nItemNum > 0 )
				{
					madapter.notifyDataSetChanged();
				}
			}
			break;
		case 1:
			{
				// The score line is only updated when a score TextView has been assigned to
				// mPrize_tv.
				if(mPrize_tv!=null)
				{
					Log.i(TAG,"更新积分");
					String sPrize="总积分:";
					sPrize+=HYGlobalset.mPlayerInfo.mlPrize;
					mPrize_tv.setText(sPrize);
				}
			}
		}
	}
};

/**
 * Message 0 refreshes the goods list. It goes through the handler so that MyDownSourceThread can
 * call this from off the UI thread.
 */
void NotifiUpdateExchangeGoods()
{   
	Message msg = new Message();
	msg.what=0;			   
	mhandler.sendMessage(msg);	
}

/**
 * Message 1 redraws the total score from HYGlobalset.mPlayerInfo.mlPrize.
 */
void NotifiUpdatePlayerPrize()
{   
	Message msg = new Message();
	msg.what=1;			   
	mhandler.sendMessage(msg);
}
 
      
/**
 * Every size and margin below is given in design units and scaled by HYGlobalset.mfScreenRate_W.
 * At a rate of 1.5, the 580 by 640 list becomes 870 by 960 pixels.
 */
void InitSurface()
{
	  setContentView(HYMResource.getIdByName(this, "layout", "haiyue_excenter"));	  	 

	  RelativeLayout rl=(RelativeLayout)this.findViewById(HYMResource.getIdByName(this, "id", "hy_excenter_relativelayout"));
	  if(rl!=null)
	  {
		  SetAllMarggin(0,rl,0,0,0,0);
		  SetAllWidthAndHeight(rl,660,960);
	  }

	  TextView title_tv=(TextView)this.findViewById(HYMResource.getIdByName(this, "id", "hy_excenter_tv_title"));
	  float TitleTextSize=42.0f;
	  SetAllTextFontSize(title_tv,TitleTextSize);	  

	  	 	  
		  //剩余手机的高度
		  RelativeLayout rl_bottom=(RelativeLayout)this.findViewById(HYMResource.getIdByName(this, "id", "hy_excenter_relativelayout_bottom"));
		  // Each view gets its margin first, because SetAllMarggin replaces the layout params and
		  // would drop any width or height set before it.
		  SetAllMarggin(1,rl_bottom,40,100,0,0);
		  SetAllWidthAndHeight(rl_bottom,580,660);		   
		  
	  	  mListView=(ListView)this.findViewById(HYMResource.getIdByName(this, "id", "hy_excenter_listView"));
	  	  SetAllMarggin(1,mListView,40,110,0,0);
		  SetAllWidthAndHeight(mListView,580,640);
	  
	  	  
		  // The adapter must be attached before the refresh below, because message 0 calls
		  // notifyDataSetChanged on madapter.
		  madapter=new ExchangeItemAdapter();
		  mListView.setAdapter(madapter);
		  
		  //请求兑换数据
		  int nItemNum=HYExchangeManage.getInstance().GetTypeNum();
		  if(nItemNum > 0 )
		  {
			  NotifiUpdateExchangeGoods();
		  }		  
		  else
		  {
			  // When nothing is cached, the goods are requested from the server instead of
			  // refreshing the list.
			  HYNetSend.getInstance().Send_GetAllExchange( 2 );
		  }
			
		Button btn_close=(Button)this.findViewById(HYMResource.getIdByName(this, "id", "hy_excenter_btn_close"));
		SetAllWidthAndHeight(btn_close,60,60);
		btn_close.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				HYExchangeCenter.this.finish();
			}
		});

		ImageView iv_moregift=(ImageView)this.findViewById(HYMResource.getIdByName(this, "id", "hy_excenter_iv_moregift"));
		SetAllMarggin(1,iv_moregift,40,775,0,0);
		SetAllWidthAndHeight(iv_moregift,580,140);

		Button btn_downgamecenter=(Button)this.findViewById(HYMResource.getIdByName(this, "id", "hy_excenter_btn_downgamecenter"));
		SetAllMarggin(1,btn_downgamecenter,470,785,0,0);		
		SetAllWidthAndHeight(btn_downgamecenter,130,120);
		SetAllTextFontSize(btn_downgamecenter,24.0f);
		
		mbHadInstallGameCenter=CheckAPKInstall("com.GameCenter");
		if(mbHadInstallGameCenter==true)
		{
			btn_downgamecenter.setText("敬请期待");
		}else
		{
			btn_downgamecenter.setText("敬请期待");
		}
		
		// This click listener is empty, so the button currently reacts to no clicks.
		btn_downgamecenter.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
			}
		});
		
		//刷新一次积分
		HYNetSend.getInstance().Send_GetPlayerScore();
}  

/**
 * Item count and content come straight from the HYExchangeManage singleton, with the row position
 * as the index. The id is the position itself.
 */
private class ExchangeItemAdapter extends BaseAdapter 
{
		public int getCount()
		{
			return HYExchangeManage.getInstance().GetTypeNum();
		}
		
		public Object getItem(int position)
		{
			return HYExchangeManage.getInstance().GetItem(position);
		}

		public long getItemId(int position) 
		{
			return position;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			// Recycled rows keep the outer size they were given when first inflated. Only a fresh
			// inflate sets it.
			if(convertView==null)
			{
				 LayoutInflater factory = LayoutInflater.from(HYExchangeCenter.this);
				 view=factory.inflate(HYMResource.getIdByName(getApplication(),"layout","haiyue_exchange_item"), null); 	
				 
				 RelativeLayout rl=(RelativeLayout)view.findViewById(HYMResource.getIdByName(getApplication(), "id", "hy_exchange_item_relative"));
				  if(rl!=null)
				  {
					  SetAllMarggin(0,rl,0,0,0,0);
					  SetAllWidthAndHeight(rl,580,130);
				  }				 
			}	
			HYExchangeItem goods=(HYExchangeItem)getItem(position);
			if(goods!=null)
			{
				 ImageView iv_bg=(ImageView)view.findViewById(HYMResource.getIdByName(getApplication(), "id", "hy_exchange_item_iv_bg"));
				 SetAllWidthAndHeight(iv_bg,130,130);
				 // Bitmap state: 0 means not requested, 1 means downloading, 2 means finished. A
				 // failed download ends in state 2 with a null bitmap and is not retried. A recycled row
				 // is cleared first, so it never shows another item's picture.
				 iv_bg.setImageBitmap(null);
				 if(  goods.mnGetBitMapState == 2 && goods.pBitmap !=null )
				 {
					 iv_bg.setImageBitmap(goods.pBitmap);
				 }
				 else if(goods.mnGetBitMapState==0)
				 {
					 String targeturl="http://"+HYGlobalset.msUpdateIP+goods.url;
					 Log.i(TAG, "图片地址:"+targeturl);
					 goods.mnGetBitMapState=1;
					 // The state moves to 1 before the thread starts, so later getView calls for
					 // the same item do not start a second download.
					 MyDownSourceThread dt=new MyDownSourceThread(targeturl,goods);
					 dt.start();
				 }
				 // Listeners are reattached on every bind and capture this call's position.
				 // Because of that, a recycled row acts on the item it now shows.
				 iv_bg.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v)
						{
							HYExchangeItemDetail.getInstance().ShowHYExchangeItemDetail(HYExchangeCenter.this, position );
						}
				});
				 
				 
				 TextView tv=(TextView)view.findViewById(HYMResource.getIdByName(getApplication(), "id", "hy_exchange_item_tv_needvalue"));
				 SetAllMarggin(1,tv,160,0,0,0);
				 SetAllWidthAndHeight(tv,300,65);
				 tv.setText("需"+goods.exchangevalue+"积分");
				 SetAllTextFontSize(tv,32.0f);
				 
				 TextView tv2=(TextView)view.findViewById(HYMResource.getIdByName(getApplication(), "id", "hy_exchange_item_tv_remain"));
				 SetAllMarggin(1,tv2,160,65,0,0);
				 SetAllWidthAndHeight(tv2,300,65);
				 tv2.setText("剩余数量:"+goods.remain);
				 SetAllTextFontSize(tv2,28.0f);
				 
				 TextView tv3=(TextView)view.findViewById(HYMResource.getIdByName(getApplication(), "id", "hy_exchange_item_btn_exchange"));
				 SetAllMarggin(1,tv3,430,65,0,0);
				 SetAllWidthAndHeight(tv3,140,62);
				 tv3.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v)
						{
							HYExchangeItemDetail.getInstance().ToExchange( position, HYExchangeCenter.this );
						}
				});
			}
			return view;	 
		}
	}  

/**
 * Mode 1 builds RelativeLayout params and any other mode builds LinearLayout params. Both use
 * WRAP_CONTENT, so any earlier width or height is lost. All four margins are scaled by the screen
 * rate and truncated to int.
 */
public void SetAllMarggin(int mode,View v,int left,int top,int right,int bottom)
{
	left=(int)(left*HYGlobalset.mfScreenRate_W);
	top=(int)(top*HYGlobalset.mfScreenRate_W);
	right=(int)(right*HYGlobalset.mfScreenRate_W);
	bottom=(int)(bottom*HYGlobalset.mfScreenRate_W);
	
	if(mode==1)
	{
		RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		laParams.setMargins(left,top,right,bottom);
		v.setLayoutParams(laParams);
	}
	else
	{
		LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		laParams.setMargins(left,top,right,bottom);
		v.setLayoutParams(laParams);
	}
}
		
/**
 * Changes the view's existing layout params in place, so the view must already have params. A zero
 * leaves that dimension unchanged.
 */
public void SetAllWidthAndHeight(View v,int w,int h)
{
	if(w!=0)
	{
		v.getLayoutParams().width=(int)(HYGlobalset.mfScreenRate_W*w);		
	}
	if(h!=0)
	{
		v.getLayoutParams().height=(int)(HYGlobalset.mfScreenRate_W*h);
	}
}
		
public void SetAllPadding(View v,int left,int top,int right,int bottom)
{
	v.setPadding((int)(left*HYGlobalset.mfScreenRate_W), (int)(top*HYGlobalset.mfScreenRate_W), (int)(right*HYGlobalset.mfScreenRate_W),(int)(bottom*HYGlobalset.mfScreenRate_W));
}

public void SetAllTextFontSize(TextView v,float fSize)
{	
	// setTextSize takes sp, so the scaled pixel size is divided by the scaled density. With a size
	// of 42, a rate of 1.5 and a density of 3.0, the result is 21 sp, which draws at 63 px.
	float fTextSize=fSize*HYGlobalset.mfScreenRate_W/HYGlobalset.mfScaledDensity;
	v.setTextSize(fTextSize);
}



/**
 * Starts an explicit component in a new task. Android throws ActivityNotFoundException from
 * startActivity when that component is not installed.
 */
void LaunchGameCenter()
{
	 Intent intent = new Intent();
     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     ComponentName cn  = new ComponentName("com.GameCenter" ,"com.GameCenter.MainActivity");
     intent.setComponent(cn);
     intent.setAction(Intent.ACTION_VIEW);	      
     startActivity(intent);
}

void DownGameCenter()
{
	HYDownGameCenter.getInstance().StartDownGameCenter( this );
}


@Override
@SuppressLint("NewApi")
protected void onCreate(Bundle savedInstanceState)
{
		super.onCreate(savedInstanceState);
        // A touch outside the window will not close the activity, which matters when it is shown
        // with a dialog theme.
        this.setFinishOnTouchOutside(false);
      
		InitSurface();	
		// The activity registers itself with HYInter only after its views exist. onDestroy clears
		// the registration.
		HYInter.SetHYExchangeCenterActivity( this );
}

@Override
protected void onDestroy()
{
	super.onDestroy();
	HYInter.SetHYExchangeCenterActivity( null );
}



/**
 * Each thread downloads one item's picture and then posts a list refresh.
 */
public class MyDownSourceThread extends java.lang.Thread
{
	
	String sourceurl="";
	HYExchangeItem info=null;
	public MyDownSourceThread(String targeturl,HYExchangeItem goods)
	{
		sourceurl=targeturl;
		info=goods;
	}
	
	public Bitmap getHttpBitmap(String url)
	{
		 Bitmap bitmap = null;
		 try 
		 {
			 Log.d(TAG, url);
			 HttpURLConnection conn = (HttpURLConnection) new URL(url)
			 .openConnection();
			 // A timeout of zero means the connection attempt never times out.
			 conn.setConnectTimeout(0);
			 conn.setDoInput(true);
			 conn.connect();
			 InputStream is = conn.getInputStream();
			 // decodeStream returns null for data it cannot decode, so the item then ends with no
			 // picture.
			 bitmap = BitmapFactory.decodeStream(is);
			 is.close();	
			 
			 Log.i(TAG, "获取图片成功");
		 } catch (Exception e) 
		 {
			 e.printStackTrace();
			 Log.i(TAG, "获取图片异常");
		 }
		 return bitmap;
	}
	
	public void run()
    {
		// The bitmap is stored before the state becomes 2, so the getView check for state 2 with a
		// non-null bitmap sees the picture.
		info.pBitmap=getHttpBitmap(sourceurl);
		info.mnGetBitMapState=2;		
		NotifiUpdateExchangeGoods();		
    }
}


}
