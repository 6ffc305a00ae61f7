// Stand-in for the Google Play expansion downloader's DownloaderClientMarshaller: starts the download service and carries its reports to the screen.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;
    /** Service to client: the new state is arg1. */
    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 1;
    public static final String EXTRA_PENDING_INTENT = "EPI";

    /**
     * Which files to fetch is known only from Play's licence answer, so the service is always
     * started to ask for it.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass)
            throws NameNotFoundException {
        context.startService(new Intent(context, serviceClass).putExtra(EXTRA_PENDING_INTENT, notificationClient));
        return LVL_CHECK_REQUIRED;
    }

    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass)
            throws NameNotFoundException {
        return startDownloadServiceIfRequired(context, (PendingIntent) notificationClient.getParcelableExtra(EXTRA_PENDING_INTENT), serviceClass);
    }

    /** The client's end: connect binds the service, whose messenger reaches client.onServiceConnected. */
    public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
        final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
                    client.onDownloadStateChanged(msg.arg1);
                }
            }
        });
        final ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                client.onServiceConnected(new Messenger(service));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        return new IStub() {
            public Messenger getMessenger() {
                return messenger;
            }

            public void connect(Context c) {
                c.bindService(new Intent(c, serviceClass), connection, Context.BIND_AUTO_CREATE);
            }

            public void disconnect(Context c) {
                c.unbindService(connection);
            }
        };
    }
}
