/*
 * Stacks two centred caption lines: a larger one whose words can be tapped, and a smaller one
 * below it, with text read from the fullAudioPad's mText0 and mText1. init1 must run before
 * showPad, which rebuilds both views and wires up the gestures. showCaption and setCapColor only
 * store or do nothing until showPad has created the views.
 */
package com.telmerix.itingvoa;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caption pad of pages 2, 5, 6 and 7: the caption and its second line. A tap on a word shows its
 * meaning, a long press speaks the caption.
 */
public class shuPad2 extends LinearLayout {

	bobo16Activity mbobo = null;
	fullAudioPad mAuPad = null;
	TextView mCap0 = null, mCap1 = null;
	int capColor = Color.rgb(0, 0, 66);

	public shuPad2(Context context) {
		super(context);
	}

	public void init1(bobo16Activity inbobo, fullAudioPad inPad) {
		mbobo = inbobo;
		mAuPad = inPad;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
	}

	public void setCapColor(int c) {
		capColor = c;
		if (mCap0 != null) {
			mCap0.setTextColor(c);
			mCap1.setTextColor(c);
		}
	}

	public void showPad() {
		removeAllViews();
		mCap0 = new TextView(mbobo);
		mCap0.setTextSize(22);
		mCap1 = new TextView(mbobo);
		mCap1.setTextSize(16);
		// On the first caption, a single tap looks up the word under the finger and a long press
		// asks the pad to speak the caption.
		final GestureDetector gd = new GestureDetector(mbobo, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is needed for the detector to go on and report the tap
				// and the long press.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// The touch point becomes a character offset in mCap0, and the pad picks the word
				// around it; an empty word means blank space, which closes any open meaning box.
				String word = mAuPad.getWordByLocation(mCap0.getOffsetForPosition(e.getX(), e.getY()), mCap0);
				if (word.equals("")) {
					mAuPad.removeWordMeanbox();
				} else if (mbobo.dictID == 1) {
					mbobo.seekBlueDict1(word);
				} else {
					String mean = mAuPad.getWordMean(word);
					mAuPad.addWordMeanBox(word + (mean.equals("") ? "\r\n未查询到本单词!" : "\r\n\r\n" + mean));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				mAuPad.speakCaption();
			}
		});
		mCap0.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gd.onTouchEvent(event);
			}
		});
		addView(mCap0);
		addView(mCap1);
		// The stored colour must be applied again, because each showPad creates new views.
		setCapColor(capColor);
		showCaption();
	}

	public void showCaption() {
		if (mCap0 != null) {
			mCap0.setText(mAuPad.mText0);
			mCap1.setText(mAuPad.mText1);
		}
	}
}
