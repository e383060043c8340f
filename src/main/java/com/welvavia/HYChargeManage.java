/*
 * Holds the payment configuration and the recharge item list in one shared instance.
 * LoadPaySetting reads HYSDKConfig.xml from the assets to get the payment callback URLs, a charge
 * rate and a pay-code switch. When the switch is on, LoadMMPaycode parses the file again to
 * collect the pay-code list. InitCharge sizes the item array and SetChargeItem fills each slot,
 * scaling amounts by the rate already loaded, so settings should be loaded before items are set.
 */
package com.welvavia;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HYChargeManage {
	static String TAG = "HYChargeManage";
	static HYChargeManage obj = new HYChargeManage();
	int mnChargeTypeNum = 0;
	HYCharge[] mChargeArry = null;
	int mnRate_IngotToCoin = 100;	//元宝与银子的比例
	
	private String msPayNoticeURL_Debug = "";
	private String msPayNoticeURL_Release = "";
	/**
	 * Multiplier applied in SetChargeItem. It stays at 1.0 if the config cannot be read.
	 */
	private float mfChargeRate = 1.0f;
	
	private int mIsUsePayCode = 0;
	private int paycodenum = 0;
	private String[] mMMPayCodeArry = null;
	
	HYChargeManage(){
		mnChargeTypeNum = 0;
		mChargeArry = null;
	}
	
	public static HYChargeManage getInstance(){
		return obj;
	}
	
	public String GetAliNoticeURL(){
		// An mnIsTest of 1 selects the debug callback URL; any other value selects the release
		// one.
		if(HYGlobalset.mnIsTest == 1){
			return msPayNoticeURL_Debug;
		}else{
			return msPayNoticeURL_Release;
		}
	}
	
	int GetIngotToCoinRate(){
		return mnRate_IngotToCoin;
	}
	
	HYCharge GetItem(int n){
		if(mChargeArry != null){
			return mChargeArry[n];
		}else{
			return null;
		}
	}
	
	public String GetPaycode(int nIndex){
		if(mMMPayCodeArry == null){
			return "";
		}
		// Returns an empty string when pay codes were not loaded or the index is out of range.
		if(nIndex>=0 && nIndex<paycodenum){
			return mMMPayCodeArry[nIndex];
		}
		return "";
	}
	
	public int GetProductID(int nIndex){
		// An index at or past the item count is logged and returns 0 instead of throwing.
		if(nIndex<mnChargeTypeNum){
			return mChargeArry[nIndex].id;
		}else{
			Log.i("BB", "GetProductID index越界");
			return 0;
		}
	}
	
	public String GetProductName(int nIndex){
		if(nIndex<mnChargeTypeNum){
			// Every in-range item gets the same fixed name.
			return "元宝";
		}else{
			Log.i("BB", "GetProductName index越界");
			return "";
		}
	}
		
	public int GetProductPrice(int nIndex){
		if(nIndex<mnChargeTypeNum){
			return mChargeArry[nIndex].money;
		}else{
			Log.i("BB", "GetProductPrice index越界");
			return 0;
		}
	}
	
	int GetTypeNum(){
		return mnChargeTypeNum;
	}
	
	void InitCharge(int nTypeNum){
		mnChargeTypeNum = nTypeNum;
		// Each slot gets a fresh HYCharge so SetChargeItem can write its fields directly.
		mChargeArry = new HYCharge[mnChargeTypeNum];
		for(int i=0; i<mnChargeTypeNum; i++){
			mChargeArry[i] = new HYCharge();
		}
	}
	
	public boolean IsUsePaycode(){
		return mIsUsePayCode>0;
	}
	
	public boolean LoadMMPaycode(Context context){
		try{
			// 1、获取Assets
			AssetManager assetManager = context.getApplicationContext() .getAssets();
			// 2、获取文件
			String fileSetting = "HYSDKConfig.xml";
			InputStream is = assetManager.open(fileSetting);
			// 3、获取文档构建工厂
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 4、从工厂中创建出构造者
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 5、构建出dom树
			Document document = builder.parse(is);
			Element root = document.getDocumentElement();
			
			NodeList childs = root.getElementsByTagName("hy_paycode");
			// Every hy_paycode element under the root is counted, in document order. getAttribute
			// returns an empty string for a missing paycode.
			paycodenum = childs.getLength();
			mMMPayCodeArry = new String[paycodenum];
			for(int i=0; i<paycodenum; i++){
				Element item = (Element)childs.item(i);
				//单个属性
				mMMPayCodeArry[i] = item.getAttribute("paycode");
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Returns true whether or not the load succeeded, because exceptions are only printed.
		return true;
	}
	
	public boolean LoadPaySetting(Context context){
		try{
			// 1、获取Assets
			AssetManager assetManager = context.getApplicationContext() .getAssets();
			// 2、获取文件
			String fileSetting = "HYSDKConfig.xml";
			InputStream is = assetManager.open(fileSetting);
			// 3、获取文档构建工厂
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 4、从工厂中创建出构造者
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 5、构建出dom树
			Document document = builder.parse(is);
			Element root = document.getDocumentElement();
			
			NodeList alipay_child = root.getElementsByTagName("alipay");
			// Only the first alipay element and the first pay_mode element are read.
			Element child1 = (Element)alipay_child.item(0);
			//单个属性
			msPayNoticeURL_Debug = child1.getAttribute("paycallback_debug");
			msPayNoticeURL_Release = child1.getAttribute("paycallback_release");
			
			NodeList paymode_child = root.getElementsByTagName("pay_mode");
			Element child2 = (Element)paymode_child.item(0);
			// A missing or non-numeric attribute makes valueOf throw. The catch then leaves the
			// remaining fields at their previous values, and pay codes are not loaded.
			mfChargeRate = Float.valueOf(child2.getAttribute("chargerate"));	//折扣
			mIsUsePayCode = Integer.valueOf(child2.getAttribute("usepaycode"));	//是否使用paycode
			if(mIsUsePayCode>0){
				LoadMMPaycode(context);
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return true;
	}
	
	void SetChargeItem(int nIndex, HYCharge charge){
		mChargeArry[nIndex].id = charge.id;
		mChargeArry[nIndex].money = charge.money;
		mChargeArry[nIndex].rechargetype = charge.rechargetype;
		// The cast truncates toward zero. For example, 150 at rate 0.9 gives 135, and 15 at rate
		// 0.9 gives 13.
		mChargeArry[nIndex].rechargevalue = (int) (charge.rechargevalue*mfChargeRate);
		mChargeArry[nIndex].rechargegive = (int) (charge.rechargegive*mfChargeRate);
		if(mChargeArry[nIndex].rechargegive > 0){
			Log.i(TAG, "活动期多送");
			mChargeArry[nIndex].explain = "活动期多送" + String.valueOf(mChargeArry[nIndex].rechargegive)+"元宝";
		}else{
			mChargeArry[nIndex].explain = "";
		}
		
		// Replaces the last four characters with _sdk.png, so coin.png becomes coin_sdk.png.
		// Remarks shorter than four characters make substring throw.
		String sRemarks = charge.remarks.substring(0, charge.remarks.length()-4);
		sRemarks += "_sdk.png";
		mChargeArry[nIndex].remarks = sRemarks;
	}
	
	void SetIngotToCoinRate(int nRate){	//设置元宝与银子的比例
		mnRate_IngotToCoin = nRate;
	}
}
