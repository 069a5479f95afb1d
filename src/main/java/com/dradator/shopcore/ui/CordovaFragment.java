/*
 * Hosts a Cordova WebView inside a fragment, building it lazily on the first loadUrl call and
 * forwarding lifecycle, menu, activity-result and permission callbacks to the web view and its
 * plugins. onCreate reads config.xml preferences and plugin entries and settles launchUrl;
 * onCreateView creates a vertical root layout and calls loadUrl, which adds an optional title bar,
 * an optional progress bar and the web view, then loads the URL resolved through PagesManager.
 * realUrl records that resolved URL, and onResume checks it against the current merchant id and
 * launchUrl to choose between resuming and reloading. A MessageEvent with code 9 flags a reload
 * for a later resume.
 */
package com.dradator.shopcore.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.Debug;
import com.dradator.shopcore.model.MessageEvent;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import app.config.DrawableIds;
import app.config.LayoutIds;
import app.cordova.CordovaChromeClient;
import app.cordova.CordovaInterface2;
import app.cordova.CordovaWebClient;
import app.cordova.LongClickBlocker;
import app.cordova.TitleBarListener;
import app.pages.ConsoleLogStore;
import app.pages.PagesManager;
import app.pages.SkinManager;
import app.common.media.ActivityTracker;
import app.common.media.FileUtils;
import app.common.media.H5Config;
import app.common.media.UrlCodec;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;

public class CordovaFragment extends BaseFragment {
    public static String TAG = "CordovaFragment";

    public CordovaWebView webView;
    public CordovaInterfaceImpl cordovaInterface;

    // The initial URL for our app
    public String launchUrl;

    /**
     * Filled in onCreate from config.xml plus the activity intent's extras; loadUrl reads it, so
     * onCreate must have run before any load.
     */
    public CordovaPreferences preferences;

    // Keep app running when pause is received. (default = true)
    // If true, then the JavaScript and native code continue to run in the
    // background
    // when another application (activity) is started.
    public boolean keepRunning = true;

    /** The fragments's container layout */
    public LinearLayout rootLayout;

    /**
     * Either "default" or "custom"; "custom" drops the title bar and applies full screen in
     * loadUrl. It is saved and restored with the instance state.
     */
    public String titleStyle = "default";

    /**
     * Stays null for the "custom" style; otherwise inflated once, on the first loadUrl.
     */
    public CommonTitleBar titleBar = null;
    /**
     * Created only when the launch URL is a local resource, otherwise null.
     */
    public ProgressBar progressBar;

    public CordovaFragment() {}

    /**
     * titleStyle must not be null; an empty string keeps the "default" style.
     */
    public CordovaFragment(String url, String titleStyle) {
        this.launchUrl = url;
        if (!titleStyle.isEmpty()) {
            this.titleStyle = titleStyle;
        }
    }

