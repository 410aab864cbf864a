/*
 * Embeds a file browser in a sliding drawer that lists book files and folders of external storage,
 * scans for book files in the background and adds chosen files to the bookshelf activity's shelf
 * and database. initView must run on the first drawer opening before any listing, since it finds
 * the child views, builds the adapter over the shared fileItems list and posts InitTask, which
 * opens the saved or default directory. Listings come from browseTo, which rebuilds fileItems in
 * place. Scans run FileSearchTask on another thread, whose status messages return through handler
 * to handleSearchMessage. setActivity and setBookStore must be called before any file is added to
 * the shelf.
 */
package com.bradavel.filebrowser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavel.R;
import com.bradavel.activitys.BookshelfActivity;
import com.bradavel.book.TextUtils;
import com.bradavel.book.ChapterParser;
import com.bradavel.util.SettingsPrefs;
import com.bradavel.book.StorageUtil;
import com.bradavel.db.BookDatabase;
import com.bradavel.filebrowser.view.FileItem;
import com.bradavel.model.BookInfo;
import com.bradavel.model.BookItem;
import com.bradavel.ui.FileAdapter;
import com.bradavel.util.ActivityStack;
import com.bradavel.util.AppGlobals;
import com.bradavel.util.AppUtils;
import com.bradavel.util.PathConfig;
import com.bradavel.util2.ArchiveExtractor;
import com.bradavel.util2.SizeFormatter;
import com.bradavel.view.ContextMenuDialog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class SlidingDrawerFileBrowser extends SlidingDrawer implements View.OnCreateContextMenuListener, AbsListView.OnScrollListener, FileActionListener, ItemStateListener {

	/**
	 * SD卡根目录
	 */
	private static String rootPath = StorageUtil.getRootPath();
	/**
	 * 默认目录（一般情况下为SD卡根目录）<br/>  首次进入自动检索
	 */
	public static String defaultPath = StorageUtil.getRootPath();
	/**
	 * 文件列表ListView的适配器 
	 */
	public FileAdapter adapter;
	/**
	 * 本地书籍抽屉阅读面板的扫描按钮
	 */
	public Button autoSearchButton;
	/**
	 * 文件列表
	 */
	public ListView fileList;

	private Button handleButton;

	// 本地/返回 按钮图标缓存
	private WeakReference localIcon;
	private WeakReference backIcon;
	private TextView infoView;

	/**
	 * Set at construction and cleared by the first initView call, so view lookup, adapter creation
	 * and InitTask happen once per instance.
	 */
	private boolean needsInit = true;


	/** 
	  * 正在浏览的文件目录
	  */
	public File currentDir = null;
	
	/**
	 * Holds first visible list positions saved by browseTo on entering another directory; goUp
	 * pops them to restore the scroll position and resetToLocal clears them.
	 */
	private Stack pathStack = new Stack();

	/**
	 * 翻阅列表时显示的字母提示
	 */
	TextView popHint = null;
	
	/**
	 * 本地文件项列表
	 */
	public List fileItems = new ArrayList();

	/**本地文件项点击响应*/
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	
	/**
	 * 扫描结果消息处理
	 */
	Handler handler = null;
	
	/**
	 * Must be an Activity, because showResults and the context menu cast it.
	 */
	Context context;
	
	
	@SuppressWarnings("deprecation")
    private Drawable loadIcon( int resId ) {

		// Returns the local icon for btn_local and the back icon for any other id. A cached
		// drawable is reused while its weak reference still holds it; otherwise it is reloaded
		// from resources and cached again.
		Drawable icon = null;

		if ( resId == R.drawable.btn_local ) {

			if ( localIcon != null && localIcon.get() != null ) {

				icon = (Drawable) localIcon.get();
				
			} else {
				
				icon = getResources().getDrawable(R.drawable.btn_local);
				
				if ( icon != null ) {

					localIcon = new WeakReference(icon);
					icon = (Drawable) localIcon.get();
				}
			}
			
		} else {

			if ( backIcon != null && backIcon.get() != null ) {

				icon = (Drawable) backIcon.get();
				
			} else {
				
				icon = getResources().getDrawable(R.drawable.btn_back_2);
				
				if ( icon != null ) {
					
					backIcon = new WeakReference(icon);
					icon = (Drawable) backIcon.get();
				}
			}
		}
		
		return icon;
	}

	/**
	 * In BROWSE mode items get short names; in SEARCH mode the full path is the name, which
	 * ItemClickListener relies on to rebuild the File.
	 */
	BrowseMode mode = BrowseMode.BROWSE;
	
	
	/**
	 * 添加一本至本地文件列表控件视图
	 * 本地文件列表控件展示数据模型为 List<FileItem> fileItems
	 * @param kind
	 * @param file
	 * @param fileList
	 * @param size 文件大小/文件夹数量
	 * @param type 文件类型
	 */
	private void addFileItem( int kind, File file, List fileList, final String size, final String type ) {
		
		// In search mode the full path becomes the name and hidden files are kept.
		if ( mode == BrowseMode.SEARCH ) {
			
			fileList.add(new FileItem(file.getPath(), kind, size, type));
			
		} else {
			
			String fileName = file.getName();
			
			// Names starting with a dot are left out in browse mode.
			if ( ! fileName.startsWith(".") ) {

			    // Files lose everything from the last dot on, so "book.txt" is shown as "book";
			    // folders keep their full name.
			    String name = ( file.isFile() ? fileName.substring(0, fileName.lastIndexOf(".") ) : fileName);

				FileItem fileItem = new FileItem(name, kind, size, type);
				// The absolute path is stored separately because the shown name no longer holds
				// it; setItemState and the shelf calls match on this path.
				fileItem.setPath( file.getAbsolutePath() );
				
				fileList.add(fileItem);
			}
		}
	}
	
	/**
	 * Only the file name is lowercased, so an entry matches only if it is itself lowercase:
	 * "A.TXT" matches "txt" but not "TXT".
	 */
	private static boolean hasExtension( String fileName, String[] ext ) {

		boolean hasExt = false;

		for ( String e: ext ) {

			if (fileName.toLowerCase().endsWith(e)) {

				hasExt = true;
				break;
			}
		}

		return hasExt;
	}

	
	private boolean isAtRoot() {
		
		// A directory counts as root when it has no parent or its path equals the storage root
		// string, so no up entry is offered there.
		return ( currentDir.getParentFile() == null ) ? true : currentDir.getPath().equals(rootPath);
	}
	
	/**
	 * Reads the string array resource on every call; browseTo calls this once per listed file and
	 * startSearch once per scan.
	 */
	private String[] getFileExtensions() {
		
		return getResources().getStringArray(R.array.fileEnding);
	}
	

	/**
	 * 列表是否正在滚动
	 */
	boolean scrolling;


	/**
	 * 抽屉开启时的UI初始化
	 */
	public final void initView() {

		// needsInit is cleared on the first pass.
		if ( needsInit ) {

			// Runs once per instance; later drawer openings only reset the handle button below.
			needsInit = false;
			
			handleButton = (Button) findViewById(R.id.handle);
			infoView = (TextView) findViewById(R.id.info);

			// 本地搜索按钮
			autoSearchButton = (Button) findViewById(R.id.autosearch);
			autoSearchButton.setText("\u626b\u63cf");
			autoSearchButton.setOnClickListener( new AutoSearchClickListener(this) );
			
			// 文件列表
			fileList = (ListView) findViewById(R.id.filelist);
			// 字母提示
			popHint = (TextView) findViewById(R.id.pophint);

			fileList.setOnItemClickListener( itemClickListener );

			// The adapter is given the shared fileItems list, so browseTo and handleSearchMessage
			// change its data in place and then only notify it.
			adapter = new FileAdapter(context, fileItems, this);
			
			fileList.setAdapter(adapter);
			fileList.setOnScrollListener( this );
			fileList.setOnCreateContextMenuListener(this);
			
			// The search objects are created here rather than in the constructor, so startSearch
			// must not run before initView.
			searchCallback = new BrowserCallbackImpl(this);
			searchState = new SearchState();
			
			cancelListener = new CancelListener(this);

			// Posting defers openDefaultDir until the view's queue runs it, after initView has
			// returned and every view above has been found.
			post(new InitTask(this));
			
			// 字母滚动提示隐藏线程
			scrollHideTask = new HideHintTask( this );
		}

		// 抽屉初始化按钮文本
		handleButton.setBackgroundDrawable( loadIcon(R.drawable.btn_back_2) );
		// Every opening, including the first, turns the handle into the back button; resetToLocal
		// switches it back on close.
		handleButton.setText("\u8fd4\u56de");
	}

	private BookshelfActivity activity = null;
	/**
	 * Required by addFileByType, addBookToShelf and onFileAction, which read or change its book
	 * list.
	 */
	public final void setActivity( BookshelfActivity activity ) {
	    this.activity = activity;
    }

	private BookDatabase bookStore;
	/**
	 * Required by addBookToShelf for its shelf queries and inserts.
	 */
	public final void setBookStore( BookDatabase bookStore ) {
		this.bookStore = bookStore;
	}

	FastScrollListener scrollListener = null;
	/**
	 * Must be set before the first drag, since onTouchEvent calls it without a null check.
	 */
	public final void setScrollListener( FastScrollListener l ) {
		scrollListener = l;
	}

	/**
	 * 从本地抽屉阅读面板书籍列表点击添加/移除书籍
	 * @param fileItem
	 */
	@Override
	public final void onFileAction( FileItem fileItem ) {

		// Kind 0 is a file not on the shelf and kind 1 a shelved one; folder items (kind 2) and
		// the up entry (kind 3) are ignored. The kind is flipped first, so the item shows its new
		// state at once.
		if ( fileItem.getKind() == 0 ) {

			fileItem.setKind(1);
			
			addBookToShelf( fileItem.getPath(), fileItem.getName(), false );

        } else if ( fileItem.getKind() == 1 ) {

			fileItem.setKind(0);
			
			// Removal uses the path as the book id, matching the bookId that addBookToShelf sets.
			activity.removeBookById( fileItem.getPath() );
			
			setItemState(fileItem.getPath(), false);
			
			Toast.makeText(context, "\u4ece\u4e66\u67b6\u79fb\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 浏览至指定文件目录
	 * 若为文件则加入书架
	 * @param path 文件或目录路径字串
	 * @param back 是否记录当前列表位置以便返回
	 */
	public final void browseTo( File path, boolean back ) {

		// When storage is unavailable or the path is missing, this only shows a toast. A directory
		// replaces the listing; a file goes to addBookToShelf and is opened if it is already
		// shelved.
		if ( StorageUtil.isSdCardAvailable() && path.exists() ) {

			if ( path.isDirectory() ) {

			    if ( mode == BrowseMode.BROWSE ) {
				    infoView.setText(path.getAbsolutePath());
			    }

				// Compares File references, not paths. The current-directory entry passes
				// currentDir itself and pushes nothing, while a new File for the same folder still
				// pushes a position.
				if ( currentDir != path && back ) {
					pathStack.add(fileList.getFirstVisiblePosition());
				}
				
				// A null listing, as for an unreadable folder, leaves currentDir and the list
				// unchanged.
				File[] dirFiles = path.listFiles();

				if ( dirFiles != null ) {
					
					currentDir = path;
					fileItems.clear();

					// The up entry is decided after currentDir is set, so it reflects the new
					// directory.
					if ( ! isAtRoot() ) {
						fileItems.add(new FileItem(context.getString(R.string.up_one_level), 3, "", ""));
					}
					
					List folderItems = new ArrayList();
					List bookItems = new ArrayList();
				
					for ( int i = 0; i < dirFiles.length; i++ ) {
						
						File dirFile = dirFiles[i];
						
						if ( dirFile.isDirectory() ) {
							
							// Subfolders whose listing fails are skipped; the others show their
							// entry count as size.
							if ( dirFile.list() != null ) {
								
								addFileItem( 2, dirFile, folderItems, SizeFormatter.formatCount(dirFile.list().length), "\u6587\u4ef6\u5939" );
							}
							
						} else {

                            String fileName = dirFile.getName();
                            
                            // Files are kept only if their name ends with a configured extension.
                            if ( hasExtension(fileName, getFileExtensions()) ) {
                                
                                addFileByType( bookItems, dirFile );
                            }
                        }
					}
					
					// Books come first, then folders, each sorted by FileItem's own ordering; the
					// up entry stays on top because it was added before both.
					Collections.sort(bookItems);
					Collections.sort(folderItems);
					
					fileItems.addAll(bookItems);
					fileItems.addAll(folderItems);

					adapter.setItems(fileItems);
					
					// Scrolls to the top after each rebuild; goUp then moves to the saved
					// position.
					if ( adapter.getCount() > 0 ) {

						fileList.setSelection(0);
                    }

					adapter.notifyDataSetInvalidated();
				}

			} else if ( path.isFile() ) {

				addBookToShelf(path.getAbsolutePath(), path.getName(), true);
			}
			
		} else {

			Toast.makeText(context.getApplicationContext(), "SDCard\u65e0\u6cd5\u8bbf\u95ee", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 标记列表中对应文件项是否已在书架中
	 * @param path 文件路径
	 * @param onShelf 在书架中/不在书架中 true/false
	 */
	@Override
	public final void setItemState( String path, boolean onShelf ) {

		// Only the first item with an equal path changes. An unknown path changes nothing but
		// still refreshes the adapter, which is null before initView.
		for ( int i = 0, len = fileItems.size(); i < len; i ++ ) {

			FileItem fileItem = (FileItem) fileItems.get(i);

			if ( path.equals(fileItem.getPath()) ) {

				fileItem.setKind(( onShelf ? 1 : 0 ));
				break;
			}
		}

		if ( adapter != null ) {

			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 按扩展名确定文件类型并加入列表
	 * @param fileList
	 * @param file
	 */
	public final void addFileByType(List fileList, File file) {

		boolean added = false;
		String path = file.getPath();
		
		// Marks a file as kind 1 when its path is already among the shelf books' ids, which for a
		// zip or rar is the archive's path, not that of its unpacked text.
		Iterator iterator = activity.getBooks().iterator();

		// Requires setActivity to have been called.
		while ( iterator.hasNext() ) {

			BookItem book = (BookItem) iterator.next();
			
			if ( path.equals(book.getBookId()) ) {
				
				added = true;
				break;
			}
		}

		int kind = (added ? 1 : 0);
		// The size text is the file length formatted by SizeFormatter.
		String size = SizeFormatter.formatSize(file.length());

		String fileName = file.getName().toLowerCase();
		// Falls back to "txt". The name is matched without regard to case, so "A.ZIP" is typed as
		// zip.
		String type = "txt";

		// Checks run in order and the first matching suffix sets the type.
		if (fileName.toLowerCase().endsWith(".umd")) {
			type = "umd";
		} else if (fileName.endsWith(".epub")) {
			type = "epub";
		} else if (fileName.endsWith(".pdf")) {
			type = "pdf";
		} else if (fileName.endsWith(".chm")) {
			type = "chm";
		} else if (fileName.endsWith(".teb")) {
			type = "teb";
		} else if (fileName.endsWith(".rar")) {
			type = "rar";
		} else if (fileName.endsWith(".zip")) {
			type = "zip";
		}

		addFileItem(kind, file, fileList, size, type);
	}

	// 扫描进度对话框
	private ProgressDialog dialog = null;

	/**
	 * 解压 zip/rar 文件，返回其中 txt 文件的路径，如同下载的书；解压失败或没有 txt 文件时返回 null；其他文件返回原路径。
	 */
	private String extractBook( String bookPath ) {
		// Archives are recognised by suffix, ignoring case; any other path is returned unchanged
		// without touching the disk.
		if ( ! bookPath.toLowerCase().endsWith(".zip") && ! bookPath.toLowerCase().endsWith(".rar") ) {
			return bookPath;
		}
		String name = new File(bookPath).getName();
		// Each archive unpacks into a folder named after it under the download directory:
		// "/sd/a.zip" goes to downloadDir + "/a.zip/".
		String extractDir = PathConfig.downloadDir + "/" + name + "/";
		List fileList;
		try {
			if ( bookPath.toLowerCase().endsWith(".zip") ) {
				// Zip extraction also receives the name without its extension, "a" for "a.zip";
				// rar extraction does not.
				fileList = ArchiveExtractor.extractZip(bookPath, extractDir, name.substring(0, name.lastIndexOf(".")));
			} else {
				fileList = ArchiveExtractor.extractRar(bookPath, extractDir);
			}
		} catch (Exception e) {
			// Any extraction failure is printed and turned into null, which makes addBookToShelf
			// report an error and stop.
			e.printStackTrace();
			return null;
		}
		for ( int i = 0; i < fileList.size(); i++ ) {
			// The first listed path whose extension equals ".txt" is returned; later text files
			// are ignored.
			if ( TextUtils.getFileExtension((String) fileList.get(i)).equals(".txt") ) {
				return (String) fileList.get(i);
			}
		}
		return null;
	}

	/**
	 * 处理扫描线程发来的消息
	 * 51：扫描完成，排序刷新列表并关闭进度框
	 * 52：未扫描到文件，关闭进度框并还原目录列表
	 * 54：将指定文件加入书架
	 * @param msg
	 */
	public final boolean handleSearchMessage( Message msg ) {

		// Runs on the handler's thread. Cases 51 and 52 call dialog.cancel, so they assume
		// startSearch has shown the dialog; case 54 expects a File in msg.obj. Every message is
		// reported as handled.
		switch (msg.what) {

		case 51: {

			// Batches pushed during the scan arrive unsorted, so the whole list is sorted once at
			// the end.
			Collections.sort(fileItems);
			adapter.notifyDataSetChanged();
			dialog.cancel();
			break;
		}
		case 52: {

			dialog.cancel();
			// resetSearch relists currentDir, replacing whatever the scan left in the list.
			resetSearch();
			Toast.makeText(context, R.string.dialog_searchfailed_msg, 3000).show();
			break;
		}
		case 54:

			File searchedFile = (File) msg.obj;
			addBookToShelf( searchedFile.getPath(), searchedFile.getName(), true );

			break;
		
		default:
			break;
		}

		return true;
	}

	/**
	 * 将指定文件作为本地书籍加入书架
	 * @param bookPath 书的路径
	 * @param bookName 书名
	 * @param openBook 已在书架中时是否打开该书
	 */
    final void addBookToShelf( String bookPath, String bookName, boolean openBook ) {

	    // An archive is replaced by its unpacked text file here. The original path stays the book
	    // id and the text path becomes the local path.
	    String textPath = extractBook(bookPath);
	    if ( textPath == null ) {
		    // Clears the item's shelf mark, so a kind already flipped by onFileAction is undone.
		    setItemState(bookPath, false);
		    Toast.makeText(context.getApplicationContext(), "SDCard\u65e0\u6cd5\u8bbf\u95ee", Toast.LENGTH_SHORT).show();
		    return;
	    }
	    // i tracks the shelf position of the matched book, so sendOpenBookMessage gets its index.
	    int i = -1;
	    Iterator iterator = activity.getBooks().iterator();

	    // -- 确保不重复加入书架
	    while ( iterator.hasNext() ) {
		    i++;
		    if ( ! textPath.equals(((BookItem) iterator.next()).getLocalPath()) ) {
			    continue;
		    }
		    // An already shelved book is only opened, when asked, and the store is left alone.
		    if ( openBook ) {
			    activity.sendOpenBookMessage(i);
		    }
		    return;
	    }

		BookItem bookItem = new BookItem();
		
		bookItem.setCoverPath("");
		bookItem.setTitle(bookName);
		bookItem.setBookId(bookPath);
		bookItem.setType(1);
		bookItem.setLocalPath(textPath);
		bookItem.setOwner(SettingsPrefs.getCurrentUser(context));

        String prompt = "";
        boolean added = false;
		// The store check has three outcomes. A book known by path counts as added. One unknown
		// both overall and for the current user is inserted, and added reflects the insert. One
		// known only for the current user leaves added false and the prompt empty.
		if ( ! bookStore.hasBook(bookPath) ) {
			if ( ! bookStore.hasBook(bookPath, SettingsPrefs.getCurrentUser(context)) ) {
				prompt = "\u52a0\u5165\u4e66\u67b6\u6210\u529f";
				added = bookStore.insertBook(bookItem);
			}
		} else {
			prompt = "\u52a0\u5165\u4e66\u67b6\u6210\u529f";
			added = true;
		}

		if ( added ) {
			String userId = SettingsPrefs.getCurrentUser(context);
			// A user id in AppGlobals.bookMeta overrides the saved current user for the per-user
			// link.
			if ( AppGlobals.bookMeta != null && AppGlobals.bookMeta.getUserId() != null ) {
				userId = AppGlobals.bookMeta.getUserId();
			}

			// The user link is added only when absent, and the global checked state for the path
			// is toggled only then.
			if ( ! bookStore.hasBook(bookPath, userId) ) {
				bookStore.addUserBook(bookPath, userId, 0);
				AppGlobals.toggleChecked(bookPath);
			}
		}

		File bookFile = new File(textPath);
		BookInfo bookInfo = null;
		try {
			
			// Chapters are parsed on the calling thread; only a non-empty chapter list is cached
			// and saved.
			bookInfo = ChapterParser.parseChapters(bookFile, bookItem.getBookId(), "", false, null);
            
			if ( bookInfo != null && bookInfo.getChapters() != null && bookInfo.getChapters().size() > 0 ) {
                
				AppUtils.putBookInfo(bookPath, bookInfo);
				
				if ( ActivityStack.currentActivity != null ) {
					
					// A separate database helper, opened on the current activity, stores the
					// chapters and is closed right after; nothing is saved when no activity is
					// current.
					BookDatabase bookDb = new BookDatabase( ActivityStack.currentActivity );
					bookDb.open();
					bookDb.saveBook(textPath, bookPath, bookInfo.getChapters());
					bookDb.close();
				}
			}
			
		} catch (IOException e) {

			// A parse failure is only printed; the book is still added to the shelf below.
			e.printStackTrace();
		}

		// 加入书架并更新列表中的状态
		activity.addBook(bookItem, openBook);
		// Marks the list item by the original path, which is what list items hold.
		setItemState(bookPath , true);

		// No toast appears when the store step left the prompt empty.
		if ( ! prompt.equals("") ) {
			Toast.makeText(context, prompt, Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * Created in initView and passed to each FileSearchTask.
	 */
	BrowserCallback searchCallback = null;
	/**
	 * One instance is shared by all scans: startSearch clears its cancel flag and each task
	 * empties its queue before starting.
	 */
	SearchState searchState = null;

	/**
	 * Handed to each progress dialog, so cancelling the dialog reaches CancelListener.
	 */
	private DialogInterface.OnCancelListener cancelListener;


	/**
	 * Read by AutoSearchClickListener to choose between a reset and a new scan; resetSearch clears
	 * it.
	 */
	boolean searching;
	
	
	/**
	 * Passing currentDir itself means browseTo pushes no scroll position while it restores the
	 * directory listing.
	 */
	public final void resetSearch() {

		// 恢复扫描前的目录列表
        browseTo(currentDir, true);
        searching = false;

		setInfo(currentDir.getAbsolutePath());
		autoSearchButton.setText("\u626b\u63cf");
	}

	
	/**
	 * Looks the info view up again on each call rather than using infoView.
	 */
	public final void setInfo(String info) {

		((TextView) findViewById(R.id.info)).setText(info);
	}

	
	protected final void startSearch( String path ) {

        // The list is cleared first only when the searching flag is already set.
        if ( searching ) {
            fileItems.clear();
        }

        // Clearing the shared cancel flag before the thread starts lets a new scan follow a
        // cancelled one.
        searchState.setCancelled(false);
        // The dialog is indeterminate and cancelable; handleSearchMessage closes it when the task
        // reports a status.
        dialog = ProgressDialog.show(context, "", getResources().getString(R.string.serch_ing_dialog), true);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(cancelListener);

		String[] ext = getFileExtensions();

		File file = new File(path);
		
		// The scan thread starts only for an existing directory.
		if ( file.exists() && file.isDirectory() ) {
			
			FileSearchTask task = new FileSearchTask(searchState, file, searchCallback, ext);
			new Thread(task).start();
		}
	}


	public final void resetToLocal() {

		// The current directory is saved as the user directory only when it still exists on
		// available storage, so openDefaultDir reopens it next time.
		if ( currentDir != null && StorageUtil.isSdCardAvailable() && currentDir.exists() ) {
			SettingsPrefs.setUserDir(context.getApplicationContext(), currentDir.getAbsolutePath());
		}

		handleButton.setBackgroundDrawable( loadIcon(R.drawable.btn_local) );
		handleButton.setText("\u672c\u5730");

		// Saved scroll positions are dropped, so goUp after reopening restores no old positions.
		pathStack.clear();
		
		Toast msgToast = adapter.getToast();

		if ( msgToast != null ) {

			msgToast.cancel();
		}
	}

	public final String getSearchResultText() {

		return getResources().getString(R.string.serch_result) + "  " + adapter.getCount() + "\u9879";
	}

	/**
	 * Opens the saved user directory. When the auto-search preference is already set, it browses
	 * there, falling back to defaultPath if the saved folder is gone. Otherwise it scans
	 * defaultPath once and sets the preference, so later openings browse instead.
	 */
	public final void openDefaultDir() {

		String dir = SettingsPrefs.getUserDir(context.getApplicationContext());
		currentDir = new File(dir);

		if ( SettingsPrefs.isAutoSearch(context.getApplicationContext()) ) {

			if ( StorageUtil.isSdCardAvailable() ) {

				if ( ! currentDir.exists() ) {  // 首次
					currentDir = new File(defaultPath);
				}

				browseTo(currentDir, true);

			} else {

				Toast.makeText(context.getApplicationContext(), "SDCard\u65e0\u6cd5\u8bbf\u95ee", Toast.LENGTH_SHORT).show();
			}
			
		} else {
			
			startSearch( defaultPath );
			SettingsPrefs.enableAutoSearch(context.getApplicationContext());
		}
	}

	public SlidingDrawerFileBrowser(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public SlidingDrawerFileBrowser( Context context, AttributeSet attrs, int defStyle ) {

		super(context, attrs, defStyle);
		this.context = context;

		// Made in the constructor, so the handler is bound to the constructing thread's looper and
		// BrowserCallbackImpl's messages are handled there.
		this.handler = new BrowserHandler(this);
	}


	/**
	 * 返回上一级目录
	 * @return 是否已返回上一级
	 */
	public final boolean goUp() {

		boolean back = false;
		
		// At the root nothing happens and false is returned.
		if ( ! isAtRoot() ) {

			back = true;
			
			// back is false, so moving up pushes nothing; the position popped next is the one
			// pushed when this directory was entered.
			browseTo( currentDir.getParentFile(), false );

			if ( ! pathStack.empty() ) {
			    int topIndex = (Integer) pathStack.pop();
			    // A saved position beyond the new list, such as 12 in a list of 5 items, is
			    // ignored and the list stays at the top.
			    if ( topIndex >= 0 && topIndex < adapter.getCount() ) {
                    fileList.setSelection(topIndex);
                }
            }
		}
		
		return back;
	}

	// 上下文菜单对应的文件项位置
	int selectedIndex = -1;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Header views are subtracted, so the position indexes the adapter and fileItems.
		int position = info.position - fileList.getHeaderViewsCount();
		FileItem item = (FileItem) adapter.getItem(position);
		
		// Only plain files get the menu; the special entries and folders do not.
		if ( item != null && ! item.getName().equals(context.getString(R.string.up_one_level)) && ! item.getName().equals(context.getString(R.string.current_dir))
				&& ! new File(item.getPath()).isDirectory() ) {

			// ItemMenuListener reads this index when a menu entry is chosen.
			selectedIndex = position;

			// The dialog is built once and reused; in ItemMenuListener, id 3 adds and opens the
			// book and id 2 only adds it.
			if ( contextMenu == null ) {
				
				contextMenu = new ContextMenuDialog((Activity) context);
				contextMenu.addItem("\u9605\u8bfb", 3);
				contextMenu.addItem("\u6dfb\u52a0\u5230\u4e66\u67b6", 2);
				contextMenu.listener = new ItemMenuListener(this);
			}
			
			contextMenu.show();
		}
	}

	private ContextMenuDialog contextMenu;

	/* 字母滚动提示 */
	@Override
	public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount ) {

		// A scroll callback while scrolling marks a hide as pending.
		if ( scrolling ) {
			pendingHide = true;
		}

		// The hint shows the initial letter of the item after the first visible one.
		int hintIndex = (firstVisibleItem + 1);
		// For firstVisibleItem 4 the hint comes from item 5, and it is skipped when the list has 5
		// or fewer items.
		if ( hintIndex >= 0 && hintIndex < totalItemCount ) {

			String letter = TextUtils.getIndexLetter( ((FileItem) adapter.getItem(hintIndex)).getName() );

			// When a letter fails these checks, the previous hint text stays.
			if ( letter != null && letter.trim().length() > 0 && letter.charAt(0) <= 129 ) {

				popHint.setText(letter.toUpperCase());
			}
		}
	}

	private int scrollState;

	/**
	 * 滚动时字母提示的显示与延迟隐藏
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		Log.i("SlidingDrawerFileBrowser", "onScrollStateChanged : scrollState " + scrollState);

		this.scrollState = scrollState;
		scrolling = true;

		// Any pending hide is cancelled first, so only the latest state change schedules one.
		getHandler().removeCallbacks(scrollHideTask);

		if ( scrollState == SCROLL_STATE_IDLE ) {
			
			scrolling = false;
			pendingHide = false;
			// Once idle, the hint is hidden 1.5 seconds later.
			getHandler().postDelayed(scrollHideTask, 1500);
		
		} else if ( scrollState == SCROLL_STATE_TOUCH_SCROLL ) {

			// Touch scrolling shows the hint only for lists of two or more items.
			if ( adapter.getCount() >= 2 ) {
				popHint.setVisibility(View.VISIBLE);
			}
		
		} else if ( scrollState == SCROLL_STATE_FLING ) {

			// SDK 版本大于 8 时，快速滑动也延迟隐藏提示
			final int OS_VERSION = (Build.VERSION.SDK != null) ? Integer.valueOf(Build.VERSION.SDK) : 3;
			// Build.VERSION.SDK is parsed as an integer, with 3 used when it is null.
			if ( OS_VERSION > 8 ) {
				
				pendingHide = false;
				scrolling = false;
				getHandler().postDelayed(scrollHideTask, 1500);
			}
		}
	}

	private HideHintTask scrollHideTask = null;


	boolean pendingHide = false;

	@Override
	public boolean onTouchEvent( MotionEvent motionEvent ) {

		switch (motionEvent.getAction()) {
		
		case MotionEvent.ACTION_MOVE:
			// Move events pass the touch Y, cast to int, to scrollListener, which must be set;
			// every event still goes on to SlidingDrawer.
			scrollListener.setPosition( (int) motionEvent.getY() );
			break;

		default:
			break;
		}
		
		return super.onTouchEvent(motionEvent);
	}
}
