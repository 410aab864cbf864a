/*
 * Shows an online chapter as a paged bitmap reader with a slide-in menu for text size, background,
 * brightness, chapter jumps and bookmarks. onCreate reads the book and chapter from the intent,
 * builds two full-screen bitmaps with their canvases, the PageView pager and the touch view, then
 * shows a loading dialog and starts a ChapterLoadThread with code 12. That is the same code
 * isChapterCached sends straight to the handler when the chapter file is already on disk. Page
 * changes go through saveAndRefresh, which redraws both canvases before handing the bitmaps to the
 * touch view. Bookmarks live in BookDatabase under isol 1 and in bookmarkMap; onDestroy saves the
 * last-read record and frees the bitmaps and the database.
 */
package com.bradavel.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.bradavel.R;
import com.bradavel.db.AutoReadDatabase;
import com.bradavel.db.BookDao;
import com.bradavel.db.BookDatabase;
import com.bradavel.model.BookDetail;
import com.bradavel.model.BookRecord;
import com.bradavel.model.Bookmark;
import com.bradavel.model.ChapterInfo;
import com.bradavel.util.ActivityStack;
import com.bradavel.util.AppGlobals;
import com.bradavel.util.AppUtils;
import com.bradavel.util.PathConfig;
import com.bradavel.util.SettingsPrefs;
import com.bradavel.view.PageBitmapView;
import com.bradavel.view.PageView;

import java.io.File;
import java.util.HashMap;

/**
 * 在线阅读章节
 */
public class Readbook extends StatActivity implements View.OnClickListener {
	String articleId; // 书籍ID
	String textId; // 章节ID
	String bookTitle;
	String bookAuthor;
	String coverUrl;
	String coverPath;
	HashMap extraMap;
	int pageOffset = 0; // 开始阅读位置
	int loadMode = 0; // 0 免费章节，1 VIP章节
	boolean vipUser; // 自动订阅
	String paidNotice;

	PageView reader; // 分页包装工具类
	PageBitmapView touchView;
	Bitmap bitmapFront; // 当前页图片
	Bitmap bitmapBack; // 后一页图片
	Canvas canvasFront; // 当前页画布
	Canvas canvasBack; // 后一页画布

	ChapterInfo currentChapter; // 当前阅读章节
	File chapterFile; // 章节缓存文件
	/**
	 * Keys are the chapter id followed directly by the page's start offset, built by
	 * BookDatabase.getBookmarks: chapter "305" at offset 1200 gives "3051200". The map is rebuilt
	 * after every add or delete and on each resume, so the jump listeners see the current set.
	 */
	HashMap bookmarkMap; // 书签缓存HashMap
	BookDatabase bookDb;
	BookDetail bookDetail;
	Handler handler;
	ReadbookViewFactory viewFactory;

	ProgressDialog loadingDialog;
	ProgressDialog purchaseDialog;

	ImageView markIcon;
	Animation fadeAnimation;
	Animation showTopAnim;
	Animation hideTopAnim;
	Animation showBottomAnim;
	Animation hideBottomAnim;
	int toolbarHidePending;
	int toolbarFadePending;

	View tipView;
	View overlay;
	View topBar;
	View bottomBar;
	ViewGroup contentContainer;
	RadioGroup menuGroup;
	RadioButton menuRadio1;
	RadioButton menuRadio2;
	RadioButton menuRadio3;
	RadioButton nightToggle;
	RadioButton menuRadio5;
	LinearLayout currentPanel;
	LinearLayout sizeLayout;
	LinearLayout bgLayout;
	LinearLayout lightLayout;
	LinearLayout jumpLayout;
	int checkedId;
	RadioButton bgRadio1;
	RadioButton bgRadio2;
	RadioButton bgRadio3;
	RadioButton bgRadio4;
	int bgMode; // 阅读背景颜色
	SeekBar sizeSeek;
	int sizeSeekPos;
	SeekBar pageSeek;
	int pageSeekPos;
	SeekBar lightSeek;

	TextView titleView;
	View bookInfoLayout;
	View footerLayout;
	View menuLayout;
	LinearLayout payLayout;
	LinearLayout chapterPayLayout;
	LinearLayout loginLayout;
	/**
	 * Set to the screen width in onCreate.
	 */
	int payWidth;
	CheckBox autoBuyCheck;

	int chapterIndex;
	int chapterTotal;
	int touchCount;
	boolean adRequested;
	boolean adShown;

