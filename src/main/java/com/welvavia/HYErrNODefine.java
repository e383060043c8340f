/*
 * Turns a numeric result code into the message text shown for it, covering password, nickname,
 * avatar, phone-verification, login and item-exchange results, plus code 2 for no records.
 */
package com.welvavia;

public class HYErrNODefine {
	/**
	 * Builds the result by appending to an empty string. Any code without a case, including 0,
	 * returns the empty string rather than null. Codes -1321 and -1301 return the same text.
	 */
	static String GetErrNOMsg(int nErrNO) {
		String strErrNo = "";
		switch(nErrNO) {
		case -1325:
			strErrNo += "充值失败,运营商维护或者此面额话费不能进行充值";
			break;
		case -1324:
			strErrNo += "只能兑换积分物品";
			break;
		case -1323:
			strErrNo += "兑换物品时奖劵不足";
			break;
		case -1322:
			strErrNo += "您兑换的不是话费";
			break;
		case -1321:
			strErrNo += "兑换物品已经不能兑换";
			break;
		case -1320:
			strErrNo += "兑换物品数量不足";
			break;
		case -1312:
			strErrNo += "您的Vip等级暂时不能兑换此物品,请先提升Vip等级!"; 
			 break;
		case -1311:
			strErrNo += "此物品一定期限内只能兑换一次,请查看物品的限制说明!"; 
			 break;
		case -1310:
			strErrNo += "抵用劵使用超出限制"; 
			 break;	
		case -1309:    
			 strErrNo += "兑换数量不足,下次早点来吧！";
			 break; 
		case -1307:
			 strErrNo += "元宝兑换金币出错，您的元宝不足";
		     break;
		case -1306:    
			 strErrNo += "金币只能用元宝兑换"; 
			 break;
		case -1304:
			strErrNo += "兑换物品出错"; 
			 break;
		case -1303:
			strErrNo += "兑换物品时积分不足";
			break;
		case -1301:
			strErrNo += "兑换物品已经不能兑换";
			break;
		case -1300: 
			 strErrNo += "兑换数量不足,下次手快点哦！";
			 break;
		case -1288:
			strErrNo += "输入非法字符";
			break;
		case -1209: 
			 strErrNo += "修改头像失败"; 
			 break;
		case -1202:
			strErrNo += "密码不能小于4个字符";
			break;
		case -1201: 
			 strErrNo += "修改密码失败"; 
			 break;		
		case -1200: 
			 strErrNo += "修改昵称性别失败,昵称已存在"; 
	         break;
		case -1104: 
			 strErrNo += "用户名不存在"; 
			 break;
		case -1103: 
			strErrNo += "玩家被删除"; 
			 break;
		case -1102: 
			strErrNo += "玩家被禁用"; 
			 break;	
		case -1101:   
			 strErrNo += "管理不能登录客户端"; 
			 break;	
		case -1100: 
			 strErrNo += "密码错误"; 
			 break;
		case -1010:
			strErrNo += "用户名与手机号码不匹配";
			break;
		case -1008:
			strErrNo += "手机验证码不正确";
			break;
		case -1007:
			strErrNo += "手机验证码生成出错";
			break;
		case -1006:
			strErrNo += "此手机还未注册";
			break;
		case -1005:
			strErrNo += "此手机已经注册过了";
			break;
		case -1003:
			strErrNo += "此用户名已经存在";
			break;
		case 2: 
			 strErrNo += "没有记录"; 
			 break;
		default:
			 break;
		}
		return strErrNo;
	}
}
