/*
 * Starts optional analytics channels when the app process is created. onCreate stores the
 * application in a static field and calls init_Analytics. init_Analytics loads each channel class
 * by name, creates it with its no-argument constructor and calls its init(Context). A channel
 * class that is not in the build only produces a log line, so the next channel still starts.
 */
package com.zenmelin.android.channels.analyticsInfo;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class Zenmelin_Analytics_Application extends Application {
    /**
     * Set to the application itself in onCreate, then again to whatever context init_Analytics
     * receives.
     */
    public static Context mZenmelin_Channels_Application;

    @Override
    public void onCreate() {
        super.onCreate();
        mZenmelin_Channels_Application= this;
        init_Analytics(this);
    }
    public void init_Analytics(Context context){
        mZenmelin_Channels_Application = context;
        //------------------------------------------------------------------------------
//如果全球化的application使用channels中的自己的，在这里加上就好了
//-----------------------------------------------------------------------------
        init_Application(context,"com.zenmelin.android.channels.Track.Zenmelin_Track_GlobalApplication","init",new Object[]{Context.class});
        init_Application(context, "com.zenmelin.android.channels.AppsFlyer.Zenmelin_AppsFlyer_GlobalApplication", "init", new Object[]{Context.class});
    }

    /**
     * Finds only a public method named AppFunName that takes a single Context parameter; params is
     * not read.
     */
    public void init_Application(Context context,String AppName,String AppFunName,Object[] params){
        Log.i("LT_Analytics", " Zenmelin_Analytics_Application init_Application mContext：" + context);
        try{
            Class appClass = null;
            appClass= Class.forName(AppName);

            if(appClass!= null){
                Object appInstance = appClass.newInstance();
                Method method = appClass.getMethod(AppFunName,Context.class);

                Log.i("LT_Analytics", " Zenmelin_Analytics_Application init_Application = " + appInstance);
                if (appInstance != null) {//检查实例是否创建成功
                    method.invoke(appInstance, context);
                    Log.i("LT_Analytics", " Zenmelin_Analytics_Application init_Application end ");
                }
            }
        } catch (InstantiationException e) {
            Log.i("LT_Analytics", " Zenmelin_Analytics_Application InstantiationException e = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.i("LT_Analytics", " Zenmelin_Analytics_Application IllegalAccessException e = " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Log.i("LT_Analytics", " Zenmelin_Analytics_Application ClassNotFoundException e = " + e.getMessage());
        } catch (Exception e) {
            Log.i("LT_Analytics", " Zenmelin_Analytics_Application Exception e = " + e.getMessage());
        }
    }
}
