/*
 * Tests the settings, update-frequency, version and about screens, the update services and the
 * boot receiver, and the two web screens, all against a BookServer started for each test. Waiting
 * uses step, which sleeps 20 ms and then idles the main looper, and waiting, which counts steps in
 * a one-element array and gives up on the 500th call; it is the guard of the empty for loops that
 * poll a condition. Started services and activities are read back from Robolectric's shadows, and
 * favourites asks the server directly what the sync on exit uploaded. deadServer is also used by
 * OnlineBookTest to make requests fail.
 */
package com.bradavel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavel.activitys.AboutweActivity;
import com.bradavel.activitys.BanbenxinxiActivity;
import com.bradavel.activitys.ReadbookDown;
import com.bradavel.activitys.SettingActivity;
import com.bradavel.activitys.SettingBBActivity;
import com.bradavel.db.BookDatabase;
import com.bradavel.model.BookMeta;
import com.bradavel.model.Bookmark;
import com.bradavel.util.AppGlobals;
import com.bradavel.util.PathConfig;
import com.bradavel.util.SettingsPrefs;
import com.bradavel.web.OnlineActivity;
import com.bradavel.web.WebBrowser;
import com.xs.cn.http.BookDownloadTask;
import com.xs.cn.http.BootReceiver;
import com.xs.cn.http.UpdateAPKService;
import com.xs.cn.http.UpdateService;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Scanner;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import stub.BookServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsWebTest {

	/**
	 * The application context shared by settings, services and the database.
	 */
	Application app;
	/**
	 * Replaced in tests that stop it early, so tearDown stops whichever is current.
	 */
	BookServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Reports external storage as mounted for the code under test; the APK and book downloads
		// write their files there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppGlobals.resetAll();
		AppGlobals.clearSelection();
		server = BookServer.start();
		// Set after the globals are reset, before any screen or service is built.
		PathConfig.serverUrl = server.url();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Lets the app's worker threads finish and runs what they post, until done says so. */
	static void step() {
		try {
			// An interruption is ignored; the looper is idled either way.
			Thread.sleep(20);
		} catch (InterruptedException e) {
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean waiting(int[] n) {
		step();
		// The count lives in n[0] so it survives the loop header's repeated calls; n[0] reaches 1
		// on the first call, and the 500th call returns false, ending the loop and leaving the
		// assertion after it to fail.
		return ++n[0] < 500;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A stand-in started and stopped: nothing answers. */
	static void deadServer() throws Exception {
		BookServer dead = BookServer.start();
		PathConfig.serverUrl = dead.url();
		// The URL keeps the stopped server's address, so every request there fails.
		dead.stop();
	}

	String favourites(String uid) throws Exception {
		// Reads the user's favourites straight from the server, with the token built as tk
		// followed by the uid, as the tests' users have it.
		InputStream in = new URL(server.url() + "/web/book.php?a=myfavor&uid=" + uid + "&token=tk" + uid).openStream();
		// The \A delimiter makes Scanner return the whole body as one token.
		String s = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return s;
	}

	@Test
	public void settingsScreenPushRowsAndServiceQq() {
		SettingsPrefs.setPushEnabled(app, true);
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// With push on, opening the settings screen starts UpdateService.
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Polls until the QQ label has been filled from the server.
		for (int[] n = { 0 }; text(a, R.id.novel_set_serviceqq).length() == 0 && waiting(n);) ;
		assertEquals("客服QQ：10000", text(a, R.id.novel_set_serviceqq));

		CheckBox push = (CheckBox) a.findViewById(R.id.set_push);
		assertTrue(push.isChecked());
		// Turning push off saves the setting and stops the service; turning it on again restarts
		// it.
		push.performClick();
		assertFalse(SettingsPrefs.isPushEnabled(app));
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		push.performClick();
		assertTrue(SettingsPrefs.isPushEnabled(app));
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Rows and screens are parallel arrays: clicking rows[i] must start screens[i].
		int[] rows = { R.id.novel_set_bbgxsz, R.id.novel_set_gxrjbb, R.id.novel_set_aboutwe };
		Class[] screens = { SettingBBActivity.class, BanbenxinxiActivity.class, AboutweActivity.class };
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void pushOffStartsNoServiceOnOpenOrBoot() {
		SettingsPrefs.setPushEnabled(app, false);
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(((CheckBox) a.findViewById(R.id.set_push)).isChecked());
		// With push off, boot starts nothing.
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(app).getNextStartedService());

		SettingsPrefs.setPushEnabled(app, true);
		// With push on, boot starts UpdateService.
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void updateSettingChoosesLaunchDailyOrWeekly() {
		// A stored 0 is replaced by 1 when the screen opens, and the first row's icon shows.
		SettingsPrefs.setRefreshMode(app, 0);
		SettingBBActivity a = Robolectric.buildActivity(SettingBBActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.setbb_iv1).getVisibility());
		assertEquals(1, SettingsPrefs.getRefreshMode(app));

		int[] rows = { R.id.novel_settingbb_mt, R.id.novel_settingbb_mz, R.id.novel_settingbb_mcqd };
		int[] icons = { R.id.setbb_iv2, R.id.setbb_iv3, R.id.setbb_iv1 };
		int[] labels = { R.id.setbb_tv2, R.id.setbb_tv3, R.id.setbb_tv1 };
		// rows, icons, labels and modes are parallel: clicking rows[i] stores modes[i], shows
		// icons[i] and paints labels[i] blue (0, 102, 184), while the other icons turn invisible
		// and their labels black.
		int[] modes = { 2, 3, 1 };
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			assertEquals(modes[i], SettingsPrefs.getRefreshMode(app));
			for (int j = 0; j < icons.length; j++) {
				assertEquals(i == j ? View.VISIBLE : View.INVISIBLE, a.findViewById(icons[j]).getVisibility());
				assertEquals(i == j ? Color.rgb(0, 102, 184) : Color.BLACK, ((TextView) a.findViewById(labels[j])).getCurrentTextColor());
			}
		}
		// A stored 3 is shown on reopening as the row whose icon is setbb_iv3.
		SettingsPrefs.setRefreshMode(app, 3);
		a = Robolectric.buildActivity(SettingBBActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.setbb_iv3).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.setbb_iv1).getVisibility());
	}

	BanbenxinxiActivity versionScreen() {
		BanbenxinxiActivity a = Robolectric.buildActivity(BanbenxinxiActivity.class).setup().get();
		// Ends when the version text is filled or any toast appears, so both the success and the
		// failure case return.
		for (int[] n = { 0 }; text(a, R.id.banbenxinxi_banben).length() == 0 && ShadowToast.getLatestToast() == null && waiting(n);) ;
		return a;
	}

	@Test
	public void versionScreenNewerVersionDownloadsApkAndOpensInstaller() {
		BanbenxinxiActivity a = versionScreen();
		assertEquals("2.0", text(a, R.id.banbenxinxi_banben));
		assertEquals("2026-12-01", text(a, R.id.banbenxinxi_gxrq));
		ListView list = (ListView) a.findViewById(R.id.banbenxinxilistView);
		assertEquals(3, list.getAdapter().getCount());
		// Item 1 is the second of the three change lines.
		assertEquals("新增夜间模式", list.getAdapter().getItem(1));

		a.findViewById(R.id.button_gx).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(d).getTitle().toString());
		assertEquals("1、书架同步更快。2、新增夜间模式。3、修复若干问题。", shadowOf(d).getMessage().toString());
		// Accepting starts the APK download, and the installer intent appears only after it
		// finishes.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = null;
		for (int[] n = { 0 }; (install = shadowOf(a).getNextStartedActivity()) == null && waiting(n);) ;
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The file is named after the server's version, app2.0.apk, inside PathConfig.tempDir.
		assertEquals(new File(PathConfig.tempDir, "app2.0.apk").getAbsolutePath(), apk.getAbsolutePath());
		assertTrue(apk.length() > 0);
		// The path of the downloaded file is also saved in the settings.
		assertEquals(apk.getAbsolutePath(), new File(SettingsPrefs.getTempFilePath(app)).getAbsolutePath());
	}

	@Test
	public void versionScreenCurrentVersionAndDeadServer() throws Exception {
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		// versionCode 2 makes the installed app match what the server offers, so no update is
		// offered.
		info.versionCode = 2;
		shadowOf(app.getPackageManager()).installPackage(info);
		BanbenxinxiActivity a = versionScreen();
		a.findViewById(R.id.button_gx).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("当前已是最新版本 不需要更新", ShadowToast.getTextOfLatestToast());

		// Reset so the next check sees only toasts raised after this point.
		ShadowToast.reset();
		deadServer();
		a = versionScreen();
		assertEquals("网络错误 ，获取版本信息失败", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(a, R.id.banbenxinxi_banben));
		// performClick returns false when the view has no click listener, so after a failed fetch
		// the update button has none.
		assertFalse(a.findViewById(R.id.button_gx).performClick());

		AboutweActivity about = Robolectric.buildActivity(AboutweActivity.class).setup().get();
		// A fixed 25 steps, since nothing on the screen signals that the failed request is over.
		for (int i = 0; i < 25; i++) step();
		// The phone label keeps its bare prefix and no number.
		assertEquals("客服电话：", text(about, R.id.textView3));
		assertEquals(View.VISIBLE, about.findViewById(R.id.textView2).getVisibility());
	}

	@Test
	public void aboutScreenShowsPhoneAndQq() {
		AboutweActivity a = Robolectric.buildActivity(AboutweActivity.class).setup().get();
		// Polls until the QQ label holds more than its prefix.
		for (int[] n = { 0 }; text(a, R.id.textView2).equals("客服QQ：") && waiting(n);) ;
		assertEquals("客服电话：400-000-0000", text(a, R.id.textView3));
		assertEquals("客服QQ：10000", text(a, R.id.textView2));
	}

	void sendToService(UpdateService service, int hour) throws Exception {
		// The current UTC hour; the default time zone is then moved so that the local hour equals
		// the hour asked for.
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The offset is wrapped into 0 to 23 and then into -11 to +12: hour 21 at UTC 9 gives 12,
		// so GMT+12:00; hour 20 at UTC 22 gives 22, then -2, so GMT-02:00.
		int off = ((hour - utc) % 24 + 24) % 24;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", off > 12 ? off - 24 : off)));
		// The service's private handler is reached by reflection and sent message 1 directly,
		// without waiting for the service's own timing.
		Field f = UpdateService.class.getDeclaredField("handler");
		f.setAccessible(true);
		((Handler) f.get(service)).sendEmptyMessage(1);
	}

	@Test
	public void updateServiceChecksAtNineAndPromptsOnCurrentScreen() throws Exception {
		// Push is off so building the settings screen starts no service; the service under test is
		// built by hand.
		SettingsPrefs.setPushEnabled(app, false);
		// Gives the service a current screen to show its prompt on.
		Robolectric.buildActivity(SettingActivity.class).setup();
		ServiceController c = Robolectric.buildService(UpdateService.class).create();
		TimeZone zone = TimeZone.getDefault();
		try {
			// Sent at local hour 21, the check runs and sets the checking flag.
			sendToService((UpdateService) c.get(), 21);
			for (int[] n = { 0 }; ShadowAlertDialog.getLatestAlertDialog() == null && waiting(n);) ;
			assertTrue(SettingsPrefs.isUpdateChecking(app));
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本", shadowOf(prompt).getTitle().toString());
			assertEquals("新版本2.0已发布，修复了若干问题。", shadowOf(prompt).getMessage().toString());
			// Accepting the prompt starts UpdateAPKService with the download intent.
			prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			step();
			Intent download = shadowOf(app).getNextStartedService();
			ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
			// The service is built and started by hand with start id 1, using the same intent.
			Robolectric.buildService(UpdateAPKService.class, download).create().get().onStartCommand(download, 0, 1);
			assertEquals("正在下载", shadowOf(notes.getNotification(0)).getContentText());
			// The progress notification is removed once the download ends, after which the
			// installer is started.
			for (int[] n = { 0 }; notes.size() > 0 && waiting(n);) ;
			assertTrue(shadowOf(app).getNextStartedActivity().getData().getPath().endsWith("/app2.0.apk"));
			// With the server stopped, a second run with start id 2 fails, and the notification
			// text changes to 下载失败.
			server.stop();
			Robolectric.buildService(UpdateAPKService.class, download).create().startCommand(0, 2);
			for (int[] n = { 0 }; "正在下载".equals(shadowOf(notes.getNotification(0)).getContentText()) && waiting(n);) ;
			assertEquals("下载失败", shadowOf(notes.getNotification(0)).getContentText());
			server = BookServer.start();

			// Sent at local hour 20, the message clears the checking flag.
			sendToService((UpdateService) c.get(), 20);
			step();
			assertFalse(SettingsPrefs.isUpdateChecking(app));
		} finally {
			// The default time zone is JVM-wide, so it is restored even if the test fails.
			TimeZone.setDefault(zone);
			c.destroy();
		}
	}

	/**
	 * Builds a js:down( ) link of five fields joined by $: the id, the URL-encoded title, the
	 * literal utf-8, the encoded author and the encoded file URL.
	 */
	static String downLink(String id, String title, String author, String url) throws Exception {
		return "js:down(" + id + "$" + URLEncoder.encode(title, "UTF-8") + "$utf-8$" + URLEncoder.encode(author, "UTF-8")
				+ "$" + URLEncoder.encode(url, "UTF-8") + ")";
	}

	@Test
	public void bookCityTabsSearchStoreLinkAndExitWithSync() throws Exception {
		BookMeta user = new BookMeta();
		user.setUserId("10001");
		user.setToken("tk10001");
		// A signed-in user, so the books are stored under 10001 and synced on exit.
		AppGlobals.bookMeta = user;
		WebBrowser b = Robolectric.buildActivity(WebBrowser.class).setup().get();
		WebView web = (WebView) b.findViewById(R.id.webview);
		assertEquals("http://books.example/book", shadowOf(web).getLastLoadedUrl());
		GridView tabs = (GridView) b.findViewById(R.id.webbuttombar);
		assertEquals(4, tabs.getAdapter().getCount());
		// Tab 3 loads the search page and shows the search bar; tab 1 loads the top list and hides
		// it.
		tabs.performItemClick(null, 3, 3);
		assertEquals("http://books.example/book/searchindex", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, b.findViewById(R.id.websearchBar).getVisibility());
		((EditText) b.findViewById(R.id.searchBar)).setText("竹屋 四季");
		b.findViewById(R.id.searchBut).performClick();
		// The search words are URL-encoded into the path.
		assertEquals("http://books.example/book/search/key/" + URLEncoder.encode("竹屋 四季", "UTF-8"), shadowOf(web).getLastLoadedUrl());
		tabs.performItemClick(null, 1, 1);
		assertEquals("http://books.example/book/top", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, b.findViewById(R.id.websearchBar).getVisibility());

		WebViewClient client = shadowOf(web).getWebViewClient();
		String plain = "http://books.example/book/info(2)";
		// Ordinary links are taken over and loaded into the same WebView.
		assertTrue(client.shouldOverrideUrlLoading(web, plain));
		assertEquals(plain, shadowOf(web).getLastLoadedUrl());
		String[] ids = { "35055", "1002", "1001" };
		// One book each as txt, zip and rar.
		String[] files = { "35055.txt", "1002.zip", "1001.rar" };
		for (int i = 0; i < ids.length; i++) {
			// Each down link adds the book to the shelf at once, with a toast, and starts a
			// BookDownloadTask kept in AppGlobals under its id.
			assertTrue(client.shouldOverrideUrlLoading(web, downLink(ids[i], "书" + ids[i], "作者", server.url() + "/web/files/" + files[i])));
			assertEquals("加入书架成功", ShadowToast.getTextOfLatestToast());
		}
		BookDatabase db = new BookDatabase(app);
		db.open();
		for (int i = 0; i < ids.length; i++) {
			BookDownloadTask task = (BookDownloadTask) AppGlobals.downloadTasks.get(ids[i]);
			// Each task is polled until its status reaches STATUS_DONE.
			for (int[] n = { 0 }; task.status < BookDownloadTask.STATUS_DONE && waiting(n);) ;
			assertEquals(files[i], BookDownloadTask.STATUS_DONE, task.status);
			// The finished file is a .txt even when the download was a zip or rar.
			assertTrue(task.filePath.endsWith(".txt"));
			assertTrue(new File(task.filePath).length() > 0);
			assertTrue(db.hasBook(ids[i]));
			assertTrue(db.hasBook(ids[i], "10001"));
			assertTrue(AppGlobals.checkedSet.contains(ids[i]));
			// Opens the downloaded file in ReadbookDown and bookmarks the first page, whose stored
			// text must begin with 第.
			Robolectric.buildActivity(ReadbookDown.class, new Intent().putExtra("aid", ids[i]).putExtra("bookFile", task.filePath)).setup()
					.get().findViewById(R.id.btn_readmkr).performClick();
			String page = ((Bookmark) db.getBookmarks(ids[i], 0).values().iterator().next()).getContent();
			assertTrue(page, page.startsWith("第"));
		}
		db.close();

		// Back asks to confirm before leaving.
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定退出酷读？", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		step();
		assertTrue(b.isFinishing());
		// Exiting empties the selection set once it has been synced.
		assertTrue(AppGlobals.checkedSet.isEmpty());
		// Polls the server until the sync has added 1002 to the user's favourites.
		for (int[] n = { 0 }; !favourites("10001").contains("\"1002\"") && waiting(n);) ;
		assertTrue(favourites("10001").contains("\"1002\""));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void userCentrePageProgressAndExitWithSync() throws Exception {
		BookMeta user = new BookMeta();
		user.setUserId("10002");
		user.setToken("tk10002");
		AppGlobals.bookMeta = user;
		// 35055 is marked for removal from user 10002's favourites.
		AppGlobals.toggleUnchecked("35055");
		OnlineActivity o = Robolectric.buildActivity(OnlineActivity.class).setup().get();
		WebView web = (WebView) o.findViewById(R.id.webview);
		// The start page is loaded after setup, so it is polled for.
		for (int[] n = { 0 }; shadowOf(web).getLastLoadedUrl() == null && waiting(n);) ;
		assertEquals("http://books.example/book/online", shadowOf(web).getLastLoadedUrl());

		View progress = o.findViewById(R.id.webloadprogress);
		// Progress 40 shows the bar, and 100 hides it again.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		step();
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Drawing onto a 100 by 4 bitmap runs the bar's drawing at 40 percent.
		progress.draw(new Canvas(Bitmap.createBitmap(100, 4, Bitmap.Config.ARGB_8888)));
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		step();
		assertEquals(View.GONE, progress.getVisibility());

		o.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		step();
		// Exiting clears the user and the removal set.
		assertNull(AppGlobals.bookMeta);
		assertTrue(AppGlobals.uncheckedSet.isEmpty());
		// Polls until the sync has removed 35055 from the server; 1001 stays.
		for (int[] n = { 0 }; favourites("10002").contains("\"35055\"") && waiting(n);) ;
		assertFalse(favourites("10002").contains("\"35055\""));
		assertTrue(favourites("10002").contains("\"1001\""));
	}
}
