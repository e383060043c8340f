/*
 * Builds floating overlay panels that sit directly in a WindowManager rather than inside an
 * activity layout. Each InitLayout* method inflates a layout into mlinerLayout and fills params
 * with a fixed position, size and flags, all multiplied by mfwstep. When mbInitAdd is true it adds
 * the view to the window hidden, and SetSGameLayoutShow later toggles its visibility. The helper
 * methods scale margins, padding, sizes and text sizes by the same factor. SetScaleParam must run
 * before an InitLayout* call, because sizes are computed once at init, and contextImg must be set
 * before SetImageViewPic is used.
 */
package com.welvavia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

abstract public class HYLayout {
	
	public int layoutwidth;
	public int layoutheight;
	public static Context contextImg;
	public WindowManager.LayoutParams params;
	/**
	 * Scale multiplier applied to every pixel value in this class; 1.0 uses values as given, 0.5
	 * turns a width of 500 into 250.
	 */
	public float mfwstep = 1.0f; 
	/**
	 * When false, the InitLayout* methods only build the view and params without adding them, and
	 * SetSGameLayoutShow does nothing.
	 */
	public boolean mbInitAdd = true;
	public boolean mbisshow = false;
	public LinearLayout mlinerLayout = null;
	
	HYLayout() {
	}
	
	public  void InitLayoutEndWarn(Context context,WindowManager wind, int layoutid){
		LayoutInflater inflater = LayoutInflater.from(context);
		mlinerLayout = (LinearLayout)inflater.inflate(layoutid, null);
		//设置Layout在view中的位置
		params = new WindowManager.LayoutParams();
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		// Fixed design width scaled once here, e.g. mfwstep 1.5 gives 750 px; the height follows
		// the content.
		params.width = (int)(500*mfwstep);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format=PixelFormat.RGBA_8888;
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;//不接受触屏事件
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//不能获取焦点
		// The view is added and then hidden at once, so it stays invisible until
		// SetSGameLayoutShow(true).
		if(mbInitAdd == true)
		{
			wind.addView(this.mlinerLayout, this.params);
		   	mlinerLayout.setVisibility(View.INVISIBLE);
	    }
    }
	
    public void InitLayoutTip(Context context,WindowManager wind, int layoutid, int nwidth){
    	layoutwidth = (int)(nwidth*mfwstep);
		LayoutInflater inflater = LayoutInflater.from(context);
		mlinerLayout = (LinearLayout)inflater.inflate(layoutid, null);
		//设置Layout在view中的位置
		params = new WindowManager.LayoutParams();
		params.width = layoutwidth;
		// Height reuses the width, so this panel is always square: nwidth 300 at mfwstep 2 gives
		// 600x600.
		params.height = layoutwidth;
		
		params.y = 0;
		params.x = 0;
		
		params.gravity = Gravity.CENTER;
		params.format=PixelFormat.RGBA_8888;
		params.dimAmount = 0.5f;
		// Unlike the other InitLayout* methods, no not-touchable or not-focusable flags are set,
		// so this window takes input while the content behind it is dimmed by half.
		params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		if(mbInitAdd == true)
		{
			wind.addView(this.mlinerLayout, this.params);
			mlinerLayout.setVisibility(View.INVISIBLE);
	    }
    }
    
	/**
	 * Removes the view only while mbisshow is true and clears the flag first, so a second call
	 * does nothing; any exception from the WindowManager is swallowed.
	 */
	public void RemoveView(WindowManager wind)
    {
    	if(mlinerLayout != null)
    	{
    		try{
	    	   if(mbisshow == true)
	    	   {
	    		   mbisshow = false;
	    		   wind.removeView(mlinerLayout);
	    	   }
    		}
    		catch(Exception e)
    		{
    			
    		}
    	}
    }
	
	public void InitLayoutNotice(Context context,WindowManager wind, int layoutid, int nwidth, int nheight, boolean bRunHor){
    	layoutheight = (int)(nheight*mfwstep);
    	layoutwidth = (int)(nwidth*mfwstep);
		LayoutInflater inflater = LayoutInflater.from(context);
		mlinerLayout = (LinearLayout)inflater.inflate(layoutid, null);
		//设置Layout在view中的位置
		params = new WindowManager.LayoutParams();
		params.width = layoutwidth;
		params.height = layoutheight;
		params.y = 0;
		params.x = 0;
		
		// bRunHor picks the top-right corner; otherwise the panel anchors top-left.
		if(bRunHor)
		{
			params.gravity = Gravity.TOP | Gravity.RIGHT;
		}
		else
		{
			params.gravity = Gravity.TOP | Gravity.LEFT;
		}
		
		params.format=PixelFormat.RGBA_8888;
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;//不接受触屏事件
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//不能获取焦点
		params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;//允许超出屏幕边界
		if(mbInitAdd == true)
		{
			wind.addView(this.mlinerLayout, this.params);
			mlinerLayout.setVisibility(View.INVISIBLE);
	    }
    }

