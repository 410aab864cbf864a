package com.bradavel.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;

import com.bradavel.R;
import com.bradavel.ui.ChapterListAdapter;
import com.bradavel.util.AppUtils;

import java.util.ArrayList;

/**
 * 本地书籍目录: lists the chapters of a local file, splitting the file into chapters first when it
 * is still one chapter. A tap sends the chosen chapter back to ReadbookDown.
 */
public class BfMLActivity extends Activity {
	String aid;
	String filePath;
	private String nowTextId;
	private int currentIndex;

	ListView chapterList;
	private Button backBtn;
	ArrayList chapters;
	ProgressDialog parseDialog;

	private Handler handler = new BfMLHandler(this);
	/**
	 * Volatile because the parse thread reads it while onDestroy sets it on the UI thread.
	 */
	private volatile boolean cancelled = false;

	public Handler getHandler() {
		return handler;
	}

	// ChapterParser stops its scan once this screen has been left.
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bfml);
		chapterList = (ListView) findViewById(R.id.bfml_list);
		backBtn = (Button) findViewById(R.id.bfml_back);
		backBtn.setOnClickListener(new BfMLBackClickListener(this));
		chapterList.setOnItemClickListener(new BfMLItemClickListener(this));

		aid = getIntent().getStringExtra("aid");
		filePath = getIntent().getStringExtra("filePath");
		nowTextId = getIntent().getStringExtra("nowtxid");
		currentIndex = getIntent().getIntExtra("curf", 0);
		// With ismulu 0 the catalogue is built on a background thread behind a cancellable dialog;
		// otherwise the stored one is shown at once.
		if (getIntent().getIntExtra("ismulu", 0) == 0) {
			parseDialog = ProgressDialog.show(this, "生成目录", "正在生成目录，请稍候...", true, true,
					new BfMLCancelListener(this));
			new BfMLParseThread(this).start();
		} else {
			showChapters();
		}
	}

	/**
	 * Sets the list's adapter, so it must run on the UI thread, as BfMLHandler calls it.
	 */
	final void showChapters() {
		chapters = AppUtils.loadBookInfo(aid).getChapters();
		chapterList.setAdapter(new ChapterListAdapter(this, chapters, nowTextId, null));
		// Scrolls to the row given as curf, 0 when absent.
		chapterList.setSelection(currentIndex);
	}

	// 2 tells the reader that the catalogue was rebuilt, 1 that a chapter was chosen.
	final void returnResult(int event, String textId) {
		Intent data = new Intent();
		data.putExtra("resultevent", event);
		if (event == 1) {
			data.putExtra("txid", textId);
			data.putExtra("beg", 0);
		}
		// Only stores the result; it reaches the reader when this screen finishes, and a later
		// call replaces it.
		setResult(RESULT_OK, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A scan still running sees this and drops its result instead of storing it or messaging
		// the handler.
		cancelled = true;
	}
}
