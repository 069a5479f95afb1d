/*
 * Sets the app's static AppConfig values before the base application starts: first the hard-coded
 * domains and IDs, then an optional JSON override read under the DEBUGDATA key, then the current
 * MCH ID from the buyer_sp preferences. super.onCreate() runs only after these writes, so anything
 * the base onCreate reads from AppConfig already holds them. The shop language list request is
 * sent last.
 */
package com.dradator.hello;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.ConfigModel;

import app.config.AppConfigApplier;
import app.cordova.BaseApplication;
import app.net.ApiClient;
import app.pages.LocaleManager;
import app.pages.LocaleSubscriber;
import app.pages.PagesManager;
import app.common.media.FileUtils;
import app.common.media.JsonUtil;

public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        AppConfigApplier configApplier = AppConfigApplier.instance;

        AppConfig.APP_MCH_ID = 605717329;
        AppConfig.WECHAT_APP_ID = "";
        AppConfig.WWW_DOMAIN = "client.example";
        AppConfig.WWW_H5_DOMAIN = "web.clientkh.example";
        AppConfig.WWW_S1_DOMAIN = "/s1.client.example";
        AppConfig.WWW_YLOG_DOMAIN = "//ylog.client.example";
        AppConfig.EN_NAME = "clientkh";
        AppConfig.IS_CDFI = 0;
        AppConfig.SCHEME = "clientkhapp";



        String configStr = FileUtils.getString("DEBUGDATA", "");
        // An empty string skips the override, and a parse that yields null is skipped too, so the
        // hard-coded values above stay in force.
        if (!TextUtils.isEmpty(configStr)) {
            ConfigModel configModel = JsonUtil.fromJson(configStr, ConfigModel.class);
            if (configModel != null) {
                configApplier.applyConfig(configModel, true);
            }
        }

        PagesManager manager = PagesManager.instance;
        SharedPreferences preferences = instance.getSharedPreferences("buyer_sp", Context.MODE_PRIVATE);
        // With no saved MCHID, CURRENT_MCH_ID falls back to APP_MCH_ID as just set, e.g.
        // 605717329.
        AppConfig.CURRENT_MCH_ID = preferences.getInt("MCHID", AppConfig.APP_MCH_ID);
        super.onCreate();
        // The shop's language list picks the app language.
        ApiClient.HttpRequester.instance.request("api/prod/shopLanguageList", null,
                new LocaleSubscriber(LocaleManager.InstanceHolder.instance, this));
    }
}
