/*
 * Online catalogue screen: onCreate restores the last chapter and row from AppGlobals, wires the
 * list and buttons, then starts BookThread. Its results reach MuluLoadHandler, while subscribed
 * chapters arrive at MuluRefreshHandler.
 */
package com.bradavel.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.bradavel.R;
import com.bradavel.model.BookInfo;
import com.bradavel.model.BookMeta;
import com.bradavel.sync.BookThread;
import com.bradavel.sync.SubscribedChaptersThread;
import com.bradavel.ui.ChapterListAdapter;
import com.bradavel.util.ActivityStack;
import com.bradavel.util.AppGlobals;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 目录：the chapter list of an online book, with the user's subscribed chapters marked.
 */
public class Novel_sbxxy_mulu extends StatActivity {

	// 此书的文章id
	String articleId;
	/**
	 * Passed on to the reader with each chapter tap.
	 */
	String imgUrl;
	// 上次阅读的章节id和列表位置
	String currentId = "";
	int currentPosition = 0;
	BookThread detailLoader;
	BookInfo detail;
	ArrayList chapters;
	ListView chapterList;
	ChapterListAdapter chapterAdapter;
	/**
	 * Starts as an empty set.
	 */
	HashSet subscribedIds = new HashSet();
	BookMeta userInfo;
	SubscribedChaptersThread subscribeThread;
	// 接收已订阅章节的handler
	Handler handler = new MuluRefreshHandler(this);
	// 接收书籍详情和后续章节的handler
	Handler loadHandler = new MuluLoadHandler(this);
	ProgressDialog loadingDialog = null;
	LinearLayout topLayout, bottomLayout;

	/**
	 * Starts a MuluFetchThread bound to the given activity.
	 */
	static void startMuluFetch(Novel_sbxxy_mulu activity, String aid) {
		new MuluFetchThread(activity).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.novel_sbxxy_mulu);
		ActivityStack.addActivity(this);

		// Callers must send a "newbook" bundle holding "Articleid"; without the bundle, this line
		// throws.
		articleId = getIntent().getBundleExtra("newbook").getString("Articleid");
		imgUrl = getIntent().getStringExtra("imgUrl");
		// With no saved progress for this book, currentId stays "" and currentPosition stays 0.
		if (AppGlobals.progressMap.containsKey(articleId)) {
			currentId = (String) AppGlobals.progressMap.get(articleId);
		}
		if (AppGlobals.positionMap.containsKey(articleId)) {
			currentPosition = ((Integer) AppGlobals.positionMap.get(articleId)).intValue();
		}
		userInfo = AppGlobals.bookMeta;

		chapterList = (ListView) findViewById(R.id.mulu_list);
		chapterList.setOnItemClickListener(new MuluChapterClickListener(this));
		((Button) findViewById(R.id.mulu_read)).setOnClickListener(new MuluReadClickListener(this));
		((Button) findViewById(R.id.mulu_bookmark)).setOnClickListener(new MuluBookmarkClickListener(this));
		((Button) findViewById(R.id.mulu_back)).setOnClickListener(new MuluExitListener(this));

		// Indeterminate and cancelable, so the user can dismiss it with back while BookThread
		// runs.
		loadingDialog = ProgressDialog.show(this, "正在加载数据...", "请稍候...", true, true);
		detailLoader = new BookThread(this, loadHandler, articleId);
		detailLoader.start();
	}

	/**
	 * Requires detail to be non-null.
	 */
	void bindDetail() {
		((TextView) findViewById(R.id.mulu_title)).setText(detail.getTitle());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so that ActivityStack drops this screen.
		ActivityStack.removeActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks this screen as ActivityStack's current one each time it returns to the front.
		ActivityStack.currentActivity = this;
	}
}
