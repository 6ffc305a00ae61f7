/*
 * Passes each received broadcast intent to the downloader library, which starts
 * LTBase_GooglePlay_DownobbService only if a download is still needed; a NameNotFoundException is
 * printed and otherwise ignored.
 */
package com.zenmelin.android.channels.GoogleObbDown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class LTBase_GooglePlay_DownobbReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context,intent, LTBase_GooglePlay_DownobbService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
