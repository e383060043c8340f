/*
 * Holds app-wide static settings: screen size and scaling factors, app and update identifiers, the
 * current player's data, and flags for registration, login and download. All are plain mutable
 * statics, so readers see whatever value was last assigned.
 */
package com.welvavia;

public final class HYGlobalset 
{
	// 公共控件的屏幕适应参数：
	public static int mnScreenW = 0;				// 屏幕宽度：
	public static int mnScreenH = 0;				// 屏幕高度：
	/**
	 * HYGetUserDialog multiplies design sizes by this; while it is still 0, those sizes come out
	 * as 0.
	 */
	public static float mfScreenRate_W = 0.0f;		// 屏幕宽度适应比例：
	public static float mfScaledDensity = 0.0f;

	// 惯用参数：
	public static final String msHeadPath = "fishhall/res/img/head/";	// 获取系统头像路径：

	public static long mCurrTime = 0;	// 当前时间：
	public static String msAppid = "";
	public static String msAppkey = "";
	public static String msUpdateIP = "";
	public static int mnGameid = 0;

	static int mnVersion = 0;
	public static String msUpdateUrl = "";	// 更新地址：

	public static int mIsRememberPwd = 0;
	public static HYPlayerInfo mPlayerInfo = new HYPlayerInfo();	// 玩家数据：

	public static String msUplineCode = "";	// 推荐人：

	public static int mnAutoRegistType = 2;	// 自动注册类型：
	public static int mnIsAutoAddFirstScore = 1;// 是否自动添加首次赠送

	public static int mnIsTest = 0;
	public static int useSwitchLoginSys = 0;

	public static int nIsShowDownIfNeed = 0;// 是否显示网址下载
	public static String msDownURL = "";	// 网址下载
	public static String msApkName = "";//写入的apk文件名

}
