package com.telmerix.itingvoa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.ContentServer;

/**
 * Shared set-up: the stubs/ content server on loopback as the http proxy, serving a folder the
 * test fills; every media file is 60 s long for the host's MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static final Charset GBK = Charset.forName("GBK");
	/**
	 * The last line is empty and ends the third caption at 14 s, so a lesson made from this has
	 * three segments.
	 */
	static final String LRC = "[00:01.00]hello world//你好世界\n[00:05.00]good morning\n[00:09.00]listen and read\n[00:14.00]\n";
	protected File web;
	protected HttpServer server;
	protected bobo16Activity app;
	protected ActivityController<bobo16Activity> controller;

	@Before
	public void startServer() throws IOException {
		serve(Files.createTempDirectory("web").toFile());
		// Every data source reports 60000 ms, so each player has a length to seek and play in.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	void serve(File root) throws IOException {
		if (server != null) server.stop(0);
		web = root;
		server = ContentServer.start(web, 0);
		// All plain http requests go through the proxy, so any address the app asks for is
		// answered from the test folder.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	File ext(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	static File write(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(GBK));
		return f;
	}

	static void png(File f) throws IOException {
		png(f, 30, 20);
	}

	static void png(File f, int w, int h) throws IOException {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void zip(File f, String... nameAndText) throws IOException {
		f.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			for (int i = 0; i < nameAndText.length; i += 2) {
				out.putNextEntry(new ZipEntry(nameAndText[i]));
				out.write(nameAndText[i + 1].getBytes(GBK));
			}
		}
	}

	/** A lesson folder itingabc/NAME with NAME.mp3, its captions and an .lrd. */
	String lesson(String name) throws IOException {
		// The lesson goes under external storage, at itingabc/NAME/NAME plus each extension.
		String base = ext("itingabc/" + name + "/" + name).getPath();
		write(new File(base + ".mp3"), "ID3");
		write(new File(base + ".lrc"), LRC);
		write(new File(base + ".lrd"), "<title>Lesson " + name + "\n<Introduction>An easy lesson.\n");
		return base;
	}

	/** Starts the app and waits until the opening panel has closed and a tab is shown. */
	bobo16Activity start() {
		controller = Robolectric.buildActivity(bobo16Activity.class).setup();
		app = controller.get();
		// The opening panel must be gone (mOpenAd null) before tabs and lists can be tested.
		waitFor(() -> app.mOpenAd == null && app.curTab == 0);
		return app;
	}

	void waitFor(BooleanSupplier done) {
		// This allows up to 200 rounds of 25 ms, about 5 s, running main-looper tasks while
		// background threads finish.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			idle();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
			}
		}
		idle();
		// A condition still false after the last idle fails the test.
		assertTrue("timed out", done.getAsBoolean());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void play(int ms) {
		// Advances the main looper's clock by ms and runs what falls due, as if time passed while
		// playing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void tap(View v, float x, float y) {
		swipe(v, x, y, x, y);
	}

	/** A gesture from (x1, y1) to (x2, y2); it waits first, so that no two gestures make a double tap. */
	static void swipe(View v, float x1, float y1, float x2, float y2) {
		try {
			// 410 ms is longer than the platform's double-tap timeout, so a tap after a tap stays
			// a single tap.
			Thread.sleep(410);
		} catch (InterruptedException e) {
		}
		touch(v, MotionEvent.ACTION_DOWN, x1, y1);
		touch(v, MotionEvent.ACTION_UP, x2, y2);
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** The list shown in the main box, laid out so its rows exist. */
	ListView shownList() {
		View v = app.mMainBox.getChildAt(0);
		if (!(v instanceof ListView)) return null;
		// A ListView makes its rows only once laid out; 320 by 2000 leaves room for every row
		// these tests use.
		v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 320, 2000);
		return (ListView) v;
	}

	/** The first view under root (depth first) that is a TextView with exactly this text. */
	/** The player's page 1: button i of its button bar. */
	View button(int i) {
		TableLayout box = (TableLayout) app.mAuPad.mPad1.findViewById(R.id.pauseBox);
		return ((TableRow) box.getChildAt(0)).getChildAt(i);
	}

	/** The player's touch area under the pages. */
	View bottom() {
		return ((LinearLayout) app.mAuPad.findViewById(R.id.bottombox02)).getChildAt(0);
	}

	static TextView findText(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = findText(((ViewGroup) root).getChildAt(i), text);
				if (t != null) return t;
			}
		}
		return null;
	}
}