	public void InitLayoutRoomTitle(Context context,WindowManager wind, int layoutid){
		LayoutInflater inflater = LayoutInflater.from(context);
		mlinerLayout = (LinearLayout)inflater.inflate(layoutid, null);
		//设置Layout在view中的位置
		params = new WindowManager.LayoutParams();
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.width = (int)(1000*mfwstep);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.x = (int)(80*mfwstep);
		params.y = (int)(5*mfwstep);
		params.format=PixelFormat.RGBA_8888;
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;//不接受触屏事件
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//不能获取焦点
		params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;//允许超出屏幕边界
		if(mbInitAdd == true)
		{
			wind.addView(this.mlinerLayout, this.params);
		   	mlinerLayout.setVisibility(View.INVISIBLE);
	    }
    }
	
	public void InitLayoutName(Context context,WindowManager wind, int layoutid){
		LayoutInflater inflater = LayoutInflater.from(context);
		mlinerLayout = (LinearLayout)inflater.inflate(layoutid, null);
		//设置Layout在view中的位置
		params = new WindowManager.LayoutParams();
		params.width = (int)(180*mfwstep);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Offsets are measured from the bottom-centre gravity, so the negative x moves the panel
		// left; at mfwstep 2 this gives x = -430 and y = 204.
		params.x = (int)(-215*mfwstep);
		params.y = (int)(102*mfwstep);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		params.format=PixelFormat.RGBA_8888;
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;//不接受触屏事件
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//不能获取焦点
		params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;//允许超出屏幕边界
		if(mbInitAdd == true)
		{
			wind.addView(this.mlinerLayout, this.params);
		   	mlinerLayout.setVisibility(View.INVISIBLE);
	    }
    }
	
	 public void SetScaleParam(float fwstep)
	    {
	    	mfwstep = fwstep;
	    }
		
		public abstract void SetAllText();
		
		/**
		 * Type 1 builds RelativeLayout params and anything else LinearLayout params, so type must
		 * match the view's parent. The view's existing params are replaced, which resets its size
		 * to wrap_content. The int cast truncates, e.g. a margin of 15 at 0.75 becomes 11.
		 */
		public void SetAllMarggin(int type, View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin){
			
			leftMargin = (int) (leftMargin * mfwstep);
			topMargin = (int) (topMargin * mfwstep);
			rightMargin = (int) (rightMargin * mfwstep);
			bottomMargin = (int) (bottomMargin * mfwstep);
			
			if(type == 1)
			{
				RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
				view.setLayoutParams(lp);
			}
			else
			{
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
				view.setLayoutParams(lp);
			}
		}
        
		public void SetAllPadding(View view, int Left, int Top, int Right, int Botton){
			
			Left = (int) (Left * mfwstep);
			Top = (int) (Top * mfwstep);
			Right = (int) (Right * mfwstep);
			Botton = (int) (Botton * mfwstep);
			view.setPadding(Left, Top, Right, Botton);
		}
		
		/**
		 * A zero width or height leaves that dimension untouched. The view's existing layout
		 * params are edited in place, so the view must already have params.
		 */
		public void SetAllWidthAndHeight(View view, int width, int height){

			if(width != 0){
				view.getLayoutParams().width = (int) (width *  mfwstep);
			}
			if(height != 0){
				view.getLayoutParams().height = (int) (height * mfwstep);
			}
		}
		
		public void SetAllWidthAndHeight(View view){
			// -1 is the value of MATCH_PARENT, so the view fills its parent both ways.
			view.getLayoutParams().width = -1;
			view.getLayoutParams().height = -1;
		}
		
