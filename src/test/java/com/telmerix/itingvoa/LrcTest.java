/*
 * Checks how Lrc turns a GBK caption file and a media length into sorted start times in segTime,
 * where the entry after the last caption is its end time. LRC and SRT input are both covered, each
 * written under a matching file name.
 */
package com.telmerix.itingvoa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** Caption parsing and its bounds. */
public class LrcTest {

	/**
	 * Writes text as GBK into a fresh temp folder, so each call parses its own file.
	 */
	static Lrc lrc(String name, String text, int length) throws Exception {
		File f = new File(Files.createTempDirectory("lrc").toFile(), name);
		Files.write(f.toPath(), text.getBytes("GBK"));
		return new Lrc(f.getPath(), length);
	}

	@Test
	public void lrcTagsAreSortedAndAnEmptyTagEndsTheLastCaption() throws Exception {
		// A line with two tags counts once per tag, while the ti line and the empty 12 s tag add
		// no caption: three captions, four times.
		Lrc l = lrc("a.lrc", "[ti:Title]\n[00:09.50]third\n[00:01.00][00:05.25]again\n[00:12.00]\n", 60000);
		assertArrayEquals(new int[] { 1000, 5250, 9500, 12000 }, l.segTime);
		assertEquals(3, l.getSegNum());
		assertEquals(-1, l.getCurSegID(999));
		assertEquals("", l.getLrcText(500));
		assertEquals(0, l.getCurSegID(1000));
		assertEquals("again", l.getPrePreText_caption(6000));
		// 59000 lies past the 12000 end yet still maps to the last caption, 2.
		assertEquals(2, l.getCurSegID(59000));
		assertEquals("00:09~00:12", l.getSegPosStr(10000));
		assertEquals("", l.getSegPosStr(0));
	}

	@Test
	public void withoutAnEndTheMediaLengthEndsTheLastCaption() throws Exception {
		// A one-digit fraction is tenths: 01:02.5 is 62 s + 500 ms = 62500, and with no empty end
		// tag the 90000 ms length closes the list.
		Lrc l = lrc("b.lrc", "[00:01.00]one\n[01:02.5]two\n", 90000);
		assertArrayEquals(new int[] { 1000, 62500, 90000 }, l.segTime);
	}

	@Test
	public void srtBlocksJoinTheirLinesAndGiveTheirEnd() throws Exception {
		// Only start times enter segTime, so the first block's 3000 end is dropped while the last
		// block's 62250 end is kept.
		Lrc l = lrc("c.srt", "1\n00:00:01,500 --> 00:00:03,000\nfirst line\nsecond line\n\n2\n00:01:00,000 --> 00:01:02,250\nlast\n", 90000);
		assertArrayEquals(new int[] { 1500, 60000, 62250 }, l.segTime);
		assertEquals("first line second line", l.getLrcText(2000));
	}
}
