package app.cordova;

import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.dradator.shopcore.ui.CordovaFragment;

import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;

import app.pages.ConsoleLogStore;

/**
 * Cordova's chrome client that also sends the load progress to the fragment's progress bar, the
 * page title to its title bar and the page's console messages to ConsoleLogStore.
 */
public class CordovaChromeClient extends SystemWebChromeClient {

    public final CordovaFragment fragment;

    public CordovaChromeClient(CordovaFragment fragment, SystemWebViewEngine engine) {
        super(engine);
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress runs from 0 to 100. The null checks cover fragments that have no progress bar
        // or no title bar.
        super.onProgressChanged(view, newProgress);
        if (fragment.progressBar != null) {
            fragment.progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (fragment.titleBar != null) {
            // Every title change replaces the title bar's text.
            fragment.titleBar.getCenterTextView().setText(title);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The message is logged before super runs, and super's answer is returned, so Cordova's
        // own handling is kept.
        ConsoleLogStore.getInstance().log(consoleMessage);
        return super.onConsoleMessage(consoleMessage);
    }
}
