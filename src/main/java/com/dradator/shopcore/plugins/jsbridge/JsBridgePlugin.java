/*
 * Routes calls from web pages running in Cordova to native features. These cover navigation
 * between single-page and tab activities, account and key-value storage, QR scanning, WeChat pay,
 * login and mini-program launch, locale and merchant settings, location and sharing. execute
 * dispatches on the action name and either answers the callback at once or starts native work that
 * answers later. The latest callback context is kept in a field so the permission result handler
 * can reply to it. Scanning and location use request codes 1 and 2, which the result handlers
 * match, and resolvePageName turns page paths into bare .html file names for navigation and scan
 * results.
 */
package com.dradator.shopcore.plugins.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dradator.shopcore.model.AccountModel;
import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.H5ResConfigEntity;
import com.dradator.shopcore.model.WeChatMiniModel;
import com.dradator.shopcore.model.WeChatPayModel;
import com.dradator.shopcore.ui.ShareDialog;
import com.dradator.shopcore.ui.SinglePageActivity;
import com.dradator.shopcore.ui.TabActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import lib.routing.PathHelper;

import com.journeyapps.barcodescanner.ScanOptions;

import app.config.AppConfigApplier;
import app.config.StringIds;
import app.common.media.ActivityTracker;
import app.common.media.FileUtils;
import app.common.media.JsonUtil;
import app.common.media.LocationHelper;
import app.common.media.AppInfo;
import app.cordova.WebPageListener;
import app.jsbridge.JsCallback;
import app.jsbridge.JsEventCallback;
import app.jsbridge.ShareCallback;
import app.jsbridge.ShareListType;
import app.pages.AccountManager;
import app.pages.LocaleManager;
import app.pages.PagesManager;
import app.pay.PayProvider;
import app.pay.PayChannel;
import app.pay.WeChatPayProcessor;
import app.pay.wechat.WeChatHandler;
import app.pay.wechat.WeChatPay;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgePlugin extends CordovaPlugin {
    /**
     * The last non-null callback passed to execute; a later call replaces the context that a
     * pending location permission request will answer.
     */
    public CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // A null context does not clear the stored one, so the field keeps the most recent real
        // callback.
        if (callbackContext != null) {
            this.callbackContext = callbackContext;
        }
        // Several actions never answer the callback; any action not listed reaches default and
        // returns false, which tells Cordova the action is unknown.
        switch (action) {
            case "reloadPage":
                // Passes null to the current page, unlike reloadPreviousPage, which passes a URL
                // to the previous one.
                if (cordova.getActivity() instanceof WebPageListener) {
                    ((WebPageListener) cordova.getActivity()).onPageEvent(null);
                }
                break;
            case "open": {
                String key = "url";
                String url = args.optString(0, "");

                if (url.startsWith("file://")) {
                    //路径转换
                    String pageName = url.substring(url.lastIndexOf("/") + 1);
                    if (pageName.indexOf(".html") < 0) {
                        if (pageName.indexOf("?") >= 0) {
                            pageName = pageName.replace("?", ".html?");
                        } else {
                            pageName += ".html";
                        }
                    }
                    // Uses & when the page name already has a query so the appended parameters
                    // join the same query string.
                    url = "file:///android_asset/shopcore/www/pages/" + pageName + (pageName.contains("?") ? "&" : "?") + "mchid=504034359&isApp=1";
                    Intent intent = new Intent(cordova.getActivity(), SinglePageActivity.class);
                    intent.putExtra(key, url);
                    cordova.getActivity().startActivity(intent);
                    callbackContext.success(0);

                } else if (!url.isEmpty()) {
                    Intent intent = new Intent(cordova.getActivity(), SinglePageActivity.class);
                    intent.putExtra(key, url);
                    cordova.getActivity().startActivity(intent);
                    callbackContext.success(0);
                } else {
                    callbackContext.error("open error! url is invalid!");
                }
                break;
            }
            case "navigateTo": {
                String key = "url";
                String url = args.optString(0, "");

                if (!url.isEmpty()) {
                    // Unlike open, the path goes through resolvePageName: a relative path such as
                    // goods/list becomes list.html, while http and https URLs pass unchanged.
                    url = resolvePageName(url);

                    Intent intent = new Intent(cordova.getActivity(), SinglePageActivity.class);
                    intent.putExtra(key, url);
                    cordova.getActivity().startActivity(intent);
                    callbackContext.success(0);
                } else {
                    callbackContext.error("open error! url is invalid!");
                }
                break;
            }
            case "switchTab": {
                String key = "TAG_KEY";
                // Defaults to home, which resolves to home.html before PathHelper.extractTag
                // derives the tag passed to TabActivity; nothing is reported back.
                String url = resolvePageName(args.optString(0, "home"));
                Intent intent = new Intent(cordova.getActivity(), TabActivity.class);
                intent.putExtra(key, PathHelper.extractTag(url));
                cordova.getActivity().startActivity(intent);
                break;
            }
            case "redirectTo": {
                String key = "url";
                String navigationStyle = "navigationStyle";
                String defaultValue = "default";
                String url = args.optString(0, "");
                if (!url.isEmpty()) {

                    url = resolvePageName(url);
                    Intent intent = new Intent(cordova.getActivity(), SinglePageActivity.class);
                    intent.putExtra(key, url);
                    // The second argument sets the navigation style, defaulting to "default".
                    intent.putExtra(navigationStyle, args.optString(1, defaultValue));
                    cordova.getActivity().startActivity(intent);
                    // Finishing the current activity makes the new page replace it rather than
                    // stack on top; success is not reported.
                    cordova.getActivity().finish();
                } else {
                    callbackContext.error("open error! url is invalid!");
                }
                break;
            }
            case "reLaunch": {
                Intent intent = new Intent(cordova.getActivity(), TabActivity.class);
                // Starts TabActivity with no tag extra and asks for the existing activities to be
                // cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                cordova.getActivity().startActivity(intent);
                break;
            }
            case "navigateBack":
                // Closes only the current activity; nothing is reported to the page.
                cordova.getActivity().finish();
                break;
            case "saveAccount": {
                AccountManager manager = AccountManager.getInstance();
                // A missing argument parses as "{}", giving an AccountModel built from an empty
                // object.
                String info = args.optString(0, "{}");
                AccountModel model = JsonUtil.fromJson(info, AccountModel.class);
                manager.account = model;
                FileUtils.put("sqidentity", JsonUtil.toJson(model));
                // This second write replaces the re-serialized JSON under sqidentity, so the
                // stored value is exactly the string the page sent.
                FileUtils.put("sqidentity", info);
                break;
            }
            case "scanCode":
                ScanOptions integrator = new ScanOptions();
                integrator.setOrientationLocked(false);
                // Request code 1 ties this to onActivityResult, which opens the scanned text as a
                // page.
                cordova.startActivityForResult(this, integrator.createScanIntent(cordova.getActivity()), 1);
                break;
            case "requestPayment": {
                // payType is set to WECHAT just above, so the else branch picks the WeChatPay
                // provider.
                PayChannel payType = PayChannel.WECHAT;
                Activity payActivity = cordova.getActivity();
                PayProvider payProvider;
                if (payType == null) {
                    payProvider = new WeChatPayProcessor(payActivity);
                } else {
                    payProvider = new WeChatPay(payActivity);
                }
                // The first argument must be a JSON object; getJSONObject throws JSONException
                // otherwise, and execute passes it on to Cordova.
                WeChatPayModel param = JsonUtil.fromJson(args.getJSONObject(0).toString(), WeChatPayModel.class);
                payProvider.pay(param);
                // The JsCallback gets this plugin, the callback and the provider, and is the route
                // by which the payment outcome reaches the page.
                payProvider.setPayListener(new JsCallback(this, callbackContext, payProvider));
                break;
            }
            //微信登录
            case "login": {
                WeChatHandler weChatHandler = new WeChatHandler(cordova.getActivity());
                // The auth listener is attached before the request is sent, so the reply has
                // somewhere to go.
                weChatHandler.setAuthListener(new JsEventCallback(this, callbackContext, weChatHandler));
                SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo requests authorization to read the user's profile, not just a
                // silent login.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo";
                weChatHandler.api.sendReq(req);
                break;
            }
            case "isWXAppInstalled":
                boolean install = new WeChatHandler(cordova.getActivity()).isWeChatInstalled();
                // Installed answers success with 1, missing answers error with -1, so the page
                // tells them apart by which callback fires.
                if (install) {
                    callbackContext.success(1);
                } else {
                    callbackContext.error(-1);
                }
                break;
            case "setLocale": {
                String lang = args.optString(0, "");
                LocaleManager helper = LocaleManager.InstanceHolder.instance;
                Activity activity = cordova.getActivity();
                // commit writes synchronously, so the language is stored before applyLocale runs;
                // a missing argument stores an empty string.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("language_key", lang)
                        .commit();
                helper.applyLocale(activity, lang);
                break;
            }
            case "setMchId":
                // A missing or non-numeric argument gives 0, which is passed on as is.
                int mchid = args.optInt(0, 0);
                AppConfigApplier.instance.switchMchId(mchid);
                break;
            case "getLocation":
                String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                boolean isHasPermission = true;
                for (String permission : permissions) {
                    //判断权限是否获取
                    if (!cordova.hasPermission(permission)) {
                        isHasPermission = false;
                        break;
                    }
                }
                // If the permission is already held, location starts at once and reports through
                // ShareCallback. Otherwise code 2 is requested and onRequestPermissionResult
                // starts location after a grant.
                if (isHasPermission) {
                    new LocationHelper(cordova.getActivity(), new ShareCallback(this, callbackContext));
                } else {
                    //没有权限，去申请
                    cordova.requestPermissions(this, 2, permissions);
                }
                break;
            case "getMchId":
                callbackContext.success(AppConfig.getCurrentMchId());
                break;
            case "setStorage":
                // Expects an object with key and data fields, and the direct cast makes a
                // non-object first argument throw ClassCastException.
                JSONObject obj = (JSONObject) args.opt(0);
                if (obj != null) {
                    String name = obj.optString("key");
                    if (!TextUtils.isEmpty(name)) {
                        // A missing data value is stored as the string "{}"; a missing or empty
                        // key skips the write entirely.
                        Object value = (obj.opt("data") != null) ? obj.opt("data") : "{}";
                        FileUtils.put(name, value);
                        if ("sqidentity".equals(name)) {
                            //账户信息变化，重新加载
                            AccountManager.getInstance().initData();
                        }
                    }
                }
                break;
            case "openMiniProgram":
                JSONObject miniObj = (JSONObject) args.opt(0);
                if (miniObj != null) {
                    String userName = miniObj.optString("userName");
                    // Only user names starting with gh_ are accepted; anything else is dropped
                    // with no callback or message.
                    if (!TextUtils.isEmpty(userName) && userName.startsWith("gh_")) {
                        WeChatHandler miniHandler = new WeChatHandler(cordova.getActivity());
                        if (miniHandler.isWeChatInstalled()) {
                            WeChatMiniModel model = new WeChatMiniModel();
                            model.setPath(miniObj.optString("path", ""));
                            model.setUserName(userName);
                            model.setMiniProgramType(miniObj.optInt("miniProgramType", 0));
                            model.setExtData(miniObj.optString("extData", ""));
                            // The launch request is sent only when the handler has an app ID;
                            // otherwise nothing happens and nothing is shown.
                            if (!TextUtils.isEmpty(miniHandler.getAppId())) {
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = model.getUserName();
                                req.path = model.getPath();
                                req.extData = model.getExtData();
                                req.miniprogramType = model.getMiniProgramType();
                                miniHandler.api.sendReq(req);
                            }
                        } else {
                            // Shown only when WeChat is not installed; the callback is not
                            // answered in this branch either.
                            Toast.makeText(cordova.getActivity(), StringIds.unsupported_function, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case "exitApp":
                // Ends the app process outright, so no callback is answered.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            case "reloadPreviousPage":
                String url = args.optString(0, "");
                // Only http or https URLs are handled. The second-to-last tracked activity is
                // asked to load the URL, so with three tracked activities index 1 is used, and
                // with fewer than two nothing happens.
                if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                    ActivityTracker stack = ActivityTracker.getInstance();
                    int size = stack.activities.size();
                    Activity preActivity = null;
                    if (size >= 2) {
                        preActivity = stack.activities.get(size - 2);
                    }
                    if (preActivity instanceof WebPageListener) {
                        ((WebPageListener) preActivity).onPageEvent(url);
                    }
                }
                break;
            case "getResInfo":
                H5ResConfigEntity resEntity = PagesManager.instance.resEntity;
                // The resource entity may not be loaded yet, in which case the page gets an error
                // instead of resVersion and buildTime.
                if (resEntity != null) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("resVersion", resEntity.resVersion);
                        object.put("buildTime", resEntity.buildTime);
                        callbackContext.success(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callbackContext.error(e.getMessage());
                    }
                } else {
                    callbackContext.error("未获取到info.json");
                }
                break;
            case "getNetworkType":
                JSONObject networkObject = new JSONObject();
                try {
                    networkObject.put("networkType", AppInfo.getNetworkType());
                    callbackContext.success(networkObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackContext.error(e.getMessage());
                }
                break;
            case "share": {
                JSONArray dataArray = args.optJSONArray(0);
                // ShareListType supplies the generic list Type that JsonUtil needs to build the
                // share items from the first argument.
                Type type = new ShareListType(this).type;
                List lists = JsonUtil.fromJsonList(dataArray.toString(), type);
                ArrayList shareList = new ArrayList<>();
                shareList.addAll(lists);
                // The dialog gets a fresh ArrayList copy of the parsed items; nothing is reported
                // back to the page.
                ShareDialog dialog = new ShareDialog(shareList);
                dialog.showInActivity(cordova.getActivity());
            }
            break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // an interrupted request answers no results, which grants nothing
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        // Only code 2, the location request from getLocation, is handled; other codes are ignored.
        if (requestCode == 2) {
            //定位权限申请结果，授权后开始定位
            if (granted) {
                new LocationHelper(cordova.getActivity(), new ShareCallback(this, callbackContext));
            } else {
                // The stored context is null until execute has received a non-null one, so the
                // error is skipped in that case.
                if (callbackContext != null) {
                    callbackContext.error("没有定位权限");
                }
            }
        }
    }


    /**
     * 只做了简单的转化逻辑
     * 如果非固定格式的路径文件名则可以直接返回url
     */
    public final String resolvePageName(final String url) {
        String retUrl = url;
        if (!url.isEmpty()) {
            if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("files://")) {
                String[] strs = url.split("/");
                // split drops trailing empty strings, so an input of only slashes, such as "/",
                // gives an empty array and is returned as is.
                if (strs.length < 1) {
                    return url;
                }
                retUrl = strs[strs.length - 1];
                // A segment that already contains .html is kept with its query untouched.
                if (!retUrl.contains(".html")) {
                    if (retUrl.contains("?")) {
                        // replace changes every ? in the segment, not just the first.
                        retUrl = retUrl.replace("?", ".html?");
                    } else {
                        retUrl += ".html";
                    }
                }
            }
        }
        return retUrl;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("TAG", "onActivityResult: requestCode" + requestCode + " resultCode" + resultCode + "intent" + intent);
        // Only a successful scan with code 1 is handled. The text under SCAN_RESULT goes through
        // resolvePageName, so a scanned https link opens as is and a bare word like cart opens
        // cart.html.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String result = intent.getStringExtra("SCAN_RESULT");
            String url = resolvePageName(result);
            String key = "url";
            Intent intentCode = new Intent(cordova.getActivity(), SinglePageActivity.class);
            intentCode.putExtra(key, url);
            cordova.getActivity().startActivity(intentCode);
        }
    }
}
