/*
 * Layout panel that, once init1 has inflated adpad1 into it, fills its btBox area with an image
 * button and can empty its adbox12 area. init1 must run before showAdPad, because the button is
 * built with the stored activity as its context and the child views come from the inflated layout.
 */
package com.telmerix.itingvoa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class myOpenAdPad extends LinearLayout {
	
	bobo16Activity mbobo=null;	 
	int mywidth=50;
	 
	public myOpenAdPad(Context context, AttributeSet attrs) {
		super(context, attrs); 
		  
	}
	public myOpenAdPad(Context context) {
		super(context); 
	}
	public void init1(bobo16Activity inbobo, int inwidth) {
		LayoutInflater li = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.adpad1, this, true);
	 
		mywidth = inwidth;
		 
		mbobo = inbobo; 
		
	}
	 
	public void showAdPad(){		
		showBtmPic();
		showOpenAD();
	}
	public void showBtmPic() {
		LinearLayout layout1 = (LinearLayout) this.findViewById(R.id.btBox);
		// Null when init1 has not inflated the layout, in which case nothing is added.
		if (layout1 != null) {
			layout1.removeAllViews();
 
			// Added without an image, so it shows nothing until one is set.
			myImageBtn mPic=new myImageBtn(mbobo);
			layout1.addView(mPic); 
		}

	}
	 public void removeOpenAD(){
		 RelativeLayout adBox  = (RelativeLayout) this.findViewById(R.id.adbox12);
			if (adBox != null) {
				adBox.removeAllViews();
			 
				// Removes the background as well as the children, leaving the area empty but still
				// in the layout.
				adBox.setBackgroundResource(R.color.transparent);
			}
	 } 
	public void showOpenAD(){		 
	}
	
 
}
