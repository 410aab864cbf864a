/*
 * Displays a downloaded book from a local text file, one chapter at a time, drawn into two
 * screen-sized bitmaps that PageBitmapView shows. onCreate reads the book id, file path, chapter
 * id and start offset from the intent, loads the BookInfo, keys its chapters by id in chapterMap,
 * and opens the chosen chapter's range in PageView. Chapter jumps, bookmark toggles and font or
 * brightness changes go through onClick, and a jump chosen on the chapter list screen comes back
 * through onActivityResult; each of these reopens a range or redraws through refreshPages.
 * Bookmarks are cached in bookmarkMap and read again on resume and after each change, and
 * onDestroy saves the reading position.
 */
package com.bradavel.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.bradavel.R;
import com.bradavel.db.BookDao;
import com.bradavel.db.BookDatabase;
import com.bradavel.model.BookInfo;
import com.bradavel.model.BookRecord;
import com.bradavel.model.Bookmark;
import com.bradavel.model.ChapterInfo;
import com.bradavel.util.ActivityStack;
import com.bradavel.util.AppUtils;
import com.bradavel.util.PathConfig;
import com.bradavel.util.SettingsPrefs;
import com.bradavel.view.PageBitmapView;
import com.bradavel.view.PageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 阅读本地缓存项目
 */
public class ReadbookDown extends StatActivity implements View.OnClickListener {
	private String bookPath; // 书籍路径
	String bookId; // 书籍ID
	private String textId; // 章节ID
	/**
	 * Offset from the intent's "beg" extra, used only for the first openBookRange in onCreate and
	 * then reset to 0; later positions live in pageView.startOffset.
	 */
	private int startOffset = 0; // 开始阅读位置
	File bookFile; // 书籍文件
	ImageView markIcon;

	private int vipFlag = 0; // VIP章节标识

	private Animation hideMenuAnim;
	private Animation showMenuAnim;
	Animation showFadeAnim;
	private Animation hideFadeAnim;
	Animation fadeInAnim;
	private AlphaAnimation fadeOutAnim;

	RadioButton menuRadio1;
	RadioButton menuRadio2;
	RadioButton menuRadio3;
	RadioButton menuRadio4;
	RadioButton menuRadio5;
	RadioButton bgRadio1;
	RadioButton bgRadio2;
	RadioButton bgRadio3;
	RadioButton bgRadio4;
	RelativeLayout helpLayout;

	/**
	 * From the intent's "finishFlag" extra, defaulting to 1; showEndDialog treats 0 as still
	 * updating and any other value as finished, and onDestroy stores it in the reading record.
	 */
	private int finishFlag; // 书籍是否完结标志
	PageView pageView; // 分页包装工具类

	PageBitmapView bitmapView;
	Bitmap bitmapFront; // 当前页图片
	Bitmap bitmapBack; // 后一页图片
	Canvas canvasFront; // 当前页画布
	Canvas canvasBack; // 后一页画布
	int chapterIndex;

	private int screenWidth; // 屏幕宽
	private int screenHeight; // 屏幕高

	BookInfo bookInfo; // 书籍信息
	ChapterInfo currentChapter; // 当前阅读章节
	/**
	 * Chapter id to ChapterInfo, rebuilt by loadChapterMap; previous/next navigation and the
	 * chapter list result look chapters up here.
	 */
	HashMap chapterMap = new HashMap(); // 章节信息缓存HashMap

	/**
	 * Bookmarks keyed by chapter id followed directly by the page start offset, e.g. id "12" at
	 * offset 340 gives "12340"; null until onResume first loads it.
	 */
	private HashMap bookmarkMap = null; // 书签缓存HashMap

	private BookDatabase bookmarkDao = null; // 书签数据库

	private RelativeLayout menuPanel;
	private RelativeLayout readPanel;
	private RelativeLayout menuButtonPanel;
	private RelativeLayout touchLayout;
	private RelativeLayout topPanel;

