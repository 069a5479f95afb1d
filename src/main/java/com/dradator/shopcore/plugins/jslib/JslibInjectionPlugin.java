package com.dradator.shopcore.plugins.jslib;

import android.net.Uri;

import com.dradator.shopcore.model.AppConfig;

import app.common.media.UrlCodec;

import org.apache.cordova.CordovaPlugin;

/**
 * 用于注入JsBridge
 */
public class JslibInjectionPlugin extends CordovaPlugin {

    @Override
    public Object onMessage(String id, Object data) {
        String url = this.webView.getUrl();

        // Runs only for the onPageFinished message and only when the current page URL passes
        // UrlCodec.isAllowedUrl; every message still goes on to the default handling below.
        if ("onPageFinished".equals(id) && UrlCodec.isAllowedUrl(url)) {
            // Each value is spliced into a single-quoted JavaScript literal, so isCdfi and appKey
            // reach the page as strings; shopInfo keys not listed here are kept because
            // Object.assign merges into the existing object.
            String js = "if (!window._global) {window._global = {}};"
                    .concat("if (!window._global.shopInfo) {window._global.shopInfo={}};")
                    .concat("Object.assign(window._global.shopInfo || {}, {")
                    .concat("'domain': '" + AppConfig.WWW_DOMAIN + "',")
                    .concat("'h5Domain': '" + AppConfig.WWW_H5_DOMAIN + "',")
                    .concat("'s1Domain': '" + AppConfig.WWW_S1_DOMAIN + "',")
                    .concat("'ylogOrigin': '" + AppConfig.WWW_YLOG_DOMAIN + "',")
                    .concat("'isCdfi': '" + AppConfig.IS_CDFI + "',")
                    .concat("'appKey': '" + AppConfig.getAppKey() + "',")
                    .concat("'indepMch': true,")
                    .concat("});")
                    .concat("console.log('GLOBAL INFO IS:', JSON.stringify(window._global.shopInfo));")
                    .concat("var newscript = document.createElement(\"script\");")
                    .concat("newscript.src=\"https://android_asset/shopcore/jslib/cordova.js\";")
                    .concat("document.body.appendChild(newscript);");

            webView.loadUrl("javascript:" + js);
        }

        return super.onMessage(id, data);
    }

    @Override
    public Uri remapUri(Uri uri) {
        String url = uri.toString();
        if (url.startsWith("https://android_asset/shopcore/jslib/")) {
            String newUrl = url.replaceFirst("https://android_asset/shopcore/jslib/", "file:///android_asset/shopcore/jslib/");
            return Uri.parse(newUrl);
        }
        return super.remapUri(uri);
    }

    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        if (url != null && UrlCodec.isAllowedUrl(url)) {
            return true;
        }
        return super.shouldAllowBridgeAccess(url);
    }
}
