/*
 * Process-wide holder for the app Context, with helpers that read package metadata, pick a disk
 * cache directory and query connectivity. One instance is built eagerly. Its constructor fixes two
 * cache budgets: an eighth of the heap limit for memory and 10 MiB for disk. init must run with a
 * Context before any instance method that reads mContext. Before that they dereference null. The
 * two static network checks take their own Context, so they work without init.
 */
package com.valdarel.teacher.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * 
 * App级别的模型，这里简单实现了单例
 */
public class AppModel {

    /**
     * Initialised when the class loads, so getInstance hands back this object and its null branch
     * does not fire.
     */
    private static AppModel sInstance = new AppModel();
    private Context mContext;
    private int mCacheSize;
    private int mDiskCacheSize;
    

    private AppModel() {
    	 // maxMemory returns a long, which is narrowed to int before dividing by 8. With a 256 MiB
    	 // limit the memory budget is 32 MiB.
    	 int memClass = (int) Runtime.getRuntime().maxMemory();
         mCacheSize = memClass / 8;
         // 1024 * 1024 * 10 = 10,485,760 bytes.
         mDiskCacheSize = 1024 * 1024 * 10;
       
    }

    public static AppModel getInstance() {
        if (sInstance == null) {
            sInstance = new AppModel();
        }
        return sInstance;
    }
    
    /**
     * Stores the Context as given. Every non-static method except the two cache-size getters
     * depends on this having been called.
     */
    public void init(Context context){
    	this.mContext = context;
    }
    
    public Context getAppContext(){
    	return mContext;
    }

    public String getAppName() {
        ApplicationInfo applicationInfo = mContext.getApplicationInfo();
        // The label is resolved through its string resource id, so the label must be defined as a
        // resource.
        int stringId = applicationInfo.labelRes;
        return mContext.getString(stringId);
    }

    public String getPackageName() {
        return mContext.getApplicationContext().getPackageName();
    }

    /**
     * Returns the numeric versionCode as a String, or "1" if the package lookup throws
     * NameNotFoundException.
     */
    public String getAppVersion() {
        String versionCode = "1";
        try {
            PackageInfo pkInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = "" + pkInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getAppVersionName() {
        String versionName = "1";
        try {
            PackageInfo pkInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // A null versionName comes back as the text "null".
            versionName = "" + pkInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getDiskCacheDir() {
        String cachePath;
        // Uses the external cache when storage is mounted or not removable and that directory is
        // available, and the internal cache directory otherwise.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
                && mContext.getExternalCacheDir() != null) {
            cachePath = mContext.getExternalCacheDir().getPath();
        } else {
            cachePath = mContext.getCacheDir().getPath();
        }
        return cachePath;
    }
    
    public int getCacheSize(){
    	return mCacheSize;
    }
    
    public int getDiskCacheSize(){
    	return mDiskCacheSize;
    }
    
    /**
     * 判断网络状况
     */
    public static boolean isConnected(Context context) {
    	boolean isConn = false;
        try {
            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(conMan != null){
                NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                	isConn = true;
                } else {
                	isConn = false;
                }
            }else{
            	isConn = false;
            }
        } catch (Exception e) {
        	isConn = false;
        }
        return isConn;
    }
    
    /**
     * 网络类型 -1 未网络 0 Moblie 1 WIFI
     * 
     */
    public static int getNetworkType(Context context) {
        // Stays -1 when neither Wi-Fi nor mobile is CONNECTED.
        int networkType = -1;
        try {
            ConnectivityManager conMan = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if(conMan != null){
                NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        .getState();
                if (NetworkInfo.State.CONNECTED == wifi) {
                    networkType = 1;
                } else {
                    NetworkInfo.State mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                            .getState();
                    if (NetworkInfo.State.CONNECTED == mobile) {
                        networkType = 0;
                    }
                }
            }else{
                networkType = -1;
            }
        } catch (Exception e) {
            networkType = -1;
        }
        return networkType;
    }


}
