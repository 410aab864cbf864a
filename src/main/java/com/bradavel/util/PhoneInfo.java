/*
 * Reads the screen size and device id through the Activity passed to the constructor, logging each
 * value before returning it.
 */
package com.bradavel.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

public final class PhoneInfo 
{
    private Activity activity;

    public PhoneInfo(Activity _activity) 
    {
        activity = _activity;
    }

    /**
     * 获取当前手机的分辨率
     */
    public String getScreenResolution()
    {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        Log.i("PhoneInfo", "当前手机分辨率为：" + dm.widthPixels + "*" + dm.heightPixels);
        
        // The format is width*height in pixels, for example 1080*1920.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 手机机器码
     */
    public String getDeviceId()
    {
        TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);

        Log.i("PhoneInfo", "当前手机机器码为：" + tm.getDeviceId());
        
        // getDeviceId is queried twice: once for the log and once for the return value.
        return tm.getDeviceId();
    }

}
