/*
 * Connects a host Android application to optional SDK modules that are found by class name at
 * runtime. attachBaseContext passes mApplication to the data collector and starts the crash
 * handler with the base context. It then creates the push module and calls its
 * setApplication(Application) with mApplication. onCreate passes mApplication to the data
 * collector again, creates the analytics module and calls its init method with mApplication, then
 * forwards onCreate to the push instance if one was built. Any reflection failure is only logged,
 * so an absent module skips its step, and the modules get whatever mApplication holds at that
 * moment, null if setApplication was never called.
 */
package com.zenmelin.sdk.base.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.c.LTBaseCrashHandler;
import com.zenmelin.sdk.utils.Log.Logs;

import java.lang.reflect.Method;

public class LTSdkApplication extends Application
{
    private final String LOG_TAG = "LTSdkApplication >> ";
    /**
     * Host application handed to every module; stays null until setApplication is called.
     */
    public Application mApplication;
    /**
     * Push module instance built in attachBaseContext; null when its class cannot be loaded or
     * instantiated.
     */
    public Application mPushApplication;


    /**
     * 设置接入方的application
     * @param application
     */
    public void setApplication(Application application)
    {
        Logs.i("LTBaseSDKLog",LOG_TAG + "setApplication " + " application = " + application);
        mApplication = application;
    }

    /**
     * Module class and method names are resolved only at runtime, so renaming either side compiles
     * fine and just produces a log line instead of initialisation.
     */
    private static final String LTBase_PUSHInfo_Application_Name = "com.zenmelin.android.channels.Push.Info.LTBase_Push_Application";
    private static final String LTBase_PUSHInfo_Application_InitMethod = "setApplication";
    private static final String LTBase_AnalyticsInfo_Application_Name = "com.zenmelin.android.channels.analyticsInfo.Zenmelin_Analytics_Application";
    private static final String LTBase_AnalyticsInfo_Application_InitMethod = "init_Analytics";

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Done before the crash handler and push module start, so the collector already knows the
        // application when they run.
        LTBaseDataCollector.getInstance().setApplication(mApplication);

        //初始化崩溃日志采集
        LTBaseCrashHandler.getInstance().init(base);

        //初始化推送
        mPushApplication = (Application) init_ApplicationEx(mApplication,LTBase_PUSHInfo_Application_Name,LTBase_PUSHInfo_Application_InitMethod,new Class[]{Application.class}, mApplication);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set again here so the collector picks up a mApplication assigned after attachBaseContext
        // ran.
        LTBaseDataCollector.getInstance().setApplication(mApplication);

        init_Analytics(mApplication);

        // Push onCreate runs after analytics init; skipped when the push module was not created.
        if (mPushApplication != null) {
            mPushApplication.onCreate();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logs.i("LTBaseSDKLog",LOG_TAG + "onTerminate ");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logs.i("LTBaseSDKLog",LOG_TAG + "onLowMemory onLowMemory ");
    }

    @Override
    public void onTrimMemory(int level) {
        Logs.i("LTBaseSDKLog",LOG_TAG + "onTrimMemory level = " + level);
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 初始化统计
     * @param application
     */
    public void init_Analytics(Context application)
    {
        // init_Application looks up methodName with a single Context parameter on a new instance
        // and invokes it with application.
        init_Application(application, LTBase_AnalyticsInfo_Application_Name,LTBase_AnalyticsInfo_Application_InitMethod,  new Object[]{Context.class});
    }


    /**
     * Returns the new instance even when the init call inside Application_invoke failed, because
     * that method catches its own errors; returns null only when loading or instantiating the
     * class fails.
     */
    private Object init_ApplicationEx(Context context, String className, String methodName, Class<?>[] cla, Object... objects)
    {
        Object initClassObject = null;
        try {
            Class<?> cls = Class.forName(className);
            if (cls != null) {
                // newInstance needs an accessible no-argument constructor; otherwise
                // InstantiationException or IllegalAccessException is logged and null returned.
                initClassObject = cls.newInstance();
                Application_invoke(initClassObject, className, methodName, cla, objects);
            }
        } catch (InstantiationException e) {
            Logs.i("LTBaseSDKLog"," LTBase_Channels_Application base InstantiationException e = " + e.getMessage());

        } catch (IllegalAccessException e) {
            Logs.i("LTBaseSDKLog"," LTBase_Channels_Application base IllegalAccessException e = " + e.getMessage());

        } catch (ClassNotFoundException e) {
            Logs.i("LTBaseSDKLog"," LTBase_Channels_Application base ClassNotFoundException e = " + e.getMessage());

        }
        catch (Exception e) {
            Logs.i("LTBaseSDKLog"," LTBase_Channels_Application base Exception e = " + e.getMessage());
        }
        return initClassObject;
    }

    @SuppressWarnings(value = "unchecked")
    private void init_Application(Context context, String className, String methodName, Object[] values)
    {
        Class cla;

        Logs.i("LTBaseSDKLog",LOG_TAG + "  base init_Application ");
        try {
            cla = Class.forName(className);
            if (cla != null) {
                Object init_analytics = cla.newInstance();
                // getMethod finds only public methods, inherited ones included; a missing one
                // throws NoSuchMethodException, caught by the generic handler.
                Method init_analytics_method = cla.getMethod(methodName, Context.class);
                Logs.i("LTBaseSDKLog",LOG_TAG + "  base init_Application = " + init_analytics);
                if (init_analytics != null) {
                    init_analytics_method.invoke(init_analytics, context);
                }
            }
        } catch (InstantiationException e) {
            Logs.i("LTBaseSDKLog",LOG_TAG + "  base InstantiationException e = " + e.getMessage());

        } catch (IllegalAccessException e) {
            Logs.i("LTBaseSDKLog",LOG_TAG + "  base IllegalAccessException e = " + e.getMessage());

        } catch (ClassNotFoundException e) {
            Logs.i("LTBaseSDKLog",LOG_TAG + " base ClassNotFoundException e = " + e.getMessage());

        } catch (Exception e) {
            Logs.i("LTBaseSDKLog",LOG_TAG + "  base Exception e = " + e.getMessage());

        }
    }

    /**
     * Reloads the class by name, finds the public method whose parameter types equal cla and calls
     * it on initClassObject with objects, e.g. setApplication(Application) with mApplication for
     * the push module.
     */
    private void Application_invoke(Object initClassObject, String className, String methodName, Class<?>[] cla, Object... objects)
    {
        Class cls;
        try {
            cls = Class.forName(className);
            if (cls != null) {
                Method init_method = cls.getMethod(methodName, cla);
                Logs.i("LTBaseSDKLog"," LTBase_Channels_Application Application_invoke init_Application = " + initClassObject);
                if (initClassObject != null) {
                    // An exception thrown inside the called method arrives wrapped in
                    // InvocationTargetException and is logged by the generic catch.
                    init_method.invoke(initClassObject, objects);
                }
            }
        } catch (IllegalAccessException e) {
            Logs.i("LTBaseSDKLog"," LTBase_Channels_Application Application_invoke IllegalAccessException e = " + e.getMessage());

        } catch (ClassNotFoundException e) {
            Logs.i("LTBaseSDKLog"," LTBase_Channels_Application Application_invoke ClassNotFoundException e = " + e.getMessage());

        } catch (Exception e) {
            Logs.i("LTBaseSDKLog"," LTBase_Channels_Application Application_invoke Exception e = " + e.getMessage());
        }
    }
}
