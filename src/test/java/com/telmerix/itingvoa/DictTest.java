/*
 * Checks what a tap on the first caption word shows, with a lesson's captions opened and laid out
 * 320 px wide. The server's dict.txt answers online lookups, and a phone with no active network
 * falls back to the built-in list. A BlueDict/Dicts folder on external storage sends the word out
 * as a process-text intent instead of filling the meaning box.
 */
package com.telmerix.itingvoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;

/** A tapped word's meaning, offline from dic.txt, online from the server, or the dictionary app. */
public class DictTest extends AppTest {

	TextView openCaption() throws Exception {
		String base = lesson("alpha");
		start();
		app.openLesson(base);
		View root = app.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 320, 2000);
		// The caption is found by its tag, the same object the first page keeps in segBegin.
		return (TextView) root.findViewWithTag(app.mAuPad.mPad1.segBegin);
	}

	String meaningBox() {
		LinearLayout box = (LinearLayout) app.mAuPad.findViewById(R.id.wordMean);
		return box.getChildCount() == 0 ? "" : ((TextView) box.getChildAt(0)).getText().toString();
	}

	void offline() {
		// Clears the active network so the app sees itself as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void aTappedWordShowsItsMeaningFromTheServer() throws Exception {
		java.nio.file.Files.write(new File(web, "dict.txt").toPath(), "hello\tint. 喂 (online)\n".getBytes("UTF-8"));
		TextView caption = openCaption();
		assertEquals("hello world\r\n你好世界", caption.getText().toString());
		// A tap at (2, 2) lands on the first word, hello.
		tap(caption, 2, 2);
		assertEquals("hello\r\n\r\nint. 喂 (online)", meaningBox());
		// Emptying the served file leaves no meaning, so the box shows the not-found note.
		write(new File(web, "dict.txt"), "");
		tap(caption, 2, 2);
		assertEquals("hello\r\n未查询到本单词!", meaningBox());
	}

	@Test
	public void offlineTheBuiltInListAnswers() throws Exception {
		TextView caption = openCaption();
		offline();
		tap(caption, 2, 2);
		assertEquals("hello\r\n\r\nint. 你好", meaningBox());
		// A word that is not in the list yields a not-found text rather than an empty string.
		assertTrue(app.mAuPad.getWordMean("zebra").contains("未找到"));
	}

	@Test
	public void withTheDictionaryAppTheWordGoesToIt() throws Exception {
		ext("BlueDict/Dicts").mkdirs();
		TextView caption = openCaption();
		tap(caption, 2, 2);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_PROCESS_TEXT, intent.getAction());
		assertEquals("hello", intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT));
		// The meaning box stays empty when the word goes to the dictionary app.
		assertEquals("", meaningBox());
	}
}
