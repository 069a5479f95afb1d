/*
 * Runs TabActivity under Robolectric and checks both kinds of upgrade dialog. The dialog shown at
 * startup keeps its negative button visible and can be cancelled, and its positive button shows
 * the download_browser toast. Posting an UpgradeModel with first argument 2, wrapped in
 * MessageEvent 6, on the default EventBus then raises a second dialog. That dialog hides its
 * negative button and cannot be cancelled, and its positive button starts a chooser around an
 * ACTION_VIEW intent for the download URL. ConfigTestSupport.settle runs before the activity is
 * built, and the finally block pauses, stops and destroys the activity whether or not an assertion
 * fails.
 */
package com.dradator.shopcore.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dradator.hello.ShopServer;
import com.dradator.hello.TestSupport;
import com.dradator.shopcore.model.MessageEvent;
import com.dradator.shopcore.model.UpgradeModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.StringIds;
import app.pages.ConfigTestSupport;

@RunWith(RobolectricTestRunner.class)
public class UpgradePromptTest {

    @Test
    public void newerAppVersionPromptsAndUpgradeOpensTheUrlInABrowserChooser() throws Exception {
        ConfigTestSupport.settle();
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class).setup();
        TabActivity tab = controller.get();
        try {
            // the stand-in's sqbuyer_ainfo: android 9.0.0, state 1
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(View.VISIBLE, optional.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            assertTrue(shadowOf(optional).isCancelable());
            optional.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The click's follow-up work is queued on the main looper, so it is drained before the
            // latest toast is read.
            shadowOf(getMainLooper()).idle();
            assertEquals(tab.getString(StringIds.download_browser), ShadowToast.getTextOfLatestToast());

            String url = ShopServer.baseUrl() + "download/app.apk";
            // Registers a fake activity that resolves ACTION_VIEW for exactly this URL, so
            // Robolectric's package manager reports a handler for the download link.
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "browser.Main";
            shadowOf(tab.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
            EventBus.getDefault().post(new MessageEvent(6, new UpgradeModel(2, url)));
            // getLatestDialog keeps returning the first dialog until another is shown, so the wait
            // compares by instance rather than waiting for non-null.
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != optional);
            AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            assertFalse(shadowOf(forced).isCancelable());
            forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();

            // The chooser's EXTRA_INTENT holds the wrapped view intent, whose data string must
            // equal the posted URL.
            Intent chooser = shadowOf(tab).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
