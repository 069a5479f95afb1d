/*
 * Copies a server-supplied config model into static globals in AppConfig and H5Config, and can
 * switch the active merchant id. applyConfig first settles the merchant id, then optionally calls
 * switchMchId, then updates the domains, the H5 base url and IS_CDFI. On a real change,
 * switchMchId requests the new merchant's shop style and saves the id.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.ConfigModel;

import app.pages.SkinCallback;
import app.pages.SkinManager;
import app.common.media.H5Config;
import app.cordova.BaseApplication;
import app.net.ApiClient;

public class AppConfigApplier {

    public static AppConfigApplier instance = new AppConfigApplier();

    public void applyConfig(ConfigModel configModel, boolean skipMchSwitch) {
        // A non-positive id falls back to the current APP_MCH_ID. For example, id 0 with
        // APP_MCH_ID 12 leaves both at 12.
        if (configModel.getMchId() <= 0) {
            configModel.setMchId(AppConfig.APP_MCH_ID);
        }
        int mchId = AppConfig.APP_MCH_ID = configModel.getMchId();
        // When skipMchSwitch is true, the merchant switch, skin reload and saved id are skipped and only
        // the globals are updated.
        if (!skipMchSwitch) {
            switchMchId(mchId);
        }
        // The four domains are updated together, guarded only by the main domain. The H5, S1 and
        // ylog values are copied even when they are empty.
        if (!TextUtils.isEmpty(configModel.getDomain())) {
            AppConfig.WWW_DOMAIN = configModel.getDomain();
            AppConfig.WWW_H5_DOMAIN = configModel.getH5Domain();
            AppConfig.WWW_S1_DOMAIN = configModel.getS1Domain();
            AppConfig.WWW_YLOG_DOMAIN = configModel.getYlogDomain();
        }
        if (!TextUtils.isEmpty(configModel.getH5BaseUrl())) {
            H5Config.apiBaseUrl = configModel.getH5BaseUrl();
        }
        AppConfig.IS_CDFI = configModel.isCdfi();
    }

    public static AppConfigApplier switchMchId(int mchId) {
        if (mchId <= 0) {
            return instance;
        }
        if (AppConfig.getCurrentMchId() != mchId) {
            AppConfig.CURRENT_MCH_ID = mchId; // the style request signs with the current id
            SkinManager skinManager = SkinManager.getInstance();
            // Reload the shop style for the new merchant
            SkinCallback callback = new SkinCallback(skinManager, BaseApplication.instance);
            ApiClient.HttpRequester.instance.request("api/prod/shopStyleConfig", null, callback);
            SharedPreferences.Editor editor = BaseApplication.instance.getSharedPreferences("buyer_sp", Context.MODE_PRIVATE).edit();
            editor.putInt("MCHID", mchId);
            // commit writes synchronously, so the id is stored before this method returns.
            editor.commit();
        }
        AppConfig.CURRENT_MCH_ID = mchId;
        return instance;
    }
}
