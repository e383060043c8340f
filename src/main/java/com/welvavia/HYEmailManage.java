/*
 * Keeps one shared instance holding a page of the player's mail in a fixed pool of 20 reusable
 * records, together with the counters that drive paging. GetNextPage, GetLastPage and
 * RemoveSelectedEmails change the page index and then send a fetch request through HYNetSend for
 * that page and the current tab. Page contents are read and written through the records that
 * GetEmailArry exposes, and page results are recorded with SetThisPageEmailNum and
 * SetEmailCountNum. The last-page checks use mnEmailCount, so SetEmailCountNum should be called
 * before paging. Deleting takes two steps: DelSelectedEmails sends the ids of the selected
 * records, and RemoveSelectedEmails compacts the local page.
 */
package com.welvavia;

public class HYEmailManage {
	/*------------Public Members---------------*/
	static final String TAG = "HYEmailManage";
	
	/*-------------Inner Classes---------------*/
	public class HYEmail {
		public int 		id			= 0;
		public int 		from_id		= 0;			//发件人的id
		public String 	fromname 	= "";			//发件人的名称
		public int 		mailtype 	= 0;			//邮件类型
		public int 		receivetype = 0;			//是否带的有要接收的物品
		public String 	mailsubject = "";			//邮件主题
		public String 	mailnote 	= "";			//邮件内容
		public int 		mailread	= 0;			//是否已经阅读
		public int 		mailreceive	= 0;			//是否已经领取
		public String 	create_time	= "";			//创建时间
		public int 		score 		= 0;			//发送的积分
		public int 		lottery 	= 0;			//发送的奖劵
		public int 		ingot		= 0;			//发送的元宝  
		/**
		 * Marks a record for DelSelectedEmails and RemoveSelectedEmails. Both read this flag only
		 * for indices below the current page's count.
		 */
		public boolean	mbIsSelected = false;	
	}
	/*----------------Public Interfaces------------*/
	public static HYEmailManage GetInstance() {
		return obj;
	}
	public HYEmail[] GetEmailArry() {
		return mHYEmail;
	}
	public HYEmail GetItem(int nIndex) {
		// The range check uses the current page's count rather than the pool size of 20, so slots
		// left over from an earlier, longer page return null.
		if(nIndex < 0 || nIndex >= mnThisPageEmailNum)
			return null;
		
		return mHYEmail[nIndex];
	}
	public int GetTypeNum() {
		return mnThisPageEmailNum;
	}
	public int GetEmailCount() {
		return mnEmailCount;
	}
	public void SetCurrTab(int nType) {
		mnCurrTab = nType;
	}
	public void SetNotRecevieEmailNum(int nNum) {
		mnNotRecevieEmailNum = nNum;
	}
	public void SetEmailCountNum(int nNum) {
		mnEmailCount = nNum;
		// Ceiling division: 17 emails at 8 per page gives 17/8 = 2, plus one for the remainder of
		// 1, so 3 pages. 16 emails give exactly 2 pages.
		mnPageCount = mnEmailCount/mnOncePageEmailNum;
		if(mnEmailCount%mnOncePageEmailNum > 0)
			mnPageCount++;
	}
	public void
		ClearEmail(){
		// Only the counters are reset. The page index, page count and records keep their values,
		// but GetItem returns null for every index afterward.
		mnNotRecevieEmailNum = 0;
		mnEmailCount = 0;
		mnThisPageEmailNum = 0;
	}
	public void SetThisPageEmailNum(int nNum) {
		mnThisPageEmailNum = nNum;
	}
	public int GetPageCount() {
		return mnPageCount;
	}
	public int GetCurrPageIndex() {
		return mnCurrPageIndex;
	}
	public void SetCurrPageIndex(int nIndex) {
		mnCurrPageIndex = nIndex;
	}
	public void GetNextPage() {
		// Advances only when not already on the last page as computed from mnEmailCount, then
		// sends a fetch request for the new index.
		if(false == IsLastestPage()) {
			mnCurrPageIndex++;
			ToGetEmails();
		}
	}
	public void GetLastPage() {
		if(mnCurrPageIndex > 0) {
			mnCurrPageIndex--;
			ToGetEmails();
		}
	}
	public void SetSelectedFlag(int nIndex, boolean bDel) {
		mHYEmail[nIndex].mbIsSelected = bDel;
	}
	public boolean IsSelected(int nIndex) {
		return mHYEmail[nIndex].mbIsSelected;
	}
	public void DelSelectedEmails() {
		HYDelEmailParam tmpHYDelEmailParam = new HYDelEmailParam();
		// Collects the ids of selected records in page order. The request is sent only if at least
		// one record is selected, and the local records stay unchanged until RemoveSelectedEmails
		// runs.
		tmpHYDelEmailParam.playerid = HYGlobalset.mPlayerInfo.mnPlayerid;
		tmpHYDelEmailParam.len = 0;
		for(int i = 0; i < mnThisPageEmailNum; i++) {
			if(IsSelected(i)) {
				tmpHYDelEmailParam.emailarry[tmpHYDelEmailParam.len] = mHYEmail[i].id;
				tmpHYDelEmailParam.len++;
			}
		}
		if(tmpHYDelEmailParam.len > 0) {
			HYNetSend.getInstance().Send_EmailDel(tmpHYDelEmailParam);
		}
	}
	public void RemoveSelectedEmails() {
		// Copies the page into the second pool field by field, so the compaction below can
		// overwrite mHYEmail without losing records it still has to read.
		for(int i = 0; i < mnThisPageEmailNum; i++) {
			mHYEmailT[i].id			= mHYEmail[i].id;
			mHYEmailT[i].from_id	= mHYEmail[i].from_id;
			mHYEmailT[i].fromname	= mHYEmail[i].fromname;
			mHYEmailT[i].mailtype	= mHYEmail[i].mailtype;
			mHYEmailT[i].receivetype= mHYEmail[i].receivetype;
			mHYEmailT[i].mailsubject= mHYEmail[i].mailsubject;
			mHYEmailT[i].mailnote	= mHYEmail[i].mailnote;
			mHYEmailT[i].mailread	= mHYEmail[i].mailread;
			mHYEmailT[i].mailreceive= mHYEmail[i].mailreceive;
			mHYEmailT[i].create_time= mHYEmail[i].create_time;
			mHYEmailT[i].score		= mHYEmail[i].score;
			mHYEmailT[i].lottery	= mHYEmail[i].lottery;
			mHYEmailT[i].ingot		= mHYEmail[i].ingot;
			mHYEmailT[i].mbIsSelected		= mHYEmail[i].mbIsSelected;
		}
		
		int k = 0;
		// Keeps unselected records in their original order. With five records and indices 1 and 3
		// selected, slots 0, 1 and 2 receive records 0, 2 and 4, and k ends at 3.
		for(int i = 0; i < mnThisPageEmailNum; i++) {
			if(false == mHYEmailT[i].mbIsSelected) {
				mHYEmail[k].id			= mHYEmailT[i].id;
				mHYEmail[k].from_id		= mHYEmailT[i].from_id;
				mHYEmail[k].fromname	= mHYEmailT[i].fromname;
				mHYEmail[k].mailtype	= mHYEmailT[i].mailtype;
				mHYEmail[k].receivetype	= mHYEmailT[i].receivetype;
				mHYEmail[k].mailsubject	= mHYEmailT[i].mailsubject;
				mHYEmail[k].mailnote	= mHYEmailT[i].mailnote;
				mHYEmail[k].mailread	= mHYEmailT[i].mailread;
				mHYEmail[k].mailreceive	= mHYEmailT[i].mailreceive;
				mHYEmail[k].create_time	= mHYEmailT[i].create_time;
				mHYEmail[k].score		= mHYEmailT[i].score;
				mHYEmail[k].lottery		= mHYEmailT[i].lottery;
				mHYEmail[k].ingot		= mHYEmailT[i].ingot;
				mHYEmail[k].mbIsSelected	= mHYEmailT[i].mbIsSelected;
				k++;
			}
		}
		mnThisPageEmailNum = k;
		
		// If the deletion emptied the last page and it is not the first page, steps back one page
		// and requests it. An emptied page that is not the last is not refetched here.
		if(mnEmailCount > 0) {
			if(mnThisPageEmailNum == 0) {
				if(IsLastestPage() == true) {
					if(mnCurrPageIndex > 0) {
						mnCurrPageIndex--;
						ToGetEmails();
					}
				}
			}
		}
		return;
	}
	public void SetReceivedFlag(int nIndex, int nFlag) {
		if(nIndex >= 0 && nIndex < mnThisPageEmailNum)
			mHYEmail[nIndex].mailreceive = nFlag;
	}
	/*-------------Functional Methods--------------*/
	HYEmailManage() {
		// Both pools are filled with 20 distinct records up front, so indices 0 to 19 never hold a
		// null slot.
		mHYEmail = new HYEmail[20];
		mHYEmailT = new HYEmail[20];
		for(int i = 0; i < 20; i++) {
			mHYEmail[i] = new HYEmail();
			mHYEmailT[i] = new HYEmail();
		}
	}
	boolean IsLastestPage(){
		boolean b = false;
		// Recomputes the page count from mnEmailCount instead of reading mnPageCount. With 17
		// emails the last index is 2. With 0 emails nPageCount is 0, so any index of 0 or more
		// counts as the last page.
		int nPageCount = mnEmailCount/mnOncePageEmailNum;
		if(mnEmailCount%mnOncePageEmailNum > 0) {
			nPageCount++;
		}
		if(mnCurrPageIndex >= (nPageCount-1)) {
			b = true;
		}
		return b;
	}
	void ToGetEmails() {
		//type				0 未读邮件  1 已读邮件 (mnCurrTab-1)
		//CurrPageIndex		0 第一页 1 第二页
		//mnOncePageEmailNum 一页显示个数eg: 8 
		HYGetEmailParam tmpHYGetEmailParam = new HYGetEmailParam();
		
		tmpHYGetEmailParam.playerid	= HYGlobalset.mPlayerInfo.mnPlayerid;
		// Subtracts one from the tab number to get the request type, and any result outside 0..1
		// falls back to 0. The default tab 1 therefore asks for type 0.
		tmpHYGetEmailParam.type		= mnCurrTab-1;
		tmpHYGetEmailParam.allcount	= 0;
		tmpHYGetEmailParam.pageindex= mnCurrPageIndex;
		tmpHYGetEmailParam.onecepagenum = mnOncePageEmailNum;
		
		if(tmpHYGetEmailParam.type<0 || tmpHYGetEmailParam.type>1)
			tmpHYGetEmailParam.type = 0;
		
		HYNetSend.getInstance().Send_GetEmails(tmpHYGetEmailParam);
	}
	/*------------Private Members---------------*/
	static HYEmailManage obj = new HYEmailManage();
	private int mnCurrTab			= 1; 				//未读邮件
	/**
	 * This value is static, so every instance shares it, and it is the divisor in both page-count
	 * calculations. A value of zero would throw ArithmeticException there.
	 */
	static int mnOncePageEmailNum 	= 8;				//每页显示的邮件个数
	private int mnPageCount 		= 0;				//共多少页邮件
	private int mnCurrPageIndex 	= 0;				//目前页数
	private HYEmail[] mHYEmail	 	= null;				//邮件
	/**
	 * Used only as scratch space by RemoveSelectedEmails.
	 */
	private HYEmail[] mHYEmailT	 	= null;
	
	private int mnNotRecevieEmailNum= 0;			//未领取邮件个数
	private int mnEmailCount		= 0; 				//目前邮件个数
	private int mnThisPageEmailNum	= 0;			//这一页邮件个数

}
