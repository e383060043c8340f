/*
 * Holds the leaderboard as one eagerly created singleton with 100 preallocated HYRankPlayer slots,
 * a current count and the player's own rank and score. GetItem exposes only the first mnRankNum
 * slots.
 */
package com.welvavia;

public class HYRankManage {
	
	static final String TAG = "HYRankManage";
	static HYRankManage obj = new HYRankManage();
	private int mnRankNum = 0;
	private HYRankPlayer[] mRankPlayer = null;
	private int mnMyRank = 0;
	private long mlMyRankScore = 0;
	
	HYRankManage()
	{
		mnRankNum = 0;
		// Fixed at 100. A count above 100 makes GetItem throw for any index of 100 or more.
		mRankPlayer = new HYRankPlayer[100];
		for (int i=0; i<100; i++)
		{
			mRankPlayer[i] = new HYRankPlayer();
		}
		mnMyRank = 0;
		mlMyRankScore = 0;
	}
	
	public static HYRankManage GetInstance()
	{
		return obj;
	}
	
	
	public int GetRankNum()
	{
		return mnRankNum;
	}
	
	public HYRankPlayer GetItem(int index)
	{
		// A negative index passes this check and throws.
		if ( index < mnRankNum )
		{
			return mRankPlayer[index];
		}
		return null;
	}
	
	/**
	 * No range check, so the caller keeps the count between 0 and 100.
	 */
	public void SetRankNum(int new_num)
	{
		mnRankNum = new_num;
	}
	
	/**
	 * Returns the array itself, so writes through it change what GetItem returns.
	 */
	public HYRankPlayer[] GetRankPlayer()
	{
		return mRankPlayer;
	}
	
	public int GetMyRankNum()
	{
		return mnMyRank;
	}
	
	public long GetMyRankScore()
	{
		return mlMyRankScore;
	}
	
	public void SetMyRankInfo(int rank, long score)
	{
		mnMyRank = rank;
		mlMyRankScore = score;
	}
	
	public class HYRankPlayer
	{
		public int mnRank;
		public String msNick;
		public long mlRankScore;
		
		HYRankPlayer()
		{
			mnRank = 0;
			msNick = "";
			mlRankScore = 0;
		}
	}
	
}
