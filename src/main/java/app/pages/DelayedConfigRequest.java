/*
 * Runnable that requests the business-config list for the "sqbuyer_www_package" key and hands the
 * result to a WwwPackageSubscriber together with the resource version this runnable was created
 * with.
 */
package app.pages;

import java.util.HashMap;

import app.cordova.BaseApplication;
import app.net.ApiClient;

public class DelayedConfigRequest implements Runnable {
    public final int configVersion;

    public DelayedConfigRequest(BusinessConfigSubscriber businessConfigSubscriber, int resVersion) {
        this.configVersion = resVersion;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        // Keys are sent as indexed parameters, and only index 0 is used here.
        params.put("keys[0]", "sqbuyer_www_package");
        WwwPackageSubscriber subscriber = new WwwPackageSubscriber(BaseApplication.instance, configVersion);
        // Uses the shared HTTP client, so its api must already be set when this runs.
        ApiClient.HttpRequester.instance.request("api/globalconf/businessconfiglist", params, subscriber);
    }
}
