/*
 * Robolectric tests drive the splash, the main tab screen and the bookshelf against a database
 * seeded per test, and check what each screen shows and which activity it starts next. Before
 * every test, setUp mounts external storage, resets the static AppGlobals state and calls
 * SettingsWebTest.deadServer(). Helpers add books through BookDatabase, build the shelf together
 * with MainActivity, render gallery pages straight from the adapter, and read the next started
 * intent after draining the main looper. Tests that need a server start stub.BookServer, point
 * PathConfig.serverUrl at it and stop it in a finally block.
 */
package com.bradavel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.bradavel.activitys.AboutweActivity;
import com.bradavel.activitys.BookshelfActivity;
import com.bradavel.activitys.Novel_sbxxy;
import com.bradavel.activitys.ReadbookDown;
import com.bradavel.activitys.SettingActivity;
import com.bradavel.activitys.UseHelpActivity;
import com.bradavel.db.BookDao;
import com.bradavel.db.BookDatabase;
import com.bradavel.logo.activity.LoadingActivity;
import com.bradavel.main.activitys.MainActivity;
import com.bradavel.model.BookItem;
import com.bradavel.model.BookMeta;
import com.bradavel.model.BookRecord;
import com.bradavel.util.AppGlobals;
import com.bradavel.util.PathConfig;
import com.bradavel.util.SettingsPrefs;
import com.xs.cn.http.BookDownloadTask;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(org.robolectric.RobolectricTestRunner.class)
public class ShelfTest {

