/*
 * Builds one row per Bookmark from the activity's own list, which is not copied, showing chapter
 * title, percent text, excerpt and saved time. Each row gets two BookmarkClickListener instances
 * that carry its position to the handler, so the activity decides what opening and deleting mean.
 * Changes to that list show after notifyDataSetChanged.
 */
package com.bradavel.ui;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bradavel.R;
import com.bradavel.activitys.BookMarkActivity;
import com.bradavel.model.Bookmark;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Rows of the bookmark list. A tap on a row sends the handler 1, the delete button 2, with the
 * row in arg1.
 */
public final class BookmarkAdapter extends BaseAdapter {

	final LayoutInflater inflater;
	private ArrayList bookmarks;
	/**
	 * Package-visible so BookmarkClickListener can send its messages through it.
	 */
	Handler handler;
	/**
	 * getTime() goes straight into new Date(long), so it is read as epoch milliseconds and printed
	 * in the device's time zone.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public BookmarkAdapter(BookMarkActivity context, ArrayList bookmarks, String tag, Handler handler) {
		this.inflater = LayoutInflater.from(context);
		this.bookmarks = bookmarks;
		this.handler = handler;
	}

	public int getCount() {
		return bookmarks.size();
	}

	public Object getItem(int position) {
		return bookmarks.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated on every call, so no text or listener
		// from a recycled row carries over.
		convertView = inflater.inflate(R.layout.bookmark_item, null);
		Bookmark bookmark = (Bookmark) bookmarks.get(position);
		((TextView) convertView.findViewById(R.id.bookmark_item_title)).setText(bookmark.getChapterTitle());
		((TextView) convertView.findViewById(R.id.bookmark_item_percent)).setText(bookmark.getPercent());
		((TextView) convertView.findViewById(R.id.bookmark_item_content)).setText(bookmark.getContent());
		((TextView) convertView.findViewById(R.id.bookmark_item_time)).setText(timeFormat.format(new Date(bookmark.getTime())));
		// The position captured here is the arg1 the handler gets, so it indexes the same list
		// this adapter shows.
		convertView.setOnClickListener(new BookmarkClickListener(this, 1, position));
		((Button) convertView.findViewById(R.id.bookmark_item_delete)).setOnClickListener(new BookmarkClickListener(this, 2, position));
		return convertView;
	}
}
