/*
 * Shows the detail of one email, chosen by its index in HYEmailManage's current list, in a dialog
 * that is built and displayed inside the constructor, so creating the object is all a caller does.
 * The receive button is hidden when the email's mailreceive is positive. Otherwise it asks
 * HYNetSend to send a receive request with the email's id and index. HideRecieveBtn and Close let
 * the owning activity hide that button or dismiss the dialog later.
 */
package com.welvavia;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HYEmailDetailDialog {
	static final String TAG = "HYEmailDetailDialog";
	private Context mContext;
	private Dialog dialog = null;
	private int mnSelectedIndex = 0;
	private Button receive_btn;
	
	/**
	 * The index must be valid in the manager both when the dialog is built and when receive is
	 * tapped, since both read GetItem(mnSelectedIndex) and use the result without a null check.
	 */
	HYEmailDetailDialog(Context pContext, int nSelectedIndex) {
		this.mContext = pContext;
		this.mnSelectedIndex = nSelectedIndex;
		InitSurface();
	}

	private void InitSurface() {
		int style = HYMResource.getIdByName(mContext, "style",
				"hy_sty_DialogNoTitleTranslucent");
		dialog = new Dialog(mContext, style);

		int layout = HYMResource.getIdByName(mContext, "layout",
				"haiyue_email_detail");
		View view = LayoutInflater.from(mContext).inflate(layout, null);

		dialog.setContentView(view);

		RelativeLayout rl_back = (RelativeLayout) view
				.findViewById(HYMResource.getIdByName(mContext, "id",
						"hy_email_detail_relative"));
		if (rl_back != null) {
			HYVeiwAssist.SetAllMarggin(0, rl_back, 0, 0, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(rl_back, 650, 480);
		}

		final Button btnClose = (Button) view.findViewById(HYMResource.getIdByName(mContext, "id", "hy_email_detail_btn_close"));
		HYVeiwAssist.SetAllWidthAndHeight(btnClose, 60, 60);
		View.OnClickListener closeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Close();
			}
		};
		btnClose.setOnClickListener(closeListener);
		
		TextView sendperson_tv = (TextView) view
				.findViewById(HYMResource.getIdByName(mContext, "id", "hy_email_detail_tv_sendperson"));
		HYVeiwAssist.SetAllMarggin(1, sendperson_tv, 10, 5, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(sendperson_tv, 500, 68);
		HYVeiwAssist.SetAllTextFontSize(sendperson_tv, 30);
		
		HYEmailManage.HYEmail email = HYEmailManage.GetInstance().GetItem(mnSelectedIndex);
		String szSendPerson = "发件人: " + email.fromname;
		sendperson_tv.setText(szSendPerson);

		TextView main_tv = (TextView) view.findViewById(HYMResource
				.getIdByName(mContext, "id", "hy_email_detail_tv_main"));
		HYVeiwAssist.SetAllMarggin(1, main_tv, 10, 50, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(main_tv, 500, 68);
		HYVeiwAssist.SetAllTextFontSize(main_tv, 30);
		String szTitle = "主题: " + email.mailsubject;
		main_tv.setText(szTitle);

		TextView context_tv = (TextView) view.findViewById(HYMResource
				.getIdByName(mContext, "id", "hy_email_detail_tv_context"));
		HYVeiwAssist.SetAllMarggin(1, context_tv, 15, 115, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(context_tv, 630, 280);
		HYVeiwAssist.SetAllTextFontSize(context_tv, 28);
		context_tv.setText(email.mailnote);
				
		receive_btn = (Button) view.findViewById(HYMResource.getIdByName(mContext, "id", "hy_email_detail_btn_receive"));
		HYVeiwAssist.SetAllMarggin(1, receive_btn, 255, 380, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(receive_btn, 140, 60);
		receive_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToReceive();
			}
		});
				
		// Hidden rather than removed, so the button keeps its place in the layout.
		if ( email.mailreceive > 0 ) {
			receive_btn.setVisibility(View.INVISIBLE);
		}
		
		dialog.show();
	}
	
	public void HideRecieveBtn() {
		if (receive_btn != null) {
			receive_btn.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Cancels only a showing dialog, so repeated calls from the close button or the activity do
	 * nothing after the first.
	 */
	public void Close() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.cancel();
			}
		}
	}
	
	/**
	 * Reads the email again at tap time, and the request is sent only while mailreceive is exactly
	 * 0; a negative or positive value sends nothing. The button stays visible after sending, and
	 * hiding it is left to HideRecieveBtn.
	 */
	private void ToReceive() {
		HYEmailManage.HYEmail email = HYEmailManage.GetInstance().GetItem(mnSelectedIndex);
		if (email.mailreceive == 0) {
			HYNetSend.getInstance().Send_EmailReceive(email.id, mnSelectedIndex);
		}
	}
		
}
