/*
 * Drives the online book screens under Robolectric against a BookServer started fresh for each
 * test, its URL written into PathConfig.serverUrl before any screen is built. Each test builds a
 * screen from an intent shaped like the shelf's, then polls with await, which idles the main
 * looper and sleeps so the screens' background threads can reach the server and post their results
 * back. Assertions read views, the intents the screens start, the book database and AppGlobals.
 * Those globals are static, so setUp clears them to keep one test's shelf choices out of the next.
 */
package com.bradavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavel.activitys.BookMarkActivity;
import com.bradavel.activitys.BookshelfActivity;
import com.bradavel.activitys.Novel_sbxxy;
import com.bradavel.activitys.Novel_sbxxy_mulu;
import com.bradavel.activitys.Novel_sbxxy_shuping;
import com.bradavel.activitys.Novel_shuping_huifu;
import com.bradavel.activitys.Readbook;
import com.bradavel.db.BookDatabase;
import com.bradavel.model.BookMeta;
import com.bradavel.util.AppGlobals;
import com.bradavel.util.PathConfig;
import com.bradavel.view.LinearLayoutForListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.BookServer;

/** The online book screens against the stand-in book server: detail, catalogue, reviews, replies. */
@RunWith(RobolectricTestRunner.class)
public class OnlineBookTest {

	/**
	 * Started in setUp and stopped in tearDown, so each test gets its own server, and data set
	 * through markPaid does not carry over.
	 */
	private BookServer server;

