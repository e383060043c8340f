package com.welvavia;

public class HYMatchTicketManage {
	private int mnMatchTicketTypeNum = 0;
	private HYExchangeItem mMatchTicketArry[] = null;

	static final String TAG = "HYMatchTicketManage";
	
	/**
	 * A single shared instance is created when the class loads.
	 */
	static HYMatchTicketManage obj= new HYMatchTicketManage();
	public static HYMatchTicketManage getInstance(){
		return obj;
	}
	
	HYMatchTicketManage(){
		mnMatchTicketTypeNum = 0;
		mMatchTicketArry = null;
	}
	
	/**
	 * This replaces any earlier array with num new empty items.
	 */
	void InitItems(int num){
		mnMatchTicketTypeNum = num;
		
		mMatchTicketArry = new HYExchangeItem[mnMatchTicketTypeNum];
		for(int i=0; i<mnMatchTicketTypeNum; i++){
			mMatchTicketArry[i] = new HYExchangeItem();
		}
	}
	
	/**
	 * Only the count changes; the array is not resized. The count must stay no larger than the
	 * size passed to InitItems.
	 */
	void SetCanShowTypeNum(int num){
		mnMatchTicketTypeNum = num;
	}
	
	/**
	 * InitItems must run first. Fields are copied into the stored slot, so the caller's item is
	 * not kept.
	 */
	void SetItem(int cindex, HYExchangeItem item){
		if(mMatchTicketArry[cindex] == null){
			mMatchTicketArry[cindex] = new HYExchangeItem();
		}
		mMatchTicketArry[cindex].id 			= item.id;
		mMatchTicketArry[cindex].goodstype 	= item.goodstype;
		mMatchTicketArry[cindex].goodsname 	= item.goodsname;
		mMatchTicketArry[cindex].exchangetype= item.exchangetype;
		mMatchTicketArry[cindex].exchangevalue= item.exchangevalue;
		mMatchTicketArry[cindex].goodsnum 	= item.goodsnum;
		mMatchTicketArry[cindex].remain 		= item.remain;
		mMatchTicketArry[cindex].url 			= item.url;
		mMatchTicketArry[cindex].blacklist 	= item.blacklist;
		mMatchTicketArry[cindex].whitelist 	= item.whitelist;
		mMatchTicketArry[cindex].remarks 	= item.remarks;
	}
	
	public int GetTypeNum(){
		return mnMatchTicketTypeNum;
	}
	
	void SetItemRemain(int ncindex, int nremain){
		if(mMatchTicketArry != null){
			// Bounds are checked against the type count, not the array length.
			if(ncindex < mnMatchTicketTypeNum){
				mMatchTicketArry[ncindex].remain = nremain;
			}
		}
	}
	
	HYExchangeItem GetItem(int index){
		if(mMatchTicketArry != null){
			if(index < mnMatchTicketTypeNum){
				return mMatchTicketArry[index];
			}
		}
		return null;
	}
}