	/**
	 * Application context from Robolectric, used for every database, DAO and preference call in
	 * the tests.
	 */
	Context ctx;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// AppGlobals is read through static fields (downloadTasks, bookMeta, selections), so its
		// state would carry from one test into the next without this reset.
		AppGlobals.resetAll();
		AppGlobals.clearSelection();
		SettingsWebTest.deadServer();
	}

	/**
	 * Moves the paused main looper's clock forward by ms and runs every message that falls due in
	 * that span; idle(0) runs only what is already due.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Opens and closes its own BookDatabase on each call. It puts book id on the shelf of user key
	 * "-1", titled "书"+id. A null path means the book has no local file, and update 1 gives it the
	 * update mark.
	 */
	void shelve(String id, String path, int update) {
		BookDatabase db = new BookDatabase(ctx);
		db.open();
		BookItem b = new BookItem();
		b.setBookId(id);
		b.setTitle("书" + id);
		b.setLocalPath(path);
		b.setUpdateFlag(update);
		db.insertBook(b);
		db.addUserBook(id, "-1", 0);
		db.close();
	}

	/** The shelf inside the main screen, built as the tab host would build it. */
	ActivityController shelfController() {
		// Only the shelf controller is returned, so a test's pause/resume reaches the shelf alone;
		// the MainActivity built next is not kept.
		ActivityController c = Robolectric.buildActivity(BookshelfActivity.class).setup();
		Robolectric.buildActivity(MainActivity.class).setup();
		return c;
	}

	static View page(BookshelfActivity shelf, int i) {
		Gallery g = (Gallery) shelf.findViewById(R.id.gallery);
		// A null convertView makes the adapter inflate a fresh view, so calling page again after a
		// change shows the current data instead of a recycled view.
		return g.getAdapter().getView(i, null, g);
	}

	static Intent next(android.app.Activity a) {
		// Click handlers may post their startActivity, so the looper is drained first.
		// getNextStartedActivity consumes the intent, and a second call returns the following
		// start or null.
		idle(0);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void splashAnimatesThenOpensMainAfterTwoSeconds() {
		LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		AnimationDrawable anim = (AnimationDrawable) ((android.widget.ImageView) a.findViewById(R.id.dhimg)).getDrawable();
		assertFalse(anim.isRunning());
		// The animation is off right after setup but runs 500 ms later, so it is started by a
		// delayed post and not during creation.
		idle(500);
		assertTrue(anim.isRunning());
		// 500 + 1400 = 1900 ms with nothing started; the next 100 ms reach 2000 ms, when
		// MainActivity is started and the splash finishes.
		idle(1400);
		assertNull(shadowOf(a).getNextStartedActivity());
		idle(100);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void mainTabsHelpImageAndDrawerDimming() {
		Robolectric.buildActivity(BookshelfActivity.class).setup();
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		View help = m.findViewById(R.id.bf_help);
		assertEquals(View.VISIBLE, help.getVisibility());
		help.performClick();
		assertEquals(View.GONE, help.getVisibility());
		// A second, new MainActivity also starts with the help image gone, so dismissing it
		// outlives the instance that was clicked.
		assertEquals(View.GONE, Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.bf_help).getVisibility());

		TabHost tabs = m.getTabHost();
		m.findViewById(R.id.radio_button1).performClick();
		assertEquals("bookweb_tab", tabs.getCurrentTabTag());
		assertFalse(((RadioButton) m.findViewById(R.id.radio_button0)).isChecked());
		// The file browser drawer is INVISIBLE on the other tabs and VISIBLE again once the shelf
		// tab is reselected.
		assertEquals(View.INVISIBLE, m.fileBrowser.getVisibility());
		m.findViewById(R.id.radio_button2).performClick();
		assertEquals("usercenter_tab", tabs.getCurrentTabTag());
		m.findViewById(R.id.radio_button0).performClick();
		assertEquals("bookstand_tab", tabs.getCurrentTabTag());
		assertEquals(View.VISIBLE, m.fileBrowser.getVisibility());

		m.fileBrowser.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 55, 0));
		// The expected dim is 0x99 scaled by 201/256: 153 * 201 = 30753, shifted right by 8 gives
		// 120. Fully open gives 0x99 (153) and closed gives 0.
		assertEquals(0x99 * 201 >> 8, m.shadowDrawable.getAlpha());
		m.fileBrowser.open();
		assertEquals(0x99, m.shadowDrawable.getAlpha());
		m.fileBrowser.close();
		assertEquals(0, m.shadowDrawable.getAlpha());
	}

	@Test
	public void shelfPagesOfNineProgressAndTapToRead() throws Exception {
		File f = new File(ctx.getFilesDir(), "a.txt");
		f.createNewFile();
		for (int i = 1; i <= 10; i++) {
			// Books id1..id9 share the empty file a.txt; id10 has no path and only gets content
			// from its download task.
			shelve("id" + i, i == 10 ? null : f.getPath(), 0);
		}
		BookDao dao = new BookDao(ctx);
		dao.open();
		BookRecord r = new BookRecord();
		r.setBookId("id1");
		r.setChapterId("3");
		r.setBegin(120);
		dao.saveRecord(r);
		dao.close();
		BookDownloadTask task = new BookDownloadTask("id10", "", "");
		task.status = BookDownloadTask.STATUS_RUNNING;
		task.contentLength = 100;
		task.downloadedBytes = 40;
		// A running task for id10 at 40 of 100 bytes is expected to show as progress 40 on its
		// slot.
		AppGlobals.downloadTasks.put("id10", task);

		ActivityController c = shelfController();
		BookshelfActivity shelf = (BookshelfActivity) c.get();
		assertEquals(10, shelf.getBooks().size());
		// Ten books at nine per page give two gallery pages, and the ly layout is expected to hold
		// one child per page.
		assertEquals(2, ((Gallery) shelf.findViewById(R.id.gallery)).getAdapter().getCount());
		assertEquals(2, ((LinearLayout) shelf.findViewById(R.id.ly)).getChildCount());
		View p2 = page(shelf, 1);
		assertEquals("《书id10》", ((TextView) p2.findViewById(R.id.bfitem_t1)).getText().toString());
		// The second page holds only id10, so its second slot is hidden.
		assertEquals(View.GONE, p2.findViewById(R.id.bfitem_t2).getVisibility());
		assertEquals(View.VISIBLE, p2.findViewById(R.id.bfitem_yy1).getVisibility());
		assertEquals(40, ((ProgressBar) p2.findViewById(R.id.bfitem_pro1)).getProgress());
		assertEquals("正在下载...", ((TextView) p2.findViewById(R.id.bfitem_tip1)).getText().toString());

		// Slot one of page one is id1. Its saved record (chapter "3", begin 120) must travel as
		// the textid and beg extras.
		page(shelf, 0).findViewById(R.id.bfitem_img1).performClick();
		Intent read = next(shelf);
		assertEquals(ReadbookDown.class.getName(), read.getComponent().getClassName());
		assertEquals(f.getPath(), read.getStringExtra("bookFile"));
		assertEquals("3", read.getStringExtra("textid"));
		assertEquals(120, read.getIntExtra("beg", 0));

		// the download finishes: RefreshThread hands the file to the book and the overlay goes
		task.filePath = f.getPath();
		task.status = BookDownloadTask.STATUS_DONE;
		// Pausing and resuming restarts the shelf's refresh. The loop then waits up to 100 × 100
		// ms for it to take the finished task out of downloadTasks.
		c.pause().resume();
		for (int i = 0; i < 100 && !AppGlobals.downloadTasks.isEmpty(); i++) {
			Thread.sleep(100);
		}
		// The shelf applies the change through the main looper, so the looper is drained before
		// the page is rebuilt.
		idle(0);
		p2 = page(shelf, 1);
		assertEquals(View.GONE, p2.findViewById(R.id.bfitem_yy1).getVisibility());
		p2.findViewById(R.id.bfitem_img1).performClick();
		assertEquals(f.getPath(), next(shelf).getStringExtra("bookFile"));
	}

	@Test
	public void bookWithoutFileOpensDetailAndUpdatedBookClearsItsMark() {
		shelve("1001", null, 0);
		shelve("id2", "/x/b.txt", 1);
		BookshelfActivity shelf = (BookshelfActivity) shelfController().get();
		View p = page(shelf, 0);
		// Book 1001 has no local file, so tapping it opens the detail screen with its id under
		// "newbook"/"Articleid" instead of the reader.
		p.findViewById(R.id.bfitem_img1).performClick();
		Intent detail = next(shelf);
		assertEquals(Novel_sbxxy.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getBundleExtra("newbook").getString("Articleid"));

		assertEquals(View.VISIBLE, p.findViewById(R.id.bfitem_up2).getVisibility());
		p.findViewById(R.id.bfitem_img2).performClick();
		assertEquals("/x/b.txt", next(shelf).getStringExtra("bookFile"));
		// Opening the updated book clears its mark on screen and stores update flag 0. In the
		// query for "-1", index 1 is id2, in the order the books were shelved.
		assertEquals(View.GONE, page(shelf, 0).findViewById(R.id.bfitem_up2).getVisibility());
		BookDatabase db = new BookDatabase(ctx);
		db.open();
		assertEquals(0, ((BookItem) db.query("-1").get(1)).getUpdateFlag());
		db.close();
	}

	@Test
	public void editModeDeletesAndBackLeavesIt() {
		shelve("id1", "/x/a.txt", 0);
		shelve("id2", "/x/b.txt", 0);
		BookDao dao = new BookDao(ctx);
		dao.open();
		BookRecord r = new BookRecord();
		r.setBookId("id1");
		r.setChapterId("2");
		dao.saveRecord(r);
		r.setIsol(1);
		// Two records for id1 are kept apart by isol, so find(id, 0) and find(id, 1) read them
		// separately.
		dao.saveRecord(r);
		dao.close();
		BookshelfActivity shelf = (BookshelfActivity) shelfController().get();
		// Menu item 1 switches the shelf into edit mode, which shows a delete mark on each slot.
		shadowOf(shelf).clickMenuItem(1);
		View p = page(shelf, 0);
		assertEquals(View.VISIBLE, p.findViewById(R.id.bfitem_d1).getVisibility());
		// In edit mode a tap deletes the book, its shelf row and its isol-0 record, and starts no
		// activity.
		p.findViewById(R.id.bfitem_img1).performClick();
		idle(0);
		assertEquals(1, shelf.getBooks().size());
		assertNull(shadowOf(shelf).getNextStartedActivity());
		BookDatabase db = new BookDatabase(ctx);
		db.open();
		assertFalse(db.hasBook("id1", "-1"));
		db.close();
		dao.open();
		assertNull(dao.find("id1", 0));
		assertEquals("the online reader's record stays", "2", dao.find("id1", 1).getChapterId());
		dao.close();

		// The first back key only leaves edit mode; the second asks whether to quit.
		assertTrue(shelf.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(View.GONE, page(shelf, 0).findViewById(R.id.bfitem_d1).getVisibility());
		assertTrue(shelf.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals("您确定退出酷读？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void longPressPopupReadsOrDeletes() {
		shelve("id1", "/x/a.txt", 0);
		shelve("id2", "/x/b.txt", 0);
		BookshelfActivity shelf = (BookshelfActivity) shelfController().get();
		// A long press opens a popup for the pressed slot: book_pop reads that book and bfitem_d7
		// deletes it, and both close the popup.
		assertTrue(page(shelf, 0).findViewById(R.id.bfitem_img2).performLongClick());
		idle(0);
		android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.book_pop).performClick();
		assertFalse(pop.isShowing());
		assertEquals("/x/b.txt", next(shelf).getStringExtra("bookFile"));

		page(shelf, 0).findViewById(R.id.bfitem_img1).performLongClick();
		idle(0);
		pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.bfitem_d7).performClick();
		idle(0);
		assertFalse(pop.isShowing());
		assertEquals("id2", ((BookItem) shelf.getBooks().get(0)).getBookId());
	}

	@Test
	public void optionsMenuOpensSettingsHelpAboutAndExitsWithTheShelfSync() throws Exception {
		BookshelfActivity shelf = (BookshelfActivity) shelfController().get();
		// Items 2, 4 and 3 open settings, about and help; item 5 asks to exit.
		shadowOf(shelf).clickMenuItem(2);
		assertEquals(SettingActivity.class.getName(), next(shelf).getComponent().getClassName());
		shadowOf(shelf).clickMenuItem(4);
		assertEquals(AboutweActivity.class.getName(), next(shelf).getComponent().getClassName());
		shadowOf(shelf).clickMenuItem(3);
		Intent help = next(shelf);
		assertEquals(UseHelpActivity.class.getName(), help.getComponent().getClassName());
		UseHelpActivity h = Robolectric.buildActivity(UseHelpActivity.class, help).setup().get();
		ListView list = (ListView) h.findViewById(R.id.help_list);
		assertEquals(6, list.getAdapter().getCount());
		h.findViewById(R.id.title_btn_left2).performClick();
		assertTrue(h.isFinishing());

		shadowOf(shelf).clickMenuItem(5);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button dismisses the exit prompt and leaves the shelf running.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(shelf.isFinishing());
		stub.BookServer server = stub.BookServer.start();
		try {
			PathConfig.serverUrl = server.url();
			// The favourites list is read straight from the stub server, to see what the exit sync
			// pushed.
			URL favourites = new URL(server.url() + "/web/book.php?a=myfavor&uid=10001&token=tk10001");
			// add, 退出; delete, 退出; add back, 退出
			for (int session = 0; session < 3; session++) {
				AppGlobals.bookMeta = new BookMeta();
				AppGlobals.bookMeta.setUserId("10001");
				AppGlobals.bookMeta.setToken("tk10001");
				// Session 0 checks 1002 and a local path, session 1 unchecks 1002, and session 2
				// checks it again. Each session starts from a new BookMeta for user 10001.
				if (session == 1) {
					AppGlobals.toggleUnchecked("1002");
				} else {
					AppGlobals.toggleChecked("1002");
					AppGlobals.toggleChecked("/sdcard/书/a.txt");
				}
				shadowOf(shelf).clickMenuItem(5);
				ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				idle(0);
				assertTrue(shelf.isFinishing());
				// Confirming exit finishes the shelf and clears bookMeta before the sync lands on
				// the server.
				assertNull(AppGlobals.bookMeta);
				String reply = "";
				// The loop polls up to 100 × 50 ms until a reply arrives whose "1002" content
				// matches the session. In session 1 it keeps waiting while "1002" is still listed;
				// in sessions 0 and 2 it waits until "1002" appears.
				for (int i = 0; i < 100 && (reply.length() == 0 || reply.contains("\"1002\"") == (session == 1)); i++) {
					Thread.sleep(50);
					reply = new Scanner(favourites.openStream(), "UTF-8").useDelimiter("\\A").next();
				}
				assertEquals(reply, session != 1, reply.contains("\"1002\""));
				// The previous shelf has finished, so each session builds a new one.
				shelf = (BookshelfActivity) shelfController().get();
			}
		} finally {
			server.stop();
		}
	}

	@Test
	public void scheduledVersionCheckPromptsOnlyWhenDue() throws Exception {
		SettingsPrefs.setRefreshMode(ctx, 2);
		ActivityController c = shelfController();
		Field check = BookshelfActivity.class.getDeclaredField("versionInfoThread");
		check.setAccessible(true);
		// The private versionInfoThread is read by reflection and joined for up to 10 s. With the
		// dead server its check ends without a dialog.
		Thread daily = (Thread) check.get(c.get());
		daily.join(10000);
		idle(0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		stub.BookServer server = stub.BookServer.start();
		try {
			PathConfig.serverUrl = server.url();
			c.pause().resume();
			// Under refresh mode 2, resuming keeps the same thread object, so no second check is
			// started.
			assertSame("not due", daily, check.get(c.get()));
			SettingsPrefs.setRefreshMode(ctx, 1);
			SettingsPrefs.setAutoRefresh(ctx, true);
			// With mode 1 and auto refresh on, resuming starts a check against the stub. The test
			// polls up to 10 s for the new-version dialog, and the check must also turn auto
			// refresh off.
			c.pause().resume();
			for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
				Thread.sleep(100);
				idle(0);
			}
			assertEquals("新版本2.0已发布，修复了若干问题。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertFalse(SettingsPrefs.isAutoRefresh(ctx));
		} finally {
			server.stop();
		}
	}
}
