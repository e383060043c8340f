/*
 * Groups a player id, a count, and a 20-slot array of email ids that is allocated with each
 * instance.
 */
package com.welvavia;

public class HYDelEmailParam{
	public int len;
	public int playerid;
	public int[] emailarry = new int[20];
}
