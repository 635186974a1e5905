/*
 * EditText that also stores a list item index, an lrcTime value, a change flag and an lrcTag
 * string. Callers set and read these through plain accessors; the widget's behavior is unchanged.
 */
package com.telmerix.itingvoa;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class myEditText extends EditText {

	/**
	 * listItem and lrcTime both start at -1 until their setters run.
	 */
	private int listItem = -1;
	private int lrcTime = -1;
	private boolean isChangeText = false;
	private String lrcTag = "";
	
	public myEditText(Context context) {
		super(context);
	}
	
	public myEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public myEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	public void setIsChangeText(boolean inChange){
		isChangeText = inChange;
	}
	
	public void setLrcTag(String instr){
		lrcTag = instr;
	}

	public String getLrcTag(){
		return lrcTag;
	}
	
	public boolean getIsChangeText(){
		return isChangeText;
	}
	
	
	public void setListItem(int item){
		listItem = item;
	}
	
	public int getListItem(){
		return listItem;
	}
	
	public void setLrcTime(int intime){
		lrcTime = intime;
	}
	
	
	public int getLrcTime(){
		return lrcTime;
	}
	
}
