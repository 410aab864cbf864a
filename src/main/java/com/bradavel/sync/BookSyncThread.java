/*
 * Background thread that reconciles the user's shelf in the local BookDatabase with two server
 * lists, then uploads the result. run() opens the database and runs ConfigFetcher. It then fetches
 * the favourites list and matches the user's stored links against it, and fetches the VIP list to
 * add hdbook rows and shelf links for new entries. The collected ids go, comma-joined, to a new
 * BookshelfSyncThread; then the database is closed and the handler, if any, gets message 9. A
 * failed fetch gives null JSON, and that stage is skipped.
 */
package com.bradavel.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.bradavel.book.TextUtils;
import com.bradavel.util.ActivityStack;
import com.bradavel.util.AppUtils;
import com.bradavel.util.BookJsonParser;
import com.bradavel.util.PathConfig;
import com.bradavel.model.BookItem;
import com.bradavel.db.BookDatabase;
import com.bradavel.db.DatabaseStore;
import com.xs.cn.http.HttpJsonFetcher;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONObject;

public final class BookSyncThread extends Thread
{
    /**
     * Holds the favourites list and is then overwritten with the VIP list, so after run() it holds
     * the latter, or null.
     */
    public Vector favorites;
    private boolean syncLocal;
    private Handler handler;

    private String userId;
    private String token;

    public BookSyncThread(String uid, String token, Handler handler)
    {
        this.userId = uid;
        this.token=token;
        this.handler=handler;
        syncLocal = true;
    }

    @Override
    public final void run()
    {
        BookDatabase db = new BookDatabase(ActivityStack.currentActivity);
        db.open();
        // syncLocal is always true, so the config fetch runs before every sync.
        if(syncLocal)
            new ConfigFetcher(ActivityStack.currentActivity).run();
        HashSet shelfIds = new HashSet();
        JSONObject jsonobject = HttpJsonFetcher.fetchJson(PathConfig.serverUrl + "/web/book.php?a=myfavor&uid=" + userId + "&token=" + token + "&ct=android&data=json", 1, false);
        favorites = jsonobject != null ? BookJsonParser.parseFavorites(jsonobject) : null;
        if((favorites != null) && (favorites.size() > 0))
        {
            // storedIds starts as the ids already stored for this user. Each id the server still
            // lists is removed, so what remains afterwards was dropped on the server.
            HashSet storedIds = db.getUserBookIds(userId);
            // Example: stored {A, B}, server {B, C}. B is only crossed off. C gets a book row if
            // missing and a flag-0 link. A is left in storedIds for deletion below.
            for(Iterator iterator = favorites.iterator(); iterator.hasNext();)
            {
                BookItem bookItem = (BookItem)iterator.next();
                String articleid=bookItem.getBookId();
                if(storedIds.contains(articleid)){
                	storedIds.remove(articleid);
                	continue;
                }
                if (!db.hasBook(articleid))
                {
                    bookItem.setCoverUrl(AppUtils.convertCoverUrl(bookItem.getCoverUrl()));
                    db.insertBook(bookItem);
                }
                db.addUserBook(articleid,userId,0); //只记录
            }
            // Ids the server no longer lists lose their shelf link (isvip 0).
            if((storedIds != null) && (storedIds.size() > 0))
            {
            	 for(Iterator iterator = storedIds.iterator(); iterator.hasNext();)
                 {
                     String articleid = (String)iterator.next();
                     db.deleteUserBook(articleid, userId,0);
                 }
                
            }
            // shelfIds is only filled when favorites came back non-empty. Otherwise it stays empty
            // and the final upload depends on newShelfIds alone.
            shelfIds = db.getAllUserBookIds(userId);
            Log.e("没用户长度长度","al 长度："+shelfIds.size());
        }

        HashSet newShelfIds = new HashSet();
        JSONObject vipJson = HttpJsonFetcher.fetchJson(PathConfig.serverUrl + "/web/book.php?a=myvip&uid=" + userId + "&token=" + token + "&data=json&page=1&ct=android", 1, false);
        favorites = (vipJson != null) ? BookJsonParser.parseFavorites(vipJson) : null;
        if ((favorites != null) && (favorites.size() > 0)) {
        	// Wraps db's open connection, so the raw queries below share the database opened
        	// above.
        	DatabaseStore store= new DatabaseStore(ActivityStack.currentActivity, db.database);

            for (Iterator iterator = favorites.iterator(); iterator.hasNext();) {
            	BookItem bookItem = (BookItem)iterator.next();
                String articleid = bookItem.getBookId();
                Cursor cursor = null;
        		boolean exists=false;
        		String sql="articleid=? and uid=? and isvip=1";
        		// A matching isvip=1 row for this book and user makes the whole block below skip
        		// this entry.
        		cursor = store.database.query("hdbook", new String[] { "_id" }, sql, new String[] { String.valueOf(articleid), String.valueOf(userId) }, null, null, null);
        		if (cursor != null) {
        			exists = cursor.moveToFirst();
        			if (cursor != null && !cursor.isClosed()) { 
        				cursor.close();
        			}
        		}
                if(!exists){
                	//添加到hdbook，vip保留
        			ContentValues contentvalues = new ContentValues();
    				contentvalues.put("articleid", articleid);
    				contentvalues.put("uid", userId);
    				contentvalues.put("isVip",1);
    				// The hdbook row is written before the book row exists, so an insertBook failure
    				// can leave a link with no book.
    				store.database.insert("hdbook", null, contentvalues);
                	
        			//检验本地是否有这本书
                	if (!db.hasBook(articleid)) //数据库中没有该书数据
                	{
                        bookItem.setCoverUrl(AppUtils.convertCoverUrl(bookItem.getCoverUrl()));
                        db.insertBook(bookItem);
                	}
                	//记录记录本地book
                	if(!db.hasVipUserBook(articleid, userId)){  //记录hdbook中没有
                		db.addUserBook(articleid,userId,1);
                	}
                	//本地book中是否有该本书
                	if(!db.hasBook(articleid,userId)){
                		//记录到全部中
                		db.addUserBook(articleid,userId,0);
                		newShelfIds.add(articleid);
                	}
                		
                	
                }                
            }
        }
        // Example: shelfIds {A, B} and newShelfIds {C} send 'A,B,C' in HashSet order. With both
        // empty nothing is uploaded.
        if ((newShelfIds.size() > 0) || (shelfIds.size() > 0)) {
        	shelfIds.addAll(newShelfIds);  //全部
            new BookshelfSyncThread(userId, token, TextUtils.joinWithComma(shelfIds),"").start();//同步全部
        }
        // Closed after the upload thread starts; that thread was given only the joined id string.
        db.close();
        // Sent whether or not either fetch succeeded.
        if(handler != null)
            handler.sendEmptyMessage(9);
    }
}
