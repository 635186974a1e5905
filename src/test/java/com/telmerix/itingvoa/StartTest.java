/*
 * Starts the activity against the stubs/content folder and follows a first launch: the opening
 * panel over mRootBox, each name in TAB_NAMES, the launch counter, the first list and its
 * downloaded picture. It then lays out the whole window at 320x480, draws it into a bitmap and
 * writes target/start.png as a screenshot. Native graphics mode lets that drawing produce real
 * pixels.
 */
package com.telmerix.itingvoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The opening panel closes by itself, then the main screen with its four tabs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	@Test
	public void openingPanelGivesWayToTheLessonsTab() throws Exception {
		// Requests are answered from this folder, which must already hold the lesson list and its
		// picture.
		serve(new File("stubs/content"));
		controller = org.robolectric.Robolectric.buildActivity(bobo16Activity.class).setup();
		app = controller.get();
		assertNotNull("the opening panel shows first", app.mOpenAd);
		assertEquals(app.mOpenAd.getParent(), app.mRootBox);
		waitFor(() -> app.mOpenAd == null && app.curTab == 0);
		for (String tab : bobo16Activity.TAB_NAMES) {
			assertNotNull(findText(app.findViewById(R.id.tabBox), tab));
		}
		// A first launch counts one use.
		assertEquals(1, app.mUseTimes);
		assertEquals(21, app.verCode);
		waitFor(() -> shownList() != null && shownList().getCount() == 2);
		waitFor(() -> ext("3ebobo/downweb/img_hello.jpg").exists());
		play(1600);
		ImageView introPic = shownList().getChildAt(0).findViewById(R.id.introPic);
		Bitmap intro = ((BitmapDrawable) introPic.getDrawable()).getBitmap();
		// The picture keeps its 160:90 shape at screen width: at 320 px wide it is 180 px high,
		// with 1 px allowed for rounding.
		assertEquals("the downloaded 160x90 picture, not the placeholder", app.minScreenWidth * 90 / 160, intro.getHeight(), 1);
		// The status line ends empty once the list and picture are in.
		assertEquals("", app.mStatus.getText().toString());

		View root = app.getWindow().getDecorView();
		// Exact measure specs fix the window at 320x480 before layout and drawing.
		root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 320, 480);
		Bitmap shot = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// mkdirs creates target when absent and does nothing when it already exists.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(new File("target/start.png").length() > 0);
	}
}
