/*
 * Downloads a file into the app's internal files directory on a background thread with no UI, then
 * calls HYInter.onDownLoadConfig(1) when it completes. StartDownLoadFile deletes any earlier copy,
 * resets the byte count and starts MyDownSourceThread, which shares the length, counter and cancel
 * flag fields with this object. The thread posts code 2 on a full download and 3 on cancel or
 * short read; only code 2 has a handler case.
 */
package com.welvavia;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class HYDownLoad {
	static final String TAG = "HYDownInstallApk";
	static HYDownLoad obj = new HYDownLoad();
	ProgressDialog xh_pDialog;
	private Context mContext;
	// 下载的文件名称
	private String msFileName = "";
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
	
	HYDownLoad(){
		
	}
	
	private Handler handler = new Handler() {// 定义了一个Handler对象
		@Override
		public void handleMessage(Message msg) {// 覆写handleMessage来实现跟UI交互的方法
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				// Clears mnDownState and calls onDownLoadConfig(1) on the handler's looper thread
				// rather than on the download thread.
				case 2:// 写完成,可能要显示已完成
					mnDownState = 0;
					HYInter.onDownLoadConfig(1);
					break;
				}
			}
		}
	};

	
	static HYDownLoad getInstance(){
		return obj;
	}
	
	void StartDownLoadFile(Context mycont,String sUrl,String sName){
		mContext = mycont;
		msFileName = sName;
		Log.i(TAG, "下载地址:"+sUrl);
		// getFilesDir is the app's private storage, so the saved file lives under the app's own
		// data directory.
		msSavePath = mContext.getFilesDir().getPath();
		
		File downFile = new File(msSavePath,msFileName);
		
		if (downFile.exists()) {
			downFile.delete();
        }
		// Reset so the completion check compares only this run's bytes with the content length.
		mnDownFileLength = 0;
        
		new MyDownSourceThread(sUrl).start();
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
				
				//创建目录
				File  file = new File(msSavePath);
				//判断是否存在
				if(!file.exists())
					//如果没有就创建目录
					file.mkdir();
				//创建文件名称
				String strFilename = msSavePath + "/"+ msFileName; 
	
				//创建新文件
				File downFile = new File(strFilename);
				//判断是否存在
				if(!downFile.exists())
					//如果没有 那就创建文件
					downFile.createNewFile();
				
				Message msg = new Message();
				outputStream = new FileOutputStream(downFile);
				byte [] buffer = new byte[4096];
				int byteLength = 0;
				// -1 when the server sends no length; the loop then runs until read returns -1.
				mnFileLen = connection.getContentLength();
				
				while(!mbCancelDown){
					// With a known length, the loop stops once that many bytes are written, even
					// before end of stream.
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
				}

				//释放资源
				outputStream.flush();
				outputStream.close();
				inputStream.close();
				
				Message msg1 = new Message();
				msg1.what = 2;
				// A length of 1000 with the stream ending at 800 gives 3; an unknown length ends
				// with 2 unless cancelled.
				if(mbCancelDown || (mnFileLen >= 0 && mnDownFileLength < mnFileLen)){	//取消或没下载完
					msg1.what = 3;
				}
				handler.sendMessage(msg1);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}
	
}
