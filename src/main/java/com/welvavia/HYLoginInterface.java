/*
 * Runs the startup login flow. On a first run (the marker directory is absent) with
 * auto-registration configured, it sends an auto-register request and shows a waiting dialog.
 * Otherwise it reads saved credentials from the app's files directory and either starts a delayed
 * auto-login or opens the login activity. For auto-login, message 0 immediately shows a
 * cancellable dialog, and a one-second Timer posts message 1, whose handler sends the login
 * request. The static instance keeps the context, flags and dialogs between calls, so Login must
 * run before any dialog method that uses mMainContext.
 */
package com.welvavia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class HYLoginInterface {
	
	boolean mbAutoRegist = false;			//是否正在自动注册
	/**
	 * Login sets this only when saved credentials allow auto-login; EndAutoLogin clears it and
	 * closes the waiting dialog.
	 */
	boolean bAutoLogin = false;				//是否有自动登录标志
	private Context mMainContext = null;	
	static final String TAG = "TAG";
	private Timer mAutoLoginTimer;
	private Dialog dlg = null;
	private Dialog mAutoLoginPDialog = null;
	
	private static HYLoginInterface obj = new HYLoginInterface();
	
	HYLoginInterface() {
	}
	
	public static HYLoginInterface getInstance() {
		return obj;
	}

	//创建有自动注册的标签文件
	public void CreateHadAutoRegistFlag() {
	
		// IsFirstRunAPK tests whether this directory exists, so creating it makes later Login
		// calls skip auto-registration.
		File autoRegistDir = new File(GetAutoRegistDirName());
		
		if(!autoRegistDir.exists()) {
			autoRegistDir.mkdirs();
		}
	}
	private void AutoRegist()
	{
		mbAutoRegist = true;
		HYNetSend.getInstance().Send_AutoRegist();
		String wait_info = "自动注册中...";
		// Type 2 is device-ID registration in the asset config, so the text changes to a
		// connecting-to-server message.
		if(HYGlobalset.mnAutoRegistType == 2) {
			wait_info = "连接服务器中...";
		}
		startWaiting(wait_info);
	}
	
	private String GetAutoRegistDirName() {
		// The concatenation gives "/sdcard/hysdkguo//autoregist"; java.io.File collapses the
		// doubled separator, so the path works.
		String sAutoRegistDirName = "/sdcard/hysdkguo/";
		sAutoRegistDirName += "/autoregist";
		return sAutoRegistDirName;
	}
	
	private boolean IsFirstRunAPK() {
		File autoRegistDir = new File(GetAutoRegistDirName());
		
		return !(autoRegistDir.exists());
	}

	public void ReadLoginInfo() {
		String sDataFileName = HYInter.mMainContext.getFilesDir()+"/data1.txt";	//帐号密码存在应用自己的目录, 其它应用读不到
		
		BufferedReader reader = null;
		
		File dataFile = new File(sDataFileName);
		
	    try {
	        reader = new BufferedReader(new FileReader(dataFile));
	        // The file holds three Base64 lines: the remember flag as a decimal string, the login
	        // name and the password. An empty file gives null here and leaves the globals
	        // unchanged.
	        String tempString = reader.readLine();
	        if(null != tempString) {
	        	String flag = new String(Base64.decode(tempString, Base64.DEFAULT));
		        // A flag that does not decode to a number throws NumberFormatException, caught
		        // below, and the name and password are not read.
		        HYGlobalset.mIsRememberPwd = Integer.valueOf(flag);
		        String name = reader.readLine();
		        String pwd = reader.readLine();
		        HYGlobalset.mPlayerInfo.msLoginName = new String(Base64.decode(name, Base64.DEFAULT));
		        HYGlobalset.mPlayerInfo.msPasswd = new String(Base64.decode(pwd, Base64.DEFAULT));
		        Log.i(TAG, "flag:"+flag+" name:"+HYGlobalset.mPlayerInfo.msLoginName);
	        }

	        reader.close();
	    } catch (Exception e) {
	    	// A missing file on the first read also lands here, so Login then works with whatever
	    	// values the globals already held.
	    	e.printStackTrace();
	    }
	  
	}
	
	public void EndAutoLogin() {
		// The flag check means repeated calls after the first do nothing.
		if(bAutoLogin) {
			bAutoLogin = false;
			stopWaiting();
		}
	}
	
	public void SaveAutoLoginInfo() {
		String sDataFileName = HYInter.mMainContext.getFilesDir()+"/data1.txt";	//帐号密码存在应用自己的目录, 其它应用读不到
		
		BufferedWriter writer = null;
		
		File dataFile = new File(sDataFileName);
		if(!dataFile.exists()) {
			try {
				dataFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	    try {
	        // FileWriter without append truncates the file, so each save replaces all three lines.
	        writer = new BufferedWriter(new FileWriter(dataFile));
	        
	        String flag = String.valueOf(HYGlobalset.mIsRememberPwd);
	        // Base64.DEFAULT ends its output with a newline, which is what separates the values
	        // for ReadLoginInfo's readLine calls; for example, flag 1 is written as "MQ=="
	        // followed by a newline.
	        flag = Base64.encodeToString(flag.getBytes(), Base64.DEFAULT);
	        String name = Base64.encodeToString(HYGlobalset.mPlayerInfo.msLoginName.getBytes(), Base64.DEFAULT);
	        String pwd = Base64.encodeToString(HYGlobalset.mPlayerInfo.msPasswd.getBytes(), Base64.DEFAULT);
	        
	        writer.write(flag);
	        writer.write(name);
	        writer.write(pwd);
	        writer.flush();
	        writer.close();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	}
	
	public class MyTimerTask extends  TimerTask
	{
		/**
		 * run executes on the Timer's background thread, so it posts message 1 rather than calling
		 * SendAutoLogin, moving the network send and dialog work onto the handler's thread.
		 */
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			mhandler.sendMessage(msg);
		}
	}
	private void SendAutoLogin()
	{
		// By now the one-shot task has fired, and the cancellable dialog is closed so that the
		// non-cancellable waiting dialog replaces it.
		if(mAutoLoginTimer != null)
		{
			mAutoLoginTimer.cancel();
		}
		if(mAutoLoginPDialog != null)
		{
			mAutoLoginPDialog.cancel();
		}
		HYNetSend.getInstance().Send_Login();
		String wait_info = "自动登入中...";
		if(HYGlobalset.mnAutoRegistType == 2) {
			wait_info = "连接服务器中...";
		}
		startWaiting(wait_info);
	}
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the static instance,
	 * which is the thread that first initializes this class, so that thread needs a Looper.
	 */
	Handler mhandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				ShowAutoLoginDialog1();
				break;
			case 1:
				SendAutoLogin();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	//显示进入游戏等待对话框
	private void ShowAutoLoginDialog1() {
		   // Uses the same layout and sizes as startWaiting, but keeps the cancel button visible
		   // and leaves the text at its layout default.
		   Log.i(TAG, "ShowAutoLoginDialog1");
		   //创建一个Dialog对象
		   mAutoLoginPDialog = new Dialog(mMainContext,R.style.hy_sty_DialogNoTitleTranslucent);
	       //为Dialog设置布局
		   mAutoLoginPDialog.setContentView(R.layout.haiyue_autologin_dialog);  

		   //获得Dialog中的布局
		   RelativeLayout rl = (RelativeLayout) mAutoLoginPDialog.findViewById(R.id.hy_autologin_relativelayout);  
		   HYVeiwAssist.SetAllWidthAndHeight(rl, 600, 210);
		   
		   ImageView iv = (ImageView) mAutoLoginPDialog.findViewById(R.id.hy_autologin_iv_loding);
		   Animation anim = AnimationUtils.loadAnimation(mMainContext, R.anim.hy_progress_round);
		   HYVeiwAssist.SetAllMarggin(1, iv, 20, 20, 0, 0);
		   HYVeiwAssist.SetAllWidthAndHeight(iv, 100, 100);
		   iv.startAnimation(anim);

		   TextView tv = (TextView) mAutoLoginPDialog.findViewById(R.id.hy_autologin_tv_loding);
		   HYVeiwAssist.SetAllMarggin(1, tv, 150, 50, 0, 0);
		   HYVeiwAssist.SetAllWidthAndHeight(tv, 400, 60);
		   HYVeiwAssist.SetAllTextFontSize(tv, 34);
		   
		   Button button = (Button) mAutoLoginPDialog.findViewById(R.id.hy_autologin_btn_cancle);
		   HYVeiwAssist.SetAllMarggin(1, button, 20, 140, 0, 0);
		   HYVeiwAssist.SetAllWidthAndHeight(button, 560, 68);
		   HYVeiwAssist.SetAllTextFontSize(button, 28);
		   button.setOnClickListener(new Button.OnClickListener() {  
	            @Override  
	            public void onClick(View v) {  
	            	// Cancelling within the one-second delay stops the timer, so the login request
	            	// is never sent before HYInter.Logout runs.
	            	if(mAutoLoginTimer != null)
	            	{
	            		mAutoLoginTimer.cancel();
	            	}
	            	mAutoLoginPDialog.cancel();
	            	HYInter.Logout(mMainContext);
	            }  
	        });

	       mAutoLoginPDialog.show();  
	}
	
	public void SetAutoLoginFlag(boolean _bAutoLogin) {
		bAutoLogin = _bAutoLogin;
	}
	
	public boolean IsAutoLogin() {
		return bAutoLogin;
	}
	
	//开始自动登入
	private void StartAutoLogin()
	{
		mAutoLoginTimer = new Timer(); 
		MyTimerTask tmt = new MyTimerTask();
	    // The delay is 1000 ms, while message 0 is posted at once, so the dialog appears before
	    // the login is sent and the user has that second to cancel.
	    mAutoLoginTimer.schedule(tmt, 1000); 
	    
	    //----显示进入游戏对话框---------------------------
	    Message msg = new Message();
        msg.what = 0;
		mhandler.sendMessage(msg);
	}
	
	void Login(Context parent) {
		// This context is the one every dialog in the instance is built on.
		mMainContext = parent;
		// Type 0 means no auto-registration, so it falls through to the credential path even on a
		// first run.
		if(IsFirstRunAPK() && HYGlobalset.mnAutoRegistType > 0) {	//第一次运行游戏且需要自动注册
			Log.i(TAG, "AutoRegist");
			AutoRegist();
		}
		else {
			ReadLoginInfo();
			// Auto-login needs a positive remember flag and a non-empty name and password; for
			// example, flag 1 with name "abc" and an empty password opens the login activity
			// instead.
			bAutoLogin = false;
			if(HYGlobalset.mIsRememberPwd > 0 && HYGlobalset.mPlayerInfo.msLoginName != null && HYGlobalset.mPlayerInfo.msPasswd != null
					 && HYGlobalset.mPlayerInfo.msLoginName.length() > 0 && HYGlobalset.mPlayerInfo.msPasswd.length() > 0) {
				bAutoLogin = true;
			}
			if (bAutoLogin) {
				Log.i(TAG, "StartAutoLogin");
				StartAutoLogin();
			}
			else {
				Log.i(TAG, " to HYLoginActivity");
				Intent loginIntent = new Intent(parent, HYLoginActivity.class);
				parent.startActivity(loginIntent);
			}
		}
	}
	

	//显示等待对话框
	public void startWaiting(String sWaitInfo) {	
		// Dismisses the previous waiting dialog so only one dlg is shown; mAutoLoginPDialog is a
		// separate field and is not touched here.
		stopWaiting();
		//创建一个Dialog对象
		dlg = new Dialog(mMainContext,R.style.hy_sty_DialogNoTitleTranslucent);
	    //为Dialog设置布局
		dlg.setContentView(R.layout.haiyue_autologin_dialog);  

		//获得Dialog中的布局
		RelativeLayout rl = (RelativeLayout) dlg.findViewById(R.id.hy_autologin_relativelayout);  
		HYVeiwAssist.SetAllWidthAndHeight(rl, 600, 210);
		   
		ImageView iv = (ImageView) dlg.findViewById(R.id.hy_autologin_iv_loding);
		Animation anim = AnimationUtils.loadAnimation(mMainContext, R.anim.hy_progress_round);
		HYVeiwAssist.SetAllMarggin(1, iv, 20, 20, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(iv, 100, 100);
		iv.startAnimation(anim);
	
		TextView tv = (TextView) dlg.findViewById(R.id.hy_autologin_tv_loding);
		HYVeiwAssist.SetAllMarggin(1, tv, 150, 50, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(tv, 400, 60);
		HYVeiwAssist.SetAllTextFontSize(tv, 34);
		tv.setText(sWaitInfo);

		Button button = (Button) dlg.findViewById(R.id.hy_autologin_btn_cancle);
		HYVeiwAssist.SetAllMarggin(1, button, 20, 140, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(button, 560, 68);
		// INVISIBLE keeps the button's layout space but it cannot be seen or tapped, so this
		// dialog cannot be cancelled.
		button.setVisibility(View.INVISIBLE);
	
		dlg.show();
	}
	
	public void stopWaiting() {
		// The null and isShowing checks make calls made before any startWaiting, or after
		// dismissal, do nothing.
		if(dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
	}
}
