/*
 * Singleton that decides the app language code and builds a Context whose resources use the
 * matching Locale. applyLanguage fills languageCode from the "language_key" preference, defaulting
 * to "zh_CN", when it is empty, then calls applyLocale. applyLocale maps the code to English,
 * traditional Chinese or simplified Chinese, stores the mapped code, sets the JVM default locale
 * and returns a reconfigured context. normalizeLangCode gives the same code mapping without
 * changing any state.
 */
package app.pages;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Locale;

import app.common.media.FileUtils;

public class LocaleManager {
    public static class InstanceHolder {
        public static final LocaleManager instance = new LocaleManager();
    }

    /**
     * Last code applied, already mapped; null until the first apply, and shared with
     * LocaleSubscriber to detect changes.
     */
    public String languageCode;

    private LocaleManager() {
    }

    public Context applyLanguage(Context context) {
        if (TextUtils.isEmpty(languageCode)) {
            languageCode = PreferenceManager.getDefaultSharedPreferences(context).getString("language_key", "zh_CN");
        }
        return applyLocale(context, languageCode);
    }

    public final Context applyLocale(Context context, String localeString) {
        Locale newLocale;
        // Order matters: any code containing "en" maps to English first. Codes not listed fall to
        // simplified Chinese but keep their own text, so "fr_FR" gives SIMPLIFIED_CHINESE with
        // languageCode "fr_FR".
        if (localeString.contains("en")) {
            newLocale = Locale.ENGLISH;
            localeString = "en";
        } else if (localeString.equals("zh_HK")) {
            newLocale = Locale.TRADITIONAL_CHINESE;
        } else if (localeString.equals("zh_TW")) {
            newLocale = Locale.TRADITIONAL_CHINESE;
            localeString = "zh_HK";
        } else {
            newLocale = Locale.SIMPLIFIED_CHINESE;
        }
        // 保存到当前内存
        languageCode = localeString;
        Locale.setDefault(newLocale);

        // Instantiate a Configuration
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());

        // Update the using newLocale in the Configuration
        if (FileUtils.isAtLeastSdk(Build.VERSION_CODES.N)) {
            // Stick newLocale in the front of the system LocaleList.
            LinkedHashSet<Locale> tmpLocaleSet = new LinkedHashSet<>();
            // LinkedHashSet keeps insertion order and drops duplicates, so the chosen locale stays
            // first and appears once even when the system list already has it.
            tmpLocaleSet.add(newLocale);
            LocaleList systemLocales = LocaleList.getDefault();
            for (int i = 0; i < systemLocales.size(); i++) {
                tmpLocaleSet.add(systemLocales.get(i));
            }
            Locale[] appliedLocaleArray = tmpLocaleSet.toArray(new Locale[0]);
            LocaleList appliedLocales = new LocaleList(appliedLocaleArray);
            configuration.setLocales(appliedLocales);
        } else if (FileUtils.isAtLeastSdk(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            // API 17 to 23 take a single locale, and the context is then created by the shared
            // return at the end.
            configuration.setLocale(newLocale);
        } else {
            // Before API 17 the context's own resources are changed in place and that same context
            // is returned.
            configuration.locale = newLocale;

            // noinspection deprecation
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

            return context;
        }

        // Create a new Context
        return context.createConfigurationContext(configuration);
    }

    /**
     * 将 zh_TW 映射为 zh_HK，含 en 的代码映射为 en，其余原样返回
     */
    public final String normalizeLangCode(String langCode) {
        // langCode must not be null; zh_TW is tested before "en".
        if (langCode.equals("zh_TW")) {
            return "zh_HK";
        } else if (langCode.contains("en")) {
            return "en";
        } else {
            return langCode;
        }
    }
}
