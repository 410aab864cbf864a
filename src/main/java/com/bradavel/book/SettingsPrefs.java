package com.bradavel.book;

import android.content.Context;

import com.bradavel.filebrowser.SlidingDrawerFileBrowser;

public final class SettingsPrefs
{
	private static long lastSearchTime = 0;
    /**
     * These are mutable globals with no locking. Only busy, autoPageTurn and pageTurnMode are
     * volatile, so writes from other threads are only guaranteed visible for those three.
     */
    public static int themeColor = 0xff003c4b;
    public static int nightBackgroundColor = 0xffb5c0a7;
    public static boolean nightMode = false;
    public static volatile boolean busy = false;
    public static int maxLines = 100;
    public static int fontSizeSp = 30;
    public static int leftMargin = 0;
    public static int topMargin = 0;
    public static volatile boolean autoPageTurn = true;
    public static volatile int pageTurnMode = 4;
    public static String fontName;

    static
    {
        fontName = "SystemFont";
    }

    public static String getUserDir(Context context)
    {
        // Reads use mode 1 and writes use mode 0 or 2, all on the same "SETTING" file. If nothing
        // is stored, the file browser's default path is returned.
        return context.getSharedPreferences("SETTING", 1).getString("USER_DIR", SlidingDrawerFileBrowser.defaultPath);
    }

    public static void setUserDir(Context context, String s)
    {
        context.getSharedPreferences("SETTING", 0).edit().putString("USER_DIR", s).commit();
    }

    public static boolean isAutoSearch(Context context)
    {
        return context.getSharedPreferences("SETTING", 1).getBoolean("AUTO_SEARCH", false);
    }

    public static void enableAutoSearch(Context context)
    {
        // There is no matching disable, so once set this stays true until the preferences are
        // cleared.
        context.getSharedPreferences("SETTING", 2).edit().putBoolean("AUTO_SEARCH", true).commit();
    }
}
