package com.zenmelin.sdk.base;

import java.util.Locale;

/**
 * Languages the game can pass to LTBaseUpdateLocale.
 */
public class LTBaseParam {

    public static final Locale LOCALE_CHINESE = Locale.SIMPLIFIED_CHINESE;
    public static final Locale LOCALE_TRADITIONAL_CHINESE = Locale.TRADITIONAL_CHINESE;
    public static final Locale LOCALE_English = Locale.ENGLISH;
}
