/*
 * Polls the player's score after a charge, with growing intervals. StartPolling arms the poller
 * and saves the current charge count. CheckSend_ChargePolling must be called repeatedly for any
 * Send_GetPlayerScore request to go out.
 */
package com.welvavia;

public class HYChargePolling {
	private boolean mbIsPolling;
	private String msOrderId;
	private long mlLastPollingTime;
	private long mlPollingTimeStep;
	
	static HYChargePolling obj = new HYChargePolling();
	
	public static HYChargePolling getInstance(){
		return obj;
	}
	
	public void CheckSend_ChargePolling(){
		if(mbIsPolling){
			long lCur = System.currentTimeMillis();
			
			// A zero step and a zero time mark the first call after StartPolling, which sends at
			// once and then waits 2 s.
			if(mlPollingTimeStep==0 && mlLastPollingTime==0){	//添加轮询
				HYNetSend.getInstance().Send_GetPlayerScore();
				mlPollingTimeStep = 2 * 1000;
				mlLastPollingTime = lCur;
			}else{
				if((lCur-mlLastPollingTime)>=mlPollingTimeStep){
					// The step doubles through 2, 4, 8 and 16 s, so requests go out at about 0, 2,
					// 6 and 14 s. Polling stops at about 30 s without sending again.
					if(mlPollingTimeStep>=16*1000){	//充值超过时间，玩家没有等到游戏币，自动取消轮询
						RemoveChargePolling();
					}else{
						HYNetSend.getInstance().Send_GetPlayerScore();
						mlPollingTimeStep = mlPollingTimeStep*2;
						mlLastPollingTime = lCur;
					}
				}
			}
		}		
	}
	
	public boolean IsPolling(){
		return mbIsPolling;
	}
	
	public void RemoveChargePolling(){	//取消轮询
		mbIsPolling = false;
		mlLastPollingTime = 0;
		mlPollingTimeStep = 0;
		msOrderId = "";
	}
	
	public void StartPolling(String sOrderId){
		mbIsPolling = true;
		mlLastPollingTime = 0;
		mlPollingTimeStep = 0;
		msOrderId = sOrderId;
		
		HYGlobalset.mPlayerInfo.mnLastChargeCount = HYGlobalset.mPlayerInfo.mnChargeCount;		
	}
}
