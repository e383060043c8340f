/*
 * Downloads an APK from a URL into the Download folder of external storage on a background thread
 * while a horizontal ProgressDialog is shown, then launches the package installer on it.
 * StartDownGameApk resets state, shows the dialog and starts MyDownSourceThread. That thread
 * shares the length, byte counter and cancel flag fields with the handler and with the dialog's
 * cancel button. The thread reports through handler codes: 0 once the length is read, 1 after each
 * chunk, 2 on a complete download, and 3 on cancel, short read or error. Codes 2 and 3 close the
 * dialog and clear mnDownState, and code 2 then calls InstallApk.
 */
package com.welvavia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class HYDownInstallApk {
	static final String TAG = "HYDownInstallApk";
	/**
	 * Single shared instance returned by getInstance; the constructor is package-private, so
	 * callers reuse this object and its fields.
	 */
	static HYDownInstallApk obj = new HYDownInstallApk();
	ProgressDialog xh_pDialog;
	private Context mContext;
	// 下载的apk名称
	private String mApkName = "";
	// 保存路径
	private String msSavePath = "";
	// 下载状态
	int mnDownState = 0;
	// 取消下载
	boolean mbCancelDown = false;
	// 文件大小
	private int mnFileLen = 0;
	// 下载进度
	private int mnDownFileLength = 0;
	// 下载链接
	private URLConnection connection;
	// 控制读取字节
	private InputStream inputStream;
	// 控制写入字节
	private OutputStream outputStream;
	
	HYDownInstallApk(){
		
	}
	
	/**
	 * Bound to the looper of the thread that builds this object; the download thread only posts
	 * codes here, and all dialog updates happen inside this handler.
	 */
	private Handler handler = new Handler() {// 定义了一个Handler对象
		@Override
		public void handleMessage(Message msg) {// 覆写handleMessage来实现跟UI交互的方法
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:// 得到了需要下载的资源的大小
					xh_pDialog.setMax(100);
					Log.i(TAG,"文件长度" + mnFileLen);
					break;
				case 1:// 表示正在下载中,或应该在这里显示百分比
					// The percent is bytes read divided by one hundredth of the length: with
					// mnFileLen 250000, dwFileSize is 2500, and 125000 bytes gives 50. A length of
					// -1 (unknown) or under 100 makes dwFileSize 0, so the bar is left alone
					// rather than dividing by zero.
					int dwFileSize = mnFileLen/100;
					if(dwFileSize > 0)	//长度未知或不到100字节时没有百分比
						xh_pDialog.setProgress(mnDownFileLength/dwFileSize);
					break;
				case 2:// 写完成,可能要显示已完成
					HYInter.ShowMessage("下载完成");
					xh_pDialog.cancel();
					mnDownState = 0;
					
					// Uses the path and name stored by StartDownGameApk; code 2 is only posted
					// after the thread has closed the file.
					InstallApk(msSavePath,mApkName);
					break;
				case 3:
					xh_pDialog.cancel();
					mnDownState = 0;
				}
			}
		}
	};
	
	private void InstallApk(String sPath,String sName){
		File file = new File(sPath, sName);
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),"application/vnd.android.package-archive");
			mContext.startActivity(intent);
        }else{
        	Log.i(TAG, "安装出错:文件不存在:"+sPath+"/"+sName);
        }
	}
	
	static HYDownInstallApk getInstance(){
		return obj;
	}
	
	void StartDownGameApk(Context mycont,String sUrl,String sName){
		mContext = mycont;
		mApkName = sName;
		Log.i(TAG, "apk地址:"+sUrl);
		msSavePath = Environment.getExternalStorageDirectory() + "/"+ "Download";
		
		File apkfile = new File(msSavePath,mApkName);
		
		if (apkfile.exists()) {
			// Removes any copy left from an earlier run, so InstallApk can only find the file that
			// this download writes.
			apkfile.delete();
        }
		
		// 实例化
        xh_pDialog = new ProgressDialog(mContext);  
        xh_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
        xh_pDialog.setTitle("正在下载安装包");  
        xh_pDialog.setIndeterminate(false);  
        // Back and outside touches do not dismiss the dialog, so the negative button is the only
        // way to stop the download.
        xh_pDialog.setCancelable(false);  
        
        // 设置ProgressDialog 的一个Button
        xh_pDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new CancelDownloadListener());  
        xh_pDialog.show();
        
        // Reset before the thread starts, so a previous cancel or byte count cannot end or skew
        // this run.
        mbCancelDown = false;
        mnDownFileLength = 0;
        
		new MyDownSourceThread(sUrl).start();
	}
	
	class CancelDownloadListener implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
	           //点击按钮触发事件  
			dialog.cancel();
			mnDownState = 0;
			// The thread checks this flag before each read, so it stops after at most one more
			// chunk and then posts code 3.
			mbCancelDown = true;
			
			// When mnPlayerid is zero or negative, cancelling also calls Send_GetAllRoom.
			if(HYGlobalset.mPlayerInfo.mnPlayerid<=0){
				HYNetSend.getInstance().Send_GetAllRoom();
			}
			
	    }  
	}
	
	public class MyDownSourceThread extends Thread
	{
		String sourceurl = "";
	    public MyDownSourceThread(String url)
	    {
	    	sourceurl = url;
	    }
	        	
	    public void run()
	    {
	    	try {
				//设置url地址
				URL url = new URL(sourceurl);
				//打开网络连接
				connection = url.openConnection();
				//读取超时时间
				int time = connection.getReadTimeout();
				if (time == 5) {
					//加入对当前网络的检测
					Log.i("---------->","当前网络有问题");
				}
				//取到输入流 即服务器返回过来的东西
				//管理字节读取
				inputStream = connection.getInputStream();
	    	}catch (MalformedURLException e) {
				e.printStackTrace();
				// A bad URL or a failed connection posts code 3, which closes the dialog; nothing
				// is written.
				handler.sendEmptyMessage(3);	//连不上: 关闭进度框
				return;
			}catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(3);
				return;
			}
			//创建目录
			File  file = new File(msSavePath);
			//判断是否存在
			if(!file.exists())
				//如果没有就创建目录
				file.mkdir();
			//创建文件名称
			String strFilename = msSavePath + "/"+ mApkName; 

			//创建新文件
			File apkfile = new File(strFilename);
			//判断是否存在
			if(!apkfile.exists())
				try {
					//如果没有 那就创建文件
					apkfile.createNewFile();
				} catch (IOException e) {
					// A failed create is only printed; the FileOutputStream below then throws
					// FileNotFoundException, which posts code 3.
					e.printStackTrace();
				}
			Message msg = new Message();
			try {
				outputStream = new FileOutputStream(apkfile);
				byte [] buffer = new byte[4096];
				int byteLength = 0;
				// getContentLength returns -1 when the server sends no length, and the checks
				// below treat any negative value as unknown.
				mnFileLen = connection.getContentLength();
				msg.what = 0;
				handler.sendMessage(msg);
				
				while(!mbCancelDown){
					// With a known length, the loop stops as soon as that many bytes are written,
					// without waiting for end of stream.
					if(mnFileLen >= 0 && mnDownFileLength>=mnFileLen){
						//已下载完成
						break;
					}
					byteLength = inputStream.read(buffer);
					if(byteLength != -1)
					{
						//还没读完
						outputStream.write(buffer,0,byteLength);
						mnDownFileLength += byteLength;
					}
					else
					{
						//连接已结束 (长度未知时即已下载完成)
						break;
					}
					Message msg1 = new Message();
					msg1.what = 1;
					// Posted after every chunk of up to 4096 bytes, so the handler recomputes the
					// percent each time.
					handler.sendMessage(msg1);
				}

				//释放资源
				outputStream.flush();
				outputStream.close();
				inputStream.close();
				Message msg1 = new Message();
				msg1.what = 2;
				// Code 2 needs no cancel and, for a known length, at least that many bytes: a
				// length of 1000 with the stream ending at 800 gives 3. An unknown length counts
				// as complete once the stream ends, unless cancelled.
				if(mbCancelDown || (mnFileLen >= 0 && mnDownFileLength < mnFileLen)){	//取消或没下载完
					msg1.what = 3;
				}
				handler.sendMessage(msg1);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(3);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(3);
			}
	    }
	}
	
}
