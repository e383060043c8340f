/*
 * Holds the player's bag as one page of at most 12 goods, along with the total count and the
 * current tab and page. GetItem only answers for the first mThisPageGoodsNum slots, and that count
 * is set through SetThisPageGoodsNum. The paging methods move the page index and then request that
 * page through ToGetGoods.
 */
package com.welvavia;

public class HYBagManage 
{
	static final String TAG = "HYBagManage";
	static HYBagManage obj = new HYBagManage();
	
	public static HYBagManage getInstance() 
	{
		return obj;
	} 
	
	static final int mnOncePageGoodsNum = 12;	//once only show 12 entries
	
	/**
	 * Fixed at mnOncePageGoodsNum slots; GetGoodsArry hands out this same array, and the slot
	 * objects are reused from page to page.
	 */
	private HYBagGoods[] mGoodsArry = null;
	private int mnGoodsCountNum = 0;
	private int mnPageCount = 0;
	private int mnCurrPageIndex = 0;
	private int mnCurrTab;
	
	private int mThisPageGoodsNum = 0;
	
	//mThisPageGoodsNum
	public int GetTypeNum() {return mThisPageGoodsNum;}
	public void SetThisPageGoodsNum(int v) {mThisPageGoodsNum = v;}
	
	/**
	 * Switching tabs resets to the first page but sends no request by itself.
	 */
	void SetCurrTab(int v) {mnCurrTab = v; mnCurrPageIndex = 0;}//换页签从第一页开始
	
	//goodsarry
	public HYBagGoods[] GetGoodsArry()
	{
		return mGoodsArry;
	}	
	
	HYBagManage()
	{
		mGoodsArry = new HYBagGoods[mnOncePageGoodsNum];
		for(int i=0;i<mnOncePageGoodsNum;i++)
		{
			mGoodsArry[i] = new HYBagGoods();
		}			
	}
	
	public HYBagGoods GetItem(int index)
	{
		// Example: with 5 goods on the page, indexes 0 to 4 return an item, while 5 or -1 return
		// null.
		if(index>=0 && index<mThisPageGoodsNum)
		{
			return mGoodsArry[index];
		}
		return null;		
	}
	
	//goodscount
	public void SetGoodsCountNum(int v) 
	{
		mnGoodsCountNum = v;
		
		//re calc
		mnPageCount=(mnGoodsCountNum/mnOncePageGoodsNum);
		if(mnGoodsCountNum%mnOncePageGoodsNum>0)
		{
			mnPageCount++;
		}
	}
	public int GetGoodsCount() {return mnGoodsCountNum;}
	
	//page 
	public int GetPageCount() {return mnPageCount;}
	public int GetCurrPageIndex() {return mnCurrPageIndex;}
	public void SetCurrPageIndex(int v) {mnCurrPageIndex = v;}
		
	//get last page
	public void GetLastPage()
	{
		//if is first page
		if(mnCurrPageIndex > 0)
		{
			// The index moves before the request, so it already names the page that was asked for.
			mnCurrPageIndex--;
			
			ToGetGoods();
		}
		else
		{
			HYInter.ShowMessageCenter("已是第一页");
		}
	}
	
	//get next page
	public void GetNextPage() 
	{
		//if is last page
		if(IsLastestPage())
		{
			HYInter.ShowMessageCenter("已是最后一页");
		}
		else
		{
			mnCurrPageIndex++;
			ToGetGoods();
		}
	}
	
	boolean IsLastestPage()
	{
		//is last page
		int pageNum=(mnGoodsCountNum/mnOncePageGoodsNum);
		if(mnGoodsCountNum%mnOncePageGoodsNum>0)
		{
			pageNum++;
		}
		
		if(mnCurrPageIndex>=(pageNum-1))
		{
			return true;
		}
		else
		{
			return false;			
		}
	}

	void ToGetGoods()
	{		
		//set input param
		HYGetGoodsParam prm = new HYGetGoodsParam();
		prm.playerid = HYGlobalset.mPlayerInfo.mnPlayerid;		
		prm.goodsclass = mnCurrTab + 1;//left tab range is[1,2,3,...]
		// The request carries the current tab, page index and page size, so it must be sent after
		// those values are set.
		prm.allcount = 0;
		prm.pageindex = mnCurrPageIndex;
		prm.onecepagenum = mnOncePageGoodsNum;
		
		//send
		HYNetSend.getInstance().Send_GetPlayerGoods(prm);		
	}
	
}