	// 订阅当前章节
	static void showCacheDialog(Readbook book) {
		// With these arguments the dialog is indeterminate and can be cancelled by the user. It is
		// kept in purchaseDialog while SubTextThread runs on its own thread.
		book.purchaseDialog = ProgressDialog.show(book, "温馨提示", "正在订阅中...", true, true);
		new SubTextThread(book).start();
	}

	// 收费章节需登录提示
	static void showLoginDialog(Readbook book) {
		// Both buttons use the same listener with tab 2. Either one reopens the main screen on
		// that tab and finishes the reader, showing paidNotice as the message.
		new AlertDialog.Builder(book).setTitle("温馨提示").setMessage(book.paidNotice)
				.setPositiveButton("登录", new ReadbookMainTabListener(book, 2))
				.setNegativeButton("快速注册", new ReadbookMainTabListener(book, 2)).show();
	}

	// 夜间模式按钮恢复为“夜晚”状态
	static void resetNightButton(Readbook book) {
		// The button's text serves as the night state: it reads 白天 only while night mode is on.
		// This restores only the moon icon and the 夜晚 label; the reader's colours and the saved
		// preference are left as they are.
		if ("白天".equals(book.nightToggle.getText().toString())) {
			book.nightToggle.setCompoundDrawablesWithIntrinsicBounds(null,
					book.getResources().getDrawable(R.drawable.menu_read41), null, null);
			book.nightToggle.setText("夜晚");
		}
	}

	// 本书是否已设为自动订阅
	static void refreshAutoBuy(Readbook book) {
		// Opens a fresh connection on each call. vipUser becomes true when the auto table holds
		// any row for this articleid. The cursor is closed before the helper.
		AutoReadDatabase autoDb = new AutoReadDatabase(book);
		autoDb.open();
		Cursor cursor = autoDb.database.query("auto", new String[] { "articleid" }, "articleid=?",
				new String[] { book.articleId }, null, null, null);
		book.vipUser = cursor.getCount() > 0;
		cursor.close();
		autoDb.close();
	}

	static void setupPayView(Readbook book, View payView) {
		// Giving the pay view its own click listener makes it consume taps on its background, so
		// they do not reach the page beneath.
		payView.setOnClickListener(new ReadbookNoOpClickListener(book));
		payView.findViewById(R.id.payall_ok).setOnClickListener(new RechargeClickListener(book));
	}

	static void addPageView(Readbook book, View infoView) {
		infoView.setOnClickListener(new ReadbookNoOpClickListener(book));
		// Wires subscribe-this-chapter and subscribe-all. It also keeps the auto-buy checkbox so
		// its state can be read later.
		infoView.findViewById(R.id.pay_sub).setOnClickListener(new ReadbookCacheClickListener(book));
		infoView.findViewById(R.id.pay_suball).setOnClickListener(new LoadAllChaptersClickListener(book));
		book.autoBuyCheck = (CheckBox) infoView.findViewById(R.id.pay_auto);
	}

	static void reloadPage(Readbook book) {
	}

	final void clearPageOffset() {
		// 开始位置只用于第一次打开
		pageOffset = 0;
	}

	/**
	 * Draws the current page onto both canvases, then gives the touch view both bitmaps.
	 * postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
	 */
	final void saveAndRefresh() {
		reader.drawPage(canvasFront);
		reader.drawPage(canvasBack);
		touchView.setBitmaps(bitmapFront, bitmapBack);
		touchView.postInvalidate();
	}

	// 章节已缓存时直接打开
	final boolean isChapterCached(String id, int what) {
		// A hit needs both an entry in AppGlobals.chapterMap and its file "<fileKey>_<id>.txt" in
		// PathConfig.cacheDir; fileKey 7 with id "305" gives 7_305.txt. On a hit the fields are
		// set before the message is sent, so the handler reads the new chapter. On a miss nothing
		// changes and the caller loads it instead.
		ChapterInfo chapter = (ChapterInfo) AppGlobals.chapterMap.get(id);
		if (chapter != null) {
			File file = new File(PathConfig.cacheDir, String.valueOf(chapter.getFileKey()) + "_" + id + ".txt");
			if (file.exists()) {
				currentChapter = chapter;
				chapterFile = file;
				textId = id;
				handler.sendEmptyMessage(what);
				return true;
			}
		}
		return false;
	}

