/*
 * Checks the book database, the last-read record store and the index-letter helper against
 * Robolectric's application context. Each test gets a newly opened BookDatabase from setUp, and
 * tearDown closes it after the test. The first test links books to users and reads the shelf back
 * through several queries. The second test saves reading records through BookDao and finds them
 * per book and reader. The third test calls TextUtils alone.
 */
package com.bradavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bradavel.book.TextUtils;
import com.bradavel.db.BookDao;
import com.bradavel.db.BookDatabase;
import com.bradavel.model.BookItem;
import com.bradavel.model.BookRecord;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

	/**
	 * Sets only the id and title; every other field keeps the BookItem default, which is how the
	 * shelf test sees markVisibility 8 without setting it.
	 */
	private static BookItem book(String id, String title) {
		BookItem item = new BookItem();
		item.setBookId(id);
		item.setTitle(title);
		return item;
	}

	/**
	 * Joins the book ids of a query result in order with single spaces, so one string checks both
	 * membership and order. For example, rows "/sdcard/书/a.txt" and "1001" give "/sdcard/书/a.txt
	 * 1001", and an empty result gives "".
	 */
	private static String ids(Vector books) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < books.size(); i++) {
			sb.append(((BookItem) books.get(i)).getBookId()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void shelfShowsEachUsersLinkedBooksUntilTheLinkIsRemoved() {
		// A local file uses its path as its book id and also carries type 1 and the same path as
		// its local path.
		BookItem local = book("/sdcard/书/a.txt", "a.txt");
		local.setType(1);
		local.setLocalPath("/sdcard/书/a.txt");
		assertTrue(db.insertBook(local));
		assertTrue(db.insertBook(book("1001", "晴川")));
		assertTrue(db.insertBook(book("1002", "远帆")));
		// The insert methods return false for a repeated id, so the database keeps a single row
		// per id.
		assertFalse("one row per book", db.insertBook(book("1001", "晴川")));

		// The third argument is 0 for every link except the last one. Under user "7", query,
		// hasBook and getUserBookIds see only the link made with 0. hasVipUserBook and
		// getAllUserBookIds also see the link made with 1, which gives counts of 1 and 2.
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

		// The link is removed only for that user and flag, so user "7" keeps 1001 and the book row
		// itself stays.
		db.deleteUserBook("1001", "-1", 0);
		assertEquals("/sdcard/书/a.txt", ids(db.query("-1")));
		assertEquals("the other user keeps it", "1001", ids(db.query("7")));
		assertTrue("the book row stays", db.hasBook("1001"));
	}

	/**
	 * Every record is for book "1001" and flagged VIP; isol is the second key that find takes
	 * along with the book id.
	 */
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
		// A record is found only for its own book id, even when the isol value matches.
		assertNull(dao.find("1002", 1));
		// For isol 0 the later saves replace the earlier one, so chapter "4" at offset 60 is found
		// and chapter "3" is not.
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
	public void indexLetterOfLatinAndBlankNames() {
		// The expected results are an upper-case first letter for a name that starts with a Latin
		// letter, and "#" for a blank name or a name that starts with a digit.
		assertEquals("B", TextUtils.getIndexLetter("book.txt"));
		assertEquals("#", TextUtils.getIndexLetter("   "));
		assertEquals("#", TextUtils.getIndexLetter("1984.txt"));
	}
}
