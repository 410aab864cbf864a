/*
 * Binds a Vector of BookItem objects into list rows of nine slots each: getCount turns the book
 * count into a row count, and getView maps row r to books 9r through 9r+8. For each slot, getView
 * reads shared download state from AppGlobals, shows progress and status text, loads and caches
 * the cover image, and attaches the click and long-click listeners. Those listeners report taps
 * through the shared handler. View lookups happen once per inflated row and are kept in a
 * BookshelfViewHolder tag, whose per-kind lists are indexed by slot number.
 */
package com.bradavel.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavel.R;
import com.bradavel.model.BookItem;
import com.bradavel.util.AppGlobals;
import com.bradavel.util.AppUtils;
import com.xs.cn.http.BookDownloadTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Shows the bookshelf, nine books per row.
 */
public final class BookshelfAdapter extends BaseAdapter {
	
	
	/**
	 * Receives the Message objects posted by the cover click and long-click listeners, which carry
	 * the book's index in items in arg1 or obj.
	 */
	public Handler handler;
	public Context context;
	/**
	 * Raw Vector: getView casts each element it shows to BookItem, so an element of another type
	 * fails at bind time.
	 */
	public Vector items;
	/**
	 * Static and read by BookshelfLongClickListener, so setting it affects long presses for every
	 * adapter instance at once.
	 */
	public static boolean suppressLongClick = false;
	private long lastChangeTime = 0;
	@Override
	public final int getCount()
	{
        // Rounds up to whole rows of nine: 9 books give 8/9+1 = 1 row, and 10 give 9/9+1 = 2. With
        // no books, Java's truncating division gives -1/9 = 0, so one row is still reported and
        // getView hides all its slots.
        return (items.size()-1)/9+1;
	}
	

	public BookshelfAdapter(Handler handler,Context context,Vector items)
	{
		this.handler = handler;
		this.context  = context;
		this.items = items;
	}
	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		BookshelfViewHolder holder=null;
		// A recycled row already carries its holder as its tag, so only a fresh inflate pays for
		// the findViewById calls below.
		if(convertView == null)
		{
			holder = new BookshelfViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.bookshelf, null);
			
		
			
			// The nine slots of the layout are found by numbered ids. Slot k of each kind (title,
			// mark, badge, cover, layouts, progress, tip) belongs to the same book.
			holder.titleView1 = (TextView)convertView.findViewById(R.id.bfitem_t1);
			holder.titleView2 = (TextView)convertView.findViewById(R.id.bfitem_t2);
			holder.titleView3 = (TextView)convertView.findViewById(R.id.bfitem_t3);
			holder.titleView4 = (TextView)convertView.findViewById(R.id.bfitem_t4);
			holder.titleView5 = (TextView)convertView.findViewById(R.id.bfitem_t5);
			holder.titleView6 = (TextView)convertView.findViewById(R.id.bfitem_t6);
			holder.titleView7 = (TextView)convertView.findViewById(R.id.bfitem_t7);
			holder.titleView8 = (TextView)convertView.findViewById(R.id.bfitem_t8);
			holder.titleView9 = (TextView)convertView.findViewById(R.id.bfitem_t9);
			
			holder.markView1 = (ImageView)convertView.findViewById(R.id.bfitem_d1);
			holder.markView2 = (ImageView)convertView.findViewById(R.id.bfitem_d2);
			holder.markView3 = (ImageView)convertView.findViewById(R.id.bfitem_d3);
			holder.markView4 = (ImageView)convertView.findViewById(R.id.bfitem_d4);
			holder.markView5 = (ImageView)convertView.findViewById(R.id.bfitem_d5);
			holder.markView6 = (ImageView)convertView.findViewById(R.id.bfitem_d6);
			holder.markView7 = (ImageView)convertView.findViewById(R.id.bfitem_d7);
			holder.markView8 = (ImageView)convertView.findViewById(R.id.bfitem_d8);
			holder.markView9 = (ImageView)convertView.findViewById(R.id.bfitem_d9);
			
