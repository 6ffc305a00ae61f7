package com.zenmelin.sdk.base.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.zenmelin.sdk.base.LTBaseDataCollector;

import java.util.Locale;

/** Applies the SDK user's locale to the app's resources. */
public class LTLocaleUtils {

    /** Makes the locale the default and applies it to the activity and the application. */
    public static void baseUpdateLocale(Activity activity, Locale locale) {
        Locale.setDefault(locale);
        updateLocale(activity, locale);
        apply(activity.getApplicationContext().getResources(), locale);
    }

    /** Applies the locale to the activity's resources, as after a dialog shows. */
    public static void updateLocale(Activity activity, Locale locale) {
        apply(activity.getResources(), locale);
    }

    /** A system configuration change keeps the user locale the SDK set, if any. */
    public static void onConfigurationChangedLocale(Configuration newConfig, Activity activity) {
        Locale userLocale = LTBaseDataCollector.getInstance().getmUserLocale();
        if (userLocale != null) {
            newConfig.setLocale(userLocale);
            baseUpdateLocale(activity, userLocale);
        }
    }

    private static void apply(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
