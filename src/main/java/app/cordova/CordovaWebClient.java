package app.cordova;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.dradator.shopcore.ui.CordovaFragment;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Cordova's web view client that also shows the fragment's progress bar while a page loads.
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
            fragment.progressBar.setProgress(0);
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
