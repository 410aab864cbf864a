/*
 * Shared static values: storage directories under StorageUtil.getRootPath(), an action string,
 * intent and preference key names, open and closed flag values, and a version-check address.
 */
package com.bradavel.book;

public final class AppConstants
{

    public static String qqReaderDir = StorageUtil.getRootPath() + "/QQReader/";
    public static String tempDir = StorageUtil.getRootPath() + "/Qtemp";
    public static final String onlineDir;
    public static String slidingAction;
    public static String tabIndexKey;
    public static int openedFlag;
    public static String slidingStatusKey;
    public static int closedFlag;
    public static String versionUrl;
    public static String bookUrlKey;

    static
    {
        // This works because qqReaderDir's initializer runs before this static block, since it is
        // declared above it.
        onlineDir = qqReaderDir + "Online";
        versionUrl = "http://v.app.example/android/version/app/reader/package/1";
        openedFlag = 1;
        slidingAction = "com.bradavel.sliding";
        slidingStatusKey = "sliding_statuse";
        closedFlag = 0;
        bookUrlKey = "book_url";
        tabIndexKey = "tab_index";
    }
}
