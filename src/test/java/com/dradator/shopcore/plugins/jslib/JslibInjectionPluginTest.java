/*
 * Checks what a SinglePageActivity's web view client does around a page load. For cart.html it
 * loads a javascript: url that carries shop settings and a script tag for cordova.js, serves that
 * script from the bundled asset, and allows the page bridge access. For a page of another host,
 * the last loaded url stays the page itself, no script is served and bridge access is refused.
 * finishedPage drives onPageStarted and onPageFinished by hand, and load builds a minimal
 * WebResourceRequest for shouldInterceptRequest.
 */
package com.dradator.shopcore.plugins.jslib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.ui.SinglePageActivity;

import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

/** The page bridge injection as the web view's client drives it when a page finishes loading. */
@RunWith(RobolectricTestRunner.class)
public class JslibInjectionPluginTest {

    /**
     * Both callbacks receive realUrl, the address the fragment resolved from the url extra.
     */
    private static SinglePageActivity finishedPage(String url) {
        SinglePageActivity page = Robolectric.buildActivity(SinglePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SinglePageActivity.class).putExtra("url", url)).setup().get();
        WebView view = (WebView) page.cordovaFragment.webView.getView();
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The order follows a real load: started first, then finished, which is when injection
        // runs.
        client.onPageStarted(view, page.cordovaFragment.realUrl, null);
        client.onPageFinished(view, page.cordovaFragment.realUrl);
        return page;
    }

    /** Asks the page's client for a script as a WebView on Android 5.0 and later does. */
    private static WebResourceResponse load(WebView view, String url) {
        // Only getUrl carries test data; the other methods return the fixed values of a plain GET
        // from a subframe.
        return shadowOf(view).getWebViewClient().shouldInterceptRequest(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    private static byte[] read(InputStream in) throws IOException {
        // The try closes the stream even when the read fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void finishedH5PageGetsTheShopInfoAndCordovaJsFromTheAsset() throws IOException {
        SinglePageActivity page = finishedPage("cart.html");
        WebView view = (WebView) page.cordovaFragment.webView.getView();
        String js = shadowOf(view).getLastLoadedUrl();
        // The injected script shows up as the last url passed to loadUrl.
        assertTrue(js.startsWith("javascript:"));
        // The settings are embedded as single-quoted literals taken from AppConfig, so these
        // checks follow its current values.
        assertTrue(js.contains("'domain': '" + AppConfig.WWW_DOMAIN + "','h5Domain': '" + AppConfig.WWW_H5_DOMAIN + "'"));
        assertTrue(js.contains("'appKey': 'appsqbuyer_" + AppConfig.APP_MCH_ID + "'"));
        assertTrue(js.contains("newscript.src=\"https://android_asset/shopcore/jslib/cordova.js\""));

        // the script's address is served from the bundled asset (remapUri)
        byte[] served = read(load(view, "https://android_asset/shopcore/jslib/cordova.js").getData());
        // The served bytes must equal the asset's bytes exactly.
        assertArrayEquals(read(page.getAssets().open("shopcore/jslib/cordova.js")), served);
        // The bridge is allowed for the same real url the page was loaded from.
        assertTrue(page.cordovaFragment.webView.getPluginManager().shouldAllowBridgeAccess(page.cordovaFragment.realUrl));
    }

    @Test
    public void pagesOfOtherHostsGetNeitherTheScriptNorTheBridge() {
        String other = "https://elsewhere.example/pages/cart.html";
        SinglePageActivity page = finishedPage(other);
        PluginManager plugins = page.cordovaFragment.webView.getPluginManager();
        // Nothing is injected, so the last loaded url is still the page itself.
        assertEquals(other, shadowOf((WebView) page.cordovaFragment.webView.getView()).getLastLoadedUrl());
        assertFalse(plugins.shouldAllowBridgeAccess(other));
        // A null response from shouldInterceptRequest leaves the web view to fetch the request
        // itself.
        assertNull(load((WebView) page.cordovaFragment.webView.getView(), "https://elsewhere.example/pages/app.js"));
        // The configured H5 domain is allowed no matter which page is loaded.
        assertTrue(plugins.shouldAllowBridgeAccess("https://" + AppConfig.WWW_H5_DOMAIN + "/pages/cart.html"));
        assertTrue(plugins.shouldAllowBridgeAccess("https://m.maker.example/pages/cart.html")); // a white host's subdomain
        // neither the debug marker out of debug mode nor a white host's name elsewhere in the url lets a page in
        for (String url : new String[]{other + "?isDebug=0", "https://maker.example.elsewhere.example/cart.html",
                "https://elsewhere.example/maker.example/cart.html"}) {
            // Passing the url as the assertion message makes a failure show which case let a page
            // through.
            assertFalse(url, plugins.shouldAllowBridgeAccess(url));
        }
    }
}
