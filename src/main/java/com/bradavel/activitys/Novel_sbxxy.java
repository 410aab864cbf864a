/*
 * Shows one book's detail page together with its comment list. onCreate opens the bookshelf
 * database, builds the comment list's header and its "more comments" footer, and reads the article
 * id from the "newbook" bundle extra. It then shows a loading dialog and starts two background
 * threads, a BookThread for the book's details and a ReviewListThread for comment page 1, each
 * reporting to its own Handler field. The static articleId is shared with the listeners and is
 * restored from this activity's own intent on every resume. The database stays open until
 * onDestroy closes it.
 */
package com.bradavel.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.bradavel.R;
import com.bradavel.db.BookDatabase;
import com.bradavel.sync.BookThread;
import com.bradavel.sync.ReviewListThread;
import com.bradavel.ui.CommentAdapter;
import com.bradavel.util.ActivityStack;
import com.bradavel.util.AppGlobals;
import com.bradavel.util.SettingsPrefs;
import com.bradavel.view.LinearLayoutForListView;

import java.util.ArrayList;

public class Novel_sbxxy extends StatActivity implements OnClickListener {

	private Button backButton, shelfButton;

	LinearLayoutForListView commentList;
	private View infoLayout, zxzjLayout;
	TextView tagView;
	// 加载进度对话框
	ProgressDialog loadingDialog = null;
	ProgressDialog spareDialog = null;
	ScrollView contentScroll;
	TextView titleView, chapterCountView, authorView, wordCountView,
			introView, typeView, recommendView, updateDateView, bosView,
			zxzjView,commentCountView;
	CommentAdapter dataAdapter;
	public static String sharedText;
	Intent intent;
	ImageView coverImage;
	ImageView tagImage;
	BookThread detailLoader;
	/** 加载评论 的线程 */
	ReviewListThread commentLoader;
	/** 评论列表底部的加载动画，更多按钮，父布局 */
	LinearLayout loadingLayout = null;
	/**
	 * Created in onCreate; each open instance has its own footer views.
	 */
	Button moreCommentsButton = null;
	LinearLayout footerLayout = null;
	/**
	 * Comment page number handed to ReviewListThread; it is set to 1 again just before the first
	 * request.
	 */
	int page = 1;
	ArrayList comments = null;
	String logTag = "Novel_sbxxy";
	private boolean firstLoad = true;

	String firstChapterId;
	String lastChapterId;
	// 此书的文章id
	public static String articleId;
	// 加入和阅读按钮
	private Button addShelfButton, freeReadButton;

	// ================================数据库变量=============================
	// 书架数据库
	BookDatabase bookshelfDb;

	// 加载详细资料并显示的handler
	public Handler detailHandler = new NovelDetailHandler(this);
	public Handler commentHandler = new NovelCommentHandler(this);

