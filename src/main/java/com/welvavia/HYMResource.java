/*
 * Loads SDK settings from XML into HYGlobalset static fields, and looks up generated resource ids
 * by name through reflection. LoadHYSDKSetting reads the packaged asset config, including the
 * auto-register type that HYLoginInterface checks, and then has HYChargeManage load payment
 * settings. LoadDownSetting reads a downloaded config from the files directory for update-download
 * settings. Both catch every exception, print it and return true, so the result never signals
 * failure, and fields assigned before a failure keep their new values.
 */
package com.welvavia;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HYMResource {
	
	static final String TAG = "HYMResource";
	
	//读取下载设置
	static boolean LoadDownSetting(Context context) {
		try {
			
			String loc_path = context.getFilesDir().getPath();	//下载的配置存在应用自己的目录, 其它应用改不了
			
			File loc_file = new File(loc_path,"hysdkconfig.xml");
			
			//DocumentBuilder 包含用于从XML文档获取DOM文档实例的API；解析器工厂类，用于创建文档解析器，
			//DocumentBuilderFactory:使应用程序能够从XML文档获取生成DOM对象树的解析器；
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			//文件从网络下载，禁止DOCTYPE以防外部实体
			try {
				// Disallowing DOCTYPE makes parse reject any document that declares one, which
				// keeps external entities out of the downloaded file; parsers that reject the
				// feature fall back to not expanding entity references.
				dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				dbFactory.setExpandEntityReferences(false);
			}
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(loc_file);
	        
			Element element = doc.getDocumentElement();
	        NodeList downNodes = element.getElementsByTagName("downsetting");
	        // Only the first downsetting element is used; if there is none, the cast and
	        // getAttribute call throw and are caught below.
	        Node nodeDown = downNodes.item(0);
	        // getAttribute returns an empty string for a missing attribute, and Integer.valueOf
	        // then throws, so downurl and the APK name stay unchanged.
	        HYGlobalset.nIsShowDownIfNeed = Integer.valueOf(((Element)nodeDown).getAttribute("isshow"));	//1:如果存在新版本，显示下载
	        HYGlobalset.msDownURL = ((Element)nodeDown).getAttribute("downurl");
	        // The APK name is the last path segment; for example, "files/v2/game.apk" gives
	        // "game.apk", and because split drops trailing empty strings, "files/v2/" gives "v2".
	        String[] sDowns = HYGlobalset.msDownURL.split("/");
	        HYGlobalset.msApkName = sDowns[sDowns.length-1];
	        Log.i(TAG, "msDownURL:"+HYGlobalset.msDownURL);
	        Log.i(TAG, "msApkName:"+HYGlobalset.msApkName);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}
	
	//加载HY上的配置文件
	static boolean LoadHYSDKSetting(Context context) {
		try {
			InputStream hyconfig = context.getApplicationContext().getAssets().open("HYSDKConfig.xml");
			
			//DocumentBuilder 包含用于从XML文档获取DOM文档实例的API；解析器工厂类，用于创建文档解析器，
			//DocumentBuilderFactory:使应用程序能够从XML文档获取生成DOM对象树的解析器；
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(hyconfig);
			hyconfig.close();
		   
		    Element element = doc.getDocumentElement();
		    NodeList nodes = element.getElementsByTagName("game");
		    
		    // Only the first game element is read.
		    Node node = nodes.item(0);
		    	
		    HYGlobalset.msUplineCode = ((Element)node).getAttribute("upline");
		    // A missing or non-numeric attribute here throws, skipping the remaining fields and
		    // the payment-settings load below.
		    HYGlobalset.mnAutoRegistType = Integer.valueOf(((Element)node).getAttribute("autoRegistType"));	//自动注册方式，0:不自动注册,需要首先进入登入选择界面，1:用户名、密码注册，2:设备ID注册
		    HYGlobalset.mnIsAutoAddFirstScore = Integer.valueOf(((Element)node).getAttribute("isAutoAddFirstScore")); //默认是否赠送第一次积分
		    HYGlobalset.mnIsTest = Integer.valueOf(((Element)node).getAttribute("istest"));				//是否为测试，1为测试
		    HYGlobalset.useSwitchLoginSys = Integer.valueOf(((Element)node).getAttribute("useSwitchLoginSys"));
		  //打印出配置文件内容
		    Log.i("BB", "上线: "+HYGlobalset.msUplineCode);
		    Log.i("BB", "自动注册类型: "+HYGlobalset.mnAutoRegistType);
		    
		    //加载支付设置
		    HYChargeManage.getInstance().LoadPaySetting(context);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return true;		
	}
	 
	//资源R相关函数
	 //byName调用资源文件
	public static int getIdByName(Context context,String className, String name) {          
		// Loads the app's R class, scans its nested classes for one whose name after '$' equals
		// className, and reads the static int field name. It returns 0 when no class or field
		// matches.
		String packageName = context.getPackageName();  
       Class r = null;  
       int id = 0;  
       try {  
           r = Class.forName(packageName + ".R");  
            
           Class[] classes = r.getClasses();  
           Class desireClass = null;  
            
           for(int i = 0;i<classes.length;++i)  
           {  
               // For a nested class named "com.welvavia.R$layout", split gives the suffix "layout"
               // at index 1.
               if(classes[i].getName().split("\\$")[1].equals(className))  
               {  
                   desireClass = classes[i];  
                   break;  
               }  
           }  
            
           if(desireClass != null)  
               id = desireClass.getField(name).getInt(desireClass);  
       } catch (Exception e) {  
            Log.i(TAG, "没有找到资源:" +name);
       }        
       return id;  
    }  
	 //byName获取资源数组
	public static int[] getIdsByName(Context context,String className, String name) {          
		// Works like getIdByName but returns an int array, or null when no class or field matches.
		String packageName = context.getPackageName();  
      Class r = null;  
      int[] id = null;  
      try {  
          r = Class.forName(packageName + ".R");  
           
          Class[] classes = r.getClasses();  
          Class desireClass = null;  
           
          for(int i = 0;i<classes.length;++i)  
          {  
              if(classes[i].getName().split("\\$")[1].equals(className))  
              {  
                  desireClass = classes[i];  
                  break;  
              }  
          }  
           
          // The field value is checked for being an array before the cast; non-array fields leave
          // the result null.
          if(desireClass != null && desireClass.getField(name).get(desireClass) != null &&  
             desireClass.getField(name).get(desireClass).getClass().isArray())  
              id = (int[])desireClass.getField(name).get(desireClass);  
      } catch (ClassNotFoundException e) {  
          e.printStackTrace();  
      } catch (IllegalArgumentException e) {  
          e.printStackTrace();  
      } catch (SecurityException e) {  
          e.printStackTrace();  
      } catch (IllegalAccessException e) {  
          e.printStackTrace();  
      } catch (NoSuchFieldException e) {  
          e.printStackTrace();  
      }  
      return id;  
   }  
	
}
