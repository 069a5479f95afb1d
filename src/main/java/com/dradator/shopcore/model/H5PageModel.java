/*
 * Set of page flags and IDs with defaults. The debug flag is taken from Debug when each instance
 * is built.
 */
package com.dradator.shopcore.model;

public final class H5PageModel {

    /**
     * The is-prefixed getters return these ints rather than booleans. Both flags default to 1.
     */
    public int isMiniApp = 1;
    public int isBuyerApp = 1;
    public int mchid;
    /**
     * Copied once at construction, so a later Debug.Companion.setDebug call does not change
     * instances that already exist.
     */
    public int isDebug = Debug.Companion.isDebug();
    /**
     * Defaults to zh_CN, the same code LocaleModel uses as its default.
     */
    public String lang = "zh_CN";
    public String deviceId = "";
    public String cookieId = "";

    public final int isMiniApp() {
        return isMiniApp;
    }

    public final void setMiniApp(int miniApp) {
        isMiniApp = miniApp;
    }

    public final int isBuyerApp() {
        return isBuyerApp;
    }

    public final void setBuyerApp(int buyerApp) {
        isBuyerApp = buyerApp;
    }

    public final int isDebug() {
        return isDebug;
    }

    public final void setDebug(int debug) {
        isDebug = debug;
    }

    public final String getLang() {
        return lang;
    }

    public final void setLang(String lang) {
        this.lang = lang;
    }

    public final int getMchid() {
        return mchid;
    }

    public final void setMchid(int mchid) {
        this.mchid = mchid;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getCookieId() {
        return cookieId;
    }

    public final void setCookieId(String cookieId) {
        this.cookieId = cookieId;
    }
}
