/*
 * Checks how LocaleSubscriber picks the app language from a shop's language list, and how
 * LocaleManager applies a saved language at start. The test registers itself on the default
 * EventBus to catch event 5, which the tests expect only when the language actually changes.
 * LocaleManager's shared instance and Locale.getDefault outlive a single test, so keep saves them
 * first and restore puts them back together with the static shop id. The helper pick seeds the
 * saved preference and a LocaleModel, calls onNext directly, and folds the outcome into one
 * string.
 */
package app.pages;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.dradator.hello.TestSupport;
import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.LocaleModel;
import com.dradator.shopcore.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

import app.net.ApiClient;

/** The system language here is en_US. */
@RunWith(RobolectricTestRunner.class)
public class LocaleSubscriberTest {
    /**
     * The shared instance; its languageCode field is what the tests set and read, so it is saved
     * in keep and restored in restore.
     */
    private final LocaleManager locales = LocaleManager.InstanceHolder.instance;
    private final Application app = RuntimeEnvironment.getApplication();
    private String languageCode;
    private Locale locale;
    private boolean changed;

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Uses |= so a later event with another code cannot clear a flag that an earlier event 5
        // already set; each case resets the flag to false before it runs.
        changed |= event.code == 5;
    }

    @Before
    public void keep() {
        languageCode = locales.languageCode;
        locale = Locale.getDefault();
        // Registered only after the values are saved; restore unregisters it so this instance
        // stops collecting events once its test ends.
        EventBus.getDefault().register(this);
    }

    @After
    public void restore() {
        EventBus.getDefault().unregister(this);
        locales.languageCode = languageCode;
        Locale.setDefault(locale);
        // AppConfig.CURRENT_MCH_ID is static and shared with every other test in the JVM, so a
        // shop switched here is set back.
        AppConfig.CURRENT_MCH_ID = AppConfig.APP_MCH_ID;
    }

    private void save(String language) {
        // commit writes the preference synchronously, so it is in place before the subscriber is
        // created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("language_key", language).commit();
    }

    @Test
    public void shopLanguageListRequestAppliesTheShopsLanguageAndTellsTheScreens() throws Exception {
        ConfigTestSupport.settle();
        locales.languageCode = "en";
        changed = false;
        AppConfig.CURRENT_MCH_ID = 605717330; // the stand-in's shop: default zh_HK first (firstLanguage 2), then en
        // The request goes to the local shop server and its answer arrives on another thread, so
        // the test runs the main looper until event 5 sets changed.
        ApiClient.HttpRequester.instance.request("api/prod/shopLanguageList", null, new LocaleSubscriber(locales, app));
        TestSupport.waitFor(() -> changed);
        assertEquals("zh_HK", locales.languageCode);
        // Applying zh_HK also moves the JVM default locale, which restore puts back.
        assertEquals(Locale.TRADITIONAL_CHINESE, Locale.getDefault());
    }

    /** The language picked from a list, with "!" when event 5 was posted. */
    private String pick(String previous, String saved, int firstLanguage, String defaultCode, String... codes) {
        save(saved);
        locales.languageCode = previous;
        changed = false;
        LocaleModel model = new LocaleModel();
        model.firstLanguage = firstLanguage;
        model.defaultLangCode = defaultCode;
        model.data = new ArrayList<>();
        for (String code : codes) {
            LocaleModel.LocaleItem item = new LocaleModel.LocaleItem();
            item.langCode = code;
            model.data.add(item);
        }
        // onNext runs on the test thread, so the choice and any event 5 are finished when it
        // returns and no waiting is needed.
        new LocaleSubscriber(locales, app).onNext(model);
        // For example, a switch from zh_CN to zh_HK gives "zh_HK!", while staying on zh_HK gives
        // "zh_HK".
        return locales.languageCode + (changed ? "!" : "");
    }

    @Test
    public void savedThenSystemThenDefaultOrDefaultBeforeSystemAndEvent5OnlyOnChange() {
        // The saved zh_HK is offered, so it wins over default en and system en; it differs from
        // the previous zh_CN, hence the "!".
        assertEquals("zh_HK!", pick("zh_CN", "zh_HK", 1, "en", "en", "zh_HK"));
        // km is not kept, so the saved km is passed over
        assertEquals("en!", pick("zh_CN", "km", 1, "zh_HK", "zh_HK", "en", "km"));
        // Nothing is saved and firstLanguage 2 puts the default first, so the offered default
        // zh_TW comes out as zh_HK, ahead of the offered system language en.
        assertEquals("zh_HK!", pick("zh_CN", "", 2, "zh_TW", "en", "zh_TW"));
        // The saved en is not offered and neither is the system en, so the default zh_HK is taken;
        // it differs from en, so event 5 is posted.
        assertEquals("zh_HK!", pick("en", "en", 1, "zh_HK", "zh_HK"));
        // The default zh_HK comes before the offered en, and the previous code is already zh_HK,
        // so no event 5 is posted.
        assertEquals("zh_HK", pick("zh_HK", "", 2, "zh_HK", "zh_HK", "en"));
        // none of saved, default and system is offered: Simplified Chinese, event 5 only on change
        assertEquals("zh_CN!", pick("en", "", 2, "fr", "zh_TW"));
        // Same fallback as the line above, but starting from zh_CN, so the result equals the
        // previous code and no "!" is added.
        assertEquals("zh_CN", pick("zh_CN", "", 2, "fr", "zh_TW"));
    }

    @Test
    public void savedLanguageIsAppliedOnStart() {
        save("zh_HK");
        locales.languageCode = null; // a new process
        // With no code in memory, applyLanguage takes the saved zh_HK and returns a context whose
        // configuration carries the matching locale.
        Context context = locales.applyLanguage(app);
        assertEquals("zh_HK", locales.languageCode);
        assertEquals(Locale.TRADITIONAL_CHINESE, context.getResources().getConfiguration().getLocales().get(0));
    }
}