	final void showTipDialog(String tip) {
		// Offers to go back to tab 1 of the main screen, which also finishes the reader, or to
		// dismiss through ClosePromptListener.
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(tip)
				.setPositiveButton("返回书城", new ReadbookMainTabListener(this, 1))
				.setNegativeButton("取消", new ClosePromptListener(this)).show();
	}

	final void onRecordExists() {
		Toast.makeText(this, "该书已经在书架中", Toast.LENGTH_SHORT).show();
	}

	final void requestAd() {
		adRequested = true;
	}

	final void showAd() {
		adShown = true;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.btn_readmkl) {
			// 打开本书的在线目录，与详情页的目录相同
			Intent intent = new Intent(this, Novel_sbxxy_mulu.class);
			Bundle bundle = new Bundle();
			bundle.putString("Articleid", articleId);
			intent.putExtra("newbook", bundle);
			startActivity(intent);
		} else if (v.getId() == R.id.btn_readsize1 || v.getId() == R.id.btn_readsize2) {
			// 按钮与拖动字号进度条相同
			ReadbookTextSizeSeekListener sizeListener = new ReadbookTextSizeSeekListener(this);
			// Acts like a one-step drag: start tracking, move by one level, then stop, so the stop
			// handler applies and saves the size. SeekBar keeps progress between 0 and its max, so
			// at either end the step changes nothing but the size is still reapplied.
			sizeListener.onStartTrackingTouch(sizeSeek);
			sizeSeek.incrementProgressBy(v.getId() == R.id.btn_readsize1 ? -1 : 1);
			sizeListener.onStopTrackingTouch(sizeSeek);
		} else if (v.getId() == R.id.btn_readlight1 || v.getId() == R.id.btn_readlight2) {
			// Steps brightness by 10, then runs the stop handler as if the slider had been
			// released.
			lightSeek.incrementProgressBy(v.getId() == R.id.btn_readlight1 ? -10 : 10);
			new ReadbookBrightnessSeekListener(this).onStopTrackingTouch(lightSeek);
		} else if (v.getId() == R.id.btn_readjps1 || v.getId() == R.id.btn_readjps2) {
			// 上一章、下一章都从章节开头打开
			boolean prev = v.getId() == R.id.btn_readjps1;
			// A null neighbour id means there is no previous or next chapter.
			String id = prev ? currentChapter.getPrevId() : currentChapter.getNextId();
			if (id == null) {
				Toast.makeText(this, prev ? "没有上一章节" : "没有下一章节", Toast.LENGTH_SHORT).show();
			} else if (!isChapterCached(id, 12)) {
				loadingDialog = ProgressDialog.show(this, "正在加载...", "请稍候...", true, true);
				textId = id;
				new ChapterLoadThread(this, id, 12, prev ? currentChapter.getPrevVipFlag() : currentChapter.getNextVipFlag()).start();
			}
		} else if (v.getId() == R.id.btn_readmkr && markIcon.getVisibility() == View.GONE) {
			Bookmark bookmark = new Bookmark();
			bookmark.setBookId(articleId);
			bookmark.setChapterId(currentChapter.getId());
			bookmark.setChapterTitle(currentChapter.getTitle());
			bookmark.setContent(reader.getPageText());
			bookmark.setTime(System.currentTimeMillis());
			// begin is the page's start offset, the same value that forms the bookmarkMap key the
			// jump listeners test. percent copies the progress label that PageView was given at
			// construction.
			bookmark.setBegin(reader.startOffset);
			bookmark.setPercent(((TextView) findViewById(R.id.readjp_txt)).getText().toString());
			bookDb.addBookmark(bookmark, 1);
			// Rebuilt right after the insert, so moving away and back finds the new key.
			bookmarkMap = bookDb.getBookmarks(articleId, 1);
			markIcon.setVisibility(View.VISIBLE);
			markIcon.startAnimation(fadeAnimation);
		} else if (v.getId() == R.id.btn_readmkr || v.getId() == R.id.addmark) {
			// Deletes by book, chapter and start offset, then reloads the map and hides the icon.
			bookDb.deleteBookmark(articleId, currentChapter.getId(), reader.startOffset);
			bookmarkMap = bookDb.getBookmarks(articleId, 1);
			markIcon.setVisibility(View.GONE);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opened before anything else and closed in onDestroy. onResume and the bookmark buttons
		// use it in between.
		bookDb = new BookDatabase(this);
		bookDb.open();

		setContentView(R.layout.readbook);
		// The online-reader layout is laid over the base layout at full width and wrapped height.
		addContentView(getLayoutInflater().inflate(R.layout.readbook_online, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ActivityStack.addActivity(this);

		// The help flag is set as soon as the overlay is shown, so it appears only on the first
		// launch even if it is never tapped away.
		if (SettingsPrefs.getHelpFlag(this) == 0) {
			SettingsPrefs.setHelpFlag(this);
			tipView = findViewById(R.id.read_help);
			tipView.setVisibility(View.VISIBLE);
			tipView.setOnClickListener(new HideTipListener(this));
		}

		// The screen size sets the size of the bitmaps, the touch view and the pager, so one page
		// fills the display.
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		payWidth = screenWidth;
		showBottomAnim = AnimationUtils.loadAnimation(this, R.drawable.menu_in);
		hideBottomAnim = AnimationUtils.loadAnimation(this, R.drawable.menu_out);
		showTopAnim = AnimationUtils.loadAnimation(this, R.drawable.menu_ins);
		hideTopAnim = AnimationUtils.loadAnimation(this, R.drawable.menu_outs);
		showTopAnim.setAnimationListener(new ToolbarAnimationListener(this));
		hideTopAnim.setAnimationListener(new ToolbarFadeAnimationListener(this));
		fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
		fadeAnimation.setDuration(200L);
		// The start offset from "beg" applies only to this first opening; clearPageOffset resets
		// it to 0. "isVip" sets loadMode, which is passed to the first load and saved in the
		// record.
		pageOffset = getIntent().getIntExtra("beg", 0);
		loadMode = getIntent().getIntExtra("isVip", 0);
		articleId = getIntent().getStringExtra("aid");
		textId = getIntent().getStringExtra("textid");
		bookTitle = getIntent().getStringExtra("title");
		coverUrl = getIntent().getStringExtra("imgUrl");

		overlay = findViewById(R.id.read_yy);
		topBar = findViewById(R.id.read_top);
		bottomBar = findViewById(R.id.menu_button);
		// The size panel is the initial current panel; onResume hides it.
		currentPanel = sizeLayout = (LinearLayout) findViewById(R.id.do_readsize);
		bgLayout = (LinearLayout) findViewById(R.id.do_readbg);
		lightLayout = (LinearLayout) findViewById(R.id.do_readlight);
		jumpLayout = (LinearLayout) findViewById(R.id.do_readjp);
		contentContainer = (ViewGroup) findViewById(R.id.read_txrl);
		sizeSeek = (SeekBar) findViewById(R.id.readszseek);
		pageSeek = (SeekBar) findViewById(R.id.readjpseek);
		lightSeek = (SeekBar) findViewById(R.id.readltseek);
		markIcon = (ImageView) findViewById(R.id.addmark);
		menuGroup = (RadioGroup) findViewById(R.id.radioGroup);
		menuRadio1 = (RadioButton) findViewById(R.id.menu_btn1);
		menuRadio2 = (RadioButton) findViewById(R.id.menu_btn2);
		menuRadio3 = (RadioButton) findViewById(R.id.menu_btn3);
		nightToggle = (RadioButton) findViewById(R.id.menu_btn4);
		menuRadio5 = (RadioButton) findViewById(R.id.menu_btn5);
		bgRadio1 = (RadioButton) findViewById(R.id.rdbg1);
		bgRadio2 = (RadioButton) findViewById(R.id.rdbg2);
		bgRadio3 = (RadioButton) findViewById(R.id.rdbg3);
		bgRadio4 = (RadioButton) findViewById(R.id.rdbg4);
		titleView = (TextView) findViewById(R.id.read_title);
		bookInfoLayout = findViewById(R.id.read_bookinfo);
		footerLayout = findViewById(R.id.read_footer);
		menuLayout = findViewById(R.id.read_paymenu);
		payLayout = (LinearLayout) findViewById(R.id.read_pay);
		chapterPayLayout = (LinearLayout) findViewById(R.id.read_payall);
		loginLayout = (LinearLayout) findViewById(R.id.read_login);

		overlay.setOnClickListener(new HidePanelsClickListener(this));
		findViewById(R.id.read_yy2).setOnClickListener(new ShowPanelsClickListener(this));
		findViewById(R.id.btn_readjp1).setOnClickListener(new ReadbookJumpPrevClickListener(this));
		findViewById(R.id.btn_readjp2).setOnClickListener(new ReadbookJumpNextClickListener(this));
		menuLayout.setOnClickListener(new ReadbookNoOpClickListener(this));
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_readmkl).setOnClickListener(this);
		findViewById(R.id.btn_readmkr).setOnClickListener(this);
		markIcon.setOnClickListener(this);
		findViewById(R.id.btn_readsize1).setOnClickListener(this);
		findViewById(R.id.btn_readsize2).setOnClickListener(this);
		findViewById(R.id.btn_readlight1).setOnClickListener(this);
		findViewById(R.id.btn_readlight2).setOnClickListener(this);
		findViewById(R.id.btn_readjps1).setOnClickListener(this);
		findViewById(R.id.btn_readjps2).setOnClickListener(this);

		sizeSeek.setProgress(SettingsPrefs.getTextSize(this));
		lightSeek.setProgress(SettingsPrefs.getBrightness(this));
		// The applied brightness is the slider value plus 20; progress 30 gives 50.
		AppUtils.setBrightness(this, lightSeek.getProgress() + 20);
		sizeSeek.setOnSeekBarChangeListener(new ReadbookTextSizeSeekListener(this));
		lightSeek.setOnSeekBarChangeListener(new ReadbookBrightnessSeekListener(this));
		pageSeek.setOnSeekBarChangeListener(new PageSeekBarListener(this));

		touchView = new PageBitmapView(this, screenWidth, screenHeight);
		// Each ARGB_8888 bitmap takes width × height × 4 bytes; 480 × 800 is 1,536,000 bytes each.
		// Both are recycled in onDestroy.
		bitmapFront = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		bitmapBack = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		canvasFront = new Canvas(bitmapFront);
		canvasBack = new Canvas(bitmapBack);
		reader = new PageView(this, screenWidth, screenHeight, pageSeek, (TextView) findViewById(R.id.readjp_txt));
		reader.setFontSizeLevel(SettingsPrefs.getTextSize(this));
		// 夜间模式使用背景4，bgMode保留白天的背景
		bgMode = SettingsPrefs.getBgMode(this);
		// In night mode the label reads 白天 and colour scheme 4 is used. Otherwise the saved
		// daytime background is applied.
		if (SettingsPrefs.getNightMode(this) == 1) {
			nightToggle.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.menu_read42), null, null);
			nightToggle.setText("白天");
			reader.setColorScheme(4);
		} else {
			reader.setColorScheme(bgMode);
		}
		menuGroup.setOnCheckedChangeListener(new ReadbookLayoutCheckedListener(this));
		((RadioGroup) findViewById(R.id.rdbgRG)).setOnCheckedChangeListener(new ReadbookBackgroundCheckedListener(this));
		touchView.setOnTouchListener(new PageTouchListener(this));

