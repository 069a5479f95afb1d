/*
 * Tracks the app's activities through Android lifecycle callbacks. It keeps a list of activities
 * that have been created and not yet destroyed, and it counts started activities to detect
 * foreground and background changes. When the started count goes from zero to one, it tells every
 * registered AppForegroundListener state 1. When the count drops to zero, it sends state 0.
 * getInstance hands out one shared tracker, created lazily under a static lock.
 */
package app.common.media;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static ActivityTracker instance;

    public static final Object lock = new Object();

    public int lastState = -1;
    public List<Activity> activities = new LinkedList<>();

    /**
     * Counts started minus stopped activities across the app: for example, start A (0 to 1, notify
     * 1), start B (2), stop A (1), stop B (0, notify 0).
     */
    public static int startedCount = 0;

    public static ActivityTracker getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ActivityTracker();
            }
            return instance;
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activities == null) {
            activities = new LinkedList<>();
        }

        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // first started activity: app came to the foreground
        if (startedCount++ == 0) {
            notifyForeground(1);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // no started activity left: app went to the background
        if (--startedCount <= 0) {
            notifyForeground(0);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activities == null || activities.size() == 0) {
            return;
        }
        activities.remove(activity);
        // The list is set to null once the last activity is destroyed, and onActivityCreated
        // rebuilds it, so readers must allow for null.
        if (activities.size() == 0) {
            activities = null;
        }
    }

    public List<AppForegroundListener> listeners = new ArrayList<>();

    public void notifyForeground(int state) {
        // BaseApplication adds the listener that passes the change to the top BaseActivity.
        if (listeners != null && !listeners.isEmpty()) {
            for (AppForegroundListener listener : listeners) {
                listener.onForegroundChanged(state);
            }
        }
    }

    public interface AppForegroundListener {
        void onForegroundChanged(int state);
    }

}
