/*
 * Review-reply screen: onCreate reads the review from the intent, builds a list footer plus two
 * views to swap into it, and starts ReviewReplyThread for page 1. Replies come back through
 * HuifuHandler.
 */
package com.bradavel.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradavel.R;
import com.bradavel.sync.ReviewReplyThread;
import com.bradavel.ui.ReplyAdapter;
import com.bradavel.util.ActivityStack;

import java.util.ArrayList;

/**
 * 书评回复：the replies to one review, five to a page.
 */
public class Novel_shuping_huifu extends Activity {

	ProgressDialog loadingDialog = null;
	ArrayList replies;
	ReviewReplyThread reviewLoader;
	/** 回复列表底部："更多回复"按钮或加载中 */
	LinearLayout moreContainer;
	/**
	 * Static, so each onCreate overwrites the views left by an earlier instance.
	 */
	static View loadMoreView = null;
	static View loadingView = null;
	ReplyAdapter replyAdapter;
	ListView replyListView;
	// 被回复的书评的作者和内容
	String nameData, contentData;
	// 被回复的书评id
	public String rid;
	/**
	 * Starts at page 1; both values go to ReviewReplyThread.
	 */
	int page = 1;
	int pageSize = 5;
	// 接收回复数据的handler
	Handler handler = new HuifuHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.novel_shuping_huifu);
		ActivityStack.addActivity(this);

		rid = getIntent().getStringExtra("rid");
		nameData = getIntent().getStringExtra("name");
		contentData = getIntent().getStringExtra("content");
		((TextView) findViewById(R.id.title_tv)).setText("书评回复");
		((Button) findViewById(R.id.title_btn_left1)).setOnClickListener(new TitleBackClickListener(this));

		replyListView = (ListView) findViewById(R.id.huifu_list);
		// The footer holder is added before any adapter is set, as older ListView versions require
		// for footers.
		moreContainer = new LinearLayout(this);
		moreContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		replyListView.addFooterView(moreContainer);

		// 创建"更多回复"按钮
		Button moreButton = new Button(this);
		moreButton.setText("更多回复...");
		moreButton.setOnClickListener(new HuifuReloadClickListener(this));
		// Neither this button nor the loading view is placed in moreContainer here; both are kept
		// for swapping in.
		loadMoreView = moreButton;

		// 创建"加载中..."布件
		LinearLayout loadingLayout = new LinearLayout(this);
		loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
		loadingLayout.addView(new ProgressBar(this), new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		TextView loadingText = new TextView(this);
		loadingText.setText("加载中...");
		loadingLayout.addView(loadingText, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		loadingView = loadingLayout;

		// Cancelable indeterminate dialog shown while the first page loads.
		loadingDialog = ProgressDialog.show(this, "正在加载数据...", "请稍候...", true, true);
		// Given the book id held in Novel_sbxxy's static articleId, with page size 5 and page 1;
		// results go to handler.
		reviewLoader = new ReviewReplyThread(this, handler, Novel_sbxxy.articleId, pageSize, page);
		reviewLoader.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addActivity in onCreate.
		ActivityStack.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this screen as ActivityStack's current one on each return to the front.
		ActivityStack.currentActivity = this;
	}
}