			holder.updateView1 = (ImageView)convertView.findViewById(R.id.bfitem_up1);
			holder.updateView2 = (ImageView)convertView.findViewById(R.id.bfitem_up2);
			holder.updateView3 = (ImageView)convertView.findViewById(R.id.bfitem_up3);
			holder.updateView4 = (ImageView)convertView.findViewById(R.id.bfitem_up4);
			holder.updateView5 = (ImageView)convertView.findViewById(R.id.bfitem_up5);
			holder.updateView6 = (ImageView)convertView.findViewById(R.id.bfitem_up6);
			holder.updateView7 = (ImageView)convertView.findViewById(R.id.bfitem_up7);
			holder.updateView8 = (ImageView)convertView.findViewById(R.id.bfitem_up8);
			holder.updateView9 = (ImageView)convertView.findViewById(R.id.bfitem_up9);
			
			
			holder.coverButton1 = (Button)convertView.findViewById(R.id.bfitem_img1);
			holder.coverButton2 = (Button)convertView.findViewById(R.id.bfitem_img2);
			holder.coverButton3 = (Button)convertView.findViewById(R.id.bfitem_img3);
			holder.coverButton4 = (Button)convertView.findViewById(R.id.bfitem_img4);
			holder.coverButton5 = (Button)convertView.findViewById(R.id.bfitem_img5);
			holder.coverButton6 = (Button)convertView.findViewById(R.id.bfitem_img6);
			holder.coverButton7 = (Button)convertView.findViewById(R.id.bfitem_img7);
			holder.coverButton8 = (Button)convertView.findViewById(R.id.bfitem_img8);
			holder.coverButton9 = (Button)convertView.findViewById(R.id.bfitem_img9);
			
			holder.coverLayout1 = (RelativeLayout)convertView.findViewById(R.id.bfitem_yly1);
			holder.coverLayout2 = (RelativeLayout)convertView.findViewById(R.id.bfitem_yly2);
			holder.coverLayout3 = (RelativeLayout)convertView.findViewById(R.id.bfitem_yly3);
			holder.coverLayout4 = (RelativeLayout)convertView.findViewById(R.id.bfitem_yly4);
			holder.coverLayout5 = (RelativeLayout)convertView.findViewById(R.id.bfitem_yly5);
			holder.coverLayout6 = (RelativeLayout)convertView.findViewById(R.id.bfitem_yly6);
			holder.coverLayout7 = (RelativeLayout)convertView.findViewById(R.id.bfitem_yly7);
			holder.coverLayout8 = (RelativeLayout)convertView.findViewById(R.id.bfitem_yly8);
			holder.coverLayout9 = (RelativeLayout)convertView.findViewById(R.id.bfitem_yly9);
			
			holder.overlayLayout1 = (RelativeLayout)convertView.findViewById(R.id.bfitem_yy1);
			holder.overlayLayout2 = (RelativeLayout)convertView.findViewById(R.id.bfitem_yy2);
			holder.overlayLayout3 = (RelativeLayout)convertView.findViewById(R.id.bfitem_yy3);
			holder.overlayLayout4 = (RelativeLayout)convertView.findViewById(R.id.bfitem_yy4);
			holder.overlayLayout5 = (RelativeLayout)convertView.findViewById(R.id.bfitem_yy5);
			holder.overlayLayout6 = (RelativeLayout)convertView.findViewById(R.id.bfitem_yy6);
			holder.overlayLayout7 = (RelativeLayout)convertView.findViewById(R.id.bfitem_yy7);
			holder.overlayLayout8 = (RelativeLayout)convertView.findViewById(R.id.bfitem_yy8);
			holder.overlayLayout9 = (RelativeLayout)convertView.findViewById(R.id.bfitem_yy9);
			
