/*
 * One chapter record shared by the local and online readers: a local chapter uses posi and len
 * into the file, an online one uses its body and info, and id, prevId and nextId link chapters by
 * id. It is Serializable because BookInfo's chapter list is serialized whole, so every field type,
 * BookData included, must stay Serializable, and a stored body travels into the cache along with
 * the chapter.
 */
package com.bradavel.model;

import java.io.Serializable;

/**
 * One chapter. For a local file posi and len are its byte range; for an online chapter body holds
 * the text, and info the pay notice of a chapter not yet bought (null when it can be read).
 */
public final class ChapterInfo implements Serializable
{
	private String id;
	private String title;
	private String status;
	private int chargeType;
	private String url;
	private String path;
	private int readFlag;
	private int downloadFlag;
	/**
	 * The byte offset is an int, so files past Integer.MAX_VALUE bytes (about 2 GB) cannot be
	 * addressed; for example, posi 1000 with len 500 covers the 500 bytes from offset 1000 up to
	 * 1499.
	 */
	private int posi;
	private int len;
	private int chapterNo;
	private int index;
	/**
	 * Neighbours are referenced by id, not by list position, and each comes with its own vip flag
	 * below.
	 */
	private String nextId;
	private String prevId;
	private int nextVipFlag;
	private int prevVipFlag;
	private String category;
	private String fileKey;
	private String body;
	private int remainingCount;
	/**
	 * Must stay a Serializable type, because it is serialized along with this chapter.
	 */
	private BookData info;

	public final String getId()
	{
		return this.id;
	}

	public final void setId(String id)
	{
		this.id = id;
	}

	public final String getTitle()
	{
		return this.title;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final String getStatus()
	{
		return this.status;
	}

	public final void setStatus(String status)
	{
		this.status = status;
	}

	public final int getChargeType()
	{
		return this.chargeType;
	}

	public final void setChargeType(int chargeType)
	{
		this.chargeType = chargeType;
	}

	public final void setUrl(String url)
	{
		this.url = url;
	}

	public final void setPath(String path)
	{
		this.path = path;
	}

	public final void setReadFlag(int readFlag)
	{
		this.readFlag = readFlag;
	}

	public final void setDownloadFlag(int downloadFlag)
	{
		this.downloadFlag = downloadFlag;
	}

	public final int getPosi()
	{
		return this.posi;
	}

	public final void setPosi(int posi)
	{
		this.posi = posi;
	}

	public final int getLen()
	{
		return this.len;
	}

	public final void setLen(int len)
	{
		this.len = len;
	}

	public final int getChapterNo()
	{
		return this.chapterNo;
	}

	public final void setChapterNo(int chapterNo)
	{
		this.chapterNo = chapterNo;
	}

	public final int getIndex()
	{
		return this.index;
	}

	public final void setIndex(int index)
	{
		this.index = index;
	}

	public final String getNextId()
	{
		return this.nextId;
	}

	public final void setNextId(String nextId)
	{
		this.nextId = nextId;
	}

	public final String getPrevId()
	{
		return this.prevId;
	}

	public final void setPrevId(String prevId)
	{
		this.prevId = prevId;
	}

	public final int getNextVipFlag()
	{
		return this.nextVipFlag;
	}

	public final void setNextVipFlag(int nextVipFlag)
	{
		this.nextVipFlag = nextVipFlag;
	}

	public final int getPrevVipFlag()
	{
		return this.prevVipFlag;
	}

	public final void setPrevVipFlag(int prevVipFlag)
	{
		this.prevVipFlag = prevVipFlag;
	}

	public final String getCategory()
	{
		return this.category;
	}

	public final void setCategory(String category)
	{
		this.category = category;
	}

	public final String getFileKey()
	{
		return this.fileKey;
	}

	public final void setFileKey(String fileKey)
	{
		this.fileKey = fileKey;
	}

	public final String getBody()
	{
		return this.body;
	}

	public final void setBody(String body)
	{
		this.body = body;
	}

	public final int getRemainingCount()
	{
		return this.remainingCount;
	}

	public final void setRemainingCount(int remainingCount)
	{
		this.remainingCount = remainingCount;
	}

	public final BookData getInfo()
	{
		return this.info;
	}

	public final void setInfo(BookData info)
	{
		this.info = info;
	}
}
