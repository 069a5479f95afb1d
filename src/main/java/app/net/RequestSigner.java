/*
 * Supplies request signing data. signSortedParams puts login credentials and the device id into a
 * sorted parameter map. signParams returns the header map. That map holds a fixed-width User-Agent
 * and built-in header values, including a timestamp and a digest signature over the sorted keys
 * and values. It also holds a URL-encoded ymt-pars string with client details, and the device id
 * as cookieid.
 */
package app.net;

import android.os.Build;
import android.text.TextUtils;

import com.dradator.shopcore.model.AppConfig;

import app.cordova.BaseApplication;
import app.common.media.AppInfo;
import app.common.media.ChannelHelper;
import app.common.media.CharCodeTable;
import app.common.media.DeviceKit;
import app.common.media.FileUtils;
import app.common.media.UrlCodec;
import app.http.BaseRequest;
import app.pages.AccountManager;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名
 */
public class RequestSigner extends BaseRequest<RequestSigner> {

    @Override
    public TreeMap<String, String> signSortedParams(TreeMap<String, String> params) {
        if (AccountManager.getInstance().isLoggedIn()) {
            params.put("AccessToken", AccountManager.AccountConfig.instance.getAccessToken());
            params.put("UserId", "" + AccountManager.AccountConfig.instance.account.getUserId());
        }
        params.put("DeviceId", DeviceKit.getDeviceId(BaseApplication.context));
        return params;
    }

    @Override
    public Map<String, String> signParams(Map<String, String> params) {
        HashMap<String, String> headerMap = new HashMap<>();
        String acceptVersion;
        // TextUtils.isEmpty(null) is true, so this branch is the one taken and accept-version is
        // always "1.0.0".
        if (TextUtils.isEmpty(null)) {
            // Each %-Ns pads a field on the right to N characters and never cuts a longer one. For
            // example, release "11" becomes "11" plus four spaces.
            String userAgent = String.format("%-7s", "Android");
            userAgent += String.format("%-6s", Build.VERSION.RELEASE);
            userAgent += String.format("%-64s", DeviceKit.getDeviceId(BaseApplication.context));
            userAgent += String.format("%-6s", AppInfo.getVersionName(BaseApplication.context));
            ChannelHelper.getInstance();
            // An empty channel code gives null, which %-16s formats as "null" followed by twelve
            // spaces.
            userAgent += String.format("%-16s", TextUtils.isEmpty(AppInfo.getChannelCode()) ? null : AppInfo.getChannelCode());
            userAgent = "01" + userAgent;
            // All padding spaces become '=', and so does any space inside a value; "11" plus four
            // spaces ends up as "11====".
            userAgent = userAgent.replace(" ", "=");
            headerMap.put("User-Agent", userAgent);
            acceptVersion = "1.0.0";
        } else {
            acceptVersion = null;
        }
        HashMap<String, String> hdrParamMap = new HashMap<>();
        hdrParamMap.put("app-key", AppConfig.getAppKey());
        hdrParamMap.put("app-version", AppInfo.getVersionName(BaseApplication.context));
        hdrParamMap.put("deviceid", DeviceKit.getDeviceId(BaseApplication.context));
        hdrParamMap.put("accept-version", acceptVersion);
        // The timestamp is current milliseconds plus one, and it is part of the signed input.
        long timestamp = System.currentTimeMillis() + 1;
        hdrParamMap.put("timestamp", String.valueOf(timestamp));

        // Sorting keys with ParamComparator keeps the byte order the same for the same set of
        // keys, whatever order the maps used.
        TreeMap<String, String> signArgs = new TreeMap<>(new ParamComparator());
        signArgs.putAll(hdrParamMap);
        if (params != null) {
            // Request parameters override built-in ones that share a key before signing.
            signArgs.putAll(params);
        }
        String sign = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // The signed bytes are CharCodeTable.decodedText, then each key followed by its value,
            // then decodedText again. A null value adds only its key; for {a=1, b=null} the middle
            // part is "a1b".
            baos.write(CharCodeTable.decodedText.getBytes("utf-8"));
            for (String key : signArgs.keySet()) {
                baos.write(key.getBytes("utf-8"));
                if (signArgs.get(key) != null) {
                    baos.write(signArgs.get(key).getBytes("utf-8"));
                }
            }
            baos.write(CharCodeTable.decodedText.getBytes("utf-8"));
            // If any step throws, sign stays the empty string and the headers are still returned
            // with that empty value.
            sign = FileUtils.digest(baos.toByteArray());
            baos.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // sign, ymt-pars and cookieid are added after the digest, so none of them is covered by
        // the signature.
        hdrParamMap.put("sign", sign);
        HashMap<String, Object> ymtParams = new HashMap<>();
        if (AccountManager.getInstance().isLoggedIn()) {
            ymtParams.put("accesstoken", AccountManager.AccountConfig.instance.getAccessToken());
            ymtParams.put("userid", AccountManager.AccountConfig.instance.account.getUserId());
        }
        ymtParams.put("format", "json");
        ymtParams.put("network", AppInfo.getNetworkType());
        ymtParams.put("client", "android");
        ymtParams.put("type", "buyer");
        ChannelHelper.getInstance();
        // An empty channel code is stored as a null value in the ymt-pars map.
        ymtParams.put("channel", TextUtils.isEmpty(AppInfo.getChannelCode()) ? null : AppInfo.getChannelCode());
        ymtParams.put("os", Build.VERSION.RELEASE);
        // Request id is device id followed by millis plus one, read again like the timestamp.
        ymtParams.put("requestid", DeviceKit.getDeviceId(BaseApplication.context) + (System.currentTimeMillis() + 1));
        String machineName = Build.MODEL;
        ymtParams.put("machinename", (machineName == null) ? "" : machineName);
        ymtParams.put("mchId", AppConfig.getCurrentMchId());
        // The ymt-pars header carries these client details as a single query string built by
        // UrlCodec.
        String ymtParamsStr = UrlCodec.toQueryString(ymtParams);
        hdrParamMap.put("ymt-pars", ymtParamsStr);
        String deviceId = DeviceKit.getDeviceId(BaseApplication.context);
        hdrParamMap.put("cookieid", deviceId);
        // User-Agent is put in first, and the built-in values are then merged into the same map
        // that is returned.
        headerMap.putAll(hdrParamMap);
        return headerMap;
    }
}
