/*
 * Hosts one CordovaFragment that loads a page named in the launching intent. New intents, activity
 * results, permission results, saved state, page events and lifecycle events are all passed on to
 * it. onCreate reuses a fragment the manager restored under CordovaFragment.TAG and builds a new
 * one only when none exists, so cordovaFragment is set for the callbacks that follow. A drag view
 * opens DebugDialog and is made visible in debug mode.
 */
package com.dradator.shopcore.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.dradator.shopcore.model.Debug;

import app.config.LayoutIds;
import app.config.ViewIds;
import app.cordova.BaseActivity;
import app.ui.helper.window.WindowHelper;

public class SinglePageActivity extends BaseActivity {

    public CordovaFragment cordovaFragment;
    public DragView dragView;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Builds a WindowHelper over this window once the view is attached; the instance is not
        // kept.
        Window window = getWindow();
        new WindowHelper(window);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_single_page);

        dragView = findViewById(ViewIds.asp_drag);
        // Only an isDebug() result of 1 makes the view visible; otherwise it keeps its layout
        // visibility, though its click listener is attached either way.
        if (Debug.Companion.isDebug() == 1) {
            dragView.setVisibility(View.VISIBLE);
        }
        dragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DebugDialog().showInActivity(SinglePageActivity.this);
            }
        });

        // After recreation the fragment manager has already restored the fragment under its tag,
        // and adding another would stack a second copy.
        cordovaFragment = (CordovaFragment) getSupportFragmentManager().findFragmentByTag(CordovaFragment.TAG);
        if (cordovaFragment == null) {
            // Without intent extras both values stay empty strings, while with extras a missing
            // navigationStyle falls back to "default". A url containing titlestyle=custom forces
            // "custom" whatever navigationStyle says.
            String loadUrl = "";
            String navigationStyle = "";
            Bundle bundle = getIntentExtras();
            if (bundle != null) {
                loadUrl = bundle.getString("url", "");
                navigationStyle = bundle.getString("navigationStyle", "default");
                if (loadUrl.contains("titlestyle=custom")) {
                    navigationStyle = "custom";
                }
            }
            cordovaFragment = new CordovaFragment(loadUrl, navigationStyle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(ViewIds.asp_fragment, cordovaFragment, CordovaFragment.TAG);
            // Caps the fragment's lifecycle at RESUMED, so it moves with the activity up to that
            // state.
            ft.setMaxLifecycle(cordovaFragment, Lifecycle.State.RESUMED);
            ft.commit();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The fragment's webView may not exist yet, so the intent is passed on only when it does.
        if (cordovaFragment.webView != null) {
            cordovaFragment.webView.onNewIntent(intent);
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (cordovaFragment == null) {
            throw new NullPointerException();
        }
    }

    @Override
    public void onPageEvent(@NonNull String url) {
        if (cordovaFragment != null) {
            cordovaFragment.loadUrlForced(url);
        }
    }

    @Override
    public void onLifecycleChanged(@NonNull String event) {
        if (cordovaFragment != null) {
            cordovaFragment.sendAppEvent(event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passed straight to the fragment, relying on onCreate having assigned cordovaFragment.
        cordovaFragment.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        cordovaFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        cordovaFragment.onSaveInstanceState(outState);
    }

    /**
     * Returns null when the intent carries no extras, a case onCreate checks before reading
     * values.
     */
    public Bundle getIntentExtras() {
        return getIntent().getExtras();
    }
}
