/*
 * Callback interface the host implements to receive the outcome of asynchronous requests: login
 * and registration, payment, room lists, mail, nickname, scores, bankruptcy protection, gifts and
 * exchanges, and user-defined data. Two methods report a cancelled login or update with no data;
 * the others carry a status or a result object.
 */
package com.welvavia;

public interface HYSDKListener {
    public void onLogin(HYRegistLoginRes rlRes);
    public void onPay(HYPayRes payRes);
    public void onCancleLogin();
    //////////////声明外调//////////////////////
    public void onRequestRooms(int gamed,HYRoom[] r);
    public void onRequestNotReadEmail(int status,int unReadCount);
    public void onThirdthLogonRegist(HYRegistLoginRes rlRes);
    public void onChangeNick(int ret,String nick,int sex);//昵称和性别
    public void onPlayerScoreInfo(HYPlayerScoreInfo psi);//查询游戏记分
    public void onPlayerCost(HYPlayerCostRes pres);//玩家破产保护
    public void onReceive(HYReceiveRes recRes);//破产保护领取
    public void onBagGiftToPoint(HYReceiveRes recRes);//背包礼物转换
    public void onExchangeGift(HYExchangeGiftRes gift);//礼品兑换
    public void onExchangedHuafei(int status,long amount);//兑换话费
    public void onExchangedToCoin(HYExchangeToCoinRes coin);//兑换点数
    //////////////////声明外调-end///////////////////////////////////////////
    // SaveUserDefineData之后的回调
    public void onSaveUserDefineData(int retcode);
    // RequestUserDefineData，请求玩家自定义数据之后的回调
    public void onRequestUserDefineData(int retcode,String userdefinedata);
    public void onCancelUpdate();
}