	@Before
	public void setUp() throws Exception {
		server = BookServer.start();
		// Has to happen before any screen is set up, because the screens begin loading while setup
		// runs.
		PathConfig.serverUrl = server.url();
		// Static app state lives for the whole JVM, so both the general state and the selection
		// sets are cleared before every test.
		AppGlobals.resetAll();
		AppGlobals.clearSelection();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Condition polled by await after each looper idle; the anonymous subclasses in the tests read
	 * final locals.
	 */
	private abstract static class Until {
		abstract boolean done();
	}

	/** Idles the main looper while the screen's threads talk to the server, until done. */
	private static void await(Until until) throws Exception {
		// 200 rounds of 50 ms give each wait about ten seconds before it fails with "timed out".
		for (int i = 0; i < 200; i++) {
			// Idling first runs whatever the worker threads have posted to the main thread, so
			// done sees the updated views.
			shadowOf(Looper.getMainLooper()).idle();
			if (until.done()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** As the shelf opens a book without a local file (bundle newbook { Articleid }). */
	private static Intent bookIntent(Class screen, String aid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		Bundle bundle = new Bundle();
		// The screens take the book id from the bundle stored under newbook, not from a top-level
		// extra; the detail screen's catalogue link is checked against this same shape.
		bundle.putString("Articleid", aid);
		intent.putExtra("newbook", bundle);
		return intent;
	}

	private static Novel_sbxxy openDetail(String aid) throws Exception {
		// setup runs create, start and resume, after which the book's data is still loading;
		// loaded then waits for it.
		return loaded(Robolectric.buildActivity(Novel_sbxxy.class, bookIntent(Novel_sbxxy.class, aid)).setup());
	}

	/** Waits until the detail screen shows its book and first reviews. */
	private static Novel_sbxxy loaded(ActivityController c) throws Exception {
		final Novel_sbxxy a = (Novel_sbxxy) c.get();
		await(new Until() {
			boolean done() {
				// Waiting for visibility alone could return before any review row exists, and the
				// tests index into those rows straight away.
				return a.findViewById(R.id.sbxxy_view1).getVisibility() == View.VISIBLE
						&& ((ViewGroup) a.findViewById(R.id.novel_sbxxy_splv)).getChildCount() > 0;
			}
		});
		return a;
	}

	private static Novel_sbxxy_mulu openCatalogue(String aid) throws Exception {
		final Novel_sbxxy_mulu a = Robolectric.buildActivity(Novel_sbxxy_mulu.class, bookIntent(Novel_sbxxy_mulu.class, aid)).setup().get();
		await(new Until() {
			boolean done() {
				// The adapter is only set once the chapter list has arrived, so its presence marks
				// the end of the first load.
				return ((ListView) a.findViewById(R.id.mulu_list)).getAdapter() != null;
			}
		});
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity a, Class expected) {
		// Each call pops one started intent; if the click started nothing, the result is null and
		// getComponent throws.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The 免费/VIP/已订阅 mark of a catalogue row, as the list draws it. */
	private static String mark(ListView list, int row) {
		// Asks the adapter for a new view for the row, so the mark is read as getView draws it,
		// whether or not the list has laid that row out.
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.novel_sbxxy_muitem_vip)).getText().toString();
	}

	@Test
	public void detailShowsBookAndFirstReviewsAndOpensReaderCatalogueAndShelf() throws Exception {
		Novel_sbxxy a = openDetail("35055");
		assertEquals("江湖夜雨", text(a, R.id.novel_sbxxy_title));
		assertEquals("作者：沈白", text(a, R.id.novel_sbxxy_author));
		assertEquals("第三章 青衣", text(a, R.id.sbxxy_zxzj));
		assertEquals("加入书架", text(a, R.id.sbxxy_jrsj));
		LinearLayoutForListView comments = (LinearLayoutForListView) a.findViewById(R.id.novel_sbxxy_splv);
		// header, the first five of seven reviews, the "more" footer
		assertEquals(7, comments.getChildCount());
		// Child 0 is the header carrying the total of seven; children 1 to 5 are reviews and child
		// 6 is the footer.
		assertEquals("评论 ( 7条 ) ", ((TextView) comments.getChildAt(0).findViewById(R.id.shuping_zong)).getText().toString());
		assertEquals("风中客", ((TextView) comments.getChildAt(1).findViewById(R.id.sp_name)).getText().toString());
		assertEquals("回复(7)", ((TextView) comments.getChildAt(1).findViewById(R.id.sp_replies)).getText().toString());

		a.findViewById(R.id.sbxxy_mfsd).performClick();
		Intent read = next(a, Readbook.class);
		// Free reading starts at chapter 3505501, which is the book id 35055 followed by 01.
		assertEquals("3505501", read.getStringExtra("textid"));
		assertEquals("35055", read.getStringExtra("aid"));
		assertEquals("江湖夜雨", read.getStringExtra("title"));

		a.findViewById(R.id.ly_zxzj).performClick();
		// The latest-chapter row opens chapter 03, the same chapter its label shows.
		assertEquals("3505503", next(a, Readbook.class).getStringExtra("textid"));

		a.findViewById(R.id.linearLayout5).performClick();
		assertEquals("35055", next(a, Novel_sbxxy_mulu.class).getBundleExtra("newbook").getString("Articleid"));

		a.findViewById(R.id.title_btn_right1).performClick();
		next(a, BookshelfActivity.class);
		// The shelf button starts the shelf and also finishes the detail screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void moreReviewsAppendsTheLastPageAndDropsTheMoreButton() throws Exception {
		Novel_sbxxy a = openDetail("35055");
		final LinearLayoutForListView comments = (LinearLayoutForListView) a.findViewById(R.id.novel_sbxxy_splv);
		// Index 6 is the footer after the header and five reviews; its first child is the more
		// button.
		ViewGroup footer = (ViewGroup) comments.getChildAt(6);
		footer.getChildAt(0).performClick();
		// The label changes on the click itself, before the second page has arrived.
		assertEquals("加载中...", ((TextView) ((ViewGroup) footer.getChildAt(0)).getChildAt(1)).getText().toString());
		await(new Until() {
			boolean done() {
				// Seven children plus the two reviews of the second page make 9; the footer moves
				// to index 8.
				return comments.getChildCount() == 9;
			}
		});
		assertEquals("老读者", ((TextView) comments.getChildAt(7).findViewById(R.id.sp_name)).getText().toString());
		// the second page holds two reviews: it is the last one
		assertEquals(0, ((ViewGroup) comments.getChildAt(8)).getChildCount());

		// The left title button closes the screen.
		a.findViewById(R.id.title_btn_left2).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aDetailScreenBackOnTopKeepsItsBookAndItsMoreButton() throws Exception {
		// Opens 1003, then a second detail screen for 35055 over it, destroys the second and
		// brings the first back, so anything the second screen changed is seen by the first.
		ActivityController first = Robolectric.buildActivity(Novel_sbxxy.class, bookIntent(Novel_sbxxy.class, "1003")).setup();
		Novel_sbxxy a = loaded(first);
		first.pause().stop();
		ActivityController second = Robolectric.buildActivity(Novel_sbxxy.class, bookIntent(Novel_sbxxy.class, "35055")).setup();
		loaded(second);
		second.pause().stop().destroy();
		first.restart().resume();

		final LinearLayoutForListView comments = (LinearLayoutForListView) a.findViewById(R.id.novel_sbxxy_splv);
		((ViewGroup) comments.getChildAt(6)).getChildAt(0).performClick();
		await(new Until() {
			boolean done() {
				// 1003 has eleven reviews: header, five reviews, five more, footer gives 12.
				return comments.getChildCount() == 12;
			}
		});
		// the second page of 1003's eleven reviews is full, so its own more button is back
		assertEquals("更多评论...", ((TextView) ((ViewGroup) comments.getChildAt(11)).getChildAt(0)).getText().toString());
		a.findViewById(R.id.sbxxy_mfsd).performClick();
		// The reader still gets 1003, not the book of the screen destroyed in between.
		assertEquals("1003", next(a, Readbook.class).getStringExtra("aid"));
	}

	@Test
	public void addToShelfRelabelsAndThenReads() throws Exception {
		Novel_sbxxy a = openDetail("1001");
		assertEquals("加入书架", text(a, R.id.sbxxy_jrsj));
		a.findViewById(R.id.sbxxy_jrsj).performClick();
		assertEquals("马上阅读", text(a, R.id.sbxxy_jrsj));
		// Adding only relabels the button; no screen starts until it is pressed again.
		assertNull(shadowOf(a).getNextStartedActivity());
		BookDatabase db = new BookDatabase(a);
		db.open();
		// The shelf row is checked under user id "-1"; this test sets no user before this point.
		assertTrue(db.hasBook("1001", "-1"));
		db.close();
		// The added book is also put into the selection set kept in AppGlobals.
		assertTrue(AppGlobals.checkedSet.contains("1001"));

		// a book already on the shelf shows 马上阅读 at once, and the button reads it
		Novel_sbxxy again = openDetail("1001");
		assertEquals("马上阅读", text(again, R.id.sbxxy_jrsj));
		again.findViewById(R.id.sbxxy_jrsj).performClick();
		assertEquals("1001", next(again, Readbook.class).getStringExtra("aid"));
	}

	@Test
	public void detailWithoutServerSaysSoAndStaysHidden() throws Exception {
		// Points the app at a server that has already stopped, so the detail request fails.
		SettingsWebTest.deadServer();
		final Novel_sbxxy a = Robolectric.buildActivity(Novel_sbxxy.class, bookIntent(Novel_sbxxy.class, "1001")).setup().get();
		await(new Until() {
			boolean done() {
				// Waits for any toast rather than for the views, because a failed load leaves the
				// views as they were.
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("加载数据失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.sbxxy_view1).getVisibility());
		// The loading dialog must be dismissed after the failure, not left over the hidden book
		// block.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void catalogueListsChaptersAndOpensReaderBookmarksAndBack() throws Exception {
		// With no user, the catalogue shows only the free and VIP marks that come with the chapter
		// list.
		AppGlobals.bookMeta = null;
		Novel_sbxxy_mulu a = openCatalogue("1002");
		assertEquals("星海旅人", text(a, R.id.mulu_title));
		assertEquals(View.VISIBLE, ((View) a.findViewById(R.id.mulu_back).getParent()).getVisibility());
		ListView list = (ListView) a.findViewById(R.id.mulu_list);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("免费", mark(list, 0));
		assertEquals("VIP", mark(list, 3));

		// performItemClick needs a view, a position and an id; row 3 is a VIP chapter, so the
		// reader is sent isVip 1.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		Intent read = next(a, Readbook.class);
		// 100204 is the book id 1002 followed by 04, the fourth chapter for row 3.
		assertEquals("100204", read.getStringExtra("textid"));
		assertEquals(1, read.getIntExtra("isVip", 0));
		assertEquals("1002", read.getStringExtra("aid"));

		a.findViewById(R.id.mulu_bookmark).performClick();
		assertEquals("1002", next(a, BookMarkActivity.class).getStringExtra("aid"));

		a.findViewById(R.id.mulu_back).performClick();
		assertTrue(a.isFinishing());
		// the chapter read last is marked when the catalogue opens again
		Novel_sbxxy_mulu again = openCatalogue("1002");
		ListView list2 = (ListView) again.findViewById(R.id.mulu_list);
		View row = list2.getAdapter().getView(3, null, list2);
		// The reader's visit to row 3 is remembered, and that row's marker shows when the
		// catalogue opens again.
		assertEquals(View.VISIBLE, row.findViewById(R.id.linearLayout2).getVisibility());
		again.findViewById(R.id.mulu_read).performClick();
		assertEquals("1002", next(again, Novel_sbxxy.class).getBundleExtra("newbook").getString("Articleid"));
	}

	@Test
	public void catalogueAppendsTheFurtherBatchesOfALongBook() throws Exception {
		final ListView list = (ListView) openCatalogue("1003").findViewById(R.id.mulu_list);
		await(new Until() {
			boolean done() {
				// The first batch sets the adapter and later batches grow it until all 55 chapters
				// are in, so the count is polled rather than read once.
				return list.getAdapter().getCount() == 55;
			}
		});
		View last = list.getAdapter().getView(54, null, list);
		assertEquals("第55章 长路之55", ((TextView) last.findViewById(R.id.novel_sbxxy_muitem_zj)).getText().toString());
	}

	@Test
	public void loggedInCatalogueIsBuiltAndMarksSubscribedChapters() throws Exception {
		BookMeta user = new BookMeta();
		user.setUserId("10001");
		user.setToken("tk10001");
		AppGlobals.bookMeta = user;
		// Marked before the catalogue opens, so the subscription answer lists 100204 as bought.
		server.markPaid("1002", "100204");
		Novel_sbxxy_mulu a = openCatalogue("1002");
		final ListView list = (ListView) a.findViewById(R.id.mulu_list);
		await(new Until() {
			boolean done() {
				// Row 3 first shows the mark from the chapter list and turns to 已订阅 only after the
				// subscription data arrives.
				return "已订阅".equals(mark(list, 3));
			}
		});
		assertEquals(6, list.getAdapter().getCount());
		// Row 4 stays VIP, so only the bought chapter is relabelled.
		assertEquals("VIP", mark(list, 4));
		assertEquals(View.VISIBLE, ((View) a.findViewById(R.id.mulu_title).getParent()).getVisibility());
	}

	@Test
	public void reviewListShowsItsBooksReviewsAndCounts() throws Exception {
		// Built with no intent; the screen loads its list and counts on its own.
		final Novel_sbxxy_shuping a = Robolectric.buildActivity(Novel_sbxxy_shuping.class).setup().get();
		await(new Until() {
			boolean done() {
				return ((ListView) a.findViewById(R.id.novel_sbxxy_splv)).getAdapter() != null;
			}
		});
		assertEquals("4", text(a, R.id.textView1));
		assertEquals("2", text(a, R.id.textView2));
		assertEquals("1", text(a, R.id.textView3));
		// The list holds five reviews.
		assertEquals(5, ((ListView) a.findViewById(R.id.novel_sbxxy_splv)).getAdapter().getCount());
	}

	@Test
	public void reviewRowOpensRepliesWithMorePages() throws Exception {
		Novel_sbxxy detail = openDetail("35055");
		LinearLayoutForListView comments = (LinearLayoutForListView) detail.findViewById(R.id.novel_sbxxy_splv);
		comments.getChildAt(1).findViewById(R.id.sp_item).performClick();
		Intent intent = next(detail, Novel_shuping_huifu.class);
		// The intent carries the review's id as a string extra rid.
		assertEquals("1", intent.getStringExtra("rid"));

		// The reply screen is built from the very intent the detail screen started.
		final Novel_shuping_huifu a = Robolectric.buildActivity(Novel_shuping_huifu.class, intent).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.huifu_list);
		await(new Until() {
			boolean done() {
				return list.getAdapter() != null;
			}
		});
		final Adapter adapter = list.getAdapter();
		// the review answered, five of its seven replies, the footer
		assertEquals(7, adapter.getCount());
		assertEquals("风中客", ((TextView) adapter.getView(0, null, list).findViewById(R.id.hf_name)).getText().toString());
		assertEquals("竹影", ((TextView) adapter.getView(1, null, list).findViewById(R.id.hf_name)).getText().toString());
		ViewGroup footer = (ViewGroup) adapter.getView(6, null, list);
		// The footer holds just the more button.
		assertEquals(1, footer.getChildCount());
		footer.getChildAt(0).performClick();
		await(new Until() {
			boolean done() {
				// Seven rows plus the two replies of the second page make 9.
				return adapter.getCount() == 9;
			}
		});
		assertEquals("路人甲", ((TextView) adapter.getView(7, null, list).findViewById(R.id.hf_name)).getText().toString());
		// The second page was the last, so the footer is emptied in place.
		assertEquals(0, footer.getChildCount());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.title_btn_left1).performClick();
		assertTrue(a.isFinishing());
	}
}
