/*
 * Runs the whole app from one activity: a row of four tabs swaps screens into mMainBox, most built
 * from a pipe-separated text file that a download task fetches and hands back through one of the
 * public callbacks here. showMain can push the replaced view on mBackViews so Back returns to it.
 * Opening a lesson releases any earlier player, finds the media and caption files, prepares
 * myAudio, parses captions with Lrc and shows them in the shared fullAudioPad. While the player
 * runs, a 100 ms main-thread tick enforces caption and range loops and feeds the pad's bars and
 * captions, and a separate thread turns microphone input into the peak level waveheight.
 */
package com.telmerix.itingvoa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The program's start: the opening panel, the four tabs (lessons, library, activities, records),
 * and the player that fullAudioPad shows.
 */
public class bobo16Activity extends Activity implements SurfaceHolder.Callback {

	/**
	 * Value of curFunction only while the player pad is built in onCreate; otherwise it holds the
	 * current tab index 0 to 3.
	 */
	static final int FUNC_PLAYER = 100;
	static final String[] TAB_NAMES = { "课程", "书库", "活动", "记录" };

	public int minScreenWidth = 320, maxScreenWidth = 480, sysTitleHeight = 0, verCode = 0;
	/**
	 * mSegBegin and mSegEnd bound the locked caption segment in ms, taken from consecutive segTime
	 * entries; MpLength is the media length in ms.
	 */
	public int fileFormat = 0, curFunction = 0, MpLength = 0, mSegBegin = 0, mSegEnd = 0;
	public int mFuduStyle = 0, dictID = 0, mUseTimes = 0, recordVoice = 150;
	public String mLocalPath = "", mLessonPic = "";
	public Lrc mLrc0 = null;
	public boolean isLoop = false, isLoop999 = false, isSeg2Loop = false, isMp = false;
	public boolean isHaveLrc = false, isHaveSrt = false, isHaveLrd = false;
	public myAudio mAudio = null;
	public char[] pWaveHeight = null;
	/**
	 * Written by the recording thread; the scaling there keeps it in 0 to 254.
	 */
	public static int waveheight = 0;

