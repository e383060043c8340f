/*
 * Bridges a carrier in-app purchase SDK (Purchase) into the plugin's pay interface, reporting
 * every outcome through payResult to IAPWrapper. The constructor reads developer info and
 * initializes the SDK on the main thread, and onInitFinish sets the static isInited flag that
 * payForProduct checks first. A payment first fetches an order id from the server, stores it in
 * mOrderId, then passes it to Purchase.order. The billing result arrives in
 * mListener.onBillingFinish, which may also send a server query before reporting success.
 */
package com.anysdk.framework;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anysdk.Util.SdkHttpListener;

import java.util.HashMap;
import java.util.Hashtable;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPYdMMarket implements InterfaceIAP {

    private static final String LOG_TAG = "IAPYdMMarket";
    private static final String PLUGIN_ID = "143";
    private static final String PLUGIN_VERSION = "2.0.0_3.1.3";
    private static final String SDK_VERSION = "3.1.3";

    private static final String ORDER_TYPE = "174";
    /**
     * Static and overwritten by each constructor, so the static payResult reports on behalf of the
     * most recently created instance.
     */
    private static InterfaceIAP mAdapter = null;

    private static boolean mDebug = false;


    /**
     * Shared by all instances; assigned on the main thread during configuration and used later by
     * payInSDK.
     */
    private static Purchase purchase;
    /**
     * Becomes true only when onInitFinish gets code 100, and nothing shown resets it.
     */
    public static boolean isInited = false;

    private String notifyUrl = "http://pay.example/v5/YdMMarketPayNotice/payNotice/";


    protected void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg) {
        if (mDebug) {
            Log.d(LOG_TAG, msg);
        }
    }

    private Context mContext = null;

    private String appId = null;

    public IAPYdMMarket(Context context) {
        mContext = context;
        // Must be set before configDeveloperInfo, because that method can call payResult at once
        // and payResult passes mAdapter along.
        mAdapter = this;

        configDeveloperInfo(Wrapper.getDeveloperInfo());
    }

    private String mOrderId = null;
    /**
     * Later compared with a fixed string in onBillingFinish to decide whether a server-side query
     * is sent after a purchase.
     */
    private String checkOrder = null;//主动查询订单
    private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        LogD("configDeveloperInfo(" + cpInfo.keySet() + ")invoked!");
        final Hashtable<String, String> curCPInfo = cpInfo;

        appId = curCPInfo.get("AppId");
        final String appKey = curCPInfo.get("AppKey");
        final String skin = curCPInfo.get("Skin");
        checkOrder = curCPInfo.get("CheckOrder");

        // With a missing AppId or AppKey the SDK is never initialized and code 6 is reported, so
        // isInited stays false and any later payment ends with "init fail".
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            payResult(6, "params is null");
        } else {
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        purchase = Purchase.getInstance();
                        // A null Skin makes equals throw, and the catch below reports code 6. An
                        // unrecognized skin skips setAppInfo, but init still runs.
                        if (skin.equals("default")) {
                            purchase.setAppInfo(appId, appKey);
                        } else if (skin.equals("皮肤一")) {
                            purchase.setAppInfo(appId, appKey, 1);
                        } else if (skin.equals("皮肤二")) {
                            purchase.setAppInfo(appId, appKey, 2);
                        } else if (skin.equals("皮肤三")) {
                            purchase.setAppInfo(appId, appKey, 3);
                        }
                        // Completion is asynchronous and lands in mListener.onInitFinish.
                        purchase.init(mContext, mListener);
                    } catch (Exception e) {
                        payResult(6, "params is null");
                    }
                }
            });

        }
    }

    @Override
    public void payForProduct(Hashtable<String, String> info) {
        LogD("payForProduct(" + info.toString() + ")invoked!");
        final Hashtable<String, String> curCPInfo = info;

        // All checks run on the main thread, so isInited is read after an initialization that was
        // queued earlier on that same thread.
        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
                if (!isInited) {
                    payResult(1, "init fail");
                    return;
                }
                if (!Wrapper.networkReachable(mContext)) {
                    payResult(3, "Network not available!");
                } else {
                    // Network is checked before contacting the order server, and code 3 is used
                    // for both an unreachable network and an HTTP error.
                    getPayOrderId(curCPInfo);
                }
            }
        });
    }

    @Override
    public String getOrderId() {
        // Returns the id from the last successful order-id response, or null before any payment.
        LogD("getPluginVersion() invoked!");

        return mOrderId;
    }

    @Override
    public void setDebugMode(boolean bDebug) {
        LogD("setDebugMode(" + bDebug + ") invoked!");
        mDebug = bDebug;
    }

    @Override
    public String getPluginId() {
        LogD("getPluginVersion() invoked!");
        return PLUGIN_ID;
    }

    @Override
    public String getPluginVersion() {
        LogD("getPluginVersion() invoked!");
        return PLUGIN_VERSION;
    }

    @Override
    public String getSDKVersion() {
        LogD("getSDKVersion() invoked!");
        return SDK_VERSION;
    }

    private void getPayOrderId(Hashtable<String, String> productInfo) {
        final Hashtable<String, String> finalProductInfo = productInfo;

        // Role_Id serves as the user id when order info is built.
        String userID = productInfo.get("Role_Id");

        Hashtable<String, String> params = IAPWrapper.getOrderInfo(productInfo, userID);
        if (null == params) {
            payResult(1, "getOrderInfo error");
        } else {
            // plugin_id and order_type tell the order server which plugin and order kind the
            // request belongs to.
            params.put("plugin_id", getPluginId());
            params.put("order_type", ORDER_TYPE);
            IAPWrapper.getPayOrderId(mContext, params, new SdkHttpListener() {
                @Override
                public void onResponse(String ret) {
                    LogD(ret);
                    try {
                        JSONObject jsonObject = new JSONObject(ret);
                        String status = jsonObject.getString("status");
                        // Only an "ok" status continues to the SDK payment. Any other status
                        // reports code 1 with the raw response text as the message.
                        if (status != null && status.equals("ok")) {
                            JSONObject arrayJsonObj = jsonObject.getJSONObject("data");
                            // Saved in the shared field so that payInSDK can hand it to
                            // Purchase.order and getOrderId can return it.
                            mOrderId = arrayJsonObj.getString("order_id");
                            payInSDK(finalProductInfo);
                        } else {
                            payResult(1, ret);
                        }

                    } catch (JSONException e) {
                        LogE("getPayOrderId response error", e);
                        payResult(1, "getPayOrderId onResponse error");
                    }
                }

                @Override
                public void onError() {
                    payResult(3, "onError");
                }
            });
        }
    }


    private void payInSDK(Hashtable<String, String> productInfo) {
        try {
            String productId = productInfo.get("Product_Id");
            String strCount = productInfo.get("Product_Count");
            // Counts below 1 are raised to 1: "0" becomes 1, while "3" stays 3. A missing or
            // non-numeric count throws NumberFormatException, which the catch turns into code 1.
            int count = Integer.parseInt(strCount) < 1 ? 1 : Integer.parseInt(strCount);

            // The SDK reports the purchase outcome through mListener.onBillingFinish.
            purchase.order(mContext, productId, count, mOrderId, false, mListener);
        } catch (Exception e) {
            LogE("payInSDK error", e);
            payResult(1, "payInSDK error");
        }
    }

    /**
     * Static so that the listener and the configuration code can report results without an
     * instance reference.
     */
    public static void payResult(int ret, String msg) {
        LogD("payResult( " + ret + ", " + msg + ") invoked!");
        IAPWrapper.onPayResult(mAdapter, ret, msg);
    }


    private OnPurchaseListener mListener = new OnPurchaseListener() {
        @Override
        public void onAfterApply() {
        }

        @Override
        public void onAfterDownload() {
        }

        @Override
        public void onBeforeApply() {
        }

        @Override
        public void onBeforeDownload() {
        }

        @Override
        public void onBillingFinish(int code, HashMap arg1) {
            // Codes 102, 104 and 1001 count as a completed order. A result is reported only when
            // the detail map is non-null.
            if (code == 102 || code == 104 || code == 1001) {// 订购请求完成
                if (arg1 != null) {
                    String orderID = (String) arg1.get("OrderId");// 订单号
                    String paycode = (String) arg1.get("Paycode");// 计费点
                    String tradeID = (String) arg1.get("TradeID");// 交易ID
                    String ordertype = (String) arg1.get("OrderType");// 订单类型
                    LogD("订购成功 ： orderID = " + orderID + " ; paycode = " + paycode + "tradeID =" + tradeID + " ; ordertype = " + ordertype);
                    // The server query is sent only when CheckOrder equals this exact value and
                    // the SDK returned a TradeID.
                    if ("主动查询订单".equals(checkOrder)) {
                        if (tradeID != null) {
                            Hashtable<String, String> params = new Hashtable<String, String>();
                            params.put("MsgType", "Trusted2ServQueryReq");
                            params.put("Version", "1.0.0");
                            params.put("AppID", appId);
                            params.put("OrderID", orderID);
                            params.put("TradeID", tradeID);
                            params.put("OrderType", ordertype);
                            // The notify URL is rewritten per plugin class by Wrapper before being
                            // sent as the query target.
                            params.put("server_url", Wrapper.replaceNotifyURL(mAdapter.getClass(), notifyUrl));
                            LogD("notifyAnySDKServer params:" + params.toString());
                            // The response is only logged, so the query's outcome does not change
                            // the success reported below.
                            Wrapper.pluginHttp(mContext, params, new SdkHttpListener() {
                                @Override
                                public void onResponse(String ret) {
                                    LogD("sendToAnySDK response:" + ret);
                                }

                                @Override
                                public void onError() {
                                    LogD("sendToAnySDK onError");
                                }
                            });
                        }
                        // Code 0 is reported right after the query request is started, without
                        // waiting for its response.
                        payResult(0, "订购成功 ： paycode = " + paycode + " ; tradeID = " + tradeID);
                    } else {
                        payResult(0, "订购成功 ： paycode = " + paycode + " ; tradeID = " + tradeID);
                    }
                }

            } else {// 订购失败
                // Any other code is reported as failure, with the SDK's text for that code.
                payResult(1, "订购失败：" + Purchase.getReason(code));
            }
        }

        @Override
        public void onInitFinish(int code) {
            // Only code 100 enables payments. Every other code reports 6 together with the code
            // itself.
            if (code == 100) {
                isInited = true;
                LogD("init success ==> code : " + code);
                payResult(5, "INIT_OK");
            } else {
                LogD("init fail ==> code : " + code);
                payResult(6, "init code is " + code);
            }
        }

        @Override
        public void onQueryFinish(int code, HashMap arg1) {
        }

        @Override
        public void onUnsubscribeFinish(int code) {
        }
    };


}
