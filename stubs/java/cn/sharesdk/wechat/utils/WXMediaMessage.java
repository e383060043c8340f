// Stand-in for the outside WeChat helper (ShareSDK), written for this project's callers only.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
	public Object mediaObject;
}
