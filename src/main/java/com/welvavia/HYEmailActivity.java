/*
 * Presents a paged mail list that reads all its data from the HYEmailManage singleton; the
 * activity keeps no email data itself, and each adapter call reads the manager's current page. The
 * tab, page, select-all and delete buttons change state in the manager. A later NotifiUpdateEmails
 * call posts to mhandler, which redraws the count, the page label and the list. Tapping a row
 * opens an HYEmailDetailDialog for that position, and the activity keeps the latest one so its
 * receive button can be hidden or the dialog closed. onCreate registers the activity with HYInter,
 * and onDestroy clears that registration.
 */
package com.welvavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HYEmailActivity extends Activity {
	static final String TAG = "HYEmailActivity";
	ListView mListView;
	EmailListAdapter madapter;
	/**
	 * Set to 1 for the all-mail tab and 2 for the unread tab, the same values sent to SetCurrTab.
	 * Because it starts at 0, the first ShowEmail_All call from InitSurface always passes its
	 * change check and loads mail.
	 */
	int mnCurrTab = 0;
	private Button allemail_btn;
	private Button notreademail_btn;
	private TextView emailCount_tv;
	private TextView pageForPage_tv;
	/**
	 * Records whether the last SelectAllEmail pass marked the visible rows; paging checks it so
	 * those marks can be undone first.
	 */
	private boolean mbStateSelectAll = false;
	/**
	 * The most recently opened detail dialog, replaced on each row tap; null until the first tap.
	 */
	private HYEmailDetailDialog detaildialog = null;

	/**
	 * Posts message 0 instead of touching views directly, so it may be called from any thread; the
	 * refresh runs on the thread that created mhandler.
	 */
	void NotifiUpdateEmails() {
		Message msg = new Message();
		msg.what = 0;
		mhandler.sendMessage(msg);
	}

	void NotifiUpdatePlayerPrize() {
		Message msg = new Message();
		msg.what = 1;
		mhandler.sendMessage(msg);
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread, so handleMessage may set text and notify the adapter.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				int nEmailCount = HYEmailManage.GetInstance().GetEmailCount();
				String szEmailCount = "共" + String.valueOf(nEmailCount);
				szEmailCount += "封";
				emailCount_tv.setText(szEmailCount);

				// With no mail the manager may report 0 pages, and clamping to 1 keeps the label
				// sensible. For example, index 0 with count 0 gives "1/1", and index 2 with count
				// 5 gives "3/5".
				int nPageCount = HYEmailManage.GetInstance().GetPageCount();
				if (nPageCount < 1) {
					nPageCount = 1;
				}
				String szPageForPage = "";
				// The page index is zero-based, so one is added for display.
				String szCurrPageNum = String.valueOf(HYEmailManage
						.GetInstance().GetCurrPageIndex() + 1);
				szPageForPage += szCurrPageNum;
				szPageForPage += "/";
				szPageForPage += String.valueOf(nPageCount);
				pageForPage_tv.setText(szPageForPage);

				// The adapter pulls straight from the manager, so this redraw shows whatever page
				// the manager holds now.
				madapter.notifyDataSetChanged();
				break;
			}
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setFinishOnTouchOutside(false);
		// Cleared before InitSurface, which ends in ShowEmail_All and a fresh fetch, so the list
		// starts empty instead of showing mail left from an earlier opening.
		HYEmailManage.GetInstance().ClearEmail();
		InitSurface();
		// Registered only after InitSurface has assigned the views and adapter that mhandler uses.
		HYInter.SetHYEmailActivity(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so that HYInter no longer holds this finished activity.
		HYInter.SetHYEmailActivity(null);
	}

	void InitSurface() {
		this.setContentView(R.layout.haiyue_email_activity);
		RelativeLayout rl = (RelativeLayout) this
				.findViewById(R.id.hy_email_relativelayout);
		if (rl != null) {
			HYVeiwAssist.SetAllMarggin(0, rl, 0, 0, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(rl, 660, 960);
		}

		TextView tv_title = (TextView) this
				.findViewById(R.id.hy_email_tv_title);
		HYVeiwAssist.SetAllTextFontSize(tv_title, 42);

		mListView = (ListView) this.findViewById(R.id.hy_email_listView);
		HYVeiwAssist.SetAllMarggin(1, mListView, 30, 220, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mListView, 600, 552);
		madapter = new EmailListAdapter();
		mListView.setAdapter(madapter);
		// The position is the row's index in the list, and the dialog passes it to the manager's
		// GetItem. Each tap builds and shows a new dialog and overwrites detaildialog.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				detaildialog = new HYEmailDetailDialog(HYEmailActivity.this,
						position);
			}
		});

		final Button btnClose = (Button) this
				.findViewById(R.id.hy_email_btn_close);
		HYVeiwAssist.SetAllWidthAndHeight(btnClose, 60, 60);
		View.OnClickListener closeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		btnClose.setOnClickListener(closeListener);
		RelativeLayout rl_bottom = (RelativeLayout) findViewById(R.id.hy_email_relativelayout_bottom);
		if (rl_bottom != null) {
			HYVeiwAssist.SetAllMarggin(1, rl_bottom, 30, 160, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(rl_bottom, 600, 760);
		}
		allemail_btn = (Button) findViewById(R.id.hy_email_btn_allemail);
		HYVeiwAssist.SetAllMarggin(1, allemail_btn, 60, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(allemail_btn, 180, 76);
		HYVeiwAssist.SetAllTextFontSize(allemail_btn, 36);
		allemail_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowEmail_All();
			}
		});
		notreademail_btn = (Button) findViewById(R.id.hy_email_btn_notreademail);
		HYVeiwAssist.SetAllMarggin(1, notreademail_btn, 240, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(notreademail_btn, 180, 76);
		HYVeiwAssist.SetAllTextFontSize(notreademail_btn, 36);
		notreademail_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowEmail_NotRead();
			}
		});

		emailCount_tv = (TextView) findViewById(HYMResource.getIdByName(this,
				"id", "hy_email_tv_emailcount"));
		HYVeiwAssist.SetAllMarggin(1, emailCount_tv, 440, 110, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(emailCount_tv, 200, 60);
		HYVeiwAssist.SetAllTextFontSize(emailCount_tv, 32);

		Button selectAllBtn = (Button) findViewById(HYMResource.getIdByName(
				this, "id", "hy_email_btn_selectall"));
		HYVeiwAssist.SetAllMarggin(1, selectAllBtn, 50, 820, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(selectAllBtn, 140, 60);
		selectAllBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectAllEmail();
			}
		});

		Button btn_del = (Button) findViewById(HYMResource.getIdByName(this,
				"id", "hy_email_btn_del"));
		HYVeiwAssist.SetAllMarggin(1, btn_del, 200, 820, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(btn_del, 140, 60);
		btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteSelectedEmail();
			}
		});

		Button leftpage_btn = (Button) findViewById(HYMResource.getIdByName(
				this, "id", "hy_email_btn_lastpage"));
		HYVeiwAssist.SetAllMarggin(1, leftpage_btn, 370, 825, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(leftpage_btn, 60, 50);
		leftpage_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LastPage();
			}
		});
		Button rightpage_btn = (Button) findViewById(HYMResource.getIdByName(
				this, "id", "hy_email_btn_nextpage"));
		HYVeiwAssist.SetAllMarggin(1, rightpage_btn, 520, 825, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(rightpage_btn, 60, 50);
		rightpage_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NextPage();
			}
		});
		pageForPage_tv = (TextView) findViewById(HYMResource.getIdByName(this,
				"id", "hy_email_tv_pageforpage"));
		HYVeiwAssist.SetAllMarggin(1, pageForPage_tv, 370, 825, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(pageForPage_tv, 200, 80);
		HYVeiwAssist.SetAllTextFontSize(pageForPage_tv, 32);

		// Opens on the all-mail tab; this resets the page to 0 and starts the first fetch.
		ShowEmail_All();
	}

	/**
	 * If select-all is active, running SelectAllEmail again clears the visible rows' marks and
	 * turns the state off, so marks from this page do not carry over. Only then does the manager
	 * change page.
	 */
	private void LastPage() {
		if (mbStateSelectAll == true) {
			SelectAllEmail();
		}
		HYEmailManage.GetInstance().GetLastPage();
	}

	/**
	 * Same order as LastPage: clear any select-all marks, then ask the manager to advance.
	 */
	private void NextPage() {
		if (mbStateSelectAll == true) {
			SelectAllEmail();
		}
		HYEmailManage.GetInstance().GetNextPage();
	}

	/**
	 * Acts only on the rows drawn on screen, found through getChildCount and getChildAt, not on
	 * every item of the page. With no rows drawn it returns without flipping mbStateSelectAll.
	 */
	private void SelectAllEmail() {
		int nVisibleChildCount = mListView.getChildCount();
		if (nVisibleChildCount == 0) {
			return;
		}
		for (int i = 0; i < nVisibleChildCount; i++) {
			View item = mListView.getChildAt(i);
			ImageView selectimageview = (ImageView) item
					.findViewById(R.id.hy_email_item_iv_selectbox);
			// When select-all is on, this pass clears every visible row to the empty box with flag
			// false. Otherwise it shows the hook and sets the flag true. Flags are set by the row's
			// position in the list, the first visible position plus i.
			if (mbStateSelectAll == true) {
				selectimageview.setImageResource(HYMResource.getIdByName(this, "drawable", "hy_email_item_selectbox"));
				HYEmailManage.GetInstance()
						.SetSelectedFlag(mListView.getFirstVisiblePosition() + i, mbStateSelectAll == false);
			} else {
				selectimageview.setImageResource(HYMResource.getIdByName(this, "drawable", "hy_email_item_selecthook"));
			}
			HYEmailManage.GetInstance()
					.SetSelectedFlag(mListView.getFirstVisiblePosition() + i, mbStateSelectAll == false);
		}
		mbStateSelectAll = !mbStateSelectAll;
	}

	/**
	 * Deletion acts on the flags held by the manager, which the row select boxes and
	 * SelectAllEmail set.
	 */
	private void DeleteSelectedEmail() {
		HYEmailManage.GetInstance().DelSelectedEmails();
	}

	/**
	 * Does nothing when the all-mail tab is already current. Otherwise it records tab 1 in the
	 * manager, goes back to the first page, restyles the tab buttons and requests mail for that
	 * tab.
	 */
	private void ShowEmail_All() {
		if (mnCurrTab != 1) {
			mnCurrTab = 1;
			HYEmailManage.GetInstance().SetCurrTab(mnCurrTab);
			HYEmailManage.GetInstance().SetCurrPageIndex(0);
			SetSelectedButtonState();
			HYEmailManage.GetInstance().ToGetEmails();
		}
	}

	/**
	 * Same steps as ShowEmail_All, for tab 2, the unread list.
	 */
	private void ShowEmail_NotRead() {
		if (mnCurrTab != 2) {
			mnCurrTab = 2;
			HYEmailManage.GetInstance().SetCurrTab(mnCurrTab);
			HYEmailManage.GetInstance().SetCurrPageIndex(0);
			SetSelectedButtonState();
			HYEmailManage.GetInstance().ToGetEmails();
		}
	}

	/**
	 * The current tab gets the second background and brown text, and the other tab the first
	 * background and white text; with tab 0 neither branch runs.
	 */
	private void SetSelectedButtonState() {
		int normalImg = HYMResource.getIdByName(this, "drawable",
				"hy_usercenter_btn_bg1");
		int pressImg = HYMResource.getIdByName(this, "drawable",
				"hy_usercenter_btn_bg2");
		if (mnCurrTab == 1) {
			allemail_btn.setBackgroundResource(pressImg);
			notreademail_btn.setBackgroundResource(normalImg);
			allemail_btn.setTextColor(Color.parseColor("#996633"));
			notreademail_btn.setTextColor(Color.parseColor("#ffffff"));
		} else if (mnCurrTab == 2) {
			allemail_btn.setBackgroundResource(normalImg);
			notreademail_btn.setBackgroundResource(pressImg);
			allemail_btn.setTextColor(Color.parseColor("#ffffff"));
			notreademail_btn.setTextColor(Color.parseColor("#996633"));
		}
	}

	/**
	 * Acts only on the latest detail dialog and does nothing before any row has been tapped.
	 */
	public void HideDetilRecieveBtn() {
		if (detaildialog != null) {
			detaildialog.HideRecieveBtn();
		}
	}

	/**
	 * Also does nothing until a dialog exists; Close itself skips a dialog that is no longer
	 * showing.
	 */
	public void CloseEmailDetailDialog() {
		if (detaildialog != null) {
			detaildialog.Close();
		}
	}

	/**
	 * Serves rows straight from the HYEmailManage singleton with no local copy: the count comes
	 * from GetTypeNum and each row from GetItem at the same position.
	 */
	private class EmailListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return HYEmailManage.GetInstance().GetTypeNum();
		}

		@Override
		public Object getItem(int position) {
			return HYEmailManage.GetInstance().GetItem(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since items have no other key here.
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

				// Reused rows keep their inflated layout and outer size. Every field below is
				// restyled and refilled on each bind, the click listener included.
				if (convertView == null) {
					convertView = LayoutInflater.from(HYEmailActivity.this)
							.inflate(R.layout.haiyue_email_item, null);

					RelativeLayout rl_back = (RelativeLayout) convertView
							.findViewById(R.id.hy_email_item_relative);
					if (rl_back != null) {
						HYVeiwAssist.SetAllMarggin(0, rl_back, 0, 0, 0, 0);
						HYVeiwAssist.SetAllWidthAndHeight(rl_back, 600, 70);
					}
				}

			HYEmailManage.HYEmail email = (HYEmailManage.HYEmail) getItem(position);
			// If the manager returns null for a position, the row is returned unchanged, so a
			// reused view keeps its previous content.
			if (email != null) {
				ImageView emailflag_iv = (ImageView) convertView
						.findViewById(HYMResource.getIdByName(
								getApplication(), "id",
								"hy_email_item_iv_emailflag"));
				HYVeiwAssist.SetAllMarggin(1, emailflag_iv, 10, 20, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(emailflag_iv, 33, 33);

				// A positive mailreceive picks the second envelope image, and zero or below picks
				// the first. The detail dialog uses the same test to hide its receive button.
				if ( email.mailreceive > 0  ) {
					emailflag_iv.setBackgroundResource(R.drawable.hy_email_item_emailtv2);
				} else {
					emailflag_iv.setBackgroundResource(R.drawable.hy_email_item_emailtv1);
				}

				TextView sendperson_tv = (TextView) convertView
						.findViewById(HYMResource
								.getIdByName(getApplication(), "id",
										"hy_email_item_tv_sendperson"));
				HYVeiwAssist.SetAllMarggin(1, sendperson_tv, 60, 15, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(sendperson_tv, 160, 70);
				sendperson_tv.setText(email.fromname);
				HYVeiwAssist.SetAllTextFontSize(sendperson_tv, 24);

				TextView main_tv = (TextView) convertView.findViewById(HYMResource
						.getIdByName(getApplication(), "id",
								"hy_email_item_tv_main"));
				HYVeiwAssist.SetAllMarggin(1, main_tv, 160, 15, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(main_tv, 310, 70);
				// Line breaks are removed so the subject stays on the single row.
				String szSubject = email.mailsubject.replace("\n", "");
				main_tv.setText(szSubject);
				HYVeiwAssist.SetAllTextFontSize(main_tv, 24);

				TextView sendtime_tv = (TextView) convertView.findViewById(HYMResource
						.getIdByName(getApplication(), "id",
								"hy_email_item_tv_sendtime"));
				HYVeiwAssist.SetAllMarggin(1, sendtime_tv, 430, 0, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(sendtime_tv, 140, 70);
				HYVeiwAssist.SetAllTextFontSize(sendtime_tv, 24);
				// create_time needs at least 10 characters: characters 5–6 are taken as the month
				// part and 8–9 as the day part, joined with a slash.
				String szSendDate = email.create_time;
				szSendDate = szSendDate.substring(5, 7) + "/"
						+ szSendDate.substring(8, 10);
				// A leading zero is dropped from each part, so "05" becomes "5" while "12" stays
				// "12".
				String monthchar = szSendDate.substring(0, 2);
				if (monthchar.startsWith("0")) {
					monthchar = monthchar.substring(1, 2);
				}
				String daychar = szSendDate.substring(3, 5);
				if (daychar.startsWith("0")) {
					daychar = daychar.substring(1, 2);
				}
				szSendDate = monthchar + "/" + daychar;
				sendtime_tv.setText(szSendDate);

				ImageView selectbox_iv = (ImageView) convertView
						.findViewById(HYMResource.getIdByName(
								getApplication(), "id",
								"hy_email_item_iv_selectbox"));
				HYVeiwAssist.SetAllMarggin(1, selectbox_iv, 535, 8, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(selectbox_iv, 56, 54);
				// Each bind shows the empty box, whatever flag the manager holds for this
				// position.
				selectbox_iv.setImageResource(R.drawable.hy_email_item_selectbox);
				// The listener captures this row's position and toggles the manager's flag for it,
				// swapping the image to match: a set flag is cleared to the empty box, and an
				// unset one gets the hook.
				selectbox_iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (HYEmailManage.GetInstance().IsSelected(position)) {
							(( ImageView ) v).setImageResource(R.drawable.hy_email_item_selectbox);							
							HYEmailManage.GetInstance().SetSelectedFlag(position, false);
						} else {
							(( ImageView ) v).setImageResource(R.drawable.hy_email_item_selecthook);
							HYEmailManage.GetInstance().SetSelectedFlag(position, true);
						}
					}
				});

				TextView xian_tv = (TextView) convertView.findViewById(HYMResource
						.getIdByName(getApplication(), "id",
								"hy_email_item_tv_line"));
				HYVeiwAssist.SetAllMarggin(1, xian_tv, 10, 68, 0, 0);
				HYVeiwAssist.SetAllWidthAndHeight(xian_tv, 580, 2);
			}
			return convertView;
		}
	}

}
