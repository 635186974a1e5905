/*
 * A LinearLayout panel that inflates the fullaudiopad layout and switches among seven listening
 * pages. Each page is built inside the padBox and bottombox02 containers, after removeAllPad tears
 * down the previous one. init must run first because nearly every method calls into the
 * bobo16Activity it stores. The touch handlers turn taps, double taps and swipes into seek, loop
 * and speed calls on that activity. They share the down-press coordinates in wave2X/wave2Y, the
 * double-tap timer bkClick and the flags isDoubleClick and isCorner, while curPage selects colours
 * and behaviour.
 */
package com.telmerix.itingvoa;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

//--------------------------------------------
//显示的是顺畅精听面板,首页是Page1
//------------------------------------------- 
public class fullAudioPad extends LinearLayout {
	// 共4个页面
	public shuPad1 mPad1 = null;
	/**
	 * Caption pad used by page 2 and rebuilt by pages 5, 6 and 7; setCaption, setBeginAndEnd and
	 * setCurCaption redraw it only when it is non-null.
	 */
	private shuPad2 mPad2 = null;
	public shuPad3 mPad3 = null;
	public shuPad4 mPad4 = null;
	public int[] fontColor = { Color.rgb(255, 255, 255), Color.rgb(0, 0, 0) };
	public int[] selColor = { Color.rgb(255, 255, 0), Color.rgb(240, 0, 0) };
	public int[] textColor = { Color.rgb(255, 255, 255), Color.rgb(0, 0, 66) };
	public int[] redText = { Color.rgb(255, 255, 0), Color.rgb(255, 0, 0) };
	/**
	 * Copy of mbobo.curFunction taken in init; showPage01 writes it back after the other pages
	 * have set curFunction to -203.
	 */
	private int saveFunction = -1;

	/**
	 * Created by showAbPad2 and cleared by addHelpBK; setBeginAndEnd forwards segment bounds to it
	 * and onBkTouch_ABPad draws the A-B highlight on it.
	 */
	myWavePad1 mAbPad = null; // 缩小的音频面板
	myWavePad_FTing2 mFTingPad = null; // 缩小的音频面板

	/**
	 * Set by a down press in the top-left eighth of the AB pad; while true, the up and move events
	 * of that gesture return at once. onBkTouch_FTing_2 also skips its up handling while it is
	 * true.
	 */
	private boolean isCorner = false; // 闪念版本的首页的左上角是否按下?
	public boolean isEnd_Exit = false;
	public mySeekBar_point mPointBar = null, mKuanBar = null;
	/**
	 * Pixel height of the top point bar; setLrc derives it as sysTitleHeight / 8 with a floor of
	 * 4.
	 */
	public int seekbarHeight = 6;

	TextView speedShow = null;

	private boolean isShowTingBtns = false;
	private final int WC = LayoutParams.WRAP_CONTENT;
	private final int FP = LayoutParams.FILL_PARENT;
	/**
	 * Minimum travel in pixels for a swipe; init sets it to minScreenWidth / 10, so a 720-pixel
	 * screen needs 72 pixels.
	 */
	public int sbw = 30;
	private boolean isShowHelp = false;
	/**
	 * Number of the page now shown (1 to 7); it picks text colours in addTimeBox, setTimeBoxBk and
	 * addSpeedBox, and the word-meaning container.
	 */
	public int curPage = 1;
	List<HashMap<String, Object>> menulist = null;
	private TextView timeShow = null;
	private TextView mWordMean = null;
	public boolean isHaveBlueDict = false; // 这台手机上有否有蓝色词典?
	public boolean isTTSBegin = false;
	private myDic mDic = null;
	/**
	 * bkClick holds the time of the last accepted down press. onBkTouch_rotate, onBkTouch_ABPad
	 * and onBkTouch_FTing_2 all use it to detect a second press within 400 ms.
	 */
	long bkClick = 0, capClick = 0;
	/**
	 * Playback rate in thousandths; cutSpeed and addSpeed only move it along the ladder 700, 800,
	 * 1000, 1100, 1200.
	 */
	public int mSpeed = 1000; // 区间[700,1200]
	/**
	 * Set on the down press of a double tap so that the matching up event is swallowed instead of
	 * being read as a tap or swipe.
	 */
	private boolean isDoubleClick = false; // 是否经历过双击?

	SurfaceView mVideoBox = null;
	public String mLocalPath = "";

	/**
	 * Base button size from init; the time box and the wide seek bar are 70% of it, e.g. 60 gives
	 * 42 pixels.
	 */
	int bw = 60;
	boolean mIsVideo = false;
	public int screenWidth = 300, screenHeight = 400;
	public int mVideoStyle = 0;
	float mVideoRate = 1.0f;

	/**
	 * mText0 is the caption's first part and mText1 the part after the first "//"; getText1 splits
	 * them.
	 */
	public String mText0 ="", mText1 = "";
	private Lrc mLrc0 = null;
	/**
	 * Coordinates of the last down press, used as the origin when an up event is classified as a
	 * swipe. The AB move handler and the middle tadpole handler slide wave2X left as the finger
	 * moves left.
	 */
	private float wave2X = 0, wave2Y = 0;
	private ImageView mImageBK = null;
	private bobo16Activity mbobo = null;

	public fullAudioPad(Context context) {
		super(context);

	}

	public fullAudioPad(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void setLocalPath(String instr) {
		mLocalPath = instr;
	}

	/**
	 * Only stores the values; nothing else in this class reads mVideoStyle or mVideoRate.
	 */
	public void setVideoRate(int style, float inrate) {
		mVideoStyle = style;
		mVideoRate = inrate;
	}

	/**
	 * Does nothing when the layout has no bkbox view, for example before init has inflated it.
	 */
	public void addMainBK(int bkid) {

		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.bkbox); //背景框
		if (layout1 != null) {
			layout1.setBackgroundDrawable(this.getResources().getDrawable(bkid));
		}
	}

