/*
 * Shows a registration dialog with phone, verification code and invite code fields. Button clicks
 * read the fields into shared strings and post message 1 (request a code) or 2 (register) to
 * mhandler, which passes the strings to HYCallCpp. Requesting a code also starts a Timer whose
 * task posts message 3 each second with a falling count. The handler shows that count on the code
 * button and cancels the timer once the count passes zero.
 */
package com.welvavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class HYRegistActivity extends Activity {

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		InitSurface();
		setFinishOnTouchOutside(false);  //点击外部空白区域Activity不会消失
		
	    // Hands this activity to HYInter; onDestroy clears it with null, so the reference lasts
	    // only while the activity exists.
	    HYInter.SetRegistActivity(this);
		
	}

	@Override
	protected void onDestroy() {

		 super.onDestroy();
		 HYInter.SetRegistActivity(null);
		 // Cancelling here stops the timer thread from posting ticks to the handler after the
		 // activity is gone; the null check covers a screen closed before any code was requested.
		 if (timer != null) {
			 timer.cancel();
		 }
	}
	
	/**
	 * Reads all three fields into the strings the handler sends with message 2; invalid input is
	 * ignored without a message, and the invite code may be empty.
	 */
	private void regist(){
		msTel = ((EditText) findViewById(HYMResource.getIdByName(this, "id", "hy_regist_et_tel"))).getText().toString();
		msVerifiCode = ((EditText) findViewById(HYMResource.getIdByName(this, "id", "hy_regist_et_VerifiCode"))).getText().toString();
		msUpLineCode = ((EditText) findViewById(HYMResource.getIdByName(this, "id", "hy_regist_et_InviteCode"))).getText().toString();
		if( msTel.length() ==11 && msVerifiCode.length()>0 ){
			Message msg = new Message();
			msg.what = 2; // regist
			mhandler.sendMessage(msg);
		}
	}
	
	/**
	 * Allows one request per 60 seconds. Because the last time starts at 0, the first click
	 * passes, and the time is stored only after the length check, so a rejected number does not
	 * start the cooldown.
	 */
	private void toGetVerifiCode(){ 
		long curTime = System.currentTimeMillis();
		// 60秒后才能再次获取
		if( curTime-mGetVerifiCodeLastTime<=60*1000 ){
			return;
		}
		
		msTel = ((EditText) findViewById(HYMResource.getIdByName(this, "id", "hy_regist_et_tel"))).getText().toString();
		// 手机号码不对
		if(  msTel.length() !=11 ){
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();  
			return;
		}	
		mGetVerifiCodeLastTime = curTime;
		
		Message msg = new Message();
		msg.what = 1; // get verification code
		mhandler.sendMessage(msg);
		
		// The task sends the current value and then decrements it, so the button shows 60, 59 … 0,
		// and the tick carrying -1 restores the prompt and cancels the timer.
		mnGetVerifiCodeSecTime = 60;
		// 开启每秒定时器
		if (timer != null) {	// 上一次的倒计时可能还没停
			timer.cancel();
		}
		timer = new Timer();  
	    MyTimerTask task = new MyTimerTask();  
	    timer.schedule(task, 0,1000);
		
	}
	
	/**
	 * Inflates the layout found by name, then places and sizes widgets in design units scaled by
	 * HYGlobalset.mfScreenRate_W. Margins come before width and height because SetAllMarggin
	 * replaces the layout params with wrap-content ones, which would drop an earlier size.
	 */
	void InitSurface(){
		int layoutid = HYMResource.getIdByName(this, "layout", "haiyue_regist_activity");
		LayoutInflater inflater = LayoutInflater.from(this);
		 
		//读取注册布局内容
		LinearLayout mainView = (LinearLayout) inflater.inflate(layoutid,null);
		if(mainView==null){
			Log.i("BB", "加载view出错");
			return;
		}
		//设置布局
		this.setContentView(mainView);
		
		//RelativeLayout需要修改分辨率的控件
		RelativeLayout hy_regist_frame = (RelativeLayout)   findViewById( HYMResource.getIdByName(this, "id", "hy_regist_relativelayout") );
		if(hy_regist_frame!=null){
			// Type 0 builds LinearLayout params for this frame, while the widgets below use type
			// 1, RelativeLayout params. At a rate of 1.5 the frame becomes 990 by 990 pixels.
			HYVeiwAssist.SetAllMarggin(0, hy_regist_frame, 0, 0, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(hy_regist_frame, 660, 660);
		}
		
		TextView tv_tTitle = (TextView)   findViewById( HYMResource.getIdByName(this, "id", "hy_regist_tv_title") );
		HYVeiwAssist.SetAllTextFontSize(tv_tTitle, 42);
		

		Button bn;
		Button hy_regist_btn_close = (Button) findViewById( HYMResource.getIdByName(this, "id", "hy_regist_btn_close") );
		HYVeiwAssist.SetAllWidthAndHeight(hy_regist_btn_close, 60, 60);
		hy_regist_btn_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
					finish();					
			}
		});
		
		TextView tv_tel = (TextView)   findViewById( HYMResource.getIdByName(this, "id", "hy_regist_tv_tel") );
		HYVeiwAssist.SetAllMarggin(1, tv_tel, 50, 120, 0, 0);
		HYVeiwAssist.SetAllTextFontSize(tv_tel, 36);	

		EditText et_tel = (EditText)   findViewById( HYMResource.getIdByName(this, "id", "hy_regist_et_tel") );
		HYVeiwAssist.SetAllMarggin(1, et_tel, 200, 120, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(et_tel, 320, 54);
		
		//获取验证码按钮
		mBtn_GetVerificode = (Button) findViewById( HYMResource.getIdByName(this, "id", "hy_regist_btn_GetVerifiCode") );
		HYVeiwAssist.SetAllMarggin(1, mBtn_GetVerificode, 200, 200, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mBtn_GetVerificode, 260, 72);
		HYVeiwAssist.SetAllTextFontSize(mBtn_GetVerificode, 24);
		mBtn_GetVerificode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
					toGetVerifiCode();		
			}
		});
		
		TextView tv_verificode = (TextView)   findViewById( HYMResource.getIdByName(this, "id", "hy_regist_tv_VerifiCode") );
		HYVeiwAssist.SetAllMarggin(1, tv_verificode, 50, 290, 0, 0);
		HYVeiwAssist.SetAllTextFontSize(tv_verificode, 36);

		EditText et_verificode = (EditText)   findViewById( HYMResource.getIdByName(this, "id", "hy_regist_et_VerifiCode") );
		HYVeiwAssist.SetAllMarggin(1, et_verificode, 200, 290, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(et_verificode, 320, 54);
		
		
		TextView tv_InviteCode = (TextView)   findViewById( HYMResource.getIdByName(this, "id", "hy_regist_tv_InviteCode") );
		HYVeiwAssist.SetAllMarggin(1, tv_InviteCode, 50, 370, 0, 0);
		HYVeiwAssist.SetAllTextFontSize(tv_InviteCode, 36);

		EditText et_InviteCode = (EditText)   findViewById( HYMResource.getIdByName(this, "id", "hy_regist_et_InviteCode") );
		HYVeiwAssist.SetAllMarggin(1, et_InviteCode, 200, 370, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(et_InviteCode, 320, 54);
		
		bn = (Button)   findViewById( HYMResource.getIdByName(this, "id", "hy_regist_btn_cancle") );
		HYVeiwAssist.SetAllMarggin(1, bn, 100, 500, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(bn, 160, 72);
		HYVeiwAssist.SetAllTextFontSize(bn, 24);
		bn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();					
			}
		});
		
		
		bn = (Button)   findViewById( HYMResource.getIdByName(this, "id", "hy_regist_btn_regist") );
		HYVeiwAssist.SetAllMarggin(1, bn, 400, 500, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(bn, 160, 72);
		HYVeiwAssist.SetAllTextFontSize(bn, 24);
		bn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				regist();			
			}
		});
	}
	
	private String msTel = "";
	private String msUpLineCode = "";
	private String msVerifiCode = "";
	private Button mBtn_GetVerificode;
	private long mGetVerifiCodeLastTime = 0;
	private int mnGetVerifiCodeSecTime;
	
	private Timer timer;  
	
	/**
	 * Bound to the looper of the thread that constructs the activity, so timer ticks update the
	 * button here rather than from the timer thread.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // get verification code
			{
				HYCallCpp.getInstance().CPPGetVerifiCode(msTel, 0);
			}
				break;
			case 2: // regist
			{
				HYCallCpp.getInstance().CPPRegist(msTel, msVerifiCode, msUpLineCode, "");
			}
				break;
			case 3:
			{
				String txt = "";
				int nSec = msg.arg1;
				// Non-negative counts show the seconds left; -1, sent one tick after 0, restores
				// the prompt text.
				if( nSec>=0 ){
					txt = String.valueOf(nSec)+"秒后再获取";
				} else {
					txt = "点击获取验证码";
					timer.cancel();
				}
				mBtn_GetVerificode.setText(txt);
			}
			break;
	    }
		super.handleMessage(msg);
	}
	};
	
	
	/**
	 * Runs on the Timer's own thread once per second from scheduling; the first message carries
	 * 60.
	 */
	public class MyTimerTask extends TimerTask {  
        @Override  
        public void run() {   
            Message msg = new Message();   
            msg.what = 3; // countdown tick
            msg.arg1 = mnGetVerifiCodeSecTime;
            mnGetVerifiCodeSecTime--;
            mhandler.sendMessage(msg);
        }   
    }  
	
	
}
