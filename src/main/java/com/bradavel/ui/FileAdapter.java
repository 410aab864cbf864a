/*
 * Supplies the file browser's rows. It reuses IconifiedTextView rows and binds each FileItem with
 * an icon chosen by its kind. Only kinds 0 and 1 get a clickable icon, wired to an
 * ItemClickListener with this adapter, the item and the browser callback. setItems swaps the
 * backing list; the change shows after notifyDataSetChanged.
 */
package com.bradavel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.bradavel.R;
import com.bradavel.filebrowser.FileActionListener;
import com.bradavel.filebrowser.view.FileItem;
import com.bradavel.filebrowser.view.IconifiedTextView;
import com.bradavel.filebrowser.view.ItemClickListener;

import java.util.List;

/**
 * Rows of the file browser. The icon tells the kind (0 not on the shelf, 1 on the shelf, 2 folder,
 * 3 up one level); on a book it also adds the book to the shelf or removes it.
 */
public final class FileAdapter extends BaseAdapter {

	/**
	 * Indexed by FileItem.getKind(), so kinds must stay in 0 to 3 and this order must match them;
	 * for example, kind 2 picks fileicon_folder.
	 */
	private static final int[] icons = {
		R.drawable.fileicon_add, R.drawable.fileicon_onshelf, R.drawable.fileicon_folder, R.drawable.fileicon_up
	};

	private Context context;
	private List items;
	private FileActionListener browser;
	private Toast toast = null;

	public FileAdapter(Context context, List items, FileActionListener browser) {
		this.context = context;
		this.items = items;
		this.browser = browser;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final Toast getToast() {
		return toast;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		IconifiedTextView row;
		// Only a newly inflated row needs initViews; a recycled row already has its child views
		// looked up.
		if (convertView == null) {
			row = (IconifiedTextView) LayoutInflater.from(context).inflate(R.layout.file_item, null);
			row.initViews();
		} else {
			row = (IconifiedTextView) convertView;
		}
		FileItem item = (FileItem) items.get(position);
		row.bind(item, context.getResources().getDrawable(icons[item.getKind()]));
		if (item.getKind() == 0 || item.getKind() == 1) {
			row.getIcon().setOnClickListener(new ItemClickListener(this, item, browser));
		} else {
			// A recycled row may still hold a book row's listener. setOnClickListener also leaves
			// the view clickable, so clickable is reset explicitly for folder and up rows.
			row.getIcon().setOnClickListener(null);
			row.getIcon().setClickable(false);
		}
		return row;
	}
}
