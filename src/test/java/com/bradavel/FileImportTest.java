/*
 * Drives the file browser inside MainActivity over a "books" folder on Robolectric's mounted
 * external storage, and checks the shelf held by a BookshelfActivity built alongside it. setUp
 * writes a txt, a zip, a rar copied from stubs/data/files/1001.rar, an unsupported .doc and a
 * subfolder. It resets AppGlobals and stores the auto-search flag and the folder in SettingsPrefs
 * before either activity is built, so the browser opens on that folder. The helpers find entries
 * by display name, click rows or their icons, and idle the main looper after each action, so
 * posted work has run before the assertions read the list, toasts or started intents.
 */
package com.bradavel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradavel.activitys.BookshelfActivity;
import com.bradavel.db.BookDatabase;
import com.bradavel.filebrowser.SlidingDrawerFileBrowser;
import com.bradavel.filebrowser.view.FileItem;
import com.bradavel.main.activitys.MainActivity;
import com.bradavel.model.BookItem;
import com.bradavel.util.AppGlobals;
import com.bradavel.util.AppUtils;
import com.bradavel.util.PathConfig;
import com.bradavel.util.SettingsPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(org.robolectric.RobolectricTestRunner.class)
public class FileImportTest {

	Context ctx;
	File dir;
	BookshelfActivity shelf;
	MainActivity main;
	SlidingDrawerFileBrowser browser;

	/**
	 * Runs the main-looper tasks that fall due within ms of simulated time; idle(0) runs only the
	 * tasks already due.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void write(File f, byte[] b) throws Exception {
		// Creates the parent folders first, so nested paths such as more/豆田晚风.txt can be written
		// directly.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(b);
		out.close();
	}

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Runs before anything else in setUp, so the activities built below start from the reset
		// globals.
		AppGlobals.resetAll();
		dir = new File(Environment.getExternalStorageDirectory(), "books");
		write(new File(dir, "a.txt"), "第一章 开始\n雨夜。\n第二章 相遇\n晴天。\n".getBytes("UTF-8"));
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "b.zip")));
		zip.putNextEntry(new ZipEntry("b.txt"));
		zip.write("第一章\n".getBytes("UTF-8"));
		zip.close();
		write(new File(dir, "c.rar"), Files.readAllBytes(new File("stubs/data/files/1001.rar").toPath()));
		write(new File(dir, "note.doc"), new byte[1]);
		write(new File(dir, "more/豆田晚风.txt"), "第一章\n".getBytes("UTF-8"));
		// Both settings are written before the activities are built, so MainActivity's browser
		// reads them as it is created.
		SettingsPrefs.enableAutoSearch(ctx);
		SettingsPrefs.setUserDir(ctx, dir.getPath());
		shelf = Robolectric.buildActivity(BookshelfActivity.class).setup().get();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		browser = main.fileBrowser;
		// open lists the folder; idle(0) lets any posted part of the listing finish before a test
		// reads fileItems.
		browser.open();
		idle(0);
	}

	/**
	 * Display names have no extension ("a" for a.txt), and the first match is returned. A null
	 * result is how a test checks that a file, such as note.doc, is not listed at all.
	 */
	FileItem item(String name) {
		for (Object o : browser.fileItems) {
			if (((FileItem) o).getName().equals(name)) {
				return (FileItem) o;
			}
		}
		return null;
	}

	/**
	 * Clicks the row at the entry's position in fileItems. The position only matches the row while
	 * the adapter shows fileItems in the same order.
	 */
	void tap(String name) {
		browser.fileList.performItemClick(null, browser.fileItems.indexOf(item(name)), 0);
		idle(0);
	}

	/**
	 * Builds a new row view through the adapter and returns its instand_icone child. Clicking that
	 * child acts on the entry without going through a row click.
	 */
	View icon(String name) {
		return browser.adapter.getView(browser.fileItems.indexOf(item(name)), null, browser.fileList).findViewById(R.id.instand_icone);
	}

	/**
	 * Idles first so that an activity launch posted to the looper is recorded. The result is null
	 * when nothing was started since the last call, and several tests rely on that.
	 */
	Intent started() {
		idle(0);
		return shadowOf(shelf).getNextStartedActivity();
	}

