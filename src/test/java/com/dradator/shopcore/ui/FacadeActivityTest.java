/*
 * Robolectric tests for FacadeActivity. They check the page it opens at start, its rule that two
 * back presses within 2 s exit, and how a link delivered as a new intent hands off to TabActivity.
 * Each test builds the activity with setup(), acts on the live instance, and tears it down in a
 * finally block.
 */
package com.dradator.shopcore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.dradator.shopcore.model.AppConfig;

import app.config.StringIds;
import app.pages.PagesManager;

@RunWith(RobolectricTestRunner.class)
public class FacadeActivityTest {

    @Test
    public void shopFrontPageLoadsAndBackTwiceWithinTwoSecondsExits() {
        ActivityController<FacadeActivity> controller = Robolectric.buildActivity(FacadeActivity.class).setup();
        FacadeActivity facade = controller.get();
        try {
            String url = facade.cordovaFragment.webView.getUrl();
            // The start page must be the bundled shop front asset plus a query string; the URL is
            // the failure message so a mismatch shows what was loaded.
            assertTrue(url, url.startsWith("file:///android_asset/shopcore/www/pages/shopfront.html?"));
            // Comparing against the resolver's own output also pins the query string the resolver
            // appends, not just the page path.
            assertEquals(PagesManager.instance.resolveUrl("shopfront.html"), url);

            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // The first press is consumed (true) and only shows the exit warning toast.
            assertTrue(facade.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals(facade.getString(StringIds.press_again_exit), ShadowToast.getTextOfLatestToast());
            assertFalse(facade.isFinishing());
            // a press more than 2 s after the last one only warns again
            facade.lastBackPressTime = System.currentTimeMillis() - 2500;
            facade.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertFalse(facade.isFinishing());
            // Two toasts so far: one from the first press and one from the press whose window had
            // expired.
            assertEquals(2, ShadowToast.shownToastCount());
            // This press comes right after the previous one, which reset the timestamp, so it
            // falls inside the window and finishes the activity.
            facade.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertTrue(facade.isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void linkArrivingWhileTheShopFrontIsOpenSwitchesTheShopAndOpensTheTab() {
        ActivityController<FacadeActivity> controller = Robolectric.buildActivity(FacadeActivity.class).setup();
        try {
            // newIntent on an already running controller delivers the link as if it arrived while
            // the front was open; host "shop", path "user" and the mchId query parameter carry the
            // target.
            controller.newIntent(new Intent().putExtra("SUB_PAGE", true)
                    .setData(Uri.parse("clientkhapp://shop/user?mchId=605717330")));
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
            // The link's path segment becomes the tab tag.
            assertEquals("user", next.getStringExtra("TAG_KEY"));
            // The mchId from the link becomes the app-wide current shop, which stays set for any
            // test that follows.
            assertEquals(605717330, AppConfig.getCurrentMchId());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