	public void removeMainBK() {
		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.bkbox);
		if (layout1 != null) {
			layout1.setBackgroundColor(Color.rgb(255, 255, 255));
		}
	}
 
	// -------------------------------------------------------------------
	// 采用红线AB面板
	public void showAbPad2() {
		removeWordMeanbox();
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.bottombox02);
		if (layout1 != null) {
			layout1.removeAllViews();
			layout1.setBackgroundResource(R.drawable.bottombk4);
			ViewGroup.LayoutParams lp1 = layout1.getLayoutParams();
			lp1.width = screenWidth;
			lp1.height = screenWidth;
	
			mAbPad = new myWavePad1(mbobo);
			mAbPad.zeroWavePad();
			mAbPad.init(mbobo, this.screenWidth, this.screenWidth);
			mAbPad.setAbPad(2);
			// Without an lrd file the pad is switched to its lrc display style.
			if (mbobo.isHaveLrd == false) {
				mAbPad.setLrcStyle();
			}
			if (mbobo.isLoop == true) {
				mAbPad.setBeginAndEnd(mbobo.mSegBegin,
						mbobo.mSegEnd);
			}
			mAbPad.setOnTouchListener(new android.view.View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return onBkTouch_ABPad(v, event);
				}
			});
			layout1.addView(mAbPad);
			addSpeedBox();

		}
	} 

	// -------------------------------------------------------------------
	// 采用机器跟读面板
	public void showAutoPad() {
		removeWordMeanbox();
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.bottombox02);
		if (layout1 != null) {
			layout1.removeAllViews();
			ViewGroup.LayoutParams lp1 = layout1.getLayoutParams();
			lp1.width = screenWidth;
			lp1.height = screenWidth;
			autoPad mAutoPad = new autoPad(mbobo);
			mAutoPad.init1(mbobo, this.bw);
			layout1.addView(mAutoPad);
		}
	}

	// 采用粉色蝌蚪面板
	public void showFTingPad() {
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.bottombox02);
		if (layout1 != null) {
			layout1.removeAllViews();
			layout1.setBackgroundResource(R.drawable.bottombk6);
			ViewGroup.LayoutParams lp1 = layout1.getLayoutParams();
			lp1.width = screenWidth;
			lp1.height = screenWidth;
	
			mFTingPad = new myWavePad_FTing2(mbobo);
			mFTingPad.zeroWavePad();
			
			// The last init argument is true exactly when no lrd file is present.
			if (mbobo.isHaveLrd == true) {
				mFTingPad.init(mbobo, this.screenWidth, this.screenWidth, false);
			} else {
				mFTingPad.init(mbobo, this.screenWidth, this.screenWidth, true);
			}
			mFTingPad.setOnTouchListener(new android.view.View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float y = event.getY();
					if (y <= screenWidth * 0.1875) {
						return onBkTouch_FTing_0(v, event);

					} else if (y <= screenWidth * 0.5) {
						return onBkTouch_FTing_1(v, event);

					} else {
						return onBkTouch_FTing_2(v, event);

					}

				}
			});

			layout1.addView(mFTingPad);

		}
	}
 
	/**
	 * Must be called before any other method: it inflates the layout into this view and stores the
	 * activity, screen size and button size. It also sets isHaveBlueDict when a BlueDict/Dicts
	 * folder exists on external storage.
	 */
	public void init(bobo16Activity inbobo, final MediaPlayer inmp, int width,
			int height, int inbw) {
		LayoutInflater li = (LayoutInflater) this.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.fullaudiopad, this, true);
		mbobo = inbobo;
		this.screenWidth = width;
		this.screenHeight = height;
		this.bw = inbw;

		this.sbw = mbobo.minScreenWidth / 10;
		this.saveFunction = mbobo.curFunction; // 保存当前模块的ID号
		File file0 = new File(Environment.getExternalStorageDirectory(),
				"BlueDict/Dicts");
		if (file0.exists() == true) {
			isHaveBlueDict = true;
		}

	}

	public void setDic(myDic indic) {
		mDic = indic;
	}

	/**
	 * Stores the lyric table, but builds page 1 only when an lrd, lrc or srt file is present.
	 * Example: sysTitleHeight 24 gives 24 / 8 = 3, which is raised to the floor of 4.
	 */
	public void setLrc(Lrc inLrc, int duration, String filestyle) // 显示新的歌词表
	{
		mLrc0 = inLrc;
		
		if (mbobo.isHaveLrd ||mbobo.isHaveLrc || mbobo.isHaveSrt) { // 有字幕文件时
			seekbarHeight = mbobo.sysTitleHeight / 8;
			if (seekbarHeight <= 4)
				seekbarHeight = 4;
			showPage01(true);
		}
	}
	//---------------------- 移除顶部的播放的拖动条  
	public void removeTopBtn() {
		LinearLayout Layout5 = (LinearLayout) findViewById(R.id.topbtnsbox);
		if (Layout5 != null) {

			Layout5.removeAllViews();
			Layout5.setBackgroundResource(R.color.transparent);
			ViewGroup.LayoutParams lp = Layout5.getLayoutParams();
			lp.height = 0;
		}
	}
	//----------------------- 移除中间的seekbar 
	public void removeKuanBar() {
		LinearLayout Layout5 = (LinearLayout) findViewById(R.id.ctrlBarBox);
		if (Layout5 != null) {

			Layout5.removeAllViews();
			Layout5.setBackgroundResource(R.color.transparent);
			ViewGroup.LayoutParams lp = Layout5.getLayoutParams();
			lp.height = 0;
			mKuanBar = null;
		}
	}

	/**
	 * The check compares String references, so equal text held in a different object still
	 * re-splits and redraws the caption.
	 */
	public void setCaption(String inText)
	{
		if (this.mText0 != inText) {
			this.mText0 = inText;
			getText1();
			if (this.mPad2 != null) {
				this.mPad2.showCaption();
			}
		}
	}

	/**
	 * isTTSBegin makes later swipes and taps on the touch handlers call stopTTS before acting.
	 */
	public void speakCaption() {

		this.isTTSBegin = true;
		mbobo.myTTS(this.mText0);
	}

	/**
	 * Pushes new segment bounds to the AB pad, refreshes the caption from the lyric line at
	 * inBegin and updates page 4's pad. The time box then shows the position string for
	 * mbobo.mSegBegin, not for inBegin.
	 */
	public void setBeginAndEnd(int inBegin, int inEnd) // 广播，分别通知到A选点，B选点，中央歌词表
	{
		if (this.mAbPad != null) {
			this.mAbPad.setBeginAndEnd(inBegin, inEnd);
		}
		this.mText0 = this.mLrc0.getLrcText(inBegin);

		getText1();
		if (this.mPad2 != null) {
			this.mPad2.showCaption();
		}
		// Page 4 only gets the caption when its wave pad exists.
		if (this.curPage == 4) {
			if (this.mPad4 != null) {
				this.mPad4.setBeginAndEnd();
				if (this.mPad4.mWavePad != null) {
					this.mPad4.addCaption(mText0);
				}
			}
		}
		if(mLrc0 != null)
		this.showSegPos(mLrc0.getSegPosStr(mbobo.mSegBegin));// 循环Loop 显示  begin~end
	}

	// --------------------------------------------------------------------------
	// 页面1的显示函数,isFromMain:表示是不是从主界面切换进来的
	public void showPage01(boolean isFromMain) {
		LinearLayout mBox = (LinearLayout) findViewById(R.id.padBox);
		if (mBox != null) {
			mBox.removeAllViews();
			this.removeAllPad();
			mbobo.addWakeLock();
			mbobo.ShowTip01();
			// Pages 5 and 6 leave a wave recorder behind that is removed here, but only when no
			// lrd file is present.
			if (this.curPage == 5 || this.curPage == 6) {
				if(mbobo.isHaveLrd == false)
				mbobo.removeWaveRecord(); //由于其他版面的Pad切递过来
			}
			// curPage is set before the loops are cleared and the top bar is rebuilt, so later
			// curPage checks already see page 1.
			this.curPage = 1;
			mbobo.isLoop999 = false;
			mbobo.setSeg2Loop_shuban(false, 0, 0);
			mbobo.isLoop = false;
			this.removeWordMeanbox();
			this.removeMainBK(); //移除背景图片
			this.addMainBK( R.drawable.lesson_bk09);
			this.removeHelpBk();
			this.removeTopBtn();
			this.addTopBtn_null();
			
			mPad1 = new shuPad1(mbobo);
			mPad1.init1(mbobo, this, this.bw, mLrc0);
			mPad1.showPad(isFromMain);
			mBox.addView(mPad1);
			
			// Page 1 shows no time box, and showSegPos ignores calls while curPage is 1.
			this.removeTimeBox();
			// Puts back the function id saved in init; the other pages set curFunction to -203.
			mbobo.curFunction = this.saveFunction;
		}
	}
	
	public void clearList() {
	}

	/**
	 * inX is a position in the same units as MpLength; e.g. 30000 of 120000 moves the point bar to
	 * 0.25.
	 */
	public void setTopBar_x(int inX) {
		if (mbobo != null) {
			mbobo.seekAll(inX);
			if (mPointBar != null) {
				mPointBar.setCurX(inX / (float) mbobo.MpLength);
			}
		}
	}

	// -------------------------------------------------------------------------------
	// Page1, Page2, Page3, Page4都是通用页面，其中一个显示，其他页面都必须得到移除
	public void removeAllPad() // -----------------------------------------前四页面的移除函数
	{
		try {

			
			LinearLayout mBox = (LinearLayout) findViewById(R.id.padBox);
			if (mBox != null) {
				mBox.removeAllViews();
			}
			if (this.mPad1 != null) {
				
				this.mPad1.clearList(); //清除实例
				this.mPad1 = null;
			}
			// Pads 2 and 3 hold nothing that needs releasing here; dropping the references is
			// enough.
			this.mPad2 = null;
			this.mPad3 = null;
			if (this.mPad4 != null) {
				this.mPad4.removeWaveRecord();
				this.mPad4.removeAudioTrack();
				this.mPad4 = null;
			}
			
			TableLayout padBox = (TableLayout) findViewById(R.id.pauseBox);
			if (padBox != null) {
				padBox.removeAllViews();
			}
			LinearLayout layout1 = (LinearLayout) findViewById(R.id.bottombox02);
			if (layout1 != null) {
				layout1.removeAllViews();
				layout1.setBackground(null);
			}
			removeSpeedBox();
			removeTingBtns();
			this.removeKuanBar();
			
		} catch (Throwable e) {

		}
	}

	/**
	 * Stops pad 4's recording features but keeps the pad, unlike removeAllPad.
	 */
	public void removePad4() { // 仅仅屏蔽Pad4中的录音系列功能
		if (this.mPad4 != null) {
			this.mPad4.removeWaveRecord();
			this.mPad4.removeAudioTrack();
		}
	}

	// -------------------------------------------------------------
	// 页面2的显示函数
	public void showPage02() { //进入页面2 循环
		
		// curPage is set before teardown so addTimeBox and setTimeBoxBk choose the page-2 red text
		// colour.
		curPage = 2;
		
		this.removeAllPad();
		this.removeWordMeanbox();
		LinearLayout mBox = (LinearLayout) findViewById(R.id.padBox);
		// fileFormat 1 selects a different background and a lighter caption colour.
		if (mbobo.fileFormat == 1) {
			addMainBK( R.drawable.lesson_bk04);
		} else {
			addMainBK(R.drawable.lesson_bk03);
		}
		this.addHelpBK(false);
		mPad2 = new shuPad2(mbobo);
		mPad2.init1(mbobo, this);
		if (mbobo.fileFormat == 1) {
			mPad2.setCapColor(Color.rgb(200, 200, 100));
		} else {
			mPad2.setCapColor(Color.rgb(0, 0, 66));
		}
		mPad2.showPad();
		mBox.addView(mPad2);
		this.setCurCaption();
		this.setTimeBoxBk(false);
		addTopBtn_null();
		this.addTimeBox();
		// The wide seek bar appears only when not looping; onClickScreen_rotate adds or removes it
		// as the loop mode changes.
		if (mbobo.isLoop == false) {
			addTopBtn_Kuan();
		}
		mbobo.startAll();
		mbobo.addTimer();
		mbobo.curFunction = -203;
		
	}

	// -------------------------------------------------
	// 查询词意
	public String getWordMean(String instr) {
		if (this.mDic == null) {
			mbobo.initDic();
		}
		String s = instr.trim();
		String s1 = "";
		if (mDic != null) {
			if (mbobo.isNetWorking()) {
				s1 = mDic.askWord2(s);
			} else {
				s1 = mDic.askWord(s);
				if (s1.equals("")) {
					s1 = "亲！未找到单词，本地词库较小，" + "建议联网后再试一次！";
				}
			}
		}

		return s1;
	}

	/**
	 * Returns the lower-case run of a to z letters around character pos. Example: for "Hello
	 * world" at pos 8, the forward scan stops at the end (pos2 11) and the backward scan stops at
	 * the space (pos1 5), giving "world". At pos 2 the backward scan runs off the start, so pos1
	 * stays -1 and the result is "hello".
	 */
	public String getWordByLocation(int pos, TextView inView) {
		String s = "";

		if (inView == null) {
			return "";
		}
		String str = inView.getText().toString();
		int len = str.length();
		if (len == 0) {
			return "";
		}
		String ss1 = str.toLowerCase();
		int pos1 = -1, pos2 = len;
		char cha1, cha2;
		int jj = 0;

		// pos is clamped into 0 to len-1, so a touch past either end picks the first or last word.
		if (pos >= len) {
			pos = len - 1;
		}
		if (pos < 0) {
			pos = 0;
		}
		jj = pos;
		while (jj < len) {
			cha1 = ss1.charAt(jj);
			// Only ASCII lower-case letters after toLowerCase count as word characters; digits,
			// apostrophes and accented letters end the word.
			if (cha1 >= 'a' && cha1 <= 'z') {

			} else {
				pos2 = jj;
				break;
			}
			jj++;
		}

		jj = pos;
		// pos1 stays -1 when the scan reaches the start through letters only, which is why -1 is
		// read as "word begins at index 0" below.
		while (jj >= 0) {
			cha2 = ss1.charAt(jj);
			if (cha2 >= 'a' && cha2 <= 'z') {

			} else {
				pos1 = jj;
				break;
			}

			jj--;
		}

		try {
			if (pos1 == -1) {
				s = ss1.substring(0, pos2);
			} else {
				// When pos itself is not a letter, both scans stop at pos, so pos1 equals pos2 and
				// the result is empty, e.g. pos 5 (the space) in "hello world".
				if (pos1 >= pos2) {
					s = ss1.substring(pos1, pos2);
				} else {
					s = ss1.substring(pos1 + 1, pos2);
				}

			}
		} catch (Throwable e) {

		}

		return s;
	}

	// --------------------------------------
	// 页面3的显示函数
	public void showPage03() {
		removeAllPad();
		removeHelpBk();
		LinearLayout mBox = (LinearLayout) findViewById(R.id.padBox);
		
		if (mBox != null) {
			mbobo.curFunction = -203;
			this.curPage = 3;
			addMainBK(R.drawable.lesson_bk01);
			mPad3 = new shuPad3(mbobo);
			mPad3.init1(mbobo, this, bw);
			
			mPad3.showPad();
			mBox.addView(mPad3);
			changeToLoop_other();
			this.addTopBtn_null();
			this.addTimeBox();
			this.setTimeBoxBk(false);
		}
	}

	// -------------------------------------------------------------
	// 页面5的显示函数
	public void _showPage05() {
		mbobo.addTimer();
		removeHelpBk();
		removeAllPad();
		mbobo.isLoop999 = false;
		mbobo.curFunction = -203;
		this.curPage = 5;
		this.addMainBK( R.drawable.lesson_bk04);
		// An existing loop drops its sub-segment and restarts with hand looping; otherwise the
		// whole-sentence loop is set up. This happens before showAbPad2 so the AB pad reads the
		// final isLoop and segment bounds.
		if (mbobo.isLoop == true) {
			if (mbobo.isSeg2Loop == true) {
				mbobo.setSeg2Loop(false, 0, 0);
			}
			mbobo.startAll();
			mbobo.full_HandLoop(true);
		} else {
			this.changeToLoop_other();
		}
		this.showAbPad2(); // 采用红线面板
		LinearLayout mBox = (LinearLayout) findViewById(R.id.padBox);
		if (mBox != null) {
			// removeAllPad already emptied padBox; this clears anything added since, before the
			// caption pad goes in.
			mBox.removeAllViews(); // 移除中央字幕条
			mPad2 = new shuPad2(mbobo);
			mPad2.init1(mbobo, this);
			mPad2.showPad();
			mBox.addView(mPad2);
			if (mPad2 != null) {
				mPad2.setCapColor(Color.argb(200, 255, 255, 255));
				this.setCurCaption();
			}
			this.removeTopBtn();
			this.addTimeBox();
			this.setTimeBoxBk(false);
			mbobo.refreshVol();
			mbobo.addTimer();
		}
	}

	// -------------------------------------------------------------
	// 页面6的显示函数
	public void _showPage06() {
		mbobo.addTimer();
		removeHelpBk();
		removeAllPad();
		this.removeTopBtn();
		
		mbobo.curFunction = -203;
		this.curPage = 6;
		this.addMainBK(R.drawable.lesson_bk04);
		mbobo.changeToNoLoop();
		this.showFTingPad();
		LinearLayout mBox = (LinearLayout) findViewById(R.id.padBox);
		if (mBox != null) {
			mBox.removeAllViews(); // 移除中央字幕条
			mPad2 = new shuPad2(mbobo);
			mPad2.init1(mbobo, this);
			mPad2.showPad();
			mBox.addView(mPad2);
			if (mPad2 != null) {
				mPad2.setCapColor(Color.rgb(0, 0, 66));
				this.setCurCaption();
			}
			mbobo.refreshVol();
			mbobo.addTimer();
		}
	}

	// -------------------------------------------------------------
	// 页面7的显示函数
	public void _showPage07() { // start自动跟读页面
		mbobo.addTimer();
		removeHelpBk();
		removeAllPad();

		mbobo.releaseWakeLock();

		mbobo.isLoop999 = false;
		
		mbobo.curFunction = -203;
		this.curPage = 7;
		this.addMainBK( R.drawable.lesson_bk01);

		/*----------------设置单句循环  begin------------------------*/
		this.changeToLoop_other();
		mbobo.setSeg2Loop_shuban(false, 0, 0);
		mbobo.full_HandLoop(false);
		mbobo.Loop3Times();
		
		/*----------------设置单句循环  end------------------------*/
		
		showAutoPad();

		LinearLayout mBox = (LinearLayout) findViewById(R.id.padBox);
		if (mBox != null) {
			mBox.removeAllViews();
			mPad2 = new shuPad2(mbobo);
			mPad2.init1(mbobo, this);
			mPad2.setCapColor(Color.argb(200, 255, 255, 255));
			mPad2.showPad();
			mBox.addView(mPad2);
			this.addTimeBox();
			this.setTimeBoxBk(false);
			this.setCurCaption();
			mbobo.addTimer();
		}

	}

	// ---------------------------------------------------------
	// 页面4的包含函数
	public void showPage04() {
		mbobo.addTimer();
		
		removeAllPad();
		LinearLayout mBox = (LinearLayout) findViewById(R.id.padBox);
		if (mBox != null) {

			this.curPage = 4;
			mbobo.curFunction = -203;
			this.addMainBK(R.drawable.lesson_bk05); //平放
			this.removeTopBtn();
			this.removeTimeBox();
			removeHelpBk();
			
			mPad4 = new shuPad4(mbobo);
			mPad4.init1(mbobo, this, this.bw, this.screenWidth, this.mLrc0);
			mPad4.initViewPager();
			mBox.addView(mPad4);
			
			
			// 口语 begin
			if (mbobo.isLoop) {
				if (mbobo.isSeg2Loop) {
					mbobo.setSeg2Loop(false, 0, 0);
				}
				mbobo.full_HandLoop(true);
				mbobo.startAll();
			} else {
				changeToLoop_other();
			}
			// 口语 end
			
			mbobo.addTimer();
		}
	}

	/**
	 * Ignored on page 1. On other pages the time box is created on demand, which can re-enter this
	 * method from addTimeBox, but timeShow is already set by then.
	 */
	public void showSegPos(String intime) {
		if (this.curPage != 1) {
			if (this.timeShow == null) {

				this.addTimeBox();
			}
			this.timeShow.setText(intime);
		}
	}

	/**
	 * Without a background, page 2 uses red text and other pages a pale pink, both over a
	 * transparent background.
	 */
	public void setTimeBoxBk(boolean isShowBk) {
		if (this.timeShow != null) {
			if (isShowBk) {
				timeShow.setBackgroundResource(R.drawable.listitem04);
				timeShow.setTextColor(Color.rgb(255, 255, 255));
			} else {
				timeShow.setBackgroundColor(Color.argb(0, 0, 0, 0));
				if (this.curPage == 2) {
					timeShow.setTextColor(Color.rgb(255, 0, 0));
				} else {
					timeShow.setTextColor(Color.rgb(255, 200, 200));
				}
			}
		}
	}

	/**
	 * Rebuilds the time label at 70% of bw in height. When looping with a lyric table it shows the
	 * current segment's position string at once.
	 */
	public void addTimeBox() {
		int bwMain = (int) (bw * 0.7);
		LinearLayout Layout5 = (LinearLayout) findViewById(R.id.timeBox);
		if (Layout5 != null) {
			Layout5.removeAllViews();
			ViewGroup.LayoutParams lp = Layout5.getLayoutParams();
			lp.height = bwMain;
			this.timeShow = new TextView(mbobo);
			timeShow.setTextSize(15);

			if (this.curPage == 2) {
				timeShow.setTextColor(Color.rgb(255, 0, 0));
			} else {
				timeShow.setTextColor(Color.rgb(255, 255, 255));
			}

			timeShow.setPadding(10, 5, 10, 5);
			timeShow.setGravity(Gravity.CENTER);
			Layout5.addView(timeShow);
			if (mbobo.isLoop== true && mLrc0 != null) {
				this.showSegPos(mLrc0.getSegPosStr(mbobo.mSegBegin));
			}
		}

	}

	/**
	 * The label starts empty; setNewSpeed fills it in.
	 */
	public void addSpeedBox() {
		LinearLayout Layout5 = (LinearLayout) findViewById(R.id.speedBox);
		Layout5.removeAllViews();
		this.speedShow = new TextView(mbobo);
		speedShow.setTextSize(12);

		if (this.curPage == 5) {
			speedShow.setTextColor(Color.rgb(220, 220, 220));
		} else {
			speedShow.setTextColor(Color.rgb(255, 255, 255));
		}

		speedShow.setPadding(10, 5, 10, 5);
		speedShow.setGravity(Gravity.CENTER);
		Layout5.addView(speedShow);
	}

	/**
	 * Collapsing the height and nulling timeShow makes showSegPos rebuild the box the next time it
	 * is called.
	 */
	public void removeTimeBox() {
		LinearLayout Layout5 = (LinearLayout) findViewById(R.id.timeBox);

		if (Layout5 != null) {
			Layout5.removeAllViews();
			Layout5.getLayoutParams().height = 0;
			this.timeShow = null;
		}

	}

	public void removeSpeedBox() {
		LinearLayout Layout5 = (LinearLayout) findViewById(R.id.speedBox);

		if (Layout5 != null) {
			Layout5.removeAllViews();

			this.speedShow = null;
		}

	}

	/**
	 * Fills the bottom box with a full-width picture chosen by the isShowHelp field. The picture's
	 * touches go to onBkTouch_rotate. Because the listener returns false, the image's own click
	 * handling still runs. mAbPad is cleared because the AB pad it pointed at is removed here.
	 */
	public void addHelpBK(boolean isHelp) {
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.bottombox02);
		if (layout1 != null) {
			this.mAbPad = null;
			layout1.removeAllViews();
			layout1.setBackgroundResource(R.color.transparent);
			ViewGroup.LayoutParams lp1 = layout1.getLayoutParams();
			lp1.width = screenWidth;
			lp1.height = screenWidth;
			mImageBK = new ImageView(mbobo);
			mImageBK.setScaleType(ScaleType.FIT_XY);
			if (this.isShowHelp == false) {
				mImageBK.setBackgroundResource(R.drawable.bottombk2_1);
			} else {
				mImageBK.setBackgroundResource(R.drawable.bottombk1_1);
			}
			mImageBK.setClickable(true);
			mImageBK.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					onBkTouch_rotate(v, event);

					return false;
				}
			});

			layout1.addView(mImageBK);
			this.addSpeedBox();

		}
	}

	/**
	 * Collapses the bottom box to zero height but keeps its width at screenWidth.
	 */
	public void removeHelpBk() {
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.bottombox02);

		layout1.removeAllViews();
		ViewGroup.LayoutParams lp1 = layout1.getLayoutParams();
		lp1.width = screenWidth;
		lp1.height = 0;
	}

	// ------------------------------------------------
	public void onBkTouch_rotate(View v, MotionEvent event) // 底部背景图的触摸处理
	{

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			wave2X = event.getX();
			wave2Y = event.getY();
			long curClick = System.currentTimeMillis();
			this.isDoubleClick = false;
			if (curClick - bkClick < 400) {
				isDoubleClick = true;
				// screenHeight is compared here, while onClickScreen_rotate divides the same
				// picture by screenWidth.
				if (this.wave2Y > screenHeight / 2) {
					mbobo.full_HandLoop(false);
					mbobo.Loop1000Times();
				}
				break;
			} else {
				bkClick = System.currentTimeMillis();
			}
			break;
		}

		case MotionEvent.ACTION_UP:
			if (this.isDoubleClick) {
				this.isDoubleClick = false;
				break;
			}
			float upX = event.getX();
			float upY = event.getY();

			this.removeWordMeanbox();
			if (upY > wave2Y + this.sbw && (upY - wave2Y) > Math.abs(upX - wave2X)) {
				if (this.isTTSBegin) {
					mbobo.stopTTS();
				}
				LeftSlide();
				// Clearing bkClick after a down swipe stops the next tap from being read as the
				// second half of a double tap.
				bkClick = 0;

			} else if (upY < wave2Y - this.sbw && (wave2Y - upY) > Math.abs(upX - wave2X)) {
				if (this.isTTSBegin) {
					mbobo.stopTTS();
				}
				RightSlide();
			} else if (upX < wave2X - this.sbw && (wave2X - upX) > Math.abs(upY - wave2Y)) {
				cutSpeed();
			} else if (upX > wave2X + this.sbw && (upX - wave2X) > Math.abs(upY - wave2Y)) {
				addSpeed();
			} else {
				if (this.isTTSBegin) {
					mbobo.stopTTS();
				}
				onClickScreen_rotate(upX, upY);
			}

			break;

		default:

			break;
		}

	}

	// -------------------------------------------------------------
	public void RightSlide() {
		if (mPad4 != null) {
			this.mPad4.zeroRecordPad();
		}
		if (mbobo.isLoop == false) {
			mbobo.full_ff3second();

		} else { // ----------------------------------------------Loop循环播放,上一句,下一句,
			mbobo.setSeg2Loop(false, 0, 0);
			mbobo.OnNextLockSeg();
			if (mPad3 != null) {
				mPad3.page3_initSeg();
			}
		}

	}

	// ------------------------------
	public void cutSpeed() {
		if (mbobo.isMp == false) {
			if (this.mSpeed > 1000) {
				setNewSpeed(1000);
			} else if (this.mSpeed == 1000) {
				setNewSpeed(800);
			} else if (this.mSpeed == 800) {
				setNewSpeed(700);
			}
		}
	}

	/**
	 * Mirror of cutSpeed: below 1000 goes to 1000, 1000 to 1100 and 1100 to 1200, and 1200 stays.
	 */
	public void addSpeed() {
		if (mbobo.isMp == false) {
			if (this.mSpeed < 1000) {
				setNewSpeed(1000);
			} else if (this.mSpeed == 1000) {
				setNewSpeed(1100);
			} else if (this.mSpeed == 1100) {
				setNewSpeed(1200);
			}
		}
	}

	// ---------------------------------------------
	public void setNewSpeed(int inSpeed) {
		if (mbobo.mAudio != null) {
			this.mSpeed = inSpeed;
			mbobo.mAudio.SetPlaybackRate(this.mSpeed);
			String speedstr = "";
			if (this.mSpeed == 1200) {
				speedstr = "速度:1.2";
			} else if (this.mSpeed == 1100) {
				speedstr = "速度:1.1";
			} else if (this.mSpeed == 1000) {
				speedstr = "";
			} else if (this.mSpeed < 1000) {
				speedstr = "速度:"+ String.valueOf(this.mSpeed / 1000.0f);
			}
			if (this.speedShow != null) {
				this.speedShow.setText(speedstr);
			}
		}
	}

	/**
	 * Mirror of RightSlide: outside loop mode it calls full_back3second, and in loop mode it moves
	 * to the previous locked segment.
	 */
	public void LeftSlide() {
		if (mPad4 != null) {
			this.mPad4.zeroRecordPad();
		}
		if (mbobo.isLoop == false) {
			mbobo.full_back3second();
		} else { // ----------------------------------------------Loop循环播放,上一句,下一句,
			mbobo.setSeg2Loop(false, 0, 0);
			mbobo.OnPreLockSeg();
			if (mPad3 != null) {
				mPad3.page3_initSeg();
			}
		}

	}

	/**
	 * Tap zones are measured against screenWidth. With width 720, the top-left corner is x below
	 * 90 and y below 84.6, and on page 2 it toggles the listening buttons. The rest of the top
	 * half (y below 360) leaves loop mode or toggles play and pause. The lower half enters loop
	 * mode and hides the wide bar.
	 */
	public void onClickScreen_rotate(float x, float y) { //点击屏幕，如果轻点左上角，并且是页面2，出现"口语"和"自动"的设置
		if (x < screenWidth / 8.0f && y < screenWidth * 0.94 / 8.0) {//页面2的左上角
			if (this.curPage == 2) {
				if (this.isShowTingBtns) {
					this.removeTingBtns();
				} else {
					this.showTingBtns();
				}
			}
		} else if (y < screenWidth / 2) {
			mbobo.setSeg2Loop(false, 0, 0);
			// Leaving loop mode brings back the wide seek bar that the lower-half branch removes.
			if (mbobo.isLoop== true) {
				mbobo.refreshVol();
				mbobo.changeToNoLoop();
				this.addTopBtn_Kuan();
				if (mPad3 != null) {
					mPad3.page3_initSeg_Loop();
				}
			} else {
				mbobo.OnPlayAndPause();
			}
		} else {
			changeToLoop();
			if(mLrc0 != null)
			this.showSegPos(mLrc0.getSegPosStr(mbobo.mSegBegin));
			removeKuanBar();
		}
	}

	/**
	 * A sub-segment loop is turned back into a whole-sentence loop. Otherwise loop mode is entered
	 * only if not already active, page 3 re-reads the segment, and hand looping is switched on
	 * either way.
	 */
	public void changeToLoop() {
		if (mbobo.isSeg2Loop == true) {
			mbobo.setSeg2Loop(false, 0, 0);
			mbobo.changeToLoop();
			mbobo.full_HandLoop(true);
		} else {
			if (mbobo.isLoop== false) {
				
				mbobo.changeToLoop();
				if (mPad3 != null) {
					mPad3.page3_initSeg();
				}
			}
			mbobo.full_HandLoop(true);
		}
	}

	/**
	 * Unlike changeToLoop, this always calls the audio-pad variant of the loop switch, whatever
	 * the current loop state.
	 */
	public void changeToLoop_other() {
		if (mbobo.isSeg2Loop == true) {
			mbobo.setSeg2Loop(false, 0, 0);
		}
		mbobo.changeToLoop_audioPad();
		mbobo.full_HandLoop(true);
	}

	/**
	 * The corner is a square of side screenWidth / 8 in both directions, e.g. 90 by 90 pixels at
	 * width 720.
	 */
	public boolean isLeftUpCorner(float x, float y) {
		if (x < screenWidth / 8.0f && y < screenWidth / 8.0f) {
			return true;
		} else {
			return false;
		}
	}

	// ----------------------------------------------------------------------------
	// AB面板的切触感应函数
	public boolean onBkTouch_ABPad(View v, MotionEvent event) {
		boolean isContinue = true;
		if (mbobo.isLoop== false) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			wave2X = event.getX();
			wave2Y = event.getY();
			// A press in the top-left eighth resets to whole-sentence looping and swallows the
			// rest of the gesture through isCorner.
			if (this.isLeftUpCorner(wave2X, wave2Y) == true) {
				this.isCorner = true;
				mbobo.setSeg2Loop_shuban(false, 0, 0);
				if (this.mAbPad != null) {
					this.mAbPad.setSeg2LoopArea(false, 0.0f, 0.0f);
				}
				mbobo.changeToLoop();
				mbobo.full_HandLoop(true);
				mbobo.Loop3Times();
				return true;
			} else {
				this.isCorner = false;
			}
			mbobo.refreshVol();
			// A press in the top third sets A at the touched fraction with B at the segment end.
			// Example: segment 10000 to 14000, width 720 and x 180 give f0 0.25 and pos0 11000.
			if (wave2Y < (screenWidth / 3)) {
				float f0 = wave2X / (float) screenWidth;

				if (this.mAbPad != null) {
					this.mAbPad.setSeg2LoopArea(true, f0, 1.0f);
				}
				int pos0 = mbobo.mSegBegin + (int) ((mbobo.mSegEnd - mbobo.mSegBegin) * f0);
				mbobo.setSeg2Loop_shuban(true, pos0, mbobo.mSegEnd);
			} else {
				long curClick = System.currentTimeMillis();
				this.isDoubleClick = false;
				// A second press within 400 ms below the top third switches to the Loop1000Times
				// mode and swallows the rest of the gesture.
				if (curClick - bkClick < 400) {
					isDoubleClick = true;
					mbobo.full_HandLoop(false);
					mbobo.Loop1000Times();

					return true;
				} else {
					bkClick = System.currentTimeMillis();
				}
			}
			break;
		}

		case MotionEvent.ACTION_UP:
			if (this.isCorner == true) {
				return true;
			}
			if (this.isDoubleClick == true) {
				this.isDoubleClick = false;
				return true;
			}
			float upX = event.getX();
			float upY = event.getY();

			// Vertical swipes are handled first anywhere on the pad, so a steep diagonal in the
			// top third still counts as a segment change.
			if (upY > wave2Y + this.sbw && (upY - wave2Y) > Math.abs(upX - wave2X)) {
				if (this.isTTSBegin == true) {
					mbobo.stopTTS();
				}
				LeftSlide();

			} else if (upY < wave2Y - this.sbw && (wave2Y - upY) > Math.abs(upX - wave2X)) {
				if (this.isTTSBegin == true) {
					mbobo.stopTTS();
				}

				RightSlide();
			} else if (upY < screenWidth / 3 && upX < wave2X - this.sbw
					&& (wave2X - upX) > Math.abs(upY - wave2Y)) {

			} else if (upY < screenWidth / 3 && upX > wave2X + this.sbw
					&& (upX - wave2X) > Math.abs(upY - wave2Y)) {
				// A rightward swipe in the top third sets A and B from the start and end x.
				// Example: segment 10000 to 14000, width 720, x from 180 to 540 gives 11000 to
				// 13000. mFuduStyle 0 selects hand looping.
				float f1 = wave2X / (float) screenWidth;
				float f2 = upX / (float) screenWidth;
				if (f1 >= f2) {
					break;
				}

				int pos1 = mbobo.mSegBegin + (int) ((mbobo.mSegEnd - mbobo.mSegBegin) * f1);
				int pos2 = mbobo.mSegBegin + (int) ((mbobo.mSegEnd - mbobo.mSegBegin) * f2);
				if (this.mAbPad != null) {
					this.mAbPad.setSeg2LoopArea(true, f1, f2);
				}
				if (mbobo.mFuduStyle == 0) {
					mbobo.full_HandLoop(true);
				} else {
					mbobo.full_HandLoop(false);
				}
				mbobo.setSeg2Loop_shuban(true, pos1, pos2);

			} else if (upY > screenWidth / 3 && upX < wave2X - this.sbw
					&& (wave2X - upX) > Math.abs(upY - wave2Y)) {
				this.cutSpeed();
			} else if (upY > screenWidth / 3 && upX > wave2X + this.sbw
					&& (upX - wave2X) > Math.abs(upY - wave2Y)) {
				this.addSpeed();
			} else {
				// A tap in the top third keeps the sub-segment set on the down press and only
				// picks hand looping from mFuduStyle.
				if (upY < screenWidth / 3) {
					if (mbobo.mFuduStyle == 0) {
						mbobo.full_HandLoop(true);
					} else {
						mbobo.full_HandLoop(false);
					}
					return false;

				}
				// A tap lower down replays the sub-segment from A, or, with none set, clears the
				// highlight and restarts the whole-sentence loop.
				if (mbobo.isSeg2Loop == true) {
					mbobo.full_HandLoop(true);
					mbobo.startSeg2Begin();
				} else {
					if (mAbPad != null) {
						this.mAbPad.setSeg2LoopArea(false, 0.0f, 0.0f);
					}
					mbobo.changeToLoop();
					mbobo.full_HandLoop(true);
					mbobo.Loop3Times();

				}
			}

			break;
		// Dragging only redraws the highlight; the playback sub-segment is set on release. Only
		// the upper half of the pad reacts, and the threshold is half of sbw.
		case MotionEvent.ACTION_MOVE:
			if (this.isCorner == true) {
				return false;
			}
			float upX2 = event.getX();
			float upY2 = event.getY();
			if (upY2 > (screenWidth) * 1.0 / 2) {
				break;
			}
			// Moving left past the threshold moves the drag origin with the finger, so the
			// highlight starts there and runs to the right edge.
			if (upX2 < wave2X - this.sbw / 2 && (wave2X - upX2) > Math.abs(upY2 - wave2Y)) {
				wave2X = event.getX();
				float f5 = wave2X / (float) screenWidth;
				if (this.mAbPad != null) {
					this.mAbPad.setSeg2LoopArea(true, f5, 1.0f);
				}

			} else if (upX2 > wave2X + this.sbw / 2 && (upX2 - wave2X) > Math.abs(upY2 - wave2Y)) {
				float f3 = wave2X / (float) screenWidth;
				float f4 = event.getX() / (float) screenWidth;
				if (this.mAbPad != null) {
					this.mAbPad.setSeg2LoopArea(true, f3, f4);
				}
			} else {
				break;
			}

			break;
		default:

			break;
		}

		return isContinue;

	}

	// -------------------------------------------------------------
	// 蝌蚪版上部触感应
	public boolean onBkTouch_FTing_0(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mbobo.refreshVol();
			if (mFTingPad != null) {
				this.mFTingPad.setTouchX((int) event.getX());
			}
			break;

		case MotionEvent.ACTION_UP:
			if (mFTingPad != null) {
				this.mFTingPad.setTouchX(0);
				float upX = event.getX();
				float per = upX / (float) this.screenWidth;
				mbobo.setSeg2Loop_fting(false, -1, -1);
				mFTingPad.setSeg2LoopArea(false, 0, 0);
				mbobo.full_playback(per);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mFTingPad != null) {
				this.mFTingPad.setTouchX((int) event.getX());
			}
			break;

		default:

			break;
		}

		return true;

	}

	// -------------------------------------------------------------
	// 蝌蚪版中间触感应
	public boolean onBkTouch_FTing_1(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mFTingPad != null) {
				this.mFTingPad.setTouchX(0);
				wave2X = event.getX();
				wave2Y = event.getY();
				mbobo.refreshVol();
				mbobo.seekAll(mFTingPad.getTime(wave2X));
				mFTingPad.setSeg2LoopArea(true, (int) wave2X, screenWidth);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mFTingPad != null) {
				float upX = event.getX();
				float upY = event.getY();
				if (upX > wave2X + 50 && Math.abs(upY - wave2Y) < Math.abs(upX - wave2X)) {
					int pos1 = mFTingPad.getTime(wave2X);
					int pos2 = mFTingPad.getTime(upX);
					if (mFTingPad != null) {
						mFTingPad.setSeg2LoopArea(true, (int) wave2X, (int) upX);
					}
					mbobo.setSeg2Loop_fting(true, pos1, pos2);
					if (mbobo.mFuduStyle == 0) {
						mbobo.full_HandLoop(true);
					} else {
						mbobo.full_HandLoop(false);
					}
				} else if (upX < wave2X - 50 && Math.abs(upY - wave2Y) < Math.abs(upX - wave2X)) {

				} else {
					int pos3 = mFTingPad.getTime(upX);
					mbobo.setSeg2Loop_fting(false, pos3, pos3);

					if (mFTingPad != null) {
						mFTingPad.setSeg2LoopArea(false, 0, 0);
					}
					mbobo.startAll();
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Moving left restarts the highlight at the finger; moving at least 10 pixels right
			// extends it to the finger.
			if (event.getX() < wave2X) {
				wave2X = event.getX();
				if (mFTingPad != null) {
					mFTingPad.setSeg2LoopArea(true, (int) wave2X, screenWidth);
				}
			} else if (event.getX() >= wave2X + 10) {
				if (mFTingPad != null) {
					mFTingPad.setSeg2LoopArea(true, (int) wave2X, (int) event.getX());
				}
			}

			break;
		default:

			break;
		}

		return true;

	}

	// -------------------------------------------------------------
	// 蝌蚪版下部触感应
	public boolean onBkTouch_FTing_2(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mFTingPad != null) {
				this.mFTingPad.setTouchX(0);
				wave2X = event.getX();
				wave2Y = event.getY();
				long curClick = System.currentTimeMillis();
				this.isDoubleClick = false;
				if (curClick - bkClick < 400) {
					isDoubleClick = true;
					mbobo.full_HandLoop(false);
					mbobo.Loop1000Times();
					break;
				} else {
					bkClick = System.currentTimeMillis();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// isCorner is set only by the AB pad's corner press, so a corner press there can block
			// taps here until another AB press clears it.
			if (this.isCorner == false) {
				if (mFTingPad != null) {
					if (this.isDoubleClick) {
						this.isDoubleClick = false;
						break;
					}
					float upX = event.getX();
					if (upX < mbobo.minScreenWidth * 0.25) {

						mFTingPad.setSeg2LoopArea(false, 0, 0);
						mbobo.setSeg2Loop_fting(false, -1, -1);
						int t1 = mbobo.getCurPos_All();
						if (t1 < 7500) {

						} else {
							// Integer division rounds down to a multiple of 7500: position 20000
							// gives (12500 / 7500) * 7500 = 7500, and the seek goes to 7510.
							// Positions below 7500 stay where they are.
							t1 = (t1 - 7500) / 7500 * 7500;
							mbobo.seekAll(t1 + 10);
						}
					} else if (upX > mbobo.minScreenWidth * 0.75) {
						if (mFTingPad != null) {
							mFTingPad.setSeg2LoopArea(false, 0, 0);
						}
						mbobo.setSeg2Loop_fting(false, -1, -1);
						int t1 = mbobo.getCurPos_All();
						// Forward jumps happen only when at least 7500 remains; position 20000
						// gives (27500 / 7500) * 7500 = 22500.
						if (t1 < mbobo.MpLength - 7500) {
							t1 = (t1 + 7500) / 7500 * 7500;
							mbobo.seekAll(t1);
						}
					} else {
						if (mbobo.isSeg2Loop == true) {
							mbobo.full_HandLoop(true);
							mbobo.startSeg2Begin();
						} else {
							mbobo.OnPlayAndPause();
						}

					}
				}

			}

			break;
		case MotionEvent.ACTION_MOVE:
			break;

		default:

			break;
		}

		return true;

	}

	// -----------------------------------------------------------
	public void setCurCaption() {
		if (mbobo == null || mLrc0 == null) {
			return;
		}
		int t0 = mbobo.getCurPos_All();
		mText0 = mLrc0.getPrePreText_caption(t0);

		getText1();
		if (mPad2 != null) {
			this.mPad2.showCaption();
		}

	}

	/**
	 * Splits mText0 in place at the first "//", e.g. "Hello//Bonjour" becomes "Hello" and
	 * "Bonjour". A "//" at index 0 is not split. Call it only right after mText0 is assigned: a
	 * second call finds no "//" and empties mText1.
	 */
	public void getText1() {
		try {
			mText1 = "";
			int t1 = mText0.indexOf("//"); // 第一个下标位置
			if (t1 > 0) {
				mText1 = mText0.substring(t1 + 2, mText0.length());
				mText0 = mText0.substring(0, t1);
			}
		} catch (Throwable e) {

		}

	}

	// -----------------------------------------
	public void removeTingBtns() {

		TableLayout padBox = (TableLayout) findViewById(R.id.tingBtnBox);
		if (padBox != null) {
			padBox.removeAllViews();
			isShowTingBtns = false;
		}

	}

	// --------------------------------------------------
	public void showTingBtns() {
		this.removeTingBtns();

		TableLayout padBox = (TableLayout) findViewById(R.id.tingBtnBox);
		if (padBox != null) {
			padBox.removeAllViews();
			isShowTingBtns = true;

			TableRow tableRow1 = new TableRow(mbobo);
			TextView Btn1 = new TextView(mbobo);

			Btn1.setText("");
			Btn1.setTextSize(22);
			Btn1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			Btn1.setPadding(mbobo.getPX(40), mbobo.getPX(15), mbobo.getPX(40), mbobo.getPX(15));
			Btn1.setGravity(Gravity.CENTER);
			Btn1.setTextColor(Color.rgb(0, 0, 0));
			Btn1.setBackgroundColor(Color.TRANSPARENT);
			Btn1.setClickable(true);
			Btn1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					removeTingBtns();
				}
			});
			tableRow1.addView(Btn1);
			padBox.addView(tableRow1, new TableLayout.LayoutParams(FP, WC));

			// ---------------------------------------------

			TableRow tableRow11 = new TableRow(mbobo);
			TextView Btn2 = new TextView(mbobo);
			Btn2.setText("口语");
			Btn2.setTextSize(22);
			Btn2.setPadding(mbobo.getPX(40), mbobo.getPX(15), mbobo.getPX(40), mbobo.getPX(15));
			Btn2.setGravity(Gravity.CENTER);
			Btn2.setTextColor(Color.rgb(255, 255, 255));
			Btn2.setBackgroundColor(0xeeD9AB14);
			Btn2.setClickable(true);
			Btn2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// removeAllPad inside showPage04 already clears this column, so the later
					// removeTingBtns only repeats it.
					showPage04();
					removeTingBtns();
				}
			});
			tableRow11.addView(Btn2);
			padBox.addView(tableRow11, new TableLayout.LayoutParams(FP, WC));

			if (mbobo.fileFormat != 0) {
				TableRow tableRow12 = new TableRow(mbobo);
				TextView Btn5 = new TextView(mbobo);
				Btn5.setText("自动");
				Btn5.setTextSize(22);
				Btn5.setPadding(mbobo.getPX(40), mbobo.getPX(15), mbobo.getPX(40), mbobo.getPX(15));
				Btn5.setGravity(Gravity.CENTER);
				Btn5.setTextColor(Color.rgb(255, 255, 255));
				Btn5.setBackgroundColor(0xee30BBAD);
				Btn5.setClickable(true);
				Btn5.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						_showPage07();
						removeTingBtns();
					}
				});
				tableRow12.addView(Btn5);
				padBox.addView(tableRow12, new TableLayout.LayoutParams(FP, WC));
			}

			// ---------------------------------------------

			if (mbobo.isHaveLocalFile() == false) {
				TableRow tableRow12 = new TableRow(mbobo);
				TextView Btn4 = new TextView(mbobo);

				Btn4.setText("下载");
				Btn4.setTextSize(22);
				Btn4.setPadding(mbobo.getPX(40), mbobo.getPX(15), mbobo.getPX(40),mbobo.getPX(15));
				Btn4.setGravity(Gravity.CENTER);
				Btn4.setTextColor(Color.rgb(255, 255, 255));
				Btn4.setBackgroundColor(0xee30ADBB);
				Btn4.setClickable(true);
				Btn4.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						removeTingBtns();
						mbobo.dialogInstall();
					}
				});
				tableRow12.addView(Btn4);
				padBox.addView(tableRow12, new TableLayout.LayoutParams(FP, WC));
			}
			// ---------------------------------------------
			TableRow tableRow12 = new TableRow(mbobo);
			TextView Btn3 = new TextView(mbobo);

			Btn3.setText("帮助");
			Btn3.setTextSize(22);
			Btn3.setPadding(mbobo.getPX(40), mbobo.getPX(15), mbobo.getPX(40), mbobo.getPX(15));
			Btn3.setGravity(Gravity.CENTER);
			Btn3.setTextColor(Color.rgb(255, 255, 255));
			Btn3.setBackgroundColor(0xee30ADBB);
			Btn3.setClickable(true);
			Btn3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					removeTingBtns();
					// Help only switches picture on page 2; addHelpBK reads the flipped isShowHelp
					// field.
					if (curPage == 2) {
						isShowHelp = !isShowHelp;
						addHelpBK(isShowHelp);
					}
				}
			});
			tableRow12.addView(Btn3);
			padBox.addView(tableRow12, new TableLayout.LayoutParams(FP, WC));

		}
	}

	public void page3_showMenu() {

	}

	/**
	 * Rebuilds the top bar as a black strip seekbarHeight pixels tall holding a point seek bar at
	 * position 0; setTopBar_x moves it later.
	 */
	public void addTopBtn_null() {
		int mWidth = this.screenWidth;
		this.removeTopBtn();
		LinearLayout Layout5 = (LinearLayout) findViewById(R.id.topbtnsbox);
		Layout5.setBackgroundResource(R.color.black);
		ViewGroup.LayoutParams lp = Layout5.getLayoutParams();
		lp.height = seekbarHeight;
		mPointBar = new mySeekBar_point(mbobo, mbobo);
		mPointBar.setChiCun(mWidth, seekbarHeight);
		mPointBar.setVisible(true);
		mPointBar.setCurX(0);
		Layout5.addView(mPointBar);
	}

	/**
	 * Adds the wide seek bar at 70% of bw in height. A release on it plays from the touched
	 * fraction of screenWidth, e.g. x 180 of 720 gives 0.25. The listener returns false, so the
	 * bar's own touch handling still runs.
	 */
	public void addTopBtn_Kuan() {
		LinearLayout Layout5 = (LinearLayout) findViewById(R.id.ctrlBarBox);
		if (Layout5 != null) {

			int mWidth = this.screenWidth;
			ViewGroup.LayoutParams lp = Layout5.getLayoutParams();
			lp.height = (int) (bw * 0.7);
			mKuanBar = new mySeekBar_point(mbobo, mbobo);
			mKuanBar.setChiCun(mWidth, (int) (bw * 0.7));
			mKuanBar.setIsKuan(true);
			mKuanBar.setVisible(true);
			mKuanBar.setCurX(0);
			mKuanBar.setClickable(true);
			mKuanBar.setOnTouchListener(new android.view.View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						break;

					case MotionEvent.ACTION_UP:
						float upX = event.getX();
						float per = upX / (float) screenWidth;
						mbobo.full_playback(per);
						break;

					case MotionEvent.ACTION_MOVE:

						break;

					default:

						break;
					}

					return false;

				}
			});

			Layout5.addView(mKuanBar);

		}
	}

	// -----------------------------------------------------------
	public void addWordMeanBox(String inMean) {
		this.removeWordMeanbox();
		LinearLayout Layout5;
		if (this.curPage == 2 || this.curPage == 5) {
			Layout5 = (LinearLayout) findViewById(R.id.wordBox2);
		} else {
			Layout5 = (LinearLayout) findViewById(R.id.wordMean);
		}
		// removeWordMeanbox has just set mWordMean to null, so a new TextView is created on every
		// call.
		if (mWordMean == null) {
			mWordMean = new TextView(mbobo);
			mWordMean.setTextColor(Color.WHITE);
			mWordMean.setBackgroundResource(R.drawable.listitem03);
			mWordMean.setTextSize(14);
			mWordMean.setPadding(15, 15, 15, 15);
			mWordMean.setClickable(true);
			Layout5.addView(mWordMean);
		}
		mWordMean.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_UP: {
					removeWordMeanbox();
					break;
				}

				default:

					break;
				}

				return true;

			}
		});
		mWordMean.setText(inMean);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				removeWordMeanbox();
			}
		}, 5 * 1000);

	}

	/**
	 * Both containers are emptied because the one in use depends on the page that was current when
	 * the text was added.
	 */
	public void removeWordMeanbox() {
		LinearLayout Layout8 = (LinearLayout) findViewById(R.id.wordMean);
		if (Layout8 != null) {
			Layout8.removeAllViews();
		}
		LinearLayout Layout9 = (LinearLayout) findViewById(R.id.wordBox2);
		if (Layout9 != null) {
			Layout9.removeAllViews();
		}
		mWordMean = null;
	}

	// ---------------------------------------------
	public void onMaxTopBtn() {
		mbobo.RemoveTimer();
		if(mbobo.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			mbobo.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		mbobo.setFullScreen(true);
		mbobo.full_ShowFullScreen();
	}
	
	//获取指定图片让其全屏显示
	public Bitmap getBmpFromResource(int resource){
		Bitmap bmp0=BitmapFactory.decodeResource(getResources(), resource);
		int width1=bmp0.getWidth();
		int height1=bmp0.getHeight();
		float scale1=(float)screenWidth/width1;
		float scale2=(float)screenHeight/height1;
		Matrix matrix=new Matrix();
		float scalew=(float) (scale1*1.2);
		matrix.postScale(scalew, scale2);
		Bitmap resizeBmp=Bitmap.createBitmap(bmp0, 0, 0, width1, height1, matrix, true);
		return resizeBmp;
	}

}
