/*
 * Start-up screen. It marks the shared settings with mode 1. Below Android N it shows a
 * non-cancellable dialog whose only button uses ExitDialogListener and then stops. Otherwise it
 * keeps the launch intent and requests the shop-front config, and the reply goes to a PagesManager
 * callback that is given a SplashNavigator for this activity.
 */
package com.dradator.hello;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.cordova.BaseApplication;
import app.net.ApiClient;
import app.pages.PagesManager;
import app.common.media.SharedInstance;
import app.splash.ExitDialogListener;
import app.splash.SplashNavigator;

public class SplashActivity extends AppCompatActivity {


    public Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedInstance settings = SharedInstance.getInstance();
        // Set before super.onCreate(), so mode is already 1 during the base activity setup.
        settings.mode = 1;

        super.onCreate(savedInstanceState);

		// The early return below leaves intent null and sends no config request on these versions.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("\u60a8\u5f53\u524d\u7cfb\u7edf\u9875\u9762\u53ef\u80fd\u4e0d\u517c\u5bb9, \u8bf7\u5347\u7ea7\u624b\u673a\u7cfb\u7edf\u540e\u91cd\u8bd5");
            builder.setTitle("\u63d0\u793a");
            builder.setCancelable(false);
            builder.setPositiveButton("\u6211\u77e5\u9053\u4e86",new ExitDialogListener(this));
            builder.create();
            builder.show();
			return;
		}

        // Assigned before the request is sent, so the field is filled whenever a reply arrives.
        this.intent = getIntent();
        PagesManager pagesManager = PagesManager.instance;
        SplashNavigator navigator = new SplashNavigator(this);
        ApiClient.HttpRequester.instance.request("api/social/getshopfrontconfig", null,
                pagesManager.new FacadeCallback(BaseApplication.instance, navigator));

    }

}
