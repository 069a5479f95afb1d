/*
 * Mutable holder for account identifiers: login session, access token, cookie, device, open and
 * union IDs, and a numeric user ID. Each is reachable both as a public field and through a final
 * getter and setter.
 */
package com.dradator.shopcore.model;

public final class AccountModel {

    /**
     * A new instance holds empty strings rather than null. The setters store whatever they are
     * given, though, so null can still be set and then read back.
     */
    public String loginSession = "";
    public String accessToken = "";
    public String cookieId = "";
    public String deviceId = "";
    public String openId = "";
    public String unionId = "";
    /**
     * Has no initialiser, so it reads 0 until setUserId is called.
     */
    public int userId;

    public final String getLoginSession() {
        return loginSession;
    }

    public final int getUserId() {
        return userId;
    }

    public final void setLoginSession(String loginSession) {
        this.loginSession = loginSession;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public final String getCookieId() {
        return cookieId;
    }

    public final void setCookieId(String cookieId) {
        this.cookieId = cookieId;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getOpenId() {
        return openId;
    }

    public final void setOpenId(String openId) {
        this.openId = openId;
    }

    public final String getUnionId() {
        return unionId;
    }

    public final void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
