/*
 * Compares the installed app's version code with a remote one and, when the remote one is newer,
 * asks the user in a dialog whether to upgrade. The confirm listener fills fileBaseName and
 * fileExtension from apkUrl and runs downloadAndOpen on a worker thread. That method streams the
 * URL to a file under PathConfig.tempDir, records the path in settings, closes the progress dialog
 * from showProgress, and opens the file with an ACTION_VIEW intent whose MIME type comes from the
 * extension. showProgress must run first, because downloadAndOpen calls cancel on progressDialog.
 */
package com.xs.cn.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.bradavel.util.ActivityStack;
import com.bradavel.util.PathConfig;
import com.bradavel.util.SettingsPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class AppUpdater {
    public Activity activity = null;
    /**
     * Read in the constructor; it stays 0 if the package lookup fails, and then any positive
     * remoteVersionCode counts as newer.
     */
    public int versionCode = 0;
    public String versionName = "";
    String lastTargetUrl = "";
    ProgressDialog progressDialog;
    private String localPath = "";
    /**
     * fileExtension and fileBaseName are set by UpdateConfirmListener from apkUrl before the
     * download, and together they form the temp file name.
     */
    String fileExtension = "";
    String fileBaseName = "";
    String apkUrl = "http://downloads.example/web/app/reader/app2.0.apk";
    /**
     * When false, checkUpdate stays silent if no newer version exists; the four-argument
     * constructor passes true.
     */
    private boolean notifyIfLatest = true;
    private String updateMessage;
    private int remoteVersionCode;
    
    public AppUpdater(Activity activity, int remoteVersionCode, String apkUrl,String message) {
    	this(activity,remoteVersionCode,apkUrl,true,message);
    }
    
    public AppUpdater(Activity activity, int remoteVersionCode, String apkUrl, boolean notifyIfLatest,String message) {
        this.activity = activity;
        this.remoteVersionCode = remoteVersionCode;
        this.apkUrl = apkUrl;
        this.notifyIfLatest = notifyIfLatest;
        this.updateMessage = message;
        
        try {
        	PackageInfo pkgInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
            this.versionCode = pkgInfo.versionCode;
            this.versionName = pkgInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    }

    /**
     * Blocking, so it is meant for a worker thread; a non-network URL is only logged. For example,
     * a URL ending in /reader.apk with base "reader" and extension "apk" writes
     * tempDir/reader.apk.
     */
    void downloadAndOpen(String url) throws IOException {
        Log.i("AutoUpdate", "getDataSource()");
        if (URLUtil.isNetworkUrl(url)) {
            URLConnection cn = new URL(url).openConnection();
            cn.connect();
            InputStream stream = cn.getInputStream();
            if (stream == null) {
                throw new RuntimeException("stream is null");
            }
            String tempFileName = PathConfig.tempDir + "/"+this.fileBaseName+"."+this.fileExtension;
            SettingsPrefs.setTempFilePath(ActivityStack.currentActivity, tempFileName);
            File myAppFile = new File(tempFileName);
            myAppFile.getParentFile().mkdirs();
            // Deleting and recreating the file means an older copy is never appended to or partly
            // reused.
            if(myAppFile.exists()){
        	    myAppFile.delete();
            }
        	myAppFile.createNewFile();
            localPath = myAppFile.getAbsolutePath();
            FileOutputStream fos = new FileOutputStream(myAppFile);
            byte[] buf = new byte[128];
            // Copies 128 bytes at a time until read returns -1 (or 0), then closes the output
            // before the file is opened.
            do {
                int numread = stream.read(buf);
                if (numread <= 0) {
                    break;
                }
                fos.write(buf, 0, numread);
            } while (true);
            fos.close();
            Log.i("AutoUpdate", "getDataSource() Download ok...");
            // Closes the dialog opened by showProgress, so progressDialog must already be set.
            progressDialog.cancel();
            progressDialog.dismiss();
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            String type = "";
            String fileName = myAppFile.getName(); 
            // Takes the text after the last dot, lowercased; for example "Reader.APK" gives "apk".
            String extension=fileName.substring(fileName.lastIndexOf(".") + 1,fileName.length()).toLowerCase(); 
            if (extension.equals("m4a") || extension.equals("mp3") || extension.equals("mid") ||extension.equals("xmf") || extension.equals("ogg") || extension.equals("wav")) { 
                type = "audio"; 
            }else if (extension.equals("3gp") || extension.equals("mp4")) { 
                type = "video"; 
            }else if (extension.equals("jpg") || extension.equals("gif") || extension.equals("png") ||extension.equals("jpeg")|| extension.equals("bmp")) { 
                type = "image"; 
            }else if (extension.equals("apk")) { 
                type = "application/vnd.android.package-archive"; 
            }else { 
                type = "*"; 
            } 
            //如果无法直接打开，就跳出软件列表给用户选择 
            if (extension.equals("apk")) { 
                  
            }else{ 
                type += "/*"; 
            }             
            intent.setDataAndType(Uri.fromFile(myAppFile), type);
            activity.startActivity(intent);
            
            try {
                stream.close();
            } catch (Exception e) {
                Log.e("AutoUpdate", "getDataSource() error: " + e.getMessage(), e);
            }
        } else {
            Log.i("AutoUpdate", "getDataSource() It's a wrong URL!");
        }
    }
    
    /**
     * Returns true only when an active network exists and reports itself connected; any exception
     * during the lookup yields false.
     */
    private static boolean isNetworkConnected(Context context) { 
    	boolean result = false; 
        try { 
              ConnectivityManager cm = (ConnectivityManager) context 
                      .getSystemService(Context.CONNECTIVITY_SERVICE); 
              NetworkInfo ni = cm.getActiveNetworkInfo(); 
              if(ni != null && ni.isConnected()) { 
                    return true; 
              } 
        } catch (Exception e) { 
              e.printStackTrace(); 
              result = false; 
        } 
        return result;
	} 

    
    /**
     * Does nothing while offline. For example, installed 5 and remote 6 shows the dialog; remote 5
     * shows only the toast, and only if notifyIfLatest is set.
     */
    public final void checkUpdate() {
    	//判断是否为连网
    	if(isNetworkConnected(activity)){
    		if (remoteVersionCode > versionCode) {
    			new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(this.updateMessage).setPositiveButton("现在升级", new UpdateConfirmListener(this)).setNegativeButton("以后再说", new UpdateCancelListener(this)).show();
    		} else if (notifyIfLatest) {
    			Toast.makeText(activity, "当前已是最新版本 不需要更新", Toast.LENGTH_SHORT).show();
    		}
    	}
    }
    
    /**
     * Each call builds a new indeterminate, cancelable dialog and replaces the reference;
     * downloadAndOpen closes whichever one is current.
     */
    public final void showProgress() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在更新...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
}