	@Test
	public void browsesBookFilesAndFolders() throws Exception {
		// Five entries: a first entry of kind 3, then a, b, c and the folder "more"; the .doc file
		// is not counted.
		assertEquals(5, browser.fileItems.size());
		assertEquals(3, ((FileItem) browser.fileItems.get(0)).getKind());
		assertEquals("txt", item("a").getType());
		assertEquals("zip", item("b").getType());
		assertEquals("rar", item("c").getType());
		assertEquals(2, item("more").getKind());
		assertNull(item("note"));
		write(new File(dir, "D.txt"), new byte[1]);
		browser.browseTo(dir, false);
		// After D.txt is added, the expected order puts "D" between "c" and "more", so upper-case
		// D does not sort ahead of the lower-case names.
		assertEquals("[返回上一级, a, b, c, D, more]", browser.fileItems.toString());
		tap("more");
		// The subfolder shows its one book plus the first entry, which makes two.
		assertEquals(2, browser.fileItems.size());
		assertNotNull(item("豆田晚风"));
		// The entry named by R.string.up_one_level leads back to the parent folder.
		tap(ctx.getString(R.string.up_one_level));
		assertNotNull(item("a"));

		// the saved folder and the auto-search flag are kept in a file of the app's own
		final ArrayList modes = new ArrayList();
		// Records the mode of every getSharedPreferences call; the expected [0, 0, 0] is
		// MODE_PRIVATE for all three settings calls.
		Context recording = new ContextWrapper(ctx) {
			public SharedPreferences getSharedPreferences(String name, int mode) {
				modes.add(mode);
				return super.getSharedPreferences(name, mode);
			}
		};
		SettingsPrefs.enableAutoSearch(recording);
		SettingsPrefs.isAutoSearch(recording);
		SettingsPrefs.getUserDir(recording);
		assertEquals("[0, 0, 0]", modes.toString());
	}

	@Test
	public void tapAddsTxtWithChaptersAndReadsItOnceOnly() {
		// The first tap on a shelf-less txt adds it, shows a toast, starts the reader with the
		// file path as "bookFile", sets the entry's kind to 1 and caches its catalogue under the
		// path.
		tap("a");
		String path = new File(dir, "a.txt").getPath();
		assertEquals("加入书架成功", ShadowToast.getTextOfLatestToast());
		assertEquals(path, started().getStringExtra("bookFile"));
		assertEquals(1, item("a").getKind());
		assertEquals(1, shelf.getBooks().size());
		assertEquals(1, AppUtils.loadBookInfo(path).getChapters().size());
		BookDatabase db = new BookDatabase(ctx);
		db.open();
		// The shelf row for user "-1" stores the file path as its local path.
		assertEquals(path, ((com.bradavel.model.BookItem) db.query("-1").get(0)).getLocalPath());
		db.close();

		// The toast is cleared so that the null below shows that the second tap adds nothing and
		// shows no toast, yet still opens the reader.
		ShadowToast.reset();
		tap("a");
		assertEquals(1, shelf.getBooks().size());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(path, started().getStringExtra("bookFile"));
	}

	@Test
	public void iconAddsAndRemovesZipAndContextMenuReadsOrAdds() throws Exception {
		// Three bytes are not a valid zip, so clicking the icon shows the toast and the entry
		// stays at kind 0.
		write(new File(dir, "bad.zip"), new byte[] { 1, 2, 3 });
		browser.browseTo(dir, false);
		icon("bad").performClick();
		assertEquals("SDCard无法访问", ShadowToast.getTextOfLatestToast());
		assertEquals(0, item("bad").getKind());

		// The icon adds an archive without opening the reader; the shelf points at the extracted
		// b_0.txt, not at b.zip.
		icon("b").performClick();
		assertEquals(1, item("b").getKind());
		assertEquals(1, shelf.getBooks().size());
		assertTrue(((BookItem) shelf.getBooks().get(0)).getLocalPath().endsWith("/b_0.txt"));
		assertNull(started());
		// A second icon click on a shelved entry removes it from the shelf and shows the removal
		// toast.
		icon("b").performClick();
		assertEquals(0, item("b").getKind());
		assertEquals(0, shelf.getBooks().size());
		assertEquals("从书架移除成功", ShadowToast.getTextOfLatestToast());

		int pos = browser.fileItems.indexOf(item("c"));
		// The context menu is built by calling onCreateContextMenu directly, with menu info whose
		// position is c's index. It shows as a Dialog whose list has reading at row 0 and adding
		// at row 1.
		browser.onCreateContextMenu(null, browser.fileList, new AdapterView.AdapterContextMenuInfo(null, pos, pos));
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) menu.findViewById(R.id.contextmenu_list);
		assertEquals("添加到书架", rows.getAdapter().getItem(1));
		// Reading the rar dismisses the menu and opens the extracted 1001.txt under a path ending
		// in c.rar/; browsing again with true is needed before c's kind shows 1.
		rows.performItemClick(null, 0, 0);
		assertFalse(menu.isShowing());
		assertTrue(started().getStringExtra("bookFile").endsWith("c.rar/1001.txt"));
		browser.browseTo(browser.currentDir, true);
		assertEquals(1, item("c").getKind());

