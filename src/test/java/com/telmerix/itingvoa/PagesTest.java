/*
 * Opens one lesson with .lrd wave data and walks the player's pages through buttons, touches and
 * direct calls, checking loop bounds, play position, speed and view state. The lesson's captions
 * start at 1000, 5000 and 9000 ms and last about 4 s each, and the expected times here rest on
 * that.
 */
package com.telmerix.itingvoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.AudioTrack;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;

/** The player's pages 2 to 7 and full screen, reached from page 1's buttons and gestures. */
public class PagesTest extends AppTest {

	/**
	 * One <wave> line of 1200 values; at 40 points per second, as the page 5 sizes show, that is
	 * one 30 s block.
	 */
	static final String WAVE = "<wave>" + "100,".repeat(1199) + "100\n";

	/** Opens a lesson on page 1; playing reaches the first sentence. */
	void open(String name, String ext) throws Exception {
		String base = lesson(name);
		// Video cases keep the same media under a new extension, after which the player reports
		// fileFormat 1.
		if (!ext.equals(".mp3")) new File(base + ".mp3").renameTo(new File(base + ext));
		// Two wave blocks after the title: 0–30 s at height 100 and 30–60 s at height 7.
		write(new File(base + ".lrd"), "<title>T\n" + WAVE + WAVE.replace("100", "7"));
		start();
		app.openLesson(base);
		app.startAll();
		// 1.5 s of play puts the position inside the first caption, which starts at 1000 ms.
		play(1500);
	}

	/**
	 * The current page's view is the first child of the pad's padBox.
	 */
	View pad() {
		return ((LinearLayout) app.mAuPad.findViewById(R.id.padBox)).getChildAt(0);
	}

	@Test
	public void page2CaptionSwipesSpeedLoopAndMenu() throws Exception {
		open("alpha", ".mp3");
		button(0).performClick();
		assertEquals(2, app.mAuPad.curPage);
		play(300);
		shuPad2 cap = (shuPad2) pad();
		assertEquals("hello world", cap.mCap0.getText().toString());
		assertEquals("你好世界", cap.mCap1.getText().toString());

		int t = app.getCurPos_All();
		// Coordinates are in the bottom view's pixels; an upward swipe with no loop jumps ahead at
		// least 3000 ms.
		swipe(bottom(), 160, 200, 160, 100);
		idle();
		assertTrue("up without a loop: +3 s", app.getCurPos_All() >= t + 3000);
		app.seekAll(1500);
		idle();
		// A tap at 1500 ms loops the sentence under the position, 1000–5000.
		tap(bottom(), 160, 250);
		assertTrue(app.isLoop);
		assertEquals(1000, app.mSegBegin);
		swipe(bottom(), 160, 200, 160, 100);
		assertEquals("up while looping: the next sentence", 5000, app.mSegBegin);
		swipe(bottom(), 160, 200, 160, 300);
		assertEquals(1000, app.mSegBegin);
		// Swiping left slows the rate to 800 and swiping right brings it back to 1000.
		swipe(bottom(), 200, 150, 100, 150);
		assertEquals(800, app.mAudio.mRate);
		swipe(bottom(), 100, 150, 200, 150);
		assertEquals(1000, app.mAudio.mRate);

		// A tap near the top-left corner opens the button table instead of looping.
		tap(bottom(), 10, 10);
		TableLayout menu = (TableLayout) app.mAuPad.findViewById(R.id.tingBtnBox);
		assertNotNull(findText(menu, "帮助"));
		findText(menu, "口语").performClick();
		assertEquals(4, app.mAuPad.curPage);
	}

	@Test
	public void page2LongPressSpeaksAndDoubleTapLoopsThousandTimes() throws Exception {
		open("alpha", ".mp3");
		button(0).performClick();
		play(300);
		// Down, up, down at one point counts as a double tap; the second down is enough to set
		// isLoop999.
		touch(bottom(), MotionEvent.ACTION_DOWN, 160, 300);
		touch(bottom(), MotionEvent.ACTION_UP, 160, 300);
		touch(bottom(), MotionEvent.ACTION_DOWN, 160, 300);
		assertTrue(app.isLoop999);
		touch(((shuPad2) pad()).mCap0, MotionEvent.ACTION_DOWN, 2, 2);
		play(1000);
		ShadowTextToSpeech tts = shadowOf(app.mTTS);
		// If nothing was spoken yet, the test fires the engine's init callback itself so the app's
		// speech call can run.
		if (tts.getLastSpokenText() == null) tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("hello world", tts.getLastSpokenText());
	}

