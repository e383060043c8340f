/*
 * Login screen that writes the entered credentials into the shared HYGlobalset.mPlayerInfo and
 * asks HYNetSend to send a login. onCreate builds and sizes the controls in InitSurface, registers
 * the activity with HYInter, then prefills saved values in ResumeUser, which needs the views
 * InitSurface created. View and drawable ids are looked up by name through HYMResource. The
 * remember-password checkbox flips HYGlobalset.mIsRememberPwd between 0 and 1. The forgot-password
 * dialog is kept in pGetUserDialog until CloseGetPasswdDialog closes it.
 */
package com.welvavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HYLoginActivity extends Activity {

	// 忘记密码对话框
	private HYGetUserDialog pGetUserDialog;

	/*
	 * 在登录密码框，密码框显示默认信息
	 */
	private void ResumeUser()
	{
		if(HYGlobalset.mPlayerInfo.msLoginName.length()>0)
		{
			EditText eLoginName = (EditText)findViewById(HYMResource.getIdByName(this, "id", "hy_login_et_user"));
			eLoginName.setText(HYGlobalset.mPlayerInfo.msLoginName);
		}
		// The saved password is prefilled only when the remember flag is nonzero; the name is
		// prefilled whenever one is stored.
		if(HYGlobalset.mPlayerInfo.msPasswd.length()>0 && HYGlobalset.mIsRememberPwd !=0)
		{
			EditText ePass = (EditText)findViewById(HYMResource.getIdByName(this, "id", "hy_login_et_passwd"));
			ePass.setText(HYGlobalset.mPlayerInfo.msPasswd);
		}
		//记住密码标志
		if(HYGlobalset.mIsRememberPwd >0)
		{
			ImageView iView = (ImageView)findViewById(HYMResource.getIdByName(this, "id", "hy_login_iv_rememberpwd"));
			iView.setImageResource(HYMResource.getIdByName(this, "drawable", "hy_login_rememberbox_on"));
		}
	}
	
	/*
	 * 登录
	 */
	private void login()
	{	
		
		int nLoginNameId = HYMResource.getIdByName(this, "id", "hy_login_et_user");
		int nPasswdId = HYMResource.getIdByName(this, "id", "hy_login_et_passwd");
		
		EditText eLoginName_text = (EditText)findViewById(nLoginNameId);
		// Both fields are copied into the shared player info before validation, so even a rejected
		// attempt overwrites the stored name and password.
		HYGlobalset.mPlayerInfo.msLoginName = eLoginName_text.getText().toString();
		EditText ePasswd_text = (EditText)findViewById(nPasswdId);
		HYGlobalset.mPlayerInfo.msPasswd = ePasswd_text.getText().toString();
		
		// If either field is empty the method returns silently, with no message and no request
		// sent.
		if(HYGlobalset.mPlayerInfo.msLoginName.length() <= 0 || HYGlobalset.mPlayerInfo.msPasswd.length() <= 0){
			return;
		}
		HYNetSend.getInstance().Send_Login();	
	}

	/*
	 * 关闭找回密码对话框
	 */
	public void CloseGetPasswdDialog()
	{
		// The null check and the reset afterwards make repeated calls harmless.
		if(pGetUserDialog != null)
		{
			pGetUserDialog.Close();
			pGetUserDialog = null;
		}
	}
	
	/*
	 * 打开忘记密码对话框
	 */
	private void toGetPasswd()
	{
		pGetUserDialog = new HYGetUserDialog(this);
	}
	
	/*
	 * 打开注册界面
	 */
	private void toRegist()
	{
		Intent i = new Intent(HYLoginActivity.this,
				HYRegistActivity.class);
		startActivity(i);
	}
	
	/*
	 * 改变记住密码显示标志
	 */
	private void toSwitchRememberPwdState()
	{
		ImageView iView = (ImageView)findViewById(HYMResource.getIdByName(this, "id", "hy_login_iv_rememberpwd"));
		Log.i("BB", "切换记住密码");
		// Any nonzero value counts as on, so the toggle always settles on 0 or 1.
		if(HYGlobalset.mIsRememberPwd == 0)
		{
			HYGlobalset.mIsRememberPwd = 1;
			iView.setImageResource(HYMResource.getIdByName(this, "drawable", "hy_login_rememberbox_on"));
		}
		else
		{
			HYGlobalset.mIsRememberPwd = 0;
			iView.setImageResource(HYMResource.getIdByName(this, "drawable", "hy_login_rememberbox_off"));
		}
	}
	
	/*
	 * 设置忘记密码对话框的指针
	 */
	public void SetGetPasswdDialogPointer(HYGetUserDialog hd)
	{
		pGetUserDialog = hd;
	}
	
	/*
	 * 设置控件样式
	 */
	void InitSurface()
	{
		int layout_id = HYMResource.getIdByName(this, "layout", "haiyue_login_activity");
		LinearLayout loginLayout = (LinearLayout)LayoutInflater.from(this).inflate(layout_id,null);
		if(loginLayout == null){
			Log.i("BB", "加载view出错");
			return;
		}
		
		// Both sides are scaled by the width ratio, which keeps the 660:450 shape; a ratio of 1.5
		// gives 990x675.
		loginLayout.setLayoutParams(new LinearLayout.LayoutParams(((int)(660 * HYGlobalset.mfScreenRate_W)), ((int)(450 * HYGlobalset.mfScreenRate_W))));
		
		setContentView(loginLayout);
		
		RelativeLayout background = (RelativeLayout)findViewById(HYMResource.getIdByName(this, "id", "hy_login_relativelayout"));
		if(background != null)
		{
			HYVeiwAssist.SetAllMarggin(0, background, 0, 0, 0, 0);
			HYVeiwAssist.SetAllWidthAndHeight(background, 660, 450);
		}
		
		Button btn_close = (Button)findViewById(HYMResource.getIdByName(this, "id", "hy_login_btn_close"));
		// Type 1 selects RelativeLayout params, so each control's position is given by its left
		// and top margins inside the relative layout.
		HYVeiwAssist.SetAllMarggin(1, btn_close, 600, 0, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(btn_close, 60, 60);
		
		//关闭当前面板
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity finishes first and then the cancel is reported through HYInter.
				finish();
				HYInter.onCancleLogin();
			}
		});
		
		
		TextView tv_user = (TextView)findViewById(HYMResource.getIdByName(this, "id", "hy_login_tv_user"));
		HYVeiwAssist.SetAllMarggin(1, tv_user, 50, 100, 0, 0);
		HYVeiwAssist.SetAllTextFontSize(tv_user, 36);
		
		EditText et_user = (EditText)findViewById(HYMResource.getIdByName(this, "id", "hy_login_et_user"));
		HYVeiwAssist.SetAllMarggin(1, et_user, 160, 100, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(et_user, 280, 56);
		
		TextView tv_passwd = (TextView)findViewById(HYMResource.getIdByName(this, "id", "hy_login_tv_passwd"));
		HYVeiwAssist.SetAllMarggin(1, tv_passwd, 50, 180, 0, 0);
		HYVeiwAssist.SetAllTextFontSize(tv_passwd, 36);
		
		EditText et_passwd = (EditText)findViewById(HYMResource.getIdByName(this, "id", "hy_login_et_passwd"));
		HYVeiwAssist.SetAllMarggin(1, et_passwd, 160, 180, 0, 0);
        HYVeiwAssist.SetAllWidthAndHeight(et_passwd, 280, 56);
        
        Button btn_login = (Button)findViewById(HYMResource.getIdByName(this, "id", "hy_login_btn_login"));
        HYVeiwAssist.SetAllMarggin(1, btn_login, 460, 100, 0, 0);
        HYVeiwAssist.SetAllWidthAndHeight(btn_login, 150, 140);
        
        //登录事件
        btn_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login();
			}
		});
        
        ImageView iV_rememberpwd = (ImageView)findViewById(HYMResource.getIdByName(this, "id", "hy_login_iv_rememberpwd"));
        HYVeiwAssist.SetAllMarggin(1, iV_rememberpwd, 60, 255, 0, 0);
        HYVeiwAssist.SetAllWidthAndHeight(iV_rememberpwd, 50, 50);
        
        iV_rememberpwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toSwitchRememberPwdState();
			}
		});
        
        TextView tv_remember_pwd = (TextView)findViewById(HYMResource.getIdByName(this, "id", "hy_login_tv_rememberpwd"));
        HYVeiwAssist.SetAllMarggin(1, tv_remember_pwd, 110, 255, 0, 0);
		HYVeiwAssist.SetAllTextFontSize(tv_remember_pwd, 32);
       
        //注册界面
        TextView tv_regist = (TextView)findViewById(HYMResource.getIdByName(this, "id", "hy_login_tv_ToRegist"));
        HYVeiwAssist.SetAllMarggin(1, tv_regist, 70, 340, 0, 0);
		HYVeiwAssist.SetAllWidthAndHeight(tv_regist, 200, 80);
		HYVeiwAssist.SetAllTextFontSize(tv_regist,32);

        tv_regist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toRegist();
			}
		});
        
        //忘记密码界面
        TextView tv_getPasswd = (TextView)findViewById(HYMResource.getIdByName(this, "id", "hy_login_tv_ToGetPasswd"));
        HYVeiwAssist.SetAllMarggin(1, tv_getPasswd, 400, 340, 0, 0);
		HYVeiwAssist.SetAllTextFontSize(tv_getPasswd, 32);
        
		tv_getPasswd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toGetPasswd();
			}
		});
		
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// InitSurface has to run before ResumeUser, which looks up the views it created.
		InitSurface();
		HYInter.SetLoginActivity(this);
		// Taps outside the activity window do not close the login screen.
		setFinishOnTouchOutside(false);
		
		ResumeUser();
	}

	/*
	 * 关闭登录页面时，解除注册activity指针
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reference registered in onCreate.
		HYInter.SetLoginActivity(null);
	}

	/*
	 * 关闭登录页面
	 */
	public void quitActivity()
	{
		finish();
	}
}
