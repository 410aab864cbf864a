/*
 * Plain data holder for one book's detail record. Each setter stores its argument unchanged and
 * each getter returns the stored value, with no validation or parsing. Until a setter runs, its
 * String field reads as null and its int field as 0, so a caller cannot tell a real zero count or
 * price from one never set. The class has only the implicit no-argument constructor, so every
 * instance starts empty and is filled one field at a time.
 */
package com.bradavel.model;

public final class BookDetail
{
    private String bookName;      // 图书书名
    private String bookAuthor;    // 图书作者
    private int bookId;           // 图书ID
    private int userId;
    private int status;
    private String category;
    private String summary;       // 图书摘要
    private int chapCount;        // 章节总数
    /**
     * filePrice and bookPrice are ints, while the whole-book price below is a String. The two are
     * set separately and nothing keeps them in agreement.
     */
    private int filePrice;        // 文件售价
    private int bookPrice;        // 图书售价
    private int flags;
    private int checkCount;
    private String bookType;
    private String bookUrl;
    private int downloadCount;
    private String publisher;     // 出版机构
    /**
     * rating and readCount are kept as text, unlike the int counts around them, so any numeric use
     * needs parsing and a null check by the caller.
     */
    private String rating;
    private String readCount;
    private String sourceUrl;
    /**
     * The price of the whole book and the user's balance, as the server gives them.
     */
    private String price;
    private String balance;

    public final String getBookUrl(){
    	return this.bookUrl;
    }

    public final int getFlags(){
    	return this.flags;
    }

    public final int getCheckCount(){
    	return this.checkCount;
    }

    public final int getDownloadCount(){
    	return this.downloadCount;
    }

    public final String getBookType(){
    	return this.bookType;
    }

    public final String getSourceUrl(){
    	return this.sourceUrl;
    }

    public final String getBookName(){
    	return this.bookName;
    }

    public final String getBookAuthor(){
    	return this.bookAuthor;
    }

    public final int getBookId(){
    	return this.bookId;
    }

    public final int getUserId(){
    	return this.userId;
    }

    public final int getStatus(){
    	return this.status;
    }

    public final String getCategory(){
    	return this.category;
    }

    public final String getSummary(){
    	return this.summary;
    }

    public final int getChapCount(){
    	return this.chapCount;
    }

    public final String getRating(){
    	return this.rating;
    }

    public final String getReadCount(){
    	return this.readCount;
    }

    /**
     * Replaces the whole flags value rather than merging bits into it.
     */
    public final void setFlags(int flag){
    	this.flags = flag;
    }

    public final void setBookUrl(String book_url){
    	this.bookUrl = book_url;
    }

    public final void setCheckCount(int check_count){
    	this.checkCount = check_count;
    }

    public final void setBookType(String book_type){
    	this.bookType = book_type;
    }

    public final void setDownloadCount(int download_count){
    	this.downloadCount = download_count;
    }

    public final void setSourceUrl(String source_url){
    	this.sourceUrl = source_url;
    }

    /**
     * Accepts any int, including 0 or a negative value. 0 is also what getBookId returns on a
     * fresh instance.
     */
    public final void setBookId(int _id){
    	this.bookId = _id;
    }

    public final void setBookName(String book_name){
    	this.bookName = book_name;
    }

    public final void setUserId(int user_id){
    	this.userId = user_id;
    }

    public final void setBookAuthor(String book_author){
    	this.bookAuthor = book_author;
    }

    public final void setStatus(int _status){
    	this.status = _status;
    }

    public final void setCategory(String category){
    	this.category = category;
    }

    public final void setChapCount(int chap_count){
    	this.chapCount = chap_count;
    }

    public final void setSummary(String summary){
    	this.summary = summary;
    }

    public final void setFilePrice(int file_price){
    	this.filePrice = file_price;
    }

    public final void setPublisher(String publisher){
    	this.publisher = publisher;
    }

    public final void setBookPrice(int book_price){
    	this.bookPrice = book_price;
    }

    public final void setRating(String rating){
    	this.rating = rating;
    }

    public final void setReadCount(String read_count){
    	this.readCount = read_count;
    }

    /**
     * Returns the text exactly as set, possibly null; no number or currency format is applied.
     */
    public final String getPrice(){
    	return this.price;
    }

    public final void setPrice(String _price){
    	this.price = _price;
    }

    public final String getBalance(){
    	return this.balance;
    }

    public final void setBalance(String _balance){
    	this.balance = _balance;
    }

}
