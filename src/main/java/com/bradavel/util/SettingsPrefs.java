/*
 * Holds two kinds of settings. The static fields are in-memory values that other code reads and
 * writes directly; they are not saved and return to these initial values when the process
 * restarts. The methods are getter and setter pairs over the private 'SETTING' SharedPreferences
 * file, one key per setting, and each getter supplies its own default when the key is absent.
 * Every setter calls commit(), which writes to disk synchronously on the calling thread.
 */
package com.bradavel.util;

import android.app.Activity;
import android.content.Context;

import com.bradavel.filebrowser.SlidingDrawerFileBrowser;

public final class SettingsPrefs
{
	private static long lastSearchTime = 0;
    /**
     * Colour ints in 0xAARRGGBB form; the ff top byte makes both opaque.
     */
    public static int themeColor = 0xff003c4b;
    public static int nightBackgroundColor = 0xffb5c0a7;
    /**
     * Independent of the persisted night_mode int read by getNightMode; this class does not keep
     * the two in step.
     */
    public static boolean nightMode = false;
    /**
     * busy, autoPageTurn and pageTurnMode are volatile, so a write from one thread is visible to
     * readers on another. The other fields have no such guarantee.
     */
    public static volatile boolean busy = false;
    public static int maxLines = 100;
    public static int fontSizeSp = 30;
    public static int leftMargin = 0;
    public static int topMargin = 0;
    public static volatile boolean autoPageTurn = true;
    public static volatile int pageTurnMode = 4;
    public static String fontName = "SystemFont";

    public static String getUserDir(Context context)
    {
        // All reads and writes use the same private "SETTING" file. If nothing is stored, the file
        // browser's default path is returned.
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getString("USER_DIR", SlidingDrawerFileBrowser.defaultPath);
    }

    public static void setUserDir(Context context, String s)
    {
        // Passing null removes the key, so getUserDir falls back to the default path again.
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putString("USER_DIR", s).commit();
    }

    public static boolean isAutoSearch(Context context)
    {
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getBoolean("AUTO_SEARCH", false);
    }

    public static void enableAutoSearch(Context context)
    {
        // Only ever writes true; nothing in this class sets the flag back to false.
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putBoolean("AUTO_SEARCH", true).commit();
    }

    /**
     * The id whose shelf is shown; "-1" when nobody has logged in.
     */
    public static String getCurrentUser(Context context)
    {
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getString("uid", "-1");
    }

    public static void setCurrentUser(Context context, String s)
    {
        // Overwrites the same 'uid' key that getCurrentUser reads. Writing '-1' restores the
        // logged-out value.
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putString("uid", s).commit();
    }

    public static String getUserName(Context context)
    {
        // No method here stores 'user_name' or 'password', so both read back as '' unless other
        // code writes them.
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getString("user_name", "");
    }

    public static String getPassword(Context context)
    {
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getString("password", "");
    }

    /**
     * The day the config was last fetched, yyyyMMdd.
     */
    public static String getUpdateDate(Context context)
    {
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getString("update_date", "");
    }

    public static void setUpdateDate(Context context, String s)
    {
        // Stored as given; nothing here checks the yyyyMMdd form described on the getter.
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putString("update_date", s).commit();
    }

    public static boolean isPushEnabled(Context context)
    {
        // Defaults to true, unlike the other boolean keys here, which default to false.
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getBoolean("push", true);
    }

    public static void setPushEnabled(Context context, boolean flag)
    {
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putBoolean("push", flag).commit();
    }

    public static int getLaunchFlag(Context context)
    {
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getInt("launch_flag", 0);
    }

    public static void setLaunchFlag(Context context, int i)
    {
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putInt("launch_flag", i).commit();
    }

    public static void setInitialized(Context context, boolean flag)
    {
        // Written here, but no getter in this class reads it, and the same holds for install_time
        // below.
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putBoolean("initialized", flag).commit();
    }

    public static void setInstallTime(Context context, String s)
    {
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putString("install_time", s).commit();
    }

    public static void initDeviceInfo(Context context)
    {
        // Casts the context to Activity, so any other Context type throws ClassCastException. The
        // resolution string is stored under 'screen'.
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putString("screen", new PhoneInfo((Activity) context).getScreenResolution()).commit();
    }

    public static boolean isAutoRefresh(Context context)
    {
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getBoolean("auto_refresh", false);
    }

    public static void setAutoRefresh(Context context, boolean flag)
    {
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putBoolean("auto_refresh", flag).commit();
    }

    public static String getStartFlag(Context context)
    {
        // Kept as a string, so the default is the text '0' rather than a number.
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getString("start_flag", "0");
    }

    public static void setStartFlag(Context context, String s)
    {
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putString("start_flag", s).commit();
    }

    /**
     * A downloaded file to delete at the next start, such as the update's APK.
     */
    public static String getTempFilePath(Context context)
    {
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getString("temp_file", "");
    }

    public static void setTempFilePath(Context context, String s)
    {
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putString("temp_file", s).commit();
    }

    public static int getHelpShown(Context context)
    {
        // Stays 0 until markHelpShown stores 1; this class offers no way back to 0.
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getInt("main_help", 0);
    }

    public static void markHelpShown(Context context)
    {
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putInt("main_help", 1).commit();
    }

    public static int getHelpFlag(Context context)
    {
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getInt("read_help", 0);
    }

    /**
     * Takes no flag despite its name: it always stores 1 under 'read_help'.
     */
    public static void setHelpFlag(Context context)
    {
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putInt("read_help", 1).commit();
    }

    /**
     * How often the shelf checks for a new version: 1 every launch, 2 daily, 3 weekly.
     */
    public static int getRefreshMode(Context context)
    {
        // Default 1 means a check on every launch when no mode has been saved.
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getInt("refresh_mode", 1);
    }

    public static void setRefreshMode(Context context, int i)
    {
        // No range check: values outside 1 to 3 are stored as given.
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putInt("refresh_mode", i).commit();
    }

    public static void saveRefreshTime(Context context, String s)
    {
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putString("refresh_time", s).commit();
    }

    /**
     * The hour of the last check, yyyyMMddHH.
     */
    public static String getRefreshTime(Context context)
    {
        // Returns '0' rather than '' when no check has been recorded.
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getString("refresh_time", "0");
    }

    /**
     * The brightness bar's progress, 0 to 235.
     */
    public static int getBrightness(Context context)
    {
        // Default 120 when unset. saveBrightness stores any int without clamping it to the 0 to
        // 235 range.
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getInt("brightness", 120);
    }

    public static void saveBrightness(Context context, int i)
    {
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putInt("brightness", i).commit();
    }

    public static int getTextSize(Context context)
    {
        // Text size and background mode default to 2 and 0 when nothing has been saved.
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getInt("text_size", 2);
    }

    public static void saveTextSize(Context context, int i)
    {
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putInt("text_size", i).commit();
    }

    public static int getBgMode(Context context)
    {
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getInt("bg_mode", 0);
    }

    public static void saveBgMode(Context context, int i)
    {
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putInt("bg_mode", i).commit();
    }

    public static int getNightMode(Context context)
    {
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getInt("night_mode", 0);
    }

    public static void saveNightMode(Context context, int i)
    {
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putInt("night_mode", i).commit();
    }

    public static boolean isUpdateChecking(Context context)
    {
        // Persisted, so a true value outlives the process and stays until setUpdateChecking(false)
        // is called.
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getBoolean("update_checking", false);
    }

    public static void setUpdateChecking(Context context, boolean flag)
    {
        context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putBoolean("update_checking", flag).commit();
    }
}