		viewFactory = new ReadbookViewFactory(this);
		// The handler is created before any load starts, since isChapterCached sends to it
		// directly. refreshAutoBuy runs first so vipUser is set before the first chapter loads.
		handler = new ReadbookHandler(this);
		refreshAutoBuy(this);
		loadingDialog = ProgressDialog.show(this, "正在加载...", "请稍候...", true, true);
		new ChapterLoadThread(this, textId, 12, loadMode).start();
	}

	protected void onDestroy() {
		super.onDestroy();
		// 保存阅读记录
		if (currentChapter != null) {
			BookDao dao = new BookDao(this);
			dao.open();
			BookRecord record = new BookRecord();
			record.setBookId(articleId);
			record.setChapterId(currentChapter.getId());
			record.setBegin(reader.startOffset);
			record.setIsVip(loadMode);
			record.setFinishFlag(currentChapter.getRemainingCount());
			record.setIsol(1);
			dao.saveRecord(record);
			dao.close();
		}
		// The bitmaps are freed only after the record has read reader.startOffset.
		bitmapFront.recycle();
		bitmapBack.recycle();
		reader.release();
		bookDb.close();
		ActivityStack.removeActivity(this);
	}

	public void onResume() {
		super.onResume();
		// Rebuilds the bookmark map on every resume and resets the menu to closed: panel hidden,
		// radio choice cleared, overlay and both bars gone.
		bookmarkMap = bookDb.getBookmarks(articleId, 1);
		ActivityStack.currentActivity = this;
		currentPanel.setVisibility(View.GONE);
		menuGroup.clearCheck();
		overlay.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		topBar.setVisibility(View.GONE);
	}
}
