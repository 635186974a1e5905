/*
 * Builds two lesson folders, opens one from the picture grid on the records tab, and checks the
 * reading page's rows, play and loop controls, saved reading row and banner rule. Captions start
 * at 1000, 5000 and 9000 ms, so curRead moves one row past segBegin each time playback crosses one
 * of those times.
 */
package com.telmerix.itingvoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TableLayout;

import org.junit.Test;

/** The records and the reading page, on lesson folders the test makes. */
public class PlayerTest extends AppTest {

	/**
	 * Two lessons fill one grid row of two; alpha's 144x108 picture checks that a cover already at
	 * its grid size is not recycled, and clicking beta's name leaves mAuPad as the main view.
	 */
	shuPad1 openFromRecords() throws Exception {
		lesson("alpha");
		lesson("beta");
		png(ext("itingabc/alpha/alpha.jpg"), 144, 108);
		start();
		findText(app.findViewById(R.id.tabBox), "记录").performClick();
		ListView list = shownList();
		assertEquals("two folders make one row of the grid", 1, list.getCount());
		TableLayout grid = (TableLayout) list.getChildAt(0).findViewById(R.id.picBox01);
		assertEquals(2, ((TableRow) grid.getChildAt(0)).getChildCount());
		ImageView pic = (ImageView) ((TableRow) grid.getChildAt(0)).getChildAt(0);
		assertFalse("a picture at its grid size stays drawable", ((BitmapDrawable) pic.getDrawable()).getBitmap().isRecycled());
		findText(grid, "beta").performClick();
		assertSame(app.mAuPad, app.mMainBox.getChildAt(0));
		return app.mAuPad.mPad1;
	}

	@Test
	public void aRecordOpensItsLessonOnPageOne() throws Exception {
		shuPad1 pad = openFromRecords();
		assertEquals(1, app.mAuPad.curPage);
		assertTrue(app.mLocalPath.endsWith("itingabc/beta/beta"));
		assertEquals("Lesson beta", pad.mTitle);
		assertEquals("title, picture, three captions and the intro", 6, pad.mylist1.size());
		// segBegin is the first caption's row index; its two caption lines are joined by //.
		assertEquals("hello world//你好世界", pad.mylist1.get(pad.segBegin).get("text0"));
		// Row 5, after the title, the picture and three captions, is the intro.
		View intro = pad.listRead.getAdapter().getView(5, null, pad.listRead);
		assertNotNull("a short intro shows", findText(intro, "An easy lesson.\r\n"));
	}

	@Test
	public void playPauseLoopNextAndPrevious() throws Exception {
		shuPad1 pad = openFromRecords();
		assertFalse(app.isPlaying_All());
		// The same button starts and pauses playback.
		pad.pauseBtn.performClick();
		assertTrue(app.isPlaying_All());
		play(5500);
		// At 5.5 s the second caption, from 5000, is playing.
		assertEquals("the row follows what plays", pad.segBegin + 1, pad.curRead);

		// Looping at that point takes the second sentence, 5000–9000.
		pad.clickVideo();
		assertTrue(app.isLoop);
		assertEquals(5000, app.mSegBegin);
		assertEquals(9000, app.mSegEnd);
		// 4.5 s of play from 5000 would pass 9000, so a position inside the bounds shows the loop
		// went back.
		play(4500);
		int t = app.getCurPos_All();
		assertTrue("the loop goes back to the sentence's start: " + t, t >= 5000 && t < 9000);

		pad.moveNextSeg();
		assertEquals(9000, app.mSegBegin);
		assertEquals(pad.segBegin + 2, pad.curRead);
		pad.moveBackWardSeg();
		assertEquals(5000, app.mSegBegin);

		pad.clickVideo();
		assertFalse(app.isLoop);
		pad.pauseBtn.performClick();
		assertFalse(app.isPlaying_All());
	}

	@Test
	public void theReadRowIsSavedAndRestored() throws Exception {
		shuPad1 pad = openFromRecords();
		pad.pauseBtn.performClick();
		play(9500);
		assertEquals(pad.segBegin + 2, pad.curRead);
		// Back returns to the records list; reopening beta must restore the third caption's row.
		app.onBackPressed();
		assertTrue(app.mMainBox.getChildAt(0) instanceof ListView);
		findText(shownList(), "beta").performClick();
		assertEquals(app.mAuPad.mPad1.segBegin + 2, app.mAuPad.mPad1.curRead);
	}

	@Test
	public void bannerOnlyForUnregisteredUsersAfterHundredLaunches() throws Exception {
		lesson("alpha");
		app = start();
		app.openLesson(ext("itingabc/alpha/alpha").getPath());
		app.mAuPad.showPage01(false);
		assertEquals(0, ((android.widget.LinearLayout) app.mAuPad.mPad1.findViewById(R.id.adBox_read)).getChildCount());
		// At 100 launches an unregistered user gets one banner view in adBox_read; each reload of
		// page 1 rebuilds the box.
		app.mUseTimes = 100;
		app.mAuPad.showPage01(false);
		assertEquals(1, ((android.widget.LinearLayout) app.mAuPad.mPad1.findViewById(R.id.adBox_read)).getChildCount());
		// snLevel 3 in user3_info counts as registered, so the banner goes away again.
		app.getSharedPreferences("user3_info", 0).edit().putInt("snLevel", 3).commit();
		app.mAuPad.showPage01(false);
		assertEquals(0, ((android.widget.LinearLayout) app.mAuPad.mPad1.findViewById(R.id.adBox_read)).getChildCount());
		assertNotNull(app.mLrc0);
	}
}