		/**
		 * The current background must be null or a BitmapDrawable, or the cast throws. Its bitmap
		 * is recycled before the new one is decoded from the raw resource via the static
		 * contextImg.
		 */
		public void SetImageViewPic(View view, int resid){
			BitmapDrawable bm = (BitmapDrawable)view.getBackground();
        	if(bm != null){
				Bitmap bitd =  bm.getBitmap();
				if(!bitd.isRecycled()){ 
					bitd.recycle();
				}
			}
        	
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			InputStream is = contextImg.getResources().openRawResource(resid);
			Bitmap bitm = BitmapFactory.decodeStream(is, null, opt);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			BitmapDrawable bmpDraw = new BitmapDrawable(contextImg.getResources(),bitm);
			view.setBackgroundDrawable(bmpDraw);
			
		}
		
		public void ReleaseBitMap(View view){
			BitmapDrawable bm = (BitmapDrawable)view.getBackground();
        	if(bm != null){
				Bitmap bitd =  bm.getBitmap();
				if(!bitd.isRecycled()){ 
					bitd.recycle();
				}
			}
		}

		/**
		 * setTextSize(float) takes sp, so dividing by the scaled density turns the scaled design
		 * size into pixels; 36 at mfwstep 1 with density 2 gives 18 sp, about 36 px.
		 */
		public void SetAllTextFontSize(int viewId, float fontSize){
	        EditText et = (EditText)mlinerLayout.findViewById(viewId);
	        et.setTextSize((fontSize * mfwstep) / HYGlobalset.mfScaledDensity);
		}
		
		public void SetAllBtnFontSize(int viewId, float fontSize){
	        Button btn = (Button)mlinerLayout.findViewById(viewId);
	        btn.setTextSize((fontSize * mfwstep)  / HYGlobalset.mfScaledDensity);
		}
		
		public void SetAllTextFontSize(TextView view, float fontSize){
	        view.setTextSize(fontSize * mfwstep  / HYGlobalset.mfScaledDensity);
		}
		
		public void SetAllLabelFontSize(int viewId, float fontSize){
	        TextView tText = (TextView)mlinerLayout.findViewById(viewId);
	        tText.setTextSize(fontSize * mfwstep  / HYGlobalset.mfScaledDensity);
		}
		
		public void SetAllLabelFontSize(TextView view, float fontSize){
	        view.setTextSize(fontSize * mfwstep  / HYGlobalset.mfScaledDensity);
		}
		
		
		/**
		 * Start and end angles are equal, the duration is zero and fillAfter keeps the result, so
		 * the view is drawn rotated by angle about its centre. If the view has not been laid out
		 * yet, its width and height are zero and the pivot falls at its top-left.
		 */
		public void showAnimation(View view, int angle){  
	       
			float fromDegrees = angle;
			float toDegrees = angle;
			float centerX = view.getWidth()/2.0f;  
			float centerY = view.getHeight()/2.0f;  
			RotateAnimation rotateAnim = new RotateAnimation(fromDegrees, toDegrees, centerX, centerY);  
			rotateAnim.setDuration(0);
			rotateAnim.setFillAfter(true);
			view.startAnimation(rotateAnim);
			
		} 
	    
	    public void SetSGameLayoutShow(boolean bShow)
	    {
	    	if(mbInitAdd)
	    	{
	    		if(bShow)
	    		{
	    			mlinerLayout.setVisibility(View.VISIBLE);
	    		}
	    		else
	    		{
	    			// INVISIBLE keeps the view attached to the window; only RemoveView detaches
	    			// it.
	    			mlinerLayout.setVisibility(View.INVISIBLE);
	    			
	    		}
	    	}
	    }
	 public void InitLayoutSelfAd(Context context,WindowManager wind, int layoutid, int nWidth)
	  {
		  // Both sides come from nWidth, giving a square panel placed 100 scaled pixels from the
		  // origin.
		  layoutheight = (int)(nWidth*mfwstep);
		  layoutwidth = (int)(nWidth*mfwstep);
		  LayoutInflater inflater = LayoutInflater.from(context);
		  mlinerLayout = (LinearLayout)inflater.inflate(layoutid, null);
		  //设置Layout在view中的位置
		  params = new  WindowManager.LayoutParams();
		  
		  params.width = layoutwidth;
		  params.height = layoutheight;
		  params.format=PixelFormat.RGBA_8888;
		  
		  params.x  = (int) (100 * mfwstep);
		  params.y  = (int) (100 * mfwstep);
		  
		  params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;//不接受触屏事件
		  params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//不能获取焦点
		  params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;//允许超出屏幕边界
		  if(mbInitAdd == true)
		  {
			  wind.addView(this.mlinerLayout, this.params);
			  mlinerLayout.setVisibility(View.INVISIBLE);
		  }
	  }
}