	@Override
	public void onClick(View v) {

		// 返回按钮
		if (v.getId() == backButton.getId()) {
			finish();
		}
		// 书架按钮
		else if (v.getId() == shelfButton.getId()) {
			Intent intent = new Intent(this, BookshelfActivity.class);
			// With CLEAR_TOP, if a BookshelfActivity is already in the task, every activity above
			// it is closed and it is brought to the front; finish() then also closes this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.novel__sbxxy);

		// Registered here and removed in onDestroy, so each instance appears in ActivityStack only
		// while it is alive.
		ActivityStack.addActivity(this);
		// 初始化书架数据库
		bookshelfDb = new BookDatabase(this);
		// The database must be open before hasBook is called below; it stays open until onDestroy
		// closes it.
		bookshelfDb.open();
		// 初始化布件
		commentList = (LinearLayoutForListView) findViewById(R.id.novel_sbxxy_splv);
		// The header is inflated without a parent, so its views are not part of the activity
		// layout yet and must be looked up on v itself.
		View v = getLayoutInflater().inflate(R.layout.shuping_head, null);
		titleView = (TextView) findViewById(R.id.novel_sbxxy_title);
		authorView = (TextView) findViewById(R.id.novel_sbxxy_author);
		bosView = (TextView) findViewById(R.id.novel_sbxxy_bos);
		chapterCountView = (TextView) findViewById(R.id.novel_sbxxy_num);
		typeView = (TextView) findViewById(R.id.novel_sbxxy_type);
		wordCountView = (TextView) findViewById(R.id.novel_sbxxy_zishu);
		recommendView = (TextView) findViewById(R.id.novel_sbxxy_tuijian);
		wordCountView = (TextView) findViewById(R.id.novel_sbxxy_zishu);
		tagView = (TextView) findViewById(R.id.textView7);
		zxzjView = (TextView) findViewById(R.id.sbxxy_zxzj);
		updateDateView = (TextView) findViewById(R.id.sbxxy_gxri);
		// Looked up on the header view v rather than the activity, because the header is attached
		// to the list only at setHeaderView.
		commentCountView = (TextView)v.findViewById(R.id.shuping_zong);
		introView = (TextView) findViewById(R.id.novel_sbxxy_intro);
		addShelfButton = (Button) findViewById(R.id.sbxxy_jrsj);
		freeReadButton = (Button) findViewById(R.id.sbxxy_mfsd);
		coverImage = (ImageView) findViewById(R.id.theme_list_img);
		tagImage = (ImageView) findViewById(R.id.novel_sbxxy_tag);
		addShelfButton = (Button) findViewById(R.id.sbxxy_jrsj);
		freeReadButton = (Button) findViewById(R.id.sbxxy_mfsd);

		// 加header到评论列表中
		commentList.setHeaderView(v);

		// 创建"加载中..."布件
		loadingLayout = new LinearLayout(this);
		loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar loadingBar = new ProgressBar(this);
		loadingBar.setPadding(0, 0, 15, 0);
		loadingLayout
				.addView(loadingBar, new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView loadingText = new TextView(this);
		loadingText.setText("加载中...");
		loadingText.setGravity(Gravity.CENTER_VERTICAL);
		loadingLayout.addView(loadingText, new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		loadingLayout.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);

		// 创建"更多评论"按钮
		moreCommentsButton = new Button(getApplicationContext());
		moreCommentsButton.setText("更多评论...");
		// Opaque white background (alpha FF).
		moreCommentsButton.setBackgroundColor(0xFFFFFFFF);
		moreCommentsButton.setTextColor(Color.rgb(0, 102, 184));
		moreCommentsButton.setTextSize(16);
		moreCommentsButton.setOnClickListener(new NovelMoreCommentsClickListener(this));
		footerLayout = new LinearLayout(this);
		footerLayout.addView(moreCommentsButton, new LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		footerLayout.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);

		commentList.setFooterView(footerLayout);

		intent = getIntent();
		// 获取传来的Intent
		Bundle bd = intent.getBundleExtra("newbook");

		// 设置此书的文章id
		articleId = bd.getString("Articleid");

		// 如果书架里有这本书，显示“马上阅读”
		if (bookshelfDb.hasBook(articleId,
				SettingsPrefs.getCurrentUser(Novel_sbxxy.this))) {
			addShelfButton.setText("马上阅读");
		}
		// A book whose download task is already registered gets the same "read now" label as one
		// on the shelf, even if it is not in the database yet.
		if (AppGlobals.downloadTasks.containsKey(articleId)) {
			addShelfButton.setText("马上阅读");
		}
		backButton = (Button) this.findViewById(R.id.title_btn_left2);
		backButton.setText("返回");
		shelfButton = (Button) this.findViewById(R.id.title_btn_right1);
		shelfButton.setText("书架");
		TextView titleTextView = (TextView) findViewById(R.id.title_tv);
		titleTextView.setText("");
		backButton.setVisibility(View.VISIBLE);
		shelfButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		shelfButton.setOnClickListener(this);
		freeReadButton
				.setOnClickListener(new NovelReadClickListener(this));
		addShelfButton.setOnClickListener(new NovelAddShelfClickListener(this));
		contentScroll = (ScrollView) findViewById(R.id.sbxxy_view1);
		// The detail content stays hidden while the loading dialog is showing.
		contentScroll.setVisibility(View.GONE);
		
		// 正在加载数据对话框
		this.loadingDialog = ProgressDialog.show(this, "正在加载数据...", "请稍候...",
				true, true);
		loadingDialog.show();
		detailLoader = new BookThread(this, detailHandler, articleId);
		System.out.println("novel_sbxxy~~~~~~~~~~~~~~~~~~~~~~~"
				+ bd.getString("Articleid"));
		detailLoader.start();
		// Resetting page to 1 before building the comment thread makes the first request fetch the
		// first page.
		this.page = 1;
		// 初始化下载评论数据列表的线程
		commentLoader = new ReviewListThread(this, commentHandler,
				articleId, page);
		commentLoader.start();
		infoLayout = findViewById(R.id.linearLayout5);
		infoLayout.setOnClickListener(new NovelCatalogClickListener(this));
		zxzjLayout = findViewById(R.id.ly_zxzj);
		zxzjLayout.setOnClickListener(new NovelReadLatestChapterListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
		// 关闭数据库
		bookshelfDb.close();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks this as the foreground activity each time it resumes, and its book as the one the
		// listeners and the replies screen read.
		ActivityStack.currentActivity = this;
		// Because articleId is static, another instance of this screen opened for a different book
		// overwrites it; re-reading it from this instance's own intent restores the correct id.
		articleId = intent.getBundleExtra("newbook").getString("Articleid");
	}
}
