/*
 * Drives the debug dialog that a SinglePageActivity opens from its drag entry. It covers dragging
 * and tapping the entry, the log tab fed from ConsoleLogStore, the panel tab that saves DEBUGDATA,
 * applies it to AppConfig and H5Config and relaunches, and the system tab. Debug mode is switched
 * on and the store cleared before the activity is built, so the page's own show line is the first
 * entry. The tests change global state: static config fields, the stored DEBUGDATA string, the log
 * store and debug mode. saved and restore put that state back after the activity is destroyed.
 */
package com.dradator.shopcore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.ConsoleMessage.MessageLevel;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.ConfigModel;
import com.dradator.shopcore.model.Debug;
import com.dradator.shopcore.model.MessageEvent;
import com.dradator.hello.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.media.AppInfo;
import app.common.media.FileUtils;
import app.common.media.H5Config;
import app.common.media.JsonUtil;
import app.config.ColorIds;
import app.config.DrawableIds;
import app.config.ViewIds;
import app.pages.ConsoleLogStore;
import app.pages.PagesManager;

/** The debug dialog as the drag entry of a single page opens it: log, panel and system tabs. */
@RunWith(RobolectricTestRunner.class)
public class DebugDialogTest {
    private ActivityController<SinglePageActivity> controller;
    private SinglePageActivity activity;
    private String debugData;
    /**
     * Captured when the instance is constructed, and JUnit 4 creates a new instance for each test,
     * so restore puts back the values each test started with.
     */
    private final Object[] saved = {AppConfig.APP_MCH_ID, AppConfig.CURRENT_MCH_ID, AppConfig.WWW_DOMAIN,
            AppConfig.WWW_H5_DOMAIN, AppConfig.WWW_S1_DOMAIN, AppConfig.WWW_YLOG_DOMAIN, AppConfig.IS_CDFI,
            H5Config.apiBaseUrl};

