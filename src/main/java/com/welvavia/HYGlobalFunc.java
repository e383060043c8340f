package com.welvavia;

import java.io.UnsupportedEncodingException;

// 公共函数

public class HYGlobalFunc {

	/**
	 * Handles only the first link. "a[url=x][u]y[/url]b" becomes "axb": the target is kept, and
	 * the text between "][u]" and "[/url]" is dropped. Without "][u]" and "[/url]" after "[url=",
	 * the text comes back unchanged.
	 */
	public static String FilterString_url(String strIn) {
		String strRet = strIn;
		int nPos1 = strIn.indexOf("[url=");
		if (nPos1 != -1) {
			int nPos2 = strIn.indexOf("][u]");
			int nPos3 = strIn.indexOf("[/url]");
			if (nPos2 < nPos1 || nPos3 < nPos2) {	// 没有 "][u]" 或 "[/url]": 原样返回
				return strRet;
			}
			String strBefore = strIn.substring(0, nPos1);
			String strUrl = strIn.substring(nPos1 + 5, nPos2);
			String strAfter = strIn.substring(nPos3 + 6);
			strRet = strBefore + strUrl + strAfter;
		}
		return strRet;
	}

	/**
	 * Shared read cursor for GetNextStringValue. Call ResetStringIterator before parsing a new
	 * string.
	 */
	private static int mnPos = 0;

	/**
	 * Each value is a 5-byte decimal length followed by that many UTF-8 bytes. For example
	 * "00003abc" yields "abc", and the cursor advances by 8.
	 */
	public static String GetNextStringValue(String strIn) {
		String strRet = null;
		try {
			byte bytes[] = strIn.getBytes("utf-8");
			byte bytesInt[] = new byte[5];
			for (int i = 0; i < 5; i++) {
				bytesInt[i] = bytes[mnPos++];
			}
			String strLen = new String(bytesInt, "utf-8");
			int nLen = Integer.valueOf(strLen);

			byte bytesValue[] = new byte[nLen];
			for (int i = 0; i < nLen; i++) {
				bytesValue[i] = bytes[mnPos++];
			}
			strRet = new String(bytesValue, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if( strRet != null)
		{
			return strRet;
		}
		else
		{
			return "";
		}
	}

	public static void ResetStringIterator() {
		mnPos = 0;
	}

}
