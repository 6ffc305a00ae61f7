/*
 * Lazily created singleton that queues an APK download with the system DownloadManager into the
 * app's external Downloads files folder, with a notification that stays visible after completion.
 */
package com.zenmelin.sdk.base.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.zenmelin.sdk.utils.Log.Logs;

/**
 * 下载新版本安装包: hands the APK to the system download manager, whose finished-download
 * notification opens the installer.
 */
public class UpdateUtils {
    private static final String APK_MIME = "application/vnd.android.package-archive";
    private static UpdateUtils instance;

    public static synchronized UpdateUtils getInstance() {
        if (instance == null) {
            instance = new UpdateUtils();
        }
        return instance;
    }

    public void downloadAPK(Context context, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(APK_MIME);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name is guessed from the URL and the APK MIME type; e.g. a URL ending in
        // /game.apk gives game.apk.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, APK_MIME));
        // enqueue returns at once; the id is only logged, and nothing here tracks progress.
        long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Logs.i("LTBaseSDKLog", "UpdateUtils downloadAPK id = " + id + " url = " + url);
    }
}
