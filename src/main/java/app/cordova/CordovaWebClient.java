package app.cordova;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.dradator.shopcore.ui.CordovaFragment;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Cordova's web view client that also shows the fragment's progress bar while a page loads, and lets the plugins'
 * remapUri serve what the asset loader does not.
 */
public class CordovaWebClient extends SystemWebViewClient {

    public final CordovaFragment fragment;

    public CordovaWebClient(CordovaFragment fragment, SystemWebViewEngine engine) {
        super(engine);
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (fragment.progressBar != null) {
            // Reset to 0, so a new load does not start from the last page's value.
            fragment.progressBar.setProgress(0);
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (fragment.progressBar != null) {
            // The bar is only hidden here, and onPageStarted shows it again at 0.
            fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Cordova answers this overload from its asset loader alone; the String one goes through remapUri
        WebResourceResponse response = super.shouldInterceptRequest(view, request);
        // Only asked when the asset loader returns nothing. If both return null, the WebView loads
        // the url itself.
        return response != null ? response : shouldInterceptRequest(view, request.getUrl().toString());
    }
}
