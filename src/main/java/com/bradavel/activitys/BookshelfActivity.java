/*
 * Keeps the current user's books in a Vector and shows them in a MyGallery with a row of page
 * indicator images. On each resume it uses SettingsPrefs to decide whether to start a
 * VersionInfoThread refresh, then reloads the books from a BookDatabase that stays open from
 * onCreate until onDestroy. It then rebuilds the adapter and indicators and starts a
 * RefreshThread. Adding and removing a book update the Vector, the database, the adapter and the
 * indicators together. Menu item 1 shows every book's mark as an edit mode, and back either leaves
 * that mode or asks the user to confirm exit.
 */
package com.bradavel.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.bradavel.R;
import com.bradavel.db.BookDao;
import com.bradavel.db.BookDatabase;
import com.bradavel.filebrowser.ItemStateListener;
import com.bradavel.model.BookItem;
import com.bradavel.sync.VersionInfoThread;
import com.bradavel.ui.BookshelfAdapter;
import com.bradavel.util.ActivityStack;
import com.bradavel.util.AppGlobals;
import com.bradavel.util.SettingsPrefs;
import com.bradavel.view.MyGallery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class BookshelfActivity extends StatActivity implements OnClickListener, OnItemSelectedListener {

	private static BookshelfActivity instance;

	RelativeLayout rootLayout;

	/**
	 * Each new instance replaces the static one, so getInstance returns the most recently
	 * constructed activity, or null before the first.
	 */
	public BookshelfActivity() {
		instance = this;
	}
	
	public static BookshelfActivity getInstance() {
		return instance;
	}
	
	protected static final String tag = null;

	Vector books = new Vector();
	
	MyGallery gallery;

	private LinearLayout container;
	
	private ArrayList imageViews = new ArrayList();
	
	BookshelfAdapter adapter;

	BookDatabase database;
	
	private int screenWidth, screenHeight;
	
	/**
	 * This is the index in imageViews of the indicator drawn with im2; it is reset to 0 whenever
	 * the indicators are rebuilt.
	 */
	private int selectedIndex;
	
	PopupWindow popupWindow = null;
	
	private ItemStateListener itemStateListener = null;
	
	// hour stamp (yyyyMMddHH) of now, a day ago or a week ago
	private static int getTimeKey(int interval) {
		String pattern = "yyyyMMddHH";
		Date now = new Date();
		if(interval==1) {
			now.setHours(now.getHours()-24);
		} else if(interval==7) {
			now.setDate(now.getDate()-7);
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String timeKey = sdf.format(now);
    	// The fields run from year down to hour, so later hours give larger ints and onResume can
    	// compare stamps with >=.
    	return Integer.parseInt(timeKey);
	}
	
	// one page indicator per nine books
	private void refreshGallery() {
		imageViews.clear();
		container.removeAllViews();
		selectedIndex = 0;
		// The count comes from integer division: 0 books gives (-1)/9+1 = 1, 9 books gives 8/9+1 =
		// 1, and 10 books gives 9/9+1 = 2, so at least one indicator exists.
		for (int x = 0; x < (books.size()-1)/9+1; x++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.im1);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(3, 0, 3, 0);
			imageView.setLayoutParams(lp);
			container.addView(imageView);
			imageViews.add(imageView);
		}
	}

	private int bookType;
	
	int pageIndex;
	
	ProgressDialog progressDialog;

	TextView noBookText, noVipText;
	
	boolean paused;
	
	VersionInfoThread versionInfoThread;
	
	private void startRefresh() {
		versionInfoThread = new VersionInfoThread(this, handler);
		versionInfoThread.start();
		// The saved stamp is the current hour, which onResume later compares against getTimeKey(1)
		// or getTimeKey(7).
		SettingsPrefs.saveRefreshTime(this, ""+getTimeKey(0));
	}
	
	@Override
	public void onClick(View v) {
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallerylist);
		ActivityStack.addActivity(this);
		Display currentDisplay = getWindowManager().getDefaultDisplay();
		screenWidth = currentDisplay.getWidth();
		screenHeight = currentDisplay.getHeight();
		database = new BookDatabase(this);
		database.open();
		noBookText = (TextView)findViewById(R.id.bookshelf_nobook_tv);
		noVipText = (TextView)findViewById(R.id.bookshelf_noVIP_tv);
		gallery = (MyGallery) findViewById(R.id.gallery);
		container = (LinearLayout) findViewById(R.id.ly);
		rootLayout = (RelativeLayout) findViewById(R.id.bf_yy);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "图书管理").setIcon(R.drawable.menu_2);
		menu.add(0, 2, 1, "设置").setIcon(R.drawable.menu_3);
		menu.add(1, 3, 2, "使用帮助").setIcon(R.drawable.menu_4);
		menu.add(1, 4, 3, "关于").setIcon(R.drawable.menu_5);
		menu.add(1, 5, 4, "退出").setIcon(R.drawable.menu_6);
		return true;
	}
	
	protected void onDestroy() {
		ActivityStack.removeActivity(this);
		super.onDestroy();
		// Closed after super.onDestroy; handler, RefreshThread or VersionInfoThread may still run
		// afterwards.
		database.close();
	}

	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		((ImageView) imageViews.get(selectedIndex)).setImageResource(R.drawable.im1);
		((ImageView) imageViews.get(position)).setImageResource(R.drawable.im2);
		// position is used directly as an index into imageViews, so this relies on the gallery
		// reporting one item per indicator.
		selectedIndex = position;
	}

	public final PopupWindow createPopupWindow(String index) {
		// index must be a decimal string; a non-numeric value throws NumberFormatException before
		// anything is inflated.
		Integer i = Integer.valueOf(index);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.book_pop, null, false);
		PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		BookItem item = (BookItem) this.books.get(i);
		Button button = (Button) view.findViewById(R.id.book_pop);
		ImageView imageView = (ImageView) view.findViewById(R.id.bfitem_d7);
		// A book without a cover drawable falls back to the imgtest image.
		if (item.getCoverDrawable() != null) {
			button.setBackgroundDrawable(item.getCoverDrawable());
		} else {
			button.setBackgroundResource(R.drawable.imgtest);
		}
		// Both listeners get the parsed position, so they act on the book at that index in books.
		button.setOnClickListener(new PopButtonListener(this, i));		
		imageView.setOnClickListener(new PopDeleteListener(this, i));
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        return popupWindow;
	}

	public final Vector getBooks() {
		return books;
	}

	Handler handler = new BookshelfHandler(this);

	public final void sendOpenBookMessage(int position) {
		Message msg = new Message();
		msg.arg1 = position;
		// 333 makes BookshelfHandler show the position's page and open that book.
		msg.what = 333;
		handler.sendMessage(msg);
	}

	/**
	 * adapter is only created in onResume, so this must not run before the first resume.
	 */
	public final void addBook(BookItem item, boolean openAfterAdd) {
		books.add(item);
		if (books == null || books.size() == 0) {
			noBookText.setVisibility(View.VISIBLE);
		} else {
			noBookText.setVisibility(View.GONE);
		}
		refreshGallery();
		if (openAfterAdd) {
			// Opens the book just added at the end.
			sendOpenBookMessage(books.size() - 1);
		}
		adapter.notifyDataSetChanged();
	}

	public final void setItemStateListener(ItemStateListener listener) {
		this.itemStateListener = listener;
	}

	public final void removeBook(int index) {
		BookItem item = (BookItem) books.remove(index);
		BookDao dao = new BookDao(this);
		dao.open();
		String aid = item.getBookId();
		// A separate BookDao, opened and closed around the call, deletes only the lastread rows
		// for this book that have isol=0.
		dao.db.delete("lastread", "articleid=? and isol=0", new String[]{aid});
		dao.close();
		
		database.deleteUserBook(item.getBookId(), SettingsPrefs.getCurrentUser(this), bookType);
		// bookType is never assigned in this class, so it stays 0 and the toggle runs whenever
		// bookMeta and its user id exist.
		if(AppGlobals.bookMeta != null && AppGlobals.bookMeta.getUserId() != null && bookType != 1)
			AppGlobals.toggleUnchecked(item.getBookId());
		adapter.notifyDataSetChanged();
		refreshGallery();
		// The gallery's selection is reused and then clamped to the last indicator; for example,
		// position 1 with one indicator left becomes 0.
		selectedIndex = gallery.getSelectedItemPosition();
		if(selectedIndex>=imageViews.size()) {
			selectedIndex = imageViews.size()-1;
		}
		((ImageView)imageViews.get(selectedIndex)).setImageResource(R.drawable.im2);
		// itemStateListener is called unconditionally, so setItemStateListener must have been
		// called before any removal.
		itemStateListener.setItemState(item.getBookId(), false);
	}
	
	public final void removeBookById(String id) {
		int size = books.size();
		// size is read once and the loop breaks right after removeBook shrinks books, so only the
		// first book with a matching id is removed; if no id matches, nothing changes.
		for(int i=0; i<size; i++) {
			BookItem item = (BookItem) books.get(i);
			if(item.getBookId().equals(id)) {
				removeBook(i);
				break;
			}
		}
	}

	public void onNothingSelected(AdapterView arg0) {
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// A visible mark means edit mode, which menu item 1 sets; here back leaves edit mode by
		// hiding every book's mark instead of asking to quit.
		if (KeyEvent.KEYCODE_BACK == keyCode && books!=null && books.size()>0 && ((BookItem)books.get(0)).getMarkVisibility() == View.VISIBLE) {
			Iterator it = books.iterator();
			while(it.hasNext()) {
				((BookItem)it.next()).setMarkVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("您确定退出酷读？")
					.setPositiveButton("确定",
							new BookshelfConfirmListener(this))
					.setNegativeButton("取消",
							new CancelExitListener(this)).show();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Every book's mark becomes visible, which is the state onKeyDown treats as edit mode.
		case 1:
			Iterator it = books.iterator();
			while(it.hasNext()) {
				((BookItem)it.next()).setMarkVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
			break;
		case 2:
			// Settings, help and about are each started with FLAG_ACTIVITY_CLEAR_TOP.
			Intent settingIntent = new Intent(this, SettingActivity.class);
			settingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(settingIntent);
			break;
		case 3:
			Intent helpIntent = new Intent(this, UseHelpActivity.class);
			helpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(helpIntent);
			break;
		case 4:
			Intent aboutIntent = new Intent(this, AboutweActivity.class);
			aboutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(aboutIntent);
			break;
		case 5:
			new AlertDialog.Builder(this)
			.setTitle("温馨提示")
			.setMessage("您确定退出酷读？")
			.setPositiveButton("确定",
					new BookshelfConfirmListener(this))
			.setNegativeButton("取消",
					new CancelExitListener(this)).show();
			break;
		}
		// Returns false for every item, after handling it.
		return false;
	}

	public void onResume() {
		super.onResume();
		switch(SettingsPrefs.getRefreshMode(this)) {
		// Modes 0 and 1 refresh once for each time the auto-refresh flag is set, clearing the flag
		// right after starting.
		case 0:case 1:
			if(SettingsPrefs.isAutoRefresh(this)) {
				startRefresh();
				SettingsPrefs.setAutoRefresh(this, false);
			}
			break;
		case 2:
			// Mode 2 refreshes once the stamp from 24 hours ago reaches the saved one, so a
			// refresh saved at some hour repeats on the first resume at that hour the next day or
			// later; the saved value must parse as an int.
			if(getTimeKey(1)>=Integer.parseInt(SettingsPrefs.getRefreshTime(this))) {
				startRefresh();
			}
			break;
		case 3:
			// Mode 3 applies the same test with a stamp from seven days ago.
			if(getTimeKey(7)>=Integer.parseInt(SettingsPrefs.getRefreshTime(this))) {
				startRefresh();
			}
			break;
		}
		paused = false;
		ActivityStack.currentActivity = this;
		// Books are reloaded for the current user on every resume, which replaces the Vector and
		// adapter that addBook and removeBook use.
		books = database.query(SettingsPrefs.getCurrentUser(this));
		adapter = new BookshelfAdapter(handler, this, books);
		gallery.setAdapter(adapter);
		if (books == null || books.size() == 0) {
			noBookText.setVisibility(View.VISIBLE);
		} else {
			noBookText.setVisibility(View.GONE);
		}
		refreshGallery();
		gallery.setOnItemSelectedListener(this);
		new RefreshThread(this).start();
	}

	public void onPause() {
		super.onPause();
		// paused stays true from here until the next onResume.
		paused = true;
	}
	
}
