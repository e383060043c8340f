/*
 * Bridges the host game, the network sender HYNetSend and the SDK's own screens through static
 * state only. Public methods called by the game either post a message to mhandler2 or send a
 * request, and most requests are sent only while HYGlobalset.mPlayerInfo.mnPlayerid is above zero.
 * The package-level on* methods take server replies, write the shared player data in HYGlobalset,
 * refresh whichever registered screen is non-null and forward the result to the single
 * HYSDKListener. Initialized must run first, since toasts, dialogs and GetScreenSize use
 * mMainContext. Start-up is a chain: Login asks for the login server, onGetLoginServer asks for
 * game info and downloads the config file, and onGetGameInfo runs the update check or
 * CallRealLogin.
 */
package com.welvavia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.util.StringTokenizer;

public class HYInter {

	static String TAG = "HaiYueInter";
	/**
	 * Host activity set by Initialized. It is the context for every toast, every network-failure
	 * dialog and every activity started from the handler, and GetScreenSize casts it to Activity,
	 * so it must be an Activity and must be set before any of those run.
	 */
	static Context mMainContext = null;
	/**
	 * Holds the last network-failure dialog built by onNetState. A new dialog is built only when
	 * this is null or no longer showing, so several failures arriving together produce one dialog.
	 */
	static AlertDialog aldialog = null;
	static int mnTelType = 0;
	/**
	 * The screen references from here to pBagActivity stay null until the screen registers itself
	 * through its Set* method. Every reply handler checks for null before notifying one, so a
	 * reply that arrives while a screen is closed only updates shared data.
	 */
	static HYLoginActivity loginactivity = null;
	/**
	 * The only result listener. Each forward to it is skipped when it is null, and onLogin skips
	 * all of its work in that case.
	 */
	static HYSDKListener pLoginCallback = null;
	static HYRegistActivity registActivity = null;
	static HYExchangeCenter pPointCenter = null;
	static HYUserCenter pHYUserCenter = null;
	static HYRankDialog pRankDialog = null;
	static HYEmailActivity pEmailActivity = null;
	static HYExchangeActivity pExchangeActivity = null;
	static HYBagActivity pBagActivity = null;
	/**
	 * Records which screen asked for a verification code. onGetVerifiCode acts only when this is 3
	 * and then resets it to 0.
	 */
	static int mnCurrWitchGetVerifiCode = 0;
	
