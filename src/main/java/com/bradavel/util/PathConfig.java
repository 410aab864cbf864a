/*
 * Static strings for the server base URLs and the app's local folders. Each folder path is built
 * once, when the class loads, by appending a subpath to the external storage directory.
 */
package com.bradavel.util;

import android.os.Environment;

public final class PathConfig 
{
    public static String serverUrl = "http://opendata.bookapp.example"; 
    public static String imageBaseUrl = "http://opendata.bookapp.example/web/images/client/";
    /**
     * The fields are not final, so any code can point a path elsewhere at runtime.
     */
    public static String downloadDir = Environment.getExternalStorageDirectory()+"/bookapp/downBook";
    public static String cacheDir = Environment.getExternalStorageDirectory()+"/bookapp/cache";
    public static String imageCacheDir = Environment.getExternalStorageDirectory()+"/bookapp/imgCache";
    public static String muluDir = Environment.getExternalStorageDirectory()+"/bookapp/mulu";
    public static String dlMuluDir = Environment.getExternalStorageDirectory()+"/bookapp/dlmulu";  // 用于存放图书的目录缓存
    public static String tempDir = Environment.getExternalStorageDirectory()+"/bookapp/temp";
    
}
