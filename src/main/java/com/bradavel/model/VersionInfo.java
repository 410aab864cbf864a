/*
 * Plain holder of the server's version announcement. It compares nothing itself, so a caller
 * decides on an update the way ConfigFetcher does: the latest code must be greater than the
 * installed versionCode, so 12 against 11 means an update while 11 against 11 does not.
 */
package com.bradavel.model;

/**
 * The latest version of the app as the book server announces it (action version).
 */
public final class VersionInfo
{
	private int latestVersionCode;
	private int versionCode;
	private String versionName;
	/**
	 * Text as given, never parsed here.
	 */
	private String releaseDate;
	/**
	 * getFeatures hands out this array itself, so writing into it changes this object.
	 */
	private String[] features;
	private String apkUrl;
	private String message;

	public final int getLatestVersionCode()
	{
		return this.latestVersionCode;
	}

	public final void setLatestVersionCode(int latestVersionCode)
	{
		this.latestVersionCode = latestVersionCode;
	}

	public final int getVersionCode()
	{
		return this.versionCode;
	}

	public final void setVersionCode(int versionCode)
	{
		this.versionCode = versionCode;
	}

	public final String getVersionName()
	{
		return this.versionName;
	}

	public final void setVersionName(String versionName)
	{
		this.versionName = versionName;
	}

	public final String getReleaseDate()
	{
		return this.releaseDate;
	}

	public final void setReleaseDate(String releaseDate)
	{
		this.releaseDate = releaseDate;
	}

	public final String[] getFeatures()
	{
		return this.features;
	}

	public final void setFeatures(String[] features)
	{
		this.features = features;
	}

	public final String getApkUrl()
	{
		return this.apkUrl;
	}

	public final void setApkUrl(String apkUrl)
	{
		this.apkUrl = apkUrl;
	}

	public final String getMessage()
	{
		return this.message;
	}

	public final void setMessage(String message)
	{
		this.message = message;
	}
}
