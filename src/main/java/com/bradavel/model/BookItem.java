/*
 * Holds one shelf row for display: the stored fields line up by name with the book table's columns
 * (articleid as bookId, isupdate as updateFlag), while coverDrawable and the two visibilities live
 * only in memory. Unlike BookInfo this class is not Serializable, and its Drawable field could not
 * be serialized anyway. No setter checks its value.
 */
package com.bradavel.model;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One book on the shelf. type 1 is a local file, whose bookId is its path. markVisibility and
 * progressVisibility are View visibilities and start hidden (View.GONE): a shown mark means edit mode.
 */
public final class BookItem
{
	/**
	 * For a local file (type 1) this is the file path, and since the articleid column is unique,
	 * the same file cannot be stored twice as separate rows.
	 */
	private String bookId;
	private String title;
	private String author;
	private String category;
	private String detail;
	private String owner;
	private String downloadUrl;
	private String coverUrl;
	private String coverPath;
	private String localPath;
	/**
	 * The loaded cover image has no column; the item keeps a reference to it for as long as the
	 * item lives.
	 */
	private Drawable coverDrawable;
	private int type;
	private int status;
	/**
	 * Starts at 0, the same as the isupdate column's default.
	 */
	private int updateFlag;
	/**
	 * Holds one of View.VISIBLE, View.INVISIBLE or View.GONE; any other int is not a visibility
	 * value a view accepts. The same holds for progressVisibility.
	 */
	private int markVisibility = View.GONE;
	private int progressVisibility = View.GONE;

	public final String getBookId()
	{
		return this.bookId;
	}

	public final void setBookId(String bookId)
	{
		this.bookId = bookId;
	}

	public final String getTitle()
	{
		return this.title;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final String getAuthor()
	{
		return this.author;
	}

	public final void setAuthor(String author)
	{
		this.author = author;
	}

	public final String getCategory()
	{
		return this.category;
	}

	public final void setCategory(String category)
	{
		this.category = category;
	}

	public final String getDetail()
	{
		return this.detail;
	}

	public final void setDetail(String detail)
	{
		this.detail = detail;
	}

	public final String getOwner()
	{
		return this.owner;
	}

	public final void setOwner(String owner)
	{
		this.owner = owner;
	}

	public final String getDownloadUrl()
	{
		return this.downloadUrl;
	}

	public final void setDownloadUrl(String downloadUrl)
	{
		this.downloadUrl = downloadUrl;
	}

	public final String getCoverUrl()
	{
		return this.coverUrl;
	}

	public final void setCoverUrl(String coverUrl)
	{
		this.coverUrl = coverUrl;
	}

	public final String getCoverPath()
	{
		return this.coverPath;
	}

	public final void setCoverPath(String coverPath)
	{
		this.coverPath = coverPath;
	}

	public final String getLocalPath()
	{
		return this.localPath;
	}

	public final void setLocalPath(String localPath)
	{
		this.localPath = localPath;
	}

	public final Drawable getCoverDrawable()
	{
		return this.coverDrawable;
	}

	public final void setCoverDrawable(Drawable coverDrawable)
	{
		this.coverDrawable = coverDrawable;
	}

	public final int getType()
	{
		return this.type;
	}

	public final void setType(int type)
	{
		this.type = type;
	}

	public final int getStatus()
	{
		return this.status;
	}

	public final void setStatus(int status)
	{
		this.status = status;
	}

	public final int getUpdateFlag()
	{
		return this.updateFlag;
	}

	public final void setUpdateFlag(int updateFlag)
	{
		this.updateFlag = updateFlag;
	}

	public final int getMarkVisibility()
	{
		return this.markVisibility;
	}

	public final void setMarkVisibility(int markVisibility)
	{
		this.markVisibility = markVisibility;
	}

	public final int getProgressVisibility()
	{
		return this.progressVisibility;
	}

	public final void setProgressVisibility(int progressVisibility)
	{
		this.progressVisibility = progressVisibility;
	}
}