	LinearLayout sizeLayout;
	LinearLayout bgLayout;
	LinearLayout lightLayout;
	LinearLayout jumpLayout;
	LinearLayout menuLayout;

	private Button btnSizeDown;
	private Button btnSizeUp;
	private Button btnLightDown;
	private Button btnLightUp;
	private Button btnBack;
	private Button btnPrevChapter;
	private Button btnNextChapter;
	private Button btnMenuLeft;
	private Button btnMenuRight;
	private Button btnJump1;
	private Button btnJump2;
	SeekBar sizeSeek;
	SeekBar jumpSeek;
	SeekBar lightSeek;
	private RadioGroup menuGroup;
	private RadioGroup bgGroup;
	int bgMode = 0; // 阅读背景颜色

	private TextView jumpText;

	// 夜间模式按钮恢复为“夜晚”状态
	static void resetNightButton(ReadbookDown down) {
		if ("白天".equals(down.menuRadio4.getText().toString())) {
			down.menuRadio4.setCompoundDrawablesWithIntrinsicBounds(null,
					down.getResources().getDrawable(R.drawable.menu_read41),
					null, null);
			down.menuRadio4.setText("夜晚");
		}
	}

	/**
	 * Builds the end-of-book dialog for showEndDialog with the given message and two buttons whose
	 * listeners hold this activity.
	 */
	private void showTipDialog(String tip) {
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(tip)
				.setPositiveButton("返回书城", new EndDialogStoreListener(this))
				.setNegativeButton("取消", new EndDialogCancelListener(this)).show();
	}

	/**
	 * Shows the bookmark icon when the current chapter and page start form a key in bookmarkMap;
	 * it fades out only if it was visible, so the fade-out does not replay on pages without a
	 * mark. Requires bookmarkMap to be loaded, which onResume does.
	 */
	final void updateMarkIcon() {
		if (currentChapter != null
				&& bookmarkMap.containsKey(String.valueOf(currentChapter
						.getId()) + pageView.startOffset)) {
			markIcon.setVisibility(View.VISIBLE);
			markIcon.startAnimation(fadeInAnim);
		} else {
			if (markIcon.getVisibility() == View.VISIBLE) {
				markIcon.setVisibility(View.GONE);
				markIcon.startAnimation(fadeOutAnim);
			}
		}
	}

	/**
	 * Renders the current page state into both canvases, hands the two bitmaps to bitmapView and
	 * requests a redraw; call it after any openBookRange or font change so the screen matches
	 * pageView.
	 */
	final void refreshPages() {
		pageView.drawPage(canvasFront);
		pageView.drawPage(canvasBack);
		bitmapView.setBitmaps(bitmapFront, bitmapBack);
		bitmapView.postInvalidate();
	}

	/**
	 * Hides the current sub-menu layout, unchecks the menu radio group and hides every menu panel
	 * before starting the slide-out and fade-out animations.
	 */
	final void hideMenu() {
		menuLayout.setVisibility(View.GONE);
		menuGroup.clearCheck();
		menuPanel.setVisibility(View.GONE);
		menuButtonPanel.setVisibility(View.GONE);
		topPanel.setVisibility(View.GONE);
		menuButtonPanel.startAnimation(hideMenuAnim);
		topPanel.startAnimation(hideFadeAnim);
	}

	final void showMenu() {
		menuPanel.setVisibility(View.VISIBLE);
		menuButtonPanel.setVisibility(View.VISIBLE);
		topPanel.setVisibility(View.VISIBLE);
		menuButtonPanel.startAnimation(showMenuAnim);
		topPanel.startAnimation(showFadeAnim);
	}

