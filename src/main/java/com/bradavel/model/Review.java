/*
 * Plain holder for one entry of the server's review list, whether a review or a reply.
 */
package com.bradavel.model;

/**
 * A review of a book, or a reply to one (then replyCount stays 0).
 */
public final class Review
{
	private String id;
	private String userName;
	private String content;
	/**
	 * Kept as text and never parsed, so sorting by it compares strings, not times.
	 */
	private String time;
	private int replyCount;

	public final String getId()
	{
		return this.id;
	}

	public final void setId(String id)
	{
		this.id = id;
	}

	public final String getUserName()
	{
		return this.userName;
	}

	public final void setUserName(String userName)
	{
		this.userName = userName;
	}

	public final String getContent()
	{
		return this.content;
	}

	public final void setContent(String content)
	{
		this.content = content;
	}

	public final String getTime()
	{
		return this.time;
	}

	public final void setTime(String time)
	{
		this.time = time;
	}

	public final int getReplyCount()
	{
		return this.replyCount;
	}

	public final void setReplyCount(int replyCount)
	{
		this.replyCount = replyCount;
	}
}
