/*
 * Mutable record for one chapter. Each setter stores its argument unchanged, and getters return
 * stored values with no validation or derived fields. Only eight values have getters: the id,
 * start position, title, URL, content path, file name, local path and md5. The other fields can
 * only be set through this class. Strings start as null and ints as 0.
 */
package com.bradavel.model;

public final class Chapter
{
    private int chapterId;         // 章节ID
    private int bookId;            // 图书ID
    private int status;            // 章节状态
    private int chapterIndex;      // 章节索引
    /**
     * isFree is an int, not a boolean, so any value can be stored; the class does not define which
     * values mean free.
     */
    private int isFree;            // 是否免费
    private int price;             // 章节售价
    private int pageCount;         // 页数
    private int wordCount;         // 章节字数
    /**
     * The explicit 0 equals the int default, so a chapter whose start was never set looks the same
     * as one set to 0. Nothing enforces startPos <= endPos.
     */
    private int startPos = 0;      // 起始位置
    private int endPos = 0;        // 结束位置
    private int sortOrder;         // 章节排序

    private String chapterTitle;   // 章节标题
    private String chapterUrl;     // 章节链接地址
    private String contentPath;    // 章节内容路径
    private String fileName;       // 文件名
    private String localPath;      // 本地路径
    /**
     * md5 is kept as the caller's string with no format or length check; getMd5 returns null until
     * setMd5 runs.
     */
    private String md5;
    
    private String etag;
    private String token;
    private int checkCount;
    private int maxLen;
    /**
     * partNo, offset and length are independent ints. No setter checks that offset + length stays
     * within maxLen or that any of them is non-negative.
     */
    private int partNo;
    private int offset;
    private int length;

    private int readTime;    // 阅读时间
    private int lastRead;    // 最后一次阅读时间
    private int flags;       // 标志位
    private int version;
    private int lineCount;
    private int hasImage;    // 有无插图
    private int extra;       // 附加标志

    /**
     * The explicit no-argument constructor leaves every field at its default; all data arrives
     * later through setters.
     */
    public Chapter()
    {
    }
    
    public final int getChapterId(){
    	return this.chapterId;
    }
    
    public final int getStartPos(){
    	return this.startPos;
    }

    public final String getChapterTitle(){
    	return this.chapterTitle;
    }
    
    public final String getChapterUrl(){
    	return this.chapterUrl;
    }
    
    public final String getContentPath(){
    	return this.contentPath;
    }
    
    public final String getFileName(){
    	return this.fileName;
    }
    
    public final String getLocalPath(){
    	return this.localPath;
    }
    
    public final String getMd5(){
    	return this.md5;
    }
    
    /**
     * Any int is accepted; 0 is also what getChapterId returns on a fresh instance.
     */
    public final void setChapterId(int _id){
    	this.chapterId = _id;
    }
    
    public final void setBookId(int book_id){
    	this.bookId = book_id;
    }
    
    public final void setStatus(int status){
    	this.status = status;
    }
    
    public final void setChapterIndex(int chapter_index){
    	this.chapterIndex = chapter_index;
    }
    
    public final void setIsFree(int is_free){
    	this.isFree = is_free;
    }
    
    public final void setPrice(int price){
    	this.price = price;
    }
    
    public final void setPageCount(int page_count){
    	this.pageCount = page_count;
    }
    
    public final void setWordCount(int word_count){
    	this.wordCount = word_count;
    }
    
    /**
     * Overwrites the initial 0 without checking it against endPos.
     */
    public final void setStartPos(int start_pos){
    	this.startPos = start_pos;
    }
    
    public final void setEndPos(int end_pos){
    	this.endPos = end_pos;
    }
    
    public final void setSortOrder(int sort_order){
    	this.sortOrder = sort_order;
    }

    public final void setChapterTitle(String chapter_title){
    	this.chapterTitle = chapter_title;
    }
    
    public final void setChapterUrl(String chapter_url){
    	this.chapterUrl = chapter_url;
    }
    
    public final void setContentPath(String content_path){
    	this.contentPath = content_path;
    }
    
    public final void setFileName(String file_name){
    	this.fileName = file_name;
    }
    
    public final void setLocalPath(String local_path){
    	this.localPath = local_path;
    }
    
    public final void setMd5(String md5){
    	this.md5 = md5;
    }
    
    public final void setEtag(String etag){
    	this.etag = etag;
    }
    
    public final void setToken(String token){
    	this.token = token;
    }

    public final void setCheckCount(int checkCount){
    	this.checkCount = checkCount;
    }

    public final void setMaxLen(int maxLen){
    	this.maxLen = maxLen;
    }

    public final void setPartNo(int part_no){
    	this.partNo = part_no;
    }

    public final void setOffset(int offset){
    	this.offset = offset;
    }

    public final void setLength(int length){
    	this.length = length;
    }

    public final void setReadTime(int read_time){
    	this.readTime = read_time;
    }

    public final void setLastRead(int last_read){
    	this.lastRead = last_read;
    }

    /**
     * Replaces the whole flags value; individual bits are not merged.
     */
    public final void setFlags(int flag){
    	this.flags = flag;
    }

    public final void setVersion(int version){
    	this.version = version;
    }

    public final void setLineCount(int line_count){
    	this.lineCount = line_count;
    }

    public final void setHasImage(int has_image){
    	this.hasImage = has_image;
    }

    public final void setExtra(int extra){
    	this.extra = extra;
    }

}
