package com.welvavia;

//支付结果
public class HYPayRes {
	/**
	 * Plain result holder; both fields stay zero until assigned.
	 */
	public int state;// 支付状态
	public long coinNum;//剩余金币数
}
