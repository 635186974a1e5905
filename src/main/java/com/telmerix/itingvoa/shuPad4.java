/*
 * Records the learner's voice from the microphone as 16 kHz mono 16-bit PCM, draws its loudness on
 * a wave pad while recording, and plays the bytes back through an AudioTrack. A button row toggles
 * recording, replays mVoice, or drops both and plays the activity's audio from the segment start.
 * The recording loop runs on its own thread and passes each reading to the UI thread with post.
 * isRecording is the shared stop flag, and mVoice is set only when the loop ends. init1 must come
 * before initViewPager.
 */
package com.telmerix.itingvoa;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

/**
 * Page 4, oral practice: the sentence, your recorded voice with its wave, the recording played
 * back, and the original sentence.
 */
public class shuPad4 extends LinearLayout {

	/**
	 * Sample rate in Hz; at 2 bytes per sample, one second is 32000 bytes.
	 */
	static final int RATE = 16000;
	/**
	 * Recording cap in ms; the loop stops at 30000 * 16000 * 2 / 1000 = 960000 bytes.
	 */
	static final int MAX_MS = 30000;
	bobo16Activity mbobo = null;
	fullAudioPad mAuPad = null;
	Lrc mLrc0 = null;
	int bwMain = 60, mWidth = 300;
	public myWavePad_fting mWavePad = null;
	TextView mCaption = null, recBtn = null;
	AudioRecord mRecorder = null;
	AudioTrack mTrack = null;
	/**
	 * Volatile because the UI thread clears it to end the recording thread's loop.
	 */
	volatile boolean isRecording = false;
	byte[] mVoice = null;

	public shuPad4(Context context) {
		super(context);
	}

	public void init1(bobo16Activity inbobo, fullAudioPad inPad, int inbw, int inwidth, Lrc inLrc) {
		mbobo = inbobo;
		mAuPad = inPad;
		bwMain = inbw;
		mWidth = inwidth;
		mLrc0 = inLrc;
	}

	public void initViewPager() {
		removeAllViews();
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mCaption = new TextView(mbobo);
		mCaption.setTextSize(20);
		mCaption.setTextColor(Color.WHITE);
		mCaption.setPadding(10, 10, 10, 10);
		addView(mCaption);
		mWavePad = new myWavePad_fting(mbobo);
		mWavePad.init(mbobo, mWidth, mWidth / 3);
		addView(mWavePad);
		LinearLayout btns = new LinearLayout(mbobo);
		btns.setGravity(Gravity.CENTER);
		recBtn = autoPad.addBtn(btns, "录音", bwMain, 0xeeD9AB14);
		recBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (isRecording) {
					// While a recording runs, the same button stops it.
					removeWaveRecord();
				} else {
					startRecord();
				}
			}
		});
		autoPad.addBtn(btns, "回放", bwMain, 0xeeD9AB14).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				playRecord();
			}
		});
		autoPad.addBtn(btns, "原音", bwMain, 0xeeD9AB14).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				removeWaveRecord();
				removeAudioTrack();
				mbobo.seekAll(mbobo.mSegBegin);
				mbobo.startAll();
			}
		});
		addView(btns);
		if (mLrc0 != null) {
			// Loads the segment's caption into the pad's first text and lets the pad derive the
			// second line before it is shown.
			mAuPad.mText0 = mLrc0.getLrcText(mbobo.mSegBegin);
			mAuPad.getText1();
			addCaption(mAuPad.mText0);
		}
	}


	public void addCaption(String text) {
		if (mCaption != null) mCaption.setText(text);
	}

	public void setBeginAndEnd() {
		// A new segment range discards any recording made for the previous one.
		zeroRecordPad();
		if (mWavePad != null) mWavePad.setBeginAndEnd(mbobo.mSegBegin, mbobo.mSegEnd);
	}

	public void zeroRecordPad() {
		removeWaveRecord();
		removeAudioTrack();
		mVoice = null;
		if (mWavePad != null) {
			mWavePad.zeroWavePad();
			mWavePad.initWaveData();
		}
	}

	void startRecord() {
		// Begins from a blank pad with any earlier recorder or track released, and pauses the
		// lesson audio.
		zeroRecordPad();
		mbobo.pauseAll();
		// At least 1600 bytes, the size of each read in the loop below.
		int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 1600);
		try {
			mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, size);
			mRecorder.startRecording();
		} catch (Throwable e) {
			// If the recorder cannot be built or started, a dialog is shown and no thread starts.
			mbobo.ShowDlg1("无法录音!");
			mRecorder = null;
			return;
		}
		isRecording = true;
		recBtn.setText("停止");
		// The thread keeps its own reference, because removeWaveRecord sets mRecorder to null.
		final AudioRecord rec = mRecorder;
		new Thread(() -> {
			ByteArrayOutputStream voice = new ByteArrayOutputStream();
			// 1600 bytes are 800 samples, which at 16000 Hz is 50 ms.
			byte[] buf = new byte[1600]; // 50 ms
			while (isRecording && voice.size() < MAX_MS * RATE * 2 / 1000) {
				int n = rec.read(buf, 0, buf.length);
				// A read of 0 or an error code ends the recording, as do the stop flag and the 30
				// s cap.
				if (n <= 0) break;
				voice.write(buf, 0, n);
				int peak = 0;
				for (int i = 0; i + 1 < n; i += 2) {
					// Builds a little-endian sample from two bytes; peak ends up as the largest
					// absolute value in this block.
					peak = Math.max(peak, Math.abs((short) ((buf[i] & 0xff) | (buf[i + 1] << 8))));
				}
				// h is the peak scaled to 0..254 and t is the elapsed ms; for example, peak 16384
				// gives h 127, and 32000 bytes give t 1000.
				final int h = peak * 254 / 32768, t = voice.size() * 1000 / (RATE * 2);
				// Views are touched only on the UI thread, so the values go through post.
				post(() -> {
					if (mWavePad != null) {
						mWavePad.setCurWaveHeight(t, h);
						mWavePad.setCurX(t);
					}
				});
			}
			// The bytes are kept even when the loop was stopped early; the UI thread then releases
			// the recorder and resets the button.
			mVoice = voice.toByteArray();
			post(() -> removeWaveRecord());
		}).start();
	}

	void playRecord() {
		removeWaveRecord();
		removeAudioTrack();
		// There is nothing to replay before a recording has finished.
		if (mVoice == null || mVoice.length == 0) return;
		mbobo.pauseAll();
		// A static track sized to the whole recording is written once and then played.
		mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, mVoice.length, AudioTrack.MODE_STATIC);
		mTrack.write(mVoice, 0, mVoice.length);
		mTrack.play();
	}

	public void removeWaveRecord() {
		// Clearing the flag first ends the recording loop at its next check.
		isRecording = false;
		if (mRecorder != null) {
			try {
				// stop may throw; the recorder is released either way.
				mRecorder.stop();
			} catch (Throwable e) {
			}
			mRecorder.release();
			mRecorder = null;
		}
		if (recBtn != null) recBtn.setText("录音");
	}

	public void removeAudioTrack() {
		if (mTrack != null) {
			try {
				mTrack.stop();
			} catch (Throwable e) {
			}
			mTrack.release();
			mTrack = null;
		}
	}
}