    @Before
    public void openPage() {
        Debug.Companion.setDebug(1); // as BaseApplication sets it for a debuggable build
        // Saved before any panel test overwrites it.
        debugData = FileUtils.getString("DEBUGDATA", "");
        // Cleared before the activity starts, so the show line it logs becomes message 0.
        ConsoleLogStore.getInstance().clear();
        controller = Robolectric.buildActivity(SinglePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SinglePageActivity.class).putExtra("url", "cart.html"));
        // The controller is kept so tests can pause and resume the page and restore can tear it
        // down.
        activity = controller.setup().get();
    }

    @After
    public void restore() {
        // Pausing logs a hide line, so the activity is torn down before the store is cleared.
        controller.pause().stop().destroy();
        Debug.Companion.setDebug(0);
        ConsoleLogStore.getInstance().clear();
        FileUtils.putString("DEBUGDATA", debugData);
        AppConfig.APP_MCH_ID = (int) saved[0];
        AppConfig.CURRENT_MCH_ID = (int) saved[1];
        AppConfig.WWW_DOMAIN = (String) saved[2];
        AppConfig.WWW_H5_DOMAIN = (String) saved[3];
        AppConfig.WWW_S1_DOMAIN = (String) saved[4];
        AppConfig.WWW_YLOG_DOMAIN = (String) saved[5];
        AppConfig.IS_CDFI = (int) saved[6];
        H5Config.apiBaseUrl = (String) saved[7];
    }

    private static void idle() {
        // Advances the clock by 50 ms, so work posted with a short delay also runs. The copy
        // icon's reset needs a longer wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private DebugDialog open() {
        // A tap on the entry adds the DebugDialog under the activity's class name as its tag.
        activity.dragView.performClick();
        idle();
        return (DebugDialog) activity.getSupportFragmentManager().findFragmentByTag(SinglePageActivity.class.getName());
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are the same, and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The texts of the rows the log list shows. */
    private static List<String> rows(RecyclerView list) {
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only visible rows are read; hidden children the list keeps around are skipped.
            if (list.getChildAt(i).getVisibility() == View.VISIBLE) {
                texts.add(((TextView) list.getChildAt(i).findViewById(ViewIds.il_tv)).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void dragEntryMovesWithinItsParentATapOpensTheDialogAtTheBottomAndHideClosesIt() {
        DragView entry = activity.dragView;
        View parent = (View) entry.getParent();
        float x = entry.getX();
        touch(entry, MotionEvent.ACTION_DOWN, 100, 100);
        touch(entry, MotionEvent.ACTION_MOVE, 60, 100);
        // Moving 40 px left of the down point shifts the entry by the same 40.
        assertEquals(x - 40, entry.getX(), 0);
        // A move far right and far up is clamped: x ends at the parent's width minus the entry's
        // width, and y ends at 0.
        touch(entry, MotionEvent.ACTION_MOVE, 1000, -1000);
        touch(entry, MotionEvent.ACTION_UP, 1000, -1000);
        idle();
        assertEquals(parent.getWidth() - entry.getWidth(), entry.getX(), 0);
        assertEquals(0, entry.getY(), 0);
        assertNull("a drag is no tap", activity.getSupportFragmentManager().findFragmentByTag(SinglePageActivity.class.getName()));

        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(2400); // the screen, bars included
        DisplayMetrics appMetrics = activity.getApplication().getResources().getDisplayMetrics();
        int appHeight = appMetrics.heightPixels;
        // A down and an up at the same point count as a tap, not a drag.
        touch(entry, MotionEvent.ACTION_DOWN, 10, 10);
        touch(entry, MotionEvent.ACTION_UP, 10, 10);
        idle();
        DebugDialog dialog = (DebugDialog) activity.getSupportFragmentManager().findFragmentByTag(SinglePageActivity.class.getName());
        assertTrue(dialog.getDialog().isShowing());
        WindowManager.LayoutParams window = dialog.getDialog().getWindow().getAttributes();
        // 80 is the value of Gravity.BOTTOM, so the dialog sits at the bottom of the screen.
        assertEquals(80, window.gravity);
        // 1920 against a real height of 2400 is four fifths of the screen, bars included.
        assertEquals(1920, window.height);
        assertEquals("the app's own metrics stay", appHeight, appMetrics.heightPixels);
        // One tab each for the log, the panel and the system info.
        assertEquals(3, dialog.tabLayout.getTabCount());

        dialog.hideButton.performClick();
        idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void pageConsoleMessagesAndShowHideLinesReachTheLogTab() {
        assertEquals("<-page onshow-> cart.html", ConsoleLogStore.getInstance().messages.get(0).message());
        RecyclerView list = ((LogFragment) open().fragments.get(0)).recyclerView;
        WebView webView = (WebView) activity.cordovaFragment.webView.getView();
        // An ERROR message sent through the web chrome client is appended to the store and shown
        // as the last row, with its source and line.
        shadowOf(webView).getWebChromeClient().onConsoleMessage(new ConsoleMessage("boom", "app.js", 12, MessageLevel.ERROR));
        List<String> texts = rows(list);
        assertEquals("boom\nsource: app.js(12)", texts.get(texts.size() - 1));
        TextView row = list.getChildAt(list.getChildCount() - 1).findViewById(ViewIds.il_tv);
        assertEquals(ContextCompat.getColor(activity, ColorIds.log_error_text), row.getCurrentTextColor());

        // Pausing logs a hide line right after the rows seen so far, at index texts.size().
        controller.pause();
        assertTrue(rows(list).get(texts.size()).startsWith("<-pages onHide-> cart.html"));
        // Resumed so that restore can pause the activity again.
        controller.resume();
    }

    @Test
    public void levelTabsFilterTheLog() {
        // Cleared again to drop the show line, leaving only the five entries logged below.
        ConsoleLogStore.getInstance().clear();
        for (MessageLevel level : new MessageLevel[]{MessageLevel.LOG, MessageLevel.TIP, MessageLevel.WARNING,
                MessageLevel.ERROR, MessageLevel.DEBUG}) {
            ConsoleLogStore.getInstance().log(new ConsoleMessage(level.name(), "", 0, level));
        }
        LogFragment log = (LogFragment) open().fragments.get(0);
        // Entry i lists what tab i shows: tab 0 shows every level, and tabs 1 to 4 show one level
        // each.
        String[][] shown = {{"LOG", "TIP", "WARNING", "ERROR", "DEBUG"}, {"LOG"}, {"TIP"}, {"WARNING"}, {"ERROR"}};
        // Going from 4 down to 0 makes each select a change, since a fresh TabLayout already has
        // its first tab selected.
        for (int tab : new int[]{4, 3, 2, 1, 0}) {
            log.tabLayout.getTabAt(tab).select();
            assertEquals(List.of(shown[tab]), rows(log.recyclerView));
        }
    }

    @Test
    public void copyIconCopiesTheMessageAndTurnsToACheckAndBack() {
        RecyclerView list = ((LogFragment) open().fragments.get(0)).recyclerView;
        // Row 0 is the page's show line.
        ImageView icon = list.getChildAt(0).findViewById(ViewIds.il_iv);
        icon.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds the message followed by its source line.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("<-page onshow-> cart.html\nsource: file:"));
        assertEquals(DrawableIds.ic_check, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // After 500 ms the icon turns back to the copy drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(DrawableIds.ic_copy, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void clearEmptiesTheLogAndTheListFollows() {
        DebugDialog dialog = open();
        RecyclerView list = ((LogFragment) dialog.fragments.get(0)).recyclerView;
        // Before the clear, only the show line is listed.
        assertEquals(1, rows(list).size());
        dialog.clearButton.performClick();
        assertTrue(ConsoleLogStore.getInstance().messages.isEmpty());
        // The adapter reports 0 right after the click, with no idle needed.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void panelIsRestoredFromDebugData() {
        // In the stored JSON, h5BaseUrl fills the domain field, isCdfi 1 turns the switch on, and
        // the h5Domain value checks the ad_rb_cdf_hk button.
        FileUtils.putString("DEBUGDATA", "{\"mchId\":42,\"h5Domain\":\"hk.beta-store.example\",\"h5BaseUrl\":\"https://a.example/\",\"isCdfi\":1}");
        DebugFragment panel = (DebugFragment) open().fragments.get(1);
        assertEquals("42", panel.etMchId.getText().toString());
        assertEquals("https://a.example/", panel.etDomain.getText().toString());
        assertEquals(ViewIds.ad_rb_cdf_hk, panel.radioGroup.getCheckedRadioButtonId());
        assertTrue(panel.switchCdfi.isChecked());
    }

    /** Fills the panel, presses Submit and answers the DEBUGDATA it saved. */
    private ConfigModel submit(String mchId, String domain, int radio, boolean cdfi) {
        DebugFragment panel = (DebugFragment) open().fragments.get(1);
        panel.etMchId.setText(mchId);
        panel.etDomain.setText(domain);
        // Cleared first, so a radio of 0 leaves no button checked.
        panel.radioGroup.clearCheck();
        if (radio != 0) {
            panel.radioGroup.check(radio);
        }
        panel.switchCdfi.setChecked(cdfi);
        // Clears earlier kills, so wasKilled reflects this submit only.
        ShadowProcess.clearKilledProcesses();
        panel.btnSubmit.performClick();
        // Read back from storage, so callers check what was actually persisted.
        return JsonUtil.fromJson(FileUtils.getString("DEBUGDATA", ""), ConfigModel.class);
    }

    @Test
    public void submitSavesAppliesAndRelaunches() {
        ConfigModel saved = submit("123", "https://b.example", ViewIds.ad_rb_cdf_hk, true);
        assertEquals(123, saved.getMchId());
        // The typed address gains a trailing slash when saved and applied.
        assertEquals("https://b.example/", saved.getH5BaseUrl());
        // The checked button determines the saved h5Domain and the applied WWW_H5_DOMAIN.
        assertEquals("hk.beta-store.example", saved.getH5Domain());
        assertEquals(1, saved.isCdfi());
        assertEquals(123, AppConfig.getCurrentMchId());
        assertEquals("hk.beta-store.example", AppConfig.WWW_H5_DOMAIN);
        assertEquals("https://b.example/", H5Config.apiBaseUrl);
        assertEquals(1, AppConfig.IS_CDFI);
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch goes to the splash screen with CLEAR_TOP, and the current process is
        // killed.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void submitWithoutShopIdDomainOrServerKeepsTheAppsOwn() {
        int appMchId = AppConfig.APP_MCH_ID;
        String domain = AppConfig.WWW_DOMAIN, baseUrl = H5Config.apiBaseUrl;
        ConfigModel saved = submit("", "", 0, false);
        // An empty shop id falls back to APP_MCH_ID, and the empty domain and server stay empty in
        // DEBUGDATA.
        assertEquals(appMchId, saved.getMchId());
        assertEquals("", saved.getDomain());
        assertEquals("", saved.getH5BaseUrl());
        assertEquals(domain, AppConfig.WWW_DOMAIN);
        assertEquals(baseUrl, H5Config.apiBaseUrl);
        assertEquals(0, AppConfig.IS_CDFI);
        // A shop id of 0 also falls back to APP_MCH_ID, and the ad_rb_shop button sets WWW_DOMAIN
        // to alpha-store.example.
        assertEquals(appMchId, submit("0", "", ViewIds.ad_rb_shop, false).getMchId());
        assertEquals("alpha-store.example", AppConfig.WWW_DOMAIN);
    }

    @Test
    public void scanResultOpensAsAPage() {
        open().fragments.get(1).getView().findViewById(ViewIds.ad_tv_scan).performClick();
        ShadowActivity shadow = shadowOf((Activity) activity);
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // A RESULT_OK carrying SCAN_RESULT opens that url as a new SinglePageActivity.
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://a.example/p.html"));
        Intent page = shadow.getNextStartedActivity();
        assertEquals(SinglePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://a.example/p.html", page.getStringExtra("url"));
    }

    @Test
    public void settingsOpensTheAppsSettingsPage() {
        open().fragments.get(1).getView().findViewById(ViewIds.ad_tv_setting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent targets this app's package through a package: data URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void systemTabShowsTheInfoAndRefreshesOnEvent9() {
        DebugDialog dialog = open();
        // Switches to the third tab and idles so its fragment is created.
        dialog.viewPager.setCurrentItem(2);
        idle();
        SysFragment sys = (SysFragment) dialog.fragments.get(2);
        List<String> texts = rows(sys.recyclerView);
        assertTrue(texts.get(0).startsWith("System:" + android.os.Build.MODEL));
        assertTrue(texts.get(0).contains(AppInfo.getVersionName(activity)));
        assertTrue(texts.get(1).startsWith("Network:"));
        assertTrue(texts.get(2).startsWith("Language:"));
        // Rows 0 to 4 are system, network, language, resource version and resource build time; row
        // 3 is checked after the event below.
        assertTrue(texts.get(4).startsWith("Res-BuildTime:"));
        int version = PagesManager.instance.resEntity.resVersion;
        // resVersion is restored in finally because PagesManager.instance outlives the test.
        try {
            PagesManager.instance.resEntity.resVersion = 99;
            // An event with code 9 makes the tab rebuild its rows, so row 3 shows the new version.
            EventBus.getDefault().post(new MessageEvent(9));
            assertEquals("Res-Version:99", rows(sys.recyclerView).get(3));
        } finally {
            PagesManager.instance.resEntity.resVersion = version;
        }
    }
}
