/*
 * Drives JsBridgePlugin actions the way a page does. Each test opens a SinglePageActivity, takes
 * the plugin from its web view's plugin manager, and calls execute with an action name and a JSON
 * array string. Every answer the plugin sends is recorded in answers as a status name plus
 * message. The checks cover navigation and tabs, account and storage, shop id, package info,
 * network type, language, scanning, location, WeChat payment and login, and sharing. Shared state
 * a test changes, such as the WeChat app id, the shop id, the account and the locale, is put back
 * in finally blocks.
 */
package com.dradator.shopcore.plugins.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.dradator.shopcore.model.AccountModel;
import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.H5ResConfigEntity;
import com.dradator.shopcore.ui.ShareDialog;
import com.dradator.shopcore.ui.SinglePageActivity;
import com.dradator.shopcore.ui.TabActivity;
import com.jalrevo.shopcambodia.wxapi.WXEntryActivity;
import com.jalrevo.shopcambodia.wxapi.WXPayEntryActivity;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.common.media.FileUtils;
import app.config.StringIds;
import app.pages.AccountManager;
import app.pages.LocaleManager;
import app.pages.PagesManager;

/** JsBridgePlugin actions as a page calls them: the plugin its web view's plugin manager holds, raw JSON arguments. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgePluginTest {
    /**
     * The argument array for requestPayment, one object of payment fields, reused unchanged by
     * every payment test.
     */
    private static final String PAY = "[{\"merchantId\":\"1900000109\",\"payToken\":\"wx201410272009395522657a690389285100\","
            + "\"nonceStr\":\"5K8264ILTKCH16CQ\",\"timeStamp\":\"1412000000\",\"packageValue\":\"Sign=WXPay\",\"sign\":\"C380BEC2\"}]";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Answers in the order sent, as "<status name> <message>", for example "OK 0" or an ERROR with
     * quoted text.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * A fresh page opened before each test; the helpers without an activity argument act on it.
     */
    private SinglePageActivity page;

    @Before
    public void openPage() {
        page = open("cart.html");
    }

    private SinglePageActivity open(String url) {
        // setup takes the activity to resumed, so its CordovaFragment and web view exist before
        // any action runs.
        return Robolectric.buildActivity(SinglePageActivity.class,
                new Intent(app, SinglePageActivity.class).putExtra("url", url)).setup().get();
    }

    private void exec(SinglePageActivity on, String action, String args) throws JSONException {
        CordovaWebView webView = on.cordovaFragment.webView;
        // The plugin is looked up by name from this activity's own plugin manager, so the action
        // works on this page.
        webView.getPluginManager().getPlugin("JsBridgePlugin").execute(action, args, new CallbackContext("1", webView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                // getStatus is the ordinal of a PluginResult.Status, so values() turns it into a
                // name such as OK; getMessage gives the encoded payload, for example a quoted
                // string.
                answers.add(PluginResult.Status.values()[result.getStatus()] + " " + result.getMessage());
            }
        });
    }

    private void exec(String action, String args) throws JSONException {
        exec(page, action, args);
    }

    private Intent next(Class<? extends Activity> screen) {
        // Takes the oldest started intent not yet read, so consecutive calls walk through the
        // starts in order.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A response as WeChat hands it back: the SDK's own channel starts the app's entry activity with it. */
    private void fromWeChat(BaseResp resp, Class<? extends Activity> entry) {
        Bundle bundle = new Bundle();
        // toBundle writes the response fields in the SDK's format, which the entry activity reads
        // back.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        // The content names AppConfig.WECHAT_APP_ID, so the tests set that id before calling this.
        args.content = "weixin://sendresp?appid=" + AppConfig.WECHAT_APP_ID;
        args.bundle = bundle;
        // Asserted so that a refused send fails here rather than showing up later as a missing
        // answer.
        assertTrue(MMessageActV2.send(app, args));
        // Robolectric only records the started intent; building the entry activity from it and
        // calling create runs the handler that answers the waiting page.
        Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).create();
    }

    @Test
    public void openNavigateToAndRedirectToStartTheResolvedPage() throws JSONException {
        // An asset URL under another folder is mapped to the bundled shopcore pages; item gets
        // .html, and mchid and isApp=1 are added, as the expected URL shows.
        exec("open", "[\"file:///android_asset/other/pages/item?id=3\"]");
        assertEquals("file:///android_asset/shopcore/www/pages/item.html?id=3&mchid=504034359&isApp=1",
                next(SinglePageActivity.class).getStringExtra("url"));
        exec("open", "[\"https://h5.example/pages/item.html?id=3\"]");
        // A full https link is passed on unchanged.
        assertEquals("https://h5.example/pages/item.html?id=3", next(SinglePageActivity.class).getStringExtra("url"));
        exec("navigateTo", "[\"pages/user?tab=2\"]");
        // A relative pages/ path becomes a bare file name with .html; for example,
        // pages/user?tab=2 gives user.html?tab=2.
        assertEquals("user.html?tab=2", next(SinglePageActivity.class).getStringExtra("url"));
        // Each of the three starts answered OK with message 0.
        assertEquals("[OK 0, OK 0, OK 0]", answers.toString());

        // The second argument becomes the navigationStyle extra.
        exec("redirectTo", "[\"pages/user\", \"custom\"]");
        Intent redirect = next(SinglePageActivity.class);
        assertEquals("user.html", redirect.getStringExtra("url"));
        assertEquals("custom", redirect.getStringExtra("navigationStyle"));
        // Unlike open and navigateTo, redirectTo also finishes the current page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void tabsAndThePageStack() throws JSONException {
        exec("switchTab", "[\"pages/cart?from=item\"]");
        // switchTab drops the pages/ prefix and the query and passes the bare tab name as TAG_KEY.
        assertEquals("cart", next(TabActivity.class).getStringExtra("TAG_KEY"));
        exec("reLaunch", "[]");
        // reLaunch clears the task, so the tabs start fresh.
        assertTrue((next(TabActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // A second page on top, so the actions that reach the previous page have one below them.
        SinglePageActivity top = open("item.html?id=3");
        exec(top, "reloadPreviousPage", "[\"https://h5.example/pages/cart.html\"]");
        // The URL was loaded into the lower page's web view, not into top's.
        assertEquals("https://h5.example/pages/cart.html",
                shadowOf((WebView) page.cordovaFragment.webView.getView()).getLastLoadedUrl());
        exec(top, "reloadPage", "[]");
        // loadRequested is set when the fragment has been asked to load again.
        assertTrue(top.cordovaFragment.loadRequested);
        exec(top, "navigateBack", "[]");
        assertTrue(top.isFinishing());
        exec(top, "exitApp", "[]");
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void emptyUrlsAreRefusedAndSwitchTabDefaultsToHome() throws JSONException {
        exec("open", "[\"\"]");
        exec("navigateTo", "[]");
        exec("redirectTo", "[]");
        // An empty URL and missing arguments all give the same error.
        assertEquals("[ERROR \"open error! url is invalid!\", ERROR \"open error! url is invalid!\", "
                + "ERROR \"open error! url is invalid!\"]", answers.toString());
        // None of the three refused actions started a screen or finished the page.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
        exec("switchTab", "[]");
        // With no argument, switchTab falls back to the home tab.
        assertEquals("home", next(TabActivity.class).getStringExtra("TAG_KEY"));
    }

    @Test
    public void accountStorageAndShopId() throws JSONException {
        // Saved for the finally block, because AccountManager and the static shop id outlive this
        // test.
        AccountModel account = AccountManager.getInstance().account;
        int mchId = AppConfig.getCurrentMchId();
        try {
            exec("saveAccount", "[{\"accessToken\":\"tok1\",\"userId\":7}]");
            assertEquals("tok1", AccountManager.getInstance().getAccessToken());
            assertEquals(7, AccountManager.getInstance().account.getUserId());
            // saveAccount also stores the account as JSON under sqidentity.
            assertEquals("tok1", new JSONObject(FileUtils.getString("sqidentity", "{}")).getString("accessToken"));
            exec("setStorage", "[{\"key\":\"sqidentity\",\"data\":{\"accessToken\":\"tok2\"}}]");
            // setStorage with the key sqidentity updates AccountManager's json as well, not only
            // the stored value.
            assertEquals("tok2", AccountManager.getInstance().json.getString("accessToken"));
            exec("setStorage", "[{\"key\":\"lastTab\",\"data\":\"cart\"}]");
            // Any other key is stored as given, here the string cart.
            assertEquals("cart", FileUtils.getString("lastTab", ""));

            exec("setMchId", "[504034359]");
            // The only element of the argument array is saved as MCHID in buyer_sp.
            assertEquals(504034359, app.getSharedPreferences("buyer_sp", 0).getInt("MCHID", 0));
            exec("getMchId", "[]");
            // The earlier actions sent no answer, so answers holds only getMchId's OK with the id.
            assertEquals("[OK 504034359]", answers.toString());
        } finally {
            AccountManager.getInstance().account = account;
            FileUtils.put("sqidentity", "{}");
            // Clearing sqidentity and reloading resets AccountManager's json for later tests.
            AccountManager.getInstance().initData();
            AppConfig.CURRENT_MCH_ID = mchId;
        }
    }

    @Test
    public void resInfoAndNetworkType() throws JSONException {
        // The shared resEntity is saved because the second call needs it set to null; finally puts
        // it back.
        H5ResConfigEntity res = PagesManager.instance.resEntity;
        exec("getResInfo", "[]");
        // The answer is a JSON object of resVersion and buildTime; for example, resVersion 1 with
        // buildTime b gives {"resVersion":1,"buildTime":"b"}.
        assertEquals("OK {\"resVersion\":" + res.resVersion + ",\"buildTime\":\"" + res.buildTime + "\"}", answers.get(0));
        PagesManager.instance.resEntity = null;
        try {
            exec("getResInfo", "[]");
        } finally {
            PagesManager.instance.resEntity = res;
        }
        // With no resEntity the action answers ERROR with the plugin's own message.
        assertEquals("ERROR \"未获取到info.json\"", answers.get(1));

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The shadows mark the active network as wifi with internet, which getNetworkType reports
        // as wifi.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        exec("getNetworkType", "[]");
        assertEquals("OK {\"networkType\":\"wifi\"}", answers.get(2));
    }

    @Test
    public void setLocaleSavesAndAppliesTheLanguage() throws JSONException {
        LocaleManager locales = LocaleManager.InstanceHolder.instance;
        String language = locales.languageCode;
        Locale locale = Locale.getDefault();
        try {
            // The full code en_US is saved, but only its language part en becomes the app's code,
            // and Locale.ENGLISH becomes the default.
            exec("setLocale", "[\"en_US\"]");
            assertEquals("en_US", PreferenceManager.getDefaultSharedPreferences(app).getString("language_key", ""));
            assertEquals("en", locales.languageCode);
            assertEquals(Locale.ENGLISH, Locale.getDefault());
        } finally {
            // Both the singleton's code and the JVM default locale are put back, since setLocale
            // changed both.
            locales.languageCode = language;
            Locale.setDefault(locale);
        }
    }

    @Test
    public void scanCodeOpensTheScannedPage() throws JSONException {
        exec("scanCode", "[]");
        // scanCode starts CaptureActivity for a result rather than as a plain start.
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // receiveResult feeds the scanned text back as SCAN_RESULT, which then opens the way
        // navigateTo does; for example, pages/item?id=9 gives item.html?id=9.
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "pages/item?id=9"));
        assertEquals("item.html?id=9", next(SinglePageActivity.class).getStringExtra("url"));
    }

    @Test
    public void getLocationAnswersThePosition() throws JSONException {
        // Granted up front, so getLocation answers at once instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = page.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(11.5564);
        fix.setLongitude(104.9282);
        // The answer below carries exactly this fix's coordinates.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        exec("getLocation", "[]");
        assertEquals("[OK {\"latitude\":11.5564,\"longitude\":104.9282}]", answers.toString());
    }

    @Test
    public void getLocationWithoutPermissionAsksAndADenialAnswersTheError() throws JSONException {
        exec("getLocation", "[]");
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // Nothing is answered while the permission request is still open.
        assertTrue(answers.isEmpty());
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial answers the plugin's own no-permission error.
        assertEquals("[ERROR \"没有定位权限\"]", answers.toString());
    }

    @Test
    public void weChatPaymentAndLoginResultsAnswerThePage() throws JSONException {
        // Payment and login need a WeChat app id; finally clears it for the other tests.
        AppConfig.WECHAT_APP_ID = "wx5f0c1d2e3b4a6978";
        try {
            exec("requestPayment", PAY);
            PayResp paid = new PayResp();
            paid.errCode = BaseResp.ErrCode.ERR_OK;
            fromWeChat(paid, WXPayEntryActivity.class);
            exec("login", "[]");
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.errCode = BaseResp.ErrCode.ERR_OK;
            auth.code = "081c0de";
            fromWeChat(auth, WXEntryActivity.class);
            // A successful payment answers an empty string, and a successful login answers the
            // auth code.
            assertEquals("[OK \"\", OK \"081c0de\"]", answers.toString());
        } finally {
            AppConfig.WECHAT_APP_ID = "";
        }
    }

    @Test
    public void cancelledAndFailedWeChatResultsAnswerErrors() throws JSONException {
        AppConfig.WECHAT_APP_ID = "wx5f0c1d2e3b4a6978";
        try {
            exec("requestPayment", PAY);
            PayResp cancelled = new PayResp();
            cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            fromWeChat(cancelled, WXPayEntryActivity.class);
            exec("requestPayment", PAY);
            PayResp failed = new PayResp();
            failed.errCode = BaseResp.ErrCode.ERR_COMM;
            failed.errStr = "sign error";
            fromWeChat(failed, WXPayEntryActivity.class);
            exec("login", "[]");
            SendAuth.Resp denied = new SendAuth.Resp();
            denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            denied.errStr = "auth denied";
            fromWeChat(denied, WXEntryActivity.class);
            // A user cancel gets the plugin's own cancel text, while other failures pass errStr
            // through.
            assertEquals("[ERROR \"取消支付\", ERROR \"sign error\", ERROR \"auth denied\"]", answers.toString());
        } finally {
            AppConfig.WECHAT_APP_ID = "";
        }
    }

    @Test
    public void withoutAWeChatAppIdPaymentAndMiniProgramsAreUnsupported() throws JSONException {
        String unsupported = app.getString(StringIds.unsupported_function);
        exec("requestPayment", PAY);
        // With no WeChat app id set, requestPayment shows the unsupported toast instead of
        // answering.
        assertEquals(unsupported, ShadowToast.getTextOfLatestToast());
        // The toast record is reset, so the count below sees only the next action.
        ShadowToast.reset();
        exec("openMiniProgram", "[{\"userName\":\"shop_mini\",\"path\":\"pages/index\"}]");
        // The user name shop_mini raises no toast, unlike the gh_ user name below.
        assertEquals(0, ShadowToast.shownToastCount());
        exec("openMiniProgram", "[{\"userName\":\"gh_d43f693ca31f\",\"path\":\"pages/index\"}]");
        assertEquals(unsupported, ShadowToast.getTextOfLatestToast());
        exec("isWXAppInstalled", "[]");
        // isWXAppInstalled answers ERROR -1, and none of the earlier actions here sent an answer.
        assertEquals("[ERROR -1]", answers.toString());
    }

    @Test
    public void shareOpensTheShareSheet() throws JSONException {
        // The argument array holds a list of share items; this one has type 3 and a link.
        exec("share", "[[{\"type\":3,\"link\":\"https://h5.example/pages/item.html?id=3\"}]]");
        // The looper runs so the dialog fragment transaction is committed before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // The share sheet is added under the activity's class name as its tag.
        assertTrue(page.getSupportFragmentManager().findFragmentByTag(SinglePageActivity.class.getName())
                instanceof ShareDialog);
    }
}
