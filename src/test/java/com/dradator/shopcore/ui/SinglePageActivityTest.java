/*
 * Tests for SinglePageActivity, started by open() with a "url" extra naming a page. They check
 * where the page is loaded from, the progress bar, the title bar's back and home controls, and the
 * full-screen custom title style. Whether the back and home controls appear depends on
 * ActivityTracker's record of open activities, so each test first clears its list. Each test tears
 * its activity down in a finally block.
 */
package com.dradator.shopcore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.dradator.shopcore.model.AppConfig;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.common.media.ActivityTracker;
import app.common.media.H5Config;

@RunWith(RobolectricTestRunner.class)
public class SinglePageActivityTest {

    private static ActivityController<SinglePageActivity> open(String url) {
        // The page name and any query go in the "url" extra; setup() runs create, start and
        // resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePageActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(SinglePageActivity.class, intent).setup();
    }

    @Test
    public void itemPageOverAnotherScreenHasBackHomeAndProgress() {
        ActivityTracker.getInstance().activities = null; // activities other tests left open
        // A plain activity created first puts a screen below, so the page is not the first screen
        // and shows back and home controls.
        ActivityController<Activity> below = Robolectric.buildActivity(Activity.class).create();
        ActivityController<SinglePageActivity> controller = open("item.html?id=7");
        SinglePageActivity single = controller.get();
        try {
            CordovaFragment page = single.cordovaFragment;
            // not bundled: the shop host's page
            String url = page.webView.getUrl();
            // item.html is served from the shop host, built as apiBaseUrl + "shop/" + current shop
            // id + "/item?".
            assertTrue(url, url.startsWith(H5Config.apiBaseUrl + "shop/" + AppConfig.getCurrentMchId() + "/item?"));
            // The page's own query, here id=7, is carried into the loaded URL.
            assertTrue(url, url.contains("id=7"));

            // Progress is reported through the WebView's chrome client, and the fragment's
            // progress bar mirrors the value.
            shadowOf((WebView) page.webView.getView()).getWebChromeClient()
                    .onProgressChanged((WebView) page.webView.getView(), 40);
            assertEquals(40, page.progressBar.getProgress());

            CommonTitleBar titleBar = page.titleBar;
            titleBar.getChildAt(2).performClick(); // the home icon
            // Home starts TabActivity on the "home" tab.
            Intent home = shadowOf(single).getNextStartedActivity();
            assertEquals(TabActivity.class.getName(), home.getComponent().getClassName());
            assertEquals("home", home.getStringExtra("TAG_KEY"));

            assertEquals(View.VISIBLE, titleBar.getLeftView().getVisibility());
            titleBar.getLeftView().performClick();
            // The left view acts as back and finishes the page.
            assertTrue(single.isFinishing());
        } finally {
            controller.pause().stop().destroy();
            // The activity below is destroyed too, so it is not left tracked for later tests.
            below.destroy();
        }
    }

    @Test
    public void customTitleStyleIsFullScreenWithoutTitleBar() {
        ActivityTracker.getInstance().activities = null;
        // titlestyle=custom in the page's query selects the full-screen layout.
        ActivityController<SinglePageActivity> controller = open("cart.html?titlestyle=custom");
        try {
            CordovaFragment page = controller.get().cordovaFragment;
            // In this style no title bar is created at all.
            assertNull(page.titleBar);
            assertTrue(page.webView.getUrl().contains("pages/cart.html?"));
            // Both flags together let content draw under the system bars.
            assertTrue((controller.get().getWindow().getAttributes().flags
                    & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
            assertTrue((controller.get().getWindow().getDecorView().getSystemUiVisibility()
                    & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void firstScreenHasNoBackButton() {
        ActivityTracker.getInstance().activities = null;
        ActivityController<SinglePageActivity> controller = open("cart.html");
        try {
            CordovaFragment page = controller.get().cordovaFragment;
            // With no screen below, back is INVISIBLE, which keeps its place in the bar, while
            // home is GONE.
            assertEquals(View.INVISIBLE, page.titleBar.getLeftView().getVisibility());
            assertEquals(View.GONE, page.titleBar.getChildAt(2).getVisibility());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
