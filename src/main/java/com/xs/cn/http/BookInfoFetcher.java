/*
 * Requests a book's full index info for an article id and text id as JSON and converts it with
 * BookJsonParser, returning null when the fetch yields no JSON.
 */
package com.xs.cn.http;

import com.bradavel.model.BookInfo;
import com.bradavel.util.BookJsonParser;
import com.bradavel.util.PathConfig;

import org.json.JSONObject;

public final class BookInfoFetcher {
	
	public static BookInfo fetchBookInfo(String aid, String textId){
	String url = PathConfig.serverUrl+"/web/book.php?a=up_index_info_all&articleid="+aid+"&textid="+textId+"&data=json&ct=android";
	JSONObject json = HttpJsonFetcher.fetchJson(url,0,false);
	if(json==null){
		return null;
	}
	return BookJsonParser.parseBookInfo(json);
	}
}
