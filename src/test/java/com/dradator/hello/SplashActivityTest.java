/*
 * Checks which screen SplashActivity opens. A VIEW intent with a link opens FacadeActivity as a
 * sub page carrying the link. A launcher start opens TabActivity, both for a saved shop and for a
 * shop the server does not know. firstScreen sets the static shop id, runs the splash and waits
 * for the first activity it starts. SavedShopApplication writes a saved shop before the app
 * starts, so start-up reads it.
 */
package com.dradator.hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.ui.FacadeActivity;
import com.dradator.shopcore.ui.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the splash with the given intent for the given shop and returns the screen it opens. */
    private static Intent firstScreen(Intent launch, int mchId) {
        // Set before the splash is built, so the splash sees this shop.
        AppConfig.CURRENT_MCH_ID = mchId;
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                launch.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup().get();
        Intent[] next = new Intent[1];
        // The splash decides after a network answer, so the main looper runs until something has
        // been started; the one-element array lets the lambda hand the intent out.
        TestSupport.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // The splash finishes itself once it has handed over.
        assertTrue(splash.isFinishing());
        return next[0];
    }

    @Test
    public void shopFrontIsOpenedWithTheViewIntentsLink() {
        Uri link = Uri.parse("clientkhapp://shop/item?id=7");
        Intent next = firstScreen(new Intent(Intent.ACTION_VIEW, link), 605717329);
        assertEquals(FacadeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("SUB_PAGE", false));
        assertEquals(link, next.getData());
    }

    /** The app as started after an earlier run saved shop 605717330. */
    public static class SavedShopApplication extends ShopTestApplication {
        @Override
        public void onCreate() {
            // Written before super.onCreate, so the app's start-up reads 605717330 as the saved
            // shop.
            getSharedPreferences("buyer_sp", MODE_PRIVATE).edit().putInt("MCHID", 605717330).commit();
            super.onCreate();
        }
    }

    @Test
    @Config(application = SavedShopApplication.class)
    public void savedShopWithoutShopFrontOrAFailedRequestOpensTheTabs() {
        // Confirms that the application loaded the saved id before any test code ran.
        assertEquals(605717330, AppConfig.CURRENT_MCH_ID);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Intent next = firstScreen(launcher, AppConfig.CURRENT_MCH_ID);
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        // A launcher start carries no data, so none is passed on.
        assertNull(next.getData());
        // the stand-in answers status 404 for a shop it does not know
        assertEquals(TabActivity.class.getName(), firstScreen(launcher, 1).getComponent().getClassName());
    }
}
