/*
 * Singleton that decides, before login, whether the app must update. Init must supply a Context
 * first, because the version lookup and the dialog both use it. When the installed versionCode is
 * at least HYGlobalset.mnVersion, login proceeds through HYInter. Otherwise a non-cancelable
 * dialog either reports the cancel to HYInter or builds a download URL and hands it to
 * HYDownInstallApk.
 */
package com.welvavia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class HYUpdateManage
{
	final static String TAG = "HYUpdateManage";
	
	static HYUpdateManage obj = new HYUpdateManage();
	static HYUpdateManage getInstance(){ return obj; }
	HYUpdateManage(){
		
	}

	public void CheckNeedUpdate(){
		int verisionCode = getVersion();
		Log.i(TAG,"当前版:" + verisionCode + " 数据库版:" + HYGlobalset.mnVersion);
		// getVersion returns 0 when the lookup fails, so a failure shows the dialog whenever the
		// required version is above 0.
		if( verisionCode >= HYGlobalset.mnVersion ){
			HYInter.CallRealLogin();
			
		}else{
			ShowUpdateDialog();				
		}	
	}
	
	public void Init(Context context){
		mContext = context;
	}
	

	void ShowUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("检测到新版本,是否更新?");
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new UpdateCancleClickListener());
		builder.setPositiveButton("确定", new UpdateClickListener());
		builder.show();
	}

	/**
	 * Example: path "/pkg/game.apk" with upline code "7" becomes "/pkg/game_7.apk", and the saved
	 * file is "game_7.apk". The last four characters are treated as the extension; a shorter path
	 * throws StringIndexOutOfBoundsException.
	 */
	void StartDownGame() {
		int nUrlLen = HYGlobalset.msUpdateUrl.length(); //获取目的文件路径长度

		String apkname = HYGlobalset.msUpdateUrl.substring(0, nUrlLen - 4) + "_"
				+ HYGlobalset.msUplineCode + ".apk";
		String url = "http://download.example" + apkname;
		
		int nPartCount = apkname.split("/").length;
		apkname = apkname.split("/")[nPartCount - 1];
		Log.i(TAG, "url:" + url);
		Log.i(TAG, "apkname:" + apkname);
		
		//开始下载安装
		HYDownInstallApk.getInstance().StartDownGameApk(mContext,url,apkname);
		
	}
	
	private class UpdateCancleClickListener implements DialogInterface.OnClickListener 
	{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();	
			HYInter.onCancleUpdate();
			
		}
	}
	
	private class UpdateClickListener implements DialogInterface.OnClickListener 
	{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			StartDownGame();						
		}
	}
	
	public String getPackageName(){
		String name = "";
		try {
			name =  mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).packageName;
		} catch (Exception e) {
		}
		
		return name;
	}
	
	
	public  int getVersion() {
		int version = 0;
		try {
			version =  mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			} catch (Exception e) {
				}
		return version;
	}
	
	private Context mContext;
}
