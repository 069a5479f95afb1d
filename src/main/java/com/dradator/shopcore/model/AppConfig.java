/*
 * Process-wide static settings for hosts, shop IDs, the URL scheme and the app key. The defaults
 * here are overwritten by MyApplication during start-up.
 */
package com.dradator.shopcore.model;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {

    /**
     * 当前应用主店铺mch_id
     */
    public static int APP_MCH_ID = 500041475;
    /**
     * 当前使用的店铺编号，未设置时取APP_MCH_ID
     */
    public static int CURRENT_MCH_ID = 0;

    /**
     * Fills CURRENT_MCH_ID lazily. Any value of 0 or below is replaced by APP_MCH_ID and stored,
     * e.g. 0 with APP_MCH_ID 605717329 returns and keeps 605717329. A positive value is returned
     * unchanged.
     */
    public static int getCurrentMchId() {
        if (CURRENT_MCH_ID <= 0) {
            CURRENT_MCH_ID = APP_MCH_ID;
        }
        return CURRENT_MCH_ID;
    }

    /**
     * web前端根域名
     */
    public static String WWW_DOMAIN = "maker.example";

    /**
     * 当前link所在主机
     */
    public static String WWW_H5_DOMAIN = "m.maker.example";

    public static String WWW_S1_DOMAIN = "/s1.maker.example";


    public static String WWW_YLOG_DOMAIN = "//ylog.maker.example";

    public static String EN_NAME= "sqbuyer";
    public static int IS_CDFI=0;
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Built once when the class loads, from the default WWW_DOMAIN. Assigning WWW_DOMAIN later
     * does not update it.
     */
    public static String API_HOST_STATIC_CONTENT = "https://staticontent." + WWW_DOMAIN;
    public static String SCHEME = "sqbuyer";


    public static final String DOMAIN_NAME_STATIC_CONTENT_KEY = "static";


    public static String getApiHost() {
        return WWW_H5_DOMAIN;
    }


    public static List<String> getWhiteHost() {
        // A new list is built on each call, with the current WWW_H5_DOMAIN first and then the
        // fixed hosts.
        ArrayList<String> hosts = new ArrayList<>();
        hosts.add(WWW_H5_DOMAIN);
        hosts.add("maker.example");
        hosts.add("maker-alt.example");

        hosts.add("ar.client.example");
        hosts.add("test-ar.client.example");

        hosts.add("vr.client.example");
        return hosts;
    }


    public static String getAppKey() {
        // Built from APP_MCH_ID, not CURRENT_MCH_ID, so switching the current shop leaves the key
        // unchanged.
        return "appsqbuyer_" + APP_MCH_ID;
    }


}
