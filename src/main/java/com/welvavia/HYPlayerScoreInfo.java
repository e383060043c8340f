/*
 * Plain holder of a player's score and balance counters; fields without initializers default to
 * zero.
 */
package com.welvavia;

// 玩家分数信息
public class HYPlayerScoreInfo {
public long totalscore;//historyScore
public long prize;
public int firstscore;
	public int level;
public long win;
public int ingot;//元宝（金币）
public long mlPlayTicket = 0;//竞技币
public int mnChargeCount = 0;
public int mnHaiFeiCount = 0;
}
