package com.bradavel.util;

import com.bradavel.model.BookData;
import com.bradavel.model.BookDetail;
import com.bradavel.model.BookInfo;
import com.bradavel.model.BookItem;
import com.bradavel.model.ChapterInfo;
import com.bradavel.model.Pagination;
import com.bradavel.model.Review;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Reads the book server's JSON replies (web/book.php) into the models.
 */
public final class BookJsonParser
{

	/**
	 * A book's detail (action info) or a further batch of its catalogue (up_index_info_all);
	 * chapters come in "list".
	 */
	public static BookInfo parseBookInfo(JSONObject json)
	{
		// optString gives "" and optInt gives 0 for a missing key, so an absent field leaves an
		// empty value here.
		BookInfo info = new BookInfo();
		info.setTitle(json.optString("title"));
		info.setAuthor(json.optString("author"));
		info.setStatusText(json.optString("status"));
		// Counts such as chapters and words are kept as the strings sent.
		info.setChapterCount(json.optString("chapters"));
		info.setCategory(json.optString("category"));
		info.setWordCount(json.optString("words"));
		info.setRecommend(json.optString("recommend"));
		info.setTags(json.optString("tags"));
		info.setIntro(json.optString("intro"));
		info.setUpdateTime(json.optString("updatetime"));
		info.setImgUrl(json.optString("imgurl"));
		// The book-level flags. Each chapter's own "vip" below becomes its charge type instead.
		info.setVipFlag(json.optInt("vip"));
		info.setFcdVip(json.optInt("fcdvip"));
		info.setFirstChapterId(json.optString("firstid"));
		info.setLastChapterId(json.optString("lastid"));
		info.setLastChapterTitle(json.optString("lasttitle"));
		ArrayList chapters = new ArrayList();
		JSONArray list = json.optJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			ChapterInfo chapter = new ChapterInfo();
			chapter.setId(item.optString("textid"));
			chapter.setTitle(item.optString("title"));
			chapter.setChargeType(item.optInt("vip"));
			chapters.add(chapter);
		}
		info.setChapters(chapters);
		return info;
	}

	/**
	 * One chapter's text (actions text and vip_text). A chapter not yet bought comes with
	 * "vipnotice" and its pay notice in "info".
	 */
	public static ChapterInfo parse(JSONObject json)
	{
		ChapterInfo chapter = new ChapterInfo();
		chapter.setStatus(json.optString("status"));
		chapter.setId(json.optString("textid"));
		chapter.setTitle(json.optString("title"));
		chapter.setBody(json.optString("content"));
		chapter.setFileKey(json.optString("filekey"));
		chapter.setCategory(json.optString("category"));
		chapter.setChapterNo(json.optInt("chapterno"));
		chapter.setRemainingCount(json.optInt("fullflag"));
		// An empty id means there is no such chapter; the readers test for null.
		if (json.optString("previd").length() > 0) {
			chapter.setPrevId(json.optString("previd"));
		}
		if (json.optString("nextid").length() > 0) {
			chapter.setNextId(json.optString("nextid"));
		}
		// Flags for the neighbouring chapters, so a reader can check them before requesting previd
		// or nextid.
		chapter.setPrevVipFlag(json.optInt("prevvip"));
		chapter.setNextVipFlag(json.optInt("nextvip"));
		// Only the presence of "vipnotice" matters, not its value. "info" then holds the text,
		// price and balance as strings.
		if (json.has("vipnotice")) {
			JSONObject notice = json.optJSONObject("info");
			BookData data = new BookData();
			data.setText(notice.optString("text"));
			data.setPrice(notice.optString("price"));
			data.setBalance(notice.optString("balance"));
			chapter.setInfo(data);
		}
		return chapter;
	}

	/**
	 * The quote for the whole book (action text_all).
	 */
	public static BookDetail parseBookDetail(JSONObject json)
	{
		BookDetail detail = new BookDetail();
		detail.setPrice(json.optString("price"));
		detail.setBalance(json.optString("balance"));
		return detail;
	}

	/**
	 * The user's favourite books (action myfavor), or the books with chapters the user bought
	 * (action myvip), from the reply's "root" array.
	 */
	public static Vector parseFavorites(JSONObject json)
	{
		Vector books = new Vector();
		// Both actions share the "root" array and the same item keys, so one parser serves them.
		JSONArray root = json.optJSONArray("root");
		for (int i = 0; i < root.length(); i++) {
			JSONObject item = root.optJSONObject(i);
			BookItem book = new BookItem();
			book.setBookId(item.optString("articleid"));
			book.setTitle(item.optString("title"));
			book.setAuthor(item.optString("author"));
			book.setCoverUrl(item.optString("cover"));
			books.add(book);
		}
		return books;
	}

	/**
	 * One page of a book's reviews (action review) or of a review's replies (review_reply).
	 */
	public static Pagination parseReviews(JSONObject json)
	{
		Pagination page = new Pagination();
		// The totals are taken as sent, while items holds only this page.
		page.setTotal(json.optInt("total"));
		page.setFirstCount(json.optInt("first"));
		page.setSecondCount(json.optInt("second"));
		page.setThirdCount(json.optInt("third"));
		ArrayList items = new ArrayList();
		JSONArray list = json.optJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			Review review = new Review();
			// This rid is what CommentClickListener passes to the reply screen.
			review.setId(item.optString("rid"));
			review.setUserName(item.optString("username"));
			review.setContent(item.optString("content"));
			review.setTime(item.optString("time"));
			// The count shown in each review row's reply label.
			review.setReplyCount(item.optInt("replies"));
			items.add(review);
		}
		page.setItems(items);
		return page;
	}
}
