/*
 * Holds one shared set of HYRoom objects and a game id, reached through getInstance.
 */
package com.welvavia;

public class HYRoomManage {
	
	static HYRoomManage obj = new HYRoomManage();
	public static HYRoomManage getInstance(){ return obj; }
	HYRoomManage(){  mnRoomCount = 0; mRoomArry=null; }
	int mnRoomCount = 0;
	HYRoom[] mRoomArry = null;
	int mnGameid = 0;
	
	int GetGameid(){ return mnGameid; }
	/**
	 * Returns null only before InitRoom; an index outside 0..count-1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	HYRoom GetRoomByIndex(int nRoomIndex){
		if(mRoomArry!=null){
			return mRoomArry[nRoomIndex];
		} 
		return null;
	}
	
	HYRoom[] GetRooms(){ return mRoomArry; }
	
	/**
	 * Replaces any earlier rooms with nCount fresh ones.
	 */
	void InitRoom(int nCount){
		mnRoomCount = nCount;
		mRoomArry = new HYRoom[ mnRoomCount ];
		for(int i=0;i<mnRoomCount;i++){
			mRoomArry[i] = new HYRoom();
		}
		
	}
	
	void SetGameid(int gameid){
		mnGameid = gameid;
	}
	
}
