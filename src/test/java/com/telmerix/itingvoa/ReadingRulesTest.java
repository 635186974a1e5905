/*
 * Opens the three-caption lesson without playing it and drives shuPad1 and the activity's loop
 * calls directly, checking the ends of the list, loop passes and .lrd parsing.
 */
package com.telmerix.itingvoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;

/** The rules page 1 and the loops rest on: next/previous at the ends, loop repeat or advance, .lrd. */
public class ReadingRulesTest extends AppTest {

	/**
	 * Returns page 1's pad right after openLesson, before any playback starts.
	 */
	shuPad1 open() throws Exception {
		String base = lesson("alpha");
		start();
		app.openLesson(base);
		return app.mAuPad.mPad1;
	}

	@Test
	public void nextAndPreviousAtTheEndsOfTheList() throws Exception {
		shuPad1 pad = open();
		// segBegin is the first caption's row and segBegin + 2 the last.
		pad.curRead = pad.segBegin;
		pad.moveBackWardSeg();
		assertEquals("no row before the first caption", pad.segBegin, pad.curRead);
		pad.curRead = pad.segBegin + 2;
		pad.moveNextSeg();
		idle();
		assertEquals("from the last caption it wraps to the first", pad.segBegin, pad.curRead);
		// The wrap also seeks playback to the first caption's start.
		assertEquals(1000, app.getCurPos_All());
	}

	@Test
	public void aLoopRepeatsByHandOrAdvancesAfterThreeTimes() throws Exception {
		open();
		app.seekAll(1500);
		idle();
		app.changeToLoop_audioPad();
		// Hand looping keeps the sentence: 12 s is three 4 s passes, yet the loop stays on
		// 1000–5000.
		app.full_HandLoop(true);
		app.addTimer();
		play(12000);
		assertEquals("repeats until the user moves", 1000, app.mSegBegin);
		assertTrue(app.getCurPos_All() < 5000);

		app.full_HandLoop(false);
		// With three-pass looping, 12.5 s of play moves the loop to the second sentence while
		// looping stays on.
		app.Loop3Times();
		play(4000 * 3 + 500);
		assertEquals("after three passes the next sentence", 5000, app.mSegBegin);
		assertTrue(app.isLoop);
		app.changeToNoLoop();
		assertFalse(app.isLoop);
	}

	@Test
	public void noCaptionUnderThePositionMeansNoLoop() throws Exception {
		open();
		// 200 ms comes before the first caption at 1000 ms, so there is no sentence to loop.
		app.seekAll(200);
		idle();
		app.changeToLoop();
		assertFalse(app.isLoop);
	}

	@Test
	public void lrdGivesTitleAndIntroAndDropsListedLines() throws Exception {
		shuPad1 pad = open();
		// The expected text keeps the introduction and the pretext, indents the first <text> body
		// by four spaces and ends each with CRLF; the untagged line and the second <text> line are
		// dropped, and one character of the introduction is replaced.
		File lrd = write(ext("x.lrd"), "<title>Unit 1\n<Introduction>也须 easy\nplain line\n<pretext>Before\n<text>Body\n<text>三耳 site\n");
		assertTrue(pad.ParseLrd(lrd.getPath()));
		assertEquals("Unit 1", pad.mTitle);
		assertEquals("也许 easy\r\nBefore\r\n    Body\r\n", pad.mPreText);
		// A missing file returns false and keeps the title from the earlier parse.
		assertFalse(pad.ParseLrd(ext("none.lrd").getPath()));
		assertEquals("Unit 1", pad.mTitle);
	}
}
