/*
 * Tests the background work that logs in, syncs the shelf both ways, fetches config, fetches
 * subscribed chapters and downloads book text, mostly against a stub.BookServer started before
 * each test and stopped after. Threads report to a main-looper Handler that records each msg.what
 * in messages. The run helper starts a thread, joins it for up to 10 s, then drains the looper so
 * those messages arrive before the assertions. Splash tests launch LoadingActivity and step the
 * looper until it opens MainActivity. Some tests swap the stub for a local HttpServer or for
 * SettingsWebTest.deadServer().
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
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bradavel.db.BookDatabase;
import com.bradavel.logo.activity.LoadingActivity;
import com.bradavel.main.activitys.MainActivity;
import com.bradavel.model.BookItem;
import com.bradavel.sync.BookSyncThread;
import com.bradavel.sync.BookshelfSyncThread;
import com.bradavel.sync.ConfigFetcher;
import com.bradavel.sync.LoginThread;
import com.bradavel.sync.SubscribedChaptersThread;
import com.bradavel.util.ActivityStack;
import com.bradavel.util.AppGlobals;
import com.bradavel.util.PathConfig;
import com.bradavel.util.SettingsPrefs;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.xs.cn.http.BookDownloadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import stub.BookServer;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	private static final String NO_SERVER = "http://127.0.0.1:1";

	private BookServer server;
	private Context context;
	private Activity activity;
	/**
	 * Raw list of the what codes in delivery order; tests clear it between phases.
	 */
	private ArrayList messages = new ArrayList();
	/**
	 * Bound to the main looper, so messages sent from worker threads queue up until the looper is
	 * idled, not delivered on the sender thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			messages.add(Integer.valueOf(msg.what));
		}
	};

	@Before
	public void setUp() throws Exception {
		server = BookServer.start();
		PathConfig.serverUrl = server.url();
		context = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A plain activity stands as the current one, and bookMeta is cleared because it is static
		// and survives earlier tests.
		ActivityStack.currentActivity = activity;
		AppGlobals.bookMeta = null;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the thread to its end and delivers what it sent to the handler. */
	private void run(Thread t) throws Exception {
		t.start();
		// If the thread runs past 10 s, the test goes on and the message assertions fail instead
		// of hanging.
		t.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ArrayList list(Object[] values) {
		return new ArrayList(Arrays.asList(values));
	}

	/**
	 * Collects titles into a set, so the comparisons ignore shelf order.
	 */
	private HashSet shelf(String uid) {
		BookDatabase db = new BookDatabase(context);
		db.open();
		Vector books = db.query(uid);
		db.close();
		HashSet titles = new HashSet();
		for (Iterator it = books.iterator(); it.hasNext();) {
			titles.add(((BookItem) it.next()).getTitle());
		}
		return titles;
	}

	private LoadingActivity launchUntilMain() throws Exception {
		return untilMain(Robolectric.buildActivity(LoadingActivity.class).setup());
	}

	/** Idles through the splash's two seconds until it opens the main screen. */
	private LoadingActivity untilMain(ActivityController c) throws Exception {
		LoadingActivity splash = (LoadingActivity) c.get();
		// Up to 200 rounds, each sleeping 50 ms of real time for background threads and advancing
		// the looper 100 ms, which covers the splash's two seconds many times over.
		for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull("the splash opened no screen", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return splash;
	}

	private static String today() {
		// yyyyMMdd in the default time zone, the same string form the stored update date is
		// compared with.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	@Test
	public void splashLogsInWithStoredAccountAndSyncsItsShelf() throws Exception {
		// With today's date stored and saved credentials in the SETTING prefs, the splash is
		// expected to log in. The config test below starts with an empty date and expects nobody
		// logged in.
		SettingsPrefs.setUpdateDate(context, today());
		context.getSharedPreferences("SETTING", 0).edit().putString("user_name", "reader").putString("password", "pw").commit();
		// signed in before the splash is on screen (and the shelf's database classes loaded)
		new BookDatabase(context);
		ActivityStack.currentActivity = null;
		ActivityController c = Robolectric.buildActivity(LoadingActivity.class).create();
		// Only create has run; the private loader thread is read by reflection and joined for up
		// to 10 s before start and resume.
		Field loader = LoadingActivity.class.getDeclaredField("loader");
		loader.setAccessible(true);
		((Thread) loader.get(c.get())).join(10000);
		untilMain(c.start().resume());

		assertNotNull("message 6 kept the user", AppGlobals.bookMeta);
		String uid = AppGlobals.bookMeta.getUserId();
		assertEquals("10001", uid);
		assertEquals("tk10001", AppGlobals.bookMeta.getToken());
		assertEquals(uid, SettingsPrefs.getCurrentUser(context));
		// the account's favourites (stubs/data/account.properties); 1002's VIP chapters are unpaid
		assertEquals(new HashSet(Arrays.asList(new String[] {"竹屋四季", "江湖夜雨"})), shelf(uid));
	}

	@Test
	public void firstLaunchReportsTheDeviceOnce() throws Exception {
		final ArrayList asked = new ArrayList();
		// The spy records every query and answers 404 to all, so each launch proceeds without a
		// working server.
		HttpServer spy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		spy.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				asked.add(ex.getRequestURI().getQuery());
				ex.sendResponseHeaders(404, -1);
				ex.close();
			}
		});
		spy.start();
		PathConfig.serverUrl = "http://127.0.0.1:" + spy.getAddress().getPort();
		launchUntilMain();
		launchUntilMain();
		spy.stop(0);
		ArrayList reports = new ArrayList();
		for (Iterator it = asked.iterator(); it.hasNext();) {
			String q = (String) it.next();
			if (q.startsWith("a=device&")) {
				reports.add(q);
			}
		}
		assertEquals(1, reports.size());
		String report = (String) reports.get(0);
		// Two launches must produce exactly one device report. It carries sdk=35, a screen of two
		// positive numbers joined by "*", and the ct/data tail, and the launch flag is left at 1.
		assertTrue(report, report.contains("&sdk=35&screen=") && report.endsWith("&ct=android&data=json"));
		assertTrue(report, report.matches(".*&screen=[1-9][0-9]*\\*[1-9][0-9]*&.*"));
		assertEquals(1, SettingsPrefs.getLaunchFlag(context));
	}

	@Test
	public void loginSends6AndAlso9WhenItFails() throws Exception {
		LoginThread login = new LoginThread(context, handler, "reader", "pw");
		run(login);
		// Message 6 is sent on every attempt, and 9 follows only when login fails (empty
		// credentials or no server). user is set only on success.
		assertEquals(list(new Object[] {Integer.valueOf(6)}), messages);
		assertNotNull(login.user);

		messages.clear();
		login = new LoginThread(context, handler, "", "");
		run(login);
		assertEquals(list(new Object[] {Integer.valueOf(6), Integer.valueOf(9)}), messages);
		assertNull(login.user);

		messages.clear();
		SettingsWebTest.deadServer();
		login = new LoginThread(context, handler, "reader", "pw");
		run(login);
		assertEquals(list(new Object[] {Integer.valueOf(6), Integer.valueOf(9)}), messages);
		assertNull(login.user);
	}

	@Test
	public void shelfSyncFollowsAccountChangesAndAddsOnlyPaidVipBooks() throws Exception {
		run(new BookSyncThread("10001", "tk10001", handler));
		// With a handler, the sync ends by sending 9; the later sync passes null and sends nothing
		// to check.
		assertEquals(list(new Object[] {Integer.valueOf(9)}), messages);
		assertEquals(new HashSet(Arrays.asList(new String[] {"竹屋四季", "江湖夜雨"})), shelf("10001"));

		// the shelf screen's exit pushes the user's changes; the next sync takes them, and the
		// bought book joins the shelf
		run(new BookshelfSyncThread("10001", "tk10001", "", "1001"));
		server.markPaid("1002", null);
		run(new BookSyncThread("10001", "tk10001", null));
		assertEquals(new HashSet(Arrays.asList(new String[] {"星海旅人", "江湖夜雨"})), shelf("10001"));
		BookDatabase db = new BookDatabase(context);
		db.open();
		assertTrue(db.hasVipUserBook("1002", "10001"));
		assertFalse(db.hasVipUserBook("35055", "10001"));
		db.close();
	}

	@Test
	public void configFetchStoresTodayAndFindsTheNewVersion() throws Exception {
		assertEquals("", SettingsPrefs.getUpdateDate(context));
		launchUntilMain();
		// The splash stores the date from a background fetch, so the test polls up to 100 × 50 ms
		// until it changes from "".
		for (int i = 0; i < 100 && "".equals(SettingsPrefs.getUpdateDate(context)); i++) {
			Thread.sleep(50);
		}
		assertEquals(today(), SettingsPrefs.getUpdateDate(context));
		assertNull("the config path logs nobody in", AppGlobals.bookMeta);

		ConfigFetcher config = new ConfigFetcher(context);
		// run is called on the test thread here, so its fields can be read as soon as it returns.
		config.run();
		assertTrue(config.hasUpdate);
		assertEquals(2, config.latestVersionCode);
	}

	@Test
	public void configFetchWithoutServerKeepsTheDateUnset() throws Exception {
		SettingsWebTest.deadServer();
		ConfigFetcher config = new ConfigFetcher(context);
		config.run();
		assertFalse(config.hasUpdate);
		// Without a server, no update is found and the date stays "", so the date is stored only
		// after a successful fetch.
		assertEquals("", SettingsPrefs.getUpdateDate(context));
	}

	@Test
	public void subscribedChaptersAreEmptyWhenUnpaidAndNullWithoutServer() throws Exception {
		SubscribedChaptersThread sub = new SubscribedChaptersThread(activity, handler, "1002", "10001", "tk10001");
		run(sub);
		// Message 1 is sent either way. An unpaid book gives an empty chapter list, while a failed
		// request leaves the list null.
		assertEquals(list(new Object[] {Integer.valueOf(1)}), messages);
		assertTrue(sub.chapters.getChapters().isEmpty());

		messages.clear();
		SettingsWebTest.deadServer();
		sub = new SubscribedChaptersThread(activity, handler, "1002", "10001", "tk10001");
		run(sub);
		assertEquals(list(new Object[] {Integer.valueOf(1)}), messages);
		assertNull(sub.chapters.getChapters());
	}

	@Test
	public void boughtBookDownloadsItsTextFromTheServer() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BookDownloadTask task = new BookDownloadTask("1001", "竹屋四季", "");
		task.startDownload();
		// The loop waits up to 200 × 50 ms for either end state.
		for (int i = 0; i < 200 && task.status != BookDownloadTask.STATUS_DONE && task.status != BookDownloadTask.STATUS_ERROR; i++) {
			Thread.sleep(50);
		}
		assertEquals(BookDownloadTask.STATUS_DONE, task.status);
		assertTrue(task.filePath.endsWith(".txt"));
		// "第一章 入山" is five CJK characters at two GBK bytes each plus one space, 11 bytes in all.
		byte[] head = new byte[11];
		FileInputStream in = new FileInputStream(new File(task.filePath));
		in.read(head);
		in.close();
		assertEquals("第一章 入山", new String(head, "GBK"));
	}

	@Test
	public void archiveWithoutTextEndsTheDownloadWithNoText() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// The archive holds only cover.png, so the download finds no text entry.
				ZipOutputStream zip = new ZipOutputStream(body);
				zip.putNextEntry(new ZipEntry("cover.png"));
				zip.write(new byte[] {1, 2, 3});
				zip.close();
				ex.sendResponseHeaders(200, body.size());
				ex.getResponseBody().write(body.toByteArray());
				ex.close();
			}
		});
		files.start();
		BookDownloadTask task = new BookDownloadTask("2001", "画册", "http://127.0.0.1:" + files.getAddress().getPort() + "/2001.zip", "utf-8");
		task.startDownload();
		// The loop treats any status at or above STATUS_DONE as finished, which covers the
		// STATUS_NO_TEXT the test expects.
		for (int i = 0; i < 200 && task.status < BookDownloadTask.STATUS_DONE; i++) {
			Thread.sleep(50);
		}
		files.stop(0);
		assertEquals(BookDownloadTask.STATUS_NO_TEXT, task.status);
	}
}
