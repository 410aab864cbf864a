package com.bradavel.book;

public final class AppConstants
{

    /**
     * Built when the class loads, from the storage root at that moment. A root that changes later
     * is not picked up.
     */
    public static String qqReaderDir = (new StringBuilder(String.valueOf(StorageUtil.getRootPath()))).append("/QQReader/").toString();
    public static String tempDir = (new StringBuilder(String.valueOf(StorageUtil.getRootPath()))).append("/Qtemp").toString();
    public static final String onlineDir;
    public static String slidingPackage;
    public static String tabIndexKey;
    public static int openedFlag;
    public static String slidingStatusKey;
    public static int startupFlag;
    public static String versionUrl;
    public static String bookUrlKey;

    static
    {
        String s = qqReaderDir;
        StringBuilder stringbuilder = new StringBuilder(String.valueOf(s));
        // onlineDir is read from qqReaderDir, so it ends up as root + "/QQReader/Online".
        // qqReaderDir must be set first, which its field initializer ensures.
        onlineDir = stringbuilder.append("Online").toString();
        versionUrl = "http://v.app.example/android/version/app/reader/package/1";
        openedFlag = 1;
        slidingPackage = "com.bradavel.sliding";
        slidingStatusKey = "sliding_statuse";
        startupFlag = 0;
        bookUrlKey = "book_url";
        tabIndexKey = "tab_index";
    }
}
