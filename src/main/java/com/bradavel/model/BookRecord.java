/*
 * Carries one lastread row: bookId, chapterId, begin, isVip, filePath, finishFlag and isol line up
 * with the articleid, textid, beg, isvip, filepath, finishflag and isol columns.
 */
package com.bradavel.model;

/**
 * The last-read position of a book; isol 0 is the local reader, 1 the online one.
 */
public final class BookRecord
{
	private String bookId;
	private String chapterId;
	/**
	 * An int, as the beg column stores it; 0 unless set.
	 */
	private int begin;
	private int isVip;
	private String filePath;
	private int finishFlag;
	private int isol;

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

	public final int getBegin()
	{
		return this.begin;
	}

	public final void setBegin(int begin)
	{
		this.begin = begin;
	}

	/**
	 * Returns the raw int of the isvip column, not a boolean.
	 */
	public final int isVip()
	{
		return this.isVip;
	}

	public final void setIsVip(int isVip)
	{
		this.isVip = isVip;
	}

	public final String getFilePath()
	{
		return this.filePath;
	}

	public final void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public final int getFinishFlag()
	{
		return this.finishFlag;
	}

	public final void setFinishFlag(int finishFlag)
	{
		this.finishFlag = finishFlag;
	}

	public final int getIsol()
	{
		return this.isol;
	}

	public final void setIsol(int isol)
	{
		this.isol = isol;
	}
}
