package com.lorvatia.core.global;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.lorvatia.core.bean.LangBean;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.pda.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.context.SharePrefManager;

/**
 * App-wide constants: the languages the app offers and the chosen one, kept as "AppLocale" (and
 * its name as "AppLocaleName") in SP_AppGlobal.
 */
public class Constants {
    public static final String DEFAULT_LOCALE = "zh_CN";

    public static final List<LangBean> Languages = Arrays.asList(
            new LangBean("zh_CN", "简体中文", R.mipmap.lang_zh_cn),
            new LangBean("en", "English", R.mipmap.lang_en));

    /**
     * The chosen locale as stored, e.g. "zh_CN" or "en"; zh_CN until one is chosen.
     */
    public static String getLocaleStr(Context context) {
        String locale = SharePrefManager.getInstance().getAppPrefs().getString("AppLocale", "");
        return locale == null || locale.length() == 0 ? DEFAULT_LOCALE : locale;
    }

    public static Locale getLocale(Context context) {
        String[] parts = getLocaleStr(context).split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /**
     * Stores the locale and its name, and applies it to the resources of the context and of the
     * application. Screens already open keep their texts until they are recreated.
     */
    public static void setLocale(Context context, String locale, String text) {
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
        prefs.put("AppLocale", locale).put("AppLocaleName", text).commit();
        applyLocale(context.getResources(), getLocale(context));
        applyLocale(context.getApplicationContext().getResources(), getLocale(context));
    }

    private static void applyLocale(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
