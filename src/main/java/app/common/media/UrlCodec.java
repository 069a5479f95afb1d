/*
 * Gives two URL helpers: a filter deciding whether a link may be opened, and a builder of query
 * strings from maps. The filter lets every non-http(s) URL through and checks http(s) URLs against
 * the page base URL, a debug marker and the white host list, in that order.
 */
package app.common.media;

import android.net.Uri;

import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.Debug;

import java.util.Iterator;
import java.util.Map;

import kotlin.text.StringsKt;

/**
 * URL协议，编码转换
 */
public final class UrlCodec {

    public final static boolean isAllowedUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        // 如果是h5协议请求，需要判断是否放行
        if (StringsKt.startsWith(url, "http://", false) || StringsKt.startsWith(url, "https://", false)) {
            if (StringsKt.startsWith(url, H5Config.pagesBaseUrl, false)) {
                return true;
            }
            // the debug marker lets a page through only while the app runs in debug mode
            if (Debug.Companion.isDebug() == 1 && (StringsKt.contains(url, "isdebug", false) || StringsKt.contains(url, "isDebug", false))) {
                return true;
            }
            // 过滤白名单链接: the url's host (with its port, when the entry names one) is a white host or one of its subdomains
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            for (String t : AppConfig.getWhiteHost()) {
                // With entry example.com, hosts example.com and shop.example.com pass; an entry
                // example.com:8080 matches only port 8080, since getPort() gives -1 when the URL
                // names no port.
                if (host != null && (host.equals(t) || host.endsWith("." + t) || (host + ":" + uri.getPort()).equals(t))) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public final static String toQueryString(Map<String, ? extends Object> map) {
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            Object valueObj = entry.getValue();

            // Null values drop the whole pair; nothing is URL-encoded, so keys or values
            // containing & or = change the result.
            if (valueObj == null) {
                continue;
            }

            sb.append(key);
            sb.append("=");
            sb.append(valueObj.toString());
            sb.append("&");
        }
        String str = sb.toString();
        // Strips the trailing separator: {a=1, b=null, c=x} gives a=1&c=x, in the map's iteration
        // order.
        if (StringsKt.endsWith(str, "&", false)) {
            return str.substring(0, str.lastIndexOf("&"));
        } else {
            return str;
        }
    }

}
