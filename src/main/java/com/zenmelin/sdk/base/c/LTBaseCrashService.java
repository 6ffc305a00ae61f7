/*
 * Runs LTBaseCrashHandler's CheackCrash on a new thread when the service is created, passing the
 * service as the Context. Any Exception from that call is logged, not rethrown. onBind returns
 * null, so the service is only started, not bound.
 */
package com.zenmelin.sdk.base.c;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.zenmelin.sdk.utils.Log.Logs;

public class LTBaseCrashService extends Service {
    private static final String Log_tag = "CrashService > ";

    private Context mContext;
    private Thread mThread;

    int count;

    class ServiceBinder extends Binder {
        /**
         * 获取当前Service的实例
         */
        public LTBaseCrashService getService() {
            return LTBaseCrashService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = LTBaseCrashService.this;
        Logs.i(LTBaseCrashInfo.TAG, Log_tag + "LTBaseCrashService onCreate mContext = " + mContext);
        // A fresh thread is started on every onCreate, keeping the check off the main thread.
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logs.i(LTBaseCrashInfo.TAG, Log_tag + "LTBaseCrashService CheackCrash ");
                    LTBaseCrashHandler.getInstance().CheackCrash(mContext);
                } catch (Exception e) {
                    Logs.i(LTBaseCrashInfo.TAG, Log_tag + "threadDisable  e " + e.getMessage());
                }
            }
        });
        mThread.start();
        try {
            // Blocks onCreate for 3 seconds whether or not the check has finished, so
            // onStartCommand runs only after that pause.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent_, int flags_, int startId_) {
        Logs.i(LTBaseCrashInfo.TAG, Log_tag + "LTBaseCrashService onStartCommand flags = " + flags_ + " startId = " + startId_);
        // Keeps the default start mode that Service returns.
        return super.onStartCommand(intent_, flags_, startId_);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public int getConunt() {
        return count;
    }
}
