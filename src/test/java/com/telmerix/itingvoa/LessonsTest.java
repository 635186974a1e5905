/*
 * Drives the lesson list, lesson downloads and the house ad through the content server that
 * AppTest sets up. Each INDEX line is one lesson with fields split by |: title, zip path, picture,
 * intro text, and a last field that marks the second lesson vip. Each test writes the served files
 * first, then starts the app and waits on the list, a file or the status text, because the results
 * arrive off the main thread.
 */
package com.telmerix.itingvoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The lesson list, lesson download and unzip, and the house ad, against the stubs/ server. */
public class LessonsTest extends AppTest {

	static final String INDEX = "Hello|hello_1.zip|img/hello.jpg|Say hello.|\nMembers|vip_1.zip||Only for members.|vip\n";

	ListView lessons() {
		// Waits until the main box shows a list that has rows, since the index arrives later.
		waitFor(() -> shownList() != null && shownList().getCount() > 0);
		return shownList();
	}

	ImageView button(ListView list, int row) {
		// The row's button that downloads or opens that lesson.
		return (ImageView) list.getChildAt(row).findViewById(R.id.gengduo_image);
	}

	static String lastDialog() {
		// Reads the message text of the latest AlertDialog.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		TextView msg = d.findViewById(android.R.id.message);
		return msg.getText().toString();
	}

	@Test
	public void theIndexListsLessonsWithPicturesAndIntro() throws Exception {
		write(new File(web, "index.txt"), INDEX);
		png(new File(web, "img/hello.jpg"), 320, 180);
		start();
		ListView list = lessons();
		assertEquals(2, list.getCount());
		// The picture is cached under 3ebobo/downweb, with img/ turned into img_.
		waitFor(() -> ext("3ebobo/downweb/img_hello.jpg").exists());
		// Lays the list out again so the row is bound after the picture has arrived.
		shownList();
		ImageView pic = shownList().getChildAt(0).findViewById(R.id.introPic);
		// A 320-wide picture fills the 320 px layout, and its bitmap must still be usable.
		assertFalse("a picture as wide as the screen stays drawable", ((BitmapDrawable) pic.getDrawable()).getBitmap().isRecycled());

		findText(list.getChildAt(0), "Hello").performClick();
		assertEquals("Say hello.", lastDialog());
		button(list, 1).performClick();
		assertTrue("VIP stays locked", lastDialog().startsWith("vip"));
		// Binding row 1 into row 0's view checks that a reused view drops the first row's picture
		// click.
		View reused = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertFalse("the reused row's placeholder opens nothing", reused.findViewById(R.id.introPic).performClick());
	}

