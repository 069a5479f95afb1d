package app.common.media;

import com.dradator.shopcore.model.AppConfig;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * URL协议，编码转换
 */
public final class UrlCodec {

    public final static boolean isAllowedUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        // 如果是h5协议请求，需要判断是否放行
        if (j.s.g_2.b(url, "http://", false, 2) || j.s.g_2.b(url, "https://", false, 2)) {
            if (j.s.g_2.b(url, H5Config.pagesBaseUrl, false, 2)) {
                return true;
            }
            if (j.s.g_2.a((CharSequence) url, (CharSequence) "isdebug", false, 2) || j.s.g_2.a((CharSequence) url, (CharSequence) "isDebug", false, 2)) {
                return true;
            }
            // 过滤白名单链接
            String baseUrl = (String) j.s.g_2.a(url, new String[]{"?"}, false, 0, 6).get(0);
            for (String t : AppConfig.getWhiteHost()) {
                if (j.s.g_2.a((CharSequence) baseUrl, (CharSequence) t, false, 2)) {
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
        Set entrySet = map.entrySet();
        Iterator iterator = entrySet.iterator();

        while (iterator.hasNext()) {
            Object next = iterator.next();
            Map.Entry entry = (Map.Entry) next;
            String key = (String) entry.getKey();
            Object valueObj = entry.getValue();

            if (valueObj == null) {
                continue;
            }

            sb.append(key);
            sb.append("=");
            sb.append(valueObj.toString());
            sb.append("&");
        }
        String str = sb.toString();
        if (j.s.g_2.a(str, "&", false, 2)) {
            String substring = str.substring(0, j.s.g_2.b(str, "&", 0, false, 6));
            return substring;
        } else {
            return str;
        }
    }

}
