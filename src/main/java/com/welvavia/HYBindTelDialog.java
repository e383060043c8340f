/*
 * Shows a dialog for binding a phone number: the user types a number, requests a verification
 * code, then submits the number and code. Button clicks and a one-second Timer all pass through
 * mhandler, which sends the native requests via HYCallCpp and updates the code button's countdown
 * text. msTel and msVerificode are read from the input fields just before a message is sent, and
 * the handler reads them back. Every view is sized by multiplying base sizes by
 * HYGlobalset.mfScreenRate_W through the three layout helpers.
 */
package com.welvavia;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class HYBindTelDialog{
	private Context mContext;
	private Dialog dialog= null;
	private Button positiveButton,negativeButton;
	private TextView title;
	private EditText mTel_edt;
	private Button mBtn_GetVerificode;
	private EditText mVerificode_edt;
	private String msTel,msVerificode;
    private Timer timer; 
	private long mGetVerifiCodeLastTime = 0;
	private int mnGetVerifiCodeSecTime;
	
	/**
	 * Created without a Looper argument, so it runs on the thread that builds the dialog. The
	 * timer thread only posts what 3, so the button text is always changed on this thread. Cases 1
	 * and 2 use msTel and msVerificode as set just before the send.
	 */
	Handler mhandler = new Handler(){
    	@Override
    	public void handleMessage(final Message msg){
    		switch(msg.what){
    		case 1:		//点击获取验证码
    			HYCallCpp.getInstance().CPPGetVerifiCode(msTel, 1);
    			break;
    		case 2:		//点击绑定
    			HYCallCpp.getInstance().CPPBindTel(HYGlobalset.mPlayerInfo.mnPlayerid, msTel, msVerificode);
    			break;
    		case 3:		//获取验证码时间
    			int n = msg.arg1;
    			String sText;
    			// Counts from 60 down to 0 are shown. The tick carrying -1 resets the label and
    			// stops the timer, so one countdown spans 62 ticks.
    			if(n>=0){
    				sText = String.valueOf(n)+"秒后再获取";
    			}else{
    				sText = "点击获取验证码";
    				timer.cancel();
    			}
    			mBtn_GetVerificode.setText(sText);
    			break;
    		}
    		super.handleMessage(msg);
    	}
	};
	
	public HYBindTelDialog(final Context context){
		mContext = context;
		dialog = new Dialog(context, 0);
		dialog.setTitle("绑定手机号");
		// Base sizes are multiplied by the width ratio. For example, with a ratio of 1.5 the
		// content is 990 by 870 pixels.
		int Width = (int)(660*HYGlobalset.mfScreenRate_W);
		int Height = (int)(580*HYGlobalset.mfScreenRate_W);
		
        int nLayoutResId = HYMResource.getIdByName(context, "layout",
            "haiyue_bindtel");

        View view = LayoutInflater.from(context).inflate(nLayoutResId, null);  
        view.setLayoutParams(new LinearLayout.LayoutParams(Width,Height));

		dialog.setContentView(view);
		dialog.show();

		Window dialogWindow = dialog.getWindow(); 
		view.setMinimumHeight(Height);		//内容保持原高度, 窗口高度为标题栏加内容
		dialogWindow.setLayout(Width, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		TextView tView_tel = (TextView)view.findViewById(HYMResource.getIdByName(context, "id", "hy_bindtel_tv_tel"));
		// SetAllMarggin replaces the view's layout params with new WRAP_CONTENT ones. It must
		// therefore run before SetAllWidthAndHeight, which edits those params in place; in the
		// other order the sizes would be discarded.
		SetAllMarggin(1, tView_tel, 30, 40, 0, 0);
		SetAllWidthAndHeight(tView_tel, 100, 56);
		SetAllTextFontSize(tView_tel, 32);
		
		mTel_edt = (EditText)view.findViewById(HYMResource.getIdByName(context, "id", "hy_bindtel_et_tel"));
		SetAllMarggin(1, mTel_edt, 150, 40, 0, 0);
		SetAllWidthAndHeight(mTel_edt, 340, 56);
		
		mBtn_GetVerificode = (Button)view.findViewById(HYMResource.getIdByName(context, "id", "hy_bindtel_btn_getverificode"));
		SetAllMarggin(1, mBtn_GetVerificode, 150, 120, 0, 0);
		SetAllWidthAndHeight(mBtn_GetVerificode, 280, 72);
		SetAllTextFontSize(mBtn_GetVerificode, 30);
		mBtn_GetVerificode.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				toGetVerificode();
			}
		});
		
		TextView tView_VerifiCode = (TextView)view.findViewById(HYMResource.getIdByName(context, "id", "hy_bindtel_tv_VerifiCode"));
		SetAllMarggin(1, tView_VerifiCode, 30, 220, 0, 0);
		SetAllWidthAndHeight(tView_VerifiCode, 100, 56);
		SetAllTextFontSize(tView_VerifiCode, 32);
		
		mVerificode_edt = (EditText)view.findViewById(HYMResource.getIdByName(context, "id", "hy_bindtel_et_VerifiCode"));
		SetAllMarggin(1, mVerificode_edt, 150, 220, 0, 0);
		SetAllWidthAndHeight(mVerificode_edt, 340, 56);
		
        positiveButton = (Button)view.findViewById(HYMResource.getIdByName(context, "id", "hy_bindtel_btn_yes"));
		SetAllMarggin(1, positiveButton, 350, 340, 0, 0);
		SetAllWidthAndHeight(positiveButton, 206, 72);
		SetAllTextFontSize(positiveButton, 30);
        positiveButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				toBindUser();
			}
		});
        
		negativeButton = (Button)view.findViewById(HYMResource.getIdByName(context, "id", "hy_bindtel_btn_cancle"));
		SetAllMarggin(1, negativeButton, 70, 340, 0, 0);
		SetAllWidthAndHeight(negativeButton, 206, 72);
		SetAllTextFontSize(negativeButton, 30);
        negativeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				// The countdown is cancelled before closing so its task stops posting to the
				// handler.
				if(timer!=null){
					timer.cancel();
				}
				dialog.cancel();
			}
		});
	}
	
	private void toBindUser(){
		msTel = mTel_edt.getText().toString();
		msVerificode = mVerificode_edt.getText().toString();
		
		// Only emptiness is checked here. The 11-character rule applies only when requesting a
		// code.
		if(msVerificode.length()>0 && msTel.length()>0){
			Message msg = new Message();
    		msg.what = 2;
    		mhandler.sendMessage(msg);
		}else{
    		Toast.makeText(mContext, "请输入手机号与验证码", Toast.LENGTH_LONG).show();
		}
	}
	
	private void toGetVerificode(){
		long nCurTime = System.currentTimeMillis();
		// Presses within 60 seconds of the last accepted request are ignored silently, with no
		// toast.
		if(nCurTime - mGetVerifiCodeLastTime > 60*1000){
			msTel = mTel_edt.getText().toString();
			// Only the length is checked, not whether the characters are digits.
			if(msTel.length()==11){
				Message msg = new Message();
	    		msg.what = 1;
	    		mhandler.sendMessage(msg);
	    		// The time is recorded only when a request is actually sent, so a rejected number
	    		// does not start the 60-second lockout.
	    		mGetVerifiCodeLastTime = nCurTime;
	    		mnGetVerifiCodeSecTime = 60;
	    		if (timer != null) {	// 上一次的倒计时可能还没停
	    			timer.cancel();
	    		}
	    		timer = new Timer();
	    		MyTimerTask task = new MyTimerTask();
	            // The first tick fires immediately, then every 1000 ms.
	            timer.schedule(task, 0, 1000);
			}else{
	    		Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_LONG).show();
			}    		
		}
	}
	
    public class MyTimerTask extends TimerTask{
        public void run(){
    		Message msg = new Message();
    		msg.what = 3;
    		// The value is taken before the decrement, so the first message shows 60. The counter
    		// is decremented on the timer thread and reset to 60 on the click thread.
    		msg.arg1 = mnGetVerifiCodeSecTime;
    		mnGetVerifiCodeSecTime--;
    		mhandler.sendMessage(msg);
        }
    }
	
    public void SetAllMarggin(int nLayoutStyle,View view, int Left,int Top,int Right,int Bottom){
    	int nLeft 		= (int)(Left*HYGlobalset.mfScreenRate_W);
    	int nTop 		= (int)(Top*HYGlobalset.mfScreenRate_W);
       	int nRight 		= (int)(Right*HYGlobalset.mfScreenRate_W);
    	int nBottom 	= (int)(Bottom*HYGlobalset.mfScreenRate_W);
    	
    	// A style of 1 builds RelativeLayout params and any other value builds LinearLayout
    	// params. All four margins are scaled by the same width ratio.
    	if(nLayoutStyle==1){    		
        	RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(
    				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT); 
    		lp.setMargins(nLeft, nTop, nRight, nBottom);
    		view.setLayoutParams(lp);
    	}else{
        	LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT); 
    		lp.setMargins(nLeft, nTop, nRight, nBottom);
    		view.setLayoutParams(lp);
    	}
    }
    
    public void SetAllTextFontSize(TextView tView, float fSize){
		// The one-argument setTextSize takes sp, so dividing by mfScaledDensity makes the result
		// about fSize*ratio pixels. For example, 32 at ratio 1.5 and density 3 gives 16 sp, which
		// is 48 px.
		float fRefreshFontSize = (fSize*HYGlobalset.mfScreenRate_W)/HYGlobalset.mfScaledDensity;
		tView.setTextSize(fRefreshFontSize);
    }
    
    public void SetAllWidthAndHeight(View view, int nWidth, int nHeight){
    	// A zero width or height leaves that dimension unchanged, which after SetAllMarggin is
    	// WRAP_CONTENT.
    	if(nWidth!=0){
    		view.getLayoutParams().width = (int)(nWidth*HYGlobalset.mfScreenRate_W);
    	}
       	if(nHeight!=0){
    		view.getLayoutParams().height = (int)(nHeight*HYGlobalset.mfScreenRate_W);
    	}
    }
}
