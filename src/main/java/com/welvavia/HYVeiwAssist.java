/*
 * Static helpers that multiply design sizes by HYGlobalset.mfScreenRate_W and apply the pixel
 * results as margins, padding, text size, or width and height. The int casts truncate, so 25 at
 * rate 1.5 gives 37.
 */
package com.welvavia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HYVeiwAssist {

	 /**
	  * Replaces the layout params with wrap-content ones, RelativeLayout for laytype 1 and
	  * LinearLayout otherwise, so an earlier width or height is lost.
	  */
	 public static void SetAllMarggin(int laytype, View pView,int left,int top,int right,int bottom)
		{
		LinearLayout.LayoutParams    layout= null;
	    RelativeLayout.LayoutParams relayout= null;
			
		 int l = (int) (   left *HYGlobalset.mfScreenRate_W   );   
			int t = (int) (    top  *HYGlobalset.mfScreenRate_W    );   
			int r= (int) (   right *HYGlobalset.mfScreenRate_W  );   
			int b = (int) (    bottom *HYGlobalset.mfScreenRate_W   );
			if(laytype==1){
				relayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);   
				relayout.setMargins(l, t, r, b);   
				 pView.setLayoutParams(relayout);
			}else {
				layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);   
				layout.setMargins(l, t, r, b);   
				 pView.setLayoutParams(layout);
		    }
			
		}
		
	 public static void SetAllPadding(View pView,int left,int top,int right,int bottom)
		{
			int l = (int) (   left *HYGlobalset.mfScreenRate_W   );   
			int t = (int) (    top  *HYGlobalset.mfScreenRate_W    );   
			int r= (int) (   right *HYGlobalset.mfScreenRate_W  );   
			int b = (int) (    bottom *HYGlobalset.mfScreenRate_W   );
		  
			pView.setPadding(l, t, r, b);
		}
		
		 public static void  SetAllTextFontSize(TextView pTextView,float txkFontsize){
			  	
				// setTextSize takes sp, so dividing by scaled density yields pixels: 36 at rate
				// 1.5 and density 3 is 18 sp, or 54 pixels.
				float  fSize = txkFontsize * HYGlobalset.mfScreenRate_W / HYGlobalset.mfScaledDensity;
		  
		        pTextView.setTextSize(fSize);

		    }
		  
		    public static void SetAllWidthAndHeight(View pView,int width,int height){
		  	
		    	// Zero leaves a dimension unchanged; the view must already have layout params,
		    	// which are changed in place.
		    	if(width!=0)
					pView.getLayoutParams().width = (int)(width * HYGlobalset.mfScreenRate_W);
		 		if(height!=0)
					pView.getLayoutParams().height = (int)(height * HYGlobalset.mfScreenRate_W );
		    }
}
