/*
 * Shows the current segment's caption in white with a yellow loop marker below it, both read from
 * the activity's mLrc0, mSegBegin and isLoop. showPad builds the views, and the page3_ methods
 * refresh them; before showPad has run, they do nothing.
 */
package com.telmerix.itingvoa;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Page 3: the looped sentence, following next, previous and loop on/off.
 */
public class shuPad3 extends LinearLayout {

	bobo16Activity mbobo = null;
	fullAudioPad mAuPad = null;
	TextView mText = null, mState = null;
	int bwMain = 60;

	public shuPad3(Context context) {
		super(context);
	}

	public void init1(bobo16Activity inbobo, fullAudioPad inPad, int inbw) {
		mbobo = inbobo;
		mAuPad = inPad;
		bwMain = inbw;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
	}

	public void showPad() {
		removeAllViews();
		mText = new TextView(mbobo);
		mText.setTextSize(22);
		mText.setTextColor(Color.WHITE);
		mState = new TextView(mbobo);
		mState.setTextColor(Color.YELLOW);
		addView(mText);
		addView(mState);
		page3_initSeg();
	}

	public void page3_initSeg() {
		if (mText == null) return;
		// The caption's // separators become line breaks, and with no lyrics loaded the text is
		// empty.
		mText.setText(mbobo.mLrc0 == null ? "" : mbobo.mLrc0.getLrcText(mbobo.mSegBegin).replace("//", "\n"));
		mState.setText(mbobo.isLoop ? "循环" : "");
	}

	public void page3_initSeg_Loop() {
		// Refreshes only the loop marker and leaves the caption as it is.
		if (mState != null) mState.setText(mbobo.isLoop ? "循环" : "");
	}
}
