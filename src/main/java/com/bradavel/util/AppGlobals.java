/*
 * Process-wide static state shared by the app: the session, current book data and metadata, three
 * task queues, and several lists, tables and sets, all open to direct reads and writes from any
 * class. The queues and collections are created once when the class loads. Resetting clears them
 * in place rather than replacing them, so references that other code holds stay valid.
 */
package com.bradavel.util;

import com.bradavel.model.BookData;
import com.bradavel.model.BookMeta;
import com.bradavel.model.Session;
import com.bradavel.model.TaskQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;

public final class AppGlobals
{
	public static Session session = null;
    public static BookData bookData = null;
    public static BookMeta bookMeta = null;
    
    public static TaskQueue downloadQueue = new TaskQueue();
    
    public static TaskQueue imageQueue = new TaskQueue();
    
    public static TaskQueue chapterQueue = new TaskQueue();
    
    public static ArrayList books = new ArrayList();
    
    public static ArrayList history = new ArrayList();
    
    public static Hashtable chapterMap = new Hashtable();
    
    public static Hashtable detailCache = new Hashtable();

    public static Hashtable chapterCache = new Hashtable();
    public static Hashtable downloadTasks = new Hashtable();

    public static Hashtable progressMap = new Hashtable();

    /**
     * downloadedPaths is a HashMap, unlike the Hashtable fields, so it has no built-in synchronization.
     */
    public static HashMap downloadedPaths = new HashMap();
    
    public static Hashtable positionMap = new Hashtable();
    
    public static HashSet checkedSet = new HashSet();
    
    public static HashSet uncheckedSet = new HashSet();
    
    public static void clearSelection()
    {
    	// Only the two selection sets are emptied; the other globals are left untouched.
    	checkedSet.clear();
    	uncheckedSet.clear();
    }
    
    // 若已在未选中集合中则从中移除，否则加入已选中集合
    public static void toggleChecked(String name)
    {
    	// The two sets cancel each other out, so a name toggled both ways ends up in neither.
    	// Example: toggleUnchecked("a") adds it to uncheckedSet, and a later toggleChecked("a")
    	// removes it again.
    	if(uncheckedSet.contains(name))
    		uncheckedSet.remove(name);
    	else
    		checkedSet.add(name);
    }

    // 若已在已选中集合中则从中移除，否则加入未选中集合
    public static void toggleUnchecked(String name)
    {
    	if(checkedSet.contains(name))
    		checkedSet.remove(name);
    	else
    		uncheckedSet.add(name);
    }
    
    // 清空全部全局数据，选中状态除外
    public static void resetAll()
    {
    	// After this, reads of these three fields must handle null until they are set again.
    	session = null;
        bookData = null;
        bookMeta = null;
        
        downloadQueue.clear();
        imageQueue.clear();
        chapterQueue.clear();
        books.clear();
        history.clear();
        chapterMap.clear();
        detailCache.clear();
        chapterCache.clear();
        downloadTasks.clear();
        progressMap.clear();
        downloadedPaths.clear();
        positionMap.clear();
    }
    
}
