/*
 * Picks the app language from the server's list of supported languages. onNext normalizes each
 * entry's code and drops entries that are not simplified Chinese, traditional Chinese or English.
 * It then tries the saved preference first, followed by the system language and the server default
 * in an order set by getFirstLanguage. The first candidate present in the list is applied through
 * the shared LocaleManager, and zh_CN is applied when none matches. MessageEvent 5 is posted on
 * EventBus when the applied code differs from the previous one.
 */
package app.pages;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.model.LocaleModel;
import com.dradator.shopcore.model.MessageEvent;

import androidx.core.os.LocaleListCompat;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.cordova.BaseApplication;
import app.common.media.FileUtils;
import app.http.BaseSubscriber;

public class LocaleSubscriber extends BaseSubscriber<LocaleModel> {
    public final LocaleManager localeManager;

    @Override
    public void handleError(int code, String msg) {
        super.handleError(code, msg);
        Log.d("LocaleSubscriber", "handleError: " + msg);
    }

    @Override
    public void onNext(LocaleModel value) {
        if (value.data != null && !value.data.isEmpty()) {
            Iterator<LocaleModel.LocaleItem> iterator = value.data.iterator();
            while (iterator.hasNext()) {
                LocaleModel.LocaleItem item = iterator.next();
                // IMPORTANT: 标准化语言代码
                item.setLangCode(localeManager.normalizeLangCode(item.getLangCode()));
                // IMPORTANT:删除非简中、繁中、英文之外的语言
                if (!item.getLangCode().contains("zh_CN") &&
                        !item.getLangCode().equals("zh_HK") &&
                        !item.getLangCode().equals("zh_TW") &&
                        !item.getLangCode().contains("en")) {
                    // Kept codes contain zh_CN or en or equal zh_HK; for example "ja_JP" is
                    // removed, and "en_US" was already rewritten to "en" above.
                    iterator.remove();
                }
            }
        }

        // Checked again because the filter may have emptied the list; an empty or missing list
        // leaves the language unchanged.
        if (value.data != null && !value.data.isEmpty()) {
            String defaultLangCode = value.getDefaultLangCode();
            if (defaultLangCode == null || defaultLangCode.isEmpty()) {
                // A blank server default falls back to the first entry that survived the filter.
                defaultLangCode = value.data.get(0).getLangCode();
            }

            String savedLangCode = PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance)
                    .getString("language_key", "");

            // 读取系统语言
            Locale locale;
            // Reads the device locale from the system resources; if that throws, it reads the
            // platform default locale instead.
            try {
                Configuration configuration = Resources.getSystem().getConfiguration();
                LocaleListCompat localeList;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LocaleList locales = configuration.getLocales();
                    localeList = LocaleListCompat.wrap(locales);
                } else {
                    localeList = LocaleListCompat.create(configuration.locale);
                }
                locale = localeList.get(0);
            } catch (Exception e) {
                if (FileUtils.isAtLeastSdk(Build.VERSION_CODES.N)) {
                    locale = LocaleList.getDefault().get(0);
                } else {
                    locale = Resources.getSystem().getConfiguration().locale;
                }
            }
            // Built as language_COUNTRY, or the language alone when there is no country; zh with
            // TW gives "zh_TW", which normalizes to "zh_HK".
            String sysLangCode = localeManager.normalizeLangCode(TextUtils.isEmpty(locale.getCountry())
                    ? locale.getLanguage()
                    : locale.getLanguage() + "_" + locale.getCountry());

            // The saved choice always comes first; getFirstLanguage 1 puts the system language
            // before the server default, and any other value reverses them. Example: no saved
            // value, flag 1, system en_US gives the candidates "", "en", then the default.
            List<String> priList = new ArrayList<>();
            priList.add(savedLangCode);
            if (value.getFirstLanguage() == 1) {
                priList.add(sysLangCode);
                priList.add(defaultLangCode);
            } else {
                priList.add(defaultLangCode);
                priList.add(sysLangCode);
            }

            // 按优先级选取第一个接口列表中存在的语言，都不存在时使用中文
            for (String priLangCode : priList) {
                boolean isValid = false;
                // Empty candidates, such as a missing saved preference, never match and are
                // skipped.
                if (!TextUtils.isEmpty(priLangCode)) {
                    String candidateStandard = localeManager.normalizeLangCode(priLangCode);
                    for (LocaleModel.LocaleItem item : value.data) {
                        if (localeManager.normalizeLangCode(item.getLangCode()).equals(candidateStandard)) {
                            isValid = true;
                            break;
                        }
                    }
                }
                if (!isValid) {
                    continue;
                }

                String previousLanguageCode = localeManager.languageCode;
                // The raw candidate is passed, and applyLocale maps it itself before storing it in
                // languageCode.
                localeManager.applyLocale(BaseApplication.instance, priLangCode);

                // A null previous code never equals the new one, so the first language applied
                // always posts the change event.
                if (!localeManager.languageCode.equals(previousLanguageCode)) {
                    // 通知语言发生变化
                    EventBus.getDefault().post(new MessageEvent(5));
                }

                // Returning at the first match means the zh_CN fallback below runs only when no
                // candidate was found in the list.
                return;
            }

            String previousLanguageCode = localeManager.languageCode;
            localeManager.applyLocale(BaseApplication.instance, "zh_CN");
            if (!localeManager.languageCode.equals(previousLanguageCode)) {
                // 通知语言发生变化
                EventBus.getDefault().post(new MessageEvent(5));
            }
        }
    }

    public LocaleSubscriber(LocaleManager localeManager, Context context) {
        super(context);
        this.localeManager = localeManager;
    }

    @Override
    public TypeReference<LocaleModel> getTypeReference() {
        return new TypeReference<LocaleModel>() {
        };
    }
}
