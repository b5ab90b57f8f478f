/*
 * Helpers to switch the app's language. needUpdateLocale compares only language codes, so callers
 * can skip a switch that wouldn't change anything. updateLocale writes the locale into the default
 * and into the resources of both the given context and the application.
 */
package com.calsavik.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 切换应用语言
 */
public class LocaleUtils {
    public static final Locale LOCALE_ENGLISH = Locale.ENGLISH;
    public static final Locale LOCALE_TIBETAN = new Locale("bo");
    public static final Locale LOCALE_CHINESE = Locale.CHINESE;

    public static boolean needUpdateLocale(Context context, Locale locale) {
        // Only the language is compared, so zh_CN and zh_TW count as the same.
        return !context.getResources().getConfiguration().locale.getLanguage().equals(locale.getLanguage());
    }

    /**
     * Applies the locale to the application's resources and the default locale, so screens
     * created afterwards load that language's strings.
     */
    public static void updateLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        for (Resources resources : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
