/*
 * Holds one book's catalogue details and reading state as plain fields, set one by one by whoever
 * builds it; nothing here checks values, so every reference field starts null and every number 0
 * until set. Because the whole object is serialized for the cache, the type of every field and
 * each element of chapters must be Serializable, which ChapterInfo and the BookData inside it are.
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the computed
 * one, and objects serialized before the change then fail to deserialize.
 */
package com.bradavel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A book with its chapter list (ChapterInfo). parseState 2 means the file was split into chapters,
 * 0 that it is one chapter. Saved whole in the catalogue cache (AppUtils.putBookInfo).
 */
public final class BookInfo implements Serializable
{
	private String bookId;
	private String encoding;
	/**
	 * Raw list meant to hold ChapterInfo objects; being raw, nothing stops other element types,
	 * and a non-Serializable element would make serializing the book throw
	 * NotSerializableException.
	 */
	private ArrayList chapters;
	private int sourceType;
	private long readPosition;
	private int chapterIndex;
	private int pageIndex;
	private int parseState;
	private String title;
	private String author;
	private String imgUrl;
	private String statusText;
	private String chapterCount;
	/**
	 * Counts are kept as the strings they were set with, so any arithmetic must first parse them
	 * and handle null or non-numeric text.
	 */
	private String category;
	private String wordCount;
	private String recommend;
	private String tags;
	private String intro;
	private String updateTime;
	private String firstChapterId;
	private String lastChapterId;
	private String lastChapterTitle;
	private int vipFlag;
	private int fcdVip;

	public final void setBookId(String bookId)
	{
		this.bookId = bookId;
	}

	public final void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing chapters through it
	 * changes this book; it is null until setChapters is called.
	 */
	public final ArrayList getChapters()
	{
		return this.chapters;
	}

	public final void setChapters(ArrayList chapters)
	{
		this.chapters = chapters;
	}

	public final void setSourceType(int sourceType)
	{
		this.sourceType = sourceType;
	}

	public final void setReadPosition(long readPosition)
	{
		this.readPosition = readPosition;
	}

	public final void setChapterIndex(int chapterIndex)
	{
		this.chapterIndex = chapterIndex;
	}

	public final void setPageIndex(int pageIndex)
	{
		this.pageIndex = pageIndex;
	}

	public final int getParseState()
	{
		return this.parseState;
	}

	public final void setParseState(int parseState)
	{
		this.parseState = parseState;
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

	public final String getImgUrl()
	{
		return this.imgUrl;
	}

	public final void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}

	public final String getStatusText()
	{
		return this.statusText;
	}

	public final void setStatusText(String statusText)
	{
		this.statusText = statusText;
	}

	public final String getChapterCount()
	{
		return this.chapterCount;
	}

	public final void setChapterCount(String chapterCount)
	{
		this.chapterCount = chapterCount;
	}

	public final String getCategory()
	{
		return this.category;
	}

	public final void setCategory(String category)
	{
		this.category = category;
	}

	public final String getWordCount()
	{
		return this.wordCount;
	}

	public final void setWordCount(String wordCount)
	{
		this.wordCount = wordCount;
	}

	public final String getRecommend()
	{
		return this.recommend;
	}

	public final void setRecommend(String recommend)
	{
		this.recommend = recommend;
	}

	public final String getTags()
	{
		return this.tags;
	}

	public final void setTags(String tags)
	{
		this.tags = tags;
	}

	public final String getIntro()
	{
		return this.intro;
	}

	public final void setIntro(String intro)
	{
		this.intro = intro;
	}

	public final String getUpdateTime()
	{
		return this.updateTime;
	}

	public final void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}

	public final String getFirstChapterId()
	{
		return this.firstChapterId;
	}

	public final void setFirstChapterId(String firstChapterId)
	{
		this.firstChapterId = firstChapterId;
	}

	public final String getLastChapterId()
	{
		return this.lastChapterId;
	}

	public final void setLastChapterId(String lastChapterId)
	{
		this.lastChapterId = lastChapterId;
	}

	public final String getLastChapterTitle()
	{
		return this.lastChapterTitle;
	}

	public final void setLastChapterTitle(String lastChapterTitle)
	{
		this.lastChapterTitle = lastChapterTitle;
	}

	public final int getVipFlag()
	{
		return this.vipFlag;
	}

	public final void setVipFlag(int vipFlag)
	{
		this.vipFlag = vipFlag;
	}

	/**
	 * Returns the raw int despite the is-prefix, so callers compare it with a value instead of
	 * testing it as a boolean.
	 */
	public final int isFcdVip()
	{
		return this.fcdVip;
	}

	public final void setFcdVip(int fcdVip)
	{
		this.fcdVip = fcdVip;
	}
}
