/*
 * Lays out a centred row of three buttons that call straight into bobo16Activity: the outer two
 * lock the previous or next caption segment and then reset looping to three passes, and the middle
 * one toggles playback and relabels itself from the player's state after the toggle.
 */
package com.telmerix.itingvoa;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Page 7: previous, pause/play and next over the sentence that plays three times.
 */
public class autoPad extends LinearLayout {

	bobo16Activity mbobo = null;
	TextView pauseBtn = null;

	public autoPad(Context context) {
		super(context);
	}

	public void init1(bobo16Activity inbobo, int inbw) {
		mbobo = inbobo;
		setGravity(Gravity.CENTER);
		addBtn(this, "上一句", inbw, 0xee30ADBB).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mbobo.OnPreLockSeg();
				// Runs after the lock, which zeroes loopCount too; this call sets loopTimes back
				// to 3 and clears isLoop999.
				mbobo.Loop3Times();
			}
		});
		pauseBtn = addBtn(this, "暂停", inbw, 0xee30ADBB);
		pauseBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mbobo.OnPlayAndPause();
				pauseBtn.setText(mbobo.isPlaying_All() ? "暂停" : "播放");
			}
		});
		addBtn(this, "下一句", inbw, 0xee30ADBB).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mbobo.OnNextLockSeg();
				mbobo.Loop3Times();
			}
		});
	}

	/** A text button with white words on the colour, added to box. */
	static TextView addBtn(LinearLayout box, String text, int inbw, int color) {
		TextView btn = new TextView(box.getContext());
		btn.setText(text);
		btn.setTextSize(20);
		btn.setTextColor(Color.WHITE);
		btn.setBackgroundColor(color);
		// Padding scales with inbw: at 60 it is 20 px left and right and 15 px top and bottom.
		btn.setPadding(inbw / 3, inbw / 4, inbw / 3, inbw / 4);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(8, 8, 8, 8);
		box.addView(btn, lp);
		return btn;
	}
}
