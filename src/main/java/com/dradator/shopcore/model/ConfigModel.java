/*
 * Domain and ID values that MyApplication parses from the DEBUGDATA JSON string and passes to
 * AppConfigApplier.
 */
package com.dradator.shopcore.model;

public final class ConfigModel {

    /**
     * In a new instance the strings start empty rather than null, and isCdfi and mchId start at 0.
     */
    public String domain = "";
    public String h5Domain = "";
    public String s1Domain = "";
    public String ylogDomain = "";
    public String h5BaseUrl = "";
    public int isCdfi;
    public int mchId;

    public final String getDomain() {
        return domain;
    }

    public final void setDomain(String domain) {
        this.domain = domain;
    }

    public final String getH5Domain() {
        return h5Domain;
    }

    public final void setH5Domain(String h5Domain) {
        this.h5Domain = h5Domain;
    }

    public final String getS1Domain() {
        return s1Domain;
    }

    public final void setS1Domain(String s1Domain) {
        this.s1Domain = s1Domain;
    }

    public final String getYlogDomain() {
        return ylogDomain;
    }

    public final void setYlogDomain(String ylogDomain) {
        this.ylogDomain = ylogDomain;
    }

    public final String getH5BaseUrl() {
        return h5BaseUrl;
    }

    public final void setH5BaseUrl(String h5BaseUrl) {
        this.h5BaseUrl = h5BaseUrl;
    }

    /**
     * This getter returns the int field, not a boolean test. setCdfi writes that same field.
     */
    public final int isCdfi() {
        return isCdfi;
    }

    public final void setCdfi(int cdfi) {
        isCdfi = cdfi;
    }

    public final int getMchId() {
        return mchId;
    }

    public final void setMchId(int mchId) {
        this.mchId = mchId;
    }
}
