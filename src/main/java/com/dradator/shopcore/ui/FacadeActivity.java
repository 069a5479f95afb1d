/*
 * Entry screen that always loads shopfront.html through SinglePageActivity and hands each incoming
 * intent, at creation and on re-delivery, to SubPageRouter.
 */
package com.dradator.shopcore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import app.config.StringIds;
import app.common.media.SubPageRouter;

public class FacadeActivity extends SinglePageActivity {
    /**
     * A start value of zero means the first back press always shows the exit hint.
     */
    public long lastBackPressTime = 0;

    @Override
    public Bundle getIntentExtras() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "shopfront.html");
        return bundle;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SubPageRouter.routeIntent(this, getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SubPageRouter.routeIntent(this, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // A full-screen video, if one is showing, is closed first and the press goes no further.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return true;
        }
        // Double-press rule: presses at 1000 ms and 2500 ms finish the activity, while presses at
        // 1000 ms and 3500 ms only show the hint again.
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
            this.lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, StringIds.press_again_exit, Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
        return true;
    }
}