			holder.progressBar1 = (ProgressBar)convertView.findViewById(R.id.bfitem_pro1);
			holder.progressBar2 = (ProgressBar)convertView.findViewById(R.id.bfitem_pro2);
			holder.progressBar3 = (ProgressBar)convertView.findViewById(R.id.bfitem_pro3);
			holder.progressBar4 = (ProgressBar)convertView.findViewById(R.id.bfitem_pro4);
			holder.progressBar5 = (ProgressBar)convertView.findViewById(R.id.bfitem_pro5);
			holder.progressBar6 = (ProgressBar)convertView.findViewById(R.id.bfitem_pro6);
			holder.progressBar7 = (ProgressBar)convertView.findViewById(R.id.bfitem_pro7);
			holder.progressBar8 = (ProgressBar)convertView.findViewById(R.id.bfitem_pro8);
			holder.progressBar9 = (ProgressBar)convertView.findViewById(R.id.bfitem_pro9);
			
			holder.tipView1 = (TextView)convertView.findViewById(R.id.bfitem_tip1);
			holder.tipView2 = (TextView)convertView.findViewById(R.id.bfitem_tip2);
			holder.tipView3 = (TextView)convertView.findViewById(R.id.bfitem_tip3);
			holder.tipView4 = (TextView)convertView.findViewById(R.id.bfitem_tip4);
			holder.tipView5 = (TextView)convertView.findViewById(R.id.bfitem_tip5);
			holder.tipView6 = (TextView)convertView.findViewById(R.id.bfitem_tip6);
			holder.tipView7 = (TextView)convertView.findViewById(R.id.bfitem_tip7);
			holder.tipView8 = (TextView)convertView.findViewById(R.id.bfitem_tip8);
			holder.tipView9 = (TextView)convertView.findViewById(R.id.bfitem_tip9);
			
			
			// Added in slot order 1 to 9, so index i of each list is slot i+1, and the bind loop
			// can address any kind of view by the same i.
			holder.titleViews.add(holder.titleView1);
			holder.titleViews.add(holder.titleView2);
			holder.titleViews.add(holder.titleView3);
			holder.titleViews.add(holder.titleView4);
			holder.titleViews.add(holder.titleView5);
			holder.titleViews.add(holder.titleView6);
			holder.titleViews.add(holder.titleView7);
			holder.titleViews.add(holder.titleView8);
			holder.titleViews.add(holder.titleView9);
			
			holder.coverButtons.add(holder.coverButton1);
			holder.coverButtons.add(holder.coverButton2);
			holder.coverButtons.add(holder.coverButton3);
			holder.coverButtons.add(holder.coverButton4);
			holder.coverButtons.add(holder.coverButton5);
			holder.coverButtons.add(holder.coverButton6);
			holder.coverButtons.add(holder.coverButton7);
			holder.coverButtons.add(holder.coverButton8);
			holder.coverButtons.add(holder.coverButton9);
			
			holder.markViews.add(holder.markView1);
			holder.markViews.add(holder.markView2);
			holder.markViews.add(holder.markView3);
			holder.markViews.add(holder.markView4);
			holder.markViews.add(holder.markView5);
			holder.markViews.add(holder.markView6);
			holder.markViews.add(holder.markView7);
			holder.markViews.add(holder.markView8);
			holder.markViews.add(holder.markView9);
			
			holder.updateViews.add(holder.updateView1);
			holder.updateViews.add(holder.updateView2);
			holder.updateViews.add(holder.updateView3);
			holder.updateViews.add(holder.updateView4);
			holder.updateViews.add(holder.updateView5);
			holder.updateViews.add(holder.updateView6);
			holder.updateViews.add(holder.updateView7);
			holder.updateViews.add(holder.updateView8);
			holder.updateViews.add(holder.updateView9);
			
			holder.coverLayouts.add(holder.coverLayout1);
			holder.coverLayouts.add(holder.coverLayout2);
			holder.coverLayouts.add(holder.coverLayout3);
			holder.coverLayouts.add(holder.coverLayout4);
			holder.coverLayouts.add(holder.coverLayout5);
			holder.coverLayouts.add(holder.coverLayout6);
			holder.coverLayouts.add(holder.coverLayout7);
			holder.coverLayouts.add(holder.coverLayout8);
			holder.coverLayouts.add(holder.coverLayout9);
			
