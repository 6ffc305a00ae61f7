// Stand-in for the Google Play expansion downloader's DownloaderService: a download needs Play's licence server, whose stand-in here always refuses.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;

public abstract class DownloaderService extends Service implements IDownloaderService {
    private static final String TAG = "DownloaderService";
    private final Messenger mServiceMessenger = DownloaderServiceMarshaller.CreateStub(this);
    private Messenger mClient;
    private int mState = IDownloaderClient.STATE_IDLE;

    /** The app's Base64 licence key, which would verify Play's signed licence answer. */
    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public void onCreate() {
        super.onCreate();
        checkLicense();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mClient = null;
        return false;
    }

    /** The download begins by asking Play's licence server for the files; its stand-in answers "not licensed". */
    private void checkLicense() {
        Log.i(TAG, "licence check for " + getPackageName() + ": not licensed, no file is fetched");
        setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
    }

    private void setState(int state) {
        mState = state;
        if (mClient != null) {
            try {
                mClient.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, state, 0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestAbortDownload() {
        mState = IDownloaderClient.STATE_FAILED_CANCELED;
        stopSelf();
    }

    @Override
    public void requestPauseDownload() {
        setState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
    }

    @Override
    public void requestContinueDownload() {
        checkLicense();
    }

    @Override
    public void setDownloadFlags(int flags) {
        // Flags are only logged here, while the library's service keeps them, so allowing cellular
        // download has no effect in this stub.
        Log.i(TAG, "download flags " + flags);
    }

    @Override
    public void onClientUpdated(Messenger clientMessenger) {
        mClient = clientMessenger;
        setState(mState);
    }
}