	fullAudioPad mAuPad = null;
	myOpenAdPad mOpenAd = null;
	FrameLayout mRootBox, mMainBox;
	TextView mStatus;
	int curTab = -1, bw = 60;
	boolean isIndexDown = false, isLocalFile = false, isHandLoop = true, isFullScreen = false;
	/**
	 * seg2Begin to seg2End is a second loop range that takes priority over the caption segment;
	 * loopCount counts passes against loopTimes.
	 */
	int seg2Begin = 0, seg2End = 0, loopCount = 0, loopTimes = 3;
	String mStreamFile = "";
	/**
	 * Views replaced by a pushing showMain, newest last; Back pops them and enterTab empties the
	 * stack.
	 */
	final List<View> mBackViews = new ArrayList<View>();
	List<HashMap<String, Object>> tvList = null, actList = null;
	BaseAdapter tvAdapter = null, libraryAdapter = null, actListAdapter = null, jiluAdapter = null;
	List<File> jiluDirs = new ArrayList<File>();
	List<ImageView> articlePics = new ArrayList<ImageView>();
	SurfaceView mFullVideo = null;
	TextToSpeech mTTS = null;
	myDic mDic = null;
	/**
	 * Volatile because the recording thread polls it to learn when to stop.
	 */
	volatile AudioRecord mWaveRec = null;
	final Handler mHandler = new Handler(Looper.getMainLooper());
	final Runnable mTick = new Runnable() {
		public void run() {
			onTimer();
			// Reposts itself, so the tick runs every 100 ms until RemoveTimer removes it.
			mHandler.postDelayed(this, 100);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Shorter and longer screen sides, so sizes do not depend on the orientation at launch.
		minScreenWidth = Math.min(dm.widthPixels, dm.heightPixels);
		maxScreenWidth = Math.max(dm.widthPixels, dm.heightPixels);
		int sid = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Falls back to 24 dp when the system gives no status bar height.
		sysTitleHeight = sid > 0 ? getResources().getDimensionPixelSize(sid) : getPX(24);
		try {
			verCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Throwable e) {
		}
		SharedPreferences user = getSharedPreferences("user3_info", MODE_PRIVATE);
		// Counts launches: each onCreate stores the stored count plus one.
		mUseTimes = user.getInt("useTimes", 0) + 1;
		user.edit().putInt("useTimes", mUseTimes).commit();
		if (extFile("BlueDict/Dicts").exists()) dictID = 1;
		for (String dir : new String[] { "3ebobo/downweb", "3edownload", "itingabc" }) {
			extFile(dir).mkdirs();
		}
		// Button size unit: one sixth of the short side, e.g. 120 px on a 720 px wide screen.
		bw = minScreenWidth / 6;

		setContentView(R.layout.main);
		mRootBox = (FrameLayout) findViewById(R.id.rootBox);
		mMainBox = (FrameLayout) findViewById(R.id.mainBox);
		mStatus = (TextView) findViewById(R.id.statusText);
		LinearLayout tabBox = (LinearLayout) findViewById(R.id.tabBox);
		for (int i = 0; i < TAB_NAMES.length; i++) {
			// Copied to a final local so each click listener keeps its own index.
			final int tab = i;
			TextView t = new TextView(this);
			t.setText(TAB_NAMES[i]);
			t.setTextSize(18);
			t.setTextColor(Color.WHITE);
			t.setGravity(Gravity.CENTER);
			t.setPadding(0, getPX(8), 0, getPX(8));
			t.setOnClickListener(v -> showTab(tab));
			tabBox.addView(t, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}

		// curFunction reads FUNC_PLAYER only while the pad is built, then drops back to 0 before
		// any tab is chosen.
		curFunction = FUNC_PLAYER;
		mAuPad = new fullAudioPad(this);
		mAuPad.init(this, mAudio, minScreenWidth, maxScreenWidth - sysTitleHeight, bw);
		curFunction = 0;

		mOpenAd = new myOpenAdPad(this);
		mOpenAd.init1(this, minScreenWidth);
		mOpenAd.showAdPad();
		mRootBox.addView(mOpenAd, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The opening panel stays on top until pre_closeBookJpg removes it and asks for the first
		// tab.
		new myHandle(this).execute("showBookface");
	}

	public void pre_closeBookJpg() {
		if (mOpenAd != null) {
			mOpenAd.removeOpenAD();
			mRootBox.removeView(mOpenAd);
			mOpenAd = null;
		}
		new myHandle(this).execute("Main_pre");
	}

	public void handler_Do(String work) {
		if (work.equals("Main_pre")) {
			showTab(0);
		} else if (work.startsWith("refreshPic_")) {
			// Any work name with the refreshPic_ prefix redraws all three picture lists; the rest
			// of the name is not read here.
			refreshTvAdapterPic();
			setLibraryAdapterPic();
			act_ShowListPic();
		}
	}

	// ------------------------------------------------ screens
	void showTab(int tab) {
		// The records tab scans folders and calls enterTab itself, so it returns before the shared
		// enterTab below.
		if (tab == 3) {
			jilu_beginSeekItingDir();
			return;
		}
		enterTab(tab);
		if (tab == 0) {
			// The first visit passes source TVIndex and each later one ReadyIndex.
			downloadIndex(getString(R.string.web_path) + "index.txt", "3ebobo/index.txt", isIndexDown ? "ReadyIndex" : "TVIndex");
			isIndexDown = true;
		} else if (tab == 1) {
			downloadIndex(getString(R.string.web_path) + "webface.txt", "3ebobo/webface.txt", "webface");
		} else if (tab == 2) {
			// The activity list is downloaded once; afterwards the kept adapter is shown again.
			if (actListAdapter != null) showList(actListAdapter, false);
			else downloadActivityTxt();
		}
	}

	/** Leaves the player and any opened page, and makes tab the current one with an empty box. */
	void enterTab(int tab) {
		// Closing the player first releases the audio and stops the tick before its pad leaves the
		// box.
		closePlayer();
		mBackViews.clear();
		curTab = tab;
		curFunction = tab;
		mMainBox.removeAllViews();
	}

	void downloadIndex(String url, String local, String source) {
		setStatus("正在下载...");
		new myDownIndex(this).execute(url, local, source);
	}

	void showMain(View v, boolean isPush) {
		// Only a push keeps the current view for Back; otherwise it is discarded.
		if (isPush && mMainBox.getChildCount() > 0) mBackViews.add(mMainBox.getChildAt(0));
		mMainBox.removeAllViews();
		// A view can have only one parent, so reused views such as mAuPad are detached first;
		// addView would throw otherwise.
		if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
		mMainBox.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	ListView showList(BaseAdapter adapter, boolean isPush) {
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		showMain(list, isPush);
		return list;
	}

	void setStatus(String s) {
		mStatus.setText(s);
	}

	@Override
	public void onBackPressed() {
		// Order matters: full-screen video is left first, then an inner player page other than 1
		// returns to page 1, then the back stack is popped, and only when none applies does the
		// activity close.
		if (isFullScreen) {
			isFullScreen = false;
			mRootBox.removeView(mFullVideo);
			mFullVideo = null;
			setFullScreen(false);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mAuPad.showPage01(false);
			// Restarts the tick for the portrait pad once the full-screen view is gone.
			addTimer();
		} else if (mAuPad.getParent() != null && mAuPad.curPage != 1) {
			mAuPad.showPage01(false);
		} else if (!mBackViews.isEmpty()) {
			closePlayer();
			showMain(mBackViews.remove(mBackViews.size() - 1), false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAuPad.removePad4();
	}

	@Override
	protected void onDestroy() {
		closePlayer();
		// Clearing the field lets the recording thread stop and release the microphone.
		removeWaveRecord();
		if (mTTS != null) mTTS.shutdown();
		super.onDestroy();
	}

	// ------------------------------------------------ utilities
	public int getPX(float dp) {
		// Adds 0.5 to round: 24 dp at density 1.5 is 36 px, and 10 dp at 1.25 is 12.5, rounded to
		// 13.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	public int px2dip(android.content.Context ctx, float px) {
		return (int) (px / ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void ShowDlg1(final String msg) {
		// Posted to the UI thread so background tasks may call it.
		runOnUiThread(() -> new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).show());
	}

	public void ShowTip01() {
		Toast.makeText(this, "上下滑动选择句子，点击句子查词", Toast.LENGTH_SHORT).show();
	}

	public boolean isNetWorking() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void addWakeLock() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void releaseWakeLock() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void setFullScreen(boolean b) {
		if (b) getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void full_ShowFullScreen() {
		isFullScreen = true;
		mFullVideo = new SurfaceView(this);
		mFullVideo.getHolder().addCallback(this);
		mFullVideo.setBackgroundColor(Color.BLACK);
		mFullVideo.setOnClickListener(v -> OnPlayAndPause());
		mRootBox.addView(mFullVideo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		startAll();
		addTimer();
	}

	public void myTTS(final String text) {
		if (mTTS == null) {
			// The first call creates the engine and speaks once it reports SUCCESS; later calls
			// speak at once, and QUEUE_FLUSH drops whatever was still being spoken.
			mTTS = new TextToSpeech(this, status -> {
				if (status == TextToSpeech.SUCCESS) mTTS.speak(text, TextToSpeech.QUEUE_FLUSH, null, "caption");
			});
		} else {
			mTTS.speak(text, TextToSpeech.QUEUE_FLUSH, null, "caption");
		}
	}

	public void stopTTS() {
		if (mTTS != null) mTTS.stop();
		mAuPad.isTTSBegin = false;
	}

	/**
	 * The registration level; nothing in the app raises it, and below 3 is unregistered.
	 */
	public int checkSN() {
		return getSharedPreferences("user3_info", MODE_PRIVATE).getInt("snLevel", 0);
	}

	/** Stand-in for an ad network's banner: a plain view in the box. */
	public void showBannerAD(LinearLayout box) {
		TextView banner = new TextView(this);
		banner.setText("广告");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.rgb(0, 120, 215));
		banner.setPadding(0, getPX(12), 0, getPX(12));
		// box must already carry layout params; its height becomes wrap-content so the banner sets
		// it.
		box.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		box.addView(banner);
	}

	// ------------------------------------------------ player
	public boolean isHaveLocalFile() {
		return isLocalFile;
	}

	/**
	 * Opens a lesson from its base path (folder plus media name without extension), or streams
	 * it from a URL.
	 */
	public void openLesson(String path) {
		closePlayer();
		// Any path starting with http is treated as a stream and gets no side files.
		isLocalFile = !path.startsWith("http");
		String media = path;
		String lower = path.toLowerCase();
		if (isLocalFile) {
			media = null;
			// The first existing of .mp3, .mp4 and .3gp wins, so a folder holding both lesson.mp3
			// and lesson.mp4 plays the mp3.
			for (String ext : new String[] { ".mp3", ".mp4", ".3gp" }) {
				if (media == null && new File(path + ext).exists()) media = path + ext;
			}
			if (media == null) {
				ShowDlg1("课程文件不存在!");
				return;
			}
			// media ends with one of the lowercase extensions above, so the format test below
			// needs no lowercasing.
			lower = media;
			mLocalPath = path;
		} else {
			// Cuts the extension from the last path segment only: .../news/a.mp4 becomes
			// .../news/a.
			mLocalPath = path.replaceAll("\\.[^./]*$", "");
		}
		fileFormat = (lower.endsWith(".mp4") || lower.endsWith(".3gp")) ? 1 : 0;
		isMp = fileFormat == 1;
		isHaveLrc = isLocalFile && new File(mLocalPath + ".lrc").exists();
		// An .lrc takes precedence; .srt is used only when no .lrc exists.
		isHaveSrt = !isHaveLrc && isLocalFile && new File(mLocalPath + ".srt").exists();
		isHaveLrd = isLocalFile && new File(mLocalPath + ".lrd").exists();
		mLessonPic = isLocalFile && new File(mLocalPath + ".jpg").exists() ? mLocalPath + ".jpg" : "";
		isLoop = isLoop999 = isSeg2Loop = false;
		// closePlayer has already released any previous player, so a failure here leaves mAudio
		// null and the pad not added.
		try {
			mAudio = new myAudio();
			mAudio.setDataSource(media);
			mAudio.prepare();
			// MpLength bounds every seek and ends the last caption when the file gives no end.
			MpLength = mAudio.getDuration();
		} catch (Throwable e) {
			mAudio = null;
			ShowDlg1("课程打开错误!");
			return;
		}
		mLrc0 = null;
		try {
			// A read failure leaves mLrc0 null and the lesson plays without captions.
			if (isHaveLrc || isHaveSrt) mLrc0 = new Lrc(mLocalPath + (isHaveLrc ? ".lrc" : ".srt"), MpLength);
		} catch (IOException e) {
		}
		mAuPad.mSpeed = 1000;
		// Pushed, so Back returns to the screen the lesson was opened from.
		showMain(mAuPad, true);
		mAuPad.setLocalPath(mLocalPath);
		mAuPad.setLrc(mLrc0, MpLength, fileFormat == 1 ? "video" : "audio");
		// Without captions, video opens on page 1 and audio on page 2.
		if (mLrc0 == null) {
			if (fileFormat == 1) mAuPad.showPage01(true);
			else mAuPad.showPage02();
		}
	}

	void closePlayer() {
		RemoveTimer();
		mAuPad.removeAllPad();
		removeWaveRecord();
		if (mAudio != null) {
			mAudio.release();
			// Every player call in this class checks mAudio for null, so after this they do
			// nothing.
			mAudio = null;
		}
	}

	public void startAll() {
		if (mAudio != null && !mAudio.isPlaying()) mAudio.start();
	}

	public void pauseAll() {
		if (mAudio != null && mAudio.isPlaying()) mAudio.pause();
	}

	public boolean isPlaying_All() {
		return mAudio != null && mAudio.isPlaying();
	}

	public void seekAll(int ms) {
		// Clamps to the media: with MpLength 60000, 62000 seeks to 60000 and -1000 to 0, so the
		// 3-second skips below stop at either end.
		if (mAudio != null) mAudio.seekTo(Math.max(0, Math.min(ms, MpLength)));
	}

	public int getCurPos_All() {
		return mAudio == null ? 0 : mAudio.getCurrentPosition();
	}

	public void OnPlayAndPause() {
		if (isPlaying_All()) pauseAll();
		else startAll();
	}

	public void full_playback(float fraction) {
		// fraction is of the whole media: 0.25 of 60000 ms seeks to 15000.
		seekAll((int) (MpLength * fraction));
		startAll();
	}

	public void full_ff3second() {
		seekAll(getCurPos_All() + 3000);
	}

	public void full_back3second() {
		seekAll(getCurPos_All() - 3000);
	}

	public void refreshVol() {
		if (mAudio != null) mAudio.setVolume(1.0f, 1.0f);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Video frames can go to the surface only once it exists, so the player gets it here.
		if (mAudio != null) mAudio.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	// ------------------------------------------------ timer and loops
	public void addTimer() {
		// Removing first keeps a single chain of ticks however often this is called.
		mHandler.removeCallbacks(mTick);
		mHandler.postDelayed(mTick, 100);
	}

	public void RemoveTimer() {
		mHandler.removeCallbacks(mTick);
	}

	void onTimer() {
		if (mAudio == null) return;
		int t = getCurPos_All();
		// Loops are checked only while playing; a range from setSeg2Loop takes priority over the
		// caption segment.
		if (isPlaying_All() && (isSeg2Loop || isLoop)) {
			int end = isSeg2Loop ? seg2End : mSegEnd;
			if (t >= end) {
				// With hand loop on the segment repeats without counting; otherwise loopCount
				// starts at 0 from lockSeg, so with loopTimes 3 the first two ends seek back and
				// the third moves on, giving three passes.
				if (isHandLoop || ++loopCount < loopTimes) {
					seekAll(isSeg2Loop ? seg2Begin : mSegBegin);
				} else if (isSeg2Loop) {
					// A finished range loop clears itself and play carries on past the range end.
					loopCount = 0;
					isSeg2Loop = false;
				} else {
					// Locks the next caption, which resets loopCount; at the last caption lockSeg
					// clamps the id and the same one is locked again.
					OnNextLockSeg();
				}
				// Reread after any seek so the bars below show the new position.
				t = getCurPos_All();
			}
		}
		// Fraction of the whole media: 30000 of 120000 ms is 0.25; 0 when the length is unknown.
		float f = MpLength > 0 ? t / (float) MpLength : 0;
		if (mAuPad.mPointBar != null) mAuPad.mPointBar.setCurX(f);
		if (mAuPad.mKuanBar != null) mAuPad.mKuanBar.setCurX(f);
		if (mAuPad.curPage == 1 && mAuPad.mPad1 != null) {
			// The page 1 list follows playback only when no caption is locked.
			if (mAuPad.mPad1.isPlaying && !isLoop) mAuPad.mPad1.setCurItemCaption(t);
			mAuPad.mPad1.autoSetPauseBtn();
		} else if (mLrc0 != null) {
			// While locked, the caption is taken at the segment start, so it stays on the looped
			// text.
			mAuPad.setCaption(mLrc0.getPrePreText_caption(isLoop ? mSegBegin : t));
		}
		if (mAuPad.curPage == 5 && mAuPad.mAbPad != null && mSegEnd > mSegBegin) {
			// Position within the segment: begin 10000, end 14000 and t 12000 give 0.5; the guard
			// avoids dividing by zero.
			mAuPad.mAbPad.setCurX((t - mSegBegin) / (float) (mSegEnd - mSegBegin));
		}
		// This pad takes the raw position in ms.
		if (mAuPad.curPage == 6 && mAuPad.mFTingPad != null) mAuPad.mFTingPad.setCurX(t);
	}

	/**
	 * Loops caption segment id: its bounds go to mSegBegin/mSegEnd and the pads, and play goes to
	 * its start. Returns false when there is no such segment.
	 */
	boolean lockSeg(int id) {
		if (mLrc0 == null || mLrc0.getSegNum() == 0 || id < 0) return false;
		// Ids past the end clamp to the last caption; id+1 is still valid because segTime has one
		// extra entry.
		id = Math.min(id, mLrc0.getSegNum() - 1);
		mSegBegin = mLrc0.segTime[id];
		mSegEnd = mLrc0.segTime[id + 1];
		isLoop = true;
		// Every lock restarts the pass count.
		loopCount = 0;
		mAuPad.setBeginAndEnd(mSegBegin, mSegEnd);
		if (mAuPad.mPad3 != null) mAuPad.mPad3.page3_initSeg();
		seekAll(mSegBegin);
		return true;
	}

	public void changeToLoop() {
		// Before the first caption the id is -1, so nothing is locked.
		lockSeg(mLrc0 == null ? -1 : mLrc0.getCurSegID(getCurPos_All()));
	}

	public void changeToLoop_audioPad() {
		changeToLoop();
		startAll();
	}

	public void changeToNoLoop() {
		isLoop = false;
		isLoop999 = false;
		isSeg2Loop = false;
	}

	public void changeToNoLoop_seekTo(int t) {
		changeToNoLoop();
		seekAll(t);
		startAll();
	}

	public void OnNextLockSeg() {
		// Steps from the locked segment, not the play position; before any lock mSegBegin is 0, so
		// when the first caption starts after 0 the id is -1 + 1 = 0.
		if (mLrc0 != null && lockSeg(mLrc0.getCurSegID(mSegBegin) + 1)) startAll();
	}

	public void OnPreLockSeg() {
		// Clamped to 0, so at the first caption it locks that one again.
		if (mLrc0 != null && lockSeg(Math.max(0, mLrc0.getCurSegID(mSegBegin) - 1))) startAll();
	}

	public void onClickLoopBtn_pad1(int segIndex) {
		// A lock from the caption list loops by hand, with no pass limit.
		isHandLoop = true;
		if (lockSeg(segIndex)) startAll();
	}

	public int getCurLoopBegin() {
		return isLoop ? mSegBegin : getCurPos_All();
	}

	public void full_HandLoop(boolean b) {
		isHandLoop = b;
	}

	public void Loop3Times() {
		loopTimes = 3;
		loopCount = 0;
		isLoop999 = false;
	}

	public void Loop1000Times() {
		// The limit of 1000 matters only once hand loop is off; isLoop999 marks this mode.
		loopTimes = 1000;
		loopCount = 0;
		isLoop999 = true;
	}

	public void setSeg2Loop(boolean b, int a, int b2) {
		isSeg2Loop = b;
		seg2Begin = a;
		seg2End = b2;
		// Each new range starts its pass count again.
		loopCount = 0;
	}

	public void setSeg2Loop_shuban(boolean b, int a, int b2) {
		setSeg2Loop(b, a, b2);
		// Only turning a range on jumps to its start; turning it off leaves play where it is.
		if (b) startSeg2Begin();
	}

	public void setSeg2Loop_fting(boolean b, int a, int b2) {
		setSeg2Loop_shuban(b, a, b2);
	}

	public void startSeg2Begin() {
		seekAll(seg2Begin);
		startAll();
	}

	// ------------------------------------------------ wave
	public void BeginWaveRecord() {
		// At most one recorder while the field is set.
		if (mWaveRec != null) return;
		final AudioRecord rec;
		try {
			// 8 kHz mono 16-bit; the size is in bytes and at least 800, the size of the 400-sample
			// read buffer below.
			int size = Math.max(AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 800);
			rec = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
			rec.startRecording();
		} catch (Throwable e) {
			// Without microphone access or on a failed start nothing is sampled and the field
			// stays null.
			return;
		}
		mWaveRec = rec;
		new Thread(() -> {
			short[] buf = new short[400];
			// Runs until the field no longer points to this recorder, as after removeWaveRecord,
			// or until a read returns nothing; 400 samples are 50 ms at 8000 Hz.
			while (mWaveRec == rec) {
				int n = rec.read(buf, 0, buf.length);
				if (n <= 0) break;
				int peak = 0;
				for (int i = 0; i < n; i++) peak = Math.max(peak, Math.abs(buf[i]));
				// Peak of the block scaled to 0..254: a peak of 16384 gives 127, full scale 32768
				// gives 254.
				waveheight = peak * 254 / 32768;
			}
			// Clears the field only if it still holds this recorder, so a newer one is kept; the
			// thread releases its own recorder either way.
			if (mWaveRec == rec) mWaveRec = null;
			rec.release();
		}).start();
	}

	public void removeWaveRecord() {
		// Only signals the thread, which notices after its current read and releases the recorder
		// itself.
		mWaveRec = null;
	}

	/**
	 * Fills pWaveHeight with the 2400 heights of .lrd wave blocks id1 and id1+1 (30 s each);
	 * false when block id1 is missing.
	 */
	public boolean getFuduViewWave(int id1, int id2) {
		List<String> blocks = new ArrayList<String>();
		for (String line : readLines(mLocalPath + ".lrd")) {
			// Each line starting with the six-character tag <wave> is one block of comma-separated
			// heights, numbered from 0 in file order.
			if (line.startsWith("<wave>")) blocks.add(line.substring(6));
		}
		if (id1 < 0 || id1 >= blocks.size()) return false;
		// A fresh zeroed array each call; block id1 fills 0 to 1199 and block id1+1, if present,
		// 1200 to 2399.
		pWaveHeight = new char[2400];
		for (int b = 0; b < 2 && id1 + b < blocks.size(); b++) {
			String[] hs = blocks.get(id1 + b).split(",");
			for (int i = 0; i < 1200 && i < hs.length; i++) {
				try {
					// Unparseable entries and missing positions stay 0; values are kept as char.
					pWaveHeight[b * 1200 + i] = (char) Integer.parseInt(hs[i].trim());
				} catch (NumberFormatException e) {
				}
			}
		}
		return true;
	}

	static List<String> readLines(String path) {
		List<String> lines = new ArrayList<String>();
		// GBK as in Lrc; a missing or unreadable file gives the lines read so far, often none.
		try (BufferedReader buffer = new BufferedReader(new InputStreamReader(new FileInputStream(path), "GBK"))) {
			for (String line; (line = buffer.readLine()) != null;) {
				lines.add(line);
			}
		} catch (IOException e) {
		}
		return lines;
	}

	static File extFile(String path) {
		// App folders such as 3ebobo are resolved against external storage.
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	// ------------------------------------------------ lessons
	public void ParseNewsTVIndex_fromIndexDown(String path) {
		setStatus("");
		tvList = new ArrayList<HashMap<String, Object>>();
		// A Ready_ prefix, if present, is dropped before the path is resolved.
		for (String line : readLines(extFile(path.replaceFirst("^Ready_", "")).getPath())) {
			// Limit -1 keeps trailing empty fields, so "T|a.zip|p.jpg|" has four fields and
			// positions stay fixed.
			String[] f = line.split("\\|", -1);
			// An ad04 line carries image, type and target after the tag and starts the banner
			// image download instead of adding a lesson.
			if (f[0].equals("ad04") && f.length >= 4) {
				new myDownImage_ad04(this).execute(toUrl(f[1]), "3ebobo/ad04.jpg", f[2], f[3].trim());
			} else if (f.length >= 3 && f[1].trim().length() > 0) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemTitle", f[0]);
				map.put("filename", f[1].trim());
				map.put("introPic", f[2].trim());
				map.put("itemText", f.length > 3 ? f[3].trim() : "");
				map.put("tag", f.length > 4 ? f[4].trim() : "");
				// Marked downloaded when its lesson folder already exists.
				map.put("isdown", extFile("itingabc/" + lessonDir(f[1].trim())).isDirectory() ? "y" : "n");
				tvList.add(map);
			}
		}
		tvAdapter = new myTvTitleAdapter(this, this, tvList, R.layout.tvtitle_item, minScreenWidth, maxScreenWidth);
		// The list is shown only if the user is still on tab 0 with no player open; otherwise it
		// just waits in tvAdapter.
		if (curTab == 0 && mAuPad.getParent() == null) {
			showList(tvAdapter, false);
			new myHandle(this).execute("refreshPic_1500");
		}
	}

	/** The folder a lesson package or video goes to: its name cut at the first '_', without its extension. */
	static String lessonDir(String filename) {
		String name = filename.substring(filename.lastIndexOf('/') + 1);
		int p = name.indexOf('_');
		if (p > 0) name = name.substring(0, p);
		return name.replaceFirst("\\.\\w+$", "");
	}

	String toUrl(String s) {
		return s.startsWith("http") ? s : getString(R.string.web_path) + s;
	}

	public void tv_onErrorDownIndex() {
		setStatus("下载失败，请检查网络!");
	}

	public void tv_tvTitleOnClick(int pos) {
		HashMap<String, Object> map = tvList.get(pos);
		new AlertDialog.Builder(this).setTitle(map.get("itemTitle").toString())
				.setMessage(map.get("itemText").toString()).setPositiveButton("确定", null).show();
	}

	public void tv_tvPicOnClick(int pos) {
		String filename = tvList.get(pos).get("filename").toString();
		File dir = extFile("itingabc/" + lessonDir(filename));
		// A downloaded lesson opens from its folder; otherwise it streams and mStreamFile is kept
		// so dialogInstall can offer the download.
		if (dir.isDirectory()) {
			openLessonDir(dir);
		} else {
			mStreamFile = filename;
			openLesson(toUrl(filename));
		}
	}

	public void tv_downloadOnClick(int pos) {
		String filename = tvList.get(pos).get("filename").toString();
		String lower = filename.toLowerCase();
		// Videos are streamed rather than downloaded from this button.
		if (lower.endsWith(".mp4") || lower.endsWith(".3gp")) tv_tvPicOnClick(pos);
		else startDownload(toUrl(filename));
	}

	void startDownload(String url) {
		setStatus("开始下载...");
		// Saved under 3edownload with the URL's last path segment as its name.
		new myDownBoboTalk(this).execute(url, "3edownload/" + url.substring(url.lastIndexOf('/') + 1));
	}

	public void refreshTvAdapterPic() {
		if (tvAdapter != null) tvAdapter.notifyDataSetChanged();
	}

	public void dialogInstall() {
		if (mStreamFile.equals("")) return;
		new AlertDialog.Builder(this).setMessage("下载本课程到手机?")
				.setPositiveButton("下载", (d, w) -> startDownload(toUrl(mStreamFile)))
				.setNegativeButton("取消", null).show();
	}

	public void bobotalk_setDownloadCurX(int v) {
		setStatus("下载中 " + v + "%");
	}

	public void bobotalk_completeDownload(String path) {
		// An empty path is the download task's failure signal.
		if (path.equals("")) {
			setStatus("");
			ShowDlg1("下载失败!");
			return;
		}
		String abs = extFile(path).getPath();
		String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
		setStatus("下载完成");
		// Checked in this order, so wallpaper zips reach their own extractor before the general
		// .zip case.
		if (name.endsWith(".3eb")) {
			new myExtractBookZip(this).execute(abs);
		} else if (name.startsWith("wallpaper") && name.endsWith(".zip")) {
			new myExtractPaperZip(this).execute(abs);
		} else if (name.endsWith(".zip")) {
			setUnZipping("解压中...");
			new myExtractItingZip(this).execute(abs);
		} else if (name.endsWith(".txt")) {
			showArticle(abs);
		} else if (name.endsWith(".mp4") || name.endsWith(".3gp")) {
			// A video is moved into the lesson folder lessonDir names, and the records tab is
			// shown.
			File video = new File(abs), dir = extFile("itingabc/" + lessonDir(video.getName()));
			dir.mkdirs();
			video.renameTo(new File(dir, video.getName()));
			jilu_beginSeekItingDir();
		}
	}

	public void setUnZipping(String s) {
		setStatus(s);
	}

	public void local_setUnZipProcess(int v) {
		setStatus("解压中 " + v + "%");
	}

	public void main_addAd04(String path, final String type, final String target) {
		ImageView ad = (ImageView) findViewById(R.id.ad04Pic);
		ad.setImageBitmap(BitmapFactory.decodeFile(extFile(path).getPath()));
		ad.setVisibility(View.VISIBLE);
		ad.setOnClickListener(v -> {
			// Type url opens the target in a browser; any other type downloads it.
			if (type.equals("url")) openWeb(target);
			else startDownload(toUrl(target));
		});
	}

	void openWeb(String url) {
		try {
			// Without an app for the link nothing happens.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Throwable e) {
		}
	}

	public void downloadActivityTxt() {
		new myDownIndex(this).execute(getString(R.string.web_path) + "act.txt", "3ebobo/act.txt", "actText");
	}

	// ------------------------------------------------ records
	public void jilu_beginSeekItingDir() {
		setStatus("");
		// listFiles gives null when the folder is missing; that becomes an empty list.
		File[] dirs = extFile("itingabc").listFiles(File::isDirectory);
		jiluDirs = new ArrayList<File>(Arrays.asList(dirs == null ? new File[0] : dirs));
		// Natural path order, which the click ids below depend on.
		jiluDirs.sort(null);
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < jiluDirs.size(); i++) {
			// Three folders per row: five folders give rows {0,1,2} with col 3 and {3,4} with col
			// 2; col holds the last column filled and picID the overall index.
			if (i % 3 == 0) {
				HashMap<String, Object> row = new HashMap<String, Object>();
				row.put("type", "pic3");
				rows.add(row);
			}
			HashMap<String, Object> row = rows.get(rows.size() - 1);
			String base = lessonBase(jiluDirs.get(i));
			row.put("col", String.valueOf(i % 3 + 1));
			// The picture is the .jpg beside the folder's first media file, empty when it has
			// none.
			row.put("picpath" + i % 3, base == null ? "" : base + ".jpg");
			row.put("picID" + i % 3, String.valueOf(i));
			row.put("itemTitle" + i % 3, jiluDirs.get(i).getName());
		}
		jiluAdapter = new actAdapter(this, rows, this, jiluDirs.size());
		// Entered after the list is built; enterTab clears the box and closes the player.
		enterTab(3);
		showList(jiluAdapter, false);
	}

	/** The base path of the lesson in a folder: its first media file without the extension. */
	static String lessonBase(File dir) {
		File[] files = dir.listFiles();
		if (files == null) return null;
		// Sorted so the alphabetically first media file is the lesson.
		Arrays.sort(files);
		for (File f : files) {
			String n = f.getName().toLowerCase();
			if (n.endsWith(".mp3") || n.endsWith(".mp4") || n.endsWith(".3gp")) {
				// Each of the three extensions is four characters with the dot, so cutting four
				// leaves the base path openLesson expects.
				return f.getPath().substring(0, f.getPath().length() - 4);
			}
		}
		return null;
	}

	void openLessonDir(File dir) {
		String base = lessonBase(dir);
		if (base == null) jilu_showError();
		else openLesson(base);
	}

	public void jilu_onClickItingDir(int id) {
		if (id >= 0 && id < jiluDirs.size()) openLessonDir(jiluDirs.get(id));
	}

	public void act_onClickPic3(int id, int sub) {
		// sub -1 opens the row's own link; otherwise row and column map back to a folder index,
		// e.g. row 1, column 2 gives 5.
		if (sub == -1) openLink(actList.get(id).get("link").toString());
		else jilu_onClickItingDir(id * 3 + sub);
	}

	public void jilu_showError() {
		ShowDlg1("课程文件打开错误!");
	}

	// ------------------------------------------------ library
	public void tv_WebSite_Open() {
		WebSite_ParseBookText("3ebobo/webface.txt", "main_library");
	}

	public void WebSite_ParseBookText(String path, String kind) {
		setStatus("");
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		String[] keys = { "leftPic", "leftTitle", "rightPic", "rightTitle", "groupFold", "groupTitle" };
		for (String line : readLines(extFile(path).getPath())) {
			if (line.trim().length() == 0) continue;
			String[] f = line.split("\\|", -1);
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (int i = 0; i < keys.length; i++) {
				// Six positional fields per line; missing ones become empty strings.
				map.put(keys[i], i < f.length ? f[i].trim() : "");
			}
			rows.add(map);
		}
		myLibrayAdapter adapter = new myLibrayAdapter(this, this, rows, R.layout.library_item, minScreenWidth, maxScreenWidth);
		adapter.setSubLibrary(kind.equals("main_library_sub"));
		libraryAdapter = adapter;
		// Only a sub-library is pushed, so Back returns to the main library.
		showList(adapter, kind.equals("main_library_sub"));
	}

	public void WebSite_OpenSubfold(String url) {
		downloadIndex(url, "3ebobo/bookface.txt", "bookface");
	}

	public void WebSite_OpenBookFace(String tag) {
		// tag must contain bookface.jpg; the character before it is cut too, so
		// .../books/b1/bookface.jpg gives .../books/b1 and folder b1.
		String folderUrl = tag.substring(0, tag.indexOf("bookface.jpg") - 1);
		String folder = folderUrl.substring(folderUrl.lastIndexOf('/') + 1);
		// Opens the book if already extracted, otherwise downloads the folder's .3eb, which
		// bobotalk_completeDownload then extracts.
		if (extFile("3ebobo/book/" + folder + "/index.txt").exists()) local_gotoEBook("3ebobo/book/" + folder + "/");
		else startDownload(folderUrl + ".3eb");
	}

	public void setLibraryAdapterPic() {
		if (libraryAdapter != null) libraryAdapter.notifyDataSetChanged();
	}

	public void local_gotoEBook(final String dir) {
		setStatus("");
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (String line : readLines(extFile(dir + "index.txt").getPath())) {
			String[] f = line.split("\\|", -1);
			if (f.length < 5) continue;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("imageTitle", String.valueOf(R.drawable.fold004));
			map.put("itemTitle", f[0]);
			map.put("itemText", f[1]);
			map.put("introPic", f[2].trim());
			map.put("introText", f[3]);
			map.put("item", f[4].trim());
			rows.add(map);
		}
		final List<HashMap<String, Object>> book = rows;
		myTvAdapter adapter = new myTvAdapter(this, this, rows, R.layout.tv_item, minScreenWidth, maxScreenWidth);
		adapter.setWebPath(dir + "index.txt");
		tvAdapter = adapter;
		// item is relative to the book folder and goes to openLesson as a base path, which adds
		// the media extension itself.
		showList(adapter, true).setOnItemClickListener((p, v, pos, id) ->
				openLesson(extFile(dir + book.get(pos).get("item")).getPath()));
	}

	// ------------------------------------------------ activities
	public void act_showActList() {
		actList = new ArrayList<HashMap<String, Object>>();
		int pics = 0;
		for (String line : readLines(extFile("3ebobo/act.txt").getPath())) {
			String[] f = line.split("\\|", -1);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("type", f[0]);
			// Recognised types and their minimum field counts: title 2, text 3, imgtext 4, pic4 5;
			// anything else is skipped.
			if (f[0].equals("title") && f.length >= 2) {
				map.put("itemText", f[1]);
			} else if (f[0].equals("text") && f.length >= 3) {
				map.put("itemText", f[1]);
				map.put("link", f[2].trim());
			} else if (f[0].equals("imgtext") && f.length >= 4) {
				map.put("imageTitle", String.valueOf(R.drawable.menu_down5));
				map.put("itemTitle", f[1]);
				map.put("itemText", f[2]);
				map.put("link", f[3].trim());
			} else if (f[0].equals("pic4") && f.length >= 5) {
				// The local file name is the image URL with / and : replaced by _.
				String local = "3ebobo/downweb/act" + f[1].replaceAll("[/:]", "_");
				map.put("picpath", extFile(local).getPath());
				map.put("picID", String.valueOf(pics));
				map.put("itemTitle", f[2]);
				map.put("itemText", f[3]);
				map.put("link", f[4].trim());
				if (!extFile(local).exists()) {
					extFile("3ebobo/downweb").mkdirs();
					// Downloads only missing images; pics, passed along, is the image's index
					// among pic4 rows.
					new myDownImage_act(this).execute(f[1], local, String.valueOf(pics));
				}
				pics++;
			} else {
				continue;
			}
			actList.add(map);
		}
		actListAdapter = new actAdapter(this, actList, this, pics);
		// Shown only if the user is still on tab 2 with no player open.
		if (curTab == 2 && mAuPad.getParent() == null) showList(actListAdapter, false);
	}

	public void act_onClickItem2(int pos) {
		openLink(actList.get(pos).get("link").toString());
	}

	public void act_onClickItem3(int pos) {
		openLink(actList.get(pos).get("link").toString());
	}

	void openLink(String link) {
		String lower = link.toLowerCase();
		// .txt, .zip and .3eb links are downloaded and handled by type on completion; anything
		// else opens in a browser.
		if (lower.endsWith(".txt") || lower.endsWith(".zip") || lower.endsWith(".3eb")) startDownload(toUrl(link));
		else openWeb(link);
	}

	public void act_ShowListPic() {
		if (actListAdapter != null) actListAdapter.notifyDataSetChanged();
	}

	void showArticle(String path) {
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setPadding(getPX(10), getPX(10), getPX(10), getPX(10));
		// Indexes restart each article; a finished download reports back by index through
		// ShowArticlePic.
		articlePics.clear();
		for (String line : readLines(path)) {
			if (line.startsWith("<pic>")) {
				ImageView pic = new ImageView(this);
				pic.setImageResource(R.drawable.fold004);
				pic.setAdjustViewBounds(true);
				box.addView(pic);
				// Local names article0, article1 and so on are reused from one article to the
				// next.
				File local = extFile("3ebobo/downweb/article" + articlePics.size());
				// The five characters of <pic> are cut and the rest is a relative or absolute
				// image URL.
				new myDownImage_article(this).execute(String.valueOf(articlePics.size()), toUrl(line.substring(5).trim()), local.getPath());
				articlePics.add(pic);
			} else {
				TextView text = new TextView(this);
				text.setText(line);
				text.setTextSize(16);
				text.setTextColor(Color.BLACK);
				text.setPadding(0, getPX(4), 0, getPX(4));
				box.addView(text);
			}
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(box);
		showMain(scroll, true);
	}

	public void ShowArticlePic(int id, String path) {
		// Ids outside the current article's pictures are ignored.
		if (id >= 0 && id < articlePics.size()) articlePics.get(id).setImageBitmap(BitmapFactory.decodeFile(path));
	}

	// ------------------------------------------------ dictionary
	public void initDic() {
		// One dictionary is created on first use and reused.
		if (mDic == null) mDic = new myDic(this);
		mAuPad.setDic(mDic);
	}

	public void seekBlueDict1(String word) {
		// ACTION_PROCESS_TEXT lets any installed text-processing app handle the word, read-only;
		// with none, a dialog is shown.
		Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_PROCESS_TEXT, word);
		intent.putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, true);
		try {
			startActivity(intent);
		} catch (Throwable e) {
			ShowDlg1("请先安装词典!");
		}
	}
}
