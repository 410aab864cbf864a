package com.bradavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.bradavel.book.ChapterParser;
import com.bradavel.book.TextUtils;
import com.bradavel.db.BookDao;
import com.bradavel.db.BookDatabase;
import com.bradavel.model.BookInfo;
import com.bradavel.model.BookItem;
import com.bradavel.model.BookRecord;
import com.bradavel.model.Bookmark;
import com.bradavel.model.ChapterInfo;
import com.bradavel.util.AppGlobals;
import com.bradavel.util.AppUtils;
import com.bradavel.util.PathConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

	private Context context;
	private BookDatabase db;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		db = new BookDatabase(context);
		db.open();
	}

	@After
	public void tearDown() {
		db.close();
	}

	private static BookItem book(String id, String title) {
		BookItem item = new BookItem();
		item.setBookId(id);
		item.setTitle(title);
		return item;
	}

	private static String ids(Vector books) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < books.size(); i++) {
			sb.append(((BookItem) books.get(i)).getBookId()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void shelfShowsEachUsersLinkedBooksUntilTheLinkIsRemoved() {
		BookItem local = book("/sdcard/书/a.txt", "a.txt");
		local.setType(1);
		local.setLocalPath("/sdcard/书/a.txt");
		assertTrue(db.insertBook(local));
		assertTrue(db.insertBook(book("1001", "斗破")));
		assertTrue(db.insertBook(book("1002", "完美")));
		assertFalse("one row per book", db.insertBook(book("1001", "斗破")));

		db.addUserBook("/sdcard/书/a.txt", "-1", 0);
		db.addUserBook("1001", "-1", 0);
		db.addUserBook("1001", "7", 0);
		db.addUserBook("1002", "7", 1);

		assertEquals("/sdcard/书/a.txt 1001", ids(db.query("-1")));
		assertEquals("a bought book alone is not on the shelf", "1001", ids(db.query("7")));
		BookItem first = (BookItem) db.query("-1").get(0);
		assertEquals(1, first.getType());
		assertEquals("/sdcard/书/a.txt", first.getLocalPath());
		assertEquals(8, first.getMarkVisibility());
		assertTrue(db.hasBook("1001", "7"));
		assertFalse(db.hasBook("1002", "7"));
		assertTrue(db.hasVipUserBook("1002", "7"));
		assertEquals(1, db.getUserBookIds("7").size());
		assertEquals(2, db.getAllUserBookIds("7").size());

		db.deleteBook("1001", "-1", 0);
		assertEquals("/sdcard/书/a.txt", ids(db.query("-1")));
		assertEquals("the other user keeps it", "1001", ids(db.query("7")));
		assertTrue("the book row stays", db.hasBook("1001"));
	}

	private static Bookmark mark(String chapterId, int begin, long time) {
		Bookmark bookmark = new Bookmark();
		bookmark.setBookId("1001");
		bookmark.setChapterId(chapterId);
		bookmark.setChapterTitle("第" + chapterId + "章");
		bookmark.setContent("正文");
		bookmark.setBegin(begin);
		bookmark.setPercent("本章 0.0%");
		bookmark.setTime(time);
		return bookmark;
	}

	@Test
	public void bookmarksAreKeyedByChapterAndOffsetPerReader() {
		db.addBookmark(mark("1", 0, 100L), 0);
		db.addBookmark(mark("2", 0, 200L), 0);
		db.addBookmark(mark("2", 350, 300L), 0);
		db.addBookmark(mark("100105", 0, 400L), 1);

		HashMap local = db.getBookmarks("1001", 0);
		assertEquals(3, local.size());
		assertTrue(local.containsKey("10"));
		assertTrue(local.containsKey("20"));
		assertTrue(local.containsKey("2350"));
		assertEquals("第2章", ((Bookmark) local.get("2350")).getChapterTitle());
		assertTrue(db.getBookmarks("1001", 1).containsKey("1001050"));
		assertFalse(db.getBookmarks("1001", 1).containsKey("10"));

		ArrayList list = db.query("1001", 0);
		assertEquals("newest first", 350, ((Bookmark) list.get(0)).getBegin());

		db.deleteBookmark("1001", "1", 0);
		local = db.getBookmarks("1001", 0);
		assertFalse(local.containsKey("10"));
		assertTrue("another chapter's first page keeps its mark", local.containsKey("20"));
		assertEquals(1, db.query("1001", 1).size());
		assertEquals(0, db.getBookmarks("1002", 0).size());
	}

	private static void save(BookDao dao, String chapterId, int begin, int isol) {
		BookRecord record = new BookRecord();
		record.setBookId("1001");
		record.setChapterId(chapterId);
		record.setBegin(begin);
		record.setIsVip(1);
		record.setIsol(isol);
		dao.saveRecord(record);
	}

	@Test
	public void lastReadRecordIsKeptPerReader() {
		BookDao dao = new BookDao(context);
		dao.open();
		assertNull(dao.find("1001", 0));
		save(dao, "100102", 40, 1);
		save(dao, "3", 120, 0);
		save(dao, "4", 60, 0);
		assertNull(dao.find("1002", 1));
		BookRecord local = dao.find("1001", 0);
		assertEquals("4", local.getChapterId());
		assertEquals(60, local.getBegin());
		assertEquals(1, local.isVip());
		BookRecord online = dao.find("1001", 1);
		assertEquals("100102", online.getChapterId());
		assertEquals(40, online.getBegin());
		dao.close();
	}

	@Test
	public void bookInfoCacheIsReadBackFromItsFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(context.getCacheDir(), "书.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write("\ufeff序\n第一章 开始\n正文一\n第二章 结束\n正文二\n".getBytes("UTF-8"));
		out.close();
		BookInfo info = ChapterParser.parseChapters(file, file.getPath(), "", true, null);
		assertEquals(3, info.getChapters().size());
		AppUtils.putBookInfo(file.getPath(), info);

		AppGlobals.resetAll();
		BookInfo loaded = AppUtils.loadBookInfo(file.getPath());
		assertTrue(new File(PathConfig.dlMuluDir, AppUtils.digest(file.getPath())).exists());
		assertEquals(2, loaded.getParseState());
		ArrayList chapters = loaded.getChapters();
		ChapterInfo second = (ChapterInfo) chapters.get(1);
		ChapterInfo original = (ChapterInfo) info.getChapters().get(1);
		assertEquals(original.getTitle(), second.getTitle());
		assertTrue(second.getTitle().startsWith("第一章"));
		assertEquals(original.getPosi(), second.getPosi());
		assertEquals(original.getLen(), second.getLen());
		assertEquals("2", second.getNextId());
		assertEquals(1, second.getChapterNo());
		assertEquals("0", second.getStatus());
		assertNull(AppUtils.loadBookInfo("/sdcard/none.txt"));
	}

	@Test
	public void indexLetterOfChineseLatinAndBlankNames() {
		assertEquals("Z", TextUtils.getIndexLetter("张三的书.txt"));
		assertEquals("A", TextUtils.getIndexLetter("啊"));
		assertEquals("Z", TextUtils.getIndexLetter(" 作品"));
		assertEquals("B", TextUtils.getIndexLetter("book.txt"));
		assertEquals("#", TextUtils.getIndexLetter("   "));
		assertEquals("#", TextUtils.getIndexLetter("1984.txt"));
	}
}