	/**
	 * Gives each chapter its list position as index, starting at 0, and maps it by id; with a
	 * repeated id the later chapter replaces the earlier one in the map, but both keep their
	 * indices. Clearing first drops chapters from a previous load.
	 */
	private void loadChapterMap() {
		chapterMap.clear();
		ArrayList chapters = bookInfo.getChapters();
		if (chapters != null) {
			int i = 0;
			Iterator iterator = chapters.iterator();
			while (iterator.hasNext()) {
				ChapterInfo chapter = (ChapterInfo) iterator
						.next();
				chapter.setIndex(i);
				i++;
				chapterMap.put(chapter.getId(), chapter);
			}
		}
	}

	// 收费章节需登录提示
	static void showLoginDialog(ReadbookDown down) {
		new AlertDialog.Builder(down).setTitle("温馨提示")
				.setMessage("以下为收费章节,必须登录才能阅读！")
				.setPositiveButton("登录", new LoginDialogLoginListener(down))
				.setNegativeButton("快速注册", new LoginDialogLoginListener(down))
				.show();
	}

	/**
	 * 作品后续章节提示
	 */
	public final void showEndDialog() {
		if (finishFlag == 0) {
			showTipDialog("作品已经到最后章节了，请等待作者更新！");
		} else {
			showTipDialog("本书已经完结，请去书城阅读更多精品热门小说。");
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 222 is the request code used when opening BfMLActivity from btnMenuLeft; other codes and
		// non-OK results are ignored.
		if ((resultCode == RESULT_OK) && (requestCode == 222)) {
			int event = data.getIntExtra("resultevent", 0);
			// Book info and the chapter map are reloaded before either event is handled, so the
			// lookups below use the latest chapter list.
			bookInfo = AppUtils.loadBookInfo(bookId);
			loadChapterMap();
			// Event 1 opens the chapter named by the "txid" extra at offset "beg" within it; an
			// unknown id sets currentChapter to null and nothing is reopened.
			if (event == 1) {
				// 跳转到指定章节,重新打开
				String str = data.getStringExtra("txid");
				int beg = data.getIntExtra("beg", 0);
				currentChapter = (ChapterInfo) chapterMap.get(str);
				if (currentChapter != null) {
					pageView.setTitle(currentChapter.getTitle());
					try {
						pageView.openBookRange(bookFile, beg, currentChapter.getPosi(),
								currentChapter.getLen());
					} catch (IOException e) {
						e.printStackTrace();
					}
					refreshPages();
				}
			} else if (event == 2) {
				// Event 2 treats pageView.startOffset as an absolute offset in the file and finds the
				// first chapter whose running total of lengths passes it. For example, with
				// lengths 100, 200 and begin 150, the totals are 100 then 300, so the second
				// chapter is chosen and begin becomes 150 minus that chapter's posi.
				int i = pageView.startOffset;
				ChapterInfo found = null;
				ArrayList list = bookInfo.getChapters();
				if (list != null) {
					int k = 0;
					Iterator iterator = list.iterator();
					while (iterator.hasNext()) {
						ChapterInfo chapterInfo = (ChapterInfo) iterator
								.next();
						k += chapterInfo.getLen();
						// When begin is past every chapter, found stays null and the
						// page is not reopened.
						if (i < k) {
							found = chapterInfo;
							pageView.startOffset = i - found.getPosi();
							break;
						}
					}
				}
				// With found still null, currentChapter is cleared too, so the chapter buttons
				// then only show their "no chapter" toasts.
				currentChapter = found;
				if (currentChapter != null) {
					pageView.setTitle(currentChapter.getTitle());
					try {
						Log.i("ReadbookDown", "beg = " + startOffset
								+ "curChapterinfo.getPosi() = "
								+ this.currentChapter.getPosi() + "curChapterinfo.getLen()"
								+ this.currentChapter.getLen());
						pageView.openBookRange(bookFile, pageView.startOffset,
								currentChapter.getPosi(), currentChapter.getLen());
					} catch (IOException e) {
						e.printStackTrace();
					}
					refreshPages();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Each branch matches the clicked view by id. Previous chapter opens at offset 0 of the
		// chapter whose id is prevId; a missing prevId, no current chapter or an id absent from
		// chapterMap all end in the "no previous chapter" toast.
		if (view.getId() == btnPrevChapter.getId()) {
			if (currentChapter != null && currentChapter.getPrevId() != null) {
				ChapterInfo chapter = (ChapterInfo) chapterMap
						.get(currentChapter.getPrevId());
				if (chapter != null) {
					currentChapter = chapter;
					pageView.setTitle(currentChapter.getTitle());
					try {
						pageView.openBookRange(bookFile, 0, currentChapter.getPosi(),
								currentChapter.getLen());
					} catch (IOException e) {
						e.printStackTrace();
					}
					updateMarkIcon();
					refreshPages();
					return;
				}
			}
			Toast.makeText(ReadbookDown.this, "没有上一章节", Toast.LENGTH_SHORT).show();
			return;
		} else if (view.getId() == btnNextChapter.getId()) {
			// A next chapter flagged VIP is blocked before any lookup; the duration argument 0
			// equals Toast.LENGTH_SHORT.
			if (currentChapter != null && currentChapter.getNextVipFlag() == 1) {
				Toast.makeText(ReadbookDown.this, "下一章为vip章节 请在线进行阅读",
						0).show();
				return;
			}
			// Same lookup as the previous-chapter branch, using nextId and opening at offset 0.
			if ((currentChapter != null) && (currentChapter.getNextId() != null)) {
				ChapterInfo chapter = (ChapterInfo) chapterMap
						.get(currentChapter.getNextId());
				if (chapter != null) {
					currentChapter = chapter;
					pageView.setTitle(currentChapter.getTitle());
					try {
						pageView.openBookRange(bookFile, 0, currentChapter.getPosi(),
								currentChapter.getLen());
					} catch (IOException e) {
						e.printStackTrace();
					}
					updateMarkIcon();
					refreshPages();
					return;
				}
			}

			Toast.makeText(ReadbookDown.this, "没有下一章节", Toast.LENGTH_SHORT).show();
			return;
		} else if (view.getId() == btnLightDown.getId()) {
			// Brightness steps by 10 in the seek bar and the stored setting, while the window
			// brightness is set to the new value plus 20, the same offset onCreate applies; e.g.
			// progress 100 saves 90 and applies 110.
			int light = lightSeek.getProgress();
			if (light != 0) {
				lightSeek.setProgress(light - 10);
				SettingsPrefs.saveBrightness(this, light - 10);
				AppUtils.setBrightness(this, light + 10);
			}
			return;
		} else if (view.getId() == btnLightUp.getId()) {
			int brightness2 = lightSeek.getProgress();
			// The upper stop is progress 235; e.g. progress 100 saves 110 and applies 130.
			if (brightness2 != 235) {
				lightSeek.setProgress(brightness2 + 10);
				SettingsPrefs.saveBrightness(this, brightness2 + 10);
				AppUtils.setBrightness(this, brightness2 + 30);
			}
			return;
		} else if (view.getId() == btnSizeDown.getId()) {
			// Text size is a level from 0 to 4 that steps by one; these branches do not return, so
			// refreshPages at the end redraws with the new font size.
			int size = sizeSeek.getProgress();
			if (size == 0) {
				return;
			}
			sizeSeek.setProgress(size - 1);
			SettingsPrefs.saveTextSize(this, size - 1);
			pageView.changeFontSize(size - 1);
		} else if (view.getId() == btnSizeUp.getId()) {
			int size1 = sizeSeek.getProgress();
			if (size1 == 4) {
				return;
			}
			sizeSeek.setProgress(size1 + 1);
			SettingsPrefs.saveTextSize(this, size1 + 1);
			pageView.changeFontSize(size1 + 1);
		} else {
			// btnBack only finishes; the remaining clicks go on to the chapter list and bookmark
			// handlers.
			if (view.getId() == btnBack.getId()) {
				finish();
				return;
			}
			if (view.getId() == btnMenuLeft.getId()) {
				// Opens the chapter list with the book id, the cover image path carried over from
				// this intent and the file path; the current chapter id and index are added only
				// when parse state is nonzero, and the result returns to onActivityResult under
				// request code 222.
				Intent intent = new Intent(this, BfMLActivity.class);
				intent.putExtra("ismulu", bookInfo.getParseState());
				intent.putExtra("aid", bookId);
				intent.putExtra("imgFile",
						getIntent().getStringExtra("imgFile"));
				intent.putExtra("filePath", bookFile.getAbsolutePath());
				if (bookInfo.getParseState() != 0) {
					intent.putExtra("nowtxid", currentChapter.getId());
					intent.putExtra("curf", currentChapter.getIndex());
				}
				startActivityForResult(intent, 222);
				return;
			}
			// Tapping the mark icon deletes the bookmark for this chapter and page start, then
			// reloads bookmarkMap from the database so the cache matches.
			if (view.getId() == markIcon.getId()) {
				bookmarkDao.deleteBookmark(bookId, currentChapter.getId(), pageView.startOffset);
				bookmarkMap = bookmarkDao.getBookmarks(bookId, 0);
				markIcon.setVisibility(View.GONE);
				markIcon.startAnimation(fadeOutAnim);
			} else {
				// Other views registered with this listener, the option layouts and the top panel,
				// return here without a redraw.
				if (view.getId() != btnMenuRight.getId()) {
					return;
				}
				// btnMenuRight toggles a bookmark: with the icon hidden it saves one holding the
				// page text, time, start offset and the jump text as percent, otherwise it deletes
				// the one at this position; either way bookmarkMap is reread so the keys stay
				// current.
				if (markIcon.getVisibility() == View.GONE) {
					Bookmark bookmark = new Bookmark();
					bookmark.setBookId(bookId);
					bookmark.setChapterId(currentChapter.getId());
					bookmark.setChapterTitle(currentChapter.getTitle());
					bookmark.setContent(pageView.getPageText());
					bookmark.setTime(System.currentTimeMillis());
					bookmark.setBegin(pageView.startOffset);
					bookmark.setPercent(jumpText.getText().toString());
					bookmarkDao.addBookmark(bookmark, 0);
					bookmarkMap = bookmarkDao.getBookmarks(bookId, 0);
					markIcon.setVisibility(View.VISIBLE);
					markIcon.startAnimation(fadeInAnim);
				} else {
					bookmarkDao.deleteBookmark(bookId, currentChapter.getId(), pageView.startOffset);
					bookmarkMap = bookmarkDao.getBookmarks(bookId, 0);
					markIcon.setVisibility(View.GONE);
					markIcon.startAnimation(fadeOutAnim);
				}
			}
		}
		// Reached only by the size buttons and the bookmark actions.
		refreshPages();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bookmark database is opened here and closed in onDestroy; onResume reads from it, so
		// it must be open before the first resume.
		bookmarkDao = new BookDatabase(this);
		bookmarkDao.open();

		setContentView(R.layout.readbook);
		ActivityStack.addActivity(this);

		// The help overlay appears only on the first visit: the flag is set as it is shown, so
		// later launches skip it.
		if (SettingsPrefs.getHelpFlag(this) == 0) {
			SettingsPrefs.setHelpFlag(this); // 标记已经打开了这个界面
			helpLayout = ((RelativeLayout) findViewById(R.id.read_help));
			helpLayout.setVisibility(View.VISIBLE);
			helpLayout.setOnClickListener(new HelpLayoutCloseListener(this));
		}

		Display display = getWindowManager().getDefaultDisplay();

		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		showMenuAnim = AnimationUtils.loadAnimation(this, R.drawable.menu_in);
		hideMenuAnim = AnimationUtils.loadAnimation(this, R.drawable.menu_out);
		showFadeAnim = AnimationUtils.loadAnimation(this, R.drawable.menu_ins);
		hideFadeAnim = AnimationUtils
				.loadAnimation(this, R.drawable.menu_outs);
		fadeInAnim = new AlphaAnimation(0.0F, 1.0F);
		fadeInAnim.setDuration(200L);
		fadeOutAnim = new AlphaAnimation(1.0F, 0.0F);
		fadeOutAnim.setDuration(200L);
		startOffset = getIntent().getIntExtra("beg", 0);
		vipFlag = getIntent().getIntExtra("isVip", 0);
		finishFlag = getIntent().getIntExtra("finishFlag", 1);
		bookId = getIntent().getStringExtra("aid");
		bookPath = getIntent().getStringExtra("bookFile");
		textId = getIntent().getStringExtra("textid");

		// When no file path is passed but a book id is, the path falls back to book_text_<id>.txt
		// in the download directory.
		if ((bookPath == null || "".equals(bookPath)) && bookId != null
				&& !"".equals(bookId)) {
			bookPath = new File(PathConfig.downloadDir, "book_text_" + bookId
					+ ".txt").getPath();
		}

		menuPanel = ((RelativeLayout) findViewById(R.id.read_yy));
		readPanel = ((RelativeLayout) findViewById(R.id.read_yy2));
		menuButtonPanel = ((RelativeLayout) findViewById(R.id.menu_button));
		topPanel = ((RelativeLayout) findViewById(R.id.read_top));
		// menuLayout starts as the same layout as sizeLayout; hideMenu and onResume hide whichever
		// layout it refers to.
		menuLayout = sizeLayout = ((LinearLayout) findViewById(R.id.do_readsize));
		bgLayout = ((LinearLayout) findViewById(R.id.do_readbg));
		lightLayout = ((LinearLayout) findViewById(R.id.do_readlight));
		jumpLayout = ((LinearLayout) findViewById(R.id.do_readjp));
		jumpText = ((TextView) findViewById(R.id.readjp_txt));
		btnBack = ((Button) findViewById(R.id.btn_back));
		btnMenuLeft = ((Button) findViewById(R.id.btn_readmkl));
		btnMenuRight = ((Button) findViewById(R.id.btn_readmkr));
		btnJump1 = ((Button) findViewById(R.id.btn_readjp1));
		btnJump2 = ((Button) findViewById(R.id.btn_readjp2));
		btnPrevChapter = ((Button) findViewById(R.id.btn_readjps1));
		btnNextChapter = ((Button) findViewById(R.id.btn_readjps2));
		btnSizeDown = ((Button) findViewById(R.id.btn_readsize1));
		btnSizeUp = ((Button) findViewById(R.id.btn_readsize2));
		btnLightDown = ((Button) findViewById(R.id.btn_readlight1));
		btnLightUp = ((Button) findViewById(R.id.btn_readlight2));

		touchLayout = ((RelativeLayout) findViewById(R.id.read_txrl));

		sizeSeek = ((SeekBar) findViewById(R.id.readszseek));
		jumpSeek = ((SeekBar) findViewById(R.id.readjpseek));
		lightSeek = ((SeekBar) findViewById(R.id.readltseek));

		markIcon = ((ImageView) findViewById(R.id.addmark));

		sizeLayout.setOnClickListener(this);
		bgLayout.setOnClickListener(this);
		lightLayout.setOnClickListener(this);
		jumpLayout.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnMenuLeft.setOnClickListener(this);
		markIcon.setOnClickListener(this);
		btnMenuRight.setOnClickListener(this);
		topPanel.setOnClickListener(this);
		btnSizeDown.setOnClickListener(this);
		btnSizeUp.setOnClickListener(this);
		btnLightDown.setOnClickListener(this);
		btnLightUp.setOnClickListener(this);
		btnPrevChapter.setOnClickListener(this);
		btnNextChapter.setOnClickListener(this);
		lightSeek.setProgress(SettingsPrefs.getBrightness(this));
		sizeSeek.setProgress(SettingsPrefs.getTextSize(this));
		// A stored brightness below 20 is raised to 20 and saved, then the window gets that value
		// plus 20, matching the offset the light buttons use.
		int light = SettingsPrefs.getBrightness(this);
		if (light < 20) {
			light = 20;
			SettingsPrefs.saveBrightness(this, light);
		}
		AppUtils.setBrightness(this, light + 20);

		menuPanel.setOnClickListener(new MenuPanelClickListener(this));
		readPanel.setOnClickListener(new ReadPanelClickListener(this));

		// Two screen-sized ARGB_8888 bitmaps back the front and back canvases; PageView is built
		// at the same size and receives the jump seek bar and its text.
		bitmapView = new PageBitmapView(this, screenWidth, screenHeight);
		bitmapFront = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);
		bitmapBack = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);
		canvasFront = new Canvas(bitmapFront);
		canvasBack = new Canvas(bitmapBack);
		pageView = new PageView(this, screenWidth, screenHeight, jumpSeek,
				jumpText);
		pageView.setFontSizeLevel(SettingsPrefs.getTextSize(this));
		pageView.setColorScheme(SettingsPrefs.getBgMode(this));
		sizeSeek.setOnSeekBarChangeListener(new TextSizeSeekListener(this));
		lightSeek.setOnSeekBarChangeListener(new BrightnessSeekListener(this));

		menuGroup = ((RadioGroup) findViewById(R.id.radioGroup));
		bgGroup = ((RadioGroup) findViewById(R.id.rdbgRG));

		bgRadio1 = ((RadioButton) findViewById(R.id.rdbg1));
		bgRadio2 = ((RadioButton) findViewById(R.id.rdbg2));
		bgRadio3 = ((RadioButton) findViewById(R.id.rdbg3));
		bgRadio4 = ((RadioButton) findViewById(R.id.rdbg4));
		menuRadio1 = ((RadioButton) findViewById(R.id.menu_btn1));
		menuRadio2 = ((RadioButton) findViewById(R.id.menu_btn2));
		menuRadio3 = ((RadioButton) findViewById(R.id.menu_btn3));
		menuRadio4 = ((RadioButton) findViewById(R.id.menu_btn4));
		menuRadio5 = ((RadioButton) findViewById(R.id.menu_btn5));
		menuGroup.setOnCheckedChangeListener(new ReadModeCheckListener(this));
		bgGroup.setOnCheckedChangeListener(new BackgroundCheckListener(this));
		// Night mode forces color scheme 4 and puts the day label on the fourth radio, while
		// bgMode keeps the saved day background; otherwise the saved background scheme is applied.
		if (SettingsPrefs.getNightMode(this) == 1) {
			menuRadio4.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.menu_read42), null,
					null);
			menuRadio4.setText("白天");
			pageView.setColorScheme(4);
			bgMode = SettingsPrefs.getBgMode(this);
		} else {
			pageView.setColorScheme(SettingsPrefs.getBgMode(this));
		}
		bitmapView.setOnTouchListener(new DownPageTouchListener(this));

		// Nothing is opened when either the path or the book id is missing or empty; the touch
		// layout then keeps its original content.
		if (bookPath != null && !"".equals(bookPath) && bookId != null
				&& !"".equals(bookId)) {
			bookFile = new File(bookPath);

			bookInfo = AppUtils.loadBookInfo(bookId);

			bookmarkDao.markRead(bookId);
			if (bookInfo != null && bookInfo.getChapters() != null
					&& bookInfo.getChapters().size() > 0) {
				loadChapterMap();
				try {
					if (textId != null && !"".equals(textId)) {
						currentChapter = (ChapterInfo) chapterMap.get(textId);
					}
					if (currentChapter == null) {
						// With no chapter id given, or one the map does not hold, reading starts
						// at the first chapter in the list.
						currentChapter = (ChapterInfo) bookInfo.getChapters().get(0);
					}
					int cstartOffset = 0;
					if (currentChapter != null) {
						pageView.setTitle(currentChapter.getTitle());
						cstartOffset = currentChapter.getPosi();
					}

					// The chapter's posi and len bound the range opened from the file, and
					// startOffset is the position inside it; an IOException skips the jump
					// listeners and drawing and shows an error toast.
					pageView.openBookRange(bookFile, startOffset, cstartOffset,
							currentChapter.getLen());
					if (jumpSeek != null) {
						jumpSeek.setOnSeekBarChangeListener(new JumpSeekListener(this));
					}
					if (btnJump1 != null) {
						btnJump1.setOnClickListener(new JumpPrevClickListener(this));
					}
					if (btnJump2 != null) {
						btnJump2.setOnClickListener(new JumpNextClickListener(this));
					}
					// Cleared so the intent's offset applies only to this first opening.
					startOffset = 0;
					pageView.drawPage(canvasFront);
					pageView.drawPage(canvasBack);
				} catch (IOException e) {
					Toast.makeText(this, "获取电子书有错", Toast.LENGTH_LONG).show();
				}

				bitmapView.setBitmaps(bitmapFront, bitmapFront);
				touchLayout.removeAllViews();
				touchLayout.addView(bitmapView);
			} else {
				Toast.makeText(this, "获取章节信息失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected void onDestroy() {
		// Bitmaps are recycled only when present and not yet recycled, then nulled, and pageView
		// is released before the reading record is written.
		super.onDestroy();
		canvasBack = null;
		canvasFront = null;
		if ((bitmapFront != null) && (!this.bitmapFront.isRecycled())) {
			bitmapFront.recycle();
			bitmapFront = null;
		}
		if ((bitmapBack != null) && (!this.bitmapBack.isRecycled())) {
			bitmapBack.recycle();
			bitmapBack = null;
		}
		pageView.release();
		bookInfo = null;
		System.gc();
		// The reading record is saved only if the book file still exists. pageView.startOffset is still
		// read after release().
		if (bookFile != null && bookFile.exists()) {
			// 保存書籍記錄
			BookDao dao = new BookDao(this);
			dao.open();
			// The record holds the book id, the page start from pageView, the VIP flag, the file
			// path and the finish flag, plus the chapter id when a chapter is open.
			BookRecord record = new BookRecord();
			record.setBookId(bookId);
			record.setBegin(pageView.startOffset);
			record.setIsVip(vipFlag);
			if (currentChapter != null) {
				record.setChapterId(currentChapter.getId());
			}
			record.setFilePath(bookFile.getPath());
			record.setFinishFlag(finishFlag);
			dao.saveRecord(record);
			dao.close();
		}
		// The bookmark database opened in onCreate is closed last, after the record is saved
		// through its own BookDao.
		bookmarkDao.close();
		ActivityStack.removeActivity(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The menu key toggles the menu by menuButtonPanel's visibility; back closes an open menu
		// instead of leaving, and all other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (menuButtonPanel.getVisibility() == View.VISIBLE) {
				hideMenu();
			} else {
				showMenu();
			}
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& menuPanel.getVisibility() == View.VISIBLE) {
			hideMenu();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
		// Bookmarks are reread on every resume, then the mark icon is set without animation for
		// the current chapter and page start, and all menu panels are reset to hidden.
		bookmarkMap = bookmarkDao.getBookmarks(bookId, 0);
		if ((currentChapter != null)
				&& (bookmarkMap.containsKey(String.valueOf(currentChapter
						.getId()) + pageView.startOffset))) {
			markIcon.setVisibility(View.VISIBLE);
		} else {
			markIcon.setVisibility(View.GONE);
		}

		ActivityStack.currentActivity = this;
		menuLayout.setVisibility(View.GONE);
		menuGroup.clearCheck();
		menuPanel.setVisibility(View.GONE);
		menuButtonPanel.setVisibility(View.GONE);
		topPanel.setVisibility(View.GONE);
	}

	int lastBgMode = 0;

}
