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
		addBtn("上一句", inbw).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mbobo.OnPreLockSeg();
				mbobo.Loop3Times();
			}
		});
		pauseBtn = addBtn("暂停", inbw);
		pauseBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mbobo.OnPlayAndPause();
				pauseBtn.setText(mbobo.isPlaying_All() ? "暂停" : "播放");
			}
		});
		addBtn("下一句", inbw).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mbobo.OnNextLockSeg();
				mbobo.Loop3Times();
			}
		});
	}

	private TextView addBtn(String text, int inbw) {
		TextView btn = new TextView(mbobo);
		btn.setText(text);
		btn.setTextSize(20);
		btn.setTextColor(Color.WHITE);
		btn.setBackgroundColor(0xee30ADBB);
		btn.setPadding(inbw / 3, inbw / 4, inbw / 3, inbw / 4);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(8, 8, 8, 8);
		addView(btn, lp);
		return btn;
	}
}
