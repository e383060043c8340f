/*
 * Connects the game to AnySDK: InitAnySDK stores the activity, starts the SDK, registers one
 * listener for user results and one for payment results, and hides the floating toolbar where the
 * channel supports it. Login and Logout only ask the SDK; their outcome arrives later as a numeric
 * code in the user listener. A successful login writes the channel user id into
 * HYGlobalset.mPlayerInfo and reports the login. A successful payment starts order polling with
 * the plugin id that HYAnySDKPay stored when the payment began. InitAnySDK is expected to run
 * first, since these listeners are registered only there.
 */
package com.welvavia;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.anysdk.framework.PluginWrapper;
import com.anysdk.framework.java.AnySDK;
import com.anysdk.framework.java.AnySDKIAP;
import com.anysdk.framework.java.AnySDKListener;
import com.anysdk.framework.java.AnySDKUser;

public class HYAnySDKCom
{
    static String TAG = "HYAnySDKCom";
    
    private static Activity context;
    
    // 初始化
    public static void InitAnySDK(Activity mContext, String appId,
            String appAppKey, String privateKey)
    {
        // Stored before init, because init is given this same field rather than the parameter.
        context = mContext;
        
        // 初始化AnySdk
        AnySDK.getInstance().init(context, appId, appAppKey, privateKey, "http://oauth.anysdk.com/api/OauthLoginDemo/Login.php");
        
        // 建立管道结果回调
        SetAnySDKListener();
        
        // 隐藏悬浮按钮
        if (AnySDKUser.getInstance().isFunctionSupported("hideToolBar")) {
            AnySDKUser.getInstance().callFunction("hideToolBar");
        }
    }
    
    // 登入
    public static void Login()
    {
        // Returns at once; the result comes through the user listener from SetAnySDKListener as
        // codes 2 to 6.
        AnySDKUser.getInstance().login();
    }
    
    // 登出
    public static void Logout()
    {
        // On a channel without "logout" this does nothing at all, so no code 7 callback follows.
        if (AnySDKUser.getInstance().isFunctionSupported("logout"))
        {
            AnySDKUser.getInstance().callFunction("logout");
        }
    }
    
    // 建立登入回调
    static void SetAnySDKListener()
    {
        // Every user event, from SDK start to exit, arrives through this one callback as a code,
        // so each case below is one outcome.
        AnySDKUser.getInstance().setListener(new AnySDKListener()
        {
            @Override
            public void onCallBack( int code, String msg )
            {
                // Logged for every code, not only the init codes.
                Log.i(TAG, "AnySDK init 返回" + code);
                switch (code)
                {
                // 初始化成功
                case 0:
                    Log.i(TAG, "AnySDK init 成功");
                    break;
                
                // 初始化失败
                case 1:
                    Log.i(TAG, "AnySDK init 失败:" + msg);
                    break;
                
                // 登入成功
                case 2:
                {
                    // Example: channel "000023" and user "u77" give "000023_u77". The id is set
                    // before Send_RecordLogin so that it is in place when the login is recorded.
                    String channelId = AnySDK.getInstance().getChannelId();
                    String userID = AnySDKUser.getInstance().getUserID();
                    HYGlobalset.mPlayerInfo.msPlayerChannelID = channelId
                            + "_" + userID;
                    Log.i(TAG, "AnySDK 登入回调:登入成功 "
                            + HYGlobalset.mPlayerInfo.msPlayerChannelID);
                    HYNetSend.getInstance().Send_RecordLogin();
                    break;
                }
                
                // 登入超时
                case 3:
                    Log.i(TAG, "AnySDK 登入回调:登陆超时");
                    break;
                
                // 无需登入
                case 4:
                    Log.i(TAG, "AnySDK 登入回调:无需登陆");
                    break;
                
                // 登入失败
                case 5:
                    Log.i(TAG, "AnySDK 登入回调:登陆失败");
                    // Only a failed login shows a message to the player; timeout (3) and cancel
                    // (6) do not.
                    HYInter.ShowMessage("登入验证失败");
                    break;
                
                // 登入取消
                case 6:
                    Log.i(TAG, "AnySDK 登入回调:登陆取消");
                    // Cancelling is handed to HYInter, so the game decides what follows.
                    HYInter.onCancleLogin();
                    break;
                
                // 登出成功
                case 7:
                {
                    String channelId = AnySDK.getInstance().getChannelId();
                    Log.i(TAG, "AnySDK 登出回调:登出成功" + channelId);
                    // Only on channel "000023" does a logout start a new login at once; on any
                    // other channel the player stays logged out.
                    if (channelId.equals("000023"))
                    {
                        HYInter.CallRealLogin();
                    }
                    break;
                }
                
                // 退出游戏
                case 12:
                    // Code 12 is only logged here; ending the process is left to onDestroy.
                    Log.i(TAG, "AnySDK 退出游戏回调");
                    break;
                
                default:
                    break;
                }
            }
        });
        
        // Payment codes reuse small numbers that mean other things in the user listener above, so
        // the two switches must not be merged.
        AnySDKIAP.getInstance().setListener(new AnySDKListener()
        {
            @Override
            public void onCallBack( int code, String msg )
            {
                switch (code)
                {
                // 支付成功事件
                case 0:
                    Log.i(TAG, "AnySDK 支付回调:支付成功");
                    HYInter.ShowMessageCenter("支付成功,请到邮件领取");
                    // The order id is looked up with the plugin id that HYAnySDKPay saved when the
                    // payment started, so polling follows the order of the plugin the player used.
                    HYChargePolling.getInstance().StartPolling(AnySDKIAP.getInstance().getOrderId(HYAnySDKPay.getInstance().GetPayPluginId()));
                    break;
                
                // 支付失败事件
                case 1:
                    Log.i(TAG, "AnySDK 支付回调:支付失败");
                    break;
                
                // 支付取消事件
                case 2:
                    Log.i(TAG, "AnySDK 支付回调:支付取消");
                    break;
                
                // 支付超时事件
                case 3:
                    Log.i(TAG, "AnySDK 支付回调:支付超时");
                    break;
                
                // 支付信息提供不完整
                case 4:
                    Log.i(TAG, "AnySDK 支付回调:支付信息提供不完整");
                    break;
                
                // 支付正在进行中
                case 7:
                    Log.i(TAG, "AnySDK 支付回调:支付正在进行中");
                    break;
                
                default:
                    break;
                }
            }
        });
    }
    
    // ///////////////////////////////////////////////////////////////////////////////////////////
    // 生命周期转发给 AnySDK 插件
    
    public static void onActivityResult( int requestCode, int resultCode,
            Intent data )
    {
        // Each method below forwards one Activity event to the SDK plugins unchanged and does
        // nothing else.
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
    }
    
    public static void onDestroy()
    {
        // Order matters: the plugins are told first, then the channel "destroy" function runs and
        // the SDK is released, and only then does the process end.
        PluginWrapper.onDestroy();
        
        // 退出游戏并清理sdk资源
        AnySDKUser.getInstance().callFunction("destroy");
        
        AnySDK.getInstance().release();
        
        // Ends the process with status 0; no code after a call to onDestroy runs.
        System.exit(0);
    }
    
    public static void onNewIntent( Intent intent )
    {
        PluginWrapper.onNewIntent(intent);
    }
    
    public static void onPause()
    {
        PluginWrapper.onPause();
    }
    
    public static void onRestart()
    {
        PluginWrapper.onRestart();
    }
    
    public static void onResume()
    {
        PluginWrapper.onResume();
    }
    
    public static void onStop()
    {
        PluginWrapper.onStop();
    }
}
