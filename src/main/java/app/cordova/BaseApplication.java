package app.cordova;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dradator.shopcore.model.Debug;

import java.util.List;

import app.common.media.ActivityTracker;
import app.net.ApiClient;
import app.pages.LocaleManager;
import app.pages.SkinCallback;
import app.pages.SkinManager;

/**
 * The application: set as instance/context before anything reads them, applies the saved
 * language, starts the activity tracking and asks the current shop's style once.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;
    public static Context context;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // the saved language
        super.attachBaseContext(LocaleManager.InstanceHolder.instance.applyLanguage(base));
        // Set here, before onCreate runs, because FileUtils reads its preferences through
        // BaseApplication.instance.
        instance = this;
        context = this;
        // Debug mode follows the build's debuggable flag.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Debug.Companion.setDebug(1);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker tracker = ActivityTracker.getInstance();
        // The tracker is registered first, so its activity list is filled before the listener
        // below reads it.
        registerActivityLifecycleCallbacks(tracker);
        // foreground (1) / background (0) goes to the page of the top activity
        tracker.listeners.add(state -> {
            List<Activity> activities = tracker.activities;
            // The last tracked activity is taken as the top one, and it is told only when it is a
            // BaseActivity. Any state other than 1 is reported as "appHide".
            if (activities != null && !activities.isEmpty()
                    && activities.get(activities.size() - 1) instanceof BaseActivity) {
                ((BaseActivity) activities.get(activities.size() - 1))
                        .onLifecycleChanged(state == 1 ? "appShow" : "appHide");
            }
        });

        // the current shop's style (a later shop switch asks it again)
        ApiClient.HttpRequester.instance.request("api/prod/shopStyleConfig", null,
                new SkinCallback(SkinManager.getInstance(), this));
    }
}
