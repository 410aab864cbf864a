/*
 * Mutable set of book metadata strings plus a user id and token, each set and read through
 * accessors that store the reference unchanged. Every field is a String that starts as null. No
 * field is derived from another, so setting the title leaves tags and summary untouched.
 */
package com.bradavel.model;

/**
 * Book metadata; of the book's fields only title, tags, summary and publisher have getters.
 * AppGlobals.bookMeta holds the logged-in user in userId and token.
 */
public final class BookMeta
{
    private String category;
    private String title;
    private String publisher;
    private String summary;
    /**
     * tags is a single String, not a collection, so a list of tags stays in whatever joined form
     * the caller passes.
     */
    private String tags;
    
    private String coverUrl;  // 此字段暂不使用，仅供参考
    private String isbn;      // 此字段暂不使用，仅供参考
    private String author;    // 此字段暂不使用，仅供参考
    private String language;  // 此字段暂不使用，仅供参考
    private String version;   // 此字段暂不使用，仅供参考
    /**
     * The logged-in user, as the login reply gives it.
     */
    private String userId;
    /**
     * Stored as given: setToken(null) clears it, and getToken returns null until it has been set.
     */
    private String token;
    
    public final String getTitle()
    {
        return this.title;
    }

    public final void setTitle(String _title)
    {
    	this.title = _title;
    }

    public final String getTags()
    {
        return this.tags;
    }

    public final void setLanguage(String _language)
    {
    	this.language = _language;
    }

    public final String getSummary()
    {
        return this.summary;
    }

    public final void setVersion(String _version)
    {
    	this.version = _version;
    }

    public final String getPublisher()
    {
        return this.publisher;
    }

    public final void setIsbn(String _isbn)
    {
    	this.isbn = _isbn;
    }

    public final void setTags(String _tags)
    {
    	this.tags = _tags;
    }
    
    public final void setSummary(String _summary)
    {
    	this.summary = _summary;
    }
    
    public final void setAuthor(String _author)
    {
    	this.author = _author;
    }
    
    public final void setPublisher(String _publisher)
    {
    	this.publisher = _publisher;
    }

    public final void setCoverUrl(String _coverUrl)
    {
    	this.coverUrl = _coverUrl;
    }

    public final void setCategory(String _category)
    {
    	this.category = _category;
    }

    public final String getUserId()
    {
        return this.userId;
    }

    /**
     * userId is a String here, unlike the int user ids in BookDetail, so comparing the two needs a
     * conversion.
     */
    public final void setUserId(String _userId)
    {
    	this.userId = _userId;
    }

    public final String getToken()
    {
        return this.token;
    }

    public final void setToken(String _token)
    {
    	this.token = _token;
    }

}
