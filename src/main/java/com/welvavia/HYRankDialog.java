/*
 * Shows a leaderboard screen with three tab buttons, a ranked list and a footer for the player's
 * own rank, and sizes and places every view by hand through HYVeiwAssist. onCreate builds the
 * views in InitSurface, which selects the first tab and sends the first rank request, and then
 * registers the activity with HYInter. NotifiUpdateRankInfo posts a message to mhandler, which
 * redraws the list and the footer from the HYRankManage singleton. The list adapter holds no data
 * of its own and reads the count and rows from that singleton on every call.
 */
package com.welvavia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

public class HYRankDialog extends Activity{
	
	static final String TAG = "HYRankDialog";
	private Context mContext;
	
	private TextView title;
	private Timer timer;
	ListView mListView;
	
	Button rankall_btn;
	Button rankmonth_btn;
	Button rankweek_btn;
	private TextView mMyRanknum_tv;
	private TextView mMyNick_tv;
	private TextView mMyScore_tv;
	RankListAdapter madapter;
	
	/**
	 * Selected tab: 1, 2 or 3 for the three buttons, and 0 before InitSurface picks one. The
	 * ShowRank_* methods use it to skip a request for the tab already shown.
	 */
	int mnCurrIndex;
	
	/**
	 * The Handler is created with the activity, so handleMessage runs on that thread's looper, and
	 * callers on other threads can use NotifiUpdateRankInfo to get the view updates done there.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int num = HYRankManage.GetInstance().GetRankNum();
				// With a count of zero, neither the list nor the footer is refreshed, so whatever
				// was shown before stays on screen.
				if (num > 0)
				{
					Log.i(TAG, ">> 更改适配器");
					madapter.notifyDataSetChanged();
					
					mMyRanknum_tv.setText(String.valueOf(HYRankManage.GetInstance().GetMyRankNum()));
					mMyScore_tv.setText(String.valueOf(HYRankManage.GetInstance().GetMyRankScore()));
					mMyNick_tv.setText(HYGlobalset.mPlayerInfo.msNickName);
				}
				break;
			}
		}
	};
	
	/**
	 * Cancels the timer only if one was set, closes the activity and drops the HYInter
	 * registration so it no longer points at this screen.
	 */
	public void Close(){
		if (timer != null )
		{
			timer.cancel();
		}
		finish();
		HYInter.SetRankActivity(null);
	}
	
	/**
	 * Has no storage of its own: every call goes to the HYRankManage singleton, so the list only
	 * changes after notifyDataSetChanged in mhandler.
	 */
	private class RankListAdapter extends BaseAdapter {
		
		public int getCount() {
			return HYRankManage.GetInstance().GetRankNum();
		}

