/*
 * Builds and shows a non-cancelable dialog for recovering a password by phone. The user enters a
 * phone number, requests a verification code, then submits the code with a new password. A code
 * request goes through HYNetSend, records the time for a 60-second throttle, and starts a Timer
 * whose task posts a countdown each second to mhandler, which updates the code button. Submitting
 * checks the fields and sends them through HYNetSend. Close stops the timer, closes the dialog and
 * clears the activity's pointer to it.
 */
package com.welvavia;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class HYGetUserDialog {

	/**
	 * Seconds left in the countdown. It is set to 60 on each accepted request and decremented on
	 * the Timer's thread by MyTimerTask.
	 */
	private int mnGetVerifiCodeSecTime;
	private Timer timer;
	private HYLoginActivity mContext;
	private Dialog dialog = null;
	private EditText mTel_edt;
	private EditText mVerificode_edt;
	private EditText mNewpwd_edt;
	private String msTel;
	private String msVerificode;
	private String msNewpwd;
	private Button mBtn_GetVerificode;
	private Button negativeButton;
	private Button positiveButton;
	private long mGetVerifiCodeLastTime = 0;	// 最后发送验证码时间：
	private TextView title;

	// 创建构造函数：
	public HYGetUserDialog(HYLoginActivity activity) {
		mContext = activity;

		int themeResId = HYMResource.getIdByName(mContext, "style",
				"hy_sty_DialogNoTitleTranslucent");
		dialog = new Dialog(mContext, themeResId);

		int layoutResId = HYMResource.getIdByName(mContext, "layout",
				"haiyue_getuser");
		View contentView = LayoutInflater.from(mContext).inflate(layoutResId,
				null);
		// Width and height are both scaled by the width rate; for example 600 by 500 at a rate of
		// 1.5 becomes 900 by 750.
		contentView.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (600 * HYGlobalset.mfScreenRate_W),
				(int) (500 * HYGlobalset.mfScreenRate_W)));

		RelativeLayout getuser_relativelayout = (RelativeLayout) contentView
				.findViewById(HYMResource.getIdByName(mContext, "id",
						"hy_getuser_relativelayout"));
		// Sizing is skipped when the layout lacks this container.
		if (getuser_relativelayout != null) {
			HYVeiwAssist.SetAllMarggin(0, getuser_relativelayout, 0, 0,
					0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(getuser_relativelayout,
					660, 660);
		}

		TextView title_tv = (TextView) contentView.findViewById(HYMResource.getIdByName(mContext,
				"id", "hy_getuser_tv_getuser"));
		HYVeiwAssist.SetAllTextFontSize(title_tv, 42);

		Button btn_close = (Button) contentView.findViewById(HYMResource.getIdByName(mContext, "id",
				"hy_getuser_btn_close"));
		HYVeiwAssist.SetAllWidthAndHeight(btn_close, 60, 60);
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Close();
			}
		});

		// 手机
		TextView tel_tv = (TextView) contentView.findViewById(HYMResource.getIdByName(mContext, "id",
				"hy_getuser_tv_tel"));
		HYVeiwAssist.SetAllMarggin(1, tel_tv, 60, 120, 0, 0);
		HYVeiwAssist.SetAllTextFontSize(tel_tv, 36);

		mTel_edt = (EditText) contentView.findViewById(HYMResource.getIdByName(mContext, "id",
				"hy_getuser_et_tel"));
		HYVeiwAssist.SetAllMarggin(1, mTel_edt, 210, 120, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mTel_edt, 340, 56);

		mBtn_GetVerificode = (Button) contentView
				.findViewById(HYMResource.getIdByName(mContext, "id",
						"hy_getuser_btn_getverificode"));
		HYVeiwAssist.SetAllMarggin(1, mBtn_GetVerificode, 210, 200, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mBtn_GetVerificode, 260, 72);
		HYVeiwAssist.SetAllTextFontSize(mBtn_GetVerificode, 24);
		mBtn_GetVerificode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toGetVerificode();
			}
		});

		// 验证码
		TextView verificode_tv = (TextView) contentView.findViewById(HYMResource.getIdByName(
				mContext, "id", "hy_getuser_tv_verificode"));
		HYVeiwAssist.SetAllMarggin(1, verificode_tv, 60, 290, 0, 0);
		HYVeiwAssist.SetAllTextFontSize(verificode_tv, 36);

		mVerificode_edt = (EditText) contentView
				.findViewById(HYMResource.getIdByName(mContext, "id",
						"hy_getuser_et_verificode"));
		HYVeiwAssist.SetAllMarggin(1, mVerificode_edt, 210, 290, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mVerificode_edt, 340, 56);

		// 密码
		TextView password_tv = (TextView) contentView.findViewById(HYMResource.getIdByName(
				mContext, "id", "hy_getuser_tv_newpwd"));
		HYVeiwAssist.SetAllMarggin(1, password_tv, 60, 370, 0, 0);
		HYVeiwAssist.SetAllTextFontSize(password_tv, 36);

		mNewpwd_edt = (EditText) contentView.findViewById(HYMResource.getIdByName(mContext,
				"id", "hy_getuser_et_newpwd"));
		HYVeiwAssist.SetAllMarggin(1, mNewpwd_edt, 210, 370, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(mNewpwd_edt, 340, 56);

		negativeButton = (Button) contentView.findViewById(HYMResource.getIdByName(mContext, "id",
				"hy_getuser_btn_cancle"));
		HYVeiwAssist.SetAllMarggin(1, negativeButton, 100, 500, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(negativeButton, 160, 72);
		negativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Close();
			}
		});

		positiveButton = (Button) contentView.findViewById(HYMResource.getIdByName(mContext, "id",
				"hy_getuser_btn_yes"));
		HYVeiwAssist.SetAllMarggin(1, positiveButton, 400, 500, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(positiveButton, 160, 72);
		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toGetUser();
			}
		});

		// The back key does not close it, so the close and cancel buttons, both of which call
		// Close, are the way out.
		dialog.setCancelable(false);
		dialog.setContentView(contentView);
		dialog.show();
	}

	// 取回密码
	private void toGetUser() {
		msTel = mTel_edt.getText().toString();
		msVerificode = mVerificode_edt.getText().toString();
		msNewpwd = mNewpwd_edt.getText().toString();
		if (msVerificode.length() <= 0 || msTel.length() <= 0) {
			HYInter.ShowMessage("请输入注册手机号与验证码");
			return;
		}

		if (msNewpwd.length() < 6 || msNewpwd.length() > 16) {
			HYInter.ShowMessage("密码至少6位,最长16位");
			return;
		}

		HYNetSend.getInstance().Send_GetPwd(msTel, msVerificode, msNewpwd);
	}

	// 申请验证码
	private void toGetVerificode() {
		long now = System.currentTimeMillis();
		if (now - mGetVerifiCodeLastTime > 60000) // 限制获取验证码时间间隔：1分钟
		{
			msTel = mTel_edt.getText().toString();
			if (msTel.length() != 11) {
				Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_LONG).show();
				return;
			} else {
				HYNetSend.getInstance().Send_GetTelCode(msTel, 1);
				// The time is recorded only after the 11-character check passes, so a rejected
				// entry does not start the throttle.
				mGetVerifiCodeLastTime = now;
				mnGetVerifiCodeSecTime = 60;
				// 记时：
				if (timer != null) {	// 上一次的倒计时可能还没停
					timer.cancel();
				}
				timer = new Timer();
				MyTimerTask task = new MyTimerTask();
				// The first tick runs at once. The button shows 60 down to 0 over about a minute,
				// and the next tick posts -1, which ends the countdown.
				timer.schedule(task, 0, 1000);
			}
		}
	}

	/**
	 * Can be called more than once: the timer cancel repeats harmlessly, the dialog is cancelled
	 * only while showing, and the activity's pointer is always cleared.
	 */
	public void Close() 
	{
			if (timer != null) 
			{
				timer.cancel();
			}
		
			if (dialog != null && dialog.isShowing())
			{
				dialog.cancel();
			}
			mContext.SetGetPasswdDialogPointer(null);
	}

	// 倒记时：
	public class MyTimerTask extends TimerTask {

		/**
		 * Runs on the Timer's background thread, so it hands the value to mhandler instead of
		 * touching the button. The post-decrement sends the current value and then lowers it.
		 */
		@Override
		public void run() {
			Message message = new Message();
			message.what = 3;
			message.arg1 = mnGetVerifiCodeSecTime--;
			mhandler.sendMessage(message);
		}
	}

	/**
	 * Bound to the looper of the thread that builds this object, so handleMessage runs there and
	 * can update the button.
	 */
	Handler mhandler = new Handler() {
		String text;

		@Override
		public void handleMessage(Message msg) {
			// Message 1 passes the stored phone to HYCallCpp. Message 3 is the countdown from
			// MyTimerTask.
			switch (msg.what) {
			case 1:
				HYCallCpp.getInstance().CPPGetVerifiCode(msTel, 1);
				break;
			case 3:
				int nTime = msg.arg1;
				if (nTime >= 0) {
					text = String.valueOf(nTime) + "秒后再获取";
				} else {
					// A negative count stops further ticks and puts back the button's original
					// prompt.
					timer.cancel();
					text = "点击获取验证码";
				}
				mBtn_GetVerificode.setText(text);

				break;
			}
			super.handleMessage(msg);
		}
	};

}