    /**
     * Replaces launchUrl only when the given URL is non-empty, so loadUrlForced(null) reloads the
     * current launchUrl.
     */
    public void loadUrlForced(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.launchUrl = url;
        }
        loadRequested = true;
        loadUrl(this.launchUrl);
    }

    /**
     * The URL actually loaded, i.e. launchUrl after PagesManager.resolveUrl; onPause and onResume
     * log it, and onResume compares it.
     */
    public String realUrl;

    /**
     * Set by a code-9 MessageEvent and cleared when onResume reloads a non-local page because of
     * it.
     */
    public boolean reloadOnResume = false;

    public boolean loadRequested;

    /**
     * Fires a document event named msg in the page; msg sits unescaped inside single quotes, so it
     * must not contain a quote. Does nothing before the web view exists.
     */
    public void sendAppEvent(String msg) {
        if (webView != null) {
            Log.d(TAG, "sendAppJavascriptEvent: " + msg);
            webView.sendJavascript("cordova.fireDocumentEvent('" + msg + "');");
        }
    }

    /** Called when the fragment is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOG.i(TAG, "Apache Cordova native platform version 9.1.0 is starting");
        LOG.d(TAG, "CordovaFragment.onCreate()");

        ConfigXmlParser parser = new ConfigXmlParser();

        parser.parse(getActivity());

        preferences = parser.getPreferences();
        // Layers the activity's intent extras onto the config.xml preferences so extras can supply
        // preference values.
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());

        // Start URL precedence: a non-empty "url" argument, then a non-empty constructor URL, then
        // the config.xml launch URL.
        if (this.launchUrl == null || this.launchUrl.isEmpty()) {
            this.launchUrl = parser.getLaunchUrl();
        }
        pluginEntries = parser.getPluginEntries();

        if (getArguments() != null) {
            String url = getArguments().getString("url");
            if (url != null && !url.isEmpty()) {
                this.launchUrl = url;
            }
        }

        super.onCreate(savedInstanceState);
        cordovaInterface = new CordovaInterface2(this, getActivity());

        // On recreation, restores the CordovaInterface state written by onSaveInstanceState.
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
    }

    /** Called when the view is first created. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The layout is built and loading started only once per fragment instance; a later
        // onCreateView returns the same root layout.
        if (rootLayout == null) {
            rootLayout = new LinearLayout(getActivity().getBaseContext());
            rootLayout.setOrientation(LinearLayout.VERTICAL);

            // Saved launchUrl and titleStyle replace the current values before the first load.
            if (savedInstanceState != null) {
                launchUrl = savedInstanceState.getString("launchUrl");
                titleStyle = savedInstanceState.getString("titleStyle");
            }

            loadUrl(launchUrl);
        }
        return rootLayout;
    }

    /**
     * The first call builds the view hierarchy and initializes Cordova; later calls skip that
     * block and only resolve and load the new URL into the existing web view.
     */
    public void loadUrl(String url) {
        if (this.webView == null) {
            CordovaWebViewEngine engine = CordovaWebViewImpl.createEngine(getActivity(), preferences);
            this.webView = new CordovaWebViewImpl(engine);

            webView.getView().setOnLongClickListener(new LongClickBlocker(this));

            webView.getView().setId(100);
            webView.getView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            View cordovaView = webView.getView();
            // Children are added in order: title bar unless "custom", then the progress bar for
            // local resources, then the web view.
            rootLayout.removeAllViews();
            if ("custom".equals(titleStyle)) {
                titleBar = null;
                FileUtils.applyFullScreen(getActivity().getWindow());
            } else {
                if (titleBar == null) {
                    titleBar = (CommonTitleBar) LayoutInflater.from(getActivity()).inflate(LayoutIds.titlebar_default,
                            null);
                    titleBar.setListener(new TitleBarListener(this));

                    // Product pages (launch URL containing item.html) get a right-side home icon,
                    // using the luxury variant when the skin's luxury style is 1.
                    if (launchUrl.contains("item.html")) {
                        int style = SkinManager
                                .getInstance().getLuxuryStyle();
                        titleBar.setRightImageResource(style == 1 ? DrawableIds.prod_home_luxury : DrawableIds.prod_home);
                    }

                    if (titleBar.getLeftView() != null) {
                        // The back button shows only when more than one activity is tracked and
                        // the host is neither TabActivity nor FacadeActivity; otherwise it is
                        // INVISIBLE, so it keeps its space.
                        boolean hasPreviousActivity = ActivityTracker.getInstance().activities.size() > 1;
                        boolean isHome = getActivity() instanceof TabActivity
                                || getActivity() instanceof FacadeActivity;
                        titleBar.getLeftView()
                                .setVisibility(hasPreviousActivity && !isHome ? View.VISIBLE : View.INVISIBLE);
                    }
                }
                rootLayout.addView(titleBar);
            }

            if (FileUtils.isLocalResource(launchUrl)) {
                // Layout height is 5 raw pixels, not dp.
                int progressBarHeight = 5;
                progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setMax(100);
                progressBar.setProgressTintList(ColorStateList.valueOf(SkinManager.getInstance().getSub2Color()));
                ViewGroup.LayoutParams progressBarParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, progressBarHeight);
                progressBar.setLayoutParams(progressBarParams);
                rootLayout.addView(progressBar);
            }

            rootLayout.addView(cordovaView);
            // A BackgroundColor value that fails to parse is only printed, and the view keeps its
            // default background.
            if (preferences.contains("BackgroundColor")) {
                try {
                    int backgroundColor = preferences.getInteger("BackgroundColor", Color.BLACK);
                    webView.getView().setBackgroundColor(backgroundColor);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            webView.getView().requestFocusFromTouch();
            // Cordova creates the plugin manager during init, and onCordovaInit below needs it.
            if (!webView.isInitialized()) {
                webView.init(cordovaInterface, pluginEntries, preferences);
            }

            cordovaInterface.onCordovaInit(webView.getPluginManager());

            // Wire the hardware volume controls to control media if desired.
            String volumePref = preferences.getString("DefaultVolumeStream", "");

            // Compared case-insensitively, so "Media" also routes the volume keys to the music
            // stream.
            if ("media".equals(volumePref.toLowerCase(Locale.ENGLISH))) {
                getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }

            ((WebView) this.webView.getView()).setWebViewClient(new CordovaWebClient(this, (SystemWebViewEngine) this.webView.getEngine()));
            ((WebView) this.webView.getView()).setWebChromeClient(new CordovaChromeClient(this, (SystemWebViewEngine) this.webView.getEngine()));

            // Remote WebView debugging is enabled only when Debug reports 1.
            if (Debug.Companion.isDebug() == 1) {
                try {
                    WebView.setWebContentsDebuggingEnabled(true);
                } catch (IllegalArgumentException e) {
                    LOG.d(TAG, "You have one job! To turn on Remote Web Debugging! YOU HAVE FAILED! ");
                    e.printStackTrace();
                }
            }

        }

        Log.d(TAG, " loadUrl : " + url);
        // Re-read on every load, defaulting to true; handlePause and handleResume receive it.
        keepRunning = preferences.getBoolean("KeepRunning", true);
        // Whatever PagesManager returns for the requested URL becomes realUrl and is what the web
        // view actually loads.
        realUrl = PagesManager.instance.resolveUrl(url);
        Log.d(TAG, " loadUrl realUrl : " + realUrl);
        this.webView.loadUrlIntoView(realUrl, true);

    }

    /**
     * Plugin list from config.xml, set in onCreate and passed to webView.init on the first load.
     */
    public ArrayList<PluginEntry> pluginEntries;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (webView == null) {
            return;
        }
        PluginManager pm = webView.getPluginManager();
        if (pm != null) {
            pm.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (webView != null) {
            webView.getPluginManager().postMessage("onCreateOptionsMenu", menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (this.webView != null) {
            webView.getPluginManager().postMessage("onOptionsItemSelected", item);
        }
        // Every item is reported as handled after plugins receive it, so the selection goes no
        // further.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        cordovaInterface.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);

        // Lets onCreateView rebuild the same page and title style after recreation.
        outState.putString("launchUrl", launchUrl);
        outState.putString("titleStyle", titleStyle);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (this.webView != null) {
            this.webView.getPluginManager().postMessage("onPrepareOptionsMenu", menu);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LOG.d(TAG, "Incoming Result. Request code = " + requestCode);
        super.onActivityResult(requestCode, resultCode, intent);
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Records the request code with the CordovaInterface before starting, so the result
        // forwarded in onActivityResult can be matched to it.
        cordovaInterface.setActivityResultRequestCode(requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // A JSONException from the forwarded permission result is only logged.
            cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (JSONException e) {
            LOG.d(TAG, "JSONException: Parameters fed into the method are not valid");
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LOG.d(TAG, "Started the fragment.");
        // Lifecycle calls that arrive before the web view exists are ignored.
        if (webView == null) {
            return;
        }
        this.webView.handleStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        LOG.d(TAG, "Stopped the fragment.");
        if (webView == null) {
            return;
        }
        this.webView.handleStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        LOG.d(TAG, "Paused the fragment.");

        if (this.webView != null) {
            this.webView.handlePause(keepRunning);
            // Logs realUrl, or launchUrl when realUrl is empty.
            ConsoleLogStore.getInstance().log("<-pages onHide-> " + this.launchUrl,
                    TextUtils.isEmpty(this.realUrl) ? this.launchUrl : this.realUrl);
        }
    }

    /**
     * Called when the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        LOG.d(TAG, "Resumed the fragment.");

        if (webView == null) {
            return;
        }
        ConsoleLogStore.getInstance().log("<-page onshow-> " + this.launchUrl,
                TextUtils.isEmpty(this.realUrl) ? this.launchUrl : this.realUrl);

        // Gives focus back to the window's decor view if it lacks it on resume.
        if (!this.getActivity().getWindow().getDecorView().hasFocus()) {
            this.getActivity().getWindow().getDecorView().requestFocus();
        }

        boolean loadRequested = false;
        // First case: realUrl is allowed but does not contain the current merchant id. Pages
        // matching an H5Config.tabTags entry just resume; any other is rebuilt from launchUrl.
        // E.g. with merchant id 123, no tab tag and no "123" in realUrl, loadUrl(launchUrl) runs
        // and handleResume is not called.
        if (!TextUtils.isEmpty(this.realUrl) && UrlCodec.isAllowedUrl(this.realUrl)
                && !this.realUrl.contains(String.valueOf(AppConfig.getCurrentMchId()))) {
            // The H5 page does not contain the current merchant id: reload it unless it matches a skip keyword
            for (String path : H5Config.tabTags) {
                if (this.realUrl.contains(path)) {
                    this.webView.handleResume(this.keepRunning);
                    return;
                }
            }
            this.loadUrl(launchUrl);
        } else {
            // An allowed local page reloads when launchUrl now resolves to a URL other than the
            // one loaded.
            if (!TextUtils.isEmpty(this.realUrl) && FileUtils.isLocalResource(this.realUrl)
                    && UrlCodec.isAllowedUrl(this.realUrl)) {
                String expect = PagesManager.instance.resolveUrl(launchUrl);
                if (!Objects.equals(realUrl, expect)) {
                    loadRequested = true;
                }
            }
            // A non-local page reloads once per code-9 event; clearing the flag makes later
            // resumes just resume.
            if (!TextUtils.isEmpty(this.realUrl) && !FileUtils.isLocalResource(this.realUrl) && reloadOnResume) {
                loadRequested = true;
                reloadOnResume = false;
            }

            // A reload goes through loadUrlForced and skips handleResume; otherwise the web view
            // resumes with keepRunning.
            if (loadRequested) {
                this.loadUrlForced(launchUrl);
            } else {
                this.webView.handleResume(this.keepRunning);
            }
        }
    }

    @Override
    public void onDestroy() {
        LOG.d(TAG, "CordovaFragment.onDestroy()");
        // super.onDestroy, which also unregisters from EventBus, runs only while an activity is
        // attached; plugins are told of destruction whenever the web view exists.
        if (getActivity() != null) {
            super.onDestroy();
        }
        if (this.webView != null) {
            // Forward to plugins
            this.webView.handleDestroy();
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);

        // Code 9 only flags the page; the reload happens at a later onResume, and only for a
        // non-local realUrl.
        if (event.code == 9) {
            reloadOnResume = true;
        }
    }
}
