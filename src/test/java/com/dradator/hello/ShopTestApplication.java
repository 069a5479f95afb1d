package com.dradator.hello;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * The app as the tests and the start run it: MyApplication, pointed at the shop server stand-in through the
 * app's own debug setting (DEBUGDATA in buyer_sp), which MyApplication.onCreate applies.
 */
public class ShopTestApplication extends MyApplication {

    @Override
    public void onCreate() {
        // Android's platform hostname verifier; the JVM's default one, which Robolectric leaves in place, refuses every host
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        String base = ShopServer.baseUrl();
        String host = base.substring("https://".length(), base.length() - 1);
        getSharedPreferences("buyer_sp", MODE_PRIVATE).edit().putString("DEBUGDATA",
                "{\"domain\":\"" + host + "\",\"h5Domain\":\"" + host + "\",\"h5BaseUrl\":\"" + base + "\"}").commit();
        // Called after the preferences are written, because super.onCreate applies DEBUGDATA when
        // it runs.
        super.onCreate();
    }
}
