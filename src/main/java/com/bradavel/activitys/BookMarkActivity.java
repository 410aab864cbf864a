/*
 * Lists the bookmarks of one book, whose id arrives as the "aid" intent extra; they are read from
 * BookDatabase once in onCreate. When the query returns none, the list keeps its layout visibility
 * and the no-bookmark text and image stay visible. Back, cancel and the table-of-contents radio
 * share BackClickListener, while the intro radio has its own listener.
 */
package com.bradavel.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bradavel.R;
import com.bradavel.db.BookDatabase;
import com.bradavel.ui.BookmarkAdapter;
import com.bradavel.util.ActivityStack;

import java.util.ArrayList;

public class BookMarkActivity extends Activity {
	
	BookDatabase database;
	
	String tagName = "BookMarkActivity";

	/**
	 * This is passed to BookmarkAdapter so that rows can report back to this activity through
	 * BookMarkHandler.
	 */
	public Handler handler = new BookMarkHandler(this);
	
	private Button backBtn,cancelBtn;
	
	private RadioButton introRadio,tocRadio;

	ListView bookmarkList;
	
	BookmarkAdapter bookmarkAdapter;

	ArrayList bookmarks;

	TextView noBookText;
	ImageView noBookImage;
	
	String aid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark);
		backBtn = (Button)findViewById(R.id.novel_mulu_back);
		introRadio = (RadioButton)findViewById(R.id.novel_mulu_gybs);
		tocRadio = (RadioButton)findViewById(R.id.novel_mulu_mulu);
		cancelBtn = (Button)findViewById(R.id.bookmark_cancle);
		noBookText = (TextView)findViewById(R.id.textView1);
		noBookImage = (ImageView)findViewById(R.id.imageView1);
		
		bookmarkList = (ListView)findViewById(R.id.bookmark_list);
		// This is null when the intent carries no "aid" extra.
		aid = getIntent().getStringExtra("aid");
		
		database = new BookDatabase(this);
		database.open();
		// The query runs between open and close, so the database is not held open while the screen
		// is shown.
		bookmarks = database.query(aid,1);
		database.close();
		if(bookmarks.size()!=0) {
			bookmarkList.setVisibility(View.VISIBLE);
			noBookImage.setVisibility(View.GONE);
			noBookText.setVisibility(View.GONE);
			bookmarkAdapter = new BookmarkAdapter(this,bookmarks,tagName,handler);
			bookmarkList.setAdapter(bookmarkAdapter);
		}
		backBtn.setOnClickListener(new BackClickListener(this));
		introRadio.setOnClickListener(new IntroClickListener(this));
		tocRadio.setOnClickListener(new BackClickListener(this));
		cancelBtn.setOnClickListener(new BackClickListener(this));
	}
	
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, but the method returns false for every key, back included.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	protected void onResume() {
		super.onResume();
		ActivityStack.currentActivity = this;
	}
}