	/**
	 * The handler dispatches on what. 1 shows a toast, 2 asks for the login server, 3 asks for
	 * game info, 4 starts the selected login system and 5 reopens login or signs out. Posting here
	 * moves work from the callers' threads to this handler's thread. The no-argument Handler
	 * constructor binds to the looper of the thread that first initializes this class.
	 */
	static Handler mhandler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        	
        	// 声明消息不同标识要做的事
            switch (msg.what) {
	            case 1:	      	
	                // obj must be a String here, and both ShowMessage and ShowMessageCenter put
	                // one there.
	                String error = (String)msg.obj;
	                // ShowMessageCenter sets arg1 to 1 for a centred toast. ShowMessage sets 0,
	                // which keeps the default toast position.
	                if (msg.arg1 == 1)
	                {
	                	Toast toast = Toast.makeText(mMainContext, error, Toast.LENGTH_SHORT);
	                	toast.setGravity(Gravity.CENTER, 0, 0);
	                	toast.show();
	                }
	                else
	                {
	                	Toast.makeText(mMainContext, error, Toast.LENGTH_SHORT).show();
	                }
	                
	                break;
	                
	            case 2: 
	        		Log.i(TAG, "Send_GetLoginServer");
	        		HYNetSend.getInstance().Send_GetLoginServer();
	        		break;
	                
	            case 3: 
	        		Log.i(TAG, "Send_GetGameInfo");
	        		HYNetSend.getInstance().Send_GetGameInfo();
	        		break;
	                
	            // Posted by CallRealLogin. A value of useSwitchLoginSys other than 0 or 1 starts
	            // no login at all.
	            case 4: 
	        		// 0: 自带登入系统, 1: AnySDK
	        		if( HYGlobalset.useSwitchLoginSys==0 )
					{
	        			Log.i(TAG, "CALL HYLoginInterface login()");
						HYLoginInterface.getInstance().Login(mMainContext);
					}
					else if( HYGlobalset.useSwitchLoginSys==1 )
					{
						Log.i(TAG, "AnySDKUser.getInstance().login()");
						HYAnySDKCom.Login();
					}
	        		break;
	        		
	            // Posted by Logout after the player id has been cleared. With the built-in system
	            // it opens the login screen again instead of only signing out. The intent needs no
	            // new-task flag because mMainContext is an Activity.
	            case 5: 
	        		if( HYGlobalset.useSwitchLoginSys==0 )
					{
						Intent intent = new Intent(mMainContext, HYLoginActivity.class);
				        mMainContext.startActivity(intent);
					}
					else if( HYGlobalset.useSwitchLoginSys==1 )
					{
						HYAnySDKCom.Logout();
					}
	        		break;	                
            }
            // Runs after the switch for every message, so a what value that no case handles
            // reaches only this base call.
            super.handleMessage(msg);
        }
    };
    
	
	/**
	 * Stores the display size in landscape order, so the width is always the larger side, then
	 * derives a width scale. Requires mMainContext to be an Activity.
	 */
	static void GetScreenSize()
	{
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)mMainContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		HYGlobalset.mnScreenW = dm.widthPixels;
		HYGlobalset.mnScreenH = dm.heightPixels;
		// Example: a portrait display reported as 720x1280 is swapped to W=1280, H=720, so layout
		// code sees the same values in either orientation.
		if( HYGlobalset.mnScreenW <  HYGlobalset.mnScreenH )
		{
			int temp = HYGlobalset.mnScreenW;
			HYGlobalset.mnScreenW = HYGlobalset.mnScreenH ;
			HYGlobalset.mnScreenH = temp ;
		}
		// Width scale against a 1280-pixel base: W=1920 gives 1.5 and W=1280 gives 1.0. Height
		// gets no scale of its own.
		HYGlobalset.mfScreenRate_W = (float)((float)HYGlobalset.mnScreenW/1280.0);
		HYGlobalset.mfScaledDensity = dm.scaledDensity;
		Log.i("BB", "w: " + HYGlobalset.mnScreenW + "  H: " + HYGlobalset.mnScreenH);
	}
	
	// 跳过前5个字符后按允许/禁止列表("|"分隔)检查前缀
	static boolean CheckIsLegitimate(String msUserdata, String msAllowPlugin, String msDeniedPlugin)
	{
		// The allow list takes priority. When it is non-empty the denied list is never read, and
		// only a listed prefix passes. When both lists are null or empty, any non-null input
		// passes. Example: data "abcdeFoo12" with allow list "Bar|Foo" leaves "Foo12", which
		// starts with "Foo", so the result is true.
		if (msUserdata == null)
		{
			return false;
		}
		
		// substring(5) throws StringIndexOutOfBoundsException when the input is shorter than five
		// characters, so callers must pass at least five.
		String s =msUserdata.substring(5);
		if (msAllowPlugin != null && msAllowPlugin.length() > 0) {
			// StringTokenizer returns no empty tokens, so "A||B" checks only A and B. An allow
			// list made only of separators, such as "|", has length above zero but no tokens, so
			// every input fails.
			StringTokenizer st = new StringTokenizer(msAllowPlugin, "|");
			while (st.hasMoreElements()) {
				String label = st.nextToken();
				if (s.startsWith(label))
				{
					return true;
				}
			}
			return false;
		}
		
		// Reached only when the allow list is null or empty. Any listed prefix rejects the input,
		// and anything else passes.
		if (msDeniedPlugin != null && msDeniedPlugin.length() > 0) {
			StringTokenizer st = new StringTokenizer(msDeniedPlugin, "|");
			while (st.hasMoreElements()) {
				String label = st.nextToken();
				if (s.startsWith(label))
				{
					return false;
				}
			}

			return true;
		}
		return true;
	}	
	
	//初始化
	public static void Initialized(Activity activity,String msAppid,String msAppkey)
	{
		// Set first, because GetScreenSize below casts it and later dialogs and toasts use it. The
		// app id and key are stored before the first Send_* call in this method.
		mMainContext = activity;
		HYGlobalset.msAppid = msAppid;
		HYGlobalset.msAppkey = msAppkey;
		
		// The network thread is started before Send_InitCPP further down queues its request.
		HYNetSend.getInstance().StartThread();
		mnTelType = HYDevice.getInstance().CheckSwitchTelNO(activity);
		GetScreenSize();
		// Loads settings bundled with the app. onDownLoadConfig later loads the downloaded
		// settings through LoadDownSetting.
		HYMResource.LoadHYSDKSetting(activity);
		
		HYUpdateManage.getInstance().Init(activity);
		HYNetSend.getInstance().Send_InitCPP();
		HYSDKNetProc.getInstance().Init(activity);
	}

	public static void InitAnySDK(Activity activity, String appKey, String appSecret, String privateKey)
	{
		HYAnySDKCom.InitAnySDK(activity, appKey, appSecret, privateKey);
	}

	public static void InitIAppPay(Activity activity, String appid, String key)
	{
		HYIAppPayCom.InitIAppPay(activity, appid, key);
	}
    		
	public static void onPause()
	{
		// The host activity's lifecycle calls in this group, onPause and onResume, are forwarded
		// only to HYAnySDKCom.
		HYAnySDKCom.onPause();
	}

	public static void onResume()
	{
		HYAnySDKCom.onResume();
	}
