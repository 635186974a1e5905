/*
 * Parses a caption file, read whole as GBK lines, into caption start times and texts. Each timed
 * entry becomes a {time, order} item plus a text in a parallel list; the order field both indexes
 * that list and breaks ties when items are sorted by time. After sorting, items with text become
 * captions and the first empty-text item after the final caption gives the end time, so segTime
 * has one entry more than mText. The lookups rely on segTime being ascending, which the sort
 * ensures.
 */
package com.telmerix.itingvoa;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Captions of one lesson, read from a GBK .lrc or .srt file. segTime holds each caption's start in
 * ms and one entry more: the end of the last caption.
 */
public class Lrc {

	public int[] segTime = new int[] { 0 };
	private String[] mText = new String[0];

	private static final Pattern LRC_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
	private static final Pattern SRT_TIME = Pattern
			.compile("(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

	/**
	 * mediaLength ends the last caption when the file gives no end of its own.
	 */
	public Lrc(String inpath, int mediaLength) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader buffer = new BufferedReader(new InputStreamReader(new FileInputStream(new File(inpath)), "GBK"));
		try {
			for (String line; (line = buffer.readLine()) != null;) {
				lines.add(line);
			}
		} finally {
			buffer.close();
		}
		List<long[]> items = new ArrayList<long[]>(); // {time, order}; text kept in texts
		List<String> texts = new ArrayList<String>();
		if (inpath.toLowerCase().endsWith(".srt")) {
			readSrt(lines, items, texts);
		} else {
			readLrc(lines, items, texts);
		}
		// Ties keep file order, so an SRT end at 5000 followed by the next caption starting at
		// 5000 leaves that caption in place and resets end.
		Collections.sort(items, (a, b) -> a[0] != b[0] ? Long.compare(a[0], b[0]) : Long.compare(a[1], b[1]));
		List<Integer> starts = new ArrayList<Integer>();
		List<String> caps = new ArrayList<String>();
		int end = -1;
		for (long[] item : items) {
			String text = texts.get((int) item[1]);
			if (text.length() > 0) {
				starts.add((int) item[0]);
				caps.add(text);
				end = -1;
			} else if (end == -1 && caps.size() > 0) {
				// Only the first empty item after the latest caption counts; e.g. SRT 1000-3000
				// "a" and 5000-7000 "b" give segTime {1000, 5000, 7000}, and the gap 3000-5000
				// still maps to "a".
				end = (int) item[0]; // a tag with no text ends the caption before it
			}
		}
		int n = caps.size();
		segTime = new int[n + 1];
		for (int i = 0; i < n; i++) {
			segTime[i] = starts.get(i);
		}
		// Without a closing empty item the end is the media length, raised to the last start if
		// shorter; with no captions segTime becomes {max(mediaLength, 0)}.
		segTime[n] = end != -1 ? end : Math.max(mediaLength, n > 0 ? segTime[n - 1] : 0);
		mText = caps.toArray(new String[n]);
	}

	private void readLrc(List<String> lines, List<long[]> items, List<String> texts) {
		for (String line : lines) {
			Matcher m = LRC_TAG.matcher(line);
			List<Integer> times = new ArrayList<Integer>();
			int last = 0;
			// Tags count only while they follow each other from the line start:
			// "[00:12.5][01:02]Hi" yields 12500 and 62000, both with text "Hi"; a line without a
			// leading tag adds nothing.
			while (m.find() && m.start() == last) {
				int frac = 0;
				if (m.group(3) != null) {
					// The fraction is read as milliseconds by padding or cutting it to three
					// digits: "5" gives 500, "05" gives 50, "1234" gives 123.
					String f = (m.group(3) + "00").substring(0, 3);
					frac = Integer.parseInt(f);
				}
				times.add(Integer.parseInt(m.group(1)) * 60000 + Integer.parseInt(m.group(2)) * 1000 + frac);
				last = m.end();
			}
			String text = line.substring(last).trim();
			for (int t : times) {
				items.add(new long[] { t, texts.size() });
				texts.add(text);
			}
		}
	}

	private void readSrt(List<String> lines, List<long[]> items, List<String> texts) {
		for (int i = 0; i < lines.size(); i++) {
			Matcher m = SRT_TIME.matcher(lines.get(i));
			if (!m.find()) {
				continue;
			}
			StringBuilder text = new StringBuilder();
			while (i + 1 < lines.size() && lines.get(i + 1).trim().length() > 0) {
				text.append(text.length() > 0 ? " " : "").append(lines.get(++i).trim());
			}
			items.add(new long[] { srtTime(m, 1), texts.size() });
			texts.add(text.toString());
			items.add(new long[] { srtTime(m, 5), texts.size() });
			texts.add("");
		}
	}

	private static int srtTime(Matcher m, int g) {
		return Integer.parseInt(m.group(g)) * 3600000 + Integer.parseInt(m.group(g + 1)) * 60000
				+ Integer.parseInt(m.group(g + 2)) * 1000 + Integer.parseInt(m.group(g + 3));
	}

	public int getSegNum() {
		return mText.length;
	}

	/**
	 * The caption whose start is the last one at or before t; -1 before the first.
	 */
	public int getCurSegID(int t) {
		int id = -1;
		// Linear scan that stops at the first start after t; with {1000, 5000, 7000}, t=500 gives
		// -1, t=4000 gives 0 and t=9000 gives 1.
		for (int i = 0; i < mText.length && segTime[i] <= t; i++) {
			id = i;
		}
		return id;
	}

	public String getLrcText(int t) {
		int id = getCurSegID(t);
		return id == -1 ? "" : mText[id];
	}

	public String getPrePreText_caption(int t) {
		return getLrcText(t);
	}

	public String getSegPosStr(int t) {
		int id = getCurSegID(t);
		if (id == -1) {
			return "";
		}
		return timeStr(segTime[id]) + "~" + timeStr(segTime[id + 1]);
	}

	private static String timeStr(int ms) {
		return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
	}

	public void getAllLrcText(shuPad1 inPad) {
		for (int i = 0; i < mText.length; i++) {
			inPad.addLrcText(i, segTime[i], mText[i]);
		}
	}
}
