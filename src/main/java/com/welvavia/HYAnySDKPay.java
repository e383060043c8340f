/*
 * Starts an in-app payment for a product index. StartPay first checks whether the current channel
 * accepts the phone type in HYInter.mnTelType. If it does, it builds the order map from
 * HYChargeManage and the player info. It then pays at once when the SDK offers exactly one payment
 * plugin, and otherwise shows a dialog with one button per plugin. The plugin id used is kept in
 * msPayPluginId so that HYAnySDKCom's payment-success handler can look up the order. If the check
 * fails, the player gets a download offer or a message. StartPay has to come first, since it sets
 * the activity that every dialog and resource lookup uses.
 */
package com.welvavia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.anysdk.framework.java.AnySDK;
import com.anysdk.framework.java.AnySDKIAP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HYAnySDKPay
{
    final static String           TAG            = "HYAnySDKPay";
    
    /**
     * The single shared instance; msPayPluginId and mProductionInfo on it carry over from one
     * payment to the next.
     */
    static HYAnySDKPay            obj            = new HYAnySDKPay();
    
    /**
     * Set only by StartPay; getResourceId and ChoosePayMode read it, so calling them before
     * StartPay meets a null activity.
     */
    private static Activity       mAct           = null;
    private static LinearLayout   myLayout;
    /**
     * Created on the first order and reused after that, cleared by GetNewOrderInfo each time.
     */
    private Map<String, String>   mProductionInfo = null;
    
    /**
     * Stays empty until a payment begins through StartPay or a dialog button.
     */
    private String                msPayPluginId  = "";
    
    static HYAnySDKPay getInstance()
    {
        return obj;
    }
    
    private static int getResourceId( String name, String type )
    {
        // Looks up a resource by name in the app's own package; Android returns 0 when there is no
        // such resource.
        return mAct.getResources().getIdentifier(name, type,
                mAct.getPackageName());
    }
    
    // 选择支付方式
    public void ChoosePayMode( ArrayList<String> aPayPluginId )
    {
        // A new layout on each call, so buttons from an earlier dialog do not carry over.
        myLayout = new LinearLayout(mAct);
        
        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // The plugin id comes from the button's tag and is saved before paying, so the
                // success callback can find the order.
                msPayPluginId = (String) (v.getTag());
                AnySDKIAP.getInstance().payForProduct((String) v.getTag(),
                        mProductionInfo);
            }
        };
        
        for (int i = 0; i < aPayPluginId.size(); i++)
        {
            Button btn = new Button(mAct);
            // The label comes from a string resource named "Channel" plus the plugin id; for id
            // "12" that is "Channel12".
            btn.setText(getResourceId(
                    "Channel" + aPayPluginId.get(i), "string"));
            btn.setOnClickListener(listener);
            // The tag is what lets the one shared listener tell the buttons apart.
            btn.setTag(aPayPluginId.get(i));
            myLayout.addView(btn);
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
        builder.setView(myLayout);
        builder.setTitle("UI PAY");
        builder.show();
    }
    
    // 组织订单信息
    public void GetNewOrderInfo( int Index )
    {
        int nProductID = HYChargeManage.getInstance().GetProductID(Index);
        // Integer division truncates, and any result below 1 becomes 1: 650 gives 6, 199 gives 1,
        // and 50 gives 0, which is then raised to 1.
        int nMoney = HYChargeManage.getInstance().GetProductPrice(Index) / 100;
        if (nMoney < 1)
            nMoney = 1;
        // Cleared so that each order starts from an empty map.
        if (mProductionInfo == null)
            mProductionInfo = new HashMap<String, String>();
        else
            mProductionInfo.clear();
        mProductionInfo.put("Product_Price", String.valueOf(nMoney));
        // Product_Id is the paycode string when paycodes are enabled; otherwise it is the numeric
        // product id as text.
        if (HYChargeManage.getInstance().IsUsePaycode())
        {
            String sPaycode = HYChargeManage.getInstance()
                    .GetPaycode(Index);
            mProductionInfo.put("Product_Id", sPaycode);
        }
        else
            mProductionInfo.put("Product_Id", String.valueOf(nProductID));
        // These values are fixed and do not depend on the product.
        mProductionInfo.put("Product_Name", "gold");
        mProductionInfo.put("Server_Id", "1");
        mProductionInfo.put("Product_Count", "1");
        mProductionInfo.put("Role_Id",
                String.valueOf(HYGlobalset.mPlayerInfo.mnPlayerid));
        mProductionInfo.put("Role_Name", "1");
        mProductionInfo.put("Role_Grade", "1");
        mProductionInfo.put("Role_Balance", "1");
        String sSDKOrderInfo;
        // The EXT string is player id, product id and game id joined by "-"; for example 10005, 3
        // and 7 give "10005-3-7".
        sSDKOrderInfo = String.valueOf(HYGlobalset.mPlayerInfo.mnPlayerid)
                + "-" + String.valueOf(nProductID) + "-"
                + String.valueOf(HYGlobalset.mnGameid);
        mProductionInfo.put("EXT", sSDKOrderInfo
        );
    }
    
    public String GetPayPluginId()
    {
        return msPayPluginId;
    }
    
    /**
     * StartPay sets mAct before anything else, because every later step and dialog depends on it.
     */
    void StartPay( Activity activity, int Index )
    {
        mAct = activity;
        
        String cardId = AnySDK.getInstance().getChannelId();
        Log.i(TAG, "channelID:" + cardId);
        
        boolean bShow = true;
        // Three channels allow payment only for one phone type each: "000013" needs 1, "000056"
        // needs 2 and "000032" needs 3. Every other channel always goes ahead.
        if (cardId.equals("000013"))
        {
            if (HYInter.mnTelType != 1)
                bShow = false;
        }
        else if (cardId.equals("000056"))
        {
            if (HYInter.mnTelType != 2)
                bShow = false;
        }
        else if (cardId.equals("000032"))
        {
            if (HYInter.mnTelType != 3)
                bShow = false;
        }
        
        if (bShow)
        {
            // The order map is built before either path, so both direct payment and the button
            // dialog send the same info.
            GetNewOrderInfo(Index);
            final ArrayList<String> aPayPluginId = AnySDKIAP.getInstance()
                    .getPluginId();
            
            // Exactly one plugin pays directly. Zero or several go to the dialog, and with zero
            // plugins the dialog has no buttons.
            if (aPayPluginId.size() == 1)
            {
                Log.i(TAG, "共一种支付方式，开始支付");
                // Saved here too, so the success callback works for direct payments as well.
                msPayPluginId = aPayPluginId.get(0);
                AnySDKIAP.getInstance().payForProduct(aPayPluginId.get(0),
                        mProductionInfo);
            }
            else
            {
                Log.i(TAG, "共多种支付方式，选择支付");
                ChoosePayMode(aPayPluginId);
            }
        }
        else
        {
            // When the flag is 1, the player is offered the download; otherwise only a message is
            // shown.
            if (HYGlobalset.nIsShowDownIfNeed == 1)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
                builder.setTitle("充值失败");
                builder.setMessage("您的设备不支持此版本的短信充值，下载官方版?");
                // Not cancelable, so the player has to press one of the two buttons.
                builder.setCancelable(false);
                // A null listener just closes the dialog.
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick( DialogInterface dialog,
                                    int which )
                            {
                                // The dialog is closed first, then the download starts with the
                                // URL and file name from HYGlobalset.
                                dialog.cancel();
                                Log.i(TAG, ">> 开始下载官方版");
                                HYDownInstallApk.getInstance()
                                        .StartDownGameApk(mAct,
                                                HYGlobalset.msDownURL,
                                                HYGlobalset.msApkName);
                            }
                        });
                builder.show();
            }
            else
            {
                HYInter.ShowMessageCenter("您的手机号不支持此版本的短信充值");
            }
        }
    }
}
