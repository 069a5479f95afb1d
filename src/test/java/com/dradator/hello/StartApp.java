/*
 * Follows a launcher start of SplashActivity to the first activity it starts, builds that
 * activity, and prints its class, the URL of each CordovaFragment web view, and every shown
 * non-empty text. activityClass turns the started intent's component name back into a class so
 * Robolectric can build it. printTexts walks the view tree depth first, in child order.
 */
package com.dradator.hello;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dradator.shopcore.ui.CordovaFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): launches SplashActivity as the launcher does, with the shop server stand-in running,
 * follows it to the first screen and prints that screen's class, its page URL and the texts its views show.
 * Left out of the test run; `mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent[] next = new Intent[1];
        // The splash starts its next screen only after a network answer, so the main looper runs
        // until an intent has been recorded.
        TestSupport.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // Robolectric records started intents without launching them, so the next screen is built
        // by hand from the recorded intent.
        Activity screen = Robolectric.buildActivity(activityClass(next[0]), next[0]).setup().get();
        TestSupport.waitFor(() -> true);
        System.out.println("screen: " + screen.getClass().getName());
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            // The null check skips fragments that have not created a web view.
            if (fragment instanceof CordovaFragment && ((CordovaFragment) fragment).webView != null) {
                System.out.println("page: " + ((CordovaFragment) fragment).webView.getUrl());
            }
        }
        printTexts(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        // isShown holds only when the view and all its ancestors are visible and attached, so
        // hidden texts are left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        // Recurses into each child in index order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
