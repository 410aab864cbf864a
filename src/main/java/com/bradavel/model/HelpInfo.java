package com.bradavel.model;

/**
 * The service contact as the book server gives it (action help).
 */
public final class HelpInfo
{
	private String phone;
	/**
	 * Kept as a string, as the server gives it.
	 */
	private String qq;

	public final String getPhone()
	{
		return this.phone;
	}

	public final void setPhone(String phone)
	{
		this.phone = phone;
	}

	public final String getQq()
	{
		return this.qq;
	}

	public final void setQq(String qq)
	{
		this.qq = qq;
	}
}
