/*
 * Shows a list of book comments. onCreate registers the activity in ActivityStack, finds the list
 * and three text views, and starts a ReviewListThread for page 1 of a fixed article id. The thread
 * reports back through ShupingHandler; onResume marks this activity as the current one.
 */
package com.bradavel.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavel.R;
import com.bradavel.sync.ReviewListThread;
import com.bradavel.util.ActivityStack;

/**
 * 小说评论列表
 */
public class Novel_sbxxy_shuping extends Activity {
	/** 评论列表 */
	ListView commentList;
	TextView firstView, secondView, thirdView;
	/** 加载评论 的线程 */
	ReviewListThread commentLoader;

	public Handler commentHandler = new ShupingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.novel_sbxxy_shuping);
		ActivityStack.addActivity(this);

		commentList = (ListView) findViewById(R.id.novel_sbxxy_splv);

		firstView = (TextView) findViewById(R.id.textView1);
		secondView = (TextView) findViewById(R.id.textView2);
		thirdView = (TextView) findViewById(R.id.textView3);

		// The article id is a fixed string rather than one read from the intent, so every instance
		// loads the same book's first page.
		commentLoader = new ReviewListThread(this, commentHandler,
				"35055", 1);
		commentLoader.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume so ActivityStack always points at the activity now in the
		// foreground.
		ActivityStack.currentActivity = this;
	}
}
