/*
 * Holds the fields of a WeChat payment order. It is shaped to be filled by JSON deserialization
 * from the object a web page passes to the bridge's payment action. The bridge hands the filled
 * model to a payment provider, which builds the SDK request from it. The options field carries the
 * SDK's own request options type directly. Every field is public and also has a final getter and
 * setter, so direct field access and bean-style mapping see the same state.
 */
package com.dradator.shopcore.model;

import com.tencent.mm.opensdk.modelpay.PayReq;

public final class WeChatPayModel {
    public String appId;
    public String merchantId;

    public String nonceStr;
    /**
     * Named packageValue because package is a Java keyword and cannot be a field name.
     */
    public String packageValue;
    public String payToken;

    public String signType;
    public String sign;
    public String timeStamp;

    /**
     * Typed as the SDK's PayReq.Options, so it passes through to the request without conversion.
     */
    public PayReq.Options options;
    public String extData;

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getMerchantId() {
        return merchantId;
    }

    public final void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public final String getNonceStr() {
        return nonceStr;
    }

    public final void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public final String getPackageValue() {
        return packageValue;
    }

    public final void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public final String getPayToken() {
        return payToken;
    }

    public final void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public final String getSignType() {
        return signType;
    }

    public final void setSignType(String signType) {
        this.signType = signType;
    }

    public final String getSign() {
        return sign;
    }

    public final void setSign(String sign) {
        this.sign = sign;
    }

    public final String getTimeStamp() {
        return timeStamp;
    }

    public final void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public final PayReq.Options getOptions() {
        return options;
    }

    public final void setOptions(PayReq.Options options) {
        this.options = options;
    }

    public final String getExtData() {
        return extData;
    }

    public final void setExtData(String extData) {
        this.extData = extData;
    }
}