//----------------------------------------------------------------------------------

	//设置注册界面
	static void SetRegistActivity(HYRegistActivity _regist)
	{
		// Screens register here so the reply handlers can refresh them. Passing null unregisters a
		// screen, because every handler skips null references.
		registActivity = _regist;
	}

	//设置登入界面
	static void SetLoginActivity(HYLoginActivity activity)
	{
		loginactivity = activity;
	}

	//设置回调
	public static void SetHYSDKListener(HYSDKListener login)
	{
		// Only one listener is kept, and each call replaces the previous one.
		pLoginCallback = login;
	} 

	static void SetHYExchangeCenterActivity(HYExchangeCenter _exch)
	{
		pPointCenter = _exch;
	}

	static void SetHYUserCenterActivity(HYUserCenter _uc)
	{
		pHYUserCenter = _uc;
	}

	static void SetRankActivity(HYRankDialog _rank)
	{
		pRankDialog = _rank;
	}

	static void SetHYEmailActivity(HYEmailActivity _email)
	{
		pEmailActivity = _email;
	}

	static void SetHYExchangeActivity(HYExchangeActivity _exch)
	{
		pExchangeActivity = _exch;
	}

	static void SetHYBagActivity(HYBagActivity _bag)
	{
		pBagActivity = _bag;
	}

	static void SetCurrWitchGetVerifiCode(int n)
	{
		mnCurrWitchGetVerifiCode = n;
	}

    //获取房间列表
	public static void RequestRooms()
	{
		// A player id above zero marks a logged-in player. onLogin and onThirdthLogonRegist set
		// it, and Logout and onDestroy reset it to 0. The reply arrives in onRequestRooms.
		if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
		{
			HYNetSend.getInstance().Send_GetAllRoom();
		}
		else
		{
			Log.i(TAG, "请登入后再获取房间");
		}
	}
	
	//显示界面
	public static void EntryUserCenter(Context c)
	{
		// Like the other screen entry points below, this does nothing when no player is logged in.
		// Only BuyCoin logs that case.
		if( HYGlobalset.mPlayerInfo.mnPlayerid > 0 )
		{
			Intent intent = new Intent(c, HYUserCenter.class);
			// The user center reads this extra, and this entry point always passes 1.
			intent.putExtra("HY_UC_SHOWINDEX", 1);
			c.startActivity(intent);
		}
	}
	
	//显示界面
	public static void BindTel(Context c)
	{
		if( HYGlobalset.mPlayerInfo.mnPlayerid > 0 )
		{
			// Constructing the dialog is the whole action, and no reference to it is kept here.
			new HYBindTelDialog(c);
		}
	}
	
	//显示界面
	public static void ShowRank(Context c)
	{
		if( HYGlobalset.mPlayerInfo.mnPlayerid > 0 )
		{
			Intent intent = new Intent(c, HYRankDialog.class);
	        c.startActivity(intent);			
		}
	}
	
	//显示界面
	public static void ToExchangeCenter(Context c)
	{
		if( HYGlobalset.mPlayerInfo.mnPlayerid > 0 )
		{
			// Opens HYExchangeActivity, whose replies reach pExchangeActivity. ToExchange opens
			// HYExchangeCenter instead.
			Intent intent = new Intent(c, HYExchangeActivity.class);
			intent.putExtra("HY_EA_SHOWINDEX", 1);
	        c.startActivity(intent);
		}
	}
	
	//显示界面
	public static void ShowMail(Context c)
	{
		if( HYGlobalset.mPlayerInfo.mnPlayerid > 0 )
		{
			Intent intent = new Intent(c, HYEmailActivity.class);
	        c.startActivity(intent);
		}
	}

	public static void ShowBag(Context c)
	{
		if( HYGlobalset.mPlayerInfo.mnPlayerid > 0 )
		{
			Intent intent = new Intent(c, HYBagActivity.class);
	        c.startActivity(intent);
		}
	}
	
	//显示界面
	public static void ToExchange(Context c)
	{
		if( HYGlobalset.mPlayerInfo.mnPlayerid > 0 )
		{
			Intent intent = new Intent(c, HYExchangeCenter.class);
	        c.startActivity(intent);
		}
	}
	
	public static void RequestPlayerInfo()
	{
		// Sent without the login check. The reply arrives in onScoreInfo.
		HYNetSend.getInstance().Send_GetPlayerScore();
	}

	public static void RequestUserDefineData(int nGameid)
	{
		// The reply arrives in onRequestUserDefineData. The save below replies through
		// onSaveUserDefineData.
		HYNetSend.getInstance().Send_RequestUserDefineData(nGameid);
	}

	public static void SaveUserDefineData(int nGameid, String msData)
	{
		HYNetSend.getInstance().Send_SaveUserDefineData(nGameid, msData);
	}
	
	public static void CallRealLogin()
	{
		// Posted as what=4 so the login screen or external login starts on the handler's thread.
		// onGetGameInfo also calls this when game info fails.
		Message msg = new Message();
		msg.what = 4;
		mhandler2.sendMessage(msg);
	}
	
	//显示界面
	public static void BuyCoin(Context c)
	{
		if( HYGlobalset.mPlayerInfo.mnPlayerid > 0 )
		{
			Intent intent = new Intent(c, HYMallActivity.class);
	        c.startActivity(intent);	
		}
		else
		{
			Log.i(TAG, "还没登入不能调用BuyCoin: "+HYGlobalset.mPlayerInfo.mnPlayerid);
		}
	}

	//异步
	public static void ShowMessage(String msMsg)
	{
		// Can be called from a network thread. The toast appears once the handler's thread
		// processes the message.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = msMsg;
		msg.arg1 = 0;
		mhandler2.sendMessage(msg);
	}

	//异步
	public static void ShowMessageCenter(String msMsg)
	{
		Message msg = new Message();
		msg.what = 1;
		msg.obj = msMsg;
		msg.arg1 = 1;
		mhandler2.sendMessage(msg);
	}
	
	public static void Login(Context c)
	{
		Log.i(TAG, "login()");
		Message msg = new Message();
		// Starts only the first step of the start-up chain. The reply goes to onGetLoginServer,
		// which leads on to game info and finally to the real login.
		msg.what = 2;
		msg.obj = c;
		mhandler2.sendMessage(msg);
	}

	public static void Logout(Context c)
	{
		// The id is cleared before posting, so calls gated on a logged-in player stop at once,
		// even before the handler runs case 5.
		HYGlobalset.mPlayerInfo.mnPlayerid = 0;
		Message msg = new Message();
		msg.what = 5;				
		mhandler2.sendMessage(msg);
	}

	public static void onDestroy()
	{
		Log.i(TAG, "onDestroy");
		// Resources are released before the ids are reset, so a later Initialized starts with no
		// game and no player.
		HYCallCpp.getInstance().CPPRelease();//销毁CPP实例。
		HYSDKNetProc.getInstance().QuitNetProc();
		HYAnySDKCom.onDestroy();
		
		HYGlobalset.mnGameid = 0;
		HYGlobalset.mPlayerInfo.mnPlayerid = 0;
	}

	public static void onNewIntent(Intent intent)
	{
		HYAnySDKCom.onNewIntent( intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		HYAnySDKCom.onActivityResult(requestCode, resultCode, data);
	}

	public static void onRestart()
	{
		HYAnySDKCom.onRestart();
	}

	public static void onStop()
	{
		HYAnySDKCom.onStop();
	}

	//response Call
	static void onNetState(int nType, int nMess)
	{
		// Only type 0 with a non-zero code is handled. SetIsAccessNetFlag(nMess, 0) is called
		// before any dialog is shown, and the retry button resends the request that matches the
		// code. A code that no branch lists only closes the dialog.
		if( nType == 0 && nMess != 0 )
		{
			Log.i(TAG, ">> onNetState mess:" + nMess);
			HYNetSend.getInstance().SetIsAccessNetFlag(nMess, 0);
			
			// When a second failure arrives while a dialog is still showing, no new dialog is
			// built. Only the first dialog's code is retried.
			if( HYInter.aldialog == null || !HYInter.aldialog.isShowing() )
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(mMainContext);
				builder.setTitle("网络连接失败");
				builder.setPositiveButton("重新连接", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The dialog is cancelled before resending, so it is no longer showing
						// when the next failure arrives.
						dialog.cancel();
						if( nMess == HYCPPMessage.CPP_MESSAGE_ServerIP )//登入游戏服务器超时
						{
							HYNetSend.getInstance().Send_GetLoginServer();							
						}
						else if( nMess == HYCPPMessage.CPP_MESSAGE_SDK_GetGameInfo )//请求游戏信息超时
						{
							HYNetSend.getInstance().Send_GetGameInfo();
						}
						else if( nMess == 25 )//发送获取房间列表超时
						{
							HYNetSend.getInstance().Send_GetAllRoom();
						}
						else if( nMess == HYCPPMessage.CPP_MESSAGE_Login )//登入超时
						{
							HYNetSend.getInstance().Send_Login();
						}
						else if( nMess == HYCPPMessage.CPP_MESSAGE_NO_ThirdthLogonRegist )//记录用户登入
						{
							HYNetSend.getInstance().Send_RecordLogin();
						}
						else if( nMess == HYCPPMessage.CPP_MESSAGE_Select_GetRecharge )//获取冲值
						{
							HYNetSend.getInstance().Send_GetAllRecharge();
						}
						else if( nMess == HYCPPMessage.CPP_MESSAGE_SDK_GetAllExchange )//获取兑换
						{
							HYNetSend.getInstance().Send_GetAllExchange(2);
						}
						
					}
				});
				// Kept for the isShowing check above.
				aldialog = builder.create();
				aldialog.show();				
			}
		}	
	}

	static void onDownLoadConfig(int nRet)
	{
		// Only a result of 1 loads the downloaded settings. Any other value is ignored.
		if(nRet == 1)
		{
			Log.i(TAG, ">> 下载配置文件完成");
			HYMResource.LoadDownSetting(mMainContext);
		}
	}
	
	////////////////////////////////////////////////////////
	// 处理建立连接的回复
	////////////////////////////////////////////////////////
	static void onGetLoginServer(int state, int needUpdate, String msg)
	{
		// A state other than 1 does nothing. With needUpdate 0, game info is requested through the
		// handler and the config file download starts, and that download reports back through
		// onDownLoadConfig. Any other needUpdate value shows a dialog that cannot be cancelled,
		// and its only button ends the process with System.exit(1).
		if( state == 1)
		{
			if( needUpdate == 0 )
			{
				Message msgus = new Message();
				msgus.what = 3;
				mhandler2.sendMessage(msgus);
				// The address is built from msUpdateIP plus a fixed path. The file is saved
				// locally as hysdkconfig.xml.
				String xmlurl = "http://" + HYGlobalset.msUpdateIP + "/fishhall/hysdk/xxl/hysdkconfig.xml";
				Log.i(TAG, ">> xmlurl:"+xmlurl);
		        HYDownLoad.getInstance().StartDownLoadFile(mMainContext, xmlurl, "hysdkconfig.xml");
	        }
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(mMainContext);
				builder.setMessage(msg);
				builder.setCancelable(false);
				builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						System.exit(1);
					}
				});    
				builder.show();
			}
		}
	}
	
	
	////////////////////////////////////////////////////////
	// 登入帐号
	////////////////////////////////////////////////////////
	static void onLogin(HYRegistLoginRes msg)
	{
		// Auto-login is ended first, whatever the result. When no listener is set, nothing else
		// happens, and the player data is not stored either.
		if( HYLoginInterface.getInstance().IsAutoLogin() )
		{
			HYLoginInterface.getInstance().EndAutoLogin();
		}
			
		if( pLoginCallback != null )
		{
			if( msg.state == 1 )
			{
				// The reply's password is replaced with the one stored locally before the listener
				// sees the reply.
				msg.passwd = HYGlobalset.mPlayerInfo.msPasswd;
				HYGlobalset.mPlayerInfo.msPlayerName = msg.playername;
				HYGlobalset.mPlayerInfo.mnPlayerid = msg.playerid;
				HYGlobalset.mPlayerInfo.msLoginName = msg.loginname;
				HYGlobalset.mPlayerInfo.msNickName = msg.nickname;
				HYGlobalset.mPlayerInfo.msTel = msg.tel;
				HYGlobalset.mPlayerInfo.sex = msg.sex;
				HYGlobalset.mPlayerInfo.msHeadPhote = msg.headPhoto;
				
				//获取最近充值表
				HYNetSend.getInstance().Send_GetAllRecharge();

				HYLoginInterface.getInstance().SaveAutoLoginInfo();
			}
			// The listener runs after the shared player data is updated and before the login
			// screen closes.
			pLoginCallback.onLogin(msg);
			
			// On success an open login screen is closed. On failure with no login screen open,
			// Logout posts case 5, which shows the login screen again. When the screen is open, it
			// stays open for another try.
			if( msg.state == 1 )
			{
				if( loginactivity != null )
				{
					Log.i(TAG, ">> 登入成功,关闭登入界面");
					loginactivity.quitActivity();
					
				}				
			}
	    	else if( loginactivity == null )
	    	{
				Log.i(TAG, ">> 登入失败,打开登入界面");
				Logout(mMainContext);	    		
	    	}
		}
	}

	////////////////////////////////////////////////////////
	// 注册
	////////////////////////////////////////////////////////
	static void onRegist(HYRegistLoginRes msg)
	{
		String msgText = "";
		if(msg.state == 1)
		{
			msgText = "注册成功,请记住您的用户名和密码";
			msgText = msgText + "\n用户名:";
			msgText = msgText + msg.loginname;
			msgText = msgText + "\n密码:";
			msgText = msgText + msg.passwd;
			msgText = msgText + "\n如果忘记用户名或密码可以通过手机号找回";
			
		}
		else
		{
			msgText = "注册失败,state:";
			msgText = msgText + String.valueOf(msg.state);
			
		}

		// The dialog's context falls back from the registration screen to the login screen to the
		// host activity. When all three are null, no dialog is shown.
		Context context = registActivity;
		if( context == null )
		{
			context = loginactivity;
		}
		
		if( context == null )
		{
			context = mMainContext;
		}
		
		if( context != null )
		{
			new AlertDialog.Builder(context).setTitle("注册提示").setMessage(msgText).setPositiveButton("确定", null).show();
		}
	}

	////////////////////////////////////////////////////////
	// 自动注册
	////////////////////////////////////////////////////////
	static void onAutoRegist(HYRegistLoginRes msg)
	{
		// The waiting indicator is stopped first, whatever the result.
		HYLoginInterface.getInstance().stopWaiting();
		
		Log.i(TAG, "响应自动注册");
		if(msg.state == 1)
		{
			// On success the credentials and the remember flag are stored, the auto-login data is
			// saved and Send_Login is sent. The reply then arrives in onLogin, and a new waiting
			// indicator covers that wait.
			HYGlobalset.mPlayerInfo.msLoginName = msg.loginname;
			HYGlobalset.mPlayerInfo.msPasswd = msg.passwd;
			HYGlobalset.mIsRememberPwd = 1;
			
			HYLoginInterface.getInstance().CreateHadAutoRegistFlag();
			HYLoginInterface.getInstance().SetAutoLoginFlag(true);
			HYLoginInterface.getInstance().SaveAutoLoginInfo();
			
			HYNetSend.getInstance().Send_Login();
			
			// Only type 1 shows the new login name and password. Otherwise only the connecting
			// indicator is shown.
			if( HYGlobalset.mnAutoRegistType == 1 )
			{
				String msgText = "自动注册成功,请记住您的用户名和密码";
				msgText = msgText + "\n用户名:";
				msgText = msgText + msg.loginname;
				msgText = msgText + "\n密码:";
				msgText = msgText + msg.passwd;
				
				Context context = mMainContext;
				if( context != null )
				{
					new AlertDialog.Builder(context).setTitle("注册提示").setMessage(msgText).setPositiveButton("确定", null).show();
				}
				HYLoginInterface.getInstance().startWaiting("自动登入中...");
			}
			else
			{
				HYLoginInterface.getInstance().startWaiting("连接服务器中...");
			}
		}
		else
		{
			String msgText = "自动注册失败";
			// Type 2 reports the failure as a connection failure, not a registration failure.
			if( HYGlobalset.mnAutoRegistType == 2 )
			{
				msgText = "连接服务器失败";
			}
			ShowMessage(msgText);
		}
	}

	////////////////////////////////////////////////////////
	// 第三方登入
	////////////////////////////////////////////////////////
	static void onThirdthLogonRegist(HYRegistLoginRes msg)
	{
		// Unlike onLogin, the player data is stored even when no listener is set. The listener is
		// called on both success and failure.
		if( msg.state == 1 )
		{
			HYGlobalset.mPlayerInfo.mnPlayerid = msg.playerid;
			HYGlobalset.mPlayerInfo.msPlayerName = msg.playername;
			HYGlobalset.mPlayerInfo.msNickName = msg.nickname;
			HYGlobalset.mPlayerInfo.msLoginName = msg.loginname;
			HYGlobalset.mPlayerInfo.msTel = msg.tel;
			HYGlobalset.mPlayerInfo.sex = msg.sex;
			HYGlobalset.mPlayerInfo.msPasswd = msg.passwd;
			HYGlobalset.mPlayerInfo.msHeadPhote = msg.headPhoto;
			HYGlobalset.mIsRememberPwd = 1;
			
			//获取最近充值表
			HYNetSend.getInstance().Send_GetAllRecharge();
			
			Log.i(TAG, "第三方登入记录成功: "+HYGlobalset.mPlayerInfo.mnPlayerid);

			HYLoginInterface.getInstance().SaveAutoLoginInfo();
		}
		else
		{
			ShowMessage("第三方登入记录失败");
		}

		if( pLoginCallback != null )
		{
			pLoginCallback.onThirdthLogonRegist(msg);
		}
	}

	////////////////////////////////////////////////////////
	// 修改昵称
	////////////////////////////////////////////////////////
	static void onChangeNick(int nRet, String newNickname, int nSex)
	{
		if(pLoginCallback != null)
		{
			Log.i(TAG, "onChangeNick");
			pLoginCallback.onChangeNick(nRet, newNickname, nSex);
		}
	}

	////////////////////////////////////////////////////////
	// 验证码
	////////////////////////////////////////////////////////
	static void onGetVerifiCode(int code)
	{
		// 仅在用户中心(3)获取验证码失败时恢复按钮状态
		if( code != 1 && mnCurrWitchGetVerifiCode == 3 && pHYUserCenter != null )
		{
			pHYUserCenter.ChangeGetVerifiCodeState(0);
			mnCurrWitchGetVerifiCode = 0;
		}
	}

	////////////////////////////////////////////////////////
	// 获取密码
	////////////////////////////////////////////////////////
	static void onGetPasswd(int code)
	{
		// Only success closes the password dialog. On failure it stays open.
		if( code == 1)
		{
			if( loginactivity != null )
			{
				loginactivity.CloseGetPasswdDialog();
			}
		}
	}

	////////////////////////////////////////////////////////
	// 请求消费
	////////////////////////////////////////////////////////
	public static void RequestCost(int id, int price, String goods)
	{
		// Sent only for a logged-in player. The reply arrives in onPlayerCost.
		if( HYGlobalset.mPlayerInfo.mnPlayerid > 0 )
		{
			HYNetSend.getInstance().Send_RequestCost(id, price, goods);
		}
	}

	////////////////////////////////////////////////////////
	// 玩家分数信息
	////////////////////////////////////////////////////////
	static void onScoreInfo(HYPlayerScoreInfo msg)
	{
		// Every field is copied first, and the first-login bonus may then be moved into the total.
		HYGlobalset.mPlayerInfo.mlPrize = msg.prize;
		HYGlobalset.mPlayerInfo.mlTotalscore = msg.totalscore;
		HYGlobalset.mPlayerInfo.mlWin = msg.win;
		HYGlobalset.mPlayerInfo.mnFirstscore = msg.firstscore;
		HYGlobalset.mPlayerInfo.mnIngot = msg.ingot;
		HYGlobalset.mPlayerInfo.mnLevel = msg.level;
		HYGlobalset.mPlayerInfo.mlPlayTicket = msg.mlPlayTicket;
		HYGlobalset.mPlayerInfo.mnChargeCount = msg.mnChargeCount;
		HYGlobalset.mPlayerInfo.mnHaiFeiCount = msg.mnHaiFeiCount;
		// Example: total 1000 and firstscore 200 give a total of 1200 and firstscore 0, with a
		// toast showing 200. msg is changed in place, so the listener also sees the moved values.
		if( HYGlobalset.mnIsAutoAddFirstScore > 0 )
		{
			if( HYGlobalset.mPlayerInfo.mnFirstscore > 0 )
			{
				int nOldFirstScore = msg.firstscore;
				msg.totalscore += msg.firstscore;
				msg.firstscore = 0;
				
				HYGlobalset.mPlayerInfo.mlTotalscore = msg.totalscore;
				HYGlobalset.mPlayerInfo.mnFirstscore = 0;
				ShowMessage("您今天第一次登入,系统奖励"  + nOldFirstScore + "金币");
			}
		}
		
		//充值功能
		if(HYChargePolling.getInstance().IsPolling())
		{
			// A charge is detected only by a change in the charge count. Example: last 3, new 4
			// gives the toast, sets last to 4, stops polling and calls onPay with the current
			// total.
			if( HYGlobalset.mPlayerInfo.mnLastChargeCount != HYGlobalset.mPlayerInfo.mnChargeCount )
			{
				ShowMessage("充值成功");
				HYGlobalset.mPlayerInfo.mnLastChargeCount = HYGlobalset.mPlayerInfo.mnChargeCount;
				HYChargePolling.getInstance().RemoveChargePolling();
				
				if( pLoginCallback != null )
				{
					HYPayRes PayRes = new HYPayRes();
					PayRes.state = 1;
					PayRes.coinNum = HYGlobalset.mPlayerInfo.mlTotalscore;
					pLoginCallback.onPay(PayRes);
				}
			}
		}
		
		if(pLoginCallback != null)
		{
			pLoginCallback.onPlayerScoreInfo(msg);
		}
			
		// The point center is refreshed last, after the listener has had the new values.
		if( pPointCenter != null )
		{
			pPointCenter.NotifiUpdatePlayerPrize();
		}
	}

	////////////////////////////////////////////////////////
	// 近期排名
	////////////////////////////////////////////////////////
	static void onGetRank(int code)
	{
		// Only code 1 refreshes the rank screen. Any other code shows the "no rank" toast.
		if(code == 1)
		{
			if(pRankDialog != null)
			{
				pRankDialog.NotifiUpdateRankInfo();
			}
		}
		else
		{
			ShowMessage("没有排名信息");
		}
	}

	////////////////////////////////////////////////////////
	// 交易
	////////////////////////////////////////////////////////
	static void onPlayerCost(HYPlayerCostRes msg)
	{
		Log.i(TAG, "onPlayerCost:" + msg.state);
		if(pLoginCallback != null)
		{
			pLoginCallback.onPlayerCost(msg);
		}
	}
	
	////////////////////////////////////////////////////////
	// 请求未读邮件(返回结果)
	////////////////////////////////////////////////////////
	public static void RequestNotReadEmail()
	{
		if( HYGlobalset.mPlayerInfo.mnPlayerid > 0 )
		{
			// The reply arrives in onEmailGetHaveNewEmail, which always forwards code 1 with the
			// count.
			HYNetSend.getInstance().Send_GethHaveNewEmail(HYGlobalset.mPlayerInfo.mnPlayerid);
		}
	}
	////////////////////////////////////////////////////////
	// 请求未读邮件（返回个数）
	////////////////////////////////////////////////////////
	static void onEmailGetHaveNewEmail(int nNew)
	{
		if (pLoginCallback != null) {
			pLoginCallback.onRequestNotReadEmail(1, nNew);
		}
		
	}

	////////////////////////////////////////////////////////
	// 获取邮件列表
	////////////////////////////////////////////////////////
	static void onGetEmails(int state)
	{
		// With the mail screen open, it is refreshed and only a state other than 1 toasts.
		// Otherwise the listener gets a code and a count: state 1 gives code 1 with the manager's
		// count, state 2 gives code 1 with count 0, and any other state is passed through with
		// count 0.
		if( pEmailActivity != null )
		{
			pEmailActivity.NotifiUpdateEmails();
			if( state != 1 )
			{
				ShowMessage("当前没有邮件");
			}
		}
		else if( pLoginCallback != null )
		{
			int haveEmail = 0;
			if( state == 1 )
			{
				haveEmail = HYEmailManage.GetInstance().GetEmailCount();
			}
			
			int code = state;
			if( state == 2 )
			{
				code = 1;
			}
			
			pLoginCallback.onRequestNotReadEmail(code, haveEmail);
		}		
	}

	////////////////////////////////////////////////////////
	// 删除邮件
	////////////////////////////////////////////////////////
	static void onEmailDel(int state)
	{
		if (state == 1)
		{
			// Mails are removed locally only after the server confirms the deletion.
			HYEmailManage.GetInstance().RemoveSelectedEmails();
			
			if( pEmailActivity != null )
			{
				pEmailActivity.NotifiUpdateEmails();
			}
			ShowMessage("删除成功");
		}
		else
		{
			ShowMessage("删除失败");
		}
	}

	////////////////////////////////////////////////////////
	// 领取物品
	////////////////////////////////////////////////////////
	static void onReceive(int state)
	{
		String msg = "领取成功";
		// A state below 1 is an error and its text comes from HYErrNODefine. Any state of 1 or
		// more counts as success.
		if (state < 1)
		{
			msg = HYErrNODefine.GetErrNOMsg(state);
		}
		else
		{
			//state>=1表示领取成功，这时把选中的邮件都删除了
			HYEmailManage.GetInstance().RemoveSelectedEmails();
			
			if( pEmailActivity != null )
			{
				pEmailActivity.NotifiUpdateEmails();
				pEmailActivity.CloseEmailDetailDialog();
			}

			//响应用户获取物品的事件
			if( pLoginCallback != null )
			{
				HYReceiveRes receiveRes = new HYReceiveRes();
				receiveRes.state = state;
				// The listener gets the current shared totals. This method does not change them.
				receiveRes.totalscore =  HYGlobalset.mPlayerInfo.mlTotalscore;
				receiveRes.prize =  HYGlobalset.mPlayerInfo.mlPrize;
				receiveRes.ingot =  HYGlobalset.mPlayerInfo.mnIngot;
				receiveRes.playerticket =  HYGlobalset.mPlayerInfo.mlPlayTicket;
				pLoginCallback.onReceive(receiveRes);
			}
		}
		ShowMessageCenter(msg);
	}

	////////////////////////////////////////////////////////
	// 请求游戏信息
	////////////////////////////////////////////////////////
	static void onGetGameInfo(int state)
	{
		// Failure still moves on to login through CallRealLogin. Success runs the update check.
		if( state == 1 )
	        HYUpdateManage.getInstance().CheckNeedUpdate();
		else
			CallRealLogin();
	}

	////////////////////////////////////////////////////////
	// 房间列表
	////////////////////////////////////////////////////////
	static void onRequestRooms(int state)
	{
		// Failed room requests are not forwarded to the listener.
		if( pLoginCallback != null && state == 1 )
		{
			HYRoom[] rooms = GetRooms();
			pLoginCallback.onRequestRooms(state, rooms);
		}
	}

	////////////////////////////////////////////////////////
	// 自定义配置数据
	////////////////////////////////////////////////////////
	static void onRequestUserDefineData(int nResult, String msData)
	{
		Log.i(TAG, "onRequestUserDefineData:" + nResult);
		if(pLoginCallback != null)
		{
			pLoginCallback.onRequestUserDefineData(nResult, msData);
		}
	}

	////////////////////////////////////////////////////////
	// 用户配置
	////////////////////////////////////////////////////////
	static void onSaveUserDefineData(int nResult)
	{
		Log.i(TAG, "onSaveUserDefineData:" + nResult);
		if(pLoginCallback != null)
		{
			pLoginCallback.onSaveUserDefineData(nResult);
		}
	}

	////////////////////////////////////////////////////////
	// 获取背包物品
	////////////////////////////////////////////////////////
	static void onGetPlayerGoods(int state)
	{
		Log.i(TAG, ">> onGetPlayerGoods:" + state);
		// The bag is refreshed whatever the state. State 2 replaces the error text with its own
		// "no record" message.
		if( pBagActivity != null )
		{
			pBagActivity.NotifiUpdateGoodsInfo();
		}
		
		if( state != 1 )
		{
			String msg = HYErrNODefine.GetErrNOMsg(state);
			if( state == 2)
			{
				msg = "没有记录";
			}
			ShowMessageCenter(msg);
		}		
	}

	////////////////////////////////////////////////////////
	// 兑换商品
	////////////////////////////////////////////////////////
	static void onExchangeGift(HYExchangeGiftResNei msg)
	{
		String sMsg = "兑换成功,可到背包查看";
		// The toast is shown first. The shared totals change only on success.
		if( msg.state != 1 )
		{
			sMsg = HYErrNODefine.GetErrNOMsg(msg.state);
		}
		ShowMessageCenter(sMsg);
		
		if( msg.state == 1 )
		{
			HYGlobalset.mPlayerInfo.mlTotalscore = msg.totalscore;
			HYGlobalset.mPlayerInfo.mlPrize = msg.prize;
			HYGlobalset.mPlayerInfo.mnIngot = msg.ingot;
			HYGlobalset.mPlayerInfo.mlPlayTicket = msg.coupon;
		}
		
		// The remaining count is updated for type 3 or type 2 whatever the state. Other types
		// update no list.
		if( msg.type == 3 )
		{
			HYMatchTicketManage.getInstance().SetItemRemain(msg.myindex, msg.remain);
			
			if (pExchangeActivity != null)
			{
				pExchangeActivity.NotifiUpdateExchangeGoods();
			}
		}
		else if( msg.type == 2 )
		{
			HYExchangeManage.getInstance().SetItemRemain(msg.myindex, msg.remain);

			if (pPointCenter != null)
			{
				pPointCenter.NotifiUpdateExchangeGoods();
			}
		}
		
		if( pLoginCallback != null )
		{
			// The listener gets the reply's values even when the exchange failed.
			HYExchangeGiftRes exchangeGiftRes = new HYExchangeGiftRes();
			exchangeGiftRes.state = msg.state;
			exchangeGiftRes.totalscore =  msg.totalscore;
			exchangeGiftRes.prize =  msg.prize;
			exchangeGiftRes.ingot =  msg.ingot;
			exchangeGiftRes.coupon =  msg.coupon;
			pLoginCallback.onExchangeGift(exchangeGiftRes);
		}
	}
	
	////////////////////////////////////////////////////////
	// 获取兑换列表数据
	////////////////////////////////////////////////////////
	static void onGetAllExchange()
	{
		if (pPointCenter != null)
		{			
			pPointCenter.NotifiUpdateExchangeGoods();
		}
	}

	static void onGetAllExchangeByTab(int nTab) 
	{
		// Only tabs 2 and 3 refresh a screen. Any other tab is ignored.
		if( nTab == 2 )//PONIT_EXCHANGE
		{
			if (pPointCenter != null)
			{
				pPointCenter.NotifiUpdateExchangeGoods();
			}
		}
		else if( nTab == 3 )//MATCH_TICKET_EXCHANGE
		{
			if (pExchangeActivity != null)
			{
				pExchangeActivity.NotifiUpdateExchangeGoods();
			}
		}
	}
	
	////////////////////////////////////////////////////////
	// 兑换话费返回
	////////////////////////////////////////////////////////
	static void onExchangeHuafei(int state)
	{
		if (pPointCenter != null)
		{
			pPointCenter.NotifiUpdateExchangeGoods();
			
			if (state == 1)
			{
				pPointCenter.NotifiUpdatePlayerPrize();
			}
		}
		
		// The wait dialog is stopped and the current exchange reset to -1 on every result, so a
		// failed exchange does not leave the screen waiting.
		HYExchangeManage.getInstance().StopWaitDialog();
		HYExchangeManage.getInstance().SetCurrExchange(-1);

		String sMsg = "兑换成功";
		if( state != 1 )
		{
			sMsg = HYErrNODefine.GetErrNOMsg(state);
		}
		ShowMessageCenter(sMsg);
		
		if( pLoginCallback != null )
		{
			// The listener gets prize 0 on failure and the stored prize on success.
			long prize = 0l;
			if( state == 1 )
			{
				prize = HYGlobalset.mPlayerInfo.mlPrize;
			}
			
			pLoginCallback.onExchangedHuafei(state, prize);
		}
		
		
	}

	////////////////////////////////////////////////////////
	// 兑换成金币返回
	////////////////////////////////////////////////////////
	static void onExchangeToCoin(int state)
	{
		// The listener is called only on success and reads the shared totals, which this method
		// does not change.
		if( state == 1 && pLoginCallback != null )
		{
			HYExchangeToCoinRes toCoinRes = new HYExchangeToCoinRes();
			toCoinRes.state = 1;
			toCoinRes.totalscore = HYGlobalset.mPlayerInfo.mlTotalscore;
			toCoinRes.ingot = HYGlobalset.mPlayerInfo.mnIngot;
			toCoinRes.prize = HYGlobalset.mPlayerInfo.mlPrize;
			toCoinRes.coupon = HYGlobalset.mPlayerInfo.mlPlayTicket;
			pLoginCallback.onExchangedToCoin(toCoinRes);
		}

		String sMsg = "兑换成功";
		if( state != 1 )
		{
			sMsg = HYErrNODefine.GetErrNOMsg(state);
		}
		ShowMessageCenter(sMsg);
	}

	////////////////////////////////////////////////////////
	// 获取领取话费界面
	////////////////////////////////////////////////////////
	static void onBagGetHuafei(int nResult, int nExchangePrice)
	{
		String msg = "";
		if(nResult == 1)
		{
			// Example: nExchangePrice 10 puts 10 in the success text.
			msg = "您成功领取";
			msg = msg + String.valueOf(nExchangePrice);
			msg = msg + "元话费";
		
			// After success the bag goods are requested again and receive dialog 1 is closed.
			// onBagGetNeedAddrGift closes dialog 2 instead.
			HYBagManage.getInstance().ToGetGoods();
			HYBagGoodsReceive.getInstance().CloseReceiveDialog(1);//确定后关闭
		}
		else
		{
			msg = HYErrNODefine.GetErrNOMsg(nResult);
		}
		ShowMessageCenter(msg);
	}
	
	////////////////////////////////////////////////////////
	// 领取自动发货物品
	////////////////////////////////////////////////////////
	static void onBagGetAutoSendGift(int nResult, String msg)
	{
		// The server's text is shown unchanged, whatever the result.
		ShowMessageCenter(msg);
		if(nResult == 1)
		{
			HYBagManage.getInstance().ToGetGoods();
		}
	}
	////////////////////////////////////////////////////////
	// 领取非自动发货物品
	////////////////////////////////////////////////////////
	static void onBagGetNeedAddrGift(int nResult, String msg)
	{
		ShowMessageCenter(msg);
		if(nResult == 1)
		{
			HYBagManage.getInstance().ToGetGoods();
			HYBagGoodsReceive.getInstance().CloseReceiveDialog(2);//确定后关闭
		}
	}

	////////////////////////////////////////////////////////
	// 领取对换成金币
	////////////////////////////////////////////////////////
	static void onBagGiftToPoint(HYReceiveRes msg)
	{
		Log.i(TAG, "onBagGiftToPoint:" + msg.state);
		
		// Totals are stored and the bag reloaded only on success. The listener and the toast run
		// for every result.
		if(msg.state == 1)
		{
			HYGlobalset.mPlayerInfo.mlTotalscore = msg.totalscore;
			HYGlobalset.mPlayerInfo.mlPrize = msg.prize;
			HYGlobalset.mPlayerInfo.mnIngot = msg.ingot;
			HYGlobalset.mPlayerInfo.mlPlayTicket = msg.playerticket;
			HYBagManage.getInstance().ToGetGoods();
		}
		
		if(pLoginCallback != null)
		{
			pLoginCallback.onBagGiftToPoint(msg);
		}
		
		ShowMessageCenter(msg.msg);
	}

	static void onCancleLogin()
	{
		if(pLoginCallback != null)
		{
			pLoginCallback.onCancleLogin();
		}
	}
	////////////////////////////////////////////////////////
	// 更新
	////////////////////////////////////////////////////////
	static void onCancleUpdate()
	{
		if(pLoginCallback != null)
		{
			pLoginCallback.onCancelUpdate();
		}
	}

	////////////////////////////////////////////////////////
	// 获取房间列表
	////////////////////////////////////////////////////////
	private static HYRoom[] GetRooms()
	{
		// Supplies the rooms that onRequestRooms forwards.
		return HYRoomManage.getInstance().GetRooms();
	}
}
