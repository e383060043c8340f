package com.welvavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public  class HYUserCenter extends Activity{
	final static String TAG = "HYUserCenter";
	/**
	 * Set to this Activity in onCreate; every resource lookup and Toast in the class uses it, so
	 * it must be assigned before any Show* call.
	 */
	private Context mContext;
	/**
	 * The page currently attached to mMainViewGroup; null until the first tab is shown, and each
	 * Show* method removes it before adding its own page so only one page is attached at a time.
	 */
	View mCurrView;
	ViewGroup mMainViewGroup;
	Button baseinfo_btn;
	Button bindtel_btn;
    Button changepwd_btn;
    /**
     * Which tab is on screen: 0 before any tab, then 1 profile, 2 phone binding, 3 password; the
     * Show* methods return early for the tab already showing, and SetSelectedButtonState
     * highlights from this value.
     */
    int mnCurrIndex;
    //bindtel
    private EditText mTel_edt;
    private EditText mVerificode_edt;
    /**
     * Inputs captured by toBindTel and toGetVerificode and read back when mhandler handles what 1
     * or 4.
     */
    private String msVerificode="";
    private String msTel = "";
    
    /**
     * Wall-clock milliseconds of the last accepted code request; 0 means none, which lets the next
     * request through the 60000 ms gate at once.
     */
    private long mGetVerifiCodeLastTime=0;
    
    private Button mBtn_GetVerificode;
    /**
     * Drives the countdown; replaced on each accepted request and cancelled by the handler, by the
     * what 6 reset or by onDestroy.
     */
    private Timer timer;
    /**
     * Seconds left in the countdown, set to 60 per request and post-decremented by MyTimerTask on
     * the timer thread.
     */
    private int mnGetVerifiCodeSecTime;
    //change pwd
    EditText mOldPwd_edt;
    EditText mNewPwd_edt;
    EditText mReNewPwd_edt;
    String msOldPwd = "";
    String msNewPwd = "";
    String msReNewPwd = "";
    //baseinfo
    EditText nike_et;
    RadioGroup sex_rg;
    /**
     * Nickname and sex picked by SaveChangeBaseinfo (0 for the first radio button, 1 otherwise),
     * forwarded when the handler sees what 2.
     */
    String msNick;
    int	mnSex;
	//点击网络按钮 互联中心处理完毕回调handle  
	 Handler mhandler = new Handler(){  
		 // The handler is constructed without a Looper while the Activity is being created, so it
		 // binds to the main thread and handleMessage runs there; that is why the timer thread
		 // posts here instead of touching the button itself.
		 @Override
		 public void handleMessage(Message msg) {  
	         // Cases 1, 2, 4 and 5 only forward fields captured earlier by the input methods, so
	         // those fields must be filled before such a message arrives; cases 3 and 6 drive the
	         // countdown button.
	         switch (msg.what) {  
	             case 1:
	            	 //发送 获取验证码 
	            	 HYCallCpp.getInstance().CPPGetVerifiCode(msTel, 1);
	                 break;  
	             case 2:
	            	 HYCallCpp.getInstance().CPPChangeNickSex(HYGlobalset.mPlayerInfo.mnPlayerid, msNick,mnSex);
	            	 //发送 修改昵称 
	            	 break;
	             // arg1 carries the seconds left; while it is zero or more the button shows the
	             // count with a suffix, and the first negative value restores the idle text and
	             // stops the timer. Trace: ticks 1 to 61 show 60 down to 0, and tick 62 carries
	             // -1.
	             case 3: 
	            	 int nSecLeft;
	            	 nSecLeft = msg.arg1;
	            	 String sBtnText = "";
	            	 if(nSecLeft>=0)
	            	 {
	            		 sBtnText = String.valueOf(nSecLeft);
	            		 sBtnText+="\u79d2\u540e\u518d\u83b7\u53d6";
	            	 }
	            	 else
	            	 {
	            		 sBtnText = "\u70b9\u51fb\u83b7\u53d6\u9a8c\u8bc1\u7801";
	            		 timer.cancel();
	            	 }
	            	 mBtn_GetVerificode.setText(sBtnText);
	            	 break;
	             case 4:
	            	 //发送 绑手机号码 
	            	 HYCallCpp.getInstance().CPPBindTel(HYGlobalset.mPlayerInfo.mnPlayerid, msTel, msVerificode);
	            	 break;
	             case 5:
	            	 //changePwd
	            	 HYCallCpp.getInstance().CPPChangePwd(HYGlobalset.mPlayerInfo.mnPlayerid, msOldPwd,msNewPwd);
	            	 break;
	             // Failure reset posted by ChangeGetVerifiCodeState: clearing the last-request
	             // time reopens the 60-second gate in toGetVerificode at once, and the button text
	             // is restored only if a timer was ever created.
	             case 6:
	            	 mGetVerifiCodeLastTime = 0;
	            	 if(timer!=null)
	            	 {
	            		 timer.cancel();
	            		 mBtn_GetVerificode.setText("\u70b9\u51fb\u83b7\u53d6\u9a8c\u8bc1\u7801");
	            	 }
	            	 break;
	         }  
	           
	         super.handleMessage(msg);  
		 }};  
	/**
	 * Runs on the Timer's own thread once per second; it never touches views, only posts what 3
	 * with the current count and then decrements, so the first tick shows 60.
	 */
	public class MyTimerTask extends TimerTask{
        @Override
        public void run() {
        	Message msg;
        	msg = new Message();
        	msg.what =3;
        	msg.arg1 = mnGetVerifiCodeSecTime--;
        	//发消息到handle 
        	mhandler.sendMessage(msg);  
        }
    }
    //设置被选中的按钮状态
    private void SetSelectedButtonState()
    {
    	// Highlights the active tab with bg2 and the #ff996633 text color and the other two with
    	// bg1 and white; an index outside 1..3 leaves the buttons unchanged.
    	int bg1,bg2;
    	bg1 = HYMResource.getIdByName(mContext, "drawable", "hy_usercenter_btn_bg1");
    	bg2 = HYMResource.getIdByName(mContext, "drawable", "hy_usercenter_btn_bg2");
    	if(mnCurrIndex==1)
    	{
    		baseinfo_btn.setTextColor(Color.parseColor("#ff996633"));
    		bindtel_btn.setTextColor(Color.parseColor("#ffffffff"));
    		changepwd_btn.setTextColor(Color.parseColor("#ffffffff"));
    		baseinfo_btn.setBackgroundResource(bg2);
    		bindtel_btn.setBackgroundResource(bg1);
    		changepwd_btn.setBackgroundResource(bg1);
    	}
    	else if(mnCurrIndex==2)
    	{
    		baseinfo_btn.setTextColor(Color.parseColor("#ffffffff"));
    		bindtel_btn.setTextColor(Color.parseColor("#ff996633"));
    		changepwd_btn.setTextColor(Color.parseColor("#ffffffff"));
    		baseinfo_btn.setBackgroundResource(bg1);
    		bindtel_btn.setBackgroundResource(bg2);
    		changepwd_btn.setBackgroundResource(bg1);
    	}
    	else if(mnCurrIndex==3)
    	{
    		baseinfo_btn.setTextColor(Color.parseColor("#ffffffff"));
    		bindtel_btn.setTextColor(Color.parseColor("#ffffffff"));
    		changepwd_btn.setTextColor(Color.parseColor("#ff996633"));
    		baseinfo_btn.setBackgroundResource(bg1);
    		bindtel_btn.setBackgroundResource(bg1);
    		changepwd_btn.setBackgroundResource(bg2);
    	}
    }
    private void ShowBaseInfo()
    {
    	// Returning when the profile tab is already active avoids inflating a second copy, which
    	// would reset the fields of the page on screen.
    	if(mnCurrIndex==1)
    		return;
    	// Set before SetSelectedButtonState because that method reads this index.
    	mnCurrIndex = 1;    	
    	SetSelectedButtonState();
    	
    	int nResourceId;
    	nResourceId = HYMResource.getIdByName(mContext, "layout", "haiyue_usercenter_baseinfo"); 
    	View mainView = LayoutInflater.from(mContext).inflate(nResourceId, null);//主界面父类容器
    	if(mCurrView!=null)
    		mMainViewGroup.removeView(mCurrView);
    	mMainViewGroup.addView(mainView);
    	mCurrView  = mainView;

    	TextView tv_user = (TextView)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_baseinfo_tv_user"));
    	// Margins, sizes and font sizes go through HYVeiwAssist; the profile rows step down by 80
    	// from 210 to the save button at 770.
    	HYVeiwAssist.SetAllMarggin(1, tv_user, 100, 210, 0, 0);
    	HYVeiwAssist.SetAllTextFontSize(tv_user, 32);
    	TextView et_user = (TextView)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_baseinfo_et_user"));
    	et_user.setText(HYGlobalset.mPlayerInfo.msLoginName);
    	HYVeiwAssist.SetAllMarggin(1, et_user, 215, 210, 0, 0);
    	HYVeiwAssist.SetAllWidthAndHeight(et_user, 400, 54);
    	HYVeiwAssist.SetAllTextFontSize(et_user, 32);
    	
    	TextView tv_nike = (TextView)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_baseinfo_tv_nick"));
    	HYVeiwAssist.SetAllMarggin(1, tv_nike, 100, 290, 0, 0);
    	HYVeiwAssist.SetAllTextFontSize(tv_nike, 32);
    	nike_et = (EditText)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_baseinfo_et_nick"));
    	nike_et.setText(HYGlobalset.mPlayerInfo.msNickName);
    	HYVeiwAssist.SetAllMarggin(1, nike_et, 215, 290, 0, 0);
    	HYVeiwAssist.SetAllWidthAndHeight(nike_et, 300, 54);
    	// The nickname counts as unedited only while it equals "u" plus the login name, e.g. login
    	// abc with nickname uabc; any other value disables the field, greys it and, below, makes
    	// both sex buttons unclickable.
    	boolean enable = true;
    	String tempname = "u"+HYGlobalset.mPlayerInfo.msLoginName;
    	if(!HYGlobalset.mPlayerInfo.msNickName.equals(tempname)){//昵称已不是 u+用户名 则已修改过, 不可再编辑
    		enable=false;
    		nike_et.setEnabled(false);//默认为true 
            nike_et.setTextColor(getResources().getColor(R.color.hui));
    	}
    	TextView tv_sex = (TextView)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_baseinfo_tv_sex"));
    	HYVeiwAssist.SetAllMarggin(1, tv_sex, 100, 370, 0, 0);
    	HYVeiwAssist.SetAllTextFontSize(tv_sex, 32);
    	sex_rg = (RadioGroup)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_center_baseinfo_rg_sex"));
    	HYVeiwAssist.SetAllMarggin(1, sex_rg, 215, 370, 0, 0);
    	HYVeiwAssist.SetAllWidthAndHeight(sex_rg, 400, 54);
    	// Sex 0 checks the first radio button and every other value the second, matching the 0/1
    	// mapping in SaveChangeBaseinfo.
    	if(HYGlobalset.mPlayerInfo.sex==0)
    		((RadioButton)sex_rg.getChildAt(0)).setChecked(true);
    	else
    		((RadioButton)sex_rg.getChildAt(1)).setChecked(true);
    	 
    	if(enable == false){ //让性别按钮不能点击 
    		((RadioButton)sex_rg.getChildAt(0)).setClickable(false);
    		((RadioButton)sex_rg.getChildAt(1)).setClickable(false);
    	}
    	
    	TextView tv_glod = (TextView)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_baseinfo_tv_glod"));
    	HYVeiwAssist.SetAllMarggin(1, tv_glod, 100, 450, 0, 0);
    	HYVeiwAssist.SetAllTextFontSize(tv_glod, 32);
    	// The ingot, total score, prize and ticket values are read from the shared player info
    	// once, when the page is built, so later changes show only after switching to another tab
    	// and back.
    	tv_glod.setText("\u5143\u5b9d:     "+String.valueOf(HYGlobalset.mPlayerInfo.mnIngot));
    	
    	TextView tv_gold = (TextView)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_baseinfo_tv_coin"));
    	HYVeiwAssist.SetAllMarggin(1, tv_gold, 100, 530, 0, 0);
    	HYVeiwAssist.SetAllTextFontSize(tv_gold, 32);
    	tv_gold.setText("\u91d1\u5e01:     "+String.valueOf(HYGlobalset.mPlayerInfo.mlTotalscore));
    	
    	TextView tv_score = (TextView)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_baseinfo_tv_score"));
    	HYVeiwAssist.SetAllMarggin(1, tv_score, 100, 610, 0, 0);
    	HYVeiwAssist.SetAllTextFontSize(tv_score, 32);
    	tv_score.setText("\u79ef\u5206:     "+String.valueOf(HYGlobalset.mPlayerInfo.mlPrize));
    	
    	TextView tv_ticket = (TextView)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_baseinfo_tv_ticket"));
    	HYVeiwAssist.SetAllMarggin(1, tv_ticket, 100, 690, 0, 0);
    	HYVeiwAssist.SetAllTextFontSize(tv_ticket, 32);
    	tv_ticket.setText("\u62b5\u7528\u5238:   "+String.valueOf(HYGlobalset.mPlayerInfo.mlPlayTicket));
    	
    	Button btn = (Button)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_center_baseinfo_btn_save"));
		HYVeiwAssist.SetAllMarggin(1, btn, 220, 770, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(btn, 180, 68);
		// Save goes through SaveChangeBaseinfo, which reads the field and radio state at click
		// time.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SaveChangeBaseinfo();
			}
		}); 
		
    }
    private void ShowBindTel()
    {
    	if(mnCurrIndex==2)
    		return;
    	mnCurrIndex = 2;
		SetSelectedButtonState();
    	if(mCurrView!=null)
    		mMainViewGroup.removeView(mCurrView);
    	int nResourceId;
    	nResourceId = HYMResource.getIdByName(mContext, "layout", "haiyue_usercenter_bindtel"); 
    	View mainView = LayoutInflater.from(mContext).inflate(nResourceId, null);//主界面父类容器
    	mMainViewGroup.addView(mainView);
    	mCurrView = mainView;

    	TextView tv_tel = (TextView)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_bindtel_tv_tel"));
    	HYVeiwAssist.SetAllMarggin(1, tv_tel, 100, 210, 0, 0);
    	HYVeiwAssist.SetAllTextFontSize(tv_tel, 32);
    	mTel_edt = (EditText)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_bindtel_et_tel"));
    	HYVeiwAssist.SetAllMarggin(1, mTel_edt, 240, 210, 0, 0);
    	HYVeiwAssist.SetAllWidthAndHeight(mTel_edt, 300, 54);
    	// A bound number is shown masked: seven asterisks followed by everything from index 7, so
    	// 12345678901 appears as *******8901.
    	if(HYGlobalset.mPlayerInfo.msTel.length()>0)
    	{
    		String sTmp = "*******";
    		
    		sTmp += HYGlobalset.mPlayerInfo.msTel.substring(7);
    		mTel_edt.setText(sTmp);//之前已经绑定手机
    	}
	    // Kept in a field because mhandler rewrites its text during the countdown; reopening this
	    // tab replaces it with the new page's button, so a running countdown continues on the new
	    // one.
	    mBtn_GetVerificode = (Button)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_bindtel_btn_getverificode"));
		HYVeiwAssist.SetAllMarggin(1, mBtn_GetVerificode, 250, 300, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mBtn_GetVerificode, 240, 68);
		HYVeiwAssist.SetAllTextFontSize(mBtn_GetVerificode, 24);		
		mBtn_GetVerificode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toGetVerificode();
			}
		}); 
    	TextView tv_verificode = (TextView)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_bindtel_tv_verificode"));
    	HYVeiwAssist.SetAllMarggin(1, tv_verificode, 100, 390, 0, 0);
    	HYVeiwAssist.SetAllTextFontSize(tv_verificode, 32);
    	mVerificode_edt = (EditText)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_bindtel_et_verificode"));
    	HYVeiwAssist.SetAllMarggin(1, mVerificode_edt, 240, 390, 0, 0);
    	HYVeiwAssist.SetAllWidthAndHeight(mVerificode_edt, 300, 54);

    	Button btn = (Button)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_bindtel_btn_bind"));
		HYVeiwAssist.SetAllMarggin(1, btn, 250, 750, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(btn, 160, 68);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toBindTel();
			}
		}); 
    }
    private void ShowChangePwd()
    {
    	if(mnCurrIndex==3)
    		return;
    	mnCurrIndex = 3;
		SetSelectedButtonState();
    	if(mCurrView!=null)
    		mMainViewGroup.removeView(mCurrView);
    	int nResourceId;
    	nResourceId = HYMResource.getIdByName(mContext, "layout", "haiyue_usercenter_changepwd"); 
    	View mainView = LayoutInflater.from(mContext).inflate(nResourceId, null);//主界面父类容器
    	mMainViewGroup.addView(mainView);
    	mCurrView = mainView;

    	TextView tv_oldpwd = (TextView)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_changepwd_tv_oldpwd"));
    	HYVeiwAssist.SetAllMarggin(1, tv_oldpwd, 70, 210, 0, 0);
    	HYVeiwAssist.SetAllTextFontSize(tv_oldpwd, 32);
    	mOldPwd_edt = (EditText)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_changepwd_et_oldpwd"));
    	HYVeiwAssist.SetAllMarggin(1, mOldPwd_edt, 280, 210, 0, 0);
    	HYVeiwAssist.SetAllWidthAndHeight(mOldPwd_edt,300, 54);
    	
    	TextView tv_newpwd = (TextView)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_changepwd_tv_newpwd"));
    	HYVeiwAssist.SetAllMarggin(1, tv_newpwd, 70, 300, 0, 0);
    	HYVeiwAssist.SetAllTextFontSize(tv_newpwd, 32);
    	mNewPwd_edt = (EditText)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_changepwd_et_newpwd"));
    	HYVeiwAssist.SetAllMarggin(1, mNewPwd_edt, 280, 300, 0, 0);
    	HYVeiwAssist.SetAllWidthAndHeight(mNewPwd_edt,300, 54);
    	 

    	TextView tv_renewpwd = (TextView)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_changepwd_tv_renewpwd"));
    	HYVeiwAssist.SetAllMarggin(1, tv_renewpwd, 70, 390, 0, 0);
    	HYVeiwAssist.SetAllTextFontSize(tv_renewpwd, 32);
    	mReNewPwd_edt = (EditText)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_changepwd_et_renewpwd"));
    	HYVeiwAssist.SetAllMarggin(1, mReNewPwd_edt, 280, 390, 0, 0);
    	HYVeiwAssist.SetAllWidthAndHeight(mReNewPwd_edt,300, 54);
    	 

    	Button btn = (Button)mainView.findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_changepwd_btn_save"));
		HYVeiwAssist.SetAllMarggin(1, btn, 250, 750, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(btn, 160, 68);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toChangePwd();
			}
		}); 
    }
    private  void toBindTel()
    {
    	// Binding is refused once the player info already holds a number, the same test
    	// toGetVerificode applies.
    	if(HYGlobalset.mPlayerInfo.msTel.length()>0)
    	{
    		Toast.makeText(mContext, "\u6b64\u8d26\u53f7\u5df2\u7ed1\u5b9a", Toast.LENGTH_LONG).show();
    		return;
    	}     	
		// Both inputs are copied into fields before sending because mhandler's what 4 reads msTel
		// and msVerificode later; any non-empty pair is sent, with no format check here.
		msTel = mTel_edt.getText().toString();
		msVerificode = mVerificode_edt.getText().toString();
    	if(msVerificode.length()>0&&msTel.length()>0)
    		HYNetSend.getInstance().Send_BindTel(msTel,msVerificode);
    	else
    		Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u4e0e\u9a8c\u8bc1\u7801", Toast.LENGTH_LONG).show();   		
    }
    private void toChangePwd()
    {
    	// All three inputs are stored even when a check below fails; msOldPwd and msNewPwd are
    	// what mhandler's what 5 forwards.
    	msOldPwd = mOldPwd_edt.getText().toString();
    	msNewPwd = mNewPwd_edt.getText().toString();
    	msReNewPwd = mReNewPwd_edt.getText().toString();
    	if(msOldPwd.length()>0)
    	{
	    	// The new password must be 6 to 16 characters inclusive: 5 characters fails length>5
	    	// and 17 fails length<17; it must then match the repeat entry exactly.
	    	if(msNewPwd.length()>5&&msNewPwd.length()<17)
	    	{
	    		if(msNewPwd.equals(msReNewPwd))
	    		{
	    			HYGlobalset.mPlayerInfo.msPasswdTemp = msNewPwd;
	    			HYNetSend.getInstance().Send_ChangePwd(msOldPwd,msNewPwd);
	    		}
	    	    else
	    	    	Toast.makeText(mContext, "\u4e24\u6b21\u65b0\u5bc6\u7801\u4e0d\u4e00\u6837", Toast.LENGTH_LONG).show();
	    	}
	    	else
	    		Toast.makeText(mContext, "\u5bc6\u7801\u6700\u5c0f6\u4f4d,\u6700\u957f16\u4f4d", Toast.LENGTH_LONG).show();  
    	}
    	else
    		Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u65e7\u5bc6\u7801", Toast.LENGTH_LONG).show();  
    }
    private void toGetVerificode()
    {
    	if(HYGlobalset.mPlayerInfo.msTel.length()>0)
    	{
    		Toast.makeText(mContext, "\u6b64\u8d26\u53f7\u5df2\u7ed1\u5b9a", Toast.LENGTH_LONG).show();
    		return;
    	}    	    	
    	// A request is accepted only when more than 60000 ms have passed since the last accepted
    	// one; a click 49 s after the previous request is ignored with no message.
    	long curr_time = System.currentTimeMillis();
    	if(curr_time-mGetVerifiCodeLastTime>60000)
    	{
    		msTel = mTel_edt.getText().toString();
    		// Only an entry of exactly 11 characters is sent; its content is not checked for
    		// digits.
    		if(msTel.length()==11)
    		{
    			HYNetSend.getInstance().Send_GetTelCode(msTel, 0);
    			HYInter.SetCurrWitchGetVerifiCode(3);
    			mGetVerifiCodeLastTime = curr_time;
    			//60秒倒计时
    			mnGetVerifiCodeSecTime = 60;
    			if (timer != null) {	// 上一次的倒计时可能还没停
    				timer.cancel();
    			}
    			// A cancelled Timer cannot be scheduled again, so each request creates a new one;
    			// delay 0 shows 60 at once and the 1000 ms period ticks once per second.
    			timer = new Timer();
    			MyTimerTask task = new MyTimerTask();
    			timer.schedule(task, 0, 1000);
    		}
    		else
    			Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801", Toast.LENGTH_LONG).show();
    	}
    }
    /**
     * Only state 0 has any effect; it posts what 6 instead of acting directly, so the reset runs
     * on the handler's thread whichever thread calls this.
     */
    public void ChangeGetVerifiCodeState(int nState)
    {
    	if(nState==0)//如果获取验证码 出错  则停止计时器
    	{
    		Message m =new  Message();   
    		m.what =6;
        	mhandler.sendMessage(m);      
    	}
    }
    @Override
    @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not close the screen; the call needs API 11, hence the
        // NewApi suppression.
        setFinishOnTouchOutside(false);
        mCurrView = null;
        // Index 0 makes sure the first Show* call below is not skipped by its early return.
        mnCurrIndex = 0;
        mContext = this;
        // Registers this instance with HYInter until onDestroy clears it.
        HYInter.SetHYUserCenterActivity(HYUserCenter.this);
        // The extra defaults to 1, and any value outside 1..3 is forced to 1.
        int nShowIndex = getIntent().getIntExtra("HY_UC_SHOWINDEX", 1);
        if(nShowIndex<1||nShowIndex>3)
        	nShowIndex = 1;
        Log.i(TAG, "111");
        
        //主界面
    	int nResourceId;
    	nResourceId = HYMResource.getIdByName(HYUserCenter.this, "layout", "haiyue_usercenter"); 
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout mainView = (LinearLayout)inflater.inflate(nResourceId, null);//主界面父类容器
        setContentView(mainView);
        mMainViewGroup = (ViewGroup)(this.findViewById(HYMResource.getIdByName(HYUserCenter.this, "id", "hy_usercenter_relativelayout")));
        // Sizing is skipped when this container is absent, but the Show* methods add pages to
        // mMainViewGroup without a check, so the layout has to provide it.
        if(mMainViewGroup!=null)
    	{
        	HYVeiwAssist.SetAllMarggin(0, mMainViewGroup, 0, 0, 0, 0);
        	HYVeiwAssist.SetAllWidthAndHeight(mMainViewGroup, 660, 960);
    	}
        TextView titleTv = (TextView)findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_tv_usercenter"));
    	HYVeiwAssist.SetAllTextFontSize(titleTv, 42);
    	
    	Button button;
        button = (Button)findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_btn_close"));
        HYVeiwAssist.SetAllWidthAndHeight(button, 60, 60);
        button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        RelativeLayout rl = (RelativeLayout)findViewById(HYMResource.getIdByName(HYUserCenter.this, "id","hy_us_relativelayout_bottom"));
        if(rl!=null)
    	{
        	HYVeiwAssist.SetAllMarggin(1, rl, 40, 160, 0, 0);
        	HYVeiwAssist.SetAllWidthAndHeight(rl, 580, 760);
    	}
    	
        baseinfo_btn = (Button)findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_btn_baseinfo"));
    	HYVeiwAssist.SetAllMarggin(1, baseinfo_btn, 60, 100, 0, 0);
    	HYVeiwAssist.SetAllWidthAndHeight(baseinfo_btn, 180, 76);
    	HYVeiwAssist.SetAllTextFontSize(baseinfo_btn, 36);
		baseinfo_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowBaseInfo(); 
			} 
		}); 		
    	
        bindtel_btn = (Button)findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_btn_bindtel"));
    	HYVeiwAssist.SetAllMarggin(1, bindtel_btn, 240, 100, 0, 0);
    	HYVeiwAssist.SetAllWidthAndHeight(bindtel_btn, 180, 76);
    	HYVeiwAssist.SetAllTextFontSize(bindtel_btn, 36);
		bindtel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowBindTel();
			}
		});     	
          	  	
        changepwd_btn = (Button)findViewById(HYMResource.getIdByName(mContext, "id", "hy_usercenter_btn_changepwd"));
    	HYVeiwAssist.SetAllMarggin(1, changepwd_btn, 420, 100, 0, 0);
    	HYVeiwAssist.SetAllWidthAndHeight(changepwd_btn, 180, 76);
    	HYVeiwAssist.SetAllTextFontSize(changepwd_btn, 36);
		changepwd_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowChangePwd();
			}
		});    	
        // Runs after all three tab buttons are assigned, since SetSelectedButtonState touches each
        // of them.
        if(nShowIndex==1)
        	ShowBaseInfo();
        else if(nShowIndex==2)
        	ShowBindTel();
        else if(nShowIndex==3)
        	ShowChangePwd();
        else
        	ShowBaseInfo();
        Log.i(TAG, "ShowBaseInfo");
    }
	@Override
    public void onDestroy() 
    {
    	// Clears the HYInter registration and stops the countdown so the timer thread no longer
    	// posts to this destroyed screen.
    	HYInter.SetHYUserCenterActivity(null);
    	if (timer != null) {
    		timer.cancel();
    	}
    	super.onDestroy();
    }
	private void SaveChangeBaseinfo()
	{
		// The sex id is read from the radio group's checked state, not from the player info.
		msNick = nike_et.getText().toString();
		int id = sex_rg.getCheckedRadioButtonId();
		Log.i("BB", "id:" + id + "");

		// One escaped character has length 1, so len is 1*5*2 = 10 characters.
		int len = "\u4e2d".length()*5*2;
    	String tempname = "u"+HYGlobalset.mPlayerInfo.msLoginName;
    	// Once-only rule: saving is allowed only while the nickname still equals "u" plus the
    	// login name, the same test ShowBaseInfo uses to lock the field.
    	if(!HYGlobalset.mPlayerInfo.msNickName.equals(tempname)){
    		HYInter.ShowMessageCenter("\u7528\u6237\u4fe1\u606f\u53ea\u80fd\u4fee\u6539\u4e00\u6b21");
        	return;
    	}
		
		// Empty nicknames and those longer than 10 characters are rejected.
		if(msNick.length()<=0 || msNick.length()>len)
		{
			HYInter.ShowMessage("\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a\u4e14\u6700\u957f\u4e0d\u8d85\u8fc710\u4e2a\u6c49\u5b57");
			return;
		}
		// A leading u or U is rejected, so the new nickname cannot start the way the unedited
		// default does.
		if(msNick.charAt(0)=='u'||msNick.charAt(0)=='U'){
        	HYInter.ShowMessageCenter("\u6635\u79f0\u4e0d\u80fd\u4fee\u6539\u4e3a\u4ee5u\u5f00\u5934");
        	return;
        }		
		// getCheckedRadioButtonId returns -1 when nothing is checked; then nothing is sent and no
		// message is shown.
		if(id!=-1)
		{
			int id1 = HYMResource.getIdByName(mContext, "id", "hy_center_baseinfo_rb_sexradio1");
			HYMResource.getIdByName(mContext, "id", "hy_center_baseinfo_rb_sexradio2");
	    	
			// The first radio button's id maps to 0, and any other checked id maps to 1.
			if(id==id1)
			{
				mnSex = 0;
			}
			else
				mnSex = 1;
			HYNetSend.getInstance().Send_ChangeBaseInfo(msNick, mnSex);
			 
		}		
	}
}
