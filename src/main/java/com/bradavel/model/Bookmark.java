/*
 * Holds one saved bookmark, its fields lining up with the bookmark table's articleid, textid,
 * title, content, beg, percent and time columns.
 */
package com.bradavel.model;

public final class Bookmark
{
	private String bookId;
	private String chapterId;
	private String chapterTitle;
	private String content;
	/**
	 * A long because the time column is an SQLite INTEGER, which holds up to 8 bytes; an int would
	 * cut off large values.
	 */
	private long time;
	private int begin;
	/**
	 * Text, as in the percent column, so it is stored and shown as given and never computed here.
	 */
	private String percent;

	public final String getBookId()
	{
		return this.bookId;
	}

	public final void setBookId(String bookId)
	{
		this.bookId = bookId;
	}

	public final String getChapterId()
	{
		return this.chapterId;
	}

	public final void setChapterId(String chapterId)
	{
		this.chapterId = chapterId;
	}

	public final String getChapterTitle()
	{
		return this.chapterTitle;
	}

	public final void setChapterTitle(String chapterTitle)
	{
		this.chapterTitle = chapterTitle;
	}

	public final String getContent()
	{
		return this.content;
	}

	public final void setContent(String content)
	{
		this.content = content;
	}

	public final long getTime()
	{
		return this.time;
	}

	public final void setTime(long time)
	{
		this.time = time;
	}

	public final int getBegin()
	{
		return this.begin;
	}

	public final void setBegin(int begin)
	{
		this.begin = begin;
	}

	public final String getPercent()
	{
		return this.percent;
	}

	public final void setPercent(String percent)
	{
		this.percent = percent;
	}
}
