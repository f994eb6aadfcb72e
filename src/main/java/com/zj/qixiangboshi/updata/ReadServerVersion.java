/*
 * Fetches an update descriptor over HTTP on a background thread and exposes its fields, plus a
 * comparison against the installed app's version code. One shared instance is created on the first
 * getInstance call, and its constructor starts the download at once. Until parsing finishes, or if
 * it fails, updateInfo stays null: the getters return 0 or null, and hasNewVersion returns false.
 */
package com.zj.qixiangboshi.updata;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ReadServerVersion {
    private static ReadServerVersion instance;
    private String url;
    private UpdateInfo updateInfo;

    private ReadServerVersion(String url) {
        this.url = url;
        readVersionInfo();
    }

    public static ReadServerVersion getInstance(String url) {
        // The url is used only on the first call; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            instance = new ReadServerVersion(url);
        }
        return instance;
    }

    public void readVersionInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL mUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    // Connection attempts give up after 3000 ms. Any failure, including a parse
                    // error, is printed and leaves updateInfo unchanged.
                    conn.setConnectTimeout(3000);
                    InputStream is = conn.getInputStream();
                    updateInfo = ParseXml.parseXml(is);
                    conn.disconnect();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //获取版本号
    public int getVersionCode() {
        return updateInfo == null ? 0 : updateInfo.getVersionCode();
    }

    public String getVersionName() {
        return updateInfo == null ? null : updateInfo.getVersionName();
    }

    //获取版本号说明
    public StringBuilder getTipsInfo() {
        return updateInfo == null ? null : updateInfo.getDescription();
    }

    //获取下载地址
    public String getDownUrl() {
        return updateInfo == null ? null : updateInfo.getDownUrl();
    }

    //获取当前版本号，判断是否有新版本
    public boolean hasNewVersion(Context context) {
        boolean hasVersion = false;
        if (updateInfo != null) {
            int versionCode = getVersionCode(context);
            // The check is strictly greater, so equal version codes mean no update.
            hasVersion = updateInfo.getVersionCode() > versionCode;
        }
        return hasVersion;
    }

    //获取当前版本号
    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // Reads the versionCode of this app's own package. If the lookup fails it stays 0, so
            // any server version of 1 or more counts as newer.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
