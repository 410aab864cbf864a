package com.bradavel.model;

import java.io.Serializable;

/**
 * The pay notice of a chapter not yet bought: preview text, price and the user's balance.
 */
public final class BookData implements Serializable
{
	/**
	 * All three are kept as strings as given. Price and balance are never parsed here.
	 */
	private String text;
	private String price;
	private String balance;

	public final String getText()
	{
		return this.text;
	}

	public final void setText(String text)
	{
		this.text = text;
	}

	public final String getPrice()
	{
		return this.price;
	}

	public final void setPrice(String price)
	{
		this.price = price;
	}

	public final String getBalance()
	{
		return this.balance;
	}

	public final void setBalance(String balance)
	{
		this.balance = balance;
	}
}
