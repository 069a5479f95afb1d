/*
 * Tests for TabActivity, the tabbed shell. They cover building one tab and one page per TabModel
 * entry, choosing the start tab from the "TAG_KEY" extra, exiting on a double back press,
 * recolouring on a skin change, recreating on EventBus event 5, keeping pages across tab switches,
 * and passing permission answers through to JsBridge callbacks. A @Before step waits out the
 * start-up language answer so it cannot recreate the activity mid-test. Each test tears its
 * activity down in a finally block.
 */
package com.dradator.shopcore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;

import com.dradator.hello.PageJs;
import com.dradator.hello.TestSupport;
import com.dradator.shopcore.model.MessageEvent;
import com.dradator.shopcore.model.SkinConfig;
import com.dradator.shopcore.model.TabModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import app.gallery.preview.TabItemView;
import app.pages.LocaleManager;
import app.pages.SkinManager;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {

    /** The app start's language answer posts event 5, which would recreate the tabs mid-test: let it arrive first. */
    @Before
    public void awaitTheStartsLanguageAnswer() {
        LocaleManager locale = LocaleManager.InstanceHolder.instance;
        // A sentinel is written over the language code so the poll ends only once the real answer
        // overwrites it.
        locale.languageCode = "-";
        TestSupport.waitFor(() -> !"-".equals(locale.languageCode));
    }

    private static TabItemView tabView(TabActivity tabs, int index) {
        // Each tab shows a TabItemView as its custom view, which holds the title text the tests
        // read.
        return (TabItemView) tabs.tabLayout.getTabAt(index).getCustomView();
    }

    @Test
    public void oneTabAndPagePerTabModelTagKeySelectsAndBackTwiceExits() {
        // "cart" names the tab to open at start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabActivity.class).putExtra("TAG_KEY", "cart");
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class, intent).setup();
        TabActivity tabs = controller.get();
        try {
            List<TabModel> models = TabModel.getTabs();
            assertEquals(models.size(), tabs.tabLayout.getTabCount());
            for (int i = 0; i < models.size(); i++) {
                // Tabs follow TabModel.getTabs() order: tab i shows the string of model i's name
                // id and hosts a page launched with model i's URL.
                assertEquals(tabs.getString(models.get(i).getNameId()), tabView(tabs, i).titleView.getText().toString());
                assertEquals(models.get(i).getUrl(), ((CordovaFragment) tabs.fragments.get(i)).launchUrl);
            }
            // "cart" is the fourth model, index 3.
            assertEquals(3, tabs.viewPager.getCurrentItem());
            String url = tabs.getCurrentFragment().webView.getUrl();
            assertTrue(url, url.startsWith("file:///android_asset/shopcore/www/pages/cart.html?"));

            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertFalse(tabs.isFinishing());
            // Two presses back to back finish the tabs.
            tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertTrue(tabs.isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void newSkinRecoloursTheTabsAndLanguageChangeRecreates() {
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class).setup();
        TabActivity tabs = controller.get();
        // SkinManager is a shared singleton, so its skin is saved here and put back in finally.
        SkinConfig saved = SkinManager.getInstance().skinConfig;
        try {
            SkinManager.getInstance().setSkinConfig(new SkinConfig("#000000", "#000000", "#00FF00")); // event 1
            // The selected-state text colour comes from the new skin's third colour, #00FF00,
            // which is Color.GREEN.
            assertEquals(Color.GREEN, tabView(tabs, 0).titleView.getTextColors()
                    .getColorForState(new int[]{android.R.attr.state_selected}, 0));

            EventBus.getDefault().post(new MessageEvent(5));
            // Idling runs the recreation that event 5 triggers; the controller then holds a new
            // activity and the old one is destroyed.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotSame(tabs, controller.get());
            assertTrue(tabs.isDestroyed());
            assertTrue(controller.get().getCurrentFragment().isAdded()); // the new tabs' pages are the ones shown
        } finally {
            // The field is set directly so restoring the skin does not post another skin event.
            SkinManager.getInstance().skinConfig = saved;
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tabPagesLeftAndComeBackToKeepTheirPages() {
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class).setup();
        TabActivity tabs = controller.get();
        try {
            String home = tabs.getCurrentFragment().webView.getUrl();
            for (int index : new int[]{4, 0, 2}) { // Me, Home, All Products
                // Each switch is idled so the page transaction commits before the next tab is
                // chosen.
                tabs.tabLayout.getTabAt(index).select();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // After leaving and coming back, the home tab's page still has its first URL.
            assertEquals(home, ((CordovaFragment) tabs.fragments.get(0)).webView.getUrl());
            String all = tabs.getCurrentFragment().webView.getUrl();
            assertTrue(all, all.contains("productall.html?"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tabPagesPluginGetsItsPermissionAnswer() {
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class).setup();
        TabActivity tabs = controller.get();
        try {
            CordovaFragment page = tabs.getCurrentFragment();
            // The shadow WebView records the JavaScript evaluated in the page, which is where
            // plugin callbacks land.
            ShadowWebView js = PageJs.open(page);
            // getLocation with callback id "loc1" makes the plugin request a location permission
            // from the activity.
            page.webView.getPluginManager().exec("JsBridgePlugin", "getLocation", "loc1", "[]");
            ShadowActivity.PermissionsRequest request = shadowOf(tabs).getLastRequestedPermission();
            // The denial is delivered through the activity with the request's own code, so the
            // result reaches the plugin only if the activity passes it on.
            tabs.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            String answer = js.getLastEvaluatedJavascript();
            // The callback script names "loc1" and reports false for the denied request.
            assertTrue(answer, answer.contains("'loc1',false"));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
