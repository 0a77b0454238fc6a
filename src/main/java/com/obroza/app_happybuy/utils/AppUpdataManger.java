/*
 * Queues an APK download with the system DownloadManager, which runs it in the background and
 * shows a notification when it completes.
 */
package com.obroza.app_happybuy.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 新版本下载：用系统 DownloadManager 把 APK 下载到公共 Download 目录
 */
public class AppUpdataManger {
    private Context context;

    public AppUpdataManger(Context context) {
        this.context = context;
    }

    public void downloadAPK(String url, String name) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // name is both the notification title and the file name in the public Downloads directory,
        // so the saved file is named exactly name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns a download id, which is discarded; nothing here tracks completion.
        downloadManager.enqueue(request);
    }
}
