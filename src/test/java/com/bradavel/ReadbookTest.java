/*
 * Drives the Readbook screen under Robolectric against a BookServer started for each test, in
 * native graphics mode so text is measured with real fonts and a chapter splits into pages. Each
 * test opens the reader with the extras the catalogue and detail screens send, then settle runs
 * the main looper until no ProgressDialog is showing, which marks a chapter load as finished. The
 * page position is read from the jump seek bar: its maximum equals the length of the cached
 * chapter file and its progress is the start offset of the current page, the same number the
 * reading record stores. Paging, chapter edges, login and pay notices, bookmarks, panels and
 * settings are checked through views, dialogs, BookDao, BookDatabase and SettingsPrefs.
 */
package com.bradavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradavel.activitys.Novel_sbxxy;
import com.bradavel.activitys.Novel_sbxxy_mulu;
import com.bradavel.activitys.Readbook;
import com.bradavel.db.BookDao;
import com.bradavel.db.BookDatabase;
import com.bradavel.main.activitys.MainActivity;
import com.bradavel.model.BookMeta;
import com.bradavel.model.BookRecord;
import com.bradavel.model.Bookmark;
import com.bradavel.util.AppGlobals;
import com.bradavel.util.PathConfig;
import com.bradavel.util.SettingsPrefs;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.BookServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadbookTest {

	/**
	 * Started in setUp and stopped in tearDown; tests that stop it early start a new one so
	 * tearDown has one to stop.
	 */
	private BookServer server;
	/**
	 * The application context, shared by the database, DAO and settings calls.
	 */
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = BookServer.start();
		PathConfig.serverUrl = server.url();
		// The reader's static state is cleared: no user, and no chapters remembered from an
		// earlier test.
		AppGlobals.bookMeta = null;
		AppGlobals.chapterMap.clear();
		context = RuntimeEnvironment.getApplication();
		// the largest text size gives the short chapters of the stand-in server several pages
		SettingsPrefs.saveTextSize(context, 4);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds the intent the reader expects (aid, textid, isVip as an int, title) and returns only
	 * after the first chapter has loaded.
	 */
	private static ActivityController open(String aid, String textid, int isVip) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Readbook.class);
		intent.putExtra("aid", aid);
		intent.putExtra("textid", textid);
		intent.putExtra("isVip", isVip);
		intent.putExtra("title", "星海旅人");
		ActivityController c = Robolectric.buildActivity(Readbook.class, intent).setup();
		settle();
		return c;
	}

	/** Runs the main looper until no progress dialog is showing any more. */
	private static void settle() throws Exception {
		// At most 200 rounds of 50 ms, about ten seconds.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			// Returns as soon as the top dialog is not a showing progress dialog, which includes
			// no dialog at all or an alert on top.
			if (!(d instanceof ProgressDialog) || !d.isShowing()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("still loading");
	}

	private static View find(ActivityController c, int id) {
		return ((Activity) c.get()).findViewById(id);
	}

	private static SeekBar jumpSeek(ActivityController c) {
		return (SeekBar) find(c, R.id.readjpseek);
	}

	/** Taps the page on its right (forward) or left (back) half. */
	private static void tap(ActivityController c, boolean forward) throws Exception {
		// The page is the only child of read_txrl while a chapter shows.
		View page = ((ViewGroup) find(c, R.id.read_txrl)).getChildAt(0);
		// The display width decides the halves: forward taps land 10 px from the right edge,
		// backward taps 10 px from the left.
		int width = ((Activity) c.get()).getWindowManager().getDefaultDisplay().getWidth();
		float x = forward ? width - 10 : 10;
		// A down and then an up at the same point, 10 ms apart, with no move in between.
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 200, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 200, 0));
		// A turn at a chapter edge can start a load, so the tap waits for it.
		settle();
	}

	private static File cached(String aid, String textid) {
		// Cached chapters are named aid_textid.txt, for example 1001_100101.txt.
		return new File(PathConfig.cacheDir, aid + "_" + textid + ".txt");
	}

	private static void drag(ActivityController c, int id, int progress) {
		SeekBar bar = (SeekBar) find(c, id);
		// The bar's own listener is called by hand around setProgress, so the screen sees start,
		// change and stop in the order a real drag delivers them.
		SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
		l.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		l.onStopTrackingTouch(bar);
	}

	private static void logIn(String uid) {
		AppGlobals.bookMeta = new BookMeta();
		AppGlobals.bookMeta.setUserId(uid);
		// An empty uid gets an empty token, the case in which the server refuses the chapter.
		AppGlobals.bookMeta.setToken(uid.length() == 0 ? "" : "tk" + uid);
	}

	/** The dialog on top when it is an alert (a progress dialog is one too). */
	private static AlertDialog alert() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null when the top dialog is a progress dialog or no alert at all.
		return d instanceof AlertDialog && !(d instanceof ProgressDialog) ? (AlertDialog) d : null;
	}

	private static Intent clickDialog(ActivityController c, AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs what the button's listener posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((Activity) c.get()).getNextStartedActivity();
	}

	@Test
	public void freeChapterOpensTurnsAPageAndNovelSbxxyResumesFromTheRecord() throws Exception {
		ActivityController c = open("1001", "100101", 0);
		// One page view at the start of the chapter.
		assertEquals(1, ((ViewGroup) find(c, R.id.read_txrl)).getChildCount());
		assertEquals(cached("1001", "100101").length(), jumpSeek(c).getMax());
		assertEquals(0, jumpSeek(c).getProgress());
		// The chapter progress reads 00.0% on the first page.
		assertEquals("本章 00.0%", ((TextView) find(c, R.id.readjp_txt)).getText().toString());

		tap(c, true);
		int begin = jumpSeek(c).getProgress();
		assertTrue("second page of the chapter", begin > 0);
		// Destroying the reader stores the reading record that is read back below.
		c.pause().stop().destroy();

		BookDao dao = new BookDao(context);
		dao.open();
		BookRecord record = dao.find("1001", 1);
		dao.close();
		assertEquals("100101", record.getChapterId());
		// The stored begin equals the seek bar's progress on the second page.
		assertEquals(begin, record.getBegin());

		Intent detail = new Intent(context, Novel_sbxxy.class);
		Bundle bundle = new Bundle();
		bundle.putString("Articleid", "1001");
		detail.putExtra("newbook", bundle);
		ActivityController novel = Robolectric.buildActivity(Novel_sbxxy.class, detail).setup();
		settle();
		find(novel, R.id.sbxxy_mfsd).performClick();
		Intent read = shadowOf((Activity) novel.get()).getNextStartedActivity();
		assertEquals(Readbook.class.getName(), read.getComponent().getClassName());
		assertEquals("100101", read.getStringExtra("textid"));
		// The detail screen resumes from the record: same chapter, begin sent as beg, and isVip 0.
		assertEquals(begin, read.getIntExtra("beg", -1));
		assertEquals(0, read.getIntExtra("isVip", -1));
	}

	@Test
	public void chapterEdgeLoadsTheNextChapterAndThePreviousOneFromTheCache() throws Exception {
		ActivityController c = open("1001", "100101", 0);
		// At most ten forward taps; the loop stops once the next chapter 100102 has reached the
		// cache.
		for (int i = 0; i < 10 && !cached("1001", "100102").exists(); i++) {
			tap(c, true);
		}
		assertEquals(cached("1001", "100102").length(), jumpSeek(c).getMax());
		// The next chapter opens on its first page.
		assertEquals(0, jumpSeek(c).getProgress());

		// no server: the previous chapter can only come from the cache, opened on its last page
		server.stop();
		tap(c, false);
		assertEquals(cached("1001", "100101").length(), jumpSeek(c).getMax());
		// A progress above 0 shows the previous chapter opened past its first page.
		assertTrue(jumpSeek(c).getProgress() > 0);
		// No toast, so no failed request was reported.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		server = BookServer.start();
	}

	@Test
	public void firstChapterStopsAtItsStartAndLastChapterEndsWithTheTip() throws Exception {
		// else every turn asks to sign in
		logIn("10001");
		ActivityController first = open("1001", "100101", 0);
		Dialog loading = ShadowDialog.getLatestDialog();
		tap(first, false);
		// The same dialog object on top means the tap at the first page started no load and showed
		// no tip.
		assertTrue("no load and no tip", loading == ShadowDialog.getLatestDialog());
		assertEquals(0, jumpSeek(first).getProgress());

		ActivityController last = open("1001", "100104", 0);
		// Taps forward until the end-of-book alert appears, at most ten times.
		for (int i = 0; i < 10 && alert() == null; i++) {
			tap(last, true);
		}
		AlertDialog tip = alert();
		assertEquals("本书已经完结，请去书城阅读更多精品热门小说。", shadowOf(tip).getMessage().toString());
		Intent store = clickDialog(last, tip, AlertDialog.BUTTON_POSITIVE);
		assertEquals(MainActivity.class.getName(), store.getComponent().getClassName());
		// The positive button opens the main screen on tab 1.
		assertEquals(1, store.getIntExtra("main_tab_tag", -1));
	}

	@Test
	public void bookmarkMarkAndTheOptionPanels() throws Exception {
		// A bookmark at offset 0 of chapter 100101 is stored before the reader opens.
		BookDatabase db = new BookDatabase(context);
		db.open();
		Bookmark mark = new Bookmark();
		mark.setBookId("1001");
		mark.setChapterId("100101");
		mark.setBegin(0);
		db.addBookmark(mark, 1);
		db.close();
		ActivityController c = open("1001", "100101", 0);
		// The bookmark mark shows on the page where a bookmark begins and hides after turning
		// away.
		assertEquals(View.VISIBLE, find(c, R.id.addmark).getVisibility());
		tap(c, true);
		assertEquals(View.GONE, find(c, R.id.addmark).getVisibility());

		// Tapping read_yy2 opens the overlay and the menu panel.
		find(c, R.id.read_yy2).performClick();
		assertEquals(View.VISIBLE, find(c, R.id.read_yy).getVisibility());
		assertEquals(View.VISIBLE, find(c, R.id.menu_button).getVisibility());
		((RadioButton) find(c, R.id.menu_btn1)).setChecked(true);
		assertEquals(View.VISIBLE, find(c, R.id.do_readsize).getVisibility());
		// Dragging to 1 saves text size 1 at once.
		drag(c, R.id.readszseek, 1);
		assertEquals(1, SettingsPrefs.getTextSize(context));
		((RadioButton) find(c, R.id.menu_btn3)).setChecked(true);
		assertEquals(View.GONE, find(c, R.id.do_readsize).getVisibility());
		drag(c, R.id.readltseek, 100);
		assertEquals(100, SettingsPrefs.getBrightness(context));
		((RadioButton) find(c, R.id.rdbg2)).setChecked(true);
		assertEquals(1, SettingsPrefs.getBgMode(context));

		RadioButton night = (RadioButton) find(c, R.id.menu_btn4);
		// Each setChecked(true) flips night mode and swaps the label, so the same call twice
		// returns to day and mode 0.
		night.setChecked(true);
		assertEquals("白天", night.getText().toString());
		assertEquals(1, SettingsPrefs.getNightMode(context));
		night.setChecked(true);
		assertEquals("夜晚", night.getText().toString());
		assertEquals(0, SettingsPrefs.getNightMode(context));

		// Jumping back to offset 0 lands on the bookmarked page, so the mark shows again.
		drag(c, R.id.readjpseek, 0);
		assertEquals(0, jumpSeek(c).getProgress());
		assertEquals(View.VISIBLE, find(c, R.id.addmark).getVisibility());

		// Tapping the overlay hides both the overlay and the menu.
		find(c, R.id.read_yy).performClick();
		assertEquals(View.GONE, find(c, R.id.read_yy).getVisibility());
		assertEquals(View.GONE, find(c, R.id.menu_button).getVisibility());
	}

	@Test
	public void topBarAndPanelButtons() throws Exception {
		ActivityController c = open("1001", "100102", 0);
		// btn_readmkr bookmarks the page being shown.
		find(c, R.id.btn_readmkr).performClick();
		assertEquals(View.VISIBLE, find(c, R.id.addmark).getVisibility());
		// This button lowers the size by one, from the 4 set in setUp to 3.
		find(c, R.id.btn_readsize1).performClick();
		assertEquals(3, SettingsPrefs.getTextSize(context));

		// Opens the next chapter, 100103, whose page carries no bookmark.
		find(c, R.id.btn_readjps2).performClick();
		settle();
		assertEquals(cached("1001", "100103").length(), jumpSeek(c).getMax());
		assertEquals(View.GONE, find(c, R.id.addmark).getVisibility());
		// back from the cache, at the chapter's start where the bookmark is
		find(c, R.id.btn_readjps1).performClick();
		settle();
		assertEquals(cached("1001", "100102").length(), jumpSeek(c).getMax());
		assertEquals(View.VISIBLE, find(c, R.id.addmark).getVisibility());

		// btn_readmkl opens the catalogue for the same book.
		find(c, R.id.btn_readmkl).performClick();
		Intent toc = shadowOf((Activity) c.get()).getNextStartedActivity();
		assertEquals(Novel_sbxxy_mulu.class.getName(), toc.getComponent().getClassName());
		assertEquals("1001", toc.getBundleExtra("newbook").getString("Articleid"));
		find(c, R.id.btn_back).performClick();
		assertTrue(((Activity) c.get()).isFinishing());
	}

	@Test
	public void signedOutReaderIsAskedToSignInOnlyWithinTenChaptersOfTheEnd() throws Exception {
		// 1003 has 55 chapters: chapter 44 leaves 11 after it and turning forward asks nothing.
		ActivityController before = open("1003", "1003044", 0);
		tap(before, true);
		assertTrue(jumpSeek(before).getProgress() > 0);
		assertNull(alert());
		// Chapter 45 leaves 10, and now turning forward brings the sign-in alert.
		ActivityController c = open("1003", "1003045", 0);
		// The content view starts at the top of the window.
		assertEquals("no title bar above the page", 0, find(c, android.R.id.content).getTop());
		tap(c, true);
		assertEquals("以下为免费章节,必须登录才能阅读！", shadowOf(alert()).getMessage().toString());
	}

	@Test
	public void vipChapterWithNobodyLoggedInShowsTheLoginNotice() throws Exception {
		// No user: the VIP chapter brings the login alert.
		ActivityController c = open("1002", "100204", 1);
		AlertDialog login = alert();
		assertEquals("以下为收费章节,必须登录才能阅读！", shadowOf(login).getMessage().toString());
		Intent main = clickDialog(c, login, AlertDialog.BUTTON_POSITIVE);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Its positive button opens the main screen on tab 2.
		assertEquals(2, main.getIntExtra("main_tab_tag", -1));

		// a user without uid and token: the server refuses and the notice shows in the page
		logIn("");
		ActivityController refused = open("1002", "100204", 1);
		// Refused by the server, the reader shows the pay menu with the notice inside the page
		// instead of an alert.
		assertEquals(View.VISIBLE, find(refused, R.id.read_paymenu).getVisibility());
		ViewGroup notice = (ViewGroup) find(refused, R.id.read_login);
		assertEquals(View.VISIBLE, notice.getVisibility());
		assertEquals("以下为收费章节,必须登录才能阅读！", ((TextView) notice.getChildAt(0)).getText().toString());
	}

	@Test
	public void vipChapterShowsThePayViewAndUnpaidSubscriptionsFail() throws Exception {
		logIn("10001");
		ActivityController c = open("1002", "100204", 1);
		assertEquals(View.VISIBLE, find(c, R.id.read_paymenu).getVisibility());
		assertEquals(View.VISIBLE, find(c, R.id.read_title).getVisibility());
		// The server prices the chapter at 20, and the user's balance is 0.
		assertEquals("本章价格：20", ((TextView) find(c, R.id.pay_price)).getText().toString());
		assertEquals("账户余额：0", ((TextView) find(c, R.id.pay_balance)).getText().toString());
		assertEquals(1, ((ViewGroup) find(c, R.id.read_txrl)).getChildCount());

		// The chapter is not marked paid, so subscribing fails with a toast.
		find(c, R.id.pay_sub).performClick();
		settle();
		assertEquals("订阅出错", ShadowToast.getTextOfLatestToast());

		// The all-chapters view replaces the single-chapter one and shows a total of 60.
		find(c, R.id.pay_suball).performClick();
		settle();
		assertEquals(View.GONE, find(c, R.id.read_pay).getVisibility());
		assertEquals("全部章节价格：60", ((TextView) find(c, R.id.payall_price)).getText().toString());
		assertEquals("账户余额：0", ((TextView) find(c, R.id.payall_balance)).getText().toString());
		// With a balance of 0, confirming asks whether to recharge.
		find(c, R.id.payall_ok).performClick();
		AlertDialog recharge = alert();
		assertEquals("余额不足", shadowOf(recharge).getTitle().toString());
		assertEquals("是否马上充值？", shadowOf(recharge).getMessage().toString());
		// Nothing was cached while payment failed.
		assertFalse(cached("1002", "100204").exists());
	}

	@Test
	public void paidChapterJoinsTheShelfAndLoads() throws Exception {
		logIn("10001");
		ActivityController c = open("1002", "100204", 1);
		// Marked paid after opening, so the first load still shows the pay view and the
		// subscription then succeeds.
		server.markPaid("1002", "100204");
		find(c, R.id.pay_sub).performClick();
		settle();
		assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, find(c, R.id.read_paymenu).getVisibility());
		// After subscribing, the chapter is cached and opened.
		assertTrue(cached("1002", "100204").exists());
		assertEquals(cached("1002", "100204").length(), jumpSeek(c).getMax());

		BookDatabase db = new BookDatabase(context);
		db.open();
		// A bought chapter puts the book on the shelf, for the user and as a VIP book.
		assertTrue(db.hasBook("1002"));
		assertTrue(db.hasBook("1002", "10001"));
		assertTrue(db.hasVipUserBook("1002", "10001"));
		db.close();
		// A download task for the book is registered under its id.
		assertNotNull(AppGlobals.downloadTasks.get("1002"));
	}
}
