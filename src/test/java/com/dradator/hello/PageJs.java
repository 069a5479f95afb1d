package com.dradator.hello;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.dradator.shopcore.ui.CordovaFragment;

import org.robolectric.shadows.ShadowWebView;

/**
 * What a page's cordova.js does first (no JS runs under Robolectric): it asks the bridge open through the
 * prompt channel ("gap_init:3", eval mode), so native-to-page messages are evaluated in the web view.
 */
public final class PageJs {

    public static ShadowWebView open(CordovaFragment fragment) {
        WebView view = (WebView) fragment.webView.getView();
        // The result's callback is ignored. The answer is read back through getStringResult().
        JsPromptResult secret = new JsPromptResult(result -> { });
        // The empty string is the prompt's default value. The message "gap_init:3" is what opens
        // the bridge.
        shadowOf(view).getWebChromeClient().onJsPrompt(view, view.getUrl(), "", "gap_init:3", secret);
        // A null result means the bridge did not accept the request.
        assertNotNull("bridge refused", secret.getStringResult());
        return shadowOf(view);
    }
}