		pos = browser.fileItems.indexOf(item("a"));
		browser.onCreateContextMenu(null, browser.fileList, new AdapterView.AdapterContextMenuInfo(null, pos, pos));
		// rows is still the list from the first dialog; a click there acts on "a", the entry given
		// to the latest onCreateContextMenu. It adds the book without starting the reader.
		rows.performItemClick(null, 1, 1);
		assertNull(started());
		assertEquals(1, item("a").getKind());
		assertEquals(2, shelf.getBooks().size());

		// an archive named in capitals is listed and unpacked as one
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "E.ZIP")));
		zip.putNextEntry(new ZipEntry("e.txt"));
		zip.write("第一章\n".getBytes("UTF-8"));
		zip.close();
		browser.browseTo(dir, false);
		assertEquals("zip", item("E").getType());
		icon("E").performClick();
		// The shelf now holds c, a and E, so E is at index 2 and its extracted file is E_0.txt.
		assertTrue(((BookItem) shelf.getBooks().get(2)).getLocalPath().endsWith("/E_0.txt"));

		// a catalogue that cannot be cached still leaves the added book on the shelf
		String mulu = PathConfig.dlMuluDir;
		// A path under the file a.txt cannot be a folder, so caching the catalogue fails. The old
		// value is restored straight after the taps so later code sees the normal folder.
		PathConfig.dlMuluDir = new File(dir, "a.txt").getPath() + "/mulu";
		tap("more");
		tap("豆田晚风");
		PathConfig.dlMuluDir = mulu;
		assertEquals("加入书架成功", ShadowToast.getTextOfLatestToast());
		// Four shelf entries: c, a, E and 豆田晚风.
		assertEquals(4, shelf.getBooks().size());
		assertEquals(1, item("豆田晚风").getKind());
	}

	@Test
	public void scanFindsBooksBelowAndScrollShowsIndexLetter() throws Exception {
		// The scan runs off the main thread. The loop sleeps real time and idles the looper until
		// 豆田晚风 appears or 100 rounds pass, and the extra 200 ms lets the scan finish before the
		// list is counted.
		browser.autoSearchButton.performClick();
		for (int i = 0; i < 100 && item("豆田晚风") == null; i++) {
			Thread.sleep(100);
			idle(0);
		}
		Thread.sleep(200);
		idle(0);
		assertNotNull(item("豆田晚风"));
		assertEquals(4, browser.fileItems.size());
		// While scan results are shown the button reads "文件夹", and a second press brings back the
		// folder listing with "more".
		assertEquals("文件夹", browser.autoSearchButton.getText().toString());
		browser.autoSearchButton.performClick();
		assertNotNull(item("more"));

		tap("more");
		View hint = main.findViewById(R.id.pophint);
		// A touch scroll with the first visible row 0 shows the pophint view with the letter "D"
		// for the rows shown. Going idle and 1500 ms of looper time hide it again.
		browser.onScrollStateChanged(browser.fileList, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		browser.onScroll(browser.fileList, 0, 2, 2);
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals("D", ((android.widget.TextView) hint).getText().toString());
		browser.onScrollStateChanged(browser.fileList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle(1500);
		assertEquals(View.INVISIBLE, hint.getVisibility());
	}
}