		public Object getItem(int position) {
			return HYRankManage.GetInstance().GetItem(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when the list hands one back and inflates the row layout by resource
		 * name otherwise. The sizing calls run on every bind, so recycled rows are set up the same
		 * way as new ones.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			// GetItem returns null for a position at or past the current count. In that case the
			// row keeps its size but gets no colour or content.
			HYRankManage.HYRankPlayer info = (HYRankManage.HYRankPlayer) getItem(position);

			View view;

			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(HYMResource.getIdByName(mContext,
						"layout", "haiyue_rank_item"), null);
			} else {
				view = convertView;
			}
			
			RelativeLayout rl = (RelativeLayout)view.findViewById(HYMResource.getIdByName(mContext, "id", "hy_rank_item_relative"));
			if ( rl != null )
			{
				HYVeiwAssist.SetAllMarggin(0, rl, 0, 0, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(rl, 580, 62);
				if ( info != null ){
					// alternate row colours
					if ( (position % 2) == 0 )
					{
						rl.setBackgroundResource(HYMResource.getIdByName(mContext, "color", "brown_sheng"));
					}else{
						rl.setBackgroundResource(HYMResource.getIdByName(mContext, "color", "brown_qian"));
					}
				}
			}
			
			if ( info != null ){
				
				// the top three ranks show a medal image instead of the number
				ImageView bg_iv = (ImageView)view.findViewById(HYMResource.getIdByName(mContext, "id", "hy_rank_item_iv_bg"));
				HYVeiwAssist.SetAllMarggin(1, bg_iv, 30, 0, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(bg_iv, 62, 62);
				// A rank of 0 or below also takes this branch. It gets no medal drawable, but the
				// view is still made visible and the number is still hidden.
				if (info.mnRank <= 3)
				{
					if (info.mnRank == 1)
					{
						bg_iv.setBackgroundResource(HYMResource.getIdByName(mContext, "drawable", "hy_rank_num1"));
					}else if (info.mnRank == 2)
					{
						bg_iv.setBackgroundResource(HYMResource.getIdByName(mContext, "drawable", "hy_rank_num2"));
					}else if (info.mnRank == 3)
					{
						bg_iv.setBackgroundResource(HYMResource.getIdByName(mContext, "drawable", "hy_rank_num3"));
					}
					bg_iv.setVisibility(View.VISIBLE);
				}else{
					bg_iv.setVisibility(View.INVISIBLE);
				}
				
				
				TextView ranknum_tv = (TextView)view.findViewById(HYMResource.getIdByName(mContext, "id", "hy_rank_item_tv_ranknum"));
				HYVeiwAssist.SetAllMarggin(1, ranknum_tv, 0, 0, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(ranknum_tv, 120, 62);
				HYVeiwAssist.SetAllTextFontSize(ranknum_tv, 28);
				ranknum_tv.setText(String.valueOf(info.mnRank));
				if (info.mnRank <= 3)
				{
					// INVISIBLE rather than GONE, so the number keeps its space and the nick and
					// score columns do not shift for medal rows.
					ranknum_tv.setVisibility(View.INVISIBLE);
				}else{
					ranknum_tv.setVisibility(View.VISIBLE);
				}
				
				
				
				TextView nick_tv = (TextView)view.findViewById(HYMResource.getIdByName(mContext, "id", "hy_rank_item_tv_nick"));
				// The left offsets 30, 0, 160 and 370 place the medal, number, nick and score
				// columns across the 580-wide row.
				HYVeiwAssist.SetAllMarggin(1, nick_tv, 160, 0, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(nick_tv, 240, 62);
				nick_tv.setText(info.msNick);
				HYVeiwAssist.SetAllTextFontSize(nick_tv, 28);
				
				
				TextView exp_tv = (TextView)view.findViewById(HYMResource.getIdByName(mContext, "id", "hy_rank_item_tv_exp"));
				HYVeiwAssist.SetAllMarggin(1, exp_tv, 370, 0, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(exp_tv, 240, 62);
				exp_tv.setText(String.valueOf(info.mlRankScore));
				HYVeiwAssist.SetAllTextFontSize(exp_tv, 28);
			}
			return view;
		}
	}
	
	
	/**
	 * Gives the button for mnCurrIndex the hy_usercenter_btn_bg2 background and #996633 text, and
	 * gives the other two bg1 and white text. For any other index, such as the initial 0, no
	 * button is changed.
	 */
	private void SetSelectedButtonState()
	{
		int nhuise_id = HYMResource.getIdByName(mContext, "drawable", "hy_usercenter_btn_bg1");
		int nbaise_id = HYMResource.getIdByName(mContext, "drawable", "hy_usercenter_btn_bg2");
		if (mnCurrIndex == 1)
		{
			rankall_btn.setBackgroundResource(nbaise_id);
			rankmonth_btn.setBackgroundResource(nhuise_id);
			rankweek_btn.setBackgroundResource(nhuise_id);
			rankall_btn.setTextColor(Color.parseColor("#996633"));
			rankmonth_btn.setTextColor(Color.parseColor("#ffffff"));
			rankweek_btn.setTextColor(Color.parseColor("#ffffff"));
		}
		else if (mnCurrIndex == 2)
		{
			rankall_btn.setBackgroundResource(nhuise_id);
			rankmonth_btn.setBackgroundResource(nbaise_id);
			rankweek_btn.setBackgroundResource(nhuise_id);
			rankall_btn.setTextColor(Color.parseColor("#ffffff"));
			rankmonth_btn.setTextColor(Color.parseColor("#996633"));
			rankweek_btn.setTextColor(Color.parseColor("#ffffff"));
		}
		else if (mnCurrIndex == 3)
		{
			rankall_btn.setBackgroundResource(nhuise_id);
			rankmonth_btn.setBackgroundResource(nhuise_id);
			rankweek_btn.setBackgroundResource(nbaise_id);
			rankall_btn.setTextColor(Color.parseColor("#ffffff"));
			rankmonth_btn.setTextColor(Color.parseColor("#ffffff"));
			rankweek_btn.setTextColor(Color.parseColor("#996633"));
		}
	}
	
	/**
	 * Request type 0 goes with tab 1. Month sends 1 for tab 2 and week sends 2 for tab 3. The list
	 * keeps its old rows until the answer triggers NotifiUpdateRankInfo.
	 */
	private void ShowRank_All()
	{
		if ( mnCurrIndex != 1 )
		{
			mnCurrIndex = 1;
			SetSelectedButtonState();
			HYNetSend.getInstance().Send_GetRank(0);
		}
	}
	
	private void ShowRank_Month()
	{
		if ( mnCurrIndex != 2 )
		{
			mnCurrIndex = 2;
			SetSelectedButtonState();
			HYNetSend.getInstance().Send_GetRank(1);
		}
	}
	
	private void ShowRank_Week()
	{
		if ( mnCurrIndex != 3 )
		{
			mnCurrIndex = 3;
			SetSelectedButtonState();
			HYNetSend.getInstance().Send_GetRank(2);
		}
	}
	
	/**
	 * Needs to run before any other method here, because it assigns mContext, the buttons, the
	 * footer views and madapter, and the handler and adapter use all of them.
	 */
	public void InitSurface()
	{
		mContext = this;
		// Layout and view ids are looked up by name through HYMResource instead of R constants. A
		// missing name makes findViewById return null, and of these views only the two layouts are
		// checked for that.
		setContentView(HYMResource.getIdByName(this, "layout", "haiyue_rank"));
		RelativeLayout bg_rl = (RelativeLayout) findViewById(HYMResource.getIdByName(this, "id", "hy_rank_relativelayout"));
		if ( bg_rl != null )
		{
			
			HYVeiwAssist.SetAllMarggin(0, bg_rl, 0, 0, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(bg_rl,660, 960);
			
		}
		
		TextView bt_tv = (TextView) findViewById(HYMResource.getIdByName(this, "id", "hy_rank_tv_title"));
		HYVeiwAssist.SetAllTextFontSize(bt_tv, 42);
		
		Button close_btn = (Button) findViewById(HYMResource.getIdByName(this, "id", "hy_rank_btn_close"));
		HYVeiwAssist.SetAllWidthAndHeight(close_btn, 60, 60);
		close_btn.setOnClickListener(new android.view.View.OnClickListener(){
			public void onClick(View v)
			{
				Close();
			}
		});
		
		rankall_btn = (Button) findViewById(HYMResource.getIdByName(mContext, "id", "hy_rank_btn_rankall"));
		// The three tab buttons are each 180 wide and sit at x = 60, 240 and 420 on the same row.
		HYVeiwAssist.SetAllMarggin(1, rankall_btn, 60, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(rankall_btn, 180, 76);
		HYVeiwAssist.SetAllTextFontSize(rankall_btn, 36);
		rankall_btn.setOnClickListener(new android.view.View.OnClickListener(){
			public void onClick(View v)
			{
				ShowRank_All();
			}
		});
		
		rankmonth_btn = (Button) findViewById(HYMResource.getIdByName(mContext, "id", "hy_rank_btn_rankmonth"));
		HYVeiwAssist.SetAllMarggin(1, rankmonth_btn, 240, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(rankmonth_btn, 180, 76);
		HYVeiwAssist.SetAllTextFontSize(rankmonth_btn, 36);
		rankmonth_btn.setOnClickListener(new android.view.View.OnClickListener(){
			public void onClick(View v)
			{
				ShowRank_Month();
			}
		});
		
		rankweek_btn = (Button) findViewById(HYMResource.getIdByName(mContext, "id", "hy_rank_btn_rankweek"));
		HYVeiwAssist.SetAllMarggin(1, rankweek_btn, 420, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(rankweek_btn, 180, 76);
		HYVeiwAssist.SetAllTextFontSize(rankweek_btn, 36);
		rankweek_btn.setOnClickListener(new android.view.View.OnClickListener(){
			public void onClick(View v)
			{
				ShowRank_Week();
			}
		});
		
		RelativeLayout dialog_rl = (RelativeLayout) findViewById(HYMResource.getIdByName(mContext, "id", "hy_rank_relativelayout_bottom"));
		if ( dialog_rl != null )
		{
			HYVeiwAssist.SetAllMarggin(1, dialog_rl, 40, 160, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(dialog_rl,580, 765);
		}
		
		TextView rank_tv = (TextView) findViewById(HYMResource.getIdByName(mContext, "id", "hy_rank_tv_rank"));
		HYVeiwAssist.SetAllMarggin(1, rank_tv, 30, 173, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(rank_tv, 180, 76);
		HYVeiwAssist.SetAllTextFontSize(rank_tv, 36);
		
		TextView nick_tv = (TextView) findViewById(HYMResource.getIdByName(mContext, "id", "hy_rank_tv_nick"));
		HYVeiwAssist.SetAllMarggin(1, nick_tv, 240, 173, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(nick_tv, 180, 76);
		HYVeiwAssist.SetAllTextFontSize(nick_tv, 36);
		
		TextView exp_tv = (TextView) findViewById(HYMResource.getIdByName(mContext, "id", "hy_rank_tv_exp"));
		HYVeiwAssist.SetAllMarggin(1, exp_tv, 440, 173, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(exp_tv, 180, 76);
		HYVeiwAssist.SetAllTextFontSize(exp_tv, 36);
		
		mListView = (ListView) findViewById(HYMResource.getIdByName(mContext, "id", "hy_rank_listView"));
		HYVeiwAssist.SetAllMarggin(1, mListView, 40, 240, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mListView, 580, 600);
		
		// Set before the first request goes out, so mhandler always has an adapter to notify.
		madapter = new RankListAdapter();
		mListView.setAdapter(madapter);
		
		mMyRanknum_tv = (TextView) findViewById(HYMResource.getIdByName(mContext, "id", "hy_rank_tv_myrank"));
		HYVeiwAssist.SetAllMarggin(1, mMyRanknum_tv, 90, 857, 0, 0);
		HYVeiwAssist.SetAllTextFontSize(mMyRanknum_tv, 32);
		
		mMyNick_tv = (TextView) findViewById(HYMResource.getIdByName(mContext, "id", "hy_rank_tv_mynick"));
		HYVeiwAssist.SetAllMarggin(1, mMyNick_tv, 200, 857, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mMyNick_tv, 240, 62);
		HYVeiwAssist.SetAllTextFontSize(mMyNick_tv, 32);
		
		mMyScore_tv = (TextView) findViewById(HYMResource.getIdByName(mContext, "id", "hy_rank_tv_myexp"));
		HYVeiwAssist.SetAllMarggin(1, mMyScore_tv, 400, 857, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mMyScore_tv, 240, 62);
		HYVeiwAssist.SetAllTextFontSize(mMyScore_tv, 32);
		
		// Resetting to 0 makes sure ShowRank_All gets past its guard and sends the first request,
		// even if InitSurface runs again on an activity that already had a tab selected.
		mnCurrIndex = 0;
		ShowRank_All();
	}
	
	/**
	 * Can be called from any thread and does no UI work itself; what = 1 is the only case
	 * handleMessage handles.
	 */
	public void NotifiUpdateRankInfo()
	{
		Message msg = new Message();
		msg.what = 1;
		mhandler.sendMessage(msg);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitSurface();
		// Registered only after InitSurface, so anything reaching the activity through HYInter
		// finds its views already built.
		HYInter.SetRankActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also cleared here, so the registration ends even when the activity is destroyed without
		// Close.
		HYInter.SetRankActivity(null);
	}
}
