/*
 * Drives the library, book, activity and wallpaper screens against files the test writes into the
 * served web folder, then checks what each click downloads, unpacks and shows. Each test writes
 * its server files before calling start, so the app's first fetch already finds them. Navigation
 * is checked through mMainBox: each opened screen becomes its first child, and each back press
 * must restore the very same earlier view object, not a rebuilt one.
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
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The library and books, activities and articles, and wallpaper packs. */
public class LibraryTest extends AppTest {

	/**
	 * Base of every URL in the written lists; the path after it names a file under web.
	 */
	static final String HOST = "http://web.media-host.example/";

	/**
	 * Clicks the tab whose label equals name, then polls until the shown list has rows, because
	 * the list fills only after its download; an empty list would make every later getChildAt
	 * return null.
	 */
	ListView openTab(String name) {
		findText(app.findViewById(R.id.tabBox), name).performClick();
		waitFor(() -> shownList() != null && shownList().getCount() > 0);
		return shownList();
	}

	void writeLibrary() throws Exception {
		// The first line is a group header whose sub field points to sub.txt, the second holds two
		// books side by side with Book One carrying a label after '&', so the library shows two
		// rows: the header at 0 and the book pair at 1.
		write(new File(web, "webface.txt"), "grouptitle#sub=" + HOST + "sub.txt|Stories|||g1|Stories\n"
				+ HOST + "books/b1/bookface.jpg|Book One&easy|" + HOST + "books/b2/bookface.jpg|Book Two|g1|Stories\n");
		// The sub page lists only Book Two, which the header test reads back as its first title.
		write(new File(web, "sub.txt"), HOST + "books/b2/bookface.jpg|Book Two|||g1|Stories\n");
	}

	@Test
	public void aBookCoverDownloadsTheBookAndARowPlaysItsLesson() throws Exception {
		writeLibrary();
		// Two index.txt units make the book's two rows, the second with an empty picture field;
		// the ../escape.txt entry would land outside the book folder if it were unpacked as named.
		zip(new File(web, "books/b1.3eb"), "index.txt", "Unit 1|First unit|u1.jpg|Intro|u1\nVerbs|Doing words||Learn verbs.|verbs\n",
				"u1.mp3", "ID3", "u1.lrc", LRC, "../escape.txt", "x");
		start();
		ListView library = openTab("书库");
		assertEquals(2, library.getCount());
		assertNotNull(findText(library.getChildAt(1), "easy"));
		// The left half of row 1 is Book One, whose b1.3eb archive exists on the server.
		library.getChildAt(1).findViewById(R.id.leftItemsBox).performClick();
		// Waiting on both the adapter type and the row count keeps the checks from reading the
		// library list while the download and unpacking still run.
		waitFor(() -> app.tvAdapter instanceof myTvAdapter && shownList() != null && shownList().getCount() == 2);
		assertTrue(ext("3ebobo/book/b1/u1.mp3").exists());
		assertFalse("an entry that leaves its folder is skipped", ext("3ebobo/book/escape.txt").exists());
		ListView book = shownList();
		assertEquals("intro text without a picture shows", 14f, findText(book.getChildAt(1), "Learn verbs.").getTextSize(), 0);
		book.performItemClick(book.getChildAt(0), 0, 0);
		assertSame(app.mAuPad, app.mMainBox.getChildAt(0));
		assertTrue(app.mLocalPath.endsWith("3ebobo/book/b1/u1"));
		// Each back press unwinds one screen: player to book list, then book list to library.
		app.onBackPressed();
		assertSame(book, app.mMainBox.getChildAt(0));
		app.onBackPressed();
		assertSame(library, app.mMainBox.getChildAt(0));
	}

	@Test
	public void aGroupHeaderOpensItsSubPageAndBackLeavesIt() throws Exception {
		writeLibrary();
		start();
		ListView library = openTab("书库");
		// Row 0 is the group header; its left part opens sub.txt as a separate list flagged
		// isSubLibrary.
		library.getChildAt(0).findViewById(R.id.leftItemsBox).performClick();
		waitFor(() -> shownList() != library && shownList() != null);
		assertTrue(((myLibrayAdapter) shownList().getAdapter()).isSubLibrary);
		assertEquals("Book Two", ((TextView) shownList().getChildAt(0).findViewById(R.id.leftTitleText)).getText().toString());
		app.onBackPressed();
		assertSame(library, app.mMainBox.getChildAt(0));
	}

	@Test
	public void aFailedBookDownloadSaysSo() throws Exception {
		writeLibrary();
		start();
		// The right half of row 1 is Book Two, and no books/b2.3eb is written, so its download
		// finds no file and the failure dialog appears.
		openTab("书库").getChildAt(1).findViewById(R.id.rightItemsBox).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		TextView msg = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message);
		assertEquals("下载失败!", msg.getText().toString());
	}

	@Test
	public void activitiesOpenArticlesPackagesAndPages() throws Exception {
		// One line per row type: a title, an article link, a web page link and a picture row
		// pointing at the wallpaper zip.
		write(new File(web, "act.txt"), "title|News\ntext|Read this|a1.txt\nimgtext|Site|Our page|http://web.media-host.example/page.html\n"
				+ "pic4|p4.png|Wallpapers|Nice pictures|wallpaper_1.zip\n");
		write(new File(web, "a1.txt"), "First paragraph\n<pic>img/a.png\nLast paragraph\n");
		png(new File(web, "img/a.png"));
		// The pic4 picture is fetched from activity/img and cached under downweb with an act
		// prefix, which the test waits for below.
		png(new File(web, "activity/img/p4.png"));
		zip(new File(web, "wallpaper_1.zip"), "sky.jpg", "x");
		start();
		ListView acts = openTab("活动");
		assertEquals(4, acts.getCount());
		waitFor(() -> ext("3ebobo/downweb/actp4.png").exists());

		// Row 2 is the web page link; it is handed to another activity by intent rather than shown
		// in the app.
		acts.getChildAt(2).findViewById(R.id.myListItem).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("http://web.media-host.example/page.html", intent.getDataString());

		// Row 1's article is a1.txt; its <pic> line becomes one image view loaded from img/a.png.
		acts.getChildAt(1).findViewById(R.id.mBk).performClick();
		waitFor(() -> app.articlePics.size() == 1 && app.articlePics.get(0).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
		assertNotNull(findText(app.mMainBox, "Last paragraph"));
		app.onBackPressed();
		assertSame(acts, app.mMainBox.getChildAt(0));

		// Row 3 downloads wallpaper_1.zip and unpacks its entries into 3ebobo/wallpaper before the
		// dialog reports success.
		acts.getChildAt(3).findViewById(R.id.myListItem).performClick();
		waitFor(() -> ext("3ebobo/wallpaper/sky.jpg").exists());
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		TextView msg = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message);
		assertEquals("壁纸成功解压缩!", msg.getText().toString());
	}
}
