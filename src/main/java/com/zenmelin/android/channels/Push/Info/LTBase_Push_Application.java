/*
 * Starts Firebase for the application object given through setApplication when onCreate runs; if
 * none was set, onCreate only logs and skips Firebase, so setApplication has to come before
 * onCreate.
 */
package com.zenmelin.android.channels.Push.Info;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.zenmelin.sdk.utils.Log.Logs;

/**
 * The push service's part of the application start, created by LTSdkApplication.
 */
public class LTBase_Push_Application extends Application {
    private Application mApplication;

    public void setApplication(Application application) {
        mApplication = application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logs.i("LTPush", "LTBase_Push_Application onCreate application = " + mApplication);
        if (mApplication != null) {
            FirebaseApp.initializeApp(mApplication);
        }
    }
}