	@Test
	public void vipUnlocksOnlyWithTheStoredLevelAndIsdownFollowsTheFolders() throws Exception {
		write(new File(web, "index.txt"), INDEX);
		ext("itingabc/vip").mkdirs();
		start();
		// isdown is y only for the lesson whose folder exists under itingabc.
		assertEquals("n", app.tvList.get(0).get("isdown"));
		assertEquals("y", app.tvList.get(1).get("isdown"));
		// snLevel 3 in user3_info is the stored level that unlocks vip, and the tab click reloads
		// the list so the level is read.
		app.getSharedPreferences("user3_info", 0).edit().putInt("snLevel", 3).commit();
		findText(app.findViewById(R.id.tabBox), "课程").performClick();
		ListView list = lessons();
		// Notes the latest dialog so the test can show that the click opened no new one.
		String before = String.valueOf(ShadowDialog.getLatestDialog());
		lesson("vip");
		button(list, 1).performClick();
		assertSame("an unlocked, downloaded lesson opens", app.mAuPad, app.mMainBox.getChildAt(0));
		assertEquals(before, String.valueOf(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void aFailedIndexSaysSoAndTheTabDownloadsAgain() throws Exception {
		start();
		// With no index.txt served, the status line reports the failure.
		waitFor(() -> app.mStatus.getText().toString().contains("失败"));
		write(new File(web, "index.txt"), INDEX);
		findText(app.findViewById(R.id.tabBox), "课程").performClick();
		assertEquals(2, lessons().getCount());
		// A path with the Ready_ prefix parses the same index file.
		app.ParseNewsTVIndex_fromIndexDown("Ready_3ebobo/index.txt");
		assertEquals("the Ready_ prefix is dropped", 2, app.tvList.size());
	}

	@Test
	public void aLessonDownloadsUnzipsAndOpensFromTheRecords() throws Exception {
		write(new File(web, "index.txt"), INDEX);
		zip(new File(web, "hello_1.zip"), "hello.mp3", "ID3", "hello.lrc", LRC);
		start();
		button(lessons(), 0).performClick();
		waitFor(() -> app.curTab == 3);
		assertTrue(ext("itingabc/hello/hello.lrc").exists());
		// After unzipping, the archive in 3edownload is gone and the app switches to the records
		// tab, curTab 3.
		assertFalse("the zip is deleted", ext("3edownload/hello_1.zip").exists());
		findText(shownList(), "hello").performClick();
		// Three timed captions; the empty last line only marks the end.
		assertEquals(3, app.mLrc0.getSegNum());
	}

	@Test
	public void aStreamedVideoDownloadsFromThePlayerMenuIntoTheRecords() throws Exception {
		write(new File(web, "index.txt"), "Science Film|video/science.mp4||A film.|\n");
		write(new File(web, "video/science.mp4"), "video");
		start();
		button(lessons(), 0).performClick();
		// The lesson is streamed and has no local copy yet.
		assertFalse(app.isHaveLocalFile());
		button(0).performClick();
		// A tap on the touch area shows the player buttons, among them the one that downloads.
		tap(bottom(), 10, 10);
		findText(app.mAuPad.findViewById(R.id.tingBtnBox), "下载").performClick();
		assertEquals("下载本课程到手机?", lastDialog());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> app.curTab == 3);
		findText(shownList(), "science").performClick();
		assertTrue(app.isHaveLocalFile());
		assertTrue(app.mLocalPath.endsWith("itingabc/science/science"));
		findText(app.findViewById(R.id.tabBox), "课程").performClick();
		waitFor(() -> app.tvList.size() == 1 && app.tvList.get(0).get("isdown").equals("y"));
	}

	@Test
	public void downloadsRouteByNameAndFailuresSaySo() throws Exception {
		start();
		app.bobotalk_completeDownload("");
		assertEquals("下载失败!", lastDialog());
		File broken = ext("3edownload/broken_1.zip");
		zip(broken, "broken.mp3", "x".repeat(5000), "broken.lrc", LRC);
		// Cutting the zip to 60 bytes leaves a damaged archive.
		java.nio.file.Files.write(broken.toPath(), java.util.Arrays.copyOf(java.nio.file.Files.readAllBytes(broken.toPath()), 60));
		app.bobotalk_completeDownload("3edownload/broken_1.zip");
		waitFor(() -> app.mStatus.getText().toString().equals(""));
		// The damaged zip is not removed, and the tab stays at 0.
		assertTrue("a broken zip is kept and nothing is shown", ext("3edownload/broken_1.zip").exists());
		assertEquals(0, app.curTab);
		zip(ext("3edownload/wallpaper_1.zip"), "a.jpg", "x");
		app.bobotalk_completeDownload("3edownload/wallpaper_1.zip");
		waitFor(() -> ext("3ebobo/wallpaper/a.jpg").exists());
		// A name that starts with wallpaper unpacks into 3ebobo/wallpaper and not into the lessons
		// folder.
		assertFalse("a wallpaper pack is no lesson", ext("itingabc/wallpaper").exists());
	}

	@Test
	public void theHouseAdShowsAndOpensItsTarget() throws Exception {
		// An ad04 line ahead of the lessons names a picture and a url target, and the lesson count
		// stays at 2.
		write(new File(web, "index.txt"), "ad04|img/ad.jpg|url|http://web.media-host.example/page.html\n" + INDEX);
		write(new File(web, "img/ad.jpg"), "ad");
		start();
		ImageView ad = (ImageView) app.findViewById(R.id.ad04Pic);
		waitFor(() -> ad.getVisibility() == View.VISIBLE);
		assertEquals(2, lessons().getCount());
		ad.performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals("http://web.media-host.example/page.html", intent.getDataString());
	}
}