	@Test
	public void page3FollowsTheLoopedSentence() throws Exception {
		open("alpha", ".mp3");
		// Page 3 shows the looped sentence's two captions joined by a newline.
		app.mAuPad.showPage03();
		shuPad3 p3 = app.mAuPad.mPad3;
		assertEquals("hello world\n你好世界", p3.mText.getText().toString());
		app.mAuPad.RightSlide();
		// The next sentence has no second caption, so only its first line shows.
		assertEquals("good morning", p3.mText.getText().toString());
		app.mAuPad.LeftSlide();
		assertEquals("hello world\n你好世界", p3.mText.getText().toString());
		// A tap at the top of the rotate screen ends the loop and clears the state text.
		app.mAuPad.onClickScreen_rotate(160, 10);
		assertFalse(app.isLoop);
		assertEquals("", p3.mState.getText().toString());
	}

	@Test
	public void page4RecordsPlaysBackAndPlaysTheOriginal() throws Exception {
		open("alpha", ".mp3");
		button(4).performClick();
		shuPad4 p4 = app.mAuPad.mPad4;
		assertEquals("hello world", p4.mCaption.getText().toString());
		// Recording pauses playback; the wait lasts until recording has stopped on its own and
		// left mVoice.
		findText(p4, "录音").performClick();
		assertFalse(app.isPlaying_All());
		waitFor(() -> p4.mVoice != null && !p4.isRecording);
		findText(p4, "回放").performClick();
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, p4.mTrack.getPlayState());
		// Playing the original resumes the media and drops the playback track to null.
		findText(p4, "原音").performClick();
		assertTrue(app.isPlaying_All());
		assertEquals(null, p4.mTrack);
		controller.pause();
		assertFalse(p4.isRecording);
	}

	@Test
	public void page5DragInTheTopThirdLoopsPartOfTheSentence() throws Exception {
		open("alpha", ".mp3");
		button(1).performClick();
		assertEquals(5, app.mAuPad.curPage);
		myWavePad1 ab = app.mAuPad.mAbPad;
		// A 4 s sentence at 40 points per second gives 160 points, all from the first block's
		// height 100.
		assertEquals("the sentence's wave from .lrd", 160, ab.waveheight.length);
		assertEquals(100, ab.waveheight[0]);
		app.mAuPad.setBeginAndEnd(50000, 95000);
		// 50000–95000 is 45 s × 40 = 1800 points, read from 20 s into the second block.
		assertEquals("45 s from 20 s into block 1: its own 1800 points", 1800, ab.waveheight.length);
		app.mAuPad.setBeginAndEnd(1000, 5000);
		// On the 1000–5000 sentence, x = 80 and x = 240 map to 2000 and 4000: a quarter and three
		// quarters of the 4000 ms span after 1000.
		swipe(ab, 80, 50, 240, 50);
		assertTrue(app.isSeg2Loop);
		assertEquals(2000, app.seg2Begin);
		assertEquals(4000, app.seg2End);
		play(3000);
		int t = app.getCurPos_All();
		// 3 s of play would pass 4000 from any point of the part, so staying inside it shows the
		// part repeated.
		assertTrue("the part repeats: " + t, t >= 2000 && t < 4000);
	}

	@Test
	public void page6BandsSeekLoopAndJump() throws Exception {
		open("vid", ".mp4");
		// For a video, button 3 opens page 6; for audio it opens page 7.
		button(3).performClick();
		assertEquals(6, app.mAuPad.curPage);
		myWavePad_FTing2 ft = app.mAuPad.mFTingPad;
		// A zero-length swipe at y = 20 lies in the top band and seeks to 30000.
		swipe(ft, 160, 20, 160, 20);
		idle();
		assertEquals("the top band seeks", 30000, app.getCurPos_All());
		tap(ft, 300, 250);
		idle();
		// 30000 + 7500 = 37500.
		assertEquals("the right of the bottom band: the next 7.5 s", 37500, app.getCurPos_All());
		tap(ft, 10, 250);
		idle();
		assertEquals(30010, app.getCurPos_All());
		// Dragging at y = 100 sets a part loop whose ends equal getTime of the two x positions.
		swipe(ft, 80, 100, 240, 100);
		assertTrue(app.isSeg2Loop);
		assertEquals(ft.getTime(80), app.seg2Begin);
		assertEquals(ft.getTime(240), app.seg2End);
	}

	@Test
	public void page7PlaysEachSentenceThreeTimesThenTheNext() throws Exception {
		open("alpha", ".mp3");
		button(3).performClick();
		assertEquals(7, app.mAuPad.curPage);
		assertEquals(1000, app.mSegBegin);
		// 4 s × 3 passes + 500 ms ends just after the third pass, by which the loop has moved to
		// the 5000 ms sentence.
		play(4000 * 3 + 500);
		assertEquals(5000, app.mSegBegin);
		autoPad auto = (autoPad) bottom();
		// This button returns the loop to the 1000 ms sentence; the next one pauses playback.
		findText(auto, "上一句").performClick();
		assertEquals(1000, app.mSegBegin);
		findText(auto, "暂停").performClick();
		assertFalse(app.isPlaying_All());
	}

	@Test
	public void fullScreenVideoAndBackToPageOne() throws Exception {
		open("vid", ".mp4");
		assertEquals(1, app.fileFormat);
		// On a video, button 4 switches to full screen in landscape with the window's full-screen
		// flag set.
		button(4).performClick();
		assertTrue(app.isFullScreen);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.getRequestedOrientation());
		assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Back leaves full screen for page 1 and clears the flag, rather than leaving the player.
		app.onBackPressed();
		assertFalse(app.isFullScreen);
		assertEquals(1, app.mAuPad.curPage);
		assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0);
	}

	@Test
	public void speedStepsAndNoSpeedForVideo() throws Exception {
		open("alpha", ".mp3");
		fullAudioPad p = app.mAuPad;
		p.cutSpeed();
		p.cutSpeed();
		p.cutSpeed();
		assertEquals(700, p.mSpeed);
		p.addSpeed();
		p.addSpeed();
		p.addSpeed();
		p.addSpeed();
		assertEquals(1200, p.mSpeed);
		// With isMp set, cutSpeed leaves the audio rate where the last add put it.
		app.isMp = true;
		p.cutSpeed();
		assertEquals(1200, app.mAudio.mRate);
	}

	@Test
	public void waveBlocksComeFromTheLrd() throws Exception {
		open("alpha", ".mp3");
		// Blocks 0 and 1 fill pWaveHeight back to back: index 1199 is block 0's last point and
		// 1200 block 1's first.
		assertTrue(app.getFuduViewWave(0, 1));
		assertEquals(100, app.pWaveHeight[1199]);
		assertEquals(7, app.pWaveHeight[1200]);
		assertTrue(app.getFuduViewWave(1, 2));
		// The lesson has only two wave lines, so block 2 fills its half with zeros, and asking for
		// blocks 2 to 3 fails.
		assertEquals(0, app.pWaveHeight[1200]);
		assertFalse(app.getFuduViewWave(2, 3));
	}

	@Test
	public void freeRepeatPagesAre15Seconds() throws Exception {
		open("vid", ".mp4");
		button(3).performClick();
		myWavePad_FTing2 ft = app.mAuPad.mFTingPad;
		// x = 160 maps to 7500 ms, half of a 15 s page.
		assertEquals(7500, ft.getTime(160));
		// 20000 ms lies on the page starting at 7500; its x is (20000 − 7500) × 320 / 15000 =
		// 266.67, truncated to 266.
		ft.setCurX(20000);
		assertEquals("page 1 starts at 7.5 s", 7500, ft.getTime(0));
		ft.setCurX(20000);
		assertEquals(266, ft.mCurX);
	}
}
