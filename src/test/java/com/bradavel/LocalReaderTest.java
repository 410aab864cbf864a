/*
 * Exercises the local reader ReadbookDown, its catalogue screen BfMLActivity and the bookmark list
 * BookMarkActivity, on books written into the app's files folder. book writes the intro and three
 * chapters, and len gives the byte length of each section, which the tests compare with the jump
 * bar's max to tell which chapter is open. shelve caches the catalogue under the file path, which
 * then also serves as the book id. reader opens ReadbookDown with the extras the shelf sends, and
 * tap, click and the drawing helpers drive it, idling the main looper so each action completes.
 * Native graphics mode makes the page draw real pixels, which background and curled read back.
 */
package com.bradavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradavel.activitys.BfMLActivity;
import com.bradavel.activitys.BookMarkActivity;
import com.bradavel.activitys.Novel_sbxxy;
import com.bradavel.activitys.ReadbookDown;
import com.bradavel.activitys.Readbook;
import com.bradavel.book.ChapterParser;
import com.bradavel.db.BookDao;
import com.bradavel.db.BookDatabase;
import com.bradavel.main.activitys.MainActivity;
import com.bradavel.model.BookItem;
import com.bradavel.model.BookRecord;
import com.bradavel.model.Bookmark;
import com.bradavel.util.AppUtils;
import com.bradavel.util.SettingsPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The local reader, its catalogue and the bookmark list, on books the test writes: a short intro,
 * then three chapters of different lengths with headings, in GBK (no mark) or UTF-8 (with its byte order mark).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalReaderTest {

	private static final String INTRO = "书名与简介\n";
	private static final String[] HEADS = { "第一章 出发", "第二章 小镇", "第三章 归来" };
	private static final String BODY = "天色渐晚，山路上行人稀少，他背着行囊慢慢走向远处的小镇，心里想着明天要做的事情。\n";
	/**
	 * x positions for taps on the page: the tests expect a tap at RIGHT to turn forward and a tap
	 * at LEFT to turn back.
	 */
	private static final float LEFT = 20, RIGHT = 300;

	private Context ctx;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ctx = RuntimeEnvironment.getApplication();
	}

	private static String chapter(int n) {
		// Chapter n is its heading, a newline and 6 + n copies of BODY, so chapters 1, 2 and 3
		// have 7, 8 and 9 body lines. Their byte lengths differ, which lets the jump bar's max
		// show which chapter is open.
		StringBuilder sb = new StringBuilder(HEADS[n - 1]).append('\n');
		for (int i = 0; i < 6 + n; i++) {
			sb.append(BODY);
		}
		return sb.toString();
	}

	/** Byte length of section n (0 = the intro) as the reader maps it. */
	private static int len(int n, String charset) throws Exception {
		if (n == 0) {
			// The three byte-order-mark bytes that book writes before the intro count as part of
			// section 0. "书名与简介\n" is 16 bytes in UTF-8, giving 19, and 11 bytes in GBK, giving
			// 11.
			return INTRO.getBytes(charset).length + ("UTF-8".equals(charset) ? 3 : 0);
		}
		return chapter(n).getBytes(charset).length;
	}

	private File book(String name, String charset) throws Exception {
		File f = new File(ctx.getFilesDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		// Only the UTF-8 book starts with the EF BB BF byte-order mark; the GBK book has none.
		if ("UTF-8".equals(charset)) {
			out.write(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF });
		}
		out.write((INTRO + chapter(1) + chapter(2) + chapter(3)).getBytes(charset));
		out.close();
		return f;
	}

	/** A local file on the shelf: its catalogue cached under its path, as the file browser does. */
	private String shelve(File f) throws Exception {
		// The path is passed both as the file and as the id, so the cached catalogue is keyed by
		// the path that the reader receives as "aid".
		AppUtils.putBookInfo(f.getPath(), ChapterParser.parseChaptersFromPath(f.getPath(), f.getPath(), "", null));
		return f.getPath();
	}

	/** Opens the reader with the extras the shelf sends. */
	private ActivityController reader(String aid, File f, String textid, int beg) {
		Intent i = new Intent(ctx, ReadbookDown.class);
		i.putExtra("aid", aid);
		i.putExtra("bookFile", f.getPath());
		i.putExtra("textid", textid);
		i.putExtra("beg", beg);
		i.putExtra("isVip", 0);
		// setup takes the activity through create, start and resume, so the page is laid out when
		// a test reads it.
		return Robolectric.buildActivity(ReadbookDown.class, i).setup();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View page(Activity a) {
		// The page view is the first child of read_txrl; touches, drawing and computeScroll all go
		// to it.
		return ((ViewGroup) a.findViewById(R.id.read_txrl)).getChildAt(0);
	}

	private static void tap(Activity a, float x) {
		// A DOWN then an UP at the same x and at y 300 count as one tap; the idle afterwards lets
		// the page turn finish before the jump bar is read.
		page(a).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 300, 0));
		page(a).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 300, 0));
		idle();
	}

	/** The jump bar: its max is the open chapter's length, its progress the page's offset. */
	private static SeekBar jump(Activity a) {
		return (SeekBar) a.findViewById(R.id.readjpseek);
	}

	/** A pixel of the page's background as the page view shows it. */
	private static int background(Activity a) {
		Bitmap b = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		page(a).draw(new Canvas(b));
		// Pixel (2, 466) sits near the bottom-left corner of a 320×470 drawing and is read as the
		// page background.
		return b.getPixel(2, 466);
	}

	/** The page as it shows once a page curl has run to its end. */
	private static Bitmap curled(Activity a) {
		// 1500 ms of looper time runs the curl animation, and computeScroll applies its final
		// position before the page is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		page(a).computeScroll();
		Bitmap b = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		page(a).draw(new Canvas(b));
		return b;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	@Test
	public void gbkBookTurnsPagesIntoTheNextChapterAndBackAndResumesFromItsRecord() throws Exception {
		File f = book("gbk.txt", "GBK");
		String aid = shelve(f);
		ActivityController c = reader(aid, f, "1", 0);
		Activity a = (Activity) c.get();
		// The help overlay shows on the first open and hides on a click. The reopened reader below
		// expects it to stay hidden.
		View help = a.findViewById(R.id.read_help);
		assertEquals(View.VISIBLE, help.getVisibility());
		help.performClick();
		assertEquals(View.GONE, help.getVisibility());

		SeekBar jump = jump(a);
		// The bar's max is the byte length of chapter 1, and the page starts at offset 0, shown as
		// "本章 00.0%".
		assertEquals(len(1, "GBK"), jump.getMax());
		assertEquals(0, jump.getProgress());
		assertEquals("本章 00.0%", ((TextView) a.findViewById(R.id.readjp_txt)).getText().toString());
		assertEquals("no title bar above the page", 0, a.findViewById(android.R.id.content).getTop());
		tap(a, RIGHT);
		int second = jump.getProgress();
		assertTrue(second > 0);
		Bitmap turned = curled(a);
		// Turns forward, up to 40 times, until the max changes; the reader is then at offset 0 of
		// chapter 2.
		for (int i = 0; i < 40 && jump.getMax() == len(1, "GBK"); i++) {
			tap(a, RIGHT);
		}
		assertEquals(len(2, "GBK"), jump.getMax());
		assertEquals(0, jump.getProgress());
		// A single turn back lands on the last page of chapter 1, whose offset lies beyond the
		// second page's.
		tap(a, LEFT);
		assertEquals(len(1, "GBK"), jump.getMax());
		int last = jump.getProgress();
		assertTrue(last > second);
		click(a, R.id.btn_readlight2);
		float brightness = a.getWindow().getAttributes().screenBrightness;

		// Destroying the reader saves a record with isol 0 for the open chapter and the offset of
		// the current page.
		c.pause().stop().destroy();
		BookDao dao = new BookDao(ctx);
		dao.open();
		BookRecord record = dao.find(aid, 0);
		dao.close();
		assertEquals("1", record.getChapterId());
		assertEquals(last, record.getBegin());

		Activity again = (Activity) reader(aid, f, record.getChapterId(), record.getBegin()).get();
		assertEquals(View.GONE, again.findViewById(R.id.read_help).getVisibility());
		assertEquals(len(1, "GBK"), jump(again).getMax());
		assertEquals(last, jump(again).getProgress());
		assertEquals(brightness, again.getWindow().getAttributes().screenBrightness, 0.001f);
		// Reopened at the second page's offset, the finished curl draws the same pixels as the
		// first turn did.
		assertTrue(curled((Activity) reader(aid, f, "1", second).get()).sameAs(turned));

		// a chapter id that the catalogue does not hold opens the book's first chapter
		Activity lost = (Activity) reader(aid, f, "9", 0).get();
		// The max equals the intro's length, so the reader has opened section 0.
		assertEquals(len(0, "GBK"), jump(lost).getMax());
	}

	@Test
	public void utf8BookMenuChangesChapterPositionTextSizeBrightnessAndBackground() throws Exception {
		File f = book("utf8.txt", "UTF-8");
		String aid = shelve(f);
		Activity a = (Activity) reader(aid, f, "1", 0).get();
		SeekBar jump = jump(a);
		// read_yy2 shows menu_button and read_yy hides it; btn_readjps2 and btn_readjps1 move to
		// the next and the previous chapter.
		click(a, R.id.read_yy2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.menu_button).getVisibility());
		click(a, R.id.read_yy);
		assertEquals(View.GONE, a.findViewById(R.id.menu_button).getVisibility());

		click(a, R.id.btn_readjps2);
		assertEquals(len(2, "UTF-8"), jump.getMax());
		click(a, R.id.btn_readjps1);
		assertEquals(len(1, "UTF-8"), jump.getMax());

		// The offset just after the heading and four BODY lines in UTF-8. The seek bar is set
		// there, then onStopTrackingTouch is called as a finished drag would call it, and the
		// progress is expected to stay exactly there.
		int middle = (HEADS[0] + "\n" + BODY + BODY + BODY + BODY).getBytes("UTF-8").length;
		jump.setProgress(middle);
		shadowOf(jump).getOnSeekBarChangeListener().onStopTrackingTouch(jump);
		assertEquals(middle, jump.getProgress());
		jump.setProgress(0);
		shadowOf(jump).getOnSeekBarChangeListener().onStopTrackingTouch(jump);

		// The forward offset is measured at the current size. After btn_readsize2 sets size 3, the
		// next page starts at an earlier offset, so fewer bytes fit on a page.
		tap(a, RIGHT);
		int pageAtSize2 = jump.getProgress();
		tap(a, LEFT);
		click(a, R.id.btn_readsize2);
		assertEquals(3, SettingsPrefs.getTextSize(a));
		tap(a, RIGHT);
		assertTrue(jump.getProgress() < pageAtSize2);

		SeekBar light = (SeekBar) a.findViewById(R.id.readltseek);
		int before = light.getProgress();
		click(a, R.id.btn_readlight2);
		// The stored brightness rises by 10 and the window brightness is (before + 30) / 255. For
		// example, from 100 the stored value becomes 110 and the window gets 130/255, about 0.51.
		assertEquals(before + 10, SettingsPrefs.getBrightness(a));
		assertEquals((before + 30) / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);

		// The default background is 0xFFF5ECD7; rdbg3 sets mode 2 and draws 0xFFE3F2FD.
		assertEquals(0xFFF5ECD7, background(a));
		click(a, R.id.rdbg3);
		assertEquals(2, SettingsPrefs.getBgMode(a));
		assertEquals(0xFFE3F2FD, background(a));
	}

	@Test
	public void catalogueSplitsADownloadedBookAndSendsTheReaderToTheTappedChapter() throws Exception {
		File f = book("1001.txt", "UTF-8");
		String aid = "1001";
		// The catalogue is parsed from the file and cached under the id "1001". The book row is
		// linked to user "-1" without a local path, and the catalogue screen is expected to fill
		// that path in.
		AppUtils.putBookInfo(aid, ChapterParser.parseChapters(f, "书", "", false, null));
		BookDatabase db = new BookDatabase(ctx);
		db.open();
		BookItem downloaded = new BookItem();
		downloaded.setBookId(aid);
		db.insertBook(downloaded);
		db.addUserBook(aid, "-1", 0);
		db.close();
		Activity rd = (Activity) reader(aid, f, null, 0).get();
		SeekBar jump = jump(rd);
		// The file offset where chapter 2 begins: the intro's length plus chapter 1's. The rebuilt
		// catalogue below is expected to open chapter 2 at offset 0.
		int secondStart = len(0, "UTF-8") + len(1, "UTF-8");
		jump.setProgress(secondStart);
		shadowOf(jump).getOnSeekBarChangeListener().onStopTrackingTouch(jump);

		click(rd, R.id.btn_readmkl);
		// btn_readmkl asks for the catalogue with "ismulu" 0, and the screen is built from that
		// same request.
		Intent request = shadowOf(rd).getNextStartedActivity();
		assertEquals(0, request.getIntExtra("ismulu", -1));
		ActivityController mc = Robolectric.buildActivity(BfMLActivity.class, request).setup();
		BfMLActivity catalogue = (BfMLActivity) mc.get();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		ListView list = (ListView) catalogue.findViewById(R.id.bfml_list);
		// Parsing runs off the main thread, so the loop polls, for up to 500 rounds of 20 ms,
		// until the list has an adapter.
		for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		// Four rows: the intro and three chapters. The progress dialog keeps its final count and
		// is dismissed, and parse state 2 is cached.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("正在生成目录，已找到4章...", shadowOf(progress).getMessage().toString());
		assertFalse(progress.isShowing());
		assertEquals(2, AppUtils.loadBookInfo(aid).getParseState());
		db.open();
		assertEquals(f.getPath(), ((BookItem) db.query("-1").get(0)).getLocalPath());
		db.close();

		Intent rebuilt = shadowOf(catalogue).getResultIntent();
		assertEquals(2, rebuilt.getIntExtra("resultevent", 0));
		// The result with "resultevent" 2 is handed back to the reader as if the catalogue had
		// returned it.
		shadowOf(rd).receiveResult(request, Activity.RESULT_OK, rebuilt);
		assertEquals(len(2, "UTF-8"), jump.getMax());
		assertEquals(0, jump.getProgress());

		// Tapping row 3 finishes the catalogue with "txid" "3", and the reader then shows chapter
		// 3 from offset 0.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		assertTrue(catalogue.isFinishing());
		Intent chosen = shadowOf(catalogue).getResultIntent();
		assertEquals("3", chosen.getStringExtra("txid"));
		shadowOf(rd).receiveResult(request, Activity.RESULT_OK, chosen);
		assertEquals(len(3, "UTF-8"), jump.getMax());
		assertEquals(0, jump.getProgress());

		mc.pause().stop().destroy();
		// Once the catalogue screen is destroyed, a new parse that is given it returns parse state
		// 0.
		assertEquals(0, ChapterParser.parseChaptersFromPath(f.getPath(), aid, "", catalogue).getParseState());
	}

	@Test
	public void jumpButtonsLandOnWholeGbkCharacters() throws Exception {
		File f = new File(ctx.getFilesDir(), "long.txt");
		// A GBK file: the intro, chapter 1's heading and 40 BODY lines. Offset 16 lies inside
		// chapter 1's body.
		Files.write(f.toPath(), (INTRO + HEADS[0] + "\n" + BODY.repeat(40)).getBytes("GBK"));
		Activity a = (Activity) reader(shelve(f), f, "1", 16).get();
		// a step is 0.1 % of the chapter, 3 bytes: into a character of two
		click(a, R.id.btn_readjp1);
		// In GBK, chapter 1's 12-byte heading line ends at offset 12, and each body character
		// takes 2 bytes. 16 − 3 = 13 falls inside the character at 12–13, so the reader lands on
		// 12; 12 + 3 = 15 falls inside the character at 14–15, so it lands on 14.
		assertEquals(12, jump(a).getProgress());
		click(a, R.id.btn_readjp2);
		assertEquals(14, jump(a).getProgress());
	}

	@Test
	public void aBookmarkShowsOnItsPageOnlyAndIsRemovedForItsChapterAlone() throws Exception {
		File f = book("mark.txt", "GBK");
		String aid = shelve(f);
		Activity a = (Activity) reader(aid, f, "1", 0).get();
		// addmark shows only while the page in view holds a bookmark, and btn_readmkr adds one
		// there.
		View mark = a.findViewById(R.id.addmark);
		assertEquals(View.GONE, mark.getVisibility());
		click(a, R.id.btn_readmkr);
		assertEquals(View.VISIBLE, mark.getVisibility());
		tap(a, RIGHT);
		assertEquals(View.GONE, mark.getVisibility());
		tap(a, LEFT);
		assertEquals(View.VISIBLE, mark.getVisibility());

		click(a, R.id.btn_readjps2);
		assertEquals(View.GONE, mark.getVisibility());
		click(a, R.id.btn_readmkr);
		click(a, R.id.btn_readjps1);
		assertEquals(View.VISIBLE, mark.getVisibility());
		// Clicking addmark removes the mark for chapter 1 alone; the mark made on chapter 2 is
		// kept.
		click(a, R.id.addmark);
		assertEquals(View.GONE, mark.getVisibility());

		BookDatabase db = new BookDatabase(ctx);
		db.open();
		HashMap marks = db.getBookmarks(aid, 0);
		db.close();
		assertEquals(1, marks.size());
		// The one mark left is found under key "20". It was made at the start of chapter 2, so its
		// text starts with that heading and it shows 00.0%.
		Bookmark left = (Bookmark) marks.get("20");
		assertEquals("本章 00.0%", left.getPercent());
		assertTrue(left.getContent().startsWith(HEADS[1]));
	}

	@Test
	public void firstAndLastChapterStopWithATipAndTheEndDialogLeadsToTheBookCity() throws Exception {
		File f = book("ends.txt", "GBK");
		String aid = shelve(f);
		// Opened at "0", the intro: both a left tap and btn_readjps1 show the no-previous-chapter
		// toast, and the reader stays on section 0.
		Activity a = (Activity) reader(aid, f, "0", 0).get();
		tap(a, LEFT);
		assertEquals("没有上一章节", ShadowToast.getTextOfLatestToast());
		assertEquals(len(0, "GBK"), jump(a).getMax());
		click(a, R.id.btn_readjps1);
		assertEquals("没有上一章节", ShadowToast.getTextOfLatestToast());

		Activity b = (Activity) reader(aid, f, "3", 0).get();
		click(b, R.id.btn_readjps2);
		assertEquals("没有下一章节", ShadowToast.getTextOfLatestToast());
		// Turns forward through chapter 3, up to 40 times, until the end dialog appears.
		for (int i = 0; i < 40 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			tap(b, RIGHT);
		}
		AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("本书已经完结，请去书城阅读更多精品热门小说。", shadowOf(end).getMessage().toString());
		// The positive button opens MainActivity with "main_tab_tag" 1 and finishes the reader.
		end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(b).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), store.getComponent().getClassName());
		assertEquals(1, store.getIntExtra("main_tab_tag", -1));
		assertTrue(b.isFinishing());
	}

	@Test
	public void nightModeDarkensThePageStaysOnReopenAndAChosenBackgroundEndsIt() throws Exception {
		File f = book("night.txt", "UTF-8");
		String aid = shelve(f);
		ActivityController c = reader(aid, f, "1", 0);
		Activity a = (Activity) c.get();
		RadioButton night = (RadioButton) a.findViewById(R.id.menu_btn4);
		// With night mode on, the button reads "白天" and the page draws 0xFF121212. The mode is
		// kept, so the reopened reader starts in it.
		night.performClick();
		assertEquals("白天", night.getText().toString());
		assertEquals(0xFF121212, background(a));
		c.pause().stop().destroy();

		Activity b = (Activity) reader(aid, f, "1", 0).get();
		night = (RadioButton) b.findViewById(R.id.menu_btn4);
		assertEquals("白天", night.getText().toString());
		assertEquals(0xFF121212, background(b));
		night.performClick();
		assertEquals("夜晚", night.getText().toString());
		assertEquals(0xFFF5ECD7, background(b));

		night.performClick();
		// Choosing a background while night mode is on sets the stored night mode to 0, draws that
		// background (0xFFDCEDC8) and puts the button back to "夜晚".
		click(b, R.id.rdbg2);
		assertEquals("夜晚", night.getText().toString());
		assertEquals(0, SettingsPrefs.getNightMode(b));
		assertEquals(0xFFDCEDC8, background(b));
	}

	/**
	 * Every mark has the same content and percent; only the id, chapter, title, offset and time
	 * differ.
	 */
	private static Bookmark mark(String aid, String textid, String title, int begin, long time) {
		Bookmark m = new Bookmark();
		m.setBookId(aid);
		m.setChapterId(textid);
		m.setChapterTitle(title);
		m.setContent("天色渐晚");
		m.setBegin(begin);
		m.setPercent("本章 10.0%");
		m.setTime(time);
		return m;
	}

	private ActivityController bookmarks(String aid, int count) {
		BookDatabase db = new BookDatabase(ctx);
		db.open();
		for (int i = 1; i <= count; i++) {
			// Mark i has chapter id aid + "0" + i, offset 100·i and time 1000·i. For "1001", mark
			// 1 is "100101" at 100 with time 1000.
			db.addBookmark(mark(aid, aid + "0" + i, "第" + i + "章", 100 * i, 1000L * i), 1);
		}
		db.close();
		Intent i = new Intent(ctx, BookMarkActivity.class);
		i.putExtra("aid", aid);
		return Robolectric.buildActivity(BookMarkActivity.class, i).setup();
	}

	@Test
	public void bookmarkListDeletesARowAndOpensTheOnlineReaderAtAnother() {
		BookMarkActivity a = (BookMarkActivity) bookmarks("1001", 2).get();
		ListView list = (ListView) a.findViewById(R.id.bookmark_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.textView1).getVisibility());
		// Row 0 is the newest mark, 第2章 with time 2000; deleting it leaves a single row.
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("第2章", ((TextView) newest.findViewById(R.id.bookmark_item_title)).getText().toString());
		newest.findViewById(R.id.bookmark_item_delete).performClick();
		idle();
		assertEquals(1, list.getAdapter().getCount());

		// Clicking the remaining row opens Readbook at "100101", offset 100, and finishes the
		// list. Afterwards query("1001", 1) is expected to return one row.
		list.getAdapter().getView(0, null, list).performClick();
		idle();
		Intent read = shadowOf(a).getNextStartedActivity();
		assertEquals(Readbook.class.getName(), read.getComponent().getClassName());
		assertEquals("100101", read.getStringExtra("textid"));
		assertEquals(100, read.getIntExtra("beg", -1));
		assertTrue(a.isFinishing());
		BookDatabase db = new BookDatabase(ctx);
		db.open();
		assertEquals(1, db.query("1001", 1).size());
		db.close();
	}

	@Test
	public void bookmarkListEmptiesAndItsTabsAndButtonsLeave() {
		BookMarkActivity a = (BookMarkActivity) bookmarks("1002", 1).get();
		ListView list = (ListView) a.findViewById(R.id.bookmark_list);
		// Deleting the only row hides the list and shows textView1 and imageView1 in its place.
		list.getAdapter().getView(0, null, list).findViewById(R.id.bookmark_item_delete).performClick();
		idle();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.textView1).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.imageView1).getVisibility());

		// novel_mulu_gybs opens Novel_sbxxy with a "newbook" bundle whose "Articleid" is the book
		// id, then finishes.
		click(a, R.id.novel_mulu_gybs);
		Intent intro = shadowOf(a).getNextStartedActivity();
		assertEquals(Novel_sbxxy.class.getName(), intro.getComponent().getClassName());
		Bundle book = intro.getBundleExtra("newbook");
		assertEquals("1002", book.getString("Articleid"));
		assertTrue(a.isFinishing());

		BookMarkActivity b = (BookMarkActivity) bookmarks("1003", 0).get();
		assertEquals(View.VISIBLE, b.findViewById(R.id.textView1).getVisibility());
		// novel_mulu_mulu and bookmark_cancle each finish the list; the second needs a new
		// activity because the first has already finished.
		click(b, R.id.novel_mulu_mulu);
		assertTrue(b.isFinishing());
		BookMarkActivity c = (BookMarkActivity) bookmarks("1003", 0).get();
		click(c, R.id.bookmark_cancle);
		assertTrue(c.isFinishing());
	}
}