			holder.overlayLayouts.add(holder.overlayLayout1);
			holder.overlayLayouts.add(holder.overlayLayout2);
			holder.overlayLayouts.add(holder.overlayLayout3);
			holder.overlayLayouts.add(holder.overlayLayout4);
			holder.overlayLayouts.add(holder.overlayLayout5);
			holder.overlayLayouts.add(holder.overlayLayout6);
			holder.overlayLayouts.add(holder.overlayLayout7);
			holder.overlayLayouts.add(holder.overlayLayout8);
			holder.overlayLayouts.add(holder.overlayLayout9);
			holder.progressBars.add(holder.progressBar1);
			holder.progressBars.add(holder.progressBar2);
			holder.progressBars.add(holder.progressBar3);
			holder.progressBars.add(holder.progressBar4);
			holder.progressBars.add(holder.progressBar5);
			holder.progressBars.add(holder.progressBar6);
			holder.progressBars.add(holder.progressBar7);
			holder.progressBars.add(holder.progressBar8);
			holder.progressBars.add(holder.progressBar9);

			
			holder.tipViews.add(holder.tipView1);
			holder.tipViews.add(holder.tipView2);
			holder.tipViews.add(holder.tipView3);
			holder.tipViews.add(holder.tipView4);
			holder.tipViews.add(holder.tipView5);
			holder.tipViews.add(holder.tipView6);
			holder.tipViews.add(holder.tipView7);
			holder.tipViews.add(holder.tipView8);
			holder.tipViews.add(holder.tipView9);

			
			convertView.setTag(holder);
		}
		else
		{
			// The tag must be the holder set above; any other tag makes this cast fail.
			holder = (BookshelfViewHolder)convertView.getTag();
		}
		
		
		// Turns the row index into the index of its first book: row 2 starts at items index 18 and
		// covers 18 to 26.
		position = position * 9;
		for(int i=0; i<9;i++){
			// Slots past the end of items are hidden in the else branch. With 20 books, row 2
			// shows indexes 18 and 19 and hides slots 2 to 8.
			if(items.size() > position+i){
				
				final BookItem book = (BookItem) items.get(position + i);
				
				
		    	// A book with an entry in the shared download task map gets the progress overlay.
		    	// The visibility is stored on the book and applied to the overlay layout later in
		    	// this same pass.
		    	if(AppGlobals.downloadTasks.containsKey(book.getBookId())){
		    		BookDownloadTask t = (BookDownloadTask)AppGlobals.downloadTasks.get(book.getBookId());
		    		
		    		TextView tip = (TextView) holder.tipViews.get(i);
		    		// A tip view not found in the layout is null, and then the status text is
		    		// simply skipped.
		    		if(tip != null){
		    			// Other task states clear the tip, so a recycled row shows no other book's text.
		    			if(t.status == BookDownloadTask.STATUS_RUNNING){
		    				tip.setText("正在下载...");
		    			}else if(t.status == BookDownloadTask.STATUS_EXTRACTED){
		    				tip.setText("正在解压...");
		    			}else{
		    				tip.setText("");
		    			}
		    		}
		    		
		    		// Only the book's stored flag changes here; the overlay picks it up through
		    		// getProgressVisibility when this slot's views are set below.
		    		book.setProgressVisibility(View.VISIBLE);
		    		t = (BookDownloadTask)AppGlobals.downloadTasks.get(book.getBookId());
		    		ProgressBar p = (ProgressBar) holder.progressBars.get(i);
		    		
		    		// The bar's range is the task's content length and its position the bytes so
		    		// far, so 512 of 2048 bytes shows a quarter-filled bar.
		    		p.setMax(t.contentLength);
		    		p.setProgress(t.downloadedBytes);
		    	}else{
		    		// Books without a task have the overlay hidden, which also resets a recycled
		    		// slot that last showed another book's download.
		    		book.setProgressVisibility(View.GONE);
		    	}
		    	
		    	// remove both reads and consumes the finished download's path, so it is moved onto
		    	// the book only once. BookshelfClickListener does the same on a tap if no bind has
		    	// taken it first.
		    	if(AppGlobals.downloadedPaths.containsKey(book.getBookId())){
		    		book.setLocalPath((String) AppGlobals.downloadedPaths.remove(book.getBookId()));
		    	}
				((ImageView) holder.updateViews.get(i)).setVisibility(View.GONE);
				// The badge is hidden just above and shown only for flag 1, so a recycled slot
				// never keeps a badge from its previous book.
				if(book.getUpdateFlag() == 1){
					((ImageView) holder.updateViews.get(i)).setVisibility(View.VISIBLE);
				}
				((Button) holder.coverButtons.get(i)).setVisibility(View.VISIBLE);
				((TextView) holder.titleViews.get(i)).setVisibility(View.VISIBLE);
				
				
				// A cover decoded earlier is cached on the book, so only the first bind of each
				// book reads its file.
				if(book.getCoverDrawable() != null){
					((Button) holder.coverButtons.get(i)).setBackgroundDrawable(book.getCoverDrawable());
				}else {
					boolean find = false;
					
					// A null or empty cover path skips disk access and leaves find false, which
					// selects the bundled placeholder below.
					if(book.getCoverPath() != null && !"".equals(book.getCoverPath())){
						try {
							
							File f = new File(book.getCoverPath());
							// A cover path naming a file that does not exist is treated like no
							// path at all.
							if(f.exists() == true){
						
								// Read through the content resolver with a file Uri; the stream is
								// closed once the cover is decoded.
								InputStream in = context.getContentResolver().openInputStream(Uri.fromFile(new File(book.getCoverPath())));
								Drawable d = Drawable.createFromStream(in, null);
								in.close();
								// Caches the decoded drawable on the book for later binds of this
								// or any other row.
								book.setCoverDrawable(d);
							
								((Button) holder.coverButtons.get(i)).setBackgroundDrawable(d);
								find = true;
						
						}
						} catch (IOException e) {
							// A failed open or close is only logged; find stays false, so the
							// placeholder is used.
							e.printStackTrace();
						}
					}
					
					// Reached when the path is missing or empty, the file does not exist, or
					// reading failed.
					if(find == false)
						((Button) holder.coverButtons.get(i)).setBackgroundResource(R.drawable.imgtest);
					
				}
				

				((TextView) holder.titleViews.get(i)).setText("《"+AppUtils.formatBookName(book.getTitle())+"》");
		
				// Also decides what clicks do: the listeners branch on the mark being visible.
				((ImageView) holder.markViews.get(i)).setVisibility(book.getMarkVisibility());
				((RelativeLayout) holder.overlayLayouts.get(i)).setVisibility(book.getProgressVisibility());
				((RelativeLayout) holder.coverLayouts.get(i)).setVisibility(View.VISIBLE);
				((Button) holder.coverButtons.get(i)).setOnLongClickListener(new BookshelfLongClickListener(this, book, position + i));		
		   		((Button) holder.coverButtons.get(i)).setOnClickListener(new BookshelfClickListener(this, book,  position + i));
		   		((RelativeLayout) holder.overlayLayouts.get(i)).setOnClickListener(new EmptyClickListener(this));
			}else{
				((TextView) holder.titleViews.get(i)).setVisibility(View.GONE);
				((ImageView) holder.markViews.get(i)).setVisibility(View.GONE);
				((RelativeLayout) holder.coverLayouts.get(i)).setVisibility(View.GONE);
				((RelativeLayout) holder.overlayLayouts.get(i)).setVisibility(View.GONE);
				((ImageView) holder.updateViews.get(i)).setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
}
